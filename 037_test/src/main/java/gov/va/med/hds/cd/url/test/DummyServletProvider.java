package gov.va.med.hds.cd.url.test;

import gov.va.med.hds.cd.url.IServlet;
import gov.va.med.hds.cd.url.internal.CDServletContentProvider;

import java.net.URL;
import java.util.Map;

/**
 * Content provider that serves a URL with the query "async" from
 * AsyncDummyServlet, any other from SyncDummyServlet.
 */
public class DummyServletProvider extends CDServletContentProvider {

	public DummyServletProvider() {
		super(null);
	}

	protected IServlet createServlet(URL u, String id, String extraPath, Map parameters) {
		if (parameters.containsKey("async")) {
			return new AsyncDummyServlet();
		}
		return new SyncDummyServlet();
	}
}
