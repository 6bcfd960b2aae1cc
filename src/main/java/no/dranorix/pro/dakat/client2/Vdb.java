/*
 * Fetches a data catalog file from a remote VDB service, or sends one to it, through a native
 * library and its FTP service. The public entry points hentObjektkatalog and sendObjektkatalog
 * start a Swing Timer that reads the shared volatile status every 500 ms. For each value, the
 * timer launches the next step on a worker thread in the vdbProsesser group. Each worker reports
 * back only by calling setStatus. Connection flags, credentials, the progress dialog and the
 * remote file name are static fields shared by all steps, so one transfer session is assumed at a
 * time.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.Color;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.Timer;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.common.StringFunc;
import no.dranorix.omr.ui.GenDialog1;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.util.FileFunc;

public class Vdb {
  /**
   * Remote report file name: set from the reply text in bestillObjektkatalog, or built as a dated
   * path in sendObjektkatalog, then read by the timers to start the next transfer or update.
   */
  public static String vdbFilnavn = "";

  /**
   * Progress and cancel dialog shared by the timer and the workers; it may be null, so most uses
   * check it first, and the timers set it to null once it is closed.
   */
  public static GenDialog1 vdbDialog = null;

  /**
   * These flags let a repeated startVdbKomm skip steps already done; stoppVdbKomm clears the
   * connection and FTP flags.
   */
  private static boolean dllLastet = false;
  private static boolean tilkobletVdb = false;
  private static boolean ftpStartet = false;
  /**
   * Replaced by lesFtpBrukernavnPassord from the login file, or set to null when that file can't
   * be read.
   */
  private static String ftpBrukernavn = "vmsrapp";
  private static String ftpPassord = "<FTP_PASSORD>";
  /**
   * Replaced by settBrukernavnPassord, which cuts the name to 4 characters and the password to at
   * most 8.
   */
  private static String vdbBrukernavn = "vdb";
  private static String vdbPassord = "<VDB_PASSORD>";
  private static String vdbAppnavn = "DKT";

  /**
   * State-machine value written by worker threads and read by the timer on the event thread, hence
   * volatile; its initial value KOMM_NEDKOBLET makes the first timer tick start communication.
   */
  private static volatile int status = 0;
  public static final int VDB_FEIL = -1;
  public static final int KOMM_NEDKOBLET = 0;
  public static final int KOMM_OK = 2;
  public static final int KOMM_NEDKOBLING = 3;
  public static final int RAPPORT_FERDIG = 6;
  public static final int RAPPORT_OVERFORT = 8;
  public static final int RAPPORT_LESES = 9;
  public static final int BRUKER_ADGANG_OK = 10;
  public static final int VENTER_PAA_SVAR = 11;

  /**
   * Appended to the fetched local file when the catalog was ordered for update.
   */
  public static String forOppdateringMerke = "\r\n-For oppdatering";

  /**
   * Thread group of the current session's workers; setStatus compares against this reference to
   * drop updates from older sessions.
   */
  private static volatile ThreadGroup vdbProsesser = null;

  /**
   * Loads the library only once; on a link or security error it shows a dialog and returns false,
   * and the flag stays false, so a later call tries again.
   */
  public static boolean loadLibrary() {
    if (!dllLastet) {
      try {
        System.loadLibrary("VdbJava");
        dllLastet = true;
      } catch (UnsatisfiedLinkError ule) {
        GenUiManager.get().dialogError("Feil i Vdb.loadLibrary", "VdbJava.dll kunne ikke lastes:\n" + ule.toString());
      } catch (SecurityException se) {
        GenUiManager.get().dialogError("Feil i Vdb.loadLibrary", "VdbJava.dll kunne ikke lastes:\n" + se.getMessage());
      }
    }
    return dllLastet;
  }


  /**
   * Across the callers below, a native return value of 1 means success, and any other value is
   * shown to the user as an error code.
   */
  public static native int testParam(String[] param);

  private static native int connectVdb();

  private static native int disconnectVdb();

  /**
   * The caller's returParam array is read back after the call: index 1 holds the reply text and
   * index 2 the numeric reply status.
   */
  private static native int sendTilVdb(
      String appnavn,
      String brukernavn,
      String kategori,
      String type,
      String melding,
      String prioritet,
      String klasse,
      String[] returParam);

  private static native int startFtp(String brukernavn, String passord);

  private static native int stoppFtp();

  private static native int filFraVdb(String vdbNavn, String lokaltNavn, String modus, String kode);

  private static native int filTilVdb(String lokaltNavn, String vdbNavn, String modus, String kode);

  /**
   * Fixes the application name and the remaining constant fields, so callers pass only the user,
   * the message and the reply array.
   */
  private static int sendTilVdb2(String brukernavn, String melding, String[] returParam) {
    return sendTilVdb(vdbAppnavn, brukernavn, "25", "EV", melding, "0", "99", returParam);
  }

  /**
   * Parses the trimmed reply status at index 2: " 1 " gives 1, and non-numeric text such as "OK"
   * gives -1 through the caught NumberFormatException.
   */
  private static int svarParamStatus(String[] param) {
    int stat = -1;
    try {
      String s = param[2].trim();
      stat = (Integer.valueOf(s)).intValue();
    } catch (java.lang.NumberFormatException nfe) {
      stat = -1;
    }
    return stat;
  }

  private static String svarParamTekst(String[] param) {
    return param[1].trim();
  }

  public static int getStatus() {
    return status;
  }

  /**
   * Synchronized so checks and writes don't interleave. A call from a thread whose group is named
   * "vdbProsesser" is dropped if that group is no longer the current one, or if the session is
   * already disconnecting or disconnected. Example: after the user cancels, the timer sets
   * KOMM_NEDKOBLING, and a worker that later calls setStatus(RAPPORT_FERDIG) changes nothing.
   * Calls from other threads, such as the timer, always apply.
   */
  private static synchronized void setStatus(int nyStatus) {
    ThreadGroup g = Thread.currentThread().getThreadGroup();
    if (g != null && "vdbProsesser".equals(g.getName())) {
      if (g != vdbProsesser || status == KOMM_NEDKOBLING || status == KOMM_NEDKOBLET) return;
    }
    status = nyStatus;
  }

  /**
   * Starts each session with a fresh thread group, so setStatus ignores workers left from an
   * earlier session. Its worker connects and starts FTP only where the flags show it isn't already
   * done, and ends with KOMM_OK or VDB_FEIL.
   */
  private static void startVdbKomm() {
    if (vdbProsesser != null) {
      if (vdbProsesser.activeCount() > 0) {
        vdbProsesser.interrupt();
        vdbProsesser.destroy();
      }
      vdbProsesser = null;
    }
    // The new group must be stored before workers are created in it, because setStatus checks
    // group identity against this field.
    vdbProsesser = new ThreadGroup("vdbProsesser");

    Thread startKommPros = new Thread(vdbProsesser, new Runnable() {
      public void run() {
        try {
          int test = 1;
          if (!tilkobletVdb) {
            if (vdbDialog != null) vdbDialog.setMessage("Kobler til VDB");
            test = connectVdb();
            if (test != 1) {
              if (vdbDialog != null) vdbDialog.setMessage("F\ufffdr ikke kontakt med VDB. Feilkode = " + String.valueOf(test), Color.pink);
              setStatus(VDB_FEIL);
              return;
            }
            tilkobletVdb = true;
          }
          if (!ftpStartet) {
            if (vdbDialog != null) vdbDialog.setMessage("Starter FTP");
            test = startFtp(ftpBrukernavn, ftpPassord);
            if (test != 1) {
              if (vdbDialog != null) vdbDialog.setMessage("F\ufffdr ikke kontakt med FTP-tjener. Feilkode = " + String.valueOf(test), Color.pink);
              setStatus(VDB_FEIL);
              return;
            }
            ftpStartet = true;
          }
          setStatus(KOMM_OK);
          return;
        } catch (java.lang.UnsatisfiedLinkError e) {
          setStatus(VDB_FEIL);
          GenUiManager.get().dialogError("Vdb.startVdbKomm: 'Unsatisified Link Error'", e.getMessage());
        } catch (java.lang.Exception e) {
          setStatus(VDB_FEIL);
          GenUiManager.get().dialogError("Vdb.startVdbKomm", e.getMessage());
        }
      }
    });
    // Set from the timer thread before the worker starts, so the next tick waits instead of
    // starting communication again, and the worker's own result can't be overwritten by this line.
    setStatus(VENTER_PAA_SVAR);
    startKommPros.start();
  }

  /**
   * Sets status first, so any worker result arriving during teardown is ignored. It returns early
   * when the library isn't loaded because the native calls would fail, and it stops FTP before
   * disconnecting.
   */
  public static void stoppVdbKomm() {
    try {
      setStatus(KOMM_NEDKOBLET);
      if (!dllLastet) return;

      if (ftpStartet) {
        stoppFtp();
        ftpStartet = false;
      }
      if (tilkobletVdb) {
        disconnectVdb();
        tilkobletVdb = false;
      }
      if (vdbProsesser != null) {
        if (vdbProsesser.activeCount() > 0) {
          vdbProsesser.interrupt();
        }
        vdbProsesser = null;
      }
    } catch (java.lang.UnsatisfiedLinkError e) {
      GenUiManager.get().dialogError("Vdb.stoppVdbKomm: 'Unsatisified Link Error'", e.getMessage());
    } catch (java.lang.Exception e) {
      GenUiManager.get().dialogError("Vdb.stoppVdbKomm", e.getMessage());
    }
  }

  /**
   * Runs synchronously on the calling thread; it returns -1 when sending fails or the reply status
   * isn't numeric, otherwise the returned access level.
   */
  public static int hentBrukerAdgang() {
    String[] param = new String[3];
    String meld = "990341" + vdbBrukernavn + vdbPassord;
    int test = sendTilVdb2(vdbBrukernavn, meld, param);
    if (test != 1) return -1;
    return svarParamStatus(param);
  }

  /**
   * The worker sets VENTER_PAA_SVAR itself and compares the level with minNivaa: sendObjektkatalog
   * passes 3, so a user at level 2 gets an error message and VDB_FEIL.
   */
  private static void sjekkBrukerAdgang(final int minNivaa) {
    Thread sjekkPros = new Thread(vdbProsesser, new Runnable() {
      public void run() {
        setStatus(VENTER_PAA_SVAR);
        if (vdbDialog != null) vdbDialog.setMessage("Kontrollerer adgangsniv\ufffd");
        int test = hentBrukerAdgang();
        // -1 covers both a failed send and an unparseable reply, which is why the message shows
        // only the code.
        if (test == -1) {
          if (vdbDialog != null) vdbDialog.setMessage("Adgangskontroll kunne ikke utf\ufffdres: " + String.valueOf(test), Color.pink);
          setStatus(VDB_FEIL);
          return;
        }
        if (test < minNivaa) {
          if (vdbDialog != null)
            vdbDialog.setMessage(
                "Feil: Krav til adgangsniv\ufffd = " + String.valueOf(minNivaa) + ". " + vdbBrukernavn + " har niv\ufffd " + String.valueOf(test),
                Color.pink);
          setStatus(VDB_FEIL);
          return;
        }
        setStatus(BRUKER_ADGANG_OK);
      }
    });
    sjekkPros.start();
  }

  /**
   * The message form depends on forOppdatering. Success needs a send code of 1, a reply status of
   * 1, and a non-empty field picked from the reply text by getSubstringNo with index 0 and
   * separator ';'. That field becomes vdbFilnavn and the status becomes RAPPORT_FERDIG.
   */
  private static void bestillObjektkatalog(final boolean forOppdatering) {
    Thread bestPros = new Thread(vdbProsesser, new Runnable() {
      public void run() {
        String[] returParam = new String[3];
        try {

          String meldInn = null;
          if (forOppdatering) {
            meldInn = "4102PW:" + vdbPassord + ";ST:O";
            if (vdbDialog != null) vdbDialog.setMessage("Bestiller for oppdatering");
          } else {
            meldInn = "9940KOMP:" + "DATAKATALOG";
            if (vdbDialog != null) vdbDialog.setMessage("Bestiller for inspeksjon");
          }
          int test = sendTilVdb2(vdbBrukernavn, meldInn, returParam);
          if (test != 1) {
            if (vdbDialog != null) vdbDialog.setMessage("Feil i SendTilVdb: " + String.valueOf(test), Color.pink);
            setStatus(VDB_FEIL);
            return;
          }
          test = svarParamStatus(returParam);
          if (test != 1) {
            if (vdbDialog != null) vdbDialog.setMessage("Feil ved bestilling: " + svarParamTekst(returParam), Color.pink);
            setStatus(VDB_FEIL);
            return;
          }
          // On a successful reply the text holds the file name rather than an error message.
          String s = svarParamTekst(returParam);
          vdbFilnavn = StringFunc.getSubstringNo(s, 0, ';');
          if (vdbFilnavn.equals("")) {
            if (vdbDialog != null) vdbDialog.setMessage("VDB returnerer ikke rapport-filnavn");
            setStatus(VDB_FEIL);
            return;
          }
          setStatus(RAPPORT_FERDIG);
        } catch (java.lang.UnsatisfiedLinkError ule) {
          setStatus(VDB_FEIL);
          vdbDialog.setMessage("Feil ved bestilling: " + svarParamTekst(returParam), Color.pink);
          GenUiManager.get().dialogError("'UnsatisfiedLinkError' i Vdb.bestillObjektkatalog:", ule.getMessage());
        }
      }
    });
    setStatus(VENTER_PAA_SVAR);
    bestPros.start();
  }

  /**
   * Downloads the report and then acknowledges it with a message naming the remote file; both
   * calls must return 1 for RAPPORT_OVERFORT, and feilmeld records which of the two steps failed.
   */
  private static void filFraVdb(final String vdbNavn, final String lokaltNavn) {
    Thread hentPros = new Thread(vdbProsesser, new Runnable() {
      public void run() {
        String feilmeld = "";
        if (vdbDialog != null) vdbDialog.setMessage("Overf\ufffdrer rapport");
        int test = filFraVdb(vdbNavn, lokaltNavn, "A", "A7AN");
        if (test != 1) {
          feilmeld = "Feil ved henting av rapport: ";
        } else {
          if (vdbDialog != null) vdbDialog.setMessage("Kvitterer for motatt rapport");
          String[] returParam = { "", "", "" };
          String melding = "4109FN:" + vdbNavn + ";PW:" + vdbPassord;
          test = sendTilVdb2(vdbBrukernavn, melding, returParam);
          if (test != 1) feilmeld = "Feil ved rapport kvittering: ";
        }
        if (test == 1) {
          setStatus(RAPPORT_OVERFORT);
        } else {
          if (vdbDialog != null) vdbDialog.setMessage(feilmeld + String.valueOf(test), Color.pink);
          setStatus(VDB_FEIL);
        }
      }
    });
    setStatus(VENTER_PAA_SVAR);
    hentPros.start();
  }

  /**
   * Uploads with a single native call and reports RAPPORT_OVERFORT on 1, which the send timer
   * turns into the update step.
   */
  private static void filTilVdb(final String lokaltNavn, final String vdbNavn) {
    Thread sendPros = new Thread(vdbProsesser, new Runnable() {
      public void run() {
        if (vdbDialog != null) vdbDialog.setMessage("Sender fil til VDB");
        int test = filTilVdb(lokaltNavn, vdbNavn, "A", "ANA7");
        if (test == 1) {
          if (vdbDialog != null) vdbDialog.setMessage("Fil overf\ufffdrt !");
          setStatus(RAPPORT_OVERFORT);
        } else {
          if (vdbDialog != null) vdbDialog.setMessage("FEIL VED SENDING AV FIL: " + String.valueOf(test), Color.pink);
          setStatus(VDB_FEIL);
        }
      }
    });
    setStatus(VENTER_PAA_SVAR);
    sendPros.start();
  }

  /**
   * Returns at once after closing the dialog if the FTP login file can't be read or the library
   * won't load. Otherwise the timer drives KOMM_NEDKOBLET to startVdbKomm, KOMM_OK to the order,
   * RAPPORT_FERDIG to the download, and RAPPORT_OVERFORT to the optional marker, then to
   * KOMM_NEDKOBLING.
   */
  public static void hentObjektkatalog(final String lokaltFilnavn, GenDialog1 dialog, final boolean forOppdatering) {
    vdbDialog = dialog;

    if (!lesFtpBrukernavnPassord()) {
      if (vdbDialog != null) {
        vdbDialog.setVisible(false);
        vdbDialog.closeWindow();
        vdbDialog = null;
      }
      GenUiManager.get().dialogError("Feil bruk", "Programmet er ikke konfigurert for \ufffd hente ny datakatalog.");
      return;
    }
    if (!loadLibrary()) {
      if (vdbDialog != null) {
        vdbDialog.setVisible(false);
        vdbDialog.closeWindow();
        vdbDialog = null;
      }
      return;
    }

    // Polls the status every 500 ms and starts the next step of the transfer
    Timer t = new Timer(500, new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        switch (getStatus()) {
        case VDB_FEIL:
          // An error doesn't stop at once; moving to KOMM_NEDKOBLING keeps the error message
          // visible until the user closes the dialog.
          setStatus(KOMM_NEDKOBLING);
          break;
        case KOMM_NEDKOBLET:
          startVdbKomm();
          break;
        case KOMM_OK:
          bestillObjektkatalog(forOppdatering);
          break;
        case KOMM_NEDKOBLING:
          // Teardown waits for the user: only after the dialog is closed does the timer disconnect
          // and stop itself.
          if (vdbDialog != null && vdbDialog.cancelPressed()) {
            vdbDialog.setVisible(false);
            vdbDialog.closeWindow();
            vdbDialog = null;
          }
          if (vdbDialog == null) {
            stoppVdbKomm();
            Timer timer = (Timer) e.getSource();
            timer.stop();
          }
          break;
        case RAPPORT_FERDIG:
          filFraVdb(vdbFilnavn, lokaltFilnavn);
          break;
        case RAPPORT_OVERFORT:
          // Status is set before writing, so a write failure's VDB_FEIL replaces it and the next
          // tick still leads to KOMM_NEDKOBLING.
          setStatus(KOMM_NEDKOBLING);
          vdbDialog.setMessage(" Ny importfil er hentet", Color.white);
          vdbDialog.setCancelButtonText("Ok");
          if (forOppdatering) {
            try {
              // Opened in append mode, so the marker goes after the downloaded content.
              FileWriter fw = new FileWriter(lokaltFilnavn, true);
              fw.write(forOppdateringMerke);
              fw.close();
            } catch (IOException e2) {
              if (vdbDialog != null) vdbDialog.setMessage("Feil ved skriving til fil:" + e2.getMessage());
              setStatus(VDB_FEIL);
            }
          }
          break;
        case VENTER_PAA_SVAR:
          // Cancelling while a worker runs moves to disconnecting, and setStatus then ignores that
          // worker's late result.
          vdbDialog.showWaiting(20);
          if (vdbDialog.cancelPressed()) {
            setStatus(KOMM_NEDKOBLING);
          }
          break;
        // States this flow never expects, such as BRUKER_ADGANG_OK or RAPPORT_LESES, end the
        // session.
        default:
          setStatus(KOMM_NEDKOBLING);
          break;
        }
      }
    });
    t.start();
  }

  /**
   * Sets RAPPORT_LESES first so the timer shows waiting instead of starting the update again. It
   * asks VDB to read the uploaded file, and on success sets RAPPORT_FERDIG and relabels the button
   * "OK".
   */
  private static void oppdaterVdb(final String filnavn) {
    Thread oppdatPros = new Thread(vdbProsesser, new Runnable() {
      public void run() {
        setStatus(RAPPORT_LESES);
        if (vdbDialog != null) vdbDialog.setMessage("VDB leser ny datakatalog");
        String meld = "4101FN:" + filnavn + ";PW:" + vdbPassord;
        String[] param = new String[3];
        int test = sendTilVdb2(vdbBrukernavn, meld, param);
        if (test != 1) {
          if (vdbDialog != null) vdbDialog.setMessage("Kunne ikke starte innlesing i VDB: " + String.valueOf(test), Color.pink);
          setStatus(VDB_FEIL);
          return;
        }
        test = svarParamStatus(param);
        if (test != 1) {
          if (vdbDialog != null) vdbDialog.setMessage("Feil under innlesing i VDB: " + svarParamTekst(param), Color.pink);
          setStatus(VDB_FEIL);
          return;
        }
        setStatus(RAPPORT_FERDIG);
        if (vdbDialog != null) {
          vdbDialog.setCancelButtonText("OK");
          vdbDialog.setMessage("VDB OPPDATERT MED NY DATAKATALOG", Color.white);
        }
      }
    });
    oppdatPros.start();
  }

  /**
   * Reading the login file also loads the FTP credentials as a side effect.
   */
  public static boolean vdbKommunikasjonTillatt() {
    return lesFtpBrukernavnPassord();
  }

  /**
   * The remote name adds a stamp from the MMdd pattern: on 5 March it becomes
   * "/brukere/vmsrapp/dk0305.dat". States run from connect, through the level-3 access check,
   * upload and oppdaterVdb, to RAPPORT_FERDIG and then KOMM_NEDKOBLING.
   */
  public static void sendObjektkatalog(GenDialog1 dialog, final String lokaltFilnavn) {
    vdbDialog = dialog;
    vdbFilnavn = "/brukere/vmsrapp/dk" + StringFunc.dateToString(null, "MMdd") + ".dat";

    if (!loadLibrary()) {
      if (vdbDialog != null) {
        vdbDialog.doCloseWindow();
        vdbDialog = null;
      }
      return;
    }
    lesFtpBrukernavnPassord();
    // Null here means lesFtpBrukernavnPassord couldn't read the login file.
    if (ftpBrukernavn == null) {
      if (vdbDialog != null) {
        vdbDialog.doCloseWindow();
        vdbDialog = null;
      }
      GenUiManager.get().dialogError("Feil bruk", "Programmet er ikke konfigurert for \ufffd oppdatere VDB");
      return;
    }

    // Polls the status every 500 ms and starts the next step of the transfer
    Timer t = new Timer(500, new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        switch (getStatus()) {
        case VDB_FEIL:
          setStatus(KOMM_NEDKOBLING);
          break;
        case KOMM_NEDKOBLET:
          startVdbKomm();
          break;
        case KOMM_OK:
          sjekkBrukerAdgang(3);
          break;
        case KOMM_NEDKOBLING:
          if (vdbDialog != null && vdbDialog.cancelPressed()) {
            vdbDialog.closeWindow();
            vdbDialog = null;
          }
          if (vdbDialog == null) {
            stoppVdbKomm();
            Timer timer = (Timer) e.getSource();
            timer.stop();
          }
          break;
        case RAPPORT_FERDIG:
          // In this flow RAPPORT_FERDIG means VDB finished reading the uploaded file, not that a
          // report is ready.
          setStatus(KOMM_NEDKOBLING);
          break;
        case RAPPORT_OVERFORT:
          oppdaterVdb(vdbFilnavn);
          break;
        case RAPPORT_LESES:
          // While VDB reads the file, the timer only waits longer and doesn't check for cancel.
          vdbDialog.showWaiting(30);
          break;
        case BRUKER_ADGANG_OK:
          filTilVdb(lokaltFilnavn, vdbFilnavn);
          break;
        case VENTER_PAA_SVAR:
          vdbDialog.showWaiting(20);
          if (vdbDialog.cancelPressed()) {
            setStatus(KOMM_NEDKOBLING);
          }
          break;
        default:
          setStatus(KOMM_NEDKOBLING);
          break;
        }
      }
    });
    t.start();
  }

  /**
   * Pads the name with four spaces and keeps four characters, so "ab" becomes "ab  " and "abcdef"
   * becomes "abcd"; a password longer than 8 characters keeps its first 8.
   */
  public static void settBrukernavnPassord(String brukernavn, String passord) {
    String s = brukernavn + "    ";
    vdbBrukernavn = s.substring(0, 4);
    if (passord.length() > 8) {
      vdbPassord = passord.substring(0, 8);
    } else {
      vdbPassord = passord;
    }
  }

  /**
   * Reads login_ftp.txt from the code base directory and takes its Brukernavn and Passord
   * parameters; on GenException it sets both to null and returns false.
   */
  private static boolean lesFtpBrukernavnPassord() {
    try {
      String s = FileFunc.stringFromFile(Globals.getCodeBase().getFile() + "login_ftp.txt");
      ftpBrukernavn = StringFunc.getParameter(s, "Brukernavn");
      ftpPassord = StringFunc.getParameter(s, "Passord");
      return true;
    } catch (GenException e) {
      ftpBrukernavn = null;
      ftpPassord = null;
      return false;
    }
  }

}
