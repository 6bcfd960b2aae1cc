/*
 * Starts the program two ways and checks its first windows. One test runs Datakatalog in its own
 * JVM with a folder and a login spec, and drives the login dialog with xdotool on the test
 * display. The other starts it in this JVM through TestProgram.start and checks the overview's
 * menu, theme and the lists that follow the selected category.
 */
package no.dranorix.pro.dakat.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import no.dranorix.omr.ui.GenDataModelListener;

/** The start: the main window opens on the catalogue of the program folder. */
class DatakatalogTest {

  /** Whether a window with the title shows within ten seconds (xdotool, on the display of the tests). */
  static boolean vindu(String tittel) throws Exception {
    // Up to 100 tries 100 ms apart; xdotool search exits with 0 once a window with exactly that
    // name exists, hence the ^ and $.
    for (int i = 0; i < 100; i++, Thread.sleep(100))
      if (new ProcessBuilder("xdotool", "search", "--name", "^" + tittel + "$").start().waitFor() == 0)
        return true;
    return false;
  }

  @Test
  void theLoginSpecOfTheStartIsUsedAndACancelledLoginSaysSo(@TempDir Path dir) throws Exception {
    Files.writeString(dir.resolve("login.txt"), "user.*=rights=read\n");
    // The child JVM uses this JVM's java and class path; the folder is the first argument and the
    // login spec, naming the file without a folder, the second.
    Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
        System.getProperty("java.class.path"), Datakatalog.class.getName(), dir.toString(), "file=login.txt; mode=UsrPwd")
        .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD).start();
    try {
      assertTrue(vindu("Logg inn"));
      Thread.sleep(1000);
      // The click at 10,10 inside the dialog gives it the focus, so the Escape that follows goes
      // to it.
      new ProcessBuilder("xdotool", "search", "--name", "^Logg inn$", "mousemove", "--window", "%1", "10", "10", "click", "1").start().waitFor();
      new ProcessBuilder("xdotool", "key", "Escape").start().waitFor();
      // A cancelled login is expected to bring up this error window.
      assertTrue(vindu("Feil under oppstart"));
    } finally {
      // The child JVM is killed whether or not the assertions hold.
      p.destroyForcibly();
    }
  }

  @Test
  void startOpensTheOverviewOnTheCatalogue() throws Exception {
    FrmOversikt2 w = TestProgram.start();
    assertNotNull(w.getJMenuBar());
    assertEquals("Fil", w.getJMenuBar().getMenu(0).getText());
    assertEquals("1 Hovedinndeling", w.ddTema.getSelectedItem().toString());
    // Two entries are expected, though TestProgram inserts one category.
    assertEquals(2, w.voTypeKat.getModel().getSize());
    GenDataModelListener kat = TestProgram.model("Typekategori");
    // Selecting Vegutstyr in the model is what fills voType with its two types.
    kat.setRowPos(kat.findRowPos("navn_vobj_typ_kat", "=", "Vegutstyr"));
    assertEquals(2, w.voType.getRowCount());
    assertEquals("Rekkverk", w.voType.getValueAt(0, 0));
  }
}
