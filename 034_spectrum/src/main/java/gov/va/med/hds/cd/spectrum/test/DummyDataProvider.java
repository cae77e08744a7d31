/*
 * Serves runs of 20000 generated list items to a buffer model and answers each data-needed event
 * on a new thread. A search request binary-searches for the starting element and returns the run
 * from there. A scroll request returns a run from the top, from the bottom, or stepping forward or
 * back from a given item whose id is its index. Results are pushed through setData on the buffer
 * model, so setBufferModel must be called before any request arrives.
 */
package gov.va.med.hds.cd.spectrum.test;

import gov.va.med.hds.cd.spectrum.longlist.BufferItem;
import gov.va.med.hds.cd.spectrum.longlist.DataNeededEvent;
import gov.va.med.hds.cd.spectrum.longlist.DataProviderException;
import gov.va.med.hds.cd.spectrum.longlist.IBufferItem;
import gov.va.med.hds.cd.spectrum.longlist.IBufferModel;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;

/**
 * A dummy data source for the LongList model.
 */
public class DummyDataProvider implements IDataNeededListener {

    /**
     * Must stay declared above items, whose array length is read from it during field
     * initialization.
     */
    private int size = 20000;
    private String text = "This is item #";
    private Object[] items = new Object[size];
    private IBufferModel bufferModel;

    /**
     * Create the data set.
     */
    public DummyDataProvider() {
        // Create some data
        for (int i = 0; i < items.length; i++) {
            // Each item's id is its index as a string, which getNext parses back to find its
            // position; the text carries the zero-padded index.
            items[i] = new BufferItem(text + integerString(i), Integer.toString(i));
        }
    }

    /*
     * Returns a list starting from the top.
     */
    private Object[] getTop(int length) throws DataProviderException {
        // Copies the first length items in order; a length above 20000 runs past the end of the
        // array.
        Object[] result = new Object[length];

        for (int i = 0; i < length; i++) {
            result[i] = items[i];
        }

        printNotify(result.length);

        return result;
    }

    /*
     * Returns a list starting from the bottom.
     */
    private Object[] getBottom(int length) throws DataProviderException {

        Object[] result = new Object[length];

        for (int i = 0; i < length; i++) {
            // Filled in reverse, so the last item comes first: with length 3 the result is items
            // 19999, 19998 and 19997.
            result[i] = items[size - 1 - i];
        }

        printNotify(result.length);

        return result;
    }

    /*
     * Method to format numbers for made up sorting.
     */
    private static String integerString(int in) {
        String intString = Integer.toString(in);
        int len = intString.length();
        // Pads with leading zeros to five digits so the labels sort as strings in index order: 7
        // becomes "00007" after four passes.
        while (len++ < 5) {
            intString = "0" + intString;
        }

        return intString;
    }

    /*
     * Gets a list beginning at "element".
     */
    private Object[] getElement(Object element, int length)
            throws DataProviderException {
        Object[] result = null;

        int location = -1;

        int center = 0;
        int right = items.length - 1;
        int left = 0;
        // Binary search on toString values, which works only while their string order matches
        // index order; an exact match ends the loop by setting left to right.
        while (left < right) {
            center = (right + left) / 2;
            int compare = element.toString().compareTo(items[center].toString());

            if (compare == 0) {
                location = center;
                left = right;
            } else {
                if (compare < 0) {
                    right = center;
                } else {
                    left = center + 1;
                }
            }
        }

        if (location == -1) {
            // Without an exact match, the index where the search closed in is used as the first
            // item to return.
            location = left;
        }

        // This local shadows the size field and holds the clipped result length: location 19995
        // with length 10 gives 5.
        int size = 0;

        if (location < items.length) {
            if ((location + length) > items.length) {
                size = items.length - location;
            } else {
                size = length;
            }
        } else {
            size = 0;
        }

        result = new Object[size];

        for (int i = 0; i < size; i++) {
            result[i] = items[i + location];
        }

        printNotify(result.length);
        return result;
    }

    private void printNotify(int i) {
    }

    /*
     * Gets a list starting after item, in direction, with length.
     */
    private Object[] getNext(Object item, int direction, int length)
            throws DataProviderException {
        int startLocation = Integer.parseInt(((IBufferItem) item).getId().toString());

        Object[] result = null;

        if (startLocation < 0) {
            throw new DataProviderException("Item not in list.");
        } else {
            int endLocation = 0;
            // Stepping once in the direction first skips the given item itself.
            startLocation = startLocation + direction;
            if (startLocation < items.length && startLocation > -1) {
                // Example: id 100, direction -1 and length 20 give start 99 and end 80, returned
                // as items 99 down to 80; id 5 with the same request has its end clamped to 0 and
                // returns 5 items.
                endLocation = startLocation + ((length - 1) * direction);

                if (endLocation > items.length - 1) {
                    endLocation = items.length - 1;
                } else if (endLocation < 0) {
                    endLocation = 0;
                }

                int len = Math.abs(startLocation - endLocation) + 1;

                result = new Object[len];

                for (int i = 0; i < len; i++) {
                    result[i] = items[startLocation + (i * direction)];
                }

                printNotify(result.length);
            } else {
                result = new Object[0];
            }
        }

        return result;
    }

    /**
     * Called when there is a data request.
     */
    public void getDataRequest(DataNeededEvent event)
            throws DataProviderException {
        // Simulate a real data request by separate thread.
        final DataNeededEvent e = event;
        // The work runs off the caller's thread, so setData on the buffer model is invoked from
        // this worker thread; a DataProviderException there is caught and that request delivers no
        // data.
        Thread getDataThread = new Thread(new Runnable() {
            public void run() {
                try {
                    getData(e);
                } catch (DataProviderException ex) {
                }
            }
        });

        getDataThread.start();
    }

    private void getData(DataNeededEvent event) throws DataProviderException {

        Object[] items = null;

        // Data search request
        if (event.isDataSearch()) {
            // Updates require a new set of items.
            items = getElement(event.getStartingAt(), event.getLength());

            // If nothing found, move up to prior item
            if (items.length < 1) {
                // This fallback needs the starting element to be an IBufferItem, because getNext
                // casts it and parses its id.
                items = getNext(event.getStartingAt(), -1, event.getLength());
            }

            if (items.length < 1) {
                // Nothing found, get top set
                event.setDataSearch(false);
                // Turning the event into a top-or-bottom load and resubmitting it starts another
                // worker thread; the event's direction decides which end is loaded.
                event.setStartingAt(null);
                getDataRequest(event);
            } else {
                bufferModel.setData(items, event.getLength());
            }
        } else {
            // Data update request from nothing (top or bottom)
            if (event.getStartingAt() == null) {
                if (event.getDirection() > 0) {
                    items = getTop(event.getLength());
                    bufferModel.setData(items, event.getLength());
                } else {
                    items = getBottom(event.getLength());
                    bufferModel.setData(items, event.getLength());
                }
            } else {
                // Data update request from a given starting item       
                // Moving forward or back?
                items = getNext(event.getStartingAt(), event.getDirection(),
                        event.getLength());

                if (event.getDirection() > 0) {
                    bufferModel.setData(items, event.getLength());
                } else {
                    bufferModel.setData(items, event.getLength());
                }
            }
        }
    }

    public IBufferModel getBufferModel() {
        return bufferModel;
    }

    public void setBufferModel(IBufferModel model) {
        bufferModel = model;
        // Registers this provider so the model's data requests reach getDataRequest.
        bufferModel.addDataNeededListener(this);
    }

    public void setFilter(Object filter) {
        // do nothing
    }
}
