package no.dranorix.pro.dakat.client2;

import java.awt.Dimension;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.pro.dakat.client.VoWinGrid;

/**
 * Grid of the rows of "Tema", edited in place.
 */
public class FrmTema extends VoWinGrid {
  private static final long serialVersionUID = 1L;

  public FrmTema() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    jpCenter.setPreferredSize(new Dimension(600, 350));
    setTitle("Tema");
    btnConfig.setEnabled(false);
  }

  protected void kobleModell() throws GenException {
    GenDataModelListener dm = GenUiManager.get().getServerProxy().getDataModelListener("Tema");
    addDataWindow(dm);
    // The column order in this list fixes the indexes used in tilpassTabell.
    table1.setDataModel(dm, "id_tema;navn_tema");
  }

  protected void tilpassTabell() {
    TableColumnModel tcm = table1.getColumnModel();
    TableColumn tc = tcm.getColumn(0);
    tc.setMinWidth(60);
    tc.setMaxWidth(60);
    tc.setHeaderValue("ID");

    tc = tcm.getColumn(1);
    tc.setHeaderValue("Navn");
  }
}
