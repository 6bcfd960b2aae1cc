/*
 * Builds one export page for a road-object type as an ordered list of parts (headings, texts and
 * tables filled from SQL queries through vo), then renders that list as HTML or as a Word
 * document. eksporterType clears the list, sets the figure folder, adds the sections that the job
 * asks for and then calls one writer, so the list and the figure folder are per-call state that
 * two exports on one instance must not share at the same time. eksporterCsv writes the columns of
 * the catalogue's data models as semicolon-separated blocks.
 */
package no.dranorix.pro.dakat.server;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.util.Units;
import org.apache.poi.xwpf.usermodel.Document;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;

import no.dranorix.omr.common.GenDataModel;
import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.common.StringFunc;
import no.dranorix.pro.dakat.common.DakatGlobals;

/**
 * The pages that the object manager writes for one road-object type: the product specification
 * (HTML, or Word built on a template ps_*.docx in maler/), the quality control and quality
 * requirements and the usage areas (HTML), and the CSV export of the catalogue's lists.
 */
class VoEksport {

  /**
   * A part of a page: a heading (level 1-3), a text, or a table whose first row is its header; the
   * cells of its figurKolonne name picture files.
   */
  private static final class Del {
    /**
     * 1 to 3 for a heading; 0 for a plain text or for a table.
     */
    final int nivaa;
    final String tekst;
    final List<String[]> tabell;
    /**
     * -1 means no picture column, because column indexes start at 0 and so never equal it.
     */
    int figurKolonne = -1;
    Del(int nivaa, String tekst, List<String[]> tabell) { this.nivaa = nivaa; this.tekst = tekst; this.tabell = tabell; }
  }

  private final VegObjekter2 vo;
  private final File mappe;
  /**
   * The parts in page order; both writers read this list once the sections are built.
   */
  private final List<Del> deler = new ArrayList<Del>();
  /** The folder of the allowed values' figures, figurUrlBase of the export, or null. */
  private File figurer = null;

  /** mappe: the program folder, that holds the Word templates in maler/. */
  VoEksport(VegObjekter2 vo, File mappe) {
    this.vo = vo;
    this.mappe = mappe;
  }

  /**
   * Each row comes back as strings in the order of the SELECT's columns.
   */
  private List<String[]> rader(String sql, Object... params) throws GenException {
    return vo.rader(sql, params);
  }

  private void overskrift(int nivaa, String tekst) { deler.add(new Del(nivaa, tekst, null)); }
  /**
   * Null or blank texts are dropped, so a missing description adds no empty paragraph.
   */
  private void tekst(String tekst) { if (tekst != null && tekst.trim().length() > 0) deler.add(new Del(0, tekst, null)); }

  /** A table with its header, or the text "Ingen." when it has no rows. */
  private Del tabell(String[] hode, List<String[]> rader) {
    // Returns null here, so a caller may only set figurKolonne on the result when it knows the
    // rows are not empty.
    if (rader.isEmpty()) {
      tekst("Ingen.");
      return null;
    }
    // The header goes in as row 0; both writers print row 0 as headings and never as a picture.
    List<String[]> t = new ArrayList<String[]>();
    t.add(hode);
    t.addAll(rader);
    Del d = new Del(0, null, t);
    deler.add(d);
    return d;
  }

  /** The picture of an allowed value's id_figur in the figure folder (by its name, or its name without extension), or null. */
  private String figur(String id) throws IOException {
    // Matches a file named exactly as the trimmed id, ignoring case, or the id followed by a dot:
    // id "12" takes "12.png" but not "120.png". listFiles gives null when the folder cannot be
    // listed.
    File[] f = figurer == null || id == null ? null
        : figurer.listFiles((d, n) -> n.equalsIgnoreCase(id.trim()) || n.toLowerCase().startsWith(id.trim().toLowerCase() + "."));
    // Only the first match is used. A file that ImageIO cannot decode counts as no picture, so its
    // cell is written as empty text.
    return f == null || f.length == 0 || ImageIO.read(f[0]) == null ? null : f[0].getPath();
  }

  /** The heading of the page and the type's name and description. */
  private String[] type(String tittel, boolean medTittel, Long typeId) throws GenException {
    List<String[]> t = rader("SELECT navn_vobj_type, bskr_vobj_type FROM vobj_type WHERE id_vobj_type = ?", typeId);
    if (t.isEmpty())
      throw new GenException("Finner ikke vegobjekttype " + typeId);
    // Without the title there is no level-1 heading, and skrivHtml falls back to "Datakatalog" as
    // the page title.
    if (medTittel)
      overskrift(1, tittel + ": " + typeId + " " + t.get(0)[0]);
    tekst("Datakatalog versjon " + DakatGlobals.datakatalogVersjon);
    tekst(t.get(0)[1]);
    return t.get(0);
  }

  private void egenskapstyper(Long typeId, boolean medKontroll) throws GenException {
    overskrift(2, "Egenskapstyper");
    // Column indexes used below: 0 id, 1 name, 2 data type, 3 unit, 4 importance, 5 and 6 the
    // reasonable minimum and maximum, 7 description.
    List<String[]> eg = rader("SELECT e.id_egenskapstype, e.navn_egenskapstype, d.navn_datatyp, n.navn_enhet, e.viktighet, "
        + "e.rimelig_minv, e.rimelig_maxv, e.bskr_egenskapstype FROM egenskapstype e LEFT JOIN datatype d ON d.id_datatype = e.id_datatype "
        + "LEFT JOIN enhet n ON n.id_enhet = e.id_enhet WHERE e.id_vegob_type = ? ORDER BY e.nr_egenskapstype", typeId);
    if (eg.isEmpty())
      tekst("Ingen.");
    for (String[] e : eg) {
      overskrift(3, e[1]);
      tekst(e[7]);
      List<String[]> egenskaper = new ArrayList<String[]>();
      egenskaper.add(new String[] { "Datatype", e[2] });
      egenskaper.add(new String[] { "Enhet", e[3] });
      egenskaper.add(new String[] { "Viktighet", e[4] });
      // The reasonable range is shown only on the quality-control page.
      if (medKontroll) {
        egenskaper.add(new String[] { "Minste verdi", e[5] });
        egenskaper.add(new String[] { "Største verdi", e[6] });
      }
      tabell(new String[] { "Egenskap", "Verdi" }, egenskaper);
      // e[0] must parse as a number, because Long.valueOf would otherwise throw.
      List<String[]> tv = rader("SELECT id_tillatt_verdi, navn_tillatt_verdi, kortn_tillatt_verdi, bskr_tillatt_verdi, id_figur "
          + "FROM tillatt_verdi WHERE id_egenskapstype = ? ORDER BY nr_tillatt_verdi", Long.valueOf(e[0]));
      // Replaces each id_figur with a readable picture path or null, in place, so column 4 holds
      // what the writers embed.
      try {
        for (String[] v : tv)
          v[4] = figur(v[4]);
      } catch (IOException ex) {
        throw new GenException("Kan ikke lese figuren:\n" + ex.getMessage());
      }
      // The check keeps the null from tabell from being dereferenced; unlike other tables, no
      // "Ingen." is written when there are no allowed values.
      if (!tv.isEmpty())
        tabell(new String[] { "Id", "Tillatt verdi", "Kortnavn", "Beskrivelse", "Illustrasjon" }, tv).figurKolonne = 4;
    }
  }

  /**
   * The order of the calls is the order of the sections on the page.
   */
  private void produktspesifikasjon(Long typeId, boolean medTittel) throws GenException {
    type("Produktspesifikasjon", medTittel, typeId);
    overskrift(2, "Definisjon");
    tabell(new String[] { "Definisjon", "Bruksområde", "Versjon", "Dato" },
        rader("SELECT definisjon, bruksomrade, versjon, dato FROM prodspes WHERE id_vobj_type = ?", typeId));
    overskrift(2, "Innsamlingsregler");
    tabell(new String[] { "Innsamlingsregel", "Etableringsmetode", "Ajourføringsmetode" },
        rader("SELECT innsamlingsregel, etableringsmetode, ajourforingsmetode FROM prodspes_innsamlingsregel WHERE id_vobj_type = ?", typeId));
    egenskapstyper(typeId, false);
    overskrift(2, "Endringslogg");
    tabell(new String[] { "Dato", "Versjon", "Oppdatert av", "Endringer" },
        rader("SELECT dato, versjon, oppdatertav, endringer FROM prodspes_logg WHERE id_vobj_type = ? ORDER BY dato", typeId));
  }

  private void kvalitetskrav(Long typeId) throws GenException {
    overskrift(2, "Kvalitetskrav");
    tabell(new String[] { "Kvalitetselement", "Navn", "Krav" },
        rader("SELECT e.element_navn, k.nyttnavn, k.krav_beskrivelse FROM kvalitetskrav k LEFT JOIN kvalitetselement e "
            + "ON e.id_kval_element = k.id_kval_element WHERE k.id_vobj_type = ? ORDER BY k.id_krav", typeId));
  }

  /**
   * Writes a job's page for a type to the file: job is one of the DakatGlobals.jobbNavn_*
   * export jobs, spec its "title=...;maltype=..." items.
   */
  void eksporterType(String job, File fil, String spec, Long typeId) throws GenException {
    deler.clear();
    // The title is on unless the title item is "false" in any case; a missing item also leaves it
    // on.
    boolean medTittel = !"false".equalsIgnoreCase(StringFunc.getParameter(spec == null ? "" : spec, "title"));
    String figurUrlBase = StringFunc.getParameter(spec == null ? "" : spec, "figurUrlBase");
    // A "file:" URI names an absolute folder; any other value is taken relative to the program
    // folder, for example "figurer" gives mappe/figurer. The field is reset on every call, so an
    // earlier export's folder is not reused.
    figurer = figurUrlBase == null ? null : figurUrlBase.startsWith("file:") ? new File(URI.create(figurUrlBase)) : new File(mappe, figurUrlBase);
    // Both product-specification jobs build the same parts; only the writer chosen below differs.
    if (job.equals(DakatGlobals.jobbNavn_PS_EksportPrTypeHtml) || job.equals(DakatGlobals.jobbNavn_PS_EksportPrTypeDocx)) {
      produktspesifikasjon(typeId, medTittel);
    } else if (job.equals(DakatGlobals.jobbNavn_KvalKontroll_EksportPrTypeHtml)) {
      type("Kvalitetskontroll", medTittel, typeId);
      egenskapstyper(typeId, true);
      kvalitetskrav(typeId);
    } else if (job.equals(DakatGlobals.jobbNavn_KvalKrav_EksportPrTypeHtml)) {
      type("Kvalitetskrav", medTittel, typeId);
      kvalitetskrav(typeId);
    } else if (job.equals(DakatGlobals.jobbNavn_BB_EksportPrTypeHtml)) {
      type("Bruksområder", medTittel, typeId);
      overskrift(2, "Bruksområder");
      tabell(new String[] { "Bruksområde", "Behov", "Eksempel" },
          rader("SELECT t.bruksomrade, b.behov, o.eksempel FROM (bruksomrader o LEFT JOIN bruksomrade_type t "
              + "ON t.id_bruksomrade_type = o.id_bruksomrade_type) LEFT JOIN behov_type b ON b.id_behov_type = o.id_behov_type "
              + "WHERE o.id_vobj_type = ? ORDER BY o.id_bruksomrader", typeId));
    } else
      throw new GenException("Ukjent eksportjobb '" + job + "'");
    try {
      if (job.equals(DakatGlobals.jobbNavn_PS_EksportPrTypeDocx))
        skrivDocx(fil, StringFunc.getParameter(spec == null ? "" : spec, "maltype"));
      else
        skrivHtml(fil);
    } catch (IOException e) {
      throw new GenException("Kan ikke skrive '" + fil + "':\n" + e.getMessage());
    }
  }

  /**
   * The ampersand is replaced first so that the entities added after it are not escaped again:
   * "a<b\nc" becomes "a&lt;b<br>c".
   */
  private static String html(String s) {
    if (s == null)
      return "";
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\n", "<br>");
  }

  private void skrivHtml(File fil) throws IOException {
    try (Writer w = new OutputStreamWriter(new FileOutputStream(fil), StandardCharsets.UTF_8)) {
      // The first part gives the page title only when it is a level-1 heading.
      String tittel = deler.isEmpty() || deler.get(0).nivaa != 1 ? "Datakatalog" : deler.get(0).tekst;
      w.write("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + html(tittel) + "</title></head>\n<body>\n");
      for (Del d : deler) {
        if (d.tabell != null) {
          w.write("<table border=\"1\" cellspacing=\"0\" cellpadding=\"3\">\n");
          for (int r = 0; r < d.tabell.size(); r++) {
            w.write("<tr>");
            for (int c = 0; c < d.tabell.get(r).length; c++) {
              String v = d.tabell.get(r)[c];
              // In a picture column a non-null path becomes an img whose src is the file's URI;
              // the header row is always text.
              w.write(r == 0 ? "<th>" + html(v) + "</th>" : c == d.figurKolonne && v != null
                  ? "<td><img src=\"" + new File(v).toURI() + "\"></td>" : "<td>" + html(v) + "</td>");
            }
            w.write("</tr>\n");
          }
          w.write("</table>\n");
        } else if (d.nivaa > 0)
          w.write("<h" + d.nivaa + ">" + html(d.tekst) + "</h" + d.nivaa + ">\n");
        else
          w.write("<p>" + html(d.tekst) + "</p>\n");
      }
      w.write("</body></html>\n");
    }
  }

  /**
   * The Word template of the type: maltype 0 ("Testversjon") takes maler/ps_*.docx with "test" in
   * its name, 1 ("Offisiell versjon") the other. Without a template the document gets Word's
   * plain styles.
   */
  File mal(String maltype) {
    // Only ps_*.docx names, in any case, count; listFiles gives null when maler/ is missing.
    File[] maler = new File(mappe, "maler").listFiles((d, n) -> n.toLowerCase().startsWith("ps_") && n.toLowerCase().endsWith(".docx"));
    if (maler == null)
      return null;
    // Sorting makes the choice repeatable: the first fitting name in path order wins.
    Arrays.sort(maler);
    for (File f : maler)
      if (f.getName().toLowerCase().contains("test") == "0".equals(maltype))
        return f;
    return null;
  }

  private void skrivDocx(File fil, String maltype) throws IOException {
    File mal = mal(maltype);
    // Without a template a blank document is used; a template's own content stays and the parts
    // are added after it.
    try (InputStream in = mal == null ? null : new FileInputStream(mal);
         XWPFDocument doc = in == null ? new XWPFDocument() : new XWPFDocument(in);
         OutputStream out = new FileOutputStream(fil)) {
      for (Del d : deler) {
        if (d.tabell != null) {
          // The column count comes from the header row, and every row here has the same length.
          XWPFTable t = doc.createTable(d.tabell.size(), d.tabell.get(0).length);
          for (int r = 0; r < d.tabell.size(); r++)
            for (int c = 0; c < d.tabell.get(r).length; c++) {
              String v = d.tabell.get(r)[c];
              // r > 0 keeps the header as text even in the picture column.
              if (r > 0 && c == d.figurKolonne && v != null)
                bilde(t.getRow(r).getCell(c), new File(v));
              else
                t.getRow(r).getCell(c).setText(v == null ? "" : v);
            }
          continue;
        }
        XWPFParagraph p = doc.createParagraph();
        // The heading style is set only when the template defines it, for example "Heading2"; bold
        // and size are applied in every case.
        if (d.nivaa > 0 && doc.getStyles() != null && doc.getStyles().styleExist("Heading" + d.nivaa))
          p.setStyle("Heading" + d.nivaa);
        XWPFRun run = p.createRun();
        run.setText(d.tekst);
        if (d.nivaa > 0) {
          run.setBold(true);
          // Levels 1 to 3 give sizes 16, 14 and 12.
          run.setFontSize(18 - 2 * d.nivaa);
        }
      }
      doc.write(out);
    }
  }

  /** Puts the picture in the cell, at most 100 points wide. */
  private static void bilde(XWPFTableCell celle, File fil) throws IOException {
    // figur has already checked that ImageIO can decode this file.
    BufferedImage b = ImageIO.read(fil);
    // Wider pictures shrink to 100 points and keep their proportions: 400 by 300 becomes 100 by
    // 75, with integer division. Narrower ones keep their pixel width as points.
    int bredde = Math.min(100, b.getWidth());
    try (InputStream in = new FileInputStream(fil)) {
      // Any name not ending in .png is declared as JPEG.
      celle.getParagraphs().get(0).createRun().addPicture(in, fil.getName().toLowerCase().endsWith(".png")
          ? Document.PICTURE_TYPE_PNG : Document.PICTURE_TYPE_JPEG, fil.getName(), Units.toEMU(bredde),
          Units.toEMU(b.getHeight() * bredde / b.getWidth()));
    } catch (InvalidFormatException e) {
      // Wrapped so that eksporterType reports it like any other write error.
      throw new IOException(e.getMessage());
    }
  }

  /**
   * The CSV export: spec is "alle=true|false;<model>=<column>,<caption>,...;..." for the models
   * Typekategori, Type, Egenskapstype and Tillatt verdi. With "alle" every row of the full lists is
   * written, otherwise the current category and the rows that follow it in the overview.
   */
  void eksporterCsv(File fil, String spec) throws GenException {
    boolean alle = "true".equalsIgnoreCase(StringFunc.getParameter(spec, "alle"));
    try (Writer w = new OutputStreamWriter(new FileOutputStream(fil), Globals.defaultCharEncoding)) {
      // Walks the ;-separated items until one is missing or has an empty name.
      for (int p = 0; ; p++) {
        String[] nv = StringFunc.getParameter(spec, p, ';');
        if (nv == null || nv[0] == null || nv[0].length() == 0)
          break;
        // The alle flag and items without a column list are not models.
        if (nv[0].equalsIgnoreCase("alle") || nv[1] == null)
          continue;
        String navn = nv[0];
        // With alle, three models are swapped for their full "liste" models; any other name is
        // used as it stands.
        String modell = !alle ? navn
            : navn.equals(DakatGlobals.dmVegobjektTypeNavn) ? "Vegobjekttype liste"
            : navn.equals(DakatGlobals.dmEgenskapsTypeNavn) ? "Egenskapstype liste"
            : navn.equals(DakatGlobals.dmTillattVerdiNavn) ? "Tillatt verdi liste" : navn;
        GenDataModel m = (GenDataModel) vo.getDataModel(modell);
        if (m == null)
          throw new GenException("Finner ikke '" + modell + "'");
        // Only the full lists are re-read; otherwise the rows that the model already holds are
        // written.
        if (alle)
          m.readData();
        // Even positions are column names and odd positions captions: "id,Id,navn,Navn" gives the
        // header "Id;Navn" and the values of id and navn.
        String[] kc = nv[1].split(",");
        // Each block starts with the model's name, then the caption line, with CRLF line ends.
        StringBuilder sb = new StringBuilder(navn + "\r\n");
        for (int i = 1; i < kc.length; i += 2)
          sb.append(i > 1 ? ";" : "").append(kc[i]);
        sb.append("\r\n");
        // Of the categories only the current one, unless all are asked for.
        boolean bareAktiv = !alle && navn.equals(DakatGlobals.dmTypeKategoriNavn);
        // For the category model, row position 3 writes only row 3; position -1 gives fra -1 and
        // til 0, so Math.max starts at 0 and no row is written.
        int fra = bareAktiv ? m.getRowPos() : 0, til = bareAktiv ? m.getRowPos() + 1 : m.getRowCount();
        for (int r = Math.max(fra, 0); r < til; r++) {
          for (int i = 0; i < kc.length; i += 2) {
            String v = m.getValue(r, kc[i]);
            // Semicolons become commas and line breaks are removed so that a value cannot split a
            // field or a row.
            sb.append(i > 0 ? ";" : "").append(v == null ? "" : v.trim().replace(';', ',').replace("\r", "").replace('\n', ' '));
          }
          sb.append("\r\n");
        }
        // A blank line ends each block.
        w.write(sb.append("\r\n").toString());
      }
    } catch (IOException e) {
      throw new GenException("Kan ikke skrive '" + fil + "':\n" + e.getMessage());
    }
  }
}
