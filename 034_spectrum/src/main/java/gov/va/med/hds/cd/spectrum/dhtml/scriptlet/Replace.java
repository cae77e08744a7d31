package gov.va.med.hds.cd.spectrum.dhtml.scriptlet;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

import javax.swing.text.Element;
import javax.swing.text.html.HTMLDocument;

/**
 * Replaces part of a page with the body of another page.
 */
public class Replace implements IScriptlet {

	public void init(IScriptletEvent event) {
	}

	/**
	 * Shows the body of the page at url (relative to the page shown) in the element with the id.
	 */
	public void replaceInnerURL(IScriptletEvent event, String id, String url) throws IOException {
		Element element = ((HTMLDocument) event.getPane().getDocument()).getElement(id);
		if (element != null) {
			event.getPane().replaceInnerHTML(element, event.getPane().resolveURL(url));
		}
	}

	/**
	 * @return what the page at the URL has between its body tags (all of it when it has none)
	 */
	public static String getHTMLBody(URL url) throws IOException {
		StringBuffer page = new StringBuffer();
		InputStream in = url.openStream();
		try {
			Reader reader = new InputStreamReader(in);
			char[] buffer = new char[4096];
			for (int n = reader.read(buffer); n >= 0; n = reader.read(buffer)) {
				page.append(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		String html = page.toString();
		String lower = html.toLowerCase();
		int body = lower.indexOf("<body");
		int start = (body < 0) ? 0 : lower.indexOf('>', body) + 1;
		int end = lower.lastIndexOf("</body");
		return html.substring(start, (end < start) ? html.length() : end);
	}
}
