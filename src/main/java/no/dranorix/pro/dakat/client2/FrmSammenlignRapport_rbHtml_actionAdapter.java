/*
 * Passes each action event from the HTML format button to rbHtml_actionPerformed on the report
 * window it was given.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrmSammenlignRapport_rbHtml_actionAdapter implements ActionListener {
  FrmSammenlignRapport2 adaptee;

  FrmSammenlignRapport_rbHtml_actionAdapter(FrmSammenlignRapport2 adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.rbHtml_actionPerformed(e);
  }
}
