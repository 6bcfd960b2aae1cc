/*
 * Adapts a GenTreeNode hierarchy to Swing's TreeModel interface, answering every navigation query
 * by casting to GenTreeNode and asking the node itself. setDataModels fills the root with one
 * child per row of a data model fetched from the server proxy, then tells the registered listener
 * that the structure changed. Only one listener is held at a time.
 */
package no.dranorix.omr.ui;

import java.io.Serializable;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.proxy.GenServerProxy;

/**
 * <b>Nodene i et tre.</b>
 * <br>
 * Serialiserbar TreeModel basert på GenTreeNode.
 * <br>
 * <p>
 */
public class GenTreeModel implements Serializable, TreeModel {

  private static final long serialVersionUID = 1L;
  
  protected Vector<String> dmNames = null;
  protected GenTreeNode    root = null;

  public GenTreeModel(GenTreeNode root) {
    this.root = root;
  }
  
  public Object getRoot() {
    return root;
  }

  public Object getChild(Object parent, int index) {
    GenTreeNode  p = (GenTreeNode)parent;
    GenTreeNode  c = (GenTreeNode)p.getChildAt(index);
    return c;
  }

  public int getChildCount(Object parent) {
    GenTreeNode p = (GenTreeNode)parent;
    return p.getChildCount();
  }

  public boolean isLeaf(Object node) {
    GenTreeNode n = (GenTreeNode)node;
    return n.isLeaf();
  }

  /**
   * Edits from the view are ignored, so an edited node keeps its old value.
   */
  public void valueForPathChanged(TreePath path, Object newValue) {
  }

  public int getIndexOfChild(Object parent, Object child) {
    GenTreeNode p = (GenTreeNode)parent;
    GenTreeNode c = (GenTreeNode)child;
    return p.getIndex(c);
  }

  /**
   * Single slot: adding replaces any earlier listener, and removing clears it whatever listener is
   * passed.
   */
  protected TreeModelListener  listener;
  
  public void addTreeModelListener(TreeModelListener l) {
    listener = l;
  }

  public void removeTreeModelListener(TreeModelListener l) {
    listener = null;
  }
  
  /**
   * Inner class to hold data
   *
   */
  public class DmUserObject {
     public GenDataModelListener  dm;
     public int  row;
     public GenDataModelListener dmChild;
     
     public DmUserObject(GenDataModelListener dml, int dmlRow, GenDataModelListener dmlChild) {
       dm = dml;
       row = dmlRow;
       dmChild = dmlChild;
     }
     
     public String toString() {
       return dm.getInstanceName(row);
     }
  }
  
  
  /**
   * Only the first name is used. An empty vector, or a name for which the proxy returns null,
   * leaves the root unchanged and sends no event. For a model with 3 rows, nodes for rows 0, 1 and
   * 2 are appended after any existing children.
   */
  public  void setDataModels(Vector<String> modelNames) throws GenException {
    if (modelNames.size() > 0) {
      GenServerProxy  sp = GenUiManager.get().getServerProxy();
      
      String name = modelNames.get(0);
      GenDataModelListener dml = sp.getDataModelListener(name);
      if (dml != null) {
        Vector<GenTreeNode> children = new Vector<GenTreeNode>();
                
        for (int r=0; r<dml.getRowCount(); r++) {
          DmUserObject uo = new DmUserObject(dml, r, null);
          GenTreeNode n = new GenTreeNode(uo);
          children.add(n);
        }
        for (GenTreeNode n : children)
          root.add(n);
        // A structure change on the root path makes the view reload the whole tree, so the new
        // children become visible.
        if (listener != null)
          listener.treeStructureChanged(new TreeModelEvent(this, new Object[] { root }));
        return;
      }
    }
  }

}
