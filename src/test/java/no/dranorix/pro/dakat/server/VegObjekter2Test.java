/*
 * Tests of the server data layer without the client. Before each test, a login file and a new
 * catalogue database are made in a temporary folder, and categories, types, property types and
 * allowed values are filled in. The tests then reach the models through GenServerProxy and the
 * VegObjekter2 object manager. The models are master-detail: setting the current row of a
 * category, type or property type decides what the next model holds. Editing is turned off after
 * the setup, so each test that writes must turn it on. The object manager's export and import jobs
 * are run on the same catalogue.
 */
package no.dranorix.pro.dakat.server;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.poi.xwpf.usermodel.XWPFDocument;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.IGenObjectManager;
import no.dranorix.omr.common.IGenObjectManager2;
import no.dranorix.pro.dakat.common.DakatGlobals;
import no.dranorix.omr.proxy.GenServerProxy;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.pro.dakat.common.IDakatServerObjects;

/** The data layer through GenServerProxy, on a catalogue database that the test makes. */
class VegObjekter2Test {
  /**
   * A fresh folder for each test, holding the login file, the databases and every exported file.
   */
  @TempDir
  Path dir;
  GenServerProxy server;
  /**
   * The object manager from the latest login. Each call to login replaces it.
   */
  IDakatServerObjects vo;

  /**
   * Connects with the login file in auto mode, fails the test if the connection is refused, and
   * stores the object manager in vo.
   */
  GenServerProxy login() throws Exception {
    GenServerProxy p = new GenServerProxy();
    assertTrue(p.connect(null, "file=" + dir.resolve("login.txt") + "; mode=auto"));
    vo = (IDakatServerObjects) p.getObjectManager("no.dranorix.pro.dakat.server.VegObjekter2");
    return p;
  }

  GenDataModelListener dm(String name) throws GenException {
    return server.getDataModelListener(name);
  }

  /**
   * Inserts one row from a string of column=value pairs separated by semicolons, and fails the
   * test if the save is refused.
   */
  void insert(String model, String init) throws GenException {
    GenDataModelListener m = dm(model);
    m.insertRow(init);
    assertTrue(m.saveChanges(true));
  }

  /** Two categories in the main theme; types, property types and allowed values under them. */
  @BeforeEach
  void catalogue() throws Exception {
    // Any user gets every right, and the catalogue database is dakat.mdb in the temporary folder.
    Files.writeString(dir.resolve("login.txt"), "user.*=rights=read,modify,insert,delete,configure\ndatabase=dakat.mdb\n");
    server = login();
    vo.setChangeAllowed(true);
    insert("Typekategori", "navn_vobj_typ_kat=Vegutstyr;nr_vobj_typ_kat=1");
    insert("Typekategori", "navn_vobj_typ_kat=Trafikk;nr_vobj_typ_kat=2");
    GenDataModelListener kat = dm("Typekategori");
    // Making Vegutstyr current puts the two new types under it. Making Skilt current puts the
    // property types under Skilt. The allowed values land under Farge, the property type inserted
    // last.
    kat.setRowPos(kat.findRowPos("navn_vobj_typ_kat", "=", "Vegutstyr"));
    insert("Type", "navn_vobj_type=Skilt;stedfesting=punkt;dato_fra=2010-01-31");
    insert("Type", "navn_vobj_type=Rekkverk;stedfesting=strekning");
    GenDataModelListener type = dm("Type");
    type.setRowPos(type.findRowPos("navn_vobj_type", "=", "Skilt"));
    insert("Egenskapstype", "navn_egenskapstype=Skiltnummer;nr_egenskapstype=1;id_datatype=1");
    insert("Egenskapstype", "navn_egenskapstype=Farge;nr_egenskapstype=2;id_datatype=30");
    insert("Tillatt verdi", "navn_tillatt_verdi=Rød;nr_tillatt_verdi=1;defaultverdi=true");
    insert("Tillatt verdi", "navn_tillatt_verdi=Blå;nr_tillatt_verdi=2");
    // Editing goes off again, so every test starts with changes refused.
    vo.setChangeAllowed(false);
  }

  @Test
  void browsesTheCatalogueMasterToDetail() throws Exception {
    // Row -2 is the current row. The theme model's current theme is Hovedinndeling.
    assertEquals("Hovedinndeling", dm("Tema").getValueString(-2, "navn_tema", false));
    GenDataModelListener kat = dm("Typekategori"), type = dm("Type"), eg = dm("Egenskapstype"), tv = dm("Tillatt verdi");
    // The two categories inserted in setup and one more that the new database already holds.
    assertEquals(3, kat.getRowCount());
    kat.setRowPos(kat.findRowPos("navn_vobj_typ_kat", "=", "Vegutstyr"));
    // After the category changes, the type model is read again to get that category's types.
    type.readData();
    assertEquals(2, type.getRowCount());
    // Rekkverk comes before Skilt, so the types are ordered by name.
    assertEquals("Rekkverk", type.getValue(0, "navn_vobj_type"));
    type.setRowPos(1);
    // The date is stored from ISO form and read back as eight digits.
    assertEquals("20100131", type.getValue(-2, "dato_fra"));
    assertEquals("Skiltnummer", eg.getValue(0, "navn_egenskapstype"));
    eg.setRowPos(1);
    assertEquals(2, tv.getRowCount());
    assertEquals("true", tv.getValue(0, "Defaultverdi"));
    assertEquals("false", tv.getValue(1, "Defaultverdi"));
    eg.setRowPos(0);
    // Skiltnummer has no allowed values.
    assertEquals(0, tv.getRowCount());
    kat.setRowPos(kat.findRowPos("navn_vobj_typ_kat", "=", "Trafikk"));
    // Trafikk has no types, and the property types follow the empty type model down the chain.
    assertEquals(0, type.getRowCount());
    assertEquals(0, eg.getRowCount());
    assertEquals("Trafikk", vo.navnAktivKategori());
  }

  @Test
  void changesAreRefusedUntilEditingIsOn() throws Exception {
    GenDataModelListener kat = dm("Typekategori");
    // Both an insert and a change throw while editing is off.
    assertThrows(GenException.class, () -> kat.insertRow("navn_vobj_typ_kat=Ny"));
    assertThrows(GenException.class, () -> kat.setValue("Endret", 0, "navn_vobj_typ_kat"));
    // The user's own settings are written whatever the catalogue allows.
    vo.setChangeAllowed(false);
    // NIVAA holds the user's own settings, and it is saved even with editing off.
    dm("NIVAA").setValue("0", 0, "valg");
    assertTrue(dm("NIVAA").saveChanges(true));
  }

  @Test
  void insertChangeAndDeleteLastAfterANewLogin() throws Exception {
    vo.setChangeAllowed(true);
    GenDataModelListener kat = dm("Typekategori");
    kat.setValue("Vegutstyr og skilt", kat.findRowPos("navn_vobj_typ_kat", "=", "Vegutstyr"), "navn_vobj_typ_kat");
    assertTrue(kat.saveChanges(true));
    assertTrue(kat.deleteRow(kat.findRowPos("navn_vobj_typ_kat", "=", "Trafikk"), true, false));
    insert("Typekategori", "navn_vobj_typ_kat=Drift;nr_vobj_typ_kat=3");
    ((no.dranorix.omr.common.IGenObjectManager2) vo).logout();

    server = login();
    kat = dm("Typekategori");
    // Three categories: the renamed one, Drift, and the one the database already held. Trafikk is
    // gone.
    assertEquals(3, kat.getRowCount());
    assertTrue(kat.findRowPos("navn_vobj_typ_kat", "=", "Vegutstyr og skilt") >= 0);
    assertTrue(kat.findRowPos("navn_vobj_typ_kat", "=", "Drift") >= 0);
    assertEquals(-1, kat.findRowPos("navn_vobj_typ_kat", "=", "Trafikk"));
    kat.setRowPos(kat.findRowPos("navn_vobj_typ_kat", "=", "Vegutstyr og skilt"));
    assertEquals(2, dm("Type").getRowCount());
  }

  @Test
  void filtersAndSorts() throws Exception {
    GenDataModelListener liste = dm("Vegobjekttype liste");
    // The filter rek keeps only Rekkverk, so the match ignores letter case.
    liste.filterData("FILTER|navn_vobj_type:rek", 0);
    assertEquals(1, liste.getRowCount());
    // Two filter rows are alternatives: a type that meets either one is kept.
    liste.filterData("FILTER|navn_vobj_type:rek OR navn_vobj_type:ski", 0);
    assertEquals(2, liste.getRowCount());
    // A null filter shows all types again.
    liste.filterData(null, 0);
    assertEquals(2, liste.getRowCount());
    // With true for the name column, Skilt comes before Rekkverk, so true sorts that column
    // descending.
    liste.sortData(new String[] { "navn_vobj_type" }, new boolean[] { true });
    assertEquals("Skilt", liste.getValue(0, "navn_vobj_type"));
    String id = liste.getValue(0, "id_vobj_type");
    GenDataModelListener eg = dm("Egenskapstype liste");
    // Filtering the property type list by Skilt's id leaves Skiltnummer and Farge.
    eg.filterData("id_vegob_type=" + id, 0);
    assertEquals(2, eg.getRowCount());
  }

  @Test
  void searchesAndFindsWhereAnObjectStands() throws Exception {
    // The search for blå has finished when startSok returns, and it gives one hit in VoFilter.
    vo.startSok("blå", false);
    assertTrue(vo.sokFerdig());
    GenDataModelListener hits = dm("VoFilter");
    assertEquals(1, hits.getRowCount());
    assertEquals("Farge", hits.getValue(0, 6));
    String[] s = vo.finnDatakatalogStruktur("Tillatt verdi", hits.getValue(0, 7));
    // The structure path is 1 followed by columns 1, 3, 5 and 7 of the hit. Column 1 is the
    // category id, as the check below shows: the type id in column 3 leads back to it. Column 7 is
    // the id of the allowed value.
    assertArrayEquals(new String[] { "1", hits.getValue(0, 1), hits.getValue(0, 3), hits.getValue(0, 5), hits.getValue(0, 7) }, s);
    assertEquals(Integer.parseInt(hits.getValue(0, 1)), vo.finnTypeKatPrType(Integer.parseInt(hits.getValue(0, 3)), null));
  }

  // ----- the object manager's jobs -----

  IGenObjectManager om() {
    return (IGenObjectManager) vo;
  }

  /**
   * Each call overwrites eksport.htm and returns its text, read as UTF-8.
   */
  String export(String job, String spec) throws Exception {
    File f = dir.resolve("eksport.htm").toFile();
    om().exportToFile(f.getPath(), spec, job);
    return Files.readString(f.toPath());
  }

  @Test
  void productSpecificationAsHtmlAndOnTheChosenWordTemplate() throws Exception {
    String html = export(DakatGlobals.jobbNavn_PS_EksportPrTypeHtml, "title=true;figurUrlBase=prokatfigurer/;maltype=1");
    // The heading shows the id and name of the current type.
    assertTrue(html.contains("<h1>Produktspesifikasjon: " + dm("Type").getValue(-2, "id_vobj_type") + " Skilt</h1>"));
    assertTrue(html.contains("<h3>Farge</h3>") && html.contains("<td>Blå</td>"));
    assertFalse(export(DakatGlobals.jobbNavn_PS_EksportPrTypeHtml, "title=false").contains("<h1>"));

    Files.createDirectories(dir.resolve("maler"));
    // Writes two one-paragraph templates, each holding its own file name, so the document shows
    // which template was used.
    for (String mal : new String[] { "ps_test.docx", "ps_offisiell.docx" })
      try (XWPFDocument d = new XWPFDocument(); OutputStream out = Files.newOutputStream(dir.resolve("maler").resolve(mal))) {
        d.createParagraph().createRun().setText(mal);
        d.write(out);
      }
    for (String maltype : new String[] { "0", "1" }) {
      File f = dir.resolve("ps.docx").toFile();
      om().exportToFile(f.getPath(), "title=true;maltype=" + maltype, DakatGlobals.jobbNavn_PS_EksportPrTypeDocx);
      try (XWPFDocument d = new XWPFDocument(Files.newInputStream(f.toPath()))) {
        // maltype 0 uses ps_test.docx and maltype 1 uses ps_offisiell.docx. Each result holds a
        // table listing Rød.
        assertEquals(maltype.equals("0") ? "ps_test.docx" : "ps_offisiell.docx", d.getParagraphs().get(0).getText());
        assertTrue(d.getTables().stream().anyMatch(t -> t.getText().contains("Rød")));
      }
    }
  }

  @Test
  void qualityAndUsagePagesOfTheCurrentType() throws Exception {
    vo.setChangeAllowed(true);
    // The quality requirement points to the first element by id 1, and the usage example points to
    // the first usage type by id 1.
    insert(DakatGlobals.dmKvalitetselementNavn, "element_navn=Fullstendighet");
    insert(DakatGlobals.dmKvalitetskravNavn, "id_kval_element=1;nyttnavn=Alle skilt;krav_beskrivelse=99 prosent");
    insert(DakatGlobals.dmBruksomraadeTypeNavn, "bruksomrade=Drift");
    insert(DakatGlobals.dmBruksomraadeNavn, "id_bruksomrade_type=1;eksempel=Vinterdrift");
    assertTrue(export(DakatGlobals.jobbNavn_KvalKrav_EksportPrTypeHtml, "title=true").contains("<td>Fullstendighet</td><td>Alle skilt</td><td>99 prosent</td>"));
    String kontroll = export(DakatGlobals.jobbNavn_KvalKontroll_EksportPrTypeHtml, "title=true");
    assertTrue(kontroll.contains("Kvalitetskontroll") && kontroll.contains("Minste verdi") && kontroll.contains("99 prosent"));
    // The usage page lists the usage type, an empty cell and the example.
    assertTrue(export(DakatGlobals.jobbNavn_BB_EksportPrTypeHtml, "title=true").contains("<td>Drift</td><td></td><td>Vinterdrift</td>"));
  }

  @Test
  void csvOfTheListsAllOrFollowingTheOverview() throws Exception {
    File f = dir.resolve("eksport.csv").toFile();
    // The spec names a model followed by pairs of column and heading. With alle=true, all types
    // are written: first the model name, then the headings, then one line per type.
    om().exportToFile(f.getPath(), "alle=true;Type=navn_vobj_type,Navn,stedfesting,Stedfesting", DakatGlobals.jobbNavn_Eksport_Csv);
    List<String> l = Files.readAllLines(f.toPath(), StandardCharsets.ISO_8859_1);
    assertEquals(List.of("Type", "Navn;Stedfesting"), l.subList(0, 2));
    assertTrue(l.contains("Skilt;punkt") && l.contains("Rekkverk;strekning"));
    // With alle=false, the current rows decide what is written. Only Vegutstyr is listed among the
    // categories, Skilt's two property types are listed, and each section ends with an empty line.
    om().exportToFile(f.getPath(), "alle=false;Typekategori=navn_vobj_typ_kat,Navn;Egenskapstype=navn_egenskapstype,Navn", DakatGlobals.jobbNavn_Eksport_Csv);
    assertEquals(List.of("Typekategori", "Navn", "Vegutstyr", "", "Egenskapstype", "Navn", "Skiltnummer", "Farge", ""),
        Files.readAllLines(f.toPath(), StandardCharsets.ISO_8859_1));
  }

  @Test
  void catalogueFiguresAndTemplatesAreImported() throws Exception {
    // A second catalogue, prokat.mdb, is made through its own login with read and insert rights,
    // and it gets a category named Prokat.
    Files.writeString(dir.resolve("prokat.txt"), "user.*=rights=read,insert\ndatabase=prokat.mdb\n");
    GenServerProxy p = new GenServerProxy();
    p.connect(null, "file=" + dir.resolve("prokat.txt") + "; mode=auto");
    IDakatServerObjects prokat = (IDakatServerObjects) p.getObjectManager("no.dranorix.pro.dakat.server.VegObjekter2");
    prokat.setChangeAllowed(true);
    GenDataModelListener kat = p.getDataModelListener("Typekategori");
    kat.insertRow("navn_vobj_typ_kat=Prokat");
    kat.saveChanges(true);
    ((IGenObjectManager2) prokat).logout();

    // SettDatabase makes prokat.mdb the active catalogue: two categories, Prokat among them, and
    // no types.
    om().importFromFile(dir.resolve("prokat.mdb").toString(), null, DakatGlobals.jobbNavn_SettDatabase);
    assertEquals(2, dm("Typekategori").getRowCount());
    assertTrue(dm("Typekategori").findRowPos("navn_vobj_typ_kat", "=", "Prokat") >= 0);
    assertEquals(0, dm("Vegobjekttype liste").getRowCount());

    // The figure file only needs to exist. Its content is plain text.
    Files.writeString(dir.resolve("skilt.png"), "png");
    om().importFromFile(dir.resolve("skilt.png").toString(), null, DakatGlobals.jobbNavn_ImportProkatFigurer);
    om().importFromFile(dir.resolve("prokat.txt").toString(), null, DakatGlobals.jobbNavn_ImportFiler);
    // Figures are copied into prokatfigurer and other files into maler, both under the folder of
    // the active catalogue.
    assertTrue(Files.exists(dir.resolve("prokatfigurer").resolve("skilt.png")));
    assertTrue(Files.exists(dir.resolve("maler").resolve("prokat.txt")));
  }

  @Test
  void sosiFilesAreCheckedAgainstTheCatalogue() throws Exception {
    vo.setChangeAllowed(true);
    GenDataModelListener eg = dm("Egenskapstype");
    // With viktighet 1, Skiltnummer counts as required, so PUNKT 1, which lacks it, is reported.
    eg.setValue("1", eg.findRowPos("navn_egenskapstype", "=", "Skiltnummer"), "viktighet");
    eg.saveChanges(true);
    Path sos = dir.resolve("veg.sos");
    Files.writeString(sos, ".HODE\n..TEGNSETT ISO8859-10\n.PUNKT 1:\n..OBJTYPE Skilt\n..NØ\n1 2\n..FARGE Grønn\n..HØYDE 3\n"
        + ".PUNKT 2:\n..OBJTYPE Lyktestolpe\n.PUNKT 3:\n..OBJTYPE Skilt\n..SKILTNUMMER 7\n..FARGE \"Rød\"\n.SLUTT\n", StandardCharsets.ISO_8859_1);
    String job = DakatGlobals.jobbNavn_KontrollerSosiFil;
    // Each report type runs the import job in the order Prepare, import of the file, import with
    // null, then Cleanup.
    for (String type : new String[] { DakatGlobals.sosiRapport_TypeStandard, DakatGlobals.sosiRapport_TypeISosiFil }) {
      String spec = "rapporttype=" + type + ";TestBetingetEgType=TRUE";
      ((IGenObjectManager2) vo).importFromFile_Prepare(sos.toString(), spec, job);
      om().importFromFile(sos.toString(), spec, job);
      om().importFromFile(null, spec, job);
      ((IGenObjectManager2) vo).importFromFile_Cleanup(job);
    }
    List<String> rapport = Files.readAllLines(dir.resolve(DakatGlobals.sosiRapport_StdFilnavn), StandardCharsets.ISO_8859_1);
    // Five report lines, four of them checked below. Each line gives the file, the line in
    // veg.sos, the object header, the type and the message. Grønn is on the seventh line of
    // veg.sos and HØYDE on the eighth. A missing property is reported at the OBJTYPE line, the
    // fourth, and the unknown type Lyktestolpe at the tenth.
    assertEquals(5, rapport.size());
    assertTrue(rapport.contains("veg.sos;7;.PUNKT 1:;Skilt;Ulovlig verdi 'Grønn' for FARGE"));
    assertTrue(rapport.contains("veg.sos;8;.PUNKT 1:;Skilt;Ukjent egenskapstype 'HØYDE'"));
    assertTrue(rapport.contains("veg.sos;4;.PUNKT 1:;Skilt;Mangler egenskapstype 'SKILTNUMMER'"));
    assertTrue(rapport.contains("veg.sos;10;.PUNKT 2:;Lyktestolpe;Ukjent vegobjekttype 'Lyktestolpe'"));
    List<String> sosRapport = Files.readAllLines(dir.resolve("veg-rapport.sos"), StandardCharsets.ISO_8859_1);
    // The second report type writes a copy, veg-rapport.sos, with a !DAKAT comment line right
    // after each offending line.
    assertEquals("!DAKAT: Ulovlig verdi 'Grønn' for FARGE", sosRapport.get(sosRapport.indexOf("..FARGE Grønn") + 1));
  }
}
