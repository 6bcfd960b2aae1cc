package no.dranorix.omr.ui;

import no.dranorix.pro.dakat.client2.VoEksportDialog;

/**
 * Message dialog with OK and Cancel: the export dialog VoEksportDialog, with the message modes
 * under the names the framework's callers use.
 */
public class GenDialog1 extends VoEksportDialog {
  private static final long serialVersionUID = 1L;

  public static final int TEXT_LINE_MODE = 1;
  public static final int TEXT_AREA_MODE = 3;

  public GenDialog1(IGenWin parent, String title, String message, int mode) {
    super(parent, title, message, mode);
  }
}
