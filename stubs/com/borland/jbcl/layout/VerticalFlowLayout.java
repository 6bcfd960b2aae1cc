// Stand-in for Borland JBuilder's JBCL class com.borland.jbcl.layout.VerticalFlowLayout, which no
// package registry serves: lays the components out top to bottom at their preferred heights, as
// wide as the container; with vertical fill the last one takes the height that is left.
package com.borland.jbcl.layout;

import java.awt.*;

public class VerticalFlowLayout extends FlowLayout {
  public static final int TOP = 0, MIDDLE = 1, BOTTOM = 2;
  private boolean verticalFill;

  public VerticalFlowLayout() {
    super(TOP, 5, 5);
  }

  public void setVerticalFill(boolean verticalFill) { this.verticalFill = verticalFill; }

  public Dimension preferredLayoutSize(Container parent) {
    Insets in = parent.getInsets();
    int w = 0, h = getVgap();
    for (Component comp : parent.getComponents()) {
      if (!comp.isVisible()) continue;
      Dimension d = comp.getPreferredSize();
      w = Math.max(w, d.width);
      h += d.height + getVgap();
    }
    return new Dimension(w + 2 * getHgap() + in.left + in.right, h + in.top + in.bottom);
  }

  public Dimension minimumLayoutSize(Container parent) { return preferredLayoutSize(parent); }

  public void layoutContainer(Container parent) {
    Insets in = parent.getInsets();
    int w = parent.getWidth() - in.left - in.right - 2 * getHgap();
    int free = parent.getHeight() - in.top - in.bottom - preferredLayoutSize(parent).height + in.top + in.bottom;
    int y = in.top + getVgap();
    if (!verticalFill && getAlignment() == MIDDLE) y += free / 2;
    if (!verticalFill && getAlignment() == BOTTOM) y += free;
    Component[] comps = parent.getComponents();
    for (int i = 0; i < comps.length; i++) {
      if (!comps[i].isVisible()) continue;
      int h = comps[i].getPreferredSize().height;
      if (verticalFill && i == comps.length - 1) h = Math.max(h, h + free);
      comps[i].setBounds(in.left + getHgap(), y, w, h);
      y += h + getVgap();
    }
  }
}
