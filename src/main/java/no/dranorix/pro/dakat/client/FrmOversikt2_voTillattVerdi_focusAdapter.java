/*
 * Only focusGained is overridden and passed to the frame's voTillattVerdi_focusGained; losing
 * focus reaches FocusAdapter's empty method and calls nothing.
 */
package no.dranorix.pro.dakat.client;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Forwards the focus of voTillattVerdi to its frame.
 */
class FrmOversikt2_voTillattVerdi_focusAdapter extends FocusAdapter {
  private FrmOversikt2 adaptee;

  FrmOversikt2_voTillattVerdi_focusAdapter(FrmOversikt2 adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void focusGained(FocusEvent e) {
    adaptee.voTillattVerdi_focusGained(e);
  }
}
