/*
 * Editor that links object types to type categories through three server data models: a list of
 * categories, a table of link rows and a name-sorted list of every type. Add inserts a
 * kopl_vot_kat row that pairs the current category with the type selected in the full list, and
 * Remove deletes the pair for the selected link row; each then reloads the link model. Ok saves
 * edits made in the number field and primary checkbox, which are bound to the link model, and
 * selects the same type again after reloading. The Add and Remove buttons are enabled or disabled
 * from the selection state when the window is activated or a list or the table is clicked.
 */
package no.dranorix.pro.dakat.client2;

import com.borland.jbcl.layout.PaneConstraints;
import com.borland.jbcl.layout.PaneLayout;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.ui.GenCheckBox;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenField;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.GenWin;
import no.dranorix.pro.dakat.client.VoList;
import no.dranorix.pro.dakat.client.VoListCellRenderer;
import no.dranorix.pro.dakat.client.VoTable;
import no.dranorix.pro.dakat.client.VoTableCellRenderer;

public class FrmKoplVotKatEdit extends GenWin {

  private static final long serialVersionUID = 1L;

  JPanel jPanelNorth = new JPanel();
  JPanel jPanelSouth = new JPanel();
  JPanel jPanelEast = new JPanel();
  JPanel jPanelWest = new JPanel();
  JPanel jPanelCenter = new JPanel();
  JScrollPane sp1 = new JScrollPane();
  JScrollPane sp4 = new JScrollPane();
  JPanel sp3 = new JPanel();
  JScrollPane sp2 = new JScrollPane();
  JButton btnAdd = new JButton();
  JButton btnRemove = new JButton();
  GenField fldNr = new GenField();
  GenCheckBox cbxPrimaer = new GenCheckBox();
  JButton btnLukk = new JButton();
  JLabel jLabel1 = new JLabel();
  VoList lstTypeKat = new VoList();
  VoList lstTypeAlle = new VoList();
  VoTable tblType = new VoTable();
  PaneLayout paneLayout1 = new PaneLayout();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  /**
   * Category model; its current row supplies id_vobj_typ_kat for every insert and delete. Like the
   * other two models it stays null until initUi runs, so the handlers rely on initUi having been
   * called first.
   */
  GenDataModelListener dmlTypekat = null;
  /**
   * Model of all object types, sorted by name; its current row is the type that Add links.
   */
  GenDataModelListener dmlTypeliste = null;
  /**
   * Link rows shown in the table; fldNr and cbxPrimaer edit its current row, and Add, Remove and
   * Ok all reload it.
   */
  GenDataModelListener dmlType = null;
  JButton btnLagre = new JButton();

  /**
   * Construct the frame.
   */
  public FrmKoplVotKatEdit() {
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Initialise and place the components.
   * @throws Exception
   */
  private void jbInit() throws Exception {
    setTitle("Typekategori-vegobjekttype");
    setMenuClassname("no.dranorix.pro.dakat.client.MnuVo");
    // Activating the window re-evaluates which of Add and Remove may be used.
    addWindowListener(new FrmKoplVotKatListe_this_windowAdapter(this));

    jPanelCenter.setLayout(paneLayout1);
    sp3.setOpaque(true);
    sp3.setPreferredSize(new Dimension(30, 400));
    sp3.setRequestFocusEnabled(true);
    sp3.setLayout(verticalFlowLayout1);
    jPanelNorth.setPreferredSize(new Dimension(50, 50));
    jPanelSouth.setPreferredSize(new Dimension(50, 50));
    btnAdd.setDebugGraphicsOptions(0);
    btnAdd.setActionCommand("");
    btnAdd.setHorizontalTextPosition(SwingConstants.TRAILING);
    btnAdd.setText("<<< Leggtil");
    btnAdd.addActionListener(new FrmKoplVotKatListe_btnAdd_actionAdapter(this));
    btnRemove.setActionCommand("btnRemove");
    btnRemove.setText("Fjern >>>");
    btnRemove.addActionListener(new FrmKoplVotKatListe_btnRemove_actionAdapter(this));
    fldNr.setOpaque(true);
    fldNr.setPreferredSize(new Dimension(27, 21));
    fldNr.setRequestFocusEnabled(true);
    fldNr.setHorizontalAlignment(SwingConstants.CENTER);
    fldNr.setText("");
    cbxPrimaer.setText("Prim\ufffdrkategori");
    btnLukk.setOpaque(true);
    btnLukk.setPreferredSize(new Dimension(70, 25));
    btnLukk.setActionCommand("");
    btnLukk.setText("Lukk");
    btnLukk.addActionListener(new FrmKoplVotKatListe_btnLukk_actionAdapter(this));
    jLabel1.setText("Nr. i liste:");
    sp1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    sp1.setBorder(BorderFactory.createEtchedBorder());
    sp1.setMinimumSize(new Dimension(200, 200));
    sp1.setPreferredSize(new Dimension(200, 400));
    sp2.setPreferredSize(new Dimension(300, 400));
    sp4.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    sp4.setMinimumSize(new Dimension(200, 200));
    sp4.setPreferredSize(new Dimension(200, 400));
    jPanelCenter.setMinimumSize(new Dimension(700, 400));
    jPanelCenter.setPreferredSize(new Dimension(800, 500));
    lstTypeAlle.addMouseListener(new FrmKoplVotKatListe_lstTypeAlle_mouseAdapter(this));
    btnLagre.setText("Ok");
    btnLagre.addActionListener(new FrmKoplVotKatListe_btnLagre_actionAdapter(this));
    tblType.addMouseListener(new FrmKoplVotKatListe_tblType_mouseAdapter(this));
    lstTypeKat.addMouseListener(new FrmKoplVotKatListe_lstTypeKat_mouseAdapter(this));
    jPanelSouth.add(jLabel1, null);
    getContentPane().add(jPanelNorth,  BorderLayout.NORTH);
    getContentPane().add(jPanelSouth,  BorderLayout.SOUTH);
    jPanelSouth.add(fldNr, null);
    jPanelSouth.add(cbxPrimaer, null);
    jPanelSouth.add(btnLagre, null);
    jPanelSouth.add(btnLukk, null);
    getContentPane().add(jPanelEast, BorderLayout.EAST);
    getContentPane().add(jPanelWest, BorderLayout.WEST);
    getContentPane().add(jPanelCenter, BorderLayout.CENTER);
    // Each pane is placed to the right of the one added before it, so from left to right the
    // centre shows categories, linked types, the Add and Remove buttons, then all types.
    jPanelCenter.add(sp1, new PaneConstraints("sp1", "sp1",
        "Root", 0.5f));
    jPanelCenter.add(sp2, new PaneConstraints("sp2", "sp1",
        "Right", 0.75061727f));
    jPanelCenter.add(sp3, new PaneConstraints("sp3", "sp2",
        "Right", 0.57730263f));
    jPanelCenter.add(sp4, new PaneConstraints("sp4", "sp3",
        "Right", 0.68091166f));
  }

  /**
   * Initialise the user interface after the uiManager has obtained a reference
   * to this frame.
   * @throws GenException
   */
  @Override
  public void initUi(String openParam) throws GenException {

    // Only the data links are set up here; the components were created and placed in jbInit, and
    // the lists are added to their viewports further down.
    dmlTypekat = GenUiManager.get().getServerProxy()
        .getDataModelListener("Typekategori");
    lstTypeKat.setDataModel(dmlTypekat,"NAVN_VOBJ_TYP_KAT");
    lstTypeKat.setCellRenderer(new VoListCellRenderer());

    dmlType = GenUiManager.get().getServerProxy().
        getDataModelListener("KoplVotKat");
    tblType.setDataModel(dmlType, "NAVN_VOBJ_TYPE");
    // Column 0 of the table takes an icon from the "Type" model, chosen from its id_status and
    // dato_fra_nvdb values.
    tblType.setIconColumn(0, GenUiManager.get().getServerProxy().
                          getDataModelListener("Type"),
                          "id_status","dato_fra_nvdb");
    tblType.setDefaultRenderer(Object.class, new VoTableCellRenderer ());
    tblType.setCellSelectionEnabled(false);
    tblType.setRowSelectionAllowed(true);
    // The table runs without a header and without editing; its values are changed only through
    // fldNr and cbxPrimaer below it.
    tblType.setTableHeader(null);
    tblType.setEditingAllowed(false);
    tblType.setAutoscrolls(false);
    tblType.setAutoResizeMode(4);

    dmlTypeliste = GenUiManager.get().getServerProxy().
        getDataModelListener("Vegobjekttype liste");
    // Sorting is set before readData so the list is filled in name order; the flag array has one
    // element to match the one sort column, left at false.
    dmlTypeliste.sortData(new String[] {"navn_vobj_type"}, new boolean[1]);
    dmlTypeliste.readData();
    lstTypeAlle.setDataModel(dmlTypeliste, "navn_vobj_type");
    lstTypeAlle.setCellRenderer(new VoListCellRenderer());

    sp1.getViewport().add(lstTypeKat, null);
    sp2.getViewport().add(tblType, null);
    sp3.add(btnAdd, null);
    sp3.add(btnRemove, null);
    sp4.getViewport().add(lstTypeAlle, null);

    // Binding both fields to dmlType means they show and edit whichever link row is current, and
    // btnLagre writes those edits back.
    fldNr.setDataModel(dmlType, "nr_kopl_vot_kat");
    cbxPrimaer.setDataModel(dmlType, "primar");

    jPanelNorth.setBackground(getBackground());
    jPanelSouth.setBackground(getBackground());
    jPanelWest.setBackground(getBackground());
    jPanelEast.setBackground(getBackground());
    jPanelCenter.setBackground(getBackground());
    sp2.setBackground(getBackground());
    sp3.setBackground(getBackground());

    // With no current row but at least one category, the first category is selected; with zero
    // categories the position stays negative.
    int r = dmlTypekat.getRowPos();
    if (r < 0 && dmlTypekat.getRowCount() > 0) {
      dmlTypekat.setRowPos(0);
    }
    // Reports the current row as set to the model, even when it is negative.
    dmlTypekat.modelRowSet(dmlTypekat.getRowPos());
    GenUiManager.get().setFocusDelay(lstTypeKat, 500);
  }

  /**
   * Called through the window adapter each time the window becomes active.
   */
  void this_windowActivated(WindowEvent e) {

    try {
      oppdaterKnapperTilgang();
    }
    catch (GenException ex) {
      GenUiManager.get().showException("windowActivated",ex);
    }
  }

  /**
   * A button is enabled only when its source model has a current row: Add needs a row in the full
   * type list and Remove needs a link row; a position of -1 means none, so the button is disabled.
   */
  private void oppdaterKnapperTilgang() throws GenException {

    if (dmlTypeliste.getRowPos() >= 0) {
      btnAdd.setEnabled(true);
    }
    else {
      btnAdd.setEnabled(false);
    }
    if (dmlType.getRowPos() >= 0) {
      btnRemove.setEnabled(true);
    }
    else {
      btnRemove.setEnabled(false);
    }
  }

  /**
   * Clicks on the full list, the table or the category list only refresh which buttons are
   * enabled; the selection itself is tracked by the bound models.
   */
  void lstTypeAlle_mouseClicked(MouseEvent e) {

    try {
      oppdaterKnapperTilgang();
    }
    catch (GenException ex) {
      GenUiManager.get().showException("lstTypeAlle_mouseClicked",ex);
    }
  }

  void tblType_mouseClicked(MouseEvent e) {
    try {
      oppdaterKnapperTilgang();
    }
    catch (GenException ex) {
      GenUiManager.get().showException("tblType_mouseClicked",ex);
    }
  }

  void tblType_propertyChange(PropertyChangeEvent e) {
    try {
      oppdaterKnapperTilgang();
    }
    catch (GenException ex) {
      GenUiManager.get().showException("tblType_propertyChanged",ex);
    }
  }

  void lstTypeKat_mouseClicked(MouseEvent e) {
    try {
      oppdaterKnapperTilgang();
    }
    catch (GenException ex) {
      GenUiManager.get().showException("lstTypeKat_mouseClicked",ex);
    }
  }

  /**
   * Takes the type id from the current row of the full list and passes it on, with the checks left
   * to leggtilVoType.
   */
  void btnAdd_actionPerformed(ActionEvent e) {
    try {
      String s = dmlTypeliste.getValue("id_vobj_type");
      leggtilVoType(s);
    }
    catch (GenException ex) {
      GenUiManager.get().showException("BtnAdd",ex);
    }
  }

  /**
   * A null or empty id gives the same error dialog; a type already linked to the category is
   * refused; otherwise a link row is inserted. Errors from the server are shown as a dialog rather
   * than passed to the caller.
   */
  private void leggtilVoType(String sTypeId) {

    try {
      if (sTypeId == null) {
        GenUiManager.get().dialogError("Feil i LeggtilVoType",
                                        "Vegobjekttype ikke spesifisert.");
      }
      else if (sTypeId.length() == 0) {
        GenUiManager.get().dialogError("Feil i LeggtilVoType",
                                        "Vegobjekttype ikke spesifisert.");
      }
      else {
        // The duplicate check searches only the rows currently loaded in dmlType, so any match at
        // position 0 or above stops the insert.
        int pos = dmlType.findRowPos("id_vobj_type", "=", sTypeId);
        if (pos >= 0) {
          GenUiManager.get().dialogOk("Ugyldig bruk",
              "Utpekt vegobjettype er allerede i bruk i aktiv typekategori.");
        }
        else {
          // The new link always starts with primar set to 0; it can be marked primary afterwards
          // through cbxPrimaer and Ok.
          String sTk = dmlTypekat.getValue(Globals.CURRENT_ROW, "id_vobj_typ_kat");
          String s = "insert into kopl_vot_kat " +
              "(id_vobj_typ_kat,id_vobj_type,primar) values(" + sTk + ", " +
              sTypeId + ", 0)";
          GenUiManager.get().getServerProxy().
              getCurrentObjectManager().executeCommand("sql", s);
          // Reloading dmlType makes the new link show in the table.
          dmlType.readData();
        }
      }
    }
    catch (GenException ex) {
      GenUiManager.get().dialogError("Feil i LeggtilVoType",
                                     ex.getMessage());
    }
  }

  /**
   * Deletes the link between the current category and the given type id, then reloads the table;
   * null or empty ids only give an error dialog.
   */
  private void fjernVoType(String sTypeId) throws GenException {

    try {
      if (sTypeId == null) {
        GenUiManager.get().dialogError("Feil i FjernVoType",
                                        "Vegobjekttype ikke spesifisert.");
      }
      else if (sTypeId.length() == 0) {
        GenUiManager.get().dialogError("Feil i FjernVoType",
                                        "Vegobjekttype ikke spesifisert.");
      }
      else {
        String sTk = dmlTypekat.getValue(Globals.CURRENT_ROW, "id_vobj_typ_kat");
        String s = "delete from kopl_vot_kat where id_vobj_typ_kat=" + sTk +
            " and id_vobj_type=" + sTypeId;
        GenUiManager.get().getServerProxy()
            .getCurrentObjectManager().executeCommand("sql", s);
        dmlType.readData();
      }
    }
    catch (GenException ex) {
      GenUiManager.get().dialogError("Feil i FjernVoType",
                                     ex.getMessage());
    }
  }

  /**
   * Takes the type id from the current link row; if no row is selected, the id passed on may be
   * null and fjernVoType shows its error dialog.
   */
  void btnRemove_actionPerformed(ActionEvent e) {

    try {
      String s = dmlType.getValue("id_vobj_type");
      fjernVoType(s);
    }
    catch (GenException ex) {
      GenUiManager.get().showException("BtnRemove",ex);
    }
  }

  /**
   * Closes the window without saving, so edits to the number field or checkbox that were not
   * stored with Ok are left unsaved.
   */
  void btnLukk_actionPerformed(ActionEvent e) {
    closeWindow();
  }

  /**
   * Saves the edits in the link model, then reloads it and selects the same type again by its id.
   */
  void btnLagre_actionPerformed(ActionEvent e) {
    try {
      //lagre data
      String s = dmlType.getValue("id_vobj_type");
      dmlType.saveChanges(true);
      dmlType.readData();
      if (s != null) {
        int i = dmlType.findRowPos("id_vobj_type", "=", s);
        dmlType.setRowPos(i);
      }
    }
    catch (GenException ex) {
      GenUiManager.get().showException("BtnLagre",ex);
    }
  }
}
