/*
 * Reuses the links grid but binds it to the full model "Tillatt sammenheng liste". tilpassTabell
 * fetches the model, registers it and gives table1 the column configuration from
 * getTableConfigurationStatic. That configuration is a seven-row in-memory model, built once into
 * this class's static config, and the CSV export reads the same object.
 */
package no.dranorix.pro.dakat.client2;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenTableConfig;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.pro.dakat.common.DakatGlobals;

/**
 * Grid of every allowed link between types ("Tillatt sammenheng liste"), with the column
 * configuration that the CSV export shares. The window is the links grid FrmDelavSammenhengListe
 * on the full list.
 */
public class FrmTillattSammenhengListe extends FrmDelavSammenhengListe {

  private static final long serialVersionUID = 1L;
  private static GenTableConfig config = null;

  /**
   * Left empty; the model is attached in tilpassTabell.
   */
  protected void kobleModell() throws GenException {
  }

  protected void tilpassTabell() {
    // tilpassTabell declares no GenException here, so a failure while fetching or binding the
    // model is shown in a dialog instead of being passed on.
    try {
      GenDataModelListener m = GenUiManager.get().getServerProxy().getDataModelListener("Tillatt sammenheng liste");
      this.addDataWindow(m);
      table1.setDataModelConfig(m, getTableConfiguration());
    } catch (GenException e) {
      GenUiManager.get().showException("FrmTillattSammenhengListe.tilpassTabell", e);
    }
  }

  protected static GenDataModelListener getDefaultColumnModel()
  {
    GenDataModelListener columnModel = null;
    try
    {
      columnModel = new GenDataModelListener(null);
      columnModel.setInfo("name=TableConfiguration;caption=Synlig,Navn,Tittel,Pos,Bredde;columns=colVisible,colName,colCaption,colPos,colWidth");
      columnModel.insertRow("colVisible=true;colName=id_tillatt_sammenheng;colCaption=TS_Id;colPos=10;colWidth=60");
      columnModel.insertRow("colVisible=true;colName=vobj_typ_a;colCaption=TS_Type_A;colPos=20;colWidth=80");
      columnModel.insertRow("colVisible=true;colName=id_sammenhengtype;colCaption=TS_Sammenhengtype;colPos=30;colWidth=80");
      columnModel.insertRow("colVisible=true;colName=vobj_typ_b;colCaption=TS_Type_B;colPos=40;colWidth=80");
      // The prompt text has colPos 9999 and width -1, unlike the positions of 10 to 60 and the
      // fixed widths of the others.
      columnModel.insertRow("colVisible=true;colName=ledetekst;colCaption=TS_Ledetekst;colPos=9999;colWidth=-1");
      // The two date columns start hidden.
      columnModel.insertRow("colVisible=false;colName=dato_fra;colCaption=TS_Dato_fra;colPos=50;colWidth=80");
      columnModel.insertRow("colVisible=false;colName=dato_til;colCaption=TS_Dato_til;colPos=60;colWidth=80");
    }
    catch (GenException e)
    {
      GenUiManager.get().showException("FrmTillattSammenhengListe.getDefaultColumnModel", e);
    }
    return columnModel;
  }

  public static GenTableConfig getTableConfigurationStatic() throws GenException
  {
    // config is declared in this class, so it hides any static config of FrmDelavSammenhengListe
    // and is built on the first call only.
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
  }

  public void showHelp() {
    DakatGlobals.showHelp("/Tillattsammenheng.html");
  }
}
