/*
 * Grid window listing allowed values. tilpassTabell attaches the "Tillatt verdi" model to table1
 * with a column configuration built once, kept in a static field and shared by every instance.
 * Double-clicking a row opens the FrmTillattVerdi detail form, and showHelp opens its own help
 * page.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.Dimension;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenTableConfig;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.pro.dakat.client.VoWinGrid;
import no.dranorix.pro.dakat.common.DakatGlobals;

public class FrmTillattVerdiListe extends VoWinGrid {


	private static final long serialVersionUID = 1L;
	/**
	 * Built lazily by getTableConfigurationStatic and never rebuilt once set.
	 */
	private static GenTableConfig config = null;

  public FrmTillattVerdiListe() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    jpCenter.setPreferredSize(new Dimension(700, 300));
    this.setTitle("Tillatte verdier");
  }
  /**
   * Left empty; the model is attached in tilpassTabell instead.
   */
  protected void kobleModell() throws GenException {
  }

  /**
   * Registers the model with the window before handing it to table1 together with the shared
   * column configuration.
   */
  protected void tilpassTabell() throws GenException {
    GenDataModelListener m = GenUiManager.get().getServerProxy().getDataModelListener("Tillatt verdi");
    this.addDataWindow(m);
    table1.setDataModelConfig(m, getTableConfiguration());
    table1.setIconColumn(0, GenUiManager.get().getServerProxy().getDataModelListener("Type"), "id_status", "dato_fra_nvdb");
  }

  /**
   * Builds an in-memory table whose rows give, for each data column, visibility, column name,
   * caption, position and width. Four columns are visible by default: id, name, short name and
   * description, with the description at position 9999 so it sorts after the others. If a
   * GenException occurs, it is shown and the model is returned as far as it was filled, or null if
   * its construction failed.
   */
  protected static GenDataModelListener getDefaultColumnModel()
  {
    GenDataModelListener columnModel = null;

    try
    {
      columnModel = new GenDataModelListener(null);
      columnModel.setInfo("name=TableConfiguration;caption=Synlig,Navn,Tittel,Pos,Bredde;columns=colVisible,colName,colCaption,colPos,colWidth");
      columnModel.insertRow("colVisible=true;colName=id_tillatt_verdi;colCaption=TV_Id;colPos=10;colWidth=60");
      columnModel.insertRow("colVisible=true;colName=navn_tillatt_verdi;colCaption=TV_Navn;colPos=20;colWidth=200");
      columnModel.insertRow("colVisible=true;colName=kortn_tillatt_verdi;colCaption=TV_Kortnavn;colPos=30;colWidth=80");
      columnModel.insertRow("colVisible=true;colName=bskr_tillatt_verdi;colCaption=TV_Beskrivelse;colPos=9999;colWidth=-1");
      columnModel.insertRow("colVisible=false;colName=nr_tillatt_verdi;colCaption=TV_Nr;colPos=40;colWidth=60");
      columnModel.insertRow("colVisible=false;colName=dato_fra;colCaption=TV_Dato_fra;colPos=50;colWidth=80");
      columnModel.insertRow("colVisible=false;colName=dato_til;colCaption=TV_Dato_til;colPos=60;colWidth=80");
      columnModel.insertRow("colVisible=false;colName=id_figur;colCaption=TV_Illustrasjon;colPos=70;colWidth=100");
      columnModel.insertRow("colVisible=false;colName=defaultverdi;colCaption=TV_Defaultverdi;colPos=80;colWidth=100");
      columnModel.insertRow("colVisible=false;colName=dato_fra_nvdb;colCaption=TV_Dato_Fra_NVDB;colPos=90;colWidth=80");
      columnModel.insertRow("colVisible=false;colName=merknad;colCaption=Merknad;colPos=100;colWidth=-1");
    }
    catch (GenException e)
    {
      GenUiManager.get().showException("FrmTillattVerdiListe.getDefaultColumnModel", e);
    }
    return columnModel;
  }

  /**
   * On the first call it wraps the default column model in a new GenTableConfig; later calls
   * return the same object, even if the default model came back incomplete.
   */
  public static GenTableConfig getTableConfigurationStatic() throws GenException
  {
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

  /**
   * Opens the detail form by class name with this grid as the parent and no open parameter.
   */
  public void table1DoubleClicked()
  {
    GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmTillattVerdi", this, null);
  }
  
	public void showHelp() {
    DakatGlobals.showHelp("/Tillattverdi.html");
	}
}
