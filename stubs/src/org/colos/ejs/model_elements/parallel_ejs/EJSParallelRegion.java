// Stand-in for the EJS parallel region, on Parallel Java: the preliminary code runs once before the
// team starts, the parallel code on every team thread, the final code once after all have finished
// (EJSParallelCode calls it once the team is free again, so it may start the next run).
package org.colos.ejs.model_elements.parallel_ejs;

import edu.rit.pj.ParallelRegion;

public abstract class EJSParallelRegion extends ParallelRegion {
  public abstract void _preliminaryCode();

  public abstract void _parallelCode() throws Exception;

  public abstract void _finalCode();

  public void start() { _preliminaryCode(); }

  public void run() throws Exception { _parallelCode(); }
}
