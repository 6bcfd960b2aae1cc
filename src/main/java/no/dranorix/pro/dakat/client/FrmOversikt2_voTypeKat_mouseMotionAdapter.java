package no.dranorix.pro.dakat.client;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Forwards the mouse moves of voTypeKat to its frame.
 */
class FrmOversikt2_voTypeKat_mouseMotionAdapter extends MouseMotionAdapter {
  private FrmOversikt2 adaptee;

  FrmOversikt2_voTypeKat_mouseMotionAdapter(FrmOversikt2 adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void mouseMoved(MouseEvent e) {
    adaptee.voTypeKat_mouseMoved(e);
  }
}
