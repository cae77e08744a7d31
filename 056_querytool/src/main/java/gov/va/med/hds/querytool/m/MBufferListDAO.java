package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.longlist.BufferItem;
import gov.va.med.hds.cd.spectrum.longlist.DataNeededEvent;
import gov.va.med.hds.cd.spectrum.longlist.DataProviderException;
import gov.va.med.hds.cd.spectrum.longlist.IBufferItem;
import gov.va.med.hds.cd.spectrum.longlist.IBufferModel;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 
 * Buffer list DAO providing data for an caching on-demand list.
 * 
 * 
 */
public class MBufferListDAO implements IDataNeededListener {

	/**
	 * Sent to the RPC as the direction parameter: 1 for ascending, -1 for descending.
	 */
	public static final int FORWARD_DIRECTION = 1;
	public static final int REVERSE_DIRECTION = -1;
	
	private ArrayList parms;
	private IMBufferListCall mBufferListCall;
	private IBufferModel bufferModel;
	private Object filter;
	private IRuntimeContext runtime;
	private IMumps dbConnection;
	
	/**
	 * Private no arg constructor.
	 */
	private MBufferListDAO() {}

	
	/**
	 * Constructor.
	 * @param mBufferListCall the M implementation to use for calls.
	 * @param mumps mumps database connection to use for this DAO
	 */
	public MBufferListDAO(IMBufferListCall mBufferListCall, IMumps mumps, 
		IRuntimeContext runtime) {
		this();
		this.runtime = runtime;
		this.mBufferListCall = mBufferListCall;
		this.dbConnection = mumps;
	}
	

	

	
	/**
	 * Get all results from the specified start, in the specified
	 * 	direction, up to the specified length, executing the M RPC
	 * 	as many times as necessary. 
	 * @param length
	 * @param startString
	 * @param direction
	 * @return object array containing IBufferItem elements
	 */
	private synchronized Object[] getCallResults(int length,
		String startString, int direction) throws DataProviderException {
		
		String result = null;
		LinkedList list = new LinkedList();
		parms = new ArrayList();
		
		IBufferItem item = null;
		/** total items retrieved up to now for the requested list */
		int totalResults = 0;
		/** number of items retrieved in the latest call */
		int lineCount;
		// Whole batches are added, so the result can exceed length. With a window of 44 and length
		// 50, two full calls return 88 items.
		while (totalResults < length) {
			mBufferListCall.clearParms();
			// The start is upper-cased before every call, including starts taken from mixed-case
			// values.
			mBufferListCall.setStartParm(startString.toUpperCase());
			mBufferListCall.setDirectionParm(direction);
			mBufferListCall.setFilterParm(filter);

			parms.clear();
			parms.addAll(mBufferListCall.getParms());
		
			//Perform M call
			try {
				result = dbConnection.callRPC(mBufferListCall.getCallName(), parms);
			} catch (Exception e) {
				throw new DataProviderException(e);
			}
			
			//Process results from M call
			BufferedReader reader = new BufferedReader(new StringReader(result));
	
			lineCount = 0;
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					item = new BufferItem(mBufferListCall.getValue(line),
						mBufferListCall.getKey(line));				
					list.addLast(item);
					totalResults++;
					lineCount++;
				}
			} catch (Exception e) {				
				throw new DataProviderException("Error in database data"
						+ result, e);
			}
			
			// A batch shorter than the M window size means the list end was reached. This also
			// keeps item non-null below whenever the window size is positive.
			if (lineCount < mBufferListCall.getExpectedCallSize()) {
				break;
			}
			
			// The next call starts from the display value of the last item, not from its key.
			startString = item.getValue().toString();
		}
		
		return list.toArray();
	}

	
	
	/**
	 * Get the first set of data just a window store can hold
	 */
	private Object[] getTop(int length) throws DataProviderException {
		// A newline sorts before every printable character, so this starts at the top of the list.
		return getCallResults(length, "\n", 1);
	}

	
	/**
	 * Get the last set of data in the store
	 */
	private Object[] getBottom(int length) throws DataProviderException {
		// "~" sorts after letters and digits, so reading in reverse from it starts at the bottom.
		return getCallResults(length, "~", -1);
	}

	
	/**
	 * Get the data following a provided location, returned as an array
	 * 	of buffer item objects.
	 * @param length number of elements wanted
	 * @param direction +1 or -1 to indicate ascending or descending direction
	 * @return object array containing IBufferItem elements
	 */
	private Object[] getNext(Object itemStart, int direction, int length)
		throws DataProviderException {
	
		Object[] results = getCallResults(length, itemStart.toString(), direction);		
		return results;		
	}


	
	/**
	 * @return the mBufferListCall
	 */
	public IMBufferListCall getMBufferListCall() {
		return mBufferListCall;
	}

	
	/**
	 * @param mBufferListCall the mBufferListCall to set
	 */
	public void setMBufferListCall(IMBufferListCall mBufferListCall) {
		this.mBufferListCall = mBufferListCall;
	}

	
	/**
	 * Process data request from buffer model.
	 * @param event the requested information
	 */
	public void getDataRequest(DataNeededEvent event)
		throws DataProviderException {
		final DataNeededEvent e = event;
		// Served on a new thread so the requester is not blocked. Failures are logged rather than
		// thrown, and setData runs on this thread.
		Thread daoThread = new Thread(new Runnable() {
			public void run() {
				try {
					processRequest(e);
				} catch (DataProviderException e) {
					runtime.getLogger(getClass()).error(mBufferListCall
					.getCallName()
					+ " M call failed.", e);
				}
			}
		}, "Querytool_MBufferListDAO_Call");
		daoThread.start();
	}

	
	/**
	 * Process data request from buffer model.
	 * @param event the requested information
	 */
	private void processRequest(DataNeededEvent event)
		throws DataProviderException {
		
		Object[] items = null;

		if (event.isDataSearch()) {
			
			String searchText =
				event.getStartingAt().toString().toUpperCase();
			
			//shorten the search text until a usable position is found
			while (searchText != null && searchText.length() > 0) {
				// Length 1 still makes one full RPC call, so items can hold up to a whole window.
				items = getNext(searchText, FORWARD_DIRECTION, 1);
				
				// Nothing lies at or after the text, so the list is reloaded from the start
				// without searching.
				if (items.length < 1) {
					//nothing found, reload without search
					event.setDataSearch(false);
					event.setStartingAt(null);
					// The recursive call sets the data itself. Clearing items here prevents a
					// second setData.
					processRequest(event);
					items = null;
					break;
				}
				// The first returned item already matches the prefix, so this batch is used as is.
				if (items[0].toString().toUpperCase().startsWith(
					searchText)) {
					break;
				}
				// Drop the last character and retry. For example, "SMIX" becomes "SMI".
				if (items[0].toString().toUpperCase().compareTo(
					searchText) <= 0
					|| items[items.length - 1].toString().toUpperCase().compareTo(
					searchText) >= 0) {
				
					searchText = searchText.substring(
							0, searchText.length() - 1);
					continue;
				}
				
				int matchingIndex = findCloseIndex(items, searchText);
				
				// Too few items remain after the match to fill the requested length. The list is
				// reloaded from the matched item so the view can be filled.
				if ((items.length - matchingIndex) < event.getLength()){
					event.setDataSearch(false);
					event.setStartingAt(items[matchingIndex]);
					processRequest(event);
					items = null;
				}
				break;
			}
			
			// The search text was shortened to nothing, so the list is loaded from the top without
			// searching.
			if (searchText != null && searchText.length() < 1) {
				searchText = null;
				event.setDataSearch(false);
				event.setStartingAt(searchText);
				processRequest(event);
				items = null;
			}

		} else {
			if (event.getStartingAt() == null) {
				if (event.getDirection() > 0) {
					items = getTop(event.getLength());
				} else {
					items = getBottom(event.getLength());
				}
			} else {
				items = getNext(event.getStartingAt(),
					event.getDirection(), event.getLength());
			}
		}
		
		if (items != null) {
			// setBufferModel must have been called before any request arrives.
			bufferModel.setData(items, event.getLength());
		}
	}
	
	
	/* Returns the index of the item just before the first item not less
 	*	than the search text, or the last index if there is none. */
	private int findCloseIndex(Object[] items, String searchText) {
		// Example: items [ADAMS, COLE, EVANS] with text "D" stop at EVANS (index 2) and return 1
		// (COLE).
		for (int i = 0; i < items.length; i++) {
			if (items[i].toString().compareToIgnoreCase(searchText) >= 0) {
				if (i > 0) {
					return i-1;
				} else {
					return i;
				}
			}
		}
		
		return items.length - 1;
	}
	
	
	/**
	 * @param bufferModel the bufferModel to set
	 */
	public void setBufferModel(IBufferModel bufferModel) {
		this.bufferModel = bufferModel;
		// Registering here is what makes this DAO receive the model's data requests.
		this.bufferModel.addDataNeededListener(this);
	}

	
	/**
	 * @param filter the filter to set
	 */
	public void setFilter(Object filter) {
		this.filter = filter;
	}

}
