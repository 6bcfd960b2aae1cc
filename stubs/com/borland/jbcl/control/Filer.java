// Stand-in for Borland JBuilder's JBCL class com.borland.jbcl.control.Filer, which no package
// registry serves: a modal file dialog (java.awt.FileDialog) to open (LOAD) or save (SAVE) a file.
package com.borland.jbcl.control;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.FilenameFilter;

public class Filer {
  private final FileDialog dialog;

  public Filer(Frame owner, String title) {
    this(owner, title, FileDialog.LOAD);
  }

  public Filer(Frame owner, String title, int mode) {
    dialog = new FileDialog(owner, title, mode);
  }

  public void setFile(String file) { dialog.setFile(file); }
  public void setFilenameFilter(FilenameFilter filter) { dialog.setFilenameFilter(filter); }
  public void show() { dialog.setVisible(true); }
  public String getFile() { return dialog.getFile(); }
  public String getDirectory() { return dialog.getDirectory(); }
}
