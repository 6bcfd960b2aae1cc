/*
 * Builds a Swing form that edits one record of a data model through labels, drop-down lists,
 * fields and text panes placed at fixed pixel positions. The constructor runs jbInit to create the
 * layout, and initUi then binds each widget to a column of the model returned by
 * sammenhengModell() and registers that model with addDataWindow. settFeltModeller binds the two
 * type drop-downs separately. In this class sammenhengModell() always throws a GenException, so
 * initUi and settFeltModeller can only complete when a subclass overrides it.
 */
package no.dranorix.pro.dakat.client2;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.ui.GenDDList;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenField;
import no.dranorix.omr.ui.GenTextPane;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.pro.dakat.client.VoWin;
import no.dranorix.pro.dakat.common.DakatGlobals;

public class FrmSammenheng extends VoWin
{
  private static final long serialVersionUID = 1L;
  GenDDList ddlTypeA = new GenDDList();
  GenDDList ddlSammenhengType = new GenDDList();
  /**
   * Bound to the "Sammenhengtype" list model rather than the record model, so it shows that
   * model's sht_kategori column.
   */
  GenField fldSammenhengTypeKat = new GenField();
  GenDDList ddlTypeB = new GenDDList();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel6 = new JLabel();
  JLabel jLabel10 = new JLabel();
  JScrollPane scrollLedetekst = new JScrollPane();
  GenTextPane tpLedetekst = new GenTextPane();
  GenField fldDatoFra = new GenField();
  GenField fldDatoFraNvdb = new GenField();
  XYLayout xYLayout1 = new XYLayout();
  /**
   * fldVoIdA and fldVoIdB are disabled in jbInit, so these columns cannot be typed in here. They
   * share the columns vobj_typ_a and vobj_typ_b with ddlTypeA and ddlTypeB, which sit beside them
   * on the same rows.
   */
  GenField fldVoIdA = new GenField();
  GenField fldShId = new GenField();
  GenField fldVoIdB = new GenField();
  GenField fldRollenavnAb = new GenField();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel5 = new JLabel();
  GenField fldMaksAntall = new GenField();
  JLabel jLabel8 = new JLabel();
  JScrollPane scrollBeskrivelse = new JScrollPane();
  GenTextPane tpBeskrivelse = new GenTextPane();
  JLabel jLabel9 = new JLabel();
  GenField fldMinAntall = new GenField();
  JLabel jLabel11 = new JLabel();
  GenDDList ddBInnenforA = new GenDDList();
  JLabel jLabel12 = new JLabel();
  JScrollPane scrollMerknadReg = new JScrollPane();
  GenTextPane tpMerknadReg = new GenTextPane();
  JLabel jLabel13 = new JLabel();
  JLabel jLabel14 = new JLabel();
  JLabel jLabel15 = new JLabel();
  GenDDList ddlViktighet = new GenDDList();
  JLabel jLabel16 = new JLabel();

  public FrmSammenheng()
  {
    try
    {
      // A failure in jbInit is only printed, so construction still finishes and can leave a partly
      // laid out form.
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception 
  {
    // XYLayout places each component at the x, y, width and height given in its XYConstraints, and
    // -1 keeps the component's preferred size.
    getContentPane().setLayout(xYLayout1);
    jLabel15.setText("ID");
    jLabel1.setText("Vegobjekttype A");
    jLabel2.setText("Sammenhengtype");
    jLabel3.setText("Vegobjekttype B");
    jLabel6.setText("Dato fra objektliste:");
    jLabel10.setText("Ledetekst:");
    // Style 0 is Font.PLAIN. Labels use size 11 and the drop-downs and id fields use size 13.
    jLabel1.setFont(new Font("Dialog", 0, 11));
    jLabel10.setFont(new Font("Dialog", 0, 11));
    jLabel3.setFont(new Font("Dialog", 0, 11));
    jLabel2.setFont(new Font("Dialog", 0, 11));
    jLabel6.setFont(new Font("Dialog", 0, 11));
    jLabel8.setFont(new Font("Dialog", 0, 11));
    jLabel8.setText("Maks antall:");
    jLabel16.setFont(new Font("Dialog", 0, 11));
    jLabel16.setText("Viktighet:");
    jLabel4.setFont(new Font("Dialog", 0, 11));
    jLabel4.setText("Rollenavn AB:");
    jLabel5.setFont(new Font("Dialog", 0, 11));
    jLabel5.setText("Beskrivelse:");
    // Sets the layout's overall size to 680 by 400 pixels.
    xYLayout1.setWidth(680);
    xYLayout1.setHeight(400);
    ddlTypeB.setFont(new Font("Dialog", 0, 13));
    ddlTypeB.setBorder(null);
    ddlTypeB.setOpaque(true);
    ddlTypeB.setBackground(Color.white);
    ddlSammenhengType.setBorder(null);
    ddlSammenhengType.setOpaque(true);
    ddlSammenhengType.setBackground(Color.white);
    ddlTypeA.setBackground(Color.white);
    ddlTypeA.setFont(new Font("Dialog", 0, 13));
    ddlTypeA.setBorder(null);
    ddlTypeA.setOpaque(true);
    fldVoIdA.setEnabled(false);
    fldVoIdA.setFont(new Font("Dialog", 0, 13));
    fldVoIdB.setEnabled(false);
    fldVoIdB.setFont(new Font("Dialog", 0, 13));
    fldDatoFra.setHorizontalAlignment(SwingConstants.CENTER);
    fldDatoFraNvdb.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel9.setFont(new Font("Dialog", 0, 11));
    jLabel9.setText("Dato fra NVDB");
    jLabel11.setFont(new Font("Dialog", 0, 11));
    jLabel11.setText("Min. antall:");
    fldMinAntall.setHorizontalAlignment(SwingConstants.CENTER);
    fldMaksAntall.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel12.setFont(new Font("Dialog", 0, 11));
    jLabel12.setText("Sted B innenfor A:");
    jLabel13.setFont(new Font("Dialog", 0, 11));
    jLabel13.setText("Merknad");
    jLabel14.setFont(new Font("Dialog", 0, 11));
    jLabel14.setText("registrering:");
    // Rows run at y 36 (ID), 58 (type A), 86 (connection type), 110 (type B), 148 and 170
    // (settings), and 220, 270 and 320 (text panes). Columns start at x 18 for labels, 120 for id
    // fields and 160 for drop-downs.
    getContentPane().add(jLabel15, new XYConstraints(18, 36, -1, -1));
    getContentPane().add(fldShId, new XYConstraints(120, 36, 36, 21));
    getContentPane().add(fldVoIdA, new XYConstraints(120, 58, 36, 25));
    getContentPane().add(jLabel1, new XYConstraints(18, 58, -1, -1));
    getContentPane().add(ddlTypeA, new XYConstraints(160, 58, 250, 25));
    getContentPane().add(jLabel6, new XYConstraints(475, 80, -1, -1));
    getContentPane().add(fldDatoFra, new XYConstraints(570, 80, 85, 21));
    getContentPane().add(ddlSammenhengType, new XYConstraints(160, 86, 150, 21));
    // Sits directly right of ddlSammenhengType (160 + 150 = 310), so the category appears next to
    // the chosen type.
    getContentPane().add(fldSammenhengTypeKat, new XYConstraints(310, 86, 130, 21));
    getContentPane().add(ddlTypeB, new XYConstraints(160, 110, 250, 25));
    getContentPane().add(jLabel2, new XYConstraints(18, 86, -1, -1));
    getContentPane().add(jLabel9, new XYConstraints(475, 58, -1, -1));
    getContentPane().add(fldDatoFraNvdb, new XYConstraints(570, 58, 85, 21));
    getContentPane().add(jLabel16, new XYConstraints(18, 148, 80, -1));
    getContentPane().add(jLabel4, new XYConstraints(18, 170, 80, -1));
    getContentPane().add(fldVoIdB, new XYConstraints(120, 110, 36, 25));
    getContentPane().add(jLabel3, new XYConstraints(18, 113, -1, -1));
    getContentPane().add(ddlViktighet, new XYConstraints(120, 148, 180, 21));
    getContentPane().add(fldRollenavnAb, new XYConstraints(120, 170, 180, 21));
    getContentPane().add(fldMaksAntall, new XYConstraints(390, 148, 60, 21));
    getContentPane().add(jLabel8, new XYConstraints(324, 148, -1, -1));
    getContentPane().add(jLabel11, new XYConstraints(324, 170, -1, -1));
    getContentPane().add(fldMinAntall, new XYConstraints(390, 170, 60, 21));
    getContentPane().add(jLabel12, new XYConstraints(475, 148, -1, -1));
    getContentPane().add(ddBInnenforA, new XYConstraints(475, 170, 180, 21));
    getContentPane().add(jLabel5, new XYConstraints(18, 220, -1, -1));
    getContentPane().add(scrollBeskrivelse, new XYConstraints(120, 220, 535, 48));
    scrollBeskrivelse.setViewportView(tpBeskrivelse);
    getContentPane().add(jLabel13, new XYConstraints(18, 270, -1, -1));
    getContentPane().add(scrollMerknadReg, new XYConstraints(120, 270, 535, 48));
    scrollMerknadReg.setViewportView(tpMerknadReg);
    // jLabel13 at y 270 and jLabel14 at y 285 form a two-line caption for the remark pane.
    getContentPane().add(jLabel14, new XYConstraints(18, 285, -1, -1));
    getContentPane().add(scrollLedetekst, new XYConstraints(120, 320, 535, 39));
    scrollLedetekst.setViewportView(tpLedetekst);
    getContentPane().add(jLabel10, new XYConstraints(18, 320, -1, -1));
  }

  public void initUi(String openParam) throws GenException 
  {
    // The superclass setup runs first. The next call throws unless a subclass overrides
    // sammenhengModell(), and in that case no widget below is bound.
    super.initUi(openParam);
    
    GenDataModelListener sammenhengModell = sammenhengModell();
    
    // The drop-down lists the navn_sammenhengtype values from this list model and writes the
    // matching id_sammenhengtype into the record model.
    GenDataModelListener stm = GenUiManager.get().getServerProxy().getDataModelListener("Sammenhengtype");
    ddlSammenhengType.setListDataModel(stm, "id_sammenhengtype", "navn_sammenhengtype");
    ddlSammenhengType.setFieldDataModel(sammenhengModell, "id_sammenhengtype");
    fldSammenhengTypeKat.setDataModel(stm, "sht_kategori");
    
    // The options and their display names come from the value and name arrays in DakatGlobals, and
    // the chosen value is stored in the viktighet column.
    ddlViktighet.setListValues(DakatGlobals.egenskapTypeViktighet_Verdier);
    ddlViktighet.setListValuesNames(DakatGlobals.egenskapTypeViktighet_Navn );
    ddlViktighet.setFieldDataModel(sammenhengModell, "viktighet");
    
    // The mask allows four, two and two digits for the two date columns.
    fldDatoFra.setEditMask("####-##-##");
		fldDatoFra.setDataModel(sammenhengModell, "dato_fra");

		fldDatoFraNvdb.setEditMask("####-##-##");
		fldDatoFraNvdb.setDataModel(sammenhengModell, "dato_fra_nvdb");
    
    tpLedetekst.setDataModel(sammenhengModell, "ledetekst");
    
    tpBeskrivelse.setDataModel(sammenhengModell, "beskr_tillatt_sammenheng");
    
    fldRollenavnAb.setDataModel(sammenhengModell, "RollenavnAB");
    
    fldMaksAntall.setDataModel(sammenhengModell, "maks_antall");
    fldMinAntall.setDataModel(sammenhengModell, "min_antall");
    
    fldVoIdA.setDataModel(sammenhengModell, "vobj_typ_a");
    fldVoIdB.setDataModel(sammenhengModell, "vobj_typ_b");
    fldShId.setDataModel(sammenhengModell, "id_tillatt_sammenheng");
    
    // Works the same way as ddlViktighet, using the sted_b_innenfor_a arrays and column.
    ddBInnenforA.setListValues(DakatGlobals.sted_b_innenfor_a_verdi);
    ddBInnenforA.setListValuesNames(DakatGlobals.sted_b_innenfor_a_navn);
    ddBInnenforA.setFieldDataModel(sammenhengModell, "sted_b_innenfor_a");
    
  	// Called after every binding above, so the model is registered with the window once all its
  	// widgets are attached.
  	addDataWindow(sammenhengModell);

    // ddlTypeA gets focus here even though it is bound only in settFeltModeller.
    ddlTypeA.requestFocus();
  }

  /**
   * Calls sammenhengModell() again instead of reusing the model from initUi. For the type
   * drop-downs to edit the same record as the widgets bound in initUi, an override has to return
   * the same model on each call.
   */
  public void settFeltModeller() throws GenException 
  {
    GenDataModelListener sammenhengModell = sammenhengModell();
    
    ddlTypeA.setFieldDataModel(sammenhengModell,"vobj_typ_a");
    ddlTypeB.setFieldDataModel(sammenhengModell,"vobj_typ_b");
  }

  /**
   * Always throws, and the message names settSammenhengModell. Any form that calls initUi or
   * settFeltModeller must override this method.
   */
  public GenDataModelListener sammenhengModell() throws GenException
  {
    throw new GenException(getClass().getName()+".settSammenhengModell:\nMetode er ikke definert !");
  }

  
  /**
   * Funksjon som tilser at aktuell hjelpeside åpnes.
   */
  public void showHelp() 
  {
		// The fixed page path is passed to DakatGlobals.showHelp, which decides how it is resolved
		// and displayed.
		DakatGlobals.showHelp("/Tillattsammenheng.html");  
  }
}
