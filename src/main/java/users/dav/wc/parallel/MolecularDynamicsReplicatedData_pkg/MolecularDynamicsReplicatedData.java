/*
 * Runs a three-dimensional Lennard-Jones molecular dynamics simulation of N atoms in a periodic
 * cubic cell, spreading velocity Verlet steps over Parallel Java threads. _resetModel allocates
 * the shared arrays and builds the parallel region, _initialization1 lays the atoms on a lattice
 * and primes the accelerations, and the run button starts the region. While stopPJ is false, the
 * region's _finalCode starts the region again. Each step writes pair forces into per-thread
 * partial arrays, and a second loop sums them, advances velocities and positions, and wraps atoms
 * back into the cell. Energy, atom colors and the step-rate text are refreshed at most every 100
 * ms of wall time, and the fields that change N or the thread count are editable only while
 * paused.
 */
package users.dav.wc.parallel.MolecularDynamicsReplicatedData_pkg;

import edu.rit.pj.BarrierAction;
import edu.rit.pj.IntegerForLoop;
import edu.rit.pj.IntegerSchedule;
import edu.rit.pj.reduction.SharedDouble;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.colos.ejs.library.LauncherApplet;
import org.colos.ejs.library.Model;
import org.colos.ejs.library.Simulation;
import org.colos.ejs.library.View;
import org.colos.ejs.library.control.EjsControl;
import org.colos.ejs.library.control.swing.ControlWindow;
import org.colos.ejs.library.utils.HtmlPageInfo;
import org.colos.ejs.library.utils.LocaleItem;
import org.colos.ejs.library.utils.TranslatorResourceUtil;
import org.colos.ejs.model_elements.parallel_ejs.EJSParallelCode;
import org.colos.ejs.model_elements.parallel_ejs.EJSParallelRegion;
import org.opensourcephysics.display.OSPRuntime;
import org.opensourcephysics.tools.ResourceLoader;
import org.opensourcephysics.tools.ToolForData;
import org.opensourcephysics.tools.ToolForDataFull;

/**
 * Model subclass holding every simulation variable as a public field, so the generated view and
 * simulation classes can read and write them directly.
 */
public class MolecularDynamicsReplicatedData extends Model {

  public static       boolean             _sSwingView   = true;
  public static       int                 _sServerPort  = -1;
  public static       int                 _getServerPort() { return _sServerPort; }


  public MolecularDynamicsReplicatedDataSimulation _simulation = null;
  public MolecularDynamicsReplicatedDataView       _view       = null;
  public MolecularDynamicsReplicatedData           _model      = this;
  private   static Map<String, Set<HtmlPageInfo>>     __htmlPagesMap;

  static {
    // Static setup runs once per class load, before any constructor, so the translator and the
    // page map exist before _common_initialization registers a page.
    ToolForData.setTool(new ToolForDataFull());
    __translatorUtil   = new TranslatorResourceUtil("users.dav.wc.parallel.MolecularDynamicsReplicatedData_pkg.MolecularDynamicsReplicatedData");
    _sSwingView = true;
    _sServerPort = -1;
    __htmlPagesMap     = new HashMap<String, Set<HtmlPageInfo>>();
  } 


/** 
 * Constructor MolecularDynamicsReplicatedData
 */
  public MolecularDynamicsReplicatedData() {
    this(null, null, null, null, null, false);
  } 

  public MolecularDynamicsReplicatedData(String[] args) {
    this(null, null, null, null, args, true);
  }

/** 
 * Constructor MolecularDynamicsReplicatedData
 */
  public MolecularDynamicsReplicatedData(final String _frameName, final Frame _frame, final URL _codebase, final LauncherApplet _applet, final String[] _args, final boolean _dec) {
    // Keeps control windows hidden while the simulation and view are being built, and lets them
    // show at the end only when a Swing view was requested.
    ControlWindow.setKeepHidden(true);
    __theArguments = _args;
    __theApplet    = _applet;
    NumberFormat _nf = NumberFormat.getInstance();
    if(_nf instanceof DecimalFormat) {
        ((DecimalFormat) _nf).getDecimalFormatSymbols().setDecimalSeparator('.');
    }
    _simulation = new MolecularDynamicsReplicatedDataSimulation(this, _frameName, _frame, _codebase, _dec);
    // Arguments go to the simulation after it is constructed, because processArguments is a method
    // of that instance.
    _simulation.processArguments(_args);
    if (_sSwingView) ControlWindow.setKeepHidden(false);
  } 

  // Required methods to be a Model
  /**
   * Gets the path of the EJS model file
   */
  public String _getClassEjsModel() { return _getEjsModel(); } 

  public static String _getEjsModel() { return "/users/dav/wc/parallel/MolecularDynamicsReplicatedData.ejs"; } 

  public Set<String> _getClassEjsResources() { return _getEjsResources(); } 

  /**
   * A fresh set is built on each call, so callers can change the result without affecting later
   * calls.
   */
  public static Set<String> _getEjsResources() { 
    Set<String> _theSet_ = new HashSet<String>();
    _theSet_.add("/users/dav/wc/parallel/ParallelMolecularDynamics/ParallelMolecularDynamics.html");
    _theSet_.add("/users/dav/wc/parallel/ParallelMolecularDynamics/thermometer_hot.gif");
    _theSet_.add("/users/dav/wc/parallel/ParallelMolecularDynamics/icon_cold.png");
    _theSet_.add("/users/dav/wc/parallel/ParallelMolecularDynamics/icon_hot.gif");
    _theSet_.add("/users/dav/wc/parallel/ParallelMolecularDynamics/stop.gif");
    _theSet_.add("/users/dav/wc/parallel/ParallelMolecularDynamics/ParallelMolecularDynamics.html");
    _theSet_.add("/users/dav/wc/parallel/ParallelMolecularDynamics/thermometer_cold.png");
    return _theSet_;
  } 

  public String _getClassModelDirectory() { return _getModelDirectory(); } 

  public static String _getModelDirectory() { return "users/dav/wc/parallel/"; } 

  public View _getView() { return _view; } 

  public Simulation _getSimulation() { return _simulation; } 

  public static Dimension _getEjsAppletDimension() { return new Dimension(611, 522); } 

  public int _getPreferredStepsPerDisplay() { return 1; } 


  /**
   * Scans the launcher flags one by one. -_lookAndFeel and -_serverPort consume the next argument
   * as their value, so iarg skips it. A port that fails to parse leaves _sServerPort at -1. This
   * shown body always returns true.
   */
  static public boolean _common_initialization (String[] args) {
    String lookAndFeel=null;
		boolean _decorateWindows = true;
    if (args != null) {
      for (int iarg=0; iarg<args.length; iarg++)  {
        if (args[iarg].equals("-_lookAndFeel"))  lookAndFeel = args[++iarg];
        else if (args[iarg].equals("-_decorateWindows"))  _decorateWindows = true;
        else if (args[iarg].equals("-_doNotDecorateWindows"))  _decorateWindows = false;
        else if (args[iarg].equals("-_noSwingView")) _sSwingView  = false;
        else if (args[iarg].equals("-_serverPort"))  {
            try { _sServerPort = Integer.parseInt(args[++iarg]); }
            catch (Exception exc)	{ _sServerPort =-1; exc.printStackTrace();	}
        };
      } 
    } 
    if (lookAndFeel != null) OSPRuntime.setLookAndFeel(_decorateWindows,lookAndFeel);
    ResourceLoader.addSearchPath("users/dav/wc/parallel/");
    boolean _initLib = false;

    try { // Try to see if it is being run from inside osp
      // Reading a system property may throw a SecurityException in restricted environments, so
      // each lookup is wrapped and a failure keeps the defaults.
      if ("true".equals(System.getProperty("org.osp.launcher")))  org.opensourcephysics.display.OSPRuntime.setLauncherMode(true);
    } catch (Exception _exception) {}

    try {
      if ((System.getProperty("osp_ejs") != null )) {
        Simulation.setPathToLibrary("/Users/jdoe/Desktop/EjsS_5.2/bin/config/");
        _initLib = true;
      } 
    } catch (Exception _exc) { 
      _initLib = false;
    }
    
    try {
      // A missing or non-numeric "screen" property makes parseInt throw, and the catch keeps the
      // default screen.
      int _screen = Integer.parseInt(System.getProperty("screen"));
      EjsControl.setDefaultScreen(_screen);
    } catch (Exception _exc) { 
    }
    
    if (!_initLib) {
      Simulation.setPathToLibrary("/Users/jdoe/Desktop/EjsS_5.2/bin/config/");
    }

    // Registers the model's HTML description under the default locale, so _getHtmlPageClassInfo
    // can fall back to it for any requested locale.
    _addHtmlPageInfo("Molecular Dynamics 3D", 
      "_default_", "Molecular Dynamics 3D", "/users/dav/wc/parallel/ParallelMolecularDynamics/ParallelMolecularDynamics.html" );
    return true;
  }

  public static void main (String[] args) {
    if (!_common_initialization(args)) {
      if (org.opensourcephysics.display.OSPRuntime.isLauncherMode()) return;
      // There was some problem --> exit
      System.exit(-1);
    }
    new MolecularDynamicsReplicatedData(args);
  } 

  /**
   * Embeds the model in a caller-supplied frame. It builds the model under the name "mainFrame"
   * and returns that component from the view instead of opening its own window.
   */
  static public JComponent getModelPane (String[] args, JFrame frame) {
    if (!_common_initialization(args)) {
      return null; // There was some problem
    }
    MolecularDynamicsReplicatedData _model = new MolecularDynamicsReplicatedData("mainFrame", frame, null, null, args, true);
    return (JComponent) _model._getView().getComponent("mainFrame");
  } 

  /**
   * Groups page variants by page name, one per locale. When LocaleItem.getLocaleItem returns null
   * for the locale name, nothing is added, although the empty set stays registered for that name.
   */
  public static void _addHtmlPageInfo (String pageName, String localeName, String pageTitle, String pageHref) {
    Set<HtmlPageInfo> pages = __htmlPagesMap.get(pageName);
    if (pages == null) {
      pages = new HashSet<HtmlPageInfo>();
      __htmlPagesMap.put(pageName, pages);
    }
    LocaleItem localeItem = LocaleItem.getLocaleItem(localeName);
    if (localeItem != null) pages.add(new HtmlPageInfo(localeItem, pageTitle, pageHref));
  }
  
  /**
   * Returns the entry whose locale equals loc, otherwise a default-locale entry. If several
   * entries are marked default, the last one met in the set's iteration order wins.
   */
  public static HtmlPageInfo _getHtmlPageClassInfo (String pageName, LocaleItem loc) {
    Set<HtmlPageInfo> pages = __htmlPagesMap.get(pageName);
    if(pages == null) return null; // There is no page with that name
    HtmlPageInfo defaultPage = null;
    for(HtmlPageInfo page:pages) {
        if(page.getLocaleItem().isDefaultItem()) defaultPage = page;
        if(page.getLocaleItem().equals(loc)) return page; // Return the page with the same locale as the requested one
    }
    return defaultPage; // Falls back to the default page, or null if there is none
  }
  
  public HtmlPageInfo _getHtmlPageInfo (String pageName, LocaleItem loc) {
      return _getHtmlPageClassInfo(pageName, loc);
  }
  
  /**
   * Puts every model variable back to its declared start value and rebuilds the parallel region,
   * so a reset also picks up the current processor count.
   */
  public void _resetModel () {

		_isEnabled_initialization1 = true; 

  N = 512;

  x = new double[N];

  y = new double[N];

  z = new double[N];

  vx = new double[N];

  vy = new double[N];

  vz = new double[N];

  ax = new double[N];

  ay = new double[N];

  az = new double[N];

  axOld = new double[N];

  ayOld = new double[N];

  azOld = new double[N];

  t = 0;

  dt = .005;

  E = 0;

  mSize = 1;

  cellSize = 25;

  sigma = 1;

  wellDepth = 0.5;

  cutoff = 4;

  forceCutoff = cutoff*sigma;

  forceCutoff2 = forceCutoff*forceCutoff;

  // Lennard-Jones pair energy at the cutoff, in sigma units. Subtracting it from each pair term
  // makes the shifted potential zero at the cutoff. With wellDepth 0.5 and cutoff 4 it is about
  // 2*(4^-12 - 4^-6) ≈ -4.9e-4.
  peAtCutoff = 4*wellDepth*( Math.pow(cutoff,-12) - Math.pow(cutoff,-6));

  initialSeparation = 1.05;

  particleSeparationCurorPosition = sigma*initialSeparation;

  colors = new Color[N];

  {
    for(int i = N-1, n = 0; i >= n; i--) {
					colors[i] = Color.BLUE;

    } 
  } 

  speedColorList = new Color[10];

  {
    for(int i = 10-1, n = 0; i >= n; i--) {
					speedColorList[i] = Color.BLACK;

    } 
  } 

  stopPJ = true;

  notRunning = true;
// Available processors
  nProcessors = Runtime.getRuntime().availableProcessors();

  // Uses half the processors, with at least two threads: 8 processors give 4 threads, while 2 or 1
  // give 2. axPartial and the other partial arrays are sized by this count.
  nThreads = Math.max(nProcessors/2,2);


  startTime = 0;

  nextUpdateTime = 100;

  stepsPerFrame = 50;

  peAtomic = new SharedDouble();

  // One force row per thread. Threads accumulate into their own row, so they never write the same
  // element at the same time.
  axPartial = new double[nThreads][N];

  ayPartial = new double[nThreads][N];

  azPartial = new double[nThreads][N];

  stepCounter = 0;

  rateStr = " Verlet steps per second = 0";

    // Frees the previous region's threads before replacing it, so a reset does not leave an old
    // team running on the old arrays.
    if(pjDoubleForLoop != null)  pjDoubleForLoop.release();
    pjDoubleForLoop = new EJSParallelCode("pjDoubleForLoop",this) {
    /** Generator for parallel regions of code */
     public EJSParallelRegion createRegion () { return new EJSParallelRegion() {
      // First phase of a step: pair forces and potential energy, split by row index i over the
      // threads.
      class _Loop1 extends IntegerForLoop {	
        public void start() throws Exception { };

        /**
         * Row i visits i partners, so later rows cost more. Dynamic chunks of 16 rows are handed
         * out as threads become free, which keeps the threads evenly loaded.
         */
        public IntegerSchedule schedule() { return IntegerSchedule.dynamic(16); }		

        public void run(int _first, int _last) throws Exception {	

            // compute forces and potential for atoms with indices in [first, last]
            double pestar = 0; // local energy
            double si2 = sigma*sigma;
            // Forces go only into this thread's partial row. Each pair (i, j<i) is visited once,
            // by whichever thread owns row i.
            int _thread = getThreadIndex();
            double[] axt = axPartial[_thread];
            double[] ayt = ayPartial[_thread];
            double[] azt = azPartial[_thread];
            for(int i = _first; i <= _last; i++) {
              for(int j = 0; j < i; j++) {
                // The axes are tested one at a time, so a pair whose x gap alone already reaches
                // the cutoff skips the y and z work.
                double rx = separation(x[i]-x[j],cellSize);
                double r2 = rx*rx;
                if(r2 < forceCutoff2) {
                  double ry = separation(y[i]-y[j],cellSize);
                  r2 += ry*ry;
                  if(r2 < forceCutoff2) {
                    double rz = separation(z[i]-z[j],cellSize);
                    r2 += rz*rz;
                    if(r2 < forceCutoff2) {
                      double s2 = si2/r2;
                      double s6 = s2*s2*s2;
                      // Force magnitude divided by r. Multiplying it by rx, ry or rz below gives
                      // the components directly, so no square root is needed. Since rx = xi - xj,
                      // a positive value pushes i away from j.
                      double force = (24*wellDepth*s6*(2*s6-1))/r2;
                      double fx = force*rx;
                      double fy = force*ry;
                      double fz = force*rz;
                      axt[i] += fx;
                      ayt[i] += fy;
                      azt[i] += fz;
                      // Equal and opposite forces on j, so the total momentum change from each
                      // pair is zero.
                      axt[j] -= fx;
                      ayt[j] -= fy;
                      azt[j] -= fz;
                      pestar += 4*wellDepth*s6*(s6 - 1) - peAtCutoff;
                    } 
                  } 
                } 
              } 
            } 
            // The energy is added to the shared sum once per chunk rather than once per pair,
            // which keeps contention on peAtomic low.
            peAtomic.addAndGet(pestar);
        } 

        public void finish() throws Exception { };

      } 
      // Empty action, but the barrier still ensures that every thread's partial forces are
      // complete before any thread starts summing them in the second loop.
      BarrierAction _barrierAction1 = new BarrierAction() {	
        public void run() throws Exception { 
        };
      }; 


      // Second phase: combines the partial forces and advances each atom. Forces are used directly
      // as accelerations, so unit mass is implied.
      class _Loop2 extends IntegerForLoop {	
        public void start() throws Exception { };

        public IntegerSchedule schedule() { return IntegerSchedule.dynamic(16); }		

        public void run(int _first, int _last) throws Exception {	

            double halfDt = 0.5*dt;
            double dt2 = 0.5 * dt*dt;
            for(int i = _first; i <= _last; i++) {
              // The totals are rebuilt from scratch, and each partial row is zeroed as it is read,
              // so the next step's first loop starts from empty rows.
              ax[i] = ay[i] = az[i] = 0;
              for(int j = 0; j < nThreads; j++) {
                ax[i] += axPartial[j][i];
                ay[i] += ayPartial[j][i];
                az[i] += azPartial[j][i];
                axPartial[j][i] = ayPartial[j][i] = azPartial[j][i] = 0;
              } 

              // Velocity is advanced with the average of the old and new accelerations, then
              // position is advanced with the updated velocity.
              vx[i] += (ax[i] + axOld[i])*halfDt;
              vy[i] += (ay[i] + ayOld[i])*halfDt;
              vz[i] += (az[i] + azOld[i])*halfDt;
              x[i] = x[i] + vx[i]*dt + ax[i]*dt2;
              y[i] = y[i] + vy[i]*dt + ay[i]*dt2;
              z[i] = z[i] + vz[i]*dt + az[i]*dt2;
              // Wraps each coordinate back into the periodic cell. The separation function relies
              // on positions staying near [0, cellSize].
              x[i] = position(x[i],cellSize);
              y[i] = position(y[i],cellSize);
              z[i] = position(z[i],cellSize);
            } 
        } 

        public void finish() throws Exception { };

      } 
      // Runs once, after every thread has finished the second loop. It saves this step's
      // accelerations for the next velocity update, advances time, and moves the summed energy
      // into pe, resetting the shared total.
      BarrierAction _barrierAction2 = new BarrierAction() {	
        public void run() throws Exception { 
          System.arraycopy(ax,0,axOld,0,N);
          System.arraycopy(ay,0,ayOld,0,N);
          System.arraycopy(az,0,azOld,0,N);
          t += dt;
          pe = peAtomic.get();
          peAtomic.set(0); 

        };
      }; 

      public void _preliminaryCode () { };

      // One full Verlet step: the second loop may start only after the first loop's barrier, and
      // the next call to execute only after the second barrier.
      public void execute () throws Exception {	
        execute(0, N - 1, new _Loop1(), _barrierAction1); 
        execute(0, N - 1, new _Loop2(), _barrierAction2); 

      } // end of execute method for parallel region

      public void _parallelCode () throws Exception {	
      // Runs stepsPerFrame steps (50 by default) per start of the region before _finalCode is
      // reached.
      for(int i = 0; i < stepsPerFrame; i++) {
          execute();
      } 

      } 

      public void _finalCode () { 
          // Counts finished steps and refreshes the display only if more than 100 ms have passed
          // since the last refresh. For example, 500 steps at 2000 ms after startTime show a rate
          // of 1000*500/2000 = 250.
          long msec = System.currentTimeMillis();
      double stepsPerSecond;
      stepCounter += stepsPerFrame;
      if(msec > nextUpdateTime) {
      computeEnergy();
      nextUpdateTime = msec + 100;

      stepsPerSecond = 1000L*stepCounter/(msec - startTime);

      rateStr = " Verlet steps per second = " + (int)stepsPerSecond;
      _simulation.update();
      } 

      // Starting the region again from its own final code is what keeps a run going. Setting
      // stopPJ to true ends the run after the current frame, and the view is refreshed one last
      // time.
      if(!stopPJ) {
        pjDoubleForLoop.startAndReturn(nThreads);
      } 
      else 
      _simulation.update();


      } 
    }; } }; 
  } 

  public void _initializeSolvers () {	 } 

  /**
   * Initialization code is skipped when its page has been disabled through _setPageEnabled.
   */
  public void _initializeModel () {		
			__shouldBreak = false;
    if(_isEnabled_initialization1)  _initialization1();
    if(__shouldBreak) return;
    _initializeSolvers();
  } 

  public void _automaticResetSolvers () {	 } 

  public void _resetSolvers () {	 } 

  public void _stepModel () {		
			__shouldBreak = false;
	}  // end_of_method

  public void _updateModel () {		
			__shouldBreak = false;
	}  // end_of_method

  public void _readFromViewAfterUpdate () {	 } 

  /**
   * Marks the simulation ended before dropping the arrays, and then asks for garbage collection.
   */
  public void _freeMemory () {
    getSimulation().setEnded(); 

             x = null;
             y = null;
             z = null;
            vx = null;
            vy = null;
            vz = null;
            ax = null;
            ay = null;
            az = null;
         axOld = null;
         ayOld = null;
         azOld = null;
        colors = null;
    speedColorList = null;
         axPartial = null;
         ayPartial = null;
         azPartial = null;
    System.gc();
  } 

  // start model variable and method declarations

  public int N = 512;

  public double[] x;

  public double[] y;

  public double[] z;

  public double[] vx;

  public double[] vy;

  public double[] vz;

  public double[] ax;

  public double[] ay;

  public double[] az;

  public double[] axOld;

  public double[] ayOld;

  public double[] azOld;

  public double t = 0;

  public double dt = .005;

  public double pe;

  public double E = 0;

  public double mSize = 1;

  public double cellSize = 25;

  public double sigma = 1;

  public double wellDepth = 0.5;

  public double cutoff = 4;

  public double forceCutoff = cutoff*sigma;

  public double forceCutoff2 = forceCutoff*forceCutoff;

  public double peAtCutoff = 4*wellDepth*( Math.pow(cutoff,-12) - Math.pow(cutoff,-6));

  public double initialSeparation = 1.05;

  public double particleSeparationCurorPosition = sigma*initialSeparation;

  public Color[] colors;

  public Color[] speedColorList;

  public boolean stopPJ = true;

  public boolean notRunning = true;
// Available processors
  public int nProcessors = Runtime.getRuntime().availableProcessors();

  public int nThreads = Math.max(nProcessors/2,2);

  public long startTime = 0;

  protected long nextUpdateTime = 100;

  public int stepsPerFrame = 50;

  public SharedDouble peAtomic = new SharedDouble();

  public double[][] axPartial;

  public double[][] ayPartial;

  public double[][] azPartial;

  public int stepCounter = 0;

  public String rateStr = " Verlet steps per second = 0";

  public EJSParallelCode pjDoubleForLoop;

  // Methods to show/hide model pages
  public void _setPageEnabled (String pageName, boolean _enable) {
    boolean _found = false;
    if ("Initialize Molecules".equals(pageName)) {
      _found = true;
      _isEnabled_initialization1 = _enable; 
    } 
    if (!_found) System.out.println("_setPageEnabled() warning. Page not found: "+pageName);
  } 

  private boolean _isEnabled_initialization1 = true;

  /**
   * Rebuilds the lattice with zero velocities, then takes one position step from the fresh
   * accelerations. axOld keeps those accelerations, so the first parallel step has a previous
   * value to average with.
   */
  public void _initialization1 () {
    stopPJ = true;
    stepCounter = 0;
    rateStr = " Verlet steps per second = 0";
    setPositions();
    speedColors();
    // computeAccelerations adds onto ax, ay and az, which still hold the last step's values after
    // a run or a step.
    for(int i = 0; i < N; i++) {
      ax[i] = ay[i] = az[i] = 0;
    } 
    computeAccelerations();
    double dt2b2 = 0.5*dt*dt;
    for(int i = 0; i < N; i++) {
      x[i] = x[i] + vx[i]*dt + ax[i]*dt2b2;
      y[i] = y[i] + vy[i]*dt + ay[i]*dt2b2;
      z[i] = z[i] + vz[i]*dt + az[i]*dt2b2;

    } 

    // Positions moved after computeAccelerations, so the potential energy is computed again before
    // the total energy.
    computePE();
    computeEnergy();
    System.arraycopy(ax,0,axOld,0,N);
    System.arraycopy(ay,0,ayOld,0,N);
    System.arraycopy(az,0,azOld,0,N);
    // Clears the per-thread rows, because a reset during a run can leave values that the second
    // loop had not yet consumed.
    double[] zeros = new double[N];
    {
      for(int i = nThreads-1, n = 0; i >= n; i--) {
        System.arraycopy(zeros,0,axPartial[i],0,N);
        System.arraycopy(zeros,0,ayPartial[i],0,N);
        System.arraycopy(zeros,0,azPartial[i],0,N);
      } 
    } 
  } 

  /**
   * Serial version of the first loop's force calculation, writing straight into ax, ay and az. The
   * caller must zero those arrays first, because this method only adds to them.
   */
  public void computeAccelerations () {
    double si2 = sigma*sigma;
    pe = 0.0;
    for(int i = 1; i < N; i++) {
      for(int j = 0; j < i; j++) {
        double rx = separation(x[i]-x[j],cellSize);
        double r2 = rx*rx;
        if(r2 < forceCutoff2) {
          double ry = separation(y[i]-y[j],cellSize);
          r2 += ry*ry;
          if(r2 < forceCutoff2) {
            double rz = separation(z[i]-z[j],cellSize);
            r2 += rz*rz;
            if(r2 < forceCutoff2) {
              double s2 = si2/r2;
              double s6 = s2*s2*s2;
              double force = (24*wellDepth*s6*(2*s6-1))/r2;
              double fx = force*rx;
              double fy = force*ry;
              double fz = force*rz;
              ax[i] += fx;
              ay[i] += fy;
              az[i] += fz;
              ax[j] -= fx;
              ay[j] -= fy;
              az[j] -= fz;
              pe += 4*wellDepth*s6*(s6 - 1) - peAtCutoff;
            } 
          } 
        } 
      } 
    } 

    peAtomic.set(pe);
  } 

  /**
   * Places atoms on a cube of sideCount per side, centered in the cell. The +0.5 keeps pow from
   * rounding 512^(1/3) down to 7. For N=512, sideCount is 8 and origin is (25 - 8*1.05)/2 = 8.3.
   * Atoms beyond a full cube go into further z layers.
   */
  public void setPositions () {
    double deltaX = initialSeparation*sigma;
    double factor = 0.0001*deltaX;
    int sideCount = (int)Math.pow(N + 0.5,1.0/3);
    double y0 = deltaX/2;
    double x0 = deltaX/2;
    double z0 = deltaX/2;
    int xCount = 0;
    int yCount = 0;
    int zCount = 0;
    double origin = (cellSize - deltaX*sideCount)/2;
    {
      for(int i = 0; i < N; i++) {
        // A small random offset of at most ±0.00005*deltaX breaks the lattice's exact symmetry.
        x[i] = x0 + factor*(Math.random() - .5) + origin;
        y[i] = y0 + factor*(Math.random() - .5) + origin;
        z[i] = z0 + factor*(Math.random() - .5) + origin;
        vx[i] = 0;
        vy[i] = 0;
        vz[i] = 0;
        // Fills x first, then y, then z: after sideCount atoms in a row, x restarts and y steps
        // up, and after a full layer, z steps up.
        if(xCount < sideCount-1) {
          xCount++;
          x0 += deltaX;
        } 
        else if(yCount < sideCount-1) {
          yCount++;
          y0 += deltaX;
          xCount = 0;
          x0 = deltaX/2;
        } 
        else {
          zCount++;
          z0 += deltaX;
          xCount = 0;
          x0 = deltaX/2;
          yCount = 0;
          y0 = deltaX/2;
        } 

      } 
    } 
  } 

  public double separation2 (double dx, double cellSize) {
    // Minimum-image gap using floor: with cellSize 25, dx=20 gives 20 - 25*floor(1.3) = -5.
    return dx - cellSize*Math.floor(dx/cellSize + 0.5);
  } 

  /**
   * Minimum-image gap found by repeated shifting: dx=20 in a cell of 25 becomes -5. The result
   * lies within half a cell. The loop count grows with how many cells dx spans.
   */
  public double separation (double dx, double cellSize) {
    if(dx > 0) {
      while (dx > .5*cellSize)
      dx -= cellSize;
    } 
    else {
      while (dx < -.5*cellSize)
      dx += cellSize;
    } 
    return dx;
  } 

  public double position2 (double rC, double cellSize) {
    // Wraps a coordinate with the remainder operator: -3 in a cell of 25 gives -3 + 25 = 22.
    return rC < 0 ? (rC%cellSize) + cellSize : rC%cellSize;
  } 

  /**
   * Wraps a coordinate into the cell by whole-cell shifts: 26 becomes 1 and -3 becomes 22. A value
   * exactly equal to cellSize is left unchanged.
   */
  public double position (double rC, double cellSize) {
    if(rC > 0) {
      while (rC > cellSize)
      rC -= cellSize;
    } 
    else {
      while (rC < 0)
      rC += cellSize;
    } 
    return rC;
  } 

  /**
   * Kinetic energy with unit mass. Each atom's color is refreshed in the same pass, and the total
   * uses whatever pe currently holds.
   */
  public void computeEnergy () {
    double ke = 0; // kinetic energy
    double speedSqr; // speed^2
    {
      for(int i = 0; i < N; i++) {
        speedSqr = vx[i]*vx[i] + vy[i]*vy[i] + vz[i]*vz[i];
        colors[i] = speedToColor(Math.sqrt(speedSqr));
        ke += 0.5*speedSqr;
      } 
    } 

    E = ke + pe;
  } 

  /**
   * Same pair loop as computeAccelerations, but without forces. It also stores the result in
   * peAtomic.
   */
  public void computePE () {
    double si2 = sigma*sigma;

    pe = 0.0;
    for(int i = 1; i < N; i++) {
      for(int j = 0; j < i; j++) {
        double rx = separation(x[i]-x[j],cellSize);
        double r2 = rx*rx;
        if(r2 < forceCutoff2) {
          double ry = separation(y[i]-y[j],cellSize);
          r2 += ry*ry;
          if(r2 < forceCutoff2) {
            double rz = separation(z[i]-z[j],cellSize);
            r2 += rz*rz;
            if(r2 < forceCutoff2) {
              double s2 = si2/r2;
              double s6 = s2*s2*s2;
              pe += 4*wellDepth*s6*(s6 - 1) - peAtCutoff;
            } 
          } 
        } 
      } 
    } 

    peAtomic.set(pe);
  } 

  Color speedToColor (double speed) {
    // Maps speeds from 0 to 3 onto the table. With 20 colors, a speed of 1.5 gives index 10 (RED),
    // and any speed of 3 or more gives the last entry.
    int s = (int)(speed*speedColorList.length/3);
    if(s >= speedColorList.length)
    return speedColorList[speedColorList.length-1];
    return speedColorList[s];
  } 

  public void speedColors () {
    // Replaces the 10 black placeholders set in _resetModel with a 20-step gradient from blue
    // through red to pale yellow.
    speedColorList = new Color[] {new Color(20,0,180), new Color(60,0,170), new Color(80,0,160), new Color(100,0,150), new Color(120,0,120), new Color(140,0,80), new Color(160,0,0), new Color(180,0,0), new Color(200,0,0), new Color(230,0,0), Color.RED, new Color(255,60,0), new Color(255,90,0), new Color(255,120,0), new Color(255,150,0), new Color(255,180,0), new Color(255,210,0), new Color(255,230,0), Color.YELLOW, new Color(255,255,120)};
  } 

  /**
   * Reallocates the per-atom arrays only when N really changed, sizing the partial rows by the
   * current nThreads, and then hands over to _initialize.
   */
  public void changeN () {
    if(N == x.length) return;
    x = new double[N];
    y = new double[N];
    z = new double[N];

    vx = new double[N];
    vy = new double[N];
    vz = new double[N];

    ax = new double[N];
    ay = new double[N];
    az = new double[N];
    axOld = new double[N];
    ayOld = new double[N];
    azOld = new double[N];

    axPartial = new double[nThreads][N];
    ayPartial = new double[nThreads][N];
    azPartial = new double[nThreads][N];
    colors = new Color[N];
    this._initialize();
  } 

  /**
   * The partial rows must have one row per thread index, so they are rebuilt whenever nThreads
   * changes.
   */
  public void changeNThreads () {
    axPartial = new double[nThreads][N];
    ayPartial = new double[nThreads][N];
    azPartial = new double[nThreads][N];
    this._initialize();
  } 

  /**
   * Asks the running region to stop and polls every 250 ms, giving up after ten checks, so it
   * waits at most about 2.5 seconds.
   */
  public void _method_for_mainFrame_onClosing () {
    stopPJ = true;
    pjDoubleForLoop.release();
    int count = 0;
    do {
      count++;
      try {
        Thread.sleep(250);
      } 
      catch (Exception exc) {}
    } 
    while (pjDoubleForLoop.isAlive() && count < 10);

  } 

  public void _method_for_runButton_actionOn () {
    // Energies are refreshed first so the display is current before the threads take over.
    computePE();
    computeEnergy();
    // Set before the start, since the first frame's final code may read them at once.
    stopPJ = false;
    stepCounter = 0;
    startTime = System.currentTimeMillis();
    nextUpdateTime = startTime + 100;
    // If the region cannot be started, the run state is undone so the model stays paused.
    if(!pjDoubleForLoop.startAndReturn(nThreads)) {
      stopPJ = true;
      pjDoubleForLoop.release();
    } 

  } 

  public void _method_for_runButton_actionOff () {
    stopPJ = true;
  } 

  /**
   * When stopPJ is true, _finalCode does not start the region again, so one press advances
   * stepsPerFrame steps and then refreshes the view.
   */
  public void _method_for_stepButton_action () {
    pjDoubleForLoop.startAndReturn(nThreads);
  } 

  /**
   * Stops and waits for the threads, in the same way as on window closing, before resetting, so
   * the reset does not replace arrays that a thread is still using.
   */
  public void _method_for_resetButton_action () {
    stopPJ = true;
    pjDoubleForLoop.release();
    int count = 0;
    do {
      count++;
      try { Thread.sleep(250);} catch (Exception exc) { }
    } while (pjDoubleForLoop.isAlive() && count < 10);
    this._reset();

  } 

  public boolean _method_for_nField_editable () {
    return _isPaused();
  } 

  public void _method_for_nField_action () {
    // Keeps N between 2 and 100000: an entry of 1 becomes 2, and 200000 becomes 100000.
    N = Math.max(N,2);
    N = Math.min(N,100000);
    changeN();
  } 

  public boolean _method_for_threadsField_editable () {
    return _isPaused();
  } 

  public void _method_for_threadsField_action () {
    changeNThreads();
  } 

  // end of method and variable declarations

}
