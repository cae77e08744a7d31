package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.IQueryID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server data the query tool mocks read instead of calling the M server:
 * report definitions (as the report definition call returns them), the
 * criteria hierarchy and the display field definitions.
 */
public class MockSharedBroker
{
	private static final String[] HIERARCHY = {
		"0=1000500", "0=1500500", "0=2000500", "0=3000500", "0=4000500", "0=5000500",
		"1000500=1010500", "1010500=1011000", "1010500=1011500",
		"2000500=2012000", "2000500=2012500", "2000500=2013500", "2000500=2014000",
		"2000500=2014500", "2000500=2015000", "2000500=2015500", "2000500=2016000",
		"3000500=3011500", "3000500=3012000", "3000500=3013000", "3000500=3013500",
		"3000500=3014000", "3000500=3014500", "3000500=3015000", "3000500=3016000",
		"4000500=4011000", "4000500=4011500", "4000500=4012000", "4000500=4012500",
		"4000500=4013000", "4000500=4014000",
		"5000500=5011000", "5000500=5011500", "5000500=5012000", "5000500=5013000" };

	private static final String[] DISPLAY_DATA = {
		"DisplayName=Patient Name", "InternalName=Patient.Name", "HeaderName=Patient",
		"SortType=A", "SampleData=DOE,JOHN", "SampleData=SMITH,ANN",
		"DisplayName=Order Text", "InternalName=Order.Text", "HeaderName=Order",
		"SortType=A", "SampleData=CBC BLOOD", "DisplayName=Order Date/Time",
		"InternalName=Order.Datetime", "HeaderName=Ordered", "SortType=D",
		"SampleData=3020731.221000" };

	private static final Map QUERIES = new HashMap();

	static
	{
		QUERIES.put("22", new String[] { "Name=", "DisplayText=" });
		QUERIES.put("74", query("RPT CONSULT FOLLOW-UP", "Consult follow-up",
			new String[] { "3000500", "3014000", "Consult.Status", "9", "6" },
			new String[] { "Patient.Name", "Order.Text" }));
		QUERIES.put("77", query("RPT ORDERS AND NOTES", "Orders and notes",
			new String[] { "2000500", "2014500", "Order.Status", "6", "6",
				"4000500", "4011500", "Document.Title", "13", "21" },
			new String[] { "Patient.Name", "Patient.SSN", "Order.Text", "Order.Datetime",
				"Document.Title", "Document.Reference", "Document.Author" }));
		QUERIES.put("78", query("RPT ORDER STATUS", "Orders by status",
			new String[] { "2000500", "2014500", "Order.Status", "6", null },
			new String[] { "Patient.Name", "Patient.SSN", "Order.Text", "Order.Datetime" }));
		QUERIES.put("79", query("RPTU123456789065 EVERYTHING REPORT", "Everything",
			new String[] { "2000500", "2014500", "Order.Status", "6", "6",
				"4000500", "4012000", "Document.Status", "14", "7",
				"5000500", "5011000", "Visit.Clinic", "15", "3" },
			new String[] { "Patient.Name", "Order.Text", "Document.Title", "Visit.Datetime" }));
	}

	/**
	 * The lines of one report definition: the patients of team 1, then for each
	 * search a label for the search, the criterion's label and its value (tag,
	 * criterion tag, constraint name, editor id, value or null), then the columns.
	 */
	private static String[] query(String name, String displayText, String[] criteria,
		String[] columns)
	{
		List lines = new ArrayList();
		lines.add("Name=" + name);
		lines.add("DisplayText=" + displayText);
		int n = 1;
		n = item(lines, n, "1000500", "Patients from", "", "null.editor", null);
		n = item(lines, n, "1000500", "the team", "Patient.ListSource", "1", "t:1:");
		for (int i = 0; i < criteria.length; i += 5)
		{
			n = item(lines, n, criteria[i], "Search for", "", "null.editor", null);
			n = item(lines, n, criteria[i + 1], "where", "", "null.editor", null);
			n = item(lines, n, criteria[i + 1], "any", criteria[i + 2], criteria[i + 3],
				criteria[i + 4]);
		}
		for (int i = 0; i < columns.length; i++)
		{
			lines.add("ColumnName=" + columns[i]);
			lines.add("ColumnHeader=" + columns[i].substring(columns[i].indexOf('.') + 1));
			lines.add("ColumnWidth=80");
		}
		return (String[]) lines.toArray(new String[0]);
	}

	private static int item(List lines, int n, String tag, String caption, String constraintName,
		String editorID, String value)
	{
		lines.add("QueryText=" + n);
		lines.add("CriterionTag=" + tag);
		lines.add("Caption=" + caption);
		lines.add("ConstraintName=" + constraintName);
		lines.add("EditorID=" + editorID);
		if (value != null)
		{
			lines.add("Value=" + value);
		}
		return n + 1;
	}

	/**
	 * The call the user of this broker makes; the data here answers every call.
	 */
	public void setCallString(String callString)
	{
	}

	/**
	 * The report definition lines of a query, or null for an unknown id.
	 */
	public static String[] getQuery(IQueryID id)
	{
		return (String[]) QUERIES.get(id.toString());
	}

	/**
	 * The "parent=child" lines of the criteria hierarchy.
	 */
	public static String[] getCriteriaHierarchy()
	{
		return (String[]) HIERARCHY.clone();
	}

	/**
	 * The display field definitions.
	 */
	public static String[] getDisplayData()
	{
		return DISPLAY_DATA;
	}
}
