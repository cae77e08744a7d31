/*
 * Builds two plugin manifests and a settings tree from XML strings, passes them to Runtime.run
 * with one argument, and records each lifecycle call in the static events list. The expected list
 * checks the order of those calls. Both plugins start, then Main's run instantiates Thing from
 * Other's extension. The later shutdown stops Other before Main, the reverse of the start order.
 */
package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.mum.IPluginSource;
import gov.va.med.hds.cd.mum.boot.ISplashScreen;
import gov.va.med.hds.cd.mum.boot.utils.ILoadableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataFactory;
import gov.va.med.hds.cd.runtime.IMainPlugin;
import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntime;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

/**
 * The runtime launched as the boot manager launches it: settings and two
 * plugin sources, one the main plugin, the other extending its point.
 */
public class RuntimeLaunchTest extends TestCase {
  /**
   * Static so that plugin objects the runtime creates from class names can append to it. Entries
   * are only ever added.
   */
  static List events = new ArrayList();

  public void testRunAsApplication() throws Exception {
    // t + "$Main" is the binary name of the nested class, the form a class name must take to be
    // loaded by name.
    final String t = RuntimeLaunchTest.class.getName();
    // Main requires the runtime plugin and declares the point "point", whose full id
    // launch.main.point is what Main.run queries. It also extends
    // gov.va.med.hds.cd.runtime.mainPlugin and names itself as the entry point.
    ITreeData main = tree("<plugin id=\"launch.main\" name=\"Main\" version=\"1.0\""
      + " class=\"" + t + "$Main\"><prerequisites>"
      + "<requires plugin=\"gov.va.med.hds.cd.runtime\" version=\"1.0\"/></prerequisites>"
      + "<extension-points><extension-point id=\"point\" name=\"P\"/></extension-points>"
      + "<extensions><extension extends=\"gov.va.med.hds.cd.runtime.mainPlugin\">"
      + "<mainEntryPoint class=\"" + t + "$Main\"/></extension></extensions></plugin>");
    // Other requires launch.main and contributes a thing element whose class attribute Main.run
    // turns into a Thing.
    ITreeData other = tree("<plugin id=\"launch.other\" name=\"Other\" version=\"1.0\""
      + " class=\"" + t + "$Other\"><prerequisites>"
      + "<requires plugin=\"launch.main\" version=\"1.0\"/></prerequisites>"
      + "<extensions><extension extends=\"launch.main.point\">"
      + "<thing class=\"" + t + "$Thing\"/></extension></extensions></plugin>");
    // The override makes the explicit shutdown call below run only cleanUp.
    Runtime runtime = new Runtime() {
      public void shutdown() {
        cleanUp();
      }
    };
    // The fourth argument is null, so no splash screen is given. "run -x" comes before the stop
    // events, which shows that Main.run received the argument during this call.
    runtime.run(new String[] { "-x" }, tree("<settings><chart path=\"p\"/></settings>"),
      new IPluginSource[] { source(main), source(other) }, null);
    assertEquals("p", runtime.getSettings()[0].getAttribute("path"));
    runtime.shutdown();
    // The stops run in the reverse order of the starts: Other, which depends on Main, stops first.
    assertEquals(Arrays.asList(new String[] { "start Main", "start Other",
      "Thing", "run -x", "stop Other", "stop Main" }), events);
  }

  private static ITreeData tree(String xml) throws Exception {
    ILoadableTreeData data = TreeDataFactory.newSAXTreeData();
    data.load(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    return data;
  }

  /**
   * Each source hands out the test's own class loader, so the $Main, $Other and $Thing names can
   * be resolved.
   */
  private static IPluginSource source(final ITreeData manifest) {
    return new IPluginSource() {
      public ClassLoader getClassLoader() { return RuntimeLaunchTest.class.getClassLoader(); }
      public ITreeData getManifest() { return manifest; }
    };
  }

  public static class Other implements IPlugin {
    public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) {
      // The regex strips everything up to the last '$'. For example, "...RuntimeLaunchTest$Main"
      // becomes "Main". Main inherits this method, and getClass reports the subclass.
      events.add("start " + getClass().getName().replaceAll(".*\\$", ""));
    }

    public void shutdown() {
      events.add("stop " + getClass().getName().replaceAll(".*\\$", ""));
    }
  }

  public static class Main extends Other implements IMainPlugin {
    public void run(IRuntime runtime, ISplashScreen splash, String[] args) {
      try {
        // Takes the first element contributed to launch.main.point, Other's thing, and
        // instantiates its class attribute; Thing's constructor logs "Thing".
        runtime.getPluginRegistry().getConfigurationElementsFor("launch.main.point")[0]
          .createExecutableExtension("class");
      }
      catch (Exception e) {
        // run declares no checked exceptions, so any failure is wrapped.
        throw new RuntimeException(e);
      }
      events.add("run " + args[0]);
    }
  }

  public static class Thing {
    public Thing() {
      events.add("Thing");
    }
  }
}
