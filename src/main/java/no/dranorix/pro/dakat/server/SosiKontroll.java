/*
 * Checks SOSI text files object by object against the catalogue tables, which it reads over the
 * given JDBC connection, and records each finding both in a CSV report buffer and per line for an
 * annotated copy. Callers add files with leggTil and then call kontroller. kontroller loads the
 * catalogue into the type map, splits each file into objects at its single-dot lines, and passes
 * each object's line range to kontrollerObjekt. kontrollerObjekt records its findings through
 * melding. The type map and the rapport buffer are shared by every file of the run.
 */
package no.dranorix.pro.dakat.server;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.StringFunc;
import no.dranorix.omr.util.FileFunc;
import no.dranorix.pro.dakat.common.DakatGlobals;

/**
 * Checks SOSI files against the catalogue: every object's OBJTYPE must be a road-object type,
 * its properties property types of that type, and a value of a property with allowed values one
 * of them; a required property (viktighet 1, and with TestBetingetEgType the conditional ones,
 * viktighet 3) must be there. Names are matched on the SOSI name, the SOSI-NVDB name or the name
 * (blanks as '_'), ignoring case. The report is the CSV file DakatGlobals.sosiRapport_StdFilnavn
 * in the folder of the first file, or, for rapporttype=DakatGlobals.sosiRapport_TypeISosiFil, a
 * copy of each file, <name>-rapport.sos, with the messages as comments after their lines.
 */
class SosiKontroll {

  /** SOSI keywords of geometry, identity and quality, which are not catalogue properties. */
  private static final Set<String> STANDARD = new HashSet<String>(Arrays.asList("OBJTYPE", "NØ", "NØH", "NØD", "REF",
      "KP", "KVALITET", "IDENT", "DATO", "OPPDATERINGSDATO", "DATAFANGSTDATO", "VERIFISERINGSDATO", "EGENSKAP", "NVDB",
      "OMRÅDE", "MIN-NØ", "MAX-NØ", "ENHET", "TRANSPAR", "KOORDSYS", "ORIGO-NØ", "SOSI-VERSJON", "SOSI-NIVÅ", "TEGNSETT",
      "INNHOLD", "PRODUKTSPEK", "EIER", "PRODUSENT"));

  /**
   * A property type as the check needs it: its id, its viktighet, and every allowed value
   * upper-cased; an empty set means that any value passes.
   */
  private static final class EgType {
    String id;
    int viktighet;
    final Set<String> verdier = new HashSet<String>();
  }

  /**
   * A road-object type. iObjektliste is true when its row has a dato_fra, and egenskaper maps each
   * normalized name of a property type to that type's single EgType.
   */
  private static final class VoType {
    String id, navn;
    boolean iObjektliste;
    final Map<String, EgType> egenskaper = new HashMap<String, EgType>();
  }

  private final Connection con;
  private final String spec;
  /**
   * Files in the order they were added; the first one decides the folder of the CSV report.
   */
  private final List<File> filer = new ArrayList<File>();
  /**
   * Normalized name, SOSI name or SOSI-NVDB name of a type, mapped to its VoType; several keys can
   * point to one type, and a later row with the same key replaces an earlier one.
   */
  private final Map<String, VoType> typer = new HashMap<String, VoType>();
  /**
   * The CSV text, starting with its header row; each melding call appends one semicolon-separated
   * line ending in CRLF.
   */
  private final StringBuilder rapport = new StringBuilder("Fil;Linje;Objekt;Objekttype;Melding\r\n");

  SosiKontroll(Connection con, String spec) {
    this.con = con;
    // A null spec becomes empty, so that spec.toLowerCase() in kontroller always has a string to
    // work on.
    this.spec = spec == null ? "" : spec;
  }

  void leggTil(File f) {
    filer.add(f);
  }

  /**
   * Normalizes a name for lookup by trimming it, turning blanks into '_' and upper-casing it, so "
   * Fart grense" becomes "FART_GRENSE"; null stays null.
   */
  private static String nokkel(String s) {
    return s == null ? null : s.trim().replace(' ', '_').toUpperCase();
  }

  /**
   * Runs three queries in this order: types, then property types, which find their type by id,
   * then allowed values, which find their property type by id. With the item vegobjekttyper, only
   * the listed type ids are kept, and the property types and values of every other type are
   * skipped with them.
   */
  private void lesKatalog() throws GenException {
    Set<String> utvalg = null;
    String v = StringFunc.getParameter(spec, "vegobjekttyper");
    if (v != null)
      utvalg = new HashSet<String>(Arrays.asList(v.replace(" ", "").split(",")));
    Map<String, VoType> prId = new HashMap<String, VoType>();
    Map<String, EgType> egPrId = new HashMap<String, EgType>();
    try (Statement s = con.createStatement()) {
      try (ResultSet rs = s.executeQuery("SELECT id_vobj_type, navn_vobj_type, sosi_navn, sosinvdb_navn, dato_fra FROM vobj_type")) {
        while (rs.next()) {
          VoType t = new VoType();
          t.id = rs.getString(1);
          t.navn = rs.getString(2);
          t.iObjektliste = rs.getString(5) != null;
          if (utvalg != null && !utvalg.contains(t.id))
            continue;
          prId.put(t.id, t);
          // Columns 2 to 4 are the name, the SOSI name and the SOSI-NVDB name, and each one that
          // is not null becomes a key.
          for (int i = 2; i <= 4; i++)
            if (rs.getString(i) != null)
              typer.put(nokkel(rs.getString(i)), t);
        }
      }
      try (ResultSet rs = s.executeQuery("SELECT id_egenskapstype, id_vegob_type, navn_egenskapstype, sosi_navn, sosinvdb_navn, viktighet FROM egenskapstype")) {
        while (rs.next()) {
          // A property type whose type was not kept is dropped here, and that also leaves out its
          // allowed values further down.
          VoType t = prId.get(rs.getString(2));
          if (t == null)
            continue;
          EgType e = new EgType();
          e.id = rs.getString(1);
          e.viktighet = rs.getInt(6);
          egPrId.put(e.id, e);
          // Columns 3 to 5 are the name, the SOSI name and the SOSI-NVDB name of the property
          // type.
          for (int i = 3; i <= 5; i++)
            if (rs.getString(i) != null)
              t.egenskaper.put(nokkel(rs.getString(i)), e);
        }
      }
      try (ResultSet rs = s.executeQuery("SELECT id_egenskapstype, id_tillatt_verdi, navn_tillatt_verdi, kortn_tillatt_verdi, sosi_navn FROM tillatt_verdi")) {
        while (rs.next()) {
          EgType e = egPrId.get(rs.getString(1));
          // The id, name, short name and SOSI name of a value all count as allowed. They are
          // trimmed and upper-cased, but their blanks are not replaced, unlike the keys made by
          // nokkel.
          if (e != null)
            for (int i = 2; i <= 5; i++)
              if (rs.getString(i) != null)
                e.verdier.add(rs.getString(i).trim().toUpperCase());
        }
      }
    } catch (SQLException e) {
      throw new GenException("Kan ikke lese datakatalogen:\n" + e.getMessage());
    }
  }

  /** Checks every file added and writes the report. */
  void kontroller() throws GenException {
    // Nothing is checked and no report is written when no file was added.
    if (filer.isEmpty())
      throw new GenException("Ingen SOSI-filer å kontrollere.");
    lesKatalog();
    boolean iSosifil = DakatGlobals.sosiRapport_TypeISosiFil.equalsIgnoreCase(StringFunc.getParameter(spec, "rapporttype"));
    boolean betinget = "TRUE".equalsIgnoreCase(StringFunc.getParameter(spec, "TestBetingetEgType"));
    // A spec that starts with "objektliste", in any case, turns on the check that each type is in
    // the object list.
    boolean objektliste = spec.toLowerCase().startsWith("objektliste");
    try {
      for (File f : filer) {
        Charset tegnsett = tegnsett(f);
        List<String> linjer = Files.readAllLines(f.toPath(), tegnsett);
        Map<Integer, List<String>> meldinger = new HashMap<Integer, List<String>>();
        int start = -1;
        // The loop runs one step past the last line and uses a made-up ".SLUTT" there, so the last
        // object is checked even when the file has no .SLUTT line.
        for (int i = 0; i <= linjer.size(); i++) {
          String l = i < linjer.size() ? linjer.get(i) : ".SLUTT";
          if (l.startsWith(".") && !l.startsWith("..")) {
            if (start >= 0)
              kontrollerObjekt(f, linjer, start, i, meldinger, betinget, objektliste);
            start = l.startsWith(".HODE") || l.startsWith(".SLUTT") ? -1 : i;
          }
        }
        if (iSosifil)
          skrivSosiRapport(f, tegnsett, linjer, meldinger);
      }
      // The CSV is skipped only when annotated copies were asked for and there is no type
      // selection. It is always written as ISO 8859-1, whatever charset the input has.
      if (!iSosifil || StringFunc.getParameter(spec, "vegobjekttyper") != null) {
        File r = new File(filer.get(0).getAbsoluteFile().getParentFile(), DakatGlobals.sosiRapport_StdFilnavn);
        Files.write(r.toPath(), rapport.toString().getBytes(StandardCharsets.ISO_8859_1));
      }
    } catch (IOException e) {
      throw new GenException("Feil i kontroll av SOSI-fil:\n" + e.getMessage());
    }
  }

  /** The charset that the file's ..TEGNSETT names (UTF-8 or else ISO 8859). */
  private static Charset tegnsett(File f) throws IOException {
    // The file is decoded as ISO 8859-1 here, which maps every byte to a character, so the
    // ..TEGNSETT line can be found before the real charset is known.
    for (String l : Files.readAllLines(f.toPath(), StandardCharsets.ISO_8859_1)) {
      if (l.trim().toUpperCase().startsWith("..TEGNSETT"))
        return l.toUpperCase().contains("UTF") ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1;
      // The search stops at the first object line after the header.
      if (l.startsWith(".") && !l.startsWith("..") && !l.startsWith(".HODE"))
        break;
    }
    return StandardCharsets.ISO_8859_1;
  }

  /**
   * fra is the object's own line, and til is the next object line, which is not included.
   * Properties are collected by line index first and checked only after the OBJTYPE has given the
   * type, whatever order the lines come in. If there are several OBJTYPE lines, the last one wins.
   */
  private void kontrollerObjekt(File f, List<String> linjer, int fra, int til, Map<Integer, List<String>> meldinger,
                                boolean betinget, boolean objektliste) {
    String objekt = linjer.get(fra).trim();
    VoType type = null;
    int typeLinje = fra;
    Map<Integer, String[]> egenskaper = new HashMap<Integer, String[]>();
    for (int i = fra + 1; i < til; i++) {
      String l = linjer.get(i).trim();
      // Only two-dot lines are properties; lines with three or more dots are skipped.
      if (!l.startsWith("..") || l.startsWith("..."))
        continue;
      // The line is split into a keyword and the rest, so "..FARTSGRENSE 80" gives "FARTSGRENSE"
      // and "80".
      String[] nv = l.substring(2).split("\\s+", 2);
      String navn = nv[0].toUpperCase();
      // Quotes at either end are removed, so "Ja" in quotes becomes Ja.
      String verdi = nv.length > 1 ? nv[1].trim().replaceAll("^\"|\"$", "") : "";
      if (navn.equals("OBJTYPE")) {
        typeLinje = i;
        type = typer.get(nokkel(verdi));
        // Types outside a vegobjekttyper selection were never loaded, so an unknown type is
        // reported only when there is no selection. In both cases the rest of the object is
        // skipped.
        if (type == null) {
          if (StringFunc.getParameter(spec, "vegobjekttyper") == null)
            melding(f, i, objekt, verdi, "Ukjent vegobjekttype '" + verdi + "'", meldinger);
          return;
        }
        if (objektliste && !type.iObjektliste)
          melding(f, i, objekt, verdi, "Vegobjekttypen er ikke i objektlisten", meldinger);
      } else if (!STANDARD.contains(navn))
        egenskaper.put(i, new String[] { navn, verdi });
    }
    if (type == null)
      return;
    // Holds the property types that were found. One EgType can sit under up to three keys, so this
    // set is what makes each one count, and get reported, only once.
    Set<EgType> funnet = new HashSet<EgType>();
    for (Map.Entry<Integer, String[]> e : egenskaper.entrySet()) {
      EgType eg = type.egenskaper.get(e.getValue()[0]);
      if (eg == null)
        melding(f, e.getKey(), objekt, type.navn, "Ukjent egenskapstype '" + e.getValue()[0] + "'", meldinger);
      else {
        funnet.add(eg);
        // The value is upper-cased before the lookup; a property type with no allowed values
        // accepts anything.
        if (!eg.verdier.isEmpty() && !eg.verdier.contains(e.getValue()[1].toUpperCase()))
          melding(f, e.getKey(), objekt, type.navn, "Ulovlig verdi '" + e.getValue()[1] + "' for " + e.getValue()[0], meldinger);
      }
    }
    // A property type with viktighet 1, or 3 when betinget is set, that was not found is reported
    // on the OBJTYPE line. The report uses whichever of its keys the HashMap yields first.
    for (Map.Entry<String, EgType> e : type.egenskaper.entrySet())
      if (!funnet.contains(e.getValue()) && (e.getValue().viktighet == 1 || (betinget && e.getValue().viktighet == 3))) {
        funnet.add(e.getValue());
        melding(f, typeLinje, objekt, type.navn, "Mangler egenskapstype '" + e.getKey() + "'", meldinger);
      }
  }

  /**
   * The CSV gets the 1-based line number (linje + 1), while the meldinger key stays 0-based, to
   * match the list index that skrivSosiRapport uses.
   */
  private void melding(File f, int linje, String objekt, String type, String tekst, Map<Integer, List<String>> meldinger) {
    rapport.append(f.getName()).append(';').append(linje + 1).append(';').append(objekt).append(';')
        .append(type).append(';').append(tekst).append("\r\n");
    meldinger.computeIfAbsent(linje, k -> new ArrayList<String>()).add(tekst);
  }

  /**
   * The copy is written in the charset the file was read with, and every line ends in CRLF. The
   * messages for a line follow it, each as a "!DAKAT:" line.
   */
  private static void skrivSosiRapport(File f, Charset tegnsett, List<String> linjer, Map<Integer, List<String>> meldinger) throws IOException {
    File r = new File(f.getAbsoluteFile().getParentFile(), FileFunc.getFilenameNoExt(f.getName()) + "-rapport.sos");
    try (Writer w = new OutputStreamWriter(Files.newOutputStream(r.toPath()), tegnsett)) {
      for (int i = 0; i < linjer.size(); i++) {
        w.write(linjer.get(i) + "\r\n");
        for (String m : meldinger.getOrDefault(i, new ArrayList<String>()))
          w.write("!DAKAT: " + m + "\r\n");
      }
    }
  }
}
