/*
 * Only focusGained is overridden and passed to the frame's voTypeKat_focusGained; losing focus
 * reaches FocusAdapter's empty method and calls nothing.
 */
package no.dranorix.pro.dakat.client;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Forwards the focus of voTypeKat to its frame.
 */
class FrmOversikt2_voTypeKat_focusAdapter extends FocusAdapter {
  private FrmOversikt2 adaptee;

  FrmOversikt2_voTypeKat_focusAdapter(FrmOversikt2 adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void focusGained(FocusEvent e) {
    adaptee.voTypeKat_focusGained(e);
  }
}
