package users.dav.wc.parallel.MolecularDynamicsReplicatedData_pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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
    assertTrue(model._getHtmlPageInfo(PAGE, french).getLocaleItem().isDefaultItem());
    MolecularDynamicsReplicatedData._addHtmlPageInfo(PAGE, "es", "Dinámica molecular 3D", "/es.html");
    assertSame(spanish, MolecularDynamicsReplicatedData._getHtmlPageClassInfo(PAGE, spanish).getLocaleItem());
    assertTrue(MolecularDynamicsReplicatedData._getHtmlPageClassInfo(PAGE, french).getLocaleItem().isDefaultItem());
    assertNull(MolecularDynamicsReplicatedData._getHtmlPageClassInfo("No such page", french));

    MolecularDynamicsReplicatedData._addHtmlPageInfo("Spanish only", "es", "Sólo", "/es.html");
    assertNull(MolecularDynamicsReplicatedData._getHtmlPageClassInfo("Spanish only", french));
    MolecularDynamicsReplicatedData._addHtmlPageInfo("Unknown locale", "no_such_locale", "?", "/x.html");
    assertNull(MolecularDynamicsReplicatedData._getHtmlPageClassInfo("Unknown locale", LocaleItem.getLocaleItem("_default_")));
  }

  @Test
  public void everyListedResourceIsOnTheClassPath() {
    for (String path : MolecularDynamicsReplicatedData._getEjsResources()) {
      assertNotNull(path, MolecularDynamicsReplicatedData.class.getResource(path));
    }
  }

  @Test
  public void aDisabledInitializationPageIsLeftOutOfTheReset() throws Exception {
    MolecularDynamicsReplicatedData model = TestProgram.start();
    model._setPageEnabled("Initialize Molecules", false);
    SwingUtilities.invokeAndWait(model._view.resetButton::doClick);
    assertEquals(0, model.x[0], 0);
    assertEquals(0, model.z[511], 0);
    assertEquals(0, model.E, 0);
    SwingUtilities.invokeAndWait(model._view.resetButton::doClick);
    assertEquals(0, model.x[0], 0);

    model._setPageEnabled("Initialize Molecules", true);
    SwingUtilities.invokeAndWait(model._view.resetButton::doClick);
    assertEquals(8.825, model.x[0], 1e-4);
    assertTrue(model.E < 0);
  }
}
