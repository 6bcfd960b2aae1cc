package no.dranorix.pro.dakat.client;

import java.awt.event.ActionEvent;

/**
 * Forwards the action of ddTema to its frame.
 */
class FrmOversikt2_ddTema_actionAdapter implements java.awt.event.ActionListener {
  private FrmOversikt2 adaptee;

  FrmOversikt2_ddTema_actionAdapter(FrmOversikt2 adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.ddTema_actionPerformed(e);
  }
}
