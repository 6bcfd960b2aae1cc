/*
 * Forwards clicks on the Remove button of FrmKoplVotKatEdit to btnRemove_actionPerformed, which
 * deletes the selected link between category and type.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrmKoplVotKatListe_btnRemove_actionAdapter implements ActionListener {
  FrmKoplVotKatEdit adaptee;

  FrmKoplVotKatListe_btnRemove_actionAdapter(FrmKoplVotKatEdit adaptee) {
    this.adaptee = adaptee;
  }

  @Override
public void actionPerformed(ActionEvent e) {
    adaptee.btnRemove_actionPerformed(e);
  }
}
