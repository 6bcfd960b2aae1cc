package no.dranorix.omr.common;

/**
 * <p>The data model models a database table in terms of a (row indexed) table.
 * One row has any number of columns. </p>
 * <p>The first and last columns must have indexes 0 and getColumnCount()-1,
 * respectively. The additional columns in-between may be arranged in any order.
 * The exception is that reserved columns, like modify- and delete-columns must be
 * the last ones.</p>
 * <p>The first and last row must have indexes 0 and getRowCount()-1, respectively.</p>
 *
 */



public interface IGenDataModelBasic
{
  // Row info

  public String getName() throws GenException;
  /**
   * Valid rows are 0 to getRowCount()-1. The negative row constants in Globals lie outside that
   * range.
   */
  public int getRowCount() throws GenException;

  public int getRowPos() throws GenException;

  public int findRowPos( String columnName, String columnValue, String columnNameTwo, int startRow) throws GenException;

  public int setRowPos(int rowPos) throws GenException;

  public void readData() throws GenException;
  public void readData(String filter) throws GenException;

  public void refreshData() throws GenException;

  // Data accessed by column and row indexes

  public String getValue(int rowIndex, String columnName) throws GenException;
  /**
   * The name and index overloads reach the same cell. getColumnIndex in IGenDataModel converts a
   * name to an index.
   */
  public String getValue(int rowIndex, int columnIndex) throws GenException;

  public String getValueString(int rowIndex, String columnName) throws GenException;

  public void setValue(String newValue, int rowPos, String columnName)
      throws GenException;
  /**
   * Columns run from 0 to getColumnCount()-1. Reserved columns, such as the modify and delete
   * columns, come last.
   */
  public void setValue(String newValue, int rowPos, int columnIndex)
      throws GenException;

  public boolean setListenerNotification( boolean value) throws GenException;

  public int getColumnCount() throws GenException;
  public String getColumnName(int columnIndex) throws GenException;

  public int insertRow(String rowId) throws GenException;

}
