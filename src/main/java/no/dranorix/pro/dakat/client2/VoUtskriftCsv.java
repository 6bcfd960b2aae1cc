/*
 * skrivUtData asks for a file, then calls skriv once for each ticked part, all into one writer.
 * The parts come in the fixed order categories, types, property types, allowed values, links.
 * skriv takes the visible columns from the part's static table configuration and the rows from the
 * server's named model.
 */
package no.dranorix.pro.dakat.client2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenTableConfig;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.GenWin;
import no.dranorix.omr.util.FileFunc;
import no.dranorix.pro.dakat.common.DakatGlobals;

/**
 * Writes parts of the catalogue to a CSV file that the user chooses, on the client: for each
 * chosen part the visible columns of its list window, one row a line, ';' between the values.
 * With "alle" the full lists are written, otherwise the rows that the overview shows.
 */
public class VoUtskriftCsv {

  public void skrivUtData(GenWin owner, boolean kategori, boolean type, boolean egType, boolean tillattVerdi,
                          boolean sammenheng, boolean alleKategorier) {
    File f = FileFunc.saveFile("Eksport til regneark", "csv", "CSV-fil", null, owner, "Datakatalog.csv", null, true);
    // Cancelling the save dialog writes nothing.
    if (f == null)
      return;
    // The writer is closed on leaving the block, also after an error; an error in one part stops
    // the later parts, and the parts already written stay in the file.
    try (Writer w = new OutputStreamWriter(new FileOutputStream(f), Globals.defaultCharEncoding)) {
      if (kategori)
        skriv(w, DakatGlobals.dmTypeKategoriNavn, FrmTypeKatListe.getTableConfigurationStatic());
      if (type)
        skriv(w, alleKategorier ? "Vegobjekttype liste" : DakatGlobals.dmVegobjektTypeNavn, FrmTypeListe.getTableConfigurationStatic());
      if (egType)
        skriv(w, alleKategorier ? "Egenskapstype liste" : DakatGlobals.dmEgenskapsTypeNavn, FrmEgenskapTypeListe.getTableConfigurationStatic());
      if (tillattVerdi)
        skriv(w, alleKategorier ? "Tillatt verdi liste" : DakatGlobals.dmTillattVerdiNavn, FrmTillattVerdiListe.getTableConfigurationStatic());
      // Links always use the full list, whatever alleKategorier says.
      if (sammenheng)
        skriv(w, "Tillatt sammenheng liste", FrmTillattSammenhengListe.getTableConfigurationStatic());
    } catch (Exception e) {
      GenUiManager.get().showException("Eksport til regneark", e);
    }
  }

  private void skriv(Writer w, String modellNavn, GenTableConfig config) throws Exception {
    GenDataModelListener dm = GenUiManager.get().getServerProxy().getDataModelListener(modellNavn);
    String[] kolonner = config.getVisibleColumns().split(";");
    // Each part is the model name, a header of column names, one line per row, then a blank line,
    // with every line ending in CRLF.
    w.write(modellNavn + "\r\n" + String.join(";", kolonner) + "\r\n");
    // Rows are the ones the model holds now; skriv does not read them again.
    for (int r = 0; r < dm.getRowCount(); r++) {
      StringBuilder sb = new StringBuilder();
      for (int k = 0; k < kolonner.length; k++)
        sb.append(k > 0 ? ";" : "").append(dm.getValueString(r, kolonner[k], false).replace(';', ','));
      w.write(sb + "\r\n");
    }
    w.write("\r\n");
  }
}
