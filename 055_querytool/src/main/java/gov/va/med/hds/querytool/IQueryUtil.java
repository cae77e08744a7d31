package gov.va.med.hds.querytool;

/**
 * This interface declares methods that query utilitt objects should implement.
 * The idea is to try to make this into a fairly weak typing
 * system--well weak in the middle that is. and strongly typed at the edges:
 * the dao object and the querydefinition object.
 *
 */
public interface IQueryUtil {
}
