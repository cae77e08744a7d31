package gov.va.med.hds.dashboard.dao.m;

import gov.va.med.hds.dashboard.dao.IDashboardSignableDAO;
import gov.va.med.hds.dashboard.items.IDashboardItem;
import gov.va.med.hds.dashboard.itemtype.DashboardSignable;
import gov.va.med.hds.signature.ISignableItem;
import gov.va.med.hds.signature.dao.ISignatureDAO;
import gov.va.med.hds.util.mumps.StringUtil;

import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * IDashboardSignableDAO implementation against VistA Mumps backend.
 * @subsystem CPRS Dashboard
 */

public class DashboardSignableDAO
    extends AbstractDashboardDAO
    implements IDashboardSignableDAO, ISignatureDAO
{

    /*
     * ------------------------------------------------------------------------
     *                           Class Type Data
     * ------------------------------------------------------------------------
     */

    /**
     * Name of the RPC to retrieve unsigned orders by ID.
     */
    protected static final String UNSIGNED_BY_ORDERID = "UNSIGNED BY ID";

    /*
     * ------------------------------------------------------------------------
     *                               Constructor
     * ------------------------------------------------------------------------
     */
    public DashboardSignableDAO()
    {
        // Only a by-ID RPC is configured; no by-patient RPC name is set.
        dbItemsByID      = UNSIGNED_BY_ORDERID;
        dbItemsByPatient = null;
    }

    /*
     * ------------------------------------------------------------------------
     *                     IDashboardSignableDAO method
     * ------------------------------------------------------------------------
     */

    /**
     * Parse the data and create an collection of unsigned orders for the patient.
     * @param data the Object that presumably contains unsigned order data.
     * @return the List containing DashboardSignables found.
     */
    public List parseItems(Object data)
    {
        // Uses the same "Key=value" line format as events, plus Order lines. Order, Text and Cmnt
        // lines attach to the latest Item line, so one must precede them.
        List signables = new ArrayList();
        DashboardSignable txOrder = null;
        String[] resultData = ((String)data).split("\n");
        for (int l = 0; l < resultData.length; l++) {
            String[] line = resultData[l].split("=", 2);
            if ("Item".equalsIgnoreCase(line[0])) {
                signables.add(txOrder = (DashboardSignable)parseItem(line[1]));
            } else if ("Order".equalsIgnoreCase(line[0])) {
                parseOrder(txOrder, line[1]);
            } else if ("Text".equalsIgnoreCase(line[0])) {
                parseText(txOrder, line[1]);
            } else if ("Cmnt".equalsIgnoreCase(line[0])) {
                txOrder.addComment(line[1]);
            }
        }
        return signables;
    }

    /*
     * ------------------------------------------------------------------------
     *                              Private methods
     * ------------------------------------------------------------------------
     */

    /**
     * Parse a single unsigned order from the returned data.
     * @param data the String order data.
     * @return the DashboardSignable containing the data
     */
    private IDashboardItem parseItem(String data)
    {

        // Fields are ID, short title, date and an optional fourth requires-encounter flag. The
        // date is set before the title because an empty title falls back to the formatted date.
        String[] signable = StringUtil.split(data, '^');
        IDashboardItem item = null;
        try
        {
            item = (IDashboardItem)dbItems.get(signable[0]);
            if (null == item) {
                item = (IDashboardItem)itemTypes.getItemType("dashboard.signable").getInstance();
                item.setID(signable[0]);
            }
            /* set date */
            item.setDate(-1 != signable[2].indexOf('.')
                            ? StringUtil.fmDateToDate(signable[2]) : signable[2]);
            /* set short title */
            item.setShortTitle(0 != signable[1].length() ? signable[1] : item.getFormattedDate());
            // Boolean.valueOf(String) is true only for "true", ignoring case. Any other value,
            // including "1", gives false.
            if (3 < signable.length) {
                ((DashboardSignable)item).setRequiresEncounter(Boolean.valueOf(signable[3]));
            }
            item.setDirty(false);
            dbItems.put(item.getID(), item);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return item;
    }

     /**
     * Gather the text of the unsigned order.
     * @param item the order whose data is to be modified.
     * @param data the String data to format.
     */
     private void parseText(IDashboardItem item, String data)
     {
        StringBuffer text = (StringBuffer)item.getData();
        if (null == text) {
            text = (StringBuffer)((DashboardSignable)item).createDataType();
        } else {
            text.append("\n");
        }
        text.append(data);
        item.setData(text);
     }

     /*
      * ------------------------------------------------------------------------
      *                             ISignatureDAO methods
      * ------------------------------------------------------------------------
      */

     /**
      * Request the DAO attempt to sign the cached orders that are ready to sign.
      * @param signature the Object holding the signature code.
      * @throws SignatureException containing descriptive information supplied by the 
      *         DAO describing why signing failed.
      */
     public void sign(Object signature)
         throws SignatureException
     {
         // With nothing cached, no RPC is made and no exception is thrown. Only items that are
         // ready to sign are sent.
         List items = getItems(true);
         if (0 < items.size()) {
             boolean success = true;
             StringBuffer unsuccessful = new StringBuffer();
             List signableItems = new ArrayList();
             for (Iterator iter = items.iterator(); iter.hasNext(); ) {
                 ISignableItem item = (ISignableItem)iter.next();
                 if (item.isReadyToSign()) {
                     signableItems.add(item);
                 }
             }
             try {
                 // The signature code is encrypted before it is sent; the plain value is never
                 // placed in params.
                 String sigCode = mumps.encrypt(signature.toString());
                 // The SIGN RPC reads its arguments by position, so this order must be kept.
                 List params  = new ArrayList(4);
                 List ids = getIdsFromItems(signableItems);
                 params.add(0, provider);    /* provider                   */
                 params.add(1, "");
                 params.add(2, sigCode);     /* encrypted signature code   */
                 params.add(3, ids);         /* ids of the items to sign   */

                 String signed  = mumps.callRPC("SIGN", params);

                 // Each reply line is "id^status". Status "1" marks the cached item signed and
                 // clean. Anything else is a failure, and the text after the status's first
                 // character is the reason, e.g. "0locked" reports " - locked".
                 Iterator signeds = Arrays.asList(signed.trim().split("\n")).iterator();
                 ids.clear();
                 while (signeds.hasNext()) {
                     /*
                      * Each returned line is the item ID, then its signing status.
                      */
                     String[] item = ((String)signeds.next()).trim().split("\\^");
                     if (2 <= item.length && "1".equals(item[1])) {
                         DashboardSignable signedItem = (DashboardSignable)getItem(item[0]);
                         if (null != signedItem) {
                             signedItem.setSigned(true);
                             signedItem.setDirty(false);
                         }
                     } else {
                         success = false;
                         unsuccessful.append("\n").append("Order#").append(getOrderNumber(item[0]));
                         if (2 <= item.length && 1 < item[1].length()) {
                             unsuccessful.append(" - ").append(item[1].substring(1));
                         }
                     }
                 }
             } catch (Exception e) {
                 logger.error(e.getLocalizedMessage(), e);
                 unsuccessful.append("\n").append(e.getMessage());
                 success = false;
             }
             // Failures are collected and thrown together only after every reply line is handled,
             // so items that did sign stay marked signed. An exception from the RPC itself is
             // reported the same way.
             if (!success) {
                 throw new SignatureException(unsuccessful.toString());
             }
         }
     }

     /**
      * Get a List of the candidate unsigned orders for signing.
      * @return List of ISignableItems available to be signed.
      */
     public synchronized List getSignatureCandidates()
     {
         // Candidates are ready to sign and not yet signed. The method is synchronized on this
         // DAO.
         List items = getItems(true);
         List candidates = new ArrayList();
         for (Iterator iter = items.iterator(); iter.hasNext(); ) {
             ISignableItem item = (ISignableItem)iter.next();
             if (item.isReadyToSign() && !item.isSigned()) {
                 candidates.add(item);
             }
         }
         return candidates;
     }

     /*
      * ------------------------------------------------------------------------
      *                             Private methods
      * ------------------------------------------------------------------------
      */

     /**
      * Extract the order number from the full order ID.
      * @param id the String full order ID.
      * @return the String order number subportion of the order ID.
      */
     private String getOrderNumber(String id)
     {
         // IDs have the form "prefix:number;rest", e.g. "A:123;4" gives "123". An ID without ':'
         // throws ArrayIndexOutOfBoundsException.
         return id.split(":")[1].split(";")[0];
     }


    /* ------------------------------------------------------------------------
     *                         IDashboard interface methods
     * ------------------------------------------------------------------------
     */

    /**
     * Convenience method updates all available items in the DAO's cache.
     * @param flush set false if only the signature state is to be updated, true if items
     *        not awaiting signature are to be removed.
     */
    public void updateItems(boolean flush)
    {
      // Collects the IDs of the returned cached items and hands them to the list overload with the
      // same flush flag. Nothing happens when no items are returned.
      List items = getItems(!flush);
      if (0 < items.size()) {
          List param = new ArrayList();
          for (Iterator iter = items.iterator(); iter.hasNext(); ) {
              IDashboardItem item = (IDashboardItem)iter.next();
              param.add(item.getID());
          }
          updateItems(param, flush);
      }
    }

    /**
     * Update the cached signable items with the given ids. Without flush, signed dirty
     * items are marked clean; with flush, items that are not awaiting signature are
     * removed from the cache.
     * @param ids the List that contains the ids to be updated.
     * @param flush set false if only the signature state is to be updated, true if items
     *        not awaiting signature are to be removed.
     */
    public void updateItems(List ids, boolean flush)
    {
        for (Iterator iter = ids.iterator(); iter.hasNext(); ) {
            DashboardSignable item = (DashboardSignable)getItem(iter.next());
            // IDs that are no longer in the cache are skipped.
            if (null == item) {
                continue;
            }
            if (!flush) {
                // Without flush, only signed items have their dirty flag cleared, and nothing is
                // removed.
                if (item.isDirty() && item.isSigned()) {
                    item.setDirty(false);
                }
            } else {
                // With flush, items not ready to sign or already signed leave the cache, so only
                // items still awaiting signature remain.
                if (!item.isReadyToSign() || item.isSigned()) {
                    removeFromCache(item.getID());
                }
            }
        }
    }

}
