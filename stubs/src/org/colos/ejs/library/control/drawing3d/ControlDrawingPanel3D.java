// Stand-in for the EJS library's 3D drawing panel element, on the flat DrawingPanel3D stand-in.
package org.colos.ejs.library.control.drawing3d;

import org.colos.ejs.library.control.ControlElement;
import org.opensourcephysics.drawing3d.DrawingPanel3D;

public class ControlDrawingPanel3D extends ControlElement {
  private final DrawingPanel3D panel = new DrawingPanel3D();

  public Object getObject() { return panel; }

  /** The shapes' arrays change in place, so every update redraws. */
  protected void refresh() {
    super.refresh();
    panel.repaint();
  }

  /** Camera, projection, decoration and z range are accepted and change nothing in the flat view. */
  protected void apply(String property, Object value) {
    switch (property) {
      case "minimumX": panel.setMinimumX(number(value)); break;
      case "maximumX": panel.setMaximumX(number(value)); break;
      case "minimumY": panel.setMinimumY(number(value)); break;
      case "maximumY": panel.setMaximumY(number(value)); break;
      default: super.apply(property, value);
    }
  }
}
