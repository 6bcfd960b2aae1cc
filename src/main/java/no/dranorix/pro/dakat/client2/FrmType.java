/*
 * A Swing window for viewing and editing one road object type record, bound to the server's "Type"
 * data model. The constructor lays out the controls. initUi then binds each field, check box and
 * drop-down to a column of that model, and binds the drop-downs to lookup models. It also decides
 * whether the user may configure, which sets how the four report buttons behave. Configuring users
 * start server-side exports that are downloaded to a chosen local file; the finished download
 * comes back through the file-operation callbacks and opens in a browser. Other users open reports
 * already exported on the server, and each row change re-checks in a background thread which of
 * those reports exist.
 */
package no.dranorix.pro.dakat.client2;

import com.borland.jbcl.control.TransparentImage;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.common.StringFunc;
import no.dranorix.omr.common.SystemFunc;
import no.dranorix.omr.proxy.GenServerProxy;
import no.dranorix.omr.ui.DoubleClickedEvent;
import no.dranorix.omr.ui.GenCheckBox;
import no.dranorix.omr.ui.GenDDList;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenField;
import no.dranorix.omr.ui.GenTextPane;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.IDataWindow;
import no.dranorix.omr.util.BrowserLauncher;
import no.dranorix.omr.util.FileFunc;
import no.dranorix.omr.util.FileOperation;
import no.dranorix.omr.util.IFileOperationListener;
import no.dranorix.pro.dakat.client.VoList;
import no.dranorix.pro.dakat.client.VoListCellRenderer;
import no.dranorix.pro.dakat.client.VoWin;
import no.dranorix.pro.dakat.common.DakatGlobals;
import no.dranorix.pro.dakat.common.IDakatServerObjects;

/**
 * The window is its own file-operation listener, so each export it starts reports its dialog,
 * completion and errors back to the methods at the end of the class.
 */
public class FrmType extends VoWin implements IFileOperationListener {

    private static final long serialVersionUID = 1L;

    //---------------------------------------------------//
    private IDakatServerObjects vegobjekter = null;
    XYLayout xYLayout1 = new XYLayout();
    GenField fldId = new GenField();
    GenField fldNavn = new GenField();
    GenTextPane txBeskrivelse = new GenTextPane();
    GenField fldKortnavn = new GenField();
    GenField fldSorterObjList = new GenField();
    GenDDList ddStedfesting = new GenDDList();
    GenDDList ddStatus = new GenDDList();
    JScrollPane spBeskrivelse = new JScrollPane();
    GenDDList ddTypeKat = new GenDDList();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JLabel jLabel5 = new JLabel();
    JLabel jLabel6 = new JLabel();
    JLabel jLabel7 = new JLabel();
    JLabel jLabel8 = new JLabel();
    JLabel jLabel9 = new JLabel();
    JLabel jLabel20 = new JLabel();
    JLabel jLabel13 = new JLabel();
    GenField fldSosiNvdbNavn = new GenField();
    GenField fldSosiNavn = new GenField();
    GenField fldDatoFraObjektliste = new GenField();
    JScrollPane spEgenskapsTyper = new JScrollPane();
    VoList lstEgenskapsTyper = new VoList();
    JLabel jLabel14 = new JLabel();
    JButton btnLogg = new JButton();
    JButton btnBruks = new JButton();
    JButton btnKvalKrav = new JButton();
    JButton btnKvalKontroll = new JButton();
    JButton btnProdSpes = new JButton();
    GenDDList ddHovedKat = new GenDDList();
    GenDDList ddArverFra = new GenDDList();
    GenCheckBox cbxAbstrakt = new GenCheckBox();
    GenCheckBox cbxFiltrering = new GenCheckBox();
    GenCheckBox cbxAvledet = new GenCheckBox();
    GenCheckBox cbxOverlapp = new GenCheckBox();
    GenCheckBox cbxHoydeRelevant = new GenCheckBox();
    GenCheckBox cbxTidsromRelevant = new GenCheckBox();
    GenCheckBox cbxRetningsRelevant = new GenCheckBox();
    GenCheckBox cbxFlyttbar = new GenCheckBox();
    GenCheckBox cbxKonnLenkeOk = new GenCheckBox();
    GenCheckBox cbxDataserie = new GenCheckBox();
    GenField fldDatoFraNvdb = new GenField();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel15 = new JLabel();
    GenDDList ddAjourI = new GenDDList();
    GenDDList ddAjourS = new GenDDList();
    GenField fldSupplering = new GenField();
    GenField fldDekningsgrad = new GenField();
    JLabel jLabel16 = new JLabel();
    JLabel jLabel17 = new JLabel();
    JLabel jLabel18 = new JLabel();
    JLabel jLabel19 = new JLabel();
    TransparentImage illustrasjon = new TransparentImage();
    /**
     * Prefix of the illustration file name; voTypeEndret builds "vt" + ID + ".gif", so ID 95 gives
     * "vt95.gif".
     */
    String bildePrefiks = "vt";
    JLabel jLabel110 = new JLabel();
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    JScrollPane spInstruks = new JScrollPane();
    GenTextPane txInstruks = new GenTextPane();
    GenCheckBox cbxMor = new GenCheckBox();
    GenCheckBox cbxData = new GenCheckBox();
    JLabel jLabel10 = new JLabel();
    JLabel jLabel11 = new JLabel();
    JLabel jLabel12 = new JLabel();
    GenDDList ddlKjorefeltRelevant = new GenDDList();
    GenDDList ddlSideposRelevant = new GenDDList();
    /**
     * True when the user may configure (local mode or server permission), set in initUi. When
     * true, the report buttons start exports; when false, they open pre-exported reports and are
     * enabled only when such a report exists.
     */
    boolean konfig = false;
    /**
     * Generation counter for the background report check. Each check takes the next number, and
     * only the check holding the current number may change the buttons, so a slow check for an
     * earlier row cannot overwrite the result for a later one.
     */
    private final AtomicInteger rapportSjekk = new AtomicInteger();

    /**
     * Any exception from building the layout is only printed, so the window is still created,
     * possibly with some controls missing or unwired.
     */
    public FrmType() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the fixed 939 by 531 absolute layout and wires the listeners; no data is bound here,
     * which happens later in initUi.
     */
    private void jbInit() throws Exception {
        this.getContentPane().setLayout(xYLayout1);
        xYLayout1.setWidth(939);
        xYLayout1.setHeight(531);
        this.setTitle("Vegobjekttype");
        fldId.setHorizontalAlignment(SwingConstants.CENTER);
        fldId.setText("ID");
        fldNavn.setBackground(DakatGlobals.spesialBakgrunn);
        fldNavn.setFont(new java.awt.Font("Dialog", 0, 16));
        fldNavn.setText("NAVN");
        txBeskrivelse.setFont(new java.awt.Font("Dialog", 0, 11));
        txBeskrivelse.setText("BESKRIVELSE");
        fldKortnavn.setHorizontalAlignment(SwingConstants.CENTER);
        fldKortnavn.setText("KORTNAVN");
        fldSorterObjList.setHorizontalAlignment(SwingConstants.CENTER);
        fldSorterObjList.setText("TALLKODE");
        fldDatoFraObjektliste.setHorizontalAlignment(SwingConstants.CENTER);
        fldDatoFraObjektliste.setText("DATO FRA OBJLIST");
        fldSosiNvdbNavn.setHorizontalAlignment(SwingConstants.CENTER);
        fldSosiNvdbNavn.setText("SOSINVDB-navn");
        fldSosiNavn.setHorizontalAlignment(SwingConstants.CENTER);
        fldSosiNavn.setText("SOSI-navn");
        fldDatoFraNvdb.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Vegobjekttype:");
        jLabel2.setText("Hovedkategori:");
        jLabel13.setText("Tilhørende egenskapstyper:");
        jLabel14.setText("Navn:");
        jLabel15.setText("Arver fra:");
        jLabel9.setText("SOSINVDB-navn");
        jLabel20.setText("SOSI-navn");
        jLabel8.setText("Dato fra objektliste:");
        jLabel7.setText("Stedfesting:");
        jLabel6.setText("Status:");
        jLabel5.setText("Sortering objektliste:");
        jLabel4.setText("Kortnavn:");
        jLabel3.setText("Inngår i kategori:");
        jLabel16.setText("Ajourhold I:");
        jLabel17.setText("Ajourhold splitt:");
        jLabel19.setText("Dekningsgrad:");
        jLabel18.setText("Suppleringslengde:");
        jLabel110.setText("Dato fra NVDB");
        spEgenskapsTyper.setFont(new java.awt.Font("Dialog", 0, 10));
        cbxAbstrakt.setText("Abstrakt objekttype");
        cbxFiltrering.setText("Filtrering");
        cbxAvledet.setText("Avledet");
        cbxOverlapp.setText("Overlapp");
        cbxHoydeRelevant.setText("Høyde relevant");
        cbxTidsromRelevant.setText("Tidsrom relevant");
        cbxRetningsRelevant.setText("Retning relevant");
        cbxFlyttbar.setText("Flyttbar");
        cbxKonnLenkeOk.setText("Konnekteringslenke OK");
        jLabel1.setFont(new java.awt.Font("Dialog", 0, 10));
        jLabel2.setFont(new java.awt.Font("Dialog", 0, 10));
        jLabel13.setFont(new java.awt.Font("Dialog", 0, 10));
        jLabel9.setFont(new java.awt.Font("Dialog", 0, 10));
        jLabel8.setFont(new java.awt.Font("Dialog", 0, 10));
        jLabel14.setFont(new java.awt.Font("Dialog", 0, 10));
        jLabel15.setFont(new java.awt.Font("Dialog", 0, 10));
        jLabel7.setFont(new java.awt.Font("Dialog", 0, 10));
        jLabel6.setFont(new java.awt.Font("Dialog", 0, 10));
        jLabel5.setFont(new java.awt.Font("Dialog", 0, 10));
        jLabel5.setPreferredSize(new Dimension(-1, -1));
        jLabel4.setFont(new java.awt.Font("Dialog", 0, 10));
        jLabel3.setFont(new java.awt.Font("Dialog", 0, 10));
        jLabel110.setFont(new java.awt.Font("Dialog", 0, 10));
        jLabel16.setFont(new java.awt.Font("Dialog", 0, 10));
        jLabel17.setFont(new java.awt.Font("Dialog", 0, 10));
        jLabel18.setFont(new java.awt.Font("Dialog", 0, 10));
        jLabel19.setFont(new java.awt.Font("Dialog", 0, 10));
        fldSupplering.setFont(new java.awt.Font("Dialog", 0, 11));
        fldDekningsgrad.setFont(new java.awt.Font("Dialog", 0, 11));
        fldDatoFraNvdb.setFont(new java.awt.Font("Dialog", 0, 11));
        cbxMor.setText("Må ha \"mor\"");
        cbxDataserie.setText("Dataserie");
        jLabel10.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel10.setText("Styringsparametre:");
        txInstruks.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel11.setFont(new java.awt.Font("Tahoma", 0, 10));
        jLabel11.setText("Kjørefelt relevant:");
        jLabel12.setFont(new java.awt.Font("Tahoma", 0, 10));
        jLabel12.setText("Sidepos. relevant:");
        ddlKjorefeltRelevant.setFont(new java.awt.Font("Tahoma", 0, 11));
        ddlSideposRelevant.setFont(new java.awt.Font("Tahoma", 0, 11));
        this.getContentPane().add(fldNavn, new XYConstraints(130, 50, 380, 28));
        this.getContentPane().add(fldKortnavn, new XYConstraints(130, 168, 80, 21));
        this.getContentPane().add(jLabel1, new XYConstraints(14, 56, -1, -1));
        this.getContentPane().add(jLabel3, new XYConstraints(14, 80, -1, -1));
        this.getContentPane().add(jLabel7, new XYConstraints(14, 146, -1, -1));
        this.getContentPane().add(jLabel14, new XYConstraints(130, 35, -1, -1));
        this.getContentPane().add(btnLogg, new XYConstraints(300, 1, 120, 21));
        this.getContentPane().add(btnBruks, new XYConstraints(420, 1, 120, 21));
        this.getContentPane().add(btnKvalKrav, new XYConstraints(540, 1, 120, 21));
        this.getContentPane().add(btnKvalKontroll, new XYConstraints(660, 1, 120, 21));
        this.getContentPane().add(btnProdSpes, new XYConstraints(780, 1, 120, 21));
        this.getContentPane().add(fldId, new XYConstraints(86, 54, 37, 18));

        this.getContentPane().add(jLabel2, new XYConstraints(14, 102, -1, -1));
        this.getContentPane().add(jLabel15, new XYConstraints(14, 124, -1, -1));
        // Tabs are set up by position: setTitleAt(0) and setTitleAt(1) further down depend on the
        // description pane being added before the instruction pane.
        jTabbedPane1.add(spBeskrivelse, "spBeskrivelse");
        jTabbedPane1.add(spInstruks, "spInstruks");
        this.getContentPane().add(jLabel13, new XYConstraints(312, 85, -1, -1));
        spEgenskapsTyper.setViewportView(lstEgenskapsTyper);

        spInstruks.setViewportView(txInstruks);
        spBeskrivelse.setViewportView(txBeskrivelse);

        illustrasjon.setAlignment(17);
        illustrasjon.setDrawEdge(false);
        this.getContentPane().add(jLabel4, new XYConstraints(14, 168, -1, -1));
        this.getContentPane().add(jTabbedPane1, new XYConstraints(14, 332, 498, 166));
        this.getContentPane().add(spEgenskapsTyper, new XYConstraints(310, 101, 202, 222));
        this.getContentPane().add(jLabel6, new XYConstraints(14, 300, -1, -1));
        this.getContentPane().add(jLabel110, new XYConstraints(14, 256, -1, -1));
        this.getContentPane().add(jLabel8, new XYConstraints(14, 278, -1, -1));
        this.getContentPane().add(jLabel9, new XYConstraints(14, 190, -1, -1));
        this.getContentPane().add(fldSosiNvdbNavn, new XYConstraints(130, 190, 130, 21));
        this.getContentPane().add(jLabel20, new XYConstraints(14, 212, -1, -1));
        this.getContentPane().add(fldSosiNavn, new XYConstraints(130, 212, 130, 21));
        this.getContentPane().add(fldDatoFraObjektliste, new XYConstraints(130, 278, 130, 21));
        this.getContentPane().add(fldDatoFraNvdb, new XYConstraints(130, 256, 130, 21));
        this.getContentPane().add(fldSorterObjList, new XYConstraints(130, 234, 80, 21));
        this.getContentPane().add(fldSupplering, new XYConstraints(765, 398, 100, 21));
        this.getContentPane().add(cbxAbstrakt, new XYConstraints(765, 232, -1, 20));
        this.getContentPane().add(cbxAvledet, new XYConstraints(765, 274, -1, 20));
        this.getContentPane().add(cbxFiltrering, new XYConstraints(765, 254, -1, 20));
        this.getContentPane().add(cbxKonnLenkeOk, new XYConstraints(765, 214, 145, 19));
        this.getContentPane().add(cbxFlyttbar, new XYConstraints(765, 194, 125, 19));
        this.getContentPane().add(cbxRetningsRelevant, new XYConstraints(765, 174, 125, 19));
        this.getContentPane().add(cbxTidsromRelevant, new XYConstraints(765, 154, 125, 19));
        this.getContentPane().add(cbxHoydeRelevant, new XYConstraints(765, 134, 123, 19));
        this.getContentPane().add(cbxDataserie, new XYConstraints(765, 318, -1, -1));
        this.getContentPane().add(cbxMor, new XYConstraints(765, 296, -1, -1));
        this.getContentPane().add(jLabel18, new XYConstraints(675, 398, -1, -1));
        this.getContentPane().add(jLabel19, new XYConstraints(675, 420, -1, -1));
        this.getContentPane().add(jLabel17, new XYConstraints(675, 376, -1, -1));
        this.getContentPane().add(jLabel16, new XYConstraints(675, 354, -1, -1));
        this.getContentPane().add(jLabel5, new XYConstraints(14, 234, 108, 21));
        this.getContentPane().add(fldDekningsgrad, new XYConstraints(765, 420, 100, 21));
        this.getContentPane().add(ddAjourS, new XYConstraints(765, 376, 100, 21));
        this.getContentPane().add(jLabel10, new XYConstraints(739, 48, -1, -1));
        this.getContentPane().add(cbxOverlapp, new XYConstraints(765, 68, 109, 19));
        this.getContentPane().add(ddAjourI, new XYConstraints(765, 354, 100, 20));
        this.getContentPane().add(jLabel11, new XYConstraints(675, 92, -1, -1));
        this.getContentPane().add(jLabel12, new XYConstraints(675, 116, -1, -1));
        this.getContentPane().add(illustrasjon, new XYConstraints(530, 130, 205, 204));
        this.getContentPane().add(ddlSideposRelevant, new XYConstraints(765, 112, 100, 19));
        this.getContentPane().add(ddlKjorefeltRelevant, new XYConstraints(765, 90, 100, 20));
        this.getContentPane().add(ddStedfesting, new XYConstraints(130, 146, 150, 20));
        this.getContentPane().add(ddArverFra, new XYConstraints(130, 124, 150, 20));
        this.getContentPane().add(ddHovedKat, new XYConstraints(130, 102, 150, 20));
        this.getContentPane().add(ddTypeKat, new XYConstraints(130, 80, 150, 20));
        this.getContentPane().add(ddStatus, new XYConstraints(130, 300, 130, 20));

        lstEgenskapsTyper.setBorder(defaultBorder1);
        spBeskrivelse.setFont(new java.awt.Font("Dialog", 0, 10));
        btnLogg.setText("Logg");
        // Each button forwards to a handler method, so the behaviour can be changed there without
        // touching the layout code.
        btnLogg.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnLogg_actionPerformed(e);
            }
        });
        btnBruks.setText("Bruksområder");
        btnBruks.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnBruks_actionPerformed(e);
            }
        });
        btnKvalKrav.setText("Kval.krav");
        btnKvalKrav.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnKvalKrav_actionPerformed(e);
            }
        });
        btnKvalKontroll.setText("Kval.kontroll");
        btnKvalKontroll.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnKvalKontroll_actionPerformed(e);
            }
        });
        btnProdSpes.setText("Produktspes");
        btnProdSpes.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnProdSpes_actionPerformed(e);
            }
        });
        // Double-clicking a property type in the list opens the property type window with this
        // window as its parent.
        lstEgenskapsTyper.addDoubleClickedListener(new no.dranorix.omr.ui.DoubleClickedAdapter() {
            @Override
            public void doubleClicked(DoubleClickedEvent e) {
                lstEgenskapsTyper_doubleClicked(e);
            }
        });
        jTabbedPane1.setSelectedComponent(spBeskrivelse);
        jTabbedPane1.setTitleAt(0, "Beskrivelse");
        jTabbedPane1.setTitleAt(1, "Veiledning registrering");

        // oppdaterer illustrasjonen når ID endres
        fldId.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(final DocumentEvent evt) {
                // All three document events reload the illustration. A text replacement can reach
                // voTypeEndret more than once, and an empty intermediate ID returns early there.
                voTypeEndret();
            }

            @Override
            public void insertUpdate(final DocumentEvent evt) {
                voTypeEndret();
            }

            @Override
            public void removeUpdate(final DocumentEvent evt) {
                voTypeEndret();
            }
        });

        // Opening the window loads the first illustration and puts focus on the name field,
        // because the ID listener only reacts to later changes.
        this.addWindowListener(new WindowAdapter() {

            public void windowOpened(WindowEvent e) {
                this_windowOpened(e);
            }
        });

        // Every activation refreshes the title with the currently active category from the server.
        this.addWindowListener(new WindowAdapter() {

            public void windowActivated(WindowEvent e) {
                this_windowActivated(e);
            }
        });
    }

    //---------------------------------------------------//
    @Override
    public void initUi(String openParam) throws GenException {
        // The base class is initialised first; the bindings below rely on the server proxy and
        // data model listeners being reachable through GenUiManager.
        super.initUi(openParam);
        // Holds the server object manager used to fetch the active category name for the title; it
        // stays null until this line runs, and the title update skips it while null.
        vegobjekter = (IDakatServerObjects) GenUiManager.get().getServerProxy().getCurrentObjectManager();
        // The "Type" model is the main record; every field below writes to one of its columns, and
        // lookup drop-downs store the chosen key in it.
        GenDataModelListener tm = GenUiManager.get().getServerProxy().getDataModelListener("Type");
        fldNavn.setDataModel(tm, "NAVN_VOBJ_TYPE");
        fldId.setDataModel(tm, "ID_VOBJ_TYPE");
        // The ID comes from the model and is not editable, yet its text still drives the
        // illustration through the document listener.
        fldId.setEditable(false);
        txBeskrivelse.setDataModel(tm, "BSKR_VOBJ_TYPE");
        txInstruks.setDataModel(tm, "instruks");
        fldKortnavn.setDataModel(tm, "KORTN_VOBJ_TYPE");
        fldSorterObjList.setDataModel(tm, "NR_VOBJ_TYPE");
        // The edit mask is set before binding, so the date column is shown and typed in the
        // "####-##-##" pattern.
        fldDatoFraObjektliste.setEditMask("####-##-##");
        fldDatoFraObjektliste.setDataModel(tm, "Dato_fra");
        fldSosiNvdbNavn.setDataModel(tm, "SosiNvdb_Navn");
        fldSosiNavn.setDataModel(tm, "Sosi_Navn");
        fldDekningsgrad.setDataModel(tm, "Dekningsgrad");
        fldSupplering.setDataModel(tm, "Ajourhold_supl_lengde");
        fldDatoFraNvdb.setEditMask("####-##-##");
        fldDatoFraNvdb.setDataModel(tm, "Dato_fra_nvdb");
        cbxAbstrakt.setDataModel(tm, "ABSTRAKT");
        cbxFiltrering.setDataModel(tm, "FILTRERING");
        cbxAvledet.setDataModel(tm, "AVLEDET");
        cbxHoydeRelevant.setDataModel(tm, "HoydeRelevant");
        cbxOverlapp.setDataModel(tm, "OVERLAPP");
        // Values and display names come as two parallel lists; the stored value for a display name
        // is the one at the same index.
        ddlKjorefeltRelevant.setListValues(DakatGlobals.relevansListeVerdi);
        ddlKjorefeltRelevant.setListValuesNames(DakatGlobals.relevansListeNavn);
        ddlKjorefeltRelevant.setFieldDataModel(tm, "KjorefeltRelevant");
        ddlKjorefeltRelevant.setEditable(false);
        ddlSideposRelevant.setListValues(DakatGlobals.relevansListeVerdi);
        ddlSideposRelevant.setListValuesNames(DakatGlobals.relevansListeNavn);
        ddlSideposRelevant.setFieldDataModel(tm, "SideposisjonRelevant");
        ddlSideposRelevant.setEditable(false);
        cbxTidsromRelevant.setDataModel(tm, "TidsromRelevant");
        cbxRetningsRelevant.setDataModel(tm, "RetningsRelevant");
        cbxFlyttbar.setDataModel(tm, "Flyttbar");
        cbxKonnLenkeOk.setDataModel(tm, "Sektype2ok");
        cbxMor.setDataModel(tm, "ma_ha_mor");
        cbxDataserie.setDataModel(tm, "dataserie");
        // Lookup pattern used for each drop-down below: the list model gives the key column and
        // the shown name column, and the field model receives the key of the chosen entry.
        GenDataModelListener hkm = GenUiManager.get().getServerProxy().getDataModelListener("Hovedkategori");
        ddHovedKat.setListDataModel(hkm, "ID_HOVEDKATEGORI", "NAVN_HOVEDKATEGORI");
        ddHovedKat.setFieldDataModel(tm, "ID_HOVEDKATEGORI");
        ddHovedKat.setEditable(false);
        GenDataModelListener sm = GenUiManager.get().getServerProxy().getDataModelListener("Status");
        ddStatus.setListDataModel(sm, "ID_STATUS", "NAVN_STATUS");
        ddStatus.setFieldDataModel(tm, "ID_STATUS");
        ddStatus.setEditable(false);
        // Stedfesting has only a fixed value list with no separate display names.
        ddStedfesting.setListValues(DakatGlobals.stedfestingListe);
        ddStedfesting.setFieldDataModel(tm, "Stedfesting");
        ddStedfesting.setEditable(false);
        GenDataModelListener tkm = GenUiManager.get().getServerProxy().getDataModelListener("Typekategori");
        ddTypeKat.setListDataModel(tkm, "ID_VOBJ_TYP_KAT", "NAVN_VOBJ_TYP_KAT");
        ddTypeKat.setFieldDataModel(tm, "ID_VOBJ_TYP_KAT");
        ddTypeKat.setEditable(false);
        GenDataModelListener votl = GenUiManager.get().getServerProxy().getDataModelListener("Minimum typeliste");
        ddArverFra.setListDataModel(votl, "ID_VOBJ_TYPE", "NAVN_VOBJ_TYPE");
        ddArverFra.setFieldDataModel(tm, "ID_ARVER_FRA");
        ddArverFra.setEditable(false);
        // The property type list takes its rows from the "Egenskapstype" model and is given the
        // type model as a further argument.
        lstEgenskapsTyper.setDataModel(GenUiManager.get().getServerProxy().getDataModelListener("Egenskapstype"),
                "NAVN_EGENSKAPSTYPE", tm);
        lstEgenskapsTyper.setCellRenderer(new VoListCellRenderer());
        GenDataModelListener aji = GenUiManager.get().getServerProxy().getDataModelListener("Ajourhold_I");
        ddAjourI.setListDataModel(aji, "kortn_ajourhold_i", "navn_ajourhold_i");
        ddAjourI.setFieldDataModel(tm, "Ajourhold_i");
        ddAjourI.setEditable(false);
        GenDataModelListener ajs = GenUiManager.get().getServerProxy().getDataModelListener("Ajourhold_S");
        ddAjourS.setListDataModel(ajs, "kortn_ajourhold_splitt", "navn_ajourhold_splitt");
        ddAjourS.setFieldDataModel(tm, "Ajourhold_splitt");
        ddAjourS.setEditable(false);
        // Registers the type model with the window, after all controls are bound to it.
        addDataWindow(tm);

        // Sikre at ikke alle kan endre på alt ...
        GenServerProxy server = GenUiManager.get().getServerProxy();
        // Local mode grants configuration rights without asking the server; otherwise the server
        // decides per user.
        konfig = server.localMode();
        if (!konfig) {
            konfig = server.userCanConfigure();
        }

        // Export buttons are usable only by configuring users. For the others, the report buttons
        // are switched again by the background check.
        btnKvalKrav.setEnabled(konfig);
        btnKvalKontroll.setEnabled(konfig);
        btnBruks.setEnabled(konfig);
        btnProdSpes.setEnabled(konfig);
        // Starts the first report check for the current row so the buttons match it before any row
        // change happens.
        if (!konfig) {
            setEnableReportButtons(tm, Globals.CURRENT_ROW);
        }
    } // ---------------------------------------------------//

    /**
     * On a successful new record, focus moves to the name field so the user can start typing; a
     * refused new record is passed through unchanged.
     */
    public boolean dataNew(String dwName) {
        if (super.dataNew(dwName)) {
            fldNavn.requestFocus();
            return true;
        } else {
            return false;
        }
    } // ---------------------------------------------------//

    /**
     * The name text is captured before saving. If the name field shows another value after the
     * save, the row whose name equals the saved value is searched for with "=" and made current.
     * For example, after saving "Bru", a shown "Bom" would send the cursor back to the "Bru" row.
     * A search result below 0 leaves the position unchanged.
     */
    public boolean dataUpdate(String dwName) {
        String verdi = fldNavn.getText();
        if (super.dataUpdate(dwName)) {
            if (!verdi.equals(fldNavn.getText())) {
                int r = fldNavn.findRowPos("=", verdi);
                if (r >= 0)
                    fldNavn.setRowPos(r);
            }
            return true;
        } else {
            return false;
        }
    } // ---------------------------------------------------//

    /**
     * A GenException while fetching the category name is ignored and the old title stays.
     */
    void this_windowActivated(WindowEvent e) {
        try {
            if (vegobjekter != null) {
                setTitle("Type som inng\ufffdr i '" + vegobjekter.navnAktivKategori() + "'");
            }
        } catch (GenException genEx) {
        }
    } // ---------------------------------------------------//

    /**
     * The property type window is opened by class name, not by the selected list item, and gets
     * this window as its parent.
     */
    void lstEgenskapsTyper_doubleClicked(DoubleClickedEvent e) {
        GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmEgenskapType", this, null);
    } // ---------------------------------------------------//

    void btnLogg_actionPerformed(ActionEvent e) {
        GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmLoggType", this, null);
    }

    //---------------------------------------------------//
    void btnBruks_actionPerformed(ActionEvent e) {
        startEksport_Bruksomraader();
    }

    //---------------------------------------------------//
    void btnKvalKrav_actionPerformed(ActionEvent e) {
        startEksport_KvalKrav();
    }

    //---------------------------------------------------//
    void btnKvalKontroll_actionPerformed(ActionEvent e) {
        try {
            if (konfig) {
                startEksport_KvalKontroll();
            } else {
                GenDataModelListener dml = GenUiManager.get().getServerProxy().getDataModelListener("Type");
                // A null ID means no current type row exists; the user is told and nothing is
                // opened.
                String voTypeId = dml.getValueString(Globals.CURRENT_ROW, "id_vobj_type");
                if (voTypeId == null){
                    error("Vis kvalitetskontroll", "Vegobjekttype er ikke satt.");
                    return;
                }

                // A null or an empty home2 URL falls back to the home URL here.
                String fileUrl = Globals.getHome2Url();
                if (fileUrl == null || fileUrl.length() == 0) {
                    fileUrl = Globals.getHomeUrl().toString();
                }
                // The base is used as it is, so it must end with "/". For type 95 this gives
                // "<base>eksport/kvalitetskontroll-<datakatalogVersjon>/95.htm".
                fileUrl += "eksport/kvalitetskontroll-" + DakatGlobals.datakatalogVersjon + "/" + voTypeId + ".htm";

                // The URL is checked before opening, so a missing report gives a message instead
                // of a browser error page.
                if (FileFunc.fileUrlExists(fileUrl)) {
                    SystemFunc.openBrowserUrl(fileUrl, "Kvalitetskontroll");
                } else {
                    error("Vis produktspesifikasjon", "Ingen kvalitetskontroll tilgjengelig");
                }
            }
        } catch (GenException ge) {
            error("Vis produktspesifikasjon", ge.getMessage());
        }
    } // ---------------------------------------------------//

    /**
     * Same two paths as the quality control button: configuring users export a product
     * specification, others open the pre-exported "produktspesifikasjon-<version>/<id>.htm" for
     * the current type.
     */
    void btnProdSpes_actionPerformed(ActionEvent e) {
        try {
            if (konfig) {
                startEksport_ProdSpes();
            } else {
                GenDataModelListener dml = GenUiManager.get().getServerProxy().getDataModelListener("Type");
                String voTypeId = dml.getValueString(Globals.CURRENT_ROW, "id_vobj_type");
                if (voTypeId == null){
                    error("Vis produktspesifikasjon", "Vegobjekttype er ikke satt.");
                    return;
                }

                String fileUrl = Globals.getHome2Url();
                if (fileUrl == null || fileUrl.length() == 0) {
                    fileUrl = Globals.getHomeUrl().toString();
                }
                fileUrl += "eksport/produktspesifikasjon-" + DakatGlobals.datakatalogVersjon + "/" + voTypeId + ".htm";

                if (FileFunc.fileUrlExists(fileUrl)) {
                    SystemFunc.openBrowserUrl(fileUrl, "Produktspesifikasjon");
                } else {
                    error("Vis produktspesifikasjon", "Ingen produktspesifikasjon tilgjengelig");
                }
            }
        } catch (GenException ge) {
            error("Vis produktspesifikasjon", ge.getMessage());
        }
    } // ---------------------------------------------------//

    /**
     * Printing is handed to VoUtskrift, and its result is returned as the print result.
     */
    public boolean dataPrint(String dwName) {
        return VoUtskrift.skrivUtAktivType(this);
    } // ---------------------------------------------------//

    /**
     * Loads the illustration for the ID shown when the window opens, then focuses the name field.
     */
    void this_windowOpened(WindowEvent e) {
        voTypeEndret();
        fldNavn.requestFocus();
        return;
    } // ----------------------------------------------------------------//

    @Override
    public void showHelp() {
        // Opens the help page for this window through the shared help function.
        DakatGlobals.showHelp("/Vegobjekttype1.html");
    } // ----------------------------------------------------------------//

    // Aktiverer rapportknappene i bakgrunnen dersom ferdige rapporter finnes på serveren
    private void setEnableReportButtons(GenDataModelListener dm, int rowPos) {
        // Takes a new generation number on the calling thread, before the thread starts, so the
        // order of calls fixes which check counts as newest.
        final int sjekk = rapportSjekk.incrementAndGet();
        // The URL existence checks are network calls, so they run off the event thread to keep the
        // window responsive.
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Both buttons are disabled while the check runs. If this check is already
                    // outdated, the call has no effect.
                    settRapportKnapper(sjekk, false, false);
                    boolean prodSpes = false;
                    boolean kvalKontroll = false;
                    // The row position passed in is used, not the current row, because the
                    // callback reports the row that has just been set.
                    String voTypeId = dm.getValueString(rowPos, "id_vobj_type");
                    // With no type ID, both buttons stay disabled.
                    if (voTypeId != null) {
                        String fileUrl = Globals.getHome2Url();
                        if (fileUrl == null || fileUrl.length() == 0) {
                            fileUrl = Globals.getHomeUrl().toString();
                        }
                        // Builds the same product specification URL as the button handler, so the
                        // button is enabled exactly when a click would find the file.
                        fileUrl += "eksport/produktspesifikasjon-" + DakatGlobals.datakatalogVersjon + "/" + voTypeId + ".htm";

                        if (FileFunc.fileUrlExists(fileUrl)) {
                            prodSpes = true;
                        }

                        String fileUrlKK = Globals.getHome2Url();
                        if (fileUrlKK == null || fileUrlKK.length() == 0) {
                            fileUrlKK = Globals.getHomeUrl().toString();
                        }
                        // Same path for the quality control report, with "kvalitetskontroll-" in
                        // place of "produktspesifikasjon-".
                        fileUrlKK += "eksport/kvalitetskontroll-" + DakatGlobals.datakatalogVersjon + "/" + voTypeId + ".htm";

                        if (FileFunc.fileUrlExists(fileUrlKK)) {
                            kvalKontroll = true;
                        }
                    }
                    // Reports both results at once. If a GenException occurs instead, it is
                    // swallowed and the buttons stay disabled from the first call.
                    settRapportKnapper(sjekk, prodSpes, kvalKontroll);
                } catch (GenException e) {
                }
            }
        });
        t.start();
    }

    /**
     * Buttons are changed only on the event thread through invokeLater. The generation is compared
     * there, so of two quick row changes numbered 1 and 2, a late result from check 1 is dropped
     * because 1 differs from the current 2.
     */
    private void settRapportKnapper(final int sjekk, final boolean prodSpes, final boolean kvalKontroll) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (sjekk == rapportSjekk.get()) {
                    btnProdSpes.setEnabled(prodSpes);
                    btnKvalKontroll.setEnabled(kvalKontroll);
                }
            }
        });
    }

    @Override
    public void datawindowSetRowOk(IDataWindow dw, int rowPos) throws GenException {
        if (!konfig) {
            GenDataModelListener dm = (GenDataModelListener) dw;
            setEnableReportButtons(dm, rowPos);
        }
    }

    /**
     * Shows the figure for the current type ID. An empty or null ID returns before anything
     * changes, so the previous picture stays.
     */
    private void voTypeEndret() {
        Image image = null;
        URL url = null;
        String s = fldId.getText();

        if (s == null)
            return;
        if (s.length() == 0)
            return;
        // Builds the figure URL from the code base, for example ID "95" gives
        // "<codeBase>dakatfigurer/vt95.gif".
        s = Globals.getCodeBase() + "dakatfigurer/" + bildePrefiks + s + ".gif";
        try {
            // The standard picture is set first so that, if loading the figure fails, the type
            // does not keep the previous type's figure.
            illustrasjon.setImage(DakatGlobals.stdBilde);
        } catch (IOException e) {
        }
        try {
            url = new URL(s);
            // Toolkit.getImage loads lazily, so a file that does not exist is not detected at this
            // point.
            image = Toolkit.getDefaultToolkit().getImage(url);
            if (image != null) {
                illustrasjon.setImage(image);
                // The component name records the URL of the figure last set.
                illustrasjon.setName(s);
            }
        } catch (IOException | ExceptionInInitializerError | NoClassDefFoundError e) {
        } catch (Throwable t) {
        }
    }

    @Override
    public int fileOperationDialog(String message, String jobName, int messageNr) throws GenException {
        return 1;
    }

    @Override
    public FileOperation fileOperationDone(File[] files, String jobName, String sUrl) throws GenException {
        if (files.length > 0) {
            sUrl = "file://" + files[0].getAbsolutePath();
            try {
                BrowserLauncher.openURL(sUrl);
            } catch (Exception e2) {
                throw new GenException("Kan ikke åpne fil: '" + sUrl + "'");
            }
        }
        return null;
    }
    
    @Override
    public void fileOperationError(String fileName, String jobName, Exception e, boolean showError) {
        if (showError)
            error("Feil i fileksport", e.getMessage());
    }

    /**
     * Exports the product specification for the current type to a local Word or HTML file. The
     * file ending chosen in the save dialog selects the server job, and for Word a template is
     * chosen as well. The export runs on the server, is placed in its export folder and then
     * downloaded to the chosen file.
     */
    private void startEksport_ProdSpes() {
        FileOperation oper = null;
        boolean eksportHtml = true;
        boolean eksportDocx = false;
        try {
            GenDataModelListener dml = GenUiManager.get().getServerProxy().getDataModelListener("Type");
            String voTypeId = dml.getValueString(Globals.CURRENT_ROW, "id_vobj_type");
            if (voTypeId == null){
                error("Eksport av produktspesifikasjon", "Vegobjekttype er ikke satt.");
                return;
            }

            String voTypeNavn = dml.getValueString(Globals.CURRENT_ROW, "navn_vobj_type");
            // The type name becomes part of the suggested file name, so characters not allowed in
            // file names are replaced first.
            voTypeNavn = StringFunc.replaceIllegalFilenameCharacters(voTypeNavn);

            String exportFileUrl = "";
            String exportSpes = "";
            File localFile = null;
            String exportJobname = "";

            // This check box is shown inside the save dialog; its state is read later to control
            // the "title" setting of the export.
            JCheckBox cbTittel = new JCheckBox();
            cbTittel.setText("Lag overskrift");
            cbTittel.setSelected(true);

            String fNavn1 = "Produktspesifikasjon-" + voTypeId + "-" + voTypeNavn;
            
            localFile = FileFunc.saveFile("Velg fil for produktspesifikasjon", "docx;htm", "Word-fil;HTML-fil", null, this, fNavn1, cbTittel, false);
            // A null file means the user cancelled, and nothing is started.
            if (localFile == null){ // brukeren har avbrutt valget
                return;
            }

            exportJobname = DakatGlobals.jobbNavn_PS_EksportPrTypeHtml;
            // The server-side file name is unique per user, type and minute, for example
            // "<user>_ps_95_yyyyMMdd_HHmm.htm".
            String exportFileName = SystemFunc.getUserName() + "_ps_" + voTypeId + "_" + StringFunc.dateToString(null, "yyyyMMdd_HHmm") + ".htm";

            // Undersøk filendelse (valg av eksportformat)
            int malType = 1;    // Offisiell versjon

            // The test is case sensitive, so only a name ending exactly in ".docx" switches to the
            // Word job; anything else keeps the HTML job.
            if (localFile.getName().endsWith(".docx")) {
                
                exportJobname = DakatGlobals.jobbNavn_PS_EksportPrTypeDocx;
                exportFileName = SystemFunc.getUserName() + "_ps_" + voTypeId + "_" + StringFunc.dateToString(null, "yyyyMMdd_HHmm") + ".docx";
                
                // Hvilken Word-dokumentmal skal brukes?
                Object[] options = {"Testversjon", "Offisiell versjon", "Avbryt"};
                int n = JOptionPane.showOptionDialog(this, "Velg type Word-mal for eksporten", "Velg", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

                // Option 0 is the test template and 1 the official one. "Avbryt" (2) or closing
                // the dialog (-1) ends without exporting. For HTML, malType stays 1.
                if (n != 0 && n != 1) {
                    return;
                }
                malType = n;
            }

            exportFileUrl = Globals.getHomeUrl().toString() + "eksport/" + exportFileName;
            // The settings string is a list of key=value pairs joined by ";", for example
            // "title=true;figurUrlBase=<katalog>;maltype=0".
            exportSpes = "title=" + String.valueOf(cbTittel.isSelected())
            + ";figurUrlBase=" + DakatGlobals.prokatFigur_katalog
            + ";maltype=" + malType;

            // Runs as the export job, writes the file to "home.dir/eksport", downloads it from
            // exportFileUrl to the local file and shows progress. Completion arrives in
            // fileOperationDone.
            oper = new FileOperation(this, GenUiManager.get().getServerProxy());
            oper.setExportAndDownloadOperation(exportFileName, "home.dir/eksport", exportSpes, exportFileUrl, localFile, exportJobname);
            oper.setFeedback(this, "Eksporterer data", 800, true);
            oper.start();

        } catch (GenException ex) {
            // A failure before or during setup is shown, and an operation that was already created
            // is closed so it does not stay open.
            error("Eksporter prodspes", ex.getMessage());
            if (oper != null)
                oper.close();
        }
    } // end startEksport_ProdSpes

    /**
     * Exports the quality control report for the current type as HTML only. It follows the same
     * steps as the product specification export but has no template choice, and its server file is
     * named with "_kko_".
     */
    private void startEksport_KvalKontroll() {
        FileOperation oper = null;
        try {
            GenDataModelListener dml = GenUiManager.get().getServerProxy().getDataModelListener("Type");
            String voTypeId = dml.getValueString(Globals.CURRENT_ROW, "id_vobj_type");
            if (voTypeId == null){
                error("Eksport til HTML", "Vegobjekttype er ikke satt.");
                return;
            }

            String voTypeNavn = dml.getValueString(Globals.CURRENT_ROW, "navn_vobj_type");
            voTypeNavn = StringFunc.replaceIllegalFilenameCharacters(voTypeNavn);

            // The suggested local name includes both the ID and the cleaned type name, for example
            // "Kvalitetskontroll-95-<name>.htm".
            String fNavn1 = "Kvalitetskontroll-" + voTypeId + "-" + voTypeNavn + ".htm";
            JCheckBox cbTittel = new JCheckBox();
            cbTittel.setText("Lag overskrift");
            cbTittel.setSelected(true);

            File localFile = FileFunc.saveFile("Velg fil for kvalitetskontroll", "htm", "HTML-fil", null, this, fNavn1, cbTittel, false);
            if (localFile == null){
                return;
            }

            String exportFileName = SystemFunc.getUserName() + "_kko_" + voTypeId + "_" + StringFunc.dateToString(null, "yyyyMMdd_HHmm") + ".htm";
            String exportFileUrl = Globals.getHomeUrl().toString() + "eksport/" + exportFileName;
            // Sends the title choice and the figure base; no template type is part of this job.
            String exportSpes = "title=" + String.valueOf(cbTittel.isSelected())
                    + ";figurUrlBase=" + DakatGlobals.prokatFigur_katalog;

            oper = new FileOperation(this, GenUiManager.get().getServerProxy());
            oper.setExportAndDownloadOperation(exportFileName, "home.dir/eksport", exportSpes, exportFileUrl, localFile, DakatGlobals.jobbNavn_KvalKontroll_EksportPrTypeHtml);
            oper.setFeedback(this, "Eksporterer data", 800, true);
            oper.start();
        } catch (GenException ex) {
            error("Feil i fileksport", ex.getMessage());
            if (oper != null)
                oper.close();
        }
    } // end startEksport_KvalKontroll

    /**
     * Exports the areas of use for the current type as HTML. The suggested name uses only the ID,
     * so the type name is not read here.
     */
    private void startEksport_Bruksomraader() {
        FileOperation oper = null;
        try {
            GenDataModelListener dml = GenUiManager.get().getServerProxy().getDataModelListener("Type");
            String voTypeId = dml.getValueString(Globals.CURRENT_ROW, "id_vobj_type");
            if (voTypeId == null){
                error("Eksport til HTML", "Vegobjekttype er ikke satt.");
                return;
            }

            String fNavn1 = "Bruksomraader-" + voTypeId + ".htm";

            JCheckBox cbTittel = new JCheckBox();
            cbTittel.setText("Lag overskrift");
            cbTittel.setSelected(true);

            File localFile = FileFunc.saveFile("Velg fil for HTML eksport", "htm", "HTML-fil", null, this, fNavn1, cbTittel, false);
            if (localFile == null) {
                return;
            }

            String exportFileName = SystemFunc.getUserName() + "_bb_" + voTypeId + "_" + StringFunc.dateToString(null, "yyyyMMdd_HHmm") + ".htm";
            String exportFileUrl = Globals.getHomeUrl().toString() + "eksport/" + exportFileName;
            // Only the title choice is sent; this job gets no figure base.
            String exportSpes = "title=" + String.valueOf(cbTittel.isSelected());

            oper = new FileOperation(this, GenUiManager.get().getServerProxy());
            oper.setExportAndDownloadOperation(exportFileName, "home.dir/eksport", exportSpes, exportFileUrl, localFile, DakatGlobals.jobbNavn_BB_EksportPrTypeHtml);
            oper.setFeedback(this, "Eksporterer data", 800, true);
            oper.start();
        } catch (GenException ex) {
            error("Feil i fileksport", ex.getMessage());
            if (oper != null)
                oper.close();
        }
    } // end startEksport_Bruksomraader

    /**
     * Exports the quality requirements for the current type as HTML. It has the same shape as the
     * areas-of-use export, with "_kkr_" in the server file name and its own job name.
     */
    private void startEksport_KvalKrav() {
        FileOperation oper = null;

        try {
            GenDataModelListener dml = GenUiManager.get().getServerProxy().getDataModelListener("Type");
            String voTypeId = dml.getValueString(Globals.CURRENT_ROW, "id_vobj_type");
            if (voTypeId == null){
                error("Eksport til HTML", "Vegobjekttype er ikke satt.");
                return;
            }

            String fNavn1 = "Kvalitetskrav-" + voTypeId + ".htm";
            JCheckBox cbTittel = new JCheckBox();
            cbTittel.setText("Lag overskrift");
            cbTittel.setSelected(true);

            File localFile = null;
            localFile = FileFunc.saveFile("Velg fil for HTML eksport", "htm", "HTML-fil", null, this, fNavn1, cbTittel, false);
            if (localFile == null) {
                return;
            }

            String exportFileName = SystemFunc.getUserName() + "_kkr_" + voTypeId + "_" + StringFunc.dateToString(null, "yyyyMMdd_HHmm") + ".htm";
            String exportFileUrl = Globals.getHomeUrl().toString() + "eksport/" + exportFileName;
            String exportSpes = "title=" + String.valueOf(cbTittel.isSelected());

            oper = new FileOperation(this, GenUiManager.get().getServerProxy());
            oper.setExportAndDownloadOperation(exportFileName, "home.dir/eksport", exportSpes, exportFileUrl, localFile, DakatGlobals.jobbNavn_KvalKrav_EksportPrTypeHtml);
            oper.setFeedback(this, "Eksporterer data", 800, true);
            oper.start();
        } catch (GenException ex) {
            error("Feil i fileksport", ex.getMessage());
            // Closes an operation that was created before the failure, as the other exports do.
            if (oper != null){
                oper.close();
            }
        }
    } // end startEksport_KvalKrav

} // end class
