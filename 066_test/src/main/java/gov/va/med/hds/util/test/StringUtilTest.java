/*
 * Fixes StringUtil's behaviour with literal inputs and expected outputs across several areas.
 * These cover extracting, counting, splitting and replacing delimiter-separated pieces, turning
 * fmDateToDate strings into Dates, mixed-case conversion, and finding where two strings first
 * differ when case is ignored. Pieces are numbered from 1. The tests pin down edge cases such as
 * empty input, a delimiter that never occurs, a piece number past the end and empty trailing
 * pieces. Each test method stands alone with no shared state, and main runs them all through the
 * text runner.
 */
package gov.va.med.hds.util.test;

import gov.va.med.hds.util.mumps.StringUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class StringUtilTest extends TestCase {
  
  /**
   * The name picks which test method this instance runs when a runner executes it.
   */
  public StringUtilTest(String name) {
    super(name);
  }
  
  public static void main(String[] args) {
    // Runs every public test method of the class by reflection and prints the results as text.
    TestRunner.run(StringUtilTest.class);
  }
  
  public void testPieceWithEmptyString() {
    
    String testString = "";
    // An empty string is treated as a single empty piece, so any piece number, including 1, gives
    // an empty result.
    String result = StringUtil.piece(testString, '^', 1);
    //should always be an empty string
    assertEquals("StringUtil.piece failed: Should have empty string:", "",
      result);
    result = StringUtil.piece(testString, '*', 10);
    assertEquals("StringUtil.piece failed: Should have empty string:", "",
      result);
  }
  
  public void testPieceWithoutMatch() {
    
    String testString = "1234^5678";
    // When the delimiter is absent the whole string is piece 1, so piece 2 is empty.
    String result = StringUtil.piece(testString, '*', 2);
    //should always be an empty string
    assertEquals("StringUtil.piece failed: Should have empty string:", "",
      result);
    // 1234^5678 has only two pieces, so asking for piece 10 or piece 3 returns an empty string
    // instead of failing.
    result = StringUtil.piece(testString, '^', 10);
    assertEquals("StringUtil.piece failed: Should have empty string:", "",
      result);
    result = StringUtil.piece(testString, '^', 3);
    //should always be an empty string
    assertEquals("StringUtil.piece failed: Should have empty string:", "",
      result);
  }
  
  public void testPieceMatch() {
    
    String testString = "abcd%efgh%ijkl%mnop%qrst%uvwx%yz";
    // With no '*' in the input, the whole string is piece 1 and comes back unchanged.
    String result = StringUtil.piece(testString, '*', 1);
    //result should be equal to input string
    assertEquals("StringUtil.piece failed: Wrong result string:", testString,
      result);
    result = StringUtil.piece(testString, '%', 1);
    assertEquals("StringUtil.piece failed: Wrong result string:", "abcd",
      result);
    result = StringUtil.piece(testString, '%', 3);
    assertEquals("StringUtil.piece failed: Wrong result string:", "ijkl",
      result);
    // Six delimiters split the input into seven pieces, and piece 7 is the tail after the last
    // one.
    result = StringUtil.piece(testString, '%', 7);
    assertEquals("StringUtil.piece failed: Wrong result string:", "yz",
      result);
    testString = "abcd%efgh%ijkl%mn^op%qrst%uvwx%yz";
    // Nested extraction: piece 1 on '^' gives abcd%efgh%ijkl%mn, and the fourth '%' piece of that
    // is mn.
    String temp = StringUtil.piece(testString, '^', 1);
    result = StringUtil.piece(temp, '%', 4);
    assertEquals("StringUtil.piece failed: Wrong result string:", "mn", result);
  }
  
  public void testLength() {
    
    String testString = "abcd^efgh^ijkl^mnop^qrst^uvwx^yz";
    // Length counts pieces, which is the number of delimiters plus one: six carets here give 7.
    int result = StringUtil.length(testString, '^');
    assertEquals("StringUtil.length failed: Wrong result string:", 7, result);
    // Six delimiters with nothing between them still make 7 pieces, all empty.
    testString = "^^^^^^";
    result = StringUtil.length(testString, '^');
    assertEquals("StringUtil.length failed: Wrong result string:", 7, result);
    testString = "abcd";
    result = StringUtil.length(testString, '^');
    assertEquals("StringUtil.length failed: Wrong result string:", 1, result);
    // Even an empty string counts as one piece.
    testString = "";
    result = StringUtil.length(testString, '^');
    assertEquals("StringUtil.length failed: Wrong result string:", 1, result);
    // A leading and a trailing delimiter each add an empty piece: empty, abcd and empty give 3.
    testString = "^abcd^";
    result = StringUtil.length(testString, '^');
    assertEquals("StringUtil.length failed: Wrong result string:", 3, result);
  }
  
  public void testSplit() {
    
    String[] result = new String[7];
    String testString = "abcd^efgh^ijkl^mnop^qrst^uvwx^yz";
    // Piece n lands at array index n-1, so piece 1 is result[0] and piece 7 is result[6].
    result = StringUtil.split(testString, '^');
    assertEquals("StringUtil.split failed: Wrong result string:", "abcd",
      result[0]);
    assertEquals("StringUtil.split failed: Wrong result string:", "efgh",
      result[1]);
    assertEquals("StringUtil.split failed: Wrong result string:", "ijkl",
      result[2]);
    assertEquals("StringUtil.split failed: Wrong result string:", "mnop",
      result[3]);
    assertEquals("StringUtil.split failed: Wrong result string:", "qrst",
      result[4]);
    assertEquals("StringUtil.split failed: Wrong result string:", "uvwx",
      result[5]);
    assertEquals("StringUtil.split failed: Wrong result string:", "yz",
      result[6]);
    
    // Trailing empty pieces are kept, giving seven entries with empty strings at indexes 3 to 6,
    // whereas String.split drops trailing empty strings.
    testString = "abcd^efgh^ijkl^^^^";
    result = StringUtil.split(testString, '^');
    assertEquals("StringUtil.split failed: Wrong result string:", "abcd",
      result[0]);
    assertEquals("StringUtil.split failed: Wrong result string:", "efgh",
      result[1]);
    assertEquals("StringUtil.split failed: Wrong result string:", "ijkl",
      result[2]);
    assertEquals("StringUtil.split failed: Wrong result string:", "", result[3]);
    assertEquals("StringUtil.split failed: Wrong result string:", "", result[4]);
    assertEquals("StringUtil.split failed: Wrong result string:", "", result[5]);
    assertEquals("StringUtil.split failed: Wrong result string:", "", result[6]);
    
    testString = "abcd^efgh^ijkl^mnop^qrst^uvwx^yz";
    // A tab delimiter that never occurs leaves the whole string as the first element.
    result = StringUtil.split(testString, '\t');
    assertEquals("StringUtil.split failed: Wrong result string:", testString,
      result[0]);
  }
  
  public void testMultiplePiece() {
    
    String testString = "abcd^efgh^ijkl^mnop^qrst^uvwx^yz";
    // The range form returns pieces first through last inclusive, with the delimiters between them
    // kept; with '*' absent, pieces 1 to 3 amount to the whole string.
    String result = StringUtil.piece(testString, '*', 1, 3);
    //result should be equal to input string
    assertEquals("StringUtil.piece failed: Wrong result string:", testString,
      result);
    result = StringUtil.piece(testString, '^', 1, 3);
    assertEquals("StringUtil.piece failed: Wrong result string:",
      "abcd^efgh^ijkl", result);
    result = StringUtil.piece(testString, '^', 3, 4);
    assertEquals("StringUtil.piece failed: Wrong result string:", "ijkl^mnop",
      result);
    // A range of one piece gives the same result as the single-piece form.
    result = StringUtil.piece(testString, '^', 7, 7);
    assertEquals("StringUtil.piece failed: Wrong result string:", "yz", result);
  }
  
  public void testSetPiece() {
    
    String testString = "abcd^efgh^ijkl^mnop^qrst^uvwx^yz";
    // setPiece pads with empty pieces when the target lies past the end: the input without '*' is
    // piece 1, so piece 3 needs two '*' before foo.
    String result = StringUtil.setPiece(testString, '*', 3, "foo");
    assertEquals("StringUtil.piece failed: Wrong result string:", testString +
      '*' + '*' + "foo", result);
    // Within range, only the text of piece 3 is replaced and every other piece keeps its place.
    result = StringUtil.setPiece(testString, '^', 3, "foo");
    assertEquals("StringUtil.piece failed: Wrong result string:",
      "abcd^efgh^foo^mnop^qrst^uvwx^yz", result);
    // The input has 7 pieces, so setting piece 10 adds three delimiters and leaves pieces 8 and 9
    // empty.
    result = StringUtil.setPiece(testString, '^', 10, "foo");
    assertEquals("StringUtil.piece failed: Wrong result string:",
      "abcd^efgh^ijkl^mnop^qrst^uvwx^yz^^^foo", result);
    testString = "";
    // Setting piece 7 of an empty string to empty still writes six delimiters, so the result has
    // exactly seven pieces.
    result = StringUtil.setPiece(testString, '^', 7, "");
    assertEquals("StringUtil.piece failed: Wrong result string:", "^^^^^^",
      result);
  }
  
  public void testFMDateToDate() {
    
    // One calendar is reused for all cases; each setTime recomputes its fields in the default time
    // zone, so one case does not carry into the next.
    GregorianCalendar test = new GregorianCalendar();
    // The asserted fields show the layout of the input: the first three digits plus 1700 give the
    // year (300 gives 2000), then come two-digit month and day, and after the point the hours,
    // minutes and seconds, here 21:21:21.
    test.setTime(StringUtil.fmDateToDate("3000101.212121"));
    assertEquals("StringUtil.fmDateToDate failed:", 1, test
      .get(Calendar.DATE));
    assertEquals("StringUtil.fmDateToDate failed:", 2000, test
      .get(Calendar.YEAR));
    // MONTH is zero-based, so January is 0.
    assertEquals("StringUtil.fmDateToDate failed:", 0, test
      .get(Calendar.MONTH));
    // Calendar.HOUR is the 12-hour field, so 21 o'clock is checked as 9 with AM_PM 1, meaning PM.
    assertEquals("StringUtil.fmDateToDate failed:", 9, test
      .get(Calendar.HOUR));
    assertEquals("StringUtil.fmDateToDate failed:", 21, test
      .get(Calendar.MINUTE));
    assertEquals("StringUtil.fmDateToDate failed:", 21, test
      .get(Calendar.SECOND));
    assertEquals("StringUtil.fmDateToDate failed:", 1, test
      .get(Calendar.AM_PM));
    
    test.setTime(StringUtil.fmDateToDate("2901231.235959"));
    assertEquals("StringUtil.fmDateToDate failed:", 31, test
      .get(Calendar.DATE));
    assertEquals("StringUtil.fmDateToDate failed:", 1990, test
      .get(Calendar.YEAR));
    // remember that 0 = january.
    assertEquals("StringUtil.fmDateToDate failed:", 11, test
      .get(Calendar.MONTH));
    // in 12 hour time, 23:59:59 comes through as 11:59:59 pm
    assertEquals("StringUtil.fmDateToDate failed:", 11, test
      .get(Calendar.HOUR));
    assertEquals("StringUtil.fmDateToDate failed:", 59, test
      .get(Calendar.MINUTE));
    assertEquals("StringUtil.fmDateToDate failed:", 59, test
      .get(Calendar.SECOND));
    assertEquals("StringUtil.fmDateToDate failed:", 1, test
      .get(Calendar.AM_PM));
    
    // A fraction of only two digits gives the hour alone, with minutes and seconds expected to be
    // zero: .09 is 9:00:00 AM.
    test.setTime(StringUtil.fmDateToDate("3020201.09"));
    assertEquals("StringUtil.fmDateToDate failed:", 1, test
      .get(Calendar.DATE));
    assertEquals("StringUtil.fmDateToDate failed:", 2002, test
      .get(Calendar.YEAR));
    assertEquals("StringUtil.fmDateToDate failed:", 1, test
      .get(Calendar.MONTH));
    assertEquals("StringUtil.fmDateToDate failed:", 9, test
      .get(Calendar.HOUR));
    assertEquals("StringUtil.fmDateToDate failed:", 0, test
      .get(Calendar.MINUTE));
    assertEquals("StringUtil.fmDateToDate failed:", 0, test
      .get(Calendar.SECOND));
    assertEquals("StringUtil.fmDateToDate failed:", 0, test
      .get(Calendar.AM_PM));
    
    // At 12:00:01 the 12-hour HOUR field reads 0 and AM_PM reads 1, because noon begins the PM
    // half.
    test.setTime(StringUtil.fmDateToDate("3030731.120001"));
    assertEquals("StringUtil.fmDateToDate failed:", 31, test
      .get(Calendar.DATE));
    assertEquals("StringUtil.fmDateToDate failed:", 2003, test
      .get(Calendar.YEAR));
    assertEquals("StringUtil.fmDateToDate failed:", 6, test
      .get(Calendar.MONTH));
    assertEquals("StringUtil.fmDateToDate failed:", 0, test
      .get(Calendar.HOUR));
    assertEquals("StringUtil.fmDateToDate failed:", 0, test
      .get(Calendar.MINUTE));
    assertEquals("StringUtil.fmDateToDate failed:", 1, test
      .get(Calendar.SECOND));
    assertEquals("StringUtil.fmDateToDate failed:", 1, test
      .get(Calendar.AM_PM));
    
    // Hour 24 is expected to become the last second of the same day, 23:59:59 on 31 December, and
    // not midnight of the next day.
    test.setTime(StringUtil.fmDateToDate("3021231.24"));
    assertEquals("StringUtil.fmDateToDate failed:", 31, test
      .get(Calendar.DATE));
    assertEquals("StringUtil.fmDateToDate failed:", 2002, test
      .get(Calendar.YEAR));
    assertEquals("StringUtil.fmDateToDate failed:", 11, test
      .get(Calendar.MONTH));
    assertEquals("StringUtil.fmDateToDate failed:", 11, test
      .get(Calendar.HOUR));
    assertEquals("StringUtil.fmDateToDate failed:", 59, test
      .get(Calendar.MINUTE));
    assertEquals("StringUtil.fmDateToDate failed:", 59, test
      .get(Calendar.SECOND));
    assertEquals("StringUtil.fmDateToDate failed:", 1, test
      .get(Calendar.AM_PM));
    
  }
  
  /**
   * Tests StringUtil.toMixedCase.
   */
  public void testToMixedCase() {
    //set up the input string
    String encodedString = "12762891437892";
    //set up the expected result
    String decodedString = "12762891437892";
    // A string with no letters is expected back unchanged.
    assertEquals("StringUtil.toMixedCase failed:", decodedString,
    StringUtil.toMixedCase(encodedString));
    //try simple multi word case, and a little upper case test
    encodedString = "ThIs iS JeSt A tEsT.";
    // Each space-separated word gets an upper-case first letter and all its other letters lowered,
    // whatever their case in the input.
    decodedString = "This Is Jest A Test.";
    assertEquals("StringUtil.toMixedCase failed:", decodedString,
    StringUtil.toMixedCase(encodedString));
    //try upper case, symbols, and numbers
    encodedString = "ALLUPPERCASESHTUFF!@#$%^&*()_+=-0987654321`~";
    // All capitals collapse to one leading capital, and the symbols and digits pass through
    // unchanged.
    decodedString = "Alluppercaseshtuff!@#$%^&*()_+=-0987654321`~";
    assertEquals("StringUtil.toMixedCase failed:", decodedString,
    StringUtil.toMixedCase(encodedString));
    //try leading and inner symbols, lower case
    encodedString = "(all in the <family";
    // A letter right after a leading symbol such as ( or < still counts as the start of its word
    // and is capitalized.
    decodedString = "(All In The <Family";
    assertEquals("StringUtil.toMixedCase failed:", decodedString,
    StringUtil.toMixedCase(encodedString));
  }  
  
  /**
   * Tests StringUtil.diffStartIgnoreCase
   */
  public void testDiffStartIgnoreCase () {
    String test1 = "123abcdEFGH";
    String test2 = "123abcdEFGH";
    // Strings that are equal ignoring case give -1, meaning there is no difference.
    assertEquals ("StringUtil.diffStartIgnoreCase failed:", -1, 
    StringUtil.diffStartIgnoreCase (test1, test2));
    
    test1 = "aBcDeFgH";
    test2 = "AbCdEfGh";
    assertEquals ("StringUtil.diffStartIgnoreCase failed:", -1, 
    StringUtil.diffStartIgnoreCase (test1, test2));
    
    test1 = "AbCdEfGh";
    test2 = "aBcDeFgH";
    assertEquals ("StringUtil.diffStartIgnoreCase failed:", -1, 
    StringUtil.diffStartIgnoreCase (test1, test2));
    
    test1 = "AbCdEfGhI";
    test2 = "aBcDeFgH";
    // When one string is a case-insensitive prefix of the other, the result is the shorter length,
    // here 8, which is the index of the first extra character.
    assertEquals ("StringUtil.diffStartIgnoreCase failed:", 8, 
    StringUtil.diffStartIgnoreCase (test1, test2));
    
    test1 = "aBcDeFgHi";
    test2 = "AbCdEfGh";
    assertEquals ("StringUtil.diffStartIgnoreCase failed:", 8, 
    StringUtil.diffStartIgnoreCase (test1, test2));
    
    test1 = "aBcDeFgH";
    test2 = "AbCdEfGhI";
    assertEquals ("StringUtil.diffStartIgnoreCase failed:", 8, 
    StringUtil.diffStartIgnoreCase (test1, test2));
    
    test1 = "AbCdEfGh";
    test2 = "aBcDeFgHi";
    assertEquals ("StringUtil.diffStartIgnoreCase failed:", 8, 
    StringUtil.diffStartIgnoreCase (test1, test2));

    test1 = "123abcd";
    test2 = "123abcdEFGH";
    // The same holds in either argument order: 123abcd against 123abcdEFGH gives 7.
    assertEquals ("StringUtil.diffStartIgnoreCase failed:", 7, 
    StringUtil.diffStartIgnoreCase (test1, test2));

    test1 = "123abcdEFGH";
    test2 = "123abcd";
    assertEquals ("StringUtil.diffStartIgnoreCase failed:", 7, 
    StringUtil.diffStartIgnoreCase (test1, test2));
    
    test1 = "1";
    test2 = "123abcd";
    // "1" matches only the first character, so the first difference is at index 1.
    assertEquals ("StringUtil.diffStartIgnoreCase failed:", 1, 
    StringUtil.diffStartIgnoreCase (test1, test2));
    
    test1 = "";
    test2 = "123abcd";
    // An empty string differs from any non-empty one at index 0.
    assertEquals ("StringUtil.diffStartIgnoreCase failed:", 0, 
    StringUtil.diffStartIgnoreCase (test1, test2));
    
    test1 = "123abcd";
    test2 = "";
    assertEquals ("StringUtil.diffStartIgnoreCase failed:", 0, 
    StringUtil.diffStartIgnoreCase (test1, test2));
    
    test1 = "123abcd";
    test2 = "qweuioweriuo";
    // Strings that differ at their very first character also give 0, the same result as for empty
    // input.
    assertEquals ("StringUtil.diffStartIgnoreCase failed:", 0, 
    StringUtil.diffStartIgnoreCase (test1, test2));
    
    test1 = "qweuioweriuo";
    test2 = "123abcd";
    assertEquals ("StringUtil.diffStartIgnoreCase failed:", 0, 
    StringUtil.diffStartIgnoreCase (test1, test2));
  }
}
