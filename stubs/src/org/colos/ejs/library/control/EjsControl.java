// Stand-in for the EJS library's control: a table of named values, the elements of a view built
// from it, and the traffic between the two.
package org.colos.ejs.library.control;

import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.colos.ejs.library.Simulation;

public abstract class EjsControl {
  private static int defaultScreen = -1;

  final Simulation simulation;
  final String replaceName;
  private final Map<String, Object> targets = new HashMap<String, Object>();
  private final Map<String, Value> values = new ConcurrentHashMap<String, Value>();
  private final Map<String, ControlElement> elements = new LinkedHashMap<String, ControlElement>();
  private final Set<String> listeners = ConcurrentHashMap.newKeySet();
  private volatile boolean updateSimulation = true;
  private URL userCodebase;

  /** A value of the table; its object may be null. */
  public static class Value {
    private final Object object;

    Value(Object object) { this.object = object; }

    public Object getObject() { return object; }
  }

  public EjsControl(Simulation simulation, String replaceName, Frame replaceFrame) {
    this.simulation = simulation;
    this.replaceName = replaceName;
  }

  public static void setDefaultScreen(int screen) { defaultScreen = screen; }

  public static int getDefaultScreen() { return defaultScreen; }

  public abstract void propagateValues();

  public abstract void read(String name);

  public abstract void blockVariable(String name);

  public void addTarget(String name, Object target) { targets.put(name, target); }

  /** Runs the model's initialization after the view has reset it. */
  public void initialize() { simulation.getModel()._initialize(); }

  public void setUpdateSimulation(boolean update) { updateSimulation = update; }

  public void setUserCodebase(URL codebase) { userCodebase = codebase; }

  /** This stand-in's windows have no menu of elements. */
  public void addElementsMenuEntries() { }

  public void addListener(String variable) { listeners.add(variable); }

  public ControlElement addElement(ControlElement element, String name) {
    element.control = this;
    element.name = name;
    elements.put(name, element);
    return element;
  }

  public ControlElement getElement(String name) { return elements.get(name); }

  /** The element's Swing object; a window gives its content pane. */
  public Object getComponent(String name) {
    return ControlElement.content(elements.get(name).getObject());
  }

  /** The elements keep the properties that reset gave them. */
  public void reset() { }

  /** Sends the model's values into the table, then refreshes the elements on the event thread. */
  public void update() {
    synchronized (this) {
      propagateValues();
    }
    SwingUtilities.invokeLater(() -> {
      for (ControlElement element : elements.values()) element.refresh();
    });
  }

  public void setValue(String name, Object value) { values.put(name, new Value(value)); }

  public Value getValue(String name) { return values.get(name); }

  public Object getObject(String name) { return values.get(name).getObject(); }

  public int getInt(String name) { return ((Number) getObject(name)).intValue(); }

  public double getDouble(String name) { return ((Number) getObject(name)).doubleValue(); }

  public boolean getBoolean(String name) { return (Boolean) getObject(name); }

  public String getString(String name) { return (String) getObject(name); }

  boolean holds(String name) { return values.containsKey(name); }

  /** A value the user gave an element: into the table and, when it is listened to, the model. */
  synchronized void variableChanged(String name, Object value) {
    setValue(name, value);
    blockVariable(name);
    if (updateSimulation && listeners.contains(name)) read(name);
  }

  /**
   * A no-argument call, "_target.method()" on a target, or "method()" on the simulation, made each
   * time the supplier is asked.
   */
  Supplier<Object> call(String expression) {
    int dot = expression.indexOf('.');
    final Object target = dot < 0 ? simulation : targets.get(expression.substring(0, dot));
    final Method method;
    try {
      method = target.getClass().getMethod(expression.substring(dot + 1, expression.indexOf('(')));
    } catch (NoSuchMethodException exc) {
      throw new IllegalArgumentException("No method for " + expression, exc);
    }
    return new Supplier<Object>() {
      public Object get() {
        try {
          return method.invoke(target);
        } catch (InvocationTargetException exc) {
          throw new RuntimeException(exc.getCause());
        } catch (IllegalAccessException exc) {
          throw new RuntimeException(exc);
        }
      }
    };
  }
}
