// Stand-in for the EJS library's number field: it shows its variable in its format, and Enter with
// a number sets the variable and runs the action; text that is no number is refused.
package org.colos.ejs.library.control.swing;

import java.text.DecimalFormat;
import java.text.ParsePosition;

import javax.swing.JTextField;

import org.colos.ejs.library.control.ControlElement;

public class ControlParsedNumberField extends ControlElement {
  private final JTextField field = new JTextField();
  private DecimalFormat format = new DecimalFormat("0.###");
  private Object value;
  private String shown;

  public ControlParsedNumberField() { field.addActionListener(event -> entered()); }

  public Object getObject() { return field; }

  private void entered() {
    String text = field.getText().trim();
    ParsePosition position = new ParsePosition(0);
    Number number = format.parse(text, position);
    if (number == null || position.getIndex() < text.length()) {
      field.setText(shown);
      return;
    }
    shown = null;
    userChanged(number, "action");
  }

  /** Writes the value into the field only when its text changes, so typing is not overwritten. */
  private void show() {
    if (value == null) return;
    String text = format.format(value);
    if (!text.equals(shown)) field.setText(shown = text);
  }

  protected void apply(String property, Object value) {
    switch (property) {
      case "variable": this.value = value; show(); break;
      case "format": format = new DecimalFormat(value.toString()); shown = null; show(); break;
      case "editable": field.setEditable(bool(value)); break;
      case "columns": field.setColumns((int) number(value)); break;
      default: super.apply(property, value);
    }
  }
}
