/*
 * Forwards only the ancestor-added event to FilterToolBar.this_ancestorAdded, which registers the
 * toolbar as a window element once it is placed in a hierarchy; removal and move events are
 * ignored.
 */
package no.dranorix.omr.ui;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class FilterToolBar_this_ancestorAdapter implements AncestorListener{
  private FilterToolBar adaptee;
  FilterToolBar_this_ancestorAdapter(FilterToolBar adaptee) {
    this.adaptee = adaptee;
  }
  @Override
  public void ancestorAdded(AncestorEvent event) {
    adaptee.this_ancestorAdded(event);
  }
  @Override
  public void ancestorRemoved(AncestorEvent event) {
  }
  @Override
  public void ancestorMoved(AncestorEvent event) {
  }
}
