package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.runtime.internal.ConfigurationElement;
import gov.va.med.hds.cd.runtime.logging.log4j.internal.ConfigurationElementLogConfigurator;

import junit.framework.TestCase;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Unit tests for ConfigurationElementLogConfigurator
 */
public class ConfigurationElementLogConfiguratorTest extends TestCase
{
	/** Local instance variable. */
	private ConfigurationElement loggingConfiguration = new ConfigurationElement("logging");

	/**
	 * Public constructor.
	 * @param name
	 */
	public ConfigurationElementLogConfiguratorTest(String name)
	{
		super(name);
	}

	/*
	 * Clean slate before each test.
	 */
	protected void setUp() throws Exception
	{
		super.setUp();
		// Log4j configuration is global, static state. Resetting it keeps levels set by earlier
		// tests from masking what configure() does here.
		LogManager.resetConfiguration();
	}

	/**
	 * Test setting the root logger to DEBUG.
	 */
	public void testSetRootLevel()
	{
		final String LEVEL_ATTR = "value";
		final String DEBUG = "debug";
		// The expected shape is logging > root > level, with value="debug".
		ConfigurationElement root = new ConfigurationElement("root");
		ConfigurationElement level = new ConfigurationElement("level");
		level.addAttribute(LEVEL_ATTR, DEBUG);
		root.addChild(level);
		loggingConfiguration.addChild(root);
		// Start from a level other than DEBUG so the assertion depends on configure().
		Logger.getRootLogger().setLevel(Level.OFF);

		ConfigurationElementLogConfigurator.configure(loggingConfiguration);

		assertEquals(Level.DEBUG, Logger.getRootLogger().getLevel());
	}

	/**
	 * Test setting a logger to INFO.
	 */
	public void testSetCategoryLevel()
	{
		final String NAME_ATTR = "name";
		final String LEVEL_ATTR = "value";
		final String INFO = "info";
		ConfigurationElement category = new ConfigurationElement("category");
		// The category is named after this class, so the lookup by class below resolves to the
		// same logger.
		category.addAttribute(NAME_ATTR, getClass().getName()); //use self
		ConfigurationElement level = new ConfigurationElement("level");
		level.addAttribute(LEVEL_ATTR, INFO);
		category.addChild(level);
		loggingConfiguration.addChild(category);

		ConfigurationElementLogConfigurator.configure(loggingConfiguration);

		assertEquals(Level.INFO, Logger.getLogger(getClass()).getLevel());
	}
}
