/*
 * Detail form for one allowed-value record: it binds its fields to a server data model and shows a
 * GIF illustration chosen by the record id. The constructor only builds the fixed XY layout;
 * initUi must then run to look up the data models through the overridable getDmTillattVerdi and
 * getDmEgenskapsType, bind every field and store the allowed-value model in tvm. Opening the
 * window, and row notifications from the data window named DakatGlobals.dmTillattVerdiNavn, call
 * voTvEndret to reload the picture. Activation sets the title from the active property name, and
 * the standard-value checkbox refuses a second row flagged as default.
 */
package no.dranorix.pro.dakat.client2;

import com.borland.jbcl.control.TransparentImage;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.ui.GenCheckBox;
import no.dranorix.omr.ui.GenDDList;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenField;
import no.dranorix.omr.ui.GenTextPane;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.IDataWindow;
import no.dranorix.omr.util.FileFunc;
import no.dranorix.pro.dakat.client.VoWin;
import no.dranorix.pro.dakat.common.DakatGlobals;
import no.dranorix.pro.dakat.common.IDakatServerObjects;

public class FrmTillattVerdi extends VoWin {

	private static final long serialVersionUID = 1L;
	JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel5 = new JLabel();
  JLabel jLabel9 = new JLabel();
  JLabel jLabel10 = new JLabel();
  JLabel jLabel11 = new JLabel();

  JLabel jLabel12 = new JLabel();
  JLabel jLabel13 = new JLabel();

  
  
  /**
   * The value fields stay unbound until initUi attaches each one to a column of tvm.
   */
  GenField fldId = new GenField();
  GenField fldNavn = new GenField();
  /**
   * Shows egenskapstype names from their own model but writes the chosen ID_EGENSKAPSTYPE into the
   * allowed-value row (see initUi).
   */
  GenDDList ddlEgenskap = new GenDDList();
  GenField fldNummer = new GenField();
  GenField fldKortnavn = new GenField();
  GenField fldDatoFra = new GenField();
  GenField fldDatoFraNvdb = new GenField();
  /**
   * Read-only display, disabled in jbInit and bound in initUi to the separate "Type" model rather
   * than to tvm.
   */
  GenField fldVoType = new GenField();
  GenField fldSosiNavn = new GenField();
  GenField fldSosiNvdbNavn = new GenField();
  JScrollPane jScrollPane1 = new JScrollPane();
  GenTextPane tpBeskrivelse = new GenTextPane();
  GenCheckBox cbxStd = new GenCheckBox();

  XYLayout xYLayout1 = new XYLayout();
  TransparentImage illustrasjon = new TransparentImage();

  /**
   * File name prefix for illustrations: for id 12, voTvEndret looks for codeBase +
   * "dakatfigurer/tv12.gif".
   */
  String bildePrefiks = "tv";

  JLabel jLabel7 = new JLabel();
  /**
   * Null until initUi runs; voTvEndret checks for this, so an early window event shows no image
   * instead of failing.
   */
  GenDataModelListener tvm = null;

  /**
   * A failure in jbInit is only printed, so the form is still created but may be partly laid out.
   */
  public FrmTillattVerdi() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * XYConstraints take x, y, width, height in pixels; a width or height of -1 lets the component
   * keep its preferred size.
   */
  private void jbInit() throws Exception {
    this.getContentPane().setLayout(xYLayout1);
    xYLayout1.setWidth(600);
    xYLayout1.setHeight(400);
    ddlEgenskap.setBorder(null);
    ddlEgenskap.setOpaque(true);
    ddlEgenskap.setBackground(Color.white);
    jLabel3.setFont(new Font("Dialog", Font.PLAIN, 11));
    jLabel3.setText("Dato fra objektliste:");
    jLabel1.setFont(new Font("Dialog", Font.PLAIN, 11));
    jLabel2.setFont(new Font("Dialog", Font.PLAIN, 11));
    jLabel4.setFont(new Font("Dialog", Font.PLAIN, 11));
    jLabel5.setFont(new Font("Dialog", Font.PLAIN, 11));
    jLabel9.setFont(new Font("Dialog", Font.PLAIN, 11));
    jLabel10.setFont(new Font("Dialog", Font.PLAIN, 11));
    jLabel11.setFont(new Font("Dialog", Font.PLAIN, 11));
    jLabel12.setFont(new Font("Dialog", Font.PLAIN, 11));
    jLabel13.setFont(new Font("Dialog", Font.PLAIN, 11));
    jLabel1.setText("Navn:");
    jLabel2.setText("Egenskapstype:");
    jLabel10.setText("Vegobjekttype:");
    jLabel4.setText("Sorteringsnr:");
    jLabel5.setText("Kortnavn:");
    jLabel9.setText("Beskrivelse:");
    jLabel11.setText("Std.verdi:");
    jLabel12.setText("SOSI-navn:");
    jLabel13.setText("SOSI-NVDB-navn:");
    fldVoType.setEnabled(false);
    // Routes checkbox changes to cbxStd_itemStateChanged, which may untick the box again.
    cbxStd.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        cbxStd_itemStateChanged(e);
      }
    });
    this.addWindowListener(new FrmTillattVerdi_this_windowAdapter(this));
    illustrasjon.setAlignment(17);
    illustrasjon.setDrawEdge(false);
    illustrasjon.addComponentListener(new FrmTillattVerdi_illustrasjon_componentAdapter(this));
    illustrasjon.addPropertyChangeListener(new FrmTillattVerdi_illustrasjon_propertyChangeAdapter(this));
    jLabel7.setFont(new Font("Dialog", Font.PLAIN, 11));
    jLabel7.setText("Dato fra NVDB:");
    getContentPane().add(jLabel1, new XYConstraints(10, 40, -1, -1));
    getContentPane().add(jLabel2, new XYConstraints(10, 80, -1, -1));
    getContentPane().add(jLabel10, new XYConstraints(10, 102, -1, -1));
    getContentPane().add(jLabel4, new XYConstraints(10, 124, -1, -1));
    getContentPane().add(jLabel5, new XYConstraints(10, 146, -1, -1));
    getContentPane().add(fldId, new XYConstraints(90, 40, 35, 21));
    getContentPane().add(fldNummer, new XYConstraints(90, 124, 70, 21));
    getContentPane().add(fldKortnavn, new XYConstraints(90, 146, 70, 21));
    jScrollPane1.setViewportView(tpBeskrivelse);
    getContentPane().add(fldNavn, new XYConstraints(125, 40, 365, 25));
    fldDatoFraNvdb.setHorizontalAlignment(SwingConstants.CENTER);
    getContentPane().add(fldDatoFraNvdb, new XYConstraints(360, 80, 130, 21));
    fldDatoFra.setHorizontalAlignment(SwingConstants.CENTER);
    getContentPane().add(fldDatoFra, new XYConstraints(360, 102, 130, 21));
    getContentPane().add(fldVoType, new XYConstraints(90, 102, 153, 21));
    getContentPane().add(ddlEgenskap, new XYConstraints(90, 80, 153, 21));
    getContentPane().add(illustrasjon, new XYConstraints(448, 81, 165, 148));
    getContentPane().add(cbxStd, new XYConstraints(360, 124, 90, -1));
    getContentPane().add(jLabel3, new XYConstraints(259, 102, -1, -1));
    getContentPane().add(jLabel11, new XYConstraints(259, 124, -1, -1));
    getContentPane().add(jLabel7, new XYConstraints(259, 79, -1, -1));
    getContentPane().add(jLabel12, new XYConstraints(90, 176, -1, -1));
    getContentPane().add(fldSosiNavn, new XYConstraints(90, 190, 190, 21));
    getContentPane().add(jLabel13, new XYConstraints(300, 176, -1, -1));
    getContentPane().add(fldSosiNvdbNavn, new XYConstraints(300, 190, 190, 21));
    getContentPane().add(jLabel9, new XYConstraints(10, 230, -1, -1));
    getContentPane().add(jScrollPane1, new XYConstraints(90, 230, 400, 79));
  }
  
  /**
   * Overridable hook: initUi fetches the allowed-value model through it, so a subclass can bind
   * the form to a differently named model.
   */
  protected GenDataModelListener getDmTillattVerdi() throws GenException {
    return GenUiManager.get().getServerProxy().getDataModelListener(DakatGlobals.dmTillattVerdiNavn);
  }
  
  /**
   * Overridable hook for the model that fills the property-type drop-down list.
   */
  protected GenDataModelListener getDmEgenskapsType() throws GenException {
    return GenUiManager.get().getServerProxy().getDataModelListener(DakatGlobals.dmEgenskapsTypeNavn);
  }
  
  /**
   * super.initUi runs first, then tvm is fetched and registered with addDataWindow before any
   * field is bound to it.
   */
  public void initUi(String openParam) throws GenException {
    super.initUi(openParam);

    fldNavn.setBackground(DakatGlobals.spesialBakgrunn);
    tvm = getDmTillattVerdi();
    this.addDataWindow(tvm);
    fldNavn.setFont(new Font("Dialog", Font.PLAIN, 16));
    fldId.setDataModel(tvm, "id_tillatt_verdi");
    fldId.setEditable(false);
    fldNavn.setDataModel(tvm, "navn_tillatt_verdi");
    fldKortnavn.setDataModel(tvm, "kortn_tillatt_verdi");
    fldNummer.setDataModel(tvm, "nr_tillatt_verdi");
    // The mask takes four digits, two digits and two digits, separated by hyphens.
    fldDatoFra.setEditMask("####-##-##");
    fldDatoFra.setDataModel(tvm, "dato_fra");
    fldDatoFraNvdb.setEditMask("####-##-##");
    fldDatoFraNvdb.setDataModel(tvm, "dato_fra_nvdb");
    fldSosiNavn.setDataModel(tvm, "SOSI_navn");
    fldSosiNvdbNavn.setDataModel(tvm, "SOSINVDB_navn");
    // The drop-down's list side uses the egenskapstype model (id stored, name shown); the next
    // line binds the selected id to the same column name in tvm.
    ddlEgenskap.setListDataModel(getDmEgenskapsType(), "ID_EGENSKAPSTYPE", "NAVN_EGENSKAPSTYPE");
    ddlEgenskap.setFieldDataModel(tvm, "ID_EGENSKAPSTYPE");
    tpBeskrivelse.setDataModel(tvm, "bskr_tillatt_verdi");
    fldVoType.setDataModel(GenUiManager.get().getServerProxy().getDataModelListener("Type"), "navn_vobj_type");
    cbxStd.setDataModel(tvm, "Defaultverdi");
    fldNavn.requestFocus();
  }

  /**
   * Called on every activation, so the title follows the current property in the object manager;
   * lookup errors go to the UI manager with this method named as context.
   */
  void this_windowActivated(WindowEvent e) {
    try {
      IDakatServerObjects v = (IDakatServerObjects)GenUiManager.get().getServerProxy().getCurrentObjectManager();
      this.setTitle("Tillatt verdi for '" + v.navnAktivEgenskap() + "'");
    }
    catch (GenException e2) {
      GenUiManager.get().showException(this.getClass().getName() + ".this_windowActivated()", e2);
    }
  }

  /**
   * Only notifications from the allowed-value data window (name compared case-insensitively)
   * reload the illustration; other data windows are ignored.
   */
  public void datawindowSetRowOk(IDataWindow dw, int rowPos) throws GenException {
    if (dw.getName().equalsIgnoreCase(DakatGlobals.dmTillattVerdiNavn)) {
      voTvEndret();
    }
  }
  
  /**
   * On a successful insert, focus moves to the name field so the new row's name can be typed at
   * once.
   */
  public boolean dataNew(String dwName) {
    if (super.dataNew(dwName)) {
      fldNavn.requestFocus();
      return true;
    }
    return false;
  }

  /**
   * Remembers the name shown before the update. If the superclass update succeeds and the name
   * field then shows something else, the rows are searched for the remembered name and the form
   * moves back to that row; e.g. "Asfalt" before and "Betong" after leads to findRowPos("=",
   * "Asfalt"). A result of -1 (no such row) leaves the position unchanged.
   */
  public boolean dataUpdate(String dwName) {
    String verdi = fldNavn.getText();
    if (super.dataUpdate(dwName)) {
      if (!verdi.equals(fldNavn.getText())) {
        int r = fldNavn.findRowPos("=", verdi);
        if (r >= 0) {
          fldNavn.setRowPos(r);
        }
      }
      return true;
    }
    return false;
  }


  public void showHelp() {
    DakatGlobals.showHelp("/Tillatteverdier.html");
  }
  
  // Loads the illustration image for the current allowed value, if one exists
  private void voTvEndret() {
    // The image starts as null and stays null when tvm is unset or no file exists at the URL, so
    // setImage(null) clears any picture left from the previous row.
    try {
      Image image = null;
      if (tvm != null) {
        String s = tvm.getValueString("id_tillatt_verdi", false);
        s = Globals.getCodeBase() + "dakatfigurer/" + bildePrefiks + s + ".gif";
        if (FileFunc.fileUrlExists(s)) {
          URL url = new URL(s);
          image = Toolkit.getDefaultToolkit().getImage(url);
        }
      }
      illustrasjon.setImage(image);
    }
    catch (java.net.MalformedURLException ex1) {
      GenUiManager.get().showException("TillattVerdiEndret", ex1);
    }
    catch (java.io.IOException ex1) {
      GenUiManager.get().showException("TillattVerdiEndret", ex1);
    }
    catch (GenException e2) {
      GenUiManager.get().showException("TillattVerdiEndret", e2);
    }
  }

  /**
   * Checks only when the box becomes ticked. If the current row of the "Tillatt verdi" model is
   * still stored as "false" and some row already has Defaultverdi equal to "true", the tick is
   * undone and an error dialog is shown. A row already stored as true is itself the default, so no
   * check runs for it.
   */
  void cbxStd_itemStateChanged(ItemEvent e) {
    try {
      if (cbxStd.isSelected()) {
        GenDataModelListener tv = GenUiManager.get().getServerProxy().getDataModelListener("Tillatt verdi");
        if (tv != null && tv.getValue("Defaultverdi").equalsIgnoreCase("false")) {
          long l = tv.findRowPos("Defaultverdi", "=", String.valueOf(true));
          if (l >= 0) {
            cbxStd.setSelected(false);
            GenUiManager.get().dialogError("Feil bruk", "Det finnes allerede en standard tillatt verdi\nfor denne egenskapstypen.");
          }
        }
      }
    }
    catch (GenException e2) {
      GenUiManager.get().showException("cbxStd_itemStateChanged", e2);
    }
  }

  /**
   * Only prints a trace line to standard output.
   */
  void illustrasjon_propertyChange(PropertyChangeEvent e) {
    System.out.println("propertyChanged!");
  }

  /**
   * Only prints a trace line to standard output.
   */
  void illustrasjon_componentShown(ComponentEvent e) {
    System.out.println("componentShown!");
    
  }

  /**
   * Loads the illustration for the row shown when the window first opens, before any row
   * notification has arrived.
   */
  void this_windowOpened(WindowEvent e) {
    voTvEndret();
  }

/**
 * Forwards the window's activated and opened events to the form's handlers.
 */
class FrmTillattVerdi_this_windowAdapter extends java.awt.event.WindowAdapter {
  FrmTillattVerdi adaptee;

  FrmTillattVerdi_this_windowAdapter(FrmTillattVerdi adaptee) {
    this.adaptee = adaptee;
  }
  public void windowActivated(WindowEvent e) {
    adaptee.this_windowActivated(e);
  }
  public void windowOpened(WindowEvent e) {
    adaptee.this_windowOpened(e);
  }
}

/**
 * Forwards the illustration's property changes to illustrasjon_propertyChange.
 */
class FrmTillattVerdi_illustrasjon_propertyChangeAdapter implements java.beans.PropertyChangeListener {
  FrmTillattVerdi adaptee;

  FrmTillattVerdi_illustrasjon_propertyChangeAdapter(FrmTillattVerdi adaptee) {
    this.adaptee = adaptee;
  }
  public void propertyChange(PropertyChangeEvent e) {
    adaptee.illustrasjon_propertyChange(e);
  }
}

/**
 * Forwards the illustration's componentShown event to the form.
 */
class FrmTillattVerdi_illustrasjon_componentAdapter extends java.awt.event.ComponentAdapter {
  FrmTillattVerdi adaptee;

  FrmTillattVerdi_illustrasjon_componentAdapter(FrmTillattVerdi adaptee) {
    this.adaptee = adaptee;
  }
  public void componentShown(ComponentEvent e) {
    adaptee.illustrasjon_componentShown(e);
  }
}
}
