/*
 * Stand-in for the M server (a host that can't be had here): reads the stand-in's small data
 * files, stubs/src/main/resources/mserver/*.
 */
package mserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Data {

	/** the lines of each data file read so far, by name */
	private static Map files = new HashMap();

	/**
	 * @return the lines of the data file mserver/&lt;name&gt;, without empty lines and lines starting
	 *         with #; each file is read once
	 */
	public static synchronized List lines(String name) {
		if (files.containsKey(name)) {
			return (List) files.get(name);
		}
		InputStream in = Data.class.getResourceAsStream(name);
		if (in == null) {
			throw new IllegalStateException("The M server stand-in has no data file " + name);
		}
		List lines = new ArrayList();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			try {
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					if (line.length() > 0 && !line.startsWith("#")) {
						lines.add(line);
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("The M server stand-in could not read " + name + ": " + e);
		}
		files.put(name, lines);
		return lines;
	}

	/**
	 * @return the line of the data file whose first ^ piece is the key, or null
	 */
	public static String find(String name, String key) {
		List lines = lines(name);
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.get(i);
			if (line.startsWith(key + "^")) {
				return line;
			}
		}
		return null;
	}
}
