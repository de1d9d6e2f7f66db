package users.dav.wc.parallel.MolecularDynamicsReplicatedData_pkg;

import java.awt.Frame;
import java.net.URL;

import org.colos.ejs.library.Simulation;

/**
 * Simulation for the molecular dynamics model. It joins the model to its view; the model runs its
 * own parallel code, so there is nothing for this class to play.
 */
class MolecularDynamicsReplicatedDataSimulation extends Simulation {

  /**
   * The codebase and autoplay arguments have no use here: the model is not loaded from a web page
   * and is started by its run button.
   */
  public MolecularDynamicsReplicatedDataSimulation(MolecularDynamicsReplicatedData _model, String _replaceName, Frame _replaceOwnerFrame, URL _codebase, boolean _allowAutoplay) {
    setModel(_model);
    // The view resets and initializes the model before it builds its elements and shows the model.
    setView(new MolecularDynamicsReplicatedDataView(this, _replaceName, _replaceOwnerFrame));
  }

}
