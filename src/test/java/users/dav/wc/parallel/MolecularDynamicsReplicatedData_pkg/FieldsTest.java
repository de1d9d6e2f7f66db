/*
 * Drives the model's text fields as a user does, by typing and pressing Enter through TestProgram.
 * It checks that the model's arrays, its drawing and the field text follow each change. Every test
 * starts from a fresh model built by TestProgram.start, and that model's view holds the fields,
 * buttons and 3D panel read here.
 */
package users.dav.wc.parallel.MolecularDynamicsReplicatedData_pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

public class FieldsTest {
  private MolecularDynamicsReplicatedData model;
  private MolecularDynamicsReplicatedDataView view;

  @Before
  public void start() throws Exception {
    model = TestProgram.start();
    view = model._view;
  }

  /** Whether the panel shows a particle at (x, y). */
  private boolean drawnAt(double x, double y) throws Exception {
    // Paints the panel into an image of its own size on the event thread and reads the pixel under
    // model point (x, y), taking the panel to span 0 to 25 on both axes with y growing upward. For
    // example, x = 17.225 on a 500-pixel-wide image gives column (int)(17.225/25*500) = 344. Any
    // colour other than white counts as a particle.
    BufferedImage image = new BufferedImage(view.display3DPanel.getWidth(), view.display3DPanel.getHeight(), BufferedImage.TYPE_INT_RGB);
    SwingUtilities.invokeAndWait(() -> view.display3DPanel.paint(image.getGraphics()));
    return image.getRGB((int) (x/25*image.getWidth()), (int) ((25 - y)/25*image.getHeight())) != Color.WHITE.getRGB();
  }

  @Test
  public void nFieldChangesTheParticleCount() throws Exception {
    // The 10x10x10 lattice reaches 7.775 + 9*1.05 = 17.225, past the 8x8x8 one.
    assertFalse(drawnAt(17.225, 17.225));
    TestProgram.type(view.nField, "1000");
    assertEquals(1000, model.N);
    // Position, velocity, old-acceleration, colour and per-thread partial arrays must all take the
    // new count, including the first thread's row of axPartial.
    for (Object array : new Object[] {model.x, model.vz, model.azOld, model.colors, model.axPartial[0]}) {
      assertEquals(1000, java.lang.reflect.Array.getLength(array));
    }
    assertEquals(7.775, model.x[0], 1e-4);
    assertTrue(drawnAt(17.225, 17.225));
    assertEquals("1000", view.nField.getText());

    // Typing the count the model already has leaves the same x array in place, so no new arrays
    // are made.
    double[] x = model.x;
    TestProgram.type(view.nField, "1000");
    assertSame(x, model.x);

    // Text that does not parse as a number leaves N as it was and puts the current count back in
    // the field.
    TestProgram.type(view.nField, "12 particles");
    assertEquals(1000, model.N);
    assertEquals("1000", view.nField.getText());

    // A count of 1 is raised to 2, in the model, its arrays and the field.
    TestProgram.type(view.nField, "1");
    assertEquals(2, model.N);
    assertEquals(2, model.x.length);
    assertEquals("2", view.nField.getText());
  }

  @Test
  public void threadsFieldChangesTheTeam() throws Exception {
    // The forces of the starting lattice, kept so they can be compared after the thread count is
    // changed again.
    double[] latticeAx = model.ax.clone();
    TestProgram.type(view.threadsField, "3");
    assertEquals(3, model.nThreads);
    assertEquals(3, model.axPartial.length);
    assertEquals(3, model.azPartial.length);
    // Step starts one frame on the parallel loop, and the frame is done once the loop's thread is
    // no longer alive.
    SwingUtilities.invokeAndWait(view.stepButton::doClick);
    TestProgram.waitFor(() -> !model.pjDoubleForLoop.isAlive(), 60000);
    assertNotEquals(0, model.t, 0);
    // The only team started: besides the caller, its thread 0, two threads wait for the next frame.
    assertEquals(2, Thread.getAllStackTraces().keySet().stream()
        .filter(thread -> thread.getClass().getName().equals("edu.rit.pj.ParallelTeamThread")).count());

    // After a count of 0, the test expects that pressing run leaves stopPJ set and the loop thread
    // not alive.
    TestProgram.type(view.threadsField, "0");
    // The lattice is set up again with its own forces, not added onto the last step's.
    for (int i = 0; i < model.N; i++) assertEquals(latticeAx[i], model.ax[i], 0.1);
    SwingUtilities.invokeAndWait(view.runButton::doClick);
    TestProgram.settle();
    assertTrue(model.stopPJ);
    assertFalse(model.pjDoubleForLoop.isAlive());
  }
}
