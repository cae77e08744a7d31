package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.ICallResultHandler;
import gov.va.med.hds.cd.config.IConfiguration;
import gov.va.med.hds.cd.config.IParameterCategory;
import gov.va.med.hds.cd.config.ParameterCategoryException;
import gov.va.med.hds.cd.config.ResultHandlerException;

import java.io.StringReader;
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
 * The Class ConfigurationCallHandler.
 */
public class ConfigurationCallHandler implements ICallResultHandler {

    /** The configuration. */
    private IConfiguration configuration = null;

    /** The parsed parameter root. */
    private IParameterCategory pRoot = null;

    /**
     * Instantiates a new configuration call handler.
     *
     * @param configuration the configuration
     */
    public ConfigurationCallHandler(final IConfiguration configuration) {
        this.configuration = configuration;
    }

    /** {@inheritDoc} */
    public Object processResult(final String callResult) throws ResultHandlerException {
        try {
            // The result is also kept in pRoot, replacing any earlier one.
            pRoot = buildParameterTree(callResult);

        } catch (ParameterCategoryException e) {
            // The cause is folded into the message text and not chained.
            throw new ResultHandlerException("ParameterCategoryException Caught: " + e);
        }
        return pRoot;
    }

    /**
     * Builds the parameter tree.
     *
     * @param xmlTree the xml tree
     * @return the parameter category
     * @throws ParameterCategoryException the parameter category exception
     */
    private IParameterCategory buildParameterTree(final String xmlTree)
            throws ParameterCategoryException {
        // recreate the tree - insert all to be sure positions valid
        IParameterCategory treeNode = null;
        // ------ BEGIN DOM4J SPECIFIC ---//
        // Get a Reader for holding the static input string of xml
        SAXReader reader = new SAXReader();
        // Do not resolve external entities or DTDs from the received document
        try {
            // One try covers all three features, so if the parser rejects one, the features after
            // it are left unset.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            // parser does not support these features; continue with its defaults
        }
        Document doc;
        try {
            doc = reader.read(new StringReader(xmlTree));
        } catch (DocumentException e) {
            throw new ParameterCategoryException("couldn't get reader for xmlTree: ", e);
        }
        // Check to see if the document is an error document.
        try {
            // A server error arrives as an error element under the document root; its text becomes
            // the exception message, and it is checked before any configTree content is read.
            XPath xpath = new Dom4jXPath("/getConfigurationCallResult/error");
            Node node = (Node) xpath.selectSingleNode(doc);
            if (node != null) {
                throw new ParameterCategoryException(node.getText());
            }
        } catch (JaxenException e) {
            throw new ParameterCategoryException("JaxenException at plugin root.", e);
        }
        XPath xpath;
        try {
            xpath = new Dom4jXPath("/getConfigurationCallResult/configTree/pluginParameterCategory");
        } catch (JaxenException e) {
            throw new ParameterCategoryException("JaxenException at plugin root.", e);
        }

        List results;
        try {
            // Matches are returned in document order; all are siblings under configTree.
            results = xpath.selectNodes(doc);
        } catch (JaxenException e) {
            throw new ParameterCategoryException("JaxenException at selectNodes.", e);
        }
        Iterator resultIter = results.iterator();
        if (!resultIter.hasNext()) {
            // No categories is not an error: the caller receives null.
            return null;
        }
        // the first result is the root, the rest are its children
        Object object = resultIter.next();
        // If the first match is not a Node, treeNode stays null, the remaining matches are skipped
        // and null is returned.
        if (object instanceof Node) {
            try {
                treeNode = new ParameterCategory((Node) object, configuration);
            } catch (ParameterCategoryException e) {
                throw new ParameterCategoryException("couldn't establish root node.", e);
            }
        }

        if (treeNode != null) {
            while (resultIter.hasNext()) {
                Object xmlCat = resultIter.next();
                if (xmlCat instanceof Node) {
                    try {
                        // The result is two levels deep: every later sibling becomes a direct
                        // child of the first, in document order.
                        treeNode.insert(new ParameterCategory((Node) xmlCat, treeNode,
                                configuration));
                    } catch (ParameterCategoryException e) {
                        throw new ParameterCategoryException("couldn't insert child node.", e);
                    }
                }
            }
        }

        // ------ END DOM4J SPECIFIC -----//
        return treeNode;
    }

}
