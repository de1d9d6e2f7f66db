// Stand-in for the Open Source Physics set of 3D shapes: positions, sizes and fill colours that
// the flat DrawingPanel3D stand-in draws, one shape per array entry.
package org.opensourcephysics.drawing3d;

import java.awt.Color;

public class Set {
  double[] x, y;
  double sizeX = 1, sizeY = 1;
  Color[] fillColor;

  public void setX(double[] x) { this.x = x; }

  public void setY(double[] y) { this.y = y; }

  public void setSizeX(double size) { sizeX = size; }

  public void setSizeY(double size) { sizeY = size; }

  public void setFillColor(Color[] colors) { fillColor = colors; }
}
