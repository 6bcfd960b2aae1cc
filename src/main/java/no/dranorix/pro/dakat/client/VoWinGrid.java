/*
 * Shows the rows of a data window in a scrollable VoTable, under a toolbar of buttons for
 * navigation, insert, delete, save and configuration. The constructor builds the layout and wires
 * each button to the inherited GenWin operations setRowPos, dataNew, dataDelete and dataUpdate.
 * initUi then calls kobleModell and tilpassTabell, in that order. Both throw in this class, so a
 * subclass has to override them. The configuration button copies the table's current column
 * positions and widths into the GenTableConfig data model and opens VoWinGridTilpass on it. Saving
 * there calls back into updateTableFromConfig, which reapplies that configuration to this table.
 */
package no.dranorix.pro.dakat.client;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.ui.DoubleClickedAdapter;
import no.dranorix.omr.ui.DoubleClickedEvent;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenField;
import no.dranorix.omr.ui.GenTableConfig;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.GenWin;
import no.dranorix.omr.ui.IDataWindow;

/**
 * Opening the window with initUi fails with a GenException unless a subclass overrides kobleModell
 * and tilpassTabell. The configuration button works only when getTableConfiguration is also
 * overridden.
 */
public class  VoWinGrid extends GenWin {
    /**
     * The buttons are public so subclasses can hide or reconfigure them. jbInit adds an action
     * listener to every button except btnFind, which it also makes invisible.
     */
    public JButton btnFirst         = new JButton();
    public JButton btnPrevious      = new JButton();
    public JButton btnNext          = new JButton();
    public JButton btnLast          = new JButton();
    public JButton btnNew           = new JButton();
    public JButton btnSave          = new JButton();
    public JButton btnFind          = new JButton();
    public JButton btnDelete        = new JButton();
    public JButton btnConfig        = new JButton();
    /**
     * Holds the nine buttons in the order they are added in jbInit: first, previous, next, last,
     * new, delete, save, find, config.
     */
    JToolBar       dataToolBar      = new JToolBar();

    /**
     * The icons stay null until jbInit loads them from the code base's dakatfiler folder, which
     * happens after field initialisation.
     */
    public ImageIcon iconFirst      = null;
    public ImageIcon iconPrevious   = null;
    public ImageIcon iconNext       = null;
    public ImageIcon iconLast       = null;
    public ImageIcon iconNew        = null;
    public ImageIcon iconDelete     = null;
    public ImageIcon iconSave       = null;
    public ImageIcon iconFind       = null;
    public ImageIcon iconConfig     = null;
    /**
     * The north panel stacks the toolbar above the heading field. The west and east panels are 10
     * px wide, the south panel is 10 px tall, and jpCenter holds the scroll pane that wraps
     * table1.
     */
    JPanel jpNorth = new JPanel();
    JPanel jpSouth = new JPanel();
    JPanel jpWest = new JPanel();
    JPanel jpEast = new JPanel();
    /**
     * Public so subclasses can change its size; VoWinGridTilpass sets a smaller preferred size.
     */
    public JPanel jpCenter = new JPanel();
    JScrollPane jScrollPane1 = new JScrollPane();

    /**
     * Referanse til dataspesifikk tabell.
     */
    protected VoTable table1 = new VoTable();
    FlowLayout flowLayout1 = new FlowLayout();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    /**
     * A bold heading field placed under the toolbar in jpNorth; it has no border and no opaque
     * background.
     */
    GenField fldHoved = new GenField();
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Skal konfigurasjonsdata for tabellen vedlikeholdes i dette vinduet?
     * @throws GenException
     */
    public no.dranorix.omr.ui.GenTableConfig getTableConfiguration()
                                                           throws GenException {
        // Always throws here, so updateConfigFromTable, updateTableFromConfig and the
        // configuration button all end in a GenException unless a subclass returns a
        // configuration. konfigurerVisning shows that exception to the user, while
        // updateTableFromConfig passes it on to its caller.
        throw new GenException(
        "Det er ikke definert std. konfigurasjonsdata for\n" +
        "tabellvisning i denne vindustypen");
    }

    /**
     * Any exception from jbInit, such as a malformed icon URL, is printed and swallowed. The steps
     * after the failing one in jbInit do not run, so the window can come up only partly built.
     */
    public VoWinGrid() {
        try  {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gjør initielle oppkoblinger som f.eks datawindow, table,
     * submenu osv..
     */
    public void initUi(String openParam) throws GenException {
        // The model is connected before the table is adapted to it. In this class kobleModell
        // already throws, so tilpassTabell is never reached.
        kobleModell();
        tilpassTabell();
        table1.getTableHeader();
        // Gives keyboard focus to the table. Because every toolbar button refuses focus on click,
        // focus stays in the table.
        table1.requestFocus();
    }

    /**
     * Aktiverer dataknappene i henhold til hva datawindow tillater.
     */
    @Override
    public void addDataWindow(IDataWindow dw) {
        // super registers the data window first. The buttons then follow its permissions, and each
        // later call overwrites these states, so the last data window added decides them.
        super.addDataWindow(dw);
        btnNew.setEnabled(dw.insertAllowed());
        btnDelete.setEnabled(dw.deleteAllowed());
        btnSave.setEnabled(dw.modifyAllowed());
    }

    /**
     * I kobleModell kobles Hovedmodell og eventuelle flere tabell-
     * modeller opp.
     * @throws GenException
     */
    protected void kobleModell() throws GenException {
        GenException e = new GenException(
            getName() + ":\n" +
            "   Metode 'KobleModell' er ikke definert.");
        throw e;
    }

    /**
     * Tilpass tabellen til modellen her.
     * @throws GenException
     */
    protected void tilpassTabell() throws GenException {
        throw new GenException(
            getClass().getName() + ".TilpassTabell:\n" +
            "  Metode 'tilpassTabell' m\ufffd defineres.");
    }

    /**
     * Sorter og tilpass tabellen etter innhold som er konfigurert
     * i henholdsvis datawindow som er spesifisert i getTableConfiguration.
     */
    public void updateTableFromConfig() throws GenException {
        // A null configuration means there is nothing to apply, and the method returns without
        // touching the table.
        GenTableConfig cfg = getTableConfiguration();
        if (cfg == null)
            return;
        // The data window is looked up with a null name and cast to GenDataModelListener. A null
        // result also ends the method quietly.
        GenDataModelListener dataModel = (GenDataModelListener)
                                          (findDataWindow(null));
        if (dataModel == null)
            return;
        // table1 rebuilds its column order and widths from the configuration rows over this data
        // model.
        table1.setDataModelConfig(dataModel,cfg);

    }


    /**
     * Konfigureres tabellvisningen
     */
    protected void konfigurerVisning() {
        // The current layout is copied into the configuration first, so the settings window opens
        // with what the user sees now. The settings window is opened through GenUiManager by class
        // name, then bound to this window so it edits the same configuration data model.
        try {
            // Update presentasjonen av tabellvisningen i hht.
            // gjeldende window.
            this.updateConfigFromTable();
            // Hent innstillingsvindu
            VoWinGridTilpass tilpass = (VoWinGridTilpass)
                    GenUiManager.get().openWindow(
                    "no.dranorix.pro.dakat.client.VoWinGridTilpass",null);
            // Koble på denne window og gjør det hele aktivt.

            tilpass.setActiveWindow(this);
        }
        catch (GenException e) {
            // Any GenException, including the one from a getTableConfiguration that is not
            // overridden, is shown in a dialog instead of propagating.
            GenUiManager.get().showException("Konfigurer tabellvisning",e);
        }
    }

    /**
     * Kopi konfigurasjonsdata for denne vinduets table
     * til modellens datawindow. Altså dette vinduets table
     * startposisjoner beskrives i datawindow med kolonne- informasjon.
     */
    protected void updateConfigFromTable() throws GenException {
        // Henter aktiv konfigurasjon: DataModell og alternative kolonne-posisjoner
        no.dranorix.omr.ui.GenTableConfig conf = getTableConfiguration();
        // dm holds one row per configured column. conf.findRowName maps a column header text to
        // its row, or to a negative value when no row matches.
        no.dranorix.omr.ui.GenDataModelListener dm = conf.getDataModel();
        TableColumnModel tcm = table1.getColumnModel();

        // Remembers the configuration row of the last table column, in view order, whose header
        // matched; it stays -1 when none matched.
        int lastRow = -1;

        // Gå gjennom alle aktive kolonner i table and kopi posisjon
        // og bredde inn i dataModell som alternative kolonneposisjoner.
        for (int i = 0; i < tcm.getColumnCount(); i++) {
            TableColumn tc = tcm.getColumn(i);
            String text = tc.getHeaderValue().toString();
            int rowIdx = conf.findRowName(text);
            if (rowIdx>=0) {
                lastRow = rowIdx;
                dm.setValue(String.valueOf(i*10), rowIdx,"colPos");
                // The width is the column's current pixel width, stored as a string like the
                // position.
                text = String.valueOf(tc.getWidth());
                dm.setValue(text, rowIdx,"colWidth");
            }
        }
        // Sist funne kolonne settes bakerst (999) og usynlig (-1).
        if (lastRow>=0) {
            // If the table shows matched columns A, B and C, then C first gets "20" and its width,
            // and these two lines then overwrite them with "999" and "-1".
            dm.setValue("999", lastRow, "colPos");
            dm.setValue("-1", lastRow, "colWidth");
        }
    }


    /**
     * Called from the window listener: tooltips are set while the window is active and cleared
     * with null when it is deactivated.
     */
    protected void setToolTip(boolean enable) {
        if (enable) {
            btnFirst.setToolTipText("F\ufffdrste rad");
            btnPrevious.setToolTipText("Forrrige rad");
            btnNext.setToolTipText("Neste rad");
            btnLast.setToolTipText("Siste rad");
            btnNew.setToolTipText("Settinn ny rad");
            btnSave.setToolTipText("Lagre endringer");
            btnDelete.setToolTipText("Slett aktiv rad");
            btnFind.setToolTipText("Finn rad");
            btnConfig.setToolTipText("Tilpass tabell");
        }
        else {
            btnFirst.setToolTipText(null);
            btnPrevious.setToolTipText(null);
            btnNext.setToolTipText(null);
            btnLast.setToolTipText(null);
            btnNew.setToolTipText(null);
            btnSave.setToolTipText(null);
            btnDelete.setToolTipText(null);
            btnFind.setToolTipText(null);
            btnConfig.setToolTipText(null);
        }
    }

    /**
     * Tilpasser dataknappene; tom i denne klassen.
     */
    protected void adjustDataToolBar() {
    }

    /**
     * An empty hook that the component listener from jbInit calls on every resize.
     */
    void this_componentResized(ComponentEvent e) {
    }

    /**
     * Endre skal dataverdier skrives til database. Dette er overskrevet
     * for å lese data på nytt etter innsetting.
     */
    public boolean dataUpdate(String dwName) {
        IDataWindow dw = null;
        boolean refresh = false;
        int row=0;
        Object rid = null;

        // The inserted state is read before saving, because it decides afterwards whether the data
        // must be read again.
        dw = findDataWindow(dwName);
        if (dw!=null && dw.dataInserted())
            refresh = true;
        // Only a successful save with inserted rows triggers dataRead. A null data window or a
        // failed save skips the reread, and the method returns super's result.
        if (super.dataUpdate(dwName)) {
            if (refresh)
                dataRead(dwName);
            return true;
        }
        return false;
    }


    /**
     * The four navigation handlers pass Globals row constants to the inherited setRowPos.
     */
    void btnFirst_actionPerformed(ActionEvent e) {
        setRowPos(Globals.FIRST_ROW);
    }
    void btnPrevious_actionPerformed(ActionEvent e) {
        setRowPos(Globals.PREVIOUS_ROW);
    }
    void btnNext_actionPerformed(ActionEvent e) {
        setRowPos(Globals.NEXT_ROW);
    }
    void btnLast_actionPerformed(ActionEvent e) {
        setRowPos(Globals.LAST_ROW);
    }
    /**
     * A null data window name is passed on, the same way findDataWindow(null) is used elsewhere in
     * this class.
     */
    void btnNew_actionPerformed(ActionEvent e) {
        dataNew(null);
    }
    void btnDelete_actionPerformed(ActionEvent e) {
        dataDelete(null);
    }
    /**
     * This goes through the overriding dataUpdate, so in VoWinGridTilpass saving also pushes the
     * configuration back and closes the window.
     */
    void btnSave_actionPerformed(ActionEvent e) {
        dataUpdate(null);
    }
    void voWin_windowDeactivated(WindowEvent e) {
        setToolTip(false);
    }
    void voWin_windowActivated(WindowEvent e) {
        setToolTip(true);
    }
    /**
     * Fires only while the toolbar itself has keyboard focus; Escape then closes the window.
     */
    void dataToolBar_keyPressed(KeyEvent e) {
        if (e.getKeyCode()==KeyEvent.VK_ESCAPE)
           closeWindow();
    }
    /**
     * Forwards the table's double-click to the public hook below, which is empty here so
     * subclasses can act on it.
     */
    void table1_doubleClicked(DoubleClickedEvent e) {
        table1DoubleClicked();
    }

    public void table1DoubleClicked() {
    }


    /**
     * Runs in this order: load the icons, style the toolbar and panels, configure the table, add
     * the listeners, size each button, then assemble the content pane. Each icon URL is the code
     * base string with a relative path appended, and the first malformed URL aborts everything
     * after it.
     */
    private void jbInit() throws Exception {
        super.insertRowIfEmptyDw = false;
        iconFirst = new ImageIcon(new URL(
                no.dranorix.omr.common.Globals.getCodeBase()+
                "dakatfiler/first.gif"));
        iconPrevious = new ImageIcon(new URL(
                no.dranorix.omr.common.Globals.getCodeBase()+
                "dakatfiler/prior.gif"));
        iconNext = new ImageIcon(new URL(
                no.dranorix.omr.common.Globals.getCodeBase()+
                "dakatfiler/next.gif"));
        iconLast = new ImageIcon(new URL(
                no.dranorix.omr.common.Globals.getCodeBase()+
                "dakatfiler/last.gif"));
        iconNew = new ImageIcon(new URL(
                no.dranorix.omr.common.Globals.getCodeBase()+
                "dakatfiler/new.gif"));
        iconDelete = new ImageIcon(new URL(
                no.dranorix.omr.common.Globals.getCodeBase()+
                "dakatfiler/delete.gif"));
        iconSave = new ImageIcon(new URL(
                no.dranorix.omr.common.Globals.getCodeBase()+
                "dakatfiler/save.gif"));
        iconFind = new ImageIcon(new URL(
                no.dranorix.omr.common.Globals.getCodeBase()+
                "dakatfiler/find.gif"));
        iconConfig = new ImageIcon(new URL(
                no.dranorix.omr.common.Globals.getCodeBase()+
                "dakatfiler/config.gif"));
        // The menu for this window is named by its class name as a string.
        setMenuClassname("no.dranorix.pro.dakat.client.MnuVo");
        dataToolBar.setMargin(new Insets(-1, -1, -1, -1));
        dataToolBar.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                dataToolBar_keyPressed(e);
            }
        });
        dataToolBar.setBorderPainted(false);
        // Keeps the toolbar at 24 px high, so the 18 px buttons fit in a single row.
        dataToolBar.setMaximumSize(new Dimension(300, 24));
        dataToolBar.setPreferredSize(new Dimension(250, 24));
        dataToolBar.setFont(new Font("Dialog", 0, 10));
        dataToolBar.setMinimumSize(new Dimension(250, 24));
        dataToolBar.setDoubleBuffered(true);
        dataToolBar.setAlignmentX((float) 0.0);
        dataToolBar.setBorder(null);
        dataToolBar.setLayout(flowLayout1);
        dataToolBar.setRequestFocusEnabled(false);
        jpNorth.setMinimumSize(new Dimension(100, 20));
        jpNorth.setPreferredSize(new Dimension(600, 60));
        jpNorth.setLayout(verticalFlowLayout1);
        jpCenter.setMaximumSize(new Dimension(32000, 32000));
        jpCenter.setRequestFocusEnabled(true);
        jpCenter.setLayout(borderLayout1);
        jpEast.setPreferredSize(new Dimension(10, 400));
        jpWest.setPreferredSize(new Dimension(10, 400));
        jpSouth.setMaximumSize(new Dimension(32767, 10));
        jpSouth.setPreferredSize(new Dimension(600, 10));
        jScrollPane1.setPreferredSize(new Dimension(500, 400));
        // Sets rows 19 px high with 2 px spacing between cells.
        table1.setIntercellSpacing(new Dimension(2, 2));
        table1.setRowHeight(19);
        table1.addDoubleClickedListener(new DoubleClickedAdapter() {
                public void doubleClicked(DoubleClickedEvent e) {
                        table1_doubleClicked(e);
                }
        });
        // Font style 1 is bold and 0 is plain, following java.awt.Font's constants.
        fldHoved.setFont(new Font("Dialog", 1, 12));
        fldHoved.setBorder(null);
        fldHoved.setOpaque(false);
        fldHoved.setDebugGraphicsOptions(0);
        fldHoved.setPreferredSize(new Dimension(-1, 24));
        fldHoved.setMargin(new Insets(1, 1, 0, 0));
        btnConfig.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnConfig_actionPerformed(e);
            }
        });
        jpNorth.add(dataToolBar, null);
        jpNorth.add(fldHoved, null);
        jpCenter.setMinimumSize(new Dimension(50, 50));
        jpCenter.setPreferredSize(new Dimension(800, 500));
        BorderFactory.createEtchedBorder();
        // Tooltips are on only while this window is the active one.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowDeactivated(WindowEvent e) {
                voWin_windowDeactivated(e);
            }
            public void windowActivated(WindowEvent e) {
                voWin_windowActivated(e);
            }
        });
        // VoTableCellRenderer draws every column whose class is Object or has no more specific
        // renderer.
        table1.setDefaultRenderer(java.lang.Object.class,new VoTableCellRenderer());
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                this_componentResized(e);
            }
        });
        // Every button gets the same 30x18 size and small font. Turning off request-focus-on-click
        // keeps keyboard focus in the table while the user clicks buttons.
        btnFirst.setFont(new Font("Dialog", 0, 10));
        btnFirst.setMinimumSize(new Dimension(30, 18));
        btnFirst.setMaximumSize(new Dimension(30, 18));
        btnFirst.setMargin(new Insets(-1, -1, -1, -1));
        btnFirst.setPreferredSize(new Dimension(30, 18));
        btnFirst.setIcon(iconFirst);
        btnFirst.setRequestFocusEnabled(false);
        btnPrevious.setMaximumSize(new Dimension(30, 18));
        btnPrevious.setMargin(new Insets(-1, -1, -1, -1));
        btnPrevious.setPreferredSize(new Dimension(30, 18));
        btnPrevious.setIcon(iconPrevious);
        btnPrevious.setFont(new Font("Dialog", 0, 10));
        btnPrevious.setMinimumSize(new Dimension(30, 18));
        btnPrevious.setRequestFocusEnabled(false);
        btnNext.setMaximumSize(new Dimension(30, 18));
        btnNext.setMargin(new Insets(-1, -1, -1, -1));
        btnNext.setPreferredSize(new Dimension(30, 18));
        btnNext.setIcon(iconNext);
        btnNext.setFont(new Font("Dialog", 0, 10));
        btnNext.setMinimumSize(new Dimension(30, 18));
        btnNext.setRequestFocusEnabled(false);
        btnLast.setMaximumSize(new Dimension(30, 18));
        btnLast.setMargin(new Insets(-1, -1, -1, -1));
        btnLast.setPreferredSize(new Dimension(30, 18));
        btnLast.setIcon(iconLast);
        btnLast.setFont(new Font("Dialog", 0, 10));
        btnLast.setMinimumSize(new Dimension(30, 18));
        btnLast.setRequestFocusEnabled(false);
        btnNew.setMaximumSize(new Dimension(30, 18));
        btnNew.setMargin(new Insets(-1, -1, -1, -1));
        btnNew.setPreferredSize(new Dimension(30, 18));
        btnNew.setFont(new Font("Dialog", 0, 10));
        btnNew.setMinimumSize(new Dimension(30, 18));
        btnNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnNew_actionPerformed(e);
            }
        });
        btnNew.setIcon(iconNew);
        btnNew.setRequestFocusEnabled(false);
        btnDelete.setMaximumSize(new Dimension(30, 18));
        btnDelete.setMargin(new Insets(-1, -1, -1, -1));
        btnDelete.setPreferredSize(new Dimension(30, 18));
        btnDelete.setFont(new Font("Dialog", 0, 10));
        btnDelete.setMinimumSize(new Dimension(30, 18));
        btnDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnDelete_actionPerformed(e);
            }
        });
        btnDelete.setIcon(iconDelete);
        btnDelete.setRequestFocusEnabled(false);
        btnSave.setMaximumSize(new Dimension(30, 18));
        btnSave.setMargin(new Insets(-1, -1, -1, -1));
        btnSave.setPreferredSize(new Dimension(30, 18));
        btnSave.setFont(new Font("Dialog", 0, 10));
        btnSave.setMinimumSize(new Dimension(30, 18));
        btnSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnSave_actionPerformed(e);
            }
        });
        btnSave.setIcon(iconSave);
        btnSave.setRequestFocusEnabled(false);
        btnFind.setMaximumSize(new Dimension(30, 18));
        btnFind.setMargin(new Insets(-1, -1, -1, -1));
        btnFind.setPreferredSize(new Dimension(30, 18));
        btnFind.setFont(new Font("Dialog", 0, 10));
        btnFind.setMinimumSize(new Dimension(30, 18));
        btnFind.setIcon(iconFind);
        btnFind.setRequestFocusEnabled(false);
        // btnFind is added to the toolbar but stays hidden and has no action listener.
        btnFind.setVisible(false);
        btnConfig.setMaximumSize(new Dimension(30, 18));
        btnConfig.setMargin(new Insets(-1, -1, -1, -1));
        btnConfig.setPreferredSize(new Dimension(30, 18));
        btnConfig.setFont(new Font("Dialog", 0, 10));
        btnConfig.setMinimumSize(new Dimension(30, 18));
        btnConfig.setIcon(iconConfig);
        btnConfig.setRequestFocusEnabled(false);
        // This add order is the left-to-right order of the buttons on the toolbar.
        dataToolBar.add(btnFirst, null);
        dataToolBar.add(btnPrevious, null);
        dataToolBar.add(btnNext, null);
        dataToolBar.add(btnLast, null);
        dataToolBar.add(btnNew, null);
        dataToolBar.add(btnDelete, null);
        dataToolBar.add(btnSave, null);
        dataToolBar.add(btnFind, null);
        dataToolBar.add(btnConfig, null);
        getContentPane().add(jpSouth, BorderLayout.SOUTH);
        getContentPane().add(jpNorth, BorderLayout.NORTH);
        getContentPane().add(jpWest, BorderLayout.WEST);
        getContentPane().add(jpEast, BorderLayout.EAST);
        getContentPane().add(jpCenter, BorderLayout.CENTER);
        // The table is placed in the scroll pane's viewport, so its header and scrollbars come
        // from the scroll pane.
        jScrollPane1.getViewport().add(table1, null);
        jpCenter.add(jScrollPane1, BorderLayout.CENTER);
        // The navigation listeners are attached last. Nothing fires during construction, so this
        // late wiring does not lose events.
        btnFirst.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnFirst_actionPerformed(e);
            }
        });
        btnPrevious.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnPrevious_actionPerformed(e);
            }
        });
        btnNext.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnNext_actionPerformed(e);
            }
        });
        btnLast.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnLast_actionPerformed(e);
            }
        });
    }
    /**
     * Opens the column settings window for this table.
     */
    void btnConfig_actionPerformed(ActionEvent e) {
        konfigurerVisning();
    }

}
