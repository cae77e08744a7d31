/*
 * Builds a date range editor seeded with the current server date, read through the IServerDateDAO
 * that the DAO registry returns for that interface's class name.
 */
package gov.va.med.hds.querytool.ui.editor.factory;

import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.types.DateRangePanel;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.util.dao.IServerDateDAO;

public class TimeFrameFactory extends EditorFactory
	implements ITimeFrameFactory {

	/**
	 * Return an editor for date ranges.
	 */
	public IRunnableEditorPanel getEditor() throws EditorException {
		// Any failure, including a null registry when setRuntime was never called, is rethrown as
		// EditorException.
		try {
			IServerDateDAO serverDateDAO = (IServerDateDAO)daoRegistry.getDAO(IServerDateDAO.class.getName());
	
			DateRangePanel dateRangePanel = new DateRangePanel( serverDateDAO.getDate() );
			dateRangePanel.setRuntime(runtime);
			dateRangePanel.setDAORegistry(daoRegistry);
			return dateRangePanel;
		} catch ( Exception e ) {
			throw new EditorException(e);
		}
	}

}
