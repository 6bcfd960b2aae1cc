/*
 * Passes each action event from the text format button to rbTekst_actionPerformed on the report
 * window it was given.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrmSammenlignRapport_rbTekst_actionAdapter implements ActionListener {
  FrmSammenlignRapport2 adaptee;

  FrmSammenlignRapport_rbTekst_actionAdapter(FrmSammenlignRapport2 adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.rbTekst_actionPerformed(e);
  }
}
