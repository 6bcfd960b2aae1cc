/*
 * Builds the form in two steps: the constructor places labels and fields at fixed pixel positions,
 * and initUi then binds each field to a column of the egenskapstype model, the drop-down lists to
 * their own server models and the list to the allowed values. initUi must run after construction,
 * because the server proxy supplies every model. While the window is open, each activation
 * rebuilds the title from the current object manager. A double-click in the list opens the
 * allowed-value form.
 */
package no.dranorix.pro.dakat.client2;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.ui.DoubleClickedEvent;
import no.dranorix.omr.ui.GenDDList;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenField;
import no.dranorix.omr.ui.GenTextPane;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.pro.dakat.client.VoList;
import no.dranorix.pro.dakat.client.VoListCellRenderer;
import no.dranorix.pro.dakat.client.VoWin;
import no.dranorix.pro.dakat.common.DakatGlobals;
import no.dranorix.pro.dakat.common.IDakatServerObjects;

/**
 * Edit form for one egenskapstype, with the list of its tillatte verdier. The fields are laid out
 * in the constructor and bound to data in initUi.
 */
public class FrmEgenskapType extends VoWin {

  private static final long serialVersionUID = 1L;
  /**
   * The fifteen labels get their text in jbInit, and a plain 11-point Dialog font through the
   * array there; a label added here but left out of that array keeps the default font.
   */
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel5 = new JLabel();
  JLabel jLabel6 = new JLabel();
  JLabel jLabel7 = new JLabel();
  JLabel jLabel8 = new JLabel();
  JLabel jLabel9 = new JLabel();
  JLabel jLabel10 = new JLabel();
  JLabel jLabel11 = new JLabel();
  JLabel jLabel12 = new JLabel();
  JLabel jLabel13 = new JLabel();
  JLabel jLabel14 = new JLabel();
  JLabel jLabel15 = new JLabel();

  GenField fldId = new GenField();
  GenField fldNavn = new GenField();
  /**
   * Disabled in jbInit and bound in initUi to the vegobjekttype model instead of the egenskapstype
   * model, so it shows the owning type's name without letting it be edited.
   */
  GenField fldVoType = new GenField();
  GenField fldKortnavn = new GenField();
  GenField fldNummer = new GenField();
  /**
   * Filled from fixed value and name lists in DakatGlobals, while the three drop-down lists below
   * are filled from server models.
   */
  GenDDList ddlViktighet = new GenDDList();
  GenDDList ddlDatatype = new GenDDList();
  GenDDList ddlEnhet = new GenDDList();
  GenDDList ddlKategori = new GenDDList();
  GenField fldFeltlengde = new GenField();
  GenField fldDesimaler = new GenField();
  GenField fldMin = new GenField();
  GenField fldMaks = new GenField();
  GenField fldStdVerdi = new GenField();
  GenField fldDatoFra = new GenField();
  GenField fldDatoFraNvdb = new GenField();
  GenField fldSosiNavn = new GenField();
  GenField fldSosiNvdbNavn = new GenField();
  JScrollPane jScrollPane1 = new JScrollPane();
  GenTextPane tpBeskrivelse = new GenTextPane();
  JScrollPane jScrollPane2 = new JScrollPane();
  VoList lstTillatteVerdier = new VoList();

  /**
   * Preferred size 760 x 420: the list column ends at 510 + 240 = 750 and the description at 240 +
   * 160 = 400, which leaves a 10 px margin at the right and 20 px at the bottom.
   */
  XYLayout xYLayout1 = new XYLayout();

  /**
   * Any exception from jbInit is printed and swallowed, so the window is still created, perhaps
   * with only some of its components.
   */
  public FrmEgenskapType() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Places components only; no data is bound until initUi.
   */
  private void jbInit() throws Exception {
    this.getContentPane().setLayout(xYLayout1);
    xYLayout1.setWidth(760);
    xYLayout1.setHeight(420);
    JLabel[] labels = { jLabel1, jLabel2, jLabel3, jLabel4, jLabel5, jLabel6, jLabel7, jLabel8, jLabel9,
        jLabel10, jLabel11, jLabel12, jLabel13, jLabel14, jLabel15 };
    for (JLabel l : labels)
      l.setFont(new Font("Dialog", Font.PLAIN, 11));
    jLabel1.setText("Navn:");
    jLabel2.setText("Vegobjekttype:");
    jLabel3.setText("Kortnavn:");
    jLabel4.setText("Sorteringsnr:");
    jLabel5.setText("Viktighet:");
    jLabel6.setText("Datatype:");
    jLabel7.setText("Enhet:");
    jLabel8.setText("Kategori:");
    jLabel9.setText("Feltlengde/desimaler:");
    jLabel10.setText("Min/maks:");
    jLabel11.setText("Std.verdi:");
    jLabel12.setText("Dato fra objektliste:");
    jLabel13.setText("Dato fra NVDB:");
    jLabel14.setText("SOSI-navn / SOSI-NVDB-navn:");
    jLabel15.setText("Tillatte verdier:");
    fldVoType.setEnabled(false);
    ddlViktighet.setBorder(null);
    ddlViktighet.setBackground(Color.white);
    ddlDatatype.setBorder(null);
    ddlDatatype.setBackground(Color.white);
    ddlEnhet.setBorder(null);
    ddlEnhet.setBackground(Color.white);
    ddlKategori.setBorder(null);
    ddlKategori.setBackground(Color.white);
    // Rebuilding the title on each activation keeps it in step with the current vegobjekttype when
    // the user comes back from another window.
    this.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowActivated(WindowEvent e) {
        refreshTitle();
      }
    });
    lstTillatteVerdier.addDoubleClickedListener(new no.dranorix.omr.ui.DoubleClickedAdapter() {
      public void doubleClicked(DoubleClickedEvent e) {
        lstTillatteVerdier_doubleClicked(e);
      }
    });
    // Left column: labels at x=10 and fields at x=110, with rows 22 px apart (76, 98, 120 and so
    // on); fldId (110 + 35) ends exactly where fldNavn starts, at 145.
    getContentPane().add(jLabel1, new XYConstraints(10, 40, -1, -1));
    getContentPane().add(fldId, new XYConstraints(110, 40, 35, 21));
    getContentPane().add(fldNavn, new XYConstraints(145, 40, 345, 25));
    getContentPane().add(jLabel2, new XYConstraints(10, 76, -1, -1));
    getContentPane().add(fldVoType, new XYConstraints(110, 76, 153, 21));
    getContentPane().add(jLabel3, new XYConstraints(10, 98, -1, -1));
    getContentPane().add(fldKortnavn, new XYConstraints(110, 98, 153, 21));
    getContentPane().add(jLabel4, new XYConstraints(10, 120, -1, -1));
    getContentPane().add(fldNummer, new XYConstraints(110, 120, 70, 21));
    getContentPane().add(jLabel5, new XYConstraints(10, 142, -1, -1));
    getContentPane().add(ddlViktighet, new XYConstraints(110, 142, 70, 21));
    getContentPane().add(jLabel6, new XYConstraints(10, 164, -1, -1));
    getContentPane().add(ddlDatatype, new XYConstraints(110, 164, 153, 21));
    getContentPane().add(jLabel7, new XYConstraints(10, 186, -1, -1));
    getContentPane().add(ddlEnhet, new XYConstraints(110, 186, 153, 21));
    getContentPane().add(jLabel8, new XYConstraints(10, 208, -1, -1));
    getContentPane().add(ddlKategori, new XYConstraints(110, 208, 153, 21));
    // Right column: labels at x=280 and fields at x=400; paired fields are 45 px wide, so the
    // second of each pair starts at 400 + 45 = 445.
    getContentPane().add(jLabel9, new XYConstraints(280, 76, -1, -1));
    getContentPane().add(fldFeltlengde, new XYConstraints(400, 76, 45, 21));
    getContentPane().add(fldDesimaler, new XYConstraints(445, 76, 45, 21));
    getContentPane().add(jLabel10, new XYConstraints(280, 98, -1, -1));
    getContentPane().add(fldMin, new XYConstraints(400, 98, 45, 21));
    getContentPane().add(fldMaks, new XYConstraints(445, 98, 45, 21));
    getContentPane().add(jLabel11, new XYConstraints(280, 120, -1, -1));
    getContentPane().add(fldStdVerdi, new XYConstraints(400, 120, 90, 21));
    getContentPane().add(jLabel12, new XYConstraints(280, 142, -1, -1));
    fldDatoFra.setHorizontalAlignment(SwingConstants.CENTER);
    getContentPane().add(fldDatoFra, new XYConstraints(400, 142, 90, 21));
    getContentPane().add(jLabel13, new XYConstraints(280, 164, -1, -1));
    fldDatoFraNvdb.setHorizontalAlignment(SwingConstants.CENTER);
    getContentPane().add(fldDatoFraNvdb, new XYConstraints(400, 164, 90, 21));
    // This label sits at y=190 and its two fields sit below it at 208, side by side at 280 and
    // 385, 105 px each, ending at 490 like the rest of the column.
    getContentPane().add(jLabel14, new XYConstraints(280, 190, -1, -1));
    getContentPane().add(fldSosiNavn, new XYConstraints(280, 208, 105, 21));
    getContentPane().add(fldSosiNvdbNavn, new XYConstraints(385, 208, 105, 21));
    jScrollPane1.setViewportView(tpBeskrivelse);
    getContentPane().add(jScrollPane1, new XYConstraints(10, 240, 480, 160));
    // The list column starts at x=510, 20 px to the right of the 490 px edge of the form fields.
    getContentPane().add(jLabel15, new XYConstraints(510, 40, -1, -1));
    jScrollPane2.setViewportView(lstTillatteVerdier);
    getContentPane().add(jScrollPane2, new XYConstraints(510, 60, 240, 340));
  }

  /**
   * Overridable hook: initUi binds every field through this, so a subclass can swap the whole
   * form onto another model.
   */
  protected GenDataModelListener getDmEgenskapsType() throws GenException {
    // Looks up the model by the name in DakatGlobals through the server proxy; a failure comes out
    // of initUi as GenException.
    return GenUiManager.get().getServerProxy().getDataModelListener(DakatGlobals.dmEgenskapsTypeNavn);
  }

  /**
   * Overridable hook supplying the list of tillatte verdier.
   */
  protected GenDataModelListener getDmTillattVerdi() throws GenException {
    return GenUiManager.get().getServerProxy().getDataModelListener(DakatGlobals.dmTillattVerdiNavn);
  }

  /**
   * super.initUi runs first, and em is registered as the window's data window before any field is
   * bound to it.
   */
  public void initUi(String openParam) throws GenException {
    super.initUi(openParam);
    GenDataModelListener em = getDmEgenskapsType();
    this.addDataWindow(em);
    fldNavn.setBackground(DakatGlobals.spesialBakgrunn);
    fldNavn.setFont(new Font("Dialog", Font.PLAIN, 16));
    // The id is shown but cannot be typed over.
    fldId.setDataModel(em, "id_egenskapstype");
    fldId.setEditable(false);
    fldNavn.setDataModel(em, "navn_egenskapstype");
    fldVoType.setDataModel(GenUiManager.get().getServerProxy().getDataModelListener(DakatGlobals.dmVegobjektTypeNavn), "navn_vobj_type");
    fldKortnavn.setDataModel(em, "kortn_egenskapstype");
    fldNummer.setDataModel(em, "nr_egenskapstype");
    ddlViktighet.setListValues(DakatGlobals.egenskapTypeViktighet_Verdier);
    ddlViktighet.setListValuesNames(DakatGlobals.egenskapTypeViktighet_Navn);
    ddlViktighet.setFieldDataModel(em, "viktighet");
    // The list shows navn_datatyp for each row of "Datatyper" and writes that row's id_datatype
    // into em; picking the row with id 3 stores 3.
    ddlDatatype.setListDataModel(GenUiManager.get().getServerProxy().getDataModelListener("Datatyper"), "id_datatype", "navn_datatyp");
    ddlDatatype.setFieldDataModel(em, "id_datatype");
    ddlEnhet.setListDataModel(GenUiManager.get().getServerProxy().getDataModelListener("Dataenheter"), "id_enhet", "navn_enhet");
    ddlEnhet.setFieldDataModel(em, "id_enhet");
    ddlKategori.setListDataModel(GenUiManager.get().getServerProxy().getDataModelListener("Egenskapskategori"), "id_eg_kat", "navn_eg_kat");
    ddlKategori.setFieldDataModel(em, "id_eg_kat");
    fldFeltlengde.setDataModel(em, "total_feltlengde");
    fldDesimaler.setDataModel(em, "antall_desimaler");
    fldMin.setDataModel(em, "rimelig_minv");
    fldMaks.setDataModel(em, "rimelig_maxv");
    fldStdVerdi.setDataModel(em, "defaultverdi");
    // The mask is set before binding and asks for four, two and two digits separated by hyphens.
    fldDatoFra.setEditMask("####-##-##");
    fldDatoFra.setDataModel(em, "dato_fra");
    fldDatoFraNvdb.setEditMask("####-##-##");
    fldDatoFraNvdb.setDataModel(em, "dato_fra_nvdb");
    fldSosiNavn.setDataModel(em, "sosi_navn");
    fldSosiNvdbNavn.setDataModel(em, "sosinvdb_navn");
    tpBeskrivelse.setDataModel(em, "bskr_egenskapstype");
    // The list reads navn_tillatt_verdi from the allowed-value model returned by the hook, and
    // also receives the vegobjekttype model.
    lstTillatteVerdier.setDataModel(getDmTillattVerdi(), "navn_tillatt_verdi",
        GenUiManager.get().getServerProxy().getDataModelListener(DakatGlobals.dmVegobjektTypeNavn));
    lstTillatteVerdier.setCellRenderer(new VoListCellRenderer());
    // Sets the title once at startup, because the window may not be activated again before it is
    // shown.
    refreshTitle();
    fldNavn.requestFocus();
  }

  /**
   * The title names the type of the property, and is rebuilt each time the window is activated.
   */
  protected void refreshTitle() {
    try {
      // The title uses the name of the active type from the current object manager; on a
      // GenException the error is reported and the old title stays.
      IDakatServerObjects v = (IDakatServerObjects) GenUiManager.get().getServerProxy().getCurrentObjectManager();
      setTitle("Egenskapstype for '" + v.navnAktivType() + "'");
    }
    catch (GenException ge) {
      error("refreshTitle", ge);
    }
  }

  /**
   * Moves focus to the name field only when the base class accepted the new row, and returns the
   * base class's result unchanged.
   */
  public boolean dataNew(String dwName) {
    if (super.dataNew(dwName)) {
      fldNavn.requestFocus();
      return true;
    }
    return false;
  }

  /**
   * Opens the form of the allowed value that was double-clicked.
   */
  protected void lstTillatteVerdier_doubleClicked(DoubleClickedEvent e) {
    // The event is not used: the form is opened by class name, with this window as owner and a
    // null open parameter.
    GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmTillattVerdi", this, null);
  }

  public void showHelp() {
    // Opens the help page for vegobjekttyper through DakatGlobals.
    DakatGlobals.showHelp("/Vegobjekttype1.html");
  }
}
