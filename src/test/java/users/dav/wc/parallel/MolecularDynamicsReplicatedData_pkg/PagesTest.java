/*
 * Checks the model's HTML pages: lookup by page name and locale with fallback to the default
 * locale, the resource list against the class path, and turning a named initialization page off
 * and on. Lookups go through both the instance method and the static class method.
 */
package users.dav.wc.parallel.MolecularDynamicsReplicatedData_pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.SwingUtilities;

import org.colos.ejs.library.utils.LocaleItem;
import org.junit.Test;

public class PagesTest {
  private static final String PAGE = "Molecular Dynamics 3D";

  @Test
  public void pageOfTheLocaleElseTheDefaultElseNone() throws Exception {
    MolecularDynamicsReplicatedData model = TestProgram.start();
    LocaleItem spanish = LocaleItem.getLocaleItem("es");
    LocaleItem french = LocaleItem.getLocaleItem("fr");
    // A page with no French entry falls back to its default-locale entry.
    assertTrue(model._getHtmlPageInfo(PAGE, french).getLocaleItem().isDefaultItem());
    MolecularDynamicsReplicatedData._addHtmlPageInfo(PAGE, "es", "Dinámica molecular 3D", "/es.html");
    // Once a Spanish entry is added, Spanish finds it, while French still gets the default.
    assertSame(spanish, MolecularDynamicsReplicatedData._getHtmlPageClassInfo(PAGE, spanish).getLocaleItem());
    assertTrue(MolecularDynamicsReplicatedData._getHtmlPageClassInfo(PAGE, french).getLocaleItem().isDefaultItem());
    assertNull(MolecularDynamicsReplicatedData._getHtmlPageClassInfo("No such page", french));

    // A page with only a Spanish entry has no default to fall back on, so French finds nothing. An
    // entry under a locale name that is not known gives nothing even for the default locale.
    MolecularDynamicsReplicatedData._addHtmlPageInfo("Spanish only", "es", "Sólo", "/es.html");
    assertNull(MolecularDynamicsReplicatedData._getHtmlPageClassInfo("Spanish only", french));
    MolecularDynamicsReplicatedData._addHtmlPageInfo("Unknown locale", "no_such_locale", "?", "/x.html");
    assertNull(MolecularDynamicsReplicatedData._getHtmlPageClassInfo("Unknown locale", LocaleItem.getLocaleItem("_default_")));
  }

  @Test
  public void everyListedResourceIsOnTheClassPath() {
    // Each path is resolved against the model class, so a path with a leading slash is taken from
    // the class-path root.
    for (String path : MolecularDynamicsReplicatedData._getEjsResources()) {
      assertNotNull(path, MolecularDynamicsReplicatedData.class.getResource(path));
    }
  }

  @Test
  public void aDisabledInitializationPageIsLeftOutUntilAResetTurnsItOn() throws Exception {
    MolecularDynamicsReplicatedData model = TestProgram.start();
    // With the initialization page off, typing a new count resizes the arrays but leaves them at
    // zero, with no lattice.
    model._setPageEnabled("Initialize Molecules", false);
    TestProgram.type(model._view.nField, "1000");
    assertEquals(1000, model.x.length);
    assertEquals(0, model.x[0], 0);
    assertEquals(0, model.z[999], 0);

    // Reset brings back the 512-particle lattice, first site at 8.825 and with negative energy, so
    // the page is on again.
    SwingUtilities.invokeAndWait(model._view.resetButton::doClick);
    assertEquals(512, model.x.length);
    assertEquals(8.825, model.x[0], 1e-4);
    assertTrue(model.E < 0);

    // System.out is swapped for a buffer to catch the warning printed for an unknown page, and it
    // is put back in finally even if the call throws.
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      model._setPageEnabled("No such page", false);
    }
    finally {
      System.setOut(out);
    }
    assertEquals("_setPageEnabled() warning. Page not found: No such page", printed.toString().trim());
  }
}
