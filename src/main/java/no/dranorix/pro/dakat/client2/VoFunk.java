/*
 * Holds the static helpers behind four background jobs on the datakatalog: a quality check, an
 * export to a ';'-separated text file, an import of such a file, and a comparison report between
 * two catalogue databases. Each public launcher builds a progress dialog, stores it in a static
 * field and starts a worker thread, and the worker and its helpers report through that field.
 * Check and export both run finnOgKontrollerUtvalg, which fills five id sets with rows outside the
 * chosen date statuses; skrivTilFil then leaves those ids out. aktiverObjekt and
 * aktiverObjektStruktur move the open data models to one catalogue object.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Vector;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.common.IGenDataModel;
import no.dranorix.omr.common.IGenObjectManager;
import no.dranorix.omr.common.IGenObjectManager2;
import no.dranorix.omr.common.StringFunc;
import no.dranorix.omr.proxy.GenServerProxy;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenDialog1;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.IGenWin;
import no.dranorix.omr.util.BrowserLauncher;
import no.dranorix.omr.util.FileFunc;
import no.dranorix.pro.dakat.client.FrmOversikt2;
import no.dranorix.pro.dakat.common.DakatGlobals;
import no.dranorix.pro.dakat.common.IDakatServerObjects;

/*
 * VoFunk - Samling med Vegobjekter2 relaterte hjelpefunksjoner. Alle metoder er statiske.
 */

public class VoFunk {

    // Rapporttyper
    public static int formatHtml = 1;
    /**
     * The report writers compare these codes with ==. Any other value makes sammenlignDMF_Gml and
     * sammenlign_DMF_A_B_Rapport1 show an error and return null, and sammenlign_DMF_A_B_Rapport1
     * also refuses formatTxt by throwing a GenException.
     */
    public static int formatTxt  = 2;
    public static int formatCsv  = 3;

    /**
     * Worker thread of the most recent job. Every launcher overwrites it, and nothing in this
     * class joins, interrupts or waits for it.
     */
    private static Thread             prosess         = null;
    /**
     * Progress dialog of the latest check, export or import. The helpers read this field rather
     * than taking the dialog as a parameter, so each launcher sets it before starting its thread.
     * Starting a second job repoints it, and a worker still running then writes to the new dialog.
     * lesFraFil closes it and sets it to null when it finishes.
     */
    private static VoEksportDialog    prosessDialog   = null;
    /**
     * Progress dialog of the comparison job. sammenlignDMF_Gml and sammenlign_DMF_A_B_Rapport1
     * read it directly, so sammenlignDatakataloger sets it before starting the comparison thread.
     */
    private static GenDialog1         genDialog       = null;

    /**
     * Starts the quality check and returns at once, so the caller gets no result. The outcome
     * appears in the dialog and in the Kontroll and Kontrolldef tables. The three flags choose
     * which date statuses count as part of the selection, as decided by gyldigPrDato. The worker
     * polls the cancel button through prosessDialog.cancelPressed().
     */
    public static void kontrollerVegobjekter(final boolean lovlig, final boolean utgaatt, final boolean tilBehandling) throws GenException {

        boolean kontroller = true; 

        //Lag dialog som viser fremdriften
        prosessDialog = new VoEksportDialog(GenUiManager.get().getFocusedWindow(), "Kontroll av datakatalog",
                "", GenDialog1.TEXT_AREA_MODE);
        prosessDialog.centerWindow();
        prosessDialog.setOkButtonVisible(false);
        prosessDialog.setPrintButtonVisible(false);
        prosessDialog.setCancelButtonVisible(true);
        prosessDialog.setCancelButtonText("Avbryt kontroll");
        prosessDialog.setVisible(true);

        // The work runs off the calling thread so the dialog's cancel button stays usable. The
        // thread is named "Kontroll".
        prosess = new Thread(new Runnable() {

            @Override
            public void run() {
                boolean fortsett = true;

                //Vegobjekttyper, typer og egenskaper som ikke er med i utvalget
                HashSet<Integer> ugyldigVoType = new HashSet<Integer>();
                HashSet<Integer> ugyldigLogg = new HashSet<Integer>();
                HashSet<Integer> ugyldigSammenheng = new HashSet<Integer>();
                HashSet<Integer> ugyldigEgType = new HashSet<Integer>();
                HashSet<Integer> ugyldigTillattVerdi = new HashSet<Integer>();

                // kontroll=true makes the helper validate rows and store its messages in Kontroll.
                // The five sets are filled as a side effect, but only the export uses them, so
                // here they are simply cleared afterwards.
                fortsett = finnOgKontrollerUtvalg(lovlig, utgaatt, tilBehandling, true, ugyldigVoType,
                        ugyldigLogg, ugyldigSammenheng, ugyldigEgType, ugyldigTillattVerdi);

                // A cancel pressed after the helper has returned still counts as a stop, so the
                // dialog stays open below instead of closing by itself.
                if (fortsett)
                    fortsett = !prosessDialog.cancelPressed();
                ugyldigVoType.clear();
                ugyldigLogg.clear();
                ugyldigSammenheng.clear();
                ugyldigEgType.clear();
                ugyldigTillattVerdi.clear();

                // Vis resultatet
                GenDataModelListener dml = null;
                try {
                    // Re-reads Kontrolldef so the definition row written by this run is loaded,
                    // then moves to the last row, which is where the newest definition sits. A
                    // GenException here counts as failure, so the dialog is left open.
                    dml = GenUiManager.get().getServerProxy().getDataModelListener("Kontrolldef");
                    dml.readData();
                    dml.setRowPos(Globals.LAST_ROW);
                } catch (GenException ex) {
                    fortsett = false;
                }
                // Whatever the outcome, the cancel button is replaced by an OK button labelled
                // Lukk so the user can always close the dialog.
                prosessDialog.setOkButtonVisible(true);
                prosessDialog.setOkButtonText("Lukk");
                prosessDialog.setCancelButtonVisible(false);
                prosessDialog.btnOk.requestFocus();
                // On success the OK handler is called directly, as if the user had pressed Lukk.
                // After an error or a cancel the dialog stays open so its messages can be read.
                if (fortsett)
                    prosessDialog.btnOk_actionPerformed(null);
            }
        }, "Kontroll");
        prosess.start();
    }

    /**
     * Starts an export of the catalogue to filename and returns at once. The flags pick which date
     * statuses are included, and rows outside the selection are left out of the file. The file
     * name is shown in upper case in the dialog title only. The file itself is opened under the
     * given name.
     */
    public static void skrivVegObjekter(final String filename,
                  final boolean lovlig, final boolean utgaatt, final boolean tilBehandling) {

        prosessDialog = new VoEksportDialog(GenUiManager.get().getFocusedWindow(),
                "Ekporterer " + filename.toUpperCase(), "", GenDialog1.TEXT_AREA_MODE);
        prosessDialog.centerWindow();
        prosessDialog.setOkButtonVisible(false);
        prosessDialog.setPrintButtonVisible(false);
        prosessDialog.setCancelButtonVisible(true);
        prosessDialog.setVisible(true);

        // The worker thread is named "Utskrift". It shares the static dialog with the helpers it
        // calls.
        prosess = new Thread(new Runnable() {

            @Override
            public void run() {
                boolean fortsett = true;

                //Vegobjekttyper, typer og egenskaper som ikke er med i utvalget
                HashSet<Integer> ugyldigVoType = new HashSet<Integer>();
                HashSet<Integer> ugyldigLogg = new HashSet<Integer>();
                HashSet<Integer> ugyldigSammenheng = new HashSet<Integer>();
                HashSet<Integer> ugyldigEgType = new HashSet<Integer>();
                HashSet<Integer> ugyldigTillattVerdi = new HashSet<Integer>();

                // kontroll=false means no validation is done. The helper instead lists the
                // messages of the last stored check in the dialog and fills the five sets with the
                // ids that fall outside the selection.
                fortsett = finnOgKontrollerUtvalg(lovlig, utgaatt, tilBehandling, false, ugyldigVoType,
                                ugyldigLogg, ugyldigSammenheng, ugyldigEgType, ugyldigTillattVerdi);
                if (fortsett)
                    fortsett = !prosessDialog.cancelPressed();

                // Eksporter
                if (fortsett) {
                    prosessDialog.setMessage("UTSKRIFT");
                    skrivTilFil(filename, ugyldigVoType, ugyldigLogg, ugyldigSammenheng, ugyldigEgType,
                            ugyldigTillattVerdi);
                }
                // The sets are cleared only after skrivTilFil has used them to filter the rows.
                ugyldigVoType.clear();
                ugyldigLogg.clear();
                ugyldigSammenheng.clear();
                ugyldigEgType.clear();
                ugyldigTillattVerdi.clear();

                // Avslutt
                prosessDialog.setOkButtonVisible(true);
                // Unlike the check, the export never closes its dialog by itself. It waits for the
                // user to press Lukk.
                prosessDialog.setCancelButtonVisible(false);
                prosessDialog.setOkButtonText("Lukk");
                prosessDialog.btnOk.requestFocus();
            }
        }, "Utskrift");
        prosess.start();

    }

    /**
     * Starts an import of a file written by skrivVegObjekter and returns at once. lesFraFil closes
     * the dialog itself when it ends.
     */
    public static void lesVegObjekter(String filnavn) {

        // A final copy of the parameter, so the anonymous Runnable below can capture it.
        final String s = filnavn;

        prosessDialog = new VoEksportDialog(GenUiManager.get().getFocusedWindow(),
                "Importerer" + s.toUpperCase(), "* IMPORTERER DATA FRA "+s.toUpperCase()+" *",
                GenDialog1.TEXT_AREA_MODE);
        // The import dialog is made larger than the others and has no buttons at all while it
        // runs.
        prosessDialog.setSize(750, 500);
        prosessDialog.centerWindow();
        prosessDialog.setOkButtonVisible(false);
        // No cancel button is shown, because lesFraFil never polls cancelPressed. The import runs
        // until its end or until the first failure that stops it.
        prosessDialog.setCancelButtonVisible(false);
        prosessDialog.setVisible(true);

        prosess = new Thread(new Runnable() {

            @Override
            public void run() {
                // The boolean result is dropped. Errors reach the user only through the dialogs
                // that lesFraFil raises itself.
                lesFraFil(s);
            }
        }, "prosess");
        prosess.start();
    }

    /**
     * Decides whether a row with these dates belongs to the selection. The pair falls into one of
     * three statuses: from-date set and to-date empty is lovlig, both set is utgått, both empty is
     * til behandling. The row passes if its status is one of the chosen flags. Example:
     * fraDato=20100101, tilDato=null, only utgaatt chosen: datoUtgaatt returns false and
     * datoLovlig is never asked, so the result is false. A row with a to-date but no from-date
     * matches none of the three, so it is always outside.
     */
    private static boolean gyldigPrDato(Integer fraDato, Integer tilDato, boolean lovlig, boolean utgaatt, boolean tilBehandling) {
        boolean datoErLovlig = false;
        boolean datoErUtgaatt = false;
        boolean datoErTilBehandling = false;
        if (lovlig)
            datoErLovlig = datoLovlig(fraDato, tilDato);
        if (utgaatt)
            datoErUtgaatt = datoUtgaatt(fraDato, tilDato);
        if (tilBehandling)
            datoErTilBehandling = datoTilBehandling(fraDato, tilDato);
        boolean b = datoErLovlig || datoErUtgaatt || datoErTilBehandling;
        return b;
    }

    /**
     * Lovlig means the row has a from-date and no to-date.
     */
    private static boolean datoLovlig(Integer fraDato, Integer tilDato) {
        if (fraDato == null)
            return false;

        if (tilDato != null)
            return false;

        return true;
    }

    private static boolean datoUtgaatt(Integer fraDato, Integer tilDato) {

        if (fraDato == null)
            return false;  // Til behandling

        if (tilDato == null)
            return false; // Lovlig

        return true; //Utgått
    }

    /**
     * Til behandling means the row has neither date.
     */
    private static boolean datoTilBehandling(Integer fraDato, Integer tilDato) {
        if (fraDato != null)
            return false;
        if (tilDato != null)
            return false;
        return true;
    }

    /**
     * Converts a date cell to an Integer. StringFunc.stringToInt is given 0 as its default, so any
     * cell it returns as 0 or less comes back as null. The status tests above treat null as "no
     * date", so such a date counts as missing.
     */
    private static Integer sdato_idato(Object sDato) throws NumberFormatException {
        int i = StringFunc.stringToInt(sDato, 0);
        if (i > 0)
            return new Integer(i);
        return null;
    }

    /**
     * Always throws. The data model's name, and the method name when one is given, are appended to
     * the message. Example: message "Rad 4 inneholder ingen ID", a model named "Egenskapstype" and
     * method null give "Rad 4 inneholder ingen ID i 'Egenskapstype'".
     */
    protected static void throwGenException(GenDataModelListener dml, String message, String method) throws GenException {
        String s;
        if (method != null) {
            s = message+" i '"+dml.getName()+"'."+ method;
        } else {
            s = message+" i '"+dml.getName()+"'";
        }
        throw new GenException(s);
    }

    /**
     * Copies each error collected in vre into one new Kontroll row and saves each row as soon as
     * it is inserted. indeks tags where the error came from; the callers pass 3 for vegobjekttype,
     * 4 for Del av sammenheng, 5 for Har sammenheng med, 6 for egenskapstype and 7 for tillatt
     * verdi. An exception holding no errors writes nothing, so callers can pass a freshly built
     * vre without first checking whether any test added to it.
     */
    private static void lagreKontrollMeldinger(GenDataModelListener dmK, GenException vre, int indeks) throws GenException {
        if (vre.getErrorCount() > 0) {
            for (int i=0; i < vre.getErrorCount(); i++) {
                // Builds the row as a ';'-joined list of key=value pairs, for example
                // "datasett=Egenskapstype;datasettindeks=6;felt=dato_fra;radid=...;knavn=...;knavnindeks=...;tekst=...".
                // insertRow maps each key to a column of Kontroll.
                String s = "datasett="+vre.getDmName()+";datasettindeks="+String.valueOf(indeks)
                          +";felt="+vre.getErrorColname(i)+";radid="+vre.getDmRowId()
                          +";knavn="+vre.getErrorTypeName(i)+";knavnindeks="+String.valueOf(vre.getErrorType(i))
                          +";tekst="+vre.getErrorMessage(i);
                dmK.insertRow(s);
                dmK.saveChanges(false);
            }
        }
    }

    /*Finn objekter som ikke er med i utvalget (pr dato), og kontroller de gyldige objektene
     *  dersom kontroll er satt. Meldinger fra kontrollen lagres i tabellen "Kontroll".
     *  Returnerer false ved feil eller avbrudd.
     */
    private static boolean finnOgKontrollerUtvalg(boolean lovlig, boolean utgaatt, boolean tilBehandling, boolean kontroll,
                               HashSet<Integer> ugyldigVegobjektType,
                               HashSet<Integer> ugyldigLogg,
                               HashSet<Integer> ugyldigSammenheng,
                               HashSet<Integer> ugyldigEgenskapType,
                               HashSet<Integer> ugyldigTillattVerdi) {
        // The five sets are output parameters. A vegobjekttype is outside the selection when its
        // own dates miss it. A sammenheng, egenskapstype or tillatt verdi is outside when its
        // owner is outside, or when its own dates miss the selection. Progress text goes to
        // prosessDialog, one line per row visited, indented to show the owner chain.
        GenDataModelListener voType = null;
        GenDataModelListener egType = null;
        GenDataModelListener tillattVerdi = null;
        GenDataModelListener logg = null;
        GenDataModelListener daSammenheng = null;
        GenDataModelListener hSammenheng = null;
        GenDataModelListener typeListeAlle = null;
        GenDataModelListener dmlKontroll = null;
        GenDataModelListener dmlKontrolldef = null;
        Integer voDatoFra = null;
        Integer voDatoTil = null;
        boolean b = true;
        boolean doSwapType = false;
        GenServerProxy server = null;
        // Tracks the type ids already handled. If an id appears on several rows of 'Vegobjekttype
        // liste', only its first row is checked and reported.
        HashSet<Integer> voTypeSjekket = new HashSet<Integer>(1000);

        prosessDialog.setMessage("");
        String navn = null;
        String s = null;
        String sPrefix = null;
        Integer dato_fra = null;
        Integer dato_til = null;
        Integer typeId = null;
        Integer sammenhengId = null;
        // A one-element array used as an output parameter for finnTypeKatPrType. After the call,
        // tall[0] is read as the number of primary type categories.
        int tall[] = new int[1];
        GenException vre = null;

        server = GenUiManager.get().getServerProxy();
        // The check reads and writes the models directly through the local object manager. In any
        // other configuration it shows an error and returns false before touching any model.
        if (!server.localMode()) {
            GenUiManager.get().dialogError("Feil bruk", "Kontrollfunksjon i denne konfigurasjonen.");
            return false;
        }

        //Les opplysninger fra mastertabellen
        boolean kdNotify = false;
        boolean kNotify = false;
        boolean voUiNotify = false;
        boolean egUiNotify = false;
        boolean tvUiNotify = false;
        boolean loggUiNotify = false;
        boolean dasUiNotify = false;
        boolean hsUiNotify = false;
        try {
           // 'Typeliste alle' is read once here. Later, each type's membership is tested with
           // findRowPos against these loaded rows.
           typeListeAlle = server.getDataModelListener("Typeliste alle");  //Til test for medlemskap
           typeListeAlle.readData();

           voType = server.getDataModelListener("Vegobjekttype liste");
           egType = server.getDataModelListener("Egenskapstype");
           tillattVerdi = server.getDataModelListener("Tillatt verdi");
           logg = server.getDataModelListener("Logg pr type");
           dmlKontrolldef = server.getDataModelListener("Kontrolldef");
           // These early returns, and the one for an empty 'ALLE' below, come before any listener
           // notification is switched off or any detail model is swapped, so there is no state to
           // restore yet.
           if (dmlKontrolldef == null) {
               return false;
           }
           dmlKontroll = server.getDataModelListener("Kontroll");
           if (dmlKontroll == null) {
               return false;
           }
           // Every type is tested for membership in 'ALLE'. With that category empty every type
           // would be reported, so the run stops before anything is written or silenced.
           if (kontroll && typeListeAlle.getRowCount() == 0) {
               GenUiManager.get().dialogError("Feil i FinnUgyldigeObjekter",
                     "Kan ikke teste på medlemskap i typekategori 'ALLE'.\nTypeategori 'ALLE' er tom.");
               return false;
           }
           // setListenerNotification returns the previous setting. Each model's previous setting
           // is kept in its own flag so the finally block can put back exactly what was there.
           // Example: if voType had notification on, voUiNotify becomes true and the finally block
           // sets it back to true.
           kdNotify = dmlKontrolldef.setListenerNotification(false);
           kNotify = dmlKontroll.setListenerNotification(false);
           voUiNotify = voType.setListenerNotification(false);
           egUiNotify  = egType.setListenerNotification(false);
           tvUiNotify = tillattVerdi.setListenerNotification(false);
           loggUiNotify = logg.setListenerNotification(false);
           daSammenheng = server.getDataModelListener("Del av sammenheng");
           dasUiNotify = daSammenheng.setListenerNotification(false);
           hSammenheng = server.getDataModelListener("Har sammenheng med");

           hsUiNotify = hSammenheng.setListenerNotification(false);

           // Swapped here and swapped back with the same call, both in the finally block and in
           // the delete-failure branch, so the calls have to stay paired. doSwapType records that
           // this first swap happened, so the finally block does not swap when it never took
           // place.
           server.getCurrentObjectManager().swapDetailModels("Type", "Vegobjekttype liste");
           doSwapType = true;

           //Ny kontroll: fjern forrige kontrolldefinisjon og legg inn en ny
           if (kontroll) {
               dmlKontrolldef.setDisableUpdate(false, false, false);
               dmlKontrolldef.readData();
               // This early return comes before the try/finally below that normally restores
               // state, so the branch restores every notification flag and repeats the swap by
               // hand. Keep it in step with that finally block when adding models.
               if (!dmlKontrolldef.deleteRow(Globals.ALL_ROWS, true, false)) {
                   voType.setListenerNotification(voUiNotify);
                   egType.setListenerNotification(egUiNotify);
                   tillattVerdi.setListenerNotification(tvUiNotify);
                   logg.setListenerNotification(loggUiNotify);
                   daSammenheng.setListenerNotification(dasUiNotify);
                   hSammenheng.setListenerNotification(hsUiNotify);
                   dmlKontroll.setListenerNotification(kNotify);
                   dmlKontrolldef.setListenerNotification(kdNotify);
                   server.getCurrentObjectManager().swapDetailModels("Type", "Vegobjekttype liste");
                   return false;
               }
               // Inserts a new, empty definition row that becomes the current row. Its values are
               // set only once the transaction on Kontroll has been started below.
               dmlKontrolldef.insertRow();
           }
        } catch (GenException e) {
            GenUiManager.get().dialogError("Error in VoFunk.finnOgKontrollerUtvalg", e.getMessage());
            return false;
        }

        // In export mode nothing is checked. Instead the dialog shows the date and the stored
        // messages of the newest definition, or a banner when no check has ever been run.
        if (!kontroll) {
            //Vis meldinger fra siste kontroll
            if (dmlKontrolldef.getRowCount() == 0) {
                prosessDialog.setMessage2("**********************************************");
                prosessDialog.addMessage2("   Kvalitetskontroll er ikke utført !");
                prosessDialog.addMessage2("**********************************************");
            } else {
                try {
                    // The last row of Kontrolldef is taken as the newest definition.
                    dmlKontrolldef.setRowPos(Globals.LAST_ROW);
                    prosessDialog.setMessage2("---------------------------------------------------------------------------------------");
                    prosessDialog.addMessage2("Siste kvalitetskontroll ble utført " +
                        dmlKontrolldef.getValue("dato") + " med følgende resultat:");
                    prosessDialog.addMessage2(
                        "----------------------------------------------------------------------------------------");

                    // Lists each stored message as "datasett radid - tekst". An empty Kontroll
                    // table prints a line saying no problems were found.
                    if (dmlKontroll.getRowCount() != 0) {
                        for (int r=0; r < dmlKontroll.getRowCount(); r++) {
                            prosessDialog.addMessage2(dmlKontroll.getValue(r, "datasett") +
                                                    " " + dmlKontroll.getValue(r, "radid") + " - " +
                                                    dmlKontroll.getValue(r, "tekst"));
                        }
                    } else {
                        prosessDialog.addMessage2("");
                        prosessDialog.addMessage2("    Ingen problemer ble funnet.");
                    }
                } catch (GenException e) {
                    GenUiManager.get().dialogError("Error in VoFunk.finnOgKontrollerUtvalg", e.getMessage());
                    return false;
                }
            }
        }

        // startTransaction returns whether this call opened a transaction, and the finally block
        // commits only when it did.
        boolean stoppTrans = dmlKontroll.startTransaction();

        try {

            if (kontroll) {
                dmlKontrolldef.setValue(DakatGlobals.datakatalogVersjon, Globals.CURRENT_ROW, "datakatalog_versjon");
                prosessDialog.addMessage2("Kontroll av datakatalog " + DakatGlobals.datakatalogVersjon);

                // The selection text stored on the definition lists each chosen status in quotes.
                s = new String();
                if (lovlig)
                    s += "\"LOVLIG\" +";
                if (utgaatt)
                    s += "\"UTGÅTT\" +";
                if (tilBehandling)
                    s += "\"TIL BEHANDLING\" +";
                // Each chosen flag adds a name followed by " +", and the last two characters
                // remove the final " +". Example: lovlig and tilBehandling give "\"LOVLIG\" +\"TIL
                // BEHANDLING\"". This requires at least one of the three flags to be set.
                s = s.substring(0, s.length()-2);
                dmlKontrolldef.setValue(s, Globals.CURRENT_ROW, "utvalg");
                prosessDialog.addMessage2("Utvalg\t: " + s);

                dmlKontrolldef.setValue(Globals.getAppVersion(), Globals.CURRENT_ROW, "dakat_versjon");
                prosessDialog.addMessage2("DAKAT ver.\t: " + Globals.getAppVersion());

                // The run date is stored as the integer returned by
                // StringFunc.dateToInteger(null), while the dialog shows the text form from
                // dateToString().
                dmlKontrolldef.setValue(StringFunc.dateToInteger(null).toString(), Globals.CURRENT_ROW, "dato");
                prosessDialog.addMessage2("Kjøredato\t: " + StringFunc.dateToString());
                prosessDialog.addMessage2("=======================================================================================");
                prosessDialog.addMessage2("");
                // The definition is saved, then re-read and positioned on the last row, so later
                // reads of Kontrolldef see the saved row.
                dmlKontrolldef.saveChanges(false);
                dmlKontrolldef.readData();
                dmlKontrolldef.setRowPos(Globals.LAST_ROW);
            }

            //Finn egenskapstyper/tillatte verdier tilhørende vegobjekttyper
            voType.readData();
            // The row count is taken once, before the loop. Rows that other code adds to voType
            // during the run are not visited.
            int vtRowCount = voType.getRowCount();
            // The cast is needed for finnTypeKatPrType, which is only on IDakatServerObjects.
            IDakatServerObjects vo = (IDakatServerObjects) GenUiManager.get().getServerProxy().getCurrentObjectManager();

            for (int rVo = 0; rVo < vtRowCount; rVo++) {

                //La operatøren avslutte
                if (prosessDialog.cancelPressed())
                    throw new InterruptedException();

                voType.setRowPos(rVo);
                String sTypeId = voType.getValue(rVo, "id_vobj_type");
                // A row without an id ends the whole run. throwGenException jumps to the
                // GenException catch, which prints the message and returns false.
                if (sTypeId == null || sTypeId.length() == 0)
                    throwGenException(voType, "Rad "+String.valueOf(rVo)+" inneholder ingen ID", null);
                else {
                    typeId = new Integer(sTypeId);
                    //Hver type kontrolleres bare én gang
                    if (voTypeSjekket.add(typeId)) {
                        prosessDialog.setMessage("Leser objekter:");
                        boolean voGyldig = true;
                        navn = voType.getValue(rVo, "navn_vobj_type");
                        voDatoFra = sdato_idato(voType.getValue(rVo, "dato_fra"));
                        voDatoTil = sdato_idato(voType.getValue(rVo, "dato_til"));
                        s = "Vegobjekttype "+sTypeId+" "+navn;
                        prosessDialog.addMessage(s);
                        sPrefix = "";
                        // voGyldig decides the indentation of every line printed under this type
                        // and whether anything below it can be inside the selection.
                        voGyldig = gyldigPrDato(voDatoFra, voDatoTil, lovlig, utgaatt, tilBehandling);
                        if (voGyldig) {
                            //Kontroller vegobjekttypen
                            if (kontroll){
                                try {
                                    // Errors from the model's own row validation are stored with
                                    // index 3 and do not stop the run.
                                    voType.validateRow(rVo);
                                } catch (GenException vre2) {
                                    lagreKontrollMeldinger(dmlKontroll, vre2, 3);
                                }
                                // This exception only collects the extra checks below and is never
                                // thrown. If neither test adds a message, lagreKontrollMeldinger
                                // writes nothing.
                                vre = new GenException("Validate", voType.getName(), sTypeId, null);
                                //Medlemskap i typekategori 'ALLE'
                                if (typeListeAlle.findRowPos("id_vobj_type", "=", sTypeId) < 0) {
                                    vre.addErrorMessage(
                                            GenException.ILLEGAL_RELATION, "", "", "Ikke inkludert i typekategori 'ALLE'");
                                }
                                // tall[0] decides the message. 0 gives "Har ingen
                                // primær-typekategori.", 2 gives "Har 2 primær-typekategorier",
                                // and exactly 1 gives no message.
                                vo.finnTypeKatPrType(Integer.parseInt(sTypeId), tall);
                                if (tall[0] == 0) {
                                    vre.addErrorMessage(
                                            GenException.ILLEGAL_RELATION, "", "", "Har ingen primær-typekategori.");
                                } else if (tall[0] > 1) {
                                    vre.addErrorMessage(
                                            GenException.ILLEGAL_RELATION, "", "", "Har "+String.valueOf(tall[0])+" primær-typekategorier");
                                }
                                lagreKontrollMeldinger(dmlKontroll, vre, 3);
                            }
                        }
                        if (!voGyldig) {
                            // A type outside the selection is added once. Every log row read for
                            // it goes into ugyldigLogg, so the export drops that type's log
                            // entries too.
                            if (ugyldigVegobjektType.add(typeId)) { //add returnerer false hvis typen allerede er lagt til
                                //Finn endringene knyttet til denne vegobjekttypen
                                Integer lid = null;
                                // readData with the type id loads the 'Logg pr type' rows of this
                                // type only.
                                logg.readData(sTypeId);
                                for (int rLogg = 0; rLogg < logg.getRowCount(); rLogg++) {
                                    lid = logg.getValueInt(rLogg, "id_logg");
                                    s = logg.getValueString(rLogg, "bskr_logg");
                                    ugyldigLogg.add(lid);
                                }
                            }
                        }

                        //Tillatte sammenhenger (Del av)
                        voType.setRowPos(rVo);
                        // Loads only the Del av sammenheng rows belonging to this type.
                        daSammenheng.readData(sTypeId);
                        int dsRowCount = daSammenheng.getRowCount();
                        for (int rDas = 0; rDas < dsRowCount; rDas++) {

                            //La operatøren avslutte
                            if (prosessDialog.cancelPressed())
                                throw new InterruptedException();

                            s = daSammenheng.getValue(rDas, "id_tillatt_sammenheng");
                            if (s == null || s.length() == 0)
                                throwGenException(daSammenheng, "Rad "+String.valueOf(rDas)+", inneholder ingen ID", null);
                            sammenhengId = new Integer(s);
                            dato_fra = sdato_idato(daSammenheng.getValue(rDas, "dato_fra"));
                            dato_til = sdato_idato(daSammenheng.getValue(rDas, "dato_til"));
                            b = true;

                            // The prefix is "    " under an owner inside the selection and "|---"
                            // under one outside it, so the dialog shows which branches are cut
                            // away.
                            if (voGyldig) {
                                sPrefix = "    ";
                            } else {
                                sPrefix = "|---";
                            }
                            s = "Tillatt sammenheng (Del-av):"+sammenhengId.toString();
                            prosessDialog.addMessage(sPrefix + s);

                            // A relation's own dates are tested only when its owner is inside the
                            // selection, and only relations that pass are validated. Validation
                            // errors are stored with index 4.
                            if (voGyldig) {
                                b = gyldigPrDato(dato_fra, dato_til, lovlig, utgaatt, tilBehandling);
                                if (b && kontroll) {
                                    try {
                                        daSammenheng.validateRow(rDas);
                                    } catch (GenException vre2) {
                                        lagreKontrollMeldinger(dmlKontroll, vre2, 4);
                                    }
                                }
                            }
                            // Example: owner inside but relation dates outside gives b=false, so
                            // the relation id is added. Owner outside leaves b=true, yet voGyldig
                            // is false, so the relation is added too.
                            b = b && voGyldig;
                            if (!b)
                                ugyldigSammenheng.add(sammenhengId);
                        }

                        //Tillatte sammenhenger (Har sammenheng med)
                        voType.setRowPos(rVo);
                        // The Har sammenheng med relations follow the same rules as Del av above,
                        // with validation errors stored under index 5.
                        hSammenheng.readData(sTypeId);
                        int hsRowCount = hSammenheng.getRowCount();
                        for (int rHs = 0; rHs < hsRowCount; rHs++) {

                            //La operatøren avslutte
                            if (prosessDialog.cancelPressed())
                                throw new InterruptedException();

                            s = hSammenheng.getValue(rHs, "id_tillatt_sammenheng");
                            if (s == null || s.length() == 0)
                                throwGenException(hSammenheng, "Rad "+String.valueOf(rHs)+", inneholder ingen ID", null);
                            sammenhengId = new Integer(s);
                            dato_fra = sdato_idato(hSammenheng.getValue(rHs, "dato_fra"));
                            dato_til = sdato_idato(hSammenheng.getValue(rHs, "dato_til"));
                            b = true;

                            if (voGyldig) {
                                sPrefix = "    ";
                            } else {
                                sPrefix = "|---";
                            }
                            s = "Tillatt sammenheng (Har sammenheng med):"+sammenhengId.toString();
                            prosessDialog.addMessage(sPrefix + s);

                            if (voGyldig) {
                                b = gyldigPrDato(dato_fra, dato_til, lovlig, utgaatt, tilBehandling);
                                if (b && kontroll) {
                                    try {
                                        hSammenheng.validateRow(rHs);
                                    } catch (GenException vre3) {
                                        lagreKontrollMeldinger(dmlKontroll, vre3, 5);
                                    }
                                }
                            }
                            b = b && voGyldig;
                            if (!b)
                                ugyldigSammenheng.add(sammenhengId);
                        }

                        //Egenskapstyper og tillatte verdier
                        voType.setRowPos(rVo);
                        // Loads the egenskapstyper of this type. Each one, with its tillatte
                        // verdier and sub-egenskapstyper, is handled by kontrollerAktivEgType.
                        egType.readData(sTypeId);
                        int egRowCount = egType.getRowCount();
                        for (int rEg = 0; rEg < egRowCount; rEg++) {

                            //La operatøren avslutte
                            if (prosessDialog.cancelPressed())
                                throw new InterruptedException();

                            // Required, because kontrollerAktivEgType takes the row to handle from
                            // egType.getRowPos() rather than from a parameter.
                            egType.setRowPos(rEg);
                            s = egType.getValue(rEg, "id_egenskapstype");
                            // The same id test is repeated inside the helper. Doing it here stops
                            // the run before the helper is called with an empty id.
                            if (s == null || s.length() == 0)
                                throwGenException(egType, "Rad "+String.valueOf(rEg)+", inneholder ingen ID", null);

                            kontrollerAktivEgType(voGyldig, kontroll, egType, tillattVerdi, ugyldigEgenskapType, ugyldigTillattVerdi,
                                   lovlig, utgaatt, tilBehandling, dmlKontroll);
                        }
                    }
                }
            }
            // True only after every type row has been handled without error or cancel.
            return true;
        } catch (InterruptedException e) {
            prosessDialog.addMessage("*** KONTROLL AVBRUTT ***");
            return false;
        } catch (GenException e2) {
            prosessDialog.addMessage("*** FEIL ***");
            prosessDialog.addMessage(e2.getMessage());
            return false;
        } catch (NumberFormatException e3) {
            prosessDialog.addMessage("*** FEIL ***");
            prosessDialog.addMessage(e3.getMessage());
            return false;
        } finally {
            voType.setListenerNotification(voUiNotify);
            egType.setListenerNotification(egUiNotify);
            tillattVerdi.setListenerNotification(tvUiNotify);
            logg.setListenerNotification(loggUiNotify);
            daSammenheng.setListenerNotification(dasUiNotify);
            hSammenheng.setListenerNotification(hsUiNotify);

            dmlKontroll.setListenerNotification(kNotify);
            dmlKontrolldef.setListenerNotification(kdNotify);
            if (stoppTrans)
                dmlKontroll.commitTransaction();

            //Gjenopprett detaljmodellene som de var
            if (doSwapType) {
                try {
                    server.getCurrentObjectManager().swapDetailModels("Type", "Vegobjekttype liste");
                } catch (GenException e) {
                }
            }
        }
    }

    /**
     * Handles egType's current row, then its tillatte verdier, then its sub-egenskapstyper.
     * eierGyldig tells whether the owner, either a vegobjekttype or a super egenskapstype, is
     * inside the selection; an owner outside makes this row and everything under it outside,
     * whatever its dates. Ids outside go into the two sets. With kontroll set, rule breaches are
     * stored under index 6 for the egenskapstype and 7 for its values. On cancel it throws
     * InterruptedException, ending the caller's loop.
     */
    private static void kontrollerAktivEgType(boolean eierGyldig, boolean kontroll,
                                 GenDataModelListener egType, GenDataModelListener tillattVerdi,
                                 HashSet<Integer> ugyldigEgenskapType, HashSet<Integer> ugyldigTillattVerdi,
                                 boolean lovlig, boolean utgaatt, boolean tilBehandling, GenDataModelListener dmlKontroll)
                   throws GenException, InterruptedException {

        int egFeltlengde = 0;
        int egDesimaler = 0;
        // The row to handle is the model's current position, so callers must position egType
        // before calling.
        int rEg = egType.getRowPos();
        String s = egType.getValue(rEg, "id_egenskapstype");
        if (s == null || s.length() == 0)
            throwGenException(egType, "Rad "+String.valueOf(rEg)+", inneholder ingen ID", null);
        Integer egtypeId = new Integer(s);

        String navn = egType.getValue(rEg, "navn_egenskapstype");
        Integer egDatoFra = sdato_idato(egType.getValue(rEg, "dato_fra"));
        Integer egDatoTil = sdato_idato(egType.getValue(rEg, "dato_til"));
        Integer egDatoNvdb = sdato_idato(egType.getValue(rEg, "dato_fra_nvdb"));
        String sEgDatatype = egType.getValue(rEg, "id_datatype");
        // Length and decimals fall back to 0 when they are missing. A length of 0 turns off the
        // length check on tillatte verdier below.
        egFeltlengde = StringFunc.stringToInt(egType.getValue(rEg, "total_feltlengde"), 0);
        egDesimaler = StringFunc.stringToInt(egType.getValue(rEg, "antall_desimaler"), 0);

        boolean b = true;
        String sPrefix = "";

        //Bestem innrykking
        if (eierGyldig) {
            sPrefix = "    ";  //Eieren er gyldig
        } else {
            sPrefix = "|---";  //Eieren er ikke gyldig
        }
        //Skriv ut Egenskapstypen i rapporten
        s = "Egenskapstype:"+egtypeId.toString()+":"+navn;
        prosessDialog.addMessage(sPrefix + s);

        //Kontroller egenskapstypen dersom eieren er gyldig
        if (eierGyldig) {
            // Dates are tested only under an owner inside the selection. Otherwise b stays true,
            // but egGyldig is still false because eierGyldig is false.
            b = gyldigPrDato(egDatoFra, egDatoTil, lovlig, utgaatt, tilBehandling);
             if (kontroll) {
                 try {
                     egType.validateRow(rEg);
                 } catch (GenException vre4) {
                    lagreKontrollMeldinger(dmlKontroll, vre4, 6);
                 }
            }
        }
        boolean egGyldig = eierGyldig && b;
        if (!egGyldig)
            ugyldigEgenskapType.add(egtypeId);

        //Tillatte verdier tilhørende denne egenskapstypen
        egType.setRowPos(rEg);
        tillattVerdi.readData();

        //Valider tillatte verdier for selve egenskapstypen
        GenException vre = null;
        // The non-short-circuit & on two booleans gives the same result as &&. Datatype id 30 or
        // 31 must have at least one tillatt verdi, and any other datatype must have none. Example:
        // datatype "31" with zero values stores "Egenskapstype har ingen tillatte verdier." under
        // index 6. id_datatype is expected to be non-null here.
        if (kontroll & egGyldig) {
            vre = new GenException("Validate", egType.getName(), egtypeId.toString(), null);
            if (sEgDatatype.compareTo("30") == 0) {
                if (tillattVerdi.getRowCount() == 0) {
                   vre.addErrorMessage(GenException.ILLEGAL_RELATION, "", "", "Egenskapstype har ingen tillatte verdier.");
                   lagreKontrollMeldinger(dmlKontroll, vre, 6);
                }
            } else if (sEgDatatype.compareTo("31") == 0) {
                if (tillattVerdi.getRowCount() == 0) {
                    vre.addErrorMessage(GenException.ILLEGAL_RELATION, "", "", "Egenskapstype har ingen tillatte verdier.");
                    lagreKontrollMeldinger(dmlKontroll, vre, 6);
                }
            } else {
                //Ikke fastverdiattributt
               if (tillattVerdi.getRowCount() > 0) {
                   vre.addErrorMessage(GenException.ILLEGAL_RELATION, "", "", "Egenskapstype som ikke er fastverdiattributt har tillatte verdier.");
                   lagreKontrollMeldinger(dmlKontroll, vre, 6);
               }
           }
           vre = null;
        }

        // Re-read before the loop, and the row count is taken once from this read.
        tillattVerdi.readData();
        int tvRowCount = tillattVerdi.getRowCount();
        // These flags record whether any value that passed its own date test has a dato_fra_nvdb
        // or a dato_fra. They feed the two summary checks after the loop.
        boolean minstEnDatoNvdb = false;
        boolean minstEnDatoFra = false;
        for (int rTv = 0; rTv < tvRowCount; rTv++) {

            //La operatøren avslutte
            if (prosessDialog.cancelPressed())
                throw new InterruptedException();

            s = tillattVerdi.getValue(rTv, "id_tillatt_verdi");
            if (s == null || s.length() == 0)
                throwGenException(tillattVerdi, "Rad "+String.valueOf(rTv)+", inneholder ingen ID", null);
            Integer tvId = new Integer(s);

            //Sjekk tillatt verdis datoer opp mot egenskapstypens datoer
            Integer dato_fra = sdato_idato(tillattVerdi.getValue(rTv, "dato_fra"));
            Integer dato_til = sdato_idato(tillattVerdi.getValue(rTv, "dato_til"));
            Integer dato_nvdb = sdato_idato(tillattVerdi.getValue(rTv, "dato_fra_nvdb"));
            String tvNavn = tillattVerdi.getValue(rTv, "navn_tillatt_verdi");
            // A missing name is shown as "(NULL)", and that text is also what the numeric and
            // length checks test.
            if (tvNavn == null)
                tvNavn = "(NULL)";
            b = true;

            //Bestem innrykking
            if (egGyldig) {
                sPrefix = "        ";  //Egenskapstypen er gyldig
            } else if (eierGyldig) {
                sPrefix = "    |---";      //Eieren er gyldig, men ikke egenskapstypen
            } else {
                sPrefix = "|   |---";    //Eieren er ikke gyldig
            }
            s = "Tillatt verdi:"+tvId.toString()+":"+tvNavn;
            prosessDialog.addMessage(sPrefix + s);

            if (egGyldig) {
                // A value's dates are tested only when its egenskapstype is inside the selection.
                // Only values that pass are validated and checked against the egenskapstype.
                b = gyldigPrDato(dato_fra, dato_til, lovlig, utgaatt, tilBehandling);
                if (b && kontroll) {
                    try {
                        tillattVerdi.validateRow(rTv);
                    } catch (GenException vre5) {
                        lagreKontrollMeldinger(dmlKontroll, vre5, 7);
                    }
                    // A fresh exception collects the date, numeric and length rules for this
                    // value. It is stored with index 7 at the end and is never thrown.
                    vre = new GenException("Validate", tillattVerdi.getName(), tvId.toString(), null);

                    //Datoer
                    if (egDatoFra == null && dato_fra != null)
                        vre.addErrorMessage(GenException.ILLEGAL_DATE, "", "dato_fra",
                            "Har fra-dato, mens egenskapstypen ikke har fra-dato.");
                    // The egenskapstype has a to-date but this value, which has a from-date, has
                    // none.
                    if (egDatoTil != null && dato_til == null && dato_fra != null)
                        vre.addErrorMessage(GenException.ILLEGAL_DATE, "", "dato_til",
                            "Har ikke til-dato, mens egenskapstypen har til-dato.");
                    // A value carrying dato_fra_nvdb counts toward the summary check, and is
                    // flagged when its egenskapstype has no such date.
                    if (dato_nvdb != null) {
                        minstEnDatoNvdb = true;
                        if (egDatoNvdb == null)
                            vre.addErrorMessage(GenException.ILLEGAL_DATE, "", "dato_fra_nvdb",
                                "Tillatt verdi kan ikke ha NVDB-dato n\ufffdr egenskapstypen ikke har det.");
                    }
                    // Any value with a from-date counts toward the summary check. The two extra
                    // tests apply only to values with a from-date and no to-date.
                    if (dato_fra != null) {
                        minstEnDatoFra = true;
                        if (dato_til == null) {
                            if (egDatoFra == null)
                                vre.addErrorMessage(GenException.ILLEGAL_DATE, "", "dato_fra",
                                    "Tillatt verdi har ikke fra-dato, mens egenskapstypen har fra-dato");
                            if (egDatoTil != null)
                                vre.addErrorMessage(GenException.ILLEGAL_DATE, "", "dato_til",
                                    "Tillatt verdi har til-dato, mens egenskapstypen ikke har til-dato");
                        }
                    }

                    //Datatype 31: verdien må være numerisk
                    if (sEgDatatype.compareTo("31") == 0) {
                        try {
                           StringFunc.stringToDbl(tvNavn);
                        } catch (NumberFormatException e) {
                           String s1 = s + ":Ikke-numerisk verdi n\ufffdr egenskapens datatype=31";
                            vre.addErrorMessage(GenException.ILLEGAL_VALUE, "", "navn_tillatt_verdi", s1);
                        }
                        if (StringFunc.numberOfDecimals(tvNavn) > egDesimaler)
                            vre.addErrorMessage(GenException.ILLEGAL_FORMAT, "",  "navn_tillatt_verdi",
                                "Tillatt verdi har flere desimaler enn definert i egenskapstypen.");
                    } else {
                        sEgDatatype.compareTo("30");
                    }
                    //Feltlengde: Kontroller tillatt verdis lengde mot denne
                    if (tvNavn.length() > egFeltlengde && egFeltlengde > 0)
                        vre.addErrorMessage(GenException.ILLEGAL_FORMAT, "",  "navn_tillatt_verdi",
                            "Tillatt verdi for lang i forhold til egenskapstypens feltlengde");

                    lagreKontrollMeldinger(dmlKontroll, vre, 7);
                }
            }

            // A value is inside only if its egenskapstype is inside and its own dates pass.
            boolean tvGyldig = egGyldig && b;
            if (!tvGyldig)
                ugyldigTillattVerdi.add(tvId);
        }

        // Summary checks over all values. Example: the egenskapstype has a from-date and 4 values,
        // but none that passed has dato_fra, so one message is stored under index 6. tvRowCount >
        // 0 keeps types without values from being flagged.
        if (kontroll & egGyldig) {
            vre = new GenException("Validate", egType.getName(), egtypeId.toString(), null);
            if (egDatoNvdb != null && tvRowCount > 0 && !minstEnDatoNvdb)
               vre.addErrorMessage(GenException.ILLEGAL_DATE, "", "dato_fra_nvdb",
                        "Egenskapstype har NVDB-dato, mens ingen av de tillatte verdiene har NVDB-dato.");
            if (egDatoFra != null && !minstEnDatoFra && tvRowCount > 0)
               vre.addErrorMessage(GenException.ILLEGAL_DATE, "", "dato_fra",
                        "Egenskapstype har fra-dato, mens ingen av de tillatte verdiene har fra-dato.");
            lagreKontrollMeldinger(dmlKontroll, vre, 6);
        }

        s = egType.getValueString(rEg, "id_super_egtype", false);
        // An empty id_super_egtype marks an egenskapstype with no super type. Only those look up
        // sub-egenskapstyper, in the models named with DakatGlobals.dmDelmengdeSuffiks.
        if (s.length() == 0) {
            //Egenskapstype uten super-egenskapstype: kontroller også underliggende egenskapstyper

            GenDataModelListener dmEgTypeDel = GenUiManager.get().getServerProxy().getDataModelListener(
                              DakatGlobals.dmEgenskapsTypeNavn + DakatGlobals.dmDelmengdeSuffiks);
            // Loads the sub-egenskapstyper of this egenskapstype, keyed by its id.
            dmEgTypeDel.readData(String.valueOf(egtypeId));
            GenDataModelListener dmTvDel = GenUiManager.get().getServerProxy().getDataModelListener(
                              DakatGlobals.dmTillattVerdiNavn + DakatGlobals.dmDelmengdeSuffiks);
            for (int rEg2 = 0; rEg2 < dmEgTypeDel.getRowCount(); rEg2++) {
                dmEgTypeDel.setRowPos(rEg2);
                // Each sub row is positioned first, since the helper reads the current row.
                // egGyldig becomes the owner flag, so an egenskapstype outside the selection cuts
                // off its whole subtree. The sub call uses the delmengde tillatt verdi model.
                kontrollerAktivEgType(egGyldig, kontroll, dmEgTypeDel, dmTvDel, ugyldigEgenskapType, ugyldigTillattVerdi,
                 lovlig, utgaatt, tilBehandling, dmlKontroll);
            }
        }
    }

    /**
     * Writes the catalogue as lines ending in \r\n, each a ';'-separated record led by a record
     * code: 50 version, 51 datatyper, 52 egenskapskategorier, 53 egenskapstyper, 54
     * vegobjekttyper, 55 category-type links, 56 typekategorier, 57 tillatte verdier, 58
     * sammenhengtyper, 59 tillatte sammenhenger, 60 dataenheter, 115 logg, 116 ajourhold links.
     * Field positions must match what lesFraFil reads. Rows whose ids are in the sets are skipped
     * for 53, 54, 55, 57, 59 and 115. Returns false on I/O error, cancel or model error.
     */
    private static boolean skrivTilFil(final String filnavn, HashSet<Integer> ugyldigVegobjektType,
                      HashSet<Integer> ugyldigLogg,
                      HashSet<Integer> ugyldigSammenheng,
                      HashSet<Integer> ugyldigEgenskapsType,
                      HashSet<Integer> ugyldigTillattVerdi) {

        FileWriter fw = null;
        Integer id = null;
        Object o = null;
        Boolean b = null;
        String s = null;
        String s1 = null;
        String s2 = null;
        String muligBlank = "";
        boolean doReturnNulls = false;

        try {
            GenServerProxy server = GenUiManager.get().getServerProxy();

            prosessDialog.setMessage("SKRIVER TIL FIL:");
            // Turned off for the whole export and put back to its previous value in the finally
            // block.
            doReturnNulls =
              server.getCurrentObjectManager().setReturnNullValues(false);

            // FileWriter overwrites any existing file (append=false) and encodes with the platform
            // default charset. lesFraFil reads the file back with FileReader, which uses the same
            // default.
            fw = new FileWriter(filnavn, false);
            GenDataModelListener m = null;

            //Skriv overskrift
            String sk = ";";
            String lf = "\r\n";
            // The header lines start with "'" and sit before the first record. lesFraFil finds
            // records only right after a \r\n, so the header never matches a record code, and the
            // first record always follows a line break.
            fw.write("'" + lf);
            fw.write("Lokal eksport"+StringFunc.dateToString(null, "yyyy_MM_dd_'kl'_HH_mm") + lf);
            fw.write("'--------------------------------------------------------------" + lf);
            fw.write("'" + lf);

            //Skriv versjonsinfo
            m = server.getDataModelListener("Versjonsinfo");
            // The version record has the form "50;<versjonsnummer>;<yyyyMMdd>". lesFraFil finds it
            // with the search for \r\n followed by "50".
            s = "50"+sk+muligBlank+m.getValue(Globals.LAST_ROW, "versjonsnummer")+sk+StringFunc.dateToString(null, "yyyyMMdd") + lf;
            fw.write(s);

            //Skriv datatyper
            prosessDialog.addMessage("Skriver_egenskap");
            m = server.getDataModelListener("Datatyper");
            m.readData();
            for (int r = 0; r < m.getRowCount(); r++) {
                //La operatøren avslutte
                if (prosessDialog.cancelPressed())
                    throw new InterruptedException();

                s1 = m.getValue(r, "kortnavn").toString();
                // Record 51 is id;navn;kortnavn, which the import reads back as fields 0 to 2.
                s = "51"+ sk + muligBlank + m.getValue(r, "id_datatype")             + sk + m.getValue(r, "navn_datatyp")        + sk +
                        s1                                                          + sk + lf;
                fw.write(s);
            }
            fw.flush();

            //Skriv egenskapskategorier
            prosessDialog.addMessage("Skriver_egenskap1");
            m = server.getDataModelListener("Egenskapskategori");
            m.readData();
            for (int r = 0; r < m.getRowCount(); r++) {
                //La operatøren avslutte
                if (prosessDialog.cancelPressed())
                    throw new InterruptedException();

                s1 = m.getValue(r, "kortn_eg_kat").toString();
                // Record 52 has id, name, description, short name and number in fields 0 to 4,
                // then a constant "9" in field 5 that the import does not read.
                s = "52"+ sk + muligBlank + m.getValue(r, "id_eg_kat")               + sk + m.getValue(r, "navn_eg_kat")                + sk +
                        m.getValue(r, "bskr_eg_kat")                                + sk + s1                                          + sk +
                        m.getValue(r, "nr_eg_kat")                                  + sk + "9"                                         + sk            + lf;

                fw.write(s);
            }
            fw.flush();

            //Skriv egenskapstyper
            prosessDialog.addMessage("Skriver");
            m = server.getDataModelListener("Egenskapstype liste");
            m.readData();
            for (int r = 0; r < m.getRowCount(); r++) {
                //La operatøren avslutte
                if (prosessDialog.cancelPressed())
                    throw new InterruptedException();

                //Hvis eksport etter utvalg: Ta bort ugyldige poster
                boolean exclude = false;
                // The id is parsed only when there is something to exclude, so a full export never
                // converts ids.
                if (!ugyldigEgenskapsType.isEmpty()) {
                    id = new Integer(m.getValue(r, "id_egenskapstype"));
                    exclude = ugyldigEgenskapsType.contains(id);
                }

                if (!exclude) {
                    s1 = m.getValue(r, "kortn_egenskapstype");

                    // Written as "1" only when the cell's text makes Boolean(String) true, which
                    // is the text "true" in any letter case; null and any other text give "0".
                    s2 = "0";
                    o = m.getValue(r, "ajourhold_snu");
                    if (o != null){
                        b = new Boolean(o.toString());
                        if (b) {
                            s2 = "1";
                        }
                    }

                    // Fields 0 to 16 run from id to dato_til. Fields 17 and 18 are empty and come
                    // back as nivaa and status. Field 19 is ledetekst, 20 the 0/1 flag and 21
                    // kortnavn_tv_offisiell, which the import does not read.
                    s = "53"                                                        + sk + muligBlank + m.getValue(r, "id_egenskapstype")  + sk +
                            m.getValue(r, "id_vegob_type")                          + sk + m.getValue(r, "id_datatype")                    + sk +
                            m.getValue(r, "id_eg_kat")                              + sk + m.getValue(r, "id_enhet")                       + sk +
                            m.getValue(r, "navn_egenskapstype")                     + sk + m.getValue(r, "bskr_egenskapstype").toString()  + sk +
                            s1                                                      + sk + m.getValue(r, "nr_egenskapstype").toString()    + sk +
                            m.getValue(r, "rimelig_maxv").toString()                + sk + m.getValue(r, "rimelig_minv").toString()        + sk +
                            m.getValue(r, "defaultverdi").toString()                + sk + m.getValue(r, "antall_desimaler").toString()    + sk +
                            m.getValue(r, "total_feltlengde".toString())            + sk + m.getValue(r, "maske")                          + sk +
                            m.getValue(r, "dato_fra")                               + sk + m.getValue(r, "dato_til")                       + sk + sk + sk +
                            m.getValue(r, "ledetekst").toString()                   + sk + s2                                              + sk +
                            m.getValue(r, "kortnavn_tv_offisiell")         + sk                            + lf;
                    fw.write(s);
                }
            }
            fw.flush();

            //Skriv vegobjekttyper
            prosessDialog.addMessage("Skriver_egenskap2");
            m = server.getDataModelListener("Vegobjekttype liste");
            m.readData();
            for (int r = 0; r < m.getRowCount(); r++) {
                //La operatøren avslutte
                if (prosessDialog.cancelPressed())
                    throw new InterruptedException();

                //Hvis eksport etter utvalg: Ta bort ugyldige poster
                boolean exclude = false;
                if (!ugyldigVegobjektType.isEmpty()) {
                    id = new Integer(m.getValue(r, "id_vobj_type").toString());
                    exclude = ugyldigVegobjektType.contains(id);
                }
                if (!exclude) {
                    s1 = m.getValue(r, "kortn_vobj_type");
                    // Fields 0 to 5 run from id to stedfesting. Fields 6 to 9 are empty, 10 and 11
                    // hold the dates, 12 is empty, and 13 to 15 hold the three Ajourhold columns.
                    // These are the positions lesFraFil reads.
                    s = "54"                                                                    + sk + muligBlank + m.getValue(r, "id_vobj_type").toString()   + sk +
                            m.getValue(r, "navn_vobj_type").toString()                          + sk + m.getValue(r, "bskr_vobj_type").toString()              + sk +
                            s1                                                                   + sk + m.getValue(r, "nr_vobj_type").toString()                + sk +
                            m.getValue(r, "stedfesting").toString()                             + sk + sk + sk + sk + sk +
                            m.getValue(r, "dato_fra")                                           + sk + m.getValue(r, "dato_til")                               + sk + sk +
                            m.getValue(r, "Ajourhold_I")                                        + sk +
                            m.getValue(r, "Ajourhold_supl_lengde")                              + sk +
                            m.getValue(r, "Ajourhold_splitt")                                   + sk + lf;
                    fw.write(s);
                }
            }
            fw.flush();

            //Skriv koblinger
            prosessDialog.addMessage("Skriver_koblinger");
            m = server.getDataModelListener("Kobling kategori-type -liste");
            m.readData();
            for (int r = 0; r < m.getRowCount(); r++) {
                //La operatøren avslutte
                if (prosessDialog.cancelPressed())
                    throw new InterruptedException();

                //Hvis eksport etter utvalg: Ta bort ugyldige poster
                boolean exclude = false;
                // Links are filtered by their vegobjekttype, so the links of an excluded type are
                // dropped with it.
                if (!ugyldigVegobjektType.isEmpty()) {
                    id = new Integer(m.getValue(r, "id_vobj_type").toString());
                    exclude = ugyldigVegobjektType.contains(id);
                }
                if (!exclude) {
                    s1 = "";
                    // The primar column becomes "p" when its text is "true", otherwise an empty
                    // field. The import stores that text back as it is.
                    o = m.getValue(r, "primar");
                    if (o != null){
                        b = new Boolean(o.toString());
                        if (b) {
                            s1 = "p";
                        }
                    }
                    s = "55"                     + sk + muligBlank +  m.getValue(r, "id_vobj_type")     + sk +
                            m.getValue(r, "id_vobj_typ_kat")+ sk + s1                                      + sk +
                            m.getValue(r, "nr_kopl_vot_kat")+ sk                                           + lf;
                    fw.write(s);
                }
            }
            fw.flush();

            //Skriv typekategorier
            prosessDialog.addMessage("Skriver typekategori");
            m = server.getDataModelListener("Typekategori");
            m.readData();
            for (int r = 0; r < m.getRowCount(); r++) {
                //La operatøren avslutte
                if (prosessDialog.cancelPressed())
                    throw new InterruptedException();

                s1 = m.getValue(r, "kortn_vobj_typ_kat");
                // Record 56 has fields 0 to 4 and one trailing empty field. The import adds
                // id_tema=1 to every row it reads back.
                s = "56"                    + sk + muligBlank + m.getValue(r, "id_vobj_typ_kat")  + sk +
                    m.getValue(r, "navn_vobj_typ_kat") + sk + m.getValue(r, "bskr_vobj_typ_kat") + sk +
                    s1                                 + sk + m.getValue(r, "nr_vobj_typ_kat")   + sk        +
                    sk +           lf;

                fw.write(s);
            }
            fw.flush();

            //Skriv tillatt verdi
            prosessDialog.addMessage("Skriver tillatte verdier");
            m = server.getDataModelListener("Tillatt verdi liste");
            m.readData();
            for (int r = 0; r < m.getRowCount(); r++) {
                //La operatøren avslutte
                if (prosessDialog.cancelPressed())
                    throw new InterruptedException();

                //Hvis eksport etter utvalg: Ta bort ugyldige poster
                boolean exclude = false;
                if (!ugyldigTillattVerdi.isEmpty()) {
                    id = new Integer(m.getValue(r, "id_tillatt_verdi"));
                    exclude = ugyldigTillattVerdi.contains(id);
                }
                if (!exclude) {
                    s1=m.getValue(r, "kortn_tillatt_verdi");
                    // Field 6 is empty and fields 7 and 8 hold the dates, followed by two trailing
                    // empty fields.
                    s = "57"   + sk + muligBlank     + m.getValue(r, "id_tillatt_verdi")      + sk +
                        m.getValue(r, "id_egenskapstype")                     + sk + m.getValue(r, "navn_tillatt_verdi")                       + sk +
                        m.getValue(r, "bskr_tillatt_verdi")                   + sk + s1                                                        + sk +
                        m.getValue(r, "nr_tillatt_verdi")                     + sk + sk +
                        m.getValue(r, "dato_fra")                             + sk +
                        m.getValue(r, "dato_til")                             + sk + sk + sk + lf;

                    fw.write(s);
                }
            }
            fw.flush();

            //Skriv sammenhengtyper
             prosessDialog.addMessage("Skriver sammenhengtyper");
            m = server.getDataModelListener("Sammenhengtype");
            m.readData();
            for (int r = 0; r < m.getRowCount(); r++) {
                //La operatøren avslutte
                if (prosessDialog.cancelPressed())
                    throw new InterruptedException();

                // The name is cut to at most 30 characters by StringFunc.substring before it is
                // written.
                s1 = StringFunc.substring(m.getValue(r, "navn_sammenhengtype"), 0, 30);
                s = "58"                        + sk + muligBlank + m.getValue(r, "id_sammenhengtype")    + sk +
                 s1                                               + sk                          + lf;
                fw.write(s);
             }
            fw.flush();

            //Skriv tillatte sammenhenger
             prosessDialog.addMessage("Skriver_tillatte sammenhenger");
            m = server.getDataModelListener("Tillatt sammenheng liste");
            m.readData();
            for (int r = 0; r < m.getRowCount(); r++) {
                //La operatøren avslutte
                if (prosessDialog.cancelPressed())
                    throw new InterruptedException();

                //Hvis eksport etter utvalg: Ta bort ugyldige poster
                boolean exclude = false;
                if (!ugyldigSammenheng.isEmpty()) {
                    id = new Integer(m.getValue(r, "id_tillatt_sammenheng"));
                    exclude = ugyldigSammenheng.contains(id);
                }
                if (!exclude) {
                    // Fields 4 and 5 are the constants "1:n" and "-", and fields 6 and 7 are
                    // empty. ledetekst is field 8 and the dates are 9 and 10. The import reads
                    // fields 0 to 3 and 8 to 10.
                    s = "59"                     + sk + muligBlank + m.getValue(r, "id_tillatt_sammenheng") + sk +
                        m.getValue(r, "id_sammenhengtype")  + sk  + m.getValue(r, "vobj_typ_a")            + sk +
                        m.getValue(r, "vobj_typ_b")         + sk +  "1:n"                                  + sk +
                        "-"                                 + sk + sk                                      + sk +
                        m.getValue(r, "ledetekst")          + sk +
                        m.getValue(r, "dato_fra")           + sk + m.getValue(r, "dato_til")               + sk + lf;
                    fw.write(s);
                }
            }
            fw.flush();

            //Skriv dataenhetene
            prosessDialog.addMessage("Skriver enheter");
            m = server.getDataModelListener("Dataenheter");
            m.readData();
            for (int r = 0; r < m.getRowCount(); r++) {
                //La operatøren avslutte
                if (prosessDialog.cancelPressed())
                    throw new InterruptedException();

                s = "60"                  +  sk + muligBlank + m.getValue(r, "id_enhet")  +  sk +
                m.getValue(r, "navn_enhet")               +  sk + m.getValue(r, "kortn_enhet")                  + sk + lf;
                fw.write(s);
            }
            fw.flush();

            //Skriv logg
            prosessDialog.addMessage("Skriver logg (115)..");
            m = server.getDataModelListener("Logg liste");
            m.readData();
            for (int r = 0; r < m.getRowCount(); r++) {
                //La operatøren avslutte
                if (prosessDialog.cancelPressed())
                    throw new InterruptedException();

                //Hvis eksport etter utvalg: Ta bort ugyldige poster
                boolean exclude = false;
                if (!ugyldigLogg.isEmpty()) {
                    id = new Integer(m.getValue(r, "id_logg"));
                    exclude = ugyldigLogg.contains(id);
                }
                if (!exclude) {
                    o = m.getValue(r, "id_loggtype");
                    if (o == null) {
                        s1 = "";
                    } else {
                        // Unparsable text falls back to -1. Example: type 3 gives "Kom", while 7
                        // or -1 give an empty field. The import skips this field.
                        int i = StringFunc.stringToInt(o, -1);
                        switch(i){
                            case 1 :  s1 = "DM";      break;
                            case 2 :  s1 = "Data";    break;
                            case 3 :  s1 = "Kom";     break;
                            case 4 :  s1 = "Spm";     break;
                            case 5 :  s1 = "Data_kat";break;
                            default:  s1 = "";
                        }
                    }
                    // The log record is id, type short name, date, responsible, description and
                    // vegobjekttype id, in fields 0 to 5.
                    s = "115"                              + sk + m.getValue(r, "id_logg")                        + sk +
                            s1                              + sk + m.getValue(r, "dato_logg")               + sk +
                            m.getValue(r, "ansvarlig_logg")     + sk + m.getValue(r, "bskr_logg")               + sk +
                            m.getValue(r, "id_vobj_type")       + sk + lf;
                    fw.write(s);
                }
            }
            fw.flush();

            //Skriv ajourholds-koblinger
            prosessDialog.addMessage("Skriver ajourholds-koblinger(116)..");
            m = server.getDataModelListener("Ajourhold koblinger");
            m.readData();
            for (int r = 0; r < m.getRowCount(); r++) {
                //La operatøren avslutte
                if (prosessDialog.cancelPressed())
                    throw new InterruptedException();

                // Each ajourhold link is written as its two tillatt verdi ids.
                s = "116"                            + sk + m.getValue(r, "id_tv_1") + sk +
                        m.getValue(r, "id_tv_2")                            + sk + lf;
                fw.write(s);
            }
            fw.flush();

            //Eksportert uten feil
            prosessDialog.setMessage("EKSPORT UTF\ufffdRT !");
            return true;
        } catch (IOException e) {
            GenUiManager.get().dialogOk("Feil_i_VoGlobal", e.getMessage());
            return false;
        } catch (InterruptedException e) {
            prosessDialog.setMessage("*** EKSPORT AVBRUTT ***");
            return false;
        } catch (GenException e) {
            prosessDialog.setMessage("*** FEIL ***");
            prosessDialog.setMessage2(e.getMessage());
            return false;
        } finally {
            try {
                GenUiManager.get().getServerProxy().getCurrentObjectManager().setReturnNullValues(doReturnNulls);
                if (fw != null)
                    fw.close();
            } catch (GenException e1) {
                GenUiManager.get().dialogError("Feil i ved lukking av dialog", e1.getMessage());
            } catch (IOException e2) {
                GenUiManager.get().dialogError("Feil i ved lukking av dialog", e2.getMessage());
            }
        }
    }

    /**
     * Returns field vnr of a record line as cut by lesFraFil. The cut line still begins with the
     * last digit of the record code, so field vnr of the record sits at divider position vnr+1.
     * When the field is missing, it throws NoSuchFieldException naming the index and the line, and
     * lesFraFil turns that into an error dialog and a false result.
     */
    private static String finnVerdi(String sTot, int vnr) throws NoSuchFieldException {
        String s = StringFunc.getSubstringNo(sTot, vnr+1, StringFunc.PARAM_STRING_DEVIDER);
        if (s == null) {
            s = "Finner ikke verdi nr " + String.valueOf(vnr) + "i streng \r\n" + sTot;
            throw new NoSuchFieldException(s);
        }
        return s;
    }

    /**
     * Reads a file written by skrivTilFil and inserts its records into the local models, saving
     * row by row, without deleting existing rows first. Sections run in this order, not file
     * order: 56, 54, 55, 51, 60, 52, 53, 57, 58, 59, 115, 116, then one Versjonsinfo row built
     * from 50. Most sections return false at the first failed save. Sections 57, 58 and 59 ask the
     * user whether to continue, and 115 goes on past failed rows.
     */
    private static boolean lesFraFil(String filnavn) {
        String s = null;
        String s1 = null;
        String linje = null;
        String sk = ";";
        String lf = "\r\n";
        String sBuf = null;
        FileReader fr = null;
        GenDataModelListener m = null;
        boolean changeAllowedStart = false;

        //Gi tillatelse til å skrive under importen
        GenServerProxy server = GenUiManager.get().getServerProxy();
        try {
            // The current change permission is kept and restored in the finally block. Writing is
            // allowed for the whole import.
            changeAllowedStart = server.getCurrentObjectManager().changeAllowed();
            server.getCurrentObjectManager().setChangeAllowed(true);

            File f = new File(filnavn);
            // The whole file goes into one String, so each section can search it from the start.
            // The buffer is 10 characters larger than the file's byte length.
            Long len = new Long(f.length()+10); //Slack to be sure
            char []buffer = new char[len.intValue()];
            fr = new FileReader(filnavn);
            fr.read(buffer, 0, len.intValue());
            fr.close();
            //Konverter tegn til streng
            sBuf = new String(buffer);

            //Les alle typekategorier
            prosessDialog.addMessage("Leser vegobjekttype");
            Thread.yield();
            m = server.getDataModelListener("Typekategori");
            // Notification is off while a section inserts rows, and is switched back on when its
            // search finds no more records.
            m.setListenerNotification(false);
            m.readData();

            int i1 = 0;
            int i2 = 0;
            // Each pass looks for the next "\r\n56;" at or after i2, the end of the previous
            // record. When none is found, indexOf gives -1, which is below i2, and the loop ends.
            // Example: a buffer "'\r\n56;7;A;..." gives i1=1, i2 at the next \r\n, and linje
            // "6;7;A;...". The leftover '6' is field 0, so finnVerdi(linje,0) returns "7".
            do {
                i1 = sBuf.indexOf(lf+"56;", i2);
                if (i1 < i2) {
                    m.setListenerNotification(true);
                    break;
                }
                i2 = sBuf.indexOf(lf, i1+1);

                //Ta med feltende til neste lf
                linje = sBuf.substring(i1+3, i2);

                // The insert string uses the same key=value;... form as everywhere else in this
                // class. Every category gets id_tema=1.
                s = "id_vobj_typ_kat=" + finnVerdi(linje, 0)         + sk +
                        "navn_vobj_typ_kat=" + finnVerdi(linje, 1)      + sk +
                        "bskr_vobj_typ_kat=" + finnVerdi(linje, 2)      + sk +
                        "kortn_vobj_typ_kat=" + finnVerdi(linje, 3)     + sk +
                        "nr_vobj_typ_kat=" + finnVerdi(linje, 4)        + sk +
                        "id_tema=1";

                m.insertRow(s);
                // A failed save discards the pending data with clearData(false) and stops the
                // import. The finally block still restores the permission and closes the dialog.
                if (!m.saveChanges(true)) {
                    //Feil hvis noe er igjen
                    m.clearData(false);
                    return false;
                }
            } while (true);

            //Les vegobjekttyper
            prosessDialog.addMessage("Leser_vegobjekttyper");
            Thread.yield();
            m = server.getDataModelListener("Vegobjekttype liste");
            m.setListenerNotification(false);
            m.readData();

            i1 = 0;
            i2 = 0;
            do {
                i1 = sBuf.indexOf(lf+"54;", i2);
                if (i1 < i2) {
                    m.setListenerNotification(true);
                    break;
                }
                i2 = sBuf.indexOf(lf, i1+1);

                //Ta med feltende til neste lf
                linje = sBuf.substring(i1+3, i2);

                // Fields 10 and 11 and fields 13 to 15 match the empty positions skrivTilFil
                // writes into record 54.
                s = "id_vobj_type=" + finnVerdi(linje, 0)                   + sk +
                        "navn_vobj_type=" + finnVerdi(linje, 1)             + sk +
                        "bskr_vobj_type=" + finnVerdi(linje, 2)             + sk +
                        "kortn_vobj_type=" + finnVerdi(linje, 3)            + sk +
                        "nr_vobj_type=" + finnVerdi(linje, 4)               + sk +
                        "stedfesting=" + finnVerdi(linje, 5)                + sk +
                        "dato_fra=" + finnVerdi(linje, 10)                  + sk +
                        "dato_til=" + finnVerdi(linje, 11)                  + sk +
                        "Ajourhold_I=" + finnVerdi(linje, 13)               + sk +
                        "Ajourhold_supl_lengde=" + finnVerdi(linje, 14)     + sk +
                        "Ajourhold_splitt=" + finnVerdi(linje, 15);

                finnVerdi(linje, 0).length();

                m.insertRow(s);
                if (!m.saveChanges(true)){
                    //Feil hvis noe er igjen
                    m.clearData(false);
                    return false;
                }
                // Every section after the categories clears the model after each saved row.
                m.clearData(false);
            } while (true);

            //Les kategori-typer
            prosessDialog.addMessage("Leser_kobling");
            Thread.yield();
            m = server.getDataModelListener("Kobling kategori-type -liste");
            m.setListenerNotification(false);
            m.readData();
            i1 = 0;
            i2 = 0;
            do {
                i1 = sBuf.indexOf(lf+"55;", i2);
                if (i1 < i2) {
                    m.setListenerNotification(true);
                    break;
                }
                i2 = sBuf.indexOf(lf, i1+1);

                //Ta med feltende til neste lf
                linje = sBuf.substring(i1+3, i2);

                // primar gets back the "p" or empty text that the export wrote.
                s = "id_vobj_type=" + finnVerdi(linje, 0)                       + sk +
                    "id_vobj_typ_kat=" + finnVerdi(linje, 1)                    + sk +
                    "primar=" + finnVerdi(linje, 2)                             + sk +
                    "nr_kopl_vot_kat=" + finnVerdi(linje, 3);

                m.insertRow(s);
                if (!m.saveChanges(true)){
                    //Feil hvis noe er igjen
                    m.clearData(false);
                    return false;
                }
                m.clearData(false);
            } while (true);

            //Les datatyper
            prosessDialog.addMessage("Leser egenskap");
            Thread.yield();
            m = server.getDataModelListener("Datatyper");
            m.setListenerNotification(false);
            m.readData();
            i1 = 0;
            i2 = 0;
            do {
                i1 = sBuf.indexOf(lf+"51;", i2);
                if (i1 < i2) {
                    m.setListenerNotification(true);
                    break;
                }
                i2 = sBuf.indexOf(lf, i1+1);

                //Ta med feltende til neste lf
                linje = sBuf.substring(i1+3, i2);

                s = "id_datatype=" + finnVerdi(linje, 0)      + sk +
                        "navn_datatyp=" + finnVerdi(linje, 1)       + sk +
                        "kortnavn=" + finnVerdi(linje, 2);

                m.insertRow(s);
                if (!m.saveChanges(true)){
                    //Feil hvis noe er igjen
                    m.clearData(false);
                    return false;
                }
                m.clearData(false);
            } while (true);

            //Les dataenheter
            prosessDialog.addMessage("Leser egenskap");
            Thread.yield();
            m = server.getDataModelListener("Dataenheter");
            m.setListenerNotification(false);
            m.readData();
            i1 = 0;
            i2 = 0;
            do {
                i1 = sBuf.indexOf(lf+"60;", i2);
                if (i1 < i2) {
                    m.setListenerNotification(true);
                    break;
                }
                i2 = sBuf.indexOf(lf, i1+1);

                //Ta med feltende til neste lf
                linje = sBuf.substring(i1+3, i2);

                s = "id_enhet=" + finnVerdi(linje, 0)      + sk +
                        "navn_enhet=" + finnVerdi(linje, 1)       + sk +
                        "kortn_enhet=" + finnVerdi(linje, 2);

                m.insertRow(s);
                if (!m.saveChanges(true)){
                    //Feil hvis noe er igjen
                    m.clearData(false);
                    return false;
                }
                m.clearData(false);
            } while (true);

            //Les egenskapskategorier
            prosessDialog.addMessage("Leser egenskap2");
            Thread.yield();
            m = server.getDataModelListener("Egenskapskategori");
            m.setListenerNotification(false);
            m.readData();
            i1 = 0;
            i2 = 0;
            do {
                i1 = sBuf.indexOf(lf+"52;", i2);
                if (i1 < i2) {
                    m.setListenerNotification(true);
                    break;
                }
                i2 = sBuf.indexOf(lf, i1+1);

                //Ta med feltende til neste lf
                linje = sBuf.substring(i1+3, i2);

                s = "id_eg_kat=" + finnVerdi(linje, 0)      + sk +
                        "navn_eg_kat=" + finnVerdi(linje, 1)       + sk +
                        "bskr_eg_kat=" + finnVerdi(linje, 2)       + sk +
                        "kortn_eg_kat=" + finnVerdi(linje, 3)      + sk +
                        "nr_eg_kat=" + finnVerdi(linje, 4);

                m.insertRow(s);
                if (!m.saveChanges(true)){
                    //Feil hvis noe er igjen
                    m.clearData(false);
                    return false;
                }
                m.clearData(false);
            } while (true);

            //Les egenskapstyper
            prosessDialog.addMessage("Leser egenskapstyper ");
            Thread.yield();
            m = server.getDataModelListener("Egenskapstype liste");
            m.setListenerNotification(false);
            m.readData();
            i1 = 0;
            i2 = 0;
            do {
                i1 = sBuf.indexOf(lf+"53;", i2);
                if (i1 < i2) {
                    m.setListenerNotification(true);
                    break;
                }
                i2 = sBuf.indexOf(lf, i1+1);

                //Ta med feltende til neste lf
                linje = sBuf.substring(i1+3, i2);
                // nivaa and status come from the two empty export fields 17 and 18. Ajourhold_Snu
                // gets the "0" or "1" that the export wrote.
                s = "id_egenskapstype=" + finnVerdi(linje, 0)                   + sk +
                        "id_vegob_type=" + finnVerdi(linje, 1)                  + sk +
                        "id_datatype=" + finnVerdi(linje, 2)                    + sk +
                        "id_eg_kat=" + finnVerdi(linje, 3)                      + sk +
                        "id_enhet=" + finnVerdi(linje, 4)                       + sk +
                        "navn_egenskapstype=" + finnVerdi(linje, 5)             + sk +
                        "bskr_egenskapstype=" + finnVerdi(linje, 6)             + sk +
                        "kortn_egenskapstype=" + finnVerdi(linje, 7)            + sk +
                        "nr_egenskapstype=" + finnVerdi(linje, 8)               + sk +
                        "rimelig_maxv=" + finnVerdi(linje, 9)                   + sk +
                        "rimelig_minv=" + finnVerdi(linje, 10)                  + sk +
                        "defaultverdi=" + finnVerdi(linje, 11)                  + sk +
                        "antall_desimaler=" + finnVerdi(linje, 12)              + sk +
                        "total_feltlengde=" + finnVerdi(linje, 13)              + sk +
                        "maske=" + finnVerdi(linje, 14)                         + sk +
                        "dato_fra=" + finnVerdi(linje, 15)                      + sk +
                        "dato_til=" + finnVerdi(linje, 16)                      + sk +
                        "nivaa=" + finnVerdi(linje, 17)                         + sk +
                        "status=" + finnVerdi(linje, 18)                        + sk +
                        "ledetekst=" + finnVerdi(linje, 19)                     + sk +
                        "Ajourhold_Snu=" + finnVerdi(linje, 20);

                m.insertRow(s);
                if (!m.saveChanges(true)){
                    //Feil hvis noe er igjen
                    m.clearData(false);
                    return false;
                }
                m.clearData(false);
            } while (true);

            //Les tillatte verdier
            prosessDialog.addMessage("Leser tillatte verdier");
            Thread.yield();
            m = server.getDataModelListener("Tillatt verdi liste");
            m.setListenerNotification(false);
            m.readData();
            i1 = 0;
            i2 = 0;
            do {
                i1 = sBuf.indexOf(lf+"57;", i2);
                if (i1 < i2) {
                    m.setListenerNotification(true);
                    break;
                }
                i2 = sBuf.indexOf(lf, i1+1);

                //Ta med feltende til neste lf
                linje = sBuf.substring(i1+3, i2);
                // Field 6 is skipped, and the dates come from fields 7 and 8.
                s = "id_tillatt_verdi=" + finnVerdi(linje, 0)        + sk +
                        "id_egenskapstype=" + finnVerdi(linje, 1)           + sk +
                        "navn_tillatt_verdi=" + finnVerdi(linje, 2)           + sk +
                        "bskr_tillatt_verdi=" + finnVerdi(linje, 3)           + sk +
                        "kortn_tillatt_verdi=" + finnVerdi(linje, 4)           + sk +
                        "nr_tillatt_verdi=" + finnVerdi(linje, 5)           + sk +
                        "dato_fra=" + finnVerdi(linje, 7)                   + sk +
                        "dato_til=" + finnVerdi(linje, 8);
                if (s.indexOf("id_tillatt_verdi=5510") >= 0)
                    s1 = "";

                m.insertRow(s);
                // This is the one section that saves with false instead of true. If the save
                // fails, the user chooses: yes clears the row and goes on with the next value, no
                // stops the import.
                if (!m.saveChanges(false) && !GenUiManager.get().dialogYesNo("Feil i import av tillatt verdi",
                        "Kan ikke bruke verdiene:\n"+s+"\nFortsette import ?")) {
                    //Feil hvis noe er igjen
                    m.clearData(false);
                    return false;
                }
                m.clearData(false);
            } while (true);

            //Les sammenhengtyper
            prosessDialog.addMessage("Leser sammenhengtyper");
            Thread.yield();
            m = server.getDataModelListener("Sammenhengtype");
            m.setListenerNotification(false);
            m.readData();
            i1 = 0;
            i2 = 0;
            do {
                i1 = sBuf.indexOf(lf+"58;", i2);
                if (i1 < i2) {
                    m.setListenerNotification(true);
                    break;
                }
                i2 = sBuf.indexOf(lf, i1+1);

                //Ta med feltende til neste lf
                linje = sBuf.substring(i1+3, i2);

                s = "id_sammenhengtype=" + finnVerdi(linje, 0)              + sk +
                 "navn_sammenhengtype=" + finnVerdi(linje, 1);

                m.insertRow(s);
                // A failed save asks the user whether to continue; yes clears the row and reads
                // on.
                if (!m.saveChanges(true) && !GenUiManager.get().dialogYesNo("Feil i import av sammenhengtyper",
                        "Kan ikke bruke verdiene:\n"+s+"\nFortsette import ?")) {
                    //Feil hvis noe er igjen
                    m.clearData(false);
                    return false;
                }
                m.clearData(false);
            } while (true);

            //Les tillatte sammenhenger
            prosessDialog.addMessage("Leser_tillatte verdier");
            Thread.yield();
            m = server.getDataModelListener("Tillatt sammenheng liste");
            m.setListenerNotification(false);
            m.readData();
            i1 = 0;
            i2 = 0;
            do {
                i1 = sBuf.indexOf(lf+"59;", i2);
                if (i1 < i2) {
                    m.setListenerNotification(true);
                    break;
                }
                i2 = sBuf.indexOf(lf, i1+1);

                //Ta med feltende til neste lf
                linje = sBuf.substring(i1+3, i2);
                // Fields 4 to 7 are the constants and empty fields of the export, so only 0 to 3
                // and 8 to 10 are read.
                s = "id_tillatt_sammenheng=" + finnVerdi(linje, 0)                  + sk +
                 "id_sammenhengtype=" + finnVerdi(linje, 1)                      + sk +
                 "vobj_typ_a=" + finnVerdi(linje, 2)                             + sk +
                 "vobj_typ_b=" + finnVerdi(linje, 3)                             + sk +
                 "ledetekst=" + finnVerdi(linje, 8)                              + sk +
                 "dato_fra=" + finnVerdi(linje, 9)                               + sk +
                 "dato_til=" + finnVerdi(linje, 10);

                m.insertRow(s);
                if (!m.saveChanges(true) && !GenUiManager.get().dialogYesNo("Feil i import av tillatt sammenheng",
                        "Kan ikke bruke verdiene:\n"+s+"\nFortsette import ?")) {
                    //Feil hvis noe er igjen
                    m.clearData(false);
                    return false;
                }
                m.clearData(false);
            } while (true);

            //Les logg
            prosessDialog.addMessage("Leser logg");
            Thread.yield();
            m = server.getDataModelListener("Logg liste");
            m.setListenerNotification(false);
            m.readData();
            i1 = 0;
            i2 = 0;
            do {
                // The code has three digits, so the line is cut from i1+4 and keeps its last digit
                // '5' as field 0. Field 1, the log type short name, is not read back.
                i1 = sBuf.indexOf(lf+"115;", i2);
                if (i1 < i2) {
                    m.setListenerNotification(true);
                    break;
                }
                i2 = sBuf.indexOf(lf, i1+1);

                //Ta med feltende til neste lf
                linje = sBuf.substring(i1+4, i2);

                s = finnVerdi(linje, 0);

                s = "id_logg=" +   finnVerdi(linje, 0)          + sk +
                 "dato_logg=" +     finnVerdi(linje, 2)         + sk +
                 "ansvarlig_logg=" +finnVerdi(linje, 3)         + sk +
                 "bskr_logg=" +     finnVerdi(linje, 4)         + sk +
                 "id_vobj_type=" +  finnVerdi(linje, 5);

                m.insertRow(s);
                // A failed log row is only cleared, and the import goes on with the next one.
                if (!m.saveChanges(true)){
                    //Feil hvis noe er igjen
                    m.clearData(false);
                }
                m.clearData(false);
            } while (true);

            //Les ajourholds-koblinger
            prosessDialog.addMessage("Leser ajourhold koblinger..");
            Thread.yield();
            m = server.getDataModelListener("Ajourhold koblinger");
            m.setListenerNotification(false);
            m.readData();
            i1 = 0;
            i2 = 0;
            do {
                // Ajourhold links follow the same search and cut as the logg section, and a failed
                // save stops the import.
                i1 = sBuf.indexOf(lf+"116;", i2);
                if (i1 < i2) {
                    break;
                }

                i2 = sBuf.indexOf(lf, i1+1);

                //Ta med feltende til neste lf
                linje = sBuf.substring(i1+4, i2);
                s =  "id_tv_1=" +   finnVerdi(linje, 0) + sk +
                     "id_tv_2=" +   finnVerdi(linje, 1);
                m.insertRow(s);
                if (!m.saveChanges(true)){
                    //Feil hvis noe er igjen
                    m.clearData(false);
                    return false;
                }
                m.clearData(false);

            } while (true);

            //Les og logg versjonsnummer
            m.setListenerNotification(false);
            // The search has no ';' after "50", and i1+4 keeps that ';'. The cut line therefore
            // starts with an empty field, so finnVerdi(linje,0) returns the version. Example:
            // "\r\n50;3.2;<yyyyMMdd>" gives linje ";3.2;<yyyyMMdd>", so s becomes "3.2" and s1 the
            // date.
            i1 = sBuf.indexOf(lf+"50", 0);
            i2 = sBuf.indexOf(lf, i1+1);
            // The import stops with false when no line end follows the match.
            if (i2 < i1)
                return false;
            linje = sBuf.substring(i1+4, i2);
            s =  finnVerdi(linje, 0); //Versjonsnr
            // An empty version becomes "1", and an empty date becomes today's date from
            // StringFunc.dateToString(null, null).
            if (s.equals(""))
                s = "1";

            s1 = finnVerdi(linje, 1);  //Versjonsdato
            if (s1.equals(""))
                s1 = StringFunc.dateToString(null, null);

            s = "versjonsnummer=" + s + sk + "versjonsdato=" + s1;

            //Sjekk om versjonen er merket for oppdatering med Vdb.forOppdateringMerke
            i1 = sBuf.indexOf(lf+Vdb.forOppdateringMerke, 0);
            if (i1 >= 0) {
                s += ";kanEndres=1";
            } else {
                s += ";kanEndres=0";
            }

            m = server.getDataModelListener("Versjonsinfo");
            m.readData();
            m.insertRow(s);
            // After a successful save, Versjonsinfo is re-read so its rows include the new version
            // row.
            if (!m.saveChanges(true)) {
                //Feil hvis noe er igjen
                m.clearData(false);
                return false;
            } else {
                m.readData();
            }

        } catch (IOException e) {
            GenUiManager.get().dialogError("Feil_i_VoGlobal", e.getMessage());
            return false;
        } catch (NoSuchFieldException e1) {
            GenUiManager.get().dialogError("Feil_i_VoGlobal", e1.getMessage());
            return false;
        } catch (GenException e2) {
            GenUiManager.get().dialogError("Feil_i_VoGlobal", e2.getMessage());
            return false;
        } finally {
            // Runs on success, on every early return and after an error dialog. It restores the
            // change permission, closes the dialog and clears the static field, then refreshes the
            // object data; a GenException here is ignored.
            try {
                server.getCurrentObjectManager().setChangeAllowed(changeAllowedStart);
                if (prosessDialog != null) {
                    prosessDialog.doCloseWindow();
                    prosessDialog = null;
                }
                server.getCurrentObjectManager().refreshObjectData();
            } catch (GenException e) {}
        }
        // Reached only after the Versjonsinfo row has been saved.
        return true;
    }


    /********************************************************************************************
     * Sammenlign aktiv datakatalog med en datakatalog som brukeren peker ut.
     * Rapporten skrives til katalogen "Rapporter" og åpnes i nettleser når rapportVindu er satt.
     */
    public static void sammenlignDatakataloger(final IGenWin rapportVindu,
                                                final int format, final String rapportPrefiks) {

        // The caller's window owns the file dialog; with null, the focused window is used instead.
        // Both casts require a Frame.
        Frame f = (Frame) rapportVindu;
        if (f==null)
            f = (Frame) GenUiManager.get().getFocusedWindow();
        FileDialog fd = new FileDialog(f, "Pek ut datakatalog for sammenligning",
                FileDialog.LOAD);
        fd.setFilenameFilter(DakatGlobals.filenameFilterMdb());
        fd.setDirectory(FileFunc.getDirectoryUser().getPath());
        fd.setModal(true);
        fd.setVisible(true);

        // getFile returns null when the user cancels, and the method returns without a message. A
        // chosen file that does not exist also returns silently.
        final String filnavnSammenlign = fd.getFile();
        final String katalogSammenlign = fd.getDirectory();
        if (filnavnSammenlign == null)
            return; //Trykkes 'Cancel' er ikke directory initialisert
        File fSammenlign = new File(katalogSammenlign, filnavnSammenlign);
        if (!fSammenlign.exists())
            return;
        // The path of the picked file, not of the copy below, is what the report shows as that
        // catalogue's location.
        final String kladdDbFilnavn = fSammenlign.getAbsolutePath();
        // Pek ut katalog for skriving av rapport
        File lPath = Globals.getLocalPath();
        final File rapportKatalog;
        if (lPath!=null) {
            rapportKatalog = new File(lPath.getAbsolutePath() + File.separator + "Rapporter");
        } else {
            lPath = FileFunc.selectDirectory("Pek ut katalog for lagring av rapport", FileFunc.getDirectoryUser(), null);
            rapportKatalog = new File(lPath.getAbsolutePath() + File.separator + "Rapporter");
        }
        rapportKatalog.mkdirs();

        //Kopier kladddatabasen og gjør den lokalt tilgjengelig
        //login-kladd.txt angis med 'mode=auto'
        final File f2 = new File(lPath, "datakatalogKladd.mdb");
        try {
            FileFunc.copyFile(fSammenlign, f2);

            // Two object managers are compared: the client's current one and one created on the
            // new connection.
            final IGenObjectManager dmfAktiv = GenUiManager.get().getServerProxy().getCurrentObjectManager();
            GenServerProxy server2 = new GenServerProxy();
            String loginSpes2 = "file="+lPath.getAbsolutePath()+File.separator + "login-kladd.txt; mode=auto";
            server2.connect(null, loginSpes2);
            final IGenObjectManager dmfKladd = server2.createLocalObjectManager("no.dranorix.pro.dakat.server.VegObjekter2");
            // If no object manager could be created, the method returns before any dialog or
            // thread exists.
            if (dmfKladd == null)
                return;


        // Falls back to the bare file name when no datakatalog.mdb exists in the local path; the
        // name is only printed in the report.
        File aktivDbFil = new File(lPath, "datakatalog.mdb");
        final String aktivDbFilnavn;
        if (aktivDbFil.exists()) {
            aktivDbFilnavn = aktivDbFil.getAbsolutePath();
        } else { //Siste utvei ...
            aktivDbFilnavn =  "datakatalog.mdb";
        }



            //Dette er en egen prosess
            genDialog = new GenDialog1(rapportVindu, "Sammenligner datakataloger", "",
                           GenDialog1.TEXT_AREA_MODE);
            genDialog.setSize(400,300);
            genDialog.centerWindow();
            genDialog.setOkButtonVisible(false);
            genDialog.setCancelButtonVisible(true);
            genDialog.setVisible(true);

            // The comparison thread is started without a name, unlike the other workers.
            prosess = new Thread(new Runnable() {

                @Override
                public void run() {
                    boolean ryddet = false;
                    try {
                        // sammenlign_DMF_A_B_Rapport1 may swap its two inputs, so "A" in the
                        // report is the older version, not necessarily the active catalogue.
                        File f =
                            //dmfAktiv er klienten, dmfKladd er kladddataene
                            sammenlign_DMF_A_B_Rapport1
                                   (dmfAktiv, aktivDbFilnavn, dmfKladd, kladdDbFilnavn, rapportKatalog, format, rapportPrefiks);
                        genDialog.setMessage("Ferdig");
                        genDialog.setOkButtonVisible(true);
                        genDialog.setCancelButtonVisible(false);
                        genDialog.setEnableClose(true);
                        // The dialog is closed when the report is done, so the user is not left
                        // with an open progress window.
                        genDialog.closeWindow();

                        //Rydde etter
                        ((IGenObjectManager2) dmfKladd).logout();
                        ryddet = true;

                        // The report opens in a browser only when a file was produced and a report
                        // window was given. After a cancel or an unknown format the method returns
                        // null and nothing opens.
                        if (f != null && rapportVindu != null) {
                            BrowserLauncher.openURL(f.toURI().toURL().toString());
                        }

                    } catch (GenException e2) {
                        GenUiManager.get().dialogError("Feil i SammenlignDatakatalog", e2.getMessage());
                    } catch (MalformedURLException e3) {
                        GenUiManager.get().dialogError("Feil i SammenlignDatakatalog", e3.getMessage());
                    } catch (Exception e5) {
                        GenUiManager.get().dialogError("Feil i SammenlignDatakatalog", e5.getMessage());
                    } finally {
                        // On any failure the dialog is closed and the second connection logged
                        // out, and errors from this cleanup are ignored.
                        if (!ryddet) {
                            try {
                                genDialog.setEnableClose(true);
                                genDialog.closeWindow();
                            } catch (Exception e6) {
                            }
                            try {
                                ((IGenObjectManager2) dmfKladd).logout();
                            } catch (Exception e7) {
                            }
                        }
                    }
                }
            });
            prosess.start();
        } catch (GenException e2) {
            GenUiManager.get().dialogError("Feil i SammenllignDatakatalog", e2.getMessage());
        }
    }

    /**
     * Writes a report that compares the two catalogues table by table with sammenlignModell, as
     * HTML, text or CSV. Returns the file, or null on unknown format, cancel, a false result from
     * sammenlignModell, or an error. Any output written so far is kept and its closing tag still
     * added.
     */
    private static File sammenlignDMF_Gml(IGenObjectManager dmfAktiv, String filnavnAktiv,
        IGenObjectManager dmfSammenlign, String filnavnSammenlign, File rapportKatalog, int format) {

        IGenDataModel ma = null;
        IGenDataModel ms = null;
        String s = null;
        String sDato = null;
        File resultatFil = null;
        FileWriter fw = null;
        String htmlMod1 = "";
        String htmlMod2 = "";

        if (dmfSammenlign == null)
            return null;

        try {
            genDialog.addMessage("Initerer...");
            //Versjonsinfo
            ma = dmfAktiv.getDataModel("Versjonsinfo");
            ms = dmfSammenlign.getDataModel("Versjonsinfo");
            String vAktiv = ma.getValue(Globals.LAST_ROW, "versjonsnummer");
            String vSammenlign = ms.getValue(Globals.LAST_ROW, "versjonsnummer");
            // The file name takes the first two dotted parts of each version. Example: versions
            // "3.12.1" and "3.9" give "Sammenlign_v312_v39_<yyyyMMdd>" plus the extension for the
            // format.
            s = "Sammenlign_v"+StringFunc.getSubstringNo(vAktiv, 0, '.')+
                StringFunc.getSubstringNo(vAktiv, 1, '.');
            s += "_v"+StringFunc.getSubstringNo(vSammenlign, 0, '.')+
                 StringFunc.getSubstringNo(vSammenlign, 1, '.');
            s += "_"+StringFunc.dateToString(null, "yyyyMMdd");
            if (format == formatTxt) {
                s+= ".txt";
            } else if (format == formatCsv) {
                s+= ".csv";
            } else if (format == formatHtml) {
                s+= ".htm";
            } else {
                GenUiManager.get().dialogError("Feil i VoFunk.sammenlignDMF",
                        "Ukjent rapportformat "+String.valueOf(format));
                return null;
            }
            resultatFil = new File(rapportKatalog, s);
            fw = new FileWriter(resultatFil, false);

            // Topptekst
            s = StringFunc.dateToString(null, null);
            if (format == formatHtml) {
                fw.write("<html><body><br>\r\n");
                fw.write("<h2>Sammenligning av datakatalog innhold</h2>\r\n");
                fw.write(htmlMod1+"Utført : "+s+htmlMod2+"<br><br>\r\n");
                fw.write("<table cellpadding=\"2\" cellspacing=\"2\" border=\"1\" width=\"80%\"><tbody>\r\n");
                fw.write("<tr><th>"+htmlMod1+"Datakatalog</th><th>"+htmlMod1+"Versjon</th><th>"+htmlMod1+"Dato</th><th>"+
                                            htmlMod1+"Plassering</th></tr>\r\n");
            } else if (format == formatTxt) {
                fw.write("\r\nSammenligning av datakatalog innhold.\r\n");
                fw.write("Utført : "+s+"\r\n\r\n");
                fw.write("DATAKATALOG\t\tVERSJON\tDATO\t\tPLASSERING\r\n");
            } else {
                fw.write("\r\nSammenligning av datakatalog innhold.\r\n");
                fw.write("Utført : "+s+"\r\n\r\n");
                fw.write("DATAKATALOG;VERSJON;DATO;PLASSERING\r\n");
            }

            // Nåtilstand
            s = ma.getValue(Globals.CURRENT_ROW, "versjonsdato");
            // The version comes from the last row, while the date is read from the current row and
            // must be an integer date such as 20200131.
            sDato = StringFunc.intDateToString(Integer.parseInt(s), "yyyy-MM-dd");
            if (format == formatHtml) {

                fw.write("<tr><td>"+htmlMod1+"Aktiv datakatalog</td><td>"+htmlMod1+vAktiv+"</td><td>"+htmlMod1+sDato+"</td><td>"+
                       htmlMod1+filnavnAktiv+"</td></tr>\r\n");
            } else if (format == formatTxt) {
                fw.write("Aktiv datakatalog\t"+vAktiv+"\t"+sDato+"\t"+filnavnAktiv+"\r\n");
            } else {
                fw.write("Aktiv datakatalog;"+vAktiv+";"+sDato+";"+filnavnAktiv+"\r\n");
            }

            // Tidligere versjon
            s = ms.getValue(Globals.CURRENT_ROW, "versjonsdato");
            sDato = StringFunc.intDateToString(Integer.parseInt(s), "yyyy-MM-dd");
            if (format == formatHtml) {
                fw.write("<tr><td>"+htmlMod1+"Sammenlign datakatalog</td><td>"+htmlMod1+vSammenlign+"</td><td>"+
                    htmlMod1+sDato+"</td><td>"+htmlMod1+filnavnSammenlign+"</td></tr>");
                fw.write("</tbody></table><br>\r\n");
            } else if (format == formatTxt) {
                fw.write("Sammenlign datakatalog\t"+vSammenlign+"\t"+sDato+"\t"+filnavnSammenlign+"\r\n");
            }  else if (format == formatCsv) {
                fw.write("Sammenlign datakatalog;"+vSammenlign+";"+sDato+";"+filnavnSammenlign+"\r\n");
                fw.write("\r\n\r\n");
                fw.write("TABELL;ID;NAVN;ATTRIBUTT;VERDI "+vAktiv+";VERDI "+vSammenlign+"\r\n");
            }

            genDialog.addMessage("Datatyper...");
            if (genDialog.cancelPressed())
                return null;
            fw.flush();
            ma = dmfAktiv.getDataModel("Datatyper");
            ms = dmfSammenlign.getDataModel("Datatyper");
            // Each call gets the id column to merge on and a name column for the report. Cancel is
            // checked, and the output flushed, between tables.
            if (!sammenlignModell("Datatype", ma, ms, "id_datatype", null,
                                     "navn_datatyp", null, fw, htmlMod1, format)) {
                return null;
            }

            genDialog.addMessage("Egenskapskategorier...");
            if (genDialog.cancelPressed())
                return null;
            fw.flush();
            ma = dmfAktiv.getDataModel("Egenskapskategori");
            ms = dmfSammenlign.getDataModel("Egenskapskategori");
            if (!sammenlignModell("Egenskapskategori", ma, ms, "id_eg_kat", null,
                                     "navn_eg_kat", null, fw, htmlMod1, format)) {
                return null;
            }

            genDialog.addMessage("Egenskapstyper...");
            if (genDialog.cancelPressed())
                return null;
            fw.flush();
            ma = dmfAktiv.getDataModel("Egenskapstype liste");
            ms = dmfSammenlign.getDataModel("Egenskapstype liste");
            if (!sammenlignModell("Egenskapstype", ma, ms, "id_egenskapstype", null,
                                     "navn_egenskapstype", null, fw, htmlMod1, format)) {
                return null;
            }

            genDialog.addMessage("Vegobjekttyper...");
            if (genDialog.cancelPressed())
                return null;
            fw.flush();
            ma = dmfAktiv.getDataModel("Vegobjekttype liste");
            ms = dmfSammenlign.getDataModel("Vegobjekttype liste");
            if (!sammenlignModell("Vegobjekttype", ma, ms, "id_vobj_type", null,
                                     "navn_vobj_type", null, fw, htmlMod1, format)) {
                return null;
            }

            genDialog.addMessage("Kategori-type-kobling...");
            if (genDialog.cancelPressed())
                return null;
            fw.flush();
            ma = dmfAktiv.getDataModel("Kobling kategori-type -liste");
            ms = dmfSammenlign.getDataModel("Kobling kategori-type -liste");
            // The link table has no single id, so it is merged on two id columns, and its report
            // name joins both with "->".
            if (!sammenlignModell("Typekategori-Vegobjekttype", ma, ms, "id_vobj_type", "id_vobj_typ_kat",
                                     "id_vobj_type", "id_vobj_typ_kat", fw, htmlMod1, format)) {
                return null;
            }

            genDialog.addMessage("Typekategorier...");
            if (genDialog.cancelPressed())
                return null;
            fw.flush();
            ma = dmfAktiv.getDataModel("Typekategori");
            ms = dmfSammenlign.getDataModel("Typekategori");
            if (!sammenlignModell("Typekategori", ma, ms, "id_vobj_typ_kat", null,
                                     "navn_vobj_typ_kat", null, fw, htmlMod1, format)) {
                return null;
            }

            genDialog.addMessage("Tillatte verdier...");
            if (genDialog.cancelPressed())
                return null;
            fw.flush();
            ma = dmfAktiv.getDataModel("Tillatt verdi liste");
            ms = dmfSammenlign.getDataModel("Tillatt verdi liste");
            if (!sammenlignModell("Tillatt verdi", ma, ms, "id_tillatt_verdi", null,
                                     "navn_tillatt_verdi", null, fw, htmlMod1, format)) {
                return null;
            }

            genDialog.addMessage("Sammenhengtyper...");
            if (genDialog.cancelPressed())
                return null;
            fw.flush();
            ma = dmfAktiv.getDataModel("Sammenhengtype");
            ms = dmfSammenlign.getDataModel("Sammenhengtype");
            if (!sammenlignModell("Sammenheng type", ma, ms, "id_sammenhengtype", null,
                                     "navn_sammenhengtype", null, fw, htmlMod1, format)) {
                return null;
            }

            genDialog.addMessage("Tillatte sammenehenger...");
            if (genDialog.cancelPressed())
                return null;
            fw.flush();
            ma = dmfAktiv.getDataModel("Tillatt sammenheng liste");
            ms = dmfSammenlign.getDataModel("Tillatt sammenheng liste");
            if (!sammenlignModell("Tillatt sammenheng", ma, ms, "id_tillatt_sammenheng", null,
                                    "rollenavnab", null, fw, htmlMod1, format)) {
                return null;
            }

            genDialog.addMessage("Dataenheter...");
            if (genDialog.cancelPressed())
                return null;
            fw.flush();
            ma = dmfAktiv.getDataModel("Dataenheter");
            ms = dmfSammenlign.getDataModel("Dataenheter");
            if (!sammenlignModell("Dataenhet", ma, ms, "id_enhet", null,
                                    "navn_enhet", null, fw, htmlMod1, format)) {
                return null;
            }

        } catch (GenException e1) {
            GenUiManager.get().showException("Feil i VoFunk.sammenlignDMF", e1);
            return null;
        } catch (IOException e2) {
            GenUiManager.get().dialogError("Feil i VoFunk.sammenlignDMF", e2.getMessage());
            return null;
        } finally {
            // Closing tags are written even after an error or cancel, so a partial HTML report
            // still ends its body.
            if (fw != null) {
                try {
                    if (format == formatHtml) {
                        fw.write("</body></html>");
                    }
                    fw.flush();
                    fw.close();
                } catch (IOException e) {}
            }
        }
        return resultatFil;
    }

    /***********************************************************************************/
    private static void sammenlign_DMF_A_B_Rapport1_Skriv(Vector<String> voTyperId, Vector<String> voTyperNavn,
                   Vector<String> egTyperId, Vector<String> egTyperNavn, Vector<String> tvTyperId, Vector<String> tvTyperNavn,
                   Vector<String> navnListe, Vector<String> verdiAListe, Vector<String> verdiBListe, Vector<String> statusListe,
                   OutputStreamWriter fw, int format) throws IOException, GenException {

        // Writes the ten parallel vectors as one table, one line per index. All ten must have the
        // same length, since index i of each forms one report row. CSV writes a header line and
        // then ';'-joined rows. HTML writes a centred table with a grey header row. Nothing is
        // written when there are no rows.
        if (!voTyperId.isEmpty()) {
            if (format == formatCsv) {
                fw.write("VT_ID;VT_Navn;ET_ID;ET_Navn;TV_ID;TV_Navn;Status;Attributt;Verdi A;Verdi B");
                fw.write("\r\n");
                for (int i=0; i < voTyperId.size(); i++) {
                    fw.write(voTyperId.get(i)+";"+voTyperNavn.get(i)+";"+egTyperId.get(i)+";"+egTyperNavn.get(i)+";"+
                            tvTyperId.get(i)+";"+tvTyperNavn.get(i)+";"+
                            statusListe.get(i)+";"+navnListe.get(i)+";"+verdiAListe.get(i)+";"+verdiBListe.get(i));
                    fw.write("\r\n");
                }
                fw.write("\r\n");
            } else if (format == formatHtml) {

                fw.write("<center>");
                fw.write("<table style=\"text-align: left;\" border=\"0\" cellpadding=\"2\""+
                                    "cellspacing=\"1\">");
                fw.write("<tbody>");
                fw.write("\r\n");

                fw.write("<tr>");
                fw.write("<td style=\"background-color: rgb(239, 239, 239); text-align: center; width: 80px;\">VT_ID</td>");
                fw.write("<td style=\"background-color: rgb(239, 239, 239); text-align: center; width: 200px;\">VT_Navn</td>");
                fw.write("<td style=\"background-color: rgb(239, 239, 239); text-align: center; width: 80px;\">ET_ID</td>");
                fw.write("<td style=\"background-color: rgb(239, 239, 239); text-align: center; width: 200px;\">ET_Navn</td>");
                fw.write("<td style=\"background-color: rgb(239, 239, 239); text-align: center; width: 80px;\">TV_ID</td>");
                fw.write("<td style=\"background-color: rgb(239, 239, 239); text-align: center; width: 200px;\">TV_Navn</td>");
                fw.write("<td style=\"background-color: rgb(239, 239, 239); text-align: center; width: 80px;font-weight:bold;\">Status</td>");
                fw.write("<td style=\"background-color: rgb(239, 239, 239); text-align: center; width: 200px;\">Attributt</td>");
                fw.write("<td style=\"background-color: rgb(239, 239, 239); text-align: center; width: 200px;\">Verdi A</td>");
                fw.write("<td style=\"background-color: rgb(239, 239, 239); text-align: center; width: 200px;\">Verdi B</td>");
                fw.write("</tr>");
                fw.write("\r\n");

                for (int i=0; i < voTyperId.size(); i++) {
                    fw.write("<tr style=\"background-color: rgb(255,255,255); height:23px;\">");
                    fw.write("<td style=\"text-align: right;\">"+voTyperId.get(i)+"<br></td>");
                    fw.write("<td style=\"text-align: left;\">"+voTyperNavn.get(i)+"<br></td>");
                    fw.write("<td style=\"text-align: right;\">"+egTyperId.get(i)+"<br></td>");
                    fw.write("<td style=\"text-align: left;\">"+egTyperNavn.get(i)+"<br></td>");
                    fw.write("<td style=\"text-align: right;\">"+tvTyperId.get(i)+"<br></td>");
                    fw.write("<td style=\"text-align: left;\">"+tvTyperNavn.get(i)+"<br></td>");
                    fw.write("<td style=\"text-align: center;\">"+statusListe.get(i)+"<br></td>");
                    fw.write("<td style=\"text-align: left;\">"+navnListe.get(i)+"<br></td>");
                    fw.write("<td style=\"text-align: left;\">"+verdiAListe.get(i)+"<br></td>");
                    fw.write("<td style=\"text-align: left;\">"+verdiBListe.get(i)+"<br></td>");
                    fw.write("</tr>");
                    fw.write("\r\n");
                }

                fw.write("</tbody>");
                fw.write("</table>");
                fw.write("<br>");
            }
        } else if (format == formatTxt) {
            throw new GenException("Feil i 'sammenlign_Dmf_A_B_Rapport1_Skriv' : \nTXT-format er ikke implementert.");
        }
    }

    /*
     * Sammenligner vegobjekttyper, egenskapstyper og tillatte verdier i to datakataloger.
     * Datakatalogen med lavest versjonsnummer blir A.
     */
    private static File sammenlign_DMF_A_B_Rapport1(IGenObjectManager dmfA,  String filnavnA,
                                             IGenObjectManager dmfB, String filnavnB,
                                             File rapportKatalog, int format, String rapportPrefiks)
           throws IOException, GenException {
        // Walks the vegobjekttyper of A. For each type also in B it walks the egenskapstyper, and
        // for each of those also in B the tillatte verdier. It adds a report row for every changed
        // column (Endret), every object only in A (Fjernet) and every one only in B (Ny). The rows
        // go into ten parallel vectors, written at the end by sammenlign_DMF_A_B_Rapport1_Skriv.
        // Cancel ends the walk early, but the rows found so far are still written.
        IGenDataModel ma = null;
        IGenDataModel ms = null;
        String s = null;
        String sDato = null;
        File resultatFil = null;
        OutputStreamWriter fw = null;
        String htmlMod1 = "";
        String htmlMod2 = "";

        // A missing B gives null, and the caller then opens no browser.
        if (dmfB == null)
            return null;

        ma = dmfA.getDataModel("Versjonsinfo");
        ms = dmfB.getDataModel("Versjonsinfo");
        String verA = ma.getValue(Globals.LAST_ROW, "versjonsnummer");
        String verB = ms.getValue(Globals.LAST_ROW, "versjonsnummer");
        //Eldste versjon som A
        if (sammenlignVersjon(verA, verB) > 0) {
            IGenObjectManager dmf = dmfA;
            dmfA = dmfB;
            dmfB = dmf;

            String ver = verA;
            verA = verB;
            verB = ver;

            String fn = filnavnA;
            filnavnA = filnavnB;
            filnavnB = fn;
        }

        IGenDataModel dmVtA = dmfA.getDataModel("Vegobjekttype liste");
        IGenDataModel dmVtB = dmfB.getDataModel("Vegobjekttype liste");
        IGenDataModel dmEtA = dmfA.getDataModel("Egenskapstype liste");
        IGenDataModel dmEtB = dmfB.getDataModel("Egenskapstype liste");
        IGenDataModel dmTvA = dmfA.getDataModel("Tillatt verdi liste");
        IGenDataModel dmTvB = dmfB.getDataModel("Tillatt verdi liste");
        try {
            genDialog.addMessage("Initerer...");
            // Example: prefix "Rapp_" with versions "3.9" and "3.10" gives
            // "Rapp_v39_v310_<yyyyMMdd>.csv".
            s = rapportPrefiks+"v"+StringFunc.getSubstringNo(verA, 0, '.')+
                 StringFunc.getSubstringNo(verA, 1, '.');
            s += "_v"+StringFunc.getSubstringNo(verB, 0, '.')+
                 StringFunc.getSubstringNo(verB, 1, '.');
            s += "_"+StringFunc.dateToString(null, "yyyyMMdd");
            if (format == formatTxt) {
                throw new GenException("sammenlign_Dmf_A_B_Rapport1: Rapport på TXT-format er ikke implementert");
            } else if (format == formatCsv) {
                s+= ".csv";
            } else if (format == formatHtml) {
                s+= ".htm";
            } else {
                GenUiManager.get().dialogError("Feil i VoFunk.sammenlignDMF",
                        "Ukjent rapportformat "+String.valueOf(format));
                return null;
            }

            //Rapporten skrives som UTF-8
            resultatFil = new File(rapportKatalog, s);
            // The charset is given explicitly here, unlike the FileWriter used in
            // sammenlignDMF_Gml.
            fw = new OutputStreamWriter(new FileOutputStream(resultatFil.getAbsolutePath()), StandardCharsets.UTF_8);

            // Topptekst
            s = StringFunc.dateToString(null, null);
            if (format == formatHtml) {
                fw.write("<DOCTYPE! html><html><body><br>\r\n");
                fw.write("<h2>Sammenligning av datakatalog innhold</h2>\r\n");
                fw.write(htmlMod1+"Utført : "+s+htmlMod2+"<br><br>\r\n");
                fw.write("<table cellpadding=\"2\" cellspacing=\"2\" border=\"1\" width=\"80%\"><tbody>\r\n");
                fw.write("<tr><th>"+htmlMod1+"Datakatalog</th><th>"+htmlMod1+"Versjon</th><th>"+htmlMod1+"Dato</th><th>"+
                                            htmlMod1+"Plassering</th></tr>\r\n");
            } else {
                // CSV output starts with the byte order mark U+FEFF, which marks the file as
                // UTF-8.
                fw.write(Character.valueOf('\uFEFF').charValue()); //Skriv BOM
                fw.write("\r\nSammenligning av datakatalog innhold.\r\n");
                fw.write("Utført : "+s+"\r\n\r\n");
                fw.write("DATAKATALOG;VERSJON;DATO;PLASSERING\r\n");
            }

            // Nåtilstand
            s = ma.getValue(Globals.CURRENT_ROW, "versjonsdato");
            sDato = StringFunc.intDateToString(Integer.parseInt(s), "yyyy-MM-dd");
            if (format == formatHtml) {
                fw.write("<tr><td>"+htmlMod1+"A</td><td>"+htmlMod1+verA+"</td><td>"+htmlMod1+sDato+"</td><td>"+
                       htmlMod1+filnavnA+"</td></tr>\r\n");
            } else {
                fw.write("A;'"+verA+";"+sDato+";"+filnavnA+"\r\n");
            }

            // Tidligere versjon
            s = ms.getValue(Globals.CURRENT_ROW, "versjonsdato");
            sDato = StringFunc.intDateToString(Integer.parseInt(s), "yyyy-MM-dd");
            if (format == formatHtml) {
                fw.write("<tr><td>"+htmlMod1+"B</td><td>"+htmlMod1+verB+"</td><td>"+
                    htmlMod1+sDato+"</td><td>"+htmlMod1+filnavnB+"</td></tr>");
                fw.write("</tbody></table><br>\r\n");
            } else if (format == formatCsv) {
                fw.write("B;'"+verB+";"+sDato+";"+filnavnB+"\r\n");
                fw.write("\r\n\r\n");
            }

            // A cancel here returns null, with only the header written; the finally block still
            // closes the file.
            if (genDialog.cancelPressed())
                return null;
            fw.flush();

            //Sorter dataene
            dmVtA.sortData(new String[]{"navn_vobj_type"}, new boolean[1]);
            dmVtA.readData();
            dmVtB.sortData(new String[]{"navn_vobj_type"}, new boolean[1]);
            dmVtB.readData();
            dmEtA.sortData(new String[]{"navn_egenskapstype"}, new boolean[1]);
            dmEtB.sortData(new String[]{"navn_egenskapstype"}, new boolean[1]);
            dmTvA.sortData(new String[]{"navn_tillatt_verdi"}, new boolean[1]);
            dmTvB.sortData(new String[]{"navn_tillatt_verdi"}, new boolean[1]);

            //Parallelle tabeller, utfør listing etterpå
            Vector<String> voTyperId = new Vector<String>();
            Vector<String> voTyperNavn = new Vector<String>();
            Vector<String> egTyperId = new Vector<String>();
            Vector<String> egTyperNavn = new Vector<String>();
            Vector<String> tvTyperId = new Vector<String>();
            Vector<String> tvTyperNavn = new Vector<String>();
            Vector<String> navnListe = new Vector<String>();
            Vector<String> verdiAListe = new Vector<String>();
            Vector<String> verdiBListe = new Vector<String>();
            Vector<String> statusListe = new Vector<String>();

            String vt_id = "";
            String vt_navn = "";
            String et_id = "";
            String et_navn = "";
            String tv_id = "";
            String tv_navn = "";

            genDialog.addMessage("Sammenligner strukturer...");
            //Sammenlign kolonnestrukturen for vegobjekttype, egenskapstype og tillatt verdi
            int raderIndex0 = navnListe.size();
            sammenlignRad_A_B(dmVtA, -1, dmVtB, -1, sammenlignRad_StrukturKolonner,
                              "VEGOB_TYPE.", navnListe, statusListe, verdiAListe, verdiBListe);
            for (int i = raderIndex0; i < navnListe.size(); i++) {
                voTyperId.add(""); voTyperNavn.add("");
                egTyperId.add(""); egTyperNavn.add("");
                tvTyperId.add(""); tvTyperNavn.add("");
            }
            raderIndex0 = navnListe.size();
            sammenlignRad_A_B(dmEtA, -1, dmEtB, -1, sammenlignRad_StrukturKolonner,
                              "EGENSKAPSTYPE.",  navnListe, statusListe, verdiAListe, verdiBListe);
            for (int i = raderIndex0; i < navnListe.size(); i++) {
                voTyperId.add(""); voTyperNavn.add("");
                egTyperId.add(""); egTyperNavn.add("");
                tvTyperId.add(""); tvTyperNavn.add("");
            }
            raderIndex0 = navnListe.size();
            sammenlignRad_A_B(dmTvA, -1, dmTvB, -1, sammenlignRad_StrukturKolonner,
                              "TILLATT_VERDI.", navnListe, statusListe, verdiAListe, verdiBListe);
            for (int i = raderIndex0; i < navnListe.size(); i++) {
                voTyperId.add(""); voTyperNavn.add("");
                egTyperId.add(""); egTyperNavn.add("");
                tvTyperId.add(""); tvTyperNavn.add("");
            }

            //Sammenlign data
            HashSet<String> hs_vt_lest = new HashSet<String>();
            for (int rowA=0; rowA < dmVtA.getRowCount(); rowA++) {
                vt_id = dmVtA.getValue(rowA, "id_vobj_type");
                vt_navn = dmVtA.getValue(rowA, "navn_vobj_type");
                genDialog.addMessage("Vegobjekttype '"+vt_navn+"'");
                if (genDialog.cancelPressed())
                    break;
                hs_vt_lest.add(vt_id);

                et_id = "";
                et_navn = "";
                tv_id = "";
                tv_navn = "";
                // The id is looked up from row 0 of B, and a negative result means the type exists
                // only in A.
                int rowB = dmVtB.findRowPos("id_vobj_type", "=", vt_id, 0);
                if (rowB >= 0) {
                    dmVtA.setRowPos(rowA);
                    dmVtB.setRowPos(rowB);
                    raderIndex0 = navnListe.size();
                    // Comparison type 2 gives an Endret row for each column both models share
                    // whose values differ.
                    sammenlignRad_A_B(dmVtA, rowA, dmVtB, rowB, sammenlignRad_AOgB_like,
                              "VEGOB_TYPE.", navnListe, statusListe, verdiAListe, verdiBListe);
                    for (int i = raderIndex0; i < navnListe.size(); i++) {
                        voTyperId.add(vt_id); voTyperNavn.add(vt_navn);
                        egTyperId.add(""); egTyperNavn.add("");
                        tvTyperId.add(""); tvTyperNavn.add("");
                    }
                    //Egenskapstyper tilhørende vegobjekttypen
                    dmEtA.filterData("id_vegob_type="+vt_id);
                    dmEtB.filterData("id_vegob_type="+vt_id);

                    // Holds only egenskapstype ids found in both catalogues. An id missing here is
                    // either only in A, which B cannot contain, or only in B.
                    HashSet<String> hs_et_lest = new HashSet<String>();
                    for (int rowEtA = 0; rowEtA < dmEtA.getRowCount(); rowEtA++) {
                        et_id = dmEtA.getValue(rowEtA, "id_egenskapstype");
                        et_navn = dmEtA.getValue(rowEtA, "navn_egenskapstype");
                        if (genDialog.cancelPressed())
                            break;
                        int rowEtB = dmEtB.findRowPos("id_egenskapstype", "=", et_id, 0);
                        if (rowEtB >= 0) {
                            hs_et_lest.add(et_id);
                            dmEtA.setRowPos(rowEtA);
                            dmEtB.setRowPos(rowEtB);
                            raderIndex0 = navnListe.size();
                            sammenlignRad_A_B(dmEtA, rowEtA, dmEtB, rowEtB, sammenlignRad_AOgB_like,
                                    "EGENSKAPSTYPE.", navnListe, statusListe, verdiAListe, verdiBListe);
                            for (int i = raderIndex0; i < navnListe.size(); i++) {
                                voTyperId.add(vt_id); voTyperNavn.add(vt_navn);
                                egTyperId.add(et_id); egTyperNavn.add(et_navn);
                                tvTyperId.add(""); tvTyperNavn.add("");
                            }
                            //Tillatte verdier for egenskapen
                            dmTvA.filterData("id_egenskapstype="+et_id);
                            dmTvB.filterData("id_egenskapstype="+et_id);

                            HashSet<String> hs_tv_lest = new HashSet<String>();
                            for (int rowTvA = 0; rowTvA < dmTvA.getRowCount(); rowTvA++) {
                                tv_id = dmTvA.getValue(rowTvA, "id_tillatt_verdi");
                                tv_navn = dmTvA.getValue(rowTvA, "navn_tillatt_verdi");
                                if (genDialog.cancelPressed())
                                    break;
                                int rowTvB = dmTvB.findRowPos("id_tillatt_verdi", "=", tv_id, 0);
                                if (rowTvB >= 0) {
                                    hs_tv_lest.add(tv_id);
                                    dmTvA.setRowPos(rowTvA);
                                    dmTvB.setRowPos(rowTvB);
                                    raderIndex0 = navnListe.size();
                                    sammenlignRad_A_B(dmTvA, rowTvA, dmTvB, rowTvB, sammenlignRad_AOgB_like,
                                            "TILLATT VERDI.", navnListe, statusListe, verdiAListe, verdiBListe);
                                    for (int i = raderIndex0; i < navnListe.size(); i++) {
                                        voTyperId.add(vt_id); voTyperNavn.add(vt_navn);
                                        egTyperId.add(et_id); egTyperNavn.add(et_navn);
                                        tvTyperId.add(tv_id); tvTyperNavn.add(tv_navn);
                                    }
                                } else {
                                    //Ikke med i B, kun i A
                                    voTyperId.add(vt_id); voTyperNavn.add(vt_navn);
                                    egTyperId.add(et_id); egTyperNavn.add(et_navn);
                                    tvTyperId.add(tv_id); tvTyperNavn.add(tv_navn);
                                    navnListe.add("");
                                    verdiAListe.add("");
                                    verdiBListe.add("");
                                    statusListe.add(statusKunA);
                                }
                            }

                            //Tillatte verdier i B som ikke er med i A
                            for (int rowTvB = 0; rowTvB < dmTvB.getRowCount(); rowTvB++) {
                                String tvIdB = dmTvB.getValue(rowTvB, "id_tillatt_verdi");
                                if (!hs_tv_lest.contains(tvIdB)) { //Ikke lest i A
                                    String tvNavnB = dmTvB.getValue(rowTvB, "navn_tillatt_verdi");
                                    voTyperId.add(vt_id); voTyperNavn.add(vt_navn);
                                    egTyperId.add(et_id); egTyperNavn.add(et_navn);
                                    tvTyperId.add(tvIdB); tvTyperNavn.add(tvNavnB);  //OBS B
                                    navnListe.add("");
                                    verdiAListe.add("");
                                    verdiBListe.add("");
                                    statusListe.add(statusKunB);
                                }
                            }
                        } else {
                            //Ikke med i B, kun i A
                            voTyperId.add(vt_id); voTyperNavn.add(vt_navn);
                            egTyperId.add(et_id); egTyperNavn.add(et_navn);
                            tvTyperId.add("");
                            tvTyperNavn.add("");

                            navnListe.add("");
                            verdiAListe.add("");
                            verdiBListe.add("");
                            statusListe.add(statusKunA);
                        }
                    }

                    //Egenskapstyper i B som ikke er med i A
                    for (int rowEtB = 0; rowEtB < dmEtB.getRowCount(); rowEtB++) {
                        String et_id_b = dmEtB.getValue(rowEtB, "id_egenskapstype");
                        if (!hs_et_lest.contains(et_id_b)) { //Ikke lest i A
                            String et_navn_b = dmEtB.getValue(rowEtB, "navn_egenskapstype");
                            voTyperId.add(vt_id); voTyperNavn.add(vt_navn);
                            egTyperId.add(et_id_b); egTyperNavn.add(et_navn_b);  //OBS B
                            tvTyperId.add("");
                            tvTyperNavn.add("");

                            navnListe.add("");
                            verdiAListe.add("");
                            verdiBListe.add("");
                            statusListe.add(statusKunB);
                        }
                    }
                } else {
                    //Ikke funnet i B
                    voTyperId.add(vt_id); voTyperNavn.add(vt_navn);
                    egTyperId.add(""); egTyperNavn.add("");
                    tvTyperId.add(""); tvTyperNavn.add("");

                    navnListe.add("");
                    verdiAListe.add("");
                    verdiBListe.add("");
                    statusListe.add(statusKunA);
                }
            }

            //Les de B-typene som ikke er med i A
            genDialog.addMessage("Søker utgående vegobjekttyper...");
            // Types only in B are added as Ny. Cancel is checked in the loop condition, so a
            // cancel during the main loop also skips this pass.
            for (int rowB=0; rowB < dmVtB.getRowCount() && !genDialog.cancelPressed(); rowB++) {
                String vt_id_b = dmVtB.getValue(rowB, "id_vobj_type");
                if (!hs_vt_lest.contains(vt_id_b)) { //Ikke lest i A
                    String vt_navn_b = dmVtB.getValue(rowB, "navn_vobj_type");
                    genDialog.addMessage(vt_navn_b);
                    voTyperId.add(vt_id_b); voTyperNavn.add(vt_navn_b);  //OBS B
                    egTyperId.add(""); egTyperNavn.add("");
                    tvTyperId.add("");
                    tvTyperNavn.add("");

                    navnListe.add("");
                    verdiAListe.add("");
                    verdiBListe.add("");
                    statusListe.add(statusKunB);
                }
            }

            //Skriv rapport
            genDialog.addMessage("Skriver til fil...");
            sammenlign_DMF_A_B_Rapport1_Skriv(voTyperId, voTyperNavn,egTyperId, egTyperNavn,tvTyperId, tvTyperNavn,
                            navnListe,verdiAListe,verdiBListe, statusListe, fw, format);

        } finally {
            // The finally block turns notification on for the listed models and ends the file.
            // Closing tags are written for HTML, then the output is flushed and closed; an
            // IOException from flush or close is not caught here.
            dmVtA.setListenerNotification(true);
            dmEtA.setListenerNotification(true);
            dmVtA.setListenerNotification(true);
            if (fw != null) {
                try {
                    if (format == formatHtml) {
                        fw.write("</body></html>");
                    }
                } catch (IOException e) {}
                fw.flush();
                fw.close();
            }
        }
        return resultatFil;
    }

    /**
     * Compares dotted version strings part by part as numbers, treating a missing part as 0.
     * Example: "3.10" against "3.9" compares 10 with 9 and returns 1, and "2" against "2.0"
     * returns 0. A part that StringFunc.stringToInt cannot read counts as 0.
     */
    private static int sammenlignVersjon(String a, String b) {
        String[] da = a.split("\\.");
        String[] db = b.split("\\.");
        for (int i = 0; i < Math.max(da.length, db.length); i++) {
            int ia = i < da.length ? StringFunc.stringToInt(da[i], 0) : 0;
            int ib = i < db.length ? StringFunc.stringToInt(db[i], 0) : 0;
            if (ia != ib)
                return ia < ib ? -1 : 1;
        }
        return 0;
    }

    /**
     * Merge-joins two tables on their integer id, so both must be ordered ascending by idNavn, and
     * by idNavn2 within equal ids. For each object it collects the differing columns and writes a
     * section in the chosen format. Returns true when both tables are exhausted. It returns false
     * at the first null id, leaving anything already written in place.
     */
    private static boolean sammenlignModell(String tittel,
              IGenDataModel mAktiv, IGenDataModel mSammenlign,
              String idNavn, String idNavn2, String voNavnKol, String voNavnKol2,
              FileWriter fw, String tmod, int format) throws GenException, IOException {

        String sa = null;
        String ss = null;
        String s = null;
        String s1 = null;
        Vector<String> verdiAktiv = new Vector<String>(10, 10);
        Vector<String> verdiSammenlign = new Vector<String>(10, 10);
        Vector<String> attributter = new Vector<String>(20);

        mAktiv.readData();
        mSammenlign.readData();
        boolean delRappOverskriftSatt = false;
        boolean ok = false;
        String sUrl = null;
        String sObjektnavn = null;
        String sAktivNavn = null;
        String sSammenlignNavn = null;
        String vegobjektNavn = null;
        String vegobjektId = null;
        int is2 = 0;
        int ia2 = 0;
        int rs = 0;
        int ra = 0;
        // Each pass advances one or both cursors. Example: A ids 1,3 and S ids 1,2: equal ids are
        // compared; 3 > 2 reports 2 as only in S; then S is exhausted and counts as MAX_VALUE, so
        // 3 is reported as only in A; then both are exhausted and the method returns true.
        while (true) {
            boolean gyldigRadA = false;
            boolean gyldigRadS = false;

            //Hent id for aktiv
            int ia;
            // An exhausted table counts as Integer.MAX_VALUE, so the remaining rows of the other
            // table always sort first.
            if (ra >= mAktiv.getRowCount()) {
                ia = Integer.MAX_VALUE;
                ia2 = Integer.MAX_VALUE;
            } else {
                sa = mAktiv.getValue(ra, idNavn);
                // ok is still false at this point, so a null id ends the merge with false.
                if (sa == null)
                    return ok;
                // Ids must be numeric text; Integer.parseInt throws NumberFormatException
                // otherwise.
                ia = Integer.parseInt(sa);
                if (idNavn2 != null) {
                    sa = mAktiv.getValue(ra, idNavn2);
                    if (sa == null)
                        return ok;
                    ia2 = Integer.parseInt(sa);
                } else
                    ia2 = 0;
                gyldigRadA = true;
            }
            //Hent id for sammenligning
            int is;
            if (rs >= mSammenlign.getRowCount()) {
                is = Integer.MAX_VALUE;
                is2 = Integer.MAX_VALUE;
            } else {
                ss = mSammenlign.getValue(rs, idNavn);
                if (ss == null)
                    return ok;
                is = Integer.parseInt(ss);
                if (idNavn2 != null) {
                    ss = mSammenlign.getValue(rs, idNavn2);
                    if (ss == null)
                        return ok;
                    is2 = Integer.parseInt(ss);
                } else
                    is2 = 0;
                gyldigRadS = true;
            }
            if (!gyldigRadA && !gyldigRadS) {
                ok = true;
                return ok;
            }

            verdiAktiv.clear();
            verdiSammenlign.clear();
            attributter.clear();
            if (ia == is) {
                vegobjektNavn = mAktiv.getValue(ra, voNavnKol);
                if (voNavnKol2 != null)
                    vegobjektNavn += "->"+mAktiv.getValue(ra, voNavnKol2);
                vegobjektId = String.valueOf(ia);
                // With equal first ids, the second id decides. Example: A (5,2) and S (5,1) give
                // ia2 > is2, so S's row is reported as only in S and only rs moves on.
                if (ia2 == is2) {
                    //Vanlig sammenligning av radene
                    sammenlignRad(mAktiv, ra, mSammenlign, rs, attributter, verdiAktiv, verdiSammenlign);
                    ra++;
                    rs++;
                } else if (ia2 > is2) {
                    //Individ i sammenligning som ikke er med i aktiv
                    gyldigRadA = false;
                    sammenlignRad(mAktiv, -1, mSammenlign, rs, attributter, verdiAktiv, verdiSammenlign);
                    rs++;
                } else {
                    //Individ i aktiv som ikke er med i sammenligning
                    gyldigRadS = false;
                    sammenlignRad(mAktiv, ra, mSammenlign, -1, attributter, verdiAktiv, verdiSammenlign);
                    ra++;
                }
            } else if (ia > is) {
                //Objekt i sammenligning som ikke er med i aktiv
                gyldigRadA = false;
                // Objects found only in the comparison table have their id and name shown in
                // parentheses.
                vegobjektId = "("+String.valueOf(is)+")";
                vegobjektNavn = mSammenlign.getValue(rs, voNavnKol);
                if (voNavnKol2 != null)
                    vegobjektNavn += "->"+mSammenlign.getValue(rs, voNavnKol2);
                vegobjektNavn = "("+vegobjektNavn+")";

                sammenlignRad(mAktiv, -1, mSammenlign, rs, attributter, verdiAktiv, verdiSammenlign);
                rs++;
            } else if (ia < is) {
                //Objekt i aktiv som ikke er med i sammenligning
                gyldigRadS = false;
                vegobjektId = String.valueOf(ia);
                vegobjektNavn = mAktiv.getValue(ra, voNavnKol);
                if (voNavnKol2 != null)
                    vegobjektNavn += "->"+mAktiv.getValue(ra, voNavnKol2);
                sammenlignRad(mAktiv, ra, mSammenlign, -1, attributter, verdiAktiv, verdiSammenlign);
                ra++;
            }
            // Only objects with at least one differing column produce output.
            if (!attributter.isEmpty()) {

                // CSV writes one line per differing attribute: table, id, name, attribute and both
                // values.
                if (format == formatCsv) {
                    if (!delRappOverskriftSatt) {
                        fw.write("\r\n");
                        delRappOverskriftSatt = true;
                    }
                    for (int i=0; i < attributter.size(); i++) {
                        fw.write(tittel+";"+vegobjektId+";"+vegobjektNavn+";"+attributter.get(i)+";"+
                        verdiAktiv.get(i)+";"+verdiSammenlign.get(i)+";"+"\r\n");
                    }

                } else {

                    // The table heading is written once, before the first object that has
                    // differences.
                    if (!delRappOverskriftSatt) {
                        if (format == formatHtml) {
                            fw.write("<br><br><h3>"+tittel+"</h3>\r\n");
                        } else {
                            fw.write("\r\n\r\n\r\n"+tittel.toUpperCase()+"\r\n\r\n");
                        }
                        delRappOverskriftSatt = true;
                    }
                    if (gyldigRadA) {
                        s = String.valueOf(ia);
                        if (ia2 > 0)
                            s += "-"+String.valueOf(ia2);
                        sObjektnavn = mAktiv.getCaption()+" ("+s+")";
                        if (format == formatHtml) {
                            // The HTML link target is the model name, "=" and the id. Example:
                            // "Datatyper=7", or "5-2" for a two-part id.
                            sUrl = mAktiv.getName()+"="+s;
                            sObjektnavn = "<a href=\""+sUrl+"\">"+sObjektnavn+"</a>";
                        }
                        if (gyldigRadS) {
                            sSammenlignNavn = "Sammenligning";
                        } else {
                            if (format == formatHtml) {
                                sSammenlignNavn = "<font color=8B0000>*Ingen sammenligningsdata*</font>";
                            } else {
                                sSammenlignNavn = "*Ingen sammenligningsdata*";
                            }
                        }
                        sAktivNavn = "Aktiv";
                    } else {
                        s = String.valueOf(is);
                        if (is2 > 0)
                            s += "-"+String.valueOf(is2);
                        sObjektnavn = mSammenlign.getCaption()+" ("+s+")";
                        sSammenlignNavn = "Sammenligning";
                        if (gyldigRadA) {
                            sAktivNavn = "Aktiv";
                        } else {
                            if (format == formatHtml) {
                                sAktivNavn = "<font color=FF0000>*Ingen aktive data*</font>";
                            } else {
                                sAktivNavn = "*Ingen aktive data*";
                            }
                        }
                    }


                    // Objektnavnene
                    if (format == formatTxt) {
                        fw.write("\r\n\t"+sObjektnavn+"   "+sAktivNavn+" - "+sSammenlignNavn+"\r\n\r\n");
                        //Skriv ut på samme måte som i Windiff
                        for (int pos=0; pos < verdiAktiv.size(); pos++) {
                            fw.write("\t"+attributter.elementAt(pos)+":\t");
                            s = verdiAktiv.elementAt(pos);
                            if (s == null)
                                s = "";
                            s1 = verdiSammenlign.elementAt(pos);
                            if (s1 == null)
                                s1 = "";
                            // A pair whose combined length is over 60 is split over two lines,
                            // each side cut to 60 characters plus "...". Example: values of 50 and
                            // 20 characters total 70, so they are written on separate lines.
                            if (s.length()+s1.length() > 60) {
                                if (s.length() > 60)
                                    s = s.substring(0, 60)+"...";
                                fw.write(s+"\r\n");
                                if (s1.length() > 60)
                                    s1 = s1.substring(0, 60)+"...";
                                fw.write("\t\t\t\t"+s1+"\r\n");
                            } else
                                fw.write(s+"\t"+s1+"\r\n");
                        }

                    } else if (format == formatCsv) {
                        fw.write("\r\n;"+sObjektnavn+";"+sAktivNavn+";"+sSammenlignNavn+"\r\n\r\n");
                        //Skriv ut på samme måte som i Windiff
                        for (int pos=0; pos < verdiAktiv.size(); pos++) {
                            fw.write(";"+attributter.elementAt(pos)+":;");
                            s = verdiAktiv.elementAt(pos);
                            if (s == null)
                                s = "";
                            s1 = verdiSammenlign.elementAt(pos);
                            if (s1 == null)
                                s1 = "";
                            fw.write(s+";"+s1+"\r\n");
                        }
                    } else if (format == formatHtml) {
                        fw.write("<br><blockquote><table cellpadding=\"2\" cellspacing=\"2\" border=\"1\" width=\"80%\"><tbody>"+
                                    "<tr><th width=\"33%\">"+tmod+sObjektnavn+"</th><th width=\"33%\">"+tmod+sAktivNavn+"</th>"+
                                    "<th width=\"33%\">"+tmod+sSammenlignNavn+"</th></tr>\r\n");

                        for (int pos=0; pos < verdiAktiv.size(); pos++) {
                            s = verdiAktiv.elementAt(pos);
                            if (s == null)
                                s = "";
                            s1 = verdiSammenlign.elementAt(pos);
                            if (s1 == null)
                                s1 = "";
                            fw.write("<tr><td>"+tmod+attributter.elementAt(pos)+"</td><td>"+tmod+s+"</td><td>"+tmod+s1+"</td></tr>");
                        }
                        fw.write("</tbody></table>\n</blockquote>\r\n");
                    }
                }
            }
        }
    }

    /**
     * Compares row ra of mAktiv with row rs of mSammenlign column by column, matching columns by
     * name. A negative row stands for a missing object, and its values show as "*Ingen data*".
     * Columns missing from the other model show "*Ukjent felt*". Only columns whose values differ
     * are appended to the three vectors, which stay equal in length.
     */
    private static void sammenlignRad(IGenDataModel mAktiv, int ra, IGenDataModel mSammenlign, int rs,
              Vector<String> kolonner, Vector<String> verdiAktiv, Vector<String> verdiSammenlign)
               throws GenException {
        for (int colNo=0; colNo < mAktiv.getColumnCount(); colNo++) {
            String colNavn = mAktiv.getColumnName(colNo);
            String sa;
            if (ra < 0) {
                sa = "*Ingen data*";
            } else {
                sa = mAktiv.getValue(ra, colNo);
                if (sa == null)
                    sa = "";
            }

            String ss;
            if (rs < 0) {
                ss = "*Ingen data*";
            } else {
                int colNo2;
                try {
                    colNo2 = mSammenlign.getColumnIndex(colNavn);
                } catch (GenException e) {
                    colNo2 = -1;
                }
                if (colNo2 < 0) {
                    ss = "*Ukjent felt*";
                } else {
                    ss = mSammenlign.getValue(rs, colNo2);
                    if (ss == null)
                        ss = "";
                }
            }
            //Legg til rapportrad med ulike verdier
            if (!sa.equalsIgnoreCase(ss)) {
                verdiAktiv.add(sa);
                verdiSammenlign.add(ss);
                kolonner.add(colNavn);
            }
        }
        //Evt ukjente kolonner
        for (int colNo=0; colNo < mSammenlign.getColumnCount(); colNo++) {
            String colNavn = mSammenlign.getColumnName(colNo);
            int colNo2;
            try {
                colNo2 = mAktiv.getColumnIndex(colNavn);
            } catch (GenException e2) {
                colNo2 = -1;
            }
            if (colNo2 < 0) {
                String sa = "*Ukjent felt*";
                String ss = mSammenlign.getValue(rs, colNo);
                verdiAktiv.add(sa);
                verdiSammenlign.add(ss);
                kolonner.add(colNavn);
            }
        }
    }

    //Statustekster i sammenligningsrapporten
    private static String statusKunA = "Fjernet";
    /**
     * A is the older catalogue after the version swap, so Fjernet marks an object present only in
     * the older one and Ny one present only in the newer.
     */
    private static String statusKunB = "Ny";
    /**
     * Marks a column whose values differ between A and B.
     */
    private static String statusEndret = "Endret";

    // Sammenlign kun kolonnestrukturen
    private static final int sammenlignRad_StrukturKolonner = 1;
    // Sammenlign verdiene i de gitte radene i A og B
    private static final int sammenlignRad_AOgB_like = 2;

    /**********************************************************************************
     * Sammenlign rad med samme primærnøkkelverdi
     * ra, rb  radene i A og B (ignoreres ved sammenlignRad_StrukturKolonner)
     * sammenlignType sammenlignRad_StrukturKolonner, sammenlignRad_AOgB_like eller 3 (begge)
     */
    private static int sammenlignRad_A_B(IGenDataModel dmA, int ra, IGenDataModel dmB, int rb,
                                        final int sammenlignType,
                                        String kolnavnPrefix,
                                        Vector<String> kolNavn, Vector<String> kolStatus,
                                        Vector<String> kolValA, Vector<String> kolValB)
        throws GenException {

        // Type 3 runs both kinds of comparison. Values outside 1 to 3 throw, and types 2 and 3
        // require two real rows.
        if (sammenlignType < sammenlignRad_StrukturKolonner || sammenlignType > 3)
            throw new GenException("sammenlignAktivRad_A_B: Ugyldig sammenligning type: "+sammenlignType);

        // Type 1 forces both rows to -1, so no value is read and shared columns produce no rows.
        if (sammenlignType == sammenlignRad_StrukturKolonner) {
            ra = -1; rb = -1;
        } else {
            if (ra < 0 || rb < 0)
                throw new GenException("sammenlignAktivRad_A_B: Ugyldig rad");
        }

        if (kolnavnPrefix == null)
            kolnavnPrefix = "";

        HashSet<String> kolNavnTestet = new HashSet<String>();
        int nyeRader = 0;
        for (int colNoA=0; colNoA < dmA.getColumnCount(); colNoA++) {

            String sa = "";
            String kol = dmA.getColumnName(colNoA);
            // Names are stored in upper case, so B's columns are matched to A's without regard to
            // case in the last loop.
            kolNavnTestet.add(kol.toUpperCase());
            if (ra >= 0) {
                sa = dmA.getValue(ra, colNoA);
                if (sa == null)
                    sa = "";
            }
            int colNoB = -1;
            try {
                colNoB = dmB.getColumnIndex(kol);
             } catch (GenException e) {
                colNoB = -1;
            }
            if (colNoB < 0) {
                //Kolonnen finnes kun i A
                if (sammenlignType != sammenlignRad_AOgB_like) {
                    kolValA.add(sa);
                    kolValB.add("");
                    kolNavn.add(kolnavnPrefix+kol);
                    kolStatus.add(statusKunA);
                    nyeRader++;
                 }
            } else {
                //Finnes samme kolonne i A og B. Sett sb til B-verdi referert til samme kolonne
                String sb = "";
                // Values are compared only when a B row is given, which is with types 2 and 3.
                if (rb >= 0) {
                    sb = dmB.getValue(rb, colNoB);
                    if (sb == null)
                        sb = "";
                    // The values are compared with StringFunc.standardAsciiCharsAreEqual rather
                    // than with equals.
                    boolean b = StringFunc.standardAsciiCharsAreEqual(sa,  sb);
                    if (!b) {
                        //Endret verdi
                        kolValA.add(sa);
                        kolValB.add(sb);
                        kolNavn.add(kolnavnPrefix+kol);
                        kolStatus.add(statusEndret);
                        nyeRader++;
                    }

                }
            }
        }
        //Ta vare på kolonner i B som ikke er med i A
        if (sammenlignType != sammenlignRad_AOgB_like) {
            for (int colNoB=0; colNoB < dmB.getColumnCount(); colNoB++) {
                String kol = dmB.getColumnName(colNoB);
                if (!kolNavnTestet.contains(kol.toUpperCase())) {
                    kolNavn.add(kolnavnPrefix+kol);
                    kolValA.add("");
                    String s = dmB.getValue(rb, colNoB);
                    if (s == null)
                        s = "";
                    kolValB.add(s);
                    kolStatus.add(statusKunB);
                    nyeRader++;
                }
            }
        }
        // Returns how many rows were appended. The callers rely on the vector sizes instead when
        // padding.
        return nyeRader;
    }

    /**
     * Asks the server objects for the id path of one catalogue object. aktiverObjekt passes the
     * first five entries of the array to FrmOversikt2.settListePos.
     */
    public static String[] finnObjektStruktur(String objektType, String objektId) throws GenException {
        GenServerProxy server = GenUiManager.get().getServerProxy();
        IDakatServerObjects vo = (IDakatServerObjects) server.getCurrentObjectManager();
        return vo.finnDatakatalogStruktur(objektType, objektId);
    }

    /**
     * Moves the open data models to the object named by idListe. Index 0 is the tema, 1 the type
     * category, 2 a comma list of the vegobjekttype followed by egenskapstype ids, 3 an
     * egenskapstype and 4 a tillatt verdi. Null entries are skipped, and a non-null array must
     * have at least five entries.
     */
    public static void aktiverObjektStruktur(String[] idListe, boolean bekreftSkiftTema) throws GenException {
        if (idListe == null)
            return;

        String s = null;
        GenDataModelListener dml = null;

        GenServerProxy server = GenUiManager.get().getServerProxy();
        //Aktiver tema
        if (idListe[0] != null) {
            dml = server.getDataModelListener(DakatGlobals.dmTemaNavn);
            s = dml.getValueString("id_tema", false);
            // The tema changes only when it differs from the current one. With bekreftSkiftTema
            // set, the user is asked first, and answering no leaves every model unchanged.
            if (!idListe[0].equals(s)) {
                //Spør før vi skifter tema
                if (bekreftSkiftTema && !GenUiManager.get().dialogYesNo("Skifte tema",
                       "M\ufffd skifte tema for \ufffd kunne vise objekt")) {
                    return;
                }
                // findRowPos returns a negative value when the id is not found, and that value is
                // passed on to setRowPos as it is.
                dml.setRowPos(dml.findRowPos("id_tema","=", idListe[0]));
            }
        }
        if (idListe[1] != null) {
            dml = server.getDataModelListener(DakatGlobals.dmTypeKategoriNavn);
            dml.setRowPos(dml.findRowPos("id_vobj_typ_kat","=", idListe[1]));
        }
        boolean harSuperEgType = false;
        if (idListe[2] != null) {
            // Example: "12,345,678" puts vegobjekttype 12 in its model, egenskapstype 345 in the
            // main egenskapstype model, and 678 in the delmengde model.
            s = StringFunc.getSubstringNo(idListe[2], 0, ',');
            dml = server.getDataModelListener(DakatGlobals.dmVegobjektTypeNavn);
            dml.setRowPos(dml.findRowPos("id_vobj_type","=", s));
            int i = 0;
            while (true) {
                i++;
                s = StringFunc.getSubstringNo(idListe[2], i, ',');
                if (s == null)
                    break;
                harSuperEgType = true;
                if (i == 1) {
                    dml = server.getDataModelListener(DakatGlobals.dmEgenskapsTypeNavn);
                } else {
                    dml = server.getDataModelListener(DakatGlobals.dmEgenskapsTypeNavn +
                                     DakatGlobals.dmDelmengdeSuffiks);
                }
                dml.setRowPos(dml.findRowPos("id_egenskapstype","=", s));
            }
        }
        // When the list already held egenskapstyper, the single egenskapstype id is looked up in
        // the delmengde model instead of the main one.
        if (idListe[3] != null) {
            if (harSuperEgType)
                dml = server.getDataModelListener(DakatGlobals.dmEgenskapsTypeNavn +
                                 DakatGlobals.dmDelmengdeSuffiks);
            else
                dml = server.getDataModelListener(DakatGlobals.dmEgenskapsTypeNavn);
            dml.setRowPos(dml.findRowPos("id_egenskapstype","=", idListe[3]));
        }
        if (idListe[4] != null) {
            dml = server.getDataModelListener(DakatGlobals.dmTillattVerdiNavn);
            dml.setRowPos(dml.findRowPos("id_tillatt_verdi","=", idListe[4]));
        }
    }

    /**
     * Looks up the object's id path and hands it to the first open FrmOversikt2. The cast requires
     * that instance to exist, and the array must have at least five entries.
     */
    public static void aktiverObjekt(String typeNavn, String typeId, boolean bekreftSkiftTema) throws GenException {
        String[] strukt = finnObjektStruktur(typeNavn, typeId);
        FrmOversikt2 f = (FrmOversikt2)GenUiManager.get().
             getFirstInstance("no.dranorix.pro.dakat.client.FrmOversikt2");
        f.settListePos(strukt[0], strukt[1], strukt[2], strukt[3], strukt[4], true, bekreftSkiftTema);
    }
}
