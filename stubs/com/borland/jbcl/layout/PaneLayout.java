// Stand-in for Borland JBuilder's JBCL class com.borland.jbcl.layout.PaneLayout, which no package
// registry serves: the first pane fills the container; each later pane splits the pane that its
// PaneConstraints name (or, where no such pane is there, the pane added before it), taking its
// proportion of that space on the side it names.
package com.borland.jbcl.layout;

import java.awt.*;
import java.util.ArrayList;
import java.util.List;

public class PaneLayout implements LayoutManager2, java.io.Serializable {
  private final List<Component> panes = new ArrayList<>();
  private final List<PaneConstraints> constraints = new ArrayList<>();

  public void addLayoutComponent(Component comp, Object c) {
    PaneConstraints pc = c instanceof PaneConstraints ? (PaneConstraints) c : new PaneConstraints(comp.getName(), null, null, 0.5f);
    panes.add(comp);
    constraints.add(pc);
  }

  public void setConstraints(Component comp, PaneConstraints pc) {
    int i = panes.indexOf(comp);
    if (i >= 0) constraints.set(i, pc);
  }

  public void addLayoutComponent(String name, Component comp) { }

  public void removeLayoutComponent(Component comp) {
    int i = panes.indexOf(comp);
    if (i >= 0) {
      panes.remove(i);
      constraints.remove(i);
    }
  }

  public void layoutContainer(Container parent) {
    Insets in = parent.getInsets();
    Rectangle[] r = new Rectangle[panes.size()];
    for (int i = 0; i < panes.size(); i++) {
      if (i == 0) {
        r[0] = new Rectangle(in.left, in.top, parent.getWidth() - in.left - in.right, parent.getHeight() - in.top - in.bottom);
        continue;
      }
      PaneConstraints pc = constraints.get(i);
      int t = i - 1;
      for (int j = 0; j < i; j++)
        if (constraints.get(j).name != null && constraints.get(j).name.equals(pc.splitComponentName)) t = j;
      Rectangle s = r[t];
      String pos = pc.position == null ? PaneConstraints.BOTTOM : pc.position;
      boolean vertical = pos.equals(PaneConstraints.TOP) || pos.equals(PaneConstraints.BOTTOM) || pos.equals(PaneConstraints.ROOT);
      int part = Math.round((vertical ? s.height : s.width) * pc.proportion);
      if (pos.equals(PaneConstraints.TOP)) {
        r[i] = new Rectangle(s.x, s.y, s.width, part);
        r[t] = new Rectangle(s.x, s.y + part, s.width, s.height - part);
      } else if (pos.equals(PaneConstraints.LEFT)) {
        r[i] = new Rectangle(s.x, s.y, part, s.height);
        r[t] = new Rectangle(s.x + part, s.y, s.width - part, s.height);
      } else if (pos.equals(PaneConstraints.RIGHT)) {
        r[i] = new Rectangle(s.x + s.width - part, s.y, part, s.height);
        r[t] = new Rectangle(s.x, s.y, s.width - part, s.height);
      } else {
        r[i] = new Rectangle(s.x, s.y + s.height - part, s.width, part);
        r[t] = new Rectangle(s.x, s.y, s.width, s.height - part);
      }
    }
    for (int i = 0; i < panes.size(); i++)
      panes.get(i).setBounds(r[i]);
  }

  public Dimension preferredLayoutSize(Container parent) {
    Insets in = parent.getInsets();
    int w = 0, h = 0;
    for (Component c : panes) {
      Dimension d = c.getPreferredSize();
      w = Math.max(w, d.width);
      h = Math.max(h, d.height);
    }
    return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
  }
  public Dimension minimumLayoutSize(Container parent) { return new Dimension(10, 10); }
  public Dimension maximumLayoutSize(Container parent) { return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE); }
  public float getLayoutAlignmentX(Container parent) { return 0.5f; }
  public float getLayoutAlignmentY(Container parent) { return 0.5f; }
  public void invalidateLayout(Container parent) { }
}
