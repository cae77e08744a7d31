package gov.va.med.hds.cd.mum.boot.plaf.desktop;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.MetalTheme;

/**
 * Class adapting a MetalTheme to the IDesktopTheme interface.
 */
public class DesktopMetalThemeAdapter implements IDesktopTheme {

	/**
	 * This is the wrapped theme, with no null check, so a null MetalTheme fails on the first
	 * getter call rather than in the constructor. Nothing is cached: each getter asks the theme at
	 * call time.
	 */
	private MetalTheme theme;

	/**
	 * Contructor.
	 */
	public DesktopMetalThemeAdapter(MetalTheme metalTheme) {
		this.theme = metalTheme;
	}

	/**
	 *  Return 'display name' for this theme
	 */
	public String getName() {return theme.getName();}

	/**
	 * Return Font for controls.
	 */
	public FontUIResource getControlTextFont() {
	    return theme.getControlTextFont();
	}

	/**
	 * Return Font for system text.
	 */
	public FontUIResource getSystemTextFont() {
	    return theme.getSystemTextFont();
	}

	/**
	 * Return Font for user text.
	 */
	public FontUIResource getUserTextFont() {
	    return theme.getUserTextFont();
	}

	/**
	 * Return Font for menu items.
	 */
	public FontUIResource getMenuTextFont() {
	    return theme.getMenuTextFont();
	}

	/**
	 * Return Font for window titles.
	 */
	public FontUIResource getWindowTitleFont() {
	    return theme.getWindowTitleFont();
	}

	/**
	 * Return font for sub-text information.
	 */
	public FontUIResource getInfoFont() {
		// MetalTheme calls this role sub-text; the adapter exposes it as the info font.
		return theme.getSubTextFont();
	}

	/**
	 * Return default colors.
	 */
	// Returns the color to use drawing the focus indicator.
	public ColorUIResource getFocusColor() {
		return theme.getFocusColor();
	}


	// control
	/**
	 * Return the color to use to render the background of large interior areas
	 */
	public ColorUIResource getDesktopColor() {
		return theme.getDesktopColor();
	}

	/**
	 * Return the background color of controls both enabled and disabled
	 */
	public ColorUIResource getControl() {
		return theme.getControl();
	}

	/**
	 * Returns the color which is used by a control to display its shadow area
	 */
	public ColorUIResource getControlShadow() {
		return theme.getControlShadow();
	}

	/**
	 * Returns the color which is used by a control to display its dark shadow area
	 */
	public ColorUIResource getControlDarkShadow() {
		return theme.getControlDarkShadow();
	}

	/**
	 * Returns a color used by a control to display subordinate information.
	 * For example, JComboBox displays its list of selectable items using the
	 * control info color.
	 */
	public ColorUIResource getControlInfo() {
		// Control-info, primary-control-info and separator colors are passed straight through;
		// DefaultDesktopTheme defines no such getters.
		return theme.getControlInfo();
	}

	/**
	 * Returns the color which is used by Swing to indicate subtle views of
	 * depth.
	 */
	public ColorUIResource getControlLight() {
		return theme.getControlHighlight();
	}

	/**
	 * Returns the color which is used by Swing to indicate highlights.
	 */
	public ColorUIResource getControlHighlight() {
		return theme.getControlHighlight();
	}


	/**
	 * Returns the color which is used by Swing to indicate disabled controls.
	 */
	public ColorUIResource getControlDisabled() {
		return theme.getControlDisabled();
	};

	/**
	 * Return the background color of primary controls, enabled and disabled.
	 */
	public ColorUIResource getPrimaryControl() {
		return theme.getPrimaryControl();
	}

	/**
	 * Returns the shadow color of primary controls.
	 */
	public ColorUIResource getPrimaryControlShadow() {
		return theme.getPrimaryControlShadow();
	}

	/**
	 * Returns the dark shadow color of primary control.
	 */
	public ColorUIResource getPrimaryControlDarkShadow() {
		return theme.getPrimaryControlDarkShadow();
	}

	/**
	 * Returns a color used by a control to display subordinate information.
	 * For example, JComboBox displays its list of selectable items using the
	 * control info color.
	 */
	public ColorUIResource getPrimaryControlInfo() {
		return theme.getPrimaryControlInfo();
	}

	/**
	 * Returns the light area color of primary control.
	 */
	public ColorUIResource getPrimaryControlLight() {
		return theme.getPrimaryControlHighlight();
	}

	/**
	 * Returns the highlight color of primary control.
	 */
	public ColorUIResource getPrimaryControlHighlight() {
		return theme.getPrimaryControlHighlight();
	}


	/**
	 * Returns the default color of system text.
	 */
	public ColorUIResource getSystemTextColor() {
		return theme.getSystemTextColor();
	}

	/**
	 * Return the default color of control text.
	 */
	public ColorUIResource getControlTextColor() {
		return theme.getControlTextColor();
	}

	/**
	 * Returns the color which is used by a control when it is disabled.
	 */
	public ColorUIResource getInactiveControlTextColor() {
		return theme.getInactiveControlTextColor();
	}

	/**
	 * Returns the color to use for disabled system text.
	 */
	public ColorUIResource getInactiveSystemTextColor() {
		return theme.getInactiveSystemTextColor();
	}

	/**
	 * Returns the color which is used as the default color for user text.
	 */
	public ColorUIResource getUserTextColor() {
		return theme.getUserTextColor();
	}

	/**
	 * Returns the color used to highlight text that is selected, from a mouse drag.
	 */
	public ColorUIResource getTextHighlightColor() {
		return theme.getTextHighlightColor();
	}

	/**
	 * Returns the color used to display text within a region that is selected.
	 */
	public ColorUIResource getHighlightedTextColor() {
		return theme.getHighlightedTextColor();
	}


	/**
	 * Returns the color used to display the background in windows.
	 */
	public ColorUIResource getWindowBackground() {
		return theme.getWindowBackground();
	}

	/**
	 * Returns the color to display the background of a window title.  This color
	 * is used by the L&F to indicate an active window.
	 */
	public ColorUIResource getWindowTitleBackground() {
		return theme.getWindowTitleBackground();
	}

	/**
	 * Returns the color to display the foreground of a window title. This color
	 * is used by the L&F to indicate an active window.
	 */
	public ColorUIResource getWindowTitleForeground() {
		return theme.getWindowTitleForeground();
	}

	/**
	 * Returns the color to display the background of an inactive window title.
	 * This color is used by the L&F to indicate an inactive window.
	 */
	public ColorUIResource getWindowTitleInactiveBackground() {
		return theme.getWindowTitleInactiveBackground();
	}

	/**
	 * Returns the color to display the foreground of an inactive window title.
	 * This color is used by the L&F to indicate an inactive window.
	 */
	public ColorUIResource getWindowTitleInactiveForeground() {
		return theme.getWindowTitleInactiveForeground();
	}

	/**
	 * Returns the color used to display the background of a menu.
	 */
	public ColorUIResource getMenuBackground() {
		return theme.getMenuBackground();
	}

	/**
	 * Returns the color to use when displaying the foreground of a menu.
	 */
	public ColorUIResource getMenuForeground() {
		return theme.getMenuForeground();
	}

	/**
	 * Returns the color to use when displaying the background of a selected menu item.
	 */
	public ColorUIResource getMenuSelectedBackground() {
		return theme.getMenuSelectedBackground();
	}

	/**
	 * Returns the color to use when displaying the foreground of a selected menu item.
	 */
	public ColorUIResource getMenuSelectedForeground() {
		return theme.getMenuSelectedForeground();
	}

	/**
	 * Returns the color to use when displaying the foreground of a disabled menu item.
	 */
	public ColorUIResource getMenuDisabledForeground() {
		return theme.getMenuDisabledForeground();
	}

	public ColorUIResource getSeparatorBackground() {
		return theme.getSeparatorBackground();
	}

	public ColorUIResource getSeparatorForeground() {
		return theme.getSeparatorForeground();
	}

	/**
	 * Returns the color to use when displaying the foreground of the accelerator
	 * text in menu items.
	 */
	public ColorUIResource getAcceleratorForeground() {
		return theme.getAcceleratorForeground();
	}

	/**
	 * Returns the color to use when displaying the foreground of the selected accelerator
	 * text in menu items.
	 */
	public ColorUIResource getAcceleratorSelectedForeground() {
		return theme.getAcceleratorSelectedForeground();
	}

	/**
	 * Returns the color to use for the background area of a Scrollbar.
	 */
	public ColorUIResource getScrollbarBackground() {
		// This is taken from the theme's control color, so the scrollbar background always equals
		// getControl().
		return theme.getControl();
	}

	/**
	 * Returns the background color of informational/status areas.
	 */
	public ColorUIResource getInfoBackground() {
		// Info areas reuse the theme's primary control colors: the background comes from
		// getPrimaryControl and the foreground from getPrimaryControlInfo.
		return theme.getPrimaryControl();
	}

	/**
	 * Returns the foreground color of informational/status areas.
	 */
	public ColorUIResource getInfoForeground() {
		return theme.getPrimaryControlInfo();
	}

// HealtheVet specific colors

	/**
	 * Returns the color of inactive user text colors.
	 * This differs from the inactiveControlTextColor in that
	 * this is used for item lists, not Button labels, etc.
	 */
	public ColorUIResource getInactiveUserTextColor() {
		// This calls the adapter's own getter, so it yields the wrapped theme's inactive control
		// text color unless a subclass overrides getInactiveControlTextColor.
		return getInactiveControlTextColor();
	}

	/**
	 * Return the alternate background color of the desktop
	 */
	public ColorUIResource getAltWindowBackground() {
		// Always null, because these HealtheVet colors have no MetalTheme counterpart. Callers
		// must handle null from this method, getPatientLineColor and getTaskEditBackground.
		return null;
	}

	/**
	 * Returns the line color on alternate lines in the Patient List
	 */
	public ColorUIResource getPatientLineColor() {
		return null;
	}

	/**
	 * Null for the same reason as getAltWindowBackground.
	 */
	public ColorUIResource getTaskEditBackground() {
		return null;
	}
}
