// Stand-in for the EJS library's set of 3D shapes, drawn by the flat DrawingPanel3D stand-in.
package org.colos.ejs.library.control.drawing3d;

import java.awt.Color;

import org.colos.ejs.library.control.ControlElement;
import org.opensourcephysics.drawing3d.DrawingPanel3D;
import org.opensourcephysics.drawing3d.Set;

public class ControlShapeSet3D extends ControlElement {
  private final Set set = new Set();

  public Object getObject() { return set; }

  protected void addTo(ControlElement parent) { ((DrawingPanel3D) parent.getObject()).addElement(set); }

  /** z and sizeZ are accepted: the flat view looks along z. */
  protected void apply(String property, Object value) {
    switch (property) {
      case "parent": super.apply(property, value); break;
      case "x": set.setX((double[]) value); break;
      case "y": set.setY((double[]) value); break;
      case "sizeX": set.setSizeX(number(value)); break;
      case "sizeY": set.setSizeY(number(value)); break;
      case "fillColor": set.setFillColor((Color[]) value); break;
      default:
    }
  }
}
