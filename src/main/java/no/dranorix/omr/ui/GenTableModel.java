/*
 * Presents a chosen subset of a data model's columns as a Swing TableModel. Callers set the data
 * model and a column-list string and then call mapColumnsToModel, which resolves each listed name
 * to its data model column index. After that, every TableModel call translates the table column
 * index through that list and delegates to the data model, while row indexes pass through
 * unchanged. Row position, row search and listeners are forwarded to the data model too.
 */
package no.dranorix.omr.ui;

import java.util.Vector;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.StringFunc;

public class GenTableModel implements TableModel {
  /**
   * One mapped column: its data model name and index; a table column's index is its position in
   * the columns list.
   */
  class ColSpes {
    String colName;
    int modelColumnIndex;
    ColSpes(String name, int modelIndex){
      colName=name;
      modelColumnIndex=modelIndex;
    }
  }
  // TODO Hvis DataModellen får en ny subsett, må GenTableModelen vite av det.
  // Og den må finne indeks for kolonnene igjen.
  
  private String attributeNames;
  private GenDataModelListener objectModel;
  private int columnCount=0;
  /**
   * When false, every cell is reported read-only whatever the data model says.
   */
  private boolean editingAllowed=true;
  
  // Liste av kolonnereferanser til objektmodellen.
  private Vector<ColSpes> columns=new Vector<ColSpes>();
  
  public GenTableModel() {
  }
  
  public String getAttributeNames() {
    return attributeNames;
  }
  
  public void setEditingAllowed(boolean newSetting){
    editingAllowed=newSetting;
  }
  
  public void setAttributeNames(String newAttributeNames) {
    attributeNames = newAttributeNames;
  }
  
  public void setDataModel(GenDataModelListener newObjectModel){
    objectModel = newObjectModel;
  }
  
  public GenDataModelListener getDataModel(){
    return objectModel;
  }
  
  public  void removeTableModelListener(TableModelListener l){
    objectModel.removeTableModelListener(l);
  }
  
  /**
   * A listener that also implements ITableModelListener is registered through that overload and
   * the method returns; any other listener fails the cast and falls through to the plain overload,
   * so each is registered once.
   */
  public  void addTableModelListener(TableModelListener l){
    try{
      ITableModelListener itl;
      itl = (ITableModelListener) l;
      objectModel.addTableModelListener(itl);
      return;
    }
    catch (ClassCastException e) {
    }
    objectModel.addTableModelListener(l);
  }
  
  // Finn indeksen til objektmodellen
  public int getDataModelIndex(TableColumn tc){
    // The TableColumn's model index refers to this table model, so it is mapped once more to reach
    // the data model column.
    int startColPos=tc.getModelIndex();
    return getModelColumnIndex(startColPos);
  }
  
  private int getModelColumnIndex(int tableColumn){
    ColSpes omColumn=columns.get(tableColumn);
    return omColumn.modelColumnIndex;
  }
  
  public void mapColumnsToModel() throws GenException{
    // Fortolker 'attributeNames' og bygger opp kolonnelisten.
    // Kalles hvis denne objektmodellen er nye eller hvis
    // attributeNames er endret.
    
    if (objectModel == null)
      return;
      
      String attr;
      attr=getAttributeNames();
      if (attr == null)
        return;
      // Missing data model or attribute string returns before this point and leaves the old
      // mapping; from here the list is rebuilt from scratch.
      columns.clear();
      if ("*".equals(attr)){
        // Spesielt tilfelle: alle kolonner
        for(int i=0; i<objectModel.getColumnCount(); i++ ) {
          ColSpes colSpes=new ColSpes(objectModel.getColumnName(i), i);
          columns.add(colSpes);
        }
        columnCount=columns.size();
        return;
      }
      
      // Fortolke strengen.
      String cName=new String();
      int cNr=0;
      int omNr=0;
      while (true) {
        // Takes the cNr-th divider-separated piece until none is left; blank pieces and unknown
        // names are skipped, so pieces "a", " b ", "" and "x" with no column x give columns a and
        // b in that order.
        cName=StringFunc.getSubstringNo(attr, cNr, StringFunc.PARAM_STRING_DEVIDER);
        if (cName == null)
          break;
        cName=cName.trim();
        if (cName.length()>0) {
          omNr=objectModel.getColumnIndex(cName);
          if (omNr >= 0) {
            // Finne indeksen til kolonnen i ovre objektmodell
            ColSpes colSpes=new ColSpes(cName, omNr);
            columns.add(colSpes);
          }
        }
        cNr++;
      }
      // The count is cached and changes only when this method runs again.
      columnCount=columns.size();
  }
  
  public void setValueAt(Object aValue, int rowIndex, int columnIndex){
    objectModel.setValueAt(aValue, rowIndex, getModelColumnIndex(columnIndex));
  }
  
  public Object getValueAt(int rowIndex, int columnIndex){
    return objectModel.getValueAt(rowIndex, getModelColumnIndex(columnIndex));
  }
  
  public boolean isCellEditable(int rowIndex, int columnIndex){
    if (! editingAllowed)
      return false;
    return objectModel.isCellEditable(rowIndex, getModelColumnIndex(columnIndex));
  }
  
  public Class getColumnClass(int columnIndex){
    return objectModel.getColumnClass(getModelColumnIndex(columnIndex));
  }
  
  public String getColumnName(int columnIndex){
    //Løsning kun hvis "name" er lik det databasekolonnene har.
    return objectModel.getColumnName(getModelColumnIndex(columnIndex));
  }
  
  public int getColumnCount(){
    return columnCount;
  }
  
  public int getRowCount(){
    return objectModel.getRowCount();
  }
  
  public int getRowPos(){
    try {
      return objectModel.getRowPos();
    } catch (GenException ex) {
      return -1;
    }
  }
  
  /**
   * Errors are shown through the UI manager and reported as false rather than thrown.
   */
  public boolean setRowPos(int pos){
    try {
      objectModel.setRowPos(pos);
      return true;
    } catch (GenException e) {
      GenUiManager.get().showException(this.getClass().getName()+".setRowPos", e);
      return false;
    }
  }
  
  public Object getRowId(int rowIndex){
    return objectModel.getRowId(rowIndex);
  }
  
  /**
   * colpos goes to the data model unmapped, so it is a data model column index; value must be
   * non-null because its text is matched with LIKE.
   */
  public int findRowPos(int colpos, Object value){
    if (objectModel == null) {
      GenUiManager.get().dialogError("Feil bruk av '"+this.getClass().getName()+".findRowPos",
          "Objektmodell ikke definert for tabellen");
      return -1;
    }
    int row=objectModel.findRowPos(colpos,"LIKE",value.toString());
    return row;
  }
  
  public int findRowPos(String colname, Object value){
    if (objectModel == null) {
      GenUiManager.get().dialogError("Feil bruk av '"+this.getClass().getName()+".findRowPos",
          "Objektmodell ikke definert for tabellen");
      return -1;
    }
    int row=objectModel.findRowPos(colname,"LIKE",value.toString());
    return row;
  }
}
