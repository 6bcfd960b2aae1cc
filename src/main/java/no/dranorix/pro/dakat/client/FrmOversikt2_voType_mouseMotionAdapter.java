package no.dranorix.pro.dakat.client;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Forwards the mouse moves of voType to its frame.
 */
class FrmOversikt2_voType_mouseMotionAdapter extends MouseMotionAdapter {
  private FrmOversikt2 adaptee;

  FrmOversikt2_voType_mouseMotionAdapter(FrmOversikt2 adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void mouseMoved(MouseEvent e) {
    adaptee.voType_mouseMoved(e);
  }
}
