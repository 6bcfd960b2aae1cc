package no.dranorix.omr.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import no.dranorix.omr.common.GenException;

/**
 * Drop-down list. Its entries are the rows of a list data model (a value column and a visible
 * column) or fixed value and name lists; its selection is bound to a column of a field data
 * model, shows the value of that model's current row and writes the user's choice back to it.
 * With gotoSelectedRow the list data model also moves to the chosen row.
 */
public class GenDDList extends JComboBox<Object> implements IFieldModelListener {
  private static final long serialVersionUID = 1L;

  public boolean gotoSelectedRow = false;

  private GenListModel listModel = null;
  private GenFieldModel fieldModel = null;
  private String valueColumnName = null;
  private String[] listValues = null;
  private String[] listNames = null;
  private boolean showing = false;
  private final Entries entries = new Entries();

  public GenDDList() {
    setModel(entries);
    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (!showing)
          itemChosen(getSelectedIndex());
      }
    });
  }

  /** One entry of the list: its row and its text. */
  private static final class Entry {
    final int row;
    final String text;
    Entry(int row, String text) { this.row = row; this.text = text; }
    public boolean equals(Object o) { return o instanceof Entry && ((Entry) o).row == row; }
    public int hashCode() { return row; }
    public String toString() { return text == null ? "" : text; }
  }

  private class Entries extends AbstractListModel<Object> implements ComboBoxModel<Object>, ListDataListener {
    private static final long serialVersionUID = 1L;
    Object selected;

    public int getSize() {
      if (listValues != null) return listValues.length;
      return listModel == null || listModel.getDataModel() == null ? 0 : listModel.getRowCount();
    }
    public Object getElementAt(int i) {
      if (listValues != null)
        return new Entry(i, listNames != null && i < listNames.length ? listNames[i] : listValues[i]);
      Object o = listModel.getElementAt(i);
      return new Entry(i, o == null ? null : o.toString());
    }
    public void setSelectedItem(Object o) {
      selected = o;
      fireContentsChanged(this, -1, -1);
    }
    public Object getSelectedItem() { return selected; }
    public void intervalAdded(ListDataEvent e) { fireContentsChanged(this, 0, getSize()); }
    public void intervalRemoved(ListDataEvent e) { fireContentsChanged(this, 0, getSize()); }
    public void contentsChanged(ListDataEvent e) { fireContentsChanged(this, 0, getSize()); }
  }

  public void setListDataModel(GenDataModelListener dataModel, String valueColumnName, String visibleColumnName)
      throws GenException {
    listValues = null;
    listModel = new GenListModel();
    listModel.setDataModel(dataModel);
    listModel.setColumnName(visibleColumnName);
    listModel.setValueColumnName(valueColumnName);
    this.valueColumnName = valueColumnName;
    listModel.mapColumnsToModel();
    listModel.addListDataListener(entries);
    refresh();
  }

  public void setListValues(String[] values) {
    listValues = values;
    listModel = null;
    entries.contentsChanged(null);
    showValue();
  }

  public void setListValuesNames(String[] names) {
    listNames = names;
    showValue();
  }

  public void setFieldDataModel(GenDataModelListener dataModel, String columnName) throws GenException {
    releaseModel();
    if (dataModel == null)
      return;
    fieldModel = new GenFieldModel();
    fieldModel.setColumnName(columnName);
    fieldModel.setDataModel(dataModel);
    fieldModel.addFieldModelListener(this);
    fieldModel.mapColumnToModel();
    refresh();
  }

  public GenListModel getListModel() {
    return listModel;
  }

  public GenFieldModel getFieldModel() {
    return fieldModel;
  }

  public GenDataModelListener getDataModel() {
    if (fieldModel != null)
      return fieldModel.getDataModel();
    return listModel == null ? null : listModel.getDataModel();
  }

  /** The value of entry i: from the value list or the list model's value column. */
  private String valueAt(int i) throws GenException {
    if (listValues != null) return i < listValues.length ? listValues[i] : null;
    GenDataModelListener dm = listModel.getDataModel();
    return dm.getValue(i, dm.getColumnIndex(valueColumnName));
  }

  /** Shows entry i without writing anything to the models. */
  public void showListItem(int i) {
    showing = true;
    try {
      setSelectedItem(i < 0 || i >= entries.getSize() ? null : entries.getElementAt(i));
    } finally {
      showing = false;
    }
  }

  /** Shows the entry that holds the field's value, or the list model's current row. */
  private void showValue() {
    try {
      if (fieldModel == null) {
        if (gotoSelectedRow && listModel != null)
          showListItem(listModel.getRowPos());
        return;
      }
      if (fieldModel.getRowPos() < 0) {
        showListItem(-1);
        return;
      }
      String v = fieldModel.getValue();
      int found = -1;
      for (int i = 0; v != null && found < 0 && i < entries.getSize(); i++)
        if (v.equals(valueAt(i))) found = i;
      showListItem(found);
    } catch (GenException e) {
      showListItem(-1);
    }
  }

  void itemChosen(int i) {
    if (i < 0)
      return;
    try {
      if (gotoSelectedRow && listModel != null && listModel.getRowPos() != i)
        listModel.setRowPos(i);
      if (fieldModel == null || fieldModel.getRowPos() < 0)
        return;
      String v = valueAt(i);
      if (v == null || v.equals(fieldModel.getValue()))
        return;
      if (fieldModel.isEditable()) {
        fieldModel.setValue(v);
        return;
      }
      GenUiManager.get().dialogError("Oppdatering", "'" + fieldModel.getName() + "' er sperret for oppdatering");
      showValue();
    } catch (GenException e) {
      GenUiManager.get().showException(getName() + ".itemChosen", e);
    }
  }

  /** The list's own changes of the selection, as opposed to a caller's. */
  private boolean listChange = false;

  public void contentsChanged(ListDataEvent e) {
    listChange = true;
    try {
      super.contentsChanged(e);
    } finally {
      listChange = false;
    }
  }

  /** Called by others: shows the value of the field's current row and tells the item listeners. */
  public void selectedItemChanged() {
    if (!listChange)
      showValue();
    super.selectedItemChanged();
  }

  public void rowIsSet() throws GenException {
    setEnabled(true);
    showValue();
  }

  public void noRowSet() {
    showListItem(-1);
  }

  public void acceptEdit() throws GenException {
  }

  public void getFocus() {
    requestFocus();
  }

  public void releaseModel() {
    if (fieldModel != null && fieldModel.getDataModel() != null)
      fieldModel.removeFieldModelListener(this);
    fieldModel = null;
  }

  public void refresh() throws GenException {
    entries.contentsChanged(null);
    showValue();
  }
}
