/*
 * Each button works on its own. btnSkriv checks the name and the status boxes, hands the file name
 * and the three status flags to VoFunk.skrivVegObjekter, and then copies the name into
 * fldFilnavn2. btnSendTilVdb opens a progress dialog and passes it, with the second name, to
 * Vdb.sendObjektkatalog. The two text fields are the only state the steps share.
 */
package no.dranorix.pro.dakat.client2;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.ui.GenDialog1;
import no.dranorix.omr.ui.GenWin;

/**
 * Two-step window, the counterpart of FrmImporterData. The upper row writes the catalogue
 * objects of the chosen statuses to the file in fldFilnavn1 through VoFunk.skrivVegObjekter. The
 * lower row sends the file in fldFilnavn2 to VDB through Vdb.sendObjektkatalog.
 */
public class FrmEksporterData extends GenWin {
	private static final long serialVersionUID = 1L;
	XYLayout xYLayout1 = new XYLayout();
	JLabel jLabel1 = new JLabel();
	/**
	 * Both fields start with the same default name, so a send without a prior write uses that same
	 * file name.
	 */
	JTextField fldFilnavn1 = new JTextField();
	JButton btnSkriv = new JButton();
	JCheckBox cbLovlig = new JCheckBox();
	JCheckBox cbUtgaatt = new JCheckBox();
	JCheckBox cbTilBehandling = new JCheckBox();
	JLabel jLabel2 = new JLabel();
	JTextField fldFilnavn2 = new JTextField();
	JButton btnSendTilVdb = new JButton();

	public FrmEksporterData() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setTitle("Eksporter datakatalog");
		xYLayout1.setHeight(237);
		xYLayout1.setWidth(515);
		jLabel1.setText("Skriv datakatalogen til lokal fil:");
		fldFilnavn1.setText("datakatalog.txt");
		cbLovlig.setText("Lovlig");
		cbLovlig.setSelected(true);
		cbLovlig.setBackground(Globals.windowBackground);
		// Only Lovlig starts ticked; Utgått and Til behandling start off.
		cbUtgaatt.setText("Utgått");
		cbUtgaatt.setBackground(Globals.windowBackground);
		cbTilBehandling.setText("Til behandling");
		cbTilBehandling.setBackground(Globals.windowBackground);
		btnSkriv.setText("Skriv til fil..");
		btnSkriv.setMargin(new Insets(2, 2, 2, 2));
		btnSkriv.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnSkriv_actionPerformed(e);
			}
		});
		jLabel2.setText("Send lokal fil til VDB:");
		fldFilnavn2.setText("datakatalog.txt");
		btnSendTilVdb.setText("Send til VDB..");
		btnSendTilVdb.setMargin(new Insets(2, 2, 2, 2));
		btnSendTilVdb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnSendTilVdb_actionPerformed(e);
			}
		});
		getContentPane().setLayout(xYLayout1);
		getContentPane().add(jLabel1, new XYConstraints(18, 22, 200, 25));
		getContentPane().add(fldFilnavn1, new XYConstraints(18, 50, 200, 22));
		getContentPane().add(btnSkriv, new XYConstraints(271, 50, 110, 22));
		getContentPane().add(cbLovlig, new XYConstraints(18, 76, -1, -1));
		getContentPane().add(cbUtgaatt, new XYConstraints(98, 76, -1, -1));
		getContentPane().add(cbTilBehandling, new XYConstraints(178, 76, -1, -1));
		getContentPane().add(jLabel2, new XYConstraints(18, 119, 200, -1));
		getContentPane().add(fldFilnavn2, new XYConstraints(18, 140, 200, 22));
		getContentPane().add(btnSendTilVdb, new XYConstraints(271, 140, 110, 22));
	}

	@Override
	public void initUi(String openParam) throws GenException {
		centerWindow();
	}

	/**
	 * At least one status must be chosen; the selection text of the export needs one.
	 */
	void btnSkriv_actionPerformed(ActionEvent e) {
		String s = fldFilnavn1.getText();
		// An empty name does nothing, with no message.
		if (s == null || s.length() == 0)
			return;
		if (!cbLovlig.isSelected() && !cbUtgaatt.isSelected() && !cbTilBehandling.isSelected()) {
			error("Feil bruk", "Velg minst én status.");
			return;
		}
		// Reached only when the name is set and a box is ticked; the flags go in the order Lovlig,
		// Utgått, Til behandling.
		VoFunk.skrivVegObjekter(s, cbLovlig.isSelected(), cbUtgaatt.isSelected(), cbTilBehandling.isSelected());
		// Copies the name just written into the send field, so the next send uses that file.
		fldFilnavn2.setText(s);
	}

	void btnSendTilVdb_actionPerformed(ActionEvent e) {
		String s = fldFilnavn2.getText();
		if (s == null || s.length() == 0)
			return;
		// Text-line mode with the starting text Initierer, then sized 380 by 120 and centred.
		GenDialog1 d = new GenDialog1(this, "Sender datakatalog til Vegdatabanken", "Initierer",
				GenDialog1.TEXT_LINE_MODE);
		d.setSize(380, 120);
		d.centerWindow();
		d.setOkButtonVisible(false);
		d.setLeftAlignment();
		// Shown before Vdb.sendObjektkatalog is called and passed to it, so the send has a visible
		// dialog to work with.
		d.setVisible(true);
		Vdb.sendObjektkatalog(d, s);
	}
}
