/*
 * Shows one column of a data model in a single-selection Swing list and keeps the list selection
 * in step with the model's current row. A GenListModel serves as both the list model and a
 * selection listener. setDataModel must run before key or mouse events arrive, because the
 * handlers use genListModel without a null check. Paging, Ctrl+Home/End and typed characters move
 * the model row, then rowIsSet copies that row into the selection. Enter or a double click builds
 * a DoubleClickedEvent from the selection and passes it to listeners held in a copy-on-write
 * vector.
 */
package no.dranorix.omr.ui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.IGenDataModel;

public class GenList extends JList
{
  private static final long serialVersionUID = 1L;
  
  /**
   * Holds the last typed prefix that matched a row; null means no search is in progress. Every key
   * press starts by clearing it, and only an accepted character puts it back.
   */
  public String inputKeys = null;                           // What we have typed in
  private GenListModel genListModel = null;                 // Set in setDataModel
  private GenListUI genListUI = new GenListUI();
  BorderLayout borderLayout1 = new BorderLayout();
  private transient Vector<DoubleClickedListener> doubleClickedListeners;

  public GenList()
  {
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Detaches this list from its list model through removeModel before the component is collected.
   */
  protected void finalize() throws Throwable
  {
    removeModel();
    super.finalize();
  }

  private void jbInit() throws Exception {

    setDoubleBuffered(true);
    setFont(new Font("Dialog", Font.PLAIN, 11));
    setUI(genListUI);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setLayout(borderLayout1);
    addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        this_mouseClicked(e);
      }
    });
    
    // Remove the default key listeners; keys are handled in this_keyPressed
    KeyListener[] kl = getKeyListeners();
    for(int i=0; i<kl.length; i++){
    	removeKeyListener(kl[i]);
    }

    // This handler is added after the removal loop, so it ends up as the only key listener.
    addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
  }

  /**
   * Focus is ignored unless a model is set and that model reports a current row of 0 or more;
   * mouse clicks go through this check too.
   */
  public void requestFocus()
  {

    if ((genListModel != null) && (genListModel.getRowPos() >= 0))
      super.requestFocus();

  }

  public void setDataModel(IGenDataModel dataModel, String columnName) throws GenException
  {
    GenDataModelListener dml = new GenDataModelListener(dataModel);
    setDataModel(dml, columnName);
  }

  public void setDataModel(GenDataModelListener dataModelListener, String columnName)
    throws GenException
  {
    // Stops the old model from receiving selection events before it is replaced.
    if (genListModel != null)
      removeListSelectionListener(genListModel);

    genListModel = new GenListModel();
    genListModel.setDataModel(dataModelListener);
    genListModel.setColumnName(columnName);
    // If mapping throws GenException, setModel and the listener registration below are skipped.
    genListModel.mapColumnsToModel();
    setModel(genListModel);
    
    // Registered as a selection listener so that selections made with the mouse reach the model.
    addListSelectionListener(genListModel);

  }

  /**
   * Return the data model, i.e. the table.
   */
  public GenDataModelListener getDataModel()
  {
    if (genListModel != null)
      return genListModel.getDataModel();
    else
      return null;
  }

  public void removeModel()
  {
    if (genListModel != null) {
      genListModel.removeListener(this);
      genListModel = null;
    }
  }

  /**
   * Update the list to indicate selected the current active row.
   */
  public void rowIsSet() {
    setSelectedIndex(genListModel.getRowPos());
  }

  public void noRowSet() {
    clearSelection();
  }

  /**
   * Skroll til den aktive raden
   */
  public void scrollToRow() {
    scrollToRow(genListModel.getRowPos());
  }

  public void scrollToRow(int rowIndex) {
    ensureIndexIsVisible(rowIndex);
  }

  /**
   * Builds the event from the current selection; rowId comes from the model for that index.
   */
  private DoubleClickedEvent generateDoubleClickedEvent()
  {
    DoubleClickedEvent de = new DoubleClickedEvent(this);
    de.rowIndex = getSelectedIndex();
    de.columnName = genListModel.getColumnName();
    de.columnValue = getSelectedValue();
    de.rowId =genListModel.getRowId(de.rowIndex);

    return de;
  }

  void this_keyPressed(KeyEvent e) {

    // Taking a copy and clearing the field here means any key except an accepted character ends
    // the prefix search.
    String keys = inputKeys;          // Will by cleared
    inputKeys = null;

    switch (e.getKeyCode()) {

      case KeyEvent.VK_ENTER:
        if (getSelectedIndex() >= 0) {  // Finnes det noe å velge fra?
          e.consume();
          fireDoubleClicked(generateDoubleClickedEvent());
        }
        break;

      case KeyEvent.VK_ESCAPE:      // Escape-knappen
        // Escape is consumed only while a prefix search was active; otherwise it is passed on.
        if (keys!=null) {           // (tilbakestill listen)
          e.consume();
          repaint();
        }
        break;

      case KeyEvent.VK_PAGE_UP:     // [Page up]-knappen
        {
        e.consume();
        // Moves back by one less than the number of visible rows, with 0 as the lowest row. For
        // example, with rows 10 to 19 visible, rcount is 9, so from row 30 the new row is 30 - 9 +
        // 1 = 22.
        int rcount =
          getLastVisibleIndex() -
          getFirstVisibleIndex();
        genListModel.setRowPos(Math.max(0, genListModel.getRowPos() - rcount + 1));    // Select the row before
        rowIsSet();
        ensureIndexIsVisible(genListModel.getRowPos());
        }
        break;

      case KeyEvent.VK_PAGE_DOWN:   // [Page down]-knappen
        {
        e.consume();
        // Moves forward in the same way: from row 30 with rowcount 9 the new row is 38, or
        // rowCount - 1 if that is lower.
        int rowcount =
          getLastVisibleIndex() -
          getFirstVisibleIndex();
        genListModel.setRowPos(Math.min(genListModel.getRowCount() - 1,
          genListModel.getRowPos() + rowcount - 1));    // Select the row after
        rowIsSet();
        ensureIndexIsVisible(genListModel.getRowPos());
        }
        break;

      case KeyEvent.VK_HOME:        // [Ctrl Home]
        if ((e.isControlDown())) {
          e.consume();                // Select first row
          genListModel.setRowPos(0);
          rowIsSet();
          ensureIndexIsVisible(genListModel.getRowPos());
        }
        break;

      case KeyEvent.VK_END:         // [Ctrl End]
        if ((e.isControlDown())) {
          e.consume();                // Select last row
          genListModel.setRowPos(genListModel.getRowCount() - 1);
          rowIsSet();
          ensureIndexIsVisible(genListModel.getRowPos());
        }
        break;

      default:
        {
          // Alt or Ctrl combinations and keys with no character, such as arrow keys, are not
          // consumed, and the prefix stays cleared.
          if ((e.isAltDown())||(e.isControlDown())||(e.getKeyChar() == KeyEvent.CHAR_UNDEFINED))
            break; // Break hvis en modifikasjonstast er nedtastet

          e.consume();
          
          // The old prefix is restored first, so a character that matches nothing keeps the last
          // valid prefix. For example, if "ab" matched and "x" is typed, the search tries "abx",
          // finds no row and inputKeys stays "ab".
          inputKeys = keys;           // For å finne ut om vi må gjøre noe
          if (keys == null)
            keys = new String(new char[]{e.getKeyChar()});  // Start med prefiks
          else
            keys += e.getKeyChar();   // Utvid prefiksen med den nye tasten

          int i = genListModel.findRowPos(keys);
          if (i >= 0) {

            inputKeys = keys;         // Keep the last valid combination

            // If the match is already the current row, the list is only redrawn.
            if (i == genListModel.getRowPos())  // Den samme som er valgt?
              repaint();                        // Ta en repaint
            else {
              genListModel.setRowPos(i);
              rowIsSet();
              ensureIndexIsVisible(genListModel.getRowPos());
            }
          }
        }
        break;
    }

  }

  void this_mouseClicked(MouseEvent e) {

    inputKeys = null;             // Ignore what we have typed in

    this.requestFocus();

    // Any click count above 1 counts as a double click and uses whatever row is selected at that
    // point.
    if (e.getClickCount() > 1) {
      e.consume();
      fireDoubleClicked(generateDoubleClickedEvent());
    }
  }

  // --- Double clicked event dispatching ---

  /**
   * Remove a double clicked listerner
   */
  public synchronized void removeDoubleClickedListener(DoubleClickedListener l)
  {
    // Copy-on-write: the list is cloned, changed and swapped in, so a dispatch loop that is
    // already running keeps the old vector.
    if (doubleClickedListeners != null && doubleClickedListeners.contains(l)) {
      Vector<DoubleClickedListener> v = (Vector) doubleClickedListeners.clone();
      v.removeElement(l);
      doubleClickedListeners = v;
    }
  }

  /**
   * Add a double clicked listerner
   */
  public synchronized void addDoubleClickedListener(DoubleClickedListener l)
  {
    // The vector is created with capacity 2 on first use, and a listener that is already present
    // is not added again.
    Vector<DoubleClickedListener> v = doubleClickedListeners == null ? new Vector<DoubleClickedListener>(2)
        : (Vector) doubleClickedListeners.clone();
    if (!v.contains(l)) {
      v.addElement(l);
      doubleClickedListeners = v;
    }
  }

  /**
   * Fire an event to all double clicked listeners
   */
  protected void fireDoubleClicked(DoubleClickedEvent e)
  {
    if (doubleClickedListeners != null) {
      // Dispatch works on one snapshot, so listeners added or removed during the loop do not
      // change it.
      Vector<DoubleClickedListener> listeners = doubleClickedListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++)
        listeners.elementAt(i).doubleClicked(e);
    }
  }
}
