/*
 * Gathers the desktop theme, look-and-feel launcher and look-and-feel utility test classes into
 * one JUnit 3 suite, which main runs through the text-mode TestRunner from a console.
 */
package gov.va.med.hds.cd.mum.boot.plaf.desktop.test;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class AllTests {

	public static void main(String[] args) {
		TestRunner.run(AllTests.class);
	}

	public static Test suite() { 
		TestSuite suite= new TestSuite("Test for gov.va.med.hds.cd.mum.boot.plaf.desktop.test");
		//$JUnit-BEGIN$
		suite.addTest(new TestSuite(DefaultDesktopThemeTest.class));
		suite.addTest(new TestSuite(LookAndFeelLauncherTest.class));
		suite.addTest(new TestSuite(LookAndFeelUtilitiesTest.class));
		//$JUnit-END$
		return suite;
	}

}
