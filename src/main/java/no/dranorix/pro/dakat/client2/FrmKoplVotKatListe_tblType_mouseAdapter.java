/*
 * Passes mouse clicks on the link table to FrmKoplVotKatEdit so it can update whether Add and
 * Remove are enabled.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FrmKoplVotKatListe_tblType_mouseAdapter extends MouseAdapter {
  FrmKoplVotKatEdit adaptee;

  FrmKoplVotKatListe_tblType_mouseAdapter(FrmKoplVotKatEdit adaptee) {
    this.adaptee = adaptee;
  }

  @Override
public void mouseClicked(MouseEvent e) {
    adaptee.tblType_mouseClicked(e);
  }
}
