package no.dranorix.pro.dakat.client2;

import java.awt.Dimension;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.pro.dakat.client.VoWinGrid;

/**
 * Grid of the rows of one look-up model, edited in place: an id column of fixed width, then the
 * columns with the headers given.
 */
abstract class FrmTabell extends VoWinGrid {
  private static final long serialVersionUID = 1L;

  private final String modell;
  private final String kolonner;
  private final String[] overskrifter;

  /** kolonner: the model's columns, ';' between them, the id first; overskrifter: the headers after "ID". */
  FrmTabell(String tittel, String modell, String kolonner, String... overskrifter) {
    this.modell = modell;
    this.kolonner = kolonner;
    this.overskrifter = overskrifter;
    jpCenter.setPreferredSize(new Dimension(600, 350));
    setTitle(tittel);
    btnConfig.setEnabled(false);
  }

  protected void kobleModell() throws GenException {
    GenDataModelListener dm = GenUiManager.get().getServerProxy().getDataModelListener(modell);
    addDataWindow(dm);
    table1.setDataModel(dm, kolonner);
  }

  protected void tilpassTabell() {
    TableColumnModel tcm = table1.getColumnModel();
    TableColumn tc = tcm.getColumn(0);
    tc.setMinWidth(60);
    tc.setMaxWidth(60);
    tc.setHeaderValue("ID");
    for (int i = 0; i < overskrifter.length; i++)
      tcm.getColumn(i + 1).setHeaderValue(overskrifter[i]);
  }
}
