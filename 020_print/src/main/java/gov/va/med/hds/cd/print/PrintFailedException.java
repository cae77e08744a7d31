/*
 * A checked exception with only the default constructor, so it never carries a message.
 */
package gov.va.med.hds.cd.print;

public class PrintFailedException extends Exception {
}
