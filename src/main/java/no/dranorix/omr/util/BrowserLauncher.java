package no.dranorix.omr.util;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

/**
 * Opens a URL in the system's web browser (or the program that is set for the file).
 */
public class BrowserLauncher {

  public static void openURL(String url) throws IOException {
    if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
      Desktop.getDesktop().browse(URI.create(url.replace(" ", "%20")));
      return;
    }
    String os = System.getProperty("os.name").toLowerCase();
    if (os.startsWith("windows"))
      new ProcessBuilder("rundll32", "url.dll,FileProtocolHandler", url).start();
    else if (os.startsWith("mac"))
      new ProcessBuilder("open", url).start();
    else
      new ProcessBuilder("xdg-open", url).start();
  }
}
