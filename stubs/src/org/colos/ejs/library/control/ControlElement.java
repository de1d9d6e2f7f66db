// Stand-in for the EJS library's view element: named properties set from text, some bound to the
// control's table of values or to a model method and refreshed at every update.
package org.colos.ejs.library.control;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.RootPaneContainer;

import org.colos.ejs.library.Simulation;

public abstract class ControlElement {
  private static final Set<String> ACTIONS =
      new HashSet<String>(Arrays.asList("action", "actionOn", "actionOff", "onClosing", "_ejs_SecondAction_"));

  EjsControl control;
  String name;
  private String variable;
  private String position;
  private final Map<String, Supplier<Object>> actions = new HashMap<String, Supplier<Object>>();
  private final Map<String, Supplier<Object>> bindings = new LinkedHashMap<String, Supplier<Object>>();

  /** The Swing or drawing object this element stands for. */
  public abstract Object getObject();

  /**
   * "text" in quotes is that text; %name% or %_target.method()% is bound to the variable or the
   * method's result; a name the table holds is bound to it; anything else is a literal.
   */
  public ControlElement setProperty(String property, String value) {
    bindings.remove(property);
    if (ACTIONS.contains(property)) actions.put(property, control.call(value));
    else if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) apply(property, value.substring(1, value.length() - 1));
    else if (value.length() > 1 && value.startsWith("%") && value.endsWith("%")) bind(property, value.substring(1, value.length() - 1));
    else if (control.holds(value)) bind(property, value);
    else apply(property, value);
    return this;
  }

  private void bind(String property, String source) {
    if ("variable".equals(property)) variable = source;
    Supplier<Object> supplier = source.endsWith(")") ? control.call(source) : () -> control.getObject(source);
    bindings.put(property, supplier);
    apply(property, supplier.get());
  }

  /** Gives each bound property its current value. */
  protected void refresh() {
    for (Map.Entry<String, Supplier<Object>> binding : bindings.entrySet()) apply(binding.getKey(), binding.getValue().get());
  }

  /** The properties every Swing element has; the rest this stand-in accepts and has no use for. */
  protected void apply(String property, Object value) {
    if ("position".equals(property)) position = value.toString();
    else if ("parent".equals(property)) addTo(control.getElement(value.toString()));
    else applyToComponent((Component) getObject(), property, value);
  }

  private static void applyToComponent(Component component, String property, Object value) {
    switch (property) {
      case "size":
        int[] size = numbers(value);
        Dimension own = component.getPreferredSize();
        component.setPreferredSize(new Dimension(size[0] == 0 ? own.width : size[0], size[1] == 0 ? own.height : size[1]));
        break;
      case "background": component.setBackground(color(value)); break;
      case "foreground": component.setForeground(color(value)); break;
      case "enabled": component.setEnabled(bool(value)); break;
      case "tooltip": ((JComponent) component).setToolTipText(value.toString()); break;
      default:
    }
  }

  /** Adds this element's component to the parent's container, at its position in a border layout. */
  protected void addTo(ControlElement parent) {
    Container container = (Container) content(parent.getObject());
    container.add((Component) getObject(), position == null ? null : Character.toUpperCase(position.charAt(0)) + position.substring(1));
    container.revalidate();
  }

  /** A window's content pane; any other object is its own content. */
  static Object content(Object object) {
    return object instanceof RootPaneContainer ? ((RootPaneContainer) object).getContentPane() : object;
  }

  /** The user gave the element's variable a new value: into the table and the model, then the actions. */
  protected void userChanged(Object value, String action) {
    control.variableChanged(variable, value);
    pressed(action);
  }

  /** Runs the action, then the second action that brings the view up to date. */
  protected void pressed(String action) {
    runAction(action);
    runAction("_ejs_SecondAction_");
  }

  protected void runAction(String action) {
    Supplier<Object> call = actions.get(action);
    if (call != null) call.get();
  }

  protected Simulation getSimulation() { return control.simulation; }

  /** Whether this element is the window that the caller of the view replaces with its own. */
  protected boolean isReplaced() { return name.equals(control.replaceName); }

  protected static boolean bool(Object value) {
    return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(value.toString());
  }

  protected static double number(Object value) {
    return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString());
  }

  /** "611,522" gives {611, 522}. */
  protected static int[] numbers(Object value) {
    return Arrays.stream(value.toString().split(",")).mapToInt(part -> Integer.parseInt(part.trim())).toArray();
  }

  /** A colour by its name in java.awt.Color, or "r,g,b[,alpha]". */
  protected static Color color(Object value) {
    String text = value.toString();
    if (text.contains(",")) {
      int[] c = numbers(text);
      return new Color(c[0], c[1], c[2], c.length > 3 ? c[3] : 255);
    }
    try {
      return (Color) Color.class.getField(text).get(null);
    } catch (ReflectiveOperationException exc) {
      throw new IllegalArgumentException("No colour " + text, exc);
    }
  }

  /** "border", "GRID:rows,columns,hgap,vgap" or "FLOW:left|center|right,hgap,vgap". */
  protected static LayoutManager layout(Object value) {
    String[] parts = value.toString().split("[:,]");
    switch (parts[0].toLowerCase()) {
      case "grid": return new GridLayout(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]), Integer.parseInt(parts[4]));
      case "flow":
        int align = "left".equals(parts[1]) ? FlowLayout.LEFT : "right".equals(parts[1]) ? FlowLayout.RIGHT : FlowLayout.CENTER;
        return new FlowLayout(align, Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
      default: return new BorderLayout();
    }
  }
}
