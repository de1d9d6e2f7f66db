/*
 * Runs the model's parallel frames through the step, run and reset buttons and through its
 * pjDoubleForLoop directly. It checks the time, positions, button states and the physics. A frame
 * is over when the loop's thread is no longer alive, which waitForTheFrameToEnd polls for up to a
 * minute. The press helper then lets the event thread finish what the click queued.
 */
package users.dav.wc.parallel.MolecularDynamicsReplicatedData_pkg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

public class ParallelRunTest {
  private MolecularDynamicsReplicatedData model;
  private MolecularDynamicsReplicatedDataView view;

  @Before
  public void start() throws Exception {
    model = TestProgram.start();
    view = model._view;
  }

  private void press(AbstractButton button) throws Exception {
    SwingUtilities.invokeAndWait(button::doClick);
    TestProgram.settle();
  }

  private void waitForTheFrameToEnd() throws Exception {
    TestProgram.waitFor(() -> !model.pjDoubleForLoop.isAlive(), 60000);
  }

  /**
   * The icon's description is its path, and only the file name after the last slash is compared,
   * such as play.gif.
   */
  private String image(AbstractButton button) {
    String path = ((ImageIcon) button.getIcon()).getDescription();
    return path.substring(path.lastIndexOf('/') + 1);
  }

  @Test
  public void stepRunsOneFrame() throws Exception {
    double x0 = model.x[0];
    press(view.stepButton);
    waitForTheFrameToEnd();
    // One frame moves time on by 0.25, shown in the time field as 2.5E-1, and the energy field
    // shows E with one decimal.
    assertEquals(0.25, model.t, 1e-12);
    assertNotEquals(x0, model.x[0], 0);
    assertEquals("2.5E-1", view.timeField.getText());
    assertEquals(new java.text.DecimalFormat("0.0").format(model.E), view.EField.getText());
  }

  @Test
  public void runGoesOnUntilPaused() throws Exception {
    press(view.runButton);
    // Waits until more than one time unit has passed and the rate label no longer ends in 0, so
    // the run is under way. While it runs, the button shows pause and step is disabled.
    TestProgram.waitFor(() -> model.t > 1 && !view.rateLabel.getText().endsWith(" 0"), 60000);
    assertEquals("pause.gif", image(view.runButton));
    assertFalse(view.stepButton.isEnabled());
    // Pressing again pauses the run. After the frame in progress ends, time is unchanged 300 ms
    // later.
    press(view.runButton);
    waitForTheFrameToEnd();
    double t = model.t;
    Thread.sleep(300);
    assertEquals(t, model.t, 0);
    assertEquals("play.gif", image(view.runButton));
    assertTrue(view.stepButton.isEnabled());
  }

  @Test
  public void resetStopsTheRunAndBringsBackTheLattice() throws Exception {
    press(view.runButton);
    TestProgram.waitFor(() -> model.t > 1, 60000);
    press(view.resetButton);
    // Reset stops the loop and puts back 512 particles on the lattice, the first at x = 8.825 and
    // the last at z = 8.825 + 7*1.05 = 16.175.
    assertFalse(model.pjDoubleForLoop.isAlive());
    assertEquals(512, model.N);
    assertEquals(0, model.t, 0);
    assertEquals(8.825, model.x[0], 1e-4);
    assertEquals(8.825 + 7*1.05, model.z[511], 1e-4);
    assertTrue(model.notRunning);
    assertEquals("play.gif", image(view.runButton));
    assertEquals("0.0E0", view.timeField.getText());
  }

  /**
   * Copies of every array a frame reads and writes, so that a frame can be started again from the
   * same state.
   */
  private double[][] state() {
    return new double[][] {model.x.clone(), model.y.clone(), model.z.clone(), model.vx.clone(), model.vy.clone(), model.vz.clone(),
        model.axOld.clone(), model.ayOld.clone(), model.azOld.clone()};
  }

  /**
   * Sets the thread count and one fresh row of partial forces per thread by hand, then starts one
   * frame; startAndReturn must report that it started.
   */
  private void frame(int threads) throws Exception {
    model.nThreads = threads;
    model.axPartial = new double[threads][model.N];
    model.ayPartial = new double[threads][model.N];
    model.azPartial = new double[threads][model.N];
    assertTrue(model.pjDoubleForLoop.startAndReturn(threads));
    waitForTheFrameToEnd();
  }

  @Test
  public void aFrameDoesNotDependOnTheThreadCount() throws Exception {
    double[][] start = state();
    frame(2);
    double[][] twoThreads = state();
    // The model's own arrays are filled back in place from the saved start, so the one-thread
    // frame begins from the same state as the two-thread one.
    double[][] now = {model.x, model.y, model.z, model.vx, model.vy, model.vz, model.axOld, model.ayOld, model.azOld};
    for (int i = 0; i < now.length; i++) System.arraycopy(start[i], 0, now[i], 0, model.N);
    frame(1);
    double[][] oneThread = state();
    // Only x, y and z, the first three saved arrays, are compared, within 1e-9.
    for (int i = 0; i < 3; i++) assertArrayEquals(twoThreads[i], oneThread[i], 1e-9);
  }

  @Test
  public void aFrameFromRestKeepsMomentumZeroAndEnergyNearlyConstant() throws Exception {
    double e0 = model.E;
    frame(model.nThreads);
    double px = 0, py = 0, pz = 0;
    for (int i = 0; i < model.N; i++) {
      px += model.vx[i];
      py += model.vy[i];
      pz += model.vz[i];
    }
    // Starting from the lattice, the velocity sums stay within 1e-9 of zero, and the energy
    // changes, but by less than 0.1 percent.
    assertEquals(0, Math.abs(px) + Math.abs(py) + Math.abs(pz), 1e-9);
    assertNotEquals(e0, model.E, 0);
    assertEquals(e0, model.E, 1e-3*Math.abs(e0));
  }
}
