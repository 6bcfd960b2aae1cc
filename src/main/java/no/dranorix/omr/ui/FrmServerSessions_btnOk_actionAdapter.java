/*
 * Forwards each action event from the session window's close button to
 * FrmServerSessions.btnOk_actionPerformed, which closes that window.
 */
package no.dranorix.omr.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrmServerSessions_btnOk_actionAdapter implements ActionListener {
  private FrmServerSessions adaptee;
  FrmServerSessions_btnOk_actionAdapter(FrmServerSessions adaptee) {
    this.adaptee = adaptee;
  }
  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.btnOk_actionPerformed(e);
  }
}
