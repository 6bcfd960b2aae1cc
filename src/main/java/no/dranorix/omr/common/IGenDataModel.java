/*
 * Declares the full contract for one data model, adding to IGenDataModelBasic its caption and
 * naming, listener hook-up and bulk value reads. It also covers sorting and filtering, edit
 * permissions, row change flags, saving, transactions, validation and closing. Every method
 * declares GenException as its failure path.
 */
package no.dranorix.omr.common;

/**
 * <p>The Data Model Intrface defines the public operations allowed for accessing
 * and maintaining the database fields through a "table" metaphore.</p>
 *
 */
public interface IGenDataModel extends IGenDataModelBasic
{

  public String getCaption() throws GenException;
  public String getInstanceName(int index) throws GenException;
  public void setName(String newName, IGenObjectManager dmf) throws GenException;
  /**
   * connectListener takes one listener and disConnectListener takes none, so the contract holds
   * one listener at a time, which getListener returns.
   */
  public void connectListener(IGenDataModelListener dc) throws GenException;
  public void disConnectListener() throws GenException;
  public IGenDataModelListener getListener() throws GenException;

  public String getInfo() throws GenException;

  public int getColumnIndex(String name) throws GenException;

  /**
   * Values come back as rows of string cells, the same text form that setValueAt accepts.
   */
  public String[][] getValuesAll() throws GenException;
  public String[] getValuesRow(int row) throws GenException;

  public void setValueAt(String aValue, int row, int column)
      throws GenException;

  public void readDetailData() throws GenException;
  public void clearData(boolean clearDetails) throws GenException;
  public String getRowId(int row) throws GenException;

  public int getNullRowPos() throws GenException;
  public void sortData(String[] columnNames, boolean[] directions) throws GenException;
  public int filterData(String filter) throws GenException;
  public String executeCommand(String theCommand, String theParams) throws GenException;

  public boolean insertAllowed() throws GenException;
  public boolean deleteAllowed() throws GenException;
  public boolean modifyAllowed() throws GenException;
  public boolean isCellEditable(int rowIndex, int columnIndex) throws GenException;
  public int addNullRow(String rowId) throws GenException;
  /**
   * Besides the row position, two flags are passed: one for detail data and one named findData.
   */
  public void deleteRow(int rowPos, boolean forDetaiData, boolean findData) throws GenException;
  /**
   * rowIsNew, rowIsModified and rowIsNewModified each have a form taking a row index and a form
   * without one; rowIsChanged takes only the index form.
   */
  public boolean rowIsNew(int rowIndex) throws GenException;
  public boolean rowIsNew() throws GenException;
  public boolean rowIsModified(int rowIndex) throws GenException;
  public boolean rowIsModified() throws GenException;
  public boolean rowIsNewModified(int rowIndex) throws GenException;
  public boolean rowIsNewModified() throws GenException;
  public boolean rowIsChanged(int rowIndex) throws GenException;
  public boolean dataChanged() throws GenException;
  public boolean dataInserted() throws GenException;

  public void abortChanges() throws GenException;
  /**
   * The flag selects instant commit; explicit start, commit and rollback calls are declared next
   * to it.
   */
  public void saveChanges( boolean instantCommit) throws GenException;
  public void startTransaction() throws GenException;
  public void commitTransaction() throws GenException;
  public void rollbackTransaction() throws GenException;

  public void validateRow(int rowIndex) throws GenException;

  public void close() throws GenException;


}
