/*
 * Contract for the report viewing page. It joins the detail and patient detail receivers with the
 * query page role and adds setters for the print helper, query model, HTML selection model and
 * runtime, query action listener registration, and initialize.
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.linkpanel.IHTMLSelectionModel;
import gov.va.med.hds.querytool.IDetailReceivable;
import gov.va.med.hds.querytool.IPatDetailReceivable;
import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;

public interface IViewReport
	extends
		IDetailReceivable,
		IPatDetailReceivable,
		IQueryPage{

	void setPrintHelper(IPrintHelper printHelper);

	void addQueryActionListener(IQueryAction listener);

	void removeQueryActionListener(IQueryAction listener);

	void setQueryModel(IQueryTool queryTool);

	void setQueryHTMLModel(IHTMLSelectionModel htmlSelectionModel);

	void initialize();

	void setRuntime(IRuntimeContext runtime);
}
