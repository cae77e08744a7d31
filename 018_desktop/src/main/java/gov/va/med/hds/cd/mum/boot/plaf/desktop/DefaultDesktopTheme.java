package gov.va.med.hds.cd.mum.boot.plaf.desktop;

import java.awt.Color;
import java.awt.Font;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/** This class defines the default Desktop Theme for HealtheVet applications.
 */
public class DefaultDesktopTheme implements IDesktopTheme {
	/**
	 * All fonts and colors are shared static constants, so each getter returns the same instance
	 * on every call and the theme holds no per-instance state. They are UIResource types so that
	 * Swing treats them as look-and-feel defaults, not values set by the application.
	 */
	private static final FontUIResource DIALOG_PLAIN_11 = new FontUIResource("Dialog", Font.PLAIN, 11);
	private static final FontUIResource TAHOMA_PLAIN_8 = new FontUIResource("Tahoma", Font.PLAIN, 8);
	private static final FontUIResource SANS_SERIF_PLAIN_11 = new FontUIResource("SansSerif", Font.PLAIN, 11);
	private static final FontUIResource MONO_SPACED_PLAIN_12 = new FontUIResource("MonoSpaced", Font.PLAIN, 12);
	private static final FontUIResource DIALOG_BOLD_11 = new FontUIResource("Dialog", Font.BOLD, 11);

	private static final ColorUIResource DESKTOP_ALT_BACKGROUND = new ColorUIResource(226, 233, 246);
	private static final ColorUIResource DESKTOP_TASKEDIT_BACKGROUND = new ColorUIResource(255, 255, 221);
	
	private static final ColorUIResource DARK_BLUE = new ColorUIResource(52, 88, 154);
	private static final ColorUIResource LIGHT_BLUE = new ColorUIResource(168, 178, 216);
	private static final ColorUIResource YELLOW = new ColorUIResource(Color.YELLOW);
	private static final ColorUIResource BLACK = new ColorUIResource(Color.BLACK);
	private static final ColorUIResource WHITE = new ColorUIResource(Color.WHITE);
	private static final ColorUIResource SCROLL_BAR_GRAY = new ColorUIResource(224, 224, 224);
	private static final ColorUIResource TOOL_TIP_YELLOW = new ColorUIResource(255, 255, 225);
	private static final ColorUIResource DESKTOP_GRAY = new ColorUIResource(0, 92, 92);
	private static final ColorUIResource PATIENT_LIST_LIGHT_GREEN = new ColorUIResource(210, 233, 204);
	private static final ColorUIResource DISABLED_TEXT_GRAY = new ColorUIResource(128, 128, 128);
	private static final ColorUIResource CONTROL_GRAY = new ColorUIResource(201, 201, 209);
	/**
	 * darker() scales each component by 0.7, truncates, and returns a plain Color, hence the
	 * ColorUIResource wrapper: (201, 201, 209) becomes (140, 140, 146).
	 */
	private static final ColorUIResource CONTROL_SHADOW = new ColorUIResource(CONTROL_GRAY.darker());
	/**
	 * Two darker() steps: (201, 201, 209) becomes (140, 140, 146), then (98, 98, 102).
	 */
	private static final ColorUIResource CONTROL_DARK_SHADOW = new ColorUIResource(CONTROL_GRAY.darker().darker());
	/**
	 * brighter() divides each component by 0.7 and caps it at 255, so (201, 201, 209) becomes
	 * (255, 255, 255). This is the same white as CONTROL_HIGHLIGHT.
	 */
	private static final ColorUIResource CONTROL_LIGHT = new ColorUIResource(CONTROL_GRAY.brighter());
	/**
	 * This is the WHITE instance itself, not a separate color.
	 */
	private static final ColorUIResource CONTROL_HIGHLIGHT = WHITE;

	private static final ColorUIResource PRIMARY = LIGHT_BLUE;
	/**
	 * (168, 178, 216) darkened becomes (117, 124, 151).
	 */
	private static final ColorUIResource PRIMARY_SHADOW = new ColorUIResource(PRIMARY.darker());
	private static final ColorUIResource PRIMARY_DARK_SHADOW = DARK_BLUE;
	/**
	 * (168, 178, 216) brightened becomes (240, 254, 255); only blue reaches the 255 cap.
	 */
	private static final ColorUIResource PRIMARY_LIGHT = new ColorUIResource(PRIMARY.brighter());
	private static final ColorUIResource PRIMARY_HIGHLIGHT = WHITE;


	/**
	 *  Return 'display name' for this theme
	 */
	public String getName() {
		return "Default HealtheVet Desktop Theme";
	}

	/**
	 * Return Font for controls.
	 */
	public FontUIResource getControlTextFont() {
	    // Control, system and menu text all share the one DIALOG_PLAIN_11 instance.
	    return DIALOG_PLAIN_11;
	}

	/**
	 * Return Font for system text.
	 */
	public FontUIResource getSystemTextFont() {
	    return DIALOG_PLAIN_11;
	}

	/**
	 * Return Font for user text.
	 */
	public FontUIResource getUserTextFont() {
	    return MONO_SPACED_PLAIN_12;
	}

	/**
	 * Return Font for menu items.
	 */
	public FontUIResource getMenuTextFont() {
	    return DIALOG_PLAIN_11;
	}

	/**
	 * Return Font for window titles.
	 */
	public FontUIResource getWindowTitleFont() {
	    return DIALOG_BOLD_11;
	}

	/**
	 * Return font for sub-text information.
	 */
	public FontUIResource getInfoFont() {
		return SANS_SERIF_PLAIN_11;
	}

	/**
	 * Return default colors.
	 */
	// Returns the color to use drawing the focus indicator.
	public ColorUIResource getFocusColor() {
		return BLACK;
	}


	// control
	/**
	 * Return the color to use to render the background of large interior areas
	 */
	public ColorUIResource getDesktopColor() {
		return DESKTOP_GRAY;
	}

	/**
	 * Return the background color of controls both enabled and disabled
	 */
	public ColorUIResource getControl() {
		return CONTROL_GRAY;
	}

	/**
	 * Returns the color which is used by a control to display its shadow area
	 */
	public ColorUIResource getControlShadow() {
		return CONTROL_SHADOW;
	}

	/**
	 * Returns the color which is used by a control to display its dark shadow area
	 */
	public ColorUIResource getControlDarkShadow() {
		return CONTROL_DARK_SHADOW;
	}

	/**
	 * Returns the color which is used by Swing to indicate subtle views of
	 * depth.
	 */
	public ColorUIResource getControlLight() {
		return CONTROL_LIGHT;
	}

	/**
	 * Returns the color which is used by Swing to indicate highlights.
	 */
	public ColorUIResource getControlHighlight() {
		return CONTROL_HIGHLIGHT;
	}


	/**
	 * Returns the color which is used by Swing to indicate disabled controls.
	 */
	public ColorUIResource getControlDisabled() {
		return null;
	};

	/**
	 * Return the background color of primary controls, enabled and disabled.
	 */
	public ColorUIResource getPrimaryControl() {
		return PRIMARY;
	}

	/**
	 * Returns the shadow color of primary controls.
	 */
	public ColorUIResource getPrimaryControlShadow() {
		return PRIMARY_SHADOW;
	}

	/**
	 * Returns the dark shadow color of primary control.
	 */
	public ColorUIResource getPrimaryControlDarkShadow() {
		return PRIMARY_DARK_SHADOW;
	}

	/**
	 * Returns the light area color of primary control.
	 */
	public ColorUIResource getPrimaryControlLight() {
		return PRIMARY_LIGHT;
	}

	/**
	 * Returns the highlight color of primary control.
	 */
	public ColorUIResource getPrimaryControlHighlight() {
		return PRIMARY_HIGHLIGHT;
	}


	/**
	 * Returns the default color of system text.
	 */
	public ColorUIResource getSystemTextColor() {
		return BLACK;
	}

	/**
	 * Return the default color of control text.
	 */
	public ColorUIResource getControlTextColor() {
		return BLACK;
	}

	/**
	 * Returns the color which is used by a control when it is disabled.
	 */
	public ColorUIResource getInactiveControlTextColor() {
		return DISABLED_TEXT_GRAY;
	}

	/**
	 * Returns the color to use for disabled system text.
	 */
	public ColorUIResource getInactiveSystemTextColor() {
		return DISABLED_TEXT_GRAY;
	}

	/**
	 * Returns the color which is used as the default color for user text.
	 */
	public ColorUIResource getUserTextColor() {
		return BLACK;
	}

	/**
	 * Returns the color used to highlight text that is selected, from a mouse drag.
	 */
	public ColorUIResource getTextHighlightColor() {
		return DARK_BLUE;
	}

	/**
	 * Returns the color used to display text within a region that is selected.
	 */
	public ColorUIResource getHighlightedTextColor() {
		return WHITE;
	}


	/**
	 * Returns the color used to display the background in windows.
	 */
	public ColorUIResource getWindowBackground() {
		return WHITE;
	}

	/**
	 * Returns the color to display the background of a window title.  This color
	 * is used by the L&F to indicate an active window.
	 */
	public ColorUIResource getWindowTitleBackground() {
		// Active and inactive title backgrounds are both LIGHT_BLUE, so only the foreground (white
		// or black) tells an active window from an inactive one.
		return LIGHT_BLUE;
	}

	/**
	 * Returns the color to display the foreground of a window title. This color
	 * is used by the L&F to indicate an active window.
	 */
	public ColorUIResource getWindowTitleForeground() {
		return WHITE;
	}

	/**
	 * Returns the color to display the background of an inactive window title.
	 * This color is used by the L&F to indicate an inactive window.
	 */
	public ColorUIResource getWindowTitleInactiveBackground() {
		return LIGHT_BLUE;
	}

	/**
	 * Returns the color to display the foreground of an inactive window title.
	 * This color is used by the L&F to indicate an inactive window.
	 */
	public ColorUIResource getWindowTitleInactiveForeground() {
		return BLACK;
	}

	/**
	 * Returns the color used to display the background of a menu.
	 */
	public ColorUIResource getMenuBackground() {
		return CONTROL_GRAY;
	}

	/**
	 * Returns the color to use when displaying the foreground of a menu.
	 */
	public ColorUIResource getMenuForeground() {
		return BLACK;
	}

	/**
	 * Returns the color to use when displaying the background of a selected menu item.
	 */
	public ColorUIResource getMenuSelectedBackground() {
		// This goes through the getter rather than DARK_BLUE, so a subclass that overrides
		// getTextHighlightColor also changes the selected-menu background.
		return getTextHighlightColor();
	}

	/**
	 * Returns the color to use when displaying the foreground of a selected menu item.
	 */
	public ColorUIResource getMenuSelectedForeground() {
		// This likewise follows getHighlightedTextColor, and getAcceleratorSelectedForeground in
		// turn follows this method.
		return getHighlightedTextColor();
	}

	/**
	 * Returns the color to use when displaying the foreground of a disabled menu item.
	 */
	public ColorUIResource getMenuDisabledForeground() {
		return DISABLED_TEXT_GRAY;
	}

	/**
	 * Returns the color to use when displaying the foreground of the accelerator
	 * text in menu items.
	 */
	public ColorUIResource getAcceleratorForeground() {
		return BLACK;
	}

	/**
	 * Returns the color to use when displaying the foreground of the selected accelerator
	 * text in menu items.
	 */
	public ColorUIResource getAcceleratorSelectedForeground() {
		// This chains through getMenuSelectedForeground to getHighlightedTextColor, which is WHITE
		// by default.
		return getMenuSelectedForeground();
	}

	/**
	 * Returns the color to use for the background area of a Scrollbar.
	 */
	public ColorUIResource getScrollbarBackground() {
		return SCROLL_BAR_GRAY;
	}

	/**
	 * Returns the background color of informational/status areas.
	 */
	public ColorUIResource getInfoBackground() {
		return TOOL_TIP_YELLOW;
	}

	/**
	 * Returns the foreground color of informational/status areas.
	 */
	public ColorUIResource getInfoForeground() {
		return BLACK;
	}

// HealtheVet specific colors

	/**
	 * Returns the line color on alternate lines in the Patient List
	 */
	public ColorUIResource getPatientLineColor() {
		return PATIENT_LIST_LIGHT_GREEN;
	}

	/**
	 * Returns the color of inactive user text colors.
	 * This differs from the inactiveControlTextColor in that
	 * this is used for item lists, not Button labels, etc.
	 */
	public ColorUIResource getInactiveUserTextColor() {
		// Delegating keeps the inactive list text and inactive control text equal unless a
		// subclass overrides one of them.
		return getInactiveControlTextColor();
	}

	/**
	 * Return the alternate background color of the desktop
	 */
	public ColorUIResource getAltWindowBackground() {
		return DESKTOP_ALT_BACKGROUND;
	}

	/**
	 * Background for task editing, (255, 255, 221). It is kept apart from TOOL_TIP_YELLOW (255,
	 * 255, 225), which differs only in blue.
	 */
	public ColorUIResource getTaskEditBackground() {
		return DESKTOP_TASKEDIT_BACKGROUND;
	}
}
