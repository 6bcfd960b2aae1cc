/*
 * Forwards Cancel button clicks to GenDialogProcess.btnCancel_actionPerformed on the dialog that
 * registered it in jbInit.
 */
package no.dranorix.omr.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GenDialogProcess_btnCancel_actionAdapter
		implements ActionListener {
	private GenDialogProcess adaptee;

	GenDialogProcess_btnCancel_actionAdapter(GenDialogProcess adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnCancel_actionPerformed(e);
	}
}
