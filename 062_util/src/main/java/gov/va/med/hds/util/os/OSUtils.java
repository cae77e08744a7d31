/*
 * Wraps native window operations that act on an operating-system window handle. A Frame's handle
 * is found by briefly giving it a unique generated title and looking up the window with that
 * title.
 */
package gov.va.med.hds.util.os;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.SwingUtilities;

public class OSUtils {

	static {
		// Runs once when the class is initialized; if the library cannot be found, the class fails
		// to load with an UnsatisfiedLinkError.
		System.loadLibrary("OSUtils");
	}

	public static native void setForegroundWindow(long wnd);
	
	public static native void restoreWindowIfMinimized(long wnd);
	
	public static native void setAndRestoreForegroundWindow(long wnd);
	
	public static native void setStayOnTop(long wnd, boolean enabled);
	
	public static native void displayAndStayOnTop(long wnd);

	public static long getParentWindowHandle(Dialog dlg) {
		Frame dlgParent = (Frame)SwingUtilities.getAncestorOfClass(Frame.class, dlg);
		return getWindowHandle(dlgParent);
	}
	
	public static long getWindowHandle(Frame frame) {
		// generate a unique window title
		String guid = createGUID();
		// set it temporarily
		String oldTitle = frame.getTitle();
		frame.setTitle(guid);
		// The finally block puts the old title back even if the native lookup throws.
		try {
			// find the window by the unique title
			return findWindowByTitle(guid);
		} finally {
			// restore the title
			frame.setTitle(oldTitle);
		}
	}

	public static native String createGUID();
	
	private static native long findWindowByTitle(String guid);
}
