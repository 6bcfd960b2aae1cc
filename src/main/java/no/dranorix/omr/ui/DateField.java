/*
 * Converts between stored date values and display text in an optional pattern, and parses typed
 * text back into a java.sql.Timestamp.
 */
package no.dranorix.omr.ui;

import java.sql.Timestamp;
import java.util.Date;

import no.dranorix.omr.common.StringFunc;

public class DateField extends GenField
{
   private static final long serialVersionUID = 1L;
   private String dateFormat;
   
   public DateField ()
   {
      this(null);
   }   
   
   public DateField (String format)
   {
      dateFormat=format;
   }
   
   @Override
   public String valueToString(Object value)
   {
      String s=value.toString();
      try
      {
         // The stored text is parsed with no pattern; a NullPointerException here leaves the raw
         // toString text as the result.
         Date d=StringFunc.stringToDate(s,null);
         s=StringFunc.dateToString(d,dateFormat);
      }
      catch (NullPointerException e) {}
      return s;
   }

   @Override
   public Object stringToValue(String s) 
   {
      Date d=StringFunc.stringToDate(s,dateFormat);
      // Reformatted into the layout that Timestamp.valueOf expects.
      String s2=StringFunc.dateToString(d, "yyyy-MM-dd HH:mm:ss");
     
      Timestamp ts=Timestamp.valueOf(s2);
      return ts;
   }
}
