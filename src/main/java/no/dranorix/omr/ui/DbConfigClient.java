/*
 * Links a user row, keyed by a shortened host address and a user name, to that user's stored
 * settings. The constructor loads both data models. setUser finds or creates the user row and
 * reads its configuration. The date-icon setting is then read from or written to the configuration
 * model, and is mirrored in the shared DakatGlobals.visDatoIkoner flag. setUser must succeed
 * before either setting method touches the models.
 */
package no.dranorix.omr.ui;

import no.dranorix.omr.common.GenException;
import no.dranorix.pro.dakat.common.DakatGlobals;

public class DbConfigClient 
{
   private GenDataModelListener dmlBruker=null;
   private GenDataModelListener dmlKonfig=null;
   
   private boolean brukerOk=false;
   private int     brukerId=-1;
   
   public DbConfigClient (GenDataModelListener dmlDbBruker, GenDataModelListener dmlDbBrukerKonfig) throws GenException 
   {
      if (dmlDbBruker!=null && dmlDbBrukerKonfig!=null)
      {
         dmlBruker=dmlDbBruker;
         dmlKonfig=dmlDbBrukerKonfig;
         dmlBruker.setDisableUpdate(false, false, false);
         dmlBruker.readData();
         dmlKonfig.setDisableUpdate(false, false, false);
         dmlKonfig.readData(null);
      }
      else
      {
         throw new GenException("DbConfigClient: Constructor parameter = NULL");
      }
   }

   public boolean setUser (String hostAddr, String userName) throws GenException
   {
      if (dmlBruker!=null && dmlKonfig!=null)
      {
         int i=hostAddr.indexOf('.',0);
         if (i>0)
         {
            i=hostAddr.indexOf('.',i+1);
            if (i>0)
             hostAddr=hostAddr.substring(0,i);
         }
         if (i>0)
         {           
            String rowspes="hostaddr="+quoteLiteral(hostAddr)+" and username="+quoteLiteral(userName);
            dmlBruker.filterData(rowspes, 10);
            int r=dmlBruker.getRowCount();
            // When no row matches, one is inserted, saved and reread, and the filter is applied
            // again so the new row can be read below.
            if (r<=0)
            {
               r=dmlBruker.insertRow(null);
               dmlBruker.setValue(hostAddr, r, "hostaddr");
               dmlBruker.setValue(userName, r, "username");
               dmlBruker.saveChanges(true);
               dmlBruker.readData();
               dmlBruker.filterData(rowspes, 10);
            }
            if (dmlBruker.getRowCount()>0)
            {
               dmlBruker.setRowPos(0);
               dmlKonfig.readData();
               brukerOk=true;
               brukerId=dmlBruker.getValueInt(0, "id");
            }
         }
         else
          return false;
      }      
      return brukerOk;
   }

   private static String quoteLiteral (String value)
   {
      if (value==null)
       return "''";
      // Backslashes and single quotes are doubled, so a'b becomes 'a''b'; null gives an empty
      // literal.
      return "'"+value.replace("\\", "\\\\").replace("'", "''")+"'";
   }


   public boolean getVisDatoIkoner () throws GenException
   {
      if (brukerOk)
      {
         // ConfigValue parses as true only for the text true in any case; with no row the shared
         // flag keeps its current value.
         int r=dmlKonfig.findRowPos("ConfigName", "=",DakatGlobals.konfigNavn_VisDatoIkoner);
         if (r>=0)
          DakatGlobals.visDatoIkoner=Boolean.parseBoolean(dmlKonfig.getValue(r, "ConfigValue"));
      }         
      return DakatGlobals.visDatoIkoner;
   }
      
   public void setVisDatoIkoner (boolean visIkoner) throws GenException
   {
      DakatGlobals.visDatoIkoner=visIkoner;
      if (brukerOk)
      {
         int r=dmlKonfig.findRowPos("ConfigName", "=",DakatGlobals.konfigNavn_VisDatoIkoner);
         if (r<0)
         {
            // A missing setting row is created and tied to the current user's id.
            r=dmlKonfig.insertRow("ConfigName="+DakatGlobals.konfigNavn_VisDatoIkoner);
            dmlKonfig.setValue(String.valueOf(brukerId), r, "dbuser");
         }
         if (r>=0)
         {
            dmlKonfig.setValue(String.valueOf(visIkoner), r, "ConfigValue");
            dmlKonfig.saveChanges(true);
         }         
      }
   }      
}
