/*
 * Parses an XML registry document with JAXP into a DOM and turns each element directly under the
 * root into a PluginDescriptor through one shared DOMPluginReader. Descriptors that
 * RuntimeUtilities does not mark as runtime plugins are added to a PluginRegistry. The Reader and
 * InputStream entry points wrap their input in an InputSource and pass it to the InputSource
 * overload, which configures the parser, parses the whole document, and then walks the root's
 * children. Configuration, parse and I/O failures are logged as SEVERE rather than thrown. A bad
 * plugin element is logged as a WARNING and skipped, so its siblings still load.
 */
package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.runtime.IRuntimeConstants;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.InvalidPluginDescriptorException;
import gov.va.med.hds.cd.runtime.internal.DOMPluginReader;
import gov.va.med.hds.cd.runtime.internal.PluginDescriptor;
import gov.va.med.hds.cd.runtime.internal.PluginRegistry;
import gov.va.med.hds.cd.runtime.internal.RuntimeUtilities;
import gov.va.med.hds.util.ExceptionStackTrace;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Unit test implementation of the PluginRegistryReader.  Uses JAXP and the DOM
 * as it's XML processing model.
 * 
 * @see IRegistryReader
 */
public class DOMRegistryReader implements IRegistryReader, IRuntimeConstants {
    /**
     * Named after the class, so its records also propagate to handlers on the
     * gov.va.med.hds.cd.runtime logger, which is where InvalidPluginRegistryReaderTest listens.
     */
    private static final Logger log = 
		Logger.getLogger(DOMRegistryReader.class.getName());
	/**
	 * Built once with the same runtime and reused for every plugin element of every document this
	 * instance reads.
	 */
	private DOMPluginReader pluginReader;
	private IRuntimeContext runtime;

	public DOMRegistryReader(IRuntimeContext runtime) {
		this.runtime = runtime;
		this.pluginReader = new DOMPluginReader(runtime);
	}

	/**
	 * @see IPluginReader#readPlugin(InputStream, ClassLoader)
	 */
	public void readPluginDescriptors(PluginRegistry pluginRegistry, 
		InputStream in) 
	{
		// A byte-stream InputSource lets the parser work out the encoding from the bytes and any
		// XML declaration.
		readPluginDescriptors(pluginRegistry, new InputSource(in));
	}

	/**
	 * @see IPluginReader#readPlugin(Reader, ClassLoader)
	 */
	public void readPluginDescriptors(PluginRegistry pluginRegistry, 
		Reader in) 
	{
		readPluginDescriptors(pluginRegistry, new InputSource(in));
	}

	/**
	 * @see IRegistryReader#readPluginRegistry(Reader)
	 */
	public PluginRegistry readPluginRegistry(Reader in) {
		// A fresh registry bound to this reader's runtime; a document that fails to parse leaves
		// it empty, because nothing is added until parsing completes.
		PluginRegistry pluginRegistry = new PluginRegistry(runtime);
		readPluginDescriptors(pluginRegistry, in);
		return pluginRegistry;
	}

	/**
	 * @see IRegistryReader#readPluginRegistry(InputStream)
	 */
	public PluginRegistry readPluginRegistry(InputStream in) {
		PluginRegistry pluginRegistry = new PluginRegistry(runtime);
		readPluginDescriptors(pluginRegistry, in);
		return pluginRegistry;
	}

	/**
	 * Both Reader and InputStream paths end here.
	 */
	public void readPluginDescriptors(PluginRegistry pluginRegistry, 
		InputSource in)
	{
		// A new factory on each call, so feature settings are applied per read and are not shared
		// between calls.
		DocumentBuilderFactory builderFactory = 
			DocumentBuilderFactory.newInstance();
		
		try {
			// keep external entities and DTDs from being resolved
			builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// Entity references stay as EntityReference nodes; the child loop takes only Element
			// nodes, so such nodes directly under the root are skipped.
			builderFactory.setExpandEntityReferences(false);

			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			// Rethrowing handler: recoverable errors also end the parse with a SAXException
			// instead of being reported and passed over.
			builder.setErrorHandler(new BuilderErrorHandler());
			
			// The whole document is parsed before any plugin is read, so malformed input adds no
			// plugins at all.
			Document document = builder.parse(in);
			
			// Only direct children of the root are read, and the root's own name is not checked;
			// "<registry><plugin .../></registry>" yields one candidate element.
			readPluginDescriptors(
				pluginRegistry, 
				document.getDocumentElement().getChildNodes());
		}
		catch (ParserConfigurationException ex) {
		    // Failures are logged, not rethrown, so callers get back the registry unchanged and
		    // learn of the error only through the log.
		    log.severe(ExceptionStackTrace.getStackTrace(ex));
		}
		catch (SAXException ex) {
			log.severe(ExceptionStackTrace.getStackTrace(ex));
		}
		catch (IOException ex) {
			log.severe(ExceptionStackTrace.getStackTrace(ex));
		}
	}

	private void readPluginDescriptors(PluginRegistry pluginRegistry, 
		NodeList nodeList)
	{
		// Text, whitespace and comment nodes between elements are skipped by the instanceof test.
		for (int i = 0; i < nodeList.getLength(); i++) {
			if (nodeList.item(i) instanceof Element) {
				try {
					PluginDescriptor plugin = pluginReader.readPlugin(
						(Element) nodeList.item(i), getClass().getClassLoader());
					// Descriptors flagged as runtime plugins are read and validated, but are never
					// added to the registry.
					if (!RuntimeUtilities.isRuntimePlugin(plugin)) {
						pluginRegistry.add(plugin);
					}
				}
				catch (InvalidPluginDescriptorException ex) {
					// The WARNING level keeps an invalid descriptor apart from a SEVERE document
					// failure, and the loop continues with the next sibling.
					log.warning(ExceptionStackTrace.getStackTrace(ex));
				}
			}
		}
	}
	
	/**
	 * @see ErrorHandler
	 */
	private static class BuilderErrorHandler implements ErrorHandler {
	    /**
	     * Warnings are ignored and parsing goes on.
	     */
	    public void warning(SAXParseException ex) throws SAXException {
	    }
	    
	    public void error(SAXParseException ex) throws SAXException {
	        // Rethrown so that builder.parse fails and the catch in readPluginDescriptors logs the
	        // error.
	        throw ex;
	    }
	    
	    public void fatalError(SAXParseException ex) throws SAXException {
	        throw ex;
	    }
	}
}
