/*
 * Forwards clicks on the Add button of FrmKoplVotKatEdit to its btnAdd_actionPerformed handler,
 * holding the window it was given.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrmKoplVotKatListe_btnAdd_actionAdapter implements ActionListener {
  FrmKoplVotKatEdit adaptee;

  FrmKoplVotKatListe_btnAdd_actionAdapter(FrmKoplVotKatEdit adaptee) {
    this.adaptee = adaptee;
  }

  @Override
public void actionPerformed(ActionEvent e) {
    adaptee.btnAdd_actionPerformed(e);
  }
}
