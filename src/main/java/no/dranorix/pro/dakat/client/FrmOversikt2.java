/*
 * Builds and drives a data catalogue browser window: four side-by-side panes for type categories,
 * object types, property types (with a sub-list) and allowed values, plus two association tables
 * below them. The constructor only lays out components; initUi must run next to load icons and
 * bind each pane to a named server data model, and it returns early, leaving later panes unbound,
 * once a model is missing. Row changes come back through datawindowSetRowOk, which refreshes the
 * heading, description, illustration and allowed-value model. Four focus flags pick the level that
 * detail, print and log act on, and imports and exports run through FileOperation, reporting back
 * via the listener callbacks.
 */
package no.dranorix.pro.dakat.client;

import com.borland.jbcl.control.TransparentImage;
import com.borland.jbcl.layout.PaneConstraints;
import com.borland.jbcl.layout.PaneLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.common.IGenObjectManager;
import no.dranorix.omr.common.IProcessDialog;
import no.dranorix.omr.common.StringFunc;
import no.dranorix.omr.common.SystemFunc;
import no.dranorix.omr.proxy.GenServerProxy;
import no.dranorix.omr.ui.DoubleClickedAdapter;
import no.dranorix.omr.ui.DoubleClickedEvent;
import no.dranorix.omr.ui.GenDDList;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenDialogProgress;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.GenWin;
import no.dranorix.omr.ui.IDataWindow;
import no.dranorix.omr.ui.IGenWinMain;
import no.dranorix.omr.util.BrowserLauncher;
import no.dranorix.omr.util.FileFunc;
import no.dranorix.omr.util.FileOperation;
import no.dranorix.omr.util.IFileOperationListener;
import no.dranorix.pro.dakat.client2.VoUtskriftDialog;
import no.dranorix.pro.dakat.client2.VoUtskriftDialogCsv;
import no.dranorix.pro.dakat.client2.VoUtskriftDialogHtml;
import no.dranorix.pro.dakat.client2.VoUtskriftDialogPrint;
import no.dranorix.pro.dakat.common.DakatGlobals;
import no.dranorix.pro.dakat.common.IDakatServerObjects;

public class FrmOversikt2 extends GenWin implements IGenWinMain, IFileOperationListener
{
   private static final long serialVersionUID = 1L;

/**
 * Server object manager cast to the catalogue interface in initUi; it stays null when no proxy or
 * manager is available, and updateToolbar returns early in that case, while the association
 * double-click navigation calls it to find a type's category.
 */
IDakatServerObjects vegobjekter = null; 

/**
 * Proxy fetched in initUi; the data model lookups in the rest of the class go through it, so they
 * need initUi to have run first.
 */
GenServerProxy server=null;
/**
 * Models bound to the category, object type, property type, component property type and
 * allowed-value panes; each stays null when initUi returned before reaching it, which is why the
 * tooltip handlers and the two scroll-pane sort handlers test for null first.
 */
GenDataModelListener dmTypeKat=null;
GenDataModelListener dmType=null;
GenDataModelListener dmEgType = null;
GenDataModelListener dmEgTypeDel = null;
/**
 * The plain allowed-value model; voTillattVerdi may show the part-suffixed variant instead, so
 * code that must follow the table reads voTillattVerdi.getDataModel() rather than this field.
 */
GenDataModelListener dmTillattVerdi = null;

  JScrollPane spVoTypeKat = new JScrollPane();
  JScrollPane spVoType = new JScrollPane();
  JScrollPane spEgType = new JScrollPane();
  JScrollPane spTillattVerdi = new JScrollPane();
  JScrollPane spDelavSammenheng = new JScrollPane();
  JScrollPane spHarSammenhengMed = new JScrollPane();
  JScrollPane spVoTypeArv = new JScrollPane();   // vegobjekttyper arvet fra (Arv)
  JScrollPane spEgTypeDel = new JScrollPane();
  JPanel jPanelNorth = new JPanel();
  JPanel jPanelWest = new JPanel();
  JPanel jPanelSouth = new JPanel();
  JPanel jPanelEast = new JPanel();
  JPanel jPanelCenter = new JPanel();
  JPanel jpVoType = new JPanel();
  JPanel jpEgType = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  GridLayout gridLayout2 = new GridLayout();
  VoList voTypeKat = new VoList();
  VoTable voType = new VoTable();
  VoTable voEgenskapType = new VoTable();
  VoTable voTillattVerdi = new VoTable();
  VoList lstVoTypeArv = new VoList();        // vegobjekttyper arvet fra (Arv)
  VoList lstEgTypeDel = new VoList();
  VoTable voDelavSammenheng = new VoTable();
  VoTable voHarSammenhengMed = new VoTable();
  JLabel lblVoTypeKat = new JLabel();
  JLabel lblEgType = new JLabel();
  JLabel lblTillattVerdi = new JLabel();
  JLabel jLabel5 = new JLabel();
  JLabel jLabel6 = new JLabel();
  JLabel jLabel7 = new JLabel();
  JLabel lblBestaarAvEgTyper = new JLabel();
  GenDDList ddTema = new GenDDList();
  /**
   * Three toggles each select one row of the 'Utvalg' filter model through settUtvalg, which
   * deselects the other two by hand rather than through a button group.
   */
  JToggleButton cbxUtvalg_Komplett = new JToggleButton();
  JToggleButton cbxUtvalg_Svv = new JToggleButton();
  JToggleButton cbxUtvalg_Nv = new JToggleButton();
  /**
   * Four level checkboxes, all on at start; any click rewrites the 'NIVAA' filter model through
   * settNivaa.
   */
  JCheckBox cbxKat1 = new JCheckBox();
  JCheckBox cbxKat2 = new JCheckBox();
  JCheckBox cbxKat3 = new JCheckBox();
  JCheckBox cbxKat4 = new JCheckBox();

  XYLayout xYLayout1 = new XYLayout();
  JToolBar tbVerktoy = new JToolBar();

  JToolBar tb2 = new JToolBar();

  JButton btnFind = new JButton();
  JButton btnPrint = new JButton();
  JButton btnLogg = new JButton();
  JButton btnTreeview = new JButton();
  JButton btnSvv = new JButton();
  JButton btnLogin = new JButton();
  JButton btnInfo = new JButton();
  JTextField toolbarText = new JTextField();
  /**
   * Placeholder shown in gray while the search field has no focus; focusLost compares against it
   * so the placeholder itself is never taken as search text.
   */
  String toolbarTextLabel = "<Søketekst>"; 
  /**
   * Search text waiting for dataFind; set when the field loses focus or Enter is pressed, cleared
   * on focus gain and after each search.
   */
  String toolbarTextValue = null;
  TransparentImage illustrasjon = new TransparentImage();
  FlowLayout flowLayoutTb = new FlowLayout();
  /**
   * Which pane last gained focus; ikkeFokus clears all four before a focus handler sets one, so at
   * most one is true. visDetalj, btnLogg and the dataPrint methods branch on them.
   */
  private boolean fokusTypeKat = false;
  private boolean fokusType = false;
  private boolean fokusEgType = false;
  private boolean fokusTv = false;
  /**
   * Set once an error is shown; showError then ignores later calls, so the first message stays on
   * screen.
   */
  private boolean errorVisible = false; 
  JButton btnDetail = new JButton();
  FlowLayout flowLayoutTb2 = new FlowLayout();
  JTextField tfNavn = new JTextField();
  JTextPane tpTekst = new JTextPane();
  JScrollPane scrollPaneTekst = new JScrollPane();
  JPanel jpDelavSammenehng = new JPanel();
  JTextField lblDelAv = new JTextField();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jpHarSammenhengMed = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JTextField lblHarSammenheng = new JTextField();
  TitledBorder titledBorder1 = new TitledBorder("");

// Parametre for å kunne endre størrelse på panelSouth:
protected boolean isResizingPanelSouth = false;
/**
 * Panel-relative y where a south panel resize drag began; resizePanelSouthDone turns the
 * difference to the release y into a height change.
 */
protected int resizeYStart = 0;
PaneLayout paneLayout1 = new PaneLayout();
PaneLayout paneLayout2 = new PaneLayout();

/**
 * Up-down arrow placed in the header labels in front of the current sort key.
 */
char pilNed = '\u2195';

  //Construct the frame
  public FrmOversikt2()
  {
    // Any exception while building components is printed and swallowed, so the frame is still
    // created, possibly with an incomplete layout.
    try
    {
      jbInit();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }
  //Component initialization
  private void jbInit() throws Exception
  {
    // Builds every component, listener and fixed position without touching the server, so the
    // window exists before initUi binds data. The north header uses absolute XY positions; its
    // 150-pixel preferred height fits the toggles placed at y=100 and the checkboxes at y=112.
    jPanelNorth.setMinimumSize(new Dimension(10, 30));
    jPanelNorth.setPreferredSize(new Dimension(1600, 150));
    jPanelNorth.setLayout(xYLayout1);
    jPanelSouth.setBorder(BorderFactory.createEtchedBorder());
    jPanelSouth.setMinimumSize(new Dimension(400, 30));
    jPanelSouth.setPreferredSize(new Dimension(1600, 150));
    
// Press, release and exit on the south panel, together with the motion listener below, drive the
// drag-to-resize of that panel; see jPanelSouth_mousePressed and mouseMovedOverResizePanel.
jPanelSouth.addMouseListener(new MouseAdapter()
{
    public void mousePressed(MouseEvent e) {  jPanelSouth_mousePressed(e);  }
    public void mouseReleased(MouseEvent e) {  jPanelSouth_mouseReleased(e);  }
    public void mouseExited(MouseEvent e) {  jPanelSouth_mouseExited(e);  }
});

jPanelSouth.addMouseMotionListener(new MouseMotionAdapter()
{
    public void mouseMoved(MouseEvent e) {  jPanelSouth_mouseMoved(e);  }
});

    
    // The south grid is set to two columns further down; the center grid keeps GridLayout's
    // default of a single row, so its four panes get equal widths.
    jPanelSouth.setLayout(gridLayout1);
    jPanelCenter.setLayout(gridLayout2);
    
    spVoTypeKat.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    spVoTypeKat.setBorder(BorderFactory.createEtchedBorder());
    spVoTypeKat.setMinimumSize(new Dimension(150, 200));
    spVoTypeKat.setPreferredSize(new Dimension(200, 500));
    spVoTypeKat.setToolTipText("Klikk for å endre sortering");
    spVoTypeKat.addMouseListener(new FrmOversikt2_spVoTypeKat_mouseAdapter(this));
    spVoType.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    spVoType.setBorder(BorderFactory.createEtchedBorder());
    spVoType.setPreferredSize(new Dimension(250, 200));
    spVoType.setToolTipText("Klikk for å endre sortering");
    spVoType.setMinimumSize(new Dimension(150, 100));
    spEgType.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    spEgType.setBorder(BorderFactory.createEtchedBorder());
    spEgType.setPreferredSize(new Dimension(250, 200));
    spEgType.setToolTipText("Klikk for å endre sortering");
    spEgType.setMinimumSize(new Dimension(150, 100));
    spTillattVerdi.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    spTillattVerdi.setMinimumSize(new Dimension(150, 200));
    spTillattVerdi.setPreferredSize(new Dimension(400, 500));
    spTillattVerdi.setToolTipText("Klikk for å endre sortering");
    spTillattVerdi.addMouseListener(new FrmOversikt2_spTillattVerdi_mouseAdapter(this));
    spHarSammenhengMed.setPreferredSize(new Dimension(200, 100));
    spHarSammenhengMed.addMouseListener(new MouseAdapter()
{
    public void mouseClicked(MouseEvent e) {  spHarSammenhengMed_mouseClicked(e);  }
});
    spVoTypeArv.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    spVoTypeArv.setBorder(BorderFactory.createEtchedBorder());
    spVoTypeArv.setMinimumSize(new Dimension(150, 50));
    spVoTypeArv.setPreferredSize(new Dimension(250, 100));
    spVoTypeArv.addMouseListener(new MouseAdapter()
{
    public void mouseClicked(MouseEvent e) {  spVoTypeArv_mouseClicked(e);  }
});
spVoTypeArv.setMaximumSize(new Dimension(250, 100));
    spEgTypeDel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    spEgTypeDel.setBorder(BorderFactory.createEtchedBorder());
    spEgTypeDel.setMaximumSize(new Dimension(32767, 150));
    spEgTypeDel.setMinimumSize(new Dimension(150, 50));
    spEgTypeDel.setPreferredSize(new Dimension(250, 80));
    jPanelCenter.setPreferredSize(new Dimension(1600, 600));
    jPanelCenter.addMouseMotionListener(new FrmOversikt2_jPanelCenter_mouseMotionAdapter(this));
    jPanelCenter.addMouseListener(new FrmOversikt2_jPanelCenter_mouseAdapter(this));
    jPanelCenter.addComponentListener(new FrmOversikt2_jPanelCenter_componentAdapter(this));
    jPanelWest.setPreferredSize(new Dimension(10, 600));
    jPanelEast.setPreferredSize(new Dimension(10, 600));
    ddTema.setMinimumSize(new Dimension(26, 21));
    ddTema.setPreferredSize(new Dimension(200, 26));
    ddTema.setEditable(false);
    ddTema.setFont(new java.awt.Font("Dialog", 0, 13));
    ddTema.addActionListener(new FrmOversikt2_ddTema_actionAdapter(this));
    cbxUtvalg_Komplett.setVerticalTextPosition(SwingConstants.TOP);
    cbxUtvalg_Komplett.setVerticalAlignment(SwingConstants.TOP);
    // Each selection toggle passes its row key to settUtvalg: empty text for the complete
    // catalogue, "1" and "2" for the two object lists.
    cbxUtvalg_Komplett.addActionListener(
        new ActionListener() 
        {
          public void actionPerformed(ActionEvent e)
         {
           settUtvalg("");
         }
                   });
 
    // The empty and check-mark icons give the three toggles their unselected and selected look.
    ImageIcon img1 = GenUiManager.get().loadImageIcon(DakatGlobals.dakatSymbolKatalog + "empty.gif");
    ImageIcon img2 = GenUiManager.get().loadImageIcon(DakatGlobals.dakatSymbolKatalog + "ok2.png");
    cbxUtvalg_Komplett.setFont(new java.awt.Font("Dialog", 0, 12));
    cbxUtvalg_Komplett.setPreferredSize(new Dimension(120, 28));
    cbxUtvalg_Komplett.setMargin(new Insets(4, 4, 4, 4));
    cbxUtvalg_Komplett.setText("Datakatalog");
    cbxUtvalg_Komplett.setIcon(img1);
    cbxUtvalg_Komplett.setSelectedIcon(img2);
    cbxUtvalg_Komplett.setIconTextGap(1);
    // The complete catalogue toggle starts selected; the filter model itself is only written when
    // a toggle is clicked.
    cbxUtvalg_Komplett.setSelected(true);
    
    cbxUtvalg_Svv.setVerticalTextPosition(SwingConstants.TOP);
    cbxUtvalg_Svv.setVerticalAlignment(SwingConstants.TOP);
    cbxUtvalg_Svv.addActionListener(
        new ActionListener() 
        {
          public void actionPerformed(ActionEvent e)
         {
           settUtvalg("1");
         }
                   });
 
    cbxUtvalg_Svv.setFont(new java.awt.Font("Dialog", 0, 12));
    cbxUtvalg_Svv.setPreferredSize(new Dimension(120, 28));
    cbxUtvalg_Svv.setMargin(new Insets(4, 4, 4, 4));
    cbxUtvalg_Svv.setText("Objektliste 1");
    cbxUtvalg_Svv.setIcon(img1);
    cbxUtvalg_Svv.setSelectedIcon(img2);
    cbxUtvalg_Svv.setIconTextGap(1);
    
    cbxUtvalg_Nv.setVerticalTextPosition(SwingConstants.TOP);
    cbxUtvalg_Nv.setVerticalAlignment(SwingConstants.TOP);
    cbxUtvalg_Nv.addActionListener(
        new ActionListener() 
        {
          public void actionPerformed(ActionEvent e)
         {
           settUtvalg("2");
         }
                   });
 
    cbxUtvalg_Nv.setFont(new java.awt.Font("Dialog", 0, 12));
    cbxUtvalg_Nv.setPreferredSize(new Dimension(120, 28));
    cbxUtvalg_Nv.setMargin(new Insets(4, 4, 4, 4));
    cbxUtvalg_Nv.setText("Objektliste 2");
    cbxUtvalg_Nv.setIcon(img1);
    cbxUtvalg_Nv.setSelectedIcon(img2);
    cbxUtvalg_Nv.setIconTextGap(1);
    
    // Toolbar buttons carry only icons, which initUi loads later; their text stays empty and
    // tooltips name the action.
    btnSvv.setFont(new java.awt.Font("Dialog", 0, 11));
    btnSvv.setBorder(null);
    btnSvv.setPreferredSize(new Dimension(40, 27));
    btnSvv.setToolTipText("Om NVDB...");
    btnSvv.setText("");
    btnSvv.addActionListener(new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            btnSvv_actionPerformed(e);
        }
    });
    
    btnInfo.setFont(new java.awt.Font("Dialog", 0, 11));
    btnInfo.setPreferredSize(new Dimension(40, 27));
    btnInfo.setText("");
    btnInfo.setToolTipText("Om Datakatalog symboler...");
    btnInfo.addActionListener(
        new ActionListener()
        {
          public void actionPerformed(ActionEvent e) 
          {
            btnInfo_actionPerformed(e);
          }
        });
    btnInfo.setBorder(null);
    
    btnLogin.setFont(new java.awt.Font("Dialog", 0, 11));
    btnLogin.setPreferredSize(new Dimension(40, 27));
    btnLogin.setText("");
    btnLogin.addActionListener(
        new ActionListener()
        {
          public void actionPerformed(ActionEvent e) 
          {
            btnLogin_actionPerformed(e);
          }
        });
    this.addWindowListener(new FrmOversikt2_this_windowAdapter(this));
    btnFind.addActionListener(new FrmOversikt2_btnFind_actionAdapter(this));
    btnFind.setFont(new java.awt.Font("Dialog", 0, 11));
    btnFind.setPreferredSize(new Dimension(40, 27));
    btnFind.setToolTipText("Søk...");
    btnFind.setText("");
    btnPrint.setFont(new java.awt.Font("Dialog", 0, 11));
    btnPrint.addActionListener(new FrmOversikt2_btnPrint_actionAdapter(this));
    btnPrint.setPreferredSize(new Dimension(40, 27));
    btnPrint.setToolTipText("Utskrift...");
    btnPrint.setText("");
    btnLogg.addActionListener(new FrmOversikt2_btnLogg_actionAdapter(this));
    btnLogg.setPreferredSize(new Dimension(40, 27));
    btnLogg.setToolTipText("Vis logg...");
    btnLogg.setText("");
    btnLogg.setFont(new java.awt.Font("Dialog", 0, 11));
    btnTreeview.addActionListener(
        new ActionListener()
        {
          public void actionPerformed(ActionEvent e) 
          {
            btnTreeview_actionPerformed(e);
          }
        });
    btnTreeview.setPreferredSize(new Dimension(40, 27));
    btnTreeview.setToolTipText("Vis som trestruktur");
    btnTreeview.setText("");
    btnTreeview.setFont(new java.awt.Font("Dialog", 0, 11));
    btnDetail.setPreferredSize(new Dimension(40, 27));
    btnDetail.setToolTipText("Vis detaljer...");
    btnDetail.addActionListener(new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            btnDetail_actionPerformed(e);
        }
    });
    btnDetail.setFont(new java.awt.Font("Dialog", 0, 11));
    btnDetail.setText("");
    toolbarText.setPreferredSize(new Dimension(80, 27));
    toolbarText.setHorizontalAlignment(SwingConstants.CENTER);
    toolbarText.addActionListener(new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            toolbarText_actionPerformed(e);
        }
    });
    toolbarText.addFocusListener(new FocusListener()
    {
        public void focusLost(FocusEvent fe)
        {
            toolbarText_focusLost(fe); 
        }
        public void focusGained(FocusEvent fe)
        {
            toolbarText_focusGained(fe); 
        }
    });
    // Called once with no event so the field starts showing the gray placeholder; the handler
    // never reads its event argument.
    toolbarText_focusLost(null);
    illustrasjon.setAlignment(17);
    illustrasjon.setDrawEdge(false);
    flowLayoutTb.setHgap(4);
    tbVerktoy.setBorder(null);
    tbVerktoy.setLayout(flowLayoutTb);
    tbVerktoy.setDebugGraphicsOptions(0);
    tbVerktoy.setDoubleBuffered(true);
    tbVerktoy.setOpaque(false);
    tbVerktoy.setMargin(new Insets(0, 0, 0, 0));
    tb2.setBorder(null);
    tb2.setOpaque(false);
    tb2.setLayout(flowLayoutTb2);
    tbVerktoy.setMargin(new Insets(0, 0, 0, 0));
    voTillattVerdi.setFont(new java.awt.Font("SansSerif", 0, 14));
    voTypeKat.setSelectionForeground(Color.WHITE);
    voTypeKat.setSelectionBackground(UIManager.getColor("ComboBox.selectionBackground"));
    voTypeKat.setFont(new java.awt.Font("SansSerif", 0, 14));
    voTypeKat.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    voTypeKat.setBackground(Color.WHITE);
    voTypeKat.addFocusListener(new FrmOversikt2_voTypeKat_focusAdapter(this));
    voTypeKat.addMouseMotionListener(new FrmOversikt2_voTypeKat_mouseMotionAdapter(this));
    // Double-clicking a category opens the category detail window; the same window is reached
    // through visDetalj when the category list has focus.
    voTypeKat.addDoubleClickedListener(new DoubleClickedAdapter()
{
    public void doubleClicked(DoubleClickedEvent e) {  voTypeKat_doubleClicked(e);  }
});
    
    voType.setShowHorizontalLines(false);
    voType.setShowGrid(false);
    voType.setShowVerticalLines(false);
    voType.setSelectionForeground(Color.WHITE);
    voType.setSelectionBackground(UIManager.getColor("ComboBox.selectionBackground"));
    voType.setGridColor(UIManager.getColor("CheckBox.background"));
    voType.setEditingAllowed(false);
    voType.setFillsViewportHeight(true);
    voType.setRowHeight(23);
    // The header's table is voType itself, so the row height that applies is 20, not the 23 set
    // just above.
    voType.getTableHeader().getTable().setRowHeight(20);
    voType.setFont(new java.awt.Font("SansSerif", 0, 14));
    voType.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    voType.setBackground(Color.WHITE);
    voType.addFocusListener(new FrmOversikt2_voType_focusAdapter(this));
    voType.addMouseMotionListener(new FrmOversikt2_voType_mouseMotionAdapter(this));
    voType.addDoubleClickedListener(new DoubleClickedAdapter()
{
    public void doubleClicked(DoubleClickedEvent e) {  voType_doubleClicked(e);  }
});
// Finne og fjerne MouseListener for header i tabellen og sette egen sorterings-metode (mulighet for flere sorterings-alternativer):
MouseListener []mListeners = voType.getTableHeader().getMouseListeners();
// Removing every header mouse listener, including the look-and-feel's own, leaves
// voType_headerClicked as the only reaction to header clicks, so it alone chooses the next sort
// key.
for(int i=0; i<mListeners.length; i++)
            voType.getTableHeader().removeMouseListener(mListeners[i]);
voType.getTableHeader().addMouseListener(new MouseAdapter()
{
    public void mouseClicked(MouseEvent e) { voType_headerClicked(e); }
});
    
    voEgenskapType.setShowHorizontalLines(false);
    voEgenskapType.setShowGrid(false);
    voEgenskapType.setShowVerticalLines(false);
    voEgenskapType.setSelectionForeground(Color.WHITE);
    voEgenskapType.setSelectionBackground(UIManager.getColor("ComboBox.selectionBackground"));
    voEgenskapType.setGridColor(UIManager.getColor("CheckBox.background"));
    voEgenskapType.setEditingAllowed(false);
    voEgenskapType.setFillsViewportHeight(true);
    voEgenskapType.setRowHeight(23);
    voEgenskapType.setFont(new java.awt.Font("SansSerif", 0, 14));
    voEgenskapType.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    voEgenskapType.setBackground(Color.WHITE);
    voEgenskapType.addFocusListener(new FrmOversikt2_voEgenskapType_focusAdapter(this));
    voEgenskapType.addMouseMotionListener(
        new MouseMotionAdapter() 
        {
          public void mouseMoved(MouseEvent e)
        {
            voEgenskapType_mouseMoved(e);
          }
        }
    );
    
    voEgenskapType.addDoubleClickedListener(
        new DoubleClickedAdapter()
{
    public void doubleClicked(DoubleClickedEvent e) 
    {  
        voEgenskapType_doubleClicked(e);  
    }
});
// Finne og fjerne MouseListener for header i tabellen og sette egen sorterings-metode (mulighet for flere sorterings-alternativer):
mListeners = voEgenskapType.getTableHeader().getMouseListeners();
for(int i=0; i<mListeners.length; i++)
            voEgenskapType.getTableHeader().removeMouseListener(mListeners[i]);
voEgenskapType.getTableHeader().addMouseListener(new MouseAdapter()
{
    public void mouseClicked(MouseEvent e) { voEgenskapType_headerClicked(e); }
});
    
    voTillattVerdi.setShowHorizontalLines(false);
    voTillattVerdi.setShowGrid(false);
    voTillattVerdi.setShowVerticalLines(false);
    voTillattVerdi.setSelectionForeground(Color.WHITE);
    voTillattVerdi.setSelectionBackground(UIManager.getColor("ComboBox.selectionBackground"));
    voTillattVerdi.setGridColor(UIManager.getColor("CheckBox.background"));
    voTillattVerdi.setEditingAllowed(false);
    voTillattVerdi.setFillsViewportHeight(true);
    voTillattVerdi.setRowHeight(23);
    voTillattVerdi.setFont(new java.awt.Font("SansSerif", 0, 14));
    voTillattVerdi.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    voTillattVerdi.setBackground(Color.WHITE);
    voTillattVerdi.addFocusListener(new FrmOversikt2_voTillattVerdi_focusAdapter(this));
// Finne og fjerne MouseListener for header i tabellen og sette egen sorterings-metode (mulighet for flere sorterings-alternativer):
mListeners = voTillattVerdi.getTableHeader().getMouseListeners();
for(int i=0; i<mListeners.length; i++)
            voTillattVerdi.getTableHeader().removeMouseListener(mListeners[i]);
voTillattVerdi.getTableHeader().addMouseListener(new MouseAdapter()
{
    public void mouseClicked(MouseEvent e) { voTillattVerdi_headerClicked(e); }
});
    tpTekst.setFont(new java.awt.Font("Tahoma", 2, 11));
    tpTekst.setBorder(null);
    tpTekst.setOpaque(false);
    tpTekst.setEditable(false);
    scrollPaneTekst.setBorder(null);
    scrollPaneTekst.setOpaque(false);
    tfNavn.setFont(new java.awt.Font("Tahoma", 0, 14));
    tfNavn.setBorder(null);
    tfNavn.setOpaque(false);
    tfNavn.setEditable(false);
    jpDelavSammenehng.setLayout(borderLayout1);
    lblDelAv.setAlignmentX(2F);
    lblDelAv.setBorder(null);
    lblDelAv.setOpaque(false);
    lblDelAv.setPreferredSize(new Dimension(6, 20));
    lblDelAv.setEditable(false);
    lblDelAv.setHorizontalAlignment(SwingConstants.CENTER);
lblDelAv.addMouseListener(new MouseAdapter()
    {
        public void mousePressed(MouseEvent e)
        {
            lblDelAv_mousePressed(e);
        }
        public void mouseExited(MouseEvent e)
        {
            lblDelAv_mouseExited(e);
        }
});
lblDelAv.addMouseMotionListener(
    new MouseMotionAdapter()
    {
        public void mouseMoved(MouseEvent e)
        {
            lblDelAv_mouseMoved(e);
        }
});
    
    lblDelAv.setText("  ");
    // Two columns put the 'part of association' and 'has association with' panels side by side
    // with 2-pixel gaps.
    gridLayout1.setColumns(2);
    gridLayout1.setHgap(2);
    gridLayout1.setVgap(2);
    spDelavSammenheng.setPreferredSize(new Dimension(400, 50));
spDelavSammenheng.addMouseListener(new MouseAdapter()
    {
        public void mouseClicked(MouseEvent e)
        {
            spDelavSammenheng_mouseClicked(e);
        }
});
    
    jpHarSammenhengMed.setLayout(borderLayout2);
    lblHarSammenheng.setBorder(null);
    lblHarSammenheng.setOpaque(false);
    lblHarSammenheng.setPreferredSize(new Dimension(6, 20));
    lblHarSammenheng.setEditable(false);
    lblHarSammenheng.setText("  ");
    lblHarSammenheng.setHorizontalAlignment(SwingConstants.CENTER);
lblHarSammenheng.addMouseListener(new MouseAdapter()
    {
        public void mousePressed(MouseEvent e)
        {
            lblHarSammenheng_mousePressed(e);
        }
        public void mouseExited(MouseEvent e)
        {
            lblHarSammenheng_mouseExited(e);
        }
});
lblHarSammenheng.addMouseMotionListener(
    new MouseMotionAdapter()
    {
        public void mouseMoved(MouseEvent e)
        {
            lblHarSammenheng_mouseMoved(e);
        }
});
    
    jpHarSammenhengMed.setPreferredSize(new Dimension(400, 50));
jpHarSammenhengMed.addMouseListener(new MouseAdapter()
    {
        public void mouseClicked(MouseEvent e)
        {
            jpHarSammenhengMed_mouseClicked(e);
        }
});
voTillattVerdi.addMouseMotionListener(new MouseMotionAdapter()
{
    public void mouseMoved(MouseEvent e) { voTillattVerdi_mouseMoved(e); }
});
    // PaneLayout lets the object type and property type panes each hold a main table with a
    // smaller strip docked below; the shares come from the PaneConstraints added near the end.
    jpVoType.setLayout(paneLayout1);
    jpEgType.setLayout(paneLayout2);
    lstVoTypeArv.addDoubleClickedListener(new DoubleClickedAdapter()
{
    public void doubleClicked(DoubleClickedEvent e) {  lstVoTypeArv_doubleClicked(e);  }
});
    lstEgTypeDel.addDoubleClickedListener(new DoubleClickedAdapter()
{
    public void doubleClicked(DoubleClickedEvent e) {  lstEgTypeDel_doubleClicked(e);  }
});
lstEgTypeDel.addFocusListener(
    new FocusAdapter()
    {
        public void focusGained(FocusEvent e)
        {
            lstEgTypeDel_focusGained(e);
        }
});
lstEgTypeDel.addMouseMotionListener(
    new MouseMotionAdapter()
    {
        public void mouseMoved(MouseEvent e)
        {
            lstEgTypeDel_mouseMoved(e);
        }
});
jpDelavSammenehng.addMouseListener(new MouseAdapter()
    {
        public void mouseClicked(MouseEvent e)
        {
            jpDelavSammenehng_mouseClicked(e);
        }
});
    // Content pane: header north, thin spacer panels west and east, the four list panes in the
    // center grid and the association tables south.
    this.getContentPane().add(jPanelWest, BorderLayout.WEST);
    this.getContentPane().add(jPanelEast, BorderLayout.EAST);
    this.getContentPane().add(jPanelCenter, BorderLayout.CENTER);
    this.getContentPane().add(jPanelSouth, BorderLayout.SOUTH);
    this.getContentPane().add(jPanelNorth,  BorderLayout.NORTH);
    jpVoType.setMinimumSize(new Dimension(150, 200));
    jpVoType.setPreferredSize(new Dimension(400, 500));
    jpEgType.setMinimumSize(new Dimension(150, 200));
    jpEgType.setPreferredSize(new Dimension(400, 500));
    // The illustration starts at a fixed spot; jPanelCenter_componentResized later moves it to the
    // right edge of the allowed-value pane.
    jPanelNorth.add(illustrasjon, new XYConstraints(578, 5, 150, 150));
    jPanelCenter.add(spVoTypeKat, null);
    jPanelCenter.add(jpVoType, null);
    jPanelCenter.add(jpEgType, null);
    jPanelCenter.add(spTillattVerdi, null);
    // The south grid fills left to right: this part-of panel first, the has-association panel
    // added further down.
    jPanelSouth.add(jpDelavSammenehng);
    
    this.setTitle("Datakatalog");
    lstEgTypeDel.setCellRenderer(new VoListCellRenderer());
    voTillattVerdi.addDoubleClickedListener(new DoubleClickedAdapter()
{
    public void doubleClicked(DoubleClickedEvent e) {  voTillattVerdi_doubleClicked(e);  }
});
    voDelavSammenheng.setFont(new java.awt.Font("Dialog", 0, 11));
    // Cell rather than row selection lets the double-click handlers act on the clicked column: a
    // type name navigates, an association type name opens its detail window.
    voDelavSammenheng.setRowSelectionAllowed(false);
    voDelavSammenheng.setCellSelectionEnabled(true);
    voDelavSammenheng.setAutoscrolls(false);
    voDelavSammenheng.setEditingAllowed(false);
    voDelavSammenheng.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    // The double-click adapter cannot throw RemoteException, so it is caught here and shown
    // through the UI manager.
    voDelavSammenheng.addDoubleClickedListener(new DoubleClickedAdapter()
    {
        public void doubleClicked(DoubleClickedEvent e)
        {
            try
            {
                voDelavSammenheng_doubleClicked(e);
            }
            catch(RemoteException e2)
            {
                GenUiManager.get().showRemoteException("voDelavSammenheng_doubleClicked", e2);
            }
        }
    });
    
    
    voHarSammenhengMed.setFont(new java.awt.Font("Dialog", 0, 11));
    voHarSammenhengMed.setRowSelectionAllowed(false);
    voHarSammenhengMed.setCellSelectionEnabled(true);
    voHarSammenhengMed.setAutoscrolls(false);
    voHarSammenhengMed.setEditingAllowed(false);
    voHarSammenhengMed.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    // Same wiring for the has-association table, with its own handler and error caption.
    voHarSammenhengMed.addDoubleClickedListener(new DoubleClickedAdapter()
    {
        public void doubleClicked(DoubleClickedEvent e)
        {
            try
            {
                voHarSammenhengMed_doubleClicked(e);
            }
            catch(RemoteException e2)
            {
                GenUiManager.get().showRemoteException("voHarSammenhengMed_doubleClicked", e2);
            }
        }
    });
    
    spVoTypeKat.getViewport().add(voTypeKat, null);
    spVoType.getViewport().add(voType, null);
    spTillattVerdi.getViewport().add(voTillattVerdi, null);
    jPanelNorth.add(ddTema, new XYConstraints(100, 5, -1, -1));
    jPanelNorth.add(tb2, new XYConstraints(0, 0, 90, -1));

    jPanelNorth.add(tbVerktoy, new XYConstraints(0, 40, -1, -1));
    jPanelNorth.add(tfNavn, new XYConstraints(360, 7, 330, -1));
    scrollPaneTekst.getViewport().add(tpTekst, null);
    jPanelNorth.add(scrollPaneTekst, new XYConstraints(380, 28, 330, 53));
    jPanelNorth.add(cbxUtvalg_Komplett, new XYConstraints(10, 100, -1, -1));
    jPanelNorth.add(cbxUtvalg_Svv, new XYConstraints(130, 100, -1, -1));
    jPanelNorth.add(cbxUtvalg_Nv, new XYConstraints(250, 100, -1, -1));
    
    // All four level checkboxes start selected, so the first settNivaa call only turns levels off.
    cbxKat1.setText("Kategori=1");
    cbxKat1.setSelected(true);
    cbxKat1.addActionListener(
        new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
         {
           settNivaa();
         }
        });

    cbxKat2.setText("Kategori=2");
    cbxKat2.setSelected(true);
    cbxKat2.addActionListener(
        new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
         {
           settNivaa();
         }
        });

    cbxKat3.setText("Kategori=3");
    cbxKat3.setSelected(true);
    cbxKat3.addActionListener(
        new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
         {
           settNivaa();
         }
        });

    cbxKat4.setText("Kategori>3");
    cbxKat4.setSelected(true);
    cbxKat4.addActionListener(
        new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
         {
           settNivaa();
         }
        });

    jPanelNorth.add(cbxKat1, new XYConstraints(450, 90, -1, -1));
    jPanelNorth.add(cbxKat2, new XYConstraints(550, 90, -1, -1));
    jPanelNorth.add(cbxKat3, new XYConstraints(450, 112, -1, -1));
    jPanelNorth.add(cbxKat4, new XYConstraints(550, 112, -1, -1));
    
    jpDelavSammenehng.add(lblDelAv, BorderLayout.NORTH);
    jpDelavSammenehng.add(spDelavSammenheng, BorderLayout.CENTER);
    jPanelSouth.add(jpHarSammenhengMed, null);
    spHarSammenhengMed.getViewport().add(voHarSammenhengMed,    null);
    spDelavSammenheng.getViewport().add(voDelavSammenheng, null);
    jpHarSammenhengMed.add(spHarSammenhengMed, BorderLayout.CENTER);
    jpHarSammenhengMed.add(lblHarSammenheng, BorderLayout.NORTH);
    spEgTypeDel.getViewport().add(lstEgTypeDel, null);
    spEgType.getViewport().add(voEgenskapType, null);
    spVoTypeArv.getViewport().add(lstVoTypeArv, null);
    
    // Each PaneLayout gets a main table as root and a strip docked at its bottom;
    // resizeScrollpaneEgTypeDel later replaces the property type strip's constraints to change its
    // share.
    jpVoType.add(spVoType, new PaneConstraints("spVoTypeKat", "spVoTypeKat", "Root", 0.5f));
    jpVoType.add(spVoTypeArv, new PaneConstraints("spVoTypeArv", "spVoType", "Bottom", 0.0f));
    jpEgType.add(spEgType, new PaneConstraints("spVoType", "spVoType", "Root",   0.5f));
    jpEgType.add(spEgTypeDel, new PaneConstraints("spEgTypeDel", "spVoType", "Bottom", 0.05f));
    
    // Header labels show the sort key after the arrow; spVoTypeKat_mouseClicked and
    // spTillattVerdi_mouseClicked rewrite theirs when the key changes.
    lblVoTypeKat.setText("Typekategori       " + pilNed + " Nr");
    lblEgType.setText("Egenskaper     " + pilNed + " Nr");
    lblTillattVerdi.setText("Tillatte verdier          " + pilNed +" Nr");
    jLabel5.setText("Del av sammenheng");
    jLabel6.setText("Har_sammenheng_med");
    jLabel7.setText("Arver fra");
    lblBestaarAvEgTyper.setText("Består av egenskapstyper");
    lblVoTypeKat.setFont(new java.awt.Font("Dialog", 0, 12));
    lblEgType.setFont(new java.awt.Font("Dialog", 0, 11));
    lblTillattVerdi.setFont(new java.awt.Font("Dialog", 0, 11));
    jLabel5.setFont(new java.awt.Font("Dialog", 0, 11));
    jLabel6.setFont(new java.awt.Font("Dialog", 0, 11));
    jLabel7.setFont(new java.awt.Font("Dialog", 0, 11));
    lblBestaarAvEgTyper.setFont(new java.awt.Font("Dialog", 0, 11));
    spVoTypeKat.setColumnHeaderView(lblVoTypeKat);
    spEgType.setColumnHeaderView(lblEgType);
    spTillattVerdi.setColumnHeaderView(lblTillattVerdi);
    spDelavSammenheng.setColumnHeaderView(jLabel5);
    spHarSammenhengMed.setColumnHeaderView(jLabel6);
    spVoTypeArv.setColumnHeaderView(jLabel7);
    spEgTypeDel.setColumnHeaderView(lblBestaarAvEgTyper);
    
    // Close detaches the tables from their models; opening re-shows stored selections and focuses
    // the category list.
    this.addWindowListener(
        new WindowAdapter() 
        {
          public void windowClosed(WindowEvent e)
        {
            this_windowClosed(e);
          }
        public void windowOpened(WindowEvent e)
        {
            this_windowOpened(e);
          }
        }
    );
  }
  
  @Override
  public void initMain()
  {
    
  }
  @Override
  public void readParameters(String[] p)
  {
    
  }

  /**
   * Messages go to the read-only heading field, which datawindowSetRowOk overwrites on the next
   * row change.
   */
  @Override
  public void showMessage(String text)
  {
    tfNavn.setText(text);
  }
  
  /**
   * Posted to the event thread so it can be called from worker threads; the description pane turns
   * light red to show the text, and errorVisible then blocks further errors.
   */
  @Override
  public void showError(final String text)
  {
    if(errorVisible)
        return;
    SwingUtilities.invokeLater(
       new Runnable()
        {
            public void run()
            {
                tpTekst.setOpaque(true);
                tpTekst.setBackground(Globals.lightRed);
                tpTekst.setText(text);
                errorVisible = true;
            }
       });

  }
  
/**
 * Startup sequence after construction: icons, toolbar, model bindings pane by pane, menu rights,
 * catalogue version and title, then layout and focus. A missing model ends it early without any
 * message; a GenException is shown as an exception dialog, while any other exception is also
 * painted into the description pane.
 */
@Override
public void initUi(String treClassname) throws GenException
{
    try
    {
        // Hente bilde som brukes i grafikkvisningen:
        URL url;
        // Loading of the standard image is wrapped so any failure only leaves
        // DakatGlobals.stdBilde unset.
        String s1 = Globals.getCodeBase() + "dakatfiler/empty.gif";
       try
        {
            if(s1 != null)
            {
                url = new URL(s1);
                DakatGlobals.stdBilde = Toolkit.getDefaultToolkit().getImage(url);
            }
        }
        catch(Exception e){  }
        
        // Icon loading errors are swallowed, so a missing image leaves a blank button rather than
        // stopping startup.
        try
        {
            ImageIcon img;
            img = GenUiManager.get().loadImageIcon(DakatGlobals.dakatSymbolKatalog + "nvdb3.gif");
            Globals.setWindowIcon(img);
            this.setIconImage(Globals.getWindowIconImage());

            img = GenUiManager.get().loadImageIcon(DakatGlobals.dakatSymbolKatalog + "svvlogo2.gif");
            btnSvv.setIcon(img);

            img = GenUiManager.get().loadImageIcon(DakatGlobals.dakatSymbolKatalog + "information.gif");
            btnInfo.setIcon(img);

            img = GenUiManager.get().loadImageIcon(DakatGlobals.dakatSymbolKatalog + "find.gif");
            btnFind.setIcon(img);
            
            img = GenUiManager.get().loadImageIcon(DakatGlobals.dakatSymbolKatalog + "print.gif");
            btnPrint.setIcon(img);

            img = GenUiManager.get().loadImageIcon(DakatGlobals.dakatSymbolKatalog + "logg.gif");
            btnLogg.setIcon(img);

            img = GenUiManager.get().loadImageIcon(DakatGlobals.dakatSymbolKatalog + "treeview.gif");
            btnTreeview.setIcon(img);

            img = GenUiManager.get().loadImageIcon(DakatGlobals.dakatSymbolKatalog + "detail.gif");
            btnDetail.setIcon(img);
            
        }
        catch(Exception e){  }

        server=GenUiManager.get().getServerProxy();

        try
        {
            tbVerktoy.add(btnPrint, null);
            tbVerktoy.add(btnDetail, null);
            tbVerktoy.add(btnLogg, null);
            tbVerktoy.add(btnTreeview, null);
            tbVerktoy.add(toolbarText, null);
            tbVerktoy.add(btnFind, null);
            // The edit-mode login button is only added when the proxy runs in local mode.
            if(server != null && server.localMode())
                tbVerktoy.add(btnLogin, null);
            tb2.add(btnSvv, null);
            tb2.add(btnInfo, null);
        }
        catch(Exception e){  }
        
        if(server == null)
            return;
        // Editing is switched off at startup, so the catalogue opens read-only until the login
        // button reopens it.
        vegobjekter = (IDakatServerObjects) server.getCurrentObjectManager();
        if(vegobjekter == null)
            return;
        vegobjekter.setChangeAllowed(false);

        try
        {
            // With editing just turned off, updateToolbar shows the 'open for editing' icon; the
            // menu class is set here so menuBar holds an MnuOversikt for the cast further down.
            updateToolbar();    // Oppdatere Login-ikonet
            this.setMenuClassname("no.dranorix.pro.dakat.client.MnuOversikt");
        }
        catch(Exception e){}

        GenDataModelListener dm = server.getDataModelListener("Tema");
        if(dm == null)
            return;
        // The theme dropdown lists id_navn_tema and is bound to the id_tema field of the same
        // model.
        ddTema.setListDataModel(dm, "id_tema", "id_navn_tema");
        ddTema.setFieldDataModel(dm, "id_tema");
        ddTema.gotoSelectedRow = true;
        ddTema.setBackground(Color.white);
        
        // The two filter models are requested ahead of the panes and the results discarded;
        // settUtvalg and settNivaa later look filter models up by name again.
        server.getDataModelListener(DakatGlobals.dmUtvalgFilterNavn);
        server.getDataModelListener(DakatGlobals.dmNivaaFilterNavn);
        
        dmTypeKat = server.getDataModelListener(DakatGlobals.dmTypeKategoriNavn);
        if(dmTypeKat == null)
        {
            return;
        }
        // Each bound model is registered through addDataWindow; datawindowSetRowOk then dispatches
        // on the model name when its current row changes.
        voTypeKat.setCellRenderer(new VoListCellRenderer() );
        voTypeKat.setDataModel(dmTypeKat, "NAVN_VOBJ_TYP_KAT", null);
        voTypeKat.setVisible(true);
        addDataWindow(dmTypeKat);

        // Vegobjekt
        dmType = server.getDataModelListener("Type");
        if(dmType == null)
        {
            return;
        }
        // Four columns: name plus three columns that VoTableCellRenderer2(1, 2, 3) handles
        // specially; the headers below rename them Type, Kat, O1 and O2 and narrow the last three.
        voType.setDataModel(dmType, "NAVN_VOBJ_TYPE; Versjon1; dato_fra; dato_nv");
        voType.setIconColumn(0, null, "id_status", "dato_fra_nvdb" );
        TableColumnModel tcm = voType.getColumnModel();
        if(tcm != null)
        {
            TableColumn tc = tcm.getColumn(0);
            tc.setHeaderValue("Type");
            tc = tcm.getColumn(1);
            tc.setHeaderValue("Kat");
            tc.setWidth(22);
            tc = tcm.getColumn(2);
            tc.setHeaderValue("O1");
            tc.setWidth(20);
            tc = tcm.getColumn(3);
            tc.setHeaderValue("O2");
            tc.setWidth(20);
        }
        // The object type header starts with 'Navn' as sort indicator, the property type header
        // further down with 'Nr'.
        VoTableHeaderRenderer2 thType = new VoTableHeaderRenderer2(1, 2, 3);
        thType.setSortIndicator("Navn");   // Mulig verdi: Navn eller Nr
        voType.getTableHeader().setDefaultRenderer(thType);
        voType.setDefaultRenderer(Object.class,  new  VoTableCellRenderer2(1, 2, 3, false) );
        voType.setVisible(true);
        addDataWindow(dmType);

        // Egenskapstype
        dmEgType =  server.getDataModelListener(DakatGlobals.dmEgenskapsTypeNavn);
        if(dmEgType == null)
        {
            return;
        }
        voEgenskapType.setDataModel(dmEgType, "NAVN_EGENSKAPSTYPE;nr_eg_kat;dato_fra;dato_nv");
        voEgenskapType.setIconColumn(0, dmType, "id_status", "dato_fra");
        tcm = voEgenskapType.getColumnModel();
        // Unlike the object type table this also checks the column count, so an empty column model
        // skips the renaming instead of reaching getColumn(0).
        if((tcm != null) && (tcm.getColumnCount() > 0) )
        {
            TableColumn tc = tcm.getColumn(0);
            tc.setHeaderValue("Egenskaper");
            tc = tcm.getColumn(1);
            tc.setHeaderValue("Kat");
            tc.setWidth(22);
            tc = tcm.getColumn(2);
            tc.setHeaderValue("O1");
            tc.setWidth(20);
            tc = tcm.getColumn(3);
            tc.setHeaderValue("O2");
            tc.setWidth(20);
        }
        VoTableHeaderRenderer2 thEg = new VoTableHeaderRenderer2(1, 2, 3);
        thEg.setSortIndicator("Nr");   // Mulig verdi: Navn, Nr eller Viktighet
        voEgenskapType.getTableHeader().setDefaultRenderer(thEg);
        voEgenskapType.setDefaultRenderer(Object.class,  new  VoTableCellRenderer2(1, 2, 3, false) );
        voEgenskapType.setVisible(true);
        addDataWindow(dmEgType);

        // Egenskapsdel
        dmEgTypeDel =  server.getDataModelListener(DakatGlobals.dmEgenskapsTypeNavn + DakatGlobals.dmDelmengdeSuffiks);
        if(dmEgTypeDel == null)
        {
            return;
        }
        // The component property list uses the property type model name plus the part suffix, the
        // same pair settVoTillattVerdiDm switches the allowed-value pane to.
        lstEgTypeDel.setDataModel(dmEgTypeDel, "NAVN_EGENSKAPSTYPE", dmType);
        lstEgTypeDel.setVisible(true);
addDataWindow(dmEgTypeDel);

        // TillattVerdi 
        dmTillattVerdi =  server.getDataModelListener(DakatGlobals.dmTillattVerdiNavn);
        if(dmTillattVerdi == null)
        {
            return;
        }
        // Passing null binds voTillattVerdi to the plain allowed-value model; the part-suffixed
        // variant is only chosen when a row in the component list becomes current.
        settVoTillattVerdiDm(null);
        voTillattVerdi.setVisible(true);
        addDataWindow(dmTillattVerdi);

        // Del av Sammenheng
        dm = server.getDataModelListener("Del av sammenheng");
        if(dm == null)
            return;
        // Columns are type A, association type and type B; column 1, the association type, is
        // given the icon column.
        voDelavSammenheng.setDataModel(dm, "NAVN_VOBJ_TYPE;NAVN_SAMMENHENGTYPE;NAVN_VOBJ_TYPE1");
        voDelavSammenheng.setIconColumn(1, null, "id_status", "dato_fra_nvdb1");
        voDelavSammenheng.setDefaultRenderer(Object.class, new VoTableCellRenderer());

        // Har sammenheng med
        dm = server.getDataModelListener("Har sammenheng med");
        if(dm == null)
            return;
        // The has-association table takes the model's two type columns in the opposite order to
        // the part-of table, under the same A, association type, B headers set below.
        voHarSammenhengMed.setDataModel(dm, "NAVN_VOBJ_TYPE1;NAVN_SAMMENHENGTYPE;NAVN_VOBJ_TYPE");
        voHarSammenhengMed.setIconColumn(1, null, "id_status1", "dato_fra_nvdb2");
        voHarSammenhengMed.setDefaultRenderer(Object.class, new VoTableCellRenderer());
        
        // Tool menu and import rights are granted in local mode, otherwise only when the server
        // reports that the user may configure.
        MnuOversikt mnu = (MnuOversikt) menuBar;
        boolean b = GenUiManager.get().getServerProxy().localMode();
        if(! b && server != null)
            b = server.userCanConfigure();
        mnu.setToolMenu(b);
        mnu.settAltVis(1);
        mnu.setImportAllowed(b);
        mnu.setVisDatoIkoner(DakatGlobals.visDatoIkoner);
        
        // Finne og viser versjon av datakatalogen:
        GenDataModelListener dmVersjon = server.getDataModelListener("Versjonsinfo");
        // Version number and id come from the current row of the version model and are kept in
        // DakatGlobals for other windows.
        DakatGlobals.datakatalogVersjon = dmVersjon.getValueString(Globals.CURRENT_ROW, "versjonsnummer");
        DakatGlobals.datakatalogVersjonId = dmVersjon.getValueString(Globals.CURRENT_ROW, "id_versjon");
        String s = dmVersjon.getValueString(Globals.CURRENT_ROW, "versjonsdato");
        // versjonsdato is read as eight characters yyyyMMdd and rewritten with dashes, e.g.
        // 'AAAABBCC' becomes 'AAAA-BB-CC'; a shorter string makes substring throw, which lands in
        // the generic catch below.
        if(s != null)
        {
            String s2 = s.substring(0, 4);
            String sDato = s2 + "-";
            s2 = s.substring(4, 6);
            sDato = sDato + s2 + "-";
            s2 = s.substring(6, 8);
            sDato = sDato + s2;
            DakatGlobals.datakatalogDato = sDato;
        }
        // Title is the instance name, or 'Datakatalog' when none is set, followed by the catalogue
        // version.
        s = Globals.appInstanceName;
        if(s == null)
            s = "Datakatalog";
        this.setTitle(s + " " + DakatGlobals.datakatalogVersjon);

// Display names for the association tables are set only now, after both models are bound and their
// columns exist.
JTableHeader th1 = voDelavSammenheng.getTableHeader();
TableColumnModel tcm1;
tcm1 = th1.getColumnModel();
tcm1.getColumn(0).setHeaderValue("Vegobjekttype A");
tcm1.getColumn(1).setHeaderValue("Sammenhengtype");
tcm1.getColumn(2).setHeaderValue("Vegobjekttype B");
JTableHeader th2 = voHarSammenhengMed.getTableHeader();
TableColumnModel tcm2 = th2.getColumnModel();
tcm2.getColumn(0).setHeaderValue("Vegobjekttype A");
tcm2.getColumn(1).setHeaderValue("Sammenhengtype");
tcm2.getColumn(2).setHeaderValue("Vegobjekttype B");

// Tilpasse plassering av illustrasjon og tekstfelt:
jPanelCenter_componentResized(null);

// Setter fokus med forsinkelse:
GenUiManager.get().setFocusDelay(voTypeKat, 500);

test();

// Errors collected earlier during startup are shown once here, after the window is set up.
if(Globals.hasPendingError())
    GenUiManager.get().dialogError("Feil under oppstart", Globals.getPendingError());

    }
    catch(GenException e2)
    {
        GenUiManager.get().showException("Feil i initUI", e2);
    }
    catch(Exception e3)
    {
        // Failures other than GenException are both painted into the description pane and shown as
        // a dialog.
        this.showError(e3.getMessage());
        GenUiManager.get().dialogError("Feil i InitUi", e3.toString());
        return;
    }
}
 
/**
* Called when a navigation of a datawindow has resulted in a new current row.
* @param dw The datawindow that has been updated
* @param rowPos Row number of the new row.
*/
@Override
public void datawindowSetRowOk(IDataWindow dw, int rowPos)
{
    String navn = "";
    String tekst = "";
    // Dispatch is on the model's name, compared case-insensitively, so each pane reacts only to
    // its own registered model.
    String dataModelName = dw.getName();

    try
    {
        // Det er ikke lenger noen rad valgt i datamodellen: nullstill labels for denne listen, men ikke tabellene her 
        if(rowPos < 0)
        {
            // With no row left, only the illustration is cleared for allowed values and the
            // association captions for the object type model; heading and description keep their
            // old text.
            if(dataModelName.equalsIgnoreCase(DakatGlobals.dmTillattVerdiNavn) )
                tillattVerdiEndret(false);
            else if(dataModelName.equalsIgnoreCase("Type") )
            {
                lblDelAv.setText("");
                lblHarSammenheng.setText("");
            }
        }
        else
        {
            // Changing category, object type or property type resizes the component strip and
            // rebinds the allowed-value pane to the plain model, undoing a switch made from the
            // component list.
            if(dataModelName.equalsIgnoreCase(DakatGlobals.dmTypeKategoriNavn) )
            {
                navn =  "Kategori " + dmTypeKat.getValueString("id_vobj_typ_kat", false) 
                       + ":  \' " + dmTypeKat.getValueString("navn_vobj_typ_kat", false) + " \'";
                tekst = dmTypeKat.getValueString("bskr_vobj_typ_kat", false);
                setSizeEgTypeDel();
                try
                {
                    settVoTillattVerdiDm(null);
                }
                catch(GenException ex)
                {
                    showError(ex.getMessage());
                }
            }
            else if(dataModelName.equalsIgnoreCase(DakatGlobals.dmVegobjektTypeNavn) )
            {
                // The quoted name feeds both association captions before being wrapped into the
                // heading, e.g. type 5 named X gives the heading "Vegobjekttype 5:  ' X '".
                navn = "\' " + dmType.getValueString("navn_vobj_type", false) + " \'";
                lblDelAv.setText("  Vegobjekttyper med assosiasjon til " + navn + ":");
                lblHarSammenheng.setText("  Vegobjekttyper som " + navn + " har assosiasjon til:");
                navn =  "Vegobjekttype " + dmType.getValueString("id_vobj_type", false) 
                         + ":  " + navn;
                tekst = dmType.getValueString("bskr_vobj_type", false);
                setSizeEgTypeDel();
                try
                {
                    settVoTillattVerdiDm(null);
                }
                catch(GenException ex)
                {
                    showError(ex.getMessage());
                }
                voType.requestFocus();
            }
            else if(dataModelName.equalsIgnoreCase(DakatGlobals.dmEgenskapsTypeNavn) )
            {
                navn =  "Egenskapstype " + dmEgType.getValueString("id_egenskapstype", false) 
                       + ":  \' " + dmEgType.getValueString("navn_egenskapstype", false) + " \'";
                tekst = dmEgType.getValueString("bskr_egenskapstype", false);
                setSizeEgTypeDel();
                try
                {
                    settVoTillattVerdiDm(null);
                }
                catch(GenException ex)
                {
                    showError(ex.getMessage());
                }
                voEgenskapType.requestFocus();
            }
            else if(dataModelName.equalsIgnoreCase(DakatGlobals.dmEgenskapsTypeNavn + DakatGlobals.dmDelmengdeSuffiks) )
            {
                navn =  "Egenskapstype " + dmEgTypeDel.getValueString("id_egenskapstype", false) 
                       + ":  \' " + dmEgTypeDel.getValueString("navn_egenskapstype", false) + " \'";
                tekst = dmEgTypeDel.getValueString("bskr_egenskapstype", false);
                try
                {
                    settVoTillattVerdiDm(DakatGlobals.dmDelmengdeSuffiks);
                }
                catch(GenException ex)
                {
                    showError(ex.getMessage());
                }
            }
            else if(dataModelName.equalsIgnoreCase(DakatGlobals.dmTillattVerdiNavn) )
            {
                navn =  "Tillatt verdi " + dmTillattVerdi.getValueString("id_tillatt_verdi", false) 
                         + ":  \' " + dmTillattVerdi.getValueString("navn_tillatt_verdi", false) + " \'";
                tekst = dmTillattVerdi.getValueString("bskr_tillatt_verdi", false);
                // A current allowed value loads its illustration; focus then moves to the
                // allowed-value table.
                tillattVerdiEndret(true);
                voTillattVerdi.requestFocus();
            }
            // Heading and description are written for every row change; for a model name matched
            // by none of the branches both become empty strings.
            tfNavn.setText(navn);
            tpTekst.setText(tekst);
        }
    }
    catch(GenException e1)
    {
        GenUiManager.get().showException("Feil", e1);
    }
}

  public void voTypeKat_doubleClicked(DoubleClickedEvent e)
  {
    GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmTypeKat", this, null);
  }
  public void voType_doubleClicked(DoubleClickedEvent e)
  {
    GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmType", this, null);
  }
  
  
/**
 * Cycles the object type sort: name goes to number, number to name, and any other current sort to
 * number. The renderer's indicator follows and the header is repainted; a sort failure is shown in
 * a dialog, and the finally restores the cursor on every path.
 */
private void voType_headerClicked(MouseEvent e)
{
    setWaitCursor();   
    try
    {
        VoTableHeaderRenderer2 thRenderer = (VoTableHeaderRenderer2) voType.getTableHeader().getDefaultRenderer();
        if(dmType.sortingOnColumn("navn_vobj_type") )
        {
            // new boolean[1] passes one false flag for the single sort column.
            dmType.sortData(new String[] {"nr_vobj_type"},  new boolean[1]);
            thRenderer.setSortIndicator("Nr");
        }
        else if(dmType.sortingOnColumn("nr_vobj_type") )
        {
            dmType.sortData(new String[] {"navn_vobj_type"},  new boolean[1]);
            thRenderer.setSortIndicator("Navn");
        }
        else
        {
            dmType.sortData(new String[] {"nr_vobj_type"},  new boolean[1]);
            thRenderer.setSortIndicator("Nr");
        }
        voType.getTableHeader().repaint();
    }
    catch(GenException e2)
    {
        GenUiManager.get().dialogError("Kan ikke sortere vegobjekttype", e2.toString());
    }
    finally
    {
        setDefaultCursor();
    }
}

/**
 * Three-step cycle name, then number, then importance, then name again; from an unrecognised sort
 * the next key is importance. The header indicator is updated to the key just applied.
 */
private void voEgenskapType_headerClicked(MouseEvent e)
{
    setWaitCursor();   
    try
    {
        VoTableHeaderRenderer2 thRenderer = (VoTableHeaderRenderer2) voEgenskapType.getTableHeader().getDefaultRenderer();
        if(dmEgType.sortingOnColumn("navn_egenskapstype") )
        {
            dmEgType.sortData(new String[] {"nr_egenskapstype"},  new boolean[1]);
            thRenderer.setSortIndicator("Nr");
        }
        else if(dmEgType.sortingOnColumn("nr_egenskapstype") )
        {
            dmEgType.sortData(new String[] {"viktighet"},  new boolean[1]);
            thRenderer.setSortIndicator("Viktighet");
        }
        else if(dmEgType.sortingOnColumn("viktighet") )
        {
            dmEgType.sortData(new String[] {"navn_egenskapstype"},  new boolean[1]);
            thRenderer.setSortIndicator("Navn");
        }
        else
        {
            dmEgType.sortData(new String[] {"viktighet"},  new boolean[1]);
            thRenderer.setSortIndicator("Viktighet");
        }
        voEgenskapType.getTableHeader().repaint();
    }
    catch(GenException e2)
    {
        GenUiManager.get().dialogError("Kan ikke sortere egenskapstype", e2.toString());
    }
    finally
    {
        setDefaultCursor();
    }
}

/**
 * Allowed values toggle between name and number; from any other sort the next key is name.
 */
private void voTillattVerdi_headerClicked(MouseEvent e)
{
    setWaitCursor();   
    try
    {
        VoTableHeaderRenderer2 thRenderer = (VoTableHeaderRenderer2) voTillattVerdi.getTableHeader().getDefaultRenderer();
        if(dmTillattVerdi.sortingOnColumn("navn_tillatt_verdi") )
        {
            dmTillattVerdi.sortData(new String[] {"nr_tillatt_verdi"},  new boolean[1]);
            thRenderer.setSortIndicator("Nr");
        }
        else if(dmTillattVerdi.sortingOnColumn("nr_tillatt_verdi") )
        {
            dmTillattVerdi.sortData(new String[] {"navn_tillatt_verdi"},  new boolean[1]);
            thRenderer.setSortIndicator("Navn");
        }
        else
        {
            dmTillattVerdi.sortData(new String[] {"navn_tillatt_verdi"},  new boolean[1]);
            thRenderer.setSortIndicator("Navn");
        }
        voTillattVerdi.getTableHeader().repaint();
    }
    catch(GenException e2)
    {
        GenUiManager.get().dialogError("Kan ikke sortere tillatte verdier", e2.toString());
    }
    finally
    {
        setDefaultCursor();
    }
}


  public void voEgenskapType_doubleClicked(DoubleClickedEvent e)
  {
    GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmEgenskapType", this, null);
  }
  /**
   * The detail window depends on which model voTillattVerdi shows: the plain allowed-value model
   * opens the normal window, any other model the part window. With no model nothing opens.
   */
  public void voTillattVerdi_doubleClicked(DoubleClickedEvent e)
  {
      GenDataModelListener dm = voTillattVerdi.getDataModel();
      if(dm != null)
      {
          if(dm.getName().equals(DakatGlobals.dmTillattVerdiNavn))
        GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmTillattVerdi", this, null);
          else
        GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmTillattVerdiDel", this, null);
      }
  }
  /**
   * Acts on the column name the table reports for the double-click: a type name jumps the main
   * panes to type A of the row, an association type name opens the association detail window, and
   * other columns are ignored.
   */
  public void voDelavSammenheng_doubleClicked(DoubleClickedEvent e) throws RemoteException 
  {
      String s = voDelavSammenheng.getColumnName();
      if(s != null)
      {
         try
         {
          if(s.equalsIgnoreCase("navn_vobj_type") )
          {
              // Her skal vi vise detaljer om vegobjekttypen vi forholder oss til (ikke den i "Del av sammenheng"), og det bør
              // også valgtes den aktuelle vegobjekttypen. Det er mulig at denne ligger på et annet tema, som må byttes til først.
              String sTypeId = voDelavSammenheng.getDataModel().getValue("vobj_typ_a");
              if(sTypeId == null)
              {
                  GenUiManager.get().dialogError("Feil bruk - finner ikke verdi for " + s, 
                           "Rad nr. " + voDelavSammenheng.getDataModel().getRowPos());
                  return;
              }
              int tId = Integer.parseInt(sTypeId);
              // The server gives the category of the target type; when it differs from the current
              // category, that category row is selected first so voType lists the target type.
              int tkId = vegobjekter.finnTypeKatPrType(tId, null);
              s = voTypeKat.getDataModel().getValue("id_vobj_typ_kat");
              int aktivTkId = Integer.parseInt(s);
              if(aktivTkId != tkId)
              {
                  // Må bytte til en annen rad i voTypeKat-modellen: 
                  int r = voTypeKat.getDataModel().findRowPos("id_vobj_typ_kat", "=", String.valueOf(tkId) );
                  // Not found in the current theme: unless the main theme is already active, the
                  // user may switch to it and the search is repeated. If the user declines, or the
                  // main theme is already active, r stays negative and the category is left
                  // unchanged.
                  if(r < 0)
                  {
                      // Den finnes ikke i det temaet som er aktivt nå - spør deretter om å velge "Hovedinndeling", hvis dette 
                      // ikke er aktivt nå:
                      GenDataModelListener dmTema = server.getDataModelListener("Tema");
                      s = dmTema.getValueString("id_tema", false);
                      if(! s.equals(String.valueOf(DakatGlobals.vegobTemaHovedId)) )
                      {
                        if(GenUiManager.get().dialogYesNo("Skifte tema", "Vis vegobjekttype i tema \'Hovedinndeling\' ?") )
                        {
                            dmTema.setRowPos(dmTema.findRowPos("id_tema", "=", String.valueOf(DakatGlobals.vegobTemaHovedId)));
                            ddTema.requestFocus();
                            // The dropdown is told of the changed theme row before the category
                            // list is searched again.
                            ddTema.selectedItemChanged();
                            r = voTypeKat.getDataModel().findRowPos("id_vobj_typ_kat", "=", String.valueOf(tkId) );
                        }
                      }
                  }
                  if(r >= 0)
                  {
                      voTypeKat.scrollToRow(r);
                      voTypeKat.getDataModel().setRowPos(r);
                  }
              }  

              // The type is searched in whatever voType lists now; if the category could not be
              // switched the type may be absent, and then nothing is selected.
              int r = voType.getDataModel().findRowPos("id_vobj_type", "=", sTypeId);
              if(r >= 0)
              {
                  voType.scrollToRow(r);
                  voType.getDataModel().setRowPos(r);
                  voType.requestFocus();
              }
              
          }
          else if(s.equalsIgnoreCase("navn_sammenhengtype") )
          {
              GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmDelavSammenheng", this, null);
          }
         }
         catch(GenException e2)
         {
             GenUiManager.get().showException("DelavSammenheng_doubleClicked", e2);
         }
      }
  }
  
  /**
   * Mirror of voDelavSammenheng_doubleClicked for the has-association table, jumping to type B
   * (vobj_typ_b) and opening the has-association detail window.
   */
  public void voHarSammenhengMed_doubleClicked(DoubleClickedEvent e) throws RemoteException 
  {
      String s = voHarSammenhengMed.getColumnName();
      if(s != null)
      {
         try
         {
          if(s.equalsIgnoreCase("navn_vobj_type") )
          {
              // Her skal vi vise detaljer om vegobjekttypen vi forholder oss til (ikke den i "Har sammenheng med"), og det bør
              // også valgtes den aktuelle vegobjekttypen. Det er mulig at denne ligger på et annet tema, som må byttes til først.
              String sTypeId = voHarSammenhengMed.getDataModel().getValue("vobj_typ_b");
              if(sTypeId == null)
              {
                  GenUiManager.get().dialogError("Feil bruk - finner ikke verdi for " + s, 
                           "Rad nr. " + voHarSammenhengMed.getDataModel().getRowPos());
                  return;
              }
              int tId = Integer.parseInt(sTypeId);
              int tkId = vegobjekter.finnTypeKatPrType(tId, null);
              s = voTypeKat.getDataModel().getValue("id_vobj_typ_kat");
              int aktivTkId = Integer.parseInt(s);
              if(aktivTkId != tkId)
              {
                  // Må bytte til en annen rad i voTypeKat-modellen: 
                  int r = voTypeKat.getDataModel().findRowPos("id_vobj_typ_kat", "=", String.valueOf(tkId) );
                  if(r < 0)
                  {
                      // Den finnes ikke i det temaet som er aktivt nå - spør deretter om å velge "Hovedinndeling", hvis dette 
                      // ikke er aktivt nå:
                      GenDataModelListener dmTema = server.getDataModelListener("Tema");
                      s = dmTema.getValueString("id_tema", false);
                      if(! s.equals(String.valueOf(DakatGlobals.vegobTemaHovedId)) )
                      {
                        if(GenUiManager.get().dialogYesNo("Skifte tema", "Vis vegobjekttype i tema \'Hovedinndeling\' ?") )
                        {
                            dmTema.setRowPos(dmTema.findRowPos("id_tema", "=", String.valueOf(DakatGlobals.vegobTemaHovedId)));
                            ddTema.requestFocus();
                            ddTema.selectedItemChanged();
                            r = voTypeKat.getDataModel().findRowPos("id_vobj_typ_kat", "=", String.valueOf(tkId) );
                        }
                      }
                  }
                  if(r >= 0)
                  {
                      voTypeKat.scrollToRow(r);
                      voTypeKat.getDataModel().setRowPos(r);
                  }
              }  

              int r = voType.getDataModel().findRowPos("id_vobj_type", "=", sTypeId);
              if(r >= 0)
              {
                  voType.scrollToRow(r);
                  voType.getDataModel().setRowPos(r);
                  voType.requestFocus();
              }
              
          }
          else if(s.equalsIgnoreCase("navn_sammenhengtype") )
          {
              GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmHarSammenhengMed", this, null);
          }
         }
         catch(GenException e2)
         {
             GenUiManager.get().showException("HarSammenhengMed_doubleClicked", e2);
         }
      }
  }
  
  
  public void this_windowClosed(WindowEvent e)
  {
      // Detaches the four main panes and both association tables from their models when the window
      // closes.
      voType.removeModel();
      voTypeKat.removeModel();
      voEgenskapType.removeModel();
      voTillattVerdi.removeModel();
      voDelavSammenheng.removeModel();
      voHarSammenhengMed.removeModel();
  }

  
  /**
   * Setter posisjonen i de ulike listene.
   * @param idTema   Posisjon i Tema-listen. Settes bare hvis ikke null eller tom tekst.
   * @param idTypeKat Posisjon i kategori-listen. Settes bare hvis ikke null eller tom tekst.
   * @param idVoType   Posisjon i voType-listen, evt. fulgt av komma og id for en super-egenskapstype. 
   *             Settes bare hvis ikke null eller tom tekst.
   * @param id3 Posisjon i egenskapstype-listen (delmengde-listen hvis super-egenskapstype er oppgitt). 
   *             Settes bare hvis ikke null eller tom tekst.
   * @param id4   Posisjon i tillatt verdi-listen. Settes bare hvis ikke null eller tom tekst.
   * @param bekreftSkiftTema   Skal bruker bekrefte at tema skal byttes?
   * @param visDetaljer   Skal det vises detaljer for det siste oppgitte nivået?
   * @throws GenException Ved feil i datamodellene
   */
   public void settListePos(String idTema, String idTypeKat, String idVoType, String id3, String id4, boolean bekreftSkiftTema, boolean visDetaljer) throws GenException
   {
       // objektSatt records that an earlier level was given; the first empty level after it ends
       // the walk, focusing the deepest pane reached and optionally opening its detail window.
       boolean objektSatt = false;     // Er minst ett nivå oppgitt?

       this.requestFocus();
       setWaitCursor();
       try
       {

      if( (idTema != null) && (idTema.length() > 0) )
      {
      // Sjekke at ønsket tema er aktivt, ellers bytte (etter ev. bekreftelse fra bruker):
          objektSatt = true;
          GenDataModelListener dmTema = server.getDataModelListener("Tema");
          String s = dmTema.getValueString("id_tema", false);
          // The theme is switched only when it differs; an unknown theme id or a declined
          // confirmation stops the whole call.
          if(! s.equals(idTema))
          {
              int r = dmTema.findRowPos("id_tema", "=", idTema);
              if(r < 0)
              {
                  GenUiManager.get().dialogError("SettListePos", "Finner ikke tema " + idTema);
                  return;
              }
              String s2 = dmTema.getValueString(r, "navn_tema");
              if( (! bekreftSkiftTema) || GenUiManager.get().dialogYesNo("Skifte tema", "Vis vegobjekttype i tema \'" + s2 + "\' ?") )
              {
                  dmTema.setRowPos(r);
                  ddTema.requestFocus();
                  ddTema.selectedItemChanged();
                  
              }
              else
              {
                  return;
              }
        }
      }

      GenDataModelListener om = null;
      
      // An empty category after a given theme stops here; with no theme either, the walk goes on
      // to the type level, so a call may start at any level.
      if(idTypeKat == null || (idTypeKat != null && idTypeKat.length() == 0) )
      {
          if(objektSatt)
              return;
      }
      else
      {
          objektSatt = true;
          // A category id missing from the current theme silently ends the call.
          int r = dmTypeKat.findRowPos("ID_VOBJ_TYP_KAT", "=", idTypeKat);
          if(r < 0)
          {
              return;
          }
        voTypeKat.scrollToRow(r);
        voTypeKat.getDataModel().setRowPos(r);
      }

      boolean harSuperEgType = false;
      if(idVoType == null || (idVoType != null && idVoType.length() == 0) )
      {
          // Category given but no type: focus the category list and, if asked, open the category
          // detail window.
          if(objektSatt)
          {
            voTypeKat.requestFocus();
              if(visDetaljer)
                  GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmTypeKat", null);
              return;
          }
      }
      else
      {
          objektSatt = true;
          // idVoType may carry a super property type after a comma, e.g. '95,1234' selects type 95
          // and then property type 1234, whose component list becomes the target for id3.
          String id2_s1 = StringFunc.getSubstringNo(idVoType, 0, ',');          // Vegobjekttypen
          String id2_s2 = StringFunc.getSubstringNo(idVoType, 1, ',');          // Evt. super-egenskapstypen
          om = voType.getDataModel();
          int r = om.findRowPos("ID_VOBJ_TYPE", "=", id2_s1);
          // A type not found leaves the panes as they are, and the later levels are still searched
          // in what they hold.
          if(r >= 0)
          {
            voType.scrollToRow(r);
            om.setRowPos(r);
            if(id2_s2 != null)
            {
                harSuperEgType = true;
                om = voEgenskapType.getDataModel();
                r = om.findRowPos("id_egenskapstype", "=", id2_s2);
                if(r >= 0)
                {
                  voEgenskapType.scrollToRow(r);
                  om.setRowPos(r);
                }
            }
          }
      }
      VoList vlist = null;
      VoTable vtable = null;
      
      // No property type given: with a super property type its detail window opens, otherwise the
      // object type detail window.
      if(id3 == null || (id3 != null && id3.length() == 0) )
      {
          if(! objektSatt)
          {
          }
          else
          {
              if(visDetaljer)
              {
                if(harSuperEgType)
                {
                    voEgenskapType.requestFocus();
                    GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmEgenskapType", null);
                }
                else
                {
                  voType.requestFocus();
                  GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmType", null);
                }
            }
              return;
          }
      }
      else
      {
          objektSatt = true;
          // With a super property type, id3 is looked up in the component list rather than the
          // main property type table.
          if(harSuperEgType)
          {
              vlist = lstEgTypeDel;
              om = vlist.getDataModel();
          }
          else
          {
              vtable = voEgenskapType;
              om = vtable.getDataModel();
          }
          int r = om.findRowPos("id_egenskapstype", "=", id3);
          if(r >= 0)
          {
              if(vlist != null)
                  vlist.scrollToRow(r);
              else
                  vtable.scrollToRow(r);
              om.setRowPos(r);
          }
      }
  
      // No allowed value given: focus the pane used for id3 and, if asked, open the component or
      // ordinary property type detail window.
      if(id4 == null || (id4 != null && id4.length() == 0) )
      {
          if(! objektSatt)
          {
          }
          else
          {
              if(vlist != null)
                  vlist.requestFocus();
              if(vtable != null)
                  vtable.requestFocus();
              
              if(visDetaljer)
              {
                if(harSuperEgType)
                    GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmEgenskapTypeDel", null);
                else
                    GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmEgenskapType", null);
              }
              return;          
          }
      }
      else
      {
            objektSatt = true;
            // The allowed value is searched in whatever model voTillattVerdi holds now, which is
            // the part-suffixed one when a component row was just selected.
            om = voTillattVerdi.getDataModel();
          int r = om.findRowPos("id_tillatt_verdi", "=", id4);
          if(r >= 0)
          {
              voTillattVerdi.scrollToRow(r);
              om.setRowPos(r);
          }
          voTillattVerdi.requestFocus();
          if(visDetaljer)
              GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmTillattVerdi", null);
            return;          
      }

      }         // try
      finally
      {
          // The finally restores the cursor on every exit, including the early returns above.
          setDefaultCursor();
      }
   }

  
  /**
   * Opens the detail window for the focused pane, checking the deepest level first; with no flag
   * set nothing happens. The null event is harmless because the double-click handlers never read
   * it.
   */
  public void visDetalj()
  {
     if(fokusTv)
         voTillattVerdi_doubleClicked(null);
     else if(fokusEgType)
         voEgenskapType_doubleClicked(null);
     else if(fokusType)
         voType_doubleClicked(null);
     else if(fokusTypeKat)
         voTypeKat_doubleClicked(null);
  }
  
  /**
   * Opens the log window for the focused list, as the log button does.
   */
  public void visLogg()
  {
     btnLogg_actionPerformed(null);
  }
  
  /**
   * Re-shows stored selections level by level, stopping at the first level with no current row,
   * then focuses the category list.
   */
  public void this_windowOpened(WindowEvent e)
  {
    try
    {
      GenDataModelListener om = voTypeKat.getDataModel();
      if(om == null)
        return;
      if(om.getRowPos() >= 0)
      {
          om.showSelections();
          om = voType.getDataModel();
          if(om.getRowPos() >= 0)
          {
              om.showSelections();
              om = voEgenskapType.getDataModel();
              if(om.getRowPos() >= 0)
              {
                  om.showSelections();
                  om = voTillattVerdi.getDataModel();
                  if(om.getRowPos() >= 0)
                  {
                      om.showSelections();
                  }
              }
          }
      }
      voTypeKat.requestFocus();  
    }
    catch(GenException ex)
    {
        GenUiManager.get().showException("windowOpened", ex);
      }
  }
  
  
/**
* Called when the menu "Søk" or toolbar button "Find" is pressed.
* Opens the search window for the current object.
* @param dwName The name of the datawindow / object to search in. If null, a default
* value should be used.
* @return Always true.
*/
  @Override
  public boolean dataFind(String dwName)
  {
    // The pending search text is handed to the filter window once and then cleared, so a later
    // search without new text opens empty.
    GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmFilter", this, toolbarTextValue);
    toolbarTextValue = null;
    return true;
  }
  @Override
  public void showHelp()
  {
      DakatGlobals.showHelp("/Introduksjon.html");
  }

  /**
   * Opens the print dialog configured for the focused level; allowed-value focus prints at the
   * property type level. With no focus flag set, only an error dialog appears and false is
   * returned.
   */
  @Override
public boolean dataPrint(String dwName)
{
    if(fokusEgType || fokusTv)
    {
        VoUtskriftDialog d = (VoUtskriftDialog)GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.VoUtskriftDialog", this, -200, -200, null); 
        d.settEgTypeUtskrift(this);
        return true;
    }
    else if(fokusType)
    {
        VoUtskriftDialog d = (VoUtskriftDialog)GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.VoUtskriftDialog", this, -200, -200, null); 
        d.settTypeUtskrift(this);
        return true;
    }
    else if(fokusTypeKat)
    {
        VoUtskriftDialog d = (VoUtskriftDialog)GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.VoUtskriftDialog", this, -200, -200, null); 
        d.settKategoriUtskrift(this);
        return true;
    }

    GenUiManager.get().dialogError("Kan ikke skrive ut", "Velg en kategori, og prøv på nytt");
    return false;
}

/**
 * Unlike dataPrint, the printer dialog is opened first and closed again when no level has focus.
 */
public boolean dataPrintPrinter()
{
    VoUtskriftDialogPrint d = (VoUtskriftDialogPrint)GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.VoUtskriftDialogPrint", this, -200, -200, null); 
    if(fokusEgType || fokusTv)
    {
        d.settEgTypeUtskrift(this);
        return true;
    }
    else if(fokusType)
    {
        d.settTypeUtskrift(this);
        return true;
    }
    else if(fokusTypeKat)
    {
        d.settKategoriUtskrift(this);
        return true;
    }

    d.closeWindow();
 
    GenUiManager.get().dialogError("Kan ikke skrive ut", "Velg en kategori, og prøv på nytt");
    return false;
}

public boolean dataPrintHtml()
{
    VoUtskriftDialogHtml d = (VoUtskriftDialogHtml)GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.VoUtskriftDialogHtml", this, -200, -200, null); 
    if(fokusEgType || fokusTv)
    {
        d.settEgTypeUtskrift(this);
        return true;
    }
    else if(fokusType)
    {
        d.settTypeUtskrift(this);
        return true;
    }
    else if(fokusTypeKat)
    {
        d.settKategoriUtskrift(this);
        return true;
    }

    d.closeWindow();
 
    GenUiManager.get().dialogError("Kan ikke skrive ut", "Velg en kategori, og prøv på nytt");
    return false;
}

/**
 * The CSV dialog receives the window only for the property type level; its type and category
 * setters take no argument.
 */
public boolean dataPrintCsv()
{
    VoUtskriftDialogCsv d = (VoUtskriftDialogCsv)GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.VoUtskriftDialogCsv", this, -200, -200, null); 
    if(fokusEgType || fokusTv)
    {
        d.settEgTypeUtskrift(this);
        return true;
    }
    else if(fokusType)
    {
        d.settTypeUtskrift();
        return true;
    }
    else if(fokusTypeKat)
    {
        d.settKategoriUtskrift();
        return true;
    }

    d.closeWindow();
 
    GenUiManager.get().dialogError("Kan ikke skrive ut", "Velg en kategori, og prøv på nytt");
    return false;
}


/**
 * Shortens text longer than 100 characters at the first comma at or after index 100 if it lies
 * within index 150, else at the first space from index 100, and appends ' ...'. Example: 200
 * characters with that comma at 160 and a space at 104 become the first 105 characters plus '
 * ...'. With no break found the text is returned whole.
 */
private String tilpassHjelpetekst(String orig)
{
    if(orig.length() > 100)
    {
        int i = orig.indexOf(",", 100);
        if( (i < 0) || (i > 150) )
            i = orig.indexOf(" ", 100);
        if(i >= 0)
        {
             String s = orig.substring(0, i + 1) + " ...";
             return s;
        }
    }
    return orig;
}

/**
 * Sets the list tooltip to 'id: description' for the row under the pointer, shortened by
 * tilpassHjelpetekst; an empty id gives an empty tooltip. The event is then marked consumed.
 */
void voTypeKat_mouseMoved(MouseEvent e)
{
    if(dmTypeKat == null)
        return;
    try
    {
        int index = voTypeKat.locationToIndex(e.getPoint());
        String s = dmTypeKat.getValueString(index, "id_vobj_typ_kat", false);
        if(s.length() > 0)
        {
            String s2 = dmTypeKat.getValueString(index, "bskr_vobj_typ_kat", false).trim();
            s = tilpassHjelpetekst(s + ": " + s2);
        }
        voTypeKat.setToolTipText(s);
        e.consume();
    }
    catch(GenException e2)
    {
        GenUiManager.get().showException("TypeKat_MouseMoved", e2);
    }
}

/**
 * Same tooltip for object types; rowAtPoint gives -1 below the last row, and that index goes to
 * the model unchanged.
 */
void voType_mouseMoved(MouseEvent e)
{
    if(dmType == null)
        return;
    try
    {
    int index = voType.rowAtPoint(e.getPoint());
    String s = dmType.getValueString(index, "id_vobj_type", false);
    if(s.length() > 0)
    {
        String s2 = dmType.getValueString(index, "bskr_vobj_type", false).trim();
        s = tilpassHjelpetekst(s + ": " + s2);
    }
    voType.setToolTipText(s);
    e.consume();
    }
    catch(GenException e2)
    {
        GenUiManager.get().showException("Type_MouseMoved", e2);
    }
    
}

/**
 * Same tooltip for property types, read from dmEgType.
 */
void voEgenskapType_mouseMoved(MouseEvent e)
{
    if(dmEgType == null)
        return;
    try
    {
    int index = voEgenskapType.rowAtPoint(e.getPoint());
    String s = dmEgType.getValueString(index, "id_egenskapstype", false);
    if(s.length() > 0)
    {
        String s2 = dmEgType.getValueString(index, "bskr_egenskapstype", false).trim();
        s = tilpassHjelpetekst(s + ": " + s2);
    }
    voEgenskapType.setToolTipText(s);
    e.consume();
    }
    catch(GenException e2)
    {
        GenUiManager.get().showException("EgenskapType_MouseMoved", e2);
    }
    
}

/**
 * Reads from the table's current model rather than dmTillattVerdi, so tooltips follow the switch
 * to the part-suffixed variant.
 */
void voTillattVerdi_mouseMoved(MouseEvent e)
{
    if(dmTillattVerdi == null)
        return;
    try
    {
        int index = voTillattVerdi.rowAtPoint(e.getPoint());
        GenDataModelListener dml = voTillattVerdi.getDataModel();
        String s = dml.getValueString(index, "id_tillatt_verdi", false);
        if(s.length() > 0)
        {
            String s2 = dml.getValueString(index, "bskr_tillatt_verdi", false).trim();
            s = tilpassHjelpetekst(s + ": " + s2);
        }
        voTillattVerdi.setToolTipText(s);
        e.consume();
    }
    catch(GenException e2)
    {
        GenUiManager.get().showException("TillattVerdi_MouseMoved", e2);
    }
}

void ddTema_actionPerformed(ActionEvent e)
{
}

/**
 * Toggles the category sort between name and number; the header label is rewritten before sorting,
 * so it shows the new key even if the sort fails.
 */
void spVoTypeKat_mouseClicked(MouseEvent e)
{
    if(dmTypeKat == null)
        return;
    setWaitCursor();   
    try
    {
        if(dmTypeKat.sortingOnColumn("navn_vobj_typ_kat") )
        {
            lblVoTypeKat.setText("Kategori          " + pilNed + "Nr");
            dmTypeKat.sortData(new String[] {"nr_vobj_typ_kat"},  new boolean[1]);
        }
        else
        {
            lblVoTypeKat.setText("Kategori          " + pilNed + " Navn");
            dmTypeKat.sortData(new String[] {"navn_vobj_typ_kat"},  new boolean[1]);
        }
    }
    catch(GenException e2)
    {
        GenUiManager.get().dialogError("Kan ikke sortere data", e2.toString());
    }
    finally
    {
        setDefaultCursor();
    }
}

/**
 * Same toggle for allowed values, applied to dmTillattVerdi.
 */
void spTillattVerdi_mouseClicked(MouseEvent e)
{
    if(dmTillattVerdi == null)
        return;
    setWaitCursor();
    
    try
    {
        if(dmTillattVerdi.sortingOnColumn("navn_tillatt_verdi") )
        {
            lblTillattVerdi.setText("Tillatte verdier          " + pilNed +" Nr");
            dmTillattVerdi.sortData(new String[] {"nr_tillatt_verdi"}, new boolean[1]);
        }
        else
        {
            lblTillattVerdi.setText("Tillatte verdier          " + pilNed + " Navn");
            dmTillattVerdi.sortData(new String[] {"navn_tillatt_verdi"}, new boolean[1]);
        }
    }
    catch(GenException e2)
    {
        GenUiManager.get().dialogError("Kan ikke sortere data", e2.toString());
    }
    setDefaultCursor();
}

/**
 * Aligns the 150×150 illustration to the right edge of the allowed-value pane at y=1 and stretches
 * the heading and description up to that pane's left edge. Example: pane at x=1200, width 400 puts
 * the illustration at x=1450; with the heading at x=360 both text fields become 840 wide.
 */
void jPanelCenter_componentResized(ComponentEvent e)
{
    int y = 1;
    int w = 150;
    int h = w;
    int x = spTillattVerdi.getX() + spTillattVerdi.getWidth() - w;
    illustrasjon.setBounds(new Rectangle(x, y, w, h));
    
    w = spTillattVerdi.getX() - tfNavn.getX();
    tfNavn.setBounds(tfNavn.getX(), tfNavn.getY(), w, tfNavn.getHeight());
    scrollPaneTekst.setBounds(scrollPaneTekst.getX(), scrollPaneTekst.getY(), w, scrollPaneTekst.getHeight());
    }

void btnFind_actionPerformed(ActionEvent e)
{
    dataFind(null);
    
}

void btnPrint_actionPerformed(ActionEvent e)
{
    dataPrint(null);
}

/**
 * The tree view is opened through the menu's own handler, so toolbar and menu behave the same.
 */
void btnTreeview_actionPerformed(ActionEvent e)
{
    MnuOversikt mnu = (MnuOversikt)menuBar;
    mnu.itemAltVis_actionPerformed(null);
}

/**
 * Enter captures the text while the field still has focus, before focusLost could store it, and
 * then runs the search.
 */
void toolbarText_actionPerformed(ActionEvent e)
{
    toolbarTextValue = toolbarText.getText();
    btnFind_actionPerformed(e);
}

/**
 * Focus clears both the placeholder and any pending text, so typing starts from an empty field.
 */
void toolbarText_focusGained(FocusEvent e)
{
    toolbarTextValue = null;
    toolbarText.setForeground(Color.BLACK);
    toolbarText.setText(null);
}

/**
 * Text other than the placeholder becomes the pending search value, so a later click on Find still
 * uses what was typed.
 */
void toolbarText_focusLost(FocusEvent e)
{
    String s = toolbarText.getText(); 
    if(s != null && ! s.equals(toolbarTextLabel))
    {
            toolbarTextValue = s;
    }
    toolbarText.setForeground(Color.GRAY);
    toolbarText.setText(toolbarTextLabel);
}

/**
 * Shows 'dakatfigurer/tv<id>.gif' under the code base for the current allowed value, e.g. id 17
 * gives '.../dakatfigurer/tv17.gif'. With no id, no such file, or showImage false, the
 * illustration gets a null image and is cleared.
 */
private void tillattVerdiEndret(boolean showImage)
{
    URL url;
    Image image = null;
    String s = null;
    if(dmTillattVerdi == null)
        return;
    try
    {
       if(showImage)
       {
           s = dmTillattVerdi.getValueString(Globals.CURRENT_ROW, "id_tillatt_verdi");
           if(s != null)
           {
               s = Globals.getCodeBase() + "dakatfigurer/tv" + s + ".gif";
               if(FileFunc.fileUrlExists(s))
               {
                   url = new URL(s);
                   image = Toolkit.getDefaultToolkit().getImage(url);
               }
           }
           // The illustration is realigned when it lies more than 10 pixels left of the
           // allowed-value pane.
           if(spTillattVerdi.getX() - illustrasjon.getX() > 10)    
                jPanelCenter_componentResized(null);
       }
       illustrasjon.setImage(image);
    }
    catch(IOException e1)
    {
        GenUiManager.get().showException("TillattVerdiEndret", e1);
    }
    catch(GenException e4)
{
        GenUiManager.get().showException("TillattVerdiEndret", e4);
    }
}

/**
 * Waits for the selection to settle, then shows the figure when the event's first index is zero or
 * more and clears it otherwise.
 */
void voTillattVerdi_valueChanged(ListSelectionEvent e)
{
    if(e.getValueIsAdjusting())     // Seleksjonen er ikke ferdig ennå
    {
         return;
    }

    if(e.getFirstIndex() >= 0)
    {
        tillattVerdiEndret(true);
    }
    else
    {
        tillattVerdiEndret(false);
    }
}

/**
 * Type-level log when a type, property or allowed-value pane has focus; the system log otherwise,
 * including for category focus.
 */
void btnLogg_actionPerformed(ActionEvent e)
{
      if(fokusTv || fokusEgType || fokusType)
          GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmLoggType", this, null);
      else 
          GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmLoggSystem", this, null);

}


    /**
     * Clears all four focus flags so that the focus handler calling it can set exactly one.
     */
    private void ikkeFokus()
    {
        fokusTypeKat=false;
        fokusType=false;
        fokusEgType=false; 
        fokusTv=false; 
    }
    
    /**
     * Category focus also resizes the component property strip to match the rows it holds.
     */
    void voTypeKat_focusGained(FocusEvent e)
    {
       ikkeFokus();
       fokusTypeKat=true; 
       setSizeEgTypeDel();
    }

    void voType_focusGained(FocusEvent e)
    {
        ikkeFokus();
       fokusType=true; 
    }

    void voEgenskapType_focusGained(FocusEvent e)
    {
        ikkeFokus();
       fokusEgType=true;
    }

    void voTillattVerdi_focusGained(FocusEvent e)
    {
        ikkeFokus();
        fokusTv=true;
    }

    void btnDetail_actionPerformed(ActionEvent e)
    {
        visDetalj();
    }

    /** Updates icon, tooltip and enabled state of the login button according to the current object manager. */
  private void updateToolbar()
{
  // Lock icon with 'stop editing' tooltip while editing is on, pencil with 'open for editing'
  // otherwise; the button is enabled only when the catalogue reports editing as possible. A bad
  // URL or server error leaves the button as it was.
  try
  {
    if (server == null)
      return;
    ImageIcon icon = null;
    IGenObjectManager dmf = server.getCurrentObjectManager();
    if (dmf == null || vegobjekter == null)
      return;
    if (dmf.changeAllowed())
    {
      btnLogin.setToolTipText("Stopp redigering");
      icon = new ImageIcon(new URL(Globals.getCodeBase() + "dakatfiler/lock.gif"));
    }
    else
    {
      btnLogin.setToolTipText("Åpne for redigering");
      icon = new ImageIcon(new URL(Globals.getCodeBase() + "dakatfiler/pencil.gif"));
    }
    btnLogin.setIcon(icon);
    btnLogin.setEnabled(vegobjekter.changePossible());
  }
  catch (GenException | MalformedURLException e){ }
}

    /**
     * Toggles edit mode: when on, it is switched off at once; otherwise a login dialog, given the
     * edit password from DakatGlobals, must return a non-null result before editing is enabled and
     * child windows opened from this class are closed.
     */
    public void btnLogin_actionPerformed(ActionEvent e)
    {
        try
        {
      if (server.getCurrentObjectManager().changeAllowed())
      {
        server.getCurrentObjectManager().setChangeAllowed(false);
        updateToolbar();
      }
      else
      {
        String [] usrPwd = GenUiManager.get().login("Åpne datakatalog for redigering", null, null, "Skriv inn passord:", DakatGlobals.editPassord, false, null);
        if(usrPwd != null)
        {
          server.getCurrentObjectManager().setChangeAllowed(true);
          updateToolbar();
          GenUiManager.get().closeChildWindows(this.getClass().getName());
        }
      }
        }
        catch(GenException ex)
        {
            this.error("Login", ex);
        }
    }

    /**
     * Opens a fixed web page in the browser; an IOException is ignored.
     */
    public void btnSvv_actionPerformed(ActionEvent e)
    {
        try
        {
           BrowserLauncher.openURL("http://www.roadinfo.example/databank");
        }
        catch (IOException e1)
        {
        }
    }
    
    /**
     * Opens the symbol PDF from the code base; failure to launch is reported with the exception
     * message.
     */
    public void btnInfo_actionPerformed(ActionEvent e)
    {
        String sUrl = Globals.getCodeBase() + "dakathjelp/dakat_symboler.pdf";

        try
        {
           BrowserLauncher.openURL(sUrl);
        }
        catch(IOException e1)
        {
            error("Vis symboler", e1.getMessage());
        }
    }

    @Override
    public void showAboutBox()
    {
        GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmInfo", this, null);
    }
    
    /**
     * Starts a south panel drag: remembers the press y and keeps the vertical resize cursor.
     */
    private void resizePanelSouthStart(int startY)
    {
    isResizingPanelSouth = true;
    resizeYStart = startY;
    setResizeCursorV();
    }

    /**
     * Dragging up makes the south panel taller: its height grows by start y minus stop y, e.g.
     * pressed at y=10 and released at y=-40, above the panel, adds 50 pixels. validate then lays
     * out the content pane again.
     */
    private void resizePanelSouthDone(int stopY)
    {
     
        isResizingPanelSouth = false;
        setDefaultCursor();
      
        Dimension d = jPanelSouth.getPreferredSize();
        d.setSize(d.width, d.height + (resizeYStart - stopY));
        jPanelSouth.setPreferredSize(d);
        this.getContentPane().validate();
    }

/**
 * Gives the component property strip a 0.2 share of the property type pane when it has rows and
 * 0.05 when empty.
 */
private void setSizeEgTypeDel()
{
    if(dmEgTypeDel != null)
    {
        if(dmEgTypeDel.getRowCount() > 0)
            resizeScrollpaneEgTypeDel(0.2f, true);
        else
            resizeScrollpaneEgTypeDel(0.05f, true);
    }
}

/**
 * Layoutmetode for hjemmelaget panel.
 * @param f    Andel av høyden på hele panelet
 * @param repaint   Skal panelet re-tegnes? (Ikke ved resize av hele vinduet)
 */
private void resizeScrollpaneEgTypeDel(float f, boolean repaint)
{
    // Replaces the strip's PaneConstraints with the new share; the change takes effect on the next
    // validate, which is skipped when repaint is false.
    LayoutManager lm = jpEgType.getLayout();
    PaneLayout pl = (PaneLayout) lm;
    PaneConstraints pc = new PaneConstraints("jScrollPaneEgTypeDel", "jScrollPane3", "Bottom", f);
    pl.setConstraints(spEgTypeDel, pc);
    if(repaint)
        this.getContentPane().validate();
}

public void test()
{
}

/**
 * Leaving the south panel passes -1, which counts as outside the resize band and restores the
 * default cursor unless a drag is running.
 */
public void jPanelSouth_mouseExited(MouseEvent e)
{
    mouseMovedOverResizePanel(-1, "JPanelSouth");
}
  
/**
 * Only ends a drag that a press started; plain releases have no effect.
 */
public void jPanelSouth_mouseReleased(MouseEvent e)
{
    if(isResizingPanelSouth)
        resizePanelSouthDone(e.getY());
    }
       
public void jPanelCenter_mouseReleased(MouseEvent e)
{
    if(isResizingPanelSouth)
        resizePanelSouthDone(e.getY());
    }
       
/**
 * A drag starts only on a left-button press while the vertical resize cursor is showing, that is
 * within the top 50 pixels, and not while another drag runs.
 */
public void jPanelSouth_mousePressed(MouseEvent e)
{
    if( ! isResizingPanelSouth && getCursor() == resizeCursorV 
        && e.getButton() == MouseEvent.BUTTON1 )
    {
        resizePanelSouthStart(e.getY());
        }
    }
       
/**
 * Switches between default and vertical resize cursors: the resize cursor appears for 0 <= y < 50
 * and is dropped when y leaves that band; both changes are skipped during a drag.
 */
private void mouseMovedOverResizePanel(int ypos, String message)
{
    if(currentCursor == defaultCursor)
    {
        if(! isResizingPanelSouth)
        {
            if(ypos >= 0 && ypos < 50)
                setResizeCursorV();
        }
    }
    else if(currentCursor == resizeCursorV)
    {
        if(! isResizingPanelSouth)
        {
            if(ypos < 0 || ypos >= 50)
                setDefaultCursor();
        }
    }
   }
  
public void jPanelSouth_mouseMoved(MouseEvent e)
{
    mouseMovedOverResizePanel(e.getY(), "JPanelSouth");
}

/**
 * The center panel always reports -1, so moving into it drops the resize cursor.
 */
public void jPanelCenter_mouseMoved(MouseEvent e)
{
    mouseMovedOverResizePanel(-1, "JPanelCenter");
}

public void spVoTypeArv_mouseClicked(MouseEvent e)
{
    
}

public void lstVoTypeArv_doubleClicked(DoubleClickedEvent e)
{
    
}
/**
 * Double-clicking a component property opens the part detail window.
 */
public void lstEgTypeDel_doubleClicked(DoubleClickedEvent e)
{
      GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmEgenskapTypeDel", this, null);
}

   /**
    * @param dmNavnTillegg Tillegg til navnet på datamodellen for tillatte verdier (og egenskapstyper); 
    *     null gir ikke noe tillegg
    */
private void settVoTillattVerdiDm(String dmNavnTillegg) throws GenException
{
      // Rebinds voTillattVerdi only when the wanted model name differs from the one shown, e.g. a
      // null suffix asks for the plain model and does nothing when it is already bound. On a
      // switch the table also gets the property type model with the same suffix, fresh headers and
      // renderers.
      if(dmNavnTillegg == null)
          dmNavnTillegg = "";
      String tvNavn = DakatGlobals.dmTillattVerdiNavn + dmNavnTillegg;
      GenDataModelListener dml = voTillattVerdi.getDataModel();
      boolean setDm = false;
      if(dml == null)
      {
          setDm = true;
      }
      else if( ! dml.getName().equals(tvNavn))
      {
          setDm = true;
      }
      if(setDm)
      {
          dml = server.getDataModelListener(tvNavn);
          voTillattVerdi.setDataModel(dml, "NAVN2;dato_fra;dato_nv");
          dml = server.getDataModelListener(DakatGlobals.dmEgenskapsTypeNavn + dmNavnTillegg);
          voTillattVerdi.setDataModelEgType(dml);
          voTillattVerdi.setIconColumn(0, dmType, "id_status", "dato_fra" );
          TableColumnModel tcm = voTillattVerdi.getColumnModel();
          if((tcm != null) && (tcm.getColumnCount() > 0) )
          {
              TableColumn tc = tcm.getColumn(0);
              tc.setHeaderValue("Tilatt verdi");
              tc = tcm.getColumn(1);
              tc.setHeaderValue("O1");
              tc.setWidth(20);
              tc = tcm.getColumn(2);
              tc.setHeaderValue("O2");
              tc.setWidth(20);
          }
          // -1 marks that this table has no Kat column; the renderers handle the O1 and O2 columns
          // at indexes 1 and 2.
          VoTableHeaderRenderer2 thrTv = new VoTableHeaderRenderer2(-1, 1, 2);
          thrTv.setSortIndicator("Nr");   // Mulig verdi: Navn eller Nr
          voTillattVerdi.getTableHeader().setDefaultRenderer(thrTv);
          voTillattVerdi.setDefaultRenderer(Object.class,  new  VoTableCellRenderer2(-1, 1, 2, false) );
      }
}

/**
 * Focus in the component list counts as property type focus for detail, print and log.
 */
public void lstEgTypeDel_focusGained(FocusEvent e)
{
     ikkeFokus();
   fokusEgType=true;
}

public void lblDelAv_mouseMoved(MouseEvent e)
{
    
}

public void lblHarSammenheng_mouseMoved(MouseEvent e)
{
    
}

public void lblHarSammenheng_mouseExited(MouseEvent e)
{
    
}

public void lblDelAv_mouseExited(MouseEvent e)
{
    
}

public void lblDelAv_mousePressed(MouseEvent e)
{
    
}

public void lblHarSammenheng_mousePressed(MouseEvent e)
{
    
}


/**
 * Same tooltip scheme for the component list, read from dmEgTypeDel.
 */
public void lstEgTypeDel_mouseMoved(MouseEvent e)
{
    if(dmEgTypeDel == null)
        return;
    try
    {
        int index = lstEgTypeDel.locationToIndex(e.getPoint());
        String s = dmEgTypeDel.getValueString(index, "id_egenskapstype", false);
        if(s.length() > 0)
        {
            String s2 = dmEgTypeDel.getValueString(index, "bskr_egenskapstype", false).trim();
            s = tilpassHjelpetekst(s + ": " + s2);
        }
        lstEgTypeDel.setToolTipText(s);
        e.consume();
    }
    catch(GenException e2)
    {
        GenUiManager.get().showException("EgTypeDel_MouseMoved", e2);
    }
    
}

public void jpHarSammenhengMed_mouseClicked(MouseEvent e)
{
        
}

public void jpDelavSammenehng_mouseClicked(MouseEvent e)
{
    
}

/**
 * Opens the part-of detail window only when an object type is current; otherwise, or when reading
 * the row position fails, a warning asks the user to pick a type first.
 */
public void spDelavSammenheng_mouseClicked(MouseEvent e)
{
    if(dmType == null)
        return;

    try
    {
        if(dmType.getRowPos() >= 0)
        {
            GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmDelavSammenheng", this, null);
            return;
        }
    }
    catch(GenException e1)
    {
    }
    GenUiManager.get().dialogWarning("Kan ikke åpne \'Del av sammenheng\'",
                     "Velg en vegobjekttype først.");
}

/**
 * Same check before opening the has-association detail window.
 */
public void spHarSammenhengMed_mouseClicked(MouseEvent e)
{
    if(dmType == null)
        return;

    try
    {
        if(dmType.getRowPos() >= 0)
        {
            GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmHarSammenhengMed", this, null);
            return;
        }
    }
    catch(GenException e1)
    {
    }
    GenUiManager.get().dialogWarning("Kan ikke åpne \'Har sammenheng med\'",
                     "Velg en vegobjekttype først.");
 }






/**
 * Open dialog to start import operation of a single selected database. The import and upgrading should be done in one
 * operation.
 */
public void startImport_Database2()
{
  FileOperation oper = null;
  this.requestFocus();
  
  try
  {
    // A fixed folder is preferred as starting directory; when it does not exist the user's local
    // path is used.
    File localPath = new File("O:\\landsdekkende\\Geodata\\Kvalitetsprosjekt\\");
    if (!localPath.exists())
      localPath = Globals.getLocalPath();
    File file = FileFunc.selectFile("Velg PROKAT database for oppgradering", "mdb", "Database", localPath, this);
    if(file == null)
      return;
   
    GenServerProxy server = GenUiManager.get().getServerProxy();
    // Local mode imports the chosen database directly with the set-database job; server mode
    // uploads it to home.dir/import, always overwriting, and runs the same job there with progress
    // feedback.
    if(server.localMode())
    {
      IGenObjectManager dmf = server.getCurrentObjectManager();
      dmf.importFromFile(file.getAbsolutePath(), null, DakatGlobals.jobbNavn_SettDatabase);
    }
    else
    {
      oper = new FileOperation(this, GenUiManager.get().getServerProxy());
      oper.setUploadAndProcessingOperation(new File[] {file}, "home.dir/import", FileOperation.OVERWRITE_ALWAYS,
                               Globals.FILE_OPERATIONNAME_IMPORT, DakatGlobals.jobbNavn_SettDatabase);
      oper.setFeedback(this, "Overfører og oppgraderer PROKAT database", 800, false);
      oper.start();
    }
    
  }
  catch(Exception ex)
  {
    // On failure an upload already created is closed before the error is shown.
    if(oper != null)
      oper.close();
    error("Feil i oppgradering av PROKAT", ex.getMessage());
  }
}

/**
 * Hjelpemetode for startImport_ProkatFigurer: søker etter figurfiler i en egen tråd.
 * @param figurKataloger Valgte hoved-katalog(er)
 */
private void startImport_ProkatFigurer1(File[] figurKataloger)
{
    
  // A non-closable, cancellable progress dialog stays up while a worker thread collects matching
  // files under the chosen folders.
  GenDialogProgress dlg = null;
  dlg = (GenDialogProgress)GenUiManager.get().openWindow("no.dranorix.omr.ui.GenDialogProgress", GenUiManager.get().getMainWindow(), null); 
  dlg.setTitle("Søker etter filer");
  dlg.setMessageTitle(null);
  dlg.setEnableClose(false);
  dlg.setEnableCancel(true);
  dlg.setProgress(5, "Vent litt...");
  dlg.setTextAlignmentLeft();
    
  final IProcessDialog pd = dlg;
  Thread t = new Thread(new Runnable()
  {
      @Override
    public void run ()
      {
          try
          {
              // Collects .png, .jpg, .jpeg, .doc and .docx files, reporting progress to the
              // dialog; the result goes back to the event thread through invokeLater for the
              // upload confirmation, and a cancel discards it.
              final List<File> result = FileFunc.getFiles(figurKataloger, FileFunc.getFileFilter(".png;.jpg;.jpeg;.doc;.docx", true), true, pd);
            if(! pd.cancelPressed())
            {
              pd.close();
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                    {
                  startImport_ProkatFigurer2(result);
                    }
            });

            }


          }
          catch(GenException ex)
        {
            GenUiManager.get().dialogError("Importer Prokat figurer", ex.getMessage());
            return;
          }
          finally
          {
          // The finally closes the dialog on every path, including cancel and error.
          pd.close();
        }
      }
  });
  t.start();
   
}

/**
 * Hjelpemetode for å kunne bruke egen tråd ved søking etter filer.
 * @param kataloger Valgte hoved-katalog(er)
 * @param filnavnFilter   Et filnavn-mønster
 * @param operTittel Tittel skal fremgå av dialogbokser
 * @param serverKatalog Relativ katalog på serversiden (virtualFolder blir "home.dir/" + serverKatalog)
 */
private void startImport_Filer1(final File[] kataloger, final String filnavnFilter, final String operTittel, final String serverKatalog)
{
    
  GenDialogProgress dlg = null;
  dlg = (GenDialogProgress)GenUiManager.get().openWindow("no.dranorix.omr.ui.GenDialogProgress", GenUiManager.get().getMainWindow(), null); 
  dlg.setTitle("Søker etter filer");
  dlg.setMessageTitle(null);
  dlg.setEnableClose(false);
  dlg.setEnableCancel(true);
  dlg.setProgress(5, "Vent litt...");
  dlg.setTextAlignmentLeft();
  dlg.requestFocus();
    
  final IProcessDialog pd = dlg;
  Thread t = new Thread(new Runnable()
  {
      @Override
    public void run ()
      {
          try
          {
              // Each folder is searched with the pattern appended, e.g. folder 'maler' and
              // 'ps_*.docx' give 'maler' + separator + 'ps_*.docx'; matches from all folders go
              // into one list.
              ArrayList<File> valgteFiler = new ArrayList<File>();
              for(int i = 0; i < kataloger.length; i++)
              {
                  String filnavn = kataloger[i].getAbsolutePath() + File.separator + filnavnFilter;
                  File[] filerikatalog = FileFunc.searchFiles(filnavn);
                  for(int j = 0; j < filerikatalog.length; j++)
                      valgteFiler.add(filerikatalog[j]);
              }
            if(! pd.cancelPressed())
            {
              pd.close();
              final ArrayList<File> vf = valgteFiler;
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                    {
                  startImport_Filer2(vf, operTittel, serverKatalog);
                    }
            });

            }
          }
          catch(GenException ex)
        {
            GenUiManager.get().dialogError(operTittel, ex.getMessage());
            return;
          }
          finally
          {
          pd.close();
        }
      }
  });
  t.start();
   
}

/**
 * Laster opp de funne figurfilene til serveren, eller importerer dem direkte i lokal modus.
 * @param fileList   Filene som skal lastes opp
 */
private void startImport_ProkatFigurer2(List<File> fileList)
{
  FileOperation oper = null;    
   
  // The user confirms the upload with the number of files found; declining returns before the
  // cursor changes.
  if(! GenUiManager.get().dialogYesNo("Last opp Prokat figurer",
          String.valueOf(fileList.size()) + " filer ble funnet.\nKun endrede filer lastes opp."))
    return;
      
  requestFocus();
  setWaitCursor();   
  try
  {
      
      File[] files = fileList.toArray(new File[0]);
      GenServerProxy server = GenUiManager.get().getServerProxy();
      // Local mode imports each file directly; server mode uploads them all to the figure folder,
      // overwriting only older copies, and runs the figure import job.
      if(server.localMode())
      {
        IGenObjectManager dmf = server.getCurrentObjectManager();
        for(int i = 0; i < files.length; i++)
        {
          dmf.importFromFile(files[i].getAbsolutePath(), null, DakatGlobals.jobbNavn_ImportProkatFigurer);
        }
      }
      else
      {
        oper = new FileOperation(this, GenUiManager.get().getServerProxy());
        oper.setUploadAndProcessingOperation(files, "home.dir/" + DakatGlobals.prokatFigur_katalog, FileOperation.OVERWRITE_OLDER,
                                 Globals.FILE_OPERATIONNAME_IMPORT, DakatGlobals.jobbNavn_ImportProkatFigurer);
        oper.setFeedback(this, "Overfører Prokat figurer", 800, false);
        oper.start();
      }

  }
  catch(Exception ex)
  {
    error("Feil i oppgradering av Prokat figurer", ex.getMessage());
  }
  finally
  {
    requestFocus();
    setDefaultCursor();
    }
     
}

/**
 * Laster opp de funne filene til serveren, eller importerer dem direkte i lokal modus.
 * @param fileList   Liste med filene som skal lastes opp
 * @param operTittel Tittel skal fremgå av dialogbokser
 * @param serverKatalog Relativ katalog på serversiden (virtualFolder blir "home.dir/" + serverKatalog)
 */
private void startImport_Filer2(ArrayList<File> fileList, final String operTittel, final String serverKatalog)
                {
  FileOperation oper = null;    
                                
  // The chosen option sets the upload mode: 0 uploads only newer files, 1 first deletes everything
  // in the server folder and then uploads all, and 2 or a closed dialog (-1) cancels.
  Object[] options = {"Importer nyere", "Nultill og importer alle", "Avbryt"};
                                int n = JOptionPane.showOptionDialog(this,
                                         "Bekreft " + operTittel + ".\n" + String.valueOf(fileList.size()) + " aktuelle filer ble funnet.",
                                    "Importer", 
                                                JOptionPane.YES_NO_CANCEL_OPTION,
                                                JOptionPane.QUESTION_MESSAGE,
                                                null,     //do not use a custom Icon
                                                options,  //the titles of buttons
                                                options[0]); //default button title
  int fileOperation = 0;
  boolean deleteAll = false;
  if (n == 0)
  {
    fileOperation = FileOperation.OVERWRITE_OLDER;
  }
  else if (n == 1)
  {
    fileOperation = FileOperation.OVERWRITE_ALWAYS;
                    deleteAll = true;
  }
  else
  {
    return;
  }
  requestFocus();
  setWaitCursor();    
  try
  {
     
      File[] files = fileList.toArray(new File[0]);
      GenServerProxy server = GenUiManager.get().getServerProxy();
      if(server.localMode())
      {
        IGenObjectManager dmf = server.getCurrentObjectManager();
        for(int i = 0; i < files.length; i++)
        {
          dmf.importFromFile(files[i].getAbsolutePath(), null, DakatGlobals.jobbNavn_ImportFiler);
        }
      }
      else
      {
        String virtualFolder = "home.dir/" + serverKatalog;
        if(deleteAll)
        {
            String s = virtualFolder + "*.*";
            server.fileDelete(s);
        }

        oper = new FileOperation(this, GenUiManager.get().getServerProxy());
        oper.setUploadAndProcessingOperation(files, virtualFolder, fileOperation, 
            Globals.FILE_OPERATIONNAME_IMPORT, DakatGlobals.jobbNavn_ImportFiler);
        oper.setFeedback(this, operTittel, 800, false);
        oper.start();
      }
                                
  }
  catch(Exception ex)
  {
    error("Feil i " + operTittel, ex.getMessage());
  }
  finally
  {
    requestFocus();
    setDefaultCursor();
    }
                }

/**
 * Lar bruker velge kataloger med Prokat figurer, og starter søk etter og import av figurfilene.
 */
public void startImport_ProkatFigurer()
{
  // The finally runs as soon as the search thread has started, so the cursor is reset while the
  // search and upload are still ahead.
  this.requestFocus();
  setWaitCursor();   
  try
  {
    File dir = new File("O:\\landsdekkende\\Geodata\\Kvalitetsprosjekt\\");
    if (!dir.exists())
      dir = Globals.getLocalPath();
    File[] pkDirs = FileFunc.selectDirectories("Velg katalog med Prokat figurer", dir, this);
    if(pkDirs.length > 0)
        startImport_ProkatFigurer1(pkDirs);
  }

  finally
  {
    requestFocus();
    setDefaultCursor();
    }
     
   }

public void startImport_ProdspesMaler()
{
    // Templates are matched by 'ps_*.docx' and uploaded to the server folder 'maler/'.
    startImport_Filer("ps_*.docx", "import av prod.spes. maler", "maler/");
   }

private void startImport_Filer(String filnavnFilter, String operTittel, String serverKatalog)
{
  this.requestFocus();
  setWaitCursor();   
  try
  {
    File dir = Globals.getLocalPath();
    File[] dirs = FileFunc.selectDirectories("Velg katalog for " + operTittel, dir, this);
    if(dirs.length > 0)
      startImport_Filer1(dirs, filnavnFilter, operTittel, serverKatalog);
  }

  finally
  {
    requestFocus();
    setDefaultCursor();
    }
     
   }

/**
 * Exports the current object type as HTML: the user picks a local file and whether to add a
 * heading, the server job writes a uniquely named file into home.dir/eksport, FileOperation
 * downloads it, and fileOperationDone opens it.
 */
public void startEksport_Bruksomraader()
{
    FileOperation oper = null;
    try
    {
    GenDataModelListener dml = GenUiManager.get().getServerProxy().getDataModelListener("Type");
    String voTypeId = dml.getValueString(Globals.CURRENT_ROW, "id_vobj_type");
    if(voTypeId == null)
    {
        error("Eksport til HTML", "Vegobjekttype er ikke satt.");
        return;
    }
    String fNavn1 = "Bruksomraader-" + voTypeId + ".htm";
    
    JCheckBox cbTittel = new JCheckBox();
    cbTittel.setText("Lag overskrift");
    cbTittel.setSelected(true);
    File localFile = FileFunc.saveFile("Velg fil for HTML eksport", "htm", "HTML-fil", null, this, fNavn1, cbTittel, true);

    // The server file name joins user, job tag, type id and a minute timestamp, e.g. user 'u' and
    // type 95 give 'u_bb_95_' plus yyyyMMdd_HHmm plus '.htm'.
    String exportFileName = SystemFunc.getUserName() + "_bb_" + voTypeId + "_" + StringFunc.dateToString(null, "yyyyMMdd_HHmm") + ".htm";
    String exportFileUrl = Globals.getHomeUrl().toString() + "eksport/" + exportFileName;
    // Export options travel as text; a ticked heading box gives 'title=true'.
    String exportSpes = "title=" + String.valueOf(cbTittel.isSelected());

    oper = new FileOperation(this, GenUiManager.get().getServerProxy());
    oper.setExportAndDownloadOperation(exportFileName, "home.dir/eksport", exportSpes, exportFileUrl,
        localFile, DakatGlobals.jobbNavn_BB_EksportPrTypeHtml);
    oper.setFeedback(this, "Eksporterer data", 800, true);
    oper.start();
    }
    catch(GenException ex)
    {
        error("Feil i fileksport", ex.getMessage());
        if(oper != null)
            oper.close();
    }
}

/**
 * Same export flow for quality requirements, with tag '_kkr_' and its own job name.
 */
public void startEksport_KvalKrav()
{
    FileOperation oper = null;
    try
    {
    GenDataModelListener dml = GenUiManager.get().getServerProxy().getDataModelListener("Type");
    String voTypeId = dml.getValueString(Globals.CURRENT_ROW, "id_vobj_type");
    if(voTypeId == null)
    {
        error("Eksport til HTML", "Vegobjekttype er ikke satt.");
        return;
    }
    String fNavn1 = "Kvalitetskrav-" + voTypeId + ".htm";
    JCheckBox cbTittel = new JCheckBox();
    cbTittel.setText("Lag overskrift");
    cbTittel.setSelected(true);
    File localFile = FileFunc.saveFile("Velg fil for HTML eksport", "htm", "HTML-fil", null, this, fNavn1, cbTittel, true);
    String exportFileName = SystemFunc.getUserName() + "_kkr_" + voTypeId + "_" + StringFunc.dateToString(null, "yyyyMMdd_HHmm") + ".htm";
    String exportFileUrl = Globals.getHomeUrl().toString() + "eksport/" + exportFileName;
    String exportSpes = "title=" + String.valueOf(cbTittel.isSelected());
    oper = new FileOperation(this, GenUiManager.get().getServerProxy());
    oper.setExportAndDownloadOperation(exportFileName, "home.dir/eksport", exportSpes, exportFileUrl,
        localFile, DakatGlobals.jobbNavn_KvalKrav_EksportPrTypeHtml);
    oper.setFeedback(this, "Eksporterer data", 800, true);
    oper.start();
    }
    catch(GenException ex)
    {
        error("Feil i fileksport", ex.getMessage());
        if(oper != null)
            oper.close();
    }
}

/**
 * Quality-control export also puts the sanitised type name into the suggested file name and passes
 * the figure folder, giving options such as 'title=true;figurUrlBase=' plus that folder.
 */
public void startEksport_KvalKontroll()
{
    FileOperation oper = null;
    try
    {
    GenDataModelListener dml = GenUiManager.get().getServerProxy().getDataModelListener("Type");
    String voTypeId = dml.getValueString(Globals.CURRENT_ROW, "id_vobj_type");
    if(voTypeId == null)
    {
        error("Eksport til HTML", "Vegobjekttype er ikke satt.");
        return;
    }
    String voTypeNavn = dml.getValueString(Globals.CURRENT_ROW, "navn_vobj_type");
    voTypeNavn = StringFunc.replaceIllegalFilenameCharacters(voTypeNavn);
    String fNavn1 = "Kvalitetskontroll-" + voTypeId + "-" + voTypeNavn + ".htm";
    JCheckBox cbTittel = new JCheckBox();
    cbTittel.setText("Lag overskrift");
    cbTittel.setSelected(true);
    File localFile = FileFunc.saveFile("Velg fil for kvalitetskontroll", "htm", "HTML-fil", null, this, fNavn1, cbTittel, true);
    String exportFileName = SystemFunc.getUserName() + "_kko_" + voTypeId + "_" + StringFunc.dateToString(null, "yyyyMMdd_HHmm") + ".htm";
    String exportFileUrl = Globals.getHomeUrl().toString() + "eksport/" + exportFileName;
    String exportSpes = "title=" + String.valueOf(cbTittel.isSelected()) + ";figurUrlBase=" + DakatGlobals.prokatFigur_katalog;
    oper = new FileOperation(this, GenUiManager.get().getServerProxy());
    oper.setExportAndDownloadOperation(exportFileName, "home.dir/eksport", exportSpes, exportFileUrl,
        localFile, DakatGlobals.jobbNavn_KvalKontroll_EksportPrTypeHtml);
    oper.setFeedback(this, "Eksporterer data", 800, true);
    oper.start();
    }
    catch(GenException ex)
    {
        error("Feil i fileksport", ex.getMessage());
        if(oper != null)
            oper.close();
    }
}

/**
 * Product specification export with the same options as quality control; unlike the others it
 * stops when the save dialog returns no file.
 */
public void startEksport_ProdSpes()
{
    FileOperation oper = null;
    try
    {
    GenDataModelListener dml = GenUiManager.get().getServerProxy().getDataModelListener("Type");
    String voTypeId = dml.getValueString(Globals.CURRENT_ROW, "id_vobj_type");
    if(voTypeId == null)
    {
        error("Eksport til HTML", "Vegobjekttype er ikke satt.");
        return;
    }
    String voTypeNavn = dml.getValueString(Globals.CURRENT_ROW, "navn_vobj_type");
    voTypeNavn = StringFunc.replaceIllegalFilenameCharacters(voTypeNavn);
    String fNavn1 = "Produktspesifikasjon-" + voTypeId + "-" + voTypeNavn + ".htm";
    JCheckBox cbTittel = new JCheckBox();
    cbTittel.setText("Lag overskrift");
    cbTittel.setSelected(true);
    File localFile = FileFunc.saveFile("Velg fil for produktspesifikasjon", "htm", "HTML-fil", null, this, fNavn1, cbTittel, true);
    if(localFile == null)
        return;
    String exportFileName = SystemFunc.getUserName() + "_ps_" + voTypeId + "_" + StringFunc.dateToString(null, "yyyyMMdd_HHmm") + ".htm";
    String exportFileUrl = Globals.getHomeUrl().toString() + "eksport/" + exportFileName;
    String exportSpes = "title=" + String.valueOf(cbTittel.isSelected()) + ";figurUrlBase=" + DakatGlobals.prokatFigur_katalog;
    oper = new FileOperation(this, GenUiManager.get().getServerProxy());
    oper.setExportAndDownloadOperation(exportFileName, "home.dir/eksport", exportSpes, exportFileUrl,
        localFile, DakatGlobals.jobbNavn_PS_EksportPrTypeHtml);
    oper.setFeedback(this, "Eksporterer data", 800, true);
    oper.start();
    }
    catch(GenException ex)
    {
        if(oper != null)
            oper.close();
        error("Feil i fileksport", ex.getMessage());
    }
}


/**
 * Returns 1 for every file question without showing a dialog.
 */
@Override
public int fileOperationDialog(String fileName, String jobName, int messageNr) throws GenException 
{
  return 1;
}

@Override
public FileOperation fileOperationDone(File[] files, String jobName, String sUrl) throws GenException
{
  if(jobName.equals(DakatGlobals.jobbNavn_SettDatabase))
  {
    // Nothing to do here, no error message received and that is sufficient for this treatment.
  }
  else if(jobName.equals(DakatGlobals.jobbNavn_ImportProkatFigurer))
    {
    // Nothing to do here, no error message received and that is sufficient for this treatment.
    }    
  else if(jobName.equals(DakatGlobals.jobbNavn_PS_EksportPrTypeHtml))
  {
    if(files.length > 0)
        sUrl = "file://" + files[0].getAbsolutePath();
    try
    {
       BrowserLauncher.openURL(sUrl);
    }
    catch(IOException e)
    {
        throw new GenException("fileOperationDone:\n" + e.getMessage());
    }
  }
  else if(jobName.equals(DakatGlobals.jobbNavn_KvalKontroll_EksportPrTypeHtml))
  {
    if(files.length > 0)
        sUrl = "file://" + files[0].getAbsolutePath();
    try
    {
       BrowserLauncher.openURL(sUrl);
    }
    catch(IOException e)
    {
        throw new GenException("fileOperationDone:\n" + e.getMessage());
    }
  }
  else if(jobName.equals(DakatGlobals.jobbNavn_KvalKrav_EksportPrTypeHtml))
  {
    if(files.length > 0)
        sUrl = "file://" + files[0].getAbsolutePath();
    try
    {
       BrowserLauncher.openURL(sUrl);
    }
    catch(IOException e)
    {
        throw new GenException("fileOperationDone:\n" + e.getMessage());
    }
  }
  else if(jobName.equals(DakatGlobals.jobbNavn_BB_EksportPrTypeHtml))
  {
    if(files.length > 0)
        sUrl = "file://" + files[0].getAbsolutePath();
    try
    {
       BrowserLauncher.openURL(sUrl);
    }
    catch(IOException e)
    {
        throw new GenException("fileOperationDone:\n" + e.getMessage());
    }
  }
  return null;
}

  /**
   * Errors are shown only when the operation asks for it, titled with the job name.
   */
  @Override
public void fileOperationError(String fileName, String jobName, Exception e, boolean showError)
  {
    if (showError)
      error(jobName, e.getMessage());
}


/**
 * Writes the selection filter: every row's 'valg' becomes "0", then the row of the clicked toggle
 * "1" (empty key row 0, "1" row 1, "2" row 2), and the other two toggles are deselected. Changes
 * are saved and views refreshed; any failure is shown as an error.
 */
private void settUtvalg(String utvalgNavn)
{
    try
    {
        GenDataModelListener dmUtvalg = server.getDataModelListener("Utvalg");
        if (dmUtvalg != null)
        {
            dmUtvalg.setEditingFilter(true);
        for(int i = 0; i < dmUtvalg.getRowCount(); i++)
        {
            dmUtvalg.setValue("0", i, "valg");
        }
        if(utvalgNavn.length() == 0)
        {
            cbxUtvalg_Svv.setSelected(false);
            cbxUtvalg_Nv.setSelected(false);
            dmUtvalg.setValue("1", 0, "valg");
        }
        else if(utvalgNavn.equals("1"))
        {
            cbxUtvalg_Komplett.setSelected(false);
            cbxUtvalg_Nv.setSelected(false);
            dmUtvalg.setValue("1", 1, "valg");
        }
        else if(utvalgNavn.equals("2"))
        {
            cbxUtvalg_Svv.setSelected(false);
            cbxUtvalg_Komplett.setSelected(false);
            dmUtvalg.setValue("1", 2, "valg");
        }
        dmUtvalg.saveChanges(true);
        GenUiManager.get().refreshViewsAsNeeded();
        }
    }
    catch(Exception e)
    {
        error("Sett utvalg", e);
    }
}

/**
 * Rebuilds the level filter from the four checkboxes: rows 0 to 3 of 'NIVAA' get "1" or "0", and
 * the renderer's shared aktivtNivaaFilter collects the on indexes from 1 to 3. Example: boxes on,
 * off, on, on give valg 1, 0, 1, 1 and filter [2, 3].
 */
private void settNivaa()
{
    try
    {
        // A new list replaces the static filter before the loop, so renderers see only this call's
        // levels; if the model lookup returns null the filter stays empty.
        VoTableCellRenderer2.aktivtNivaaFilter = new ArrayList<Integer>();
        List<Integer> values = new ArrayList<Integer>();
        values.add((cbxKat1.isSelected() ? 1 : 0));
        values.add((cbxKat2.isSelected() ? 1 : 0));
        values.add((cbxKat3.isSelected() ? 1 : 0));
        values.add((cbxKat4.isSelected() ? 1 : 0));
        GenDataModelListener dmNivaa = server.getDataModelListener("NIVAA");
        if (dmNivaa != null)
        {
            dmNivaa.setEditingFilter(true);
            for(int i = 0; i < values.size(); i++)
            {
                dmNivaa.setValue(values.get(i).toString(), i, "valg");
                // values.get(i) == 1 unboxes the Integer, so the comparison is by value.
                if( i > 0 && values.get(i) == 1)
                    VoTableCellRenderer2.aktivtNivaaFilter.add( i);
            }
            dmNivaa.saveChanges(true);
            GenUiManager.get().refreshViewsAsNeeded();
        }
    }
    catch(GenException e)
    {
        error("Sett nivå", e);
    }
}


}
