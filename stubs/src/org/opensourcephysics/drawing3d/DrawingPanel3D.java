// Plain stand-in for the Open Source Physics 3D drawing panel (a renderer): a flat panel that draws
// each shape of its sets as a dot of its fill colour at (x, y), seen along z.
package org.opensourcephysics.drawing3d;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class DrawingPanel3D extends JPanel {
  private final List<Set> sets = new ArrayList<Set>();
  private double minimumX, maximumX = 1, minimumY, maximumY = 1;

  public DrawingPanel3D() { setBackground(Color.WHITE); }

  public void addElement(Set set) { sets.add(set); }

  public void setMinimumX(double value) { minimumX = value; }

  public void setMaximumX(double value) { maximumX = value; }

  public void setMinimumY(double value) { minimumY = value; }

  public void setMaximumY(double value) { maximumY = value; }

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    double scaleX = getWidth()/(maximumX - minimumX), scaleY = getHeight()/(maximumY - minimumY);
    for (Set set : sets) {
      if (set.x == null || set.y == null || set.fillColor == null) continue;
      int width = (int) Math.max(2, set.sizeX*scaleX), height = (int) Math.max(2, set.sizeY*scaleY);
      int n = Math.min(set.x.length, Math.min(set.y.length, set.fillColor.length));
      for (int i = 0; i < n; i++) {
        g.setColor(set.fillColor[i]);
        g.fillOval((int) ((set.x[i] - minimumX)*scaleX) - width/2, (int) ((maximumY - set.y[i])*scaleY) - height/2, width, height);
      }
    }
  }
}
