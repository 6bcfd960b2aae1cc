/*
 * Holds what a tree node shows for one row of a data model: the row index, a display name built
 * from that row, and icons chosen by tree level. The constructor reads all of this once, so later
 * changes to the row are not reflected until a new object is made. At levels 2 to 4, icon names
 * get a suffix from the row's validity dates. At level 2 they also get a prefix from its placement
 * kind.
 */
package no.dranorix.omr.ui;

import java.awt.Color;

import javax.swing.Icon;

import no.dranorix.omr.common.GenException;

/**
 * <b>User object for a tree node.</b>
 * <br>
 * Samler dataene for en node.
 * <br>
 * <br>
 */
public class GenTreeNodeUserObject {
  
  public GenDataModelListener  dm;
  
  public int  row;
  public GenDataModelListener dmChild;
  public String dmNameColumn;
  public String dmIdColumn;
  
  public String name;
  protected String typeName;
  
  public int treeLevel = -1;
  
  public Color backColor = null;
  public Color backColorSelected = null;
  public Color foregroundColor = null;
  public Color foregroundColorSelected = null;
 
  public Icon  openIcon = null;
  public Icon  closedIcon = null;
  public Icon  leafIcon = null;

  
  public GenTreeNodeUserObject(
      int uoTreeLevel,
      GenDataModelListener dml,
      int dmlRow, String nameColumn, String idColumn) throws GenException {
    
    treeLevel = uoTreeLevel;
    dm = dml;
    row = dmlRow;
    dmNameColumn = nameColumn;
    dmIdColumn = idColumn;
    name = "";
        
    //Find name of node + icons
    String[] cols = dmNameColumn.split(";");
    // The name column may list several columns separated by semicolons, and their values are
    // joined with single spaces. For example, "navn;nr" on a row holding "Kai" and "12" gives "Kai
    // 12". While the name is still empty or null, the next value replaces it rather than being
    // appended, so a leading blank value adds no space.
    for (int i = 0; i<cols.length; i++) {
      String s = dm.getValue(row, cols[i]);
      if (name == null || name.length() == 0) {
        name = s;        
      } else {
        name = name + " " + s;
      }
    }
    // Read by getIcon at level 3, so it must be set before the icon calls below.
    typeName = dm.getName();
    
    //Find icons
    openIcon = getIcon(dm, treeLevel);
    closedIcon = getIcon(dm, treeLevel);
    leafIcon = getIcon(dm, treeLevel);
    
  }

  public String toString() {
    return name;
  }

  
  /**
   * <b>Finn varianten av objekttyper.</b>
   * <br>
   * Finner ut om objektene er gyldige eller gamle
   * eller om det er en feilverdi.
   * 
   * <br>
   * <br>
   */
  private String findIconSuffix(GenDataModelListener dml)
  throws GenException {
    
    // The start date is checked first, so a row with an end date but no start date still gets
    // _err.
    String sDato = dml.getValue(row, "dato_fra");
    if (sDato == null) {
      return "_err";
    }  else  {
      if (sDato.length() == 0) {
        return "_err";
      }
    }

    sDato = dml.getValue(row, "dato_til");
    if (sDato == null || sDato.length() == 0) {
      return "_ok";
    }  else  {
      return "_old";
    }
  }
  
  /**
   * <b>Find the icon for given level and name.</b>
   * <br>
   * <br>
   */
  private Icon getIcon(GenDataModelListener dml, int level) {
    //Find icons
    String s = "";
    String s1 = "";
    
    try {
      // Levels outside 0 to 4 leave s empty, so the loader gets only the base path. At level 2, a
      // valid row with stedfesting "Punkt" gives dakatfiler/type_p_ok.gif. Any other non-empty
      // value gives _l, and a missing or empty one gives _i.
      switch (level) {
        case 0: s = "dakatfiler/tema.gif"; break;
        case 1: s = "dakatfiler/typekat.gif"; break;
        case 2:         
          s1 = dml.getValue(row, "stedfesting");
          if (s1 == null) {
            s1 = "_i";
          }  else  {
            if (s1.length() == 0) {
              s1 = "_i";
            }  else  {
              if (s1.equalsIgnoreCase("punkt")) {
                s1 = "_p";
              }  else  {
                s1 = "_l";
              }
            }
          }
          s = "dakatfiler/type" + s1+findIconSuffix(dml)+".gif";
          break;
        case 3:
          if (typeName.equalsIgnoreCase("Egenskapstype")) {
            s = "dakatfiler/egtype" + findIconSuffix(dml)+".gif";
          }  else  {
            s = "dakatfiler/relasjon" + findIconSuffix(dml)+".gif";
          }
          break;
        case 4: s = "dakatfiler/tillattverdi" + findIconSuffix(dml)+".gif"; break;
      }

      Icon icon = GenUiManager.get().loadImageIcon("no/dranorix/pro/dakat/client/" + s);
      return icon;
    } catch (GenException e) {
      GenUiManager.get().showException("GenTreeNodeUserObject.getIcon", e);
    }
    return null;
  }
}
