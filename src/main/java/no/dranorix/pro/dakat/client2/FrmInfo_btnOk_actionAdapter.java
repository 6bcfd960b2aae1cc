/*
 * Forwards Ok button action events to FrmInfo.btnOk_actionPerformed, which closes the window.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrmInfo_btnOk_actionAdapter implements ActionListener {
	private FrmInfo adaptee;
	FrmInfo_btnOk_actionAdapter(FrmInfo adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnOk_actionPerformed(e);
	}
}
