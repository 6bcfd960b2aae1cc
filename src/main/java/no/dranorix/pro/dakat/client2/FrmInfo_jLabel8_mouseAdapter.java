/*
 * Forwards clicks on the contact label to FrmInfo.jLabel8_mouseClicked; other mouse events are
 * ignored.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FrmInfo_jLabel8_mouseAdapter extends MouseAdapter {
	private FrmInfo adaptee;
	FrmInfo_jLabel8_mouseAdapter(FrmInfo adaptee) {
		this.adaptee = adaptee;
	}
	public void mouseClicked(MouseEvent e) {
		adaptee.jLabel8_mouseClicked(e);
	}
}
