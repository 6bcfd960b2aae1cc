/*
 * Passes window activation to FrmKoplVotKatEdit, so the Add and Remove buttons are re-evaluated
 * each time the window gains focus.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrmKoplVotKatListe_this_windowAdapter extends WindowAdapter {
  FrmKoplVotKatEdit adaptee;

  FrmKoplVotKatListe_this_windowAdapter(FrmKoplVotKatEdit adaptee) {
    this.adaptee = adaptee;
  }

  @Override
public void windowActivated(WindowEvent e) {
    adaptee.this_windowActivated(e);
  }
}
