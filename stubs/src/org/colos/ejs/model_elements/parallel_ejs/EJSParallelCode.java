// Stand-in for the EJS parallel code element: runs a region on a Parallel Java team, on a thread of
// its own. One team per thread count is kept until release(), since team threads never end.
package org.colos.ejs.model_elements.parallel_ejs;

import edu.rit.pj.ParallelTeam;

import java.util.HashMap;
import java.util.Map;

import org.colos.ejs.library.Model;

public abstract class EJSParallelCode {
  private final String name;
  private final Map<Integer, ParallelTeam> teams = new HashMap<Integer, ParallelTeam>();
  private Thread thread;

  public EJSParallelCode(String name, Model model) { this.name = name; }

  public abstract EJSParallelRegion createRegion();

  /**
   * Starts one run of a new region and returns true; false with fewer than one thread or while a
   * run is under way, unless the run's own final code asks for the next one.
   */
  public synchronized boolean startAndReturn(int nThreads) {
    if (nThreads < 1 || (isAlive() && thread != Thread.currentThread())) return false;
    ParallelTeam team = teams.computeIfAbsent(nThreads, ParallelTeam::new);
    EJSParallelRegion region = createRegion();
    thread = new Thread(() -> {
      try {
        team.execute(region);
      } catch (Exception exc) {
        exc.printStackTrace();
      }
      region._finalCode();
    }, name);
    thread.start();
    return true;
  }

  public synchronized boolean isAlive() { return thread != null && thread.isAlive(); }

  public synchronized void release() { teams.clear(); }
}
