/*
 * Shows the rows of the "Del av sammenheng" server model in a read-only-looking grid window built
 * on VoWinGrid. The constructor sets the panel size and the title. kobleModell binds table1 to the
 * model as seven columns in a fixed order and registers the model as a data window. tilpassTabell
 * then styles those columns by index, so the column order in kobleModell and the indices in
 * tilpassTabell must stay in step. Double-clicking a row opens the property-type window.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.Dimension;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.pro.dakat.client.VoWinGrid;

public class FrmDelavSammenhengListe extends VoWinGrid
{
  private static final long serialVersionUID = 1L;

  /**
   * Construct the frame
   */
  public FrmDelavSammenhengListe()
  {
    try
    {
      // If setup fails, the error is only printed; the frame is still created with its default
      // size and title.
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }


  // ----------------------------------------------------------------------
  //
  /* grid metoderp */
  //
  // ----------------------------------------------------------------------
  /**
   * Component initialization
   */
  @SuppressWarnings("deprecation")
  private void jbInit() throws Exception
  {
    // jpCenter is inherited from VoWinGrid; 800x600 is only a preferred size, so pack-based
    // layouts start from it.
    jpCenter.setPreferredSize(new Dimension(800, 600));
    this.setTitle("Tillatte sammenhenger");
  }


  /**
   * Kobler tabellen til datamodellen for "Del av sammenheng"
   */
  @Override
  protected void kobleModell() throws GenException
  {
    // Liste over de data som skal fylles inn.
    GenDataModelListener m = GenUiManager.get().getServerProxy().getDataModelListener("Del av sammenheng");
    // The semicolon-separated list fixes the column indices 0 to 6 that tilpassTabell uses, for
    // example index 0 is id_sammenhengtype ("ID") and index 3 is navn_vobj_type1 ("Navn B").
    table1.setDataModel(m, "id_sammenhengtype;navn_vobj_type;navn_sammenhengtype;navn_vobj_type1;dato_fra;dato_til;bskr_sammenhengtype");

    // The model is registered through the inherited addDataWindow after it is bound, so the
    // window's data handling works on the same model the table shows.
    addDataWindow(m);
  }


  // -----------------------------------------------------------------------
  //
  /**
   * Set differen column properties
   */
  // -----------------------------------------------------------------------
  @Override
  @SuppressWarnings("deprecation")
  protected void tilpassTabell()
  {
    //table column model
    TableColumnModel tcm = table1.getColumnModel();
    // Setting min and max to the same value pins the width, for example 40 pixels for ID, so the
    // user cannot drag this column wider.
    TableColumn tc = tcm.getColumn(0);
    tc.setMinWidth(40);
    tc.setMaxWidth(40);
    tc.setHeaderValue("ID");

    tc = tcm.getColumn(1);
    tc.setMinWidth(200);
    tc.setMaxWidth(200);
    tc.setHeaderValue("Navn A");

    tc = tcm.getColumn(2);
    tc.setMinWidth(70);
    tc.setMaxWidth(70);
    tc.setHeaderValue("Sammenheng");

    tc = tcm.getColumn(3);
    tc.setMinWidth(200);
    tc.setMaxWidth(200);
    tc.setHeaderValue("Navn B");

    tc = tcm.getColumn(4);
    tc.setMinWidth(70);
    tc.setMaxWidth(70);
    tc.setHeaderValue("Fra-dato");

    tc = tcm.getColumn(5);
    tc.setMinWidth(70);
    tc.setMaxWidth(70);
    tc.setHeaderValue("Til-dato");

    // Beskrivelse is the only column without width limits, so it is the one that can stretch or
    // shrink with the table.
    tc = tcm.getColumn(6);
    tc.setHeaderValue("Beskrivelse");

    //Table header
    JTableHeader th = table1.getTableHeader();
    // The header gets the frame's background so it blends with the window.
    th.setBackground(this.getBackground());
  }


  // ----------------------------------------------------------------------
  //
  /* event metoderp */
  //
  // ----------------------------------------------------------------------
  /**
   * Aapner vinduet for egenskapstyper
   */
  @Override
  public void table1DoubleClicked()
  {
    // The target is opened by its fully qualified class name as a string, with this window as the
    // parent and no open parameter, so renaming that class is not caught at compile time.
    GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmEgenskapType", this, null);
  }
}
