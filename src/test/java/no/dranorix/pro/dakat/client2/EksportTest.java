package no.dranorix.pro.dakat.client2;

import static org.junit.jupiter.api.Assertions.*;
import static no.dranorix.pro.dakat.client.TestProgram.*;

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

  @BeforeEach
  void open() throws Exception {
    start();
    catalogue().setChangeAllowed(true);
    DetaljTest.velg("Vegutstyr", "Skilt");
  }

  static String les(File f) throws Exception {
    waitFor(() -> f.exists() && f.length() > 0);
    Thread.sleep(500);
    return Files.readString(f.toPath(), StandardCharsets.ISO_8859_1);
  }

  /** Chooses the type Skilt and the export form in the schema export, and exports to the file. */
  static String skjema(JRadioButton form, File f) throws Exception {
    click(item("Fil", "Eksport", "SQL-UML-GIS..."));
    FrmEksporterSkjema w = window("no.dranorix.pro.dakat.client2.FrmEksporterSkjema");
    click(w.btnAdd);
    JRadioButton valgt = form == null ? w.rbSql : (JRadioButton) FrmEksporterSkjema.class.getDeclaredField(form.getName()).get(w);
    if (!valgt.isSelected())
      click(valgt);
    clickLater(w.btnEksport);
    choose(f);
    return les(f);
  }

  @Test
  void schemaAsSqlAndArcGisText() throws Exception {
    File sql = dir.resolve("skjema.sql").toFile();
    String tekst = skjema(null, sql).toUpperCase();
    assertTrue(tekst.contains("CREATE TABLE") && tekst.contains("HOEYDE"));
    JRadioButton arcgis = new JRadioButton();
    arcgis.setName("rbArcGisTxt");
    assertTrue(skjema(arcgis, dir.resolve("arcgis.txt").toFile()).contains("\"\",point,\"Skilt\""));
  }

  @Test
  void accessSchemaRunsInANewDatabaseAndTheOverviewStaysOffTheWorkerThread() throws Exception {
    GenDataModelListener eg = model("Egenskapstype");
    edt(() -> eg.setRowPos(eg.findRowPos("navn_egenskapstype", "=", "Farge")));
    java.lang.reflect.Field f = no.dranorix.pro.dakat.client.FrmOversikt2.class.getDeclaredField("tfNavn");
    f.setAccessible(true);
    javax.swing.JTextField navn = (javax.swing.JTextField) f.get(main);
    boolean[] utenforEdt = { false };
    navn.getDocument().addUndoableEditListener(e -> utenforEdt[0] |= !javax.swing.SwingUtilities.isEventDispatchThread());
    JRadioButton access = new JRadioButton();
    access.setName("rbSqlAccess");
    String tekst = skjema(access, dir.resolve("access.sql").toFile());
    try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:ucanaccess://" + dir.resolve("ny.accdb") + ";newdatabaseversion=V2010");
        java.sql.Statement st = c.createStatement()) {
      for (String sql : tekst.split(";"))
        if (!sql.isBlank())
          st.execute(sql);
    }
    waitFor(() -> navn.getText().contains("Farge"));
    assertFalse(utenforEdt[0]);
    assertEquals("Farge", eg.getValue(eg.getRowPos(), "navn_egenskapstype"));
  }

  @Test
  void schemaAsUml() throws Exception {
    JRadioButton uml = new JRadioButton();
    uml.setName("rbUml");
    String xmi = skjema(uml, dir.resolve("skjema.xmi").toFile());
    assertTrue(xmi.contains("<UML:Class") && xmi.toUpperCase().contains("SKILT"));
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
    clickLater(w.btnEksport);
    choose(katalog);
    waitFor(() -> katalog.list().length > 0);
    assertTrue(katalog.list().length > 0);
    assertTrue(les(katalog.listFiles()[0]).contains("class "));
  }

  @Test
  void qualityControlWritesItsMessages() throws Exception {
    click(item("Verktøy", "Kvalitetskontroll"));
    FrmKontroll w = window("no.dranorix.pro.dakat.client2.FrmKontroll");
    clickLater(w.btnKontroll);
    GenDataModelListener k = model("Kontroll");
    String melding = "Egenskapstype har fra-dato, mens ingen av de tillatte verdiene har fra-dato.";
    waitFor(() -> k.findRowPos("tekst", "=", melding) >= 0);
    assertEquals("Egenskapstype", k.getValue(k.findRowPos("tekst", "=", melding), "datasett"));
  }

  @Test
  void catalogueIsComparedWithAnother() throws Exception {
    GenDataModelListener eg = model("Egenskapstype");
    int nr = eg.findRowPos("navn_egenskapstype", "=", "Skiltnummer");
    edt(() -> {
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
      waitFor(() -> rapporter.list() != null && rapporter.list().length > 0 && les(rapporter.listFiles()[0]).contains("Lengde"));
      assertTrue(rapporter.list()[0].startsWith("Sammenlign_R1_v10_v10_"));
      // The property type only the active catalogue has is reported without an allowed value.
      assertTrue(les(rapporter.listFiles()[0]).contains(";Lengde;;;Fjernet"));
      // A value that the other catalogue has with more letters is changed.
      assertTrue(les(rapporter.listFiles()[0]).contains("Endret;EGENSKAPSTYPE.sosi_navn;NR;NR2"));
    } finally {
      edt(() -> eg.deleteRow(eg.findRowPos("navn_egenskapstype", "=", "Lengde"), true, false));
      edt(() -> {
        eg.setValue(null, eg.findRowPos("navn_egenskapstype", "=", "Skiltnummer"), "sosi_navn");
        eg.saveChanges(true);
      });
    }
  }
}
