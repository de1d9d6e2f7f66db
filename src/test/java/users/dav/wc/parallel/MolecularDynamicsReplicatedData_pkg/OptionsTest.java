/*
 * Starts the model with the command-line options read by _common_initialization and checks their
 * effect on the look and feel, window decoration, the Swing view, the server port and embedding in
 * a caller's frame. These options set static state, so the @After method puts the look and feel,
 * decoration, _sSwingView and _sServerPort back before the next test.
 */
package users.dav.wc.parallel.MolecularDynamicsReplicatedData_pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.synth.SynthButtonUI;

import org.junit.After;
import org.junit.Test;
import org.opensourcephysics.drawing3d.DrawingPanel3D;

public class OptionsTest {

  /** The options set statics that the next test would see. */
  @After
  public void restore() throws Exception {
    MolecularDynamicsReplicatedData._sSwingView = true;
    MolecularDynamicsReplicatedData._sServerPort = -1;
    UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
    JFrame.setDefaultLookAndFeelDecorated(false);
  }

  @Test
  public void lookAndFeelByNameOrClassWithOrWithoutDecoration() throws Exception {
    // NIMBUS in capitals is matched by name. The button's Synth UI shows that the look was
    // installed before the view was built, and -_doNotDecorateWindows turns default decoration
    // off.
    MolecularDynamicsReplicatedData model = TestProgram.start("-_lookAndFeel", "NIMBUS", "-_doNotDecorateWindows");
    assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
    assertTrue(model._view.runButton.getUI() instanceof SynthButtonUI);
    assertFalse(JFrame.isDefaultLookAndFeelDecorated());
    // A full class name works too, and a second call without -_doNotDecorateWindows turns
    // decoration back on, so the option does not carry over between calls.
    MolecularDynamicsReplicatedData._common_initialization(new String[] {"-_lookAndFeel", "javax.swing.plaf.metal.MetalLookAndFeel"});
    assertEquals("Metal", UIManager.getLookAndFeel().getName());
    assertTrue(JFrame.isDefaultLookAndFeelDecorated());
  }

  @Test
  public void noSwingViewBuildsTheViewAndShowsNoWindow() throws Exception {
    // With -_noSwingView the view is still built and filled from the model, with 512 in the count
    // field, but its main frame is not shown.
    MolecularDynamicsReplicatedData model = TestProgram.start("-_noSwingView");
    assertEquals("512", model._view.nField.getText());
    assertFalse(((Window) model._view.mainFrame).isShowing());
  }

  @Test
  public void serverPortTakesANumberOrFallsBackToMinusOne() {
    // A port that does not parse as a number gives -1, the same value that restore() sets.
    MolecularDynamicsReplicatedData._common_initialization(new String[] {"-_serverPort", "8080"});
    assertEquals(8080, MolecularDynamicsReplicatedData._getServerPort());
    MolecularDynamicsReplicatedData._common_initialization(new String[] {"-_serverPort", "abc"});
    assertEquals(-1, MolecularDynamicsReplicatedData._getServerPort());
  }

  @Test
  public void modelPaneWorksInTheCallersFrame() throws Exception {
    // The frames that already exist are kept so that only frames opened by the model count in the
    // check below.
    List<Frame> before = Arrays.asList(Frame.getFrames());
    JFrame frame = new JFrame("Embedding program");
    // getModelPane returns the view's content for the caller to place in a frame of its own.
    JComponent pane = MolecularDynamicsReplicatedData.getModelPane(new String[0], frame);
    SwingUtilities.invokeAndWait(() -> {
      frame.setContentPane(pane);
      frame.setSize(611, 522);
      frame.setVisible(true);
    });
    TestProgram.settle();
    // No frame other than the caller's may have been opened and shown by the model.
    for (Frame other : Frame.getFrames()) assertFalse(other != frame && !before.contains(other) && other.isShowing());
    assertEquals(1, TestProgram.find(pane, DrawingPanel3D.class).size());
    List<JButton> buttons = TestProgram.find(pane, JButton.class);
    // The third text field found is the time. After the second button is clicked, the time reaches
    // 2.5E-1, one frame of 0.25.
    JTextField timeField = TestProgram.find(pane, JTextField.class).get(2);
    SwingUtilities.invokeAndWait(buttons.get(1)::doClick);
    TestProgram.waitFor(() -> "2.5E-1".equals(timeField.getText()), 60000);
  }
}
