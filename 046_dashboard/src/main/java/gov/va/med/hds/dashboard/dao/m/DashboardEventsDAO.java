package gov.va.med.hds.dashboard.dao.m;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.dashboard.dao.IDashboardEventsDAO;
import gov.va.med.hds.dashboard.items.IDashboardItem;
import gov.va.med.hds.dashboard.items.IItemEntry;
import gov.va.med.hds.dashboard.itemtype.DashboardEventItem;
import gov.va.med.hds.util.mumps.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * IDashboardEventsDAO implementation against VistA Mumps backend.
 * @subsystem CPRS Dashboard
 */

public class DashboardEventsDAO
    extends AbstractDashboardDAO
    implements IDashboardEventsDAO
{

    /*
     * ------------------------------------------------------------------------
     *                           Class Type Data
     * ------------------------------------------------------------------------
     */

    /**
     * Name of the RPC that retrieves events by ID.
     */
    protected static final String EVENTS_BY_ID              = "EVENTS BY ID";
    /**
     * Name of the RPC that retrieves events for a patient.
     */
    protected static final String EVENTS_BY_PATIENT         = "EVENTS BY PATIENT";
    /**
     * Name of the RPC used to acknowledge events for a patient.
     */
    protected static final String ACKNOWLEDGE_EVENTS        = "EVENTS ACKNOWLEDGE";

    /*
     * ------------------------------------------------------------------------
     *                               Constructor
     * ------------------------------------------------------------------------
     */
    public DashboardEventsDAO()
    {
        // These inherited fields hold the RPC names for events. The acknowledge RPC serves as the
        // update-by-ID call.
        dbItemsByID      = EVENTS_BY_ID;
        dbItemsByPatient = EVENTS_BY_PATIENT;
        updateByID       = ACKNOWLEDGE_EVENTS;
    }

    /*
     * ------------------------------------------------------------------------
     *                         IDashboardEventsDAO method
     * ------------------------------------------------------------------------
     */

    /**
     * Parse the data and create an collection of events for the patient.
     * @param data the Object that presumably contains event data.
     * @return the List containing IDashboardEventItems found.
     */
    public List parseItems(Object data)
    {
        // The input is newline-separated "Key=value" lines. Keys match case-insensitively, and
        // unknown keys are skipped. Text and Cmnt lines attach to the most recent Item, so an Item
        // line must come before them.
        List events = new ArrayList();
        DashboardEventItem event = null;
        String[] eventData = ((String)data).split("\n");
        for (int l = 0; l < eventData.length; l++) {
            // Limit 2 keeps any '=' inside the value, e.g. "Text=a=b" gives "Text" and "a=b".
            // Item, Text and Cmnt lines must contain '='.
            String[] line = eventData[l].split("=", 2);
            if ("Item".equalsIgnoreCase(line[0])) {
                events.add(event = (DashboardEventItem)parseItem(line[1]));
            } else if ("Text".equalsIgnoreCase(line[0])) {
                parseText(event, line[1]);
            } else if ("Cmnt".equalsIgnoreCase(line[0])) {
                event.addComment(line[1]);
            }
        }
        return events;
    }

    /*
     * ------------------------------------------------------------------------
     *                              Private methods
     * ------------------------------------------------------------------------
     */

    /**
     * Parse a single event from the returned data.
     * @param data the String event data.
     * @return the IDashboardItem for the event
     */
    private IDashboardItem parseItem(String data)
    {
        // Fields are ID, short title, then date. Fewer than three fields raises an index error
        // that is logged below. The date is set before the title because an empty title falls back
        // to the formatted date.
        String[] appointments = StringUtil.split(data, '^');
        IDashboardItem item = null;
        try
        {
            // An event already cached under this ID is updated in place rather than replaced, so
            // existing references see the new values.
            item = (IDashboardItem)dbItems.get(appointments[0]);
            if (null == item) {
                item = (IDashboardItem)itemType.getInstance();
                item.setID(appointments[0]);
            }
            /* set date */
            item.setDate(-1 != appointments[2].indexOf('.') ? StringUtil.fmDateToDate(appointments[2]) : appointments[2]);
            /* set short title */
            item.setShortTitle(0 != appointments[1].length() ? appointments[1] : item.getFormattedDate());
            // The item has just been parsed from the backend, so it starts clean.
            item.setDirty(false);
            dbItems.put(item.getID(), item);
        } catch (Exception e) {
            // The error is logged and the item is returned, or null if none was obtained. An item
            // that failed midway is not stored in dbItems.
            logger.error(e.getMessage(), e);
        }
        return item;
    }

    /**
     * Gather the text of the event.
     * @param item the event whose data is to be modified.
     * @param data the String data to format.
     */
     private void parseText(IDashboardItem item, String data)
     {
        // The first Text line creates the buffer, and later lines are joined with a newline, e.g.
        // "a" then "b" gives "a\nb".
        StringBuffer text = (StringBuffer)item.getData();
        if (null == text) {
            text = (StringBuffer)((DashboardEventItem)item).createDataType();
        } else {
            text.append("\n");
        }
        text.append(data);
        item.setData(text);
     }

     /**
      * Item type used to create new events. It is set in setInitializationData, before any
      * parsing.
      */
     private IItemEntry itemType;

     /*
      * ------------------------------------------------------------------------
      *                     IPluginExtension implementation
      * ------------------------------------------------------------------------
      */

     public void setInitializationData(
             IRuntimeContext context,
             IConfigurationElement configElement,
             String propertyName,
             Object executableExtension)
         throws Exception
     {
         // executableExtension is not passed on; the superclass receives null.
         super.setInitializationData(context, configElement, propertyName, null);
         itemType = itemTypes.getItemType("dashboard.events");
     }

}
