// Stand-in for Borland JBuilder's JBCL class com.borland.jbcl.layout.XYConstraints, which no
// package registry serves: the position and size a component gets in an XYLayout.
package com.borland.jbcl.layout;

public class XYConstraints implements Cloneable, java.io.Serializable {
  int x, y, width, height;

  public XYConstraints(int x, int y, int width, int height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }
}
