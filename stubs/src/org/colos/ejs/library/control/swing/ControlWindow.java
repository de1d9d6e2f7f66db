// Stand-in for the EJS library's window element: windows stay hidden while keep-hidden is on.
package org.colos.ejs.library.control.swing;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.colos.ejs.library.control.ControlElement;
import org.colos.ejs.library.control.EjsControl;

public abstract class ControlWindow extends ControlElement {
  private static volatile boolean keepHidden;
  private static final List<ControlWindow> held = new ArrayList<ControlWindow>();
  private boolean visible;
  private int[] location = {0, 0};

  /** While on, no window shows; turned off, each window held back meanwhile shows. */
  public static void setKeepHidden(boolean hide) {
    keepHidden = hide;
    if (!hide) SwingUtilities.invokeLater(() -> {
      List<ControlWindow> windows = new ArrayList<ControlWindow>(held);
      held.clear();
      for (ControlWindow window : windows) window.show();
    });
  }

  /** Shows the window, on the default screen when that screen exists. */
  private void show() {
    Window window = (Window) getObject();
    if (!visible || isReplaced() || window.isShowing()) return;
    if (keepHidden) {
      held.add(this);
      return;
    }
    GraphicsDevice[] screens = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
    int screen = EjsControl.getDefaultScreen();
    Rectangle bounds = screen >= 0 && screen < screens.length ? screens[screen].getDefaultConfiguration().getBounds() : new Rectangle();
    window.setLocation(bounds.x + location[0], bounds.y + location[1]);
    window.setVisible(true);
  }

  protected void apply(String property, Object value) {
    Window window = (Window) getObject();
    switch (property) {
      case "size": int[] size = numbers(value); window.setSize(size[0], size[1]); break;
      case "location": location = numbers(value); break;
      case "visible":
        visible = bool(value);
        if (visible) show();
        else window.setVisible(false);
        break;
      default: super.apply(property, value);
    }
  }
}
