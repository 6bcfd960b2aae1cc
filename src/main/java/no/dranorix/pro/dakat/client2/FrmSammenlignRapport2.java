/*
 * Shows a window listing saved comparison reports from a "Rapporter" folder under the local path,
 * filtered by a report prefix and a file extension chosen with radio buttons. Each radio handler
 * sets rapportPrefiks or rapportFiltype and rebuilds the list through oppdaterRapportListe, which
 * gets matching files from lagRapportFilListe and puts them in lstRapporter. Double-clicking an
 * entry or pressing Enter on it opens that file in the browser, and the button starts a new
 * comparison with the chosen format and prefix. A CSV report can be read into tblCsv on a
 * background thread, where a click activates the object named by that row.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.common.IProcessDialog;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenDialogProcess;
import no.dranorix.omr.ui.GenTable;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.GenWin;
import no.dranorix.omr.util.BrowserLauncher;
import no.dranorix.omr.util.FileFunc;

/**
 * initUi sets both rapportPrefiks and rapportFiltype; until both are non-empty, every rebuild of
 * the report list yields an empty list.
 */
public class FrmSammenlignRapport2 extends GenWin {
  private static final long serialVersionUID = 1L;
  JPanel jpNorth = new JPanel();
  JPanel jpSouth = new JPanel();
  JPanel jpWest = new JPanel();
  JPanel jpEast = new JPanel();
  JScrollPane jpCenter = new JScrollPane();
  JButton btnNy = new JButton();
  TitledBorder titledBorder1;
  TitledBorder titledBorder2;
  /**
   * Resolved from Globals.getLocalPath() on the first list build and reused after that; it stays
   * null while the local path is null.
   */
  File rapportKatalog = null;
  /**
   * lstRapporter shows this same vector, so a list index is also an index into it.
   */
  Vector<File> rapportListe = null;
  FlowLayout flowLayout1 = new FlowLayout();
  JTextField txtUrl = new JTextField();
  /**
   * Set while the list is rebuilt; oppdaterRapportListe saves and restores it, so a call nested
   * inside perform leaves it set.
   */
  boolean ddlRapporter_disable_events = false;
  /**
   * Extension without the dot ("csv", "htm" or "txt"); together with rapportPrefiks it decides
   * which file names the list accepts.
   */
  String rapportFiltype = null;
  String rapportPrefiks = null;

  JRadioButton rbHtml = new JRadioButton();
  JRadioButton rbTekst = new JRadioButton();
  JRadioButton rbCsv = new JRadioButton();
  GenTable tblCsv = new GenTable();
  private final JPanel panelFormat = new JPanel();
  private final JPanel panel = new JPanel();
  private final JRadioButton rbRapport1 = new JRadioButton();
  private final JRadioButton rbRapport2 = new JRadioButton();
  private final JRadioButton rbRapport3 = new JRadioButton();
  private final JLabel lblFormat = new JLabel("Format:");
  private final JLabel lblRapporttype = new JLabel("Rapporttype:");
  private final JList lstRapporter = new JList();

  /**
   * A failure while building the components is only printed, which can leave the window partly
   * built.
   */
  public FrmSammenlignRapport2() {
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  //Component Init
  private void jbInit() throws Exception {
    // Builds the layout: the report-type and format panels, the button and the URL field in the
    // north strip, and the report list in the scroll pane at the center.
    titledBorder1 = new TitledBorder("");
    titledBorder2 = new TitledBorder("");
    jpCenter.setFont(new Font("SansSerif", 0, 18));
    jpCenter.setMinimumSize(new Dimension(28, 28));
    jpCenter.setOpaque(true);
    jpCenter.setPreferredSize(new Dimension(600, 400));
    jpCenter.setRequestFocusEnabled(true);
    jpCenter.setBackground(getBackground());
    jpNorth.setMinimumSize(new Dimension(100, 20));
    jpNorth.setPreferredSize(new Dimension(200, 200));
    jpNorth.setLayout(flowLayout1);
    jpNorth.setBackground(getBackground());
    jpSouth.setPreferredSize(new Dimension(100, 20));
    jpSouth.setBackground(getBackground());
    btnNy.setBorder(BorderFactory.createEtchedBorder());
    btnNy.setPreferredSize(new Dimension(120, 23));
    btnNy.setBorderPainted(true);
    btnNy.setText("Ny sammenligning");
    btnNy.addActionListener(new FrmSammenlignRapport_btnNy_actionAdapter(this));
    txtUrl.setFont(new Font("Monospaced", 0, 11));
    txtUrl.setForeground(Color.darkGray);
    txtUrl.setBorder(null);
    txtUrl.setMinimumSize(new Dimension(100, 24));
    txtUrl.setPreferredSize(new Dimension(600, 24));
    txtUrl.setRequestFocusEnabled(true);
    txtUrl.setEditable(false);
    txtUrl.setText("");
    txtUrl.setHorizontalAlignment(SwingConstants.LEFT);
    txtUrl.setBackground(getBackground());
    setTitle("Sammenlign med andre datakataloger");
    tblCsv.addMouseListener(new FrmSammenlignRapport_tblCsv_mouseAdapter(this));
    panel.setSize(new Dimension(30, 100));
    panel.setPreferredSize(new Dimension(110, 120));
    panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
    jpNorth.add(panel);
    panel.setLayout(new GridLayout(0, 1, 0, 0));
    panel.add(lblRapporttype);
    // Acts only when the click leaves the button selected; these buttons belong to no ButtonGroup,
    // so clicking the selected one clears it and changes nothing else.
    rbRapport1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (rbRapport1.isSelected()) {
          settRapportType1();
        }
      }
    });
    rbRapport1.setText("Rapport 1");
    rbRapport1.setSelected(true);
    rbRapport1.setBackground(new Color(239, 239, 239));
    rbRapport1.setActionCommand("rbCsv");
    panel.add(rbRapport1);
    // Report types 2 and 3 are shown but disabled, so only type 1 can be picked.
    rbRapport2.setEnabled(false);
    rbRapport2.setText("Rapport 2");
    rbRapport2.setBackground(new Color(239, 239, 239));
    rbRapport2.setActionCommand("rbTekst");
    panel.add(rbRapport2);
    rbRapport3.setEnabled(false);
    rbRapport3.setText("Rapport 3");
    rbRapport3.setBackground(new Color(239, 239, 239));
    rbRapport3.setActionCommand("rbHtml");
    panel.add(rbRapport3);
    panelFormat.setPreferredSize(new Dimension(110, 120));
    panelFormat.setSize(new Dimension(30, 100));
    panelFormat.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
    jpNorth.add(panelFormat);
    panelFormat.setLayout(new GridLayout(0, 1, 0, 0));
    panelFormat.add(lblFormat);
    rbCsv.setSelected(true);
    panelFormat.add(rbCsv);
    rbCsv.setActionCommand("rbCsv");
    rbCsv.setText("CSV");
    rbCsv.addActionListener(new FrmSammenlignRapport_rbCsv_actionAdapter(this));
    rbCsv.setBackground(getBackground());
    panelFormat.add(rbHtml);
    rbHtml.setActionCommand("rbHtml");
    rbHtml.setText("HTML");
    rbHtml.addActionListener(new FrmSammenlignRapport_rbHtml_actionAdapter(this));
    rbHtml.setBackground(getBackground());
    // Text format is disabled, so the user can pick only CSV or HTML.
    rbTekst.setEnabled(false);
    panelFormat.add(rbTekst);
    rbTekst.setActionCommand("rbTekst");
    rbTekst.setText("Tekst");
    rbTekst.addActionListener(new FrmSammenlignRapport_rbTekst_actionAdapter(this));
    rbTekst.setBackground(getBackground());
    getContentPane().add(jpNorth, java.awt.BorderLayout.NORTH);
    jpNorth.add(btnNy, null);
    getContentPane().add(jpSouth, java.awt.BorderLayout.SOUTH);
    jpWest.setBackground(getBackground());
    getContentPane().add(jpWest, java.awt.BorderLayout.WEST);
    jpEast.setBackground(getBackground());
    getContentPane().add(jpEast, java.awt.BorderLayout.EAST);
    getContentPane().add(jpCenter, java.awt.BorderLayout.CENTER);
    // A click count above one opens the selected report, while a single click only selects it;
    // index -1 means nothing is selected.
    lstRapporter.addMouseListener(new MouseAdapter() {
      
      public void mouseClicked(MouseEvent e) {
        e.consume();
        if (e.getClickCount() > 1) {
          int i = lstRapporter.getSelectedIndex();
          if (i >= 0) {
            File f = (File) rapportListe.get(i);
            visDokument(f);
          }
        }
      }
    });
    // Enter opens the selected entry, the same as a double click.
    lstRapporter.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
          e.consume();
          int i = lstRapporter.getSelectedIndex();
          if (i >= 0) {
            File f = (File) rapportListe.get(i);
            visDokument(f);
          }
        }
      }
    });
    lstRapporter.setFont(new Font("Tahoma", 0, 17));
    jpCenter.setViewportView(lstRapporter);
    jpNorth.add(txtUrl, null);
  }
  
  /**
   * Centers the window, then selects report type 1 and CSV format. The first call can set the
   * prefix while the file type is still null, so the list fills only on the second call, with
   * names such as Sammenlign_R1_x.csv.
   */
  public void initUi(String openParam) {
    centerWindow();
    settRapportType1();
    settCsvFormat();
  }

  /**
   * Rebuilds the report list and searches for a file whose file URL (for example
   * "file:/.../Rapporter/Sammenlign_R1_a.csv") equals message, ignoring case. A match only ends
   * the search; if nothing matches, message is passed to lastDokument(String).
   */
  public void perform(String message) {   
    boolean ok = false;
    try {
      ddlRapporter_disable_events = true;
      oppdaterRapportListe();
      ddlRapporter_disable_events = false;                
      File f = null;
      for (int pos = 0; pos < rapportListe.size(); pos++) {
        f = (File) rapportListe.get(pos);
        URL url = f.toURI().toURL();
        if (url.toString().equalsIgnoreCase(message)) {
          // riktig dokument funnet
          ok = true;
          break;
        }
      }
      if (!ok) {
        lastDokument(message);
      }
    } catch (MalformedURLException e) {
      GenUiManager.get().dialogError("Feil i SammenlignRapport.perform", e.getMessage());
    } // try
  }

  
  public boolean lastDokumentNavn(String dokNavn) {
    // The name is appended to Globals.getCodeBase() by plain string concatenation, with no
    // separator added.
    String s = Globals.getCodeBase() + dokNavn;
    return lastDokument(s);
  }

  /**
   * Runs a garbage collection and returns true without reading sUrl; it returns false only if that
   * collection throws.
   */
  public boolean lastDokument(String sUrl) {
    try {
      System.gc();
      return true;
    } catch (Throwable t) {
      GenUiManager.get().dialogError("Feil i lasting av dokument", t.getMessage());
    }
    return false;
  }

  /**
   * Opens the report in the browser through its file URL; a null file is ignored and any failure
   * is shown in an error dialog.
   */
  private void visDokument(File f) {
    if (f != null) {
      try {
        BrowserLauncher.openURL(f.toURI().toURL().toString());
      } catch (Exception e1) {
        GenUiManager.get().dialogError("Feil i lasting av dokument", e1.getMessage());
      }
    }
  }

  /**
   * Fills dml from a semicolon-separated file on a new thread while a progress dialog runs, and
   * returns at once. Listener notification stays off during the load, and the finally block closes
   * the dialog, resets the cursor, turns notification back on and refreshes the listeners once,
   * whether the read finished, was cancelled or failed.
   */
  private void readCsvFileIntoDm(File f, GenDataModelListener dml) {
    dml.setListenerNotification(false);
    GenDialogProcess dialog = (GenDialogProcess) GenUiManager.get().openWindow("no.dranorix.omr.ui.GenDialogProcess", this, null);
    dialog.setTitle("Leser CSV-fil");
    dialog.setSize(400, 150);
    dialog.validate();
    final IProcessDialog pd = dialog;
    final GenWin gw = this;
    Thread prosess = new Thread(new Runnable() {
      @Override
      public void run() {
        int r, c;
        int hundre = 0;
        try {
          pd.setMessage("Leser data fra fil...");
          Vector<String> linjer = FileFunc.stringsFromFile(f.getAbsolutePath().toString());
          for (r = 0; r < linjer.size(); r++) {
            if (pd.cancelPressed()) {
              break;
            }
            // Progress is shown every hundred lines: at r = 100, 100/100 = 1 > 0 shows "100 linjer
            // av N lest." and raises hundre to 1, so the next message comes at r = 200.
            if (r / 100 > hundre) {
              pd.setMessage(String.valueOf(r) + " linjer av " + String.valueOf(linjer.size()) + " lest.");
              hundre++;
            }
            String linje = linjer.get(r);
            // Each line becomes a new row, with its fields going into columns 0, 1 and so on of
            // the current row. String.split drops trailing empty fields, so "A;B;;" fills only
            // columns 0 and 1.
            dml.insertRow();
            String[] values = linje.split(";");
            for (c = 0; c < values.length; c++) {
              dml.setValue(values[c], Globals.CURRENT_ROW, c);
            }
          }
        } catch (GenException ex3) {
          error("Read from file", ex3);
        } finally {
          pd.close();
          gw.setDefaultCursor();
          dml.setListenerNotification(true);
          try {
            dml.refreshModelListeners();
          } catch (GenException ex4) {
          }
        }
      }
    });
    prosess.start();
  }

  /**
   * Swaps removeComp for addComp: removes removeComp if it is found, adds addComp unless it is
   * already present, and validates only when something changed. The scan stops at addComp, so a
   * removeComp placed after it stays.
   */
  private void addContainerComponentIfNecessary(Container container, Component addComp, Component removeComp) {
    boolean doAdd, doValidate;
    doValidate = false;
    doAdd = true;
    int removeIndex = -1;
    for (int i = 0; i < container.getComponentCount(); i++) {
      Component c = container.getComponent(i);
      if (c == removeComp) {
        removeIndex = i;
      }
      if (c == addComp) {
        doAdd = false;
        break;
      }
    }
    if (removeIndex >= 0) {
      container.remove(removeIndex);
      doValidate = true;
    }
    if (doAdd) {
      container.add(addComp);
      doValidate = true;
    }
    if (doValidate) {
      container.validate();
    }
  }

  /**
   * Shows the file's URL in txtUrl. When CSV is the only selected format and the file is not
   * info.csv (in any case), it gives tblCsv a fresh six-column model and starts loading the file.
   * True means the load was started, not that it finished.
   */
  public boolean lastDokumentFil(File fil) {
    try {
      System.gc();
      URL url = fil.toURI().toURL();
      txtUrl.setText(url.toString());
      if (!rbTekst.isSelected() && !rbHtml.isSelected() && rbCsv.isSelected() && !fil.getName().equalsIgnoreCase("info.csv")) {
        GenDataModelListener dmCsv = new GenDataModelListener(null);
        dmCsv.setColumns("TABELL,ID,NAVN,ATTRIBUTT,AKTIV,SAMMENLIGNING", true);
        tblCsv.setDataModel(dmCsv, "*");
        readCsvFileIntoDm(fil, dmCsv);
      }
      return true;
    } catch (GenException e1) {
      error("Last dokument fra fil", e1);
    } catch (IOException e3) {
      error("Last dokument fra fil", e3);
    }
    return false;
  }

  /**
   * Runs a garbage collection and returns true without reading url, the same as
   * lastDokument(String).
   */
  public boolean lastDokument(URL url) {
    System.gc();
    return true;
  }

  /**
   * Consumes Page Down and Page Up so that no later listener acts on them.
   */
  void this_keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {
      e.consume();
    } else if (e.getKeyCode() == KeyEvent.VK_PAGE_UP) {
      e.consume();
    }
  }

  public void finnTekst(String uttrykk) {

  }

  /**
   * Returns an empty vector when the prefix or the file type is null or empty, when there is no
   * local path, or when listFiles returns null for a missing or unreadable folder. A name matches
   * if it starts with the prefix and ends with "." plus the type: with "Sammenlign_R1_" and "htm",
   * Sammenlign_R1_5.htm matches but Sammenlign_R1_5.html does not. The order is whatever listFiles
   * returns.
   */
  private Vector<File> lagRapportFilListe() {
    Vector<File> liste = new Vector<File>(20);
    String path;
    if ((rapportPrefiks != null) && (rapportPrefiks.length() > 0) && (rapportFiltype != null) && (rapportFiltype.length() > 0)) {
      if (rapportKatalog == null) {
        File f = Globals.getLocalPath();
        if (f != null) {
          path = f.getAbsolutePath() + File.separator + "Rapporter";
          rapportKatalog = new File(path);
        }
      }
      if (rapportKatalog != null) {
        File filListe[] = rapportKatalog.listFiles(new FilenameFilter() {
          public boolean accept(File dir, String name) {
            if ((name.startsWith(rapportPrefiks)) && (name.endsWith("." + rapportFiltype))) {
              return true;
            } else {
              return false;
            }
          }
        });
        if (filListe != null) {
          for (int i = 0; i < filListe.length; i++) {
            liste.add(filListe[i]);
          }
          return liste;
        }
      }
    }
    return liste;
  }
  
  /**
   * Rebuilds rapportListe and gives the File vector itself to lstRapporter, so each entry shows as
   * the file's path. The flag's earlier value is restored on exit.
   */
  private void oppdaterRapportListe() {
    boolean b;
    b = ddlRapporter_disable_events;    
    ddlRapporter_disable_events = true;
    rapportListe = lagRapportFilListe();
    Vector<String> navnListe = new Vector<String>();
    for (int i = 0; i < rapportListe.size(); i++) {
      File f = rapportListe.elementAt(i);
      if (f.exists()) {
        navnListe.add(f.getName());
      }
    }
    lstRapporter.setListData(rapportListe);
    ddlRapporter_disable_events = b;
  }

  /**
   * Maps the selected format button to a VoFunk code, checking text, then HTML, then CSV; if none
   * is selected, -1 is passed along with the current prefix.
   */
  void btnNy_actionPerformed(ActionEvent e) {
    int format = -1;
    if (rbTekst.isSelected()) {
      format = VoFunk.formatTxt;
    } else if (rbHtml.isSelected()) {
      format = VoFunk.formatHtml;
    } else if (rbCsv.isSelected()) {
      format = VoFunk.formatCsv;
    }
    
    VoFunk.sammenlignDatakataloger(this, format, rapportPrefiks);
  }

  /**
   * If the button is not yet selected, this call only selects it; setSelected fires no action
   * event, so the prefix and the list stay unchanged until a later call.
   */
  private void settRapportType1() {
    if (!rbRapport1.isSelected()) {
      rbRapport1.setSelected(true);
    } else {
      rbRapport2.setSelected(false);
      rbRapport3.setSelected(false);
      rapportPrefiks = "Sammenlign_R1_";
      oppdaterRapportListe();
    }
  }
  /**
   * Follows the same select-first rule as settRapportType1: text becomes the only selected format
   * and .txt files are listed.
   */
  private void settTekstFormat() {
    if (!rbTekst.isSelected()) {
      rbTekst.setSelected(true);
    } else {
      rbHtml.setSelected(false);
      rbCsv.setSelected(false);
      rapportFiltype = "txt";
      oppdaterRapportListe();
    }
  }
  
  /**
   * Makes CSV the only selected format and lists files ending in ".csv".
   */
  private void settCsvFormat() {
    if (!rbCsv.isSelected()) {
      rbCsv.setSelected(true);
    } else {
      rbHtml.setSelected(false);
      rbTekst.setSelected(false);
      rapportFiltype = "csv";
      oppdaterRapportListe();
    }
  }
  
  /**
   * Lists files ending in ".htm"; names ending in ".html" do not match.
   */
  private void settHtmlFormat() {
    if (!rbHtml.isSelected()) {
      rbHtml.setSelected(true);
    } else {
      rbCsv.setSelected(false);
      rbTekst.setSelected(false);
      rapportFiltype = "htm";
      oppdaterRapportListe();
    }
  }
  
  /**
   * Forwards clicks on the "Ny sammenligning" button to btnNy_actionPerformed.
   */
  class FrmSammenlignRapport_btnNy_actionAdapter implements ActionListener {
    FrmSammenlignRapport2 adaptee;

    FrmSammenlignRapport_btnNy_actionAdapter(FrmSammenlignRapport2 adaptee) {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
      adaptee.btnNy_actionPerformed(e);
    }
  }

  /**
   * Acts only when the click leaves the button selected; a click that clears it keeps the current
   * file type.
   */
  void rbTekst_actionPerformed(ActionEvent e) {
    if (rbTekst.isSelected()) {
      settTekstFormat();
    }
  }

  void rbHtml_actionPerformed(ActionEvent e) {
    if (rbHtml.isSelected()) {
      settHtmlFormat();
    }
  }

  void rbCsv_actionPerformed(ActionEvent e) {
    if (rbCsv.isSelected()) {
      settCsvFormat();
    }
  }

  public void tblCsv_mouseClicked(MouseEvent e) {
    visDetaljCsv();
  }

  /**
   * Reads the tabell and id values of the table's current row and asks VoFunk to activate that
   * object; a data model error is reported through error.
   */
  private void visDetaljCsv() {
    try {
      GenDataModelListener dm = tblCsv.getDataModel();
      String dmName = dm.getValueString("tabell", false);
      String oid = dm.getValueString("id", false);
      VoFunk.aktiverObjekt(dmName, oid, true);
    } catch (GenException ex) {
      error("Vis detaljer", ex);
    }
  }
}
