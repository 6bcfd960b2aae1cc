/*
 * Draws each row of a VoList as an opaque label, taking its colors and icon from the list's
 * per-row getters by index; the list passed in must be a VoList, and a selected row's text is
 * prefixed by the list's upper-cased input keys.
 */
package no.dranorix.pro.dakat.client;

import java.awt.Component;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class VoListCellRenderer
  extends JLabel
  implements ListCellRenderer, Serializable
{
  private static final long serialVersionUID = 1L;

  /**
   * Static, so all renderers share it and each new renderer replaces it with an equal border.
   */
  protected static Border emptyBorder;

  public VoListCellRenderer()
  {
    emptyBorder = BorderFactory.createEmptyBorder( 2, 2, 2, 2 );
    setOpaque( true );
  }

  /*******************************************************/
  /**
  * getListCellRendererComponent
  *
  * @param list JList
  * @param value Object
  * @param index int
  * @param isSelected boolean
  * @param cellHasFocus boolean
  * @return Component
  */
  public Component getListCellRendererComponent(JList list,
                                                     Object value,
                                                     int index,
                                                     boolean isSelected,
                                                     boolean cellHasFocus)
  {
    // Any other JList makes this cast throw ClassCastException.
    VoList vl=(VoList)list;
    if(isSelected)
    {
      setBackground(vl.getSelectionBackground(index));
      setForeground(vl.getSelectionForeground(index));
    }
    else
    {
      setBackground(vl.getBackground(index));
      setForeground(vl.getForeground(index));
    }

    setFont( list.getFont() );
    // Icon values are shown alone with empty text; other values also get the row's icon from the
    // list.
    if ( value instanceof Icon )
    {
      setIcon( (Icon)value );
      setText( "" );
    }
    else
    {
      setIcon(vl.getIcon(index));
      // Selected row shows the typed search keys in front of the value
      if(isSelected && vl.inputKeys!=null)
      {
        // With inputKeys "ab" and value "Wall", the text becomes "AB= Wall".
        setText( ( value == null ) ? "" : vl.inputKeys.toUpperCase()+"= "+value.toString() );
      }
      else
        setText( ( value == null ) ? "" : value.toString() );

    }

    setBorder( ( cellHasFocus )
              ? UIManager.getBorder( "List.focusCellHighlightBorder" )
              : emptyBorder );
    // The same label is reused and reconfigured for every cell.
    return this;
  }
}
