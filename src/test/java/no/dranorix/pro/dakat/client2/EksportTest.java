/*
 * JUnit tests of the client's exports and tools. They cover schema exports in SQL, Oracle, Access,
 * ArcGIS text, UML and Java, the quality control, and the comparison of two catalogues, together
 * with table column dragging, type-to-search and an external process with large output. Each test
 * starts from a fresh program with editing on and Skilt selected. skjema opens the schema export,
 * picks a form and writes a file, which les waits for and reads. medLangEgenskap adds a long-named
 * property to Skilt for one step and removes it afterwards. DetaljTest also uses les.
 */
package no.dranorix.pro.dakat.client2;

import static org.junit.jupiter.api.Assertions.*;
import static no.dranorix.pro.dakat.client.TestProgram.*;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import no.dranorix.omr.ui.GenDataModelListener;

/** Schema exports, the quality control and the comparison of catalogues. */
@Timeout(90)
class EksportTest {

  /**
   * Same start as DetaljTest: a fresh program, editing on, and Skilt as the current type, so that
   * the exports work on Skilt.
   */
  @BeforeEach
  void open() throws Exception {
    start();
    catalogue().setChangeAllowed(true);
    DetaljTest.velg("Vegutstyr", "Skilt");
  }

  /**
   * Export files are written by other threads. The file is polled until it exists with content,
   * and the extra pause lets writing finish. It is read as ISO-8859-1, so Norwegian letters come
   * through intact.
   */
  static String les(File f) throws Exception {
    waitFor(() -> f.exists() && f.length() > 0);
    Thread.sleep(500);
    return Files.readString(f.toPath(), StandardCharsets.ISO_8859_1);
  }

  /**
   * At 37 characters, this name is longer than the 30 that Oracle names may have.
   */
  static final String LANGT_NAVN = "Lengde av skiltet over bakken i meter";

  /** Runs the step while Skilt has a text property with a long name and the default value Ukjent. */
  static void medLangEgenskap(Step steg) throws Exception {
    // Adds a text property with number 9, field length 20 and default Ukjent to Skilt. The finally
    // block deletes it again even if the step fails, so other tests see the catalogue as before.
    GenDataModelListener eg = model("Egenskapstype");
    edt(() -> {
      eg.insertRow("navn_egenskapstype=" + LANGT_NAVN + ";nr_egenskapstype=9;id_datatype=1;total_feltlengde=20;defaultverdi=Ukjent");
      eg.saveChanges(true);
    });
    try {
      steg.run();
    } finally {
      edt(() -> eg.deleteRow(eg.findRowPos("navn_egenskapstype", "=", LANGT_NAVN), true, false));
    }
  }

  /** Chooses the type Skilt and the export form in the schema export, and exports to the file. */
  static String skjema(JRadioButton form, File f) throws Exception {
    click(item("Fil", "Eksport", "SQL-UML-GIS..."));
    FrmEksporterSkjema w = window("no.dranorix.pro.dakat.client2.FrmEksporterSkjema");
    click(w.btnAdd);
    // form only carries a field name. Reflection picks the window's own radio button with that
    // name, and null means plain SQL. A button named rbUml, for example, selects w.rbUml.
    JRadioButton valgt = form == null ? w.rbSql : (JRadioButton) FrmEksporterSkjema.class.getDeclaredField(form.getName()).get(w);
    // The click happens only when the form is not chosen yet, so an already chosen form stays
    // chosen.
    if (!valgt.isSelected())
      click(valgt);
    // Export opens a file chooser that blocks, so the click is queued and choose answers the
    // chooser.
    clickLater(w.btnEksport);
    choose(f);
    return les(f);
  }

  @Test
  void schemaAsSqlAndArcGisText() throws Exception {
    File sql = dir.resolve("skjema.sql").toFile();
    // Upper-casing makes the check independent of the letter case of the generated SQL.
    String tekst = skjema(null, sql).toUpperCase();
    assertTrue(tekst.contains("CREATE TABLE") && tekst.contains("HOEYDE"));
    JRadioButton arcgis = new JRadioButton();
    arcgis.setName("rbArcGisTxt");
    // For ArcGIS text, Skilt shows as a point with an empty first field.
    assertTrue(skjema(arcgis, dir.resolve("arcgis.txt").toFile()).contains("\"\",point,\"Skilt\""));
  }

  @Test
  void oracleSchemaWritesEachTableOnceWithDefaultsAndNamesOfTheAllowedLength() throws Exception {
    // Closes a schema window left open earlier, so that window() below finds the new one.
    FrmEksporterSkjema gammel = window("no.dranorix.pro.dakat.client2.FrmEksporterSkjema");
    if (gammel != null)
      click(gammel.btnLukk);
    medLangEgenskap(() -> {
      click(item("Fil", "Eksport", "SQL-UML-GIS..."));
      FrmEksporterSkjema w = window("no.dranorix.pro.dakat.client2.FrmEksporterSkjema");
      try {
        // Rekkverk without its details first, then Skilt, whose details reach Rekkverk again.
        GenDataModelListener type = model("Type");
        klikk(w.tblType, type.findRowPos("navn_vobj_type", "=", "Rekkverk"));
        click(w.btnAdd);
        // Clicks the first row of the chosen list twice, on column 0, to leave out Rekkverk's
        // details.
        klikk(w.tblValg, 0, 0, 2);
        klikk(w.tblType, type.findRowPos("navn_vobj_type", "=", "Skilt"));
        click(w.btnAdd);
        click(w.rbSqlOracle);
        clickLater(w.btnEksport);
        File f = dir.resolve("oracle.sql").toFile();
        choose(f);
        String sql = les(f);
        // Splitting and subtracting one counts the occurrences. Rekkverk is reached twice, yet its
        // table is created once, and the insert starting VALUES(2, is written once.
        assertEquals(1, sql.split("CREATE TABLE \"REKKVERK\"").length - 1);
        assertEquals(1, sql.split("VALUES\\(2,").length - 1);
        // Oracle names have at most 30 characters, inside the quotes.
        assertTrue(sql.contains("\"LENGDE_AV_SKILTET_OVER_BAKKEN_\" VARCHAR2(20)  DEFAULT 'Ukjent'"));
      } finally {
        click(w.btnLukk);
      }
    });
  }

  @Test
  void typingInAMovedColumnSearchesThatColumn() throws Exception {
    click(item("Fil", "Eksport", "SQL-UML-GIS..."));
    FrmEksporterSkjema w = window("no.dranorix.pro.dakat.client2.FrmEksporterSkjema");
    try {
      GenDataModelListener type = model("Type"), valg = w.tblValg.getDataModel();
      for (String navn : new String[] { "Rekkverk", "Skilt" }) {
        klikk(w.tblType, type.findRowPos("navn_vobj_type", "=", navn));
        click(w.btnAdd);
      }
      // Moves the first column to the second place. The click below then lands in the moved
      // column.
      dra(w.tblValg.getTableHeader(), 0, 1);
      klikk(w.tblValg, valg.findRowPos("navn_vobj_type", "=", "Skilt"), 1, 1);
      // Typing r in that column jumps to the first name starting with r. The current row moves
      // from Skilt to Rekkverk.
      edt(() -> w.tblValg.dispatchEvent(new KeyEvent(w.tblValg, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_R, 'r')));
      assertEquals("Rekkverk", valg.getValue(valg.getRowPos(), "navn_vobj_type"));
    } finally {
      click(w.btnLukk);
    }
  }

  /** Drags a column by its header to another place, as the user does. */
  static void dra(javax.swing.table.JTableHeader h, int fra, int til) throws Exception {
    // Each header rectangle gives the x of its middle. The drag goes from the middle of one column
    // to the middle of the other.
    java.awt.Rectangle a = h.getHeaderRect(fra), b = h.getHeaderRect(til);
    int[][] steg = { { MouseEvent.MOUSE_PRESSED, a.x + a.width / 2 }, { MouseEvent.MOUSE_DRAGGED, b.x + b.width / 2 },
        { MouseEvent.MOUSE_RELEASED, b.x + b.width / 2 } };
    edt(() -> {
      // Press, drag and release are sent in that order with button 1, at y 5 inside the header.
      for (int[] e : steg)
        h.dispatchEvent(new MouseEvent(h, e[0], 0, InputEvent.BUTTON1_DOWN_MASK, e[1], 5, 1, false, MouseEvent.BUTTON1));
    });
  }

  @Test
  void aProgramThatWritesMuchIsWaitedForToTheEnd() {
    // The shell writes 999999 bytes to standard output and then the same to standard error. The
    // call must return exit code 0 within 20 seconds, and the preemptive timeout turns a hang into
    // a failure. It needs sh and head on the machine.
    assertTimeoutPreemptively(java.time.Duration.ofSeconds(20), () -> assertEquals(0,
        no.dranorix.omr.common.SystemFunc.startApplication("sh", "-c", "head -c 999999 /dev/zero; head -c 999999 /dev/zero >&2", null, null, null)));
  }

  @Test
  void accessSchemaRunsInANewDatabaseAndTheOverviewStaysOffTheWorkerThread() throws Exception {
    GenDataModelListener eg = model("Egenskapstype");
    edt(() -> eg.setRowPos(eg.findRowPos("navn_egenskapstype", "=", "Farge")));
    // tfNavn is private in the main overview window, so it is read through reflection.
    java.lang.reflect.Field f = no.dranorix.pro.dakat.client.FrmOversikt2.class.getDeclaredField("tfNavn");
    f.setAccessible(true);
    javax.swing.JTextField navn = (javax.swing.JTextField) f.get(main);
    boolean[] utenforEdt = { false };
    // Records whether any edit of the overview's name field happens outside the event dispatch
    // thread.
    navn.getDocument().addUndoableEditListener(e -> utenforEdt[0] |= !javax.swing.SwingUtilities.isEventDispatchThread());
    JRadioButton access = new JRadioButton();
    access.setName("rbSqlAccess");
    String tekst = skjema(access, dir.resolve("access.sql").toFile());
    // UCanAccess creates an empty Access database. Each statement of the export, split at
    // semicolons, must run there without an error.
    try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:ucanaccess://" + dir.resolve("ny.accdb") + ";newdatabaseversion=V2010");
        java.sql.Statement st = c.createStatement()) {
      for (String sql : tekst.split(";"))
        if (!sql.isBlank())
          st.execute(sql);
    }
    // The overview shows Farge, and no change to its name field came from another thread.
    waitFor(() -> navn.getText().contains("Farge"));
    assertFalse(utenforEdt[0]);
    assertEquals("Farge", eg.getValue(eg.getRowPos(), "navn_egenskapstype"));
  }

  @Test
  void schemaAsUml() throws Exception {
    click(item("Fil", "Eksport", "SQL-UML-GIS..."));
    FrmEksporterSkjema w = window("no.dranorix.pro.dakat.client2.FrmEksporterSkjema");
    // Choosing SQL first and then UML checks that the designer box shows again after another form
    // was chosen.
    click(w.rbSql);
    click(w.rbUml);
    // The designer choice shows again when UML follows another form.
    assertTrue(w.cbVisUml.isVisible());
    JRadioButton uml = new JRadioButton();
    uml.setName("rbUml");
    medLangEgenskap(() -> {
      String xmi = skjema(uml, dir.resolve("skjema.xmi").toFile());
      assertTrue(xmi.contains("<UML:Class") && xmi.toUpperCase().contains("SKILT"));
      // The default value Ukjent of the long property is written as the body of its initial value.
      assertTrue(xmi.contains("body='Ukjent'"));
    });
  }

  @Test
  void schemaAsJavaClasses() throws Exception {
    click(item("Fil", "Eksport", "SQL-UML-GIS..."));
    FrmEksporterSkjema w = window("no.dranorix.pro.dakat.client2.FrmEksporterSkjema");
    click(w.btnAdd);
    if (!w.rbJava.isSelected())
      click(w.rbJava);
    File katalog = dir.resolve("java").toFile();
    katalog.mkdirs();
    // Cancel writes nothing, though a folder is marked.
    clickLater(w.btnEksport);
    // The folder is chosen but the chooser is cancelled. After a second's wait, the folder must
    // still be empty.
    choose(katalog, false);
    Thread.sleep(1000);
    assertEquals(0, katalog.list().length);
    // Selects Skilt again before the real export.
    DetaljTest.velg("Vegutstyr", "Skilt");
    medLangEgenskap(() -> {
      clickLater(w.btnEksport);
      choose(katalog);
      // The file is named as its public class, and the field gets its default value.
      String kode = les(new File(katalog, "Skilt.java"));
      // The file is named after its public class, and the string field starts with the default
      // Ukjent.
      assertTrue(kode.contains("public class Skilt") && kode.contains(" = \"Ukjent\""));
    });
  }

  @Test
  void qualityControlWritesItsMessages() throws Exception {
    click(item("Verktøy", "Kvalitetskontroll"));
    FrmKontroll w = window("no.dranorix.pro.dakat.client2.FrmKontroll");
    clickLater(w.btnKontroll);
    GenDataModelListener k = model("Kontroll");
    String melding = "Egenskapstype har fra-dato, mens ingen av de tillatte verdiene har fra-dato.";
    // The check runs on its own thread, so the test waits until the Kontroll model holds the
    // message row.
    waitFor(() -> k.findRowPos("tekst", "=", melding) >= 0);
    assertEquals("Egenskapstype", k.getValue(k.findRowPos("tekst", "=", melding), "datasett"));
  }

  @Test
  void catalogueIsComparedWithAnother() throws Exception {
    GenDataModelListener eg = model("Egenskapstype");
    int nr = eg.findRowPos("navn_egenskapstype", "=", "Skiltnummer");
    edt(() -> {
      // The older copy is taken while the SOSI name is NR2. The active catalogue then gets NR and
      // a new property type, Lengde, so the two catalogues differ in both ways.
      eg.setValue("NR2", nr, "sosi_navn");
      eg.saveChanges(true);
    });
    Files.copy(dir.resolve("datakatalog.mdb"), dir.resolve("eldre.mdb"), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    edt(() -> {
      eg.setValue("NR", nr, "sosi_navn");
      eg.insertRow("navn_egenskapstype=Lengde;nr_egenskapstype=9;id_datatype=1");
      eg.saveChanges(true);
    });
    try {
      click(item("Verktøy", "Sammenlign datakataloger"));
      FrmSammenlignRapport2 w = window("no.dranorix.pro.dakat.client2.FrmSammenlignRapport2");
      clickLater(w.btnNy);
      typeIntoFileDialog(dir.resolve("eldre.mdb").toFile());
      File rapporter = dir.resolve("Rapporter").toFile();
      // Waits until the Rapporter folder holds a report that mentions Lengde.
      waitFor(() -> rapporter.list() != null && rapporter.list().length > 0 && les(rapporter.listFiles()[0]).contains("Lengde"));
      // The report name carries the prefix Sammenlign_R1 and the version of each catalogue.
      assertTrue(rapporter.list()[0].startsWith("Sammenlign_R1_v10_v10_"));
      // The property type only the active catalogue has is reported without an allowed value.
      assertTrue(les(rapporter.listFiles()[0]).contains(";Lengde;;;Fjernet"));
      // A value that the other catalogue has with more letters is changed.
      assertTrue(les(rapporter.listFiles()[0]).contains("Endret;EGENSKAPSTYPE.sosi_navn;NR;NR2"));
    } finally {
      // Removes Lengde and clears the SOSI name even when an assertion fails, so the shared
      // catalogue returns to its earlier content.
      edt(() -> eg.deleteRow(eg.findRowPos("navn_egenskapstype", "=", "Lengde"), true, false));
      edt(() -> {
        eg.setValue(null, eg.findRowPos("navn_egenskapstype", "=", "Skiltnummer"), "sosi_navn");
        eg.saveChanges(true);
      });
    }
  }
}
