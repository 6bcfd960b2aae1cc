/*
 * Lets the user fetch a data catalog from VDB into a local text file, then import a text file into
 * the local database. Fetching calls Vdb.hentObjektkatalog with a progress dialog. When "For
 * oppdatering" is checked, it first asks for a user name and password. Importing needs a Yes
 * twice: once to clear the existing road objects on the server object manager, and once to read
 * the file through VoFunk.lesVegObjekter. Both file fields are disabled and start with the same
 * name, so a fetch followed by an import uses one file. The chooser buttons are hidden when the
 * window opens.
 */
package no.dranorix.pro.dakat.client2;

import com.borland.jbcl.control.Filer;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.ui.GenDialog1;
import no.dranorix.omr.ui.GenDialogLogin;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.GenWin;
import no.dranorix.pro.dakat.common.DakatGlobals;
import no.dranorix.pro.dakat.common.IDakatServerObjects;

public class FrmImporterData extends GenWin {
	private static final long serialVersionUID = 1L;
	XYLayout xYLayout1 = new XYLayout();
	JLabel jLabel1 = new JLabel();
	JTextField fldFilnavn1 = new JTextField();
	JButton btnFinnFil1 = new JButton();
	JButton btnHentFraVdb = new JButton();
	JLabel jLabel2 = new JLabel();
	JTextField fldFilnavn2 = new JTextField();
	JButton btnFinnFil2 = new JButton();
	JButton btnImporter = new JButton();
	/**
	 * When checked, a fetch first asks for credentials and passes true as the update flag to
	 * Vdb.hentObjektkatalog.
	 */
	JCheckBox cbForOppdatering = new JCheckBox();

	public FrmImporterData() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds an absolute-position layout with a fetch row at y 50 (field, chooser, fetch button,
	 * checkbox) and an import row at y 140. The window-opened listener registered here runs
	 * this_windowOpened.
	 */
	private void jbInit() throws Exception {
		this.setTitle("Importer datakatalog");
		this.addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				this_windowOpened(e);
			}
		});
		xYLayout1.setHeight(237);
		xYLayout1.setWidth(515);
		jLabel1.setText("Hent data fra VDB til lokal fil:");
		fldFilnavn1.setEnabled(false);
		fldFilnavn1.setText("datakatalog.txt");
		btnFinnFil1.setText("Velg..");
		btnFinnFil1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnFinnFil1_actionPerformed(e);
			}
		});
		btnFinnFil1.setFont(new Font("Dialog", Font.BOLD, 10));
		btnFinnFil1.setMargin(new Insets(2, 2, 2, 2));
		btnHentFraVdb.setText("Hent fra VDB..");
		btnHentFraVdb.setMargin(new Insets(2, 2, 2, 2));
		btnHentFraVdb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnHentFraVdb_actionPerformed(e);
			}
		});
		jLabel2.setText("Importer til lokal database fra:");
		fldFilnavn2.setEnabled(false);
		fldFilnavn2.setText("datakatalog.txt");
		btnFinnFil2.setText("Velg..");
		btnFinnFil2.setFont(new Font("Dialog", Font.BOLD, 10));
		btnFinnFil2.setMargin(new Insets(2, 2, 2, 2));
		btnFinnFil2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnFinnFil2_actionPerformed(e);
			}
		});
		btnImporter.setText("Importer");
		btnImporter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnImporter_actionPerformed(e);
			}
		});
		getContentPane().setLayout(xYLayout1);
		cbForOppdatering.setText("For oppdatering");
		cbForOppdatering.setBackground(Globals.windowBackground);
		getContentPane().add(jLabel1, new XYConstraints(18, 22, 160, 25));
		getContentPane().add(fldFilnavn1, new XYConstraints(18, 50, 200, 22));
		getContentPane().add(btnFinnFil1, new XYConstraints(218, 50, 48, 22));
		getContentPane().add(jLabel2, new XYConstraints(18, 119, 164, -1));
		getContentPane().add(fldFilnavn2, new XYConstraints(18, 140, 200, 22));
		getContentPane().add(btnFinnFil2, new XYConstraints(218, 140, 48, 22));
		getContentPane().add(btnImporter, new XYConstraints(271, 140, 110, 22));
		getContentPane().add(btnHentFraVdb, new XYConstraints(271, 50, 110, 22));
		getContentPane().add(cbForOppdatering,
				new XYConstraints(391, 50, -1, 28));
	}

	@Override
	public void initUi(String openParam) throws GenException {
		// openParam is not used; the window is only centered.
		centerWindow();

	}

	/**
	 * Stops with an error dialog if the named file does not exist. Clearing and reading are then
	 * asked for separately: answering No to the second prompt leaves the objects cleared and
	 * nothing read.
	 */
	void btnImporter_actionPerformed(ActionEvent e) {
		String s = fldFilnavn2.getText();
		if (s == null)
			return;
		// A bare name such as the default datakatalog.txt resolves against the process's working
		// directory.
		File f = new File(s);
		if (!f.exists()) {
			GenUiManager.get().dialogError("Feil bruk", "Finner ikke importfilen '" + s + "'.");
			return;
		}
		if (GenUiManager.get()
				.dialogYesNo("Ny_objektkatalog",
						"Nullstille eksisterende?")) {
			// The cast assumes the current object manager implements IDakatServerObjects.
			IDakatServerObjects vo = (IDakatServerObjects)GenUiManager.get().getServerProxy().getCurrentObjectManager(); 
			try {
				// Clearing runs before the read prompt. A GenException from either step is shown
				// in one error dialog.
				vo.slettVegObjekter();
				if (GenUiManager.get()
						.dialogYesNo("Ny objektkatalog",
								"Lese data fra"+ s + " ?"))
					VoFunk.lesVegObjekter(s);
			} catch (GenException e2) {
				GenUiManager.get().dialogError("VegObjekter.lesVegObjekter",
						e2.toString());
				
			}
		}
	}

	/**
	 * A cancelled dialog gives null and leaves the field unchanged; the .txt filter limits which
	 * files are offered.
	 */
	void btnFinnFil2_actionPerformed(ActionEvent e) {
		Filer f = new Filer(this, DakatGlobals.res.getString("Les_vegobjekter_fra"),
				FileDialog.LOAD);
		f.setFilenameFilter(DakatGlobals.filenameFilterTxt());
		f.show();
		String s = f.getFile();
		if (s == null)
			return;
		fldFilnavn2.setText(s);
	}

	/**
	 * With the checkbox set, a modal login dialog runs first. Cancelling it aborts the whole
	 * fetch; OK stores the credentials through Vdb.settBrukernavnPassord before fetching.
	 */
	void btnHentFraVdb_actionPerformed(ActionEvent e) {
		boolean forOppdatering = false;
		String s = fldFilnavn1.getText();
		if (s == null)
			return;
		if (cbForOppdatering.isSelected()) {
			forOppdatering = true;
			// Spør om brukernavn og passord
			GenDialogLogin dl = new GenDialogLogin(this,
					"Oppgi brukernavn og passord i Vegdatabanken");
			dl.setModal(true);
			// On a modal dialog this call returns only once the dialog closes, so okPressed is
			// read after the user's choice.
			dl.setVisible(true);
			if (! dl.okPressed())
				return;
			dl.setVisible(false);
			dl.dispose();
			String bn = dl.getUsername();
			String pw = dl.getPassword();
			Vdb.settBrukernavnPassord(bn, pw);
		}
		// Progress dialog in text-line mode, left-aligned and without an OK button. It is shown
		// before the fetch and then handed to Vdb.hentObjektkatalog with the file name and the
		// update flag.
		GenDialog1 d = new GenDialog1(this,
				"Henter datakatalog fra Vegdatabanken", "Initierer",
				GenDialog1.TEXT_LINE_MODE);
		d.setSize(380, 120);
		d.centerWindow();
		d.setOkButtonVisible(false);
		d.setLeftAlignment();
		d.setVisible(true);
		Vdb.hentObjektkatalog(s, d, forOppdatering);
		// Moves focus to Importer, the next step after a fetch.
		btnImporter.requestFocus();
	}

	/**
	 * Picks the file that receives the fetched catalog. On a choice, focus moves to the fetch
	 * button; on cancel nothing changes.
	 */
	void btnFinnFil1_actionPerformed(ActionEvent e) {
		Filer f = new Filer(this, "Velg fil for mottak av datakatalogen");
		f.show();
		String s = f.getFile();
		if (s != null) {
			fldFilnavn1.setText(s);
			btnHentFraVdb.requestFocus();
		}
	}

	/**
	 * Hides both chooser buttons, so the default names in the disabled fields are used. Focus
	 * starts on the fetch button.
	 */
	void this_windowOpened(WindowEvent e) {
		btnFinnFil1.setVisible(false);
		btnFinnFil2.setVisible(false);
		btnHentFraVdb.requestFocus();
	}

}
