package no.dranorix.omr.ui;

import java.awt.Color;

import no.dranorix.omr.common.GenException;

/**
 * Maps one named column of a data model to a field. colNo is -1 whenever the column is not yet
 * mapped.
 */
public class GenFieldModel implements IFieldModel
{

  private String columnName;          // Name of the represented column
  private GenDataModelListener objectModel;      // The complete data model
  private int colNo;                  // Column index in the data model
  private boolean editingAllowed = true;
  
  IFieldModelListener field;

  public GenFieldModel()
  {
  }

  public void addFieldModelListener(IFieldModelListener l)
  {
    if (objectModel == null)
      GenUiManager.get().dialogError("Feil i 'GenFieldModel.addFieldModelListener'",
        "Kan ikke registrere event-lytter.\n" +
        "Objektmodell er enn\ufffd ikke satt for felt:\n'" + columnName + "'");
    else
      objectModel.addFieldModelListener(l);
    
    // Kept even when registration fails, so setBackground still reaches the last field added.
    field=l;
  }

  public void removeFieldModelListener(IFieldModelListener l)
  {
    objectModel.removeFieldModelListener(l);
  }

  /**
   * Return the data model, i.e. the table.
  */
  public GenDataModelListener getDataModel() {
    return objectModel;
  }

  /**
   * Update the data model, i.e. the table.
   */
  public void setDataModel(GenDataModelListener newObjectModel) {
    objectModel = newObjectModel;
    // A new model invalidates the column index. mapColumnToModel, or the first setValue, looks it
    // up again.
    colNo = -1;           // Column must be mapped to model
  }

  public String getName()
  {
    return objectModel.getName();
  }

  public void mapColumnToModel() throws GenException
  {

    colNo = objectModel.getColumnIndex(columnName);

    // The index stays negative after a failed lookup, so isValid in GenField stays false.
    if (colNo<0) {
      throw new GenException("Feil i kolonnenavn:\n   Finner ikke kolonne '" +
        columnName + "' i '" + getName() + "'");
      }
  }

  /**
   * Setzt den Spaltennamen. Durch das Setzen des Spaltennamen
   * wird die zugehörige Spaltennummer ungültig: Der neue Spaltenname
   * wird erst durch mapColumnToModel bzw. setValue im Daten-Modell gesucht.
   */
  public void setColumnName(String newColumnName)
  {
    columnName = newColumnName;
    colNo = -1;
  }

  /**
   * Liefert den Spaltennamen
   */
  public String getColumnName()
  {
    return columnName;
  }

  public int getColumnIndex() {
    return colNo;
  }

  /**
   * Liefert den Feldinhalt der aktuellen Spaltennummer.
   */
  public String getValue() throws GenException {
    return objectModel.getValue(colNo);
  }

  public boolean columnIsValid()
  {
    if (colNo == -1) return false;
    return true;
  }

    public void setValue(String aValue)
  {
    try {
      // Wenn die Spaltennummer noch nicht gültig ist, muß sie nun
      // gebildet werden.
      if (colNo == -1)
        colNo = objectModel.getColumnIndex (columnName);

      // Eine neue Spaltennummer konnte nicht aufgebaut werden?
      // Dann wird eine Fehlermeldung angezeigt.
      if (colNo == -1) {
        GenUiManager.get().dialogError(getClass().getName() + ".setValue",
          "Ukjent kolonne '" + columnName + "'");
        return;
      }

      objectModel.setValueAt(aValue, objectModel.getRowPos(), colNo);
    }
    catch (GenException e) {
      GenUiManager.get().showException("Feil under oppdatering av felt", e);
    }
  }

  public void setEditingAllowed(boolean newSetting) {
    editingAllowed = newSetting;
  }

  public boolean isEditable() {

    if (editingAllowed == false)
      return false;

    try {
      return objectModel.isCellEditable(objectModel.getRowPos(), colNo);
    }
    catch (GenException ex) {
      // A failing lookup counts as read-only, so GenField discards the edit.
      return false;
    }
  }

  public boolean setRowPos(int rowIndex) {

    int rc = getRowCount();

    // Empty model, or an index outside 0..rowCount-1, changes nothing and returns false.
    if (rc < 1)             // Is it empty?
      return false;
    if (rowIndex >= rc)     // Too high?
      return false;
    if (rowIndex < 0)       // Too low?
      return false;

    try {
      objectModel.setRowPos(rowIndex);  // Set new row
      return true;                      // Ok
    }
    catch (GenException e) {
      GenUiManager.get().showException(getClass().getName() + ".setRowPos", e);
      return false;
    }

  }

  /**
   * Return the current selected row index.
   */
  public int getRowPos() {

    try {
      return objectModel.getRowPos();
    }
    catch (GenException ex) {
      // -1 is what callers treat as "no current row".
      return -1;
    }

  }

  /**
   * Number of rows in the model/list.
   */
  public int getRowCount()
  {
    return objectModel.getRowCount();
  }

  public void setBackground(Color bkColor) {
	  if (field != null) field.setBackground(bkColor);
  }
  
}
