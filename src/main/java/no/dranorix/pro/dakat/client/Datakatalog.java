package no.dranorix.pro.dakat.client;

import java.io.File;
import java.util.ResourceBundle;

import no.dranorix.omr.common.Globals;
import no.dranorix.omr.proxy.GenServerProxy;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.IGenWinMain;
import no.dranorix.pro.dakat.common.DakatGlobals;

/**
 * Starts the catalogue: the program folder (the first argument, or the current folder) holds the
 * settings login.txt, the database and the folders dakatfiler/, dakatfigurer/, dakathjelp/ and
 * files/. Opens the overview window, logs in as Globals.configSpes (or the second argument, such
 * as "file=login.txt; mode=UsrPwd") says and opens the catalogue.
 */
public class Datakatalog {

  public static void main(String[] args) {
    try {
      File dir = new File(args.length > 0 ? args[0] : System.getProperty("user.dir")).getAbsoluteFile();
      Globals.setLocalPath(dir);
      Globals.setCodeBase(dir.toURI().toString());
      Globals.setHomeUrl(dir.toURI().toString());
      Globals.setAppName("Datakatalog");
      Globals.setAppVersion("1.0");
      Globals.setAppDate("2026-12-17");
      if (args.length > 1)
        Globals.configSpes = args[1];
      DakatGlobals.res = ResourceBundle.getBundle("no.dranorix.pro.dakat.client.ResN");

      GenServerProxy server = new GenServerProxy();
      GenUiManager.get().setServerProxy(server);
      IGenWinMain main = GenUiManager.get().openMainWindow("no.dranorix.pro.dakat.client.FrmOversikt2", -200, -200);
      try {
        if (server.connect(null, Globals.configSpes))
          server.getObjectManager("no.dranorix.pro.dakat.server.VegObjekter2");
        else
          Globals.setPendingError("Innlogging feilet (" + Globals.configSpes + ")");
        GenUiManager.get().initUserConfig();
      } catch (Exception e) {
        Globals.setPendingError(e.getMessage());
      }
      main.readParameters(args);
      main.initUi(null);
      main.initUiDone();
      // The window shows no catalogue without a login; the user is told why.
      if (Globals.hasPendingError())
        GenUiManager.get().dialogError("Feil under oppstart", Globals.getPendingError());
    } catch (Exception e) {
      GenUiManager.get().showException("Datakatalog", e);
    }
  }
}
