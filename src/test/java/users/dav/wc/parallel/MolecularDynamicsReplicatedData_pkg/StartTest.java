/*
 * Starts the program through main as a user would, then reads the shown window: its size, the
 * fields and buttons filled from the model, and the painted lattice. A second test runs
 * TestProgram as a separate Java process, which starts a run and closes the window. It expects
 * that process to exit with status 0 within a minute.
 */
package users.dav.wc.parallel.MolecularDynamicsReplicatedData_pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.opensourcephysics.drawing3d.DrawingPanel3D;

public class StartTest {

  @Test
  public void mainShowsTheWindowFilledFromTheModel() throws Exception {
    MolecularDynamicsReplicatedData.main(new String[0]);
    Frame frame = TestProgram.shownFrame("3D Molecular Dynamics with PBC");
    assertEquals(new Dimension(611, 522), frame.getSize());
    List<JTextField> fields = TestProgram.find(frame, JTextField.class);
    assertEquals("512", fields.get(0).getText());
    // The energy field must read about -1089.4, within 20.
    assertEquals(Double.parseDouble(fields.get(1).getText()), -1089.4, 20);
    assertEquals("0.0E0", fields.get(2).getText());
    // The threads field shows half the available processors but never fewer than 2; with 6
    // processors it shows 3, and with 2 it shows 2.
    assertEquals(String.valueOf(Math.max(Runtime.getRuntime().availableProcessors()/2, 2)), fields.get(3).getText());
    assertEquals(" Verlet steps per second = 0", TestProgram.find(frame, JLabel.class).get(0).getText());
    List<JButton> buttons = TestProgram.find(frame, JButton.class);
    assertEquals(3, buttons.size());
    for (JButton button : buttons) assertNotNull(button.getIcon());

    // The 8x8x8 lattice, seen along z: a dot on each of the 8x8 sites, 1.05 apart from 8.825.
    DrawingPanel3D panel = TestProgram.find(frame, DrawingPanel3D.class).get(0);
    BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
    SwingUtilities.invokeAndWait(() -> panel.paint(image.getGraphics()));
    // Each site of the 8x8 face is mapped to a pixel as in FieldsTest, with the panel spanning 0
    // to 25 and y upward; site i = 7 lies at 8.825 + 7*1.05 = 16.175.
    for (int i = 0; i < 8; i++) {
      for (int j = 0; j < 8; j++) {
        int px = (int) ((8.825 + 1.05*i)/25*image.getWidth());
        int py = (int) ((25 - 8.825 - 1.05*j)/25*image.getHeight());
        assertNotEquals(Color.WHITE.getRGB(), image.getRGB(px, py));
      }
    }
    // A point a tenth of the way in from the top left, near model point (2.5, 22.5), lies outside
    // the lattice and must stay white.
    assertEquals(Color.WHITE.getRGB(), image.getRGB(image.getWidth()/10, image.getHeight()/10));
  }

  @Test
  public void closingTheWindowDuringARunEndsTheProgram() throws Exception {
    // The child process uses this JVM's java executable and class path and shares this process's
    // standard streams.
    Process program = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
        "-cp", System.getProperty("java.class.path"), TestProgram.class.getName()).inheritIO().start();
    try {
      assertTrue(program.waitFor(60, TimeUnit.SECONDS));
      assertEquals(0, program.exitValue());
    }
    finally {
      // destroyForcibly ends the child if it is still running, after a timeout or a failed check.
      program.destroyForcibly();
    }
  }
}
