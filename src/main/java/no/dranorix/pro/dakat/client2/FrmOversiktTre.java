/*
 * Shows the catalogue as one tree of themes, type categories, types, property types, allowed
 * values and two kinds of relation, each level fed by a data model listener from the server proxy.
 * jbInit loads the toolbar icons, fetches four of the listeners and lays out the panels; initUi
 * then binds the tree to seven models with their id and name columns and tree depths, and sets up
 * the menu. A change of selection activates the chosen path, brings an already open detail window
 * to the front, and for an allowed value shows a picture above the tree. Double-click, Enter and
 * the detail button may also open a new detail window, while the print and log buttons pick a
 * dialog by which model owns the last selected node. initUi relies on the fields that jbInit fills
 * in, so the constructor must run first.
 */
package no.dranorix.pro.dakat.client2;

import com.borland.jbcl.control.TransparentImage;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.common.StringFunc;
import no.dranorix.omr.proxy.GenServerProxy;
import no.dranorix.omr.ui.DoubleClickedEvent;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenTree;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.GenWin;
import no.dranorix.omr.ui.IGenWin;
import no.dranorix.pro.dakat.client.MnuOversikt;
import no.dranorix.pro.dakat.common.DakatGlobals;

/**
 * Overview window built on GenWin: components are created as field initialisers, configured in
 * jbInit and bound to data in initUi.
 */
public class FrmOversiktTre extends GenWin {

    private static final long serialVersionUID = 1L;
    /**
     * Resource bundle used in initUi to look up the font family name for the labels.
     */
    ResourceBundle res = DakatGlobals.res;
    JScrollPane jScrollPane3 = new JScrollPane();
    JPanel jPanelNorth = new JPanel();
    JPanel jPanelWest = new JPanel();
    JPanel jPanelSouth = new JPanel();
    JPanel jPanelEast = new JPanel();
    JPanel jPanelCenter = new JPanel();
    GridLayout gridLayout1 = new GridLayout();
    GridLayout gridLayout2 = new GridLayout();
    /**
     * The four listeners are fetched in jbInit and reused in initUi's model list; dataPrint and
     * btnLogg_actionPerformed compare their names with the last node's model, and
     * tree1_valueChanged compares dmTillattVerdi by identity. this_windowClosed sets all four to
     * null.
     */
    GenDataModelListener dmTypeKat = null;
    GenDataModelListener dmType = null;
    GenDataModelListener dmEgType = null;
    GenDataModelListener dmTillattVerdi = null;
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JLabel jLabel5 = new JLabel();
    JLabel jLabel6 = new JLabel();
    /**
     * The single tree in the window; the model of its last selected node (getLastNodeDm) decides
     * what the detail, print and log actions do.
     */
    GenTree tree1 = new GenTree();
    JToolBar tbVerktoy = new JToolBar();
    JButton btnLogg = new JButton();
    JButton btnDetail = new JButton();
    JButton btnPrint = new JButton();
    JButton btnFind = new JButton();
    FlowLayout flowLayout1 = new FlowLayout();
    JButton btnListview = new JButton();
    /**
     * Picture area in the north panel, filled by tillattVerdiEndret when an allowed value is
     * selected and cleared otherwise.
     */
    TransparentImage illustrasjon = new TransparentImage();
    ImageIcon iconFind = null;
    ImageIcon iconPrint = null;
    ImageIcon iconListview = null;
    ImageIcon iconLogg = null;
    ImageIcon iconDetail = null;
    XYLayout xYLayout1 = new XYLayout();

    /**
     * Standard konstruktør.
     */
    public FrmOversiktTre() {
        // Any failure in jbInit, such as a malformed icon URL, is only printed, so the window is
        // still created, perhaps only partly laid out.
        try {
            jbInit();
        }
        catch(Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Lokal initiering.
     *
     * @throws Exception Unntak.
     */
    private void jbInit() throws Exception {
        // Each icon path is the code base string with a relative file name appended; if the
        // combined string is not a valid URL, the exception ends jbInit at this point.
        iconFind = new ImageIcon(new URL(Globals.getCodeBase() + "dakatfiler/find.gif"));
        iconPrint = new ImageIcon(new URL(Globals.getCodeBase() + "dakatfiler/print.gif"));
        iconLogg = new ImageIcon(new URL(Globals.getCodeBase() + "dakatfiler/logg.gif"));
        iconListview = new ImageIcon(new URL(Globals.getCodeBase() + "dakatfiler/listview.gif"));
        iconDetail = new ImageIcon(new URL(Globals.getCodeBase() + "dakatfiler/detail.gif"));
        // These names must match the strings that showDetailWindow compares with dm.getName(),
        // otherwise no detail form is chosen for that level.
        dmTypeKat = GenUiManager.get().getServerProxy().getDataModelListener("Typekategori");
        dmType = GenUiManager.get().getServerProxy().getDataModelListener("Type");
        dmEgType = GenUiManager.get().getServerProxy().getDataModelListener("Egenskapstype");
        dmTillattVerdi = GenUiManager.get().getServerProxy().getDataModelListener("Tillatt verdi");
        // The north panel uses absolute XY placement; the toolbar and the picture are positioned
        // by the XYConstraints further down.
        jPanelNorth.setPreferredSize(new Dimension(100, 70));
        jPanelNorth.setLayout(xYLayout1);
        jPanelSouth.setMinimumSize(new Dimension(30, 50));
        jPanelSouth.setPreferredSize(new Dimension(100, 10));
        jPanelSouth.setLayout(gridLayout1);
        jPanelCenter.setLayout(gridLayout2);
        // With no horizontal scroll bar, tree rows wider than the 420-pixel viewport are cut off
        // instead of scrolled.
        jScrollPane3.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane3.setBorder(BorderFactory.createEtchedBorder());
        jScrollPane3.setMinimumSize(new Dimension(100, 100));
        jScrollPane3.setPreferredSize(new Dimension(420, 500));
        jPanelCenter.setPreferredSize(new Dimension(420, 500));
        jPanelWest.setPreferredSize(new Dimension(10, 400));
        jPanelEast.setPreferredSize(new Dimension(10, 400));
        jPanelNorth.setBackground(super.getBackground());
        jPanelNorth.setMinimumSize(new Dimension(20, 20));
        jPanelNorth.setOpaque(true);
        jPanelSouth.setBackground(super.getBackground());
        jPanelEast.setBackground(super.getBackground());
        jPanelWest.setBackground(super.getBackground());
        // Every tree event goes through a small adapter class that forwards to a method of this
        // window; only the selection, mouse and key handlers do any work.
        tree1.addTreeSelectionListener(new FrmOversiktTre_tree1_treeSelectionAdapter(this));
        tree1.addPropertyChangeListener(new FrmOversiktTre_tree1_propertyChangeAdapter(this));
        tree1.addTreeWillExpandListener(new FrmOversiktTre_tree1_treeWillExpandAdapter(this));
        tree1.addInputMethodListener(new FrmOversiktTre_tree1_inputMethodAdapter(this));
        tree1.addMouseListener(new FrmOversiktTre_tree1_mouseAdapter(this));
        tree1.addKeyListener(new FrmOversiktTre_tree1_keyAdapter(this));
        btnFind.setMaximumSize(new Dimension(50, 27));
        btnFind.setOpaque(true);
        btnFind.setPreferredSize(new Dimension(40, 27));
        btnFind.setToolTipText("S\ufffdk...");
        btnFind.setText("");
        btnFind.setBackground(super.getBackground());
        btnFind.setIcon(iconFind);
        // The find button starts disabled and has no action listener attached here.
        btnFind.setEnabled(false);
        tbVerktoy.setLayout(flowLayout1);
        tbVerktoy.setBackground(super.getBackground());
        flowLayout1.setHgap(3);
        btnPrint.setMaximumSize(new Dimension(50, 27));
        btnPrint.setPreferredSize(new Dimension(40, 27));
        btnPrint.setToolTipText("Utskrift...");
        btnPrint.setText("");
        // Print, detail, log and list-view buttons each forward their action to a package-private
        // method further down.
        btnPrint.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnPrint_actionPerformed(e);
                }
            });
        btnPrint.setBackground(super.getBackground());
        btnPrint.setIcon(iconPrint);
        btnDetail.setMaximumSize(new Dimension(50, 27));
        btnDetail.setMinimumSize(new Dimension(13, 11));
        btnDetail.setPreferredSize(new Dimension(40, 27));
        btnDetail.setToolTipText("Vis detaljer...");
        btnDetail.setText("");
        btnDetail.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnDetail_actionPerformed(e);
                }
            });
        btnDetail.setBackground(super.getBackground());
        btnDetail.setIcon(iconDetail);
        btnLogg.setMaximumSize(new Dimension(50, 27));
        btnLogg.setPreferredSize(new Dimension(40, 27));
        btnLogg.setToolTipText("Vis logg...");
        btnLogg.setText("");
        btnLogg.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnLogg_actionPerformed(e);
                }
            });
        btnLogg.setBackground(super.getBackground());
        btnLogg.setIcon(iconLogg);
        btnListview.setMaximumSize(new Dimension(50, 27));
        btnListview.setMinimumSize(new Dimension(40, 27));
        btnListview.setPreferredSize(new Dimension(40, 27));
        btnListview.setToolTipText("Vis som lister");
        btnListview.setText("");
        btnListview.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnListview_actionPerformed(e);
                }
            });
        btnListview.setBackground(super.getBackground());
        btnListview.setIcon(iconListview);
        illustrasjon.setAlignment(17);
        // Border layout of the content pane: the narrow west, east and south panels act as margins
        // around the tree panel in the centre.
        getContentPane().add(jPanelWest, BorderLayout.WEST);
        getContentPane().add(jPanelEast, BorderLayout.EAST);
        getContentPane().add(jPanelCenter, BorderLayout.CENTER);
        getContentPane().add(jPanelSouth, BorderLayout.SOUTH);
        getContentPane().add(jPanelNorth, BorderLayout.NORTH);
        tbVerktoy.add(btnFind, null);
        tbVerktoy.add(btnPrint, null);
        tbVerktoy.add(btnDetail, null);
        tbVerktoy.add(btnLogg, null);
        tbVerktoy.add(btnListview, null);
        // The picture sits at x=280 and the toolbar at x=20, both at y=5 and at their natural
        // size; five 40-pixel buttons with 3-pixel gaps take about 218 pixels, so the toolbar ends
        // near x=238, left of the picture.
        jPanelNorth.add(illustrasjon, new XYConstraints(280, 5, -1, -1));
        jPanelCenter.add(jScrollPane3, null);
        // The tree goes into the scroll pane's viewport, so scrolling is handled by jScrollPane3.
        jScrollPane3.getViewport().add(tree1, null);
        illustrasjon.setSize(new Dimension(150, 150));
        illustrasjon.setDrawEdge(false);
        jPanelNorth.add(tbVerktoy, new XYConstraints(20, 5, -1, -1));
    }

    /**
     * Standard UI-initiering.<p>
     * Lage og klargjøre dialoger, men ikke vise dem.
     *
     * @param openParam <code>String</code>. Parameterstreng for åpning.
     *
     * @throws GenException Unntak.
     */
    public void initUi(String openParam) throws GenException {
        // Window events are routed here: closing drops the model references, opening restores
        // stored selections, activation does nothing.
        super.setTitle("Datakatalog oversikt");
        super.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent e) {
                    this_windowClosed(e);
                }

                public void windowOpened(WindowEvent e) {
                    this_windowOpened(e);
                }

                public void windowActivated(WindowEvent e) {
                    this_windowActivated(e);
                }
            });
        // The two relation listeners are kept only as locals, so this_windowClosed does not clear
        // them, and print and log never match them by name.
        GenDataModelListener dmlDelAv = null;
        GenDataModelListener dmlHarSammenheng = null;
        dmlDelAv = GenUiManager.get().getServerProxy().getDataModelListener("Del av sammenheng");
        dmlHarSammenheng = GenUiManager.get().getServerProxy().getDataModelListener("Har sammenheng med");
        // The cast of menuBar to MnuOversikt further down needs the menu to be of the class named
        // here.
        super.setMenuClassname("no.dranorix.pro.dakat.client.MnuOversikt");
        // Six labels get text and font, but of these only jLabel3 is placed in the window, as the
        // column header above the tree.
        jLabel1.setText("Typekategori");
        jLabel2.setText("Vegobjekttype");
        jLabel3.setText("Egenskapstype");
        jLabel4.setText("Tillatte verdier");
        jLabel5.setText("Del av sammenheng");
        jLabel6.setText("Har sammenheng med");
        jLabel1.setFont(new Font(res.getString("Dialog"), Font.PLAIN, 11));
        jLabel2.setFont(new Font(res.getString("Dialog"), Font.PLAIN, 11));
        jLabel3.setFont(new Font(res.getString("Dialog"), Font.PLAIN, 11));
        jLabel4.setFont(new Font(res.getString("Dialog"), Font.PLAIN, 11));
        jLabel5.setFont(new Font(res.getString("Dialog"), Font.PLAIN, 11));
        jLabel6.setFont(new Font(res.getString("Dialog"), Font.PLAIN, 11));
        jScrollPane3.setColumnHeaderView(jLabel3);
        jScrollPane3.getColumnHeader().setBackground(super.getBackground());
        // Four parallel vectors describe the models: entry i of each belongs together. For
        // example, entry 4 is the allowed-value model with id column id_tillatt_verdi, name column
        // navn2 and depth 4, while entries 5 and 6 share one id column and sit at depth 3 beside
        // the property types.
        Vector<GenDataModelListener> dmListe = new Vector<GenDataModelListener>(7);
        dmListe.add(GenUiManager.get().getServerProxy().getDataModelListener("Tema"));
        dmListe.add(dmTypeKat);
        dmListe.add(dmType);
        dmListe.add(dmEgType);
        dmListe.add(dmTillattVerdi);
        dmListe.add(dmlDelAv);
        dmListe.add(dmlHarSammenheng);
        Vector<String> idColListe = new Vector<String>(7);
        idColListe.add("id_tema");
        idColListe.add("id_vobj_typ_kat");
        idColListe.add("id_vobj_type");
        idColListe.add("id_egenskapstype");
        idColListe.add("id_tillatt_verdi");
        idColListe.add("id_tillatt_sammenheng");
        idColListe.add("id_tillatt_sammenheng");
        Vector<String> navnColListe = new Vector<String>(7);
        navnColListe.add("navn_tema");
        navnColListe.add("navn_vobj_typ_kat");
        navnColListe.add("navn_vobj_type");
        navnColListe.add("navn_egenskapstype");
        navnColListe.add("navn2");
        // This name string holds two column names separated by a semicolon.
        navnColListe.add("navn_sammenhengtype;navn_vobj_type");
        navnColListe.add("navn_sammenhengtype;navn_vobj_type");
        Vector<Integer> treNivaaListe = new Vector<Integer>(7);
        treNivaaListe.add(new Integer(0));
        treNivaaListe.add(new Integer(1));
        treNivaaListe.add(new Integer(2));
        treNivaaListe.add(new Integer(3));
        treNivaaListe.add(new Integer(4));
        treNivaaListe.add(new Integer(3));
        treNivaaListe.add(new Integer(3));
        // All four vectors must keep the same length and order, since the tree reads them by
        // position; the tree model is built only after the data models are set.
        tree1.setDataModel(dmListe, idColListe, navnColListe, treNivaaListe);
        tree1.initTreeModel();
        tree1.setCellRenderer(new VoTreeCellRenderer());

        // Har brukeren admin-tilgang?
        GenServerProxy server = GenUiManager.get().getServerProxy();
        if(server == null){
            return;
        }
        // Import is allowed in local mode; otherwise the server is asked whether this user may
        // configure.
        boolean b = GenUiManager.get().getServerProxy().localMode();
        if(!b && server != null)
            b = server.userCanConfigure();
        // Same menu object that btnListview_actionPerformed later uses to switch to the list
        // display.
        MnuOversikt mnu = (MnuOversikt)menuBar;
        mnu.setImportAllowed(b);
        mnu.settAltVis(2);
        // Asks for focus on the tree after a delay, so it receives keyboard input once the window
        // is shown.
        GenUiManager.get().setFocusDelay(tree1, 500);
    }

    /**
     * Each of these four handlers opens the matching detail form with this window as parent and no
     * explicit position.
     */
    public void voTypeKat_doubleClicked(DoubleClickedEvent e) {
        GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmTypeKat", this, null);
    }

    public void voType_doubleClicked(DoubleClickedEvent e) {
        GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmType", this, null);
    }

    public void voEgenskapType_doubleClicked(DoubleClickedEvent e) {
        GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmEgenskapType", this, null);
    }

    public void voTillattVerdi_doubleClicked(DoubleClickedEvent e) {
        GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmTillattVerdi", this, null);
    }

    /**
     * Drops the four stored listeners when the window closes; handlers that call getName on them
     * rely on these fields being set.
     */
    public void this_windowClosed(WindowEvent e) {
        dmTypeKat = null;
        dmType = null;
        dmEgType = null;
        dmTillattVerdi = null;
    }

    /**
     * Collects the non-null ids in order and hands them to the tree; for example ("5", null, "7",
     * null) becomes ["5", "7"], so a missing id shifts the later ones up a level.
     */
    public void settListePos(String id1, String id2, String id3, String id4) {
        Vector<String> v = new Vector<String>();
        if(id1 != null)
            v.add(id1);
        if(id2 != null)
            v.add(id2);
        if(id3 != null)
            v.add(id3);
        if(id4 != null)
            v.add(id4);
        String[] idListe = StringFunc.vectorToStrings(v);
        tree1.setListPos(idListe);
    }

    /**
     * Walks the four stored models from category down to allowed value and shows each level's
     * selection only while the level above has a current row (row position 0 or more). For
     * example, with a category on row 2 and the type at -1, only the category selection is shown
     * and the deeper levels are skipped.
     */
    public void this_windowOpened(WindowEvent e) {
        try {
            GenDataModelListener om = dmTypeKat;
            if(om.getRowPos() >= 0){
                om.showSelections();
                om = dmType;
                if(om.getRowPos() >= 0) {
                    om.showSelections();
                    om = dmEgType;
                    if(om.getRowPos() >= 0) {
                        om.showSelections();
                        om = dmTillattVerdi;
                        if(om.getRowPos() >= 0)
                            om.showSelections();
                    }
                }
            }
            // Focus is requested again here, as the window has now actually opened.
            GenUiManager.get().setFocusDelay(tree1, 500);
        }catch(GenException ex) {
            GenUiManager.get().showException("this_windowOpened", ex);
        }
    }

    /**
     * Søkedialog.
     *
     * @param dwName Dataobjektnavn
     *
     * @return <code>boolean</code> alltid <b>true</b>.
     */
    public boolean dataFind(String dwName){
        GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmFilter", this, null);
        return true;
    }

    /**
     * Åpne hjelp-system.
     *
     */
    public void showHelp() {
        DakatGlobals.showHelp("/Introduksjon.html");
    }

    /**
     * Utskriftsdialog
     *
     * @param dwName Dataobjektnavn
     *
     * @return <code>boolean</code> <b>true</b> hvis utskriftsdialogen ble vist.
     */
    public boolean dataPrint(String dwName) {
        // Picks the printout by the name of the last node's model, compared without regard to
        // case; with no last node nothing is shown and false is returned.
        GenDataModelListener dml = tree1.getLastNodeDm();
        if(dml == null)
            return false;
        VoUtskriftDialog d;
        String s = dml.getName();
        if(s.equalsIgnoreCase(dmEgType.getName())){
            // Egenskapstype-utskrift
            d = (VoUtskriftDialog) GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.VoUtskriftDialog", this, -200, -200, null);
            d.settEgTypeUtskrift(this);
            d.setVisible(true);
            return true;
        }
        else
            if(s.equalsIgnoreCase(dmType.getName())){
                // Type-utskrift
                d = (VoUtskriftDialog) GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.VoUtskriftDialog", this, -200, -200, null);
                d.settTypeUtskrift(this);
                d.setVisible(true);
                return true;
            }
            else
                if(s.equalsIgnoreCase(dmTypeKat.getName())){
                    // kategori-utskrift
                    d = (VoUtskriftDialog) GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.VoUtskriftDialog", this, -200, -200, null);
                    d.settKategoriUtskrift(this);
                    d.setVisible(true);
                    return true;
                }
                else
                    if(s.equalsIgnoreCase(dmTillattVerdi.getName())){
                        // Egenskapstype-utskrift (samme som ved tillatte verdier)
                        d = (VoUtskriftDialog) GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.VoUtskriftDialog", this, -200, -200, null);
                        d.settEgTypeUtskrift(this);
                        d.setVisible(true);
                        return true;
                    }
                    else {
                        // Themes, the two relation levels and any other model end here with an
                        // error dialog and false.
                        GenUiManager.get().dialogError("Kan_ikke_skrive_ut", "Velg_en_kategori, og pr\ufffdv p\ufffd nytt");
                        return false;
                    }
    }

    /**
     * Activation needs no handling; the empty method only fills the listener added in initUi.
     */
    void this_windowActivated(WindowEvent e) {

    }

    /**
     * Allowed values, property types and types all open the same type log; every other model,
     * categories and themes included, falls through to the system log. With no last node nothing
     * opens.
     */
    void btnLogg_actionPerformed(ActionEvent e) {
        GenDataModelListener dml = tree1.getLastNodeDm();
        if(dml == null)
            return;
        String s = dml.getName();
        if(s.equalsIgnoreCase(dmTillattVerdi.getName())){
            // Tillatte verdier. Lage logg
            GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmLoggType", this, null);
            return;
        }
        if(s.equalsIgnoreCase(dmEgType.getName())){
            // Egenskapstype-logg
            GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmLoggType", this, null);

            return;
        }
        if(s.equalsIgnoreCase(dmType.getName())){
            // Type-logg
            GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmLoggType", this, null);
            return;
        }
        GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmLoggSystem", this, null);
    }

    /**
     * Maps the model name, compared case-sensitively, to a detail form and a position staggered to
     * the right of this window. For example, with this window at x=100, y=50 and 400 wide, a type
     * form goes to (550, 170) and an allowed-value form to (650, 410). Themes and unknown names
     * get no form, so nothing happens.
     */
    private void showDetailWindow(GenDataModelListener dm, boolean openIfNecessary) {
        if(dm == null)
            return;
        String dmName = dm.getName();
        String formName = null;
        int xpos = -1;
        int ypos = -1;
        if(dmName.equals("Tema")) {}
        else
            if(dmName.equals("Typekategori")) {
                formName = "no.dranorix.pro.dakat.client2.FrmTypeKat";
                xpos = this.getX() + this.getWidth();
                ypos = this.getY();
            }
            else
                if(dmName.equals("Type")) {
                    formName = "no.dranorix.pro.dakat.client2.FrmType";
                    xpos = this.getX() + this.getWidth() + 50;
                    ypos = this.getY() + 120;
                }
                else
                    if(dmName.equals("Egenskapstype")) {
                        formName = "no.dranorix.pro.dakat.client2.FrmEgenskapType";
                        xpos = this.getX() + this.getWidth() + 100;
                        ypos = this.getY() + 240;
                    }
                    else
                        if(dmName.equals("Del av sammenheng")) {
                            formName = "no.dranorix.pro.dakat.client2.FrmDelavSammenheng";
                            xpos = this.getX() + this.getWidth() + 100;
                            ypos = this.getY() + 240;
                        }
                        else
                            if(dmName.equals("Har sammenheng med")) {
                                formName = "no.dranorix.pro.dakat.client2.FrmHarSammenhengMed";
                                xpos = this.getX() + this.getWidth() + 100;
                                ypos = this.getY() + 240;
                            }
                            else
                                if(dmName.equals("Tillatt verdi")) {
                                    formName = "no.dranorix.pro.dakat.client2.FrmTillattVerdi";
                                    xpos = this.getX() + this.getWidth() + 150;
                                    ypos = this.getY() + 360;
                                }
        // An open form is focused only when the previously focused window is not already that
        // form; a new one is opened only if openIfNecessary is true.
        if(formName != null) {
            // Har valgt en kategori eller type
            boolean resetFocus = false;
            // Only the first open instance of the form class is considered.
            IGenWin w = GenUiManager.get().getFirstInstance(formName);
            if(w != null){
                // Det finnes en instans
                IGenWin w2 = GenUiManager.get().getPreviousFocusedWindow();
                if(w2 == null) {
                    resetFocus = true;
                    w.requestFocus();
                }
                else
                    if(!w2.getClass().getName().equals(formName)) {
                        // Har valgt et annet vindu nå
                        resetFocus = true;
                        w.requestFocus();
                    }
            }
            else {
                // Ingen instans, åpne en ny
                if(openIfNecessary) {
                    resetFocus = true;
                    // The new form is told which window class opened it.
                    GenWin gw = (GenWin)GenUiManager.get().openWindow(formName, xpos, ypos, null);
                    gw.setPreviousWindowClass(this.getClass().getName());
                }
            }
            // After another window has been focused or opened, focus goes back to the tree,
            // immediately and again after a short delay, so the user can keep moving through the
            // tree.
            if(resetFocus){
                // Gi fokus tilbake til treet
                this.requestFocus();
                tree1.requestFocus();
                GenUiManager.get().setFocusDelay(tree1, 100);
            }
        }
    }

    /**
     * Activates the full node path of every newly added selection path; a failure is reported but
     * does not stop the loop over the remaining paths.
     */
    void tree1_valueChanged(TreeSelectionEvent e) {
        TreePath[] tpaths = e.getPaths();
        for(int pnr = 0;pnr < tpaths.length;pnr++) {
            if(e.isAddedPath(tpaths[pnr])){
                Object[] nodelist = tpaths[pnr].getPath();
                try {
                    tree1.setNodelistActive(nodelist, 99);
                }catch(GenException ex) {
                    GenUiManager.get().showException("tree1_valueChanged", ex);
                }
            }
        }
        // Selection alone never opens a new detail window (openIfNecessary is false); it only
        // brings an existing one to the front.
        showDetailWindow(tree1.getLastNodeDm(), false);
        GenDataModelListener dml = tree1.getLastNodeDm();
        if(dml != null) {
            // The allowed-value model is recognised here by identity, not by name as in the print
            // and log handlers; any other model clears the picture.
            if(dml == dmTillattVerdi){
                tillattVerdiEndret(true);
            }
            else {
                tillattVerdiEndret(false);
            }
        }
    }

    /**
     * These three tree hooks are empty; their adapters are still registered in jbInit.
     */
    void tree1_propertyChange(PropertyChangeEvent e) {}

    void tree1_treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {}

    void tree1_inputMethodTextChanged(InputMethodEvent e) {}

    /**
     * Only a double click acts, and it may open the detail form; the event is consumed so later
     * listeners can see it was handled.
     */
    void tree1_mouseClicked(MouseEvent e) {
        if(e.getClickCount() == 2) {
            e.consume();
            showDetailWindow(tree1.getLastNodeDm(), true);
        }
    }

    /**
     * Enter does the same as a double click on the current node.
     */
    void tree1_keyPressed(KeyEvent e) {
        if(e.getKeyCode() == KeyEvent.VK_ENTER) {
            e.consume();
            showDetailWindow(tree1.getLastNodeDm(), true);
        }
    }

    /**
     * With showImage false the picture is cleared. Otherwise the current allowed-value id is read;
     * a null id clears the picture, and any other id first shows the standard picture and then
     * tries to load the specific one. For example, id "42" gives the path code base +
     * "dakatfigurer/tv42.gif".
     */
    private void tillattVerdiEndret(boolean showImage) {
        // Sett opp visningsbilde
        Image image = null;
        URL url = null;
        String s = null;
        if(!showImage){
            try {
                // setImage declares IOException, which is ignored here since clearing needs no
                // follow-up.
                illustrasjon.setImage(image);
            }catch(IOException ex) {}
            return;
        }
        try {
            if(dmTillattVerdi != null)
                s = dmTillattVerdi.getValue("id_tillatt_verdi");
            if(s == null) {
                illustrasjon.setImage(image);
                return;
            }
            // The standard picture stays visible whenever the specific file is missing, fails to
            // load or reads as null.
            illustrasjon.setImage(DakatGlobals.stdBilde);
        }catch(GenException ex) {
            GenUiManager.get().showException("TillattVerdiEndret", ex);
            return;
        }catch(IOException ex) {}
        s = Globals.getCodeBase() + "dakatfigurer/tv" + s + ".gif";
        try {
            url = new URL(s);
            // ImageIO.read returns null when no reader accepts the data, so only a decoded image
            // replaces the standard one.
            image = ImageIO.read(url);
            if(image != null)
                illustrasjon.setImage(image);
        }catch(IOException ex) {}
        catch(ExceptionInInitializerError ex)
        {}
        catch(NoClassDefFoundError ex)
        {}
        catch(Throwable ex)
        {}
    }

    /**
     * Same effect as a double click: focus or open the form for the last node.
     */
    void btnDetail_actionPerformed(ActionEvent e) {
        showDetailWindow(tree1.getLastNodeDm(), true);
    }

    /**
     * Calls the menu's list-view handler directly, with a null event.
     */
    void btnListview_actionPerformed(ActionEvent e) {
        MnuOversikt mnu = (MnuOversikt)menuBar;
        mnu.itemAltVis_actionPerformed(null);
    }

    /**
     * Print button: uses dataPrint with no data object name and ignores its result.
     */
    void btnPrint_actionPerformed(ActionEvent e) {
        dataPrint(null);
    }

    /**
     * Forwards tree selection changes to tree1_valueChanged.
     */
    class FrmOversiktTre_tree1_treeSelectionAdapter implements TreeSelectionListener {
        FrmOversiktTre adaptee;

        FrmOversiktTre_tree1_treeSelectionAdapter(FrmOversiktTre adaptee) {
            this.adaptee = adaptee;
        }

        public void valueChanged(TreeSelectionEvent e) {
            adaptee.tree1_valueChanged(e);
        }
    }

    /**
     * Forwards tree property changes to the empty tree1_propertyChange.
     */
    class FrmOversiktTre_tree1_propertyChangeAdapter implements PropertyChangeListener {
        FrmOversiktTre adaptee;

        FrmOversiktTre_tree1_propertyChangeAdapter(FrmOversiktTre adaptee) {
            this.adaptee = adaptee;
        }

        public void propertyChange(PropertyChangeEvent e) {
            adaptee.tree1_propertyChange(e);
        }
    }

    /**
     * Forwards expansion to a handler that never vetoes; collapse is not forwarded at all.
     */
    class FrmOversiktTre_tree1_treeWillExpandAdapter implements TreeWillExpandListener {
        FrmOversiktTre adaptee;

        FrmOversiktTre_tree1_treeWillExpandAdapter(FrmOversiktTre adaptee) {
            this.adaptee = adaptee;
        }

        public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
            adaptee.tree1_treeWillExpand(e);
        }

        public void treeWillCollapse(TreeExpansionEvent e) {
        }
    }

    /**
     * Forwards input-method text changes; caret moves are ignored.
     */
    class FrmOversiktTre_tree1_inputMethodAdapter implements InputMethodListener {
        FrmOversiktTre adaptee;

        FrmOversiktTre_tree1_inputMethodAdapter(FrmOversiktTre adaptee) {
            this.adaptee = adaptee;
        }

        public void inputMethodTextChanged(InputMethodEvent e) {
            adaptee.tree1_inputMethodTextChanged(e);
        }

        public void caretPositionChanged(InputMethodEvent e) {
        }
    }

    /**
     * Forwards mouse clicks so that tree1_mouseClicked can detect double clicks.
     */
    class FrmOversiktTre_tree1_mouseAdapter extends MouseAdapter {
        FrmOversiktTre adaptee;

        FrmOversiktTre_tree1_mouseAdapter(FrmOversiktTre adaptee) {
            this.adaptee = adaptee;
        }

        public void mouseClicked(MouseEvent e) {
            adaptee.tree1_mouseClicked(e);
        }
    }

    /**
     * Forwards key presses so that tree1_keyPressed can react to Enter.
     */
    class FrmOversiktTre_tree1_keyAdapter extends KeyAdapter {
        FrmOversiktTre adaptee;

        FrmOversiktTre_tree1_keyAdapter(FrmOversiktTre adaptee) {
            this.adaptee = adaptee;
        }

        public void keyPressed(KeyEvent e) {
            adaptee.tree1_keyPressed(e);
        }
    }

}
