package users.dav.wc.parallel.MolecularDynamicsReplicatedData_pkg;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Test helper: starts the model as main does, waits for the event thread and finds components. */
class TestProgram {

  /** Starts the program from its main, sets a run going and closes the main window as a user does. */
  public static void main(String[] args) {
    try {
      MolecularDynamicsReplicatedData.main(args);
      Frame frame = shownFrame("3D Molecular Dynamics with PBC");
      SwingUtilities.invokeAndWait(find(frame, JButton.class).get(0)::doClick);
      JLabel rate = find(frame, JLabel.class).get(0);
      waitFor(() -> !rate.getText().endsWith(" = 0"), 10000);
      Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
    }
    catch (Throwable failure) {
      failure.printStackTrace();
      System.exit(1);
    }
  }

  static MolecularDynamicsReplicatedData start(String... args) throws Exception {
    MolecularDynamicsReplicatedData._common_initialization(args);
    MolecularDynamicsReplicatedData model = new MolecularDynamicsReplicatedData(args);
    settle();
    return model;
  }

  /** Lets the event thread run what is queued, including the refresh that an update posts. */
  static void settle() throws Exception {
    for (int i = 0; i < 3; i++) SwingUtilities.invokeAndWait(() -> { });
  }

  /** Types the text into the field and presses Enter, as the user does. */
  static void type(JTextField field, String text) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      field.setText(text);
      field.postActionEvent();
    });
    settle();
  }

  static void waitFor(BooleanSupplier condition, long millis) throws Exception {
    long end = System.currentTimeMillis() + millis;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
      Thread.sleep(20);
    }
    settle();
  }

  static Frame shownFrame(String title) throws Exception {
    Frame[] found = new Frame[1];
    waitFor(() -> {
      for (Frame frame : Frame.getFrames()) if (frame.isShowing() && title.equals(frame.getTitle())) found[0] = frame;
      return found[0] != null;
    }, 10000);
    return found[0];
  }

  static <T extends Component> List<T> find(Container root, Class<T> type) {
    List<T> found = new ArrayList<T>();
    for (Component child : root.getComponents()) {
      if (type.isInstance(child)) found.add(type.cast(child));
      if (child instanceof Container) found.addAll(find((Container) child, type));
    }
    return found;
  }
}
