package gov.va.med.hds.cd.print;

import java.awt.print.Printable;

/**
 * A document the print service prints and previews.
 */
public interface IPrintable extends Printable {
}
