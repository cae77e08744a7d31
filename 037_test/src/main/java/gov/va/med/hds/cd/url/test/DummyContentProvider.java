package gov.va.med.hds.cd.url.test;

import gov.va.med.hds.cd.url.internal.CDServletContentProvider;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public class DummyContentProvider extends CDServletContentProvider {

	public DummyContentProvider() {
		super(null);
	}

	/**
	 * Ignores pluginId, path and parameters; every URL is served as its own text.
	 */
	protected URLConnection openConnection(URL u, String pluginId, String path, Map parameters) throws IOException  {
		return new DummyURLConnection(this, u);
	}

	private static class DummyURLConnection extends URLConnection {
		private InputStream content;
		private final DummyContentProvider provider;
		
		/**
		 * Constructs a URL connection whose content is the text of the
		 * specified URL. A connection to the object referenced by the URL
		 * is not created.
		 *
		 * @param url the specified URL.
		 */
		public DummyURLConnection(DummyContentProvider provider, URL url) {
			super(url);
			this.provider = provider;
			// Content is fixed here, and every getInputStream call returns this one stream, so it
			// can be read only once.
			content = new ByteArrayInputStream(url.toString().getBytes());
		}

		/**
		 * Nothing to open, since the content already exists.
		 */
		public void connect() {
		}

		public InputStream getInputStream() {
			return content;
		}
	}
}
