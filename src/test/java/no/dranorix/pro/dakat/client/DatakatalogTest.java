package no.dranorix.pro.dakat.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import no.dranorix.omr.common.IGenObjectManager2;
import no.dranorix.omr.proxy.GenServerProxy;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.pro.dakat.common.IDakatServerObjects;

/** The start: the main window opens on the catalogue of the program folder. */
class DatakatalogTest {
  @TempDir
  Path dir;

  @Test
  void startOpensTheOverviewOnTheCatalogue() throws Exception {
    Files.writeString(dir.resolve("login.txt"), "user.*=rights=read,modify,insert,delete,configure\ndatabase=datakatalog.mdb\n");
    GenServerProxy p = new GenServerProxy();
    assertTrue(p.connect(null, "file=" + dir.resolve("login.txt") + "; mode=auto"));
    IDakatServerObjects vo = (IDakatServerObjects) p.getObjectManager("no.dranorix.pro.dakat.server.VegObjekter2");
    vo.setChangeAllowed(true);
    GenDataModelListener kat = p.getDataModelListener("Typekategori");
    kat.insertRow("navn_vobj_typ_kat=Vegutstyr;nr_vobj_typ_kat=1");
    kat.saveChanges(true);
    GenDataModelListener type = p.getDataModelListener("Type");
    type.insertRow("navn_vobj_type=Skilt");
    type.saveChanges(true);
    ((IGenObjectManager2) vo).logout();

    Datakatalog.main(new String[] { dir.toString() });
    FrmOversikt2 w = (FrmOversikt2) GenUiManager.get().getMainWindow();
    SwingUtilities.invokeAndWait(() -> { });
    assertNotNull(w.getJMenuBar());
    assertEquals("Fil", w.getJMenuBar().getMenu(0).getText());
    assertEquals("1 Hovedinndeling", w.ddTema.getSelectedItem().toString());
    assertEquals(2, w.voTypeKat.getModel().getSize());
    GenDataModelListener kat2 = GenUiManager.get().getServerProxy().getDataModelListener("Typekategori");
    kat2.setRowPos(kat2.findRowPos("navn_vobj_typ_kat", "=", "Vegutstyr"));
    assertEquals(1, w.voType.getRowCount());
    assertEquals("Skilt", w.voType.getValueAt(0, 0));
  }
}
