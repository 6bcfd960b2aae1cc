/*
 * Serves the catalogue in local mode over a UCanAccess JDBC connection. Login opens or creates the
 * database file, and createModels builds every data model on that one connection. The Modell
 * subclasses share the overview's selection (utvalgKolonne and nivaaer), which lesUtvalg reads
 * from the two filter models. Import, export, search and lookup jobs query the database directly
 * through execute and rader. A SOSI check goes through importFromFile_Prepare (or the first
 * importFromFile call), then one importFromFile per file, then a call with a null file to run the
 * check, then importFromFile_Cleanup.
 */
package no.dranorix.pro.dakat.server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import no.dranorix.omr.common.GenDataModel;
import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.common.IGenDataModel;
import no.dranorix.omr.common.IGenObjectManager2;
import no.dranorix.omr.common.StringFunc;
import no.dranorix.omr.common.SystemFunc;
import no.dranorix.omr.util.FileFunc;
import no.dranorix.pro.dakat.common.DakatGlobals;
import no.dranorix.pro.dakat.common.IDakatServerObjects;

/**
 * The catalogue's object manager in local mode: opens the MS Access catalogue database that the
 * settings file of the login names (item "database", relative to the settings file's folder),
 * creates it from the schema datakatalog.sql when it does not exist, and holds the data models
 * of the catalogue.
 */
public class VegObjekter2 implements IDakatServerObjects, IGenObjectManager2 {

  /**
   * Null until login succeeds and again after logout; loginOk reports on this field.
   */
  private Connection con = null;
  private File dbFile = null;
  /** The program folder: the folder of the settings file, which holds maler/ and prokatfigurer/. */
  private File mappe = null;
  /**
   * The running SOSI check; it is created by importFromFile_Prepare and dropped by
   * importFromFile_Cleanup.
   */
  private SosiKontroll sosiKontroll = null;
  /**
   * Set only through setChangeAllowed, and so it is true only if changePossible held at that
   * moment.
   */
  private boolean changeAllowed = false;
  /**
   * Copied into each model as it is added, and into all models by setReturnNullValues.
   */
  private boolean returnNullValues = true;
  private String clientId = "";
  /**
   * The sqlLogg proxies read this field on every call, so changing it affects connections that are
   * already open.
   */
  private boolean debug = false;
  /**
   * Models by name, in the order they were added; adding a model under a name already used
   * replaces the earlier one.
   */
  private final Map<String, GenDataModel> models = new LinkedHashMap<String, GenDataModel>();
  /** The overview's selection: the date column that the object list chosen needs, or null (all rows). */
  private String utvalgKolonne = null;
  /** The level boxes ticked, 1 to 4 (4: ">3"), or null when all are. */
  private Set<Integer> nivaaer = null;

  public VegObjekter2() {
  }

  // ----- login and models -----

  public void loginCreateObjects() throws GenException {
    loginCreateObjects(Globals.configSpes);
  }

  /**
   * Finds the database path under the item "database" of the settings. When the file does not
   * exist yet, the connection creates it and the schema is then run. On any failure the connection
   * is closed, and only a file made by this call is deleted, so the next login tries to create it
   * again.
   */
  public void loginCreateObjects(String spec) throws GenException {
    File settings = FileFunc.getSpecFile(spec);
    String db = FileFunc.readParameter(spec, "database", '#', 0);
    if (settings == null || db == null)
      throw new GenException("Finner ikke databasen i innstillingene '" + spec + "'");
    mappe = settings.getAbsoluteFile().getParentFile();
    dbFile = new File(db.trim());
    // A relative path is taken from the folder of the settings file.
    if (!dbFile.isAbsolute())
      dbFile = new File(mappe, db.trim());
    // Whether the file exists is checked before connecting, because the connection itself makes
    // the file, and this flag decides whether the schema has to be run.
    boolean create = !dbFile.exists();
    try {
      con = sqlLogg(DriverManager.getConnection("jdbc:ucanaccess://" + dbFile.getAbsolutePath() + ";newDatabaseVersion=V2000"),
          Connection.class);
      if (create)
        createDatabase();
    } catch (SQLException | IOException e) {
      // A failure while closing is ignored, so the error that is reported is the first one.
      try {
        if (con != null)
          con.close();
      } catch (SQLException e2) {
      }
      con = null;
      if (create)
        dbFile.delete();
      throw new GenException("Kan ikke åpne databasen '" + dbFile + "':\n" + e.getMessage());
    }
    // The models are built only after the connection has opened.
    createModels();
  }

  /**
   * Reads the schema resource, drops lines that start with "--", splits the rest at every ';' and
   * runs each statement that is not blank. It then adds version row 1, "1.0", with today's date as
   * a number and kanEndres set.
   */
  private void createDatabase() throws SQLException, IOException {
    String sql;
    try (InputStream in = getClass().getResourceAsStream("datakatalog.sql")) {
      sql = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    StringBuilder sb = new StringBuilder();
    // Only whole comment lines are dropped; a "--" after code on the same line stays in the
    // statement.
    for (String line : sql.split("\n"))
      if (!line.trim().startsWith("--"))
        sb.append(line).append('\n');
    try (Statement s = con.createStatement()) {
      for (String st : sb.toString().split(";"))
        if (st.trim().length() > 0)
          s.execute(st);
    }
    try (PreparedStatement ps = con.prepareStatement(
        "INSERT INTO versjon (id_versjon, versjonsnummer, versjonsdato, kanEndres) VALUES (?, ?, ?, ?)")) {
      ps.setLong(1, 1);
      ps.setString(2, "1.0");
      ps.setLong(3, StringFunc.dateToInt(StringFunc.now()));
      ps.setBoolean(4, true);
      ps.executeUpdate();
    }
  }

  /**
   * A key such as "id_tv_1,id_tv_2" becomes the two key columns; a null key gives no key columns.
   */
  private Modell add(String name, String select, String where, String table, String key, String order)
      throws GenException {
    return add(new Modell(name, select, where, table, key == null ? null : key.split(","), order));
  }

  /**
   * Registers the model under its name and copies returnNullValues into it.
   */
  private <M extends GenDataModel> M add(M m) {
    m.setName(null, this);
    m.returnNullValues = returnNullValues;
    models.put(m.getName(), m);
    return m;
  }

  /** One of the overview's lists, narrowed by its selection; nivaaKolonne is its level column, or null. */
  private Modell utvalg(Modell m, String nivaaKolonne) {
    m.utvalg = true;
    m.nivaaKolonne = nivaaKolonne;
    return m;
  }

  private GenDataModel writable(GenDataModel m) {
    m.alwaysWritable = true;
    return m;
  }

  /**
   * The inner join lists a type once for each of its category links. nivaa is given the alias
   * Versjon1, which the type list uses as its level column, and dato_fra_nvdb is given the alias
   * dato_nv.
   */
  private static final String TYPE_SELECT = "SELECT t.*, t.nivaa AS Versjon1, t.dato_fra_nvdb AS dato_nv, "
      + "k.id_vobj_typ_kat, k.nr_kopl_vot_kat, k.primar FROM vobj_type t INNER JOIN kopl_vot_kat k ON k.id_vobj_type = t.id_vobj_type";
  /**
   * The left join keeps property types that have no property category.
   */
  private static final String EGTYPE_SELECT = "SELECT e.*, g.nr_eg_kat, e.dato_fra_nvdb AS dato_nv FROM egenskapstype e "
      + "LEFT JOIN eg_kat g ON g.id_eg_kat = e.id_eg_kat";
  private static final String TV_SELECT = "SELECT v.*, v.navn_tillatt_verdi AS NAVN2, v.dato_fra_nvdb AS dato_nv FROM tillatt_verdi v";
  /**
   * %1$s and %2$s are filled with the table aliases a and b. This decides which side's name
   * appears as navn_vobj_type and which as navn_vobj_type1, together with that side's status and
   * date. The a and b columns are also selected under fixed aliases.
   */
  private static final String SAMMENHENG_SELECT = "SELECT s.*, h.navn_sammenhengtype, h.bskr_sammenhengtype, "
      + "%1$s.navn_vobj_type, %2$s.navn_vobj_type AS navn_vobj_type1, %1$s.id_status, %1$s.dato_fra_nvdb AS dato_fra_nvdb1, "
      + "%2$s.id_status AS id_status1, %2$s.dato_fra_nvdb AS dato_fra_nvdb2, a.id_status AS status_a, "
      + "a.dato_fra_nvdb AS nvdb_dato_a, b.id_status AS status_b, b.dato_fra_nvdb AS nvdb_dato_b "
      + "FROM tillatt_sammenheng s LEFT JOIN sammenhengtype h ON h.id_sammenhengtype = s.id_sammenhengtype "
      + "LEFT JOIN vobj_type a ON a.id_vobj_type = s.vobj_typ_a LEFT JOIN vobj_type b ON b.id_vobj_type = s.vobj_typ_b";

  /**
   * Masters are added before their details, because setMaster takes the model objects. The map is
   * cleared first, so a new login rebuilds everything.
   */
  private void createModels() throws GenException {
    models.clear();
    GenDataModel tema = add("Tema", "SELECT t.*, t.id_tema & ' ' & t.navn_tema AS id_navn_tema FROM tema t", null, "tema", "id_tema", "t.id_tema");
    GenDataModel kat = add(DakatGlobals.dmTypeKategoriNavn, "SELECT * FROM vobj_typ_kat", null, "vobj_typ_kat", "id_vobj_typ_kat", "nr_vobj_typ_kat");
    kat.setMaster(tema, "id_tema", "id_tema", null, false);
    GenDataModel type = utvalg(add(new TypeModel(DakatGlobals.dmVegobjektTypeNavn)), "Versjon1");
    type.setMaster(kat, "id_vobj_typ_kat", "id_vobj_typ_kat", "k.id_vobj_typ_kat = ?", false);
    // Gets a fixed category parameter, vegobTypekatAlle, instead of a master.
    GenDataModel alle = add(new TypeModel("Typeliste alle"));
    alle.setParameter("k.id_vobj_typ_kat = ?", "id_vobj_typ_kat", String.valueOf(DakatGlobals.vegobTypekatAlle));
    add("Vegobjekttype liste", "SELECT t.*, t.nivaa AS Versjon1, t.dato_fra_nvdb AS dato_nv FROM vobj_type t", null, "vobj_type", "id_vobj_type", null);
    add("Minimum typeliste", "SELECT id_vobj_type, navn_vobj_type FROM vobj_type", null, null, "id_vobj_type", "navn_vobj_type");

    // Only top-level property types (id_super_egtype null) of the current type are listed; their
    // level column is nr_eg_kat.
    GenDataModel eg = utvalg(add(DakatGlobals.dmEgenskapsTypeNavn, EGTYPE_SELECT, "e.id_super_egtype IS NULL", "egenskapstype", "id_egenskapstype", "e.nr_egenskapstype"), "nr_eg_kat");
    eg.setMaster(type, "id_vobj_type", "id_vegob_type", "e.id_vegob_type = ?", false);
    // The sub property types of the current property type, with the allowed values of each level
    // in the two models below.
    GenDataModel egDel = utvalg(add(DakatGlobals.dmEgenskapsTypeNavn + DakatGlobals.dmDelmengdeSuffiks, EGTYPE_SELECT, null, "egenskapstype", "id_egenskapstype", "e.nr_egenskapstype"), "nr_eg_kat");
    egDel.setMaster(eg, "id_egenskapstype", "id_super_egtype", "e.id_super_egtype = ?", false);
    utvalg(add(DakatGlobals.dmTillattVerdiNavn, TV_SELECT, null, "tillatt_verdi", "id_tillatt_verdi", "v.nr_tillatt_verdi"), null)
        .setMaster(eg, "id_egenskapstype", "id_egenskapstype", "v.id_egenskapstype = ?", false);
    utvalg(add(DakatGlobals.dmTillattVerdiNavn + DakatGlobals.dmDelmengdeSuffiks, TV_SELECT, null, "tillatt_verdi", "id_tillatt_verdi", "v.nr_tillatt_verdi"), null)
        .setMaster(egDel, "id_egenskapstype", "id_egenskapstype", "v.id_egenskapstype = ?", false);
    add("Egenskapstype liste", "SELECT * FROM egenskapstype", null, "egenskapstype", "id_egenskapstype", null);
    add("Egenskapstype attributter", "SELECT e.*, d.navn_datatyp, n.navn_enhet FROM egenskapstype e "
        + "LEFT JOIN datatype d ON d.id_datatype = e.id_datatype LEFT JOIN enhet n ON n.id_enhet = e.id_enhet", null, null, "id_egenskapstype", null)
        .setParameter("e.id_egenskapstype = ?", "id_egenskapstype", null);
    add("Tillatt verdi liste", "SELECT * FROM tillatt_verdi", null, "tillatt_verdi", "id_tillatt_verdi", null);

    // Lists the connections in which the current type is side b, with side a named first; the next
    // model lists the reverse.
    add("Del av sammenheng", String.format(SAMMENHENG_SELECT, "a", "b"), null, "tillatt_sammenheng", "id_tillatt_sammenheng", null)
        .setMaster(type, "id_vobj_type", "vobj_typ_b", "s.vobj_typ_b = ?", false);
    add("Har sammenheng med", String.format(SAMMENHENG_SELECT, "b", "a"), null, "tillatt_sammenheng", "id_tillatt_sammenheng", null)
        .setMaster(type, "id_vobj_type", "vobj_typ_a", "s.vobj_typ_a = ?", false);
    add("Tillatt sammenheng liste", "SELECT * FROM tillatt_sammenheng", null, "tillatt_sammenheng", "id_tillatt_sammenheng", null);
    add("Kobling kategori-type -liste", "SELECT * FROM kopl_vot_kat", null, "kopl_vot_kat", "id_vobj_typ_kat,id_vobj_type", "id_vobj_type, id_vobj_typ_kat");
    add("KoplVotKat", "SELECT k.*, t.navn_vobj_type, t.stedfesting, t.dato_fra, t.dato_til FROM kopl_vot_kat k "
        + "INNER JOIN vobj_type t ON t.id_vobj_type = k.id_vobj_type", null, "kopl_vot_kat", "id_vobj_typ_kat,id_vobj_type", "t.navn_vobj_type")
        .setMaster(kat, "id_vobj_typ_kat", "id_vobj_typ_kat", "k.id_vobj_typ_kat = ?", false);

    add("Versjonsinfo", "SELECT * FROM versjon", null, "versjon", "id_versjon", "id_versjon");
    add("Datatyper", "SELECT * FROM datatype", null, "datatype", "id_datatype", "id_datatype");
    add("Dataenheter", "SELECT * FROM enhet", null, "enhet", "id_enhet", "id_enhet");
    add("Egenskapskategori", "SELECT * FROM eg_kat", null, "eg_kat", "id_eg_kat", "id_eg_kat");
    add("Sammenhengtype", "SELECT * FROM sammenhengtype", null, "sammenhengtype", "id_sammenhengtype", "id_sammenhengtype");
    add("Hovedkategori", "SELECT * FROM hovedkategori", null, "hovedkategori", "id_hovedkategori", "id_hovedkategori");
    add("Status", "SELECT * FROM status", null, "status", "id_status", "id_status");
    add("Ajourhold_I", "SELECT * FROM ajourhold_i", null, "ajourhold_i", "kortn_ajourhold_i", "kortn_ajourhold_i");
    add("Ajourhold_S", "SELECT * FROM ajourhold_splitt", null, "ajourhold_splitt", "kortn_ajourhold_splitt", "kortn_ajourhold_splitt");
    add("Ajourhold koblinger", "SELECT * FROM ajourhold_kobling", null, "ajourhold_kobling", "id_tv_1,id_tv_2", null);
    add("Loggtype", "SELECT * FROM loggtype", null, "loggtype", "id_loggtype", "id_loggtype");
    add("Logg liste", "SELECT * FROM logg", null, "logg", "id_logg", "id_logg");
    add("Logg pr type", "SELECT * FROM logg", null, "logg", "id_logg", "id_logg")
        .setMaster(type, "id_vobj_type", "id_vobj_type", null, false);
    // Log entries that belong to no type.
    add("Systemlogg", "SELECT * FROM logg", "id_vobj_type IS NULL", "logg", "id_logg", "id_logg");

    GenDataModel kdef = writable(add("Kontrolldef", "SELECT * FROM kontrolldef", null, "kontrolldef", "id_kontrolldef", "id_kontrolldef"));
    writable(add("Kontroll", "SELECT * FROM kontroll", null, "kontroll", "id_kontroll", "id_kontroll"))
        .setMaster(kdef, "id_kontrolldef", "id_kontrolldef", null, true);
    writable(add(DakatGlobals.dmUtvalgFilterNavn, "SELECT * FROM utvalg", null, "utvalg", "nr", "nr"));
    writable(add(DakatGlobals.dmNivaaFilterNavn, "SELECT * FROM nivaa", null, "nivaa", "nr", "nr"));
    GenDataModel bruker = writable(add(DakatGlobals.dmBrukerNavn, "SELECT * FROM db_bruker", null, "db_bruker", "id", "id"));
    writable(add(DakatGlobals.dmBrukerKonfigNavn, "SELECT * FROM db_bruker_konfig", null, "db_bruker_konfig", "id", "id"))
        .setMaster(bruker, "id", "dbuser", null, false);

    add(DakatGlobals.dmProdspesNavn, "SELECT * FROM prodspes", null, "prodspes", "id_prodspes", "id_prodspes")
        .setMaster(type, "id_vobj_type", "id_vobj_type", null, false);
    add(DakatGlobals.dmProdspesInnsamlingsregelNavn, "SELECT * FROM prodspes_innsamlingsregel", null, "prodspes_innsamlingsregel", "id_innsamlingsregel", "id_innsamlingsregel")
        .setMaster(type, "id_vobj_type", "id_vobj_type", null, false);
    add(DakatGlobals.dmProdspesLoggNavn, "SELECT * FROM prodspes_logg", null, "prodspes_logg", "id_logg", "id_logg")
        .setMaster(type, "id_vobj_type", "id_vobj_type", null, false);
    add(DakatGlobals.dmBruksomraadeNavn, "SELECT * FROM bruksomrader", null, "bruksomrader", "id_bruksomrader", "id_bruksomrader")
        .setMaster(type, "id_vobj_type", "id_vobj_type", null, false);
    add(DakatGlobals.dmBruksomraadeTypeNavn, "SELECT * FROM bruksomrade_type", null, "bruksomrade_type", "id_bruksomrade_type", "id_bruksomrade_type");
    add(DakatGlobals.dmBruksomraadeBehovNavn, "SELECT * FROM behov_type", null, "behov_type", "id_behov_type", "id_behov_type");
    add(DakatGlobals.dmKvalitetskravNavn, "SELECT * FROM kvalitetskrav", null, "kvalitetskrav", "id_krav", "id_krav")
        .setMaster(type, "id_vobj_type", "id_vobj_type", null, false);
    add(DakatGlobals.dmKvalitetselementNavn, "SELECT * FROM kvalitetselement", null, "kvalitetselement", "id_kval_element", "id_kval_element");

    // Has no query; startSok fills it with rows of these nine columns, in this order.
    add(new GenDataModel("VoFilter", "Søkeresultat", new String[] { "id_tema", "id_vobj_typ_kat", "navn_vobj_typ_kat",
        "id_vobj_type", "navn_vobj_type", "id_egenskapstype", "navn_egenskapstype", "id_tillatt_verdi", "navn_tillatt_verdi" }));
    // Holds one row that describes this local session.
    GenDataModel session = add(new GenDataModel(Globals.DM_SESSION_NAME, "Sesjoner", new String[] { "klient", "bruker", "maskin", "database" }));
    List<String[]> s = new ArrayList<String[]>();
    s.add(new String[] { "lokal", SystemFunc.getUserName(), SystemFunc.getThisIp(), dbFile.getName() });
    session.setRows(s);
  }

  /**
   * A model of the catalogue. One of the overview's type, property-type and allowed-value lists
   * (utvalg) holds the rows of the overview's selection only: those that have the object list's
   * date, and whose level in nivaaKolonne is a ticked box.
   */
  private class Modell extends GenDataModel {
    boolean utvalg = false;
    String nivaaKolonne = null;

    Modell(String name, String select, String where, String table, String[] keys, String order) throws GenException {
      super(VegObjekter2.this.con, name, name, select, where, table, keys, order);
    }

    /**
     * Checks a row against the selection. A row is left out when the chosen date column is null,
     * or when its level (capped at 4) is not ticked. For example, with nivaaer {1, 2}, a level of
     * "5" gives 4 and the row is left out; a level that cannot be parsed gives 0 and is left out
     * whenever nivaaer is not null.
     */
    protected boolean selected(String[] row) throws GenException {
      if (!utvalg)
        return true;
      if (utvalgKolonne != null && row[getColumnIndex(utvalgKolonne)] == null)
        return false;
      return nivaaKolonne == null || nivaaer == null
          || nivaaer.contains(Math.min(4, StringFunc.stringToInt(row[getColumnIndex(nivaaKolonne)], 0)));
    }

    /** Every other model over the table shows what is written; the selection is read anew. */
    protected void saved() throws GenException {
      // Saving either filter model rereads the selection and the type list, so the overview shows
      // the new selection at once.
      if (this == models.get(DakatGlobals.dmUtvalgFilterNavn) || this == models.get(DakatGlobals.dmNivaaFilterNavn)) {
        lesUtvalg();
        models.get(DakatGlobals.dmVegobjektTypeNavn).readData();
      }
      // The loop runs over a copy, so that it stays valid even if a call changes the map.
      for (GenDataModel m : new ArrayList<GenDataModel>(models.values()))
        m.tableSaved(this);
    }
  }

  /**
   * Reads the overview's selection (FrmOversikt2.settUtvalg, settNivaa): row 1 of Utvalg chosen
   * is "Objektliste 1" (dato_fra), row 2 "Objektliste 2" (dato_fra_nvdb); the rows of NIVAA are
   * the boxes Kategori=1, =2, =3 and >3.
   */
  private void lesUtvalg() throws GenException {
    // If several rows of Utvalg are chosen, the last one wins, and a chosen row with another nr
    // gives no date column. Level rows with nr 0 to 3 become 1 to 4, so ticking nr 0 and 2 gives
    // {1, 3}. When every box is ticked, nivaaer becomes null and all levels pass; when none is
    // ticked, it is empty and every row with a level column is left out.
    GenDataModel u = models.get(DakatGlobals.dmUtvalgFilterNavn), n = models.get(DakatGlobals.dmNivaaFilterNavn);
    utvalgKolonne = null;
    for (int r = 0; r < u.getRowCount(); r++)
      if ("1".equals(u.getValue(r, "valg")))
        utvalgKolonne = "1".equals(u.getValue(r, "nr")) ? "dato_fra" : "2".equals(u.getValue(r, "nr")) ? "dato_fra_nvdb" : null;
    nivaaer = new HashSet<Integer>();
    for (int r = 0; r < n.getRowCount(); r++)
      if ("1".equals(n.getValue(r, "valg")))
        nivaaer.add(StringFunc.stringToInt(n.getValue(r, "nr"), 0) + 1);
    if (nivaaer.size() == n.getRowCount())
      nivaaer = null;
  }

  /**
   * A type model: the types linked to a category in kopl_vot_kat. A new type is linked to the
   * category it is made in, as its primary category; a deleted type loses its links.
   */
  private class TypeModel extends Modell {
    TypeModel(String name) throws GenException {
      super(name, TYPE_SELECT, null, "vobj_type", new String[] { "id_vobj_type" }, "t.navn_vobj_type");
    }

    /**
     * The new type is linked to the category that the row holds from its master, as its primary
     * category. execute turns the string ids into Long values.
     */
    protected void rowInserted(String[] row) throws GenException {
      execute("INSERT INTO kopl_vot_kat (id_vobj_typ_kat, id_vobj_type, primar) VALUES (?, ?, ?)",
          row[getColumnIndex("id_vobj_typ_kat")], row[getColumnIndex("id_vobj_type")], Boolean.TRUE);
    }

    /**
     * The links are deleted before the type row.
     */
    protected void deleteInDatabase(String[] row) throws GenException {
      execute("DELETE FROM kopl_vot_kat WHERE id_vobj_type = ?", row[getColumnIndex("id_vobj_type")]);
      super.deleteInDatabase(row);
    }
  }

  /**
   * String parameters are parsed as Long, so "12" is bound as 12L; other objects are bound as they
   * are. A string that is not a number fails as a GenException, like a database error.
   */
  private void execute(String sql, Object... params) throws GenException {
    try (PreparedStatement ps = con.prepareStatement(sql)) {
      for (int i = 0; i < params.length; i++)
        ps.setObject(i + 1, params[i] instanceof String ? Long.valueOf((String) params[i]) : params[i]);
      ps.executeUpdate();
    } catch (SQLException | NumberFormatException e) {
      throw new GenException("Feil i databasen:\n" + e.getMessage());
    }
  }

  /** The rows of a query, each as strings. */
  List<String[]> rader(String sql, Object... params) throws GenException {
    List<String[]> result = new ArrayList<String[]>();
    try (PreparedStatement ps = con.prepareStatement(sql)) {
      for (int i = 0; i < params.length; i++)
        ps.setObject(i + 1, params[i]);
      try (ResultSet rs = ps.executeQuery()) {
        int n = rs.getMetaData().getColumnCount();
        while (rs.next()) {
          String[] row = new String[n];
          for (int i = 0; i < n; i++)
            row[i] = rs.getString(i + 1);
          result.add(row);
        }
      }
    } catch (SQLException e) {
      throw new GenException("Feil i databasen:\n" + e.getMessage());
    }
    return result;
  }

  /**
   * " 42 " gives 42; null, or text that is not a number, gives null.
   */
  private static Long id(String s) {
    try {
      return s == null ? null : Long.valueOf(s.trim());
    } catch (NumberFormatException e) {
      return null;
    }
  }

  public IGenDataModel getDataModel(String name) throws GenException {
    return models.get(name);
  }

  /**
   * A model that is not a GenDataModel is ignored.
   */
  public void registerDataModel(IGenDataModel newDM) throws GenException {
    if (newDM instanceof GenDataModel)
      add((GenDataModel) newDM);
  }

  /**
   * The selection is read first, so that the models filter by the current boxes. Only models with
   * no master and with a connection are read here.
   */
  public void refreshObjectData() throws GenException {
    lesUtvalg();
    for (GenDataModel m : models.values())
      if (m.getMaster() == null && m.getConnection() != null)
        m.readData();
  }

  /**
   * force is not used. Every model is closed and removed, but the connection stays open until
   * logout.
   */
  public void disconnectAllObjects(boolean force) throws GenException {
    for (GenDataModel m : models.values())
      m.close();
    models.clear();
  }

  public boolean changePossible() throws GenException {
    return con != null && dbFile.canWrite();
  }

  public boolean changeAllowed() throws GenException {
    return changeAllowed;
  }

  public void setChangeAllowed(boolean flag) throws GenException {
    changeAllowed = flag && changePossible();
  }

  /**
   * Only the SQL job is known; theParams runs as a single statement, and the result is always "".
   */
  public String executeCommand(String theCommand, String theParams) throws GenException {
    if (!Globals.jobName_Sql.equalsIgnoreCase(theCommand))
      throw new GenException("Ukjent kommando '" + theCommand + "'");
    try (Statement s = con.createStatement()) {
      s.execute(theParams);
      return "";
    } catch (SQLException e) {
      throw new GenException("Feil i SQL:\n" + theParams + "\n" + e.getMessage());
    }
  }

  public boolean setReturnNullValues(boolean retNulls) throws GenException {
    boolean old = returnNullValues;
    returnNullValues = retNulls;
    for (GenDataModel m : models.values())
      m.setReturnNullValues(retNulls);
    return old;
  }

  public void swapDetailModels(String name1, String name2) throws GenException {
    GenDataModel a = models.get(name1), b = models.get(name2);
    if (a == null || b == null)
      throw new GenException("swapDetailModels: finner ikke '" + (a == null ? name1 : name2) + "'");
    GenDataModel.swapDetails(a, b);
  }

  /**
   * The import jobs: the catalogue from a PROKAT database (SettDatabase), a figure into
   * prokatfigurer/ (ImportProkatFigurer), a Word template into maler/ (ImportFiler), and a SOSI
   * file to check (KontrollerSosiFil; a null file runs the check).
   */
  public void importFromFile(String fileName, String spec, String jobName) throws GenException {
    // The SOSI check is created on its first use when Prepare was not called; after that, each
    // file is added until a call with a null file runs the check.
    if (DakatGlobals.jobbNavn_SettDatabase.equals(jobName))
      settDatabase(new File(fileName));
    else if (DakatGlobals.jobbNavn_ImportProkatFigurer.equals(jobName))
      kopier(new File(fileName), DakatGlobals.prokatFigur_katalog);
    else if (DakatGlobals.jobbNavn_ImportFiler.equals(jobName))
      kopier(new File(fileName), "maler/");
    else if (DakatGlobals.jobbNavn_KontrollerSosiFil.equals(jobName)) {
      if (sosiKontroll == null)
        importFromFile_Prepare(fileName, spec, jobName);
      if (fileName != null)
        sosiKontroll.leggTil(new File(fileName));
      else
        sosiKontroll.kontroller();
    } else
      throw new GenException("Jobben '" + jobName + "' finnes ikke i lokal modus.");
  }

  /**
   * The export jobs write to the file the user chose, for the current type (or the type that the
   * item id_vobj_type of the spec names).
   */
  public void exportToFile(String fileName, String spec, String jobName) throws GenException {
    // CSV export needs no type; every other export needs a type id, taken from the spec or else
    // from the current row of the type list.
    VoEksport eksport = new VoEksport(this, mappe);
    if (DakatGlobals.jobbNavn_Eksport_Csv.equals(jobName)) {
      eksport.eksporterCsv(new File(fileName), spec);
      return;
    }
    String typeId = spec == null ? null : StringFunc.getParameter(spec, "id_vobj_type");
    if (typeId == null)
      typeId = models.get(DakatGlobals.dmVegobjektTypeNavn).getCurrentValue("id_vobj_type");
    if (id(typeId) == null)
      throw new GenException("Vegobjekttype er ikke satt.");
    eksport.eksporterType(jobName, new File(fileName), spec, id(typeId));
  }

  public void importFromFile_Prepare(String fileName, String spec, String jobName) throws GenException {
    if (!DakatGlobals.jobbNavn_KontrollerSosiFil.equals(jobName))
      throw new GenException("Jobben '" + jobName + "' finnes ikke i lokal modus.");
    sosiKontroll = new SosiKontroll(con, spec);
  }

  public void importFromFile_Cleanup(String jobName) throws GenException {
    sosiKontroll = null;
  }

  /** Copies a file into a folder of the program folder. */
  private void kopier(File fil, String katalog) throws GenException {
    File til = new File(mappe, katalog);
    til.mkdirs();
    FileFunc.copyFile(fil, new File(til, fil.getName()));
  }

  /**
   * Replaces the catalogue with the one of a PROKAT database: every table of the catalogue that
   * the chosen database also has gets its rows, in the columns that both have.
   */
  private void settDatabase(File prokat) throws GenException {
    if (!prokat.isFile())
      throw new GenException("Finner ikke '" + prokat + "'");
    try (Connection fra = DriverManager.getConnection("jdbc:ucanaccess://" + prokat.getAbsolutePath())) {
      for (String tabell : new String[] { "tema", "vobj_typ_kat", "hovedkategori", "status", "ajourhold_i", "ajourhold_splitt",
          "vobj_type", "kopl_vot_kat", "datatype", "enhet", "eg_kat", "egenskapstype", "tillatt_verdi", "sammenhengtype",
          "tillatt_sammenheng", "ajourhold_kobling", "loggtype", "logg", "versjon" }) {
        List<String> kolonner = new ArrayList<String>();
        // The metadata lookups use the upper-cased table name.
        try (ResultSet rs = fra.getMetaData().getColumns(null, null, tabell.toUpperCase(), null)) {
          while (rs.next())
            kolonner.add(rs.getString("COLUMN_NAME"));
        }
        if (kolonner.isEmpty())
          continue;
        List<String> felles = new ArrayList<String>();
        // The common columns follow the order of the target's columns but use the names as the
        // source spells them.
        try (ResultSet rs = con.getMetaData().getColumns(null, null, tabell.toUpperCase(), null)) {
          while (rs.next())
            for (String k : kolonner)
              if (k.equalsIgnoreCase(rs.getString("COLUMN_NAME")))
                felles.add(k);
        }
        String navn = String.join(", ", felles);
        // Going through executeCommand turns an SQL error into a GenException.
        executeCommand(Globals.jobName_Sql, "DELETE FROM " + tabell);
        try (Statement s = fra.createStatement(); ResultSet rs = s.executeQuery("SELECT " + navn + " FROM " + tabell);
             PreparedStatement ps = con.prepareStatement("INSERT INTO " + tabell + " (" + navn + ") VALUES ("
                 + String.join(", ", java.util.Collections.nCopies(felles.size(), "?")) + ")")) {
          while (rs.next()) {
            // Values are copied by position, which works because the SELECT and the INSERT list
            // the same columns in the same order.
            for (int i = 1; i <= felles.size(); i++)
              ps.setObject(i, rs.getObject(i));
            ps.executeUpdate();
          }
        }
      }
    } catch (SQLException e) {
      throw new GenException("Kan ikke lese PROKAT-databasen '" + prokat + "':\n" + e.getMessage());
    }
    refreshObjectData();
  }

  // ----- IGenObjectManager2 -----

  public void setExportDM(boolean exportFlag) {
  }

  public void setClientId(String id) {
    clientId = id;
  }

  public String getClientId() {
    return clientId;
  }

  /**
   * The user name and password are not used; login always reads the settings in
   * Globals.configSpes.
   */
  public void login(String username, String password, String log, String debug) throws GenException {
    loginCreateObjects(Globals.configSpes);
  }

  public void loginFile(String loginDefinitions) throws GenException {
    loginCreateObjects(loginDefinitions);
  }

  public boolean loginOk() {
    return con != null;
  }

  public void logout() throws GenException {
    disconnectAllObjects(true);
    try {
      if (con != null)
        con.close();
    } catch (SQLException e) {
      throw new GenException("Feil ved lukking av databasen:\n" + e.getMessage());
    } finally {
      con = null;
    }
  }

  public void setDebug(boolean debugFlag) {
    debug = debugFlag;
  }

  /**
   * The connection, or a statement of it, that with debug on writes each SQL statement it is
   * given to the console.
   */
  private <T> T sqlLogg(T mal, Class<T> type) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
      if (debug && a != null && a.length > 0 && a[0] instanceof String && m.getName().matches("prepare.*|execute.*|addBatch"))
        System.out.println("SQL: " + a[0]);
      try {
        Object r = m.invoke(mal, a);
        return m.getName().equals("createStatement") ? sqlLogg((Statement) r, Statement.class) : r;
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
    }));
  }

  public void startSessionTracking(String userid) {
  }

  // ----- IDakatServerObjects -----

  private String currentName(String model, String col) throws GenException {
    // Gives "" when the model has no current value.
    String s = models.get(model).getCurrentValue(col);
    return s == null ? "" : s;
  }

  public String navnAktivKategori() throws GenException {
    return currentName(DakatGlobals.dmTypeKategoriNavn, "navn_vobj_typ_kat");
  }

  public String navnAktivType() throws GenException {
    return currentName(DakatGlobals.dmVegobjektTypeNavn, "navn_vobj_type");
  }

  public String navnAktivEgenskap() throws GenException {
    return currentName(DakatGlobals.dmEgenskapsTypeNavn, "navn_egenskapstype");
  }

  /**
   * The links are read ordered by category id, and primar is compared as "true" ignoring case. For
   * example, the links (3, false), (5, true), (7, true) give 5, with a count of 2. With no primary
   * link the first category is used, and with no link at all the result is -1.
   */
  public int finnTypeKatPrType(int typeId, int[] antallPrimaere) throws GenException {
    List<String[]> links = rader("SELECT id_vobj_typ_kat, primar FROM kopl_vot_kat WHERE id_vobj_type = ? ORDER BY id_vobj_typ_kat",
        Long.valueOf(typeId));
    int found = -1, primaere = 0;
    for (String[] l : links)
      if ("true".equalsIgnoreCase(l[1])) {
        if (primaere++ == 0)
          found = Integer.parseInt(l[0]);
      }
    if (found < 0 && !links.isEmpty())
      found = Integer.parseInt(links.get(0)[0]);
    if (antallPrimaere != null && antallPrimaere.length > 0)
      antallPrimaere[0] = primaere;
    return found;
  }

  /**
   * Where an object stands in the catalogue: {theme, category, "type[,super property type]",
   * property type, allowed value}, each null where it does not apply. objektType is a model name
   * or a table label of the comparison report.
   */
  public String[] finnDatakatalogStruktur(String objektType, String objektId) throws GenException {
    // An allowed value is first turned into its property type. A property type gives its type,
    // plus its super property type when it has one. A connection gives its side a type. After
    // that, the category is found through finnTypeKatPrType and the theme through the category.
    // For example, value 17 of property type 5 of type 80, whose primary category is 3 under theme
    // 1, gives {"1", "3", "80", "5", "17"}.
    String[] s = new String[5];
    String t = objektType == null ? "" : objektType.toLowerCase();
    Long id = id(objektId);
    if (id == null)
      return s;
    String typeId = null;
    if (t.startsWith("tillatt verdi")) {
      List<String[]> r = rader("SELECT id_egenskapstype FROM tillatt_verdi WHERE id_tillatt_verdi = ?", id);
      if (r.isEmpty()) return s;
      s[4] = objektId.trim();
      id = id(r.get(0)[0]);
      t = "egenskapstype";
    }
    if (t.startsWith("egenskapstype") && id != null) {
      List<String[]> r = rader("SELECT id_vegob_type, id_super_egtype FROM egenskapstype WHERE id_egenskapstype = ?", id);
      if (r.isEmpty()) return s;
      s[3] = String.valueOf(id);
      typeId = r.get(0)[0];
      // With a super property type, this entry becomes "type,super", while typeId keeps only the
      // type for the category lookup.
      s[2] = r.get(0)[1] == null ? typeId : typeId + "," + r.get(0)[1];
    } else if (t.contains("sammenheng") && !t.contains("sammenheng type")) {
      List<String[]> r = rader("SELECT vobj_typ_a FROM tillatt_sammenheng WHERE id_tillatt_sammenheng = ?", id);
      if (r.isEmpty()) return s;
      typeId = s[2] = r.get(0)[0];
    } else if (t.equals("typekategori")) {
      s[1] = String.valueOf(id);
    } else if (t.contains("vegobjekttype") || t.equals("type")) {
      typeId = s[2] = String.valueOf(id);
    }
    if (typeId != null && id(typeId) != null) {
      int k = finnTypeKatPrType(id(typeId).intValue(), null);
      if (k >= 0)
        s[1] = String.valueOf(k);
    }
    if (s[1] != null) {
      List<String[]> r = rader("SELECT id_tema FROM vobj_typ_kat WHERE id_vobj_typ_kat = ?", id(s[1]));
      if (!r.isEmpty())
        s[0] = r.get(0)[0];
    }
    return s;
  }

  /**
   * Searches the names of categories, types, property types and allowed values for the text
   * (anywhere in the name, or at its start only) and puts the hits in the model "VoFilter".
   */
  public void startSok(String sokeTekst, boolean begynnerMed) throws GenException {
    // "fart" becomes "%fart%", or "fart%" when begynnerMed is set; a null text matches every name.
    // The text is lower-cased to match the LCASE names.
    String p = (begynnerMed ? "" : "%") + (sokeTekst == null ? "" : sokeTekst.toLowerCase()) + "%";
    String typeFrom = "FROM vobj_typ_kat c INNER JOIN kopl_vot_kat l ON l.id_vobj_typ_kat = c.id_vobj_typ_kat "
        + "INNER JOIN vobj_type t ON t.id_vobj_type = l.id_vobj_type ";
    String egFrom = typeFrom + "INNER JOIN egenskapstype e ON e.id_vegob_type = t.id_vobj_type ";
    List<String[]> hits = new ArrayList<String[]>();
    // The four queries add categories, types, property types and allowed values, in that order.
    // Each row has nine columns, with nulls past the level of the hit. Types and what lies below
    // them appear once per category link because of the join.
    for (String[] r : rader("SELECT c.id_tema, c.id_vobj_typ_kat, c.navn_vobj_typ_kat FROM vobj_typ_kat c "
        + "WHERE LCASE(c.navn_vobj_typ_kat) LIKE ? ORDER BY c.navn_vobj_typ_kat", p))
      hits.add(new String[] { r[0], r[1], r[2], null, null, null, null, null, null });
    for (String[] r : rader("SELECT c.id_tema, c.id_vobj_typ_kat, c.navn_vobj_typ_kat, t.id_vobj_type, t.navn_vobj_type "
        + typeFrom + "WHERE LCASE(t.navn_vobj_type) LIKE ? ORDER BY t.navn_vobj_type", p))
      hits.add(new String[] { r[0], r[1], r[2], r[3], r[4], null, null, null, null });
    for (String[] r : rader("SELECT c.id_tema, c.id_vobj_typ_kat, c.navn_vobj_typ_kat, t.id_vobj_type, t.navn_vobj_type, "
        + "e.id_egenskapstype, e.navn_egenskapstype, e.id_super_egtype " + egFrom
        + "WHERE LCASE(e.navn_egenskapstype) LIKE ? ORDER BY e.navn_egenskapstype", p))
      hits.add(new String[] { r[0], r[1], r[2], r[7] == null ? r[3] : r[3] + "," + r[7], r[4], r[5], r[6], null, null });
    for (String[] r : rader("SELECT c.id_tema, c.id_vobj_typ_kat, c.navn_vobj_typ_kat, t.id_vobj_type, t.navn_vobj_type, "
        + "e.id_egenskapstype, e.navn_egenskapstype, e.id_super_egtype, v.id_tillatt_verdi, v.navn_tillatt_verdi " + egFrom
        + "INNER JOIN tillatt_verdi v ON v.id_egenskapstype = e.id_egenskapstype "
        + "WHERE LCASE(v.navn_tillatt_verdi) LIKE ? ORDER BY v.navn_tillatt_verdi", p))
      hits.add(new String[] { r[0], r[1], r[2], r[7] == null ? r[3] : r[3] + "," + r[7], r[4], r[5], r[6], r[8], r[9] });
    // The hits replace every earlier row of VoFilter.
    models.get("VoFilter").setRows(hits);
  }

  /** The search runs to its end in startSok. */
  public boolean sokFerdig() throws GenException {
    return true;
  }

  public void stoppSok() throws GenException {
  }

  /** Deletes the catalogue that an import from a text file makes anew. */
  public void slettVegObjekter() throws GenException {
    // tema, hovedkategori, status, ajourhold_i, ajourhold_splitt, loggtype and the user and filter
    // tables are not in this list and are kept.
    for (String t : new String[] { "vobj_typ_kat", "vobj_type", "kopl_vot_kat", "datatype", "enhet", "eg_kat",
        "egenskapstype", "tillatt_verdi", "sammenhengtype", "tillatt_sammenheng", "logg", "ajourhold_kobling", "versjon" })
      executeCommand(Globals.jobName_Sql, "DELETE FROM " + t);
    refreshObjectData();
  }

  /**
   * The named query qrySisteProdspesEksportVersjon: the highest catalogue version whose product
   * specifications are exported, as folders eksport/produktspesifikasjon-<version>; "0" when
   * none is.
   */
  public String query(String queryName) throws GenException {
    // Versions are compared as numbers, with 0 when a name cannot be parsed, so "1.9" beats
    // "1.10", which parses as 1.1. The winning name is returned as it is written, and "0" is
    // returned when the eksport folder is missing or has no such folder.
    if (!DakatGlobals.qrySisteProdspesEksportVersjon.equals(queryName))
      throw new GenException("Ukjent spørring '" + queryName + "'");
    String siste = "0";
    File[] f = new File(mappe, "eksport").listFiles((d, n) -> n.startsWith("produktspesifikasjon-"));
    for (int i = 0; f != null && i < f.length; i++) {
      String v = f[i].getName().substring("produktspesifikasjon-".length());
      if (StringFunc.stringToDbl(v, 0) > StringFunc.stringToDbl(siste, 0))
        siste = v;
    }
    return siste;
  }
}
