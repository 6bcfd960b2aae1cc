/*
 * Lets the default renderer set the text and the default look for the node's state. It then
 * overrides icon, foreground and background with any non-null values from the node's
 * GenTreeNodeUserObject.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import no.dranorix.omr.ui.GenTreeNodeUserObject;

/**
 * Draws the nodes of the catalogue tree with the icons and colours that each node's
 * GenTreeNodeUserObject holds.
 */
public class VoTreeCellRenderer extends DefaultTreeCellRenderer {
  private static final long serialVersionUID = 1L;

  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                                                boolean leaf, int row, boolean hasFocus) {
    super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    // Other node classes, or user objects of another type, keep the default look.
    Object o = value instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) value).getUserObject() : null;
    if (o instanceof GenTreeNodeUserObject) {
      GenTreeNodeUserObject uo = (GenTreeNodeUserObject) o;
      // The icon follows the state: leafIcon for a leaf, else openIcon when expanded, else
      // closedIcon; a null icon keeps the default.
      if (leaf ? uo.leafIcon != null : (expanded ? uo.openIcon != null : uo.closedIcon != null))
        setIcon(leaf ? uo.leafIcon : expanded ? uo.openIcon : uo.closedIcon);
      if (sel ? uo.foregroundColorSelected != null : uo.foregroundColor != null)
        setForeground(sel ? uo.foregroundColorSelected : uo.foregroundColor);
      // The renderer is one component reused for every row, so opacity is set again on each call
      // and a background shows only when one is given.
      if (sel ? uo.backColorSelected != null : uo.backColor != null) {
        setOpaque(true);
        setBackground(sel ? uo.backColorSelected : uo.backColor);
      } else
        setOpaque(false);
    }
    return this;
  }
}
