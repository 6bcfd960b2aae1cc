/*
 * Forwards Close button clicks to GenDialogProcess.btnClose_actionPerformed on the dialog that
 * registered it in jbInit.
 */
package no.dranorix.omr.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GenDialogProcess_btnClose_actionAdapter
		implements ActionListener {
	private GenDialogProcess adaptee;

	GenDialogProcess_btnClose_actionAdapter(GenDialogProcess adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnClose_actionPerformed(e);
	}
}
