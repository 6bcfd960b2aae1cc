/*
 * Grid window showing the "Egenskapskategori" server data model in five columns. The constructor
 * only sets the size and title and disables the config button. kobleModell binds the data model,
 * and tilpassTabell sets the width and header text of each column.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.Dimension;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.pro.dakat.client.VoWinGrid;

//=========================================================
public class FrmEgenskapKategori  extends VoWinGrid {
	private static final long serialVersionUID = 1L;

	/**
	 * An exception from jbInit is printed, and the window is still constructed.
	 */
	public FrmEgenskapKategori() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {

    jpCenter.setPreferredSize(new Dimension(700, 350));

    setTitle("Kategorier for egenskapstyper");

    btnConfig.setEnabled(false);
  }

  /**
   * The data model is added as a data window before the table is bound to it.
   */
  protected void kobleModell() throws GenException {

    GenDataModelListener dm = GenUiManager.get().getServerProxy().getDataModelListener("Egenskapskategori");
    addDataWindow(dm);

    // The semicolon-separated field list fixes column order. Its five entries are the indices 0 to
    // 4 used in tilpassTabell.
    table1.setDataModel(dm, "id_eg_kat;navn_eg_kat;kortn_eg_kat;nr_eg_kat;bskr_eg_kat");
  }

  protected void tilpassTabell() {
    // columns
    TableColumnModel tcm = table1.getColumnModel();
    TableColumn tc;

    // Equal min and max widths fix a column's width. Column 4 has no limits, so it takes up the
    // remaining width.
    tc = tcm.getColumn(0);
    tc.setMinWidth(60);
    tc.setMaxWidth(60);
    tc.setHeaderValue("ID");

    tc = tcm.getColumn(1);
    tc.setMinWidth(200);
    tc.setMaxWidth(300);
    tc.setHeaderValue("Navn");

    tc = tcm.getColumn(2);
    tc.setMinWidth(80);
    tc.setMaxWidth(80);
    tc.setHeaderValue("Kortnavn");

    tc = tcm.getColumn(3);
    tc.setMinWidth(40);
    tc.setMaxWidth(40);
    tc.setHeaderValue("Nr");

    tc = tcm.getColumn(4);
    tc.setHeaderValue("Beskrivelse");
  }
}
