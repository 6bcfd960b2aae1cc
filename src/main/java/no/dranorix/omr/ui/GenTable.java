/*
 * A Swing table that shows the rows of a GenDataModelListener through a GenTableModel and keeps
 * the table selection in step with that model's row position. setDataModel or setDataModelConfig
 * must run first, because it builds the tableModel that selection, scrolling, sorting and key
 * search all read. When the user picks a row, the parent IGenWin is asked first: if it accepts,
 * the row position moves; if it refuses, the data is reread and the old position restored. Header
 * clicks rebuild the sort column list and ask the data model to sort. With editing off, typed keys
 * search the current column for a matching row. Double clicks and Enter send DoubleClickedEvents
 * to listeners.
 */
package no.dranorix.omr.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;

public class GenTable extends JTable implements ITableModelListener, IWindowElement   {
  
  /**
   * Built anew by setDataModel and null before that and after removeModel; most methods below read
   * it without a null check.
   */
  public GenTableModel     tableModel;
  /**
   * Replaced by a fresh copy on every add or remove, so fireDoubleClicked can loop over the
   * reference it read while listeners are being changed.
   */
  private         transient Vector doubleClickedListeners;
  /**
   * View index of the column last selected on its own, set by columnSelectionChanged; stays -1
   * until one column is selected alone.
   */
  private int               currentColumn  = -1;
  /**
   * Also kept on the table, so a value set before setDataModel is passed on to the model built
   * later.
   */
  private boolean           editingAllowed = true;
  //  editingAllowed: a click starts editing the cell
  //  !editingAllowed: typed keys search for a matching row in the current column
  public  String            inputKeys      = null;
  /**
   * Column that the typed search text belongs to; keys typed in another column trigger a repaint
   * before the new search.
   */
  private int               inputKeysColumn = -1;

  public GenTable() {
    try {
      // A failure during setup is only printed, so the constructor still returns a table.
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  protected void finalize() throws Throwable   {
    removeModel();
    super.finalize();
  }
  
  /**
   * Create a tablemodel from the 'dml' and a config table model 'config'.
   * The visible column names, widths and captions are read from the config object. 
   * @throws GenException
   */
  public void setDataModelConfig(GenDataModelListener dml, GenTableConfig config) throws GenException   {
    // A null data model or config returns quietly and leaves the current model in place.
    if (dml == null) {
      return;
    }
    if (config == null) {
      return;
    }
    // The config's visible column string becomes the attribute names of the new model, so the
    // config decides which columns exist.
    String      colNames = config.getVisibleColumns();
    this.setDataModel(dml, colNames);

    int configRow = -1;
    TableColumnModel tcm = this.getColumnModel();
    // Each view column is looked up by name in the config; columns the config does not list keep
    // their default width and caption.
    for (int cnr = 0; cnr < tcm.getColumnCount(); cnr++) {
      String  colname = this.getColumnName(cnr);
      configRow = config.findRowName(colname);
      if (configRow >= 0)  {
        TableColumn tc    = tcm.getColumn(cnr);
        int         colWidth = config.getColumnWidth(configRow);

        // Example: a configured width of 100 gives min 50, max 500, preferred and current 100; a
        // width of 0 or less keeps the sizes but the caption is still set.
        if (colWidth > 0)   {
          tc.setMinWidth(colWidth / 2);
          tc.setMaxWidth(colWidth * 5);
          tc.setPreferredWidth(colWidth);
          tc.setWidth(colWidth);
        }
        tc.setHeaderValue(config.getColumnCaption(configRow));
      }
    }
  }

  private void jbInit() throws Exception   {
    this.setSelectionBackground(Globals.tableSelectionBackground);
    this.setSelectionForeground(Color.black);
    this.setDoubleBuffered(true);

    // Gaining focus reports this table to the parent window as its focused element; losing focus
    // drops any typed search text.
    this.addFocusListener(new FocusAdapter() {
        public void focusGained(FocusEvent e)  { this_focusGained(e); }
        public void focusLost(FocusEvent e)    { this_focusLost(e); }
      });

    this.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });

    this.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        this_mouseClicked(e);
      }
    });

    // Clicks on the header drive sorting through header_mouseClicked.
    this.getTableHeader().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        header_mouseClicked(e);
      }
    });
    
    // Every column without its own editor edits through a text field that forwards Ctrl+Enter and
    // double clicks as double-click events.
    GenDefaultTableCellEditor tce = new GenDefaultTableCellEditor(new JTextField());
    this.setDefaultEditor(Object.class, tce);
  }

  public void requestFocus() {
    // With no model, or with row position -1, the focus request is ignored.
    if ( (tableModel != null) && (tableModel.getRowPos() >= 0) ) {
      super.requestFocus();
    }
  }

  /**
   * Copies the model's row position into the selection, or clears the selection when the position
   * is -1; tableChanged calls it after inserts.
   */
  public void rowIsSet() {
    if (tableModel != null)   {
      if (tableModel.getRowPos() > -1)  {
        setRowSelectionInterval(tableModel.getRowPos(), tableModel.getRowPos());
      }
      else  {
        noRowSet();
      }
    }
  }
  
  /**
   * Cancel edit on current cell
   */
  public void cancelEdit()    {
    // Does nothing when no cell is being edited.
    if (getCellEditor() != null) {
      getCellEditor().cancelCellEditing();
    }
  }

  public void noRowSet() {
    this.clearSelection();
  }

  public void scrollToRow() {
    // Scrolls to the model's current row; needs tableModel to be set.
    scrollToRow(tableModel.getRowPos());
  }

  public void scrollToRow(int rowIndex) {
    Rectangle cellBounds = this.getCellRect(rowIndex, this.getColumnCount(), true);
    if(cellBounds != null) {
      this.scrollRectToVisible(cellBounds);
    }
  }

  public void setDataModel(GenDataModelListener newModel, String columnNames) throws GenException {
    // Each call makes a new GenTableModel. The order matters: the data model and attribute names
    // must be set before mapping columns, and mapping must come before setModel so the JTable
    // builds its columns from the mapped model.
    tableModel = new GenTableModel();
    
    tableModel.setDataModel(newModel);
    
    tableModel.setAttributeNames(columnNames);
    
    tableModel.mapColumnsToModel();
    
    this.setModel(tableModel);
    
    // Reapplied because the new model starts with its own flag, not the table's.
    this.tableModel.setEditingAllowed(editingAllowed);
  }

  public void setEditingAllowed(boolean allowed)    {
    editingAllowed = allowed;
    if (tableModel != null)   {
      tableModel.setEditingAllowed(allowed);
    }
  }

  public GenDataModelListener getDataModel() {
    // Returns null when no model has been set or it was removed.
    if (tableModel != null) {
      return tableModel.getDataModel();
    }
    else   {
      return null;
    }
  }

  private void showListEvent(ListSelectionEvent e)   {
    System.out.println(tableModel.getDataModel().getName() +
                       " F: " + e.getFirstIndex() +
                       " L: " + e.getLastIndex() +
                       " Adj: " + e.getValueIsAdjusting() );
  }
  
  /**
   * Adjusting events are skipped, so a mouse drag is handled only once it ends. Work is done only
   * when the selected row differs from the model's row position. With no parent window, the
   * selection changes but the model's row position does not.
   */
  public void valueChanged(ListSelectionEvent e) {
    super.valueChanged(e);
    if (tableModel == null) {
      return;
    }
    if (e.getValueIsAdjusting()) {
      return;
    }
    int i = this.getSelectedRow();
    if (i >= 0) {
      if (i != tableModel.getRowPos()) {
        try {
          IGenWin gw = GenUiManager.get().getParentGenWin(this);
          if (gw != null)   {
            // The parent window may refuse the move; if it accepts, the model moves first and the
            // window is then told through datawindowUserSetRowOk.
            if (gw.datawindowUserSetRowStart(this.getDataModel(), i)) {
              tableModel.setRowPos(i);
              gw.datawindowUserSetRowOk(this.getDataModel(), i);
            }
            else {
              // The row position is read before refreshData so it can be set back once the data is
              // reread.
              int r = tableModel.getDataModel().getRowPos();
              tableModel.getDataModel().refreshData();
              tableModel.getDataModel().setRowPos(r);
            }
          }
        } catch (GenException e2) {
          GenUiManager.get().showException(this.getName() + ".valueChanged", e2);
        }
      }
    }
  }

  public void columnSelectionChanged(ListSelectionEvent e) {
    super.columnSelectionChanged(e);
    if (e.getValueIsAdjusting()) {
      return;
    }
    // The cast requires the column selection model to be a DefaultListSelectionModel, which is the
    // JTable default.
    DefaultListSelectionModel lsm = (DefaultListSelectionModel)e.getSource();
    int colNo = lsm.getMinSelectionIndex();
    if (colNo >= 0)   {
      // Selecting a range of several columns leaves currentColumn unchanged; only a single
      // selected column updates it.
      if (colNo == lsm.getMaxSelectionIndex())  {
        currentColumn = colNo;
      }
    }
  }

  public int getCurrentColumn()   {
    return currentColumn;
  }

  public String getColumnName()   {
    if (currentColumn < 0)    {
      return null;
    }
    return getColumnName(currentColumn);
  }

  public String getColumnName(int colNo)    {
    // The view index is turned into a model index, so columns the user has moved still give the
    // right name.
    return tableModel.getColumnName(convertColumnIndexToModel(colNo));
  }

  public void removeModel()   {
    if (tableModel != null)   {
      // The listener is removed before the reference is dropped; getDataModel returns null
      // afterwards.
      tableModel.removeTableModelListener(this);
      tableModel = null;
    }
  }

  public void refresh()  {
    // Builds an update event for rows 0 to rowCount-1 and passes it to tableChanged, so the whole
    // table is redrawn from the model.
    TableModelEvent e = new TableModelEvent(tableModel.getDataModel(), 0,
                                            tableModel.getRowCount() - 1 );
    tableChanged(e);
  }

  public synchronized void removeDoubleClickedListener(DoubleClickedListener l) {
    // Removing a listener that is absent changes nothing.
    if (doubleClickedListeners != null && doubleClickedListeners.contains(l)) {
      Vector v = (Vector) doubleClickedListeners.clone();
      v.removeElement(l);
      doubleClickedListeners = v;
    }
  }

  public synchronized void addDoubleClickedListener(DoubleClickedListener l) {
    // A listener already present is not added twice, and the field is left as it was.
    Vector v = doubleClickedListeners == null ? new Vector(2) : (Vector) doubleClickedListeners.clone();
    if (!v.contains(l)) {
      v.addElement(l);
      doubleClickedListeners = v;
    }
  }

  protected void fireDoubleClicked(DoubleClickedEvent e) {
    if (doubleClickedListeners != null) {
      // Loops over the snapshot taken here, so a listener added while events are being sent is not
      // called for this event.
      Vector listeners = doubleClickedListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++) {
        ((DoubleClickedListener) listeners.elementAt(i)).doubleClicked(e);
      }
    }
  }

  private DoubleClickedEvent createDoubleClickedEvent()    {
    DoubleClickedEvent  de = new DoubleClickedEvent(this);

    de.columnIndex = this.getSelectedColumn();
    // With no selected column, column 0 is used so the event still names a column. With no
    // selected row, the value and row id stay unset.
    if (de.columnIndex < 0)   {
      de.columnIndex = 0;
    }
    de.rowIndex    = this.getSelectedRow();
    if (de.columnIndex >= 0) {
      de.columnName  = getColumnName(de.columnIndex);
      if (de.rowIndex >= 0) {
        de.columnValue = this.getValueAt(de.rowIndex, de.columnIndex);
        de.rowId       = tableModel.getRowId(de.rowIndex);
      }
    }
    return de;
  }
  
  public void startEditCell(int row, int col) {
    // A negative row or column means the selected one. Example: startEditCell(-1, 2) with row 4
    // selected edits cell (4, 2); with no row selected it returns.
    if (row < 0) {
      row = this.getSelectedRow();
      if (row < 0)    {
        return;
      }
    }
    if (col < 0) {
      col = this.getSelectedColumn();
      if (col < 0)    {
        return;
      }
    }
    editCellAt(row, col);
    TableCellEditor tce = getCellEditor(row, col);
    
    // The class must match exactly, so only the text editor gets focus moved into its field;
    // dropdown editors do not.
    if (tce.getClass() == GenDefaultTableCellEditor.class)  {
      GenDefaultTableCellEditor dtce = (GenDefaultTableCellEditor)tce;
      dtce.requestFocus();
    }
    
  }
  
  /**
   * Callback
   */
  void this_mouseClicked(MouseEvent e) {
    // Any click ends a typed search.
    inputKeys = null;
    // With editing on, a single click edits the selected cell and is consumed, so no double-click
    // event comes from that click.
    if ( (e.getClickCount() == 1) && (editingAllowed) ) {
      e.consume();
      startEditCell(-1, -1);
      return;
    }

    // Several clicks send a double-click event only when listeners are registered.
    if ( (e.getClickCount() > 1) &&
         (doubleClickedListeners != null) &&
         (doubleClickedListeners.size() > 0) )   {
      e.consume();
      fireDoubleClicked(createDoubleClickedEvent());
    }
  }
  
  private void indicateColumnSort(TableColumn tc, boolean descending)   {
    String           s = tc.getHeaderValue().toString();
    String           arrow;

    arrow = "A ";
    tc.setHeaderValue(arrow + s);
    
  }

  void header_mouseClicked(MouseEvent e) {
    // Only left clicks on a column sort; other buttons and clicks outside the columns are ignored.
    inputKeys = null;
    if (e.getButton() != MouseEvent.BUTTON1) {
      return;
    }

    int colpos = getTableHeader().columnAtPoint(e.getPoint());
    if (colpos < 0) {
      return;
    }
    TableColumn tc = getColumnModel().getColumn(colpos);
    // The model index picks the data model's column name, so sorting uses data column names, not
    // header captions.
    int         dataModelIndex = tableModel.getDataModelIndex(tc);

    if(dataModel != null) {
      GenDataModelListener dml = getDataModel();
      if(dml != null) {
        e.consume();
        IGenWin gw = GenUiManager.get().getParentGenWin(this);
        if (gw != null)
          gw.setWaitCursor();
          
        String[]   sortColnames = dml.getSortDataColnames();
        //  Descending flag per sort column
        boolean[]  sortDescending = dml.getSortDataDescending();
        boolean    sortThisDesc = false;
        String     newSortColname = dml.getColumnName(dataModelIndex);

        if (sortColnames != null)  {
          int newSortPos = -1;
          for (int i = 0; i < sortColnames.length; i++)  {
            // Matching ignores case, and the first match wins; newSortPos stays -1 for a column
            // that is not yet sorted.
            if (sortColnames[i].equalsIgnoreCase(newSortColname))   {
              newSortPos = i;
              break;
            }
          }
          // Example: current sort [A asc, B desc]. A click on B gives [B asc], reversed from desc;
          // a click on C gives [C asc].
          if (e.isControlDown() == false)  {
            //  Without Ctrl: sort on this column only
            sortColnames = new String[1];
            sortColnames[0] = newSortColname;
            if (newSortPos >= 0)  {
              // Assumes the descending array has an entry for each sort column name.
              sortThisDesc = ! sortDescending[newSortPos];
            }
            //  Ascending, or reversed if the column was already sorted
            sortDescending = new boolean[1];
            sortDescending[0] = sortThisDesc;
          }
          else {
            // Example with Ctrl: from [A asc, B desc], a click on C gives [A asc, B desc, C asc];
            // a click on B gives [A asc, B asc], keeping its place.
            if (newSortPos < 0)  {
              //  Ctrl and a new column: append it to the sort columns
              int colCount = sortColnames.length + 1;
              String[]   newSortColnames = new String[colCount];
              for (int i = 0; i < colCount - 1; i++)  {
                newSortColnames[i] = sortColnames[i];
              }
              newSortColnames[colCount - 1] = newSortColname;
              boolean[]  newSortDescending = new boolean[colCount];
              for (int i = 0; i < colCount - 1; i++)  {
                newSortDescending[i] = sortDescending[i];
              }
              newSortDescending[colCount - 1] = sortThisDesc;
              sortColnames = newSortColnames;
              sortDescending = newSortDescending;
            }
            else  {
              //  Ctrl and an already sorted column: reverse ascending/descending
              sortThisDesc = ! sortDescending[newSortPos];
              // The array returned by getSortDataDescending is written in place before being
              // passed back to sortData.
              sortDescending[newSortPos] = sortThisDesc;
            }
          }
        }
        else  {
          // With no sort yet, the clicked column becomes the only sort column, ascending.
          sortColnames = new String[1];
          sortColnames[0] = newSortColname;
          sortDescending = new boolean[1];
          sortDescending[0] = sortThisDesc;
        }

        try   {
          // The whole column list is passed on each click. An error is shown to the user, and the
          // cursor is reset in finally whether or not sorting failed.
          dml.sortData(sortColnames, sortDescending);
          for (int i = 0; i < sortColnames.length; i++)   {
            int j = getTableColumnIndex(sortColnames[i]);
            if (j >= 0)  {
              tc = getColumnModel().getColumn(j);
            }
          }
        }
        catch (GenException ex) {
          GenUiManager.get().showException(this.getName() +
                                           ".headerMouseClicked", ex);
        }
        finally  {
          if (gw != null)
            gw.setDefaultCursor();
        }
      }
    }
  }
  
  void this_keyPressed(KeyEvent e) {
    // The typed text is saved and then cleared, so any key that does not extend the search ends
    // it.
    String keys = this.inputKeys;
    inputKeys = null;
    switch (e.getKeyCode()) {
      // With editing off, Enter always fires a double-click event. With editing on, Ctrl+Enter
      // fires one and plain Enter edits the cell. Nothing happens without a selected row.
      case KeyEvent.VK_ENTER:
        boolean doubleClicked = false;
        if (editingAllowed == false)  {
          doubleClicked = true;
        }
        else  {
          if ( (e.getModifiersEx() & KeyEvent.CTRL_DOWN_MASK) == KeyEvent.CTRL_DOWN_MASK) {
            doubleClicked = true;
          }
        }
        if (this.getSelectedRow() >= 0)   {
          if (doubleClicked)  {
            e.consume();
            fireDoubleClicked(createDoubleClickedEvent());
          }
          else if (editingAllowed)  {
            e.consume();
            startEditCell(-1, -1);
          }
        }
        break;
      case KeyEvent.VK_ESCAPE:
        // Escape during a search only ends it and repaints; otherwise it goes to the parent
        // window.
        if (keys != null)   {
          e.consume();
          repaint();
        }
        else  {
          IGenWin gw = GenUiManager.get().getParentGenWin(this);
          if (gw != null)   {
            gw.genWin_keyPressed(e);
          }
        }
        break;
      default:
        // The search runs only with editing off, without Alt or Ctrl, and for keys that carry a
        // character (0xffff is KeyEvent.CHAR_UNDEFINED).
        if (editingAllowed == false) {
          if ( (e.isAltDown() == false) && 
               (e.isControlDown() == false) &&
               (e.getKeyChar() != 0xffff) ) {
            e.consume();
            int colpos = getCurrentColumn();
            if (inputKeysColumn >= 0)   {
              if (inputKeysColumn != colpos)  {
                //  New column, remove box
                repaint();
              }
            }
            if (colpos >= 0)  {
              inputKeysColumn = colpos;
              // The old text is put back first, so a failed search keeps it. Example: "ab"
              // matched, then x gives "abx" with no match; inputKeys stays "ab" and the row is
              // unchanged.
              inputKeys = keys;
              if (keys == null) {
                keys = new String(new char[] { e.getKeyChar() });
              }
              else {
                keys = keys + e.getKeyChar();
              }
              String colname = this.getColumnName(colpos);
              int i = tableModel.findRowPos(colname, keys);
              if (i >= 0)   {
                inputKeys = keys;
                // A match on the current row only repaints; any other match moves the model's row
                // position and scrolls to it.
                if (i == tableModel.getRowPos()) {
                  repaint();
                }
                else {
                  tableModel.setRowPos(i);
                  scrollToRow(i);
                }
              }
            }
          }
        }
    }
  }

  public void tableChanged(TableModelEvent e) {
    super.tableChanged(e);
    // After an insert, the view scrolls to the last inserted row and syncs the selection. If this
    // table holds focus, it also starts editing column 0 of that row.
    if (e.getType() == TableModelEvent.INSERT)    {
      int r = e.getLastRow();
      scrollToRow(r);
      rowIsSet();
      if (GenUiManager.get().getFocusedWindow() == this) {
        requestFocus();
        editCellAt(r, 0);
      }
    }
    else if (e.getType() == TableModelEvent.UPDATE)    {
      e = e;
    }
    else if (e.getType() == TableModelEvent.DELETE)   {
      e = e;
    }
    else if (e.getType() == TableModelEvent.DELETE)   {
      e = e;
    }
  }
  
  public int   getTableColumnIndex(String colName) throws GenException {
    int         index = -1;
    int         index2 = -1;
    
    // A header caption match wins at once; otherwise the last column whose model name matches is
    // used; if neither matches, a GenException is thrown.
    for (int i = 0; i < getColumnModel().getColumnCount(); i++)   {
      TableColumn tc = getColumnModel().getColumn(i);
      String      s = tc.getHeaderValue().toString();
      if (s.equalsIgnoreCase(colName))    {
        index = i;
        break;
      }
      int         mi = tc.getModelIndex();
      String      mName = this.getModel().getColumnName(mi);
      if (mName.equalsIgnoreCase(colName))    {
        index2 = i;
      }
    }
    if (index < 0)  {
      index = index2;
    }
    if (index < 0)  {
      throw new GenException("GenTable.setDropDownEditor:\n" +
                               "Cannot find column '" + colName + "'");
    }
    return index;
  }

  public void  setDropDownEditor(String colName, GenDataModelListener listDataModel,
                                 String valueColName, String visibleColName) throws GenException  {
    // An unknown column name makes getTableColumnIndex throw, and that exception propagates from
    // here.
    int         colIndex = getTableColumnIndex(colName);

    GenDDList ddlE = new GenDDList();
    ddlE.setBorder(null);
    ddlE.setBackground(Globals.normalBakcground);
    ddlE.setListDataModel(listDataModel, valueColName, visibleColName);
    // The dropdown writes its choice into column colName of this table's data model.
    ddlE.setFieldDataModel(this.getDataModel(), colName);
    
    TableColumn tc = getColumnModel().getColumn(colIndex);
    tc.setCellEditor(new DDLEditor(ddlE));
  }

  public void  setDropDownRenderer(String colName, GenDataModelListener listDataModel,
                                   String valueColName, String visibleColName) throws GenException  {
    // An IllegalArgumentException is turned into a GenException, so callers handle one exception
    // type.
    try {
      int         colIndex = getTableColumnIndex(colName);
      GenDDList ddlR = new GenDDList();
      ddlR.setListDataModel(listDataModel, valueColName, visibleColName);
      ddlR.setFieldDataModel(this.getDataModel(), colName);
      Border b = BorderFactory.createEmptyBorder();
      ddlR.setBorder(b);
      DDLRenderer renderer = new DDLRenderer(ddlR);
      
      TableColumn tc = getColumnModel().getColumn(colIndex);
      tc.setCellRenderer(renderer);
    }
    catch (IllegalArgumentException e) {
      throw new GenException("Cannot find column '" + colName + "'\nin table component '" +
                             this.getClass().getName() + "'");
    }
  }

  public void acceptEdit()  {
    // Commits the value being edited; does nothing when no cell is in edit.
    TableCellEditor te = getCellEditor();
    if (te != null) {
      te.stopCellEditing();
    }
    
  }

  public void getFocus() {
    this.requestFocus();
  }

  public void releaseModel()    {
  }
  
  /**
   * One GenDDList draws every cell of its column and is reset on each call.
   */
  private class  DDLRenderer extends DefaultTableCellRenderer  {
    private GenDDList       ddl;

    DDLRenderer(GenDDList box)  {
      ddl = box;
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus,
                                                   int row, int column)   {
      // Finds the list row that holds the cell value and shows it, using the table's selection
      // colour or this renderer's background.
      int i = ddl.getListModel().findRowPos(value, false);
      ddl.showListItem(i);
      if (isSelected) {
        ddl.setBackground(GenTable.this.getSelectionBackground());
      }
      else  {
        ddl.setBackground(this.getBackground());
      }
      return ddl;
    }
  }

  private class  DDLEditor extends DefaultCellEditor  {
    private GenDDList       ddl;

    DDLEditor(GenDDList box)  {
      super(box);

      ddl = box;
    }

    public Object getCellEditorValue()   {
      Object o;
      try {
        // The value comes from the dropdown's field model, not from the component; on error it is
        // shown and null is returned.
        o = ddl.getFieldModel().getValue();
        return o;
      } catch (GenException ge) {
        GenUiManager.get().showException(GenTable.this.getName() + ".getCellEditorValue", ge);
        return null;
      }
    }
    
  }

  /**
   * Text field editor whose keys, clicks and focus changes feed back into the table.
   */
  private class  GenDefaultTableCellEditor extends DefaultCellEditor  {
    private JTextField  tf;
    
    GenDefaultTableCellEditor(JTextField textField)  {
      super(textField);
      tf = textField;
      
      tf.addKeyListener(new KeyAdapter() {
        public void keyPressed(KeyEvent e) {
          cellEditorKeyPressed(e);
        }
      });
      
      tf.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          cellEditorMouseClicked(e);
        }
      });
      
      tf.addFocusListener(new FocusAdapter() {
        public void focusLost(FocusEvent e) {
          cellEditorFocusLost(e);
        }
        public void focusGained(FocusEvent e) {
          cellEditorFocusGained(e);
        }
      });

    }

    void cellEditorKeyPressed(KeyEvent e) {
      // Ctrl+Enter while editing selects the text and fires a double-click event, just as it does
      // on the table.
      if (e.getKeyCode() == KeyEvent.VK_ENTER) {
        if ( (e.getModifiersEx() & KeyEvent.CTRL_DOWN_MASK) == KeyEvent.CTRL_DOWN_MASK) {
          e.consume();
          tf.selectAll();
          fireDoubleClicked(createDoubleClickedEvent());
        }
      }
    }

    void cellEditorMouseClicked(MouseEvent e) {
      if (e.getClickCount() == 2) {
        e.consume();
        fireDoubleClicked(createDoubleClickedEvent());
      }
    }

    void cellEditorFocusLost(FocusEvent e) {
      // Focus leaving the text field commits the edit, not cancels it.
      this.stopCellEditing();
    }

    void cellEditorFocusGained(FocusEvent e) {
      // Focus in the editor field counts as focus on the table for the parent window.
      this_focusGained(null);
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row, int column) {
      super.getTableCellEditorComponent(table, value, isSelected, row, column);
      // The caret goes to the end and then all text is selected, so typing replaces the old
      // content.
      tf.setCaretPosition(tf.getText().length());
      tf.selectAll();
      return tf;
    }

    public boolean shouldSelectCell(EventObject anEvent) {
      // Text is also selected whenever the editor is asked whether to select the cell.
      tf.selectAll();
      return super.shouldSelectCell(anEvent);
    }

    public void requestFocus() {
      tf.requestFocus();
    }

  }
  
  /**
   * Focus system callback 1: Focus is gained
   * Tells the parent window that this table is the focused element.
   * @param e FocusEvent
   */
  public void this_focusGained(FocusEvent e) {
    // With no parent window, nothing is reported.
    IGenWin gw = GenUiManager.get().getParentGenWin(this);
    if (gw != null) {
      gw.setFocusedElement(this);
    }
  }

  /**
   * Focus system callback 2: Focus is lost
   */
  public void this_focusLost(FocusEvent e) {
    // Leaving the table ends any typed search, so typing later starts a new one.
    inputKeys = null;
  }
  
}
