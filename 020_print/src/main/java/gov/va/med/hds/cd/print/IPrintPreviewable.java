package gov.va.med.hds.cd.print;

import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.awt.print.PageFormat;

/**
 * A print previewer, contributed as the one element
 * <code>&lt;previewer class="..."/&gt;</code> of extension point
 * gov.va.med.hds.cd.print.previewer.
 */
public interface IPrintPreviewable {

    /**
     * Shows the pages of the printable laid out on the page format, in a window of the given
     * title.
     */
    public void init(IRuntimeContext runtime, IPrintable printable,
                     PageFormat pageFormat, String windowTitle);
}
