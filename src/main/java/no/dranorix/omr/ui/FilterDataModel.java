/*
 * Holds filter criteria typed by the user as an in-memory, one-row IGenDataModel. setInfo reads a
 * name, a caption and a comma-separated column list from a parameter string, then creates the
 * single row. Cells are edited through setValue, and getFilterExpression turns the non-empty cells
 * into a column:value expression behind Globals.filterExpressionPrefix. Reading, saving, sorting,
 * transactions, listeners and change tracking are empty or return fixed values, as nothing is
 * loaded or stored here.
 */
package no.dranorix.omr.ui;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.common.IGenDataModel;
import no.dranorix.omr.common.IGenDataModelListener;
import no.dranorix.omr.common.IGenObjectManager;
import no.dranorix.omr.common.StringFunc;

public class FilterDataModel implements IGenDataModel 
{ 
   private String   info=null;  
   private String   name=null;
   private String   caption=null;   
   private String[] columnNames=null;
   /**
    * One row of columnNames width once insertRow has run, null before that; insertRow refuses a
    * second row, so there is never more than one.
    */
   private String[][] valuesAll=null;
   /**
    * Stays -1 until setRowPos is called.
    */
   private int currentRowPos=-1;
   
   /**
    * Reports the error to the user instead of rethrowing it, so setInfo callers see no exception.
    */
   private void error (Exception e)
   {
      GenUiManager.get().showException("Error in " + name, e);
   }
   
   public void setInfo(String infoString)
   {
      try
      {
         // A null string leaves the model as it was.
         if (infoString==null)
          return;
         info=infoString;
         
         name=StringFunc.getParameter(info, "name");
         if (name==null)
          name="*NOT INITIALIZED*"; 

         caption=StringFunc.getParameter(info, "caption");
         
         String cols=StringFunc.getParameter(info, "columns");
         if (cols!=null)
          setColumns(cols);
         // Columns must be set before this call, since the row's width is fixed here; a second
         // setInfo fails with 'Filter row already defined', which is only reported.
         insertRow(null);
      }
      catch (GenException e)
      {
         error(e);
      }      
   }
   
   public void setColumns (String columnList) throws GenException
   {
      // Names are not trimmed, so 'a, b' gives ' b', and getColumnIndex must then be asked for '
      // b'.
      String[] cn=columnList.split(",");
      columnNames=cn;
   }
   
   private int validateRowIndex (int rowIndex) throws GenException
   {
      // The checks run in this order: with no rows, index 0 fails on the first test and a negative
      // index fails on the second; with one row, any negative index maps to row 0.
      if (rowIndex>=this.getRowCount())
       throw new GenException("Illegal row index "+String.valueOf(rowIndex));
      if (this.getRowCount()==0)
       throw new GenException("Illegal row index "+String.valueOf(rowIndex)+",\nno rows in dataset.");
      if (rowIndex<0) 
       rowIndex=this.getRowCount()-1;    
      return rowIndex;
   }
   
   private void validateColumnIndex (int colIndex) throws GenException
   {
      if (colIndex>=this.getColumnCount() || colIndex<0)
       throw new GenException("Illegal column index "+String.valueOf(colIndex));     
   }
   
   public String getFilterExpression () throws GenException
   {
      String expr="";
      // Each row becomes column:value pairs for its non-empty cells, separated by ';', and rows
      // are joined by OR; e.g. cells name=A and city empty give the prefix followed by name:A.
      for (int r=0; r<getRowCount(); r++)
      {
         String s="";
         for (int c=0; c<getColumnCount(); c++)
         {
            String s1=getValue(r,c);
            if (s1!=null && s1.length()>0)
             s+=getColumnName(c)+":"+s1+";";
         }
         if (s.length()>1)
         {
            s=s.substring(0, s.length()-1);
            expr+=" OR "+s;            
         }
      }
      // Null when every cell is null or empty.
      if (expr.length()==0)
       return null;
      // Drops the leading ' OR ' added before the first row.
      expr=expr.substring(4);
      return Globals.filterExpressionPrefix+expr;
   }
   
  
   
   /*** Implementation of IGenDataModel interface ***/
   
   @Override
   public void setName(String aName, IGenObjectManager dmFactory) throws GenException
   {
      name=aName;      
   }

   @Override
   public String getName() throws GenException
   {
      return name;
   }

   @Override
   public String getCaption() throws GenException
   {
      return caption;
   }

   @Override
   public String getInstanceName(int row) throws GenException
   {
      return name;
   }

   @Override
   public void connectListener(IGenDataModelListener listener) throws GenException
   {    
   }

   @Override
   public void disConnectListener() throws GenException
   {
      
   }

   @Override
   public IGenDataModelListener getListener() throws GenException
   {
      return null;
   }

   @Override
   public String getInfo() throws GenException
   {
      // Includes the keys setInfo reads plus rowpos and nullrowpos; the column list ends with a
      // trailing comma and nullrowpos is always -1.
      String s="name="+getName()+";caption="+getCaption()+";rowpos="+String.valueOf(getRowPos())+
               ";nullrowpos="+String.valueOf(getNullRowPos())+";columns=";
      int cc=getColumnCount();
      for (int i=0; i<cc; i++)
      {
         s+=getColumnName(i)+",";
      }      
      return s;
   }

   @Override
   public int getColumnCount() throws GenException
   {
      if (columnNames==null)
       return 0;
      return columnNames.length;
   }

   @Override
   public int getRowCount() throws GenException
   {
      if (valuesAll==null)
       return 0;
      return valuesAll.length;
   }
   
   @Override
   public String getColumnName(int colIndex) throws GenException
   {
      // There is no range check here, so a bad index raises ArrayIndexOutOfBoundsException rather
      // than GenException.
      return columnNames[colIndex];
   }

   @Override
   public int getColumnIndex(String colName) throws GenException
   {
      int index=-1;
      for (int i=0; i<getColumnCount(); i++)
      {
         // Exact, case-sensitive match; when names are duplicated, the first one wins.
         if (columnNames[i].equals(colName))
         {
            index=i;
            break;
         }
      }
      if (index<0)
       throw new GenException("Unknown column '" + colName + "' in '" + getName() + "'");
      return index;
   }

   @Override
   public String getValue(int rowIndex, int columnIndex) throws GenException
   {
      int r=validateRowIndex(rowIndex);
      validateColumnIndex(columnIndex);
      return valuesAll[r][columnIndex];
   }

   @Override
   public String getValue(int rowIndex, String columnName) throws GenException
   {
      return getValue(rowIndex, getColumnIndex(columnName));
   }

   @Override
   public String getValueString(int rowIndex, String columnName) throws GenException
   {
     String s=getValue(rowIndex, columnName);
     if (s==null)
      return "";
     return s;
   }

   @Override
   public String[][] getValuesAll() throws GenException
   {
      String[][] values=null;
      int cols=getColumnCount();
      int rows=getRowCount();
      // Null when there are no rows or no columns.
      if (rows>0 && cols>0)
      {
         // Two header rows come before the data: [0][0] holds the row position, [1][0] holds the
         // null row position, and the other header cells stay null; e.g. one row of three columns
         // gives a 3x3 array with the data in row 2.
         values=new String [rows+2][cols];
         values[0][0]=String.valueOf(getRowPos());
         values[1][0]=String.valueOf(getNullRowPos());
         for (int r=0; r<rows; r++)
         {
            for (int c=0; c<cols; c++)
            {
               values[r+2][c]=getValue(r,c);
            }
         }
         return values;
      }
      return values;
   }
   
   @Override
   public String[] getValuesRow(int rowIndex) throws GenException
   {
      validateRowIndex(rowIndex);
      // With at most one row, index 0 is that row; the internal array itself is returned, so
      // writes to it change the model.
      return valuesAll[0];
   }
   
   @Override
   public void setValueAt(String aValue, int rowIndex, int columnIndex) throws GenException
   {
      int r=validateRowIndex(rowIndex);
      validateColumnIndex(columnIndex);
      valuesAll[r][columnIndex]=aValue;
   }

   @Override
   public void setValue(String aValue, int rowIndex, String colName) throws GenException
   {
      setValueAt(aValue, rowIndex, getColumnIndex(colName));
   }

   @Override
   public void setValue(String aValue, int rowIndex, int columnIndex) throws GenException
   {
      int r=validateRowIndex(rowIndex);
      validateColumnIndex(columnIndex);
      valuesAll[r][columnIndex]=aValue;
   }

   /**
    * Loading, refreshing and clearing do nothing: the row lives only in memory.
    */
   @Override
   public void readData() throws GenException
   {

   }

   @Override
   public void refreshData() throws GenException
   {
      
   }

   @Override
   public void readData(String param) throws GenException
   {
      
   }

   @Override
   public void readDetailData() throws GenException
   {
     
   }

   @Override
   public void clearData(boolean updateGui) throws GenException
   {
      
   }

   @Override
   public int getRowPos() throws GenException
   {
      return currentRowPos;
   }

   @Override
   public String getRowId(int rowIndex) throws GenException
   {
      return "";
   }
   
   @Override
   public int getNullRowPos() throws GenException
   {
      return -1;
   }

   @Override
   public int findRowPos(String colName, String operator, String value, int startWithRow) throws GenException
   {
      return -1;
   }

   @Override
   public int setRowPos(int newRowPos) throws GenException
   {
      // A negative position maps to the last row, which is row 0.
      currentRowPos=validateRowIndex(newRowPos);
      return currentRowPos;
   }

   @Override
   public void sortData(String[] colNames, boolean[] descending) throws GenException
   {
      
   }

   /**
    * No filtering takes place; 0 is always returned.
    */
   @Override
   public int filterData(String filterExpression) throws GenException
   {
      
      return 0;      
   }

   @Override
   public String executeCommand(String command, String parameters) throws GenException
   {
     return "";
   }
   
   @Override
   public boolean insertAllowed() throws GenException
   {
      return true;
   }
   
   @Override
   public boolean deleteAllowed() throws GenException
   {
      return true;
   }
   
   @Override
   public boolean modifyAllowed() throws GenException
   {
      return true;
   }
   
   /**
    * Every valid cell is editable; bad indices throw instead of returning false.
    */
   @Override
   public boolean isCellEditable(int rowIndex, int columnIndex) throws GenException
   {
      validateRowIndex(rowIndex);
      validateColumnIndex(columnIndex);
      return true;
   }
   
   @Override
   public int addNullRow(String initString) throws GenException
   {
      // Returns 0 without adding a row.
      return 0;
   }

   @Override
   public int insertRow(String initString) throws GenException
   {
      if (getRowCount()==1)
       throw new GenException("Filter row already defined");
      
      // initString is ignored; the new row's cells start as null, and its index, 0, is returned.
      String[][] val=new String[getRowCount()+1][getColumnCount()];
      for (int r=0; r<getRowCount(); r++)
      {
         for (int c=0; c<getColumnCount(); c++)
         {
            val[r][c]=valuesAll[r][c].toString();
         }
      }
      valuesAll=val;
      return getRowCount()-1;
   }

   @Override
   public void deleteRow(int rowIndex, boolean newTransaction, boolean confirmDelete) throws GenException
   {
      // Clears the row's cells to null instead of removing the row, so the row count stays 1; both
      // flags are ignored.
      int r=validateRowIndex(rowIndex);
      for (int c=0; c<getColumnCount(); c++)
      {
        setValue(null, r, c);
      }      
   }

   @Override
   public boolean setListenerNotification(boolean doNotify) throws GenException
   {
      // Listeners are not supported: connectListener ignores its argument and getListener returns
      // null.
      return false;
   }

  
   @Override
   public boolean rowIsNew(int rowPos) throws GenException
   {
      // No change tracking is kept, so every row-state and change query returns false.
      return false;
   }

   @Override
   public boolean rowIsNew() throws GenException
   {
      return false;
   }

   @Override
   public boolean rowIsModified(int rowPos) throws GenException
   {
      return false;
   }

   @Override
   public boolean rowIsModified() throws GenException
   {
      return false;
   }

   @Override
   public boolean rowIsNewModified(int rowPos) throws GenException
   {
      return false;
   }

   @Override
   public boolean rowIsNewModified() throws GenException
   {
      return false;
   }

   @Override
   public boolean rowIsChanged(int rowIndex) throws GenException
   {
      return false;
   }

   @Override
   public boolean dataChanged() throws GenException
   {
      return false;
   }
   
   @Override
   public boolean dataInserted() throws GenException
   {
      return false;
   }
   
   @Override
   public void abortChanges() throws GenException
   {
     
   }

   /**
    * Saving and transaction calls are no-ops, with nothing to persist.
    */
   @Override
   public void saveChanges(boolean newTransaction) throws GenException
   {
     
   }

   @Override
   public void startTransaction() throws GenException
   {
     
   }

   @Override
   public void commitTransaction() throws GenException
   {
      
   }

   @Override
   public void rollbackTransaction() throws GenException
   {
     
   }

   @Override
   public void close() throws GenException
   {
     
   }

   @Override
   public void validateRow(int row) throws GenException 
   {
      
   }
}
