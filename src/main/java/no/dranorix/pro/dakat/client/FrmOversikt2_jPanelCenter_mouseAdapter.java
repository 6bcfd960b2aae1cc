package no.dranorix.pro.dakat.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards the mouse releases of jPanelCenter to its frame.
 */
class FrmOversikt2_jPanelCenter_mouseAdapter extends MouseAdapter {
  private FrmOversikt2 adaptee;

  FrmOversikt2_jPanelCenter_mouseAdapter(FrmOversikt2 adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    adaptee.jPanelCenter_mouseReleased(e);
  }
}
