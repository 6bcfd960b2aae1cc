/*
 * Lists all vegobjekt type categories in the inherited grid table1, bound to the server's
 * "Typekategori" model. tilpassTabell registers that model and configures the table with
 * getTableConfiguration. That method builds one static GenTableConfig from a seven-row column
 * template on first use and hands the same object to every later window. A double-click in the
 * grid opens the FrmTypeKat editor.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.Dimension;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenTableConfig;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.pro.dakat.client.VoWinGrid;
import no.dranorix.pro.dakat.common.DakatGlobals;

/**
 * Formen lar deg liste ut alle tilgjengelige vegobjekt-typekategorier.
 * For denne listen gir tilbud om visning: Id, Navn, Kortnavn, Nr, Beskrivelse, Tema.
 *
 * Formen viser en TabellView av typekatagorier og vil implementere de general-metodene.
 * Tabell blir koblet til kun en data-modell som er en template som styrer visning.
 *
 *
 */
public class FrmTypeKatListe extends VoWinGrid
{
  private static final long serialVersionUID = 1L;
/**
 * Built lazily by getTableConfigurationStatic and shared by all instances of this class; null
 * until the first call.
 */
private static GenTableConfig config = null;
	
  public FrmTypeKatListe()
  {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    jpCenter.setPreferredSize(new Dimension(700, 400));
    setTitle("Vegobjekttype kategorier");
  }

  // -----------------------------------------------------------------------
  @Override
protected void kobleModell() {
    // Skal settes opp i egen funksjon.
  }

  // Konfigurere kolonner for tabell findes her og kan startes utenfor formen.
  @Override
protected void tilpassTabell() throws GenException
  {
    //Detaljmodellen
    GenDataModelListener m = GenUiManager.get().getServerProxy().getDataModelListener("Typekategori");
    // The model is registered with the window before the table is configured with it.
    addDataWindow(m);
    table1.setDataModelConfig(m, getTableConfiguration());
    // Column 0 becomes an icon column, given the "Type" model together with its id_status and
    // dato_fra_nvdb column names.
    table1.setIconColumn(0, GenUiManager.get().getServerProxy().getDataModelListener("Type"), "id_status", "dato_fra_nvdb");
  }

  protected static GenDataModelListener getDefaultColumnModel()
  {
    GenDataModelListener columnModel = null;
    // Kolonne-template for table1
    try
    {
      // The template is a model of its own with one row per table column, holding visibility,
      // model column name, caption key, position and width; four rows start visible and three
      // hidden.
      columnModel = new GenDataModelListener(null);
      columnModel.setInfo("name=TableConfiguration;caption=Synlig,Navn,Tittel,Pos,Bredde;columns=colVisible,colName,colCaption,colPos,colWidth");

      columnModel.insertRow("colVisible=true;colName=id_vobj_typ_kat;colCaption=VK_Id;colPos=10;colWidth=70");
      columnModel.insertRow("colVisible=true;colName=navn_vobj_typ_kat;colCaption=VK_Navn;colPos=20;colWidth=200");
      columnModel.insertRow("colVisible=true;colName=kortn_vobj_typ_kat;colCaption=VK_Kortnavn;colPos=30;colWidth=60");
      // The description has the highest Pos value, 999; the hidden rows use Pos 50 to 70.
      columnModel.insertRow("colVisible=true;colName=bskr_vobj_typ_kat;colCaption=VK_Beskrivelse;colPos=999;colWidth=-1");
      columnModel.insertRow("colVisible=false;colName=nr_vobj_typ_kat;colCaption=VK_Nr;colPos=50;colWidth=60");
      columnModel.insertRow("colVisible=false;colName=dato_fra;colCaption=VK_Dato_fra;colPos=60;colWidth=80");
      columnModel.insertRow("colVisible=false;colName=id_tema;colCaption=VK_Tema;colPos=70;colWidth=80");
    }
    catch (GenException e) {
      // After the error is shown the method returns null if the constructor failed, otherwise the
      // rows inserted before the failure.
      GenUiManager.get().dialogError("Feil i FrmTypeKatListe.getDefaultColumnModel",e.getMessage());
    }
    return columnModel;
  }

  public static GenTableConfig getTableConfigurationStatic() throws GenException
  {
    // The first call builds and stores the configuration; later calls from any instance return
    // that same object, so a change to it shows in every list window of this class.
    if (FrmTypeKatListe.config == null)
    {
      FrmTypeKatListe.config = new GenTableConfig();
      config.setDataModel(FrmTypeKatListe.getDefaultColumnModel());
    }
    return config;
  }

  @Override
public GenTableConfig getTableConfiguration() throws GenException 
  {
    return getTableConfigurationStatic();
  }
  
  @Override
public void table1DoubleClicked()
  {
    // The editor is named by a string, so a rename of FrmTypeKat is not caught at compile time.
    GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmTypeKat", this, null);
  }
  
  @Override
  public void showHelp()
  {
    DakatGlobals.showHelp("/Vegobjekttypekategori.html");
  }

}
