/*
 * Validates a manifest stream against the XML Schema stored beside this class; a schema violation
 * becomes InvalidPluginDescriptorException, while I/O failures pass through unchanged.
 */
package gov.va.med.hds.cd.runtime.util;

import gov.va.med.hds.cd.runtime.InvalidPluginDescriptorException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.xml.sax.SAXException;

/**
 * Checks a plugin manifest, or a registry of them, against the manifest
 * schema (plugin-manifest.xsd beside this class).
 */
public class PluginManifestValidator {
  /**
   * Resolved by getClass().getResource relative to this class's package.
   */
  private static final String SCHEMA = "plugin-manifest.xsd";

  public void validate(InputStream in)
    throws InvalidPluginDescriptorException, IOException {
    try {
      // Factory and schema are rebuilt on every call; nothing is cached between validations.
      SchemaFactory factory =
        SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
      Validator validator = factory.newSchema(
        getClass().getResource(SCHEMA)).newValidator();
      validator.validate(new StreamSource(in));
    }
    catch (SAXException e) {
      throw new InvalidPluginDescriptorException("invalid manifest: "
        + e.getMessage(), e);
    }
  }
}
