/*
 * Builds the property-type list window on top of VoWinGrid. jbInit sets the size and title.
 * tilpassTabell attaches the server's property-type model to table1 together with the column
 * configuration, and puts status icons in the first column. The column configuration is a small
 * in-memory model of fourteen rows, one per data column. It is held in the static config and
 * handed out by getTableConfigurationStatic.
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
 * Grid listing the egenskapstype rows of the current type. Double-clicking a row opens the detail
 * form.
 */
public class FrmEgenskapTypeListe extends VoWinGrid {

  private static final long serialVersionUID = 1L;
  /**
   * Built once and shared by every list window and the CSV export.
   */
  private static GenTableConfig config = null;

  /**
   * Errors from jbInit are printed and swallowed, so the window is still created, possibly without
   * its size and title.
   */
  public FrmEgenskapTypeListe() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    jpCenter.setPreferredSize(new Dimension(800, 300));
    this.setTitle("Egenskapstyper");
  }

  /**
   * Left empty; the model is attached in tilpassTabell instead, where table1 also gets the column
   * configuration.
   */
  protected void kobleModell() throws GenException {
  }

  protected void tilpassTabell() throws GenException {
    // Fetches the shared property-type model by name from the server proxy and registers it with
    // the window through addDataWindow before table1 shows it.
    GenDataModelListener m = GenUiManager.get().getServerProxy().getDataModelListener(DakatGlobals.dmEgenskapsTypeNavn);
    this.addDataWindow(m);
    table1.setDataModelConfig(m, getTableConfiguration());
    // Column 0 gets icons worked out from the type model's fields id_status and dato_fra_nvdb, not
    // from the property-type model shown in the grid.
    table1.setIconColumn(0, GenUiManager.get().getServerProxy().getDataModelListener(DakatGlobals.dmVegobjektTypeNavn), "id_status", "dato_fra_nvdb");
  }

  protected static GenDataModelListener getDefaultColumnModel()
  {
    GenDataModelListener columnModel = null;
    try
    {
      columnModel = new GenDataModelListener(null);
      // Declares the five columns of the configuration model; captions and column keys pair up by
      // position, so Synlig is colVisible and Bredde is colWidth.
      columnModel.setInfo("name=TableConfiguration;caption=Synlig,Navn,Tittel,Pos,Bredde;columns=colVisible,colName,colCaption,colPos,colWidth");
      // Each row is key=value pairs split by ';'; the first four rows are visible and the
      // remaining ten start hidden.
      columnModel.insertRow("colVisible=true;colName=id_egenskapstype;colCaption=ET_Id;colPos=10;colWidth=60");
      columnModel.insertRow("colVisible=true;colName=navn_egenskapstype;colCaption=ET_Navn;colPos=20;colWidth=200");
      columnModel.insertRow("colVisible=true;colName=kortn_egenskapstype;colCaption=ET_Kortnavn;colPos=30;colWidth=80");
      // The description has colPos 9999, far above the 10 to 130 of the others, and the only width
      // of -1.
      columnModel.insertRow("colVisible=true;colName=bskr_egenskapstype;colCaption=ET_Beskrivelse;colPos=9999;colWidth=-1");
      columnModel.insertRow("colVisible=false;colName=nr_egenskapstype;colCaption=ET_Nr;colPos=40;colWidth=60");
      columnModel.insertRow("colVisible=false;colName=viktighet;colCaption=ET_Viktighet;colPos=50;colWidth=60");
      columnModel.insertRow("colVisible=false;colName=id_datatype;colCaption=ET_Datatype;colPos=60;colWidth=60");
      columnModel.insertRow("colVisible=false;colName=id_enhet;colCaption=ET_Enhet;colPos=70;colWidth=60");
      columnModel.insertRow("colVisible=false;colName=total_feltlengde;colCaption=ET_Feltlengde;colPos=80;colWidth=60");
      columnModel.insertRow("colVisible=false;colName=antall_desimaler;colCaption=ET_Desimaler;colPos=90;colWidth=60");
      columnModel.insertRow("colVisible=false;colName=dato_fra;colCaption=ET_Dato_fra;colPos=100;colWidth=80");
      columnModel.insertRow("colVisible=false;colName=dato_til;colCaption=ET_Dato_til;colPos=110;colWidth=80");
      columnModel.insertRow("colVisible=false;colName=dato_fra_nvdb;colCaption=ET_Dato_Fra_NVDB;colPos=120;colWidth=80");
      columnModel.insertRow("colVisible=false;colName=sosinvdb_navn;colCaption=ET_SOSINVDB_Navn;colPos=130;colWidth=200");
    }
    catch (GenException e)
    {
      // A failure leaves the rows added so far in the model; the error is shown and that partial
      // model is returned.
      GenUiManager.get().showException("FrmEgenskapTypeListe.getDefaultColumnModel", e);
    }
    return columnModel;
  }

  public static GenTableConfig getTableConfigurationStatic() throws GenException
  {
    // Built on the first call only; each later call returns that same object.
    if (config == null)
    {
      config = new GenTableConfig();
      config.setDataModel(getDefaultColumnModel());
    }
    return config;
  }

  public GenTableConfig getTableConfiguration() throws GenException
  {
    return getTableConfigurationStatic();
  }

  public void table1DoubleClicked()
  {
    // Opens the detail form by its class name, with this window as owner and no open parameter.
    GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmEgenskapType", this, null);
  }

  public void showHelp() {
    DakatGlobals.showHelp("/Vegobjekttype1.html");
  }
}
