// Stand-in for Borland JBuilder's JBCL class com.borland.jbcl.layout.XYLayout, which no package
// registry serves: places each component at the x/y of its XYConstraints; a width or height of -1
// (or less) means the component's preferred size.
package com.borland.jbcl.layout;

import java.awt.*;
import java.util.HashMap;
import java.util.Map;

public class XYLayout implements LayoutManager2, java.io.Serializable {
  private final Map<Component, XYConstraints> constraints = new HashMap<>();
  private int width = -1, height = -1;

  public void setWidth(int width) { this.width = width; }
  public void setHeight(int height) { this.height = height; }

  public void addLayoutComponent(Component comp, Object c) {
    if (c instanceof XYConstraints) constraints.put(comp, (XYConstraints) c);
  }
  public void addLayoutComponent(String name, Component comp) { }
  public void removeLayoutComponent(Component comp) { constraints.remove(comp); }

  private Rectangle bounds(Component comp) {
    XYConstraints c = constraints.get(comp);
    if (c == null) c = new XYConstraints(0, 0, -1, -1);
    Dimension pref = comp.getPreferredSize();
    return new Rectangle(c.x, c.y, c.width > 0 ? c.width : pref.width, c.height > 0 ? c.height : pref.height);
  }

  public Dimension preferredLayoutSize(Container parent) {
    Insets in = parent.getInsets();
    int w = 0, h = 0;
    for (Component comp : parent.getComponents()) {
      if (!comp.isVisible()) continue;
      Rectangle r = bounds(comp);
      w = Math.max(w, r.x + r.width);
      h = Math.max(h, r.y + r.height);
    }
    return new Dimension((width > 0 ? width : w) + in.left + in.right, (height > 0 ? height : h) + in.top + in.bottom);
  }
  public Dimension minimumLayoutSize(Container parent) { return preferredLayoutSize(parent); }
  public Dimension maximumLayoutSize(Container parent) { return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE); }
  public float getLayoutAlignmentX(Container parent) { return 0.5f; }
  public float getLayoutAlignmentY(Container parent) { return 0.5f; }
  public void invalidateLayout(Container parent) { }

  public void layoutContainer(Container parent) {
    Insets in = parent.getInsets();
    for (Component comp : parent.getComponents()) {
      Rectangle r = bounds(comp);
      comp.setBounds(r.x + in.left, r.y + in.top, r.width, r.height);
    }
  }
}
