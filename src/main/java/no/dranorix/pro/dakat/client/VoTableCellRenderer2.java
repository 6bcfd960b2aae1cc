/*
 * Renders the body cells of a VoTable and greys out every cell of a row whose level value is not
 * in the shared static filter. Each call first decides whether the row passes by reading that
 * row's level column straight from the table. It then reworks the values of the three special
 * columns: the level cell keeps only a single digit above zero, and the two mark columns show "x"
 * for any non-empty value. Colours are read from the table once and cached, and on selected cells
 * the text may be prefixed with the table's pending input keys. Column positions must be set
 * through the constructor or setColNr before rendering; while they stay at -1, the special
 * handling and the greying are off.
 */
package no.dranorix.pro.dakat.client;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.ui.GenUiManager;

public class VoTableCellRenderer2 extends DefaultTableCellRenderer
{
   private static final long serialVersionUID = 1L;
// --------- Statics ----------------------------------------------------------
   //   --- static list to match funcarea with valid activlevels
   public static List<Integer> aktivtNivaaFilter = null;

// ---------- Members --------------------------------------------------------
   //   --- color --------------------------------------------
   private Color bkColor = null;
   /**
    * Like bkColor, this and the next two colour fields are null until the first render and then
    * keep the colours of the VoTable rendered then, so later colour changes on that table, or a
    * second table sharing this renderer, still get the first colours.
    */
   private Color bkSelectedColor = null;
   private Color fgrColor = null;
   private Color fgrSelectedColor = null;
   /**
    * Grey used as the text colour of every cell in a failing row; it replaces both the normal and
    * the selected foreground.
    */
   private Color fgrFeilNivaa = new Color(160, 160, 160);
   private Color fgrOkNivaa = null;
   private boolean nivaaOk = true;
   /**
    * Row of the last level cell that matched the filter. Other cells read the level of their own
    * row from the table, so they do not depend on the level column being rendered first.
    */
   private int nivaaOkRow = -1;     // --- last row whose level matched the filter

   private VoIconSelector voIcon = null;
   private Border border=null;
   //   --- column positions ---------------------------------
   private int colnr_svv = -1;     //  --- column = Sikkerhetsvurdering
   private int colnr_nv = -1;      //  --- column = Natur-verdi
   /**
    * These are view indexes compared with the renderer's column argument; -1 never matches a
    * column, and a negative level column also turns the filter off.
    */
   private int colnr_nivaa = -1;   //  --- column = Aktuelt niv
   // --- enable filtering of Veg-Objekt due to selected and valid activelevels
   private boolean visFeilKat = false;

//------------------------------------------------------------------------------ 
   public void setColNr(int colnrNivaa, int colnrDatoSvv, int colnrDatoNv)
   //------------------------------------------------------------------------------ 
   {
      // Can be called after construction; the next render uses the new positions.
      colnr_nivaa = colnrNivaa;
      colnr_svv = colnrDatoSvv;
      colnr_nv = colnrDatoNv;
   }


//------------------------------------------------------------------------------ 
   private void setBorder()
   //------------------------------------------------------------------------------ 
   {
      // Empty border that pads 10 pixels on the left and right and nothing above or below.
      setBorder( BorderFactory.createEmptyBorder(0, 10, 0, 10 ));
   }

//------------------------------------------------------------------------------ 
   private static boolean nivaaIFilter(Object value)
   //------------------------------------------------------------------------------ 
   {
      // Applies the same single-digit test the level column uses when rendering, so a row passes
      // only if its level cell would show a digit above zero that is in the filter. With filter
      // [1, 3], "3" passes, while "2", "0", "12" and null fail. The caller checks that the list is
      // non-null and not empty before calling.
      String s = (value == null) ? "" : value.toString();
      if (s.length() != 1 || !Character.isDigit(s.charAt(0)))
      {
         return false;
      }
      int nivaaNr = Integer.parseInt(s);
      return nivaaNr > 0 && aktivtNivaaFilter.contains(nivaaNr);
   }

//------------------------------------------------------------------------------ 
   public VoTableCellRenderer2()
   //------------------------------------------------------------------------------ 
   {
   }

//------------------------------------------------------------------------------ 
         public VoTableCellRenderer2(int colnrNivaa, int colnrDatoSvv, int colnrDatoNv,boolean indikerFeilKat
         )
   //------------------------------------------------------------------------------ 
   {
      // indikerFeilKat turns the greying on; without it every row renders in normal colours
      // whatever the filter holds.
      setColNr(colnrNivaa, colnrDatoSvv, colnrDatoNv);
      visFeilKat = indikerFeilKat;
   }


//------------------------------------------------------------------------------
   protected Color getBackgroundColor(VoTable vt, int rowIndex, int columnIndex, boolean isSelected)
            throws GenException
   //------------------------------------------------------------------------------
   {

      if (bkColor == null)
      {
         bkColor = vt.getBackground();
      }

      if (bkSelectedColor == null)
      {
         bkSelectedColor = vt.getSelectionBackground();
      }

      if (isSelected)
      {
         return bkSelectedColor;
      }
      return bkColor;
   }

//------------------------------------------------------------------------------
   protected Color getForegroundColor( VoTable vt ,int rowIndex, int columnIndex, boolean isSelected)
            throws GenException
   //------------------------------------------------------------------------------
   {
      if (fgrSelectedColor == null)
      {
         fgrSelectedColor = vt.getSelectionForeground();
      }
      if (fgrColor == null)
      {
         fgrColor = vt.getForeground();
      }

      if (isSelected)
      {
         return fgrSelectedColor;
      }
      return fgrColor;
   }

// ----------------------------------------------------------------------------
   /*
    * @see TableCellRenderer#getTableCellRendererComponent(JTable, Object,
    *      boolean, boolean, int, int)
    */
   public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
   // ----------------------------------------------------------------------------
   {
      // The cast is outside the try, so a table that is not a VoTable throws here instead of
      // reaching the error dialog.
      VoTable vt = (VoTable) table;
      // Per-cell flag that shadows the field of the same name; it starts true and stays true while
      // filtering is off.
      boolean nivaaOk = true;
      // Filtering is off unless visFeilKat is set, a level column is given and the filter has at
      // least one entry.
      if (!visFeilKat || colnr_nivaa < 0 || aktivtNivaaFilter == null
               || aktivtNivaaFilter.isEmpty())
      {
         nivaaOkRow = row;
      }
      else
      {
         // Non-level cells read the level of this row from the table.
         nivaaOk = colnr_nivaa < table.getColumnCount()
                  && nivaaIFilter(table.getValueAt(row, colnr_nivaa));
      }

      // Any exception below is shown in an error dialog and the renderer is still returned,
      // carrying whatever colours and text were set before the failure.
      try
      {
         if (column == colnr_nivaa)
         {
            // nivaaNr stays -1 for null or rejected values; "0" parses to 0 and is blanked. Both
            // fail the filter test below.
            int nivaaNr = -1;
            if (value != null)
            {
               String s = value.toString();
               // Only a one-character value is taken as a level, so "12" or "-1" is shown blank. A
               // single non-digit such as "a" is shown blank too.
               if (s.length() != 1 || !Character.isDigit(s.charAt(0)))
               {
                  value = null;
               }
               else
               {
                  nivaaNr = Integer.parseInt(s);
                  if (nivaaNr <= 0)
                  {
                     value = null;
                  }
               }
            }
            // Recomputes the flag from the parsed level and agrees with the row check above. For
            // example, with filter [1, 3] and value "2", nivaaOk ends false and the digit is drawn
            // grey.
            if (visFeilKat && aktivtNivaaFilter != null && !aktivtNivaaFilter.isEmpty())
            {
               nivaaOkRow = -1;
               nivaaOk = false;
               if (nivaaNr > 0 && aktivtNivaaFilter.contains(nivaaNr))
               {
                  nivaaOkRow = row;
                  nivaaOk = true;
               }
            }
         }
         else if (column == colnr_svv)
         {
            if (value != null)
            {
               {
                  String s = value.toString();
                  // Any non-empty value is replaced by the mark "x"; an empty string stays empty
                  // and null stays null.
                  if (s.length() > 0)
                  {
                     value = "x";
                  }
               }
            }
         }
         else if (column == colnr_nv)
         {
            if (value != null)
            {
               {
                  String s = value.toString();
                  if (s.length() > 0)
                  {
                     value = "x";
                  }
                  
               }
            }
         }

         // A failing row keeps the normal or selection background but always gets grey text.
         if (nivaaOk)
         {
            setForeground(getForegroundColor(vt, row, column, isSelected));
         }
         else
         {
            setForeground(fgrFeilNivaa);
         }
         setBackground(getBackgroundColor(vt, row, column, isSelected));
         setFont(table.getFont());

         // setValue sets the text first; the branches below then overwrite both text and icon.
         setValue(value);

         // An Icon value is drawn only in a passing row; in a failing row the cell is left empty.
         if (value instanceof Icon)
         {
            setIcon(nivaaOk ? (Icon) value : null);
            setText("");
         }
         else
         {
            // Cells that are not icons take their icon from the table for this row and column.
            setIcon(vt.getIcon(row, column));
            // On a selected cell with pending input keys, inputKeys "ab" and value 3 give the text
            // "AB= 3"; a null value stays blank.
            if (isSelected && vt.inputKeys != null)
            {
               setText(value == null ? "" : vt.inputKeys.toUpperCase() + "= "
                        + value.toString());
            }
            else
            {
               setText((value == null) ? "" : value.toString());
            }
         }
      }
      catch (Exception e)
      {
         GenUiManager.get().dialogError("Error in VoTableCellRenderer2",
                  "Method getTableCellRendererComponent:\n   " + e.getMessage());
      }

      return this;
   }
}
