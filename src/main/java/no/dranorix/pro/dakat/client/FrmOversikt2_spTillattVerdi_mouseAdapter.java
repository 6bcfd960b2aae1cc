package no.dranorix.pro.dakat.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards the mouse clicks of spTillattVerdi to its frame.
 */
class FrmOversikt2_spTillattVerdi_mouseAdapter extends MouseAdapter {
  private FrmOversikt2 adaptee;

  FrmOversikt2_spTillattVerdi_mouseAdapter(FrmOversikt2 adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    adaptee.spTillattVerdi_mouseClicked(e);
  }
}
