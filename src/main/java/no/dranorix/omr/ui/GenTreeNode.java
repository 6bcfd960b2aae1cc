package no.dranorix.omr.ui;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of a GenTree. Its user object is the label text or a GenTreeNodeUserObject.
 */
public class GenTreeNode extends DefaultMutableTreeNode {
  private static final long serialVersionUID = 1L;

  public GenTreeNode() {
    super();
  }

  public GenTreeNode(Object userObject) {
    super(userObject);
  }
}
