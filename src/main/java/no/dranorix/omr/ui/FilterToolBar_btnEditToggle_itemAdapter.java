/*
 * Passes every item state change of the filter edit toggle to
 * FilterToolBar.btnEditToggle_itemStateChanged, which starts or applies filter editing.
 */
package no.dranorix.omr.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FilterToolBar_btnEditToggle_itemAdapter implements ItemListener {
  private FilterToolBar adaptee;

  FilterToolBar_btnEditToggle_itemAdapter(FilterToolBar adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    adaptee.btnEditToggle_itemStateChanged(e);
  }
}
