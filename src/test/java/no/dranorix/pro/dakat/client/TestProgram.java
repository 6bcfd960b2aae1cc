package no.dranorix.pro.dakat.client;

import java.nio.file.Files;
import java.nio.file.Path;

import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import no.dranorix.omr.common.IGenObjectManager2;
import no.dranorix.omr.proxy.GenServerProxy;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.pro.dakat.common.IDakatServerObjects;

/**
 * The program as Datakatalog starts it, once for all window tests, in a program folder with a
 * small catalogue: the category Vegutstyr with the types Skilt (level 1, object list 1) and
 * Rekkverk (level 4, object list 2), both also in ALLE, Skilt with the property types Skiltnummer
 * (text, category 1), Farge (fixed values), both in object list 1, and Høyde (text), Farge with
 * the allowed values Rød and Blå and the part Grunnfarge (allowed value Hvit), and a link "Har"
 * from Skilt to Rekkverk.
 */
public final class TestProgram {
  public static Path dir;
  public static FrmOversikt2 main;

  public static synchronized FrmOversikt2 start() throws Exception {
    if (main != null) {
      lukkMeldinger();
      return main;
    }
    dir = Files.createTempDirectory("dakat");
    Files.writeString(dir.resolve("login.txt"), "user.*=rights=read,modify,insert,delete,configure\ndatabase=datakatalog.mdb\n");
    Files.copy(Path.of("login-kladd.txt"), dir.resolve("login-kladd.txt"));
    GenServerProxy p = new GenServerProxy();
    p.connect(null, "file=" + dir.resolve("login.txt") + "; mode=auto");
    IDakatServerObjects vo = (IDakatServerObjects) p.getObjectManager("no.dranorix.pro.dakat.server.VegObjekter2");
    vo.setChangeAllowed(true);
    insert(p, "Typekategori", "navn_vobj_typ_kat=Vegutstyr;nr_vobj_typ_kat=1");
    insert(p, "Type", "navn_vobj_type=Skilt;stedfesting=punkt;dato_fra=2010-01-01;nivaa=1");
    insert(p, "Type", "navn_vobj_type=Rekkverk;stedfesting=strekning;dato_fra_nvdb=2020-01-01;nivaa=4");
    GenDataModelListener type = p.getDataModelListener("Type");
    type.setRowPos(type.findRowPos("navn_vobj_type", "=", "Skilt"));
    insert(p, "Datatyper", "id_datatype=1;navn_datatyp=Tekst");
    insert(p, "Datatyper", "id_datatype=30;navn_datatyp=Fastverdi tekst");
    insert(p, "Egenskapskategori", "navn_eg_kat=Primær;nr_eg_kat=1");
    insert(p, "Egenskapstype", "navn_egenskapstype=Skiltnummer;nr_egenskapstype=1;id_datatype=1;total_feltlengde=20;dato_fra=2010-01-01;id_eg_kat=1");
    insert(p, "Egenskapstype", "navn_egenskapstype=Farge;nr_egenskapstype=2;id_datatype=30;total_feltlengde=10;dato_fra=2010-01-01");
    insert(p, "Egenskapstype", "navn_egenskapstype=Høyde;nr_egenskapstype=3;id_datatype=1;total_feltlengde=20");
    GenDataModelListener eg = p.getDataModelListener("Egenskapstype");
    eg.setRowPos(eg.findRowPos("navn_egenskapstype", "=", "Farge"));
    insert(p, "Tillatt verdi", "navn_tillatt_verdi=Rød;nr_tillatt_verdi=1");
    insert(p, "Tillatt verdi", "navn_tillatt_verdi=Blå;nr_tillatt_verdi=2");
    insert(p, "Egenskapstype delmengde", "navn_egenskapstype=Grunnfarge;nr_egenskapstype=1;id_datatype=30");
    insert(p, "Tillatt verdi delmengde", "navn_tillatt_verdi=Hvit;nr_tillatt_verdi=1");
    insert(p, "Sammenhengtype", "navn_sammenhengtype=Har");
    insert(p, "Tillatt sammenheng liste", "id_sammenhengtype=1;vobj_typ_a=1;vobj_typ_b=2;ledetekst=Skilt på rekkverk");
    // Every type is also in the category ALLE, as FrmKoplVotKatEdit links them.
    for (int id = 1; id <= 2; id++)
      ((no.dranorix.omr.common.IGenObjectManager) vo).executeCommand("sql",
          "insert into kopl_vot_kat (id_vobj_typ_kat,id_vobj_type,primar) values(0, " + id + ", 0)");
    ((IGenObjectManager2) vo).logout();

    Datakatalog.main(new String[] { dir.toString() });
    main = (FrmOversikt2) GenUiManager.get().getMainWindow();
    return main;
  }

  public static void insert(GenServerProxy p, String model, String init) throws Exception {
    GenDataModelListener m = p.getDataModelListener(model);
    m.insertRow(init);
    m.saveChanges(true);
  }

  public static GenDataModelListener model(String name) throws Exception {
    return GenUiManager.get().getServerProxy().getDataModelListener(name);
  }

  public static IDakatServerObjects catalogue() {
    return (IDakatServerObjects) GenUiManager.get().getServerProxy().getCurrentObjectManager();
  }

  /** Clicks a button or menu item as the user does, and waits until the click is handled. */
  public static void click(AbstractButton b) throws Exception {
    SwingUtilities.invokeAndWait(b::doClick);
    SwingUtilities.invokeAndWait(() -> { });
  }

  @SuppressWarnings("unchecked")
  public static <T> T window(String className) {
    return (T) GenUiManager.get().getFirstInstance(className);
  }

  /** The option pane of the first modal dialog that shows within five seconds. */
  public static JOptionPane dialog() throws Exception {
    for (int i = 0; i < 50; i++, Thread.sleep(100))
      for (java.awt.Window w : java.awt.Window.getWindows())
        if (w instanceof JDialog && w.isVisible() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
          return (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
    throw new AssertionError("Ingen dialog");
  }

  /** The texts of a dialog's message. */
  public static String text(JOptionPane p) {
    Object m = p.getMessage();
    StringBuilder sb = new StringBuilder();
    for (Object o : m instanceof Object[] ? (Object[]) m : new Object[] { m })
      sb.append(o instanceof JLabel ? ((JLabel) o).getText() : o instanceof JTextComponent ? "" : String.valueOf(o)).append(' ');
    return sb.toString().trim();
  }

  /** Closes the messages that earlier steps left open, such as "cannot start notepad". */
  public static void lukkMeldinger() throws Exception {
    Thread.sleep(300);
    for (java.awt.Window w : java.awt.Window.getWindows())
      if (w instanceof JDialog && w.isVisible() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
        SwingUtilities.invokeAndWait(() -> ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).setValue(JOptionPane.CLOSED_OPTION));
  }

  /** Answers the dialog that shows: fills its text field, if any, and presses the option. */
  public static String answer(String fieldText, int option) throws Exception {
    JOptionPane p = dialog();
    String t = text(p);
    SwingUtilities.invokeAndWait(() -> {
      if (fieldText != null && p.getMessage() instanceof Object[])
        for (Object o : (Object[]) p.getMessage())
          if (o instanceof JTextComponent)
            ((JTextComponent) o).setText(fieldText);
      p.setValue(option);
    });
    return t;
  }

  /** Clicks as the user does while a modal dialog comes up, and leaves the clicking to go on. */
  public static void clickLater(AbstractButton b) {
    SwingUtilities.invokeLater(b::doClick);
  }

  /** Chooses the file in the Swing file chooser that shows. */
  public static void choose(File f) throws Exception {
    choose(f, true);
  }

  /** Marks the file in the Swing file chooser that shows, and accepts it or presses Cancel. */
  public static void choose(File f, boolean accept) throws Exception {
    for (int i = 0; i < 50; i++, Thread.sleep(100))
      for (java.awt.Window w : java.awt.Window.getWindows())
        if (w instanceof JDialog && w.isVisible() && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser) {
          JFileChooser c = (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
          SwingUtilities.invokeAndWait(() -> {
            c.setSelectedFile(f);
            if (accept)
              c.approveSelection();
            else
              c.cancelSelection();
          });
          return;
        }
    throw new AssertionError("Ingen filvelger");
  }

  /**
   * Types the file's path over the name field of the AWT file dialog that shows, and accepts it, as
   * the user does (the Java-drawn dialog, sun.awt.disableGtkFileDialogs; xdotool types).
   */
  public static void typeIntoFileDialog(File f) throws Exception {
    for (int i = 0; i < 50; i++, Thread.sleep(100))
      for (java.awt.Window w : java.awt.Window.getWindows())
        if (w instanceof java.awt.FileDialog && w.isVisible()) {
          Thread.sleep(500);
          new ProcessBuilder("xdotool", "key", "End", "shift+Home").start().waitFor();
          new ProcessBuilder("xdotool", "type", "--delay", "20", f.getPath()).start().waitFor();
          new ProcessBuilder("xdotool", "key", "Return").start().waitFor();
          return;
        }
    throw new AssertionError("Ingen fildialog");
  }

  public interface Step {
    void run() throws Exception;
  }

  /** Runs a step on the event thread, as the windows' own handlers run. */
  public static void edt(Step step) throws Exception {
    Exception[] e = new Exception[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
        step.run();
      } catch (Exception ex) {
        e[0] = ex;
      }
    });
    if (e[0] != null)
      throw e[0];
  }

  /** Waits until the condition holds, at most ten seconds. */
  public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 100 && !condition.call(); i++)
      Thread.sleep(100);
  }

  /** The menu item of the main window's menu bar with the given menu texts, as the user finds it. */
  public static javax.swing.JMenuItem item(String... path) {
    javax.swing.MenuElement e = main.getJMenuBar();
    for (String t : path) {
      javax.swing.MenuElement found = null;
      for (javax.swing.MenuElement c : e.getSubElements()) {
        if (c instanceof javax.swing.JPopupMenu)
          for (javax.swing.MenuElement d : c.getSubElements())
            if (((javax.swing.JMenuItem) d).getText().equals(t))
              found = d;
        if (c instanceof javax.swing.JMenuItem && ((javax.swing.JMenuItem) c).getText().equals(t))
          found = c;
      }
      e = found;
    }
    return (javax.swing.JMenuItem) e;
  }

  /** Clicks a row of a table or list as the user does. */
  public static void klikk(javax.swing.JComponent t, int rad) throws Exception {
    klikk(t, rad, 0, 1);
  }

  /** Clicks a cell of a table, or a row of a list, the given number of times in a row. */
  public static void klikk(javax.swing.JComponent t, int rad, int kolonne, int antall) throws Exception {
    java.awt.Rectangle r = t instanceof javax.swing.JTable ? ((javax.swing.JTable) t).getCellRect(rad, kolonne, true)
        : ((javax.swing.JList<?>) t).getCellBounds(rad, rad);
    edt(() -> {
      for (int id : new int[] { java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED, java.awt.event.MouseEvent.MOUSE_CLICKED })
        t.dispatchEvent(new java.awt.event.MouseEvent(t, id, System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON1_DOWN_MASK,
            r.x + 5, r.y + r.height / 2, antall, false, java.awt.event.MouseEvent.BUTTON1));
    });
  }

  /** The button with the text in the window, as the user sees it. */
  public static AbstractButton button(java.awt.Container c, String text) {
    for (java.awt.Component x : c.getComponents()) {
      if (x instanceof AbstractButton && text.equals(((AbstractButton) x).getText()))
        return (AbstractButton) x;
      if (x instanceof java.awt.Container && button((java.awt.Container) x, text) != null)
        return button((java.awt.Container) x, text);
    }
    return null;
  }
}
