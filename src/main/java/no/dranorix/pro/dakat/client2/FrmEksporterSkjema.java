/*
 * Lets the user pick vegobjekttyper from a category list and a type list into a selection table,
 * then write that selection to a file as SQL table definitions, Java classes, a plain-text
 * dictionary (skrivArcGis) or XMI. btnEksport_actionPerformed records the overview lists' current
 * rows and picks a writer from the format radio buttons. Each writer switches dmlTypekat to the
 * 'ALLE' category and rereads dmlType so every type id can be found, then walks the selection. The
 * recursive builders share the cursors of dmlType, dmlDetalj and the property and allowed-value
 * lists, collecting one VoTabellDef per type id plus a Vector giving write order. prepareExport
 * mutes list notification before the work and exportDone restores it and the earlier rows
 * afterwards.
 */
package no.dranorix.pro.dakat.client2;

import com.borland.jbcl.layout.PaneConstraints;
import com.borland.jbcl.layout.PaneLayout;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.common.IProcessDialog;
import no.dranorix.omr.common.SqlSyntax;
import no.dranorix.omr.common.StringFunc;
import no.dranorix.omr.common.SystemFunc;
import no.dranorix.omr.ui.DoubleClickedEvent;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenDialogProcess;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.GenWin;
import no.dranorix.omr.util.FileFunc;
import no.dranorix.omr.util.SqlSyntaxMsAccess;
import no.dranorix.omr.util.SqlSyntaxOracle;
import no.dranorix.omr.util.UmlSyntax;
import no.dranorix.omr.util.UmlSyntaxVisio;
import no.dranorix.pro.dakat.client.VoList;
import no.dranorix.pro.dakat.client.VoListCellRenderer;
import no.dranorix.pro.dakat.client.VoTable;
import no.dranorix.pro.dakat.client.VoTableCellRenderer;
import no.dranorix.pro.dakat.common.DakatGlobals;

/**
 * Eksport av vegobjekttyper som skjema (SQL, Java-klasser, ArcGis tekstfil eller UML).
 */
public class FrmEksporterSkjema extends GenWin {
  /**
   * The five BorderLayout regions of the content pane; jPanelNorth holds the three option columns
   * (jPanel1, jPanel2, jPanel3), jPanelCenter the lists and the add/remove buttons, jPanelSouth
   * the export and close buttons.
   */
  JPanel jPanelNorth = new JPanel();
  JPanel jPanelSouth = new JPanel();
  JPanel jPanelEast = new JPanel();
  JPanel jPanelWest = new JPanel();
  JPanel jPanelCenter = new JPanel();
  JScrollPane sp1 = new JScrollPane();
  JScrollPane sp4 = new JScrollPane();
  JPanel sp3 = new JPanel();
  JScrollPane spType = new JScrollPane();
  JButton btnAdd = new JButton();
  JButton btnRemove = new JButton();
  JButton btnLukk = new JButton();
  /**
   * Category list bound to dmlTypekat in initUi; picking a category changes which rows dmlType
   * shows in tblType.
   */
  VoList lstTypeKat = new VoList();
  /**
   * Selection table bound to dmlValg, with the type name in column 0 and the INKL_DETALJER flag in
   * column 1; its rows are the input for every export.
   */
  VoTable tblValg = new VoTable();
  /**
   * Type list bound to dmlType; the selection mode set in jbInit allows several rows, which
   * btnAdd_actionPerformed adds in one go.
   */
  VoList tblType = new VoList();
  /**
   * Read-only table bound to dmlDetalj, showing the related types of the current dmlType row.
   */
  VoTable tblDetalj  = new VoTable();
  
  PaneLayout paneLayout1 = new PaneLayout();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  /**
   * Data model listeners fetched from the server proxy by name in initUi; they stay null until
   * initUi has run, so every handler that touches them depends on initUi having been called first.
   */
  GenDataModelListener dmlTypekat = null;
  GenDataModelListener dmlType = null;
  GenDataModelListener dmlValg = null;
  GenDataModelListener dmlDetalj = null;
  GenDataModelListener dmlDelAvSammenheng = null;
  GenDataModelListener dmlHarSammenhengMed = null;
  GenDataModelListener dmlEgenskapstype = null;
  GenDataModelListener dmlTillattVerdi = null;
  /** The keys of the overview's current rows when Eksport was pressed; exportDone goes back to them. */
  private String[] radFoerEksport = {};
  /**
   * Key column for each of the first four lists in oversiktLister, in the same order: category,
   * type, property type, allowed value. btnEksport_actionPerformed reads these columns and
   * exportDone looks the rows up again by them.
   */
  private static final String[] noekler = { "id_vobj_typ_kat", "id_vobj_type", "id_egenskapstype", "id_tillatt_verdi" };
  /** The overview's lists that an export moves; the first ones are those keyed in noekler. */
  private GenDataModelListener[] oversiktLister = {};
  
  JButton btnEksport = new JButton();
  JPanel jPanel1 = new JPanel();
  VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
  /**
   * The format radio buttons are not in a ButtonGroup; clearOtherRadioButtons deselects the others
   * by hand, and the export dispatch checks rbJava, rbUml and rbArcGisTxt before falling back to
   * the SQL writer.
   */
  JRadioButton rbSql = new JRadioButton();
  JRadioButton rbUml = new JRadioButton();
  JCheckBox cbTillattVerdiListe = new JCheckBox();
  JPanel jPanelType = new JPanel();
  JScrollPane spDetalj = new JScrollPane();
  VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
  CheckboxGroup checkboxGroup1 = new CheckboxGroup();
  JRadioButton rbSqlOracle = new JRadioButton();
  JRadioButton rbSqlAccess = new JRadioButton();
  JPanel jPanel2 = new JPanel();
  VerticalFlowLayout verticalFlowLayout4 = new VerticalFlowLayout();
  JRadioButton rbIdAppend = new JRadioButton();
  JRadioButton rbIdPrefiks = new JRadioButton();
  JRadioButton rbIdIngen = new JRadioButton();
  JLabel lblDatakatalogId = new JLabel();
  JLabel jLabel3 = new JLabel();

  JPanel jPanel3 = new JPanel();
  VerticalFlowLayout verticalFlowLayout5 = new VerticalFlowLayout();
  JLabel lblUtfoerelse = new JLabel();
  JCheckBox cbLagDb = new JCheckBox();
  JRadioButton rbJava = new JRadioButton();
  JCheckBox cbVisUml = new JCheckBox();
  /**
   * Line separator for the generated SQL, Java and XMI text; several methods declare a local lf
   * with the same value.
   */
  private String lf = "\r\n";
  /**
   * Optional text put in front of every generated SQL table name, including the two info tables;
   * rbIdPrefiks clears and disables it.
   */
  JTextField tfTabellnavnPrefix = new JTextField();
  JLabel lblPrefix = new JLabel();
  JRadioButton rbArcGisTxt = new JRadioButton();
  /**
   * These two options are only shown while rbArcGisTxt is selected; rbTillatteVerdierMedId makes
   * skrivVoTypeTilArcGis put the allowed value id in front of each value name.
   */
  JRadioButton rbTillatteVerdierMedId = new JRadioButton("Tillatte verdier MED id som prefix i navn");
  JRadioButton rbTillatteVerdierUtenId = new JRadioButton("Tillatte verdier UTEN id som prefix i navn");

  /**
   * Any exception from jbInit is only printed, so construction still succeeds and leaves the
   * window with whatever components were set up before the failure.
   */
  public FrmEksporterSkjema() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds and lays out the components and wires their listeners; data models are bound later in
   * initUi, because the server lists are not yet fetched here.
   */
  private void jbInit() throws Exception {
    setTitle("Eksporter vegobjekttyper som skjema");
    setMenuClassname("no.dranorix.pro.dakat.client.MnuVo");
    // The window adapter calls this_windowActivated, which refreshes the enabled state of the add,
    // remove and export buttons.
    addWindowListener(new FrmEksporterSkjema_this_windowAdapter(this));
    
    jPanelCenter.setLayout(paneLayout1);

    sp3.setOpaque(true);
    sp3.setPreferredSize(new Dimension(30, 400));
    sp3.setRequestFocusEnabled(true);
    sp3.setLayout(verticalFlowLayout1);
    jPanelNorth.setMinimumSize(new Dimension(323, 250));
    jPanelNorth.setPreferredSize(new Dimension(800, 230));
    jPanelSouth.setMaximumSize(new Dimension(32767, 32767));
    jPanelSouth.setPreferredSize(new Dimension(800, 80));
    btnAdd.setDebugGraphicsOptions(0);
    btnAdd.setActionCommand("");
    btnAdd.setHorizontalTextPosition(SwingConstants.TRAILING);
    btnAdd.setText("Leggtil >>>");
    // Each listener is a small adapter class that forwards the event to the matching handler
    // method of this window.
    btnAdd.addActionListener(new FrmEksporterSkjema_btnAdd_actionAdapter(this));
    btnRemove.setActionCommand("btnRemove");
    btnRemove.setHorizontalAlignment(SwingConstants.RIGHT);
    btnRemove.setText("<<<Fjern");
    btnRemove.addActionListener(new FrmEksporterSkjema_btnRemove_actionAdapter(this));
    btnLukk.setOpaque(true);
    btnLukk.setPreferredSize(new Dimension(135, 35));
    btnLukk.setActionCommand("");
    btnLukk.setText("Lukk");
    btnLukk.addActionListener(new FrmEksporterSkjema_btnLukk_actionAdapter(this));
    sp1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    sp1.setBorder(BorderFactory.createEtchedBorder());
    sp1.setMinimumSize(new Dimension(200, 200));
    sp1.setPreferredSize(new Dimension(200, 400));
    sp1.setColumnHeaderView(new JLabel("Kategorier"));
    sp4.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    sp4.setAutoscrolls(true);
    sp4.setMinimumSize(new Dimension(200, 200));
    sp4.setPreferredSize(new Dimension(500, 400));
    jPanelCenter.setMaximumSize(new Dimension(32767, 32767));
    jPanelCenter.setMinimumSize(new Dimension(700, 400));
    jPanelCenter.setPreferredSize(new Dimension(900, 400));
    // Clicks in the type list and the category list refresh the button state, since the current
    // dmlType row decides whether btnAdd is enabled.
    tblType.addMouseListener(new FrmEksporterSkjema_tblType_mouseAdapter(this));
    lstTypeKat.addMouseListener(new FrmEksporterSkjema_lstTypeKat_mouseAdapter(this));
    jPanelWest.setMaximumSize(new Dimension(32767, 32767));
    cbTillattVerdiListe.setText("Legg tillatte verdier i egne tabeller");
    cbTillattVerdiListe.setBackground(getBackground());
    cbTillattVerdiListe.setActionCommand("TillatteVerdierTabeller");
    cbTillattVerdiListe.setMargin(new Insets(2, 12, 2, 2));
    // Separate tables for allowed values is on by default; its state is passed as
    // tillattVerdiSomRef to the SQL and Java writers.
    cbTillattVerdiListe.setSelected(true);
    // A double click in the selection table toggles the INKL_DETALJER flag of the current row
    // through tblValg_doubleClicked.
    tblValg.addDoubleClickedListener(new FrmEksporterSkjema_tblValg_doubleClickedAdapter(this));
    spDetalj.setMaximumSize(new Dimension(190, 200));
    spDetalj.setMinimumSize(new Dimension(50, 50));
    spDetalj.setPreferredSize(new Dimension(190, 50));
    jPanelType.setLayout(verticalFlowLayout3);
    verticalFlowLayout3.setAlignment(0);
    verticalFlowLayout3.setHgap(5);
    verticalFlowLayout3.setVgap(5);
    verticalFlowLayout3.setVerticalFill(true);
    spType.setAlignmentX((float) 0.0);
    spType.setAlignmentY((float) 0.0);
    spType.setPreferredSize(new Dimension(190, 300));
    jPanel2.setMinimumSize(new Dimension(120, 200));
    jPanel2.setPreferredSize(new Dimension(200, 230));
    jPanel2.setLayout(verticalFlowLayout4);
    jPanel2.setBackground(getBackground());
    rbIdAppend.setText("Datakatalog id som tillegg");
    rbIdAppend.addActionListener(new FrmEksporterSkjema_rbIdAppend_actionAdapter(this));
    rbIdAppend.setBackground(getBackground());
    rbIdAppend.setActionCommand("DatakatalogIdTillegg");
    rbIdAppend.setMargin(new Insets(2, 12, 2, 2));
    rbIdPrefiks.setText("Datakatalog id som prefiks");
    rbIdPrefiks.addActionListener(new FrmEksporterSkjema_rbIdPrefiks_actionAdapter(this));
    rbIdPrefiks.setBackground(getBackground());
    rbIdPrefiks.setActionCommand("DatakatalogIdPrefiks");
    rbIdPrefiks.setMargin(new Insets(2, 12, 2, 2));
    rbIdIngen.setText("Navn uten datakatalog id");
    rbIdIngen.addActionListener(new FrmEksporterSkjema_rbIngenId_actionAdapter(this));
    rbIdIngen.setBackground(getBackground());
    rbIdIngen.setActionCommand("UtenDatakatalogId");
    rbIdIngen.setMargin(new Insets(2, 12, 2, 2));
    // Names without id are the default, so idINavn stays empty and adjustName adds no id unless
    // the user picks prefix or append.
    rbIdIngen.setSelected(true);
    lblDatakatalogId.setFont(new java.awt.Font("Dialog", 1, 13));
    lblDatakatalogId.setText("Tabeller/ klasser:");
    jPanel3.setPreferredSize(new Dimension(240, 230));
    jPanel3.setLayout(verticalFlowLayout5);
    lblUtfoerelse.setFont(new java.awt.Font("Dialog", 1, 13));
    lblUtfoerelse.setText("Utf\ufffdrelse:");
    tblDetalj.setOpaque(false);
    tfTabellnavnPrefix.setMaximumSize(new Dimension(150, 19));
    tfTabellnavnPrefix.setPreferredSize(new Dimension(150, 19));
    lblPrefix.setPreferredSize(new Dimension(50, 14));
    lblPrefix.setLabelFor(tfTabellnavnPrefix);
    lblPrefix.setText("Valgfri tabellnavn prefiks:");
    tblType.setSelectionMode(2);
    jPanelType.add(spType, null);
    jPanelType.add(spDetalj, null);
    spDetalj.setViewportView(tblDetalj);
    jPanel1.setMinimumSize(new Dimension(120, 200));
    jPanel1.setPreferredSize(new Dimension(200, 230));
    jPanel1.setLayout(verticalFlowLayout2);
    rbSql.setText("Standard SQL");
    rbSql.addActionListener(new FrmEksporterSkjema_rbSql_actionAdapter(this));
    rbSql.setBackground(getBackground());
    rbSql.setMargin(new Insets(2, 12, 2, 2));
    // Standard SQL is the default format; with no other format button selected,
    // btnEksport_actionPerformed runs the SQL writer.
    rbSql.setSelected(true);
    rbUml.setText("UML (XMI-format)");
    rbUml.addActionListener(new FrmEksporterSkjema_rbUml_actionAdapter(this));
    rbUml.setBackground(getBackground());
    rbUml.setActionCommand("Eksporter UML");
    rbUml.setMargin(new Insets(2, 12, 2, 2));
    rbSqlOracle.setText("Oracle SQL");
    rbSqlOracle.addActionListener(new FrmEksporterSkjema_rbSqlOracle_actionAdapter(this));
    rbSqlOracle.setBackground(getBackground());
    rbSqlOracle.setActionCommand("Oracle SQL");
    rbSqlOracle.setMargin(new Insets(2, 12, 2, 2));
    rbSqlAccess.setText("MS Access SQL");
    rbSqlAccess.addActionListener(new FrmEksporterSkjema_rbSqlAccess_actionAdapter(this));
    rbSqlAccess.setBackground(getBackground());
    rbSqlAccess.setMargin(new Insets(2, 12, 2, 2));
    verticalFlowLayout2.setHgap(5);
    verticalFlowLayout2.setVgap(1);
    jLabel3.setFont(new java.awt.Font("Dialog", 1, 13));
    jLabel3.setText("Type eksport:");
    cbLagDb.setText("Lag MDB-fil");
    cbLagDb.setBackground(getBackground());
    // Starts disabled and is disabled again in clearOtherRadioButtons whenever a format other than
    // rbSqlAccess is chosen.
    cbLagDb.setEnabled(false);
    cbLagDb.setAlignmentX((float) 0.5);
    cbLagDb.setActionCommand("lag database");
    cbLagDb.setMargin(new Insets(2, 42, 2, 2));
    rbJava.setText("Java-klasser");
    rbJava.addActionListener(new FrmEksporterSkjema_rbJava_actionAdapter(this));
    rbJava.setBackground(getBackground());
    rbJava.setActionCommand("Java-klasser");
    rbJava.setMargin(new Insets(2, 12, 2, 2));
    rbArcGisTxt.setText("ArcGis tekstfil");
    rbArcGisTxt.setBackground(getBackground());
    rbArcGisTxt.setMargin(new Insets(2, 12, 2, 2));
    rbArcGisTxt.addActionListener(new FrmEksporterSkjema_rbArcGisTxt_actionAdapter(this));
    // Only enabled by clearOtherRadioButtons when the XMI format is chosen and
    // DakatGlobals.umlViewerAddress is set.
    cbVisUml.setEnabled(false);
    cbVisUml.setMargin(new Insets(2, 42, 2, 2));
    cbVisUml.setText("Vis i designer");
    jPanelNorth.add(jPanel1, null);
    jPanel1.add(jLabel3, null);
    jPanel1.add(rbSql, null);
    jPanel1.add(rbSqlOracle, null);
    jPanel1.add(rbSqlAccess, null);
    jPanel1.add(cbLagDb, null);
    jPanel1.add(rbJava, null);
    jPanel1.add(rbArcGisTxt, null);
    jPanel1.add(rbUml, null);
    jPanel1.add(cbVisUml);
    jPanel1.setBackground(getBackground());
    jPanelNorth.add(jPanel2, null);
    jPanel2.add(lblDatakatalogId, null);
    jPanel2.add(rbIdIngen, null);
    jPanel2.add(rbIdPrefiks, null);
    jPanel2.add(rbIdAppend, null);
    jPanel2.add(lblPrefix);
    jPanel2.add(tfTabellnavnPrefix);
    jPanelSouth.add(btnEksport);
    // Stays disabled until oppdaterKnapperTilgang sees at least one row in dmlValg.
    btnEksport.setEnabled(false);
    btnEksport.setFont(new java.awt.Font("Dialog", 0, 12));
    btnEksport.setPreferredSize(new Dimension(135, 35));
    btnEksport.setActionCommand("btnEksportSql");
    btnEksport.setText("Eksporter utvalget");
    btnEksport.addActionListener(new FrmEksporterSkjema_btnEksport_actionAdapter(this));
    getContentPane().add(jPanelNorth, BorderLayout.NORTH);
    getContentPane().add(jPanelSouth, BorderLayout.SOUTH);
    jPanelSouth.add(btnLukk, null);
    getContentPane().add(jPanelEast, BorderLayout.EAST);
    getContentPane().add(jPanelWest, BorderLayout.WEST);
    getContentPane().add(jPanelCenter, BorderLayout.CENTER);
    spType.setViewportView(tblType);
    spType.setColumnHeaderView(new JLabel("Vegobjekttyper"));
    spType.getColumnHeader().setBackground(this.getBackground());
    jPanelNorth.setBackground(this.getBackground());
    jPanelSouth.setBackground(this.getBackground());
    jPanelWest.setBackground(this.getBackground());
    jPanelEast.setBackground(this.getBackground());
    jPanelCenter.setBackground(this.getBackground());
    spType.setBackground(this.getBackground());
    sp3.setBackground(this.getBackground());
    sp1.setViewportView(lstTypeKat);
    sp3.add(btnAdd, null);
    sp3.add(btnRemove, null);
    sp4.setViewportView(tblValg);
    // PaneLayout places each pane relative to the one named second: jPanelType to the right of
    // sp1, the button column sp3 to the right of jPanelType, and the selection pane sp4 to the
    // right of sp3; the float is the share of space each split gives.
    jPanelCenter.add(sp1, new PaneConstraints("sp1", "sp1", "Left", 0.5F));
    jPanelCenter.add(jPanelType, new PaneConstraints("jPanelType", "sp1", "Right", 0.75061727F));
    jPanelCenter.add(sp3, new PaneConstraints("sp3", "jPanelType", "Right", 0.57730263F));
    jPanelCenter.add(sp4, new PaneConstraints("sp4", "sp3", "Right", 0.68091166F));
    jPanelNorth.add(jPanel3, null);
    jPanel3.add(lblUtfoerelse, null);
    jPanel3.add(cbTillattVerdiListe, null);
    // The two allowed-value options are kept mutually exclusive by their handlers, since they
    // share no button group; the uten-id option starts selected.
    rbTillatteVerdierMedId.addActionListener(new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			rbTillatteVerdierMedId_actionPerformed(arg0);
			
		}
	});
    rbTillatteVerdierUtenId.setSelected(true);
    rbTillatteVerdierUtenId.addActionListener(new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			rbTillatteVerdierUtenId_actionPerformed(arg0);
			
		}
	});
    jPanel3.add(rbTillatteVerdierUtenId);
    jPanel3.add(rbTillatteVerdierMedId);

    jPanel3.setBackground(getBackground());
  }

  /**
   * Sett programspesifikke variable
   */
  @Override
  public void initUi(String openParam) throws GenException {
    // Fetches the named lists from the server proxy; dmlDetalj and dmlHarSammenhengMed are both
    // fetched with the same name.
    dmlTypekat = GenUiManager.get().getServerProxy().getDataModelListener("Typekategori");
    dmlType = GenUiManager.get().getServerProxy().getDataModelListener("Type");
    dmlDetalj = GenUiManager.get().getServerProxy().getDataModelListener("Har sammenheng med");
    
    // Oppretter en frakoblet kopi av dmlType som holder de valgte vegobjekttypene.
    dmlValg = dmlType.createDisconnectedCopy();
    dmlValg.setColumns("INKL_DETALJER", false);
    
    dmlDelAvSammenheng = GenUiManager.get().getServerProxy().getDataModelListener("Del av sammenheng");
    dmlHarSammenhengMed = GenUiManager.get().getServerProxy().getDataModelListener("Har sammenheng med");
    dmlEgenskapstype = GenUiManager.get().getServerProxy().getDataModelListener("Egenskapstype");
    dmlTillattVerdi = GenUiManager.get().getServerProxy().getDataModelListener("Tillatt verdi");
    // Order matters: the first four entries line up with noekler for the row restore in
    // exportDone, and all six get notification switched back on there.
    oversiktLister = new GenDataModelListener[] { dmlTypekat, dmlType, dmlEgenskapstype, dmlTillattVerdi, dmlHarSammenhengMed, dmlDelAvSammenheng };
        
    lstTypeKat.setCellRenderer(new VoListCellRenderer());
    lstTypeKat.setDataModel(dmlTypekat, "NAVN_VOBJ_TYP_KAT", null);
    
    tblType.setCellRenderer(new VoListCellRenderer());
    tblType.setDataModel(dmlType, "NAVN_VOBJ_TYPE", null);

    // Binds the two visible columns of the selection; column 1 is the INKL_DETALJER flag that
    // leggtilVoType sets to true and a double click toggles.
    tblValg.setDataModel(dmlValg, "NAVN_VOBJ_TYPE;INKL_DETALJER");
    tblValg.setIconColumn(0, null, "id_status", "dato_fra_nvdb");
    tblValg.setDefaultRenderer(Object.class, new VoTableCellRenderer());
    tblValg.setCellSelectionEnabled(false);
    tblValg.setRowSelectionAllowed(true);
    tblValg.setEditingAllowed(false);
    tblValg.setAutoscrolls(false);
    tblValg.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    JTableHeader th = tblValg.getTableHeader(); 
    // Column headers are renamed after binding, since setDataModel creates the columns; column 1
    // is fixed at 60 pixels, and clearOtherRadioButtons relies on that width to hide and restore
    // it.
    th.getColumnModel().getColumn(0).setHeaderValue("Valg");
    th.getColumnModel().getColumn(1).setHeaderValue("m. d\ufffdtre");
    th.getColumnModel().getColumn(1).setMaxWidth(60);
    th.getColumnModel().getColumn(1).setMinWidth(60);
    
    sp4.setColumnHeaderView(th);

    // The detail table only shows related types for reading; it is disabled so the user cannot
    // change its current row.
    tblDetalj.setDataModel(dmlDetalj, "navn_vobj_type");
    tblDetalj.setIconColumn(0, null, "status_b", "nvdb_dato_b");
    tblDetalj.setDefaultRenderer(Object.class, new VoTableCellRenderer());
    th = tblDetalj.getTableHeader(); 
    th.getColumnModel().getColumn(0).setHeaderValue("D\ufffdtre");
    tblDetalj.setEnabled(false);
    
    // Valgene for tillatte verdier vises kun ved ArcGis-eksport.
    rbTillatteVerdierUtenId.setVisible(false);
    rbTillatteVerdierMedId.setVisible(false);
    
    // If no category is current and the list has rows, the first one becomes current, so the type
    // list has data when the window opens; with an empty list the row stays negative.
    int r = dmlTypekat.getRowPos();
    if (r < 0 && dmlTypekat.getRowCount() > 0) {
      dmlTypekat.setRowPos(0);
    }
    // Pushes the current category row to the models bound to dmlTypekat so the lists show it.
    dmlTypekat.modelRowSet(dmlTypekat.getRowPos());
    GenUiManager.get().setFocusDelay(lstTypeKat, 500);
  }
  
  /**
   * Mutes change notification on the lists the export moves through, so the many setRowPos and
   * readData calls during recursion do not repaint or reload bound views; exportDone turns it back
   * on.
   */
  private void prepareExport() {
    dmlTypekat.setListenerNotification(false);
    dmlType.setListenerNotification(false);
    dmlDetalj.setListenerNotification(false);
    dmlHarSammenhengMed.setListenerNotification(false);
    dmlDelAvSammenheng.setListenerNotification(false);
    dmlEgenskapstype.setListenerNotification(false);
    dmlTillattVerdi.setListenerNotification(false);
    setWaitCursor();
  }
  
  /**
   * Restores the cursor and notification set by prepareExport, and the overview's lists to the
   * rows they showed, on the event thread, as the export can run on its own thread. In
   * skrivUtvalgTilSql it can run twice on the success path, so it must be harmless to repeat.
   */
  private void exportDone() {
    // The cursor is reset at once, while notification and the row restore are queued for the event
    // thread.
    setDefaultCursor();
    SwingUtilities.invokeLater(() -> {
      try {
        for (GenDataModelListener l : oversiktLister) {
          l.setListenerNotification(true);
          l.refreshModelListeners();
        }
        // For each of the first four lists the saved key is searched again, e.g. id_vobj_type "95"
        // finds the row whose key is 95; a null key or a key no longer found gives -1, which
        // leaves that list with no current row.
        for (int i = 0; i < radFoerEksport.length; i++)
          oversiktLister[i].setRowPos(radFoerEksport[i] == null ? -1 : oversiktLister[i].findRowPos(noekler[i], "=", radFoerEksport[i]));
      } catch (GenException e) {
        GenUiManager.get().showException("exportDone", e);
      }
    });
  }


  /**
   * Oppdaterer knappenes tilgang når vinduet aktiveres.
   */
  void this_windowActivated(WindowEvent e) {
    oppdaterKnapperTilgang();
  }

  /**
   * Add needs a current row in dmlType, remove a current row in dmlValg, and export at least one
   * row in the selection; any GenException from the lists is shown and leaves the buttons as they
   * were.
   */
  private void oppdaterKnapperTilgang() {
    try {
      if (dmlType.getRowPos() >= 0) {
        btnAdd.setEnabled(true);
      } else {
        btnAdd.setEnabled(false);
      }
      if (dmlValg.getRowPos() >= 0) {
        btnRemove.setEnabled(true);
      } else {
        btnRemove.setEnabled(false);
      }

      if (dmlValg.getRowCount() > 0) {
        btnEksport.setEnabled(true);
      } else {
        btnEksport.setEnabled(false);
      }
    } catch (GenException e) {
      GenUiManager.get().showException("oppdaterKnapperTilgang", e);
    }
  }


  /**
   * These mouse and property handlers only refresh the button state after the user changes a row.
   */
  void lstTypeValg_mouseClicked(MouseEvent e) {
    oppdaterKnapperTilgang();
  }

  void tblType_mouseClicked(MouseEvent e) {
    oppdaterKnapperTilgang();
  }

  void tblType_propertyChange(PropertyChangeEvent e) {
    oppdaterKnapperTilgang();
  }

  void lstTypeKat_mouseClicked(MouseEvent e) {
    oppdaterKnapperTilgang();
  }
 
  /**
   * Adds every selected row of the type list; with no selection it falls back to dmlType's current
   * row, and leggtilVoType ignores a negative index.
   */
  void btnAdd_actionPerformed(ActionEvent e) {
    try {
      int[] selectedRows = tblType.getSelectedIndices();
      if (selectedRows.length == 0) {
        leggtilVoType(dmlType.getRowPos());
      } else {
        for (int i=0; i < selectedRows.length; i++) {
          leggtilVoType(selectedRows[i]);
        }
      }
      oppdaterKnapperTilgang();
    } catch (GenException ex) {
      GenUiManager.get().showException("BtnAdd", ex);
    }
  }
  
  /**
   * Copies one dmlType row into dmlValg unless a row with the same id_vobj_type is already there,
   * so adding a type twice keeps a single row. New rows get INKL_DETALJER set to true, so related
   * types are included by default.
   */
  private void leggtilVoType(int rowIndex) throws GenException {
    try {
      if (rowIndex < 0) return;
  
      String s = dmlType.getValue(rowIndex, "id_vobj_type");
      int i = dmlValg.findRowPos("id_vobj_type", "=", s);
      
      if (i < 0) {
        s = dmlType.getValueRow(rowIndex);
        int newRowPos = dmlValg.insertRow(s);
        dmlValg.setValueAt(new Boolean(true), newRowPos, "INKL_DETALJER");
      }
    } catch (GenException e) {
      // Errors are shown here and not thrown on, so btnAdd_actionPerformed goes on with the next
      // selected row.
      GenUiManager.get().dialogError("Feil i LeggtilVoType", e.getMessage());
    }
  }
  
  /**
   * Deletes the row from the local, disconnected copy only; the two false flags are passed through
   * to deleteRow.
   */
  private void fjernVoType(int rowPos) throws GenException {
    dmlValg.deleteRow(rowPos, false, false);
  }

  void btnRemove_actionPerformed(ActionEvent e) {
    try {
      int[] selectedRows = tblValg.getSelectedRows();
      if (selectedRows.length == 0) {
        fjernVoType(dmlValg.getRowPos());
      } else {
        // Rows are removed from the highest index down: with rows 1 and 3 selected, row 3 goes
        // first, so row 1 keeps its index; going up would shift row 3 to 2 before it was reached.
        for (int i = selectedRows.length-1; i >= 0; i--) {
          fjernVoType(selectedRows[i]);
        }
      }
      oppdaterKnapperTilgang();
    } catch (GenException ex) {
      GenUiManager.get().showException("btnRemove", ex);
    }
  }

  void btnLukk_actionPerformed(ActionEvent e) {
    closeWindow();
  }

  /**
   * Lagre valgte data i SQL-format.

   * @param tillattVerdiSomRef Sett hvis man vil lage egne tabeller for tillatte verdier.
   * @param lagMdb Sett hvis man vil lage en MDB-fil istedenfor en SQL-fil.
   * @throws GenException
   */
  private void skrivUtvalgTilSql(boolean tillattVerdiSomRef, boolean lagMdb) throws GenException {
    // Both switches are fixed to true, so this method shows a progress dialog and writes the file
    // on a new thread.
    final boolean visForlop = true;
    final boolean nyProsess = true;

    if (dmlValg.getRowCount() == 0) return;
    
    SqlSyntax sqlSyntax = null;    

    // Picks the SQL dialect object from the three SQL buttons; it supplies column types, quoting,
    // name length, constraints and delete rules for the rest of the export.
    if (rbSql.isSelected()) {
      sqlSyntax = new SqlSyntax();
    } else if (rbSqlOracle.isSelected()) {
      sqlSyntax = new SqlSyntaxOracle();
    } else if (rbSqlAccess.isSelected()) {
      sqlSyntax = new SqlSyntaxMsAccess();
    } else {
      // Ugyldig valg, gjøre ingenting.
      return;
    }
    
    // Sett kategori til 'ALLE', for å sikre at alle vegobjekttyper er tilgjengelige.
    if (DakatGlobals.vegobTypekatAlle < 0) {
      throw new GenException("Feil i skrivUtvalgTilSql:\nTypekategori for 'ALLE' er ikke definert.");
    }
    // The 'ALLE' category is made current and dmlType reread, so findRowPos in the recursion can
    // find any type id, not just those of the category the user was looking at. If the category
    // row is missing the export stops quietly.
    String s = String.valueOf(DakatGlobals.vegobTypekatAlle);
    int r = dmlTypekat.findRowPos("id_vobj_typ_kat", "=", s);
    if (r < 0)
      return;
    
    try {
      dmlTypekat.setRowPos(r);
    } catch (GenException ex) {
      GenUiManager.get().showException("skrivUtvalgTilSql", ex);
    }
    dmlType.readData();

    // A null file means the save dialog was cancelled, and nothing is written.
    File f = FileFunc.saveFile("Skriv til fil", "sql", "SQL-fil", null, this, null, null, true);
    if (f == null)  return;
        
    final File fil = f;
    final SqlSyntax syntax = sqlSyntax;
    
    final boolean tillattVerdiSomRef_ = tillattVerdiSomRef;
    GenDialogProcess dialog = null;

    if (visForlop) {
      // The dialog is shown to the user and handed to skrivSql as an IProcessDialog for progress
      // messages and the cancel button.
      dialog = (GenDialogProcess) GenUiManager.get().openWindow("no.dranorix.omr.ui.GenDialogProcess", this, null);
      dialog.setTitle("Skriver utvalg til SQL-fil");
    }
    final IProcessDialog pd = dialog;    
    
    if (nyProsess) {
      // The export runs off the event thread so the progress dialog stays responsive; the final
      // local copies above exist so this anonymous Runnable can read them.
      Thread prosess = new Thread(new Runnable() {
        public void run() {
          try {
            prepareExport();
            skrivSql(fil.getAbsolutePath(), syntax, tillattVerdiSomRef_, pd);
            
            // When the user pressed cancel the generated file is not opened and no MDB message is
            // added.
            boolean cancel = false;
            if (pd != null)
              if (pd.cancelPressed()) cancel = true;
            if (!cancel) {
              exportDone();
              // With lagMdb set only a message is added to the dialog; otherwise on Windows the
              // dialog is closed and the file opened with startApplication.
              if (lagMdb) {
                if (pd != null)
                  pd.addMessage("Feil, kan ikke lage MDB-fil med denne versjonen.");
              } else {
                // Start notepad med resultatet, hvis system er Windows.
                if (SystemFunc.isWindowsOS()) {
                  if (pd != null) pd.close();
                  SystemFunc.startApplication("notepad.exe", fil.getAbsolutePath(), null, null, null, null);
                }
              }
            }

          } catch (GenException e) {
              GenUiManager.get().dialogError("Feil", e.getMessage());
              return;
            
          } finally {
            // The dialog is closed and the lists restored whether skrivSql succeeded, was
            // cancelled or threw.
            if (pd != null) 
              pd.close();
            exportDone();
          }
              
        }
      });
      prosess.start();

    } else {
      try {
        prepareExport();
        skrivSql(fil.getAbsolutePath(), syntax, tillattVerdiSomRef_, pd);
        
        boolean cancel = false;
        if (pd != null)
          if (pd.cancelPressed()) cancel = true;
        if (!cancel) {
          exportDone();
          if (lagMdb) {
            pd.addMessage("Feil, kan ikke lage MDB-fil med denne versjonen.");
          } else {
            // Start notepad med resultatet, hvis system er Windows.
            if (SystemFunc.isWindowsOS()) {
              if (pd != null) pd.close();
              SystemFunc.startApplication("notepad.exe", fil.getAbsolutePath(), null, null, null, null);
            }
          }
        }
        if (pd != null) 
          pd.close();
        
      } catch (GenException e) {
        GenUiManager.get().dialogError("Feil", e.getMessage());
        return;
      } finally {
        exportDone();
      }
    }

}

  
  /**
   * Skriv SQL til fil.

   * @param filnavn      Filnavn
   * @param sqlSyntax    SQL-syntax
   * @param tillattVerdiSomRef  Settes dersom tillatte verdier skal eksporteres som egne tabeller
   *                            som settes opp med referanser.
   * @param dialog  Dialog som kan brukes for framdriftvisning og avbrytelse av prosess.
   * @throws GenException
   */
  private void skrivSql(String filnavn,  SqlSyntax sqlSyntax, boolean tillattVerdiSomRef, IProcessDialog dialog) throws GenException {
    // Builds all table texts in memory first and only then opens the file, so the output is
    // written in one pass in an order where referenced tables come before the tables that point to
    // them.
    FileWriter fw = null;

    try {
      // tabellDef maps type id to its VoTabellDef, tabellPos lists the type ids in the order the
      // recursion finished them, and tabellDefTv maps allowed-value table names to their
      // definitions; tabellDefTv stays null when allowed values are written as check constraints
      // instead.
      Hashtable tabellDef = new Hashtable();  // Objekter av type VoTabellDef
      Vector tabellPos = new Vector();        // String (ID til vegobjekttype), plass som tabellen har i tabellDef
      Hashtable tabellDefTv = null;           // Objekter av type VoTabellDef
      if (tillattVerdiSomRef) {
        tabellDefTv = new Hashtable();        // Objekter av type VoTabellDef
      }
      
      // "P" puts the datakatalog id in front of names, "A" appends it, and empty leaves it out;
      // adjustName reads this code.
      String idINavn = "";
      if (rbIdPrefiks.isSelected()) {
        idINavn = "P";
      }  else if (rbIdAppend.isSelected()) {
        idINavn = "A";
      }

      // The prefix goes in front of every table name, e.g. prefix "X_" gives X_NVDB_TYPE_INFO.
      String tabellNavnPrefix = tfTabellnavnPrefix.getText();
      if (tabellNavnPrefix == null) tabellNavnPrefix = "";
      
      // Opprett en tabell med vegobjekttypeinformasjon
      String infoTabellNavn = tabellNavnPrefix + "NVDB_TYPE_INFO";
      String intDef = sqlSyntax.integerColtype();
      // Ten columns; skrivVoTypeTilSqlRekursivt appends one INSERT row per new type with values in
      // exactly this column order.
      StringBuffer sVoTypeInfoTable =
        new StringBuffer("CREATE TABLE ").append(infoTabellNavn).append(lf)
                .append("(").append(lf)
                .append("  ID ").append(intDef).append(" NOT NULL,").append(lf )
                .append("  ID_ARVER_FRA ").append(intDef).append(",").append(lf)
                .append("  STEDFESTING ").append(sqlSyntax.textColtype(50)).append(",").append(lf)
                .append("  RETNINGS_RELEVANT ").append(intDef).append(",").append(lf)
                .append("  SIDEPOS_RELEVANT ").append(intDef).append(",").append(lf)
                .append("  KJOEREFELT_RELEVANT ").append(intDef).append(",").append(lf)
                .append("  FLYTTBAR ").append(intDef).append(",").append(lf)
                .append("  MAA_HA_MOR ").append(intDef).append(",").append(lf)
                .append("  AJOURHOLD_SPLITT ").append(intDef).append(",").append(lf)
                .append("  BESKRIVELSE ").append(sqlSyntax.textColtype(1000)).append(",").append(lf)
                .append("  PRIMARY KEY(ID)").append(lf)
                .append(");").append(lf);

      // Opprett en tabell med sammenhengsinformasjon
      String sammenhengTabellnavn = tabellNavnPrefix + "NVDB_SAMMENHENG_INFO";
      // Four columns; the recursion appends one INSERT row for each followed relation, with the
      // relation id, type A, type B and the relation type id.
      StringBuffer sVoSammenhengInfoTable =
        new StringBuffer("CREATE TABLE ").append(sammenhengTabellnavn).append(lf)
                .append("(").append(lf)
                .append("  ID ").append(intDef).append(" NOT NULL,").append(lf )
                .append("  TYPEA ").append(intDef).append(",").append(lf)
                .append("  TYPEB ").append(intDef).append(",").append(lf)
                .append("  SAMMENHENGTYPE ").append(intDef).append(",").append(lf)
                .append("  PRIMARY KEY(ID)").append(lf)
                .append(");").append(lf);
        
      String s;
      Boolean inklDetaljer = null;
      // INKL_DETALJER is read as text and turned into a Boolean, so only a value that Boolean
      // parses as true makes the recursion follow related types.
      for (int rValg = 0; rValg < dmlValg.getRowCount(); rValg++) {
        String sVtId = dmlValg.getValue(rValg, "id_vobj_type");
        s = dmlValg.getValueString(rValg, "inkl_detaljer");
        inklDetaljer = new Boolean(s);
        
        skrivVoTypeTilSqlRekursivt(sqlSyntax, sVtId, tabellDef, inklDetaljer, tabellPos, tabellDefTv, null, idINavn, tabellNavnPrefix, dialog, sVoTypeInfoTable, sVoSammenhengInfoTable);
        // On cancel the method returns before the FileWriter below is created, so this method
        // writes nothing to the chosen file.
        if (dialog != null && dialog.cancelPressed()) {
          return;
        }
      }

      String lf = "\r\n";
      // Opened with append false, so an existing file is replaced.
      fw = new FileWriter(filnavn, false);
      VoTabellDef td = null;

      // Skriv til fil
      fw.write(sVoTypeInfoTable.toString());
      fw.write(sVoSammenhengInfoTable.toString());
      // Allowed-value tables are written before the type tables, because type columns carry
      // foreign keys to them.
      if (tabellDefTv != null) {
          Iterator iterTv = tabellDefTv.values().iterator();
          while (iterTv.hasNext()) {
            td = (VoTabellDef) iterTv.next();
            fw.write(td.tableDef);
          }   
      }

      String fkDef;
      Iterator iter;
      // tabellPos is walked backwards because a type is added only after its related types: for
      // type A with detail B the list is [B, A], so A is written first and B's foreign key to A
      // refers to an existing table.
      for (int i = tabellPos.size() - 1; i >= 0; i--) {
        s = (String) tabellPos.get(i);
        td = (VoTabellDef) tabellDef.get(s);
        fw.write(td.tableDef);
        
        fkDef = "";
        iter = td.fkTables.iterator();
        while (iter.hasNext()) {
          s = (String) iter.next();
          // Each parent table name becomes both a column and a foreign key, e.g. parent SKILT
          // gives a column SKILT of integer type and FOREIGN KEY (SKILT) REFERENCES SKILT(ID),
          // with the delete rule from refIntegrityOnDelete(2).
          fkDef += "," + lf + " " + s + " " + sqlSyntax.integerColtype() + " ";
          fkDef += "," + lf + "      FOREIGN KEY (" + s + ") REFERENCES " + s + "(ID) " + sqlSyntax.refIntegrityOnDelete(2);
        }
        // tableDef ends after the PRIMARY KEY clause without a closing parenthesis, so the foreign
        // keys can be added here before the statement is closed with ");".
        fw.write(fkDef + lf + ");" + lf);
        if (td.indexDef != null) {
            fw.write(td.indexDef);
        }
      }
      
      fw.close();
      fw = null;
      
    } catch (IOException ioEx) {
      // IO and cast errors are wrapped in GenException, which the caller shows in an error dialog.
      throw new GenException("Feil i \ufffdpning eller lukking av fil:\n" + ioEx.getMessage());
      
    } catch (ClassCastException castEx) {
        throw new GenException("Feil i SkrivSql:\n" + castEx.toString());
        
    } finally {
      if (fw != null) {
        try { fw.close(); } catch (IOException ioEx2) { }
      }
    }
  }
  
  /**
   * Collected definition for one type. details records whether it was built with related types,
   * tableDef and indexDef hold the generated text, tableName is the file name used by skrivKode,
   * and fkTables the tables that link to this one.
   */
  private class VoTabellDef {
	  public boolean details = false;
	  public String tableDef = null;
	  public String indexDef = null;
	  public String tableName = null;
	  private HashSet fkTables = new HashSet();

	  public VoTabellDef() {
	  }
  
	  /**
	   * Null is ignored, and a name already present is not added again, so a type reached from the
	   * same parent twice gets one foreign key.
	   */
	  public void addFkTable(String tablename) {
	    if (tablename != null && !fkTables.contains(tablename))
	      fkTables.add(tablename);
	  }
  }
  
  /**
   * One relation between two XMI classes, stored in a Hashtable by getKey so that the same pair
   * and relation type is written once.
   */
  private class VoRelasjonDef {
	  public String id = "";
	  public String idA = null;
	  public String idB = null;
	  public String navn = "";
	  public String navnAB = "";
	  public String navnBA = "";
	  public int relType = 0;
	  /**
	   * Written as the aggregation of end A; skrivVoTypeTilUmlRekursivt sets it to composite,
	   * aggregate or none from the relation type.
	   */
	  public String aggregering = "none";
	  
	  public VoRelasjonDef() { }
	    
	  /**
     * Lag nøkkel, kan benyttes blant annet i Hashtable. Funksjonen lager nøkkel av
     * egenskapen IdA som settes sammen med IdB og relType (relasjonstype).
     * Er IdA, IdB eller relType blank kastes det et GenException.
     * @return Unik nøkkelstreng
     */
    public String getKey() throws GenException {
	    if (idA == null || idB == null || relType == 0) {
	    	throw new GenException("VoRelasjonDef.relasjonKey kan ikkelage n\ufffd\ufffdkelverdi.\nMangler en eller flere attributtverdier.");
	    }
	    // The parts are joined without a separator, e.g. Datakatalog:VoType95,
	    // Datakatalog:VoType96 and 1 give Datakatalog:VoType95Datakatalog:VoType961.
	    return idA + idB + String.valueOf(relType);
    }
  }

  
  /**
   * Henter definisjon for en vegobjekttype samt relaterte vegobjekttyper med sammenheng til denne,
   * og legger SQL-definisjonene i htTabellDef.
   */
  private void skrivVoTypeTilSqlRekursivt(SqlSyntax sqlSyntax, String sVoTypeId, Hashtable htTabellDef, boolean inklDetaljer, Vector tabellPos,
		                                      Hashtable htTvTabellDef, String inngaariTabell, String idINavn, String tabellNavnPrefix,
		                                      IProcessDialog dialog, StringBuffer sVoTypeInfoTabell, StringBuffer sVoSammenhengInfoTabell) throws IOException, GenException {
	  // A type already collected gets the calling table as a foreign key and is not rebuilt unless
	  // details are wanted now and it was built without them; in that case it is rebuilt in place.
	  if (htTabellDef.containsKey(sVoTypeId)) {
	    VoTabellDef td = (VoTabellDef) htTabellDef.get(sVoTypeId);
	    if (inngaariTabell != null)
	      td.addFkTable(inngaariTabell);
	    if (!inklDetaljer) {
	      return;
	    } else if (td.details) {
	      return;
	    }
	  }

	  // Finn posisjon i Type-tabellen og oppdater denne.
	  int rType = dmlType.findRowPos("id_vobj_type", "=", sVoTypeId);
	  // An unknown type id is reported and skipped, and the rest of the selection still exports.
	  if (rType < 0) {
		  GenUiManager.get().dialogError("Feil i skrivVoTypeTilSql",
	   	     "Kan ikke finn vegobjekttype med ID = " + sVoTypeId);
	  return;
	  }
	  // Makes this type current so that dmlDetalj and the property list reread for it.
	  dmlType.setRowPos(rType);
	
	  String typeNavn = dmlType.getValue("navn_vobj_type");
	  if (typeNavn == null)
		  return;

	  // The allowed-value table name is built from the type name plus " tv", e.g. "Skilt" with no
	  // id gives SKILT and SKILT_TV, before the prefix is put in front.
	  String tablename = tabellNavnPrefix + adjustName(typeNavn, sVoTypeId, idINavn, false, sqlSyntax.maxAttrNameLength(), 2);
	  String tvTablename = tabellNavnPrefix + adjustName(typeNavn + " tv", sVoTypeId, idINavn, false, sqlSyntax.maxAttrNameLength(), 2);
      // Dialects that want quoted names get both table names wrapped in double quotes, so every
      // later reference uses the quoted form.
      if (sqlSyntax.addHyphensToNames()) {
        tablename = "\"" + tablename + "\"";
        tvTablename = "\"" + tvTablename + "\"";
      }

      int i = 0;
      // Only relation types 1, 3 and 12 are followed; other rows of dmlDetalj are read and passed
      // over.
      if (inklDetaljer) {
    	  dmlDetalj.readData();
          int detaljAnt = dmlDetalj.getRowCount();
          for (int r = 0; r < detaljAnt; r++) {
        	String s = dmlDetalj.getValue(r, "id_sammenhengtype");
        	int idSType = StringFunc.stringToInt(s, -1); 
        	dmlDetalj.getValueString(r, "id_tillatt_sammenheng");

         	// Hent detaljer og legg dem over i sammenhengtabellen
         	boolean brukSammenheng = false;
        	switch (idSType) {
	  	  	  case 1:
	  	  	    brukSammenheng = true;
	  	  	    break;
	  	  	  case 3:
	  	  	    brukSammenheng = true;
	  	  	    break;
	  	  	  case 12:
	  	  	    brukSammenheng = true;
	  	  	    break;
        	}

        	if (brukSammenheng) {
        		String sammenhengTabellnavn = tabellNavnPrefix + "NVDB_SAMMENHENG_INFO";
        		if (sqlSyntax.addHyphensToNames())
                    sammenhengTabellnavn = "\"" + sammenhengTabellnavn + "\"";
        		
                // The INSERT values are the raw strings from dmlDetalj, in the column order of the
                // sammenheng info table.
                s = "INSERT INTO " + sammenhengTabellnavn + " VALUES(" +
          	      dmlDetalj.getValueString(r, "id_tillatt_sammenheng") +
          	      ", " + dmlDetalj.getValueString(r, "vobj_typ_a") +
          	      ", " + dmlDetalj.getValueString(r, "vobj_typ_b") +
          	      ", " + String.valueOf(idSType) + ");";
        		
        		sVoSammenhengInfoTabell.append(lf + s);
        		
        		s = dmlDetalj.getValue(r, "vobj_typ_b");
        		// The current table name is passed as inngaariTabell, so the related type gets a
        		// foreign key to this table.
        		skrivVoTypeTilSqlRekursivt(sqlSyntax, s, htTabellDef, inklDetaljer, tabellPos, htTvTabellDef,
                                           tablename, idINavn, tabellNavnPrefix, dialog, sVoTypeInfoTabell, sVoSammenhengInfoTabell);

                // Sett tilbake til den opprinnelige vegobjekttypen
                dmlType.setRowPos(rType);
                // The recursive call moved dmlType and reread dmlDetalj for the related type, so
                // dmlDetalj is reread for this type before the loop reads its next row by index.
                dmlDetalj.readData();
        	}
          }      	  
           
      }
      
      
	  // Progress shows one line per type, with the table name it maps to; a cancel here stops
	  // before any text is built for this type.
	  if (dialog != null) {
	      dialog.addMessage("Type '" + typeNavn + "' -> tabell '" + tablename + "'");
	      if (dialog.cancelPressed()) {
	        return;
	      }
	  }
	    
	  // Both lists are fetched again from the server proxy; a null from either ends this type
	  // without a table definition.
	  GenDataModelListener dmlEgType = GenUiManager.get().getServerProxy().getDataModelListener("Egenskapstype");
	  if (dmlEgType == null) return;
	  GenDataModelListener dmlTv = GenUiManager.get().getServerProxy().getDataModelListener("Tillatt verdi");
	  if (dmlTv == null) return;

	  boolean brukTvDef = false;
	  // Holds the allowed-value table for this type; it is stored only if a property below sets
	  // brukTvDef.
	  VoTabellDef tvDef = new VoTabellDef();

	  String s = lf +  lf + "CREATE TABLE " + tvTablename + lf + "( " + sqlSyntax.commentString("Tillatte verdier for kolonner i tabell " + tablename) + lf;
	  s += "  ID " + sqlSyntax.integerColtype() + " NOT NULL," + lf;
	  s += "  ATTRIBNAVN " + sqlSyntax.textColtype(120) + " ," + lf ;	//LangNavn, attributtnavnet
	  s += "  NAVN " + sqlSyntax.textColtype(120) + " ," + lf ;			//LangNavn, tillatt verdi
	  s += "  KORTNAVN " + sqlSyntax.textColtype(20) + " ," + lf;
	  s += "  PRIMARY KEY(ID) " + lf + ");"+ lf;
	  tvDef.tableDef = s;
  
	  // The statement is left open after the ID column; each property adds a coldef starting with
	  // a comma, and skrivSql closes it.
	  String tableExpr = lf +  lf + lf + "CREATE TABLE " + tablename + " (" + lf + " ID " + sqlSyntax.integerColtype() + " NOT NULL ";
	  dmlEgType.readData();
      Vector indekser = new Vector();

      // A cancel inside the property loop drops the whole type, since nothing is stored until
      // after the loop.
      for (int rEgType = 0; rEgType < dmlEgType.getRowCount(); rEgType++) {
      if (dialog != null && dialog.cancelPressed()) {
		  return;
      }

      String coldef = null;
      String colname = null;
      String colnameNoHyphens = null;
      String sEgTypeId;
      String stdVerdi = null;
      int collen = 0, antdes = 0, coltype = 0;
      
      // The property row is made current before dmlTv.readData, so the allowed values read belong
      // to this property.
      dmlEgType.setRowPos(rEgType);
      dmlTv.readData();

      sEgTypeId = dmlEgType.getValue(rEgType, "id_egenskapstype");

      s = dmlEgType.getValue(rEgType, "navn_egenskapstype");
      if (s != null) {
         // Two names are kept: colname may be quoted for the dialect, while colnameNoHyphens is
         // the bare form used to build the point columns and the ATTRIBNAVN value.
         colname = adjustName(s, sEgTypeId, idINavn, sqlSyntax.addHyphensToNames(), sqlSyntax.maxAttrNameLength(), 2);
         colnameNoHyphens = adjustName(s, sEgTypeId, idINavn, false, sqlSyntax.maxAttrNameLength(), 2);
         // With separate allowed-value tables, a property that has allowed values becomes an
         // integer column holding the value id, whatever its own datatype.
         if (htTvTabellDef != null && dmlTv.getRowCount() > 0) {
           coltype = 2;
           antdes = 0;
           collen = 9;
         } else {
           // A missing or non-numeric datatype gives -1, which matches no case below, so the
           // column is left out; length and default are only read when the datatype and the length
           // parse.
           s = dmlEgType.getValue(rEgType, "id_datatype");
           coltype = StringFunc.stringToInt(s, -1);
           if (coltype >= 0) {
             s = dmlEgType.getValue(rEgType, "total_feltlengde");
             collen = StringFunc.stringToInt(s, -1);
             if (collen >= 0) {
               s = dmlEgType.getValue(rEgType, "antall_desimaler");
               if (s != null)
                 antdes = StringFunc.stringToInt(s, 0);
               stdVerdi = dmlEgType.getValue(rEgType, "defaultverdi");
             }
           }
         }
      }
      // coltype selects the column type; any id not listed here gives no coldef, and the property
      // is skipped.
      boolean erTekst = false;
      // coltype er datatype-ID fra datakatalogen
      switch (coltype) {
        case 1:
          coldef = "," + lf + " " + colname + " " + sqlSyntax.textColtype(collen) + " ";
          erTekst = true;
          break;
        case 2:
          // Small whole numbers become integers: collen 9 and antdes 0 gives an integer column,
          // while collen 12 or any decimals gives decimalColtype(collen, antdes).
          if (antdes == 0 && collen < 10) {
            coldef = "," + lf + " " + colname + " " + sqlSyntax.integerColtype() + " ";
 	      } else {
 	        coldef = "," + lf + " " + colname + " " + sqlSyntax.decimalColtype(collen, antdes) + " ";
 	      }
          break;
        case 8:
          coldef = "," + lf + " " + colname + " " + sqlSyntax.dateColtype() + " ";
          break;
        case 9:
          coldef = "," + lf + " " + colname + " " + sqlSyntax.integerColtype() + " ";
          break;
        case 10:
          coldef = "," + lf + " " + colname + " " + sqlSyntax.integerColtype() + " ";
          break;
        // A point property becomes four columns, x, y, SYSKODE and VEGIDENT, named from the bare
        // column name plus a suffix and then cut to the dialect's name length.
        case 17: {
        	String s1 = sqlSyntax.decimalColtype(14, 3);
        	String cnamex = adjustName(colnameNoHyphens + " x", "", "", sqlSyntax.addHyphensToNames(), sqlSyntax.maxAttrNameLength(), 2);
        	String cnamey = adjustName(colnameNoHyphens + " y", "", "", sqlSyntax.addHyphensToNames(), sqlSyntax.maxAttrNameLength(), 2);
        	String cnameSyskode = adjustName(colnameNoHyphens + " SYSKODE", "", "", sqlSyntax.addHyphensToNames(), sqlSyntax.maxAttrNameLength(), 2);
        	String cnameVegident = adjustName(colnameNoHyphens + " VEGIDENT", "", "", sqlSyntax.addHyphensToNames(), sqlSyntax.maxAttrNameLength(), 2);
            coldef = "," + lf + " " + cnamex + " " + s1 + " ";
            coldef += "," + lf + " " + cnamey + " " + s1 + " ";
            coldef += "," + lf + " " + cnameSyskode + " " + sqlSyntax.integerColtype() + " ";
            coldef += "," + lf + " " + cnameVegident + " " + sqlSyntax.textColtype(14) + " ";
          break;
        }
        case 28:
          coldef = "," + lf + " " + colname + " " + sqlSyntax.smallintColtype() + " ";
          break;
        case 29:
          coldef = ", " + lf + " " + colname + " " + sqlSyntax.textColtype(1) + " ";
          erTekst = true;
          break;
        case 30:
	          coldef = "," + lf + " " + colname + " " + sqlSyntax.textColtype(collen) + " ";
	          erTekst = true;
	          break;
        case 31:
            if (antdes == 0 && collen < 10) {
                coldef = "," + lf + " " + colname + " " + sqlSyntax.integerColtype() + " ";
   	      } else {
   	        coldef = "," + lf + " " + colname + " " + sqlSyntax.decimalColtype(collen, antdes) + " ";
   	      }
        break;
        case 32:  // Index i tabell
            // This column type carries its own DEFAULT clause, which is why coltype 32 is left out
            // of the default handling below.
            coldef = "," + lf + " " + colname + " " + sqlSyntax.integerColtype() + " DEFAULT AUTOINCREMENT";
          break;
      }

      if (coldef != null) {
          // Defaults are added for all kept types except 32 and 17 to 27; text defaults are put in
          // single quotes.
          if (stdVerdi != null && coltype != 32 && (coltype < 17 || coltype > 27)) {
          	  if (erTekst) {
          		  stdVerdi = "'" + stdVerdi + "'";
              } else {
          		  i = stdVerdi.lastIndexOf(',');
          		  int j = stdVerdi.lastIndexOf('.');
          		  if (i >= 0 && i > j) {
          			  stdVerdi = stdVerdi.substring(0, i) + stdVerdi.substring(i + 1, stdVerdi.length());
          		  }
          	  }
          	  coldef += " DEFAULT " + stdVerdi;
          }
          // Allowed values become either an IN check on the column or a foreign key to this type's
          // allowed-value table, depending on whether htTvTabellDef exists.
          if (dmlTv.getRowCount() > 0) {
              if (htTvTabellDef == null) {
            	 // Tillatte verdier som sjekkliste i kolonnedefinisjonen
            	 String sjekk = "";
            	 // Values are joined with commas and the last comma is cut off, e.g. text values a
            	 // and b give COL IN('a','b'), which the dialect wraps as a constraint.
            	 for (int rtv=0; rtv < dmlTv.getRowCount(); rtv++) {
             	   s = dmlTv.getValue(rtv, "navn_tillatt_verdi");
            	   if (erTekst) { s = "'" + s + "'"; }
            	   sjekk += s + ",";
            	 }
            	 if (sjekk.length() > 0) {
                   sjekk = sjekk.substring(0, sjekk.length()-1);
                   sjekk = colname + " IN(" + sjekk + ")";
                   sjekk = sqlSyntax.constraint(sjekk);
                   coldef += lf + "      " + sjekk +  " ";
              }
            	  
              } else {
            	 // Referer til tabell med tillatte verdier
                coldef += " ," + lf + "      FOREIGN KEY (" + colname + ") REFERENCES " + tvTablename + "(ID) " + sqlSyntax.refIntegrityOnDelete(2);
                // Rows go into tvDef only while the table name is not in htTvTabellDef. It is put
                // there after the loop, so every property of this type with allowed values adds
                // its rows, and a later rebuild of the same type adds none.
                if (!htTvTabellDef.containsKey(tvTablename)) {
            	  brukTvDef = true;
            	  s = "";
                  for (int rtv=0; rtv < dmlTv.getRowCount(); rtv++) {
                	  s = dmlTv.getValue(rtv, "id_tillatt_verdi") + " , '" + 
                	      colnameNoHyphens + "' , '" + 
                	      dmlTv.getValue(rtv, "navn_tillatt_verdi") + "' , '" +
                	      dmlTv.getValue(rtv, "kortn_tillatt_verdi") + "'";
                	  s = "INSERT INTO " + tvTablename + " VALUES(" + s + ");" + lf;
                	  tvDef.tableDef += s;
                  }
                }
             }
          }
          // Only the value "1" in indekseres marks the column for an index.
          s = dmlEgType.getValue(rEgType, "indekseres");
          if (s != null && "1".equals(s)) {
              indekser.add(colname);
          }
          // Only properties with a column definition reach the table text.
          tableExpr += coldef;
      }
	} // for (int rEgType...

	  // The primary key is added last with no closing parenthesis; skrivSql adds the foreign keys
	  // and closes the statement.
	  tableExpr += "," + lf + " PRIMARY KEY(ID) ";
      
      String indexExpr = "";
      // One index per marked column, named IX_ plus column plus table, e.g. column HOEYDE in table
      // SKILT gives IX_HOEYDE_SKILT.
      for (int j = 0; j < indekser.size(); j++) {
     	  s = lf + "CREATE INDEX IX_" + (String) indekser.elementAt(j) + "_" + tablename + " ON " + tablename + "(" + (String) indekser.elementAt(j) + " ASC);";
     	  indexExpr += s;
      }
      
      VoTabellDef td = null;
      boolean nyDef = false;
      // A type rebuilt with details reuses its existing VoTabellDef, so foreign keys gathered on
      // earlier visits are kept.
      if (htTabellDef.containsKey(sVoTypeId)) {
        td = (VoTabellDef) htTabellDef.get(sVoTypeId);
      } else {
        td = new VoTabellDef();
        nyDef = true;
      }
      // Recording details lets a later visit that also wants details return early at the top.
      td.details = inklDetaljer;
      
      td.tableDef = tableExpr;
	  td.indexDef = indexExpr;
      if (inngaariTabell != null) {
	      td.addFkTable(inngaariTabell);
	  }
      if (nyDef) {
          htTabellDef.put(sVoTypeId, td);
      }
      // A type is added to tabellPos only after all its details have been recursed into. skrivSql
      // relies on this order when it walks the list backwards. A type rebuilt with its details
      // moves from its earlier place, so its table is written once.
      tabellPos.remove(sVoTypeId);
      tabellPos.add(sVoTypeId);
      
      // The allowed-value table is registered only when a property in this pass added rows to it.
      if (brukTvDef) {
    	  htTvTabellDef.put(tvTablename, tvDef);
      }

      // Skriv typeinformasjon til sVoTypeInfoTabell (tabellen NVDB_TYPE_INFO).
      String infoTabellNavn = tabellNavnPrefix + "NVDB_TYPE_INFO";
      // The yes/no flags are turned into integer strings by StringToIntString before they go into
      // the INSERT.
      String sRetnRelevant = StringFunc.StringToIntString(dmlType.getValueString(rType, "retningsrelevant"));
      String sFlyttbar = StringFunc.StringToIntString(dmlType.getValueString(rType, "flyttbar"));
      String sMaaHaMor = StringFunc.StringToIntString(dmlType.getValueString(rType, "ma_ha_mor"));
        
      // stedfesting and bskr_vobj_type are quoted as text, the flags are written as 0 or 1. The
      // other values are inserted as they are.
      s = dmlType.getValueString(rType, "id_vobj_type") + "," +
          dmlType.getValueString(rType, "id_arver_fra") + "," +
          "'" + dmlType.getValueString(rType, "stedfesting") + "'" + "," +
          sRetnRelevant + "," +
          StringFunc.StringToIntString(dmlType.getValueString(rType, "sideposisjonrelevant")) + "," +
          StringFunc.StringToIntString(dmlType.getValueString(rType, "kjorefeltrelevant")) + "," +
          sFlyttbar + "," +
          sMaaHaMor + "," + 
          dmlType.getValueString(rType, "ajourhold_splitt") + ",'" +
          dmlType.getValueString(rType, "bskr_vobj_type") + "'";
      
      // The info row is added only the first time a type is collected, so a rebuild with details
      // does not add a second row for the same id.
      if (nyDef)
        sVoTypeInfoTabell.append(lf + "INSERT INTO " + infoTabellNavn + " VALUES(" + s + ");");

  }

  /**
   * Uppercases the name and keeps only digits, A to Z and underscore, turns spaces into
   * underscores, Ø, Æ and Å into OE, AE and AA, and drops every other character. The id is then
   * put before or after, the name cut to maxChars, optionally quoted, and cased by charCase.
   */
  private String adjustName(String name, String id, String useId, boolean addHyphens, int maxChars, int charCase) {
      String s = name.toUpperCase();
      StringBuffer sb = new StringBuffer();
      char c;
      int asc;
      // Compared against the uppercased text, so lowercase ø, æ and å are also caught.
      int oe = '\u00D8', ae = '\u00C6', aa = '\u00C5';

      for (int i=0; i < s.length(); i++) {
          c = s.charAt(i);
          asc = (int) c;
          // Example: "Skilt, nr" becomes SKILT_NR, since the comma is dropped and the space
          // becomes an underscore.
          if ((asc >= '0' && asc <= '9')
            || (asc >= 'A' && asc <= 'Z')
            || asc == '_') {
            sb.append(c);

          } else if (asc == oe) {
        	sb.append("OE");

          } else if (asc == ae) {
          	sb.append("AE");

          } else if (asc == aa) {
          	sb.append("AA");

          } else if (asc == ' ') {
            sb.append("_");
          }
      }

      // With useId "P" and id 95, SKILT_NR becomes 95_SKILT_NR; with "A" it becomes SKILT_NR_95.
      // Any other value leaves the id out.
      if (useId.equalsIgnoreCase("P")) {
        sb.insert(0, id + "_");
      } else if (useId.equalsIgnoreCase("A")) {
      	sb.append("_" + id);
      }

      // The cut comes after the id is added, so a long name can lose its appended id.
      if (sb.length() > maxChars)
        sb.setLength(maxChars);
      if (addHyphens) {
        sb.insert(0, "\"");
        sb.append("\"");
      }
      // The name is already cut to maxChars, before any quotes. Any other charCase gives null.
      int len = sb.length();
      if (len > maxChars)
        len = maxChars;
      
      // charCase: 0 = små bokstaver, 1 = stor forbokstav, 2 = uendret
      String s2 = null;
      // For charCase 1 only the first character is uppercased, so 95_SKILT_NR becomes 95_skilt_nr
      // and SKILT becomes Skilt.
      if (charCase == 0) {
        s2 = sb.substring(0, len).toLowerCase();
      } else if (charCase == 1) {
        s2 = sb.substring(0, 1).toUpperCase() + sb.substring(1,len).toLowerCase();
      } else if (charCase == 2) {
        s2 = sb.toString();
      }

      return s2;
  }

  /**
   * Konverterer en tekststreng slik at den kan plasseres i en XML-fil.

   * @param stringIn Inn-streng
   * @param id Vil bli satt foran tekst etterfult av kolon
   * @param maxChars Maksimalt antall tegn, verdi mindre eller lik 0 gir ingen begrensning.
   */
  private String adjustStringXml(String stringIn, String id, String useId, int maxChars) {
	  String s = StringFunc.stringToXmlString(stringIn);
	  if (id == null)	id = "";
	
	  // The room for ": " and the id comes off maxChars, e.g. id 7 and maxChars 20 leave 17
	  // characters of text. A negative or zero result, as with maxChars -1, means no cut at all.
	  if (useId != null) {
	     maxChars = maxChars - id.length() - 2;  // Compensate for ": " following id
	  }
	  if (maxChars > 0 && s.length() > maxChars)
	  	s = s.substring(0, maxChars);
	
	  if (useId != null) {
	  	s = id + ": " + s;
	  }
	  return s;
  }
  
  
  
  /**
   * The keys of the overview's current rows are saved before any export moves them, with null for
   * a list that has no current row; exportDone goes back to these rows.
   */
  void btnEksport_actionPerformed(ActionEvent e) {
    try {
      radFoerEksport = new String[noekler.length];
      for (int i = 0; i < noekler.length; i++)
        radFoerEksport[i] = oversiktLister[i].getRowPos() < 0 ? null : oversiktLister[i].getValueString(oversiktLister[i].getRowPos(), noekler[i]);
      // The format is chosen by the first selected button in this order, with the SQL writer
      // taking every remaining case; the SQL dialect itself is picked inside skrivUtvalgTilSql.
      if (rbJava.isSelected()) {
        skrivUtvalgTilKode(cbTillattVerdiListe.isSelected());
      } else if (rbUml.isSelected()) {
        skrivUtvalgTilUml(cbVisUml.isSelected());
      } else if (rbArcGisTxt.isSelected()) {
        skrivUtvalgTilArcGis();
      } else {
        skrivUtvalgTilSql(cbTillattVerdiListe.isSelected(), cbLagDb.isSelected());
      }
    } catch (GenException ex) {
      error("Eksporter", ex);      
    }
  }

  private String integerTypeDef(int tot_len) {
    return null;
  }

  private String decimalTypeDef(int tot_len, int dec_count) {
    return null;
  }

  private String dateTypeDef(int tot_len) {
    return null;
  }
  
  /**
   * Endrer om vegobjekttypen skal inkludere objekter av detaljtypene
   */
  void tblValg_doubleClicked(DoubleClickedEvent e) {
    // Flips INKL_DETALJER of the current selection row and refreshes the table so the new value
    // shows.
    try {
      Boolean b = dmlValg.getValueBoolean(Globals.CURRENT_ROW, "INKL_DETALJER");
      Boolean b2 = new Boolean(!b.booleanValue());
      dmlValg.setValueAt(b2, Globals.CURRENT_ROW, "INKL_DETALJER");
      tblValg.refresh();
    } catch (GenException ex) {
      GenUiManager.get().showException("TblValg_DoubleClicked", ex);      
    }
  }

  /**
   * Shows or hides the whole naming column: heading, the three id options and the table name
   * prefix field.
   */
  private void setDatakatalogIdVisible(boolean visible) {
    lblPrefix.setVisible(visible);
    lblDatakatalogId.setVisible(visible);
    rbIdIngen.setVisible(visible);
    rbIdPrefiks.setVisible(visible);
    rbIdAppend.setVisible(visible);
    tfTabellnavnPrefix.setVisible(visible);
  }
  
  /**
   * Acts as the format button group. It resets the shared options to their visible defaults, then
   * deselects every format button except rb and hides or shows the options that rb's format does
   * not use.
   */
  private void clearOtherRadioButtons(JRadioButton rb) {
	setDatakatalogIdVisible(true);  
	cbTillattVerdiListe.setVisible(true);
	rbTillatteVerdierMedId.setVisible(false);
	rbTillatteVerdierUtenId.setVisible(false);
    // The Java writer gets no choice about allowed-value tables, so the checkbox is cleared and
    // hidden.
    if (rb != rbJava)
      rbJava.setSelected(false);
    else {
      cbTillattVerdiListe.setSelected(false);
      cbTillattVerdiListe.setVisible(false);
    }
    
    if (rb != rbArcGisTxt) {
        rbArcGisTxt.setSelected(false);
        JTableHeader th = tblValg.getTableHeader();
        // Leaving the text dictionary format brings the INKL_DETALJER column back to 60 pixels,
        // but only if it was collapsed to zero.
        if (th.getColumnModel().getColumn(1).getWidth() <= 0) { 
          th.getColumnModel().getColumn(1).setMaxWidth(60);
          th.getColumnModel().getColumn(1).setMinWidth(60);
          th.getColumnModel().getColumn(1).setWidth(60);
          th.getColumnModel().getColumn(1).setPreferredWidth(60);
          tblValg.doLayout();
        }
      } else {
        // The text dictionary format hides naming and table options, shows the two allowed-value
        // options, and collapses the INKL_DETALJER column to width zero, since that writer does
        // not follow related types.
        cbTillattVerdiListe.setSelected(false);
        cbTillattVerdiListe.setVisible(false);
        setDatakatalogIdVisible(false);
    	rbTillatteVerdierMedId.setVisible(true);
    	rbTillatteVerdierUtenId.setVisible(true);
        JTableHeader th = tblValg.getTableHeader();
        th.getColumnModel().getColumn(1).setMaxWidth(0);
        th.getColumnModel().getColumn(1).setMinWidth(0);
        th.getColumnModel().getColumn(1).setPreferredWidth(0);
        th.getColumnModel().getColumn(1).setWidth(0);
        tblValg.doLayout();
      }

    // For the XMI format the show-in-designer checkbox is shown, and enabled only when a viewer
    // address is configured.
    if (rb != rbUml) {
      rbUml.setSelected(false);
      cbVisUml.setSelected(false);
      cbVisUml.setVisible(false);
    } else {
        cbTillattVerdiListe.setSelected(false);
        cbTillattVerdiListe.setVisible(false);
        cbVisUml.setVisible(true);
      if (DakatGlobals.umlViewerAddress != null)
        cbVisUml.setEnabled(true);
    } 
    
    if (rb != rbSql) {
      rbSql.setSelected(false);
    }
    
    // The MDB option is disabled whenever a format other than rbSqlAccess is chosen.
    if (rb != rbSqlAccess) {
      rbSqlAccess.setSelected(false);
      cbLagDb.setEnabled(false);
    }  
    
    if (rb != rbSqlOracle) {
      rbSqlOracle.setSelected(false);
    }
    
    // The heading of the third column is hidden when none of its options is visible.
    if (!cbTillattVerdiListe.isVisible() && !rbTillatteVerdierMedId.isVisible() && !rbTillatteVerdierUtenId.isVisible()) {
        lblUtfoerelse.setVisible(false);
    } else {
        lblUtfoerelse.setVisible(true);
    }
    
  }

  /**
   * The handlers act only on selection; clicking an already-selected button does nothing more.
   */
  void rbSql_actionPerformed(ActionEvent e) {
    if (rbSql.isSelected()) {
      clearOtherRadioButtons(rbSql);
    }
  }

  void rbUml_actionPerformed(ActionEvent e) {
    if (rbUml.isSelected()) {
      clearOtherRadioButtons(rbUml);
    }
  }

  /**
   * Besides switching format, it calls changePossible on the current object manager and shows any
   * GenException from it.
   */
  void rbSqlAccess_actionPerformed(ActionEvent e) {
    if (rbSqlAccess.isSelected()) {
      clearOtherRadioButtons(rbSqlAccess);
      try {
          GenUiManager.get().getServerProxy().getCurrentObjectManager().changePossible();
      } catch (GenException ex) {
          GenUiManager.get().showException("rbSqlAccess_actionPerformed", ex);
      }
    }  
  }

  void rbSqlOracle_actionPerformed(ActionEvent e) {
    if (rbSqlOracle.isSelected()) {
      clearOtherRadioButtons(rbSqlOracle);
    }  
  }

  /**
   * Keeps the three naming options exclusive, since they share no button group.
   */
  private void clearOtherRadioButtons2(JRadioButton rb) {
    if (rb != rbIdIngen)
      rbIdIngen.setSelected(false);
    if (rb != rbIdPrefiks)
      rbIdPrefiks.setSelected(false);
    if (rb != rbIdAppend)
      rbIdAppend.setSelected(false);
  }

  
  /**
   * With no id or appended id the table name prefix can be typed.
   */
  void rbIngenId_actionPerformed(ActionEvent e) {
    if (this.rbIdIngen.isSelected()) {
      clearOtherRadioButtons2(rbIdIngen);
      tfTabellnavnPrefix.setEnabled(true);
    }
  }

  void rbIdPrefiks_actionPerformed(ActionEvent e) {
    if (rbIdPrefiks.isSelected()) {
      clearOtherRadioButtons2(rbIdPrefiks);
      // The prefix text is cleared and locked, so skrivSql reads an empty prefix when the id is
      // put in front.
      tfTabellnavnPrefix.setText(null);
      tfTabellnavnPrefix.setEnabled(false);
    }
  }

  void rbIdAppend_actionPerformed(ActionEvent e) {
    if (rbIdAppend.isSelected()) {
      clearOtherRadioButtons2(rbIdAppend);
      tfTabellnavnPrefix.setEnabled(true);
    }
  }

  
  /**
   * Hvis en slår på denne, skal den andre automatisk slås av.
   */
  void rbTillatteVerdierUtenId_actionPerformed(ActionEvent e) {
	  if (rbTillatteVerdierUtenId.isSelected())
		  rbTillatteVerdierMedId.setSelected(false);  
  }

  /**
   * Hvis en slår på denne, skal den andre automatisk slås av.
   */
  void rbTillatteVerdierMedId_actionPerformed(ActionEvent e) {
	  if (rbTillatteVerdierMedId.isSelected())
		  rbTillatteVerdierUtenId.setSelected(false);  
  }

  
  /**
   * Skriv utvalg til Java-kode.

   * @param tillattVerdiSomRef true hvis tillatte verdier ikke skal legges inn som lister i klassene.
   * @throws GenException
   */
  private void skrivUtvalgTilKode(boolean tillattVerdiSomRef) throws GenException {
    
    // Same preparation as the SQL writer: empty selection returns, and the 'ALLE' category is made
    // current so every type can be found.
    if (dmlValg.getRowCount() == 0) return;
    
    // Sett kategori til 'ALLE', for å sikre at alle vegobjekttyper er tilgjengelige.
    String s = String.valueOf(DakatGlobals.vegobTypekatAlle);
    int r = dmlTypekat.findRowPos("id_vobj_typ_kat", "=", s);
    if (r < 0) return;
    
    try {
      dmlTypekat.setRowPos(r);
    } catch (GenException ex) {
      GenUiManager.get().showException("skrivUtvalgTilKode", ex);
    }
    dmlType.readData();
    
    // Cancel, or no selection, stops the export.
    JFileChooser fc = new JFileChooser(FileFunc.getDirectoryUser());
    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    fc.setDialogTitle("Velg katalog for eksport");
    fc.setDialogType(JFileChooser.SAVE_DIALOG);
    if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) return;
    final File katalog = fc.getSelectedFile();
    if (katalog == null)  return;

    final boolean tillattVerdiSomRef_ = tillattVerdiSomRef;

    // The dialog is always opened here, so pd is never null in the thread below.
    GenDialogProcess dialog = (GenDialogProcess) GenUiManager.get().
                               openWindow("no.dranorix.omr.ui.GenDialogProcess", this, null);
    dialog.setTitle("Skriver utvalg som Java-kode");
    final IProcessDialog pd = dialog;    
    
    // On success the chosen folder is opened with startApplication; a GenException ends the thread
    // quietly, and the dialog is closed and the lists restored in every case.
    Thread prosess = new Thread(new Runnable() {
      public void run() {
        try {
          prepareExport();
          skrivKode(katalog, tillattVerdiSomRef_, pd);
          SystemFunc.startApplication("explorer.exe", katalog.getPath(), null, null, null, null);
          
        } catch (GenException e) {
          return;
        } finally {
          pd.close();
          exportDone();      
        }
      }
    });
    prosess.start();
    
}
  
  /**
   * Skriv utvalg til ArcGis tekstfil.

   * @throws GenException
   */
  private void skrivUtvalgTilArcGis() throws GenException {
    // Unlike the other writers, an error when switching to the 'ALLE' category is shown but the
    // export goes on.
    if (dmlValg.getRowCount() == 0) return;
    
    // Sett kategori til 'ALLE', for å sikre at alle vegobjekttyper er tilgjengelige.
    String s = String.valueOf(DakatGlobals.vegobTypekatAlle);
    int r = dmlTypekat.findRowPos("id_vobj_typ_kat", "=", s);
    if (r < 0) return;
    
    try {
      dmlTypekat.setRowPos(r);
      dmlType.readData();
    } catch (GenException ex) {
      GenUiManager.get().showException("skrivUtvalgTilArcGis", ex);
    }
    
    File fil = FileFunc.saveFile("Skriv til ArcGis tekstfil", "txt", "Tekstfil", null, this, null, null, true);
    if (fil == null)  return;

    final File fil_ = fil;

    boolean useThread = false;
    if (useThread) {
        GenDialogProcess dialog = null;
        dialog = (GenDialogProcess) GenUiManager.get().
                                 openWindow("no.dranorix.omr.ui.GenDialogProcess", this, null);
        dialog.setTitle("Skriver utvalg som ArcGis tekstfil");
    	final IProcessDialog pd = dialog;

        Thread prosess = new Thread(new Runnable() {
            public void run() {
              try {
                prepareExport();
                skrivArcGis(fil_, rbTillatteVerdierMedId.isSelected());
                SystemFunc.startApplication("explorer.exe", fil_.getPath(), null, null, null, null);
                
              } catch (GenException e) {
                return;
              } finally {
                pd.close();
                exportDone();      
              }
            }
          });
          prosess.start();
    } else {
      // Writes the file on the calling thread, then starts the named program with the file path.
      skrivArcGis(fil_, rbTillatteVerdierMedId.isSelected());
      SystemFunc.startApplication("explorer.exe", fil_.getPath(), null, null, null, null);
    }
}
  
  /**
   * Skriv objektene i utvalget til Java-kode, en fil per klasse.

   * @param katalog  Katalog filene skrives til.
   * @param tillattVerdiSomRef  Settes dersom tillatte verdier ikke skal legges inn som lister i klassene.
   * @param dialog  Dialog som kan brukes for framdriftvisning og avbrytelse av prosess.
   * @throws GenException
   */
  private void skrivKode(File katalog,  boolean tillattVerdiSomRef, IProcessDialog dialog) throws GenException {
    // One file per type, named after tableName. For example, class Skilt is written to Skilt.java.
    FileWriter fw = null;
    
    try {
      Hashtable tabellDef = new Hashtable();  // Objekter av type VoTabellDef
      Vector tabellPos = new Vector();        // String (ID til vegobjekttype), plass som tabellen har i tabellDef
      Hashtable tabellDefTv = null;           // Objekter av type VoTabellDef
      if (tillattVerdiSomRef) {
        tabellDefTv = new Hashtable();        // Objekter av type VoTabellDef
      }
      
      // Naming code as in skrivSql; class names pass it to adjustName, while file names come from
      // tableName.
      String idINavn = "";
      if (rbIdPrefiks.isSelected()) {
        idINavn = "P";
      }  else if (rbIdAppend.isSelected()) {
        idINavn = "A";
      }
        
      String s;
      boolean rc;
      Boolean inklDetaljer = null;
      for (int rValg = 0; rValg < dmlValg.getRowCount(); rValg++) {
        String sVtId = dmlValg.getValue(rValg, "id_vobj_type");
        s = dmlValg.getValueString(rValg, "inkl_detaljer");
        inklDetaljer = new Boolean(s);
        
        // A false result means an unknown type or a cancel, and the method returns before any file
        // is written.
        rc = skrivVoTypeTilKodeRekursivt(sVtId, tabellDef, inklDetaljer, tabellPos, tabellDefTv, null, idINavn, "", dialog);
        if (rc == false)
          return;
      }
      
      String lf = "\r\n";
      VoTabellDef td = null;

      // Skriv til fil
      if (dialog != null)
        dialog.addMessage("Avslutter...");
      if (tabellDefTv != null) {
        Iterator iterTv = tabellDefTv.values().iterator();
        while (iterTv.hasNext()) {
        	td = (VoTabellDef) iterTv.next();
       }   
      }
      
      String fkDef;
      Iterator iter;
      // Backward walk as in skrivSql, so each class file is written after the classes it is
      // related to; each type gets its own file that is opened, written and closed in one step.
      for (int i = tabellPos.size() - 1; i >= 0; i--) {
        s = (String) tabellPos.get(i);
        td = (VoTabellDef) tabellDef.get(s);
        
        // File name is tableName, e.g. class Skilt is written to Skilt.java in the chosen folder.
        File f = new File(katalog, td.tableName + ".java");
        fw = new FileWriter(f, false);
        fw.write(td.tableDef);
        
        fkDef = "";
        iter = td.fkTables.iterator();
        while (iter.hasNext()) {
          s = (String) iter.next();
          // Each related table becomes a field typed by the class name and named by its lowercase
          // form, e.g. Skilt gives "  Skilt skilt".
          fkDef += ";" + lf + "  " + s + " " + s.toLowerCase();
        }
        // The class text ends with an open declaration, so the ";" here closes the last field
        // before the class brace.
        fw.write(fkDef + ";" + lf + "}" + lf);
        if (td.indexDef != null) {
            fw.write(td.indexDef);
        }
        
        fw.close();
        fw = null;        
      }
      
    } catch (IOException ioEx) {
      throw new GenException("Feil i \ufffdpning eller lukking av fil:\n" + ioEx.getMessage());
      
    } finally {
      if (fw != null) {
        try { fw.close(); } catch (IOException ioEx2) { }
      }
    }
  }
  
  /**
   * Skriv vegobjekttyper til ArcGis-tekstfil for vegobjekter.

   * @param fil Tekstfil
   * @param idPrefixTv Sett hvis tillatte verdier skal ha id som prefiks i navnet.
   * @throws GenException
   */
  private void skrivArcGis(File fil, boolean idPrefixTv) throws GenException {
    // Writes every selected type in selection order into one file; related types are not followed
    // here.
    FileWriter fw = null;
    
    try {
      fw = new FileWriter(fil);
      // The dictionary header is wanted once, in front of the first type actually written.
      boolean forsteVoType = true;
      
      for (int rValg = 0; rValg < dmlValg.getRowCount(); rValg++) {
        Integer vtId = dmlValg.getValueInt(rValg, "id_vobj_type");
        String sVoDef = skrivVoTypeTilArcGis(vtId, forsteVoType, idPrefixTv);
        // forsteVoType turns false only after a type produced text, so if the first type is not
        // found the header goes with the next one.
        if (sVoDef != null) {
          fw.write(sVoDef);
          forsteVoType = false;
        }
      }
      
    } catch (IOException ioEx) {
      throw new GenException("Feil i \ufffdpning eller lukking av fil:\n" + ioEx.getMessage());
      
    } finally {
      if (fw != null) {
        try { 
        	fw.flush();
        	fw.close(); 
        } catch (IOException ioEx2) { }
      }
    }
  }
  
  /**
   * Java counterpart of skrivVoTypeTilSqlRekursivt: collects a class text per type in tabellDef
   * and the order in tabellPos, and returns false to stop the whole export on an unknown type or a
   * cancel.
   */
  private boolean skrivVoTypeTilKodeRekursivt(String sVoTypeId, Hashtable tabellDef, boolean inklDetaljer, Vector tabellPos,
                                      Hashtable tvTabellDef, String inngaariTabell, String idINavn, String fastTabellnavnPrefix,
                                      IProcessDialog dialog) throws IOException, GenException {
	  String s;
	
	  // A type already collected gets the calling class as a field, and is rebuilt only when
	  // details are now wanted and were not before.
	  if (tabellDef.containsKey(sVoTypeId)) {
	    VoTabellDef td = (VoTabellDef) tabellDef.get(sVoTypeId);
	    if (inngaariTabell != null)
	      td.addFkTable(inngaariTabell);
	    if (!inklDetaljer) {
	    	return true;
	    } else if (td.details) {
	    	return true;
	    }
	  }
	  
	  // Finn posisjon i Type-tabellen.
	  int rType = dmlType.findRowPos("id_vobj_type", "=", sVoTypeId);
	  if (rType < 0) {
		  GenUiManager.get().dialogError("Feil i skrivVoTypeTilKode",
  	   	   "Kan ikke finn vegobjekttype med ID = " + sVoTypeId);
		  return false;
	  }
	  dmlType.setRowPos(rType);
	
	  // A missing type name skips this type but lets the export go on.
	  String typeNavn = dmlType.getValueString("navn_vobj_type", true);
	  if (typeNavn == null)
		  return true;

	  String sArverFraId = dmlType.getValueString("id_arver_fra", true);
	  String arverFraNavn = null;
	  // Class names are cut to 30 characters and start with an uppercase letter, e.g. "Skilt nr"
	  // gives Skilt_nr.
	  String tablename = adjustName(typeNavn, sVoTypeId, idINavn, false, 30, 1);
	  String tvTablename = adjustName(typeNavn + " tv", sVoTypeId, idINavn, false, 30, 1);

	  // Related types 1, 3 and 12 are collected before this class, and the inherited type as well,
	  // so their files exist for the fields and the extends clause.
	  if (inklDetaljer) {
		  dmlDetalj.readData();
	      int detaljAnt = dmlDetalj.getRowCount();
	      for (int r = 0; r < detaljAnt; r++) {
	    	String s3 = dmlDetalj.getValue(r, "id_sammenhengtype");
	    	int idSType = StringFunc.stringToInt(s3, -1); 
	
	      	// Hent detaljer.
	       	boolean brukSammenheng = false;
	    	switch (idSType) {
		  	  	  case 1:
		  	  	    brukSammenheng = true;
		  	  	    break;
		  	  	  case 3:
		  	  	    brukSammenheng = true;
		  	  	    break;
		  	  	  case 12:
		  	  	    brukSammenheng = true;
		  	  	    break;
	    	}
	
			if (brukSammenheng) {
	      		s = dmlDetalj.getValue(r, "vobj_typ_b");
			  			
	      		// The current class name is passed as inngaariTabell, so the related class gets a
	      		// field of this class's type.
	      		boolean rc = skrivVoTypeTilKodeRekursivt(s, tabellDef, inklDetaljer, tabellPos, tvTabellDef,
		                                                 tablename, idINavn, fastTabellnavnPrefix, dialog);
			    	if (rc == false)
			    		return false;
			    	
			    	// Sett tilbake til den opprinnelige vegobjekttypen
			    	dmlType.setRowPos(rType);
			    	dmlDetalj.readData();
			}
			
			// The cancel check runs once per row of dmlDetalj, whether or not that row was
			// followed.
			if (dialog != null && dialog.cancelPressed()) {
	            return false;
	        }
	      }
	      
	      // The inherited type is collected with no inngaariTabell, so it gets no field pointing
	      // back to this class.
	      if (sArverFraId != null) {
	    	  boolean rc = skrivVoTypeTilKodeRekursivt(sArverFraId, tabellDef, inklDetaljer, tabellPos, tvTabellDef,
                  null, idINavn, fastTabellnavnPrefix, dialog);
	    	  if (rc == false)
	    			return false;
			  	
	    	  // Sett tilbake til den opprinnelige vegobjekttypen
	    	  dmlType.setRowPos(rType);
	    	  dmlDetalj.readData();
	      }
	  }

	  // dmlType still holds all types, so the inherited type's name is read from its row without
	  // moving the current row.
	  if (sArverFraId != null) {
		  int i = dmlType.findRowPos("id_vobj_type", "=", sArverFraId);
		  if (i >= 0) {
			  arverFraNavn = dmlType.getValue(i, "navn_vobj_type");
		  }
	  }
	  
	  if (dialog != null) {
	      dialog.addMessage("Type '" + typeNavn + "'  ->  klasse '" + tablename + "'");
	  }

	  String lf = "\r\n";
	    
	  int i = 0;
	  GenDataModelListener dmlEgType = GenUiManager.get().getServerProxy().getDataModelListener("Egenskapstype");
	  if (dmlEgType == null) return false;
	  GenDataModelListener dmlTv = GenUiManager.get().getServerProxy().getDataModelListener("Tillatt verdi");
	  if (dmlTv == null) return false;

	  // Header put at the top of every generated file, with the app and catalogue versions and the
	  // date.
	  String classDefStart = "//" + lf + "// Code generated by DAKAT " + Globals.getAppVersion() + 
	                          " from Datakatalog " + DakatGlobals.datakatalogVersjon + 
	                          " on " + StringFunc.dateToString() + "." + lf + "//" + lf +
	                          "package datakatalog;" + lf +
	                          "import java.lang.*;" + lf + 
	                          "import java.util.*;" + lf + lf; 
	  
	  boolean brukTvDef = false;
	  VoTabellDef tvDef = new VoTabellDef();

	  s = classDefStart;
	  
	  s += "public class " + tvTablename + "{" + lf;
	  s += "  public Integer id = 0;" + lf;
	  s += "  public String attribNavn = \"\";" + lf;
	  s += "  public String navn = \"\";" + lf;
	  s += "  public String kortnavn = \"\";" + lf;
	  s += "  public " + tvTablename + "(){" + lf;
	  s += "  }";
	  s += "}";
	  tvDef.tableDef = s;
	              
	  String tableExpr = "";
	  // Without inheritance the class opens with an id field and no semicolon, which the first
	  // property's ";" closes. With inheritance it extends the inherited type's name and opens
	  // with just the brace.
	  if (arverFraNavn == null) {
	  	tableExpr = classDefStart + "public class " + tablename + "{" + lf + "  Integer id = 0 ";
	  } else {
	    tableExpr = classDefStart + "public class " + tablename + " extends " + arverFraNavn + " {";
	  }
	  dmlEgType.readData();
	
	  Vector indekser = new Vector();

	  for (int rEgType = 0; rEgType < dmlEgType.getRowCount(); rEgType++) {
	    if (dialog != null && dialog.cancelPressed()) {
		  return false;
	    }
	
	    String coldef = null;
	    String colname = null;
	    String colnameNoHyphens = null;
	    String stdVerdi = null;
	    int collen = 0, antdes = 0, coltype = 0;
	    String sEgTypeId;
	
	    dmlEgType.setRowPos(rEgType);
	    dmlTv.readData();
	
	    sEgTypeId = dmlEgType.getValue(rEgType, "id_egenskapstype");
	
	    s = dmlEgType.getValue(rEgType, "navn_egenskapstype");
	    if (s != null) {
	       // Field names are lowercase and cut to 40 characters.
	       colname = adjustName(s, sEgTypeId, idINavn, false, 40, 0);
	       colnameNoHyphens = colname;
	       // With tvTabellDef set, a property that has allowed values becomes an integer field, as
	       // in the SQL writer.
	       if (tvTabellDef != null && dmlTv.getRowCount() > 0) {
	         coltype = 2;
	         antdes = 0;
	         collen = 9;
	       } else {
	         s = dmlEgType.getValue(rEgType, "id_datatype");
	         coltype = StringFunc.stringToInt(s, -1);
	         if (coltype >= 0) {
	           s = dmlEgType.getValue(rEgType, "total_feltlengde");
	           collen = StringFunc.stringToInt(s, -1);
	           if (collen >= 0) {
	             s = dmlEgType.getValue(rEgType, "antall_desimaler");
	             if (s != null)
	               antdes = StringFunc.stringToInt(s, 0);
	             stdVerdi = dmlEgType.getValue(rEgType, "defaultverdi");
	           }
	         }
	       }
	    }

	    // Java type for each datatype id; ids with no case give no field, so the property is left
	    // out.
	    String sColtype = null;
	    boolean erTekst = false;
	    // coltype er datatype-ID fra datakatalogen
	    switch (coltype) {
	      case 1:
	    	sColtype = "String";
	        erTekst = true;
	        break;
	      case 2:
	          if (antdes == 0 && collen < 10) {
	          	sColtype = "Integer";
	   	      } else {
	   	        sColtype = "Double";
	   	      }
	        break;
	      case 8:
	    	sColtype = "Date";
	        break;
	      case 9:
	        sColtype = "Integer";
	        break;
	      case 10:
	        sColtype = "Date";
	        break;
	      case 17:
	        sColtype = "Point";
	        break;
	      case 28:
	        sColtype = "Boolean";
	        break;
	      case 29:
	        sColtype = "Character";
	        erTekst = true;
	        break;
	      case 30:
	          sColtype = "String";
	          erTekst = true;
	          break;
	      case 31:
		      if (antdes == 0 && collen < 10) {
		      	sColtype = "Integer";
		      } else {
		        sColtype = "Double";
		      }
		    break;
	      case 32:
	      	sColtype = "Integer";
	      	break;
	    }
	
	    if (sColtype != null) { 
	      // Each field starts with ";", which closes the declaration before it.
	      coldef = ";" + lf + "  " + sColtype + " " + colname + " ";
        }
	
	    if (coldef != null) {
	      // Defaults skip type 32 and types 17 to 27; text defaults get double quotes so they
	      // become string literals.
	      if (stdVerdi != null && coltype != 32 && (coltype < 17 || coltype > 27)) {
	      	if (erTekst) {
	      	  stdVerdi = "\"" + stdVerdi + "\"";
	        } else {
	          i = stdVerdi.lastIndexOf(',');
	          int j = stdVerdi.lastIndexOf('.');
	          if (i >= 0 && i > j) {
	        	stdVerdi = stdVerdi.substring(0, i) + stdVerdi.substring(i + 1, stdVerdi.length());
	          }
	        }
	      	coldef += " = " + stdVerdi;
	      }
	      // Without tvTabellDef, allowed values become a static array named tv_ plus the field
	      // name.
	      if (dmlTv.getRowCount() > 0 && tvTabellDef == null) {
	      	String sjekk = "";
	        int teller = 0;
	      	for (int rtv=0; rtv < dmlTv.getRowCount(); rtv++) {
	      	  s = dmlTv.getValue(rtv, "navn_tillatt_verdi");
	      	  if (erTekst) { s = "\"" + s + "\""; }

	      	  // Begrens lengden på listen med tillatte verdier
	      	  teller += s.length();
	      	  if (teller > 50)
	      		  break;
	      	  
	      	  sjekk += s + ",";
	      	}
	      	if (sjekk.length() > 0) {
	      	  sjekk = sjekk.substring(0, sjekk.length()-1);
	      	  sjekk = "public static " + sColtype + "[] tv_" + colname + " = {" + sjekk + "} ";
	      	  coldef += ";" + lf + "  " + sjekk;
	        }
	      }
	      
	      s = dmlEgType.getValue(rEgType, "indekseres");
	      if (s != null && "1".equals(s)) {
	          indekser.add(colname);
	      }
	      tableExpr += coldef;
	    }
	  } // for (int rEgType...
	
	  VoTabellDef td = null;
      boolean nyDef = false;
      // As in the SQL path, a rebuild reuses the existing VoTabellDef so its gathered fields are
      // kept.
      if (tabellDef.containsKey(sVoTypeId)) {
        td = (VoTabellDef) tabellDef.get(sVoTypeId);
      } else {
        td = new VoTabellDef();
        nyDef = true;
      }
      td.details = inklDetaljer;
      
      td.tableDef = tableExpr;
      td.tableName = tablename;
      if (inngaariTabell != null) {
	      td.addFkTable(inngaariTabell);
	  }
      if (nyDef) {
          tabellDef.put(sVoTypeId, td);
      }
      // Moving the id to the end keeps each type once in tabellPos, after every type it was built
      // from.
      tabellPos.remove(sVoTypeId);
      tabellPos.add(sVoTypeId);
      
      if (brukTvDef) {
    	  tvTabellDef.put(tvTablename, tvDef);
      }
      
      return true;
  }

  /**
   * Turns a decimal comma into a point and removes thousands separators. "12,5" becomes 12.5,
   * "1.234,5" becomes 1234.5, and "1,234.5" becomes 1234.5; a null value, or one with no comma
   * after the first character, comes back unchanged.
   */
  private String justDesimaltegn(String sVerdi) {
	  int posKomma, posPunktum;
	  String nyVerdi = sVerdi;
	  
	  if (sVerdi != null) {
	      posKomma = sVerdi.lastIndexOf(',');
	      if ( posKomma > 0) {
	    	  posPunktum = sVerdi.lastIndexOf('.');
	    	  if (posPunktum < 0)
	    		  nyVerdi = sVerdi.substring(0, posKomma) + "." + sVerdi.substring(posKomma + 1);
	    	  else {
	    		  if (posKomma > posPunktum) {
	    			  nyVerdi = sVerdi.substring(0, posPunktum) + sVerdi.substring(posPunktum + 1, posKomma) + "." + sVerdi.substring(posKomma + 1);    			  
	    		  } else {
	    			  nyVerdi = sVerdi.substring(0, posKomma) + sVerdi.substring(posKomma + 1);    			  
	    		  }
	    	  }
	      }
	  }
	  return nyVerdi;
  }
  
  /**
   * Builds the dictionary text for one type: the file header if it is the first, a type line, an
   * ID line, an OBJTYPE line and one entry per property with a known datatype. Returns null for an
   * unknown id or a missing list.
   */
  private String skrivVoTypeTilArcGis(int voTypeId, boolean forsteVoType, boolean idPrefix) throws IOException, GenException {
	  
	String lf = "\r\n";
	String s;
	String sVoTypeId = String.valueOf(voTypeId);
	String sType = "";
	
	// The header includes the catalogue version and its id, joined by a dash.
	if (forsteVoType) {
		sType = "\"Data til NVDB\", Dictionary, version, 6, " 
			    + "\"Statens vegvesen, NVDB, Datakatalogversjon " + DakatGlobals.datakatalogVersjon 
			    + "-" + DakatGlobals.datakatalogVersjonId + "\"" + lf;
	}
	
	// Finn posisjon i Type-tabellen og oppdater denne.
	int rType = dmlType.findRowPos("id_vobj_type", "=", sVoTypeId);
	if (rType < 0) {
		GenUiManager.get().dialogError("Feil i skrivVoTypeTilArcGis",
 	   	   "Finner ikke vegobjekttype med ID = " + sVoTypeId);
		return null;
	}
	
	GenDataModelListener dmlEgType = GenUiManager.get().getServerProxy().getDataModelListener("Egenskapstype");
	if (dmlEgType == null) return null;
	GenDataModelListener dmlTv = GenUiManager.get().getServerProxy().getDataModelListener("Tillatt verdi");
	if (dmlTv == null) return null;
	
	dmlType.setRowPos(rType);

	String typeNavn = dmlType.getValueString("navn_vobj_type", false);
	String typeNavnSosi = dmlType.getValueString("sosinvdb_navn", false);
	String stedfesting = dmlType.getValueString("stedfesting", false);
	// Only "punkt" and "strekning" map to point and line; any other value gives an empty geometry
	// field.
	if (stedfesting.equals("punkt"))
		stedfesting = "point";
	else if (stedfesting.equals("strekning"))
		stedfesting = "line";
	else
		stedfesting = "";

	sType +=  "" + lf + 
		"\"" + typeNavnSosi + "\"," + 
		stedfesting + ",\"" +
		typeNavn + "\",1, seconds, 1, code" + lf ;
	// The ID field spans the type id to the next integer, e.g. type 95 gives 95.000 to 96.000 with
	// 95.001 as the default.
	s = "\"ID\",numeric,3," + sVoTypeId + ".000," + String.valueOf(voTypeId + 1) + ".000," + sVoTypeId + ".001,normal,\"ID\",normal,0.001";
	sType +=   s + lf;
	// The OBJTYPE field carries the type's sosinvdb_navn as its value.
	s = "\"OBJTYPE\",text,100,normal,\"OBJTYPE\",normal," + typeNavnSosi;
	sType +=   s + lf;

	
	dmlEgType.readData();
	  
	for (int rEgType = 0; rEgType < dmlEgType.getRowCount(); rEgType++) {
		int collen = 0, antdes = 0;
	
		dmlEgType.setRowPos(rEgType);
	
		String sEgTypeNavn = dmlEgType.getValue(rEgType, "navn_egenskapstype");
		String sEgTypeNavnSosi = dmlEgType.getValue(rEgType, "sosinvdb_navn");
	    s = dmlEgType.getValue(rEgType, "id_datatype");
	    int coltype = StringFunc.stringToInt(s, -1);
	    
	    // The length is read for every property here, not only when the datatype parses.
	    s = dmlEgType.getValue(rEgType, "total_feltlengde");
	    collen = StringFunc.stringToInt(s, -1);
	    if (collen >= 0) {
	      s = dmlEgType.getValue(rEgType, "antall_desimaler");
	      if (s != null)
	    	  antdes = StringFunc.stringToInt(s, 0);
	    }
	
	    // Dictionary type per datatype id; erTall and erDato decide the layout of the entry below.
	    // Ids without a case, including 17, give no entry.
	    String sColtype = null;
	    boolean erTekst = false;
	    boolean erTall = false;
	    boolean erDato = false;
	    // coltype er datatype-ID fra datakatalogen
	    switch (coltype) {
	      case 1:
	    	sColtype = "text";
	        erTekst = true;
	        break;
	      case 2:
	          if (antdes == 0 && collen < 10) {
	          	sColtype = "numeric";
	   	      } else {
	   	        sColtype = "numeric";
	   	      }
	        erTall = true;
	        break;
	      case 8:
	    	sColtype = "date";
	        erDato = true;
	        break;
	      case 9:
	        sColtype = "date";
	        erDato = true;
	        break;
	      case 10:
	        sColtype = "date";
	        erDato = true;
	        break;
	      case 28:
	        sColtype = "Boolean";
	        break;
	      case 29:
	        sColtype = "Character";
	        erTekst = true;
	        break;
	      case 30:
	          sColtype = "String";
	          erTekst = true;
	          break;
	      case 31:
		      if (antdes == 0 && collen < 10) {
		      	sColtype = "numeric";
		      } else {
		        sColtype = "numeric";
		      }
		      erTall = true;
		      break;
	      case 32:
	      	sColtype = "numeric";
	        erTall = true;
	      	break;
	    }
	
	    // The property's row is made current again before reading dmlTv, so the allowed values
	    // match this property.
	    if (sColtype != null) { 
	        sType +=   "\"" + sEgTypeNavnSosi + "\"";

	        dmlEgType.setRowPos(rEgType);
	        dmlTv.readData();
	        int tvRowCount = dmlTv.getRowCount();
	        // A property with allowed values becomes a menu with one line per value; others become
	        // a typed field with its range.
	        if (tvRowCount > 0) {
	        	sType +=   ", menu, normal, \"" + sEgTypeNavn + "\", normal" + lf;
                for (int rTv = 0; rTv < tvRowCount; rTv++) {
                	String tvId = dmlTv.getValueString(rTv, "id_tillatt_verdi", false);
                	String tvNavn = dmlTv.getValueString(rTv, "navn_tillatt_verdi", false);
                    String tvDefault = dmlTv.getValueString(rTv, "defaultverdi", false);
                    // A value is the default when its defaultverdi is "1" or "true" in any case.
                    if (tvDefault.equals("1") || tvDefault.equalsIgnoreCase("true")) {
                    	tvDefault = ", default";
                    } else {
                    	tvDefault = "";
                    }
                    // With the id option, value 12 named Tre is written as "12 !Tre",[12]; without
                    // it as "Tre",[12].
                    if (idPrefix) {
                      sType +=   "\"" + tvId + " " + "!" + tvNavn + "\",[" + tvId + "]" + tvDefault + lf;
                    } else {
                      sType +=   "\"" + tvNavn + "\",[" + tvId + "]" + tvDefault + lf;
                    }
                }
	        } else {
	            String coldef = null;
	        	String stdVerdi = null, minVerdi = null, maxVerdi = null;
	        	
	        	// Numbers are written with their decimal count, dates with a fixed manual
	        	// day-month-year layout, and everything else with its length.
	        	if (erTall) {
	        		coldef = sColtype + ", " + String.valueOf(antdes);
	        	} else if (erDato) {
	        		coldef = sColtype + ", manual, dmy";
	        	} else {
	        		coldef = sColtype + ", " + String.valueOf(collen);
	        	}
	        	minVerdi = dmlEgType.getValue(rEgType, "absolutt_min");
	        	maxVerdi = dmlEgType.getValue(rEgType, "absolutt_maks");
	        	stdVerdi = dmlEgType.getValue(rEgType, "defaultverdi");
		        	
	        	if (erTall) {
	        		String storste = "";
	        		// The widest value fills the length with nines, less the point and decimals:
	        		// collen 7 and antdes 2 give 9999.99, and collen 5 with no decimals gives
	        		// 99999.
	        		int siffer = collen;
	        		if (antdes > 0)
	        			siffer = siffer - antdes - 1;
	        		for (int i=0; i < siffer; i++) {
	        			storste += '9';
	        		}
	        		if (antdes > 0) {
	        			storste += '.';
		        		for (int i=0; i < antdes; i++) {
		        			storste += '9';
		        		}
	        		}
	        	
		        	// A missing min or max falls back to minus and plus the widest value.
		        	if (minVerdi == null)
		        		minVerdi = "-" + storste;
		        	if (maxVerdi == null)
		        		maxVerdi = storste;
	
		    		// Both limits have their decimal comma turned into a point before they are
		    		// written.
		    		minVerdi = justDesimaltegn(minVerdi);
		    		maxVerdi = justDesimaltegn(maxVerdi);
		    		
		        	coldef += ", " + minVerdi + ", " + maxVerdi + ", ";
		        	if (stdVerdi != null)
		        		coldef += stdVerdi;
	        	}
	        	
	            // The entry ends with the property name in quotes, the same tail as the menu form.
	            sType +=   ", " + coldef  + ", normal, \"" + sEgTypeNavn + "\", normal" + lf;
	        }
	    }
	  }
	  
	  // Returns the text for this type; skrivArcGis writes it and turns off the header for later
	  // types.
	  return sType;
	}
  
  /**
   * Skriv utvalg til Visio/ UML (XMI-format)

   * @param visInnhold
   * @throws GenException
   */
  private File skrivUtvalgTilUml(boolean visInnhold) throws GenException {
    // Writes the selection as one XMI file. Classes come first, then associations, then one
    // DataType per catalogue datatype, and finally the closing tags.
    if (dmlValg.getRowCount() == 0) return null;
    
    // Supplies the maximum name length used when class, attribute and datatype names are built.
    UmlSyntax umlSyntax = new UmlSyntaxVisio();
    
    // Sett kategori til 'ALLE', for å sikre at alle vegobjekttyper er tilgjengelige.
    String s = String.valueOf(DakatGlobals.vegobTypekatAlle);
    int r = dmlTypekat.findRowPos("id_vobj_typ_kat", "=", s);
    if (r < 0)
      return null;
    
    try {
      dmlTypekat.setRowPos(r);
    } catch (GenException ex) {
      GenUiManager.get().showException("skrivUtvalgTilUml", ex);
    }
    dmlType.readData();
    
    String filnavn = null;
    File katalog = null;
    File fil = null;

    // For display the file always goes to a fixed name in the home folder, replacing any earlier
    // export; otherwise the user picks the file.
    if (visInnhold) {
      filnavn = "datakatalog_eksport.xmi";
      katalog = FileFunc.getDirectoryHome();
      fil = new File(katalog, filnavn);
    } else {
      fil = FileFunc.saveFile("Skriv til fil", "xmi", "XMI-fil", null, this, "datakatalog_eksport.xmi", null, true);
      if (fil == null)  return null;

      String s2 = fil.getParent();
      katalog = new File(s2);
      filnavn = fil.getName();
    }
    
    Hashtable tabellDef = new Hashtable();  // Objekter av type VoTabellDef
    Hashtable relDef = new Hashtable();     // VoRelasjonDef
    Vector tabellPos = new Vector();        // String (ID til vegobjekttype), plass som tabellen har i tabellDef

    String idINavn = "";
    if (rbIdPrefiks.isSelected()) {
      idINavn = "P";
    }  else if (rbIdAppend.isSelected()) {
      idINavn = "A";
    }
    
    Boolean inklDetaljer = null;
    try {
      // Notification is muted before the recursion; exportDone runs after the file is closed, and
      // in the catch block on failure.
      prepareExport();
      for (int rValg = 0; rValg < dmlValg.getRowCount(); rValg++) {
        String sVtId = dmlValg.getValueString(rValg, "id_vobj_type");
        s = dmlValg.getValueString(rValg, "inkl_detaljer");
        inklDetaljer = new Boolean(s);
        skrivVoTypeTilUmlRekursivt(umlSyntax, sVtId, tabellDef, relDef, inklDetaljer, tabellPos, idINavn);
      }
    
      String lf = "\r\n";
      // The file is opened only after all class and relation texts are collected, and append false
      // replaces an existing file.
      FileWriter fw = new FileWriter(fil, false);
      VoTabellDef td = null;
      
      // Skriv til fil
      
      s = "<?xml version = '1.0' encoding = 'UTF-8' ?>" + lf +
          "<XMI xmi.version = '1.2' xmlns:UML = 'org.omg.xmi.namespace.UML' >" + lf +
          "  <XMI.header>" + lf +
          "    <XMI.documentation>" + lf +
          "      <XMI.exporter>Dakat</XMI.exporter>" + lf +
          "      <XMI.exporterVersion>" + Globals.getAppVersion() + "</XMI.exporterVersion>" + lf +
          "    </XMI.documentation>" + lf +
          "    <XMI.metamodel xmi.name=\"UML\" xmi.version=\"1.4\"/>" + lf +
          "  </XMI.header>" + lf +
          "  <XMI.content>" + lf +
          "    <UML:Model xmi.id = 'Datakatalog:" + Globals.getAppVersion() + "' name = 'Datakatalog' isSpecification = 'false' " +
          "isRoot = 'false' isLeaf = 'false' isAbstract = 'false'>" + lf +
          "      <UML:Namespace.ownedElement>" ;
      fw.write(s);
     
      for (int i = tabellPos.size() - 1; i >= 0; i--) {  // Gå bakover for at VoType toppen skal komme først
        s = (String) tabellPos.get(i);
        td = (VoTabellDef) tabellDef.get(s);
        fw.write(td.tableDef);
      }

      // Associations come from the relation table keyed by getKey, so each pair and relation type
      // is written once; the order follows the Hashtable.
      Enumeration en = relDef.elements();
      while (en.hasMoreElements()) {
    	VoRelasjonDef rd = (VoRelasjonDef) en.nextElement();
		// End A carries the aggregation and the B-to-A name, end B carries the A-to-B name with no
		// aggregation.
		fw.write(lf + "<UML:Association xmi.id='" + rd.id + "' name='" + rd.navn + 
    			 "' isSpecification='false' isRoot='false' isLeaf='false' isAbstract='false'>");
		fw.write(lf + "  <UML:Association.connection>");
        // idA
        fw.write(lf + "    <UML:AssociationEnd xmi.id='" + rd.id + "A' name='" + rd.navnBA  +
        		 "' visibility='public' isSpecification='false' isNavigable='false' ordering='unordered' aggregation='" + rd.aggregering
        		 + "' targetScope='instance' changeability='changeable'>");
        fw.write(lf + "      <UML:AssociationEnd.participant>");
        fw.write(lf + "        <UML:Class xmi.idref='" + rd.idA + "' />");
        fw.write(lf + "      </UML:AssociationEnd.participant>");
        fw.write(lf + "    </UML:AssociationEnd>");
        // idB
        fw.write(lf + "    <UML:AssociationEnd xmi.id='" + rd.id + "B' name='" + rd.navnAB  +
        		   "' visibility='public' isSpecification='false' isNavigable='false' ordering='unordered' aggregation='none' targetScope='instance' changeability='changeable'>");
        fw.write(lf + "      <UML:AssociationEnd.participant>");
        fw.write(lf + "        <UML:Class xmi.idref='" + rd.idB + "' />");
        fw.write(lf + "      </UML:AssociationEnd.participant>");
        fw.write(lf + "    </UML:AssociationEnd>");
    	
        fw.write(lf + "  </UML:Association.connection>");
        fw.write(lf + "</UML:Association>");
      }

      // Datatyper, hent fra datatypetabellen i dakat-databasen.
      GenDataModelListener dmlDatatype = GenUiManager.get().getServerProxy().getDataModelListener("Datatyper");
      // Attributes refer to Datakatalog:Datatype plus the datatype id; these entries provide the
      // targets for those references.
      for(int i = 0; i < dmlDatatype.getRowCount(); i++) {
        String dtId = "Datakatalog:Datatype" + dmlDatatype.getValueString(i, "id_datatype", false);
        String dtNavn = dmlDatatype.getValueString(i, "navn_datatyp", false);
        dtNavn = adjustName(dtNavn, "", idINavn, false, umlSyntax.maxAttrNameLength(), 1);
        fw.write(lf + "        <UML:DataType xmi.id='" + dtId + "' name='" + dtNavn +
                "' isSpecification='false' isRoot='false' isLeaf='false' isAbstract='false'/>");
      }
      
      // Closes the elements opened in the header, in reverse order.
      s = lf + "      </UML:Namespace.ownedElement>" + lf +
          "    </UML:Model>" + lf +
          "  </XMI.content>" + lf +
          "</XMI>";
      fw.write(s);

      fw.close();
      exportDone();
      
      // With display chosen, local mode starts the bundled viewer jar from the user folder, and
      // remote mode starts the configured viewer address; otherwise the file is opened with
      // startApplication.
      if (visInnhold) {
        if (GenUiManager.get().getServerProxy().localMode()) {
          File f = FileFunc.getDirectoryUser();
          s = f.toString() + File.separator;
          SystemFunc.startApplication("javaw", "-jar", s + "dakatuml.jar", "no.dranorix.omr.argouml.Main2", null, null);
          
        } else {
          SystemFunc.startApplication("javaws.exe", DakatGlobals.umlViewerAddress, null, null, null, null);
        }
      } else {
         // Start notepad med resultatet
         SystemFunc.startApplication("notepad.exe", fil.getAbsolutePath(), null, null, null, null);        
      }
      
    } catch (Exception ex) {
      // Any exception, including an IO error, is shown here and the method still returns the file.
      exportDone();
      GenUiManager.get().showException("SkrivUtvalgTilUml", ex);
    }
    
    return fil;
  }

  /**
   * Henter vegobjekttype samt vegobjekttyper knyttet til denne ved sammenheng,
   * og legger UML-definisjonene i tabellDef og relasjonene i relDef.
   */
  private void skrivVoTypeTilUmlRekursivt(UmlSyntax umlSyntax, String sVoTypeId, Hashtable tabellDef, Hashtable relDef, boolean inklDetaljer, Vector tabellPos,
		                                  String idINavn) throws IOException, GenException {
	  // Collects one XMI class per type and one VoRelasjonDef per followed relation. A type
	  // already collected is rebuilt only when details are now wanted and were not before.
	  if (tabellDef.containsKey(sVoTypeId)) {
	    VoTabellDef td = (VoTabellDef) tabellDef.get(sVoTypeId);
	    if (!inklDetaljer) {
	      return;
	    } else if (td.details) {
	      return;
	    }
	  }
	
	  // Finn posisjon i Type-tabellen og oppdater denne.
	  int rType = dmlType.findRowPos("id_vobj_type", "=", sVoTypeId);
	  if (rType < 0) {
		  GenUiManager.get().dialogError("Feil i skrivVoTypeTilUml",
		    "Kan ikke finn vegobjekttype med ID = " + sVoTypeId);
		  return;
	  }
	  dmlType.setRowPos(rType);
	
	  String typeNavn = dmlType.getValue("navn_vobj_type");
	  if (typeNavn == null)
		  return;

	  // Every class id is Datakatalog:VoType plus the type id, e.g. Datakatalog:VoType95; the
	  // association ends refer to these ids.
	  String umlVoTypeId = "Datakatalog:VoType" + sVoTypeId;
	  String classname = adjustName(typeNavn, sVoTypeId, idINavn, false, umlSyntax.maxAttrNameLength(), 1);
      
      int i = 0;
      if (inklDetaljer) {
    	  dmlDetalj.readData();
          int detaljAnt = dmlDetalj.getRowCount();
          for (int r = 0; r < detaljAnt; r++) {
        	String s = dmlDetalj.getValue(r, "id_sammenhengtype");
        	int idSType = StringFunc.stringToInt(s, -1); 

         	// Hent detaljer og lag relasjoner for dem
         	String aggregering = "";
         	boolean brukSammenheng = false;
        	// Here relation types 1, 2 and 3 are followed, as composite, aggregate and plain
        	// associations, which is not the same set as the SQL and Java paths use.
        	switch (idSType) {
	  	  	  case 1:
	  	  	    brukSammenheng = true;
	  	  	    aggregering = "composite";
	  	  	    break;
	  	  	  case 2:
	  	  	    brukSammenheng = true;
	  	  	    aggregering = "aggregate";
	  	  	    break;
	  	  	  case 3:
	  	  	    brukSammenheng = true;
	  	  	    aggregering = "none";
	  	  	    break;
        	}

        	if (brukSammenheng) {
        		String voTypeIdB = dmlDetalj.getValue(r, "vobj_typ_b");
                String umlVoTypeIdB = "Datakatalog:VoType" + voTypeIdB;
                VoRelasjonDef rd = new VoRelasjonDef();
                rd.id = "Datakatalog:Sammenheng" + dmlDetalj.getValueString(r, "id_tillatt_sammenheng", false);
                rd.relType = idSType;
                rd.idA = umlVoTypeId;
                rd.idB = umlVoTypeIdB;
                rd.aggregering = aggregering;
                
                // A relation type name with an underscore is split at the first one: "eier_del"
                // gives eier as the A-to-B name and del as the B-to-A name. Without an underscore
                // the whole name becomes the association name.
                s = dmlDetalj.getValueString(r, "navn_sammenhengtype", false);
                i = s.indexOf("_");
                if (i >= 0) {
                    String s1 = s.substring(0, i);
                    rd.navnAB = adjustStringXml(s1, null, null, -1);
                    s1 = s.substring(i + 1);
                    rd.navnBA = adjustStringXml(s1, null, null, -1);
                } else {
                	rd.navn = adjustStringXml(s, null, null, -1);                	
                }
                // Storing under getKey replaces an earlier relation with the same ends and type.
                relDef.put(rd.getKey(), rd);
        		
        		// The related type is collected after its relation, and dmlType and dmlDetalj are
        		// put back afterwards, as in the SQL path.
        		skrivVoTypeTilUmlRekursivt(umlSyntax, voTypeIdB, tabellDef, relDef, inklDetaljer, tabellPos, idINavn);

                // Sett tilbake til den opprinnelige vegobjekttypen
                dmlType.setRowPos(rType);
                dmlDetalj.readData();
        	}
          }      	  
      }
        	    
	  String lf = "\r\n";
	  
      // The class element is left open; enumerations, attributes and the closing tag are added
      // after the property loop.
      String tableExpr = lf +  lf + lf + "<UML:Class " +
        "xmi.id='" + umlVoTypeId + "' " +
        " name='" + classname + "' " + 
        "visibility='public' " +
        "isSpecification='false' " +
        "isRoot='false' " +
        "isLeaf='false' " +
        "isAbstract='false' " +
        "isActive='false'>";
	    
      String tableExprAttr = lf + "  <UML:Classifier.feature>";
      String tableExprEnum = lf + "  <UML:Namespace.ownedElement>";

	  GenDataModelListener dmlEgType = GenUiManager.get().getServerProxy().getDataModelListener("Egenskapstype");
	  if (dmlEgType == null) return;
	  GenDataModelListener dmlTv = GenUiManager.get().getServerProxy().getDataModelListener("Tillatt verdi");
	  if (dmlTv == null) return;
	  
	  dmlEgType.readData();
	  String umlColtypeId = null;
	  
	  boolean enumDefined = false;
      boolean attrDefined = false;
	  Vector indekser = new Vector();

	  // attrDefined becomes true as soon as there is any property, so a type with no properties
	  // gets no feature block.
	  for (int rEgType = 0; rEgType < dmlEgType.getRowCount(); rEgType++) {
        attrDefined = true;
	    String coldef = "";
	    String colname = null;
	    String stdVerdi = null;
	    String tvId = null;
	    int collen = 0, antdes = 0, coltype = 0;

	    dmlEgType.setRowPos(rEgType);

	    String sEgTypeId = dmlEgType.getValue(rEgType, "id_egenskapstype");
	    String umlEgTypeId = umlVoTypeId + ":EgType" + sEgTypeId;

	    String s = dmlEgType.getValue(rEgType, "id_datatype");
        coltype = StringFunc.stringToInt(s, -1);
        // The attribute type first points at the catalogue datatype; if the property has allowed
        // values it points at the enumeration built below instead.
        umlColtypeId = "Datakatalog:Datatype" + String.valueOf(coltype);
	
	    dmlTv.readData();
	
	    boolean erTekst = false;
	    s = dmlEgType.getValue(rEgType, "navn_egenskapstype");
	    if (s != null) {
	       colname = adjustName(s, sEgTypeId, idINavn, false, umlSyntax.maxAttrNameLength(), 0);

	       if (dmlTv.getRowCount() > 0) {
		         enumDefined = true;
		         umlColtypeId = umlEgTypeId + "_TV";
                 tableExprEnum += lf + "        <UML:Enumeration " +
                                       "xmi.id='" + umlColtypeId + "' " +
                                       "name='" + colname + "_TV' " +
                                       "visibility='private' " +
                                       "isSpecification='false' " +
                                       "isRoot='false' " +
                                       "isLeaf='false' " +
                                       "isAbstract='false'" +
                                       ">"

                                +lf + "          <UML:Enumeration.literal>";
        		 for (int rtv=0; rtv < dmlTv.getRowCount(); rtv++) {
        	       tvId = dmlTv.getValueString(rtv, "id_tillatt_verdi");
        	       s = dmlTv.getValue(rtv, "navn_tillatt_verdi");
        	       // idINavn is never null here, so every literal name gets its id in front, e.g.
        	       // id 12 and name Tre give "12: Tre".
        	       s = adjustStringXml(s, tvId, idINavn, -1);
        	       tableExprEnum +=  lf + "            <UML:EnumerationLiteral xmi.id = 'Datakatalog:TillattVerdi" + tvId + "' " +
     	                             "name = '" + s + "' " +
     	                             "isSpecification='false'" +
     	                             "/>";
        	  }
                 tableExprEnum += lf + "          </UML:Enumeration.literal>" +
                                  lf + "        </UML:Enumeration>";

	           
	       } else {
	           // Only properties without allowed values read length, decimals and default; types
	           // 1, 29 and 30 count as text.
	           if (coltype >= 0) {
	             if (coltype == 1 || coltype == 29 || coltype == 30) {
	               erTekst = true;
	             }
		           
                 s = dmlEgType.getValue(rEgType, "total_feltlengde");
                 collen = StringFunc.stringToInt(s, -1);
                 if (collen >= 0) {
                   s = dmlEgType.getValue(rEgType, "antall_desimaler");
                   if (s != null)
                     antdes = StringFunc.stringToInt(s, 0);
                   stdVerdi = dmlEgType.getValue(rEgType, "defaultverdi");
                 }
               }
	       }
	       
	       // An attribute is written for every property row, including ones whose name is null.
	       coldef += lf + "    <UML:Attribute " + 
                         "xmi.id='" + umlEgTypeId + "' " +
                         "name='" + colname + "' " +
                         "visibility='public' " +
                         "isSpecification='false' " +
                         "ownerScope='instance' " +
                         "changeability='changeable' " +
                         "targetScope='instance'>" +
                   lf + "      <UML:StructuralFeature.type>" +
                   lf + "        <UML:DataType xmi.idref='" + umlColtypeId + "'/>" +
                   lf + "      </UML:StructuralFeature.type>";
	        
	        // The default goes into an initialValue expression, with the same type exclusions as
	        // the SQL path.
	        if (stdVerdi != null && coltype != 32 && (coltype < 17 || coltype > 27)) {
              if (!erTekst) {
                i = stdVerdi.lastIndexOf(',');
                int j = stdVerdi.lastIndexOf('.');
                if (i >= 0 && i > j) {
                    stdVerdi = stdVerdi.substring(0, i) + stdVerdi.substring(i + 1, stdVerdi.length());
                }
              }
	        	stdVerdi = adjustStringXml(stdVerdi, null, null, -1);
	        	coldef += lf + "      <UML:Attribute.initialValue>" +
	        	          lf + "        <UML:Expression xmi.id='" + umlEgTypeId + ".initialValue' body='" + stdVerdi + "'/>" +
	        	          lf + "      </UML:Attribute.initialValue>";
	        }
	        coldef += lf + "    </UML:Attribute>";
	        s = dmlEgType.getValue(rEgType, "indekseres");
	        if (s != null && "1".equals(s)) {
	             indekser.add(colname);
	        }
	        tableExprAttr += lf + coldef;
	    }
	  } // for (int rEgType...
	  
	  // The enumerations go inside the class as owned elements, before the attributes.
	  if (enumDefined)
          tableExpr += tableExprEnum + lf + "  </UML:Namespace.ownedElement>";
	  if (attrDefined)
          tableExpr += tableExprAttr + lf + "  </UML:Classifier.feature>";
	  
	  tableExpr += lf + "</UML:Class>";
	  
      VoTabellDef td = null;
      boolean nyDef = false;
      if (tabellDef.containsKey(sVoTypeId)) {
        td = (VoTabellDef) tabellDef.get(sVoTypeId);
      } else {
        td = new VoTabellDef();
        nyDef = true;
      }
      td.details = inklDetaljer;
      td.tableDef = tableExpr;
      // tableName is stored in lowercase; the XMI writer itself uses tableDef only.
      td.tableName = classname.toLowerCase();
      if (nyDef) {
          tabellDef.put(sVoTypeId, td);
      }
      // Moving the id to the end keeps each class once, after the classes it relates to, and the
      // backward walk in skrivUtvalgTilUml then writes it first.
      tabellPos.remove(sVoTypeId);
      tabellPos.add(sVoTypeId);
  }
  
  /**
   * Switches the format to Java classes and lets clearOtherRadioButtons hide the options that
   * writer does not use.
   */
  void rbJava_actionPerformed(ActionEvent e) {
    if (rbJava.isSelected()) {
      clearOtherRadioButtons(rbJava);
    }
  }

  void rbArcGisTxt_actionPerformed(ActionEvent e) {
    if (rbArcGisTxt.isSelected()) {
      clearOtherRadioButtons(rbArcGisTxt);
    }  
  }

  /**
   * Opens the help page for schema export through DakatGlobals.
   */
  @Override
  public void showHelp() {
    DakatGlobals.showHelp("/SQLUML.html");
  }

} // Slutt FrmEksporterSkjema
