/*
 * Turns an XML call result into a list of ParameterDefinition objects. processResult parses the
 * text with a SAXReader, fails with the content of a getParameterDefinitionsCallResult/error
 * element if one is present, and otherwise builds one ParameterDefinition per
 * parameterDefinitionList/parameterDefinition element. The list is created once per handler and
 * never cleared, so each further processResult call appends to the list returned earlier.
 */
package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.ICallResultHandler;
import gov.va.med.hds.cd.config.ParameterDefinitionException;
import gov.va.med.hds.cd.config.ResultHandlerException;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.jaxen.JaxenException;
import org.jaxen.XPath;
import org.jaxen.dom4j.Dom4jXPath;
import org.xml.sax.SAXException;

/**
 * This class handles processing the result and acts as the ICallHandler for
 * a ParameterDefinition fetch operation.
 *
 */
public class ParameterDefinitionCallHandler implements ICallResultHandler {

	private List parameterDefinitions;

	/**
	 * Constructor
	 */
	public ParameterDefinitionCallHandler() {
		parameterDefinitions = new ArrayList();
	}

	public Object processResult(String callResult) throws ResultHandlerException {
		try {
			parseResult(callResult);
		} catch (ParameterDefinitionException e) {
			// Only the message of the parse failure is carried into the ResultHandlerException.
			throw new ResultHandlerException(
					"Exception parsing call result: " + e.getMessage());
		}
		return this.parameterDefinitions;
	}

	private void parseResult(String result) throws ParameterDefinitionException {
		// Get the document
		Document doc = null;
		SAXReader reader = new SAXReader();
		// Do not resolve external entities in the call result
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException se) {
			throw new ParameterDefinitionException("couldn't get reader for xmlTree: ", se);
		}
		try {
			doc = reader.read(new StringReader(result));
		} catch (DocumentException de) {
			throw new ParameterDefinitionException("couldn't get reader for xmlTree: ", de);
		}
		// First check for error
		try {
			XPath xPath = new Dom4jXPath("/getParameterDefinitionsCallResult/error");
			Node errorNode = (Node)xPath.selectSingleNode(doc);
			// A present error element stops parsing before any definition is built, and its text
			// becomes the exception message.
			if (errorNode != null) {
				throw new ParameterDefinitionException(errorNode.getText());
			}
		} catch (JaxenException je1) {
			throw new ParameterDefinitionException("JaxenException at plugin root.", je1);
		}

		XPath xPath;
		try {
			xPath = new Dom4jXPath("/getParameterDefinitionsCallResult/parameterDefinitionList/parameterDefinition");
		} catch (JaxenException je1) {
			throw new ParameterDefinitionException("JaxenException at plugin root.", je1);
		}
		List resultList;
		try {
			resultList = xPath.selectNodes(doc);
		} catch (JaxenException je1) {
			throw new ParameterDefinitionException("JaxenException at selectNodes.", je1);
		}
		
		Iterator resultListIter = resultList.iterator();
		
		while (resultListIter.hasNext()) {
			Object pdXml = resultListIter.next();
			if (pdXml instanceof Node) {
				// A definition that is missing a child element or has a non-numeric id stops the
				// loop with an unchecked exception, and the definitions already added stay in the
				// list.
				this.parameterDefinitions.add(new ParameterDefinition((Node)pdXml));
			}
		}
	}
}
