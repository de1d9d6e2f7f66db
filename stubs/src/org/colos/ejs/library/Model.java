// Stand-in for the EJS library's model base class: only what this project's model uses.
package org.colos.ejs.library;

import org.colos.ejs.library.utils.TranslatorResourceUtil;

public abstract class Model {
  protected static TranslatorResourceUtil __translatorUtil;
  protected String[] __theArguments;
  protected LauncherApplet __theApplet;
  protected boolean __shouldBreak;
  Simulation simulation;

  public abstract void _resetModel();

  public abstract void _initializeModel();

  public abstract void _freeMemory();

  public Simulation getSimulation() { return simulation; }

  public boolean _isPaused() { return simulation.isPaused(); }

  public void _initialize() { _initializeModel(); }

  public void _reset() {
    _resetModel();
    simulation.view.reset();
    _initializeModel();
    simulation.view.update();
  }
}
