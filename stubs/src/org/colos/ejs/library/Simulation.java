// Stand-in for the EJS library's simulation base class: it joins a model to its view. It has no
// play loop of its own (the model runs its own parallel code), so it is always paused.
package org.colos.ejs.library;

public class Simulation {
  private static String pathToLibrary;
  private Model model;
  View view;
  private volatile boolean ended;

  public static void setPathToLibrary(String path) { pathToLibrary = path; }

  protected void setModel(Model model) {
    this.model = model;
    model.simulation = this;
  }

  protected void setView(View view) { this.view = view; }

  public Model getModel() { return model; }

  /** The start options are read by the model's _common_initialization; none is left for this. */
  public void processArguments(String[] args) { }

  public String translateString(String key, String defaultValue) {
    String translation = Model.__translatorUtil == null ? null : Model.__translatorUtil.getString(key);
    return translation == null ? defaultValue : translation;
  }

  /** Brings the view up to date, until the simulation has ended. */
  public void update() {
    if (!ended) view.update();
  }

  public void updateAfterModelAction() { update(); }

  public boolean isPlaying() { return false; }

  public boolean isPaused() { return !isPlaying(); }

  public void setEnded() { ended = true; }
}
