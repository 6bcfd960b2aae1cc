/*
 * Keeps the overview frame given to the constructor and hands each action event, unchanged, to its
 * btnFind_actionPerformed.
 */
package no.dranorix.pro.dakat.client;

import java.awt.event.ActionEvent;

/**
 * Forwards the action of btnFind to its frame.
 */
class FrmOversikt2_btnFind_actionAdapter implements java.awt.event.ActionListener {
  private FrmOversikt2 adaptee;

  FrmOversikt2_btnFind_actionAdapter(FrmOversikt2 adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.btnFind_actionPerformed(e);
  }
}
