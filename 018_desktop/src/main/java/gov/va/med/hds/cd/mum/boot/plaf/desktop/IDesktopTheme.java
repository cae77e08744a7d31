/*
 * Apart from getName, each method supplies one font or colour. DesktopLookAndFeel's nested Theme
 * forwards Metal's theme calls to most of them, and its initComponentDefaults enters several under
 * named UIDefaults keys.
 */
package gov.va.med.hds.cd.mum.boot.plaf.desktop;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/**
 * The fonts and colours of a desktop theme. DesktopLookAndFeel builds its Metal theme and the
 * HeVD.* UI defaults from one.
 */
public interface IDesktopTheme {
	String getName();
	FontUIResource getControlTextFont();
	FontUIResource getSystemTextFont();
	FontUIResource getUserTextFont();
	FontUIResource getMenuTextFont();
	FontUIResource getWindowTitleFont();
	/**
	 * Serves as Metal's sub-text font.
	 */
	FontUIResource getInfoFont();
	ColorUIResource getFocusColor();
	ColorUIResource getDesktopColor();
	/**
	 * These three also feed Metal's secondary colours, from which Metal derives many others.
	 */
	ColorUIResource getControl();
	ColorUIResource getControlShadow();
	ColorUIResource getControlDarkShadow();
	ColorUIResource getControlLight();
	ColorUIResource getControlHighlight();
	ColorUIResource getControlDisabled();
	ColorUIResource getPrimaryControl();
	ColorUIResource getPrimaryControlShadow();
	ColorUIResource getPrimaryControlDarkShadow();
	ColorUIResource getPrimaryControlLight();
	ColorUIResource getPrimaryControlHighlight();
	ColorUIResource getSystemTextColor();
	ColorUIResource getControlTextColor();
	ColorUIResource getInactiveControlTextColor();
	ColorUIResource getInactiveSystemTextColor();
	ColorUIResource getUserTextColor();
	ColorUIResource getTextHighlightColor();
	ColorUIResource getHighlightedTextColor();
	ColorUIResource getWindowBackground();
	/**
	 * Also used for the activeCaption and activeCaptionText defaults.
	 */
	ColorUIResource getWindowTitleBackground();
	ColorUIResource getWindowTitleForeground();
	ColorUIResource getWindowTitleInactiveBackground();
	ColorUIResource getWindowTitleInactiveForeground();
	ColorUIResource getMenuBackground();
	ColorUIResource getMenuForeground();
	ColorUIResource getMenuSelectedBackground();
	ColorUIResource getMenuSelectedForeground();
	ColorUIResource getMenuDisabledForeground();
	ColorUIResource getAcceleratorForeground();
	ColorUIResource getAcceleratorSelectedForeground();
	/**
	 * From here on the colours reach Swing only as UIDefaults entries, not through the Metal
	 * theme; this one becomes ScrollBar.background.
	 */
	ColorUIResource getScrollbarBackground();
	/**
	 * Used for both ToolTip.background and the info system colour.
	 */
	ColorUIResource getInfoBackground();
	ColorUIResource getInfoForeground();
	ColorUIResource getPatientLineColor();
	ColorUIResource getInactiveUserTextColor();
	ColorUIResource getAltWindowBackground();
	ColorUIResource getTaskEditBackground();
}
