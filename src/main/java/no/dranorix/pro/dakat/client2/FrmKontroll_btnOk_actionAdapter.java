/*
 * Forwards clicks on the OK button of FrmKontroll to its btnOk_actionPerformed handler, keeping a
 * reference to that form.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrmKontroll_btnOk_actionAdapter implements ActionListener {
  FrmKontroll adaptee;

  FrmKontroll_btnOk_actionAdapter(FrmKontroll adaptee) {
    this.adaptee = adaptee;
  }

  @Override
public void actionPerformed(ActionEvent e) {
    adaptee.btnOk_actionPerformed(e);
  }
}
