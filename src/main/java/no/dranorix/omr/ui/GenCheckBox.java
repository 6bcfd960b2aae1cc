/*
 * Binds a check box to one column of a data model through a GenFieldModel. setDataModel builds
 * that field model and registers the box as its listener, and rowIsSet and noRowSet then mirror
 * the current row into the box. Each click goes through updateModel, which writes "true" or
 * "false" back only when the value differs and the field is editable, and otherwise reports an
 * error and restores the shown state.
 */
package no.dranorix.omr.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import no.dranorix.omr.common.GenException;

/**
 * Check box bound to a yes/no column of a data model: it shows the value of the model's current
 * row ("true" or "false") and writes the user's clicks back to that row.
 */
public class GenCheckBox extends JCheckBox implements IFieldModelListener {
  private static final long serialVersionUID = 1L;

  private GenFieldModel fieldModel;

  public GenCheckBox() {
    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        updateModel();
      }
    });
  }

  public void setDataModel(GenDataModelListener dataModel, String columnName) throws GenException {
    // Detaches from any earlier field model first, so a rebound box stops hearing about the old
    // model.
    releaseModel();
    fieldModel = new GenFieldModel();
    fieldModel.setColumnName(columnName);
    fieldModel.setDataModel(dataModel);
    fieldModel.addFieldModelListener(this);
    fieldModel.mapColumnToModel();
    if (fieldModel.getRowPos() >= 0)
      rowIsSet();
  }

  void updateModel() {
    if (fieldModel == null || fieldModel.getRowPos() < 0)
      return;
    String s = String.valueOf(isSelected());
    try {
      if (s.equals(fieldModel.getValue()))
        return;
      if (fieldModel.isEditable()) {
        fieldModel.setValue(s);
        return;
      }
      GenUiManager.get().dialogError("Oppdatering", "'" + fieldModel.getName() + "' er sperret for oppdatering");
      // Puts the box back to the stored value, undoing the click that the model refused.
      rowIsSet();
    } catch (GenException e) {
      GenUiManager.get().showException(getName() + ".updateModel", e);
    }
  }

  public void rowIsSet() throws GenException {
    String s = fieldModel.getValue();
    // "true" in any case, "1" and "-1" count as checked; null or anything else, such as "0",
    // counts as unchecked.
    setSelected(s != null && (s.equalsIgnoreCase("true") || s.equals("1") || s.equals("-1")));
    setEnabled(true);
  }

  public void noRowSet() {
    setSelected(false);
    setEnabled(false);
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

  public GenDataModelListener getDataModel() {
    return fieldModel == null ? null : fieldModel.getDataModel();
  }

  public void refresh() throws GenException {
    if (fieldModel != null && fieldModel.getRowPos() >= 0)
      rowIsSet();
  }
}
