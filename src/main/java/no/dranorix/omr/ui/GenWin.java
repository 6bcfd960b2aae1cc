package no.dranorix.omr.ui;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.Border;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.proxy.GenServerProxy;

public class GenWin extends JFrame
    implements IGenWin {

  private static final long serialVersionUID = 1L;

  protected GenMenu menuBar = null;
  private String menuClassname = null;
  private String previousWindowClassname = null;

  private Vector<IDataWindow> masterDw; // Table of registered DataWindows
  private IDataWindow focusedDw = null; // DataWindow associated with an Edit Element with Focus
  private Vector<IWindowElement> windowElements; // Table of window elements for window
  private IWindowElement focusedElement = null; // Edit Element with Focus

  // Cursors
  protected Cursor defaultCursor = null;
  protected Cursor waitCursor = null;
  protected Cursor handCursor = null;
  protected Cursor resizeCursorV = null;

  protected Cursor currentCursor = null; //retrieve the current cursor

  private boolean isClosed = false;
  private boolean exitOnClose;

  public boolean insertRowIfEmptyDw = true;

  public Border noBorder = null;
  public Border defaultBorder1 = null;

  public GenWin() {
    super();
    try {
      isClosed = false;

      // Class initialization
      defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
      waitCursor = new Cursor(Cursor.WAIT_CURSOR);
      handCursor = new Cursor(Cursor.HAND_CURSOR);
      resizeCursorV = new Cursor(Cursor.S_RESIZE_CURSOR);

      setName(getClass().getName() + "'");
      // The window is registered with the manager before jbInit runs. Exceptions from setup are
      // only printed, so the constructor always completes.
      GenUiManager.get().registerWindow(this);
      setDefaultCursor();
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Component initialization.
   *
   * @exception java.lang.Exception The exception description.
   */
  private void jbInit() throws Exception {
    setBackground(Globals.windowBackground);
    getContentPane().setBackground(Globals.windowBackground);

    //Insert icon
    Image i = Globals.getWindowIconImage();
    if (i != null) {
      setIconImage(i);
    }

    masterDw = new Vector<IDataWindow>(5);
    windowElements = new Vector<IWindowElement>(20);

    this.exitOnClose = false;

    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    this.setEnabled(true);
    this.setSize(new Dimension(600, 450));
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowOpened(WindowEvent e) {
        genWin_windowOpened(e);
      }

      @Override
      public void windowActivated(WindowEvent e) {
        genWin_windowActivated(e);
      }
    });
    this.addKeyListener(new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent e2) {
        genWin_keyPressed(e2);
      }
    });
  }

  // ========================INTERFACE IGenWin===============================

  /**
   * Do initialization of ui components for this window.
   * <p>
   * param _what A parameter to the window. (E.g. used when loading data to the window.)
   */
  public void initUi(String _what) throws GenException {
  }

  public void initUiDone() throws GenException {
    // This replaces the element list rather than merging into it, so elements added earlier by
    // setFocusedElement are kept only if the manager's list holds them.
    windowElements = GenUiManager.get().getWindowElements(this);
  }

  /**
   * Set the window location on the screen. Note: the window must already be sized.
   * <p>
   *  xFactor 100=far right, 200=center, larger values move the window further left
   * param yFactor 100=far bottom, 200=center, larger values move the window further up
   */
  public void centerWindowFactor(int xFactor,
                                 int yFactor) {
    int xMargin = 10;
    int yMargin = 30;
    // Factors below 100 are raised to 100, so the window never starts beyond the right or bottom
    // edge of the screen.
    if (xFactor < 100) {
      xFactor = 100;
    }
    if (yFactor < 100) {
      yFactor = 100;
    }
    //Center the window
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // getSize returns a copy, so the clamping below only affects the position calculation. The
    // window keeps its size.
    Dimension frameSize = getSize();
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height - yMargin;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width - xMargin;
    }
    // Position is the free space divided by factor/100. Example: screen width 1920, frame width
    // 600, xFactor 200 gives (1320)*100/200 = 660 (centred). xFactor 100 gives 1320, then minus
    // the margin gives 1310. xFactor 400 gives 330.
    int xpos = ( (screenSize.width - frameSize.width)) * 100 / xFactor;
    int ypos = ( (screenSize.height - frameSize.height)) * 100 / yFactor;
    if (xFactor == 100) {
      xpos -= xMargin;
    }
    if (yFactor == 100) {
      ypos -= yMargin;

    }
    setLocation(xpos, ypos);
  }

  /**
   * Set the window location on the screen. Note: the window must already be sized.
   */
  public void centerWindow() {
    centerWindowFactor(200, 200);
  }

  /**
   * Set the window location on the screen
   */
  public void centerWindow(Frame parentFrame) {
    if (parentFrame == null) {
      centerWindow();
    } else {
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension frameSize = getSize();
      if (frameSize.height > screenSize.height) {
        frameSize.height = screenSize.height;
      }
      if (frameSize.width > screenSize.width) {
        frameSize.width = screenSize.width;
      }
      Dimension pDim = parentFrame.getSize();
      // Example: parent at (100,50) sized 800x600 and this frame 600x450 gives (200,125). Only
      // negative coordinates are clamped. A frame larger than its parent may still extend past the
      // right or bottom of the screen.
      int xPos = parentFrame.getLocation().x + (pDim.width - frameSize.width) / 2;
      int yPos = parentFrame.getLocation().y + (pDim.height - frameSize.height) / 2;
      if (xPos < 0) {
        xPos = 0;
      }
      if (yPos < 0) {
        yPos = 0;
      }
      setLocation(xPos, yPos);
    }
  }

  /**
   * Set menu
   */
  private boolean setMenu(String menuClassName) {
    try {
      if (menuClassName == null) {
        menuBar = null;
        setJMenuBar(null);
      } else {
        Class<?> c = Class.forName(menuClassName);
        // The menu class must be a GenMenu with an accessible no-argument constructor. Any failure
        // shows a dialog, removes the menu bar and returns false.
        menuBar = (GenMenu) c.newInstance();
        menuBar.setClientWindow(this);
        setJMenuBar(menuBar);

      }
      if (menuBar != null) {
        menuBar.setEditAllowed(false);
      }
      return true;
    } catch (InstantiationException e1) {
      GenUiManager.get().dialogError("Feil", "Kan ikke initialisere: " + menuClassName);
    } catch (ClassNotFoundException e2) {
      GenUiManager.get().dialogError("Feil", "Finner ikke klasse: " + menuClassName);
    } catch (IllegalAccessException e3) {
      GenUiManager.get().dialogError("Feil", "Ulovlig adgang: " + menuClassName);
    } catch (ClassCastException e4) {
      GenUiManager.get().dialogError("Feil i " + this.getClass().getName() + ".setMenu", e4.toString());
    }
    menuBar = null;
    setJMenuBar(null);
    return false;
  }

  /**
   * Add the DataWindow as a master datawindow.
   * This will enable modules for insert, update, and delete.
   * param dw The master DataWindow to be added
   */
  public void addDataWindow(IDataWindow dw) {
    // Menu permissions are only ever switched on here. They are not rechecked for data windows
    // added before the menu was set, because setMenu resets edit to false.
    if (menuBar != null) {
      if (dw.insertAllowed()) {
        menuBar.setEditAllowed(true);
        menuBar.setInsertAllowed(true);
      }
      if (dw.deleteAllowed()) {
        menuBar.setEditAllowed(true);
        menuBar.setDeleteAllowed(true);
      }
      if (dw.modifyAllowed()) {
        menuBar.setEditAllowed(true);
        menuBar.setUpdateAllowed(true);
      }
    }
    boolean doAdd = true;
    for (int i = 0; i < masterDw.size(); i++) {
      if (masterDw.elementAt(i) == dw) {
        doAdd = false;
        break;
      }
    }
    if (doAdd) {
      masterDw.add(dw);
    }
    // The listener is registered on every call, even when dw was already in masterDw.
    dw.addWindowEventListener(this);
  }

  /**
   * This method establishes the window element that will receive data from the keyboard.
   * The window element shall call this method when gaining focus.
   */
  public void setFocusedElement(IWindowElement we) {
    try {
      // Re-focusing the same element does nothing. An element not seen before is added so
      // doCloseWindow releases its model.
      if (we == this.focusedElement) {
        return;
      }
      if (!this.windowElements.contains(we)) {
        this.windowElements.add(we);
      }
      this.focusedElement = we;
      // An element without a data model keeps the previous focused data window, so
      // findDataWindow(null) still targets it.
      if ( (we != null) && (we.getDataModel() != null)) {
        focusedDw = we.getDataModel();
      }
    } catch (GenException ge) {
      GenUiManager.get().showException(this.getName() + ".setFocusedElement", ge);
    }
  }

  /**
   * Get the element that will receive data from the keyboard.
   */
  public IWindowElement getFocusedElement() {
    return focusedElement;
  }

  // ==============================================================

  /**
   * Handle function keys
   */
  public void genWin_keyPressed(KeyEvent e) {
    if (e == null) {
      return;
    }
    // Escape closes through closeWindow(), so the save-changes prompt and canClose rules still
    // apply.
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
      // Def. Escape means close window
      e.consume();
      closeWindow();
      return;
    }
    if (e.getKeyCode() == KeyEvent.VK_F1) {
      e.consume();
      showHelp();
      return;
    }
  }

  /*====================================================== */
  /* Standard help procedures to be overrided in sub class */
  /*====================================================== */

  /**
   * Collect the names of the declared fields and methods of this window class.
   */
  public void showWindowAttributes() {
    final String dum = "\n";
    String s = " ";
    Class<? extends GenWin> c = this.getClass();
    Field[] f = c.getDeclaredFields();
    for (int i = 0; i < f.length; i++) {
      s = s + "Felt     : " + f[i].getName() + dum;
    }
    s = s + "\n";
    Method[] m = c.getDeclaredMethods();
    for (int i = 0; i < m.length; i++) {
      s = s + "Metode : " + m[i].getName() + dum;
    }
  }

  /**
   * Show help for this window. By default reports that no help is defined.
   */
  public void showHelp() {
    GenUiManager.get().dialogError("Feil bruk", "Hjelp ikke definert for dette vinduet.");
  }

  /**
   * Show a message in a dialog. By default reports that message display is not defined.
   * <p>
   *  message The message to be shown.
   */
  public void showMessage(String message) {
    GenUiManager.get().dialogError("Feil bruk", "Meldingsvisning er ikke definert for dette vinduet.");
  }

  /**
   * Show an error message and the where clause.
   * where The place in the software where the error is registrered.
   * param e The GenException object assoviated to the error.
   */
  public void error(String where, Exception e) {
    GenUiManager.get().showException(where, e);
  }

  /**
   * Show modal Dialog Box if implemented in personalized Window class
   */
  public void showAboutBox() {

  }

  /**
   * Show an error message and the where clause.
   * where The place in the software where the error is registrered.
   * param message The message to display.
   */
  public void error(String where, String message) {
    String s = this.getName();
    if (where != null) {
      s = s + "." + where;
    }
    GenException e = new GenException(message);
    GenUiManager.get().showException(s, e);
  }

  /**
   * Find and return the DataWindow with the given name. If name is blank or null, return the DataWindow for the element with focus.
   */
  public IDataWindow findDataWindow(String name) {
    IDataWindow dw = null;
    try {
      // A null or empty name falls back, in order, to the data window of the last focused element,
      // then the focused element's model, then the first registered data window. A named lookup
      // searches only registered master data windows and returns null when none matches.
      boolean b = (name == null) || name.isEmpty();
      if (!b) {
        Enumeration<IDataWindow> e = masterDw.elements();
        while (e.hasMoreElements()) {
          dw = e.nextElement();
          if (dw.getName().equals(name)) {
            return dw;
          }
          dw = null;
        }
      } else { // Return the focused dw
        dw = focusedDw;
        if (dw == null) {
          IWindowElement we = getFocusedElement();
          if (we != null) {
            dw = we.getDataModel();
          }
        }
        if ( (dw == null) && (masterDw.size() > 0)) {
          dw = (masterDw.get(0));
        }
      }
    } catch (GenException ge) {
      GenUiManager.get().showException(this.getName() + ".findDataWindow", ge);
    }
    return dw;
  }

  /**
   * Accept all model changes on data windows owned by this window.
   */
  public boolean dataUpdate() {
    try {
      // Pending input in the focused element is pushed into its model first, so dataChanged()
      // below sees it.
      IWindowElement we = getFocusedElement();
      if (we != null) {
        we.acceptEdit();
      }

      IDataWindow dw = null;
      Enumeration<IDataWindow> e = masterDw.elements();
      while (e.hasMoreElements()) {
        dw = e.nextElement();
        if (dw.dataChanged()) {
          // Saving goes through the name lookup and stops at the first failure. Data windows after
          // it are left unsaved.
          if (!dataUpdate(dw.getName())) {
            return false;
          }
        }
      }
      return true;
    } catch (GenException e) {
      GenUiManager.get().showException("dataUpdate", e);
      return false;
    }
  }

  /**
   * Accept all model changes on a data window specified by name (dwName).
   */
  public boolean dataUpdate(String dwName) {
    try {
      IWindowElement we = getFocusedElement();
      if (we != null) {
        we.acceptEdit();
      }

      IDataWindow dw = findDataWindow(dwName);
      if (dw == null) {
        String s = "Ingen datasett er registrert som datavindu.";
        if (dwName != null) {
          s = "Datasettet '" + dwName + "' er ikke registrert som datavindu.";
        }
        GenUiManager.get().dialogError(this.getClass().getName() + ".dataUpdate", s);
        return false;
      }
      if (!dw.saveChanges(true)) {
        return false;
      }
      return true;
    } catch (GenException e) {
      GenUiManager.get().showException(this.getClass().getName() + ".dataUpdate", e);
      return false;
    }
  }

  /**
   * Add a new row to the specifed datawindow
   */
  public boolean dataNew(String dwName) {

    String name = dwName;

    try {
      IDataWindow dw = findDataWindow(name);
      if (dw != null) {
        dw.insertRow();
        return true;
      }
      String s = "Datavindu er ikke registrert.";
      if (name != null) {
        s = "Datavindu '" + name + "' er ikke registrert.";
      }
      GenUiManager.get().dialogError("Feil i " + this.getClass().getName() + ".dataNew",
                                     s);
    } catch (GenException e) {
      GenUiManager.get().dialogError("Feil i " + this.getClass().getName() + ".dataNew",
                                     e.getMessage());
    }
    return false;
  }

  /**
   * Delete the active row in the given (or the active) data window
   */
  public boolean dataDelete(String dwName) {

    try {
      IDataWindow dw = findDataWindow(dwName);

      if (dw != null) {
        // A delete is only attempted when the data window has an active row (position 0 or more).
        if (dw.getRowPos() >= 0) {
          return dw.deleteRow( -2, true, true);
        }
        GenUiManager.get().dialogError("Feil i " + this.getName() + ".dataDelete", "Ingen aktiv rad \ufffd fjerne.");
      } else {
        String s = "Ingen datasett er registrert som datavindu.";
        if (dwName != null) {
          s = "Datasettet '" + dwName + "' er ikke registrert som datavindu.";
        }
        GenUiManager.get().dialogError("Feil i " + this.getName() + ".dataDelete", s);
      }
    } catch (GenException e) {
      this.error("dataDelete", e);
    }
    return false;
  }

  /**
   * Read data from server into the given or active Datawindow
   */
  public boolean dataRead(String dwName) {
    try {
      IDataWindow dw = findDataWindow(dwName);
      if (dw != null) {
        dw.readData();
        return true;
      }
      String s = "Ingen datasett er registrert som datavindu.";
      if (dwName != null) {
        s = "Datasettet '" + dwName + "' er ikke registrert som datavindu.";
      }
      GenUiManager.get().dialogError("Feil i " + this.getClass().getName() + ".dataRead", s);
    } catch (GenException e) {
      GenUiManager.get().dialogError("Feil i " + this.getClass().getName() + ".dataRead", e.getMessage());
    }
    return false;
  }

  /**
   * Find rows in the given or active data window.
   */
  public boolean dataFind(String dwName) {
    IDataWindow dw = findDataWindow(dwName);
    if (dw != null) {
      return dw.findRow();
    }
    String s = "Ingen datasett er registrert som datavindu.";
    if (dwName != null) {
      s = "Datasettet '" + dwName + "' er ikke registrert som datavindu.";
    }
    GenUiManager.get().dialogError("Feil i " + this.getClass().getName() + ".dataFind", s);
    return false;
  }

  /**
   * Print the given (or default) data window
   */
  public boolean dataPrint(String dwName) {
    GenUiManager.get().dialogError("Feil bruk", "Utkskrift er ikke definert for dette vinduet.");
    return false;
  }

  /**
   * Start edit filter mode on a data window
   * <p>
   *  dwName The name of the data window to start edit filter on.
   *  param    Null starts edit filter on the currently focused data window
   */
  public boolean dataFilterEditStart(String dwName) {
    IDataWindow dw = findDataWindow(dwName);
    if (dw != null) {
      try {
        // Filtering needs a GenDataModelListener. Any other IDataWindow fails the cast, which is
        // reported as an error.
        GenDataModelListener dm = (GenDataModelListener) dw;
        dm.startFilterEditMode();
        return true;
      } catch (ClassCastException e1) {
        this.error("Start edit filter", e1);
        return false;
      } catch (GenException e2) {
        this.error("Start edit filter", e2);
        return false;
      }
    }
    String s = "Ingen datasett er registrert som datavindu.";
    if (dwName != null) {
      s = "Datasettet '" + dwName + "' er ikke registrert som datavindu.";
    }
    GenUiManager.get().dialogError("Feil i " + this.getClass().getName() + ".dataFind", s);
    return false;
  }

  /**
   * Stop edit filter mode on a data window
   * <p>
   *  dwName The name of the data window to stop edit filter on. Null stops edit filter on
   *  param    the currently focused data window
   */
  public boolean dataFilterEditStop(String dwName,
                                    boolean useCurrentFilter,
                                    boolean getDataNow) {
    IDataWindow dw = findDataWindow(dwName);
    if (dw != null) {
      try {
        GenDataModelListener dm = (GenDataModelListener) dw;
        dm.stopFilterEditMode(useCurrentFilter, getDataNow);
        return true;
      } catch (ClassCastException e1) {
        this.error("Start edit filter", e1);
        return false;
      } catch (GenException e2) {
        this.error("Start edit filter", e2);
        return false;
      }
    }
    String s = "Ingen datasett er registrert som datavindu.";
    if (dwName != null) {
      s = "Datasettet '" + dwName + "' er ikke registrert som datavindu.";
    }
    GenUiManager.get().dialogError("Feil i " + this.getClass().getName() + ".dataFind", s);
    return false;
  }

  /**
   * Run a filter on a data window
   * <p>
   *  dwName The name of the data window to filter. Null filters
   *  param    the currently focused data window
   */
  public boolean dataFilterRun(String dwName,
                               String newFilter,
                               boolean useNewFilter) {
    IDataWindow dw = findDataWindow(dwName);
    if (dw != null) {
      try {
        GenDataModelListener dm = (GenDataModelListener) dw;
        // Unless a new filter is requested, the data window's current filter is applied again.
        if (useNewFilter == false) {
          newFilter = dm.getFilter();
        }
        dm.filterData(newFilter, -1);
        return true;
      } catch (ClassCastException e1) {
        this.error("Start filter", e1);
        return false;
      } catch (GenException e2) {
        this.error("Start filter", e2);
        return false;
      }
    }
    String s = "Ingen datasett er registrert som datavindu.";
    if (dwName != null) {
      s = "Datasettet '" + dwName + "' er ikke registrert som datavindu.";
    }
    GenUiManager.get().dialogError("Feil i " + this.getClass().getName() + ".dataFind", s);
    return false;
  }

  /**
   * Set active row on the Active Data Window.
   * <p>
   *  rowPos The row to be set active.
   */
  public boolean setRowPos(int rowPos) {
    return setRowPos(null, rowPos);
  }

  /**
   * Set active row on the Given Data Window.
   * <p>
   *  dwname The name of the data window for the new active row.
   *  param  Accepts the active row of the current data window.
   *  param  rowPos The row to be set active.
   */
  public boolean setRowPos(String dwName,
                           int rowPos) {
    try {
      IDataWindow dw = findDataWindow(dwName);
      if (dw == null) {
        String s = "Ingen datasett er registrert som datavindu.";
        if (dwName != null) {
          s = "Datavindu '" + dwName + "' er ikke registrert.";
        }
        GenUiManager.get().dialogError(this.getClass().getName() + ".setRowPos", s);
        return false;
      }

      IWindowElement we = getFocusedElement();
      if (we != null) {
        // Pending edits are committed before the row changes so they are not lost with the old
        // row.
        we.acceptEdit();
      }

      // The user hook may veto the row change by returning false. A GenException with a null
      // message cancels it silently, and one with a message is shown.
      try {
        if (!datawindowUserSetRowStart(dw, rowPos)) {
          return false;
        }
        dw.setRowPos(rowPos);
        datawindowUserSetRowOk(dw, rowPos);
        return true;
      } catch (GenException e) {
        if (e.getMessage() != null) {
          this.error("setRowPos", e);
        }
        return false;
      }
    } catch (GenException e) {
      GenUiManager.get().showException(this.getClass().getName() + ".setRowPos", e);
      return false;
    }
  }

  /**
   * Set cursor to wait cursor
   */
  public void setWaitCursor() {
    this.setCursor(waitCursor);
  }

  /**
   * Set cursor to default cursor
   */
  public void setDefaultCursor() {
    this.setCursor(this.defaultCursor);
  }

  /**
   * Set cursor to resize cursor v
   */
  public void setResizeCursorV() {
    this.setCursor(this.resizeCursorV);
  }

  /**
   * Set the cursor
   */
  public void setCursor(Cursor cursor) {
    super.setCursor(cursor);
    // Kept so the cursor last set through this method can be read back.
    this.currentCursor = cursor;
  }

  /**
   * Perform standard and user-defined actions (e.g. menu events etc.) Make sure to implement
   * for all user-defined events in extended GenWin class.
   * <p>
   *  message The message describing the event.
   */
  public void perform(String message) throws GenException {
    // Subclasses must override this for every action they handle. The default always throws.
    throw new GenException(getClass().getName() + ".perform:\n   Metode er ikke definert.");

  }

  /**
   * Called before window is closed.
   * Accept edit changes and ask the user to save changes if any
   *
   * @return True if close is allowed
   */
  public boolean canClose() {
    // A window that has already been closed refuses to close again, so doCloseWindow runs at most
    // once through closeWindow.
    if (isClosed == true) {
      return false;
    }
    try {
      IWindowElement we = getFocusedElement();
      if (we != null) {
        we.acceptEdit();
      }
      // "Yes" answers are collected and saved together after all prompts. "No" aborts that data
      // window at once. "Cancel" stops immediately, but "No" answers given before it have already
      // discarded their changes.
      boolean pendingChanges = false;
      Enumeration<IDataWindow> en = masterDw.elements();

      while (en.hasMoreElements()) {
        IDataWindow dw = en.nextElement();
        if (dw.dataChanged()) {
          String s = dw.getCaption();
          int i = GenUiManager.get().dialogYesNoCancel(
              "Lagre endringer",
              "Lagre endringer i '" + s + "' ?"
              );
          if (i == 1) { // No
            dw.abortChanges();
          } else if (i == 2) { // Cancel
            return false;
          } else if (i == 0) {
            pendingChanges = true;
          }
        }
      }
      if (pendingChanges) {
        return dataUpdate();
      }
      return true;

    } catch (GenException e) {
      GenUiManager.get().showException("canClose", e);
      // An exception while checking still allows the window to close, after the error is shown.
      return true;
    }
  }

  /**
   * Release all Data Window and Entity resources, then close the display window.
   * If the main window of the application is closed, exit the application.
   */
  public void doCloseWindow() {

    // Child windows are closed before this window releases its data windows and models.
    GenUiManager.get().closeChildWindows(this.getClass().getName());

    // Release all Data Window and Entity resources
    for (int i = 0; i < masterDw.size(); i++) {
      IDataWindow dw = masterDw.elementAt(i);
      dw.removeWindowEventListener(this);
    }

    // Release DataModels, if any
    if (this.windowElements != null) {
      Enumeration<IWindowElement> en = windowElements.elements();
      while (en.hasMoreElements()) {
        IWindowElement e = en.nextElement();
        e.releaseModel();
      }
    }

    GenUiManager.get().unRegisterWindow(this);
    WindowEvent we = new WindowEvent(this, WindowEvent.WINDOW_CLOSING);
    // This goes straight to JFrame's handler because this class's processWindowEvent would turn
    // WINDOW_CLOSING back into closeWindow() and recurse. With DISPOSE_ON_CLOSE the frame is
    // disposed here, after the window is unregistered.
    super.processWindowEvent(we);

    focusedDw = null;
    masterDw.clear();
    // Set after disposal so any later canClose() returns false and the window cannot be closed a
    // second time.
    isClosed = true;

    // The server is disconnected before System.exit. A disconnect error is shown but does not stop
    // the exit.
    if ( (exitOnClose == true) || (GenUiManager.get().getMainWindow() == this)) {
      GenServerProxy server = GenUiManager.get().getServerProxy();
      if (server != null) {
        try {
          server.disconnect(true);
        } catch (GenException e) {
          GenUiManager.get().showException("GenException i " + server.getClass().getName() + ".disconnect", e);
        }
      }
      System.exit(0);
    }
    System.gc();
    // After a non-exiting close, the previous window class is reopened if one was set. Otherwise
    // focus returns to the main window.
    String s = getPreviousWindowClass();
    if (s != null) {
      GenUiManager.get().openWindow(s, null);
    } else {
      IGenWin w = GenUiManager.get().getMainWindow();
      if (w != null) {
        w.requestFocus();
      }
    }
  }

  /**
   * Close the window if canClose allows it.
   *
   * @return true if ok to close
   */
  public boolean closeWindow() {
    if (canClose()) {
      doCloseWindow();
      return true;
    } else {
      return false;
    }
  }

  /**
   * Preprocess event by checking if window is being closed.
   */
  protected void processWindowEvent(WindowEvent e) {
    // WINDOW_CLOSING is not passed on, so the frame is only disposed when canClose() agrees.
    // doCloseWindow hands the event to JFrame itself once that check has passed.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      closeWindow();
      return;
    }
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_ACTIVATED) {
      GenUiManager.get().setFocusedWindow(this);
      if (menuBar != null) {
        menuBar.adjustMenu();
      }
    }
  }

  public void setMenuClassname(String newMenuClassname) {
    // The stored class name changes only when the menu was built successfully.
    if (setMenu(newMenuClassname)) {
      this.menuClassname = newMenuClassname;
    }
  }

  /**
   * Gets the classname of the menu
   *
   * @return menuClassname
   */
  public String getMenuClassname() {
    return menuClassname;
  }

  /**
   * Set the classname of the window previous to this
   *
   * @param className The name of the previous window class
   */
  public void setPreviousWindowClass(String className) {
    this.previousWindowClassname = className;
  }

  /**
   * Gets the classname of the window being invoked this (e.g. the previous window)
   *
   * @return previousWindowClassname
   */
  public String getPreviousWindowClass() {
    return previousWindowClassname;
  }

  /**
   * User set row procedure
   * Implement event handling method in descending GenWin class when using data models
   * copy following line into method
   * <p>
   *  if (! this.datawindowSaveCancelAbort(dw)) {return false;} return true;
   * param dw The dw requesting user row pos
   * param newRowPos Requested new row position
   */
  public boolean datawindowUserSetRowStart(IDataWindow dw,
                                           int newRowPos) throws GenException {
    // The default allows every row change. Override it to ask the user before leaving changed
    // data.
    return true;
  }

  public void datawindowUserSetRowOk(IDataWindow dw,
                                     int newRowPos) throws GenException {
  }

  public void datawindowSetRowOk(IDataWindow dw,
                                 int rowPos) throws GenException {
  }

  public void datawindowSetValueOk(IDataWindow dw,
                                   int rowPos,
                                   int colNo,
                                   String newValue) throws GenException {
  }

  public void datawindowSetValueStart(IDataWindow dw,
                                      int rowPos,
                                      int colNo,
                                      String newValue) throws GenException {
  }

  public void datawindowRefreshed(IDataWindow dw) throws GenException {
  }

  /**
   * Uses default interactive this to cancel abort or save dw if required.
   * The user must implement the actual behaviour for the save changes before canceing, aborting
   * or saving changes. (no news is good news)
   * return true if dw ready for changes
   */
  public boolean datawindowSaveCancelAbort(IDataWindow dw) {
    boolean doContinue = true;
    if (dw.dataChanged()) {
      String s = dw.getCaption();
      int i = GenUiManager.get().dialogYesNoCancel(
          "Lagre endringer",
          "Lagre endringer i '" + s + "' ?"
          );
      if (i == 2) { // Cancel operation
        doContinue = false;
      } else if (i == 1) { // Abort
        dw.abortChanges();
      } else if (i == 0) { // Save
        // "Yes" saves every changed master data window through dataUpdate(), not only dw.
        doContinue = dataUpdate();
      }
    }
    return doContinue;
  }

  public void requestFocusDelayed(int millis) {

    final GenWin w = this;
    // One-shot timer: after millis milliseconds the window is brought to front and focused once,
    // on the event thread.
    Timer t = new Timer(millis,
                        new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            w.toFront();
            w.requestFocus();
          }
        });
      }
    }
        );
    t.setRepeats(false);
    t.start();
  }

  void genWin_windowActivated(WindowEvent e) {
    GenUiManager.get().setFocusedWindow(this);
  }

  void genWin_windowOpened(WindowEvent e) {
  }

  public GenDataModelListener getDataModelListener(String name) throws GenException {
    GenServerProxy server = GenUiManager.get().getServerProxy();
    // A data model can only be obtained once the manager has a server proxy.
    if (server == null) {
      throw new GenException("Feil i " + this.getName()
                             + ".getModel\n  Server er ikke definert");
    }
    GenDataModelListener dml = server.getDataModelListener(name);
    return dml;
  }

// ----------------------------------------------------------------------------------------------
// End of GenWin class
// ----------------------------------------------------------------------------------------------

}
