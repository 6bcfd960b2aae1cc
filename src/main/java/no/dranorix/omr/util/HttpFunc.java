package no.dranorix.omr.util;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.file.Files;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.IProcessDialog;

/**
 * HTTP transfers of files to and from the data model server. The proxy of the system settings
 * (http.proxyHost, http.proxyPort) is used once the proxy status is set to 1.
 */
public class HttpFunc {
  private static int proxyStatus = 0;
  private static volatile HttpURLConnection upload = null;

  public static int getProxyStatus() {
    return proxyStatus;
  }

  public static void setProxyStatus(int status) {
    proxyStatus = status;
  }

  public static String getProxyAddr() {
    return System.getProperty("http.proxyHost");
  }

  private static URLConnection open(URL url) throws java.io.IOException {
    if (proxyStatus == 1 && getProxyAddr() != null) {
      int port = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
      return url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(getProxyAddr(), port)));
    }
    return url.openConnection();
  }

  /** Copies what the URL holds into the file, telling the dialog the progress. */
  public static void downloadBinaryFile(String url, File localFile, IProcessDialog dialog) throws GenException {
    try {
      URLConnection c = open(new URL(url));
      long size = c.getContentLengthLong();
      try (InputStream in = c.getInputStream(); OutputStream out = Files.newOutputStream(localFile.toPath())) {
        byte[] buf = new byte[65536];
        long done = 0;
        int n;
        while ((n = in.read(buf)) > 0) {
          if (dialog != null && dialog.cancelPressed())
            throw new GenException("Nedlasting avbrutt");
          out.write(buf, 0, n);
          done += n;
          if (dialog != null && size > 0)
            dialog.setProgress((int) (100 * done / size), "");
        }
      }
    } catch (java.io.IOException e) {
      throw new GenException("Feil i nedlasting av '" + url + "':\n" + e.getMessage());
    }
  }

  /**
   * Sends a file (or, with a null file, an empty body that starts the operation) to the server
   * URL as an HTTP POST, naming it, the client, the overwrite choice, the operation and the job
   * in the query. Returns the server's answer.
   */
  public static String uploadFile(File file, String serverFileName, URL serverUrl, String clientId,
                                  int overwrite, String operation, String jobName) throws GenException {
    try {
      String q = "filename=" + URLEncoder.encode(serverFileName, "UTF-8") + "&clientid=" + URLEncoder.encode(clientId, "UTF-8")
          + "&overwrite=" + overwrite + "&operation=" + URLEncoder.encode(operation, "UTF-8")
          + "&jobname=" + URLEncoder.encode(jobName, "UTF-8");
      HttpURLConnection c = (HttpURLConnection) open(new URL(serverUrl.toString() + (serverUrl.getQuery() == null ? "?" : "&") + q));
      upload = c;
      c.setDoOutput(true);
      c.setRequestMethod("POST");
      c.setRequestProperty("Content-Type", "application/octet-stream");
      try (OutputStream out = c.getOutputStream()) {
        if (file != null)
          Files.copy(file.toPath(), out);
      }
      try (InputStream in = c.getInputStream()) {
        return new String(in.readAllBytes(), "UTF-8");
      }
    } catch (java.io.IOException e) {
      throw new GenException("Feil i opplasting:\n" + e.getMessage());
    } finally {
      upload = null;
    }
  }

  public static void abortUpload() {
    HttpURLConnection c = upload;
    if (c != null)
      c.disconnect();
  }
}
