/*
 * Paints an optional base icon and then an optional overlay at the same origin, so the overlay
 * covers the base where both draw. Each size is the larger of the two icons', and a missing icon
 * counts as zero.
 */
package no.dranorix.omr.ui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An icon drawn on top of another, both from the top left corner.
 */
public class CompoundIcon implements Icon {
  private Icon base;
  private Icon overlay;

  public CompoundIcon(Icon base, Icon overlay) {
    this.base = base;
    this.overlay = overlay;
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    if (base != null) base.paintIcon(c, g, x, y);
    if (overlay != null) overlay.paintIcon(c, g, x, y);
  }

  public int getIconWidth() {
    return Math.max(base == null ? 0 : base.getIconWidth(), overlay == null ? 0 : overlay.getIconWidth());
  }

  public int getIconHeight() {
    return Math.max(base == null ? 0 : base.getIconHeight(), overlay == null ? 0 : overlay.getIconHeight());
  }
}
