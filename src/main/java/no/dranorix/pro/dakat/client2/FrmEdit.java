/*
 * Provides a base edit window on GenWin with a fixed frame layout: a north panel holding a record
 * toolbar and a hidden filter toolbar, an empty center panel, and Ok/Avbryt buttons in the south.
 * The navigation buttons move the row position through the inherited setRowPos. New, Delete and
 * Save call dataNew, dataDelete and dataUpdate with a null name, which targets the active data
 * window. The enabled state of those three buttons follows the data window's permissions through
 * refreshEditControls and datawindowSetRowOk. dataUpdate re-reads after saving a newly inserted
 * row. Ok, Avbryt and Escape in the toolbar each only close the window.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.ui.FilterToolBar;
import no.dranorix.omr.ui.GenWin;
import no.dranorix.omr.ui.IDataWindow;

public class FrmEdit extends GenWin
{
  //-----------------------------------------------------------------------
  //
  /** Attributes */
  //
  //-----------------------------------------------------------------------
  public JButton btnFirst       = new JButton();
  public JButton btnPrevious    = new JButton();
  public JButton btnNext        = new JButton();
  public JButton btnLast        = new JButton();
  public JButton btnNew         = new JButton();
  public JButton btnSave        = new JButton();
  public JButton btnDelete      = new JButton();
  /**
   * Holds the seven record buttons in the order first, previous, next, last, new, delete, save,
   * and sits in panelNorth.
   */
  public JToolBar dataToolBar;

  /**
   * Each icon is loaded from the files folder under Globals.getCodeBase(); an icon stays null if
   * building its URL fails.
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
   * Created with edit and clear buttons but starts hidden; it stays invisible unless other code
   * calls setVisible(true).
   */
  public FilterToolBar filterToolBar;



  /** Content pane */
  //
  //-----------------------------------------------------------------------
  public JPanel contentPane = new JPanel();

  /**
   * Left empty here with a horizontal BoxLayout; its preferred size ends at 600x400.
   */
  public JPanel panelCenter;
  
  public JPanel panelWest;
  public JPanel panelEast;
  public JPanel panelSouth;
  public JPanel panelNorth;

  /**
   * btnOk and btnCancel both end up wired to closeWindow; neither saves data.
   */
  public JButton btnOk;
  public JButton btnCancel;
  
  
  //-----------------------------------------------------------------------
  //
  /** Construct the frame */
  //
  //-----------------------------------------------------------------------
  public FrmEdit()
  {
    // Gives a 5-pixel empty margin around the whole content pane.
    contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
    contentPane.setLayout(new BorderLayout(0, 0));
    this.setContentPane(contentPane);
    this.setTitle("Standard vindu");

    // Closing the frame disposes it instead of hiding it.
    this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    // The frame starts at (100,100) with a size of 607x299.
    this.setBounds(100, 100, 607, 299);

    panelCenter = new JPanel();
    panelCenter.setPreferredSize(new Dimension(800, 400));

    contentPane.add(panelCenter, BorderLayout.CENTER);
    panelCenter.setLayout(new BoxLayout(panelCenter, BoxLayout.X_AXIS));

    panelSouth = new JPanel();
    // The cast depends on a new JPanel's default FlowLayout; the 30-pixel gap separates Ok from
    // Avbryt.
    FlowLayout flowLayout = (FlowLayout)panelSouth.getLayout();
    flowLayout.setHgap(30);
    panelSouth.setPreferredSize(new Dimension(10, 30));
    contentPane.add(panelSouth, BorderLayout.SOUTH);

    btnOk = new JButton("Ok");
    btnOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent arg0) {
        
      }
    });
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

    // Each URL is the code base string with a relative path appended and no separator added, so
    // the code base must end with a slash. A malformed URL stops the loading at that point, and
    // any icons not yet assigned stay null.
    try
    {
      iconFirst = new ImageIcon(new URL(Globals.getCodeBase() + "files/first.gif"));
      iconPrevious = new ImageIcon(new URL(Globals.getCodeBase() + "files/prior.gif"));
      iconNext = new ImageIcon(new URL(Globals.getCodeBase() + "files/next.gif"));
      iconLast = new ImageIcon(new URL(Globals.getCodeBase() + "files/last.gif"));
      iconNew = new ImageIcon(new URL(Globals.getCodeBase() + "files/new.gif"));
      iconDelete = new ImageIcon(new URL(Globals.getCodeBase() + "files/delete.gif"));
      iconSave = new ImageIcon(new URL(Globals.getCodeBase() + "files/save.gif"));
    }
    catch (MalformedURLException e)
    {
    }

    // Negative insets remove the toolbar's margin so the 24-pixel-high bar fits the small buttons.
    dataToolBar.setMargin(new Insets(-1, -1, -1, -1));
    // Routes key presses on the toolbar to dataToolBar_keyPressed, so Escape closes the window
    // even when the toolbar has focus.
    dataToolBar.addKeyListener(new KeyAdapter()
      {
        public void keyPressed(KeyEvent e)
        {
          dataToolBar_keyPressed(e);
        }
      });
    dataToolBar.setBorderPainted(false);
    dataToolBar.setMaximumSize(new Dimension(300, 24));
    dataToolBar.setPreferredSize(new Dimension(250, 24));
    dataToolBar.setFont(new Font("Dialog", Font.PLAIN, 10));
    dataToolBar.setMinimumSize(new Dimension(250, 24));
    dataToolBar.setDoubleBuffered(true);
    dataToolBar.setAlignmentX(0.0F);
    dataToolBar.setBorder(null);
    // Replaces the toolbar's own layout with FlowLayout, so buttons are centered and wrap instead
    // of lining up in a strip.
    dataToolBar.setLayout(new FlowLayout());
    dataToolBar.setRequestFocusEnabled(false);
    dataToolBar.setOpaque(false);

    // Each record button gets the same fixed 30x18 size and 10-point font. requestFocusEnabled
    // false stops a mouse click from taking keyboard focus away from the edited field.
    btnFirst.setFont(new Font("Dialog", Font.PLAIN, 10));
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
    btnPrevious.setFont(new Font("Dialog", Font.PLAIN, 10));
    btnPrevious.setMinimumSize(new Dimension(30, 18));
    btnPrevious.setRequestFocusEnabled(false);
    btnNext.setMaximumSize(new Dimension(30, 18));
    btnNext.setMargin(new Insets(-1, -1, -1, -1));
    btnNext.setPreferredSize(new Dimension(30, 18));
    btnNext.setIcon(iconNext);
    btnNext.setFont(new Font("Dialog", Font.PLAIN, 10));
    btnNext.setMinimumSize(new Dimension(30, 18));
    btnNext.setRequestFocusEnabled(false);
    btnLast.setMaximumSize(new Dimension(30, 18));
    btnLast.setMargin(new Insets(-1, -1, -1, -1));
    btnLast.setPreferredSize(new Dimension(30, 18));
    btnLast.setIcon(iconLast);
    btnLast.setFont(new Font("Dialog", Font.PLAIN, 10));
    btnLast.setMinimumSize(new Dimension(30, 18));
    btnLast.setRequestFocusEnabled(false);
    btnNew.setMaximumSize(new Dimension(30, 18));
    btnNew.setMargin(new Insets(-1, -1, -1, -1));
    btnNew.setPreferredSize(new Dimension(30, 18));
    btnNew.setFont(new Font("Dialog", Font.PLAIN, 10));
    btnNew.setMinimumSize(new Dimension(30, 18));
    // New, Delete and Save get their listeners here; the four navigation buttons get theirs after
    // they are added to the toolbar.
    btnNew.addActionListener(new ActionListener()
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
    btnDelete.setFont(new Font("Dialog", Font.PLAIN, 10));
    btnDelete.setMinimumSize(new Dimension(30, 18));
    btnDelete.addActionListener(new ActionListener()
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
    btnSave.setFont(new Font("Dialog", Font.PLAIN, 10));
    btnSave.setMinimumSize(new Dimension(30, 18));
    btnSave.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnSave_actionPerformed(e);
      }
    });
    btnSave.setIcon(iconSave);
    btnSave.setRequestFocusEnabled(false);
    
    // The north panel is fixed at 50 pixels high with FlowLayout, so the two toolbars sit side by
    // side, centered.
    panelNorth.setPreferredSize(new Dimension(114, 50));
    panelNorth.setLayout(new FlowLayout());

    panelSouth.setPreferredSize(new Dimension(50, 50));

    
    // The button is resized to 85x23 and given the listener that closes the window.
    btnOk.setPreferredSize(new Dimension(85, 23));
    btnOk.setText("Ok");
    btnOk.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnOk_actionPerformed(e);
      }
    });

    // Avbryt gets the same size as Ok and also only closes the window.
    btnCancel.setPreferredSize(new Dimension(85, 23));
    btnCancel.setText("Avbryt");
    btnCancel.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          btnCancel_actionPerformed(e);
        }
      });

    panelCenter.setPreferredSize(new Dimension(600, 400));
    
    // Puts each panel into its BorderLayout region of the content pane, which is contentPane
    // itself.
    this.getContentPane().add(panelNorth, BorderLayout.NORTH);
    this.getContentPane().add(panelSouth, BorderLayout.SOUTH);
    // Adding a component that is already in panelSouth moves it to the end, so the final order is
    // Ok then Avbryt.
    panelSouth.add(btnOk);
    panelSouth.add(btnCancel);
    this.getContentPane().add(panelWest, BorderLayout.WEST);
    this.getContentPane().add(panelEast, BorderLayout.EAST);
    this.getContentPane().add(panelCenter, BorderLayout.CENTER);

    // The add order sets the left-to-right order of the buttons on the toolbar.
    dataToolBar.add(btnFirst, null);
    dataToolBar.add(btnPrevious, null);
    dataToolBar.add(btnNext, null);
    dataToolBar.add(btnLast, null);
    dataToolBar.add(btnNew, null);
    dataToolBar.add(btnDelete, null);
    dataToolBar.add(btnSave, null);


    // Each navigation button passes one of the Globals row constants to setRowPos, for example
    // FIRST_ROW for btnFirst.
    btnFirst.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          btnFirst_actionPerformed(e);
        }
      });

    btnPrevious.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          btnPrevious_actionPerformed(e);
        }
      });

    btnNext.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          btnNext_actionPerformed(e);
        }
      });

    btnLast.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          btnLast_actionPerformed(e);
        }
      });

    
    panelNorth.add(dataToolBar);

    // The filter toolbar is built after the record toolbar, so it comes second in panelNorth's
    // flow.
    filterToolBar = new FilterToolBar();

    // The filter URLs use the same code-base rule as the icons; a malformed URL skips the rest of
    // this block, including setBtnClear.
    try
    {
      filterToolBar.setBtnEdit("Definer", new URL(Globals.getCodeBase() + "files/filter.gif"), "Endre", new URL(Globals
        .getCodeBase()
        + "files/filter_running.gif"));
      filterToolBar.setBtnClear("Nullstill", new URL(Globals.getCodeBase() + "files/delete2.gif"));
    }
    catch (MalformedURLException e)
    {
    }

    // The edit button gets three tooltip texts, while the clear button gets a single one.
    filterToolBar.setBtnEditTooltip("Definer et filter", "Endre aktivt filter", "Bruk filteret");
    filterToolBar.setBtnClearTooltip("Nullstill aktivt filter");
    // The filter toolbar is hidden right after setup, so by default only the record toolbar is
    // seen.
    filterToolBar.setVisible(false);
    panelNorth.add(filterToolBar);
  }


  /**
   * Initialize User Interface
   */
  public void initUi(String openParam) throws GenException
  {
    // Only clears the inherited insertRowIfEmptyDw flag; a subclass that overrides initUi loses
    // this unless it calls super.initUi.
    insertRowIfEmptyDw = false;
  }

  /**
   * Calculate enabled flags of edit controls for active/given
   * data window
   */
  public void refreshEditControls(IDataWindow dw)
  {
    // A null argument is resolved to findDataWindow(null); if that is also null, no button state
    // changes.
    if (dw == null)
      dw = findDataWindow(null);

    if (dw == null)
      return;

    // Each of New, Delete and Save mirrors one permission of the data window; the four navigation
    // buttons are never disabled here.
    btnNew.setEnabled(dw.insertAllowed());
    btnDelete.setEnabled(dw.deleteAllowed());
    btnSave.setEnabled(dw.modifyAllowed());
  }

  /**
   * Add a data window to window (overrides method in GenWin)
   *
   * @param dw The GenDataWindow object to add
   */
  public void addDataWindow(IDataWindow dw)
  {
    // The superclass registers the data window first, so findDataWindow can see it; the buttons
    // are then set from its permissions at once.
    super.addDataWindow(dw);
    refreshEditControls(dw);
  }

  /**
   * Set toolip text for toolbar buttons
   */
  protected void setToolTip(boolean enable)
  {
    // true fills in the tooltips and false sets them to null; the window activation handlers call
    // this, so tooltips show only while the window is active.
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

  /**
   * Adjust size and alignment of components on toolbar
   * when window is resized
   */
  protected void adjustDataToolBar()
  {
    return; // Do nothing
  }


  // -----------------------------------------------------------------------
  //
  /**
   * Catch resize events for the window
   */
  // -----------------------------------------------------------------------
  void this_componentResized(ComponentEvent e)
  {
  }


  /**
   * Do update of all data in data windows. Overrides method in superclass
   * GenWin.
   *
   * If any of the datawindows have inserted rows, activate the inserted row
   * after the update is performed and values for the inserted row is updated
   * in the database.
   *
   * @param dwName If not null, do update of the data window with given name
   * @return True if OK, False if Error occured or Update was refused
   */
  public boolean dataUpdate(String dwName)
  {
    // The inserted-row check runs before super.dataUpdate, so the re-read decision uses the state
    // from before saving.
    boolean refresh = false;
    IDataWindow dw = findDataWindow(dwName);
    // A null dwName resolves through findDataWindow(null), as in refreshEditControls; if no window
    // is found, no re-read is planned.
    if (dw != null && dw.dataInserted())
      refresh = true; // Active inserted row

    // Do update of all data windows
    if (super.dataUpdate(dwName))
    {
      // A re-read happens only when a save succeeds and there was an inserted row; a refused or
      // failed save returns false and reads nothing.
      if (refresh)
         dataRead(dwName); // Activate previous active inserted row
      return true;
    }
    return false;
  }


  /**
   * Override method from GenWin
   *
   * Set the enabled state based on current row pos
   *
   * @param dw The GenDataWindow that owns this row pos
   * @param rowPos the row position
   * @exception GenException
   */
  public void datawindowSetRowOk(IDataWindow dw, int rowPos) throws GenException
  {
    // Set enabled state for GenWin toolbar buttons and menu items
    if (dw.modifyAllowed())
      btnSave.setEnabled(rowPos >= 0);
    // A rowPos below zero means there is no current row: rowPos -1 disables Save and Delete, while
    // rowPos 0 enables them. If a permission is missing, that button keeps the state set by
    // refreshEditControls.
    if (dw.deleteAllowed())
      btnDelete.setEnabled(rowPos >= 0);
  }


  // toolbar button actions
  void btnFirst_actionPerformed(ActionEvent e)    { setRowPos(Globals.FIRST_ROW); }
  /**
   * Each navigation button maps to one Globals row constant; what happens at the first or last row
   * is left to setRowPos.
   */
  void btnPrevious_actionPerformed(ActionEvent e) { setRowPos(Globals.PREVIOUS_ROW); }
  void btnNext_actionPerformed(ActionEvent e)     { setRowPos(Globals.NEXT_ROW); }
  void btnLast_actionPerformed(ActionEvent e)     { setRowPos(Globals.LAST_ROW); }
  /**
   * New, Delete and Save pass null, so they act on the active data window.
   */
  void btnNew_actionPerformed(ActionEvent e)      { dataNew(null); }
  void btnDelete_actionPerformed(ActionEvent e)   { dataDelete(null); }
  void btnSave_actionPerformed(ActionEvent e)     { dataUpdate(null); }

  void voWin_windowDeactivated(WindowEvent e)
  {
    // Clears the tooltips while the window is not active.
    setToolTip(false);
  }

  void voWin_windowActivated(WindowEvent e)
  {
    // Restores the tooltips when the window is active again.
    setToolTip(true);
  }

  void dataToolBar_keyPressed(KeyEvent e)
  {
    // If ESC has been entered in the dataToolBar, then
    // this window should be closed as if ESC had been
    // entered at window object
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
      closeWindow();
  }
  
  /**
   * Ok only closes the window, so any unsaved changes are not saved by this button.
   */
  public void btnOk_actionPerformed(ActionEvent e)
  {
    closeWindow();
  }

  /**
   * Avbryt behaves the same as Ok; both rely entirely on closeWindow.
   */
  public void btnCancel_actionPerformed(ActionEvent e)
  {
    closeWindow();
  }

  
  
}
