package gov.va.med.hds.cd.security.test;

import gov.va.med.hds.util.io.StreamUtilities;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A registry of the distribution's own plugin manifests
 * (plugins/&lt;id&gt;/manifest.xml) and of further plugins given as XML, for a
 * TestRuntime to read.
 */
public class Manifests {

	public static InputStream registry(String[] ids, String plugins) throws IOException {
		StringBuffer xml = new StringBuffer("<registry>");
		for (int i = 0; i < ids.length; i++) {
			String manifest = new String(StreamUtilities.convertStreamToByteArray(
				Manifests.class.getResourceAsStream("/plugins/" + ids[i] + "/manifest.xml"), true), "UTF-8");
			xml.append(manifest.substring(manifest.indexOf("?>") + 2));
		}
		xml.append(plugins).append("</registry>");
		return new ByteArrayInputStream(xml.toString().getBytes("UTF-8"));
	}
}
