/*
 * A modal dialog that asks whether to delete all product specifications, with a checkbox for also
 * deleting them from the current product specifications. The constructor builds the layout and
 * then calls sjekkVersjoner. That method queries the server for the latest exported version,
 * compares it numerically with DakatGlobals.datakatalogVersjon, and leaves the checkbox unchecked
 * when the export is newer. Because the dialog is modal, setVisible(true) blocks the caller until
 * Ok or Avbryt hides it; the caller then reads okValgt and slettGjeldende.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.common.IGenObjectManager;
import no.dranorix.omr.common.StringFunc;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.pro.dakat.common.DakatGlobals;
import no.dranorix.pro.dakat.common.IDakatServerObjects;

public class FrmProdSpesSlett extends JDialog {

	private static final long serialVersionUID = 1L;

	JLabel lblVoType = null;

	JLabel lblVersjon = null;

	private JLabel lblVersjonPre;

	/**
	 * Only btnOk_Clicked sets this to true; Avbryt and closing the window both leave it false.
	 */
	boolean okPressed = false;

	JCheckBox cbSlettGjeldende = null;

	JLabel lblVersjonTekst = null;

	private JTextField tfAdvarsel;

	/**
	 * Create the dialog.
	 */
	public FrmProdSpesSlett() {
		
		this.setType(Type.POPUP);

		setSize(new Dimension(400, 250));

		setModal(true);
		setModalExclusionType(ModalExclusionType.APPLICATION_EXCLUDE);

		JPanel panel_n = new JPanel();
		panel_n.setPreferredSize(new Dimension(50, 50));
		getContentPane().add(panel_n, BorderLayout.NORTH);
		panel_n.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		lblVersjonPre = new JLabel("Datakatalog versjon");
		lblVersjonPre.setFont(new Font("SansSerif", Font.PLAIN, 12));
		panel_n.add(lblVersjonPre);

		lblVersjonTekst =  new JLabel("VERSJON");
		lblVersjonTekst.setFont(new Font("SansSerif", Font.BOLD, 14));
		panel_n.add(lblVersjonTekst);

		JPanel panel_w = new JPanel();
		panel_w.setPreferredSize(new Dimension(50, 50));
		getContentPane().add(panel_w, BorderLayout.WEST);

		JPanel panel_s = new JPanel();
		panel_s.setPreferredSize(new Dimension(40, 40));
		getContentPane().add(panel_s, BorderLayout.SOUTH);

		JButton btnOk = new JButton("Ok");
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				btnOk_Clicked(e);
			}
		});
		panel_s.add(btnOk);

		JButton btnCancel = new JButton("Avbryt");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				btnCancel_Clicked(e);
			}
		});
		panel_s.add(btnCancel);

		JPanel panel_e = new JPanel();
		panel_e.setPreferredSize(new Dimension(40, 40));
		getContentPane().add(panel_e, BorderLayout.EAST);

		JPanel panel_c = new JPanel();
		getContentPane().add(panel_c, BorderLayout.CENTER);
		panel_c.setLayout(new BorderLayout(0, 0));

		lblVoType = new JLabel("Slett ALLE produktspesifiaksjoner ?");
		lblVoType.setFont(new Font("SansSerif", Font.PLAIN, 14));
		panel_c.add(lblVoType, BorderLayout.NORTH);

		cbSlettGjeldende = new JCheckBox("Slett ogs\u00e5 fra \"Gjeldende produktspesifikasjoner\"");
		cbSlettGjeldende.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				advarselHvisIkkeSisteVersjon(cbSlettGjeldende.isSelected());
			}
		});
		// This is only a default, because sjekkVersjoner at the end of the constructor sets the
		// real starting state.
		cbSlettGjeldende.setSelected(true);
		cbSlettGjeldende.setMargin(new Insets(20, 0, 20, 20));
		cbSlettGjeldende.setBounds(new Rectangle(1, 1, 1, 1));
		cbSlettGjeldende.setFont(new Font("SansSerif", Font.PLAIN, 12));
		panel_c.add(cbSlettGjeldende, BorderLayout.CENTER);

		tfAdvarsel = new JTextField();
		tfAdvarsel.setForeground(new Color(0, 0, 0));
		tfAdvarsel.setPreferredSize(new Dimension(30, 30));
		tfAdvarsel.setBorder(null);
		tfAdvarsel.setOpaque(false);
		tfAdvarsel.setFont(new Font("SansSerif", Font.BOLD, 14));
		// The field is disabled and not editable, so it serves only as message text and takes no
		// input.
		tfAdvarsel.setEnabled(false);
		tfAdvarsel.setEditable(false);
		panel_c.add(tfAdvarsel, BorderLayout.SOUTH);
		
		Image windowIcon = Globals.getWindowIconImage();
		// The icon is set only when Globals supplies one; otherwise the platform default stays.
		if(windowIcon != null)
			setIconImage(windowIcon);

		// This must run last, because it writes to lblVersjonTekst and cbSlettGjeldende, which are
		// created above.
		sjekkVersjoner();
	}

	/**
	 * dSisteEksportVersjon: Siste versjon eksportert som produktspes.
	 * dDenneVersjon: Denne datakatalogens versjon
	 */
	double dSisteEksportVersjon = 0.0;
	/**
	 * This stays "" when the query fails; it is kept so the warning can show the version as text.
	 */
	String sSisteEksportVersjon = "";
	double dDenneVersjon = 0.0;

	private void sjekkVersjoner() {
		lblVersjonTekst.setText(DakatGlobals.datakatalogVersjon);
		/* Finn siste versjon fra Produktspesifikasjon */
		sSisteEksportVersjon = getSisteEksportVersjon();
		/* Sammenlign denne med siste */
		dDenneVersjon = StringFunc.stringToDbl(DakatGlobals.datakatalogVersjon);
		// For example, a catalog version of "5.0" and a last export of "5.1" give 5.1 > 5.0, so
		// the checkbox starts unchecked. Setting it in code fires no ActionEvent, so no warning
		// appears at start.
		dSisteEksportVersjon = StringFunc.stringToDbl(sSisteEksportVersjon);
		/* Hvis siste eksport er nyere enn denne versjon */  
		if (dSisteEksportVersjon > dDenneVersjon) {
			cbSlettGjeldende.setSelected(false);
		} else {
			cbSlettGjeldende.setSelected(true);
		}

	}

	private String getSisteEksportVersjon() {
		/* Finn siste prod.spes.-eksport */
		IGenObjectManager om = GenUiManager.get()
														.getServerProxy().getCurrentObjectManager();
		// This cast throws ClassCastException if the current object manager does not implement
		// IDakatServerObjects.
		IDakatServerObjects ds = (IDakatServerObjects)om; 
		String sisteEksportVersjon = "";  
		try {
			// On GenException the error is shown to the user and "" is returned, and the caller
			// then compares against that value.
			sisteEksportVersjon = ds.query(DakatGlobals.qrySisteProdspesEksportVersjon);
		} catch (GenException e) {
			GenUiManager.get().showException("Finn siste prod.spes. -eksport versjon", e);
		}
		
		return sisteEksportVersjon; 
	}

	private void advarselHvisIkkeSisteVersjon(boolean selected) {
		if (selected) {
			// The warning appears only when the user checks the box while the last export is newer
			// than this catalog.
			if (dSisteEksportVersjon > dDenneVersjon) {
				tfAdvarsel.setText("Advarsel: Gjeldende versjon er " + sSisteEksportVersjon );
			}
		} else {
			// Unchecking always clears the warning, whatever the versions are.
			tfAdvarsel.setText(null);
		}
		
	}
	

	/**
	 * Bruker trykket Ok
	 */
	public void btnOk_Clicked(final ActionEvent e) {
		okPressed = true;
		// Hiding the dialog lets the blocked setVisible(true) return. The dialog is not disposed,
		// so okValgt and slettGjeldende can still be read.
		setVisible(false);
	}

	/**
	 * Bruk avbryt
	 */
	public void btnCancel_Clicked(final ActionEvent e) {
		okPressed = false;
		setVisible(false);
	}

	/**
	 * Setter infotekst (textlabel)
	 * 
	 * @param tekst
	 */
	public void setInfoTekst(String tekst) {
		// Replaces the default question text shown above the checkbox.
		lblVoType.setText(tekst);
	}

	/**
	 * Om Ok ble valgt
	 * 
	 * @return true hvis Ok ble trykket
	 */
	public boolean okValgt() {
		return okPressed;
	}

	public boolean slettGjeldende() {
		// Reads the checkbox at call time, giving either the user's last choice or the state set
		// by sjekkVersjoner.
		return cbSlettGjeldende.isSelected();
	}

}
