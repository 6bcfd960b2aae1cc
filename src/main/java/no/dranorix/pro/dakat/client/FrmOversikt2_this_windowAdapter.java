package no.dranorix.pro.dakat.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window listener of the main window. Its opening and closing are forwarded by the anonymous
 * WindowAdapter that jbInit adds, so this one forwards nothing, and no handler runs twice.
 */
class FrmOversikt2_this_windowAdapter extends WindowAdapter {
  private FrmOversikt2 adaptee;

  FrmOversikt2_this_windowAdapter(FrmOversikt2 adaptee) {
    this.adaptee = adaptee;
  }
}
