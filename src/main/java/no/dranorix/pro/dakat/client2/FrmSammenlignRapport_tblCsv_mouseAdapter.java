/*
 * Passes each mouse click on the CSV table to tblCsv_mouseClicked on the report window it was
 * given; other mouse events do nothing.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FrmSammenlignRapport_tblCsv_mouseAdapter extends MouseAdapter {
  private FrmSammenlignRapport2 adaptee;
  FrmSammenlignRapport_tblCsv_mouseAdapter(FrmSammenlignRapport2 adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e) {
    adaptee.tblCsv_mouseClicked(e);
  }
}
