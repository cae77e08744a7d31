/*
 * Swing calls initialize, getDefaults and uninitialize on the installed look and feel. initialize
 * remembers Metal's current theme, and getDefaults swaps in a Theme wrapping the desktop theme
 * before Metal builds its defaults, then adds the loader. uninitialize puts the remembered theme
 * back. The class and component default hooks lay the text field UI and the extra keys over
 * Metal's entries. The nested Theme only forwards Metal's theme calls to the IDesktopTheme.
 */
package gov.va.med.hds.cd.mum.boot.plaf.desktop;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

/**
 * The desktop look and feel: Metal painted with the default desktop theme, the HeVD.* colours
 * that LookAndFeelUtilities reads, and the focus-bordered DesktopTextFieldUI.
 */
public class DesktopLookAndFeel extends MetalLookAndFeel {

	/**
	 * Stored under the ClassLoader key of the defaults, which UIDefaults.getUIClass uses to load
	 * the UI class names.
	 */
	private ClassLoader loader;
	/**
	 * One theme instance serves both the Metal theme and the extra keyed defaults, so both read
	 * the same colours.
	 */
	private IDesktopTheme theme = new DefaultDesktopTheme();
	/** Metal's theme before this look and feel replaced it: Metal paints with it again after */
	private MetalTheme replaced;

	/**
	 * @param loader the loader Swing uses to find the UI classes; null means the system loader
	 */
	public DesktopLookAndFeel(ClassLoader loader) {
		// A null loader adds no ClassLoader entry, leaving Swing's usual class lookup in place.
		this.loader = loader;
	}

	public String getName() {
		return "Desktop";
	}

	public String getID() {
		return "Desktop";
	}

	public String getDescription() {
		return "The desktop look and feel";
	}

	public boolean isNativeLookAndFeel() {
		return false;
	}

	/**
	 * Returning true lets this look and feel install on any platform.
	 */
	public boolean isSupportedLookAndFeel() {
		return true;
	}

	public void initialize() {
		// The theme must be read before super.initialize, since the getDefaults call that follows
		// installation replaces it.
		replaced = getCurrentTheme();
		super.initialize();
	}

	public void uninitialize() {
		super.uninitialize();
		// Restored after Metal's own uninitialize, so a later Metal look and feel paints with the
		// earlier theme.
		setCurrentTheme(replaced);
	}

	public UIDefaults getDefaults() {
		// Metal builds its defaults from the current theme, so the theme is set first; a fresh
		// Theme is made on each call.
		setCurrentTheme(new Theme(theme));
		UIDefaults table = super.getDefaults();
		if (loader != null) {
			table.put("ClassLoader", loader);
		}
		return table;
	}

	protected void initClassDefaults(UIDefaults table) {
		super.initClassDefaults(table);
		// Replaces Metal's text field UI by class name, which is then resolved through the
		// ClassLoader entry.
		table.put("TextFieldUI", DesktopTextFieldUI.class.getName());
	}

	protected void initComponentDefaults(UIDefaults table) {
		super.initComponentDefaults(table);
		// Entered after Metal's own defaults, so these values win. The tooltip and info keys share
		// the theme's info colours, and the caption keys follow the window title colours.
		table.putDefaults(new Object[] {
			"HeVD.altWindowBackground", theme.getAltWindowBackground(),
			"HeVD.patientlineColor", theme.getPatientLineColor(),
			"HeVD.taskEditBackground", theme.getTaskEditBackground(),
			"HeVD.inactiveUserTextColor", theme.getInactiveUserTextColor(),
			"ScrollBar.background", theme.getScrollbarBackground(),
			"ToolTip.background", theme.getInfoBackground(),
			"ToolTip.foreground", theme.getInfoForeground(),
			"info", theme.getInfoBackground(),
			"infoText", theme.getInfoForeground(),
			"activeCaption", theme.getWindowTitleBackground(),
			"activeCaptionText", theme.getWindowTitleForeground(),
		});
	}

	/**
	 * The Metal theme that paints with an IDesktopTheme's fonts and colours.
	 */
	static class Theme extends MetalTheme {
		private IDesktopTheme t;

		Theme(IDesktopTheme t) {
			this.t = t;
		}

		public String getName() { return t.getName(); }
		/**
		 * Metal derives many of its colours from these six primaries and secondaries: 1 is the
		 * dark shadow, 2 the shadow and 3 the control colour.
		 */
		protected ColorUIResource getPrimary1() { return t.getPrimaryControlDarkShadow(); }
		protected ColorUIResource getPrimary2() { return t.getPrimaryControlShadow(); }
		protected ColorUIResource getPrimary3() { return t.getPrimaryControl(); }
		protected ColorUIResource getSecondary1() { return t.getControlDarkShadow(); }
		protected ColorUIResource getSecondary2() { return t.getControlShadow(); }
		protected ColorUIResource getSecondary3() { return t.getControl(); }
		public FontUIResource getControlTextFont() { return t.getControlTextFont(); }
		public FontUIResource getSystemTextFont() { return t.getSystemTextFont(); }
		public FontUIResource getUserTextFont() { return t.getUserTextFont(); }
		public FontUIResource getMenuTextFont() { return t.getMenuTextFont(); }
		public FontUIResource getWindowTitleFont() { return t.getWindowTitleFont(); }
		/**
		 * Metal's sub-text font comes from the desktop theme's info font.
		 */
		public FontUIResource getSubTextFont() { return t.getInfoFont(); }
		public ColorUIResource getFocusColor() { return t.getFocusColor(); }
		public ColorUIResource getDesktopColor() { return t.getDesktopColor(); }
		public ColorUIResource getControl() { return t.getControl(); }
		public ColorUIResource getControlShadow() { return t.getControlShadow(); }
		public ColorUIResource getControlDarkShadow() { return t.getControlDarkShadow(); }
		public ColorUIResource getControlHighlight() { return t.getControlHighlight(); }
		public ColorUIResource getControlDisabled() { return t.getControlDisabled(); }
		public ColorUIResource getPrimaryControl() { return t.getPrimaryControl(); }
		public ColorUIResource getPrimaryControlShadow() { return t.getPrimaryControlShadow(); }
		public ColorUIResource getPrimaryControlDarkShadow() { return t.getPrimaryControlDarkShadow(); }
		public ColorUIResource getPrimaryControlHighlight() { return t.getPrimaryControlHighlight(); }
		public ColorUIResource getSystemTextColor() { return t.getSystemTextColor(); }
		public ColorUIResource getControlTextColor() { return t.getControlTextColor(); }
		public ColorUIResource getInactiveControlTextColor() { return t.getInactiveControlTextColor(); }
		public ColorUIResource getInactiveSystemTextColor() { return t.getInactiveSystemTextColor(); }
		public ColorUIResource getUserTextColor() { return t.getUserTextColor(); }
		public ColorUIResource getTextHighlightColor() { return t.getTextHighlightColor(); }
		public ColorUIResource getHighlightedTextColor() { return t.getHighlightedTextColor(); }
		public ColorUIResource getWindowBackground() { return t.getWindowBackground(); }
		public ColorUIResource getWindowTitleBackground() { return t.getWindowTitleBackground(); }
		public ColorUIResource getWindowTitleForeground() { return t.getWindowTitleForeground(); }
		public ColorUIResource getWindowTitleInactiveBackground() { return t.getWindowTitleInactiveBackground(); }
		public ColorUIResource getWindowTitleInactiveForeground() { return t.getWindowTitleInactiveForeground(); }
		public ColorUIResource getMenuBackground() { return t.getMenuBackground(); }
		public ColorUIResource getMenuForeground() { return t.getMenuForeground(); }
		public ColorUIResource getMenuSelectedBackground() { return t.getMenuSelectedBackground(); }
		public ColorUIResource getMenuSelectedForeground() { return t.getMenuSelectedForeground(); }
		public ColorUIResource getMenuDisabledForeground() { return t.getMenuDisabledForeground(); }
		public ColorUIResource getAcceleratorForeground() { return t.getAcceleratorForeground(); }
		public ColorUIResource getAcceleratorSelectedForeground() { return t.getAcceleratorSelectedForeground(); }
	}
}
