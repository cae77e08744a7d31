package gov.va.med.hds.cd.ccow;

/**
 * Implementations are contributed through the chartLauncher extension point.
 */
public interface IChartLauncher {
	
	// Extension point ID: gov.va.med.hds.cd.ccow.chartLauncher

	String EXTENSION_POINT_ID = "gov.va.med.hds.cd.ccow.chartLauncher";

	/**
	 * Launch a chart.
	 * Returns {@code true} if a chart was launched.
	 * @return
	 */
	public boolean launchChart();

}
