// Stand-in for the Open Source Physics full data tool.
package org.opensourcephysics.tools;

public class ToolForDataFull extends ToolForData { }
