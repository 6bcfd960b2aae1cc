package no.dranorix.pro.dakat.client2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards the mouse clicks of lstTypeKat to its frame.
 */
class FrmEksporterSkjema_lstTypeKat_mouseAdapter extends MouseAdapter {
  private FrmEksporterSkjema adaptee;

  FrmEksporterSkjema_lstTypeKat_mouseAdapter(FrmEksporterSkjema adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    adaptee.lstTypeKat_mouseClicked(e);
  }
}
