/*
 * Forwards clicks on the control button of FrmKontroll to its btnKontroll_actionPerformed handler,
 * holding the form it was built with.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrmKontroll_btnKontroll_actionAdapter implements ActionListener {
  FrmKontroll adaptee;

  FrmKontroll_btnKontroll_actionAdapter(FrmKontroll adaptee) {
    this.adaptee = adaptee;
  }

  @Override
public void actionPerformed(ActionEvent e) {
    adaptee.btnKontroll_actionPerformed(e);
  }
}
