package no.dranorix.omr.ui;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import no.dranorix.omr.common.GenException;

/**
 * <b>Can display hierarchy of data.</b>
 * <br>
 * A simple display class for hierarchy (tree) of data.
 * <br>
 * <br>
 * <pre>
 * <b>Tree model:</b>
 * Each level of the tree model must be associated with a
 * GenDataModelListener through a list of data models, list of
 * which tree level they appear in and what columns define the user name of
 * the layer and the main id key column. The hierarchy of the tree model must
 * follow the same hierarchical levels as defined in the list of tree levels.
 * 
 *                 Root
 *                   |
 *                 Tema
 *                   |
 *             Eiendomsyper
 *                   |
 *       (Level 0) (L1) (L2) (L3) (L4) ((levels up to last))
 *         Flate   Linje Punkt Rom    Tegning     Text
 * 
 *   In this example dataModels=<Flate, Linje, Punkt, Rom .. Tegning, Text>
 *              dataModelsTreeLevel=<2, 2, 2, 2 .. 3, 4>
 *              dataModelsDisplayFieldNames=<areal, lengde, navn, navn .. beskrivelse, tekst>
 *              dataModelsKeyFieldNames=<id_lid, id_lid, id_lid, id_lid .. id_lid, id_lid>
 * </pre>
 * <p>
 */
public class GenTree extends JTree {

  private static final long serialVersionUID = 1L;

  private GenTreeNode rootNode = null;
  private GenTreeNode lastNode = null;
  /**
   * The four vectors are parallel: index vp in each describes the same data model. The casts below
   * expect Integer levels, GenDataModelListener models and String column names.
   */
  private Vector<?> dmls = null;
  private Vector<?> dmlNameCols = null;
  private Vector<?> dmlIdCols = null;
  private Vector<?> dmlTreeLevels = null;
  
  /**
   *  <b>Create.</b>
   *  
   */
  public GenTree() {
    super();
  }

  /**
   *  <b>Create.</b>
   *  
   */
  public GenTree(Vector<?> value) {
    super(value);

  }

  /**
   *  <b>Set data model.</b>
   *  
   *  See class description.
   *  
   */
  public void setDataModel(
      Vector<?> models, 
      Vector<?> idColumns,
      Vector<?> nameColumns, 
      Vector<?> modelLevels)
  {
    // Stores the vectors as given. Note that idColumns comes before nameColumns in the parameter
    // list.
    dmls = models;
    dmlNameCols = nameColumns;
    dmlIdCols = idColumns;
    dmlTreeLevels = modelLevels;
  }

  /**
   *  <b>Initialize tree model.</b>
   *  
   *  Call after data model has been set.
   *  
   */
  public void initTreeModel() throws GenException {
    // With no data models the tree gets no model. Otherwise it is rebuilt from a new root.
    if (dmls == null) {
      setModel(null);
    }  else {
      //Collapse tree
      if (rootNode != null) {
        rootNode.removeAllChildren();
      }
      rootNode = new GenTreeNode("Datakatalog");
      setModel(new GenTreeModel(rootNode));
            
      // A path holding only the root. The root has no children yet, so refreshFromIndex 0 fills it
      // from the level 0 models before it is expanded.
      Object[] nodelist = {rootNode};
      setNodelistActive(nodelist, 0);
      TreePath tp = new TreePath(nodelist);
      expandPath(tp);
    }
  }  

  
  /**
   *  <b>Expand and activate a node list.</b>
   *  
   * Special function for clients. Will create nodes to be sub-nodes, of the given
   * parent nodes. Typically it will expand a node and activate a sub-node. 
   * It will also set the row position of each node's data model to the node's row. 
   * The formats are:
   *  nodelist = A list of nodes. Of type GenTreeNode.
   *   refreshFromIndex = Sub nodes list will be refreshed with new node objects 
   *   from this index and up. 0 = start to refresh from first index (refresh all) 
   * 
   */
  public void setNodelistActive(Object[] nodelist, int refreshFromIndex) throws GenException {
    GenTreeNode node = null;
    GenTreeNodeUserObject uo = null;
    GenDataModelListener dml = null;
    int dmTreeLevel = -1;
    Object o = null;
    
    // Path position nx maps to data model level nx-1. The root (nx 0) gets level -1 and no user
    // object, and each node's children come from the models at level nx.
    for (int nx=0; nx<nodelist.length; nx++) {
      node = (GenTreeNode)nodelist[nx];
      o = node.getUserObject();
      dmTreeLevel = nx -1;
      if (nx == (nodelist.length-1)) {
        lastNode = node;
      }

      if (dmTreeLevel < 0) {
        //Root node (or even sub node) mag be null
        uo = null;
        dml = null;
        node.setAllowsChildren(true);
      }  else  {
        //Mag allways be of type GenTreeNodeUserObject
        uo = (GenTreeNodeUserObject)o;
        dml = uo.dm;
      }      
     
      //Set rowpos in dataModel if not already active
      if (dml != null) {
        int r = dml.getRowPos();
        // Moves the model only when it is unset or on another row.
        if (r < 0 || r != uo.row) {
          dml.setRowPos(uo.row);
        }
      }
      
      //Check if sub nodes should be created
      if (dmTreeLevel >= refreshFromIndex || node.getChildCount()==0) {
        if (node.getChildCount() > 0) {
          //Remove innvolved sub nodalists
          node.removeAllChildren();
        }
        
        //Find list of sub nodes
        dmTreeLevel++;
        // Requires setDataModel first. Every model on the next level adds its rows, so children
        // from several models sit side by side in vector order.
        for (int vp=0; vp < dmlTreeLevels.size(); vp++) {
          Integer i = (Integer)dmlTreeLevels.get(vp);
          if (i.intValue() == dmTreeLevel) {
            node.setAllowsChildren(true);
            dml = (GenDataModelListener)dmls.get(vp);
            String nameCol = (String)dmlNameCols.get(vp);
            String idCol = (String)dmlIdCols.get(vp);
            GenTreeNode childNode = null;
            try {
              // A null model at this level adds no children.
              if (dml != null) {
                    for (int cr=0; cr < dml.getRowCount(); cr++) {
                      childNode = new GenTreeNode();
                      uo = new GenTreeNodeUserObject(dmTreeLevel, dml, cr,
                          nameCol, idCol);
                      childNode.setUserObject(uo);
                      node.add(childNode);
                }
              }
            } catch (GenException e) {
              // A failure stops the remaining rows of this model only. Later models on the same
              // level are still added.
              GenUiManager.get().showException("SetNodeListActive", e);
            }
          }
        }
      
      }
    }
  }

  /**
  *  <b>Get last node in tree.</b>
  *  
  * @return Returns the last node in tree.
  *   
  */
  public GenTreeNode getLastNode() {
    return lastNode;
  }
  
  /**
   *  <b>Get last active users object.</b>
   *  
   * 
   * @returns Returns last active users object. Null if no such object.
   *   
   */
  private GenTreeNodeUserObject getLastUserObject() {
    GenTreeNodeUserObject uo = null;
    Object o = null;
    
    // The root or any node without a GenTreeNodeUserObject gives null.
    if (lastNode != null) {
      o = lastNode.getUserObject();
      if (o != null && (o instanceof GenTreeNodeUserObject)) {
        //Mag allways be of type GenTreeNodeUserObject
        uo = (GenTreeNodeUserObject)o;
        return uo;
      }
    }
    return null;
  }
  
  /**
  *  <b>Get last datamodel.</b>
  *  
  * @return Returns the last data model object. 
  *  
  * Returns last active data model.
  *   
  */
  public GenDataModelListener getLastNodeDm() {
    GenTreeNodeUserObject uo = getLastUserObject();
    
    if (uo != null) {
      //Mag allways be of type GenTreeNodeUserObject
      return uo.dm;
    }
    return null;
  }
  
  /**
   *  <b>Get last datamodel row.</b>
   *  
   * 
   * @returns Returns the last active row pos in the data model 
   * object. -1 if there is none.
   *   
   */
  public int getLastNodeDmRow() {
    int row = -1;
    GenTreeNodeUserObject uo = getLastUserObject();
    
    if (uo != null) {
      //Mag allways be of type GenTreeNodeUserObject
      return uo.row;
    }
    return row;
  }
  
  /**
   *  <b>Create node list from id list.</b>
   *  
   * @param String[] sId = A list of id values. Array position should
   * correspond with layers in tree, starting below the root node.
   * 
   * @return Returns a list of tree nodes corresponding to the given
   * id list, starting with the root node
   */
  private GenTreeNode[] createNodeFromIdList(String[] sId) throws GenException {
    // One slot more than sId. Slot 0 is the model's root and slot i+1 is the node matching sId[i].
    GenTreeNode[] objList = new GenTreeNode[sId.length+1];
    objList[0] = (GenTreeNode)getModel().getRoot();
    // Clears the root so every level below it is rebuilt from the data models.
    objList[0].removeAllChildren();
    
    GenTreeNodeUserObject uo = null;
    GenDataModelListener dml = null;
    String nameColumn = null;
    String idColumn = null;
    int dmlRow = -1;

    for (int i=0; i<sId.length ; i++) {
      objList[i].setAllowsChildren(true);
      // The id list index picks the model straight from dmls, ignoring dmlTreeLevels. dmls must
      // therefore hold one model per level, in level order.
      dml = (GenDataModelListener)dmls.get(i);
      nameColumn = (String)dmlNameCols.get(i);
      idColumn = (String)dmlIdCols.get(i);
      // The child built for this row becomes the parent for the next id.
      dmlRow = dml.findRowPos(idColumn, "=", sId[i]);
      
      for (int childRow=0; childRow < dml.getRowCount(); childRow++) {
        uo =  new GenTreeNodeUserObject(i, dml, childRow, nameColumn, idColumn);
        GenTreeNode childNode = new GenTreeNode(); 
        childNode.setUserObject(uo);
        objList[i].add(childNode);
        if (childRow == dmlRow)
          objList[i+1] = childNode;
      }      
      //Set dm pos last
      dml.setRowPos(dmlRow);
      if (objList[i+1] == null) {
        // No node matched this id, so the path ends at its parent.
        return Arrays.copyOf(objList, i+1);
      }
    }
    return objList;
  }
  
  
  
  /**
   *  <b>Set tree position.</b>
   *  
   * Activates nodes corresponding to the id list
   * 
   * The nodes below the root are rebuilt to correspond
   * with the given list structure.
   * 
   * @param String[] idList = A list of id values. Array position should
   * correspond with layers in tree, starting below the root node.
   * 
   * Error message exception can be shown.
   * 
   */
  public void setListPos(String[] idList) {
    try {
      GenTreeNode[] nodelist = createNodeFromIdList(idList);
      // Selects the whole path from the root down to the node of the last id.
      setSelectionPath(new TreePath(nodelist));
    } catch (GenException e) {
      // Errors are shown to the user, not passed to the caller.
      GenUiManager.get().showException("SetListPos", e);
    } 
  }
    
  
}
