package no.dranorix.pro.dakat.client;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import no.dranorix.omr.ui.GenDataModelListener;

/** The start: the main window opens on the catalogue of the program folder. */
class DatakatalogTest {

  @Test
  void startOpensTheOverviewOnTheCatalogue() throws Exception {
    FrmOversikt2 w = TestProgram.start();
    assertNotNull(w.getJMenuBar());
    assertEquals("Fil", w.getJMenuBar().getMenu(0).getText());
    assertEquals("1 Hovedinndeling", w.ddTema.getSelectedItem().toString());
    assertEquals(2, w.voTypeKat.getModel().getSize());
    GenDataModelListener kat = TestProgram.model("Typekategori");
    kat.setRowPos(kat.findRowPos("navn_vobj_typ_kat", "=", "Vegutstyr"));
    assertEquals(2, w.voType.getRowCount());
    assertEquals("Rekkverk", w.voType.getValueAt(0, 0));
  }
}
