/*
 * Only focusGained is overridden and passed to the frame's voType_focusGained; losing focus calls
 * nothing.
 */
package no.dranorix.pro.dakat.client;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Forwards the focus of voType to its frame.
 */
class FrmOversikt2_voType_focusAdapter extends FocusAdapter {
  private FrmOversikt2 adaptee;

  FrmOversikt2_voType_focusAdapter(FrmOversikt2 adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void focusGained(FocusEvent e) {
    adaptee.voType_focusGained(e);
  }
}
