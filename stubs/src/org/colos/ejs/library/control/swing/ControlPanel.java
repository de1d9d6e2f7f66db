// Stand-in for the EJS library's panel element.
package org.colos.ejs.library.control.swing;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import org.colos.ejs.library.control.ControlElement;

public class ControlPanel extends ControlElement {
  private final JPanel panel = new JPanel();

  public Object getObject() { return panel; }

  protected void apply(String property, Object value) {
    switch (property) {
      case "layout": panel.setLayout(layout(value)); break;
      case "borderType":
        panel.setBorder(BorderFactory.createEtchedBorder(value.toString().startsWith("RAISED") ? EtchedBorder.RAISED : EtchedBorder.LOWERED));
        break;
      default: super.apply(property, value);
    }
  }
}
