package no.dranorix.pro.dakat.server;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.proxy.GenServerProxy;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.pro.dakat.common.IDakatServerObjects;

/** The data layer through GenServerProxy, on a catalogue database that the test makes. */
class VegObjekter2Test {
  @TempDir
  Path dir;
  GenServerProxy server;
  IDakatServerObjects vo;

  GenServerProxy login() throws Exception {
    GenServerProxy p = new GenServerProxy();
    assertTrue(p.connect(null, "file=" + dir.resolve("login.txt") + "; mode=auto"));
    vo = (IDakatServerObjects) p.getObjectManager("no.dranorix.pro.dakat.server.VegObjekter2");
    return p;
  }

  GenDataModelListener dm(String name) throws GenException {
    return server.getDataModelListener(name);
  }

  void insert(String model, String init) throws GenException {
    GenDataModelListener m = dm(model);
    m.insertRow(init);
    assertTrue(m.saveChanges(true));
  }

  /** Two categories in the main theme; types, property types and allowed values under them. */
  @BeforeEach
  void catalogue() throws Exception {
    Files.writeString(dir.resolve("login.txt"), "user.*=rights=read,modify,insert,delete,configure\ndatabase=dakat.mdb\n");
    server = login();
    vo.setChangeAllowed(true);
    insert("Typekategori", "navn_vobj_typ_kat=Vegutstyr;nr_vobj_typ_kat=1");
    insert("Typekategori", "navn_vobj_typ_kat=Trafikk;nr_vobj_typ_kat=2");
    GenDataModelListener kat = dm("Typekategori");
    kat.setRowPos(kat.findRowPos("navn_vobj_typ_kat", "=", "Vegutstyr"));
    insert("Type", "navn_vobj_type=Skilt;stedfesting=punkt;dato_fra=2010-01-31");
    insert("Type", "navn_vobj_type=Rekkverk;stedfesting=strekning");
    GenDataModelListener type = dm("Type");
    type.setRowPos(type.findRowPos("navn_vobj_type", "=", "Skilt"));
    insert("Egenskapstype", "navn_egenskapstype=Skiltnummer;nr_egenskapstype=1");
    insert("Egenskapstype", "navn_egenskapstype=Farge;nr_egenskapstype=2");
    insert("Tillatt verdi", "navn_tillatt_verdi=Rød;nr_tillatt_verdi=1;defaultverdi=true");
    insert("Tillatt verdi", "navn_tillatt_verdi=Blå;nr_tillatt_verdi=2");
    vo.setChangeAllowed(false);
  }

  @Test
  void browsesTheCatalogueMasterToDetail() throws Exception {
    assertEquals("Hovedinndeling", dm("Tema").getValueString(-2, "navn_tema", false));
    GenDataModelListener kat = dm("Typekategori"), type = dm("Type"), eg = dm("Egenskapstype"), tv = dm("Tillatt verdi");
    assertEquals(3, kat.getRowCount());
    kat.setRowPos(kat.findRowPos("navn_vobj_typ_kat", "=", "Vegutstyr"));
    type.readData();
    assertEquals(2, type.getRowCount());
    assertEquals("Rekkverk", type.getValue(0, "navn_vobj_type"));
    type.setRowPos(1);
    assertEquals("20100131", type.getValue(-2, "dato_fra"));
    assertEquals("Skiltnummer", eg.getValue(0, "navn_egenskapstype"));
    eg.setRowPos(1);
    assertEquals(2, tv.getRowCount());
    assertEquals("true", tv.getValue(0, "Defaultverdi"));
    assertEquals("false", tv.getValue(1, "Defaultverdi"));
    eg.setRowPos(0);
    assertEquals(0, tv.getRowCount());
    kat.setRowPos(kat.findRowPos("navn_vobj_typ_kat", "=", "Trafikk"));
    assertEquals(0, type.getRowCount());
    assertEquals(0, eg.getRowCount());
    assertEquals("Trafikk", vo.navnAktivKategori());
  }

  @Test
  void changesAreRefusedUntilEditingIsOn() throws Exception {
    GenDataModelListener kat = dm("Typekategori");
    assertFalse(kat.insertAllowed());
    assertThrows(GenException.class, () -> kat.insertRow("navn_vobj_typ_kat=Ny"));
    assertThrows(GenException.class, () -> kat.setValue("Endret", 0, "navn_vobj_typ_kat"));
    vo.setChangeAllowed(true);
    assertTrue(kat.insertAllowed());
    // The user's own settings are written whatever the catalogue allows.
    vo.setChangeAllowed(false);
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
    liste.filterData("FILTER|navn_vobj_type:rek", 0);
    assertEquals(1, liste.getRowCount());
    liste.filterData(null, 0);
    assertEquals(2, liste.getRowCount());
    liste.sortData(new String[] { "navn_vobj_type" }, new boolean[] { true });
    assertEquals("Skilt", liste.getValue(0, "navn_vobj_type"));
    String id = liste.getValue(0, "id_vobj_type");
    GenDataModelListener eg = dm("Egenskapstype liste");
    eg.filterData("id_vegob_type=" + id, 0);
    assertEquals(2, eg.getRowCount());
  }

  @Test
  void searchesAndFindsWhereAnObjectStands() throws Exception {
    vo.startSok("blå", false);
    assertTrue(vo.sokFerdig());
    GenDataModelListener hits = dm("VoFilter");
    assertEquals(1, hits.getRowCount());
    assertEquals("Farge", hits.getValue(0, 6));
    String[] s = vo.finnDatakatalogStruktur("Tillatt verdi", hits.getValue(0, 7));
    assertArrayEquals(new String[] { "1", hits.getValue(0, 1), hits.getValue(0, 3), hits.getValue(0, 5), hits.getValue(0, 7) }, s);
    assertEquals(Integer.parseInt(hits.getValue(0, 1)), vo.finnTypeKatPrType(Integer.parseInt(hits.getValue(0, 3)), null));
  }
}
