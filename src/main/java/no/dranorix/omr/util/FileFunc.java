package no.dranorix.omr.util;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.common.IProcessDialog;
import no.dranorix.omr.common.StringFunc;

/**
 * File functions: file dialogs, reading text and parameter files, copying and searching files.
 */
public class FileFunc {

  /**
   * The file that a parameter spec names in its "file=" item. A relative name is taken from the
   * program folder (Globals.getLocalPath()), or from the current folder when that is not set.
   */
  public static File getSpecFile(String spec) {
    String name = StringFunc.getParameter(spec, "file");
    if (name == null)
      return null;
    File f = new File(name.trim());
    if (!f.isAbsolute() && Globals.getLocalPath() != null)
      f = new File(Globals.getLocalPath(), name.trim());
    return f;
  }

  /**
   * Reads the value of a parameter from the file that the spec names. Items are separated by the
   * divider or by line breaks; with minMatchLen > 0 the longest item name of at least that length
   * that starts the requested name matches. Null when the file or the item is missing.
   */
  public static String readParameter(String spec, String name, char divider, int minMatchLen) {
    File f = getSpecFile(spec);
    if (f == null || !f.isFile())
      return null;
    try {
      String s = new String(Files.readAllBytes(f.toPath()), Charset.forName(Globals.defaultCharEncoding));
      return StringFunc.getParameter(s, name, divider, minMatchLen);
    } catch (IOException e) {
      return null;
    }
  }

  public static String stringFromFile(String path) throws GenException {
    try {
      return new String(Files.readAllBytes(new File(path).toPath()), Charset.forName(Globals.defaultCharEncoding));
    } catch (IOException e) {
      throw new GenException("Kan ikke lese filen '" + path + "':\n" + e.getMessage());
    }
  }

  /** The lines of a text file; empty when it cannot be read. */
  public static Vector<String> stringsFromFile(String path) {
    Vector<String> lines = new Vector<String>();
    try (BufferedReader r = Files.newBufferedReader(new File(path).toPath(), Charset.forName(Globals.defaultCharEncoding))) {
      String s;
      while ((s = r.readLine()) != null)
        lines.add(s);
    } catch (IOException e) {
      // An unreadable file gives no lines.
    }
    return lines;
  }

  /** True when the file or http URL can be opened. */
  public static boolean fileUrlExists(String url) {
    if (url == null)
      return false;
    try {
      URL u = new URL(url);
      if (u.getProtocol().equals("file"))
        return new File(u.toURI()).isFile();
      try (InputStream in = u.openStream()) {
        return true;
      }
    } catch (Exception e) {
      return false;
    }
  }

  /** The URL, or null when nothing can be read there. */
  public static String fileUrlTestAdjust(String url) {
    if (fileUrlExists(url))
      return url;
    if (url != null && new File(url).isFile())
      return new File(url).toURI().toString();
    return null;
  }

  public static File getDirectoryUser() {
    return new File(System.getProperty("user.dir"));
  }

  public static File getDirectoryHome() {
    return new File(System.getProperty("user.home"));
  }

  public static String getFilenameNoExt(String name) {
    int i = name.lastIndexOf('.');
    int j = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
    return i > j ? name.substring(0, i) : name;
  }

  public static void copyFile(File from, File to) throws GenException {
    try {
      Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    } catch (IOException e) {
      throw new GenException("Kan ikke kopiere '" + from + "' til '" + to + "':\n" + e.getMessage());
    }
  }

  private static JFileChooser chooser(String title, String exts, String descs, File dir) {
    JFileChooser fc = new JFileChooser(dir);
    fc.setDialogTitle(title);
    if (exts != null) {
      String[] e = exts.split(";");
      String[] d = descs == null ? e : descs.split(";");
      for (int i = 0; i < e.length; i++)
        fc.addChoosableFileFilter(new FileNameExtensionFilter((i < d.length ? d[i] : e[i]) + " (*." + e[i] + ")", e[i]));
      if (fc.getChoosableFileFilters().length > 1)
        fc.setFileFilter(fc.getChoosableFileFilters()[1]);
    }
    return fc;
  }

  /**
   * Asks for a file to write. exts and descs are parallel ';'-separated lists; the extension of
   * the chosen filter is added where the name has none. With confirmOverwrite an existing file
   * is only taken when the user agrees. Null when cancelled.
   */
  public static File saveFile(String title, String exts, String descs, File dir, Component parent,
                              String defaultName, JCheckBox accessory, boolean confirmOverwrite) {
    JFileChooser fc = chooser(title, exts, descs, dir);
    if (defaultName != null)
      fc.setSelectedFile(new File(fc.getCurrentDirectory(), defaultName));
    if (accessory != null)
      fc.setAccessory(accessory);
    if (fc.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
      return null;
    File f = fc.getSelectedFile();
    if (fc.getFileFilter() instanceof FileNameExtensionFilter && f.getName().indexOf('.') < 0)
      f = new File(f.getPath() + "." + ((FileNameExtensionFilter) fc.getFileFilter()).getExtensions()[0]);
    if (confirmOverwrite && f.exists()
        && JOptionPane.showConfirmDialog(parent, "Filen '" + f.getName() + "' finnes. Skrive over?", title,
                                         JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
      return null;
    return f;
  }

  /** Asks for one file to read; null when cancelled. */
  public static File selectFile(String title, String ext, String desc, File dir, Component parent) {
    JFileChooser fc = chooser(title, ext, desc, dir);
    return fc.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION ? fc.getSelectedFile() : null;
  }

  /** Asks for files to read; empty when cancelled. */
  public static File[] selectFileList(String title, String ext, String desc, File dir, Component parent) {
    JFileChooser fc = chooser(title, ext, desc, dir);
    fc.setMultiSelectionEnabled(true);
    return fc.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION ? fc.getSelectedFiles() : new File[0];
  }

  /** Asks for a folder; the given folder when cancelled. */
  public static File selectDirectory(String title, File dir, Component parent) {
    File[] f = selectDirectories(title, dir, parent, false);
    return f.length > 0 ? f[0] : dir;
  }

  /** Asks for folders; empty when cancelled. */
  public static File[] selectDirectories(String title, File dir, Component parent) {
    return selectDirectories(title, dir, parent, true);
  }

  private static File[] selectDirectories(String title, File dir, Component parent, boolean multi) {
    JFileChooser fc = chooser(title, null, null, dir);
    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    fc.setMultiSelectionEnabled(multi);
    if (fc.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION)
      return new File[0];
    return multi ? fc.getSelectedFiles() : new File[] { fc.getSelectedFile() };
  }

  /**
   * A filter on ';'-separated name endings (".png;.jpg"); with acceptDirectories folders pass
   * too, so that they can be searched.
   */
  public static FileFilter getFileFilter(String extensions, final boolean acceptDirectories) {
    final String[] ends = extensions.toLowerCase().split(";");
    return new FileFilter() {
      public boolean accept(File f) {
        if (f.isDirectory())
          return acceptDirectories;
        String n = f.getName().toLowerCase();
        for (String e : ends)
          if (n.endsWith(e.trim()))
            return true;
        return false;
      }
    };
  }

  /**
   * The files in the folders that the filter accepts, and with recurse those of their subfolders.
   * Stops when the dialog's cancel is pressed.
   */
  public static List<File> getFiles(File[] dirs, FileFilter filter, boolean recurse, IProcessDialog pd) throws GenException {
    List<File> result = new ArrayList<File>();
    for (File dir : dirs) {
      if (pd != null && pd.cancelPressed())
        break;
      File[] files = dir.listFiles(filter);
      if (files == null)
        throw new GenException("Kan ikke lese katalogen '" + dir + "'");
      if (pd != null)
        pd.setMessage(dir.getPath());
      for (File f : files) {
        if (f.isDirectory()) {
          if (recurse)
            result.addAll(getFiles(new File[] { f }, filter, true, pd));
        } else
          result.add(f);
      }
    }
    return result;
  }

  /** The files in a folder whose names match the pattern ('*' and '?') of "folder/pattern". */
  public static File[] searchFiles(String pathWithPattern) throws GenException {
    File p = new File(pathWithPattern);
    File dir = p.getParentFile() == null ? new File(".") : p.getParentFile();
    StringBuilder sb = new StringBuilder();
    for (char c : p.getName().toCharArray())
      sb.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
    String regex = sb.toString();
    final Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
    File[] files = dir.listFiles(f -> f.isFile() && pattern.matcher(f.getName()).matches());
    if (files == null)
      throw new GenException("Finner ikke katalogen '" + dir + "'");
    return files;
  }
}
