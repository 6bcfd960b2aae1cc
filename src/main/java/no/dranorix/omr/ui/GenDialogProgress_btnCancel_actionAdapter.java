/*
 * Forwards Cancel button clicks to GenDialogProgress.btnCancel_actionPerformed on the dialog that
 * registered it in jbInit.
 */
package no.dranorix.omr.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GenDialogProgress_btnCancel_actionAdapter
		implements ActionListener {
	private GenDialogProgress adaptee;

	GenDialogProgress_btnCancel_actionAdapter(GenDialogProgress adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnCancel_actionPerformed(e);
	}
}
