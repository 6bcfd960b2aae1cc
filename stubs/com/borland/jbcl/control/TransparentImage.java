// Stand-in for Borland JBuilder's JBCL class com.borland.jbcl.control.TransparentImage, which no
// package registry serves: a component that draws an image, placed by its alignment bits
// (1 left, 2 centre, 4 right; 8 top, 16 middle, 32 bottom) and framed when drawEdge is on.
package com.borland.jbcl.control;

import java.awt.*;
import javax.swing.JComponent;

public class TransparentImage extends JComponent {
  private Image image;
  private int alignment = 2 | 16;
  private boolean drawEdge = true;

  public void setAlignment(int alignment) { this.alignment = alignment; repaint(); }
  public void setDrawEdge(boolean drawEdge) { this.drawEdge = drawEdge; repaint(); }

  public void setImage(Image image) throws java.io.IOException {
    this.image = image;
    repaint();
  }

  public Image getImage() { return image; }

  protected void paintComponent(Graphics g) {
    if (image != null) {
      int w = image.getWidth(this), h = image.getHeight(this);
      if (w > 0 && h > 0) {
        int x = (alignment & 4) != 0 ? getWidth() - w : (alignment & 2) != 0 ? (getWidth() - w) / 2 : 0;
        int y = (alignment & 32) != 0 ? getHeight() - h : (alignment & 16) != 0 ? (getHeight() - h) / 2 : 0;
        g.drawImage(image, x, y, this);
      }
    }
    if (drawEdge) {
      g.setColor(Color.gray);
      g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
    }
  }
}
