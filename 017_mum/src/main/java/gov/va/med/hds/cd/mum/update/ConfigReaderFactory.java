package gov.va.med.hds.cd.mum.update;

/**
 * Hands out the configuration reader: the assigned one or a new ConfigReader.
 */
public class ConfigReaderFactory {

	private static IConfigReader assigned;

	private ConfigReaderFactory() {
	}

	public static IConfigReader newConfigReader() {
		return assigned != null ? assigned : new ConfigReader();
	}

	/**
	 * @param reader the reader to hand out; null restores the default
	 */
	public static void assignConfigReader(IConfigReader reader) {
		assigned = reader;
	}
}
