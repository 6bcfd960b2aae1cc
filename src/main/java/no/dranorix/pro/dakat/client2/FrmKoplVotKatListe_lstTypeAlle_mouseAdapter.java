/*
 * Passes mouse clicks on the full type list to FrmKoplVotKatEdit, which then recomputes whether
 * Add and Remove are enabled.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FrmKoplVotKatListe_lstTypeAlle_mouseAdapter extends MouseAdapter {
  FrmKoplVotKatEdit adaptee;

  FrmKoplVotKatListe_lstTypeAlle_mouseAdapter(FrmKoplVotKatEdit adaptee) {
    this.adaptee = adaptee;
  }

  @Override
public void mouseClicked(MouseEvent e) {
    adaptee.lstTypeAlle_mouseClicked(e);
  }
}
