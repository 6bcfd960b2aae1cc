/*
 * Edits one vegobjekt type category in a window whose fields are bound to the server's
 * "Typekategori" data model, with the "Type" model's names listed beside them. The constructor
 * builds the fixed XYLayout form through jbInit, and initUi then binds each field, the types list
 * and the theme drop-down to their models. Record creation and update go through the inherited
 * dataNew and dataUpdate, which this class wraps to move focus and to reselect the edited row.
 * Double-clicking a type opens FrmType, and once the window has closed the types list is detached
 * from its model.
 */
package no.dranorix.pro.dakat.client2;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.ui.DoubleClickedAdapter;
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

/**
 * Formen lar deg redigere vegobjekt-typekategori. Formen vil kalles fra typekategori-listen.
 * Postene som redigeres her blir oppdatert direkte overfor serveren (data-Vindu). Typer som har denne typekategori
 * blir listet og kan åpnes.
 *
 */
public class FrmTypeKat extends VoWin
{
  private static final long serialVersionUID = 1L;
XYLayout xYLayout1 = new XYLayout();
  /**
   * Text fields bound in initUi to the category model's ID, name, short name and number columns;
   * only the ID field is made read-only.
   */
  GenField fldId = new GenField();
  XYLayout xYLayout2 = new XYLayout();
  GenField fldNavn = new GenField();
  GenField fldKortnavn = new GenField();
  GenField fldNr = new GenField();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel5 = new JLabel();
  GenTextPane fldBeskrivelse = new GenTextPane();
  JScrollPane panelBeskrivelse = new JScrollPane();
  JScrollPane panelTyper = new JScrollPane();
  /**
   * Shows the NAVN_VOBJ_TYPE column of the "Type" model; a double-click on it opens FrmType.
   */
  VoList lstTyper = new VoList();
  JLabel jLabel6 = new JLabel();
  JLabel jLabel7 = new JLabel();
  GenDDList ddTema = new GenDDList();

  /**
   * Exceptions from jbInit are only printed, so a failure part-way leaves a window holding only
   * the components added before the failing step.
   */
  public FrmTypeKat( )
  {
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  // initsialiseringer
  private void jbInit() throws GenException  {
    // XYLayout places every component at absolute x, y, width and height; labels sit at x 19 or 20
    // and their fields at x 128 to 130, so a label and its field stay aligned only while both keep
    // these values.
    this.getContentPane().setLayout(xYLayout2);
    this.setTitle("Vegobjekttypekategori");
    // Three separate listeners cover the closing, opened and closed events; only the closed
    // handler releases the types list.
    this.addWindowListener(new WindowAdapter() {
		  @Override
		public void windowClosing(WindowEvent e) {
        this_windowClosing(e);
      }
    });
    this.addWindowListener(new WindowAdapter() {
		  @Override
		public void windowOpened(WindowEvent e) {
        this_windowOpened(e);
      }
    });
    this.addWindowListener(new WindowAdapter() {
    	
		  @Override
		public void windowClosed(WindowEvent e) {
        this_windowClosed(e);
      }
    });
    fldId.setHorizontalAlignment(SwingConstants.CENTER);
    fldId.setText("ID");
    // The form is 696 wide and 365 high, enough for fldNavn, which ends at x 165 + 365 = 530.
    xYLayout2.setHeight(365);
    xYLayout2.setWidth(696);
    fldNavn.setText("NAVN");
    fldNavn.setMargin(new Insets(2, 1, 1, 1));
    fldNavn.setFont(new Font("Dialog", Font.PLAIN, 16));
    fldNavn.setBackground(DakatGlobals.spesialBakgrunn);
    fldKortnavn.setHorizontalAlignment(SwingConstants.CENTER);
    fldKortnavn.setText("KORTNAVN");
    fldNr.setHorizontalAlignment(SwingConstants.CENTER);
    fldNr.setText("NR");
    jLabel1.setText("Vegobjekttypekategori:");
    jLabel1.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    jLabel3.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    jLabel4.setText("Sorteringsnr:");
    jLabel4.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    jLabel5.setText("Tilh\ufffdrende typer:");
    jLabel5.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    fldBeskrivelse.setText("BESKRIVELSE");
    jLabel6.setText("Beskrivelse:");
    jLabel6.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    lstTyper.addDoubleClickedListener(new DoubleClickedAdapter() {
		  @Override
		public void doubleClicked(DoubleClickedEvent e) {
        lstTyper_doubleClicked(e);
      }
    });
    lstTyper.setCellRenderer(new VoListCellRenderer());
    fldBeskrivelse.setMargin(new Insets(1, 1, 1, 1));
    fldBeskrivelse.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
    jLabel3.setText("Kortnavn:");
    jLabel7.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    jLabel7.setText("Inng\ufffdr i tema:");
    ddTema.setPreferredSize(new Dimension(123, 21));
    // fldId (x 130, width 30) ends at 160, leaving a 5 pixel gap before fldNavn at x 165 on the
    // same row.
    getContentPane().add(fldId, new XYConstraints(130, 35, 30, 27));
    getContentPane().add(jLabel1, new XYConstraints(20, 36, -1, -1));
    getContentPane().add(jLabel6, new XYConstraints(20, 150, -1, -1));
    getContentPane().add(jLabel5, new XYConstraints(342, 150, -1, -1));
    // The description pane and the types list share y 165 and height 142, so their edges line up;
    // the list starts at x 340, past the pane's right edge at 20 + 315 = 335.
    getContentPane().add(panelBeskrivelse, new XYConstraints(20, 165, 315, 142));
    panelBeskrivelse.getViewport().add(fldBeskrivelse, null);
    getContentPane().add(panelTyper, new XYConstraints(340, 165, 190, 142));
    panelTyper.getViewport().add(lstTyper, null);
    getContentPane().add(fldNavn, new XYConstraints(165, 35, 365, 27));
    getContentPane().add(fldNr, new XYConstraints(128, 93, 100, 21));
    getContentPane().add(fldKortnavn, new XYConstraints(128, 70, 100, 21));
    getContentPane().add(jLabel4, new XYConstraints(19, 93, -1, -1));
    getContentPane().add(jLabel3, new XYConstraints(19, 70, -1, -1));
    getContentPane().add(jLabel7, new XYConstraints(19, 116, -1, -1));
    getContentPane().add(ddTema, new XYConstraints(128, 116, 123, 21));
  }

  @Override
public void initUi(String openParam) throws GenException
  {
    // The inherited setup runs first, before any model is fetched or bound.
    super.initUi(openParam);

    // Hoved-data-modell (Typekategori)
    GenDataModelListener typeKatModell = GenUiManager.get().getServerProxy().getDataModelListener("Typekategori");
    // Koble modell til display-felter
    fldId.setDataModel(typeKatModell, "ID_VOBJ_TYP_KAT");
    // Only the ID is locked; name, short name, number and description stay editable.
    fldId.setEditable(false);
    fldNavn.setDataModel(typeKatModell, "NAVN_VOBJ_TYP_KAT");
    fldKortnavn.setDataModel(typeKatModell, "kortn_VOBJ_TYP_KAT");
    fldNr.setDataModel(typeKatModell, "nr_vobj_typ_kat");
    fldBeskrivelse.setDataModel(typeKatModell, "BSKR_VOBJ_TYP_KAT");
    // Datamodell-endringer og connect
    addDataWindow(typeKatModell);

    //Tabell-komponenten for typer
    
      GenDataModelListener tm = GenUiManager.get().getServerProxy().getDataModelListener("Type");
      // Only the NAVN_VOBJ_TYPE column is shown for each row; this binding is removed again in
      // this_windowClosed.
      lstTyper.setDataModel(tm, "NAVN_VOBJ_TYPE", null);
    
    ddTema.setBorder(null);
    ddTema.setOpaque(true);
    ddTema.setBackground(Color.white);
    GenDataModelListener temam = GenUiManager.get().getServerProxy().getDataModelListener("Tema");
    // List entries come from the "Tema" model's id_tema and navn_tema columns, while
    // setFieldDataModel ties the selection to the category model's own id_tema column, so both
    // models must expose a column of that name.
    ddTema.setListDataModel(temam, "id_tema", "navn_tema");
    ddTema.setFieldDataModel(typeKatModell, "id_tema");
  }

  /**
   * Detaches the types list from the model it was given in initUi once the window has closed.
   */
  public void this_windowClosed(WindowEvent e)
  {
    //Koble fra
    lstTyper.removeModel();
  }

  void lstTyper_doubleClicked(DoubleClickedEvent e)
  {
    // The target window is named by a string, so renaming FrmType is not caught by the compiler;
    // only this window is passed along, with no row and a null parameter.
    GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmType", this, null);
  }
  
  @Override
public boolean dataNew(String dwName)
  {
    // Focus moves to the name field only when the inherited create succeeds; the inherited result
    // is returned unchanged.
    if (super.dataNew(dwName))
    {
      fldNavn.requestFocus();
      return true;
    }
    else
      return false;
  }

  @Override
public boolean dataUpdate(String dwName)
  {
    // The name is captured before the update so that the edited row can be found again afterwards.
    String verdi = fldNavn.getText();
    if (super.dataUpdate(dwName))
    {
      // If the field shows a different name after the update, findRowPos looks the row up by the
      // saved name with "=" and setRowPos makes it current, while a negative result leaves the
      // position as it is. Example: "Skilt" was saved, the field now shows "Bru", the lookup
      // returns 3, and row 3 becomes current.
      if (!verdi.equals(fldNavn.getText()))
      {
        int r = fldNavn.findRowPos("=",verdi);
        if (r >= 0)
          fldNavn.setRowPos(r);
      }
      return true;
    }
    else
      return false;
  }

  void this_windowOpened(WindowEvent e)
  {
    // Gives the name field focus as soon as the window first appears.
    fldNavn.requestFocus();
  }

  void this_windowClosing(WindowEvent e)
  {
  }
  
  @Override
  public void showHelp()
  {
    // This editor uses the help page with the 1 suffix; the list window FrmTypeKatListe uses the
    // page without it.
    DakatGlobals.showHelp("/Vegobjekttypekategori1.html");
  }


}
