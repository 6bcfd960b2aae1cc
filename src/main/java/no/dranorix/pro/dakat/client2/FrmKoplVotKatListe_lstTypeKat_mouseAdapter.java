/*
 * Passes mouse clicks on the category list to FrmKoplVotKatEdit, which then recomputes whether Add
 * and Remove are enabled.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FrmKoplVotKatListe_lstTypeKat_mouseAdapter extends MouseAdapter {
  FrmKoplVotKatEdit adaptee;

  FrmKoplVotKatListe_lstTypeKat_mouseAdapter(FrmKoplVotKatEdit adaptee) {
    this.adaptee = adaptee;
  }

  @Override
public void mouseClicked(MouseEvent e) {
    adaptee.lstTypeKat_mouseClicked(e);
  }
}
