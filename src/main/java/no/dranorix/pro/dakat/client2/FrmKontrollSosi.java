/*
 * Collects SOSI files and an optional list of numeric type ids, then builds an import
 * specification string from the chosen options and runs a check job. The job runs either directly
 * through the local object manager or by uploading the files with a FileOperation to a new server
 * folder. When the remote job ends, fileOperationDone acts on the report mode: it may download and
 * open per-file report SOSI files, open the report URL in a browser, or return a second
 * FileOperation that downloads the report to the chosen CSV file. Finishing that download launches
 * the file. startKontroll sets serverSubfolder, sosiRapportUrl and rapporterISosifil, and the
 * callbacks read them.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.common.IGenObjectManager;
import no.dranorix.omr.common.IGenObjectManager2;
import no.dranorix.omr.common.StringFunc;
import no.dranorix.omr.common.SystemFunc;
import no.dranorix.omr.proxy.GenServerProxy;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.GenWin;
import no.dranorix.omr.util.FileFunc;
import no.dranorix.omr.util.FileOperation;
import no.dranorix.omr.util.FileOperationFeedback;
import no.dranorix.omr.util.HttpFunc;
import no.dranorix.omr.util.IFileOperationListener;
import no.dranorix.pro.dakat.common.DakatGlobals;

/**
 * Dialog for kontroll av SOSI-filer.
 */
public class FrmKontrollSosi extends GenWin implements IFileOperationListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Stays false until initUi returns. The radio-button ChangeListeners check it, so calling
	 * setSelected(true) in the constructor does not run their handlers.
	 */
	private boolean initOk = false;
    private JTabbedPane tp = null;
    private JButton btnStartKontroll;
    private JButton btnLukk;
    private JPanel p1 = null;
    private JPanel panel1Center = null;
    private JPanel panel1North = null;
    private JPanel panel1South = null;
    private JPanel panel1West = null;
    private JPanel panel1East = null;
    private JPanel p2 = null;
    private JPanel panel2North = null;
    private JPanel panel2Center = null;
    private JPanel panel2South = null;
    private JPanel panel2West = null;
    private JPanel panel2East = null;
    private JPanel panelRapportType = null;
    private JPanel panelUtvalg = null;
    private JList filliste;
    private DefaultListModel fillisteModell;
    private JTextField tfRapportFil = new JTextField();
    private JButton btnNullstill;
    /**
     * Start folder for the file choosers. It is taken from the parent of the first added SOSI file
     * or of the report file, and falls back to Globals.getLocalPath() when null.
     */
    private File lastUsedFilePath = null;
    /**
     * Set only in the remote branch of startKontroll, as home URL + serverSubfolder + "/" + the
     * standard report name; fileOperationDone opens or downloads it.
     */
    private String sosiRapportUrl = null;
    private JPopupMenu popupMenu;
    private JMenuItem popupMenuItem1;
    private JTextPane textPane2;
    private JPopupMenu popTest;
    private JButton btnVelgRapportfil;
    private JRadioButton rbObjektliste;
    private JRadioButton rbDatakatalog;
    private JRadioButton rbRapportStandard;
    private JRadioButton rbRapportISosifil;
	/**
	 * Records the report mode when the job starts, so fileOperationDone follows that mode rather
	 * than the radio button's later state.
	 */
	private boolean rapporterISosifil = false;
	/**
	 * Relative folder "import/sosi/<timestamp>" used by the upload, the per-file report URLs and
	 * the report download.
	 */
	private String serverSubfolder;
	private JPanel panelInnstillinger;
	private JCheckBox cbxTestBetingetEgType = new JCheckBox();

	/**
	 * Konstruktør.
	 */
	public FrmKontrollSosi() {
		setResizable(false);
		setLocation(0, -24);
		insertRowIfEmptyDw = false;
		insertRowIfEmptyDw = false;
		insertRowIfEmptyDw = false;
		insertRowIfEmptyDw = false;
		insertRowIfEmptyDw = false;
		insertRowIfEmptyDw = false;
		insertRowIfEmptyDw = false;
		
		this.setTitle("Kontroll av SOSI-filer");
		// Null layout: every top-level component below is placed by absolute setBounds, so
		// resizing from 520x660 means moving them by hand.
		getContentPane().setLayout(null);
		setSize(new Dimension(520, 660));
		setPreferredSize(new Dimension(520, 660));
		tp = new JTabbedPane();
		tp.setBounds(23, 28, 475, 320);
		getContentPane().add(tp);
		tp.setTabPlacement(JTabbedPane.TOP);
		
		// SOSI-filer for kontroll-fane:

		p1 = new JPanel();
		p1.setBorder(null);
		p1.setLayout(new BorderLayout(0, 0));
		tp.addTab("SOSI-filer for kontroll", null, p1, null);
		
		panel1Center = new JPanel();
		p1.add(panel1Center, BorderLayout.CENTER);
		panel1Center.setLayout(new BorderLayout(0, 0));
		
		JScrollPane scrollPane1 = new JScrollPane();
		panel1Center.add(scrollPane1);
		
		fillisteModell = new DefaultListModel();
		filliste = new JList( fillisteModell );
		filliste.setFont(new Font("Tahoma", Font.PLAIN, 12));
		scrollPane1.setViewportView(filliste);
		
		panel1North = new JPanel();
		panel1North.setPreferredSize(new Dimension(30, 30));
		p1.add(panel1North, BorderLayout.NORTH);
		panel1North.setLayout(null);
		
		JButton btnVelgFiler = new JButton("Leggtil filer...");
		btnVelgFiler.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				velgFiler();
			}
		});
		btnVelgFiler.setBounds(10, 5, 130, 23);
		panel1North.add(btnVelgFiler);
		
		btnNullstill = new JButton("Nullstill liste");
		btnNullstill.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Null tells oppdaterFilliste to clear the list instead of adding files.
				oppdaterFilliste( null );
			}
		});
		btnNullstill.setBounds(259, 5, 130, 23);
		panel1North.add(btnNullstill);
		
		panel1South = new JPanel();
		p1.add(panel1South, BorderLayout.SOUTH);
		panel1South.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		
		panel1West = new JPanel();
		p1.add(panel1West, BorderLayout.WEST);
		
		panel1East = new JPanel();
		p1.add(panel1East, BorderLayout.EAST);
		tp.setEnabledAt(0, true);
		
		// Ønskede typer-fane:
		
		p2 = new JPanel();
		tp.addTab("Ønskede vegobjekttype forekomster", null, p2, null);
		p2.setLayout(new BorderLayout(0, 0));
		
		panel2North = new JPanel();
		panel2North.setPreferredSize(new Dimension(30, 30));
		p2.add(panel2North, BorderLayout.NORTH);
		panel2North.setLayout(null);
		
		JButton btnVelgTypeliste = new JButton("Les typer fra fil...");
		// This button has no listener, so types can only be pasted or typed into the text pane.
		btnVelgTypeliste.setEnabled(false);
		btnVelgTypeliste.setBounds(10, 5, 130, 23);
		panel2North.add(btnVelgTypeliste);
		
		JButton btnPaste = new JButton("Lim inn typer fra utklippstavle");
		btnPaste.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				limInnTypeListe();
			}
		});
		btnPaste.setBounds(149, 5, 193, 23);
		panel2North.add(btnPaste);
		
		JButton btnNullstillTyper = new JButton("Nullstill liste");
		btnNullstillTyper.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				nullstillTypeListe();
			}
		});
		btnNullstillTyper.setBounds(352, 5, 89, 23);
		panel2North.add(btnNullstillTyper);
		
		panel2Center = new JPanel();
		panel2Center.setLayout(new BorderLayout(0, 0));
		p2.add(panel2Center, BorderLayout.CENTER);
		
		JScrollPane scrollPane2 = new JScrollPane();
		panel2Center.add( scrollPane2 );
		
		popupMenu = new JPopupMenu();
		
		popupMenuItem1 = new JMenuItem();
		popupMenuItem1.setText("Lim inn typeliste");
		popupMenuItem1.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
			}
			// The paste runs on mousePressed of the menu item, not through an ActionListener.
			public void mousePressed(MouseEvent e) {
				limInnTypeListe();
			}
		});
		popupMenu.add(popupMenuItem1);
		
		textPane2 = new JTextPane();
		scrollPane2.setViewportView(textPane2);
		textPane2.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
			}
			public void mousePressed(MouseEvent e) {
				// Any button other than button 1 opens the paste menu, and only when the clipboard
				// yields non-null text.
				if ( e.getButton() > 1 ) {
					try {
						String s = SystemFunc.getClipboardContents();
						if ( s!=null ) {
							popupMenu.show( e.getComponent(), e.getX(), e.getY() );
						}
					}
					catch (GenException ex) {
						GenUiManager.get().dialogError( "Feil i lesing av utklippstavle", ex.getMessage() );
					}
				}
			}
		});
		textPane2.setFont(new Font("Tahoma", Font.PLAIN, 12));
		// Every document event runs textPane2_changed, which keeps the report-file controls in
		// step with whether the type list is empty.
		class MyDocListener implements DocumentListener {
			public void changedUpdate(DocumentEvent e) { FrmKontrollSosi.this.textPane2_changed( false, true, false ); }
			public void insertUpdate(DocumentEvent e) { FrmKontrollSosi.this.textPane2_changed( true, false, false ); }
			public void removeUpdate(DocumentEvent e) { FrmKontrollSosi.this.textPane2_changed( false, false, true ); }
		}
		textPane2.getDocument().addDocumentListener(new MyDocListener());

		panel2South = new JPanel();
		p2.add(panel2South, BorderLayout.SOUTH);

		panel2West = new JPanel();
		p2.add(panel2West, BorderLayout.WEST);

		panel2East = new JPanel();
		p2.add(panel2East, BorderLayout.EAST);
		
		btnLukk = new JButton("Lukk");
		btnLukk.setBounds(319, 584, 101, 31);
		getContentPane().add(btnLukk);
		
		btnStartKontroll = new JButton("Start kontroll");
		btnStartKontroll.setBounds(103, 584, 101, 31);
		getContentPane().add(btnStartKontroll);
		
		panelRapportType = new JPanel();
		panelRapportType.setBounds(23, 359, 475, 85);
		getContentPane().add(panelRapportType);
		panelRapportType.setName("");
		panelRapportType.setBorder(new TitledBorder(null, "Rapporttype", TitledBorder.LEADING, TitledBorder.TOP, null, null));

		rbRapportStandard = new JRadioButton("Rapport i regneark");
		rbRapportStandard.setBounds(60, 21, 127, 23);
		rbRapportStandard.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Skipped before initUi; the setSelected(true) below would otherwise run the
				// handler during construction.
				if ( initOk ) {
					rbRapportStandard_changed();
				}
			}
		});
		panelRapportType.setLayout(null);
		rbRapportStandard.setSelected(true);
		panelRapportType.add(rbRapportStandard);
		
		rbRapportISosifil = new JRadioButton("Rapport i SOSI-filer");
		rbRapportISosifil.setBounds(200, 21, 135, 23);
		rbRapportISosifil.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if ( initOk ) {
					rbRapportISosifil_changed();
				}
			}
		});
		panelRapportType.add(rbRapportISosifil);
				
		btnVelgRapportfil = new JButton("Fil...");
		btnVelgRapportfil.setMargin(new Insets(2,2,2,2));
		btnVelgRapportfil.setBounds(60, 51, 51, 23);
		panelRapportType.add(btnVelgRapportfil);
		// Fires when Enter is pressed in the field. It appends .csv if missing and updates
		// lastUsedFilePath.
		tfRapportFil.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tfRapportFil_Changed();
			}
		});
		tfRapportFil.setBounds(130, 52, 335, 20);
		tfRapportFil.setColumns(10);
		panelRapportType.add(tfRapportFil);
		btnVelgRapportfil.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				velgRapportFil();
			}
		});
		
		panelUtvalg = new JPanel();
		panelUtvalg.setBounds(23, 455, 475, 56);
		getContentPane().add(panelUtvalg);
		panelUtvalg.setBorder(new TitledBorder(null, "Utvalg", TitledBorder.LEADING, TitledBorder.TOP, null, null));

		rbObjektliste = new JRadioButton("Objektlista");
		rbObjektliste.setActionCommand("Objektlista");
		rbObjektliste.setBounds(60, 21, 77, 23);
		rbObjektliste.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent event) {
				if ( initOk ) {
					rbObjektlisteChanged();
				}
			}
		});
		panelUtvalg.setLayout(null);
		rbObjektliste.setSelected(true);
		panelUtvalg.add( rbObjektliste );
		
		rbDatakatalog = new JRadioButton("Hele Datakatalogen");
		rbDatakatalog.setBounds(200, 21, 119, 23);
		rbDatakatalog.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if ( initOk ) {
					rbDatakatalogChanged();
				}
			}
		});
		panelUtvalg.add(rbDatakatalog);
		
		JButton btnTest = new JButton("Test");
		// Kept hidden; when shown it runs startTest.
		btnTest.setVisible(false);
		btnTest.setMargin(new Insets(2,2,2,2));
		btnTest.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				startTest();
			}
		});
		btnTest.setBounds(242, 588, 67, 23);
		getContentPane().add(btnTest);

		popTest = new JPopupMenu();
		popTest.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
			}
		});
		popTest.setBounds(0, 0, 200, 50);
		getContentPane().add(popTest);
		
		panelInnstillinger = new JPanel();
		panelInnstillinger.setBorder(new TitledBorder(null, "Innstillinger", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panelInnstillinger.setBounds(23, 523, 475, 50);
		getContentPane().add(panelInnstillinger);
		panelInnstillinger.setLayout(null);
		
		cbxTestBetingetEgType.setText("Gi advarsel ved manglende verdi på betinga egenskapstyper");
		cbxTestBetingetEgType.setBounds(59, 20, 355, 23);
		panelInnstillinger.add(cbxTestBetingetEgType);
		btnStartKontroll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				startKontroll();
			}
		});
		btnLukk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				closeWindow();
			}
		});
	} // END konstruktor
	
	
	/**
	 * Initiere brukergrensesnittet og tilleggstjenester.
	 * <p>Overstyrer metoden i superklassen.
	 */
	public void initUi( String mode ) throws GenException {		
		super.initUi( mode );
		// Only from here do radio changes reach the deselect handlers, so the defaults chosen in
		// the constructor need no handling.
		initOk = true;
	}


	/**
	 * Oppdaterer filliste.
	 */
	private void oppdaterFilliste( File[] files ) {
		// Null clears the model. A non-null array is appended, so repeated picks build up the list
		// and duplicates stay. An empty array adds nothing and keeps lastUsedFilePath.
		if ( files == null ) {
			fillisteModell.clear();
		}
		else if ( files!=null ) {
			if ( files.length>0 ) {
				// Only the first file's folder is remembered: picking C:/a/x.sos and C:/a/y.sos
				// sets it to C:/a.
				lastUsedFilePath = files[0].getParentFile();				
			}
			for (int i=0; i<files.length; i++) {
				fillisteModell.addElement( files[i] );
			}
		}
	} // oppdaterFilliste
	

	private void velgFiler() {
		if ( lastUsedFilePath==null ) {
			lastUsedFilePath = Globals.getLocalPath();
		}
		// Multi-select chooser limited to .sos files, opened in lastUsedFilePath.
		File[] files = FileFunc.selectFileList( "Velg SOSI-filer for kontroll", "sos", "SOSI-fil", lastUsedFilePath, this );
		oppdaterFilliste( files );
		int length = files.length;
	} // velgFiler


	private void velgRapportFil() {
		if ( lastUsedFilePath==null ) {
			lastUsedFilePath = Globals.getLocalPath();
		}
		// A chosen file's absolute path is written to the field and passed through
		// tfRapportFil_Changed. Cancelling returns null and leaves the field as it was.
		File f = FileFunc.selectFile( "Velg rapportfil", "csv", "Rapportfil", lastUsedFilePath, this );
		if ( f!=null ) {
			tfRapportFil.setText( f.getAbsolutePath() );
			tfRapportFil_Changed();
		}
	} // velgRapportFil
	
	
	/**
	 * The radio buttons are not in a ButtonGroup. This handler clears the other button when this
	 * one becomes selected; a deselection alone changes nothing.
	 */
	private void rbObjektlisteChanged() {
		if ( rbObjektliste.isSelected() ) {
			rbDatakatalog.setSelected( false );
		}
	}
	
	
	private void rbDatakatalogChanged() {
		if ( rbDatakatalog.isSelected() ) {
			rbObjektliste.setSelected( false );
		}
	}
	

	/**
	 * Hides the file button and field only when reports go into the SOSI files and the type list
	 * is empty; every other case shows both. This matches visRapportfil in fileOperationDone,
	 * which is false only in that same case.
	 */
	private void oppdaterRapportFilValg() {
		if ( rbRapportISosifil.isSelected() && textPane2.getText().length()==0 ) {
			btnVelgRapportfil.setVisible( false );
			tfRapportFil.setVisible( false );
		}
		else {
			btnVelgRapportfil.setVisible( true );
			tfRapportFil.setVisible( true );
		}
	}


	/**
	 * Same exclusion as the Utvalg buttons, followed by a refresh of the report-file controls.
	 */
	private void rbRapportStandard_changed() {
		if ( rbRapportStandard.isSelected() ) {
			rbRapportISosifil.setSelected( false );
			oppdaterRapportFilValg();
		}
	}

	
	private void rbRapportISosifil_changed() {
		if ( rbRapportISosifil.isSelected() ) {
			rbRapportStandard.setSelected( false );
			oppdaterRapportFilValg();
		}
	}
	
	
	private void tfRapportFil_Changed() {
		// The suffix check ignores case: "Rapport.CSV" is kept, while "rapport" becomes
		// "rapport.csv".
		String s = tfRapportFil.getText().toLowerCase();
		if ( !s.endsWith( ".csv" ) ) {
			tfRapportFil.setText( tfRapportFil.getText() + ".csv" );
		}
		// getParentFile() is null for a bare file name, so the next chooser then falls back to
		// Globals.getLocalPath().
		lastUsedFilePath = new File( tfRapportFil.getText() ).getParentFile();
	}


	private void textPane2_changed( boolean insert, boolean change, boolean remove ) {
		// Every kind of edit just refreshes the visibility of the report-file controls.
		oppdaterRapportFilValg();
	}
	
	
	/**
	 * Nullstill tekstboks for typeliste.
	 */
	private void nullstillTypeListe() {
		// Clearing fires removeUpdate, which refreshes the report-file controls.
		textPane2.setText( null );
	}
	
	
	/**
	 * Lim inn typeliste fra utklippsstavla.
	 */
	private void limInnTypeListe() {
		try {
			String s = SystemFunc.getClipboardContents();
			if ( s!=null ) {
				String orig = textPane2.getText();
				// An empty pane gets the clipboard text as its whole content.
				if ( orig.length()==0 ) {
					textPane2.setText( s );
				}
				else {
					int pos = textPane2.getCaretPosition();
					if ( pos<0 ) {
						textPane2.setText( s + "\n" + orig );
					}
					else {
						// Inserts at the caret: with text "ab", caret at 1 and clipboard "X", the
						// result is "aXb". setText replaces the whole document and fires its
						// events.
						textPane2.setText( orig.substring( 0, pos ) + s  + orig.substring( pos ) );
					}
				}
			}
		}
		catch (GenException e) {
			error( "Lim inn fra utklipptavle", e.getMessage() );
		}
	}


	/**
	 * Iverksett kjøring.
	 */
	public void startKontroll() {
		FileOperation oper = null;
		this.requestFocus();
		// An empty file list stops the run with a dialog before any parsing or server call.
		if ( fillisteModell.getSize()==0 ) {
			GenUiManager.get().dialogError( "Feil bruk", "Ingen SOSI-filer er valgt" );
			return;
		}
		try {
			// Sjekk vegobjekttype-liste:
			Vector<String> sTypeListe1 = StringFunc.getStringVectorFromString( textPane2.getText() );
			String typeIdSpes = "";
			String errVal = "";
			// Blank entries are skipped. Entries that stringToInt cannot read as a non-negative
			// integer (it returns -1) go into errVal; the rest are joined, each with a leading
			// comma.
			for (int i=0; i<sTypeListe1.size(); i++) {
				String s = sTypeListe1.get(i).trim();
				if ( s.length()>0 ) {
					int voTypeId = StringFunc.stringToInt( s, -1 );
					if ( voTypeId<0 ) {
						errVal += "\n" + s;
					}
					else {
						typeIdSpes += "," + s;
					}
				}
			}
			// One unreadable entry cancels the whole run, and the dialog lists every bad entry,
			// one per line.
			if ( errVal.length()>0 ) {
				errVal = "Kan ikke tolke tekst som vegobjekttype(r):" + errVal;
				GenUiManager.get().dialogError( "Feil i vegobjekttype-liste", errVal );
				return;
			}
			if ( typeIdSpes.length()>0 ) {
				// substring(1) drops the first comma, so entries 15 and 95 give
				// ";vegobjekttyper=15,95".
				typeIdSpes = ";vegobjekttyper=" + typeIdSpes.substring(1);
			}
			
			String objektlisteSpes = "";
			if ( rbObjektliste.isSelected() ) {
				objektlisteSpes = "objektliste;";
			}
			String rapportTypeSpes = ""; 
			// rapporterISosifil records the chosen mode for fileOperationDone. If neither button
			// is selected, rapportTypeSpes stays empty.
			if ( rbRapportStandard.isSelected() ) {
				rapportTypeSpes = "rapporttype=" + DakatGlobals.sosiRapport_TypeStandard;
				rapporterISosifil = false; 
			}
			else if ( rbRapportISosifil.isSelected() ) {
				rapportTypeSpes = "rapporttype=" + DakatGlobals.sosiRapport_TypeISosiFil;
				rapporterISosifil = true; 
			}
			
			String testBetingetEgTypeSpes = "";
			if ( this.cbxTestBetingetEgType.isSelected() ) {
				testBetingetEgTypeSpes = ";TestBetingetEgType=TRUE";
			}
			
			/*
			 * Bygg importSpesifikasjonen
			 */
			String importSpes = objektlisteSpes + rapportTypeSpes + typeIdSpes + testBetingetEgTypeSpes;
			GenServerProxy server = GenUiManager.get().getServerProxy();
			
			if ( server.localMode() ) {
				// Server ligger lokalt:
				IGenObjectManager  dmf  = server.getCurrentObjectManager();
				IGenObjectManager2 dmf2 = (IGenObjectManager2) dmf;
				
				// Forbered jobben:
				File f = (File) fillisteModell.getElementAt(0);
				// The job name ties the calls together. Prepare runs once with the first file,
				// then importFromFile runs once per file. A last importFromFile with a null path
				// starts the check, and cleanup ends the job. This branch creates no
				// FileOperation, so no callback follows.
				dmf2.importFromFile_Prepare( f.getAbsolutePath(), importSpes, DakatGlobals.jobbNavn_KontrollerSosiFil );
				
				// Kontroller filene:
				for (int i=0; i<fillisteModell.getSize(); i++) {
					f = (File) fillisteModell.getElementAt(i);
					dmf.importFromFile( f.getAbsolutePath(), importSpes, DakatGlobals.jobbNavn_KontrollerSosiFil );
				}
				// Start kontrollen:
				dmf.importFromFile( null, importSpes, DakatGlobals.jobbNavn_KontrollerSosiFil );
				dmf2.importFromFile_Cleanup( DakatGlobals.jobbNavn_KontrollerSosiFil );

			}
			else {
				// Server ligger på web eller lan:
				
				// Last opp filene:
				Object[] objekter = fillisteModell.toArray();
				File[] filer = new File[objekter.length];
				for (int i=0; i<objekter.length; i++) {
					filer[i] = (File) objekter[i];
				}
				
				// Opprett en undermappe for filene:
				String timestamp = StringFunc.dateToString( null, "yyyy-MMdd-HHmm-ssSSS" );
				this.serverSubfolder = "import/sosi/" + timestamp;
				
				// Angi URL til rapportfilen som lastes ned i etterkant:
				sosiRapportUrl =  Globals.getHomeUrl().toString() + serverSubfolder + "/" + DakatGlobals.sosiRapport_StdFilnavn;

				oper = new FileOperation( this, GenUiManager.get().getServerProxy() );
				// Uploads every file to the run folder, replacing existing ones, then processes
				// them with importSpes under jobbNavn_KontrollerSosiFil, the name
				// fileOperationDone checks.
				oper.setUploadAndProcessingOperation( filer, "home.dir/" + serverSubfolder, FileOperation.OVERWRITE_ALWAYS, importSpes, DakatGlobals.jobbNavn_KontrollerSosiFil );
				oper.setFeedback( this, "Kontrollerer SOSI-fil", 700, true );
				oper.start();
			}
		} // END try
		catch (Exception ex) {
			// oper is non-null only once the remote branch has created it; a failure before that
			// only shows the error.
			if ( oper!=null ) oper.close();
			error( "Feil i kontroll av SOSI-fil", ex.getMessage() );
		}
	} // END startKontroll


	//Callback fra FileOperation.
	public int fileOperationDialog(String message, String jobName, int messageNr) throws GenException {
		// Answers 1 to every dialog request from FileOperation and shows nothing.
		return 1;
	}
	

	// Definerer nedlasting av rapportfilen til lokal fil.
	private FileOperation definerNedlasting(String rapportUrl, String lokalt_filnavn) throws GenException {
		// Returns the operation without starting it, for fileOperationDone to hand back as the
		// follow-up.
		if ( rapportUrl==null ) throw new GenException( "rapportUrl=NULL" );
		
		File localFile = new File( lokalt_filnavn );

		FileOperation fo = new FileOperation( this, GenUiManager.get().getServerProxy() );
		// Downloads the standard report from serverSubfolder to the local file under
		// jobbNavn_LastNedRapport; fileOperationDone launches the file when that job ends.
		fo.setExportAndDownloadOperation( DakatGlobals.sosiRapport_StdFilnavn, serverSubfolder, null, rapportUrl, localFile, DakatGlobals.jobbNavn_LastNedRapport );
		fo.setFeedback( this, "Laster ned rapport", 800, true );
		return fo;
	} // END definerNedlasting
	
	
	/**
	 * Start test for kommandoen test
	 */
	private void startTest() {
		try {		
			// Runs only a feedback window, with no upload or processing.
			FileOperationFeedback fof = new FileOperationFeedback( GenUiManager.get().getServerProxy() );
			fof.setFeedback( this, "Test", 800, true );
			fof.start();
		}
		catch (GenException e) {
			GenUiManager.get().dialogError( "Test", e.getMessage() );
		}
	}

	
	/**
	 * Callback for 'Start FileOperation'.
	 */
	public FileOperation fileOperationDone( File[] files, String jobName, String fileUrl ) throws GenException {
		// Handles two jobs: the check job started in startKontroll and the report download set up
		// by definerNedlasting.
		if ( jobName.equals( DakatGlobals.jobbNavn_KontrollerSosiFil ) ) {
			if ( files.length>0 ) {
				// Reads the current UI: true in spreadsheet mode, or in SOSI-file mode when the
				// type list has text.
				boolean visRapportfil = rbRapportStandard.isSelected() || textPane2.getText().length()>0;
				
				if ( rapporterISosifil ) {
					// Last ned SOSI-filene med rapport og vis resultatet:
					this.setWaitCursor();
					try {
						for (int i=0; i<files.length; i++) {
							String path = files[i].getParent();
							String filnavn = files[i].getName();
							// For x.sos the server file is x-rapport.sos, after illegal-character
							// replacement. It is saved beside the original as _x-rapport.sos and
							// then opened.
							String filnavn2 = FileFunc.getFilenameNoExt( filnavn ) + "-rapport.sos";
							filnavn2 = StringFunc.replaceIllegalFilenameCharacters( filnavn2 );
							String filnavn2Url =  Globals.getHomeUrl().toString() + serverSubfolder + "/" + filnavn2;
							File fil2 = new File( path, "_" + filnavn2 );
							HttpFunc.downloadBinaryFile( filnavn2Url , fil2, null );
							SystemFunc.launchFile( fil2.getPath() );
						}
					}
					finally {
						this.setDefaultCursor();
					}
					if ( visRapportfil ) {
						// With an empty report field, the report opens in the browser and no
						// download follows.
						if ( tfRapportFil.getText().length()==0 ) {
							// Last rapport fra URL til webleser:
							SystemFunc.startBrowser( sosiRapportUrl );
							return null;
						}
						// The returned operation downloads the CSV report after the SOSI reports
						// have been handled.
						return definerNedlasting( sosiRapportUrl, tfRapportFil.getText() );
					}
					else {
						return null;
					}
				}
					
				else if ( visRapportfil ) {
					// Last ned + start fil:
					if ( tfRapportFil.getText().length()!=0 ) {
						// Last ned til fil:
						return definerNedlasting( sosiRapportUrl, tfRapportFil.getText() );
					}
					else {
						// Last rapport fra URL til webleser:
						SystemFunc.startBrowser( sosiRapportUrl );
					}
				}
			}
		}
		else if ( jobName.equalsIgnoreCase( DakatGlobals.jobbNavn_LastNedRapport ) ) {
			// Nedlastingen er ferdig.
			// Start rapportfilen:
			if ( files.length>0 ) {
				// Only the first downloaded file is launched.
				SystemFunc.launchFile( files[0].getPath() );
			}
		}
		// Null means no follow-up operation, including for unknown job names.
		return null;
	}


	//Callback fra FileOperation.
	public void fileOperationError( String fileName, String jobName, Exception e, boolean showError ) {
		// Every error appears as a dialog titled with the job name, whatever showError is.
		error( jobName, e.getMessage() );
	}
	

	public void doCloseWindow() {
		// Adds nothing to the close handling of GenWin.
		super.doCloseWindow();
	}
	
}
