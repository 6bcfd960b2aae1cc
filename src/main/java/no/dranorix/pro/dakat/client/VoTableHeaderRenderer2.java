/*
 * Renders the table's header cells, giving the level column and the two mark columns fixed narrow
 * widths and appending a sort note to every other header. Each call resets colour, font and
 * alignment, and also writes the column widths and a zero margin into the header's column model,
 * so these settings are reapplied on every header paint. The sort note is shared, so
 * setSortIndicator changes the text of all ordinary headers at their next repaint.
 */
package no.dranorix.pro.dakat.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import no.dranorix.omr.ui.GenUiManager;

public class VoTableHeaderRenderer2 extends DefaultTableCellRenderer
{
   private static final long serialVersionUID = 1L;
// ------------- Members ----------------
   private Color bkColor = UIManager.getColor("CheckBox.background");
   private Font font = new Font("Dialog", Font.PLAIN, 12);

//------------------------- Column position ----------------
   private int colnr_svv = -1; //  --- column = Sikkerhetsvurdering
   private int colnr_nv = -1; //  --- column = Natur-verdi
   private int colnr_nivaa = -1; //  --- column = Aktuelt niv
   
   /**
    * Empty until setSortIndicator gets a non-empty name; it is appended to every header except the
    * three fixed columns.
    */
   private String sortIndicator="";
   /**
    * Character placed before the sort name inside the note.
    */
   char pil = 0x2195;

//------------------------------------------------------------------------------ 
   public VoTableHeaderRenderer2(int colnrNivaa, int colnrDatoSvv, int colnrDatoNv)
   //------------------------------------------------------------------------------ 
   {
      colnr_nivaa = colnrNivaa;
      colnr_svv = colnrDatoSvv;
      colnr_nv = colnrDatoNv;
   }
   
//------------------------------------------------------------------------------ 
   public void setSortIndicator(String name)
   //------------------------------------------------------------------------------ 
   {
      // A null or empty name clears the note. The name "Dato" gives "   ( " + pil + " Dato )".
      if (name==null || name.length()==0)
         sortIndicator="";
      else
         sortIndicator="   ( "+pil+" "+name+" )";
   }

//
//-----------------------------------------------------------------------------
// getTableCellRendererComponent
//-----------------------------------------------------------------------------
   public Component getTableCellRendererComponent(JTable table, Object value,
         boolean isSelected, boolean hasFocus, int row, int column)
   //-----------------------------------------------------------------------------
   {
      try
      {
         setHorizontalAlignment(LEFT);
         setBackground(bkColor);
         setForeground(Color.black);
         setFont(font);

         TableColumnModel tcm = table.getTableHeader().getColumnModel();
         // The margin is forced to 0 each time any header cell is rendered.
         tcm.setColumnMargin(0);
         TableColumn col = tcm.getColumn(column);
         int width1=20;
         int width2=22;

         // Widths are set here on every render, so a maximum or preferred width set elsewhere for
         // these columns is overwritten at the next header paint. The level column gets 22 pixels
         // and the two mark columns 20.
         if (column == colnr_nivaa)
         {
            col.setMaxWidth(width2);
            col.setPreferredWidth(width2);
         }
         else if (column == colnr_svv)
         {
            col.setMaxWidth(width1);
            col.setPreferredWidth(width1);
         }
         else if (column == colnr_nv)
         {
            col.setMaxWidth(width1);
            col.setPreferredWidth(width1);
         }
         else
         {
            // A null header value becomes the text "null" before the note is added.
            value=""+value+sortIndicator;
         }


         setValue(value);
      }
      catch (Exception e)
      {
         GenUiManager.get().dialogError("Error in VoTableHeaderRenderer2",
               "Method getTableCellRendererComponent:\n   " + e.getMessage());
      }

      return this;
   }

}
