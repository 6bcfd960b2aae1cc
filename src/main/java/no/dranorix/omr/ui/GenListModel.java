/*
 * Adapts a row/column data model (GenDataModelListener) into a Swing ListModel. Each list element
 * is one row's value in the display column, and list selection drives the model's current row.
 * Columns are given by name and turned into indexes by mapColumnsToModel, so the data model and
 * column names must be set before that call and before elements are read. Listener registration is
 * passed through to the data model, and a listener that is a component also supplies the window
 * that is told before and after each row change. With useLocalRowPos set, the current row is kept
 * here instead of in the model.
 */
package no.dranorix.omr.ui;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import no.dranorix.omr.common.GenException;

public class GenListModel
  implements ListModel,ListSelectionListener
{
  private String        columnName;        // Name of column containing list display values
  private String        valueColumnName;   // Name of column containing the list values
  private GenDataModelListener  objectModel;
  /**
   * Index of the display column; it stays -1 until mapColumnsToModel resolves columnName.
   */
  private int colNo=-1;
  /**
   * Index of the value column, resolved by mapColumnsToModel or lazily by findRowPos; -1 means not
   * yet resolved.
   */
  private int valueColNo=-1;
  /**
   * Current row used only while useLocalRowPos is true; the data model's row is then left
   * untouched.
   */
  private int localRowPos=-1;
  public boolean useLocalRowPos=false;
  /**
   * Parent window of the last component listener added; setRowPos notifies it around each model
   * row change.
   */
  private IGenWin listenerWindow=null;



  public void removeListDataListener(ListDataListener l) {
    if (objectModel==null) {
      GenUiManager.get().dialogError(
          "Feil i GenListModel.addDataListListener:",
          "Kan ikke avregistrere modellytter.\nObjektmodell eksisterer ikke for:\n'"+
          columnName+"'");
      return;
    }
    try {
      // A null listener casts without error and is then skipped. Any other listener that is not an
      // IListModelListener goes to the catch and is removed as a plain ListDataListener.
      IListModelListener lml = (IListModelListener) l;
      if (lml != null) objectModel.removeListModelListener(lml);
    }
    catch (java.lang.ClassCastException e) {
      objectModel.removeListModelListener(l);
    }
  }

  public void addListDataListener(ListDataListener l) {
    if (objectModel==null) {
      GenUiManager.get().dialogError(
          "Feil i GenListModel.addDataListListener:",
          "Kan ikke registrere modellytter.\nObjektmodell er enn\ufffd ikke satt for liste:\n'"+
          columnName+"'");
      return;
    }
    try {
      IListModelListener lml = (IListModelListener) l;
      objectModel.addListModelListener(lml);
      // Only listeners of the model-listener kind reach here, so only they can set the notified
      // window, and each such component replaces the previous one.
      if (l instanceof JComponent)
        listenerWindow = GenUiManager.get().getParentGenWin((JComponent)l);
    }
    catch (java.lang.ClassCastException e) {
      objectModel.addListModelListener(l);
    }
  }


  public void removeListener(GenList list) {
    // Assumes the list uses GenListUI. Its stored model listener is unregistered before the UI is
    // uninstalled, because uninstallUI clears that field.
    GenListUI ui = (GenListUI) list.getUI();
    removeListDataListener(ui.lmListener);
    ui.uninstallUI(list);
  }


  public Object getElementAt(int index) {
    try {
      if (objectModel==null) return null;
      return objectModel.getValue(index,colNo);
    }
    catch (Exception e) {
      String s = "!Kolonne "+String.valueOf(index);
      return s;
    }
  }



  public int findRowPos(Object value) {
    return findRowPos(value, true);
  }


  /**
   *  Searches the model for the first row matching the search value, either in
   * the displayed column (colNo) or, when compareVisibleValues is false, in the
   * value column.
   */
  public int findRowPos(Object value, boolean compareVisibleValues) {
    try {
      if (objectModel==null) {
        GenUiManager.get().dialogError("Feil bruk av '"+getClass().getName()+".findRowPos",
                                       "Objektmodell ikke definert for listen");
        return -1;
      }
      // Visible values use colNo. Otherwise the cached valueColNo is used, resolved and cached on
      // first use, or colNo when no value column is named. Example: with compareVisibleValues
      // false, valueColumnName null and valueColNo -1, col becomes colNo.
      int col=-1;
      if (compareVisibleValues) {
        col = colNo;
      } else {
        if (valueColNo==-1) {
          if (valueColumnName==null) {
            col=colNo;
          } else {
            col=valueColNo = objectModel.getColumnIndex(valueColumnName);
          }
        } else {
          col=valueColNo;
        }
      }
      // The match uses the model's "LIKE" operator on the value's string form. An empty cell (null)
      // matches no row.
      if (value==null) return -1;
      int row=objectModel.findRowPos(col, "LIKE", value.toString());
      return row;
    } catch (Exception e) {
      // Any failure, including an unknown value column name, is reported in a dialog and turned
      // into -1.
      if (valueColumnName==null) {
        GenUiManager.get().dialogError("Feil bruk av '"+getClass().getName()+".findRowPos",
                                       "Verdikolonne for listen er ikke satt");
      } else {
        GenUiManager.get().dialogError("Feil bruk av '"+getClass().getName()+".findRowPos",
                                       "Kolonne '"+valueColumnName + "': "+e.getMessage());
      }
      return -1;
    }
  }

  public int getSize() {
    return(objectModel.getRowCount());
  }


  public void valueChanged (ListSelectionEvent e) {
    // Skips intermediate events while the selection is still being dragged, so the row moves once
    // the selection settles.
    if (e.getValueIsAdjusting()) return;
    JList jl = null;
    try {
      jl = (JList)e.getSource();
      if (jl==null) return;
    }
    catch (java.lang.ClassCastException ex) { return; }

    int index = jl.getSelectedIndex();
    // Moves the row only for an in-range index that differs from the current row, so a selection
    // echoed back after a model change does not set the row again.
    if ((index>=0)&&(index<getRowCount())&&(index!=getRowPos()))
      setRowPos(index);
  }


  public GenListModel() {
    super();
  }

  public void setColumnName(String newColumnName) {
    columnName=newColumnName;
    // The new name is not resolved here; mapColumnsToModel must run again before getElementAt can
    // return real values.
    colNo=-1;
  }

  public void mapColumnsToModel() throws GenException {
    colNo=-1;
    valueColNo=-1;
    // Throws GenException if the model does not know the name, leaving colNo at -1.
    colNo=objectModel.getColumnIndex(columnName);
    if (valueColumnName!=null) {
      valueColNo = objectModel.getColumnIndex(valueColumnName);
    }
  }


  public String getColumnName() {
    return(columnName);
  }


  public void setValueColumnName(String newValueColumnName) {
    valueColumnName=newValueColumnName;
    valueColNo=-1;
  }


  public void setDataModel(GenDataModelListener newDataModel) {
    if (newDataModel==null) GenUiManager.get().dialogError("Error in "+getClass().getName()+".setDataModel:","New model = NULL");
    objectModel=newDataModel;
  }

  public GenDataModelListener getDataModel() {
    return(objectModel);
  }


  public Object getRowId(int rowIndex) {
    return objectModel.getRowId(rowIndex);
  }

  public int getRowCount() {
      return objectModel.getRowCount();
  }


  public void setUseLocalRowPos(boolean local) {
    useLocalRowPos = local;
  }

  public int getRowPos() {
    if (useLocalRowPos) return localRowPos;
    try {
      return objectModel.getRowPos();
    }
    catch (GenException ex) {
      // A model that cannot report its position counts as having no current row.
      return -1;
    }
  }

  /**
   * @param rowIndex
   * @return true if the row position was set
   */
  public boolean setRowPos(int rowIndex) {
    if (useLocalRowPos) {
      int rc = getRowCount();
      // Local mode accepts only 0 to rowCount-1. With 3 rows, index 3 or -1 returns false and
      // leaves localRowPos unchanged.
      if (rc<1) return false;
      if (rowIndex>=rc) return false;
      if (rowIndex<0) return false;
      localRowPos = rowIndex;
      return true;
    }
    try {
      // The window hears of the change before and after the model moves. If the model throws, the
      // after-call is skipped, the exception is shown and false is returned.
      if (listenerWindow!=null) listenerWindow.datawindowUserSetRowStart(getDataModel(), rowIndex);
      objectModel.setRowPos(rowIndex);
      if (listenerWindow!=null) listenerWindow.datawindowUserSetRowOk(getDataModel(), rowIndex);
    } catch (GenException e2) {
      GenUiManager.get().showException("SetRowPos",e2);
      return false;
    }
    return true;
  }

}
