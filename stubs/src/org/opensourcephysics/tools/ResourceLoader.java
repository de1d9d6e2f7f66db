// Stand-in for the Open Source Physics resource loader: images from the class path, also looked
// for under each search path.
package org.opensourcephysics.tools;

import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ResourceLoader {
  private static final List<String> searchPaths = new CopyOnWriteArrayList<String>();

  public static void addSearchPath(String path) {
    if (!searchPaths.contains(path)) searchPaths.add(path);
  }

  /** The image at a class-path resource path, or null when there is none. */
  public static Icon getIcon(String path) {
    URL url = ResourceLoader.class.getResource(path);
    for (int i = 0; url == null && i < searchPaths.size(); i++) {
      url = ResourceLoader.class.getResource("/" + searchPaths.get(i) + path.replaceFirst("^/", ""));
    }
    return url == null ? null : new ImageIcon(url);
  }
}
