// Stand-in for the EJS library's two-state button: while its boolean variable is true it shows
// imageOn and a press sets it false and runs actionOn; while false, imageOff, true and actionOff.
package org.colos.ejs.library.control.swing;

import javax.swing.Icon;
import javax.swing.JButton;

import org.colos.ejs.library.control.ControlElement;
import org.opensourcephysics.tools.ResourceLoader;

public class ControlTwoStateButton extends ControlElement {
  private final JButton button = new JButton();
  private boolean on;
  private Icon imageOn, imageOff;

  public ControlTwoStateButton() {
    button.addActionListener(event -> {
      boolean wasOn = on;
      setOn(!wasOn);
      userChanged(!wasOn, wasOn ? "actionOn" : "actionOff");
    });
  }

  public Object getObject() { return button; }

  private void setOn(boolean on) {
    this.on = on;
    button.setIcon(on ? imageOn : imageOff);
  }

  protected void apply(String property, Object value) {
    switch (property) {
      case "variable": setOn(bool(value)); break;
      case "imageOn": imageOn = ResourceLoader.getIcon(value.toString()); setOn(on); break;
      case "imageOff": imageOff = ResourceLoader.getIcon(value.toString()); setOn(on); break;
      default: super.apply(property, value);
    }
  }
}
