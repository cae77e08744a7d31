/*
 * Holds the data that a GUI shows about sensitive patients: a lazily built list and a plain Swing
 * text document for one patient's message. Asking for the list the first time creates it and
 * starts a background thread that clears it and has the DAO fill it. Choosing a patient writes a
 * placeholder into the document and asks the DAO for that patient's message. The DAO answers
 * through a callback that replaces the document text. Both document writers synchronize on this
 * model, so they never interleave.
 */
package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.querytool.dao.ISensitiveDataDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Get the sensitive list patients and their messages for display in the GUI.
 */
public class SensitiveDataModel implements ISensitiveDataModel {
  private ISensitiveDataDAO dataDAO;
  // text for sensitive patient message.
  private Document document = new PlainDocument();
  private ISensitiveList sensitiveList;
  private IRuntimeContext runtime;
  private ILogger logger;

  /**
   * Callback handed to the DAO; each detail string it receives replaces the whole message text.
   */
  private IDetailReceivable detailReceivable = new IDetailReceivable() {
    public void setDetail(String detail) {
      setMessage(detail);
    }
  };
  
  /**
   * Create a model; runtime and DAO are set later.
   */
  public SensitiveDataModel() {
  }
  
  /**
   * Create a model with the given runtime and sensitive data DAO.
   */
  public SensitiveDataModel(IRuntimeContext runtime, ISensitiveDataDAO dataDAO) {
    // Set in this order because setRuntime also fetches the logger that setMessage uses on errors.
    setRuntime(runtime);
    setSensitiveDataDAO(dataDAO);
  }

  public ISensitiveList getSensitivePtList() {
  	// Only the first call creates the list and starts its load, and the list is returned at once,
  	// so a caller may get it before the DAO has added any items.
  	if (sensitiveList == null) {
  		sensitiveList = new SensitiveList();
  		setupList();
  	}
    return sensitiveList;
  }

  public synchronized void setSensitiveMessagePatient(ISensitiveListItem item)
      throws SensitivePatientException {
    try {
      // Removing the full length clears any earlier message; with a null item the document is left
      // empty.
      document.remove(0, document.getLength());
      if (item != null) {
        document.insertString(0, "Retrieving message...", null);
      }
    } catch (Exception e) {
      throw new SensitivePatientException(e);
    }
    
    // With no DAO the placeholder text stays in the document, since no callback will replace it.
    if (item != null && dataDAO != null) {
      try {
        dataDAO.getSensitiveMessage(item.getPatientID(), detailReceivable);
      } catch (QueryDAOException e) {
        throw new SensitivePatientException(e);
      }
    }
  }
  
  public void setRuntime(IRuntimeContext runtime) {
    this.runtime = runtime;
    this.logger = runtime.getLogger(getClass());
  }
  
  public Document getSensitiveMessageModel() {
    return document;
  }
  
  private synchronized void setMessage(String text) {
    try {
      document.remove(0, document.getLength());
      document.insertString(0, text, null);
    } catch (BadLocationException e) {
      logger.error(
        "Error setting the detail message text for a sensitive patient.", e
      );
    }
  }
  
  /**
   * Setup the sensitive list in the background.
   */
  private void setupList() {
  	Thread setupListThread = new Thread(
  		new Runnable() {
  			public void run() {
  				// Clearing while changing is true holds back clearList's notification. Setting it
  				// back to false then fires a single change, so listeners see the emptied list
  				// before the DAO adds items.
  				sensitiveList.setChanging(true);
			    sensitiveList.clearList();
			    sensitiveList.setChanging(false);
			    dataDAO.getList(sensitiveList);
  			}
  		},
  		"Query_Setup_Sensitive_List"
  	);
  	setupListThread.start();
  }

	public void setSensitiveDataDAO(ISensitiveDataDAO dataDAO) {
		this.dataDAO = dataDAO;
	}

	public void remove(Object patientKey) throws SensitivePatientException {
		try {
			dataDAO.remove(patientKey);
		} catch (QueryDAOException e) {
			throw new SensitivePatientException(e);
		}
	}
}
