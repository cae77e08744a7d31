package gov.va.med.hds.dashboard.ui.servlet;

import gov.va.med.hds.cd.url.IServletRequest;
import gov.va.med.hds.cd.url.IServletResponse;
import gov.va.med.hds.dashboard.dao.IDashboardItemDAO;
import gov.va.med.hds.dashboard.dao.IDashboardUnverOrderDAO;
import gov.va.med.hds.dashboard.items.IDashboardItem;
import gov.va.med.hds.dashboard.items.IDashboardItemTypes;
import gov.va.med.hds.dashboard.items.IDashboardPatient;
import gov.va.med.hds.dashboard.items.IItemEntry;
import gov.va.med.hds.signature.ISignableItem;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
  * Displays the detail for an unverified order item, as well as
  * capturing the item verification.
  */
public class UnverifiedDetail extends AbstractItemDetail
{

   /** A flag controlling whether the verify check box is
    *  displayed on this page.
    */
   private boolean canVerify = false;

   /** The data object to use*/
   private IDashboardUnverOrderDAO dao = null;


   public void service(IServletRequest request, IServletResponse response) throws IOException
   {

      // initialize from the runtime context
      init(request.getRuntimeContext());

      String[] ids = request.getParameterList("id");

      // get the brief flag
      boolean brief = Boolean.valueOf(request.getParameter("brief")).booleanValue();

      // get the verify allowed flag
      boolean display = true;
      boolean displaySet = false;
      if (request.getParameter("verify") != null)
      {

         canVerify = Boolean.valueOf(request.getParameter("verify")).booleanValue();
         display = canVerify;
      }

      // get the show flag
      if (request.getParameter("display") != null)
      {

         display = Boolean.valueOf(request.getParameter("display")).booleanValue();
         displaySet = true;
      }

      // Create the data object if necessary
      if (null == dao)
      {
         try
         {
            IDashboardItemTypes items = (IDashboardItemTypes) runtime.getPluginInstance(
               "gov.va.med.hds.dashboard.items");
            IItemEntry item = items.getItemType("dashboard.unverified");
            dao = (IDashboardUnverOrderDAO) item.getItemDAOInstance();
         }
         catch (Exception pse)
         {
            throw new IOException(pse.toString());  // couldn't find a suitable DAO
         }
      }

      // Remember the printwriter instance
      out = response.getWriter();

      // set the content type
      response.setContentType("text/html");

      String[] scriptlets = {"gov.va.med.hds.cd.spectrum.dhtml.scriptlet.ExpandCollapse",
            "gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Window",
            "gov.va.med.hds.dashboard.ui.scriptlet.Acknowledge",
            "gov.va.med.hds.dashboard.ui.scriptlet.DisableCheckboxScriptlet"};
      out.write("<html><head>");
      out.write(htmlHeader(scriptlets));
      out.write("</head><body" + (!canVerify ? " onLoad=\"disableCheckboxes()\">" : ">"));

      // generate the html body
      out.write(htmlBody(ids, brief, false, dao, display, displaySet));

      out.write("</body></html>");

      return;
   }


   /**
    * Write the item footer to the StringBuffer.
    * @param item
    * @param html
    */
   public void itemFooter(IDashboardItem item, StringBuffer html)
   {
      String itemID = item.getID();

      // Create links to patient in CCOW and to Taskman if
      // we have a taskplugin available.
      Object patientID = null;
      try {
         patientID = ((IDashboardPatient)item.getPatient()).getPatientId();
      } catch (Exception e) {
         // leave the patient ID unset; no links are written
      }

      // Create taskman link if we have a taskman plugin
      html.append("<table class='resultfooter' cellpadding='1' cellspacing='2'><tr>");
      html.append("<td width='380'>&nbsp;");
      if (patientID != null) {
         if (taskPlugin != null) {
            html.append(
               "<a href=\"");
            html.append(taskPlugin.getLinkToTaskURL(item.getTitle(), "Unverified", item.getID(),
               patientID));
            html.append(
               "\">Link Task</a>&nbsp;&nbsp;&nbsp;");
         }

         // Create goto CCOW link if CCOW context plugin available
         if (contextPlugin != null) {
            html.append("<a href=\"");
            html.append(contextPlugin.getCcowHref(patientID));
            html.append("\">Go to Chart</a>&nbsp;&nbsp;&nbsp;");
         }
      }
      html.append("</td>");

      // Write the footer content - acknowledge checkbox
      if (((ISignableItem)item).isSigned())
      {
         html.append("<td align='right'>Verified&nbsp;</td>");
      }
      else
      {

         // Write the verify checkbox
         html.append("<td align='right'>"
               + "<input itemtype='"
               + item.getTypeID() + "' type='checkbox' "
               + "id='ck_" + itemID + "' "
               + "onChange=\"acknowledge('ck_" + itemID + "', '" + item.getTypeID() + "')\""
               + (item.isComplete() ? " checked" : "")
               + " label='Verify'>&nbsp;</td>");
      }
      html.append("</tr></table>");

   }


   /**
    * Write the item header to the StringBuffer.
    * @param item The dashboard item.
    * @param hideCollapser Hide the collapser?
    * @param html The StringBuffer to write to.
    */
   public void itemHeader(IDashboardItem item, boolean hideCollapser, StringBuffer html)
   {
      String itemID = item.getID();

      html.append("<table class='resultheader' cellpadding='1' cellspacing='1'><tr>");
      if (!hideCollapser)
      {
         html.append("<td valign='top' width='1%'>"
               + "<collapser forID='" + itemID + "'></td>");
      }
      html.append("<td valign='top' align='left' style='font-weight:bold' width='350'>"
            + formatTitle(item) + "</td>");
      html.append("<td valign='top' align='left'style='font-weight:bold'>"
            + asHTML(item.getStatus().toUpperCase()));
      html.append("</td>"
            + "<td align='right' width='120'>" + asHTML(item.getFormattedDate())
            + "</td></tr></table>");
   }


   /**
    * Return all of the html for the page.  Write it to the specified
    * writer.
    * @param ids The dashboard item id's.
    * @param brief show only the items header and content?
    * @param autoack is autoacknowledgement on?
    * @return An html string buffer for the associated dashboard
    * items.
    */
   public String htmlBody(String[] ids, boolean brief, boolean autoack,
      IDashboardItemDAO itemDAO, boolean display, boolean displaySet)
   {
      StringBuffer html = new StringBuffer();

      // generate all of the per-item content
      List items = itemDAO.getItems(java.util.Arrays.asList(ids));

      for (Iterator iter = items.iterator(); iter.hasNext(); )
      {
         IDashboardItem item = (IDashboardItem) iter.next();

         // if the displays flag is not explicitly set,
         // set display to false if the item is signed
         if (!displaySet)
         {
            display = !(((ISignableItem)item).isSigned());
         }

         String itemID = item.getID();
         html.append("<div class='resultbox'>");
         itemHeader(item, (brief && display), html);
         html.append("<div " + (display ? "" : "class='displaynone'") + " "
               + "id='" + itemID + "'>");
         html.append("<div>");
         itemDetail(item, brief, autoack, canVerify, html);
         html.append("</div>");
         html.append("</div>");

         if (!brief)
         {
            itemFooter(item, html);
         }
         html.append("</div>");

      } // for ...

      if ((!brief) && 0 < ids.length)
      {
         pageFooter(html);
      }

      return (html.toString());
   }


   /**
    * Write the page footer to the StringBuffer.
    * @param html The StringBuffer to write to.
    */
   public void pageFooter(StringBuffer html)
   {
      if (canVerify)
      {
         html.append("<table class='appFont' width='98%'><tr><td align='right'>");
         html.append("<input type='checkbox' onChange='acknowledgeAll' label='Verify All Orders on this Page'>");
         html.append("</td></tr></table>");
      }
   }

}
