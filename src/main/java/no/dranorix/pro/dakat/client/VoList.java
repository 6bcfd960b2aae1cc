package no.dranorix.pro.dakat.client;

import java.awt.Color;

import javax.swing.Icon;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenList;

/**
 * List med attributt navnsetting for farge mm pr liste linje
 * (baserer seg på GenList)
*/

public class VoList extends GenList
{
  private static final long serialVersionUID = 1L;

  private Color bkColor;
  private Color bkSelectedColor;
  private Color fgrColor;
  private Color fgrSelectedColor;

  private VoIconSelector voIcon = null;

  public VoList()
  {
    voIcon = new VoIconSelector();

    // The four colours are read from the superclass once, at construction. Later changes to the
    // list's colours do not reach the per-row getters.
    bkColor=super.getBackground();
    bkSelectedColor=super.getSelectionBackground();
    fgrColor=super.getForeground();
    fgrSelectedColor=super.getSelectionForeground();
  }

  /*******************************************************/
  /**
  * setDataModelEgType
  * Veggobjekt egenskap type verdier (value table)
  *
  * @param dm GenDataModelListener
  */
  public void setDataModelEgType(GenDataModelListener dm)
  {
    voIcon.setDataModelEgType(dm);
  }

  /*******************************************************/
  /**
  * setDataModel
  * Egen variant i.f. GenList
  *
  * @param dataModelListener GenDataModelListener
  * @param columnName String
  * @param iconDataModel GenDataModel Status verdi
  * @throws GenException
  */
  public void setDataModel(GenDataModelListener dataModelListener,
                           String columnName,
                           GenDataModelListener iconDataModel) throws GenException
  {
    super.setDataModel(dataModelListener,columnName);
    voIcon.setDataModelThis(dataModelListener);
    String s= dataModelListener.getName();
    // The icon goes in column 0. Status and date are read from the fixed columns "id_status" and
    // "dato_fra_nvdb".
    voIcon.initIcons(s,0,iconDataModel,"id_status","dato_fra_nvdb");
  }

  /*******************************************************/
  /**
  * setRowDisplayAttr
  *
  * @param row int
  */
  private void setRowDisplayAttr(int row)
  {
    // GenException is dropped here so that the colour and icon getters, which declare no
    // exception, can call this method.
    try
    {
      voIcon.setRowDisplayAttr(row);
    }
    catch(GenException e)
    {}
  }

  /*******************************************************/
  /**
  * getBackground
  *
  * @param pos int
  * @return Color
  */
  public Color getBackground(int pos)
  {
    // The call is made for its side effect of moving the icon selector to this row. The colour
    // returned is the same for every row; the other per-row getters follow the same pattern.
    setRowDisplayAttr(pos);
    return bkColor;
  }

  /*******************************************************/
  /**
  * getSelectionBackground
  *
  * @param pos int
  * @return Color
  */
  public Color getSelectionBackground(int pos)
  {
    setRowDisplayAttr(pos);
    return bkSelectedColor;
  }

  /*******************************************************/
  /**
  * getForeground
  *
  * @param pos int
  * @return Color
  */
  public Color getForeground(int pos)
  {
    setRowDisplayAttr(pos);
    return fgrColor;
  }

  /*******************************************************/
  /**
  * getSelectionForeground
  *
  * @param pos int
  * @return Color
  */
  public Color getSelectionForeground(int pos)
  {
    setRowDisplayAttr(pos);
    return fgrSelectedColor;
  }

  /*******************************************************/
  /**
  * getIcon
  *
  * @param pos int
  * @return Icon
  */
  public Icon getIcon(int pos)
  {
    setRowDisplayAttr(pos);
    // A failed icon lookup gives null, so the row is drawn without an icon.
    try {return voIcon.getIcon();

    } catch(GenException ex){return null;}
  }
}
