/*
 * Forwards Ok button clicks to GenDialogProgress.btnClose_actionPerformed on the dialog that
 * registered it in jbInit.
 */
package no.dranorix.omr.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GenDialogProgress_btnClose_actionAdapter
		implements ActionListener {
	private GenDialogProgress adaptee;

	GenDialogProgress_btnClose_actionAdapter(GenDialogProgress adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnClose_actionPerformed(e);
	}
}
