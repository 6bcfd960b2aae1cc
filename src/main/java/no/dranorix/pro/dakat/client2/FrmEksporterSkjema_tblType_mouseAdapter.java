package no.dranorix.pro.dakat.client2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards the mouse clicks of tblType to its frame.
 */
class FrmEksporterSkjema_tblType_mouseAdapter extends MouseAdapter {
  private FrmEksporterSkjema adaptee;

  FrmEksporterSkjema_tblType_mouseAdapter(FrmEksporterSkjema adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    adaptee.tblType_mouseClicked(e);
  }
}
