// Stand-in for the EJS library's view interface.
package org.colos.ejs.library;

public interface View {
  Object getComponent(String name);

  void reset();

  void update();
}
