/*
 * A Swing window that shows the rows of a server data model named by
 * DakatGlobals.dmKvalitetskravNavn in an editable GenTable. Above the table sit a Vegobjekttype
 * drop-down, two HTML export buttons and a toolbar for row navigation, new, delete and save. The
 * constructor only builds and wires the components, so initUi must run afterwards to bind the
 * drop-down and table to data models fetched through the server proxy. The toolbar buttons
 * delegate to the inherited GenWin row and data operations. Each export reads the type id from the
 * drop-down's current row, asks for a local file and starts a FileOperation with this window as
 * its listener, and fileOperationDone later opens the downloaded result.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.common.SystemFunc;
import no.dranorix.omr.ui.FilterToolBar;
import no.dranorix.omr.ui.GenDDList;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenTable;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.GenWin;
import no.dranorix.omr.ui.IDataWindow;
import no.dranorix.omr.util.BrowserLauncher;
import no.dranorix.omr.util.FileFunc;
import no.dranorix.omr.util.FileOperation;
import no.dranorix.omr.util.IFileOperationListener;
import no.dranorix.pro.dakat.common.DakatGlobals;

/**
 * Implementing IFileOperationListener lets the export FileOperations report errors, dialogs and
 * completion back to this window through the three callback methods at the end of the class.
 */
public class FrmKvalitetskrav extends GenWin implements IFileOperationListener
{
    public JButton btnFirst         = new JButton();
    public JButton btnPrevious      = new JButton();
    public JButton btnNext          = new JButton();
    public JButton btnLast          = new JButton();
    public JButton btnNew           = new JButton();
    public JButton btnSave          = new JButton();
    public JButton btnDelete        = new JButton();
    /**
     * Toolbar holding the four navigation buttons followed by new, delete and save, in the order
     * they are added in the constructor; it sits in panelNorth after the export buttons.
     */
    public JToolBar dataToolBar;
    /**
     * Icons are loaded from the application code base under files/ and stay null if their URL
     * cannot be built.
     */
    public ImageIcon iconFirst;
    public ImageIcon iconPrevious;
    public ImageIcon iconNext;
    public ImageIcon iconLast;
    public ImageIcon iconNew;
    public ImageIcon iconDelete;
    public ImageIcon iconSave;
    public ImageIcon iconFind;
    /**
     * Created and configured in the constructor but hidden, so it takes no visible space in
     * panelNorth.
     */
    public FilterToolBar filterToolBar;
    public JPanel contentPane;
    public JPanel panelCenter;
    public JPanel panelWest;
    public JPanel panelEast;
    public JPanel panelSouth;
    public JPanel panelNorth;
    public JButton btnOk;
    public JButton btnCancel;
    private JScrollPane scrollPane;
    private GenTable table;
    /**
     * Its data model's current row supplies the id_vobj_type value that both HTML exports put into
     * their file names and export jobs.
     */
    private GenDDList ddlVoType;
    private Label lblNewLabel;
    private JButton btnEksportKvalKrav;
    private JButton btnEksportKvalKontr;

    public FrmKvalitetskrav()
    {
        // Layout managers and pack() use the preferred size, while setBounds below gives the
        // initial position and size of 669 by 299 at 100,100.
        setPreferredSize(new Dimension(1100, 450));
        contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        contentPane.setLayout(new BorderLayout(0, 0));
        setContentPane(contentPane);
        setTitle("Kvalitetskrav");
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setBounds(100, 100, 669, 299);
        panelCenter = new JPanel();
        contentPane.add(panelCenter, BorderLayout.CENTER);
        panelSouth = new JPanel();
        // The cast relies on a new JPanel having FlowLayout as its default layout manager.
        FlowLayout flowLayout = (FlowLayout) panelSouth.getLayout();
        flowLayout.setHgap(30);
        panelSouth.setPreferredSize(new Dimension(10, 30));
        contentPane.add(panelSouth, BorderLayout.SOUTH);
        btnOk = new JButton("Ok");
        btnOk.setPreferredSize(new Dimension(65, 23));
        panelSouth.add(btnOk);
        btnCancel = new JButton("Avbryt");
        panelSouth.add(btnCancel);
        panelNorth = new JPanel();
        contentPane.add(panelNorth, BorderLayout.NORTH);
        panelWest = new JPanel();
        contentPane.add(panelWest, BorderLayout.WEST);
        panelEast = new JPanel();
        contentPane.add(panelEast, BorderLayout.EAST);


        dataToolBar = new JToolBar();
        btnFirst = new JButton();
        btnPrevious = new JButton();
        btnNext = new JButton();
        btnLast = new JButton();
        btnNew = new JButton();
        btnSave = new JButton();
        btnDelete = new JButton();

        // A single try covers all seven icons, so a MalformedURLException leaves that icon and
        // every later icon null; setIcon(null) then shows a button with no image.
        try
        {
            iconFirst = new ImageIcon(new URL(Globals.getCodeBase() + "files/" + "first.gif"));
            iconPrevious = new ImageIcon(new URL(Globals.getCodeBase() + "files/" + "prior.gif"));
            iconNext = new ImageIcon(new URL(Globals.getCodeBase() + "files/" + "next.gif"));
            iconLast = new ImageIcon(new URL(Globals.getCodeBase() + "files/" + "last.gif"));
            iconNew = new ImageIcon(new URL(Globals.getCodeBase() + "files/" + "new.gif"));
            iconDelete = new ImageIcon(new URL(Globals.getCodeBase() + "files/" + "delete.gif"));
            iconSave = new ImageIcon(new URL(Globals.getCodeBase() + "files/" + "save.gif"));
        }
        catch (java.net.MalformedURLException e1)
        {
        }

        // Negative insets pull the toolbar's content toward its edges so the 24-pixel-high bar
        // fits the 18-pixel buttons.
        dataToolBar.setMargin(new Insets(-1, -1, -1, -1));
        // Escape pressed while the toolbar has focus closes the window through
        // dataToolBar_keyPressed.
        dataToolBar.addKeyListener(
        new java.awt.event.KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                dataToolBar_keyPressed(e);
            }
        });
        dataToolBar.setBorderPainted(false);
        dataToolBar.setMaximumSize(new Dimension(300, 24));
        dataToolBar.setPreferredSize(new Dimension(250, 24));
        dataToolBar.setFont(new Font("Dialog", 0, 10));
        dataToolBar.setMinimumSize(new Dimension(250, 24));
        dataToolBar.setDoubleBuffered(true);
        dataToolBar.setAlignmentX((float) 0.0);
        dataToolBar.setBorder(null);
        // Replacing the JToolBar's own layout with FlowLayout lets the buttons line up at their 30
        // by 18 preferred size.
        dataToolBar.setLayout(new FlowLayout());
        // With request focus disabled, a mouse click on the toolbar or its buttons does not take
        // keyboard focus away from the table; the same is set on each button.
        dataToolBar.setRequestFocusEnabled(false);
        dataToolBar.setOpaque(false);
        // Equal minimum, maximum and preferred sizes pin every toolbar button to 30 by 18
        // regardless of the layout.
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
        // New, delete and save call the inherited dataNew, dataDelete and dataUpdate with null, so
        // they act on whatever data window findDataWindow(null) resolves to.
        btnNew.addActionListener(
        new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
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
        btnDelete.addActionListener(
        new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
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
        btnSave.addActionListener(
        new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnSave_actionPerformed(e);
            }
        });
        btnSave.setIcon(iconSave);
        btnSave.setRequestFocusEnabled(false);
        // panelNorth lays out its children left to right in the order added: label, drop-down, the
        // two export buttons, the data toolbar and the hidden filter toolbar.
        panelNorth.setPreferredSize(new Dimension(114, 50));
        panelNorth.setLayout(new FlowLayout());
        // This replaces the 30-pixel preferred height set earlier, so the south panel ends up 50
        // pixels high.
        panelSouth.setPreferredSize(new Dimension(50, 50));
        btnOk.setPreferredSize(new Dimension(85, 23));
        btnOk.setText("Ok");
        btnOk.addActionListener(
        new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnOk_actionPerformed(e);
            }
        });
        btnCancel.setPreferredSize(new Dimension(85, 23));
        btnCancel.setText("Avbryt");
        btnCancel.addActionListener(
        new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnCancel_actionPerformed(e);
            }
        });
        // Adding a component that already has a parent first removes it, so these calls place the
        // same panels in the same regions again and leave btnOk before btnCancel in panelSouth.
        getContentPane().add(panelNorth, BorderLayout.NORTH);
        getContentPane().add(panelSouth,BorderLayout.SOUTH);
        panelSouth.add(btnOk);
        panelSouth.add(btnCancel);
        getContentPane().add(panelWest, BorderLayout.WEST);
        getContentPane().add(panelEast, BorderLayout.EAST);
        getContentPane().add(panelCenter, BorderLayout.CENTER);
        // BorderLayout makes the scroll pane, added without a constraint and so to CENTER, fill
        // the whole centre panel.
        panelCenter.setLayout(new BorderLayout(0, 0));
        
        scrollPane = new JScrollPane();
        panelCenter.add(scrollPane);
        
        table = new GenTable();
        table.setRowHeight(21);
        scrollPane.setViewportView(table);
        
        // Navigation buttons come first, then new, delete and save; the visual order follows these
        // add calls, not the order the buttons were configured in.
        dataToolBar.add(btnFirst);
        dataToolBar.add(btnPrevious);
        dataToolBar.add(btnNext);
        dataToolBar.add(btnLast);
        dataToolBar.add(btnNew);
        dataToolBar.add(btnDelete);
        dataToolBar.add(btnSave);

        btnFirst.addActionListener(
        new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnFirst_actionPerformed(e);
            }
        });
        btnPrevious.addActionListener(
        new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnPrevious_actionPerformed(e);
            }
        });
        btnNext.addActionListener(
        new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnNext_actionPerformed(e);
            }
        });
        btnLast.addActionListener(
        new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnLast_actionPerformed(e);
            }
        });
        
        lblNewLabel = new Label("Vegobjekttype");
        panelNorth.add(lblNewLabel);
        
        ddlVoType = new GenDDList();
        ddlVoType.setPreferredSize(new Dimension(180, 21));
        panelNorth.add(ddlVoType);
        
        // A GenException thrown while preparing the export is shown in an error dialog titled
        // Eksport til HTML instead of reaching the event thread.
        btnEksportKvalKrav = new JButton("Eksport kvalitetskrav");
        btnEksportKvalKrav.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt)
            {
                try
                {
                    startEksportKvalKravHtml();
                }
                catch (GenException e)
                {
                    error("Eksport til HTML", e.getMessage());
                }
            }
        });
        panelNorth.add(btnEksportKvalKrav);
        
        btnEksportKvalKontr = new JButton("Eksport kvalitetskontroll");
        btnEksportKvalKontr.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt)
            {
                try
                {
                    startEksportKvalKontrHtml();
                }
                catch (GenException e)
                {
                    error("Eksport til HTML", e.getMessage());
                }
            }
        });
        panelNorth.add(btnEksportKvalKontr);
        
        panelNorth.add(dataToolBar);
        // The filter toolbar gets its button texts, icons and tooltips, but setVisible(false)
        // below keeps it hidden.
        filterToolBar = new FilterToolBar();
        
        try
        {
            // As with the toolbar icons, a malformed URL here is ignored and the filter buttons
            // keep whatever defaults FilterToolBar gives them.
            filterToolBar.setBtnEdit("Definer", new URL(Globals.getCodeBase() + "files/"
                                                        + "filter.gif"), "Endre",
                                     new URL(Globals.getCodeBase() + "files/"
                                             + "filter_running.gif"));
            filterToolBar.setBtnClear("Nullstill",
                                      new URL(Globals.getCodeBase() + "files/"
                                              + "delete2.gif"));
            
        }
        catch (MalformedURLException e1)
        {
        }
        filterToolBar.setBtnEditTooltip("Definer et filter", "Endre aktivt filter",
                                        "Bruk filteret");
        filterToolBar.setBtnClearTooltip("Nullstill aktivt filter");
        filterToolBar.setVisible(false);
        
        panelNorth.add(filterToolBar);
    }

    @Override
    public void initUi(String param) throws GenException
    {
        // The drop-down uses the same model for its list and its field: it shows navn_vobj_type,
        // keeps id_vobj_type, and cannot be typed into.
        GenDataModelListener dmVo = GenUiManager.get().getServerProxy().getDataModelListener(DakatGlobals.dmVegobjektTypeNavn);
        ddlVoType.setListDataModel(dmVo, "id_vobj_type", "navn_vobj_type");
		ddlVoType.setFieldDataModel(dmVo, "id_vobj_type");
		ddlVoType.setEditable(false);
		ddlVoType.gotoSelectedRow = true;

        // The inherited flag is set before addDataWindow so it is already in place when the
        // kvalitetskrav model is registered.
        insertRowIfEmptyDw = false;
    
        GenDataModelListener dmB = GenUiManager.get().getServerProxy().getDataModelListener(DakatGlobals.dmKvalitetskravNavn);
        // The overridden addDataWindow also enables or disables new, delete and save from this
        // model's permissions.
        addDataWindow(dmB);
		
        // The semicolon-separated list fixes the column order 0 to 3 that the index-based setup
        // below depends on; reordering the list means changing those indexes too.
        table.setDataModel(dmB, "id_krav;id_kval_element;nyttnavn;krav_beskrivelse");
       
        TableColumnModel tcm = table.getColumnModel();
       
        // Equal min and max widths fix ID at 40 pixels and the next two columns at 200 pixels
        // each.
        TableColumn tc = tcm.getColumn(0);
        tc.setMinWidth(40);
        tc.setMaxWidth(40);
        tc.setHeaderValue("ID");
        
        tc = tcm.getColumn(1);
        tc.setMinWidth(200);
        tc.setMaxWidth(200);
        tc.setHeaderValue("Kval.element");
        
        tc = tcm.getColumn(2);
        tc.setMinWidth(200);
        tc.setMaxWidth(200);
        tc.setHeaderValue("Egenskapsnavn");
        
        // Beskrivelse has only a minimum width, so it is the column that takes up any extra table
        // width.
        tc = tcm.getColumn(3);
        tc.setMinWidth(200);
        tc.setHeaderValue("Beskrivelse");
                
        // The id_kval_element column shows and edits element_navn from the kvalitetselement model
        // while the stored cell value stays the id.
        GenDataModelListener dmKE = GenUiManager.get().getServerProxy().getDataModelListener(DakatGlobals.dmKvalitetselementNavn);
        
        table.setDropDownRenderer("id_kval_element", dmKE, "id_kval_element", "element_navn");
        table.setDropDownEditor("id_kval_element", dmKE, "id_kval_element", "element_navn");
    }

    /**
     * Sets the enabled state of new, delete and save from the data window's insert, delete and
     * modify permissions.
     */
    public void refreshEditControls(IDataWindow dw)
    {
        // A null argument falls back to the default data window; if none is found either, the
        // buttons keep their current state.
        if (dw == null)
        {
            dw = findDataWindow(null);
        }
        if (dw == null)
        {
            return;
        }
        btnNew.setEnabled(dw.insertAllowed());
        btnDelete.setEnabled(dw.deleteAllowed());
        btnSave.setEnabled(dw.modifyAllowed());
    }

    /**
     * Registers the data window with GenWin and then refreshes the edit buttons, so the buttons
     * match the model as soon as it is added.
     */
    public void addDataWindow(IDataWindow dw)
    {
        super.addDataWindow(dw);
        refreshEditControls(dw);
    }

    /**
     * Turns the toolbar tooltips on or off together; the activation handlers pass true and the
     * deactivation handler passes false.
     */
    protected void setToolTip(boolean enable)
    {
        if (enable)
        {
            btnFirst.setToolTipText("F\ufffdrste rad");
            btnPrevious.setToolTipText("Forrrige rad");
            btnNext.setToolTipText("Neste rad");
            btnLast.setToolTipText("Siste rad");
            btnNew.setToolTipText("Settinn ny rad");
            btnSave.setToolTipText("Lagre endringer");
            btnDelete.setToolTipText("Slett aktiv rad");
        }
        else
        {
            btnFirst.setToolTipText(null);
            btnPrevious.setToolTipText(null);
            btnNext.setToolTipText(null);
            btnLast.setToolTipText(null);
            btnNew.setToolTipText(null);
            btnSave.setToolTipText(null);
            btnDelete.setToolTipText(null);
        }
    }

    protected void adjustDataToolBar()
    {
    }

    void this_componentResized(ComponentEvent e)
    {
    }

    /**
     * Saves through GenWin and re-reads the data window when the save succeeded and rows had been
     * inserted. dataInserted is checked before super.dataUpdate so that it reflects the rows as
     * they were before the save. Example: the user adds one row and presses save, so refresh is
     * true; the save returns true, dataRead reloads the window, and the method returns true. A
     * failed save returns false without re-reading.
     */
    public boolean dataUpdate(String dwName)
    {
        boolean refresh = false;
        IDataWindow dw = findDataWindow(dwName);
        if (dw != null)
        {
            boolean modif = dw.dataInserted();
            if (modif)
            {
                refresh = true;
            }
        }
        if (super.dataUpdate(dwName))
        {
            if (refresh)
            {
                dataRead(dwName);
            }
            return true;
        }
        return false;
    }

    /**
     * Enables save and delete only while a row is positioned (rowPos 0 or more), and only if the
     * window allows modify or delete. With rowPos -1 both are disabled; a permission the window
     * lacks leaves its button as refreshEditControls set it.
     */
    public void datawindowSetRowOk(IDataWindow dw, int rowPos) throws GenException
    {
        if (dw.modifyAllowed())
        {
            btnSave.setEnabled(rowPos >= 0);
        }
        if (dw.deleteAllowed())
        {
            btnDelete.setEnabled(rowPos >= 0);
        }
    }

    /**
     * The four navigation handlers move the current row of the active data window using the
     * Globals row constants.
     */
    void btnFirst_actionPerformed(ActionEvent e)
    {
        setRowPos(Globals.FIRST_ROW);
    }

    void btnPrevious_actionPerformed(ActionEvent e)
    {
        setRowPos(Globals.PREVIOUS_ROW);
    }

    void btnNext_actionPerformed(ActionEvent e)
    {
        setRowPos(Globals.NEXT_ROW);
    }

    void btnLast_actionPerformed(ActionEvent e)
    {
        setRowPos(Globals.LAST_ROW);
    }

    void btnNew_actionPerformed(ActionEvent e)
    {
        dataNew(null);
    }

    void btnDelete_actionPerformed(ActionEvent e)
    {
        dataDelete(null);
    }

    void btnSave_actionPerformed(ActionEvent e)
    {
        dataUpdate(null);
    }

    /**
     * Tooltips are dropped while the window is inactive and restored when it is activated again.
     */
    void voWin_windowDeactivated(WindowEvent e)
    {
        setToolTip(false);
    }

    void voWin_windowActivated(WindowEvent e)
    {
        setToolTip(true);
    }

    /**
     * Only Escape is handled; any other key pressed on the toolbar is ignored.
     */
    void dataToolBar_keyPressed(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            closeWindow();
        }
    }

    /**
     * Ok triggers no save of its own; it closes the window exactly as Avbryt does.
     */
    public void btnOk_actionPerformed(ActionEvent e)
    {
        closeWindow();
    }

    public void btnCancel_actionPerformed(ActionEvent e)
    {
        closeWindow();
    }
    
    /**
     * Builds an HTML export of the kvalitetskrav rows for the selected Vegobjekttype and downloads
     * it to a file the user chooses.
     */
    private void startEksportKvalKravHtml() throws GenException
    {
        GenDataModelListener dml = ddlVoType.getDataModel();
        String voTypeId = dml.getValueString(Globals.CURRENT_ROW, "id_vobj_type");
        // With no current row in the drop-down's model the id is null, so an error is shown and
        // nothing is exported.
        if (voTypeId == null)
        {
            error("Eksport til HTML", "Vegobjekttype er ikke satt.");
            return;
        }
    
        // Example: type id 105 gives Kvalitetskrav-105- followed by the application version and
        // .htm, which is both the suggested local name and the server-side file name.
        String fNavn1 = "Kvalitetskrav-" + voTypeId + "-" + Globals.getAppVersion() + ".htm";

        // The checkbox is passed into the save dialog, and its state once the dialog closes
        // becomes title=true or title=false in the export spec.
        JCheckBox cbTittel = new JCheckBox();
        cbTittel.setText("Lag overskrift");
        cbTittel.setSelected(true);
        
        File localFile = FileFunc.saveFile("Velg fil for HTML eksport", "htm", "HTML-fil", null, this,
                fNavn1, cbTittel, false);
        // A null file means the user cancelled the dialog, so no export job is started.
        if (localFile == null)
        {
            return;
        }
 
        // The server writes the file under home.dir/eksport, and it is fetched from the home URL
        // plus eksport/ into the local file the user picked, whatever that file is named.
        String exportFileName = fNavn1;
        String exportFileUrl = Globals.getHomeUrl().toString() + "eksport/" + exportFileName;
        
        String exportSpes = "title=" + String.valueOf(cbTittel.isSelected());
        
        try
        {
            // The operation reports back to this window's listener methods; fileOperationDone
            // matches the job name given here to open the result.
            FileOperation oper = new FileOperation(this, GenUiManager.get().getServerProxy());
            oper.setExportAndDownloadOperation(exportFileName, "home.dir/eksport", exportSpes, exportFileUrl, 
                    localFile, DakatGlobals.jobbNavn_KvalKrav_EksportPrTypeHtml);
            oper.setFeedback(this, "Eksporterer data", 800, true);
            oper.start();
        }
        catch (GenException ex)
        {
            error("Feil i fileksport", ex.getMessage());
        }
    }
    
    /**
     * Same flow as the kvalitetskrav export, but with no title checkbox, an empty export spec, a
     * Kvalitetskontroll file name prefix and its own job name.
     */
    private void startEksportKvalKontrHtml() throws GenException
    {
        GenDataModelListener dml = ddlVoType.getDataModel();
        String voTypeId = dml.getValueString(Globals.CURRENT_ROW, "id_vobj_type");
        if (voTypeId == null)
        {
            error("Eksport til HTML", "Vegobjekttype er ikke satt.");
            return;
        }
    
        String fNavn1 = "Kvalitetskontroll-" + voTypeId + "-" + Globals.getAppVersion() + ".htm";

        File localFile = FileFunc.saveFile("Velg fil for eksport p\ufffd HTML", "htm", "HTML-fil", null, this,
                fNavn1, null, false);
        if (localFile == null)
        {
            return;
        }
 
        String exportFileName = fNavn1;
        String exportFileUrl = Globals.getHomeUrl().toString() + "eksport/" + exportFileName;
        
        try
        {
            FileOperation oper = new FileOperation(this, GenUiManager.get().getServerProxy());
            oper.setExportAndDownloadOperation(exportFileName, "home.dir/eksport", "", exportFileUrl, 
                    localFile, DakatGlobals.jobbNavn_KvalKontroll_EksportPrTypeHtml);
            oper.setFeedback(this, "Eksporterer data", 800, true);
            oper.start();
        }
        catch (GenException ex)
        {
            error("Feil i fileksport", ex.getMessage());
        }
    }
    
	/**
	 * Export failures are shown only when the operation asks for it, with the exception message as
	 * text.
	 */
	public void fileOperationError(String fileName, String jobName, Exception e, boolean showError)
	{
		if (showError)
		{
			error("Feil i fileksport", e.getMessage());
		}
	}
	
	/**
	 * Answers every dialog request with 0 without showing anything to the user.
	 */
	public int fileOperationDialog(String message, String jobName, int messageNr)
		throws GenException
	{
        return 0;
	}

	/**
	 * Handles a finished file operation according to its job name and always returns null, so no
	 * follow-up operation is started. A job named LastNedKartKomponent, in any letter case, is
	 * ignored.
	 */
	public FileOperation fileOperationDone(File[] files, String jobName, String sUrl) throws GenException
    {
        if (!jobName.equalsIgnoreCase("LastNedKartKomponent"))
        {
        	if (jobName.equals(DakatGlobals.jobbNavn_KvalKrav_EksportPrTypeHtml)) 
            {
                if (files.length > 0)
                {
                    sUrl = "file://" + files[0].getAbsolutePath();
                }
                try
                {
                    BrowserLauncher.openURL(sUrl);
                }
                catch (IOException e)
                {
                    // The browser failure is wrapped in a GenException whose message starts with
                    // the method name.
                    throw new GenException("fileOperationDone:\n" + e.getMessage());
                }
        	}
        	else if (jobName.equals(DakatGlobals.jobbNavn_KvalKontroll_EksportPrTypeHtml)) 
            {
                if (files.length > 0)
                {
                    sUrl = "file://" + files[0].getAbsolutePath();
                }
                try
                {
                    BrowserLauncher.openURL(sUrl);
                }
                catch (IOException e)
                {
                    throw new GenException("fileOperationDone:\n" + e.getMessage());
                }
        	}
            else if (jobName.equals("EksportCsv"))
            {
                if (files.length > 0)
                {
                    SystemFunc.startApplication("notepad.exe", files[0].getAbsolutePath(), null, null, null, null);
                }
            }
            else if (jobName.equals("ImportXls"))
            {
                GenDataModelListener dmH = getDataModelListener("Holdeplass liste2");
                dmH.refreshData();
                int rowCount = dmH.getRowCount();
                if (rowCount > 0)
                {
                    dmH.setRowPos(0);
                    showMessage(String.valueOf(rowCount)+" holdeplasser ble registrert og/eller endret.");
                }
                else
                {
                    GenUiManager.get().dialogOk("Ingen endringer gjort", "Ingen holdeplasser eller stoppunkter ble lagt inn eller endret.", this);
                }
            }
        }
        return null;
    }

}
