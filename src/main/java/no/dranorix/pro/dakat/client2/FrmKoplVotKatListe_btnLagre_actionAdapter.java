/*
 * Forwards clicks on the Ok button of FrmKoplVotKatEdit to btnLagre_actionPerformed, which saves
 * the link rows and selects the same type again.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrmKoplVotKatListe_btnLagre_actionAdapter implements ActionListener {
  FrmKoplVotKatEdit adaptee;

  FrmKoplVotKatListe_btnLagre_actionAdapter(FrmKoplVotKatEdit adaptee) {
    this.adaptee = adaptee;
  }

  @Override
public void actionPerformed(ActionEvent e) {
    adaptee.btnLagre_actionPerformed(e);
  }
}
