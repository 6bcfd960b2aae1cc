/*
 * Opens the windows behind the overview's menu items and checks that they show and save catalogue
 * data. Before each test the shared program is fetched through start, editing is opened, and
 * Vegutstyr and Skilt are selected, so the windows that follow the current type open on Skilt.
 * Grids are driven through their New, Save and Delete buttons. Results are checked by rereading
 * the server model by name, and error texts are read from the option pane that comes up.
 */
package no.dranorix.pro.dakat.client;

import static org.junit.jupiter.api.Assertions.*;
import static no.dranorix.pro.dakat.client.TestProgram.*;

import java.io.File;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenWin;
import no.dranorix.pro.dakat.client2.FrmEgenskapType;

/** The windows that the menus of the overview open by name: opened, shown and saved. */
@Timeout(60)
class MenyVinduerTest {
  MnuOversikt mnu;

  @BeforeEach
  void open() throws Exception {
    mnu = (MnuOversikt) start().getJMenuBar();
    // Editing is opened first; with it closed the overview refuses changes with a message.
    catalogue().setChangeAllowed(true);
    GenDataModelListener kat = model("Typekategori"), type = model("Type");
    // The row positions are set on the event thread, since moving them drives the windows' lists.
    edt(() -> {
      kat.setRowPos(kat.findRowPos("navn_vobj_typ_kat", "=", "Vegutstyr"));
      type.setRowPos(type.findRowPos("navn_vobj_type", "=", "Skilt"));
    });
  }

  /** Opens a grid from its menu item, types a value into a new row and saves it. */
  VoWinGrid newRowInGrid(JMenuItem item, String className, int col, String value) throws Exception {
    // click waits for the event thread, so the window exists when it is looked up by class name.
    click(item);
    VoWinGrid w = window(className);
    assertTrue(w.getJMenuBar() instanceof MnuVo);
    click(w.btnNew);
    // New puts the row last, so its index is the row count less one.
    edt(() -> w.table1.setValueAt(value, w.table1.getRowCount() - 1, col));
    click(w.btnSave);
    return w;
  }

  int rowsWith(String model, String col, String value) throws Exception {
    GenDataModelListener m = model(model);
    // readData rereads from the server, so only saved rows are counted.
    edt(m::readData);
    int n = 0;
    for (int r = 0; r < m.getRowCount(); r++)
      if (value.equals(m.getValue(r, col)))
        n++;
    return n;
  }

  @Test
  void themesUnitsAndDataTypesAreAddedInTheirGrids() throws Exception {
    newRowInGrid(mnu.itemTema, "no.dranorix.pro.dakat.client2.FrmTema", 1, "Trafikk");
    assertEquals(1, rowsWith("Tema", "navn_tema", "Trafikk"));
    newRowInGrid(mnu.itemEgtypeEnhet, "no.dranorix.pro.dakat.client2.FrmEnhet", 1, "meter");
    assertEquals(1, rowsWith("Dataenheter", "navn_enhet", "meter"));
    newRowInGrid(mnu.itemEgtypeDatatype, "no.dranorix.pro.dakat.client2.FrmDatatype", 1, "Heltall");
    assertEquals(1, rowsWith("Datatyper", "navn_datatyp", "Heltall"));
  }

  @Test
  void aThemeIsSavedOnlyWithANameThatFitsItsColumn() throws Exception {
    click(mnu.itemTema);
    VoWinGrid w = window("no.dranorix.pro.dakat.client2.FrmTema");
    click(w.btnNew);
    // clickLater, because Save brings up a modal message; waiting for the click would block until
    // the message is closed, which answer does.
    clickLater(w.btnSave);
    assertTrue(answer(null, javax.swing.JOptionPane.OK_OPTION).contains("'navn_tema' må ha en verdi"));
    // 256 characters, one more than the column takes.
    edt(() -> w.table1.setValueAt("x".repeat(256), w.table1.getRowCount() - 1, 1));
    clickLater(w.btnSave);
    assertTrue(answer(null, javax.swing.JOptionPane.OK_OPTION).contains("'navn_tema' er lengre enn 255 tegn"));
    edt(() -> w.table1.setValueAt("Drift", w.table1.getRowCount() - 1, 1));
    click(w.btnSave);
    assertEquals(1, rowsWith("Tema", "navn_tema", "Drift"));
  }

  @Test
  void propertyTypesAreListedAndEditedInTheirForm() throws Exception {
    click(mnu.itemEgenskap);
    VoWinGrid liste = window("no.dranorix.pro.dakat.client2.FrmEgenskapTypeListe");
    // The three property types of Skilt.
    assertEquals(3, liste.table1.getRowCount());
    assertEquals("Farge", liste.table1.getValueAt(1, 1));
    // A new property type without a data type is refused, and nothing is written.
    click(liste.btnNew);
    // Row 3 is the new row after the three that exist.
    edt(() -> liste.table1.setValueAt("Bredde", 3, 1));
    clickLater(liste.btnSave);
    assertTrue(answer(null, javax.swing.JOptionPane.OK_OPTION).contains("'id_datatype' må ha en verdi"));
    // The refused row is deleted and the question answered yes, so it is not left for later tests.
    clickLater(liste.btnDelete);
    answer(null, javax.swing.JOptionPane.YES_OPTION);
    assertEquals(0, rowsWith("Egenskapstype liste", "navn_egenskapstype", "Bredde"));
    edt(() -> model("Egenskapstype").setRowPos(1));
    // Row 1 is Farge; the double click opens its form for the current row.
    edt(liste::table1DoubleClicked);
    FrmEgenskapType w = window("no.dranorix.pro.dakat.client2.FrmEgenskapType");
    assertEquals("Egenskapstype for 'Skilt'", w.getTitle());
    // The last component of the content pane is a scroll pane around a VoList, which is expected
    // to hold two entries for Farge.
    assertEquals(2, ((VoList) ((javax.swing.JScrollPane) w.getContentPane().getComponent(w.getContentPane().getComponentCount() - 1)).getViewport().getView()).getModel().getSize());
    edt(() -> {
      // Row -2 is the same index the other tests use for the current row.
      model("Egenskapstype").setValue("Skiltfarge", -2, "navn_egenskapstype");
      assertTrue(((GenWin) w).dataUpdate());
    });
    assertEquals(1, rowsWith("Egenskapstype liste", "navn_egenskapstype", "Skiltfarge"));
  }

  @Test
  void allowedLinksAreListed() throws Exception {
    click(mnu.itemTillattSammenheng);
    VoWinGrid w = window("no.dranorix.pro.dakat.client2.FrmTillattSammenhengListe");
    assertEquals(1, w.table1.getRowCount());
    // Column 4 holds the ledetekst that TestProgram inserts.
    assertEquals("Skilt på rekkverk", w.table1.getValueAt(0, 4));
  }

  @Test
  void productSpecificationsOfAllTypesAreExportedAfterTheQuestion() throws Exception {
    click(mnu.itemEksportPsAlle);
    no.dranorix.omr.ui.GenWin w = window("no.dranorix.pro.dakat.client2.FrmEksportPsAlle");
    // The export button is found by its place in the content pane.
    javax.swing.JButton eksporter = (javax.swing.JButton) w.getContentPane().getComponent(3);
    // Later, because the click brings up the FrmProdSpesSlett question, which the loop below waits
    // up to ten seconds for.
    javax.swing.SwingUtilities.invokeLater(eksporter::doClick);
    javax.swing.JDialog sporsmal = null;
    for (int i = 0; i < 100 && sporsmal == null; i++, Thread.sleep(100))
      for (java.awt.Window v : java.awt.Window.getWindows())
        if (v instanceof no.dranorix.pro.dakat.client2.FrmProdSpesSlett && v.isVisible())
          sporsmal = (javax.swing.JDialog) v;
    ((no.dranorix.pro.dakat.client2.FrmProdSpesSlett) sporsmal).btnOk_Clicked(null);
    // The empty task runs after the events queued by OK, so the export is done before the folders
    // are read.
    javax.swing.SwingUtilities.invokeAndWait(() -> { });
    File ps = dir.resolve("eksport").resolve("produktspesifikasjon-1.0").toFile();
    // The version 1.0 shows in the folder names, and the query below expects it as the last
    // version exported.
    assertEquals(2, ps.list().length);
    assertEquals(2, dir.resolve("eksport").resolve("kvalitetskontroll-1.0").toFile().list().length);
    assertEquals("1.0", catalogue().query(no.dranorix.pro.dakat.common.DakatGlobals.qrySisteProdspesEksportVersjon));
  }
}
