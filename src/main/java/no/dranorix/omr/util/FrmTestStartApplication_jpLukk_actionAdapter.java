/*
 * Keeps the frame given to the constructor and passes every action event, unchanged, to its
 * jpLukk_actionPerformed; a null frame makes each action throw NullPointerException.
 */
package no.dranorix.omr.util;

import java.awt.event.ActionEvent;

/**
 * Forwards the action of jpLukk to its frame.
 */
class FrmTestStartApplication_jpLukk_actionAdapter implements java.awt.event.ActionListener {
  private FrmTestStartApplication adaptee;

  FrmTestStartApplication_jpLukk_actionAdapter(FrmTestStartApplication adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.jpLukk_actionPerformed(e);
  }
}
