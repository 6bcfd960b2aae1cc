/*
 * Provides a window with a field for an application name and three parameter fields stacked
 * between padding panels, and Ok and Lukk buttons below them. Lukk is wired through
 * FrmTestStartApplication_jpLukk_actionAdapter to jpLukk_actionPerformed, which closes the window.
 */
package no.dranorix.omr.util;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import no.dranorix.omr.ui.GenWin;

public class FrmTestStartApplication extends GenWin
{
	private static final long serialVersionUID = 1L;


	public FrmTestStartApplication()
	{
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The four edge panels act as spacers around the center column; the south one also holds the
	 * two buttons.
	 */
	private void jbInit() throws Exception
	{
		getContentPane().setLayout(borderLayout1);

		jpEast.setMinimumSize(new Dimension(10, 10));
		jpEast.setPreferredSize(new Dimension(50, 50));
		jpNorth.setPreferredSize(new Dimension(50, 50));
		jpWest.setPreferredSize(new Dimension(50, 50));
		jpSouth.setPreferredSize(new Dimension(50, 50));

		btnOk.setText("Ok");

		jpLukk.setText("Lukk");
		jpLukk.addActionListener(new FrmTestStartApplication_jpLukk_actionAdapter(this));

		// VerticalFlowLayout places each label directly above its field, in the order they are
		// added.
		jpCenter.setLayout(verticalFlowLayout1);
		jLabel1.setText("AppName:");
		jLabel2.setText("Param1:");
		jLabel3.setText("Param2:");
		jLabel4.setText("Param3:");

		getContentPane().add(jpCenter, BorderLayout.CENTER);
		jpCenter.add(jLabel1);
		jpCenter.add(tfAppName);
		jpCenter.add(jLabel2);
		jpCenter.add(tfParam1);
		jpCenter.add(jLabel3);
		jpCenter.add(tfParam2);
		jpCenter.add(jLabel4);
		jpCenter.add(tfParam3);

		getContentPane().add(jpEast, BorderLayout.EAST);
		getContentPane().add(jpNorth, BorderLayout.NORTH);
		getContentPane().add(jpWest, BorderLayout.WEST);
		getContentPane().add(jpSouth, BorderLayout.SOUTH);
		jpSouth.add(btnOk, null);
		jpSouth.add(jpLukk, null);
	}

	/**
	 * Although these fields are declared after jbInit, instance initializers run before the
	 * constructor body, so they already exist when jbInit is called.
	 */
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jpCenter = new JPanel();
	JPanel jpSouth = new JPanel();
	JPanel jpWest = new JPanel();
	JPanel jpEast = new JPanel();
	JPanel jpNorth = new JPanel();
	JButton btnOk = new JButton();
	/**
	 * The close button, handled by jpLukk_actionPerformed through its adapter.
	 */
	JButton jpLukk = new JButton();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	JLabel jLabel1 = new JLabel();
	JTextField tfAppName = new JTextField();
	JLabel jLabel2 = new JLabel();
	JTextField tfParam1 = new JTextField();
	JLabel jLabel3 = new JLabel();
	JTextField tfParam2 = new JTextField();
	JLabel jLabel4 = new JLabel();
	JTextField tfParam3 = new JTextField();


	/**
	 * Runs on a click of the Lukk button and closes the window through closeWindow from GenWin.
	 */
	public void jpLukk_actionPerformed(ActionEvent e)
	{
		closeWindow();
	}
}
