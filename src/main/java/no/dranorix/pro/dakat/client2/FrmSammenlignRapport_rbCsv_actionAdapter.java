/*
 * Passes each action event from the CSV format button to rbCsv_actionPerformed on the report
 * window it was given.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrmSammenlignRapport_rbCsv_actionAdapter implements ActionListener {
  FrmSammenlignRapport2 adaptee;

  FrmSammenlignRapport_rbCsv_actionAdapter(FrmSammenlignRapport2 adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.rbCsv_actionPerformed(e);
  }
}
