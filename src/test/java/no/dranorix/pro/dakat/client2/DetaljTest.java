/*
 * JUnit tests that drive the running client the way a user does: each test picks menu items, opens
 * windows, clicks buttons, answers dialogs and then checks the result through the shared data
 * models or the files the program writes. Before every test, open starts the program, turns
 * editing on and selects Vegutstyr and Skilt, so the detail models follow that type. The static
 * helpers velg, verdi, tabell and dialogShows are also used by EksportTest. Many steps run inside
 * edt, and a click that opens a blocking dialog or file chooser goes through clickLater, followed
 * by answer, choose or dialog.
 */
package no.dranorix.pro.dakat.client2;

import static org.junit.jupiter.api.Assertions.*;
import static no.dranorix.pro.dakat.client.TestProgram.*;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.pro.dakat.client.VoWinGrid;
import no.dranorix.pro.dakat.common.DakatGlobals;

/** The detail, list, log and setup windows, opened from the menus and lists as the user does. */
@Timeout(60)
class DetaljTest {

  /**
   * Runs before each test, so every test starts from a fresh program with editing allowed. Without
   * setChangeAllowed(true), the saves and inserts below would be refused.
   */
  @BeforeEach
  void open() throws Exception {
    start();
    catalogue().setChangeAllowed(true);
    // The category is chosen before the type because the Type model only holds the types of the
    // current category. With Trafikk current, for example, Type has no rows, and Skilt could not
    // be found.
    velg("Vegutstyr", "Skilt");
  }

  /**
   * Makes a category and then a type current by name. The search for the type runs after the
   * category change so that it looks among that category's types.
   */
  static void velg(String kategori, String type) throws Exception {
    GenDataModelListener kat = model("Typekategori"), t = model("Type");
    edt(() -> {
      // The category row is found by its name column and made the current row, which the detail
      // models then follow.
      kat.setRowPos(kat.findRowPos("navn_vobj_typ_kat", "=", kategori));
      t.setRowPos(t.findRowPos("navn_vobj_type", "=", type));
    });
  }

  /**
   * Reads a saved value back: it rereads the model so that changes stored by another window show,
   * then returns the column of the first row whose key column equals id.
   */
  static String verdi(String modell, String kolonne, String nokkel, String id) throws Exception {
    GenDataModelListener m = model(modell);
    edt(m::readData);
    return m.getValue(m.findRowPos(nokkel, "=", id), kolonne);
  }

  @Test
  void categoryFormFromItsListSavesItsFields() throws Exception {
    click(item("Data", "Vegobjekttype kategorier"));
    VoWinGrid liste = window("no.dranorix.pro.dakat.client2.FrmTypeKatListe");
    edt(liste::table1DoubleClicked);
    FrmTypeKat w = window("no.dranorix.pro.dakat.client2.FrmTypeKat");
    edt(() -> {
      w.fldKortnavn.setText("VU");
      // updateModel moves the typed text into the model. The save in dataUpdate then writes the
      // new short name.
      w.fldKortnavn.updateModel();
      assertTrue(w.dataUpdate());
    });
    // The Typekategori model is reread by verdi, so this checks the stored value and not only the
    // field in the form.
    assertEquals("VU", verdi("Typekategori", "kortn_vobj_typ_kat", "navn_vobj_typ_kat", "Vegutstyr"));
  }

  @Test
  void typeFormFromItsListSavesAFlagAndOpensTheTypeLog() throws Exception {
    click(item("Data", "Vegobjektyper"));
    VoWinGrid liste = window("no.dranorix.pro.dakat.client2.FrmTypeListe");
    edt(liste::table1DoubleClicked);
    FrmType w = window("no.dranorix.pro.dakat.client2.FrmType");
    assertEquals("Skilt", w.fldNavn.getText());
    // The flag is recorded before the click, so the test holds whatever state the catalogue starts
    // in. Booleans come back from the model as the strings true or false.
    boolean abstrakt = w.cbxAbstrakt.isSelected();
    click(w.cbxAbstrakt);
    edt(() -> assertTrue(w.dataUpdate()));
    assertEquals(String.valueOf(!abstrakt), verdi("Vegobjekttype liste", "abstrakt", "navn_vobj_type", "Skilt"));
    click(w.btnLogg);
    assertNotNull(window("no.dranorix.pro.dakat.client2.FrmLoggType"));
  }

  @Test
  void theFigureOfAnAllowedValueIsInTheProductSpecification() throws Exception {
    // The figure file is looked up by the id_figur value plus .png in the prokatfigurer folder.
    // The value rod set below therefore points at this 8 by 8 image.
    java.nio.file.Path figurer = java.nio.file.Files.createDirectories(dir.resolve("prokatfigurer"));
    java.io.File png = figurer.resolve("rod.png").toFile();
    javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
    GenDataModelListener tv = model("Tillatt verdi liste");
    edt(() -> {
      tv.setValue("rod", tv.findRowPos("navn_tillatt_verdi", "=", "Rød"), "id_figur");
      // The figure reference is saved before the window opens, so the product specification reads
      // it from the stored catalogue.
      tv.saveChanges(true);
    });
    click(item("Data", "Vegobjektyper"));
    edt(((VoWinGrid) window("no.dranorix.pro.dakat.client2.FrmTypeListe"))::table1DoubleClicked);
    FrmType w = window("no.dranorix.pro.dakat.client2.FrmType");
    java.io.File htm = dir.resolve("ps.htm").toFile(), docx = dir.resolve("ps.docx").toFile();
    clickLater(w.btnProdSpes);
    choose(htm);
    EksportTest.les(htm);
    // In the HTML, the row for Rød has two empty cells and then an img tag whose source is the
    // file URI of the figure.
    assertTrue(java.nio.file.Files.readString(htm.toPath()).contains("<td>Rød</td><td></td><td></td><td><img src=\"" + png.toURI() + "\"></td>"));
    // Closes any messages left by the HTML export before the same button is used again for Word.
    lukkMeldinger();
    clickLater(w.btnProdSpes);
    choose(docx);
    JOptionPane maltype = dialog();
    javax.swing.SwingUtilities.invokeAndWait(() -> maltype.setValue(maltype.getOptions()[1]));
    // The file grows while it is written. The test waits until it has content and then pauses, so
    // POI reads a finished document.
    waitFor(() -> docx.length() > 0);
    Thread.sleep(500);
    try (org.apache.poi.xwpf.usermodel.XWPFDocument d = new org.apache.poi.xwpf.usermodel.XWPFDocument(new java.io.FileInputStream(docx))) {
      // Exactly one picture shows that the figure of Rød was embedded in the Word file.
      assertEquals(1, d.getAllPictures().size());
    }
  }

  @Test
  void anAllowedValueIsTheOnlyDefault() throws Exception {
    GenDataModelListener eg = model("Egenskapstype"), tv = model("Tillatt verdi");
    edt(() -> eg.setRowPos(eg.findRowPos("navn_egenskapstype", "=", "Farge")));
    click(item("Data", "Tillatt verdier"));
    VoWinGrid liste = window("no.dranorix.pro.dakat.client2.FrmTillattVerdiListe");
    // Farge has two allowed values, Rød and Blå.
    assertEquals(2, tabell(liste).getRowCount());
    edt(() -> tv.setRowPos(tv.findRowPos("navn_tillatt_verdi", "=", "Rød")));
    edt(liste::table1DoubleClicked);
    FrmTillattVerdi w = window("no.dranorix.pro.dakat.client2.FrmTillattVerdi");
    // The NVDB date stands beside its own label.
    assertEquals(w.jLabel7.getY(), w.fldDatoFraNvdb.getY(), 1);
    // Makes Rød the default whether or not it already was, so the save below always stores a
    // default.
    if (!w.cbxStd.isSelected())
      click(w.cbxStd);
    edt(() -> assertTrue(w.dataUpdate()));
    edt(() -> tv.setRowPos(tv.findRowPos("navn_tillatt_verdi", "=", "Blå")));
    // Ticking the default box on Blå while Rød is the default brings up a message containing
    // allerede en standard. After OK, the box is cleared again.
    clickLater(w.cbxStd);
    assertTrue(answer(null, JOptionPane.OK_OPTION).contains("allerede en standard"));
    waitFor(() -> !w.cbxStd.isSelected());
    assertFalse(w.cbxStd.isSelected());
    // Rød is still the stored default, so only one value ever holds the flag.
    assertEquals("true", verdi("Tillatt verdi liste", "defaultverdi", "navn_tillatt_verdi", "Rød"));
  }

  @Test
  void theLinksOfTheTypeFromBothSides() throws Exception {
    click(item("Data", "Er tilknyttet"));
    FrmHarSammenhengMed har = window("no.dranorix.pro.dakat.client2.FrmHarSammenhengMed");
    // Skilt has a single link, and it points to Rekkverk.
    assertEquals(1, model("Har sammenheng med").getRowCount());
    assertEquals("Rekkverk", model("Har sammenheng med").getValue(0, "navn_vobj_type"));
    // From Rekkverk the same link is seen from the other side, in the Er knyttet til window.
    // Rekkverk has no links of its own in Har sammenheng med.
    velg("Vegutstyr", "Rekkverk");
    click(item("Data", "Er knyttet til"));
    assertNotNull(window("no.dranorix.pro.dakat.client2.FrmDelavSammenheng"));
    assertEquals("Skilt", model("Del av sammenheng").getValue(0, "navn_vobj_type"));
    assertEquals(0, model("Har sammenheng med").getRowCount());
  }

  @Test
  void aTypeAndALinkMadeInOneWindowShowInTheOthers() throws Exception {
    click(item("Data", "Tillatte sammenhenger"));
    javax.swing.JTable lenker = tabell(window("no.dranorix.pro.dakat.client2.FrmTillattSammenhengListe"));
    // Counts of rows and choices are taken first, so each later assertion compares against them
    // and not against fixed numbers.
    int n = lenker.getRowCount();
    click(item("Data", "Er tilknyttet"));
    FrmHarSammenhengMed w = window("no.dranorix.pro.dakat.client2.FrmHarSammenhengMed");
    int typer = w.ddlTypeB.getItemCount();
    click(item("Data", "Vegobjektyper"));
    VoWinGrid liste = window("no.dranorix.pro.dakat.client2.FrmTypeListe");
    GenDataModelListener type = model("Type"), har = model("Har sammenheng med");
    click(liste.btnNew);
    // Row -2 is the current row, which is the new row after btnNew.
    edt(() -> type.setValue("Stolpe", -2, "navn_vobj_type"));
    click(liste.btnSave);
    // Saving a type in the list window adds it to the type choices of the already open link
    // window.
    assertEquals(typer + 1, w.ddlTypeB.getItemCount());
    no.dranorix.omr.ui.GenMenu meny = (no.dranorix.omr.ui.GenMenu) w.getJMenuBar();
    click(meny.itemEditNew);
    edt(() -> {
      // The new link uses the new type's id, read from the Type model's current row, as its B
      // type, with link type 1.
      har.setValue(type.getValue(-2, "id_vobj_type"), -2, "vobj_typ_b");
      har.setValue("1", -2, "id_sammenhengtype");
    });
    click(meny.itemEditSave);
    // The link saved in one window shows in the open list of allowed links.
    assertEquals(n + 1, lenker.getRowCount());
    // Delete asks for confirmation. clickLater lets answer reach the dialog, and waitFor lets the
    // refresh reach the list before the count is checked.
    clickLater(meny.itemEditDelete);
    answer(null, JOptionPane.YES_OPTION);
    waitFor(() -> lenker.getRowCount() == n);
    assertEquals(n, lenker.getRowCount());
    // Deleting the new type also takes it out of the link window's choices, so the count returns
    // to where it started.
    edt(() -> type.setRowPos(type.findRowPos("navn_vobj_type", "=", "Stolpe")));
    clickLater(liste.btnDelete);
    answer(null, JOptionPane.YES_OPTION);
    waitFor(() -> w.ddlTypeB.getItemCount() == typer);
    assertEquals(typer, w.ddlTypeB.getItemCount());
  }

  @Test
  void gridColumnsAreChosenInTheSetup() throws Exception {
    click(item("Data", "Vegobjektyper"));
    VoWinGrid liste = window("no.dranorix.pro.dakat.client2.FrmTypeListe");
    int kolonner = tabell(liste).getColumnCount();
    click(liste.btnConfig);
    VoWinGrid tilpass = window("no.dranorix.pro.dakat.client.VoWinGridTilpass");
    // The column setup is read through a static accessor on the list class, and it is the model
    // the setup window edits.
    GenDataModelListener cfg = FrmTypeListe.getTableConfigurationStatic().getDataModel();
    edt(() -> {
      cfg.setValue("true", cfg.findRowPos("colName", "=", "stedfesting"), "colVisible");
      // Marking stedfesting visible and applying the setup adds exactly one column to the open
      // list.
      tilpass.dataUpdate(null);
    });
    assertEquals(kolonner + 1, tabell(liste).getColumnCount());
  }

  @Test
  void aNewLogRowShowsAnEmptyType() throws Exception {
    click(item("Data", "Logg"));
    FrmLoggSystem w = window("no.dranorix.pro.dakat.client2.FrmLoggSystem");
    click(((no.dranorix.omr.ui.GenMenu) w.getJMenuBar()).itemEditNew);
    // Gives an error dialog time to show before the check below looks at all windows.
    Thread.sleep(1000);
    for (java.awt.Window v : java.awt.Window.getWindows())
      assertFalse(v instanceof javax.swing.JDialog && v.isVisible() && ((javax.swing.JDialog) v).getTitle().startsWith("Feil bruk av"));
    // Removes the unsaved new row again.
    edt(() -> model("Systemlogg").deleteRow(-2, true, false));
  }

  @Test
  void aTypeIsMadeAfterAWindowWithAListOfTypesIsClosed() throws Exception {
    click(item("Data", "Vegobjekttype kategorier"));
    edt(((VoWinGrid) window("no.dranorix.pro.dakat.client2.FrmTypeKatListe"))::table1DoubleClicked);
    FrmTypeKat kat = window("no.dranorix.pro.dakat.client2.FrmTypeKat");
    // Closes the category form, which was opened from its list, before a type is inserted.
    edt(kat::closeWindow);
    GenDataModelListener type = model("Type");
    edt(() -> {
      // The test passes if the insert and delete of the new row in Type run without an exception
      // after the window is gone.
      type.insertRow("navn_vobj_type=Stolpe");
      type.deleteRow(-2, true, false);
    });
  }

  @Test
  void aLogEntryIsWrittenInTheCatalogueLog() throws Exception {
    click(item("Data", "Logg"));
    FrmLoggSystem w = window("no.dranorix.pro.dakat.client2.FrmLoggSystem");
    GenDataModelListener logg = model("Systemlogg");
    edt(() -> {
      // dataNew makes the new row, which is then row -2, and the values are set on that row before
      // dataUpdate saves it.
      assertTrue(w.dataNew(null));
      logg.setValue("2", -2, "id_loggtype");
      logg.setValue("Ny versjon lagt inn", -2, "bskr_logg");
      logg.setValue("2026-12-01", -2, "dato_logg");
      assertTrue(w.dataUpdate());
    });
    // The date is given in ISO form and read back as eight digits with no separators.
    assertEquals("20261201", verdi("Logg liste", "dato_logg", "bskr_logg", "Ny versjon lagt inn"));
  }

  @Test
  void sessionsDateSymbolsAndAboutBox() throws Exception {
    click(item("Oppsett", "Klientlogg"));
    // After the client log window opens, the Session model holds one row, the current session.
    assertEquals(1, model("Session").getRowCount());
    click(item("Oppsett", "Vis datosymboler"));
    // The shown-date-symbols flag in DakatGlobals must match the value stored in the user
    // configuration under its config name.
    assertEquals(String.valueOf(DakatGlobals.visDatoIkoner),
        verdi(DakatGlobals.dmBrukerKonfigNavn, "configvalue", "configname", DakatGlobals.konfigNavn_VisDatoIkoner));
    click(item("Hjelp", "Om..."));
    FrmInfo om = window("no.dranorix.pro.dakat.client2.FrmInfo");
    // The about box shows a catalogue version beginning with 1.0.
    assertTrue(om.lblDatakatalogVer.getText().startsWith("1.0"));
  }

  @Test
  void debugWritesTheSqlToTheConsole() throws Exception {
    java.io.PrintStream ut = System.out;
    java.io.ByteArrayOutputStream logg = new java.io.ByteArrayOutputStream();
    // System.out is redirected to a buffer and restored in finally, so later tests print normally
    // even if a click fails.
    System.setOut(new java.io.PrintStream(logg, true));
    try {
      click(item("Oppsett", "Debug"));
      // Changing the type between the two Debug clicks makes the models read, so any SQL logged
      // while debug is on lands in the buffer.
      velg("Vegutstyr", "Rekkverk");
      click(item("Oppsett", "Debug"));
    } finally {
      System.setOut(ut);
    }
    assertTrue(logg.toString().contains("SQL: SELECT"));
  }

  @Test
  void typesAreLinkedToAndFromACategory() throws Exception {
    click(item("Oppsett", "Kobling kategori-vegojbekttype"));
    FrmKoplVotKatEdit w = window("no.dranorix.pro.dakat.client2.FrmKoplVotKatEdit");
    GenDataModelListener kopl = model("KoplVotKat"), alle = model("Vegobjekttype liste");
    // The category starts with two linked types.
    assertEquals(2, kopl.getRowCount());
    // Selects Rekkverk in the table of linked types before removing it.
    klikk(w.tblType, kopl.findRowPos("navn_vobj_type", "=", "Rekkverk"));
    clickLater(w.btnRemove);
    // A confirmation may or may not show. It is answered only if the row is still there and a
    // dialog is up.
    if (kopl.getRowCount() == 2 && dialogShows())
      answer(null, JOptionPane.YES_OPTION);
    waitFor(() -> kopl.getRowCount() == 1);
    assertEquals(1, kopl.getRowCount());
    // Making Rekkverk current in the list of all types and pressing Add links it to the category
    // again.
    edt(() -> alle.setRowPos(alle.findRowPos("navn_vobj_type", "=", "Rekkverk")));
    click(w.btnAdd);
    assertEquals(2, kopl.getRowCount());
  }

  @Test
  void theCatalogueIsWrittenAndSentToTheRoadDataBank() throws Exception {
    click(item("Fil", "Eksport", "VDB, oppdragsformat"));
    FrmEksporterData w = window("no.dranorix.pro.dakat.client2.FrmEksporterData");
    java.io.File f = dir.resolve("eksport.txt").toFile();
    w.fldFilnavn1.setText(f.getPath());
    click(w.btnSkriv);
    // The export runs on its own thread; its dialog gets the button "Lukk" when it is done.
    VoEksportDialog[] d = new VoEksportDialog[1];
    String[] status = new String[1];
    waitFor(() -> {
      // The status of the current type is read while the export thread is running, and only once.
      if (status[0] == null)
        status[0] = model("Type").getValue(-2, "id_status");
      // The export dialog counts as finished only when it is visible and its OK button shows.
      for (java.awt.Window v : java.awt.Window.getWindows())
        if (v instanceof VoEksportDialog && v.isVisible() && ((VoEksportDialog) v).btnOk.isVisible())
          d[0] = (VoEksportDialog) v;
      return d[0] != null;
    });
    click(d[0].btnOk);
    // The open lists go on seeing null values while the export reads its own as " ".
    assertNull(status[0]);
    String fil = java.nio.file.Files.readString(f.toPath(), java.nio.charset.StandardCharsets.ISO_8859_1);
    // The export uses CRLF line ends. The second line is Lokal eksport followed by a timestamp in
    // the form of four digits, then digits joined by underscores with _kl_ before the time. Skilt
    // appears as a row starting 54;1;Skilt;.
    assertTrue(fil.contains("\r\n54;1;Skilt;") && fil.split("\r\n")[1].matches("Lokal eksport\\d{4}_\\d\\d_\\d\\d_kl_\\d\\d_\\d\\d"));
    // After writing, the second file name field holds the path that was written.
    assertEquals(f.getPath(), w.fldFilnavn2.getText());
    // The FTP account comes from login_ftp.txt; the stand-in for the road data bank link answers
    // that there is no contact.
    java.nio.file.Files.writeString(dir.resolve("login_ftp.txt"), "Brukernavn=u; Passord=p");
    click(w.btnSendTilVdb);
    // Sending waits for the link to report KOMM_NEDKOBLING, its state when there is no contact.
    waitFor(() -> Vdb.getStatus() == Vdb.KOMM_NEDKOBLING);
    assertEquals(Vdb.KOMM_NEDKOBLING, Vdb.getStatus());
    // Cancel in the send dialog closes it, and Vdb.vdbDialog goes back to null.
    click(((VoEksportDialog) Vdb.vdbDialog).btnCancel);
    waitFor(() -> Vdb.vdbDialog == null);
    assertNull(Vdb.vdbDialog);
  }

  /**
   * Searches depth first and returns the first JTable found, or null if there is none. A container
   * whose subtree holds a table is searched twice: once to test it and once to return the result.
   */
  static javax.swing.JTable tabell(java.awt.Container c) {
    for (java.awt.Component x : c.getComponents()) {
      if (x instanceof javax.swing.JTable)
        return (javax.swing.JTable) x;
      if (x instanceof java.awt.Container && tabell((java.awt.Container) x) != null)
        return tabell((java.awt.Container) x);
    }
    return null;
  }

  /**
   * Reports whether a dialog can be found: true when dialog() returns, and false when it throws
   * anything at all.
   */
  static boolean dialogShows() {
    try {
      dialog();
      return true;
    } catch (Throwable e) {
      return false;
    }
  }
}
