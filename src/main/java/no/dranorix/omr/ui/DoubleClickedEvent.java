/*
 * Double-click event whose public fields carry the cell's row and column index, column name, value
 * and row id.
 */
package no.dranorix.omr.ui;

import java.util.EventObject;

public class DoubleClickedEvent extends EventObject
{
   private static final long serialVersionUID = 1L;
   
   public int    rowIndex;
   public int    columnIndex;
   public String columnName;
   public Object columnValue;
   public Object rowId;
   
   public DoubleClickedEvent(Object source)
   {
      super(source);
   }
}
