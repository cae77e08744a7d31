/*
 * Supplies a one-page document that draws nothing on the graphics it is given.
 */
package gov.va.med.hds.cd.print.docs.cookbook;

import gov.va.med.hds.cd.print.IPrintable;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

public class SimplePrintable
    implements
    IPrintable
{
    
    /**************************************************************
     *               Implementation of IPrintable
     *************************************************************/
    
    public int print(Graphics graphics_, PageFormat pageFormat_, int pageIndex_) throws PrinterException 
    {
        // Page 0 is the only page; returning NO_SUCH_PAGE for any other index tells the printing
        // system the document has ended.
        if(pageIndex_ != 0)
            return Printable.NO_SUCH_PAGE;
        
        return Printable.PAGE_EXISTS;
    }

}
