/*
 * Writes parts of the data catalog to a local HTML file and then opens that file in the browser.
 * The data comes from eight data models on the server proxy. Each public skrivUt method first asks
 * for a file name in a save dialog. It then calls initierUtskrift, which opens the HtmlWriter,
 * writes the head and first page header, and turns off model notification. A named background
 * thread then writes the content through skrivKategori, skrivTypeDetalj, skrivEgTypeAlle and
 * skrivEgType, which step the models' row positions and read values from the current rows. That
 * thread always ends with avsluttUtskrift in a finally block, which closes the file, turns
 * notification back on and resets the category row; the browser opens only on success.
 */
package no.dranorix.pro.dakat.client2;

import com.borland.jbcl.control.Filer;

import java.awt.FileDialog;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFrame;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.common.IProcessDialog;
import no.dranorix.omr.common.StringFunc;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.GenWin;
import no.dranorix.omr.util.BrowserLauncher;
import no.dranorix.omr.util.FileFunc;
import no.dranorix.pro.dakat.common.DakatGlobals;

/**
 * Holds the eight data models and the current writer as instance state, while the font and page
 * counters are static and shared by every instance.
 */
public class VoUtskriftHtml
{
    /**
     * Font opening tags used in table cells; font2 also opens bold and fontForklaring also opens
     * italic, and setFont's single closing string "</b></i></font>" covers both.
     */
    private static String font1 = "<font size=\"+3\">";
    private static String font2 = "<font size=\"+2\"><b>";
    private static String font3 = "<font size=\"+1\">";
    private static String font4 = "<font size=\"-1\">";
    private static String fontForklaring = "<font size=\"-1\"><i>";
    /**
     * Last font opened through setFont, or null when none is open; fonts concatenated straight
     * into cells with write are not tracked here.
     */
    private static String aktivFont = null;
    /**
     * Counts pages started by nyttArk; being static and only ever incremented, it is above zero
     * for every call after the first one in the process.
     */
    private static int arkNr = 0;
    /**
     * Counts line breaks written by newLine since the last nyttArk, which resets it to 0.
     */
    private static int ypos = 0;
    /**
     * Column widths are multiples of 130 pixels: w2 = 2 × 130 = 260, w3 = 3 × 130 = 390 and w6 = 6
     * × 130 = 780.
     */
    private static String w1 = "width=130 px;";
    private static String w2 = "width=260 px;";
    private static String w3 = "width=390 px;";
    private static String w6 = "width=780 px;";

    /**
     * Filled by the constructor; if a lookup throws, that field and the ones after it keep null,
     * and later methods dereference them without a check.
     */
    private GenDataModelListener typeModell = null;
    private GenDataModelListener typeKatModell = null;
    private GenDataModelListener katalogVersjonModell = null;
    private GenDataModelListener delavSammenhengModell = null;
    private GenDataModelListener harSammenhengModell = null;
    private GenDataModelListener egenskapTypeModell = null;
    private GenDataModelListener egenskapAttribModell = null;
    private GenDataModelListener tillattVerdiModell = null;
    /**
     * Set by initierUtskrift and cleared by avsluttUtskrift; the worker thread writes through this
     * field after the calling method has returned.
     */
    private HtmlWriter hw = null;

    /**
     * Wraps a FileWriter so that every IOException from opening, writing or setting a font is
     * rethrown as a GenException with the same message.
     */
    private class HtmlWriter
    {
        private FileWriter fw = null;

        HtmlWriter()
        {
        }

        /**
         * Any file already open is closed first, which writes its closing tags, so one writer
         * never holds two files.
         */
        public void openFile(String filename) throws GenException
        {
            try
            {
                close();
                // The file is overwritten, not appended (false), and encoded with the charset
                // named by Globals.defaultCharEncoding; this FileWriter constructor requires Java
                // 11 or later.
                fw = new FileWriter(filename, java.nio.charset.Charset.forName(Globals.defaultCharEncoding), false);
            }
            catch (IOException ex)
            {
                throw new GenException(ex.getMessage());
            }
        }

        /**
         * Closes the previously tracked font before opening the new one. For example,
         * setFont(fontForklaring) followed by setFont(font3) writes "</b></i></font><font
         * size=\"+1\">". Passing null only closes the tracked font.
         */
        public void setFont(String font) throws GenException
        {
            try
            {
                // aktivFont is static and is not cleared by openFile or close, so a font left
                // active in an earlier file still counts here.
                if (aktivFont != null)
                {
                    fw.write("</b></i></font>");
                }
                
                if (font != null)
                    fw.write(font);
                
                aktivFont = font;
            }
            catch (IOException ex)
            {
                throw new GenException(ex.getMessage());
            }
        }

        /**
         * Requires that openFile has succeeded, because fw is used directly.
         */
        public void write(String tekst) throws GenException
        {
            try
            {
                fw.write(tekst);
            }
            catch (IOException ex)
            {
                throw new GenException(ex.getMessage());
            }
        }

        /**
         * Writes the closing body and html tags, then closes the file. IOExceptions are shown.
         * Setting fw to null makes later calls do nothing, so calling close twice is harmless.
         */
        public void close()
        {
            if (fw != null)
            {
                try
                {
                    // The inner finally closes the stream even when writing the closing tags
                    // fails, and the outer catch reports either failure.
                    try
                    {
                        fw.write("</body></html>");
                    }
                    finally
                    {
                        fw.close();
                    }
                }
                catch (IOException ex)
                {
                    GenUiManager.get().showException("VoUtskriftHtml.close", new GenException(ex.getMessage()));
                }
                // Reached after a reported IOException too, because the catch does not rethrow.
                fw = null;
            }
        }
    };


    /**
     * Looks up the eight data models by their server names. A GenException is shown to the user
     * instead of being thrown, so the object is still created.
     */
    public VoUtskriftHtml()
    {
        try
        {
            typeModell = GenUiManager.get().getServerProxy().getDataModelListener("Type");
            typeKatModell = GenUiManager.get().getServerProxy().getDataModelListener("Typekategori");
            katalogVersjonModell = GenUiManager.get().getServerProxy().getDataModelListener("Versjonsinfo");
            delavSammenhengModell = GenUiManager.get().getServerProxy().getDataModelListener("Del av sammenheng");
            harSammenhengModell = GenUiManager.get().getServerProxy().getDataModelListener("Har sammenheng med");
            egenskapTypeModell = GenUiManager.get().getServerProxy().getDataModelListener("Egenskapstype");
            egenskapAttribModell = GenUiManager.get().getServerProxy().getDataModelListener("Egenskapstype attributter");
            tillattVerdiModell = GenUiManager.get().getServerProxy().getDataModelListener("Tillatt verdi");
        }
        catch (GenException ex)
        {
            GenUiManager.get().showException("VoUtskriftHtml", ex);
        }
    }

    /**
     * Starts a new page. It closes the previous body if a page was started before, then writes a
     * grey banner with the logo and usage notice, followed by a row with the second logo, the
     * catalog version number and the version date.
     */
    private void nyttArk() throws GenException
    {
        // Because arkNr is static, this also holds for the first page of a later printout in the
        // same process.
        if (arkNr > 0)
            hw.write("</body>");

        arkNr++;
        ypos = 0;
        hw.write("<body style=\"background-color: rgb(255, 255, 255);\">" + StringFunc.crLf);

        // versjonsdato is cut into fixed positions 0–3, 4–5 and 6–7, so 12345678 becomes
        // 1234-56-78; a value shorter than 8 characters throws StringIndexOutOfBoundsException.
        String s2 = katalogVersjonModell.getValueString(Globals.CURRENT_ROW, "versjonsdato" );
        String sDato = s2.substring(0, 4) + "-" + s2.substring(4, 6) + "-" + s2.substring(6, 8);
        String s1 = "Datakatalog   " + katalogVersjonModell.getValueString(Globals.CURRENT_ROW, "versjonsnummer" ).toString();
        String s3 = "Datakatalog for Statens vegvesen. Kan ikke brukes til kommersielle form&aring;l. Kan ikke distribueres uten godkjennelse fra Statens vegvesen.";

        hw.write("<table style=\"width:100%; background-color:rgb(239, 239, 239); text-align:left;\" border=\"0\" cellpadding=\"0\"cellspacing=\"10\"><tbody>");
        hw.write("<tr>");
        // Image sources are absolute URLs built from Globals.getCodeBase(), so the saved file
        // refers to the images there rather than to local copies.
        hw.write("<td style=\"" + w1 + "\" align=\"center\"><img border=\"0\" src=\"" + Globals.getCodeBase() + "dakatfiler/svvlogo2.gif" + "\" alt=\"\"></td>");
        hw.write("<td style=\"text-align: left\">" + fontForklaring + s3 + "</td>");
        hw.write("<td></td>");
        hw.write("</tr>");
        hw.write("</tbody></table>");

        hw.write("<br>");
        hw.write("<table style=\"text-align: left;\" border=\"0\" cellpadding=\"0\"cellspacing=\"10\"><tbody>");
        hw.write("<tr>");
        hw.write("<td style=\"" + w1 + "\" align=\"center\"><img border=\"0\" src=\"" + Globals.getCodeBase() + "dakatfiler/nvdb2.gif" + "\" alt=\"\"></td>");
        hw.write("<td style=\"text-align: left;" + w3 + "\">" + font2 + s1 + "</td>");
        hw.write("<td style=\"text-align: left;\">" + font3 + sDato + "</td>");
        hw.write("</tr>");
        hw.write("</tbody></table>");
        hw.write("<hr><br>");
    }

    /**
     * Shows a save dialog prefilled with the default name and joins the chosen directory and file
     * name. It returns null when getFile gives null, which every caller treats as cancel.
     */
    private String writeToFileChoose(JFrame winref, String defaultFilename)
    throws GenException
    {
        Filer f = new Filer(winref, "Skriv til fil", FileDialog.SAVE);
        f.setFile(defaultFilename);
        f.show();
        String s = f.getFile();

        if (s != null)
        {
            s = f.getDirectory() + s;
        }

        return s;
    }

    /**
     * Replaces any earlier writer, opens the file, writes the head and the first page header, then
     * turns off listener notification on all models before the worker moves their rows. It returns
     * false only for a null name, and nothing is written in that case.
     */
    private boolean initierUtskrift(String filnavn)
    throws GenException
    {
        if (hw != null)
        {
            hw.close();
            hw = null;
        }

        if (filnavn != null)
        {
            hw = new HtmlWriter();
            hw.openFile(filnavn);
            hw.write("<html><head>");
            hw.write("<title>Datakatalog for Statens vegvesen</title>");
            hw.write("<meta http-equiv=\"Content-Type\"" +
                         "content=\"text/html; charset=iso-8859-1\">");
            hw.write("<meta name=\"description\" " +
                         "content=\"" + "Datakatalog for Statens vegvesen. Kan ikke brukes til kommersielle form&aring;l. Kan ikke distribueres uten godkjennelse fra Statens vegvesen." + "\">");
            hw.write("<meta name=\"keywords\" " +
                         "content=\"datakatalog, vdb, vegvesen, statens vegvesen, nvdb, vegdatabank\">");
            hw.write("</head>");

            // The page header reads the version model, so it must be written before notification
            // is turned off and before any content.
            nyttArk();
            enableUiUpdate(false);

            return true;
        }
        else
            return false;
    }

    /**
     * Applies the same setting to all eight models; initierUtskrift passes false and
     * avsluttUtskrift passes true.
     */
    private void enableUiUpdate(boolean doEnable)
    {
        typeKatModell.setListenerNotification(doEnable);
        typeModell.setListenerNotification(doEnable);
        katalogVersjonModell.setListenerNotification(doEnable);
        delavSammenhengModell.setListenerNotification(doEnable);
        harSammenhengModell.setListenerNotification(doEnable);
        egenskapTypeModell.setListenerNotification(doEnable);
        egenskapAttribModell.setListenerNotification(doEnable);
        tillattVerdiModell.setListenerNotification(doEnable);
    }

    /**
     * Runs in every worker's finally block, so it runs after success, cancel or error. It closes
     * the file with its closing tags, turns notification back on and moves the category model back
     * to its first row.
     */
    public void avsluttUtskrift()
    {
        if (hw != null)
        {
            hw.close();
            hw = null;
        }

        enableUiUpdate(true);

        try
        {
            // The category printouts leave the category model on the last row they printed; this
            // returns it to FIRST_ROW, and a failure is shown rather than thrown.
            typeKatModell.setRowPos(Globals.FIRST_ROW);
        }
        catch (GenException ex)
        {
            GenUiManager.get().showException(getClass().getName() + ".avsluttUtskrift", ex);
        }
    }

    /**
     * The default name is built from the current category name with special characters removed, as
     * "Datakatalog_Kategori_<name>.htm". The save dialog and file setup run on the calling thread
     * and the writing runs on the thread "SkrivTilFil". printFrame must be a GenWin, because the
     * cast is not guarded.
     */
    public void skrivUtAktivKategori(JFrame printFrame, final boolean detaljert)
    {
        try
        {
            final GenWin w = (GenWin) printFrame;
            String filnavn = typeKatModell.getValueString(Globals.CURRENT_ROW, "navn_vobj_typ_kat");
            filnavn = "Datakatalog_Kategori_" + StringFunc.removeSpecialCharacters(filnavn) + ".htm";

            filnavn = writeToFileChoose(printFrame, filnavn);

            if ((filnavn != null) && initierUtskrift(filnavn))
            {
                final String fileUrlString = "file://" + filnavn;
                final IProcessDialog dialog = initierDialog("Skriver aktiv kategori til fil", w);

                Thread prosess = new Thread(
                    new Runnable()
                    {
                        public void run()
                        {
                            boolean ok = false;
                            w.setWaitCursor();

                            try
                            {
                                skrivKategori(detaljert, dialog);
                                // Counts as success only if no GenException occurred and cancel
                                // was not pressed, so a cancelled printout is closed but not
                                // opened.
                                ok = !dialog.cancelPressed();
                            }
                            catch (GenException e)
                            {
                                // The exception is not shown here; the only result is that the
                                // browser is not opened.
                                ok = false;
                            }
                            finally
                            {
                                avsluttUtskrift();
                                dialog.close();
                                w.setDefaultCursor();
                            }

                            // Runs after the finally block, so the file is already complete and
                            // closed when the browser opens it. An IOException from launching the
                            // browser is ignored.
                            if (ok)
                            {
                                try
                                {
                                    BrowserLauncher.openURL(fileUrlString);
                                }
                                catch (IOException ex)
                                {
                                }
                            }
                        }
                    }
                    ,"SkrivTilFil"
                );

                prosess.start();
            }
        }
        catch (GenException e)
        {
            GenUiManager.get().showException("VoUtskrift.skrivUtAktivKategori", e);
        }
    }

    /**
     * Writes every category into one file, skipping the row whose id equals
     * DakatGlobals.vegobTypekatAlle. Unlike the single-category variant, a GenException during
     * writing is shown to the user.
     */
    public void skrivUtAlleKategorier(JFrame printFrame, final boolean detaljert)
    {
        try
        {
            final GenWin w = (GenWin) printFrame;
            String filnavn = "Datakatalog_Kategori_Alle.htm";
            filnavn = writeToFileChoose(printFrame, filnavn);

            if ((filnavn != null) && initierUtskrift(filnavn))
            {
                final String fileUrlString = "file://" + filnavn;
                final IProcessDialog dialog = initierDialog("Skriver kategorier til fil", w);

                Thread prosess = new Thread(
                    new Runnable()
                    {
                        public void run()
                        {
                            boolean ok = false;
                            w.setWaitCursor();

                            try
                            {
                                int antall = typeKatModell.getRowCount();

                                for (int r = 0; r < antall; r++)
                                {
                                    Integer i = typeKatModell.getValueInt(r, "id_vobj_typ_kat");

                                    if (i.intValue() == DakatGlobals.vegobTypekatAlle)
                                        continue;

                                    // The row position must be set first, because skrivKategori
                                    // reads the category fields from the current row.
                                    typeKatModell.setRowPos(r);
                                    skrivKategori(detaljert, dialog);

                                    // Checks cancel after each category so that the category in
                                    // progress is finished before stopping.
                                    if (dialog.cancelPressed())
                                        break;
                                }
                                
                                ok = !dialog.cancelPressed();
                            }
                            catch (GenException e)
                            {
                                GenUiManager.get().showException("VoUtskrift.skrivUtAlleKategorier", e);
                            }
                            finally
                            {
                                avsluttUtskrift();
                                dialog.close();
                                w.setDefaultCursor();
                            }

                            if (ok)
                            {
                                try
                                {
                                    BrowserLauncher.openURL(fileUrlString);
                                }
                                catch (IOException ex)
                                {
                                }
                            }
                        }
                    }, "SkrivTilFil"
                );

                prosess.start();
            }
        }
        catch (GenException e)
        {
            GenUiManager.get().showException("VoUtskrift.skrivUtAlleKategorier", e);
        }
    }

    /**
     * Writes the current type under a heading with its category id and name. Any GenException
     * during writing is dropped, which only stops the browser from opening.
     */
    public void skrivUtAktivType(JFrame printFrame)
    {
        try
        {
            final GenWin w = (GenWin) printFrame;
            String filnavn = typeModell.getValueString(Globals.CURRENT_ROW, "navn_vobj_type");
            filnavn = "Datakatalog_Type_" + StringFunc.removeSpecialCharacters(filnavn) + ".htm";

            filnavn = writeToFileChoose(printFrame, filnavn);

            if ((filnavn != null) && initierUtskrift(filnavn))
            {
                final IProcessDialog dialog = initierDialog("Skriver type til fil", w);
                final String fileUrlString = "file://" + filnavn;

                Thread prosess = new Thread(
                    new Runnable()
                    {
                        public void run()
                        {
                            boolean ok = false;
                            w.setWaitCursor();

                            try
                            {
                                hw.write("<table style=\"text-align: left;\" border=\"0\" cellpadding=\"0\"cellspacing=\"10\"><tbody>");
                                hw.write("<tr>");
                                hw.write("<td style=\"text-align: left;" + w2 + "\">" + font3 + "Typekategori " + sTypeKat("id_vobj_typ_kat") + "</td>");
                                hw.write("<td style=\"text-align: left;\">" + font3 + sTypeKat("navn_vobj_typ_kat") + "</td>");
                                hw.write("</tr>");
                                hw.write("</tbody></table>");
                                // Writes one line break between the category heading and the type
                                // details.
                                newLine(1);
                                skrivTypeDetalj(dialog);
                                ok = !dialog.cancelPressed();
                            }
                            catch (GenException e)
                            {
                            }
                            finally
                            {
                                avsluttUtskrift();
                                dialog.close();
                                w.setDefaultCursor();
                            }

                            if (ok)
                            {
                                try
                                {
                                    BrowserLauncher.openURL(fileUrlString);
                                }
                                catch (IOException ex)
                                {
                                }
                            }
                        }
                    }
                    ,"SkrivTilFil"
                );

                prosess.start();
            }
        }
        catch (GenException e)
        {
            GenUiManager.get().showException("VoUtskrift.skrivUtAktivType", e);
        }
    }

    /**
     * Opens the process dialog by class name through GenUiManager and casts it to IProcessDialog;
     * the caller must close it, which every worker does in finally.
     */
    private IProcessDialog initierDialog(String title, GenWin parent)
    {
        IProcessDialog dialog = (IProcessDialog) GenUiManager.get().openWindow("no.dranorix.omr.ui.GenDialogProcess", parent, null);
        dialog.setTitle(title);
        return dialog;
    }

    /**
     * Writes all property types of the current type under a category and type heading. Cancel is
     * disabled in the dialog, but the cancel checks further down are still evaluated.
     */
    public void skrivUtEgTypeAlle(JFrame printFrame)
    {
        try
        {
            final GenWin w = (GenWin) printFrame;
            String filnavn = "Datakatalog_Egenskapstype_Alle.htm";
            filnavn = writeToFileChoose(printFrame, filnavn);

            if ((filnavn != null) && initierUtskrift(filnavn))
            {
                final String fileUrlString = "file://" + filnavn;
                final IProcessDialog dialog = initierDialog("Skriver egenskapstyper til fil", w);
                dialog.setEnableCancel(false);

                Thread prosess = new Thread(
                    new Runnable()
                    {
                        public void run()
                        {
                            boolean ok = false;
                            w.setWaitCursor();

                            try
                            {
                                hw.write("<table style=\"text-align: left;\" border=\"0\" cellpadding=\"0\"cellspacing=\"10\"><tbody>");
                                hw.write("<tr>");
                                hw.write("<td style=\"text-align: left;" + w2 + "\">" + font3 + "Typekategori " + sTypeKat("id_vobj_typ_kat") + "</td>");
                                hw.write("<td style=\"text-align: left;\">" + font3 + sTypeKat("navn_vobj_typ_kat") + "</td>");
                                hw.write("</tr>");

                                hw.write("<td style=\"text-align: left;\">" + font3 + "Vegobjekttype  " + sType("id_vobj_type") + "</td>");
                                hw.write("<td style=\"text-align: left;\">" + font3 + sType("navn_vobj_type") + "</td>");
                                hw.write("</tr>");
                                hw.write("<tr></tr>");
                                hw.write("<tr>");

                                hw.write("<td style=\"text-align: left;\"></td>");
                                // This cell names the current type, and the property type list
                                // follows after two line breaks.
                                hw.write("<td style=\"text-align: left;\">" + font2 + "Egenskapstyper i " + sType("navn_vobj_type") + ":</td>");

                                hw.write("</tbody></table>");

                                newLine(2);
                                skrivEgTypeAlle(dialog);
                                ok = !dialog.cancelPressed();
                            }
                            catch (GenException e)
                            {
                            }
                            finally
                            {
                                avsluttUtskrift();
                                dialog.close();
                                w.setDefaultCursor();
                            }

                            if (ok)
                            {
                                try
                                {
                                    BrowserLauncher.openURL(fileUrlString);
                                }
                                catch (IOException ex)
                                {
                                }
                            }
                        }
                    },"SkrivTilFil"
                );

                prosess.start();
            }
        }
        catch (GenException e)
        {
            GenUiManager.get().showException("VoUtskrift.skrivUtAktivType", e);
        }
    }

    /**
     * Writes the single current property type under category, type and property type headings. ok
     * is set to true directly after skrivEgType, since that method takes no dialog and cancel is
     * disabled.
     */
    public void skrivUtEgType(JFrame printFrame)
    {
        try
        {
            final GenWin w = (GenWin) printFrame;
            String filnavn = egenskapTypeModell.getValueString(Globals.CURRENT_ROW, "navn_egenskapstype");
            filnavn = "Datakatalog_Egenskapstype_" + StringFunc.removeSpecialCharacters(filnavn) + ".htm";
            filnavn = writeToFileChoose(printFrame, filnavn);

            if ((filnavn != null) && initierUtskrift(filnavn))
            {
                final String fileUrlString = "file://" + filnavn;
                final IProcessDialog dialog = initierDialog("Skriver egenskapstyper til fil", w);
                dialog.setEnableCancel(false);

                Thread prosess = new Thread(
                    new Runnable()
                    {
                        public void run()
                        {
                            boolean ok = false;
                            w.setWaitCursor();

                            try
                            {
                                hw.write("<table style=\"text-align: left;\" border=\"0\" cellpadding=\"0\"cellspacing=\"10\"><tbody>");
                                hw.write("<tr>");
                                hw.write("<td style=\"text-align: left;" + w2 + "\">" + font3 + "Typekategori " +
                                         sTypeKat("id_vobj_typ_kat") + "</td>");
                                hw.write("<td style=\"text-align: left;\">" + font3 + sTypeKat("navn_vobj_typ_kat") + "</td>");
                                hw.write("</tr>");

                                hw.write("<td style=\"text-align: left;\">" + font3 + "Vegobjekttype  " + sType("id_vobj_type") + "</td>");
                                hw.write("<td style=\"text-align: left;\">" + font3 + sType("navn_vobj_type") + "</td>");
                                hw.write("</tr>");
                                hw.write("<tr></tr>");
                                hw.write("<tr></tr>");
                                hw.write("<tr>");

                                hw.write("<td style=\"text-align: left;\">" + font2 + "Egenskapstype  " + sEgenskap("id_egenskapstype") + " :</td>");
                                hw.write("<td style=\"text-align: left;\"></td>");
                                hw.write("</tbody></table>");

                                newLine(1);
                                skrivEgType();
                                ok = true;
                            }
                            catch (GenException ex)
                            {
                            }
                            finally
                            {
                                avsluttUtskrift();
                                dialog.close();
                                w.setDefaultCursor();
                            }

                            if (ok)
                            {
                                try
                                {
                                    BrowserLauncher.openURL(fileUrlString);
                                }
                                catch (IOException ex)
                                {
                                }
                            }
                        }
                    },"SkrivTilFil"
                );

                prosess.start();
            }
        }
        catch (GenException e)
        {
            GenUiManager.get().showException("VoUtskrift.skrivUtAktivType", e);
        }
    }

    /**
     * Writes a category heading with its id, name and short name, then the category's types. With
     * detaljert it writes full details for each type through skrivTypeDetalj; otherwise it writes
     * the description and a table of number, short name and name. dialog may be null, and every
     * use of it is guarded.
     */
    private void skrivKategori(boolean detaljert, IProcessDialog dialog)
    throws GenException
    {
        newLine(1);

        hw.write("<table style=\"text-align: left;\" border=\"0\" cellpadding=\"0\"cellspacing=\"10\"><tbody>");
        hw.write("<tr>");
        hw.write("<td style=\"text-align: left;" + w3 + "\">" + font1 + "Kategori " + sTypeKat("id_vobj_typ_kat") + "</td>");
        hw.write("<td style=\"text-align: left;" + w3 + "\">" + font1 + sTypeKat("navn_vobj_typ_kat") + "</td>");
        hw.write("<td style=\"text-align: left;" + w2 + "\">" + font1 + sTypeKat("kortn_vobj_typ_kat") + "</td>");
        hw.write("</tr>");
        hw.write("<tr>");
        hw.write("<td> </td><td> </td><td> </td>");
        hw.write("</tr>");
        hw.write("</tbody></table>");

        if (dialog != null)
        {
            // Shows the category name as the dialog heading and clears the previous message, so
            // the type names added by skrivTypeDetalj appear under it.
            dialog.setMessageTitle("Kategori " + sTypeKat("navn_vobj_typ_kat"));
            dialog.setMessage(null);
        }

        // Re-reads the type model before taking the row count that both branches loop over.
        typeModell.refreshData();
        int typeant = typeModell.getRowCount();

        if (detaljert)
        {
            for (int r = 0; r < typeant; r++)
            {
                typeModell.setRowPos(r);
                skrivTypeDetalj(dialog);

                // In the detailed branch cancel is checked after each whole type; in the summary
                // branch it is checked before each row in the loop condition.
                if ((dialog != null) && dialog.cancelPressed())
                    break;
            }
        }
        else
        {
            // Font set through setFont, unlike the cell fonts, so the next setFont call closes it.
            hw.setFont(fontForklaring);
            hw.write(sTypeKat("bskr_vobj_typ_kat"));

            newLine(2);
            hw.setFont(font3);
            hw.write("Tilh\ufffdrende vegobjekttyper:");

            hw.write("<table style=\"text-align: left;\" border=\"0\" cellpadding=\"0\"cellspacing=\"10\"><tbody>");
            hw.write("<tr>");
            hw.write("<td style=\"text-align: right;" + w1 + "\">" + fontForklaring + "Nr</td>");
            hw.write("<td style=\"text-align: left;" + w1 + "\">" + fontForklaring + "Kortnavn</td>");
            hw.write("<td style=\"text-align: left;" + w3 + "\">" + fontForklaring + "Navn</td>");

            hw.write("</tr>");

            for (int r = 0; r < typeant && ((dialog == null) || !dialog.cancelPressed()); r++)
            {
                typeModell.setRowPos(r);
                hw.write("<tr>");
                hw.write("<td style=\"text-align: right;" + w1 + "\">" + font4 + sType("id_vobj_type") + "</td>");
                hw.write("<td style=\"text-align:  left;" + w1 + "\">" + font4 + sType("kortn_vobj_type") + "</td>");
                hw.write("<td style=\"text-align:  left;" + w3 + "\">" + font4 + sType("navn_vobj_type") + "</td>");
                hw.write("</tr>");
            }

            hw.write("</tbody></table>");
        }
    }

    /**
     * Reads a field from the current category row; null becomes "" so that it can be concatenated
     * into HTML. The next four helpers follow the same pattern for their own models.
     */
    private String sTypeKat(String navn) throws GenException
    {
        String o = typeKatModell.getValue(navn);

        if (o != null)
            return o;
        else
            return "";
    }

    private String sType(String navn) throws GenException
    {
        String o = typeModell.getValue(navn);

        if (o != null)
            return o;
        else
            return "";
    }

    private String sDSammenheng(String navn) throws GenException
    {
        String o = delavSammenhengModell.getValue(navn);

        if (o != null)
            return o;
        else
            return "";
    }

    private String sHSammenheng(String navn) throws GenException
    {
        String o = harSammenhengModell.getValue(navn);

        if (o != null)
            return o;
        else
            return "";
    }

    private String sEgenskap(String navn) throws GenException
    {
        String o = egenskapTypeModell.getValue(navn);

        if (o != null)
            return o.toString();
        else
            return "";
    }

    /**
     * Unlike the other field helpers, both null and "" become "-", so empty attributes still hold
     * their place between the slashes.
     */
    private String sEAttr(String navn) throws GenException
    {
        String s;
        String o = egenskapAttribModell.getValue(navn);

        if (o == null)
            s = "-";
        else
        {
            s = o;
            if (s.equals(""))
                s = "-";
        }

        return s;
    }

    /**
     * Loads the attribute rows for the current property type's id and formats the first row as
     * (datatype/length/decimals/min/max/unit), matching the legend written by skrivEgTypeAlle. For
     * example, datatype "Tall", length 5, no decimals, min 0, max 100 and no unit give
     * "(Tall/5/-/0/100/-)". With no attribute rows it returns "(?)".
     */
    private String sEgenskapAttributter()
    throws GenException
    {
        String s;
        String s1 = egenskapTypeModell.getValueString("id_egenskapstype", false);
        egenskapAttribModell.readData(s1);

        if (egenskapAttribModell.getRowCount() > 0)
        {
            egenskapAttribModell.setRowPos(0);
            // s1 first holds the unit id and is replaced by the unit name only when an id is
            // present; otherwise it stays "-".
            s1 = sEAttr("id_enhet");

            // Enhetsnavnet vises bare når enhet er angitt
            if (!s1.equals("-") && !s1.equals(""))
                s1 = sEAttr("navn_enhet");

            s = "(" +
                sEAttr("navn_datatyp") + "/" +
                sEAttr("total_feltlengde") + "/" +
                sEAttr("antall_desimaler") + "/" +
                sEAttr("rimelig_minv") + "/" +
                sEAttr("rimelig_maxv") + "/" +
                s1 +
                ")";
        }
        else
            s = "(?)";

        return s;
    }

    private String sTVerdi(String navn) throws GenException
    {
        String o = tillattVerdiModell.getValue(navn);

        if (o != null)
            return o.toString();
        else
            return "";
    }

    /**
     * Writes count line breaks and advances ypos by the same amount; a count of zero or less
     * writes nothing.
     */
    private void newLine(int count) throws GenException
    {
        for (int i = 0; i < count; i++)
        {
            ypos++;
            hw.write("<br>\r\n");
        }
    }

    /**
     * Writes everything for the current type: a heading, the description with short name, number
     * and location, a relations table and all property types. The type name is added to the dialog
     * one indent level deeper while this runs.
     */
    private void skrivTypeDetalj(IProcessDialog dialog)
    throws GenException
    {
        String s = "";
        String typeNavn = sType("navn_vobj_type");

        if (dialog != null)
        {
            dialog.increaseIndent();
            dialog.addMessage(typeNavn);
        }

        newLine(1);
        hw.write("<table style=\"text-align: left;\" border=\"0\" cellpadding=\"0\"cellspacing=\"10\"><tbody>");
        hw.write("<tr>");
        hw.write("<td style=\"text-align: left;" + w2 + "\">" + font2 + "Type " + sType("id_vobj_type") + "</td>");
        hw.write("<td style=\"text-align: left;" + w3 + "\">" + font2 + typeNavn + "</td>");
        hw.write("<td style=\"text-align: left;" + w1 + "\">" + font2 + sType("kortn_vobj_type") + "</td>");
        hw.write("</tr>");
        hw.write("</tbody></table>");

        hw.write("<table style=\"text-align: left;\" border=\"0\" cellpadding=\"0\"cellspacing=\"10\"><tbody>");
        hw.write("<tr>");
        hw.write("<td style=\"text-align: left\">" + font3 + "FORKLARING:" + "</td>");
        hw.write("</tr>");
        hw.write("<tr>");
        hw.write("<td style=\"text-align: left\">" + fontForklaring + sType("bskr_vobj_type") + "</td>");
        hw.write("</tr>");
        hw.write("<tr>");
        s = "Kortnavn: " + sType("kortn_vobj_type") +
            ".    Nummer: " + sType("id_vobj_type") +
            ".    Stedfesting: " + sType("stedfesting");
        hw.write("<td style=\"text-align: left\">" + font4 + s + "</td>");
        hw.write("</tr>");
        hw.write("</tbody></table>");

        newLine(1);
        hw.write("<table style=\"text-align: left;\" border=\"0\" cellpadding=\"0\"cellspacing=\"10\"><tbody>");
        hw.write("<tr>");
        hw.write("<td style=\"text-align: left;" + w2 + "\">" + font3 + "SAMMENHENGER:" + "</td>");
        hw.write("<td style=\"text-align: left;" + w2 + "\">" + "</td>");
        hw.write("<td style=\"text-align: left;" + w2 + "\">" + "</td>");
        hw.write("</tr>");
        harSammenhengModell.refreshData();
        int rader;
        rader = harSammenhengModell.getRowCount();

        // Each "har sammenheng" row puts the current type on the left and the related type on the
        // right.
        for (int r = 0; r < rader; r++)
        {
            harSammenhengModell.setRowPos(r);

            // Cancel is checked after the row is positioned but before it is written, so a
            // cancelled row is left out.
            if ((dialog != null) && dialog.cancelPressed())
                break;

            hw.write("<tr>");
            hw.write("<td style=\"text-align: left;" + w2 + "\">" + font4 + typeNavn + "</td>");
            hw.write("<td style=\"text-align: left;" + w2 + "\">" + font4 + sHSammenheng("navn_sammenhengtype") + "</td>");
            hw.write("<td style=\"text-align: left;" + w2 + "\">" + font4 + sHSammenheng("navn_vobj_type") + "</td>");
            hw.write("</tr>");
        }

        delavSammenhengModell.refreshData();
        rader = delavSammenhengModell.getRowCount();

        // Each "del av sammenheng" row is written the other way round, with the other type on the
        // left and the current type on the right, so both tables read in the same direction.
        for (int r = 0; r < rader; r++)
        {
            delavSammenhengModell.setRowPos(r);

            if ((dialog != null) && dialog.cancelPressed())
                break;

            hw.write("<tr>");
            hw.write("<td style=\"text-align: left;" + w2 + "\">" + font4 + sDSammenheng("navn_vobj_type") + "</td>");
            hw.write("<td style=\"text-align: left;" + w2 + "\">" + font4 + sDSammenheng("navn_sammenhengtype") + "</td>");
            hw.write("<td style=\"text-align: left;" + w2 + "\">" + font4 + typeNavn + "</td>");
            hw.write("</tr>");
        }

        hw.write("</tbody></table>");
        // The property types are written after the relations table is closed, and
        // egenskapTypeModell is refreshed inside that call.
        skrivEgTypeAlle(dialog);

        if (dialog != null)
        {
            dialog.decreaseIndent();
        }
    }

    /**
     * Writes the property type heading with the attribute legend, re-reads the property type
     * model, and writes each row through skrivEgType. Cancel is checked before each row, and
     * dialog may be null.
     */
    private void skrivEgTypeAlle(IProcessDialog dialog)
    throws GenException
    {
        newLine(1);
        hw.write("<table style=\"text-align: left;\" border=\"0\" cellpadding=\"0\"cellspacing=\"10\"><tbody>");
        hw.write("<tr>");
        hw.write("<td style=\"text-align: left;" + w3 + "\">" + font3 + "EGENSKAPSTYPER:" + "</td>");
        hw.write("<td style=\"text-align: left;\">" + fontForklaring + "(datatype/feltlengde/desimaler/minverdi/maksverdi/enhet)" + "</td>");
        hw.write("</tr>");
        hw.write("</tbody></table>");
        egenskapTypeModell.refreshData();
        int rader = egenskapTypeModell.getRowCount();

        for (int r = 0; r < rader && ((dialog == null) || !dialog.cancelPressed()); r++)
        {
            egenskapTypeModell.setRowPos(r);
            skrivEgType();
        }
    }

    /**
     * Writes the current property type as a table with its name and id, its attributes from
     * sEgenskapAttributter and its description. A second table follows with the allowed values,
     * and it is written even when that list is empty.
     */
    private void skrivEgType() throws GenException
    {
        int r2;
        String s;
        hw.write("<table style=\"text-align: left;\" border=\"0\" cellpadding=\"0\"cellspacing=\"10\"><tbody>");
        hw.write("<tr>");
        s = "<td style=\"text-align: left;" + w3 + "\">" + font3 + sEgenskap("navn_egenskapstype") + " - " + sEgenskap("id_egenskapstype") + "</td>";
        hw.write(s);
        s = "<td style=\"text-align: left;\">" + font4 + sEgenskapAttributter() + "</td>";
        hw.write(s);
        hw.write("</tr>");
        s = "<td style=\"text-align: left;\">" + fontForklaring + sEgenskap("bskr_egenskapstype") + "</td>";
        hw.write(s);
        hw.write("</tr>");
        hw.write("</tbody></table>");
        hw.write("<table style=\"text-align: left;\" border=\"0\" cellpadding=\"0\"cellspacing=\"10\"><tbody>");
        // Re-reads the allowed value model for the current state before counting its rows.
        tillattVerdiModell.refreshData();
        int rader2 = tillattVerdiModell.getRowCount();

        if (rader2 > 0)
        {
            hw.write("<tr>");
            hw.write("  <td style=\"text-align: left;" + w1 + "\">" + fontForklaring + "Tillatte verdier:</td>");
            hw.write("  <td style=\"text-align: right;" + w1 + "\">" + fontForklaring + "Nr</td>");
            hw.write("  <td style=\"text-align: left;" + w6 + "\">" + fontForklaring + "Navn</td>");
            hw.write("</tr>");

            for (r2 = 0; r2 < rader2; r2++)
            {
                tillattVerdiModell.setRowPos(r2);
                hw.write("<tr>");
                s = sTVerdi("id_tillatt_verdi");
                // Builds the picture URL from the value id, so id 17 gives codeBase +
                // "/dakatfigurer/tv17.gif". fileUrlExists is called once per value, and the image
                // cell is written only when the file exists.
                String bildeUrl = Globals.getCodeBase() + "/dakatfigurer/" + "tv" + s + ".gif";

                if (FileFunc.fileUrlExists(bildeUrl))
                {
                    hw.write("<td align=\"center\"><img border=\"0\" src=\"" +
                            bildeUrl +
                            "\" alt=\"\"></td>");
                }
                else
                    hw.write("<td> </td>");

                // The id cell is right-aligned to line up with the "Nr" heading written above.
                s = font4 + s;
                hw.write("<td style=\"text-align:right\">" + s + "</td>");
                s = font4 + sTVerdi("navn_tillatt_verdi");

                if (s.length() == 0)
                    s = "<br>";

                hw.write("<td>" + s + "</td>");
                hw.write("</tr>");
            }

        }

        // Closes the allowed value table whether or not any rows were written.
        hw.write("</tbody></table>");
    }

}
