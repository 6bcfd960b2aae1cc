/*
 * Forwards clicks on the HTTP test window's Test button to btnTest_actionPerformed, which sends
 * the request.
 */
package no.dranorix.omr.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;


class FrmTestHttp_btnTest_actionAdapter implements ActionListener
{
	private FrmTestHttp adaptee;

	FrmTestHttp_btnTest_actionAdapter(FrmTestHttp adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.btnTest_actionPerformed(e);
	}
}
