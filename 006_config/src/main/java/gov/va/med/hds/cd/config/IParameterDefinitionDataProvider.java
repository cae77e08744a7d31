package gov.va.med.hds.cd.config;

import gov.va.med.hds.cd.spectrum.longlist.IBufferModel;

/**
 * Fills a long list's buffer model with parameter definitions from the server.
 */
public interface IParameterDefinitionDataProvider {

	public void setBufferModel(IBufferModel bufferModel);
}
