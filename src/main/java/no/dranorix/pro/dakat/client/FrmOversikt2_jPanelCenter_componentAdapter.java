/*
 * Only componentResized is overridden, so moving, showing or hiding the panel reaches
 * ComponentAdapter's empty methods and never calls the frame.
 */
package no.dranorix.pro.dakat.client;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Forwards the resizing of jPanelCenter to its frame.
 */
class FrmOversikt2_jPanelCenter_componentAdapter extends ComponentAdapter {
  private FrmOversikt2 adaptee;

  FrmOversikt2_jPanelCenter_componentAdapter(FrmOversikt2 adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void componentResized(ComponentEvent e) {
    adaptee.jPanelCenter_componentResized(e);
  }
}
