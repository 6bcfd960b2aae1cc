package no.dranorix.pro.dakat.client;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.event.TableModelEvent;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenTable;

public class VoTable extends GenTable
{
  private static final long serialVersionUID = 1L;

  private Color bkColor=null;
  private Color bkSelectedColor=null;
  private Color fgrColor=null;
  private Color fgrSelectedColor=null;

  private VoIconSelector voIcon = null;

  public VoTable()
  {
    voIcon = new VoIconSelector();
    // The colours are captured once, at construction. Later changes to the table's colours do not
    // reach the per-cell getters.
    bkColor=super.getBackground();
    bkSelectedColor=super.getSelectionBackground();
    fgrColor=super.getForeground();
    fgrSelectedColor=super.getSelectionForeground();
  }

  /**
   * Notification from the table model that its data has changed;
   * resets the cached icon display row.
   */
  public void tableChanged(TableModelEvent e)
  {
    // voIcon is still null if this runs while a superclass constructor is executing, because the
    // field is assigned only in this class's constructor body.
    if(voIcon!=null)voIcon.resetDisplayRow();
    super.tableChanged(e);
  }

  /*******************************************************/
  /**
  * setDataModel
  *
  * @param newModel GenDataModelListener
  * @param columnNames String
  * @throws GenException
  */
  public void setDataModel(GenDataModelListener newModel, String
                            columnNames) throws GenException
  {
    super.setDataModel(newModel,columnNames);
    voIcon.setDataModelThis(newModel);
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
  * setIconColumn
  *
  * @param iconColumnIndex int
  * @param dmVoType GenDataModelListener
  * @param colNameStatus String
  * @param colNameNvdbDato String
  * @throws GenException
  */
  public void setIconColumn(int iconColumnIndex, GenDataModelListener dmVoType,
                            String colNameStatus, String colNameNvdbDato)
                            throws GenException
  {
    // setDataModel must be called first, because initIcons needs the name of the table's data
    // model.
    if(getDataModel()==null) throw new GenException(getClass().getName()+
                                                    ".setIconColumn:\n"+
                                                    "   Datamodel is not defined");

    String s=getDataModel().getName();
    voIcon.initIcons(s,iconColumnIndex,dmVoType,colNameStatus,colNameNvdbDato);
  }

  /*******************************************************/
  /**
  * setRowDisplayAttr
  *
  * @param row int
  * @throws GenException
  */
  private void setRowDisplayAttr(int row) throws GenException
  {
    voIcon.setRowDisplayAttr(row);
  }

  /*******************************************************/
  /**
  * getBackground
  *
  * @param pos int
  * @param column int
  * @return Color
  * @throws GenException
  */
  public Color getBackground(int pos,int column) throws GenException
  {
    // Colours ignore both row and column. The call positions the icon selector on the row and
    // passes any GenException on to the caller.
    setRowDisplayAttr(pos);
    return bkColor;
  }

  /*******************************************************/
  /**
  * getSelectionBackground
  *
  * @param pos int
  * @param column int
  * @return Color
  * @throws GenException
  */
  public Color getSelectionBackground(int pos,int column) throws GenException
  {
    setRowDisplayAttr(pos);
    return bkSelectedColor;
  }

  /*******************************************************/
  /**
  * getForeground
  *
  * @param pos int
  * @param column int
  * @return Color
  * @throws GenException
  */
  public Color getForeground(int pos,int column) throws GenException
  {
    setRowDisplayAttr(pos);
    return fgrColor;
  }

  /*******************************************************/
  /**
  * getSelectionForeground
  *
  * @param pos int
  * @param column int
  * @return Color
  * @throws GenException
  */
  public Color getSelectionForeground(int pos,int column) throws GenException
  {
    setRowDisplayAttr(pos);
    return fgrSelectedColor;
  }

  /*******************************************************/
  /**
  * getIcon
  *
  * @param pos int
  * @param column int
  * @return Icon
  * @throws GenException
  */
  public Icon getIcon(int pos,int column) throws GenException
  {
    // Only the icon column gets an icon, and only there is the selector moved to the row. Every
    // other column returns null.
    if(column==voIcon.iconColIndex)
    {
      setRowDisplayAttr(pos);
      return voIcon.getIcon();

    }
    else
      return null;
  }
}
