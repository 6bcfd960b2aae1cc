/*
 * Forwards clicks on the HTTP test window's Close button to btnClose_actionPerformed, which closes
 * the window.
 */
package no.dranorix.omr.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;


class FrmTestHttp_btnClose_actionAdapter implements ActionListener
{
	private FrmTestHttp adaptee;

	FrmTestHttp_btnClose_actionAdapter(FrmTestHttp adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.btnClose_actionPerformed(e);
	}
}
