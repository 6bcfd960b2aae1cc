/*
 * Runs a full-catalogue text search on the server and shows the matching rows in a table, polling
 * until the server reports the search finished. initUi fetches the server object manager and binds
 * the table to the "VoFilter" data model; startFilter needs both. startFilter stores the text,
 * locks the controls, calls startSok and starts a Swing Timer that asks sokFerdig each interval.
 * When sokFerdig reports done, or the user cancels, stoppFilter stops the timer, calls stoppSok,
 * refreshes the model, shows the hit count and chooses where focus goes. Double-click or Enter on
 * a row hides this window and moves the first FrmOversikt2 instance to that row's IDs.
 */
package no.dranorix.pro.dakat.client2;

import com.borland.jbcl.layout.XYConstraints;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.GenWin;
import no.dranorix.pro.dakat.client.FrmOversikt2;
import no.dranorix.pro.dakat.client.VoTable;
import no.dranorix.pro.dakat.common.DakatGlobals;
import no.dranorix.pro.dakat.common.IDakatServerObjects;

public class FrmFilter
  extends GenWin
{
	private static final long serialVersionUID = 1L;
	/**
	 * The last search text, prefix flag and hit count are static, so every FrmFilter instance
	 * shares them and a newly built window shows the previous search.
	 */
	static String aktivtSokTekst = "";
	static boolean aktivtSokBegynnerMed = true;
	/**
	 * Set from the model's row count in stoppFilter; initUi and velgFokus treat a value above zero
	 * as "the last search found something".
	 */
	static int aktivtSokTreff = 0;

	JScrollPane jScrollPane1 = new JScrollPane();
  VoTable jtResultat = new VoTable();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JButton btnSok = new JButton();
  JTextField txUttrykk = new JTextField();
  BorderLayout borderLayout1 = new BorderLayout();
  JTextField txTreff = new JTextField();
  JLabel lblTreff = new JLabel();
  JButton btnAvbryt = new JButton();
  /**
   * At most one polling timer is kept; startFilter stops the previous one before replacing it, and
   * stoppFilter stops it and sets it to null.
   */
  Timer filterTimer = null;
  /**
   * Stays null if the server proxy has no "VoFilter" model; stoppFilter and velgFokus then skip
   * every step that reads the result rows.
   */
  private GenDataModelListener resultatDml = null;
  /**
   * Fetched once in initUi; the timer callback checks for null but startFilter does not, so initUi
   * must run first.
   */
  IDakatServerObjects vo = null;
  JPanel jPanel3 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  GridLayout gridLayout1 = new GridLayout();


  //Construct the frame
  public FrmFilter()
  {
    try
    {
      // A failing jbInit is only printed to standard output, and the constructor still returns the
      // window.
      jbInit();
    }
    catch(Exception e)
    {
    	System.out.println("FrmFilter.jbInit: " + e.toString());
    }
  }

  //Component initialization
  private void jbInit() throws Exception  {
    this.getContentPane().setLayout(borderLayout1);
    this.setEnabled(true);
    this.setTitle("Søk i hele datakatalogen");
    jScrollPane1.getViewport().setBackground(getBackground());
    jScrollPane1.setBorder(defaultBorder1);
    jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    jScrollPane1.setFont(new java.awt.Font("Dialog", 0, 14));
    jScrollPane1.setMinimumSize(new Dimension(0, 0));
    jScrollPane1.setPreferredSize(new Dimension(1200,400));
    jScrollPane1.setViewportView(jtResultat);
    jPanel2.setBackground(getBackground());
    jPanel1.setBackground(getBackground());
    jPanel1.setPreferredSize(new Dimension(740, 90));
    jtResultat.setRowHeight(19);
    jtResultat.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
    jtResultat.setFont(new java.awt.Font("Dialog", 0, 12));
    // Initial bounds only; jPanel1_componentResized moves this label row to the bottom edge
    // whenever jPanel1 is resized.
    jPanel3.setBounds(new Rectangle(1, 64, 500, 21));
    jPanel3.setBackground(this.getBackground());
    jPanel3.setBorder(null);
    // A default GridLayout has one row, so the four labels added below get equal-width columns in
    // the order they are added.
    jPanel3.setLayout(gridLayout1);
    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel1.setText("Tillatt verdi");
    jLabel1.setVerticalAlignment(SwingConstants.BOTTOM);
    jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel2.setText("Type");
    jLabel2.setVerticalAlignment(SwingConstants.BOTTOM);
    jLabel3.setPreferredSize(new Dimension(53, 14));
    jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel3.setHorizontalTextPosition(SwingConstants.TRAILING);
    jLabel3.setText("Typekategori");
    jLabel3.setVerticalAlignment(SwingConstants.BOTTOM);
    jLabel4.setPreferredSize(new Dimension(53, 14));
    jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel4.setText("Egenskapstype");
    jLabel4.setVerticalAlignment(SwingConstants.BOTTOM);
    btnAvbryt.setBounds(new Rectangle(560, 10, 100, 20));
    btnAvbryt.setEnabled(false);
    btnAvbryt.setText("Avbryt søk");
    btnAvbryt.setOpaque(true);
    txTreff.setBounds(new Rectangle(326, 12, 80, 20));
    txTreff.setHorizontalAlignment(SwingConstants.CENTER);
    txTreff.setText("     ");
    txTreff.setBackground(getBackground());
    txTreff.setFont(new java.awt.Font("Dialog", 1, 12));
    txUttrykk.setBounds(new Rectangle(30, 10, 117, 24));
    // Refills the field with the text of the previous search, kept in the static field.
    txUttrykk.setText(aktivtSokTekst);
    lblTreff.setBounds(new Rectangle(421, 16, 68, 14));
    lblTreff.setText("treff.");
    lblTreff.setVisible(false);
    btnSok.setBounds(new Rectangle(202, 10, 80, 23));
    btnSok.setSelected(true);
    btnSok.setText("Søk");
    // With a null layout, every component in jPanel1 is placed only by its setBounds call.
    jPanel1.setLayout(null);
    txUttrykk.setHorizontalAlignment(JTextField.CENTER);
    txUttrykk.setFont(new java.awt.Font("Dialog", 0, 12));
    jPanel1.add(txUttrykk);
    jPanel1.add(btnSok);
    jPanel1.add(txTreff);
    jPanel1.add(lblTreff);
    jPanel1.add(btnAvbryt);
    jPanel3.add(jLabel3, null);
    jPanel3.add(jLabel2, null);
    jPanel3.add(jLabel4, null);
    jPanel3.add(jLabel1, null);
    jPanel1.add(jPanel3);
    getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);
    getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);
    getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);
    jtResultat.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        jtResultat_keyPressed(e);
      }
    });
    jtResultat.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        jtResultat_mouseClicked(e);
      }
    });
    btnAvbryt.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnAvbryt_actionPerformed(e);
      }
    });
    txUttrykk.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        txUttrykk_keyPressed(e);
      }
    });
    btnSok.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnSok_actionPerformed(e);
      }
    });
    jPanel1.addComponentListener(new java.awt.event.ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        jPanel1_componentResized(e);
      }
    });
      }

  @Override
  public void initUi(String openParam)
    throws GenException
  {
    // Only the first call binds the model and header colour; later calls go straight to the focus
    // and open-parameter handling.
    if (vo == null) {
      vo = (IDakatServerObjects)GenUiManager.get().getServerProxy().getCurrentObjectManager();
      this.resultatDml = GenUiManager.get().getServerProxy().getDataModelListener("VoFilter");
      if (this.resultatDml != null) {
        jtResultat.setDataModel(this.resultatDml, "*");
        GenUiManager.get().refreshViewsAsNeeded();

        // Shows the hit count kept from the previous search only if the shared model still holds
        // rows.
        if (FrmFilter.aktivtSokTreff > 0 && this.resultatDml.getRowCount() > 0) {
          notifyHits(FrmFilter.aktivtSokTreff);
        }
      }
      JTableHeader th = jtResultat.getTableHeader();
      th.setBackground(this.getBackground());
    }
    // With no open parameter, focus goes to the table when it has rows and to the text field
    // otherwise; with a parameter, the text is searched at once with a one-second poll.
    if (openParam == null || openParam.length() == 0) {
      if (jtResultat != null && jtResultat.getRowCount() > 0) {
        GenUiManager.get().setFocusDelay(jtResultat, 300);
      }
      else {
          GenUiManager.get().setFocusDelay(txUttrykk, 300);
      }
    }
    else {
      txUttrykk.setText(openParam);
      startFilter(1);
    }
  }

  /**
   * Sets widths and headers for columns 0 to 8: a 20-pixel "T" column, then four fixed 60-pixel
   * "ID" columns each followed by a resizable 200-pixel "Navn" column. It expects nine columns
   * whenever the model has any.
   */
  private void tilpassTabell() {
    TableColumnModel tcm = jtResultat.getColumnModel();

    TableColumn tc = null;
    if (tcm.getColumnCount() > 0) {
      tc = tcm.getColumn(0);
      tc.setPreferredWidth(20);
      tc.setMaxWidth(20);
      tc.setResizable(false);
      tc.setHeaderValue("T");
      tc = tcm.getColumn(1);
      tc.setPreferredWidth(60);
      tc.setMaxWidth(60);
      tc.setResizable(false);
      tc.setHeaderValue("ID");
      tc = tcm.getColumn(2);
      tc.setPreferredWidth(200);
      tc.setResizable(true);
      tc.setHeaderValue("Navn");
      tc = tcm.getColumn(3);
      tc.setPreferredWidth(60);
      tc.setMaxWidth(60);
      tc.setResizable(false);
      tc.setHeaderValue("ID");
      tc = tcm.getColumn(4);
      tc.setPreferredWidth(200);
      tc.setResizable(true);
      tc.setHeaderValue("Navn");
      tc = tcm.getColumn(5);
      tc.setPreferredWidth(60);
      tc.setMaxWidth(60);
      tc.setResizable(false);
      tc.setHeaderValue("ID");
      tc = tcm.getColumn(6);
      tc.setPreferredWidth(200);
      tc.setResizable(true);
      tc.setHeaderValue("Navn");
      tc = tcm.getColumn(7);
      tc.setPreferredWidth(60);
      tc.setMaxWidth(60);
      tc.setResizable(false);
      tc.setHeaderValue("ID");
      tc = tcm.getColumn(8);
      tc.setPreferredWidth(200);
      tc.setResizable(true);
      tc.setHeaderValue("Navn");
    }
  }

  /**
   * Only updates the hit text; it does not change the shared hit count.
   */
  public void notifyHits(int count) {
    txTreff.setText(new Integer(count).toString());
  }

  /**
   * sjekkIntervall is the poll interval in seconds. The search text is saved, Search is disabled,
   * Cancel is enabled, the table is hidden, and "Venter..." is shown on green until the search
   * ends.
   */
  public void startFilter(int sjekkIntervall)
  {
    try {
      FrmFilter.aktivtSokTekst = txUttrykk.getText();
      btnSok.setEnabled(false);
      btnAvbryt.setEnabled(true);
      jtResultat.setVisible(false);
      txTreff.setText("Venter...");
      txTreff.setBackground(Color.GREEN);
      lblTreff.setVisible(false);
      jtResultat.setDefaultRenderer(Object.class,
                                    new VoFilterTableCellRenderer());

      // The server search starts before any new timer exists, so the first sokFerdig check comes
      // one interval later.
      vo.startSok(txUttrykk.getText(), false);
      if (filterTimer != null) {
        filterTimer.stop();
      }
      // For example, startFilter(1) gives 1 * 1000 = 1000 ms between sokFerdig checks.
      int millis = sjekkIntervall * 1000;
      // A Swing Timer repeats until stopped and runs its action on the event thread, so
      // stoppFilter can update the components directly.
      filterTimer = new Timer(millis, new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (vo != null) {
            try {
              if (vo.sokFerdig()) {
                FrmFilter.this.stoppFilter();
              }
            }
            catch(GenException ex) {
              // A failed status check cancels through the Cancel handler, which stops the timer
              // and shows "Avbrutt", before the error dialog appears.
              FrmFilter.this.btnAvbryt_actionPerformed(null);
              GenUiManager.get().showException("Kan ikke starte søk på webservice.", ex);
            }
          }
        }
      });
      Thread t = new Thread(new Runnable() {
        public void run() {
          filterTimer.start();
        }
      });
      t.start();
    }
    catch (GenException e) {
      // A GenException from startSok shows an error but leaves Search disabled and the table
      // hidden.
      GenUiManager.get().showException(this.getClass().getName() + ".startFilter", e);
    }
  }

  private void velgFokus()
    throws GenException
  {

    // Focus goes to the table only if a model exists, the stored hit count is positive and the
    // model has rows; otherwise it goes back to the search field.
    if (this.resultatDml != null && FrmFilter.aktivtSokTreff > 0 && this.resultatDml.getRowCount() > 0) {
      tilpassTabell();
      // With no current row, the first row is selected; otherwise setRowPos is called with the
      // current position, so both paths set a row position.
      if (this.resultatDml.getRowPos() < 0) {
        this.resultatDml.setRowPos(0);
      }
      else {
        this.resultatDml.setRowPos(this.resultatDml.getRowPos());
      }
      GenUiManager.get().setFocusDelay(jtResultat, 500);
    }
    else {
      GenUiManager.get().setFocusDelay(txUttrykk, 500);
    }
  }


  private void stoppFilter()
  {
    try {
      // Setting the timer to null lets a later cancel or startFilter skip stopping it again.
      if (filterTimer != null) {
        filterTimer.stop();
        filterTimer = null;
      }
      if (vo != null) {
        vo.stoppSok();
      }
      jtResultat.setVisible(true);
      btnSok.setEnabled(true);
      btnAvbryt.setEnabled(false);
      // Without a model, the controls are unlocked but the hit text keeps its waiting state,
      // because the count and focus steps below are skipped.
      if (this.resultatDml == null) {
        return;
      }
      this.resultatDml.refreshModelListeners();
      // The shared hit count is updated here, after the model refresh, so it matches the rows now
      // shown.
      aktivtSokTreff = this.resultatDml.getRowCount();
      txTreff.setText(String.valueOf(FrmFilter.aktivtSokTreff));
      txTreff.setBackground(getBackground());
      lblTreff.setVisible(true);

      // With a selected row, the table scrolls to it; if the search returned exactly one row, that
      // row opens in the overview at once.
      if (this.resultatDml.getRowPos() >= 0) {
        jtResultat.scrollToRow(this.resultatDml.getRowPos());
        if (jtResultat.getRowCount() == 1) {
          visValgIOversikt();
        }
      }

      velgFokus();
    }
    catch(GenException e) {
      GenUiManager.get().showException("StoppFilter", e);
    }
  }

  /**
   * Searches with a one-second poll interval.
   */
  void btnSok_actionPerformed(ActionEvent e)
  {
    startFilter(1);
  }

  void txUttrykk_keyPressed(KeyEvent e)
  {
    // Any key in the search field clears the hit text; key code 10 (VK_ENTER) also starts a
    // search, and the event is consumed.
    txTreff.setText(" ");
    if (e.getKeyCode() == 10) {
      e.consume();
      startFilter(1);
    }
  }

  void btnAvbryt_actionPerformed(ActionEvent e)
  {
    // stoppFilter must run first, because it writes the hit count and shows the label; the lines
    // after it overwrite both with the cancelled state.
    stoppFilter();
    txTreff.setText("Avbrutt");
    txTreff.setBackground(Color.PINK);
    lblTreff.setVisible(false);
  }

  public boolean canClose() {
    return true;
  }

  /**
   * Reads the selected row's column 0 and the ID columns 1, 3, 5 and 7, each only if the value
   * before it is non-empty. For example, a row with "A", "12" and an empty column 3 gives s0="A",
   * s1="12", s2="", and leaves s3 and s4 null. The cells must hold Strings.
   */
  public void visValgIOversikt()
    throws GenException
  {
    //Hiv ut verdier
    int r = jtResultat.getSelectedRow();
    if (r >= 0) {
      String s0 = null;
      String s1 = null;
      String s2 = null;
      String s3 = null;
      String s4 = null;

      s0 = (String)jtResultat.getValueAt(r, 0);
      if (s0 != null && s0.length() > 0) {
        s1 = (String)jtResultat.getValueAt(r, 1);
        if (s1 != null && s1.length() > 0) {
          s2 = (String)jtResultat.getValueAt(r, 3);
          if (s2 != null && s2.length() > 0) {
            s3 = (String)jtResultat.getValueAt(r, 5);
            if (s3 != null && s3.length() > 0) {
              s4 = (String)jtResultat.getValueAt(r, 7);
            }
          }
        }
      }
      // The window is hidden whenever a row is selected, even if no FrmOversikt2 instance is
      // found.
      setVisible(false);

      FrmOversikt2 fl = (FrmOversikt2)GenUiManager.get().getFirstInstance(
          "no.dranorix.pro.dakat.client.FrmOversikt2");
      if (fl != null) {
        // Flytt til valgt egenskapstype
        fl.settListePos(s0, s1, s2, s3, s4, true, false);

      }
    }
  }

  void jtResultat_mouseClicked(MouseEvent e)
  {
    try {
      // Only a double-click opens the row; single clicks just select it.
      if (e.getClickCount() == 2) {
        visValgIOversikt();
      }
    }
    catch (GenException ex) {
      error("Vis objekt", ex);
    }
  }

  void jtResultat_keyPressed(KeyEvent e)
  {
    // Key code 10 (VK_ENTER) opens the selected row in the overview.
    if (e.getKeyCode() == 10) {
      try {
        visValgIOversikt();
      }
      catch (GenException ex) {
        error("Vis objekt", ex);
      }
    }
  }

  public void showHelp() {
    DakatGlobals.showHelp("/sk.html");
  }


  /**
   * Re-adds the label row with bounds whose top is the panel height minus the row height,
   * spanning the panel's full width. For example, 90 - 21 = 69.
   */
  void jPanel1_componentResized(ComponentEvent e)
  {
    jPanel1.remove(jPanel3);
    jPanel1.add(jPanel3);
    jPanel3.setBounds(0, jPanel1.getHeight() - jPanel3.getHeight(), jPanel1.getWidth(), jPanel3.getHeight());
    jPanel3.updateUI();
  }
}
