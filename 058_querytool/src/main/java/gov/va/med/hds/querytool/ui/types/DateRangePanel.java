/*
 * Swing editor that lets the user pick a date range with eight radio buttons, and converts between
 * that choice and a compact range string stored as a DateRange in the inherited values list. Six
 * buttons map to fixed strings. The last two buttons use the CardLayout in the bottom panel to
 * show either a SpecDatesPanel (start and stop dates) or a SpecQYPanel (a year and an optional
 * quarter). setValues and init parse the first stored value back into button and sub-panel state.
 * getValues rebuilds the string from the button chosen last and replaces the stored list. All
 * offsets are computed against the reference date given to the public constructor.
 */
package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.querytool.DateRange;
import gov.va.med.hds.querytool.IDateRange;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorState;
import gov.va.med.hds.util.date.RelativeDate;
import gov.va.med.hds.util.mumps.StringUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class DateRangePanel extends EditorPanel implements ActionListener {
	public static final String BLANK_PANEL = "blankPanel";
	public static final String SPEC_DATES = "specDatesPanel";
	public static final String SPEC_QY = "specQYPanel";

	/**
	 * These strings are matched verbatim in setupContent and emitted verbatim by getValues, so
	 * both directions change together if one is edited.
	 */
	private static final String TODAY = "T:T";
	private static final String PAST_24 = "T-1:T";
	private static final String PAST_WEEK = "T-7:T";
	private static final String PAST_MONTH = "T-30:T";
	private static final String CURRENT_QUARTER = "YFQ";
	private static final String CURRENT_FISCAL_YEAR = "YF";

	private JPanel topPanel = new JPanel();
	private JPanel bottomPanel = new JPanel();

	private JRadioButton todayButton = new JRadioButton();
	private JRadioButton past24Button = new JRadioButton();
	private JRadioButton pastWeekButton = new JRadioButton();
	private JRadioButton pastMonthButton = new JRadioButton();
	private JRadioButton curQButton = new JRadioButton();
	private JRadioButton curFYButton = new JRadioButton();
	private JRadioButton usingDatesButton = new JRadioButton();
	private JRadioButton usingYQButton = new JRadioButton();
	private BorderLayout borderLayout1 = new BorderLayout();
	private SpecDatesPanel specDatesPanel;
	private SpecQYPanel specQYPanel;
	private ButtonGroup buttonGroup = new ButtonGroup();
	private CardLayout cardLayout = new CardLayout();
	private JPanel blankPanel = new JPanel();
	/**
	 * currentYear is the reference date itself; currentFiscal is that date or the same date one
	 * year later, as set in setupDates.
	 */
	private java.util.Date currentYear, currentFiscal;
	private GregorianCalendar calendar = new GregorianCalendar();
	/**
	 * The button chosen last, either by the user or by setupContent; while it is null, getValues
	 * produces an empty range string.
	 */
	private Object currentSelection;
	/**
	 * Cleared on every selection change so the next getDisplayText rebuilds the values and text
	 * instead of returning stale ones.
	 */
	private boolean displayValueGenerated = false;
	/**
	 * Stay -1 until setupDates runs; getYQValue measures year offsets from them.
	 */
	private int curMonth = -1;
	private int curYear = -1;
	private Date referenceDate;

	/**
	 * Builds only the widgets; the date and year/quarter cards and specQYPanel do not exist until
	 * the public constructor calls setupDates.
	 */
	private DateRangePanel() {
		super();
		initPanel();
	}

	public DateRangePanel(Date referenceDate) {
		this();
		// referenceDate must be assigned before setupDates, which reads it.
		this.referenceDate = referenceDate;
		setupDates();
	}

	private void initPanel() {
		this.setLayout(borderLayout1);
		topPanel.setBorder(new TitledBorder(new EtchedBorder(), "Specify the Date Range"));
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));
		// The bottom area starts on the blank card; the other two cards are added later in
		// setupDates.
		bottomPanel.setLayout(cardLayout);
		bottomPanel.add(blankPanel, BLANK_PANEL);
		cardLayout.show(bottomPanel, BLANK_PANEL);

		todayButton.setText("Today");
		past24Button.setText("Past 24 Hours");
		pastWeekButton.setText("Past Week");
		pastMonthButton.setText("Past Month");
		curQButton.setText("Current Quarter");
		curFYButton.setText("Current Fiscal Year");
		usingDatesButton.setText("Using Specific Dates");
		usingYQButton.setText("Using Year or Quarter");

		buttonGroup.add(todayButton);
		buttonGroup.add(past24Button);
		buttonGroup.add(pastWeekButton);
		buttonGroup.add(pastMonthButton);
		buttonGroup.add(curQButton);
		buttonGroup.add(curFYButton);
		buttonGroup.add(usingDatesButton);
		buttonGroup.add(usingYQButton);

		todayButton.addActionListener(this);
		past24Button.addActionListener(this);
		pastWeekButton.addActionListener(this);
		pastMonthButton.addActionListener(this);
		curQButton.addActionListener(this);
		curFYButton.addActionListener(this);
		usingDatesButton.addActionListener(this);
		usingYQButton.addActionListener(this);
		topPanel.add(todayButton);
		topPanel.add(past24Button);
		topPanel.add(pastWeekButton);
		topPanel.add(pastMonthButton);
		topPanel.add(curQButton);
		topPanel.add(curFYButton);
		topPanel.add(Box.createVerticalStrut(10));
		topPanel.add(usingDatesButton);
		topPanel.add(usingYQButton);

		this.add(topPanel, BorderLayout.CENTER);
		this.add(bottomPanel, BorderLayout.SOUTH);
	}

	/**
	 * Also called directly with synthetic events by setContentForYear and setContentForDates,
	 * because setSelected alone does not fire an action event and so would neither switch the card
	 * nor record currentSelection.
	 */
	public void actionPerformed(ActionEvent e) {
		displayValueGenerated = false;
		if (e.getSource() == usingDatesButton) {
			cardLayout.show(bottomPanel, SPEC_DATES);
		} else if (e.getSource() == usingYQButton) {
			cardLayout.show(bottomPanel, SPEC_QY);
		} else {
			cardLayout.show(bottomPanel, BLANK_PANEL);
		}
		currentSelection = e.getSource();
	}

	/**
	 * Standalone demo that uses the current moment as the reference date.
	 */
	public final static void main(String args[]) {
		try {
			JFrame frame = new JFrame("DateRangePanel");
			DateRangePanel dateRangePanel = new DateRangePanel(new java.util.Date());
			frame.getContentPane().add(dateRangePanel);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.pack();
			frame.show();
		} catch (Exception ioe) {
			ioe.printStackTrace();
		}

	}

	/**
	 * Loads whatever values were stored earlier into the buttons and sub-panels.
	 */
	public void init() {
		setupContent();
	}

	/**
	 * Example: a reference date in November of year N gives curYear N and curMonth NOVEMBER, and
	 * moves currentFiscal into year N+1; a date in September leaves currentFiscal in year N.
	 */
	private void setupDates() {
		currentYear = referenceDate;
		specDatesPanel = new SpecDatesPanel(currentYear);
		bottomPanel.add(specDatesPanel, SPEC_DATES);
		specQYPanel = new SpecQYPanel(currentYear);
		bottomPanel.add(specQYPanel, SPEC_QY);
		currentFiscal = currentYear;
		calendar.setTime(currentYear);
		curYear = calendar.get(Calendar.YEAR);
		curMonth = calendar.get(Calendar.MONTH);
		// the fiscal year starts in October
		if (curMonth > Calendar.SEPTEMBER) {
			// The shared calendar is left shifted here; every later user calls setTime first, so
			// nothing depends on this position.
			calendar.add(Calendar.YEAR, 1);
			currentFiscal = calendar.getTime();
		}
	}

	/**
	 * Only the first stored value is read; an empty list leaves the controls unchanged. The exact
	 * matches must come before the startsWith("Y") test, since "YFQ" and "YF" also start with Y
	 * and would otherwise be parsed as a year offset.
	 */
	private void setupContent() {
		if (super.getValues().size() > 0) {
			String val = ((IDateRange) super.getValues().get(0)).toString();
			if (val.compareTo(TODAY) == 0) {
				todayButton.setSelected(true);
				currentSelection = todayButton;
			} else if (val.compareTo(PAST_24) == 0) {
				past24Button.setSelected(true);
				currentSelection = past24Button;
			} else if (val.compareTo(PAST_WEEK) == 0) {
				pastWeekButton.setSelected(true);
				currentSelection = pastWeekButton;
			} else if (val.compareTo(PAST_MONTH) == 0) {
				pastMonthButton.setSelected(true);
				currentSelection = pastMonthButton;
			} else if (val.compareTo(CURRENT_QUARTER) == 0) {
				curQButton.setSelected(true);
				currentSelection = curQButton;
			} else if (val.compareTo(CURRENT_FISCAL_YEAR) == 0) {
				curFYButton.setSelected(true);
				currentSelection = curFYButton;
			} else if (val.startsWith("Y")) {
				setContentForYear(val);
			} else {
				setContentForDates(val);
			}
		}
	}

	/**
	 * Parses strings such as "YC-1Q2". In that example, '-' is present, the text after it up to Q
	 * is "1", so offset is -1; the second character C selects setCalendarYear(-1); the text after
	 * Q is "2", so qtr is 2 and quarter index 1 is selected. The quarter chosen from the month in
	 * the year setters is overridden whenever a Q part is present.
	 */
	private void setContentForYear(String val) {
		usingYQButton.setSelected(true);
		actionPerformed(new ActionEvent(usingYQButton, 0, ""));
		// With no sign in the string, the offset stays 0 and the reference year itself is shown.
		int offset = 0;
		if (val.indexOf('+') > -1) {
			offset = Integer.parseInt(StringUtil.piece(StringUtil.piece(val, '+', 2), 'Q', 1));
		}
		if (val.indexOf('-') > -1) {
			offset = -Integer.parseInt(StringUtil.piece(StringUtil.piece(val, '-', 2), 'Q', 1));
		}
		if (val.charAt(1) == 'C') {
			setCalendarYear(offset);
		}
		if (val.charAt(1) == 'F') {
			setFiscalYear(offset);
		}
		// With no Q part, this piece is empty, qtr stays 0, and the panel is set to the whole year
		// rather than a quarter.
		String quarterOffsetString = StringUtil.piece(val, 'Q', 2);
		int qtr = 0;
		if (quarterOffsetString.length() > 0) {
			qtr = Integer.parseInt(quarterOffsetString);
		} else {
			qtr = 0;
		}
		specQYPanel.enableControls();
		if (qtr == 0) {
			specQYPanel.setForButton(false);
		} else {
			specQYPanel.setForButton(true);
			// Stored quarters count from 1, while the panel index counts from 0.
			specQYPanel.setQuarter(qtr - 1);
		}
	}

	/**
	 * Shifts currentFiscal by the offset; adding whole years keeps the month, so the preselected
	 * quarter index comes from the reference month. For example, May gives index 0 here but index
	 * 1 in setCalendarYear.
	 */
	private void setFiscalYear(int offset) {
		specQYPanel.setFiscalYearButton();
		calendar.setTime(currentFiscal);
		calendar.add(Calendar.YEAR, offset);
		int month = calendar.get(Calendar.MONTH);
		specQYPanel.setYear(calendar.getTime());
		int qindex = 0;
		switch (month) {
			case Calendar.JANUARY :
			case Calendar.FEBRUARY :
			case Calendar.MARCH :
				qindex = 3;
				break;
			case Calendar.APRIL :
			case Calendar.MAY :
			case Calendar.JUNE :
				qindex = 0;
				break;
			case Calendar.JULY :
			case Calendar.AUGUST :
			case Calendar.SEPTEMBER :
				qindex = 1;
				break;
			case Calendar.OCTOBER :
			case Calendar.NOVEMBER :
			case Calendar.DECEMBER :
				qindex = 2;
				break;
		}
		specQYPanel.setQuarter(qindex);
	}

	/**
	 * Same as setFiscalYear but starts from currentYear, with January to March as index 0, so for
	 * example a reference month of November selects index 3.
	 */
	private void setCalendarYear(int offset) {
		specQYPanel.setCalYearButton();
		calendar.setTime(currentYear);
		calendar.add(Calendar.YEAR, offset);
		int month = calendar.get(Calendar.MONTH);
		specQYPanel.setYear(calendar.getTime());
		int qindex = 0;
		switch (month) {
			case Calendar.JANUARY :
			case Calendar.FEBRUARY :
			case Calendar.MARCH :
				qindex = 0;
				break;
			case Calendar.APRIL :
			case Calendar.MAY :
			case Calendar.JUNE :
				qindex = 1;
				break;
			case Calendar.JULY :
			case Calendar.AUGUST :
			case Calendar.SEPTEMBER :
				qindex = 2;
				break;
			case Calendar.OCTOBER :
			case Calendar.NOVEMBER :
			case Calendar.DECEMBER :
				qindex = 3;
				break;
		}
		specQYPanel.setQuarter(qindex);
	}

	/**
	 * Splits the value at ':' into a start part and a stop part. An empty side ticks the matching
	 * "no date" box; otherwise that side is turned back into a Date relative to currentYear. For
	 * example, "A:" sets a start date from A and no stop date.
	 */
	private void setContentForDates(String val) {
		usingDatesButton.setSelected(true);
		actionPerformed(new ActionEvent(usingDatesButton, 0, ""));
		String relativeDateString = StringUtil.piece(val, ':', 1);
		if (relativeDateString.length() > 0) {
			specDatesPanel.setNoStartDateButton(false);
			specDatesPanel.setStartDate(RelativeDate.getRelativeToDate(currentYear, relativeDateString));
		} else {
			specDatesPanel.setNoStartDateButton(true);
		}

		relativeDateString = StringUtil.piece(val, ':', 2);
		if (relativeDateString.length() > 0) {
			specDatesPanel.setNoStopDateButton(false);
			specDatesPanel.setStopDate(RelativeDate.getRelativeToDate(currentYear, relativeDateString));
		} else {
			specDatesPanel.setNoStopDateButton(true);
		}
	}

	/**
	 * Rebuilds from the controls on each call, so edits made in the sub-panels are picked up. The
	 * stored list is emptied and then holds exactly one DateRange, and displayValueGenerated is
	 * set so getDisplayText can skip the rebuild.
	 */
	public List getValues() {
		// rebuild values before returning; changes may have been made since last
		// getValues
		String val = new String();
		if (currentSelection == todayButton) {
			val = TODAY;
		} else if (currentSelection == past24Button) {
			val = PAST_24;
		} else if (currentSelection == pastWeekButton) {
			val = PAST_WEEK;
		} else if (currentSelection == pastMonthButton) {
			val = PAST_MONTH;
		} else if (currentSelection == curQButton) {
			val = CURRENT_QUARTER;
		} else if (currentSelection == curFYButton) {
			val = CURRENT_FISCAL_YEAR;
		} else if (currentSelection == usingDatesButton) {
			val = getDatesValue();
		} else if (currentSelection == usingYQButton) {
			val = getYQValue();
		}
		displayValueGenerated = true;
		super.setDisplayText(RelativeDate.getDateRangeDisplayText(currentYear, val));
		super.getValues().clear();
		super.getValues().add(new DateRange(referenceDate, val));
		return super.getValues();
	}

	/**
	 * Produces "Y", then C or F, then a signed year offset (omitted when it is zero), then an
	 * optional Q1 to Q4, in the form that setContentForYear parses. For example, with fiscal years
	 * set, a reference month of November in year N and chosen year N+2: thisYear is N+1 and offset
	 * is 1, giving "YF+1", or "YF+1Q3" when quarter index 2 is selected.
	 */
	private String getYQValue() {
		StringBuffer result = new StringBuffer();
		if (specQYPanel.isFiscalYearButtonSet()) {
			result.append("YF");
		} else {
			result.append("YC");
		}
		calendar.setTime(specQYPanel.getYear());
		int targetYear = calendar.get(Calendar.YEAR);
		int thisYear = 0;
		// Mirrors setupDates: after September the current fiscal year is the next calendar year.
		if (specQYPanel.isFiscalYearButtonSet() && curMonth > Calendar.SEPTEMBER) {
			thisYear = curYear + 1;
		} else {
			thisYear = curYear;
		}
		int offset = targetYear - thisYear;
		if (offset > 0) {
			result.append("+" + Integer.toString(offset));
		}
		// A negative number already carries its minus sign, so only a positive offset needs the
		// added "+".
		if (offset < 0) {
			result.append(Integer.toString(offset));
		}
		if (specQYPanel.isForButtonSet()) {
			result.append("Q" + Integer.toString(specQYPanel.getQuarter() + 1));
		}
		return result.toString();
	}

	/**
	 * The result always has exactly one colon; with both "no date" boxes ticked it is ":".
	 */
	private String getDatesValue() {
		String startDateString = "";
		if (!specDatesPanel.isNoStartDateButtonSelected()) {
			startDateString = RelativeDate.getRelativeDateString(currentYear, specDatesPanel.getStartDate());
		}
		String stopDateString = "";
		if (!specDatesPanel.isNoStopDateButtonSelected()) {
			stopDateString = RelativeDate.getRelativeDateString(currentYear, specDatesPanel.getStopDate());
		}
		return startDateString + ":" + stopDateString;
	}

	/**
	 * When it rebuilds, this also rewrites the stored values list as a side effect of getValues.
	 */
	public String getDisplayText() {
		if (!displayValueGenerated) {
			getValues();
		}
		return super.getDisplayText();
	}

	public String getWindowHeader() {
		return "Date Range";
	}

	/**
	 * The values are stored first because setupContent reads them back through the inherited list.
	 */
	public void setValues(List values) {
		super.setValues(values);
		setupContent();
	}

	/**
	 * This panel keeps no models and no editor state; the state getter below returns null.
	 */
	public void clearModels() {
	}

	public IRunnableEditorState getEditorState() {
		return null;
	}

	public void setEditorState(IRunnableEditorState state) {
	}
}
