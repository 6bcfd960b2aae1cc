/*
 * Reads per-column display settings from a data model in which each row describes one table column
 * by name, caption, position, width and visibility flag. setDataModel must come before the
 * getters: it stores the model, types the visibility column as Boolean and sorts the rows by
 * visibility and then position, and every getter takes a row index into that sorted model. The two
 * list builders keep only visible rows, order them by position and join their names, or their
 * names and captions, into one delimited string.
 */
package no.dranorix.omr.ui;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.StringFunc;

public class GenTableConfig {
  private GenDataModelListener model=null;
  
  public GenTableConfig() {
  }
  
  public void readData(String userName,String formName,String genTableName){
    try {
      model=new GenDataModelListener(null);
    }
    catch (Exception e) {
    }
  }
  
  public GenDataModelListener getDataModel(){
    return model;
  }
  
  public void setDataModel(GenDataModelListener dml) throws GenException{
    model=dml;
    // Angi datatyper
    int i;
    i=model.getColumnIndex("colVisible");
    model.setType(i,"Boolean");
    String sortCols[]={"colVisible", "colPos"};
    boolean[] sortOrder={true, false};
    model.sortData(sortCols, sortOrder);
  }
  
  /**
   * Each model row describes one column, so the row count is the column count; -1 means no model
   * has been set.
   */
  public int getColumnCount(){
    if (model!= null)
      return model.getRowCount();
    else return -1;
  }
  
  public String getColumnName(int row) throws GenException{
    return model.getValue(row,"colName");
  }
  
  public String getColumnCaption(int row) throws GenException{
    return model.getValue(row,"colCaption");
  }
  
  public int getColumnPosition(int row) throws GenException{
    String s = model.getValue(row,"colPos");
    return StringFunc.stringToInt(s,-1);
  }
  
  public int getColumnWidth(int row) throws GenException{
    String s = model.getValue(row,"colWidth");
    return StringFunc.stringToInt(s,-1);
  }
  
  /**
   * A missing visibility value counts as visible; other text is visible only when it parses as
   * true, so "yes" or "1" hide the column.
   */
  public boolean getColumnVisible(int row) throws GenException{
    // TODO: fra Object el String
    try{
      String s = model.getValue(row,"colVisible");
      if (s == null)
        return true;
      else
        return Boolean.parseBoolean(s);
    }
    catch (ClassCastException e) {
      // On a cast failure the value is read again as a plain Object and its text compared
      // case-insensitively with "true".
      Object o = model.getValue(row,"colVisible");
      return String.valueOf(o).equalsIgnoreCase("true");
    }
  }
  
  /**
   * Searches names first and falls back to captions, both from row 0, returning the caption
   * search's negative result when neither matches.
   */
  public int findRowName(String colname) {
    int r=model.findRowPos("colName", "=", colname,0);
    if (r<0)
      r=model.findRowPos("colCaption", "=", colname,0);
        return r;
  }
  
  
  
  public String getVisibleColumns()  throws GenException{
    // Hente opp rekkefølgen til de synlige kolonnene
    Integer key, value;
    // Keys are positions, so the TreeMap yields rows in ascending position order; visible rows
    // sharing a position share a key and only the later row survives.
    TreeMap<Integer,Integer> tmap=new TreeMap<Integer,Integer>();
    for (int r=0;r<getColumnCount();r++){
      if (getColumnVisible(r)) {
        key= new Integer(getColumnPosition(r));
        value=new Integer(r);
        tmap.put(key,value);
      }
    }
    
    Collection<Integer> coll=tmap.values();
    Iterator<Integer> iter = coll.iterator();
    // Every name gets a leading semicolon and the first one is cut afterwards: B at position 1 and
    // A at position 2 build ";B;A" and return "B;A", or "" when nothing is visible.
    String colNames="";
    while (iter.hasNext()) {
      Integer rowpos=iter.next();
      colNames=colNames+";"+getColumnName(rowpos.intValue());
    }
    if (colNames.length()>1)
      colNames=colNames.substring(1);
    return colNames;
  }
  
  
  public String getVisibleColumnNamesCaptions() throws GenException{
    // Hente opp rekkefølgen til de synlige kolonnene
    Integer key, value;
    TreeMap<Integer,Integer> tmap=new TreeMap<Integer,Integer>();
    for (int r=0;r<getColumnCount();r++){
      if (getColumnVisible(r)) {
        key= new Integer(getColumnPosition(r));
        value=new Integer(r);
        tmap.put(key,value);
      }
    }
    
    Collection<Integer> coll=tmap.values();
    Iterator<Integer> iter = coll.iterator();
    String colNamesCaptions="";
    while (iter.hasNext()) {
      int i=iter.next();
      // Names and captions alternate in one comma list, e.g. "id,Number,title,Heading" for two
      // visible columns.
      colNamesCaptions=colNamesCaptions+","+getColumnName(i)+","+getColumnCaption(i);
    }
    if (colNamesCaptions.length()>1)
      colNamesCaptions=colNamesCaptions.substring(1);
    return colNamesCaptions;
  }
}
