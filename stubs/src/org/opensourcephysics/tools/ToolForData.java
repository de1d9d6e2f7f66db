// Stand-in for the Open Source Physics data tool: the tool is kept, this view opens none.
package org.opensourcephysics.tools;

public class ToolForData {
  private static ToolForData tool;

  public static void setTool(ToolForData newTool) { tool = newTool; }
}
