/*
 * Holds one vital-sign measurement as strings, set field by field or all at once through
 * setVitalValues. setVitalValues passes each argument to the matching setter, so the same null and
 * empty rules apply either way.
 */
package gov.va.med.hds.dashboard.itemtype;

/**
 * One measurement of a DashboardVitalsItem. Units, abnormal flag and qualifiers are never null;
 * BMI and SO2 are null when absent. Measurements sort by name.
 */
public class VitalsItem implements IVitalsItem, Comparable
{
	private String name = "";
	private String units = "";
	private String value = "";
	/**
	 * The metric value and metric units are stored exactly as given, so unlike value and units
	 * they can be null.
	 */
	private String metricValue;
	private String metricUnits;
	private String abnormal = "";
	private String bmi;
	private String so2;
	private String[] qualifiers = new String[0];

	public void setName(String name)
	{
		this.name = text(name);
	}

	public String getName()
	{
		return name;
	}

	public void setUnits(String units)
	{
		this.units = text(units);
	}

	public String getUnits()
	{
		return units;
	}

	public void setValue(String theValue)
	{
		value = text(theValue);
	}

	public String getValue()
	{
		return value;
	}

	public void setMetricValue(String mValue)
	{
		metricValue = mValue;
	}

	public String getMetricValue()
	{
		return metricValue;
	}

	public void setMetricUnits(String metricUnit)
	{
		metricUnits = metricUnit;
	}

	public String getMetricUnits()
	{
		return metricUnits;
	}

	public void setAbnormal(String abn)
	{
		abnormal = text(abn);
	}

	public String getAbnormal()
	{
		return abnormal;
	}

	public void setBmi(String BMI)
	{
		bmi = absent(BMI);
	}

	public String getBmi()
	{
		return bmi;
	}

	public void setSO2(String S02)
	{
		so2 = absent(S02);
	}

	public String getSO2()
	{
		return so2;
	}

	/**
	 * @param qualifiers the qualifiers separated by ';'
	 */
	public void setQualifiers(String qualifiers)
	{
		// Null or "" gives an empty array. Otherwise String.split applies, which drops trailing
		// empty parts: "A;B" gives ["A","B"], "A;;" gives ["A"], and ";A" gives ["", "A"].
		this.qualifiers = null == qualifiers || 0 == qualifiers.length()
			? new String[0] : qualifiers.split(";");
	}

	public String[] getQualifiers()
	{
		return qualifiers;
	}

	public void setVitalValues(String theName, String theValue, String myUnits, String mValue,
			String mUnit, String abn, String B0MI, String S02, String qualifiers)
	{
		setName(theName);
		setValue(theValue);
		setUnits(myUnits);
		setMetricValue(mValue);
		setMetricUnits(mUnit);
		setAbnormal(abn);
		setBmi(B0MI);
		setSO2(S02);
		setQualifiers(qualifiers);
	}

	public int compareTo(Object o)
	{
		// A non-VitalsItem argument throws ClassCastException. The name fields are never null, so
		// this cannot throw NullPointerException.
		return name.compareTo(((VitalsItem) o).name);
	}

	private static String text(String s)
	{
		return null == s ? "" : s;
	}

	/**
	 * Turns "" into null so that getBmi and getSO2 report a missing value as null. For example, ""
	 * gives null and "24.1" is kept.
	 */
	private static String absent(String s)
	{
		return null == s || 0 == s.length() ? null : s;
	}
}
