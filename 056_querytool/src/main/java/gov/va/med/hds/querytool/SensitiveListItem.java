package gov.va.med.hds.querytool;

/**
 * One sensitive patient of a run, shown with a check box in the sensitive
 * review; an unchecked patient is taken out of the results.
 */
public class SensitiveListItem implements ISensitiveListItem
{
  private Object patientID;
  private String name;
  private IPrivacyLevel privacyLevel;
  private boolean checked;

  public SensitiveListItem()
  {
  }

  public SensitiveListItem(Object patientID, String name, IPrivacyLevel privacyLevel, boolean checked)
  {
    this.patientID = patientID;
    this.name = name;
    this.privacyLevel = privacyLevel;
    this.checked = checked;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String x)
  {
    name = x;
  }

  public Object getPatientID()
  {
    return patientID;
  }

  public void setPatientID(Object x)
  {
    patientID = x;
  }

  public IPrivacyLevel getPrivacyLevel()
  {
    return privacyLevel;
  }

  public void setPrivacyLevel(IPrivacyLevel x)
  {
    privacyLevel = x;
  }

  public boolean isChecked()
  {
    return checked;
  }

  public void setChecked(boolean checked)
  {
    this.checked = checked;
  }

  /**
   * The text the check list shows: the name and the privacy level.
   */
  public String toString()
  {
    return privacyLevel == null ? String.valueOf(name) : name + " (" + privacyLevel + ")";
  }
}
