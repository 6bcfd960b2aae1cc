package no.dranorix.pro.dakat.client;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import no.dranorix.omr.common.IGenObjectManager2;
import no.dranorix.omr.proxy.GenServerProxy;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.pro.dakat.common.IDakatServerObjects;

/**
 * The program as Datakatalog starts it, once for all window tests, in a program folder with a
 * small catalogue: the category Vegutstyr with the types Skilt and Rekkverk (both also in ALLE),
 * Skilt with the property types Skiltnummer (text) and Farge (fixed values), Farge with the
 * allowed values Rød and Blå, and a link "Har" from Skilt to Rekkverk.
 */
final class TestProgram {
  static Path dir;
  static FrmOversikt2 main;

  static synchronized FrmOversikt2 start() throws Exception {
    if (main != null)
      return main;
    dir = Files.createTempDirectory("dakat");
    Files.writeString(dir.resolve("login.txt"), "user.*=rights=read,modify,insert,delete,configure\ndatabase=datakatalog.mdb\n");
    GenServerProxy p = new GenServerProxy();
    p.connect(null, "file=" + dir.resolve("login.txt") + "; mode=auto");
    IDakatServerObjects vo = (IDakatServerObjects) p.getObjectManager("no.dranorix.pro.dakat.server.VegObjekter2");
    vo.setChangeAllowed(true);
    insert(p, "Typekategori", "navn_vobj_typ_kat=Vegutstyr;nr_vobj_typ_kat=1");
    insert(p, "Type", "navn_vobj_type=Skilt;stedfesting=punkt;dato_fra=2010-01-01");
    insert(p, "Type", "navn_vobj_type=Rekkverk;stedfesting=strekning");
    GenDataModelListener type = p.getDataModelListener("Type");
    type.setRowPos(type.findRowPos("navn_vobj_type", "=", "Skilt"));
    insert(p, "Datatyper", "id_datatype=1;navn_datatyp=Tekst");
    insert(p, "Datatyper", "id_datatype=30;navn_datatyp=Fastverdi tekst");
    insert(p, "Egenskapstype", "navn_egenskapstype=Skiltnummer;nr_egenskapstype=1;id_datatype=1;dato_fra=2010-01-01");
    insert(p, "Egenskapstype", "navn_egenskapstype=Farge;nr_egenskapstype=2;id_datatype=30;dato_fra=2010-01-01");
    insert(p, "Tillatt verdi", "navn_tillatt_verdi=Rød;nr_tillatt_verdi=1");
    insert(p, "Tillatt verdi", "navn_tillatt_verdi=Blå;nr_tillatt_verdi=2");
    insert(p, "Sammenhengtype", "navn_sammenhengtype=Har");
    insert(p, "Tillatt sammenheng liste", "id_sammenhengtype=1;vobj_typ_a=1;vobj_typ_b=2;ledetekst=Skilt på rekkverk");
    // Every type is also in the category ALLE, as FrmKoplVotKatEdit links them.
    for (int id = 1; id <= 2; id++)
      ((no.dranorix.omr.common.IGenObjectManager) vo).executeCommand("sql",
          "insert into kopl_vot_kat (id_vobj_typ_kat,id_vobj_type,primar) values(0, " + id + ", 0)");
    ((IGenObjectManager2) vo).logout();

    Datakatalog.main(new String[] { dir.toString() });
    main = (FrmOversikt2) GenUiManager.get().getMainWindow();
    return main;
  }

  static void insert(GenServerProxy p, String model, String init) throws Exception {
    GenDataModelListener m = p.getDataModelListener(model);
    m.insertRow(init);
    m.saveChanges(true);
  }

  static GenDataModelListener model(String name) throws Exception {
    return GenUiManager.get().getServerProxy().getDataModelListener(name);
  }

  static IDakatServerObjects catalogue() {
    return (IDakatServerObjects) GenUiManager.get().getServerProxy().getCurrentObjectManager();
  }

  /** Clicks a button or menu item as the user does, and waits until the click is handled. */
  static void click(AbstractButton b) throws Exception {
    SwingUtilities.invokeAndWait(b::doClick);
    SwingUtilities.invokeAndWait(() -> { });
  }

  @SuppressWarnings("unchecked")
  static <T> T window(String className) {
    return (T) GenUiManager.get().getFirstInstance(className);
  }
}
