package no.dranorix.pro.dakat.client;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Forwards the mouse moves of jPanelCenter to its frame.
 */
class FrmOversikt2_jPanelCenter_mouseMotionAdapter extends MouseMotionAdapter {
  private FrmOversikt2 adaptee;

  FrmOversikt2_jPanelCenter_mouseMotionAdapter(FrmOversikt2 adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void mouseMoved(MouseEvent e) {
    adaptee.jPanelCenter_mouseMoved(e);
  }
}
