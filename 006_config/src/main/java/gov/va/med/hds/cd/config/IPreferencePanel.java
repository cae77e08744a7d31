package gov.va.med.hds.cd.config;

/**
 * The panel around a preference page, where field editors show why a value was rejected.
 */
public interface IPreferencePanel {

	public void showErrorMessage(String messageText);

	public void hideErrorMessage();
}
