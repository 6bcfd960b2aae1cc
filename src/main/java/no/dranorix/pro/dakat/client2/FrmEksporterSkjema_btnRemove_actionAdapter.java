/*
 * Holds the FrmEksporterSkjema given at construction and hands every action event, unchanged, to
 * its btnRemove_actionPerformed; it has no checks or state of its own.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.event.ActionEvent;

/**
 * Forwards the action of btnRemove to its frame.
 */
class FrmEksporterSkjema_btnRemove_actionAdapter implements java.awt.event.ActionListener {
  private FrmEksporterSkjema adaptee;

  FrmEksporterSkjema_btnRemove_actionAdapter(FrmEksporterSkjema adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.btnRemove_actionPerformed(e);
  }
}
