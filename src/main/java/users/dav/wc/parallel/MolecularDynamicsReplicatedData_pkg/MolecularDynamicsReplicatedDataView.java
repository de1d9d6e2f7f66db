/*
 * Binds the molecular dynamics model's variables to a Swing and 3D view built from EJS control
 * elements, and keeps the two in step in both directions. The constructor builds the element tree
 * on the event dispatch thread, registers one listener per model variable, and then pushes the
 * first values. After that, propagateValues copies model fields out to the view and read(String)
 * copies one edited view value back into the model. A per-variable flag, cleared by blockVariable
 * and set again by read or reset, decides whether propagateValues may overwrite that view value.
 */
package users.dav.wc.parallel.MolecularDynamicsReplicatedData_pkg;

import edu.rit.pj.reduction.SharedDouble;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.colos.ejs.library.View;
import org.colos.ejs.library.control.EjsControl;
import org.colos.ejs.library.control.drawing3d.ControlDrawingPanel3D;
import org.colos.ejs.library.control.drawing3d.ControlShapeSet3D;
import org.colos.ejs.library.control.swing.ControlButton;
import org.colos.ejs.library.control.swing.ControlFrame;
import org.colos.ejs.library.control.swing.ControlLabel;
import org.colos.ejs.library.control.swing.ControlPanel;
import org.colos.ejs.library.control.swing.ControlParsedNumberField;
import org.colos.ejs.library.control.swing.ControlTwoStateButton;
import org.opensourcephysics.drawing3d.DrawingPanel3D;
import org.opensourcephysics.drawing3d.Set;

/**
 * Each model variable appears under the same string name in the listener list, read,
 * propagateValues and blockVariable, so adding or renaming a variable means editing all four
 * places plus the matching flag and the reset block.
 */
class MolecularDynamicsReplicatedDataView
	extends EjsControl
	implements View
{
  /**
   * Simulation that owns this view; it supplies the model, the playing and paused state, and the
   * translated strings used for titles, sizes and tooltips.
   */
  private MolecularDynamicsReplicatedDataSimulation _simulation = null;
  /**
   * Model whose public fields are read and written directly by read and propagateValues; it is
   * taken from the simulation in the constructor and is never replaced afterwards.
   */
  private MolecularDynamicsReplicatedData _model=null;

  /**
   * Swing objects returned by createControl, one field per named element; they stay null until
   * createControl has run.
   */
  public Component mainFrame;
	public DrawingPanel3D display3DPanel;
	public  Set particles;
	public JPanel lowerPanel;
		public JPanel msgPanel;
		public  JLabel rateLabel;
		public JPanel controlPanel;
		public JPanel buttonPanel;
			public  JButton runButton;
			public  JButton stepButton;
			public  JButton resetButton;
		public JPanel ioPanel;
			public JPanel nPanel;
			public  JLabel nLabel;
			public  JTextField nField;
		public JPanel EPanel;
		public  JLabel ELabel;
		public  JTextField EField;
		public JPanel timePanel;
		public  JLabel timeLabel;
		public  JTextField timeField;
	public JPanel parallelPanel;
		public JPanel threadsPanel;
		public  JLabel threadsLabel;
		public JTextField threadsField;

  /**
   * One flag per bound variable: true lets propagateValues push the model value to the view, false
   * holds the view value back. blockVariable sets a flag to false, and read for that name or reset
   * sets it to true again.
   */
  private boolean __N_canBeChanged__ = true;
  private boolean __x_canBeChanged__ = true;
  private boolean __y_canBeChanged__ = true;
  private boolean __z_canBeChanged__ = true;
  private boolean __vx_canBeChanged__ = true;
  private boolean __vy_canBeChanged__ = true;
  private boolean __vz_canBeChanged__ = true;
  private boolean __ax_canBeChanged__ = true;
  private boolean __ay_canBeChanged__ = true;
  private boolean __az_canBeChanged__ = true;
  private boolean __axOld_canBeChanged__ = true;
  private boolean __ayOld_canBeChanged__ = true;
  private boolean __azOld_canBeChanged__ = true;
  private boolean __t_canBeChanged__ = true;
  private boolean __dt_canBeChanged__ = true;
  private boolean __pe_canBeChanged__ = true;
  private boolean __E_canBeChanged__ = true;
  private boolean __mSize_canBeChanged__ = true;
  private boolean __cellSize_canBeChanged__ = true;
  private boolean __sigma_canBeChanged__ = true;
  private boolean __wellDepth_canBeChanged__ = true;
  private boolean __cutoff_canBeChanged__ = true;
  private boolean __forceCutoff_canBeChanged__ = true;
  private boolean __forceCutoff2_canBeChanged__ = true;
  private boolean __peAtCutoff_canBeChanged__ = true;
  private boolean __initialSeparation_canBeChanged__ = true;
  private boolean __particleSeparationCurorPosition_canBeChanged__ = true;
  private boolean __colors_canBeChanged__ = true;
  private boolean __speedColorList_canBeChanged__ = true;
  private boolean __stopPJ_canBeChanged__ = true;
  private boolean __notRunning_canBeChanged__ = true;
  private boolean __nProcessors_canBeChanged__ = true;
  private boolean __nThreads_canBeChanged__ = true;
  private boolean __startTime_canBeChanged__ = true;
  private boolean __nextUpdateTime_canBeChanged__ = true;
  private boolean __stepsPerFrame_canBeChanged__ = true;
  private boolean __peAtomic_canBeChanged__ = true;
  private boolean __axPartial_canBeChanged__ = true;
  private boolean __ayPartial_canBeChanged__ = true;
  private boolean __azPartial_canBeChanged__ = true;
  private boolean __stepCounter_canBeChanged__ = true;
  private boolean __rateStr_canBeChanged__ = true;

	/**
	 * The order of steps matters: the model gets its back-reference and the two script targets
	 * before any element is built, the controls exist before the second update, and the listeners
	 * are added only after the view is fully wired.
	 */
	public MolecularDynamicsReplicatedDataView(
		final MolecularDynamicsReplicatedDataSimulation _simulation,
		final String _name,
		final Frame _frame)
	{
		super(_simulation,_name,_frame);
		this._simulation = _simulation;
		// The cast assumes the simulation's model is this package's model class; any other model
		// type fails here with a ClassCastException.
		_model = (MolecularDynamicsReplicatedData) _simulation.getModel();
	    // Gives the model a reference back to this view so that model code can reach the controls.
	    _model._view = this;
		// Registers the objects under the names "_simulation" and "_model", which the action
		// strings in createControl (for example "_model._method_for_resetButton_action()") use to
		// find their targets.
		addTarget("_simulation",this._simulation);
		addTarget("_model",this._model);
		// The model is reset before initialize and createControl run, so its fields already hold
		// values when the first update pushes them to the view.
		_model._resetModel();
		initialize();
    // Simulation updates stay switched off while the view is being built and are switched on again
    // only after the second update at the end of construction.
    setUpdateSimulation(false);
    // When the jnlp.codebase property is absent, getProperty returns null and new URL(null) throws
    // MalformedURLException; the empty catch ignores that, so the user codebase is simply left
    // unset outside a JNLP launch.
    try {
    	setUserCodebase(new URL(System.getProperty("jnlp.codebase")));
    } catch (Exception _exc) {
    }

		// First update, run before the controls exist.
		update();
    // Swing components must be created on the event dispatch thread; invokeAndWait blocks the
    // constructing thread until createControl has finished, so the code below always finds every
    // element in place.
    if (SwingUtilities.isEventDispatchThread()) createControl();
    else {
      try {
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() { createControl(); }
        });
      } catch (InvocationTargetException _ite) {
      	_ite.printStackTrace();
      } catch (InterruptedException _ie) {
        _ie.printStackTrace();
      }
    }
    // Menu entries are added only after createControl has run, because they depend on the element
    // tree it builds.
    addElementsMenuEntries();
		// Second update, which fills the newly built controls with the model's values.
		update();
		setUpdateSimulation(true);
		// One listener per bound variable name; each name must match a branch in read and
		// blockVariable, otherwise changes made in the view never reach the model.
		addListener("N");
		addListener("x");
		addListener("y");
		addListener("z");
		addListener("vx");
		addListener("vy");
		addListener("vz");
		addListener("ax");
		addListener("ay");
		addListener("az");
		addListener("axOld");
		addListener("ayOld");
		addListener("azOld");
		addListener("t");
		addListener("dt");
		addListener("pe");
		addListener("E");
		addListener("mSize");
		addListener("cellSize");
		addListener("sigma");
		addListener("wellDepth");
		addListener("cutoff");
		addListener("forceCutoff");
		addListener("forceCutoff2");
		addListener("peAtCutoff");
		addListener("initialSeparation");
		addListener("particleSeparationCurorPosition");
		addListener("colors");
		addListener("speedColorList");
		addListener("stopPJ");
		addListener("notRunning");
		addListener("nProcessors");
		addListener("nThreads");
		addListener("startTime");
		addListener("nextUpdateTime");
		addListener("stepsPerFrame");
		addListener("peAtomic");
		addListener("axPartial");
		addListener("ayPartial");
		addListener("azPartial");
		addListener("stepCounter");
		addListener("rateStr");
	}

	/**
	 * No-argument read does nothing; view changes reach the model only through read(String), one
	 * variable per call.
	 */
	public void read() { }

	/**
	 * Copies the view's current value for one variable into the model field of the same name and
	 * sets that variable's flag back to true. The branches are independent ifs, so at most one
	 * matches; an unknown name leaves the model unchanged.
	 */
	public void read(final String name) {
		if("N".equals(name))
		{
			_model.N= getInt("N");
			__N_canBeChanged__ = true;
		}
		if("x".equals(name))
		{
			// Array variables are copied element by element into the model's existing array
			// instead of replacing the reference. The count is the shorter of the two lengths: a
			// 10-element view array into an 8-element model array copies 8 values, and a 5-element
			// one copies 5 and leaves model indices 5 to 7 unchanged.
			double[] myArray = (double[]) getValue("x").getObject();
			int length = myArray.length;
			if(length>_model.x.length) length = _model.x.length;
			for(int i=0;i<length;i++) _model.x[i] = myArray[i];
			__x_canBeChanged__ = true;
		}
		if("y".equals(name))
		{
			double[] myArray = (double[]) getValue("y").getObject();
			int length = myArray.length;
			if(length>_model.y.length) length = _model.y.length;
			for(int i=0;i<length;i++) _model.y[i] = myArray[i];
			__y_canBeChanged__ = true;
		}
		if("z".equals(name))
		{
			double[] myArray = (double[]) getValue("z").getObject();
			int length = myArray.length;
			if(length>_model.z.length) length = _model.z.length;
			for(int i=0;i<length;i++) _model.z[i] = myArray[i];
			__z_canBeChanged__ = true;
		}
		if("vx".equals(name))
		{
			double[] myArray = (double[]) getValue("vx").getObject();
			int length = myArray.length;
			if(length>_model.vx.length) length = _model.vx.length;
			for(int i=0;i<length;i++) _model.vx[i] = myArray[i];
			__vx_canBeChanged__ = true;
		}
		if("vy".equals(name))
		{
			double[] myArray = (double[]) getValue("vy").getObject();
			int length = myArray.length;
			if(length>_model.vy.length) length = _model.vy.length;
			for(int i=0;i<length;i++) _model.vy[i] = myArray[i];
			__vy_canBeChanged__ = true;
		}
		if("vz".equals(name))
		{
			double[] myArray = (double[]) getValue("vz").getObject();
			int length = myArray.length;
			if(length>_model.vz.length) length = _model.vz.length;
			for(int i=0;i<length;i++) _model.vz[i] = myArray[i];
			__vz_canBeChanged__ = true;
		}
		if("ax".equals(name))
		{
			double[] myArray = (double[]) getValue("ax").getObject();
			int length = myArray.length;
			if(length>_model.ax.length) length = _model.ax.length;
			for(int i=0;i<length;i++) _model.ax[i] = myArray[i];
			__ax_canBeChanged__ = true;
		}
		if("ay".equals(name))
		{
			double[] myArray = (double[]) getValue("ay").getObject();
			int length = myArray.length;
			if(length>_model.ay.length) length = _model.ay.length;
			for(int i=0;i<length;i++) _model.ay[i] = myArray[i];
			__ay_canBeChanged__ = true;
		}
		if("az".equals(name))
		{
			double[] myArray = (double[]) getValue("az").getObject();
			int length = myArray.length;
			if(length>_model.az.length) length = _model.az.length;
			for(int i=0;i<length;i++) _model.az[i] = myArray[i];
			__az_canBeChanged__ = true;
		}
		if("axOld".equals(name))
		{
			double[] myArray = (double[]) getValue("axOld").getObject();
			int length = myArray.length;
			if(length>_model.axOld.length) length = _model.axOld.length;
			for(int i=0;i<length;i++) _model.axOld[i] = myArray[i];
			__axOld_canBeChanged__ = true;
		}
		if("ayOld".equals(name))
		{
			double[] myArray = (double[]) getValue("ayOld").getObject();
			int length = myArray.length;
			if(length>_model.ayOld.length) length = _model.ayOld.length;
			for(int i=0;i<length;i++) _model.ayOld[i] = myArray[i];
			__ayOld_canBeChanged__ = true;
		}
		if("azOld".equals(name))
		{
			double[] myArray = (double[]) getValue("azOld").getObject();
			int length = myArray.length;
			if(length>_model.azOld.length) length = _model.azOld.length;
			for(int i=0;i<length;i++) _model.azOld[i] = myArray[i];
			__azOld_canBeChanged__ = true;
		}
		if("t".equals(name))
		{
			// Scalar doubles and ints are assigned directly from the view's typed getters.
			_model.t= getDouble("t");
			__t_canBeChanged__ = true;
		}
		if("dt".equals(name))
		{
			_model.dt= getDouble("dt");
			__dt_canBeChanged__ = true;
		}
		if("pe".equals(name))
		{
			_model.pe= getDouble("pe");
			__pe_canBeChanged__ = true;
		}
		if("E".equals(name))
		{
			_model.E= getDouble("E");
			__E_canBeChanged__ = true;
		}
		if("mSize".equals(name))
		{
			_model.mSize= getDouble("mSize");
			__mSize_canBeChanged__ = true;
		}
		if("cellSize".equals(name))
		{
			_model.cellSize= getDouble("cellSize");
			__cellSize_canBeChanged__ = true;
		}
		if("sigma".equals(name))
		{
			_model.sigma= getDouble("sigma");
			__sigma_canBeChanged__ = true;
		}
		if("wellDepth".equals(name))
		{
			_model.wellDepth= getDouble("wellDepth");
			__wellDepth_canBeChanged__ = true;
		}
		if("cutoff".equals(name))
		{
			_model.cutoff= getDouble("cutoff");
			__cutoff_canBeChanged__ = true;
		}
		if("forceCutoff".equals(name))
		{
			_model.forceCutoff= getDouble("forceCutoff");
			__forceCutoff_canBeChanged__ = true;
		}
		if("forceCutoff2".equals(name))
		{
			_model.forceCutoff2= getDouble("forceCutoff2");
			__forceCutoff2_canBeChanged__ = true;
		}
		if("peAtCutoff".equals(name))
		{
			_model.peAtCutoff= getDouble("peAtCutoff");
			__peAtCutoff_canBeChanged__ = true;
		}
		if("initialSeparation".equals(name))
		{
			_model.initialSeparation= getDouble("initialSeparation");
			__initialSeparation_canBeChanged__ = true;
		}
		if("particleSeparationCurorPosition".equals(name))
		{
			_model.particleSeparationCurorPosition= getDouble("particleSeparationCurorPosition");
			__particleSeparationCurorPosition_canBeChanged__ = true;
		}
		if("colors".equals(name))
		{
			// The Color arrays follow the same shortest-length rule; only the element references
			// are copied, and the Color objects themselves are shared.
			Color[] myArray = (Color[]) getValue("colors").getObject();
			int length = myArray.length;
			if(length>_model.colors.length) length = _model.colors.length;
			for(int i=0;i<length;i++) _model.colors[i] = myArray[i];
			__colors_canBeChanged__ = true;
		}
		if("speedColorList".equals(name))
		{
			Color[] myArray = (Color[]) getValue("speedColorList").getObject();
			int length = myArray.length;
			if(length>_model.speedColorList.length) length = _model.speedColorList.length;
			for(int i=0;i<length;i++) _model.speedColorList[i] = myArray[i];
			__speedColorList_canBeChanged__ = true;
		}
		if("stopPJ".equals(name))
		{
			// The booleans come back from the view here; notRunning is also the variable of the
			// run button and the enabled state of the step button, so it changes when the button
			// toggles.
			_model.stopPJ= getBoolean("stopPJ");
			__stopPJ_canBeChanged__ = true;
		}
		if("notRunning".equals(name))
		{
			_model.notRunning= getBoolean("notRunning");
			__notRunning_canBeChanged__ = true;
		}
		if("nProcessors".equals(name))
		{
			_model.nProcessors= getInt("nProcessors");
			__nProcessors_canBeChanged__ = true;
		}
		if("nThreads".equals(name))
		{
			_model.nThreads= getInt("nThreads");
			__nThreads_canBeChanged__ = true;
		}
		if("startTime".equals(name))
		{
			// The long time fields arrive as doubles and the cast truncates toward zero, for
			// example 1234.9 becomes 1234.
			_model.startTime= (long) getDouble("startTime");
			__startTime_canBeChanged__ = true;
		}
		if("nextUpdateTime".equals(name))
		{
			_model.nextUpdateTime= (long) getDouble("nextUpdateTime");
			__nextUpdateTime_canBeChanged__ = true;
		}
		if("stepsPerFrame".equals(name))
		{
			_model.stepsPerFrame= getInt("stepsPerFrame");
			__stepsPerFrame_canBeChanged__ = true;
		}
		if("peAtomic".equals(name))
		{
			// The shared accumulator object is assigned by reference, so the model and the view
			// then hold the same SharedDouble instance.
			_model.peAtomic= (SharedDouble) getObject("peAtomic");
			__peAtomic_canBeChanged__ = true;
		}
		if("axPartial".equals(name))
		{
			// The 2D arrays are clipped in both dimensions: rows are limited to the model's row
			// count, and columns are limited row by row to that model row's length. A 3x4 view
			// array into a 2x5 model copies two rows of four values, leaving column 4 and any
			// extra view row unused.
			double[][] myArray = (double[][]) getValue("axPartial").getObject();
			int nRows = myArray.length;
			if(nRows>_model.axPartial.length) nRows = _model.axPartial.length;
			for(int i=0;i<nRows;i++)
			{
				int nCols = myArray[i].length;
				if(nCols>_model.axPartial[i].length) nCols = _model.axPartial[i].length;
				for(int j=0;j<nCols;j++) _model.axPartial[i][j] = myArray[i][j];
			}
			__axPartial_canBeChanged__ = true;
		}
		if("ayPartial".equals(name))
		{
			double[][] myArray = (double[][]) getValue("ayPartial").getObject();
			int nRows = myArray.length;
			if(nRows>_model.ayPartial.length) nRows = _model.ayPartial.length;
			for(int i=0;i<nRows;i++)
			{
				int nCols = myArray[i].length;
				if(nCols>_model.ayPartial[i].length) nCols = _model.ayPartial[i].length;
				for(int j=0;j<nCols;j++) _model.ayPartial[i][j] = myArray[i][j];
			}
			__ayPartial_canBeChanged__ = true;
		}
		if("azPartial".equals(name))
		{
			double[][] myArray = (double[][]) getValue("azPartial").getObject();
			int nRows = myArray.length;
			if(nRows>_model.azPartial.length) nRows = _model.azPartial.length;
			for(int i=0;i<nRows;i++)
			{
				int nCols = myArray[i].length;
				if(nCols>_model.azPartial[i].length) nCols = _model.azPartial[i].length;
				for(int j=0;j<nCols;j++) _model.azPartial[i][j] = myArray[i][j];
			}
			__azPartial_canBeChanged__ = true;
		}
		if("stepCounter".equals(name))
		{
			_model.stepCounter= getInt("stepCounter");
			__stepCounter_canBeChanged__ = true;
		}
		if("rateStr".equals(name))
		{
			// The string comes back from the view; it is also the variable behind the rate label's
			// %rateStr% text.
			_model.rateStr= getString("rateStr");
			__rateStr_canBeChanged__ = true;
		}
	}

	/**
	 * Pushes model state out to the view. The playing and paused state always goes out, and every
	 * other variable goes out only while its flag is true, so a variable held back by
	 * blockVariable keeps its view value until read or reset clears the hold.
	 */
	public void propagateValues() {
		setValue("_isPlaying",_simulation.isPlaying());
		setValue("_isPaused",_simulation.isPaused());
		if(__N_canBeChanged__)
		{
			// Array and object fields are passed by reference here; whether the view copies them
			// is decided in setValue and is not visible in this class.
			setValue("N",_model.N);
		}
		if(__x_canBeChanged__)
		{
			setValue("x",_model.x);
		}
		if(__y_canBeChanged__)
		{
			setValue("y",_model.y);
		}
		if(__z_canBeChanged__)
		{
			setValue("z",_model.z);
		}
		if(__vx_canBeChanged__)
		{
			setValue("vx",_model.vx);
		}
		if(__vy_canBeChanged__)
		{
			setValue("vy",_model.vy);
		}
		if(__vz_canBeChanged__)
		{
			setValue("vz",_model.vz);
		}
		if(__ax_canBeChanged__)
		{
			setValue("ax",_model.ax);
		}
		if(__ay_canBeChanged__)
		{
			setValue("ay",_model.ay);
		}
		if(__az_canBeChanged__)
		{
			setValue("az",_model.az);
		}
		if(__axOld_canBeChanged__)
		{
			setValue("axOld",_model.axOld);
		}
		if(__ayOld_canBeChanged__)
		{
			setValue("ayOld",_model.ayOld);
		}
		if(__azOld_canBeChanged__)
		{
			setValue("azOld",_model.azOld);
		}
		if(__t_canBeChanged__)
		{
			setValue("t",_model.t);
		}
		if(__dt_canBeChanged__)
		{
			setValue("dt",_model.dt);
		}
		if(__pe_canBeChanged__)
		{
			setValue("pe",_model.pe);
		}
		if(__E_canBeChanged__)
		{
			setValue("E",_model.E);
		}
		if(__mSize_canBeChanged__)
		{
			setValue("mSize",_model.mSize);
		}
		if(__cellSize_canBeChanged__)
		{
			setValue("cellSize",_model.cellSize);
		}
		if(__sigma_canBeChanged__)
		{
			setValue("sigma",_model.sigma);
		}
		if(__wellDepth_canBeChanged__)
		{
			setValue("wellDepth",_model.wellDepth);
		}
		if(__cutoff_canBeChanged__)
		{
			setValue("cutoff",_model.cutoff);
		}
		if(__forceCutoff_canBeChanged__)
		{
			setValue("forceCutoff",_model.forceCutoff);
		}
		if(__forceCutoff2_canBeChanged__)
		{
			setValue("forceCutoff2",_model.forceCutoff2);
		}
		if(__peAtCutoff_canBeChanged__)
		{
			setValue("peAtCutoff",_model.peAtCutoff);
		}
		if(__initialSeparation_canBeChanged__)
		{
			setValue("initialSeparation",_model.initialSeparation);
		}
		if(__particleSeparationCurorPosition_canBeChanged__)
		{
			setValue("particleSeparationCurorPosition",_model.particleSeparationCurorPosition);
		}
		if(__colors_canBeChanged__)
		{
			setValue("colors",_model.colors);
		}
		if(__speedColorList_canBeChanged__)
		{
			setValue("speedColorList",_model.speedColorList);
		}
		if(__stopPJ_canBeChanged__)
		{
			setValue("stopPJ",_model.stopPJ);
		}
		if(__notRunning_canBeChanged__)
		{
			setValue("notRunning",_model.notRunning);
		}
		if(__nProcessors_canBeChanged__)
		{
			setValue("nProcessors",_model.nProcessors);
		}
		if(__nThreads_canBeChanged__)
		{
			setValue("nThreads",_model.nThreads);
		}
		if(__startTime_canBeChanged__)
		{
			setValue("startTime",_model.startTime);
		}
		if(__nextUpdateTime_canBeChanged__)
		{
			setValue("nextUpdateTime",_model.nextUpdateTime);
		}
		if(__stepsPerFrame_canBeChanged__)
		{
			setValue("stepsPerFrame",_model.stepsPerFrame);
		}
		if(__peAtomic_canBeChanged__)
		{
			setValue("peAtomic",_model.peAtomic);
		}
		if(__axPartial_canBeChanged__)
		{
			setValue("axPartial",_model.axPartial);
		}
		if(__ayPartial_canBeChanged__)
		{
			setValue("ayPartial",_model.ayPartial);
		}
		if(__azPartial_canBeChanged__)
		{
			setValue("azPartial",_model.azPartial);
		}
		if(__stepCounter_canBeChanged__)
		{
			setValue("stepCounter",_model.stepCounter);
		}
		if(__rateStr_canBeChanged__)
		{
			setValue("rateStr",_model.rateStr);
		}
	}

	/**
	 * Clears the flag for one variable so that later propagateValues calls leave its view value
	 * alone. An unknown name changes nothing, and repeated calls for the same name have the same
	 * effect as one.
	 */
	public void blockVariable(final String name) {
		if("N".equals(name)) __N_canBeChanged__ = false;
		if("x".equals(name)) __x_canBeChanged__ = false;
		if("y".equals(name)) __y_canBeChanged__ = false;
		if("z".equals(name)) __z_canBeChanged__ = false;
		if("vx".equals(name)) __vx_canBeChanged__ = false;
		if("vy".equals(name)) __vy_canBeChanged__ = false;
		if("vz".equals(name)) __vz_canBeChanged__ = false;
		if("ax".equals(name)) __ax_canBeChanged__ = false;
		if("ay".equals(name)) __ay_canBeChanged__ = false;
		if("az".equals(name)) __az_canBeChanged__ = false;
		if("axOld".equals(name)) __axOld_canBeChanged__ = false;
		if("ayOld".equals(name)) __ayOld_canBeChanged__ = false;
		if("azOld".equals(name)) __azOld_canBeChanged__ = false;
		if("t".equals(name)) __t_canBeChanged__ = false;
		if("dt".equals(name)) __dt_canBeChanged__ = false;
		if("pe".equals(name)) __pe_canBeChanged__ = false;
		if("E".equals(name)) __E_canBeChanged__ = false;
		if("mSize".equals(name)) __mSize_canBeChanged__ = false;
		if("cellSize".equals(name)) __cellSize_canBeChanged__ = false;
		if("sigma".equals(name)) __sigma_canBeChanged__ = false;
		if("wellDepth".equals(name)) __wellDepth_canBeChanged__ = false;
		if("cutoff".equals(name)) __cutoff_canBeChanged__ = false;
		if("forceCutoff".equals(name)) __forceCutoff_canBeChanged__ = false;
		if("forceCutoff2".equals(name)) __forceCutoff2_canBeChanged__ = false;
		if("peAtCutoff".equals(name)) __peAtCutoff_canBeChanged__ = false;
		if("initialSeparation".equals(name)) __initialSeparation_canBeChanged__ = false;
		if("particleSeparationCurorPosition".equals(name)) __particleSeparationCurorPosition_canBeChanged__ = false;
		if("colors".equals(name)) __colors_canBeChanged__ = false;
		if("speedColorList".equals(name)) __speedColorList_canBeChanged__ = false;
		if("stopPJ".equals(name)) __stopPJ_canBeChanged__ = false;
		if("notRunning".equals(name)) __notRunning_canBeChanged__ = false;
		if("nProcessors".equals(name)) __nProcessors_canBeChanged__ = false;
		if("nThreads".equals(name)) __nThreads_canBeChanged__ = false;
		if("startTime".equals(name)) __startTime_canBeChanged__ = false;
		if("nextUpdateTime".equals(name)) __nextUpdateTime_canBeChanged__ = false;
		if("stepsPerFrame".equals(name)) __stepsPerFrame_canBeChanged__ = false;
		if("peAtomic".equals(name)) __peAtomic_canBeChanged__ = false;
		if("axPartial".equals(name)) __axPartial_canBeChanged__ = false;
		if("ayPartial".equals(name)) __ayPartial_canBeChanged__ = false;
		if("azPartial".equals(name)) __azPartial_canBeChanged__ = false;
		if("stepCounter".equals(name)) __stepCounter_canBeChanged__ = false;
		if("rateStr".equals(name)) __rateStr_canBeChanged__ = false;
	}

	/**
	 * Builds the element tree. Each element names its parent, which is added earlier in this
	 * method, and the layout position it takes inside that parent. Property values that name model
	 * variables, such as "cellSize", "x" or "notRunning", bind the element to that variable, and
	 * text given as %name% is filled from the variable. translateString takes a resource key and
	 * the default value used when no translation is found.
	 */
	private void createControl() {
		//Creating visual elements
		addElement(new ControlFrame(),"_TOP_SECRET_")
			.setProperty("waitForReset","true")
			.setProperty("visible","false")
			.setProperty("background","green")
			.setProperty("size","100,100");
		// Main window with a border layout that holds the 3D panel in the centre and the lower
		// panel in the south; the onClosing action goes to a model method.
		mainFrame = (Component) addElement(new ControlFrame(),"mainFrame")
			.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
			.setProperty("exit","true")
			.setProperty("waitForReset","true")
			.setProperty("title",_simulation.translateString("View.mainFrame.title","\"3D Molecular Dynamics with PBC\""))
			.setProperty("layout","border")
			.setProperty("visible","true")
			.setProperty("onClosing","_model._method_for_mainFrame_onClosing()")
			.setProperty("location","30,23")
			.setProperty("size",_simulation.translateString("View.mainFrame.size","\"611,522\"")).getObject();
		// The drawing box runs from 0 to cellSize on each of the x, y and z axes, so a change to
		// cellSize in the model resizes the displayed cube.
		display3DPanel = (DrawingPanel3D) addElement(new ControlDrawingPanel3D(),"display3DPanel")
			.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
			.setProperty("position","center")
			.setProperty("parent","mainFrame")
			.setProperty("minimumX","0")
			.setProperty("maximumX","cellSize")
			.setProperty("minimumY","0")
			.setProperty("maximumY","cellSize")
			.setProperty("minimumZ","0")
			.setProperty("maximumZ","cellSize")
			.setProperty("projectionMode","PERSPECTIVE_ON")
			.setProperty("cameraAzimuth","0.6704369594717576")
			.setProperty("cameraAltitude","0.4838913973837058")
			.setProperty("cameraFocusX","12.5")
			.setProperty("cameraFocusY","12.0")
			.setProperty("cameraFocusZ","9.5")
			.setProperty("cameraRotation","0.0")
			.setProperty("cameraDistanceToScreen","43.0")
			.setProperty("decorationType","CUBE").getObject();
		// One shape per index of the x, y and z arrays, each drawn with size mSize on all three
		// axes and filled from the colors array at the same index.
		particles = (Set) addElement(new ControlShapeSet3D(),"particles")
			.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
			.setProperty("parent","display3DPanel")
			.setProperty("x","x")
			.setProperty("y","y")
			.setProperty("z","z")
			.setProperty("sizeX","mSize")
			.setProperty("sizeY","mSize")
			.setProperty("sizeZ","mSize")
			.setProperty("fillColor","colors").getObject();
		// Lower panel: a message strip at the top and the control panel in the centre.
		lowerPanel = (JPanel) addElement(new ControlPanel(),"lowerPanel")
			.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
			.setProperty("position","south")
			.setProperty("parent","mainFrame")
			.setProperty("layout","border").getObject();
		msgPanel = (JPanel) addElement(new ControlPanel(),"msgPanel")
			.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
			.setProperty("position","north")
			.setProperty("parent","lowerPanel")
			.setProperty("layout","border")
			.setProperty("size",_simulation.translateString("View.msgPanel.size","\"0,20\""))
			.setProperty("background","200,220,208,255").getObject();
		// The label's text is bound to rateStr, so it shows whatever string the model last stored
		// there.
		rateLabel = (JLabel) addElement(new ControlLabel(),"rateLabel")
			.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
			.setProperty("position","west")
			.setProperty("parent","msgPanel")
			.setProperty("text",_simulation.translateString("View.rateLabel.text","%rateStr%"))
			.setProperty("foreground","BLACK").getObject();
		// Control panel: buttons on the west side, number fields in the centre and the thread
		// count on the east side.
		controlPanel = (JPanel) addElement(new ControlPanel(),"controlPanel")
			.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
			.setProperty("position","center")
			.setProperty("parent","lowerPanel")
			.setProperty("layout","border")
			.setProperty("borderType","LOWERED_ETCHED").getObject();
		// A three-column grid holding the run, step and reset buttons in the order they are added.
		buttonPanel = (JPanel) addElement(new ControlPanel(),"buttonPanel")
			.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
			.setProperty("position","west")
			.setProperty("parent","controlPanel")
			.setProperty("layout","GRID:0,3,0,0")
			.setProperty("size",_simulation.translateString("View.buttonPanel.size","\"120,23\"")).getObject();
		// Two-state button bound to notRunning: the play image and the actionOn method belong to
		// one state, and the pause image and actionOff to the other, and the button's state
		// follows that variable.
		runButton = (JButton) addElement(new ControlTwoStateButton(),"runButton")
			.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
			.setProperty("parent","buttonPanel")
			.setProperty("variable","notRunning")
			.setProperty("immediateAction","true")
			.setProperty("tooltip",_simulation.translateString("View.runButton.tooltip","\"Starts and stops the simulation\""))
			.setProperty("imageOn",_simulation.translateString("View.runButton.imageOn","/org/opensourcephysics/resources/controls/images/play.gif"))
			.setProperty("actionOn","_model._method_for_runButton_actionOn()")
			.setProperty("imageOff",_simulation.translateString("View.runButton.imageOff","/org/opensourcephysics/resources/controls/images/pause.gif"))
			.setProperty("actionOff","_model._method_for_runButton_actionOff()").getObject();
		// Enabled only while notRunning is true, so single steps can be taken only while the run
		// is stopped.
		stepButton = (JButton) addElement(new ControlButton(),"stepButton")
			.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
			.setProperty("parent","buttonPanel")
			.setProperty("image",_simulation.translateString("View.stepButton.image","/org/opensourcephysics/resources/controls/images/step.gif"))
			.setProperty("enabled","notRunning")
			.setProperty("action","_model._method_for_stepButton_action()")
			.setProperty("tooltip",_simulation.translateString("View.stepButton.tooltip","\"Advances the simulation\"")).getObject();
		// The reset action calls a model method; the view's own reset method below restores the
		// element properties.
		resetButton = (JButton) addElement(new ControlButton(),"resetButton")
			.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
			.setProperty("parent","buttonPanel")
			.setProperty("image",_simulation.translateString("View.resetButton.image","/org/opensourcephysics/resources/controls/images/reset.gif"))
			.setProperty("action","_model._method_for_resetButton_action()")
			.setProperty("tooltip",_simulation.translateString("View.resetButton.tooltip","\"Resets the simulation\"")).getObject();
		// Flow layout that centres the N, E and time groups side by side with no gaps.
		ioPanel = (JPanel) addElement(new ControlPanel(),"ioPanel")
			.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
			.setProperty("position","center")
			.setProperty("parent","controlPanel")
			.setProperty("layout","FLOW:center,0,0").getObject();
		nPanel = (JPanel) addElement(new ControlPanel(),"nPanel")
			.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
			.setProperty("parent","ioPanel")
			.setProperty("layout","border").getObject();
		nLabel = (JLabel) addElement(new ControlLabel(),"nLabel")
			.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
			.setProperty("position","west")
			.setProperty("parent","nPanel")
			.setProperty("text",_simulation.translateString("View.nLabel.text","\" N = \"")).getObject();
		// Integer field bound to N; whether it can be edited is computed by a model method each
		// time the %...% expression is evaluated, and pressing enter runs the nField action
		// method.
		nField = (JTextField) addElement(new ControlParsedNumberField(),"nField")
			.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
			.setProperty("position","center")
			.setProperty("parent","nPanel")
			.setProperty("variable","N")
			.setProperty("format",_simulation.translateString("View.nField.format","\"0\""))
			.setProperty("editable","%_model._method_for_nField_editable()%")
			.setProperty("action","_model._method_for_nField_action()")
			.setProperty("columns","4")
			.setProperty("size",_simulation.translateString("View.nField.size","\"0,24\""))
			.setProperty("tooltip",_simulation.translateString("View.nField.tooltip","\"Number of particles\"")).getObject();
		EPanel = (JPanel) addElement(new ControlPanel(),"EPanel")
			.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
			.setProperty("position","center")
			.setProperty("parent","ioPanel")
			.setProperty("layout","border").getObject();
		ELabel = (JLabel) addElement(new ControlLabel(),"ELabel")
			.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
			.setProperty("position","west")
			.setProperty("parent","EPanel")
			.setProperty("text",_simulation.translateString("View.ELabel.text","\"  E = \"")).getObject();
		// Energy is display only: the field is bound to E, cannot be edited, and uses the "0.0"
		// format.
		EField = (JTextField) addElement(new ControlParsedNumberField(),"EField")
			.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
			.setProperty("position","center")
			.setProperty("parent","EPanel")
			.setProperty("variable","E")
			.setProperty("format",_simulation.translateString("View.EField.format","\"0.0\""))
			.setProperty("editable","false")
			.setProperty("columns","5")
			.setProperty("size",_simulation.translateString("View.EField.size","\"0,24\"")).getObject();
		timePanel = (JPanel) addElement(new ControlPanel(),"timePanel")
			.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
			.setProperty("parent","ioPanel")
			.setProperty("layout","border").getObject();
		timeLabel = (JLabel) addElement(new ControlLabel(),"timeLabel")
			.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
			.setProperty("position","west")
			.setProperty("parent","timePanel")
			.setProperty("text",_simulation.translateString("View.timeLabel.text","\"t =\"")).getObject();
		// Time is display only, shown with the exponential format "0.0E0".
		timeField = (JTextField) addElement(new ControlParsedNumberField(),"timeField")
			.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
			.setProperty("position","center")
			.setProperty("parent","timePanel")
			.setProperty("variable","t")
			.setProperty("format",_simulation.translateString("View.timeField.format","\"0.0E0\""))
			.setProperty("editable","false")
			.setProperty("columns","4")
			.setProperty("size",_simulation.translateString("View.timeField.size","\"0,24\""))
			.setProperty("tooltip",_simulation.translateString("View.timeField.tooltip","\"time\"")).getObject();
		parallelPanel = (JPanel) addElement(new ControlPanel(),"parallelPanel")
			.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
			.setProperty("position","east")
			.setProperty("parent","controlPanel")
			.setProperty("layout","border").getObject();
		threadsPanel = (JPanel) addElement(new ControlPanel(),"threadsPanel")
			.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
			.setProperty("position","center")
			.setProperty("parent","parallelPanel")
			.setProperty("layout","border").getObject();
		threadsLabel = (JLabel) addElement(new ControlLabel(),"threadsLabel")
			.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
			.setProperty("position","west")
			.setProperty("parent","threadsPanel")
			.setProperty("text",_simulation.translateString("View.threadsLabel.text","\" # threads\"")).getObject();
		// Integer field bound to nThreads; as with N, a model method decides whether it is
		// editable, and a second model method runs when a value is entered.
		threadsField = (JTextField) addElement(new ControlParsedNumberField(),"threadsField")
			.setProperty("_ejs_SecondAction_","updateAfterModelAction()")
			.setProperty("position","center")
			.setProperty("parent","threadsPanel")
			.setProperty("variable","nThreads")
			.setProperty("format",_simulation.translateString("View.threadsField.format","\"0\""))
			.setProperty("editable","%_model._method_for_threadsField_editable()%")
			.setProperty("action","_model._method_for_threadsField_action()")
			.setProperty("columns","3")
			.setProperty("size",_simulation.translateString("View.threadsField.size","\"0,24\""))
			.setProperty("tooltip",_simulation.translateString("View.threadsField.tooltip","\"Number of threads\"")).getObject();
	}

	/**
	 * Puts the elements back to their fixed settings, then clears every hold set by blockVariable,
	 * and finally runs the parent reset. Properties bound to model variables are not set here;
	 * they come back through the bindings.
	 */
	public void reset() {
		getElement("mainFrame")
			.setProperty("title",_simulation.translateString("View.mainFrame.title","\"3D Molecular Dynamics with PBC\""))
			.setProperty("visible","true");
		// Restores the lower bounds and the camera. The maxima are bound to cellSize and are not
		// reset here.
		getElement("display3DPanel")
			.setProperty("minimumX","0")
			.setProperty("minimumY","0")
			.setProperty("minimumZ","0")
			.setProperty("projectionMode","PERSPECTIVE_ON")
			.setProperty("cameraAzimuth","0.6704369594717576")
			.setProperty("cameraAltitude","0.4838913973837058")
			.setProperty("cameraFocusX","12.5")
			.setProperty("cameraFocusY","12.0")
			.setProperty("cameraFocusZ","9.5")
			.setProperty("cameraRotation","0.0")
			.setProperty("cameraDistanceToScreen","43.0")
			.setProperty("decorationType","CUBE");
		// Elements that have no fixed properties are only looked up, and nothing is changed on
		// them.
		getElement("particles");
		getElement("lowerPanel");
		getElement("msgPanel")
			.setProperty("size",_simulation.translateString("View.msgPanel.size","\"0,20\""))
			.setProperty("background","200,220,208,255");
		getElement("rateLabel")
			.setProperty("foreground","BLACK");
		getElement("controlPanel")
			.setProperty("borderType","LOWERED_ETCHED");
		getElement("buttonPanel")
			.setProperty("size",_simulation.translateString("View.buttonPanel.size","\"120,23\""));
		// Only the button's fixed properties are restored here; its variable and actions stay as
		// createControl set them.
		getElement("runButton")
			.setProperty("immediateAction","true")
			.setProperty("tooltip",_simulation.translateString("View.runButton.tooltip","\"Starts and stops the simulation\""))
			.setProperty("imageOn",_simulation.translateString("View.runButton.imageOn","/org/opensourcephysics/resources/controls/images/play.gif"))
			.setProperty("imageOff",_simulation.translateString("View.runButton.imageOff","/org/opensourcephysics/resources/controls/images/pause.gif"));
		getElement("stepButton")
			.setProperty("image",_simulation.translateString("View.stepButton.image","/org/opensourcephysics/resources/controls/images/step.gif"))
			.setProperty("tooltip",_simulation.translateString("View.stepButton.tooltip","\"Advances the simulation\""));
		getElement("resetButton")
			.setProperty("image",_simulation.translateString("View.resetButton.image","/org/opensourcephysics/resources/controls/images/reset.gif"))
			.setProperty("tooltip",_simulation.translateString("View.resetButton.tooltip","\"Resets the simulation\""));
		getElement("ioPanel");
		getElement("nPanel");
		getElement("nLabel")
			.setProperty("text",_simulation.translateString("View.nLabel.text","\" N = \""));
		// The editable property and the action stay as createControl set them, because they come
		// from model methods.
		getElement("nField")
			.setProperty("format",_simulation.translateString("View.nField.format","\"0\""))
			.setProperty("columns","4")
			.setProperty("size",_simulation.translateString("View.nField.size","\"0,24\""))
			.setProperty("tooltip",_simulation.translateString("View.nField.tooltip","\"Number of particles\""));
		getElement("EPanel");
		getElement("ELabel")
			.setProperty("text",_simulation.translateString("View.ELabel.text","\"  E = \""));
		getElement("EField")
			.setProperty("format",_simulation.translateString("View.EField.format","\"0.0\""))
			.setProperty("editable","false")
			.setProperty("columns","5")
			.setProperty("size",_simulation.translateString("View.EField.size","\"0,24\""));
		getElement("timePanel");
		getElement("timeLabel")
			.setProperty("text",_simulation.translateString("View.timeLabel.text","\"t =\""));
		getElement("timeField")
			.setProperty("format",_simulation.translateString("View.timeField.format","\"0.0E0\""))
			.setProperty("editable","false")
			.setProperty("columns","4")
			.setProperty("size",_simulation.translateString("View.timeField.size","\"0,24\""))
			.setProperty("tooltip",_simulation.translateString("View.timeField.tooltip","\"time\""));
		getElement("parallelPanel");
		getElement("threadsPanel");
		getElement("threadsLabel")
			.setProperty("text",_simulation.translateString("View.threadsLabel.text","\" # threads\""));
		getElement("threadsField")
			.setProperty("format",_simulation.translateString("View.threadsField.format","\"0\""))
			.setProperty("columns","3")
			.setProperty("size",_simulation.translateString("View.threadsField.size","\"0,24\""))
			.setProperty("tooltip",_simulation.translateString("View.threadsField.tooltip","\"Number of threads\""));

		// Every variable may be pushed to the view again, so after reset the next propagateValues
		// sends all model values out, including ones that were blocked before.
		__N_canBeChanged__ = true;
		__x_canBeChanged__ = true;
		__y_canBeChanged__ = true;
		__z_canBeChanged__ = true;
		__vx_canBeChanged__ = true;
		__vy_canBeChanged__ = true;
		__vz_canBeChanged__ = true;
		__ax_canBeChanged__ = true;
		__ay_canBeChanged__ = true;
		__az_canBeChanged__ = true;
		__axOld_canBeChanged__ = true;
		__ayOld_canBeChanged__ = true;
		__azOld_canBeChanged__ = true;
		__t_canBeChanged__ = true;
		__dt_canBeChanged__ = true;
		__pe_canBeChanged__ = true;
		__E_canBeChanged__ = true;
		__mSize_canBeChanged__ = true;
		__cellSize_canBeChanged__ = true;
		__sigma_canBeChanged__ = true;
		__wellDepth_canBeChanged__ = true;
		__cutoff_canBeChanged__ = true;
		__forceCutoff_canBeChanged__ = true;
		__forceCutoff2_canBeChanged__ = true;
		__peAtCutoff_canBeChanged__ = true;
		__initialSeparation_canBeChanged__ = true;
		__particleSeparationCurorPosition_canBeChanged__ = true;
		__colors_canBeChanged__ = true;
		__speedColorList_canBeChanged__ = true;
		__stopPJ_canBeChanged__ = true;
		__notRunning_canBeChanged__ = true;
		__nProcessors_canBeChanged__ = true;
		__nThreads_canBeChanged__ = true;
		__startTime_canBeChanged__ = true;
		__nextUpdateTime_canBeChanged__ = true;
		__stepsPerFrame_canBeChanged__ = true;
		__peAtomic_canBeChanged__ = true;
		__axPartial_canBeChanged__ = true;
		__ayPartial_canBeChanged__ = true;
		__azPartial_canBeChanged__ = true;
		__stepCounter_canBeChanged__ = true;
		__rateStr_canBeChanged__ = true;
		// The parent reset runs last, after the flags are true again.
		super.reset();
	}

}
