/*
 * Holds the FrmEksporterSkjema given at construction and passes each DoubleClickedEvent from the
 * UI library's listener, unchanged, to its tblValg_doubleClicked method.
 */
package no.dranorix.pro.dakat.client2;

import no.dranorix.omr.ui.DoubleClickedEvent;

/**
 * Forwards the double clicks of tblValg to its frame.
 */
class FrmEksporterSkjema_tblValg_doubleClickedAdapter implements no.dranorix.omr.ui.DoubleClickedListener {
  private FrmEksporterSkjema adaptee;

  FrmEksporterSkjema_tblValg_doubleClickedAdapter(FrmEksporterSkjema adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void doubleClicked(DoubleClickedEvent e) {
    adaptee.tblValg_doubleClicked(e);
  }
}
