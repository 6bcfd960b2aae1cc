// Stand-in for Borland JBuilder's JBCL class com.borland.jbcl.layout.PaneConstraints, which no
// package registry serves: a pane's name, the pane it splits, on which side and what share of
// that pane's space it takes.
package com.borland.jbcl.layout;

public class PaneConstraints implements Cloneable, java.io.Serializable {
  public static final String ROOT = "Root";
  public static final String TOP = "Top";
  public static final String BOTTOM = "Bottom";
  public static final String LEFT = "Left";
  public static final String RIGHT = "Right";

  String name, splitComponentName, position;
  float proportion;

  public PaneConstraints(String name, String splitComponentName, String position, float proportion) {
    this.name = name;
    this.splitComponentName = splitComponentName;
    this.position = position;
    this.proportion = proportion;
  }
}
