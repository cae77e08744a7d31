/*
 * Keeps per-file ClassData records keyed by an ID and reports whether a file must be re-analyzed
 * by comparing its size and last-modified time with the stored record. Records are loaded from an
 * XML file under the configuration directory, or from a string, by a SAX handler that rebuilds
 * each data element as a small tree and passes it to cacheClassData. needsClassData fills the
 * caller's record and copies in cached values on a match, cacheClassData stores results, and save
 * or saveCache write XML only after something has changed.
 */
package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.boot.utils.ISavableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.KeyedList;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataException;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;
import java.net.URL;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class is a cache that 
 * stores class information used by a <code>ClassCollectionAnalyzer</code>.
 * It is used to prevent repeatedly parsing/reading classes that are
 * already known.
<br><br>
 * @see ClassCollectionAnalyzer
 * @see ClassData
 */
public class ClassDataCache
{	
	/**
	 * Looked up by ID in needsClassData and cacheClassData, and walked by position in updateXML.
	 */
	private KeyedList map = new KeyedList();
	
	private File cacheFile;
	/**
	 * Set by cacheClassData; both save paths write nothing unless it is true.
	 */
	private boolean modified;
	
	private ISavableTreeData xml;

	private dataHandler handler;
	
	private static final String CACHE_ELEMENT = "cache";
	
/**
 * C-tor
<br><br>
 * @param rootDir
 */
public ClassDataCache(File rootDir)
{
	// With a null directory cacheFile stays null, so save never writes, though saveCache to a
	// writer still works.
	if (rootDir != null)
	{
		// we need to cd up a level from the plugins directory if possible
		if (rootDir.getName().equals("plugins"))
		{
			// For example, ".../app/plugins" becomes ".../app", giving
			// ".../app/configuration/ClassData.xml".
			rootDir = rootDir.getParentFile();
		}
		cacheFile = new File(rootDir, "/configuration/ClassData.xml");

		if (cacheFile.exists())
		{
			try
			{
				map.clear();
				if (handler == null)
				{
					handler = new dataHandler(this);
				}
				// Each record the handler reads goes through cacheClassData, which sets modified;
				// the reset at the end of the constructor keeps a freshly loaded cache from being
				// rewritten.
				newParserFactory().newSAXParser().parse(cacheFile, handler);
			}
			catch (FileNotFoundException e)
			{
				// it just means the cache is empty
			}
			catch (org.xml.sax.SAXException e)
			{
				// ignored
			}
			catch (IOException e)
			{
				// ignored
			}
			catch (javax.xml.parsers.ParserConfigurationException e)
			{
				// ignored
			}
			catch (javax.xml.parsers.FactoryConfigurationError e)
			{
				// ignored
			}
		}
	}
	modified = false;
}

/**
 * Creates a parser factory that does not resolve external entities.
 */
private static SAXParserFactory newParserFactory()
{
	SAXParserFactory factory = SAXParserFactory.newInstance();
	try
	{
		// Each feature is switched off where supported; if the parser rejects one, the exception
		// is swallowed and the factory is returned as it is.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	}
	catch (Exception e)
	{
		// parser does not support these features
	}
	return factory;
}

public void clear()
{
	map.clear();
}

public void loadCache(String data)
{
	try
	{
		map.clear();
		if (handler == null)
		{
			handler = new dataHandler(this);
		}
		newParserFactory().newSAXParser().parse(new InputSource(new StringReader(data)), handler);
		// Reached only when parsing completes; after a parse error, records already read stay in
		// the map and modified may remain true.
		modified = false;
	}
	catch (org.xml.sax.SAXException e)
	{
		// ignored
	}
	catch (IOException e)
	{
		// ignored
	}
	catch (javax.xml.parsers.ParserConfigurationException e)
	{
		// ignored
	}
	catch (javax.xml.parsers.FactoryConfigurationError e)
	{
		// ignored
	}

}

public void save() throws IOException
{
	if (modified && cacheFile != null)
	{
		try
		{
			generateXML();
			xml.save(cacheFile);
			xml.clear();
			modified = false;
		}
		catch (TreeDataException e)
		{
			// ignored
		}
	}
}

public void saveCache(Writer writer) throws IOException
{
	if (modified)
	{
		try
		{
			generateXML();
			xml.save(writer);
			xml.clear();
			modified = false;
		}
		catch (TreeDataException e)
		{
			// ignored
		}
	}
}

private void generateXML() throws TreeDataException
{
	if (xml == null)
	{
		xml = TreeDataFactory.newSimpleXMLTreeData();
	}
	else
	{
		xml.clear();
	}
	updateXML(xml);
}

private void updateXML(ISavableTreeData xml)
{
	xml.clear();
	ClassData data;
	// One "cache" root, with each record saved beneath it in map order.
	int cache = xml.createRoot(CACHE_ELEMENT);
	for (int i = 0; i < map.size(); i++)
	{
		data = (ClassData)map.get(i);
		data.save(xml, cache);
	}
}

public boolean needsClassData(String id, long size, long lastModified, ClassData data) throws IOException
{
	// Runs before any early return, so the caller's record always carries this id, size and date,
	// even on a miss.
	initData(id, size, lastModified, data);
	if (id == null)
	{
		return true;
	}
	else if (size <= 0 || lastModified <= 0)
	{
		// can't check the cache - rebuild class data
		return true;
	}
	else
	{
		ClassData cache = (ClassData)map.get(id);
		// A hit needs both values to match exactly; any change to either forces re-analysis.
		if (cache != null && cache.getSize() == data.getSize() && cache.getLastModified() == data.getLastModified())
		{
			data.copy(cache);
			return false;
		}
		else
		{
			return true;
		}
	}
}

private void initData(String id, long size, long lastModified, ClassData data) throws IOException
{
	data.clear();
	data.setID(id);
	data.setSize(size);
	data.setLastModified(lastModified);
}

public void cacheClassData(ClassData data)
{
	if (data.getID() != null)
	{
		ClassData cache = (ClassData)map.get(data.getID());
		if (cache == null)
		{
			// New IDs get a clone; known IDs are updated in place through copy.
			map.add(data.getID(), data.createClone());
		}
		else
		{
			cache.copy(data);
		}
		modified = true;
	}
}

protected static class Utils
{
	private static final String pluginDir = "/plugins/";
	public static String getID(URL url)
	{
		String path = url.getPath();
		// The match ignores case, but the ID is cut from the original path: "/x/Plugins/a/b.jar"
		// gives "a/b.jar". With no "/plugins/" the whole path is the ID.
		int idx = path.toLowerCase().lastIndexOf(pluginDir);
		if (idx >= 0)
		{
			return path.substring(idx + pluginDir.length());
		}
		else
		{
			return path;
		}
	}
	
	private static final String mainDir = File.separator + "main" + File.separator;
	public static String getID(File file)
	{
		String path = file.getAbsolutePath();
		// On a system using '/', "/opt/main/lib/c.jar" gives "lib/c.jar"; otherwise the full
		// absolute path is used.
		int idx = path.toLowerCase().lastIndexOf(mainDir);
		if (idx >= 0)
		{
			return path.substring(idx + mainDir.length());
		}
		else
		{
			return path;
		}
	}
}

private static class dataHandler extends DefaultHandler
{
	private int root, node;
	private StringBuffer buffer;
	private ISavableTreeData xml;
	private ClassData data;
	private final ClassDataCache cache;	
	
	public dataHandler(ClassDataCache cache)
	{
		this.cache = cache;
		buffer = new StringBuffer();
		data = new ClassData();
		try
		{
			xml = TreeDataFactory.newSimpleXMLTreeData();
		}
		catch (TreeDataException e)
		{
			// ignored
		}
	}
	
	public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes attributes) throws SAXException
	{
		if ("data".equals(qName))
		{
			// Each data element starts a fresh tree, and every other element is added as a child
			// node.
			xml.clear();
			int root = xml.createRoot(qName);
			node = root;
		}
		else
		{
			node = xml.createChild(root, qName);
		}
		if (attributes != null)
		{
			for (int i = 0; i < attributes.getLength(); i++)
			{											
				xml.setAttribute(node, attributes.getQName(i), attributes.getValue(i));
			}
		}

		// The buffer is emptied at each start and end tag, so only text directly before an end tag
		// is kept.
		buffer.setLength(0);
	}

	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		if (xml.hasRoot() && xml.getName(node).equals(qName))
		{
			if (buffer.length() > 0)
			{
				xml.setValue(node, buffer.substring(0, buffer.length()));
			}
		}

		if ("data".equals(qName) && xml.hasRoot())
		{
			// Once a whole data element has been read, it is loaded into the shared record and
			// handed to the cache, and the tree is cleared for the next one.
			data.load(xml, root);
			cache.cacheClassData(data);
			xml.clear();
		}

		buffer.setLength(0);		
	}

	public void characters(char[] ch, int start, int length) throws SAXException
	{				
		buffer.append(ch, start, length);
	}
}
}
