/*
 * Holds the FrmEksporterSkjema given at construction and passes only windowActivated to its
 * this_windowActivated; other window events fall to WindowAdapter's empty methods.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards the activation of this to its frame.
 */
class FrmEksporterSkjema_this_windowAdapter extends WindowAdapter {
  private FrmEksporterSkjema adaptee;

  FrmEksporterSkjema_this_windowAdapter(FrmEksporterSkjema adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void windowActivated(WindowEvent e) {
    adaptee.this_windowActivated(e);
  }
}
