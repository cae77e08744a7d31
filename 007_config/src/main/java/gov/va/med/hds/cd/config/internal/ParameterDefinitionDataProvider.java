/*
 * Feeds a long-list buffer model with parameter-definition names fetched by the remote call XHD
 * GET PARAMETER DEFINITIONS. The buffer model's data-needed event reaches getDataRequest, which
 * builds the call parameters in getDefinitions and passes the request to the config DAO, with a
 * ParameterDefinitionListHandler to parse the result and this object as listener. The DAO reports
 * back through callFinished, which pushes the results into the buffer model. setBufferModel must
 * be called for the model to send events here, since the constructor only stores the model.
 */
package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.ConfigDAOEvent;
import gov.va.med.hds.cd.config.ICallResultHandler;
import gov.va.med.hds.cd.config.IConfigDAO;
import gov.va.med.hds.cd.config.IConfigDAOListener;
import gov.va.med.hds.cd.config.IParameterDefinition;
import gov.va.med.hds.cd.config.IParameterDefinitionDataProvider;
import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.m.CallRequest;
import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.spectrum.longlist.BufferItem;
import gov.va.med.hds.cd.spectrum.longlist.DataNeededEvent;
import gov.va.med.hds.cd.spectrum.longlist.DataProviderException;
import gov.va.med.hds.cd.spectrum.longlist.IBufferModel;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This is the implementation of the IParameterDefinitionDataProvider 
 * which provides actual search and buffer support.
 * 
 *
 */
public class ParameterDefinitionDataProvider implements 
		IConfigDAOListener,
		IDataNeededListener,
		IParameterDefinitionDataProvider {

	private IConfigDAO dao;
	private ICallRequest request;
	private IBufferModel bufferModel;
	private Object filter;	
	private List callParams;

	private ICallResultHandler handler;
	private ILogger log;
		
	public ParameterDefinitionDataProvider(IRuntimeContext runtime, IBufferModel bufferModel) 
		throws PluginStartupException, PluginNotFoundException, Exception{
		handler = new ParameterDefinitionListHandler();
		this.callParams = new ArrayList();
		log = runtime.getLogger(this.getClass());
		// Obtains the IConfigDAO from the DAO registry plugin supplied by the runtime context.
		dao = (IConfigDAO)((IDaoRegistry)runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry")).getDAO("gov.va.med.hds.cd.config.IConfigDAO");
		this.bufferModel = bufferModel;
	}
	
	private void getDefinitions(String from, int direction, int size){
		
		// callParams and request are reused for every call, so the list is cleared first. A search
		// from orb in direction 1 for 10 rows sends ORB, 1 and 10 as strings.
		callParams.clear();
		callParams.add(from.toUpperCase());
		callParams.add(Integer.toString(direction));
		callParams.add(Integer.toString(size));
		
		request = new CallRequest("XHD GET PARAMETER DEFINITIONS", callParams);
		dao.query(request, handler, this);
	}
	
	public void callFinished(ConfigDAOEvent iCe) {
		// On failure the exception is only logged, and the buffer model is left unchanged.
		if(iCe.getException() != null){
			log.error("Configuration call finished due to exception", iCe.getException());
		}else{
			LinkedList items = new LinkedList();
			List resultItems = (List) iCe.getResultObject();
			Iterator itIt = resultItems.iterator();
			
			while(itIt.hasNext()){
				IParameterDefinition pd = (IParameterDefinition)itIt.next();
				if (pd.getFullName().equals("ORB DEFAULT RECIPIENTS")) {
					System.out.println(pd);
				} else if (pd.getFullName().equals("ORB DELETE MECHANISM")) {
					System.out.println(pd);
				}
				// Each definition becomes a buffer item whose text is the full name and whose key
				// is the id as a string, in the order of the results.
				items.add(new BufferItem(pd.getFullName(), Long.toString(pd.getId())));
			}
			bufferModel.setData(items.toArray(), items.size());
			items.clear();
			// Empties the list received as the result object once its items have been copied to
			// the buffer.
			resultItems.clear();
		}
	}
	
	public void getDataRequest(DataNeededEvent dataNeededEvent) throws DataProviderException {
		// A search uses the event's length as the call size. Other requests ask for 44 rows, and
		// start from the empty string when the event has no starting point.
		if(dataNeededEvent.isDataSearch()){
			getDefinitions(dataNeededEvent.getStartingAt().toString(), 
					dataNeededEvent.getDirection(), dataNeededEvent.getLength());
		}else{
			if ((dataNeededEvent.getStartingAt() == null)) // Start at first item
			{
				if (dataNeededEvent.getDirection() == 1)
				{
					this.getDefinitions("", dataNeededEvent.getDirection(), 44);
					
				} else
				{
					this.getDefinitions("", dataNeededEvent.getDirection(), 44);
				}
			}
			else // Send the data points
			{
				this.getDefinitions(dataNeededEvent.getStartingAt().toString(),
						dataNeededEvent.getDirection(), 44);
			}
		}
	}

	public void setBufferModel(IBufferModel bufferModel) {
		this.bufferModel = bufferModel;
		this.bufferModel.addDataNeededListener(this);
		// Registering here routes the model's data-needed events to getDataRequest; the default
		// call size matches the 44 rows requested for non-search calls.
		this.bufferModel.setDefaultCallSize(44);
	}

	public void setFilter(Object filter) {
		this.filter = filter;
	}
}
