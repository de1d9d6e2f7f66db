// Stand-in for the EJS library's frame element. Closing a frame whose exit property is true runs
// its onClosing action, frees the model's memory and ends the program.
package org.colos.ejs.library.control.swing;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class ControlFrame extends ControlWindow {
  private final JFrame frame = new JFrame();
  private boolean exit;

  public ControlFrame() {
    frame.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent event) {
        runAction("onClosing");
        if (!exit) return;
        getSimulation().getModel()._freeMemory();
        System.exit(0);
      }
    });
  }

  public Object getObject() { return frame; }

  protected void apply(String property, Object value) {
    switch (property) {
      case "title": frame.setTitle(value.toString()); break;
      case "layout": frame.getContentPane().setLayout(layout(value)); break;
      case "exit": exit = bool(value); break;
      default: super.apply(property, value);
    }
  }
}
