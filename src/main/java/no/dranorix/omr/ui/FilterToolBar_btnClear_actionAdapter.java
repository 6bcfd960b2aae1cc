/*
 * Forwards each action event from the toolbar's clear button to
 * FilterToolBar.btnClear_actionPerformed on the toolbar passed to the constructor.
 */
package no.dranorix.omr.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterToolBar_btnClear_actionAdapter implements ActionListener{
  private FilterToolBar adaptee;
  FilterToolBar_btnClear_actionAdapter(FilterToolBar adaptee) {
    this.adaptee = adaptee;
  }
  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.btnClear_actionPerformed(e);
  }
}
