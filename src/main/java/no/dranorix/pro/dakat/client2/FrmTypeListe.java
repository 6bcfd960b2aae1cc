/*
 * Lists all vegobjekt types in the inherited grid table1, bound to the server's "Type" model.
 * tilpassTabell marks thirteen columns of that model as Boolean, then binds it with the
 * configuration from getTableConfiguration. That configuration is built once from a 35-row column
 * template, stored statically and reused for every later window. A double-click in the grid opens
 * the FrmType editor.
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
 * Formen lar deg liste ut alle tilgjengelige vegobjekttyper.
 * For denne listen gir tilbud om visning: Id, Navn, Kortnavn, Beskrivelse, SOSINVDB-navn,
 * SOSI-navn ...
 *
 * Formen viser en TabellView av typer og vil implementere de general-metodene.
 * Tabell blir koblet til kun en data-modell som er en template som styrer visning.
 *
 *
 */

public class FrmTypeListe extends VoWinGrid
{
  private static final long serialVersionUID = 1L;
/**
 * Built lazily by getTableConfigurationStatic and shared by all instances; null until the first
 * call.
 */
private static GenTableConfig config = null;
  
    /**
     * Exceptions from jbInit are only printed, so construction still completes if the size or
     * title step fails.
     */
    public FrmTypeListe()
  {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    // The centre panel is 800 wide here against 700 in the category list, giving room for the
    // larger column set.
    jpCenter.setPreferredSize(new Dimension(800, 400));
    setTitle("Vegobjekttyper");
  }

  // -----------------------------------------------------------------------
  @Override
protected void kobleModell() throws GenException {
  }

  // Konfigurere kolonner for tabell findes her og kan startes utenfor formen.
  @Override
protected void tilpassTabell() throws GenException
  {
      //Detaljmodellen
      GenDataModelListener m = GenUiManager.get().getServerProxy().getDataModelListener("Type");
      // Each index is looked up by column name and its type is set before setDataModelConfig, so
      // the table is configured with all thirteen columns already typed Boolean.
      m.setType(m.getColumnIndex("filtrering"), "Boolean");
      m.setType(m.getColumnIndex("abstrakt"), "Boolean");
      m.setType(m.getColumnIndex("overlapp"), "Boolean");
      m.setType(m.getColumnIndex("kjorefeltRelevant"), "Boolean");
      m.setType(m.getColumnIndex("sideposisjonRelevant"), "Boolean");
      m.setType(m.getColumnIndex("hoydeRelevant"), "Boolean");
      m.setType(m.getColumnIndex("tidsromRelevant"), "Boolean");
      m.setType(m.getColumnIndex("lightVersjon"), "Boolean");
      m.setType(m.getColumnIndex("retningsRelevant"), "Boolean");
      m.setType(m.getColumnIndex("sektype2Ok"), "Boolean");
      m.setType(m.getColumnIndex("flyttbar"), "Boolean");
      m.setType(m.getColumnIndex("ma_ha_mor"), "Boolean");
      m.setType(m.getColumnIndex("dataserie"), "Boolean");
      // Uses the shared static template; the model is registered through addDataWindow only after
      // the table setup, the reverse of the order in FrmTypeKatListe.
      table1.setDataModelConfig(m, getTableConfiguration());
      // Icon column 0 is set with a null model, unlike the category list, and with the id_status
      // and dato_fra_nvdb column names.
      table1.setIconColumn(0,null,"id_status","dato_fra_nvdb");
      addDataWindow(m);
  }

  protected static GenDataModelListener getDefaultColumnModel() throws GenException
  {
    GenDataModelListener columnModel = null;
    try
    {
      // Template model in which each row describes one table column by visibility, model column
      // name, caption key, position and width.
      columnModel = new GenDataModelListener(null);
      columnModel.setInfo("name=TableConfiguration; caption=Synlig,Navn,Tittel,Pos,Bredde; columns=colVisible,colName,colCaption,colPos,colWidth");

      // Five visible rows use Pos 0 to 40, and the visible description row takes 999, the highest
      // Pos value.
      columnModel.insertRow("colVisible=true;colName=id_vobj_type;colCaption=VT_Id;colPos=0;colWidth=60");
      columnModel.insertRow("colVisible=true;colName=navn_vobj_type;colCaption=VT_Navn;colPos=10;colWidth=200");
      columnModel.insertRow("colVisible=true;colName=kortn_vobj_type;colCaption=VT_Kortnavn;colPos=20;colWidth=80");
      columnModel.insertRow("colVisible=true;colName=dato_fra;colCaption=VT_Dato_fra_objektliste;colPos=30;colWidth=80");
      columnModel.insertRow("colVisible=true;colName=dato_til;colCaption=VT_Dato_til;colPos=40;colWidth=80");
      columnModel.insertRow("colVisible=true;colName=bskr_vobj_type;colCaption=VT_Beskrivelse;colPos=999;colWidth=-1");

      // The remaining 29 rows start hidden, with Pos running from 60 to 340 in steps of 10.
      columnModel.insertRow("colVisible=false;colName=nr_vobj_type;colCaption=VT_Nr_objektliste;colPos=60;colWidth=60");
      columnModel.insertRow("colVisible=false;colName=stedfesting;colCaption=VT_Stedfesting;colPos=70;colWidth=80");
      columnModel.insertRow("colVisible=false;colName=ajourhold_i;colCaption=VT_Ajh_I;colPos=80;colWidth=60");
      columnModel.insertRow("colVisible=false;colName=ajourhold_supl_lengde;colCaption=VT_Ajh_sl;colPos=90;colWidth=80");
      columnModel.insertRow("colVisible=false;colName=ajourhold_splitt;colCaption=VT_Ajh_s;colPos=100;colWidth=80");
      columnModel.insertRow("colVisible=false;colName=dekningsgrad;colCaption=VT_Dekningsgrad;colPos=110;colWidth=80");
      columnModel.insertRow("colVisible=false;colName=filtrering;colCaption=VT_Filtrering;colPos=120;colWidth=90");
      columnModel.insertRow("colVisible=false;colName=id_hovedkategori;colCaption=VT_Hovedkategori;colPos=130;colWidth=80");
      columnModel.insertRow("colVisible=false;colName=id_status;colCaption=VT_Status;colPos=140;colWidth=80");
      columnModel.insertRow("colVisible=false;colName=abstrakt;colCaption=VT_Abstrakt;colPos=150;colWidth=90");
      columnModel.insertRow("colVisible=false;colName=id_arver_fra;colCaption=VT_Arver_fra;colPos=160;colWidth=80");
      columnModel.insertRow("colVisible=false;colName=overlapp;colCaption=VT_Overlapp;colPos=170;colWidth=90");
      columnModel.insertRow("colVisible=false;colName=kjorefeltrelevant;colCaption=VT_Kjf_Relevant;colPos=180;colWidth=90");
      columnModel.insertRow("colVisible=false;colName=sideposisjonrelevant;colCaption=VT_Sidepos_relevant;colPos=190;colWidth=90");
      columnModel.insertRow("colVisible=false;colName=hoyderelevant;colCaption=VT_Hoyde_relevant;colPos=200;colWidth=90");
      columnModel.insertRow("colVisible=false;colName=tidsromrelevant;colCaption=VT_Tidsrom_relevant;colPos=210;colWidth=90");
      columnModel.insertRow("colVisible=false;colName=id_aggregeringsregel;colCaption=VT_Aggregeringsregel;colPos=220;colWidth=80");
      columnModel.insertRow("colVisible=false;colName=lightversjon;colCaption=VT_Lightversjon;colPos=230;colWidth=90");
      columnModel.insertRow("colVisible=false;colName=retningsrelevant;colCaption=VT_RetningsRelv;colPos=240;colWidth=90");
      columnModel.insertRow("colVisible=false;colName=sektype2ok;colCaption=VT_Sektype2Ok;colPos=250;colWidth=90");
      columnModel.insertRow("colVisible=false;colName=dato_fra_nvdb;colCaption=VT_dato_fra_NVDB;colPos=260;colWidth=90");
      columnModel.insertRow("colVisible=false;colName=flyttbar;colCaption=VT_Flyttbar;colPos=270;colWidth=90");
      columnModel.insertRow("colVisible=false;colName=avledet;colCaption=VT_Avledet;colPos=280;colWidth=90");
      columnModel.insertRow("colVisible=false;colName=ma_ha_mor;colCaption=VT_Alltid_Mor;colPos=290;colWidth=90");
      columnModel.insertRow("colVisible=false;colName=dataserie;colCaption=VT_Dataserie;colPos=300;colWidth=90");
      columnModel.insertRow("colVisible=false;colName=merknad;colCaption=VT_Merknad;colPos=310;colWidth=200");
      columnModel.insertRow("colVisible=false;colName=sosinvdb_navn;colCaption=VT_SOSINVDB_Navn;colPos=320;colWidth=200");
      columnModel.insertRow("colVisible=false;colName=sosi_navn;colCaption=VT_SOSI_Navn;colPos=330;colWidth=200");
      columnModel.insertRow("colVisible=false;colName=tilleggsinformasjon;colCaption=VT_Tilleggsinformasjon;colPos=340;colWidth=200");
    }
    catch (GenException e) {
      // Errors go to showException; the method then returns null if the constructor failed,
      // otherwise the rows inserted before the failure.
      GenUiManager.get().showException("FrmTypeListe.getDefaultColumnModel",e);
    }
    return columnModel;
  }
    
  public static GenTableConfig getTableConfigurationStatic() throws GenException
  {
    // The first call stores the configuration in the static field; later calls from any instance
    // return that same object, so a change to it reaches every type list window.
    if (FrmTypeListe.config == null)
    {
      FrmTypeListe.config = new GenTableConfig();
      FrmTypeListe.config.setDataModel(FrmTypeListe.getDefaultColumnModel());
    }
    return FrmTypeListe.config;
  }

  @Override
public GenTableConfig getTableConfiguration() throws GenException 
  {
    return getTableConfigurationStatic();
  }

  @Override
public void table1DoubleClicked()
  {
    // The editor is named by a string, so a rename of FrmType is not caught at compile time; only
    // this window is passed, with a null parameter.
    GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmType", this, null);
  }
    
  @Override
  public void showHelp()
  {
    // Help page for the type list; the category windows use their own pages.
    DakatGlobals.showHelp("/Vegobjekttype.html");
  }

}
