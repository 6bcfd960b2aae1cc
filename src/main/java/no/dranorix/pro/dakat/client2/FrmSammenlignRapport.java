/*
 * A Swing window lists the comparison reports stored in a local "rapporter" folder and shows the
 * chosen one. HTML and text reports appear in an editor pane, and CSV reports appear as a table.
 * Each radio button sets the file type, rebuilds the dropdown from the folder and selects the
 * first entry, and that selection loads the file through the dropdown's listener. CSV lines are
 * read on a background thread into a data model behind the table. Clicking a table row or a pane
 * hyperlink passes a name and id to VoFunk.aktiverObjekt. The centre viewport holds either the
 * pane or the table, and addContainerComponentIfNecessary swaps between them.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.common.IProcessDialog;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenDialogProcess;
import no.dranorix.omr.ui.GenTable;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.GenWin;
import no.dranorix.omr.util.FileFunc;

public class FrmSammenlignRapport extends GenWin {
	
	private static final long serialVersionUID = 1L;
	JPanel jpNorth = new JPanel();
	JPanel jpSouth = new JPanel();
	JPanel jpWest = new JPanel();
	JPanel jpEast = new JPanel();
	JScrollPane jpCenter = new JScrollPane();
	JEditorPane ePane = new JEditorPane();
	JLabel jLabel1 = new JLabel();
	JComboBox ddlRapporter = new JComboBox();
	JButton btnNy = new JButton();
	
	TitledBorder titledBorder1;
	TitledBorder titledBorder2;
	/**
	 * Resolved once, in lagRapportListe, to the local path plus "rapporter", and then reused; it
	 * stays null while Globals.getLocalPath() returns null.
	 */
	File rapportKatalog = null;
	/**
	 * Rebuilt on every dropdown refresh; ddlRapporter_actionPerformed and perform use a dropdown
	 * index directly as an index into this list.
	 */
	Vector<File> rapportListe = null;
	FlowLayout flowLayout1 = new FlowLayout();
	JTextField txtUrl = new JTextField();
	/**
	 * While true, dropdown action events are ignored, so that clearing and refilling the combo box
	 * does not load a document for each item added.
	 */
	boolean ddlRapporter_disable_events = false;
	
	/**
	 * The extension without its dot ("txt", "csv" or "htm"), set only by the sett*Format methods;
	 * the file filter and the info file name both read it, so it must be set before
	 * oppfriskDropdown runs.
	 */
	String rapportFiltype = null;
	JRadioButton rbHtml = new JRadioButton();
	JRadioButton rbTekst = new JRadioButton();
	JRadioButton rbCsv = new JRadioButton();
	GenTable tblCsv = new GenTable();

	public FrmSammenlignRapport() {
		try {			
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds the layout: a north row with the label, dropdown, three radio buttons, button and a
	 * read-only URL field, plus a centre scroll pane that starts out showing ePane; the radio
	 * buttons share no ButtonGroup, so the sett*Format methods clear the other two by hand.
	 */
	private void jbInit() throws Exception{		
		titledBorder1 = new TitledBorder("");
		titledBorder2 = new TitledBorder("");
		
	    ePane.setFont(new java.awt.Font("Monospaced", 0, 12));
	    ePane.setMaximumSize(new Dimension(-1, -1));
	    ePane.setMinimumSize(new Dimension(-1, -1));
	    ePane.setPreferredSize(new Dimension(-1, -1));
	    ePane.setToolTipText("");
	    ePane.setEditable(false);
	    ePane.setMargin(new Insets(3,20,3,3));
	    ePane.setText("");
	    ePane.setContentType("text/html");
	    jpCenter.setFont(new java.awt.Font("SansSerif", 0, 18));
	    jpCenter.setMinimumSize(new Dimension(28, 28));
	    jpCenter.setOpaque(true);
	    jpCenter.setPreferredSize(new Dimension(1000, 400));
	    jpCenter.setRequestFocusEnabled(true);
	    jpCenter.setBackground(getBackground());
	    jpNorth.setMinimumSize(new Dimension(100, 20));
	    jpNorth.setPreferredSize(new Dimension(100, 60));
	    jpNorth.setLayout(flowLayout1);
	    jpNorth.setBackground(getBackground());
	    jpSouth.setPreferredSize(new Dimension(100, 20));
	    jpSouth.setBackground(getBackground());
	    jLabel1.setText("Rapporter:");
	    ddlRapporter.setBorder(BorderFactory.createLineBorder(Color.black));
	    ddlRapporter.setPreferredSize(new Dimension(300, 24));
	    ddlRapporter.setRequestFocusEnabled(true);
	    ddlRapporter.setActionCommand("comboBoxChanged");
	    ddlRapporter.addActionListener(new FrmSammenlignRapport_ddlRapporter_actionAdapter(this));
	    ddlRapporter.setBackground(java.awt.Color.white);
	    btnNy.setBorder(BorderFactory.createEtchedBorder());
	    btnNy.setPreferredSize(new Dimension(120, 23));
	    btnNy.setBorderPainted(true);
	    btnNy.setText("Ny sammenligning");
	    btnNy.addActionListener(new FrmSammenlignRapport_btnNy_actionAdapter(this));
	    txtUrl.setFont(new java.awt.Font("Monospaced", 0, 11));
	    txtUrl.setForeground(Color.darkGray);
	    txtUrl.setBorder(null);
	    txtUrl.setMinimumSize(new Dimension(100, 24));
	    txtUrl.setPreferredSize(new Dimension(600, 24));
	    txtUrl.setRequestFocusEnabled(true);
	    txtUrl.setEditable(false);
	    txtUrl.setText("");
	    txtUrl.setHorizontalAlignment(SwingConstants.LEFT);
	    txtUrl.setBackground(getBackground());
	    rbHtml.setActionCommand("rbHtml");
	    rbHtml.setText("Html");
	    rbHtml.addActionListener(new FrmSammenlignRapport_rbHtml_actionAdapter(this));
	    rbHtml.setBackground(getBackground());
	    rbTekst.setActionCommand("rbTekst");
	    rbTekst.setText("Tekst");
	    rbTekst.addActionListener(new FrmSammenlignRapport_rbTekst_actionAdapter(this));
	    rbTekst.setBackground(getBackground());
	    this.setTitle("Sammenlign med andre datakataloger");
	    rbCsv.setActionCommand("rbCsv");
	    rbCsv.setText("CSV");
	    rbCsv.addActionListener(new FrmSammenlignRapport_rbCsv_actionAdapter(this));
	    rbCsv.setBackground(getBackground());
	    tblCsv.addMouseListener(new FrmSammenlignRapport_tblCsv_mouseAdapter(this));
	    jpNorth.add(jLabel1, null);
	    jpNorth.add(ddlRapporter, null);
	    jpNorth.add(rbHtml, null);
	    jpNorth.add(rbTekst, null);
	    jpNorth.add(rbCsv, null);
	    this.getContentPane().add(jpNorth,  "North");
	    jpNorth.add(btnNy, null);
	    this.getContentPane().add(jpSouth,  "South");
	    jpWest.setBackground(getBackground());
	    this.getContentPane().add(jpWest,  "West");
	    jpEast.setBackground(getBackground());
	    this.getContentPane().add(jpEast,  "East");
	    this.getContentPane().add(jpCenter,  "Center");
	    jpCenter.getViewport().add(ePane);
	    jpNorth.add(txtUrl, null);

	}
	
	/**
	 * Starting in CSV mode fills the dropdown and, if any report exists, selects and loads the
	 * first one.
	 */
	public void initUi(String openParam) {
		centerWindow();
		ePane.addHyperlinkListener(new FrmSammenlignRapport.Hyperactive());
		settCsvFormat();
	}
	/**
	 * Frame link events go to the HTML document so the target frame loads inside the pane; any
	 * other activated link is decoded from the last path segment, for example ".../Tabell=42"
	 * gives name "Tabell" and id "42".
	 */
	class Hyperactive implements HyperlinkListener {
		public void hyperlinkUpdate(HyperlinkEvent e) {			
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
				JEditorPane pane = (JEditorPane) e.getSource();
				if (e instanceof HTMLFrameHyperlinkEvent) {
					HTMLFrameHyperlinkEvent  evt = (HTMLFrameHyperlinkEvent)e;
					HTMLDocument doc = (HTMLDocument)pane.getDocument();
					doc.processHTMLFrameHyperlinkEvent(evt);
				} 
				else {
					try {
						URL url = e.getURL();
						String s = url.getPath();
						int i = s.lastIndexOf("/");			
						// i>0 rejects a path whose only slash is the leading one; a segment with
						// no "=" or with more than one "=" splits into a count other than two and
						// is ignored.
						if (i>0) {		
							String s2 = s.substring(i+1, s.length());					
							String[] nameId = s2.split("=");
							if (nameId.length==2) {
								VoFunk.aktiverObjekt(nameId[0], nameId[1], false);
							}
						}
					} 
					catch (Throwable t) {
						// Catches Throwable, so any failure in decoding or activation, not just
						// checked exceptions, ends in an error dialog.
						GenUiManager.get().dialogError("Feil i hypertekst-link", t.getMessage());
					}
				}
			}
		}
	}	
	/**
	 * The message is a URL string; if it equals the file URL of a listed report, ignoring case,
	 * that report is selected in the dropdown and its listener loads it; otherwise the URL is
	 * loaded straight into the pane.
	 */
	public void perform(String message) {
		// try to find the given url in ddlRapporter:
		boolean ok = false;
		try {
			// Events are off during the refresh and back on before setSelectedIndex, so only the
			// deliberate selection below triggers a load.
			ddlRapporter_disable_events = true;

			oppfriskDropdown(); 

			ddlRapporter_disable_events = false;

			File f = null;
			int pos;
			// On a match the loop breaks, leaving pos at the matching index.
			for (pos = 0; pos < rapportListe.size(); pos++) {
				f = rapportListe.get(pos);
				if (f.toURI().toURL().toString().equalsIgnoreCase(message)) {
					ok = true;
					break;
				}
			}
			if (ok) {
				ddlRapporter.setSelectedIndex(pos);
				return;
			}
			lastDokument(message);
		} catch (MalformedURLException e) {
			GenUiManager.get().dialogError("Feil i SammenlignRapport.perform", e.getMessage());
		}
	}
	public boolean lastDokumentNavn(String dokNavn) {
		// Plain string concatenation, so dokNavn must already be relative to the code base.
		String s = Globals.getCodeBase() + dokNavn;
		return lastDokument(s);
	}
	/**
	 * Unlike lastDokumentFil, this neither updates txtUrl nor swaps the table out of the viewport.
	 */
	public boolean lastDokument(String sUrl) {
		try {
			System.gc();
			ePane.setPage(sUrl);
			return true;
		}
		catch (Throwable t) {
			GenUiManager.get().dialogError("Feil i lasting av dokument", t.getMessage());
			return false;
		}
	}
	
	/**
	 * Reads the whole file into memory and then adds one row per line, with fields split on ";"
	 * and stored by column index, so field 0 goes to TABELL, field 1 to ID and so on. Listener
	 * notification stays off until the finally block, which always closes the dialog, re-enables
	 * notification and refreshes, so rows read before a cancel or an error still appear.
	 */
	private void readCsvFileIntoDm(final File f, final GenDataModelListener dml) {
		dml.setListenerNotification(false);
		
		GenDialogProcess dialog = (GenDialogProcess)GenUiManager.get().openWindow("no.dranorix.omr.ui.GenDialogProcess", this, null);
		dialog.setTitle("Leser CSV-fil");	
		dialog.setSize(400,150);
		dialog.validate();
		
		final IProcessDialog pd = dialog;
		final GenWin gw = this;
		
		Thread prosess = new Thread(new Runnable() { 
			  public void run() {
					try {
						String linje;
						String[] values;
	
						pd.setMessage("Leser data fra fil...");
						
						Vector<String> linjer = FileFunc.stringsFromFile(f.getAbsolutePath().toString());
						
						int hundre = 0;
						for (int r=0; r<linjer.size(); r++) {
							if (pd.cancelPressed()) {
								return;
							}
							// Reports progress once per hundred lines: at r=100, 100/100=1 > 0, so
							// "100 linjer av N lest." is shown and hundre becomes 1; the next
							// message comes at r=200.
							if (r / 100 > hundre) {
								pd.setMessage(String.valueOf(r) + " linjer av " + String.valueOf(linjer.size()) + " lest.");
								hundre += 1;
							}
							linje = linjer.get(r);

							// setValue targets Globals.CURRENT_ROW immediately after insertRow, so
							// each line's fields are written together with the row added for it.
							dml.insertRow();
							
							values = linje.split(";");
							for (int c = 0; c < values.length; c++) {
								dml.setValue(values[c], Globals.CURRENT_ROW, c);
							}
						}
					} catch (GenException ex) {
						FrmSammenlignRapport.this.error("Read from file", ex);
						return;
					}
					finally {
						pd.close();
						gw.setDefaultCursor();
						dml.setListenerNotification(true);
						try {
							dml.refreshModelListeners();
						} catch (GenException e) {}
					}
				}
		});
		prosess.start();			     

	}
	/**
	 * Removes removeComp and adds addComp unless addComp is already a child, and validates only
	 * when something changed. With a viewport holding ePane and a call with (tblCsv, ePane), index
	 * 0 is removed and the table is added; a repeat call finds tblCsv, breaks, and changes
	 * nothing.
	 */
	private void addContainerComponentIfNecessary(Container container, Component addComp, Component removeComp) {
		boolean doValidate = false;
		boolean doAdd = true;
		int removeIndex = -1;
		for (int i=0; i<container.getComponentCount(); i++) {
			Component c = container.getComponent(i);
			if (c==removeComp) removeIndex = i;
			if (c==addComp) {
				doAdd = false;
				break;
			}
		}
		if (removeIndex >= 0) {
			container.remove(removeIndex);
			doValidate = true;
		}
		if (doAdd) {
			container.add(addComp);
			doValidate  = true;
		}			
		if (doValidate) container.validate();
	}
	/**
	 * Text and HTML both load into the pane, which takes the content type chosen by the
	 * sett*Format method. The file info.csv is also shown in the pane as plain text, while any
	 * other CSV goes into the table. For a table load the method returns true as soon as the
	 * background read starts, not when it ends. With no radio button selected it returns true
	 * without loading anything.
	 */
	public boolean lastDokumentFil(File fil) {
		try {
			System.gc();
			URL url = fil.toURI().toURL();
			txtUrl.setText(url.toString());

			if (rbTekst.isSelected()) {
				addContainerComponentIfNecessary(jpCenter.getViewport(), ePane, tblCsv);
				ePane.setPage(fil.toURI().toURL());
				return true;
			}
			else if (rbHtml.isSelected()) {
				addContainerComponentIfNecessary(jpCenter.getViewport(), ePane, tblCsv);
				ePane.setPage(fil.toURI().toURL());
				return true;
			}
			else if (rbCsv.isSelected()) {
				if (fil.getName().equalsIgnoreCase("info.csv")) {
					addContainerComponentIfNecessary(jpCenter.getViewport(), ePane, tblCsv);
					ePane.setPage(fil.toURI().toURL());
					return true;
				}
				else {
					addContainerComponentIfNecessary(jpCenter.getViewport(), tblCsv, ePane);
					
					GenDataModelListener dmCsv = new GenDataModelListener(null);
					// The column order must match the field order in the CSV lines, because
					// readCsvFileIntoDm stores values by position.
					dmCsv.setColumns("TABELL,ID,NAVN,ATTRIBUTT,AKTIV,SAMMENLIGNING", true);					
					tblCsv.setDataModel(dmCsv, "*");   
					readCsvFileIntoDm(fil, dmCsv);
					return true;
				}
			}
			return true;
		} 		
		catch (GenException e) {
			error("Last dokument fra fil", e);
		} catch (FileNotFoundException e) {
			error("Last dokument fra fil", e);
		} catch (IOException e) {
			error("Last dokument fra fil", e);
		}
		return false;
	}
	/**
	 * Only IOException is caught here, unlike the String overload, which catches any Throwable.
	 */
	public boolean lastDokument(URL url) {
		try {
			System.gc();
			ePane.setPage(url);
			return true;
		}
		catch (IOException e) {
			GenUiManager.get().dialogError("Feil i lasting av dokument", e.getMessage());
			return false;
		}
	}
	/**
	 * Scrolls by the visible height minus a fifth, so consecutive pages overlap: with a height of
	 * 500, y moves by 500 - 100 = 400.
	 */
	void this_keyPressed(KeyEvent e) {
		if (e.getKeyCode()==KeyEvent.VK_PAGE_DOWN) {
			e.consume();
			java.awt.Rectangle rec = ePane.getVisibleRect();
			rec.y = rec.y + rec.height - rec.height / 5;
			ePane.scrollRectToVisible(rec);
		}
		else if (e.getKeyCode()==KeyEvent.VK_PAGE_UP) {
			e.consume();
			java.awt.Rectangle rec = ePane.getVisibleRect();
			rec.y = rec.y - rec.height + rec.height / 5;
			// Clamps at the top, which the page-down branch does not need because
			// scrollRectToVisible limits it.
			if (rec.y<0) rec.y = 0;
			ePane.scrollRectToVisible(rec);
		}
	}
	/**
	 * Selects only the first match, case-sensitive, in the text of the pane's document.
	 */
	public void finnTekst(String uttrykk) {
		String s;
		try {
			s = ePane.getDocument().getText(0, ePane.getDocument().getLength());
		} catch (BadLocationException e) {
			return;
		}
		// For an HTML document the text searched is the document's content, not its markup, so
		// offsets match caret positions. An empty expression matches at 0 and gives an empty
		// selection.
		int i = s.indexOf(uttrykk);
		if (i>=0) {
			ePane.setSelectionEnd(i + uttrykk.length());
			ePane.setSelectionStart(i);
		}
	}
	/**
	 * Returns info.<type> first, if it exists, followed by every file named Sammenlign_*.<type> in
	 * the order listFiles gives, which is not guaranteed to be sorted. The list is empty when no
	 * local path is known, and when the folder is missing, listFiles returns null and info.<type>
	 * does not exist either.
	 */
	private Vector<File> lagRapportListe() {
		Vector<File> liste = new Vector<File>(20);
		if (rapportKatalog == null) {
			File f = Globals.getLocalPath();
			if (f != null) {
				rapportKatalog = new File(f.getAbsolutePath() + File.separator + "rapporter");
			}
		}
	
		if (rapportKatalog != null) {
			File[] filListe = rapportKatalog.listFiles(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					// Only an exact extension matches: in HTML mode "Sammenlign_x.htm" is accepted
					// but "Sammenlign_x.html" is not.
					if (name.startsWith("Sammenlign_") && name.endsWith("." + rapportFiltype)) {
						return true;
					}
					else {
						return false;
					}
				}
			});
			// 'info' (foranlagt fil) er lagt først
			File f = new File(rapportKatalog, "info." + rapportFiltype);
			if (f.exists()) {
				liste.add(f);
			}
			
			if (filListe != null) {
				for (int i=0; i<filListe.length; i++) {
					liste.add(filListe[i]);
				}
				return liste;
			}
		}	
		
		return liste;
	}
	private void oppfriskDropdown() {
		// Restores the caller's flag rather than setting it false, so a call from perform, which
		// has already disabled events, keeps them disabled.
		boolean b = ddlRapporter_disable_events;
		ddlRapporter_disable_events = true;
		
		rapportListe = lagRapportListe();
		
		ddlRapporter.removeAllItems();
		for (int i=0; i<rapportListe.size(); i++) {
			File f = rapportListe.elementAt(i);
			// Only the file name is shown; the full File is taken from rapportListe by the same
			// index.
			if (f.exists()) {
			ddlRapporter.addItem(f.getName());
			}	
		}
		
		ddlRapporter_disable_events = b;
	}
	/**
	 * Every load of a listed report passes through here, whether from a user choice or from
	 * setSelectedIndex in perform and the sett*Format methods.
	 */
	void ddlRapporter_actionPerformed(ActionEvent e) {
		if (ddlRapporter_disable_events) return;
		
		int i = ddlRapporter.getSelectedIndex();
		if (i>=0) {
			File f = (File)rapportListe.get(i);
			lastDokumentFil(f);
		}
	}
	/**
	 * Forwards dropdown actions to ddlRapporter_actionPerformed; the other adapters below forward
	 * their events to the matching handlers in the same way.
	 */
	class FrmSammenlignRapport_ddlRapporter_actionAdapter implements java.awt.event.ActionListener {
		FrmSammenlignRapport adaptee;
		FrmSammenlignRapport_ddlRapporter_actionAdapter(FrmSammenlignRapport adaptee) {
			this.adaptee = adaptee;
		}
		public void actionPerformed(ActionEvent e) {
			adaptee.ddlRapporter_actionPerformed(e);
		}
	}
	/**
	 * Passes -1 as the format when no radio button is selected; the "Sammenlign_" prefix is the
	 * one the filter in lagRapportListe looks for.
	 */
	void btnNy_actionPerformed(ActionEvent e) {
		int format = -1;
		if (this.rbTekst.isSelected()) {
			format = VoFunk.formatTxt;
		}
		else if (this.rbHtml.isSelected()) {
			format = VoFunk.formatHtml;
		}
		else if (this.rbCsv.isSelected()) {
			format = VoFunk.formatCsv;
		}
		VoFunk.sammenlignDatakataloger(this, format, "Sammenlign_");
	}
	class FrmSammenlignRapport_btnNy_actionAdapter implements java.awt.event.ActionListener {
		FrmSammenlignRapport adaptee;
		FrmSammenlignRapport_btnNy_actionAdapter(FrmSammenlignRapport adaptee) {
			this.adaptee = adaptee;
		}
		public void actionPerformed(ActionEvent e) {
			adaptee.btnNy_actionPerformed(e);
		}
	}
	/**
	 * Acts only on selection; clicking an already selected button clears it, because no
	 * ButtonGroup ties the buttons together, and then nothing is reloaded.
	 */
	void rbTekst_actionPerformed(ActionEvent e) {
		if (this.rbTekst.isSelected()) {
			settTekstFormat();
		}
	}
	/**
	 * The order matters: the type is set before the refresh because the filter reads it, and the
	 * radio states are set before setSelectedIndex(0) because that call fires the listener, and
	 * lastDokumentFil chooses how to show the file by checking which button is selected.
	 */
	private void settTekstFormat() {
		rapportFiltype = "txt";
		ePane.setContentType("text/plain");
		oppfriskDropdown(); 
		rbHtml.setSelected(false);
		rbCsv.setSelected(false);
		rbTekst.setSelected(true);
		if (ddlRapporter.getModel().getSize()>0) {
			ddlRapporter.setSelectedIndex(0);
		}
	}
	private void settCsvFormat() {
		rapportFiltype = "csv";
		// Plain text is set so that info.csv, which is shown in the pane rather than the table,
		// displays as text.
		ePane.setContentType("text/plain");
		
		oppfriskDropdown(); 
		
		rbHtml.setSelected(false);
		rbTekst.setSelected(false);
		rbCsv.setSelected(true);
		if (ddlRapporter.getModel().getSize()>0) {
			ddlRapporter.setSelectedIndex(0);
		}
	}
	private void settHtmlFormat() {
		rapportFiltype = "htm";
		ePane.setContentType("text/html");

		oppfriskDropdown(); 
		
		rbCsv.setSelected(false);
		rbTekst.setSelected(false);
		rbHtml.setSelected(true);
		if (ddlRapporter.getModel().getSize()>0) {
			ddlRapporter.setSelectedIndex(0);
		}
	}
	class FrmSammenlignRapport_rbTekst_actionAdapter implements java.awt.event.ActionListener {
		FrmSammenlignRapport adaptee;
		FrmSammenlignRapport_rbTekst_actionAdapter(FrmSammenlignRapport adaptee) {
			this.adaptee = adaptee;
		}
		public void actionPerformed(ActionEvent e) {
			adaptee.rbTekst_actionPerformed(e);
		}
	}
	void rbHtml_actionPerformed(ActionEvent e) {
		if (this.rbHtml.isSelected()) {
			settHtmlFormat();
		}
	}
	class FrmSammenlignRapport_rbHtml_actionAdapter implements java.awt.event.ActionListener {
		FrmSammenlignRapport adaptee;
		FrmSammenlignRapport_rbHtml_actionAdapter(FrmSammenlignRapport adaptee) {
			this.adaptee = adaptee;
		}
		public void actionPerformed(ActionEvent e) {
			adaptee.rbHtml_actionPerformed(e);
		}
	}
	void rbCsv_actionPerformed(ActionEvent e) {
		if (this.rbCsv.isSelected()) {
			settCsvFormat();
		}
	}
	class FrmSammenlignRapport_rbCsv_actionAdapter implements java.awt.event.ActionListener {
		FrmSammenlignRapport adaptee;
		FrmSammenlignRapport_rbCsv_actionAdapter(FrmSammenlignRapport adaptee) {
			this.adaptee = adaptee;
		}
		public void actionPerformed(ActionEvent e) {
			adaptee.rbCsv_actionPerformed(e);
		}
	}
	class FrmSammenlignRapport_tblCsv_mouseAdapter extends MouseAdapter {
		private FrmSammenlignRapport adaptee;
		FrmSammenlignRapport_tblCsv_mouseAdapter(FrmSammenlignRapport adaptee) {
			this.adaptee = adaptee;
		}
		public void mouseClicked(MouseEvent e) {
			adaptee.tblCsv_mouseClicked(e);
		}
	}
	public void tblCsv_mouseClicked(MouseEvent e) {
		visDetaljCsv();
	}
	/**
	 * Reads "tabell" and "id" from the data model's current row and passes true, whereas the
	 * hyperlink path passes false.
	 */
	private void visDetaljCsv() {
		try {
			GenDataModelListener dm = tblCsv.getDataModel();
			String dmName = dm.getValueString("tabell", false);
			String oid = dm.getValueString("id", false);
			VoFunk.aktiverObjekt(dmName, oid, true);
		} 
		catch (GenException ex) {
			error("Vis detaljer", ex);
		}
	}	
}
