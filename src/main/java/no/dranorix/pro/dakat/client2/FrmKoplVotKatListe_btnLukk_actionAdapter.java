/*
 * Forwards clicks on the close button of FrmKoplVotKatEdit to btnLukk_actionPerformed, which
 * closes the window without saving.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrmKoplVotKatListe_btnLukk_actionAdapter implements ActionListener {
  FrmKoplVotKatEdit adaptee;

  FrmKoplVotKatListe_btnLukk_actionAdapter(FrmKoplVotKatEdit adaptee) {
    this.adaptee = adaptee;
  }

  @Override
public void actionPerformed(ActionEvent e) {
    adaptee.btnLukk_actionPerformed(e);
  }
}
