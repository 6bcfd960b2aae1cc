/*
 * About window showing the catalog version, the application name, version and date, the running
 * Java version, and a contact label that can be clicked to send mail. jbInit builds the layout and
 * calls initUi partway through, which fills the version labels before the remaining components are
 * added. Clicks on the mail label reach jLabel8_mouseClicked through FrmInfo_jLabel8_mouseAdapter,
 * which opens the desktop mail client with a preset subject. The Ok button closes the window
 * through FrmInfo_btnOk_actionAdapter.
 */
package no.dranorix.pro.dakat.client2;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.GenWin;
import no.dranorix.pro.dakat.common.DakatGlobals;

public class FrmInfo extends GenWin {
	private static final long serialVersionUID = 1L;

	public FrmInfo() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds the window but does not show it.
	 */
	public static void main(String[] args) {
		new FrmInfo();
	}

	/**
	 * initUi runs before the contact and Java labels are added. If it throws, the constructor only
	 * prints the stack trace, and those later components are never added.
	 */
	private void jbInit() throws Exception {
		this.getContentPane().setLayout(xYLayout1);
		jLabel1.setText("Programvare:");
		lblDakatVer.setFont(new Font("Tahoma", 0, 14));
		jLabel7.setFont(new Font("Tahoma", 0, 14));
		jLabel7.setText("Ola Testesen");
		jLabel8.setForeground(Color.blue);
		jLabel8.setToolTipText("Send epost...");
		jLabel8.setText("ola.testesen@kontakt.example");
		jLabel8.addMouseListener(new FrmInfo_jLabel8_mouseAdapter(this));
		lblDakatVer.setText("versjon og dato");
		jLabel4.setText("Java versjon:");
		xYLayout1.setWidth(429);
		xYLayout1.setHeight(351);
		lblJdk.setFont(new Font("Tahoma", 0, 14));
		lblJdk.setText("jdkVer");
		btnOk.setText("Ok");
		btnOk.addActionListener(new FrmInfo_btnOk_actionAdapter(this));
		this.setTitle("Om " + "Datakatalogen");
		lblDatakatalogVer.setFont(new Font("Tahoma", 0, 14));
		lblDatakatalogVer.setText("versjon og dato");
		jLabel5.setText("Datakatalog:");
		this.getContentPane().add(lblDakatVer, new XYConstraints(140, 100, -1, -1));
		this.getContentPane().add(jLabel1, new XYConstraints(20, 80, -1, -1));
		this.getContentPane().add(lblDatakatalogVer, new XYConstraints(140, 40, -1, -1));
		this.getContentPane().add(jLabel5, new XYConstraints(20, 20, -1, -1));
		jLabel2.setText("Kontaktperson Statens vegvesen:");
		
		// Set the version fields (ui).
		initUi();
		
		this.getContentPane().add(jLabel8, new XYConstraints(140, 190, -1, -1));
		this.getContentPane().add(jLabel7, new XYConstraints(140, 170, -1, -1));
		this.getContentPane().add(jLabel2, new XYConstraints(20, 150, -1, -1));
		this.getContentPane().add(jLabel4, new XYConstraints(22, 235, -1, -1));
		this.getContentPane().add(lblJdk, new XYConstraints(140, 233, 161, -1));
		this.getContentPane().add(btnOk, new XYConstraints(140, 301, 110, 30));
	}

	XYLayout xYLayout1 = new XYLayout();
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	JLabel jLabel4 = new JLabel();
	JLabel lblDakatVer = new JLabel();
	JLabel jLabel7 = new JLabel();
	JLabel jLabel8 = new JLabel();
	JLabel lblJdk = new JLabel();
	JButton btnOk = new JButton();
	JLabel jLabel5 = new JLabel();
	JLabel lblDatakatalogVer = new JLabel();

	/**
	 * Loads three icons from paths under Globals.getCodeBase(). A malformed URL becomes a
	 * GenException before any label is filled, so all labels keep their placeholder text.
	 */
	public void initUi() throws GenException {
		try {
			// Laster logoene; ikonene brukes ikke videre
			ImageIcon icon = null;
			icon = new ImageIcon(new URL(Globals.getCodeBase()
					+ "dakatfiler/svvlogo.gif"));
			icon = new ImageIcon(new URL(Globals.getCodeBase()
					+ "dakatfiler/sinteflogo.gif"));
			icon = new ImageIcon(new URL(Globals.getCodeBase()
					+ "dakatfiler/java.gif"));

			// Retrieve the java version
			String ver = System.getProperty("java.version");

			// Display version information
			lblDatakatalogVer
				.setText(DakatGlobals.datakatalogVersjon + " -"
						+ DakatGlobals.datakatalogVersjonId + "  ("
						+ DakatGlobals.datakatalogDato + ")");
			// With name App, version 3.1 and date D, this reads "App ver. 3.1 (D)". The catalog
			// label above follows the pattern "version -id  (date)".
			lblDakatVer.setText(Globals.getAppName() + " ver. "
					+ Globals.getAppVersion() + " (" + Globals.getAppDate()
					+ ")");
			// The value of the java.version system property of the running JVM.
			lblJdk.setText(ver);
			btnOk.requestFocus();
		} catch (MalformedURLException e) {
			throw new GenException(e.getMessage());
		}
	}

	public void btnOk_actionPerformed(ActionEvent e) {
		closeWindow();
	}

	/**
	 * Builds a mailto URI from the label text with the subject Datakatalog. Text that URI.create
	 * rejects, or a failure in Desktop.mail, is shown in an error dialog, and without Desktop
	 * support a fixed message is shown instead.
	 */
	public void jLabel8_mouseClicked(MouseEvent e) {
		if (Desktop.isDesktopSupported()) {
			try {
				URI uri = URI.create("mailto:"+jLabel8.getText()+"?SUBJECT=Datakatalog");
			    Desktop.getDesktop().mail(uri);
			} 	
			
			catch (Exception ex) {
				GenUiManager.get().dialogError("Feil", ex.getLocalizedMessage());
			}
		} else {
			GenUiManager.get().dialogError("Feil", "Denne klienten mangler 'desktop' -funksjonalitet.");
		}
	}
}
