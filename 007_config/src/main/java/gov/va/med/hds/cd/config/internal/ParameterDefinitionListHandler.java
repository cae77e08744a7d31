/*
 * Parses a newline-separated call result into ParameterDefinition objects, one per non-empty line,
 * each built from its caret-separated fields by the string constructor. processResult clears the
 * handler's single list before parsing, so every call returns the same list object holding only
 * the latest results.
 */
package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.ICallResultHandler;
import gov.va.med.hds.cd.config.IParameterDefinition;
import gov.va.med.hds.cd.config.ParameterDefinitionException;
import gov.va.med.hds.cd.config.ResultHandlerException;

import java.util.ArrayList;
import java.util.List;

public class ParameterDefinitionListHandler implements ICallResultHandler {

	private List parameterDefinitions;
	
	public ParameterDefinitionListHandler(){
		this.parameterDefinitions = new ArrayList();		
	}
	
	public Object processResult(String callResult) throws ResultHandlerException {
		this.parameterDefinitions.clear();
		try{
			parseResult(callResult);
		}catch(ParameterDefinitionException pde){
			throw new ResultHandlerException("ParameterDefinitionException caught: " +
					pde.getMessage());
		}
		return this.parameterDefinitions;
	}
	
	private void parseResult(String callResult) throws ParameterDefinitionException{
		String[] results = callResult.split("\n");
		for(int i = 0; i < results.length; i++){
			// An empty result (no more definitions) splits into one empty line.
			if (results[i].length() == 0) {
				continue;
			}
			// A line whose first field is not numeric throws an unchecked NumberFormatException,
			// which is not wrapped in ResultHandlerException.
			IParameterDefinition pDef = new ParameterDefinition(results[i]);
			parameterDefinitions.add(pDef);
		}
	}
}
