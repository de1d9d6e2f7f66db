// Stand-in for the EJS library's launcher applet: a type only, the model is never run as an applet.
package org.colos.ejs.library;

public class LauncherApplet { }
