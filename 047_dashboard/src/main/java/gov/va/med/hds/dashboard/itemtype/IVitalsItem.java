package gov.va.med.hds.dashboard.itemtype;

/**
 *   IVitalsItem - Interface for extra Vitals fields.
 *  
 */
public interface IVitalsItem {
	
	//--------------------------------------------------------------------------------------------
	// Methods
	//--------------------------------------------------------------------------------------------
	
	//--------------------------------------------------------------------------------------------
	//			Setters and Getters

	/**
	 * Sets the VitalType name 
	 * 
	 * @param  name Name of vital type e.g. BLOOD PRESSURE
	 */
	public void setName(String name);
	/**
	 * @return The name of the vital
	 */
	public String getName();
	
	/**
	 * Sets the units 
	 * 
	 * @param  units SECONDS
	 */
	public void setUnits(String units);
	
	/**
	 * @return The name of the units
	 */
	public String getUnits();
	
	/**
	 * Sets the value 
	 * 
	 * @param  theValue such as 120/80
	 */
	public void setValue(String theValue);
	/**
	 * @return The vital value
	 */
	public String getValue();
	
	/**
	 * Sets the metric represenation
	 * 
	 * @param  mValue value converted to metric units
	 */
	public void setMetricValue(String mValue);
	/**
	 * @return The metric representation
	 */
	public String getMetricValue();
	
	/**
	 * Sets the metric units name 
	 * 
	 * @param  metricUnit Name of units converted to metric
	 */
	public void setMetricUnits(String metricUnit);
	/**
	 * @return units converted to metric
	 */
	public String getMetricUnits();
	
	/**
	 * Sets the abnormal value 
	 * 
	 * @param  abn Abnormal value text L/H/ /""
	 */
	public void setAbnormal(String abn);
	/**
	 * @return abnormal value
	 */
	public String getAbnormal();
	
	/**
	 * Sets the BMI representation
	 * 
	 * @param  BMI BMI value
	 */
	public void setBmi(String BMI);
	/**
	 * @return BMI representation
	 */
	public String getBmi();
	
	/**
	 * Sets SO2
	 * 
	 * @param  S02 S02 value
	 */
	public void setSO2(String S02);
	/**
	 * @return SO2
	 */
	public String getSO2();
	
	/**
	 * @param qualifiers
	 */
	public void setQualifiers(String qualifiers);
	/**
	 * Return the vital qualifiers 
	 * @return qualifiers
	 */
	public String[] getQualifiers();
	

	
/**
 * Sets all of the vitals fields inside a single call.
 * @param theName Name of vital
 * @param theValue Standard value
 * @param myUnits Standard units
 * @param mValue Metric value
 * @param mUnit Metric units
 * @param abn Abnormal value
 * @param B0MI BMI value
 * @param S02 S02 value
 * @param qualifiers Qualifiers value
 */
public void setVitalValues(String		theName, 
		  				   String		theValue,
		  				   String		myUnits,
		  				   String		mValue,
		  				   String		mUnit,
		  				   String		abn,
		  				   String		B0MI,
		  				   String		S02,   
		  				   String		qualifiers);
}
