package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicTextFieldUI;

/**
 * Stands in for the JDK's Windows look-and-feel text field UI, which Linux JDKs do not ship.
 * DesktopTextFieldUI extends it and uses only the text UI's install/uninstall hooks, which the
 * basic text field UI provides.
 */
public class WindowsTextFieldUI extends BasicTextFieldUI {
}
