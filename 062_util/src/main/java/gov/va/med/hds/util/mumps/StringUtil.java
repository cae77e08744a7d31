package gov.va.med.hds.util.mumps;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;

// Methods to mimic behavior of M functions.
public class StringUtil
{
	static private final char charSet[] = { ' ', '\'', ',', '-', '.', '/', '^', '(', '<' };
	static
	{
		// toMixedCase looks up this array with binarySearch, which needs it sorted.
		Arrays.sort(charSet);
	}
	
    // used to separate fields in the VistA database
	public static final char DEFAULT_SEPARATOR = '^';
	public static final String DEFAULT_SEPARATOR_REGEXP = "" + DEFAULT_SEPARATOR;

    // Carrage-return/line-feed array
    public static final byte [] cr_lf =
                          {(byte)0x0d, (byte)0x0a};

    // Carrage-return/line-feed array as a string
    public static final String CR_LF = new String(cr_lf);
    
    // Constants used to handle CDATA sections
    private static final String CDATA_START_TAG = "<![CDATA[";
    private static final String CDATA_START_PLACEHOLDER_TAG = "<!CDATASTART[";
    private static final String CDATA_END_TAG = "]]>";
    private static final String CDATA_END_PLACEHOLDER_TAG = "]CDATAEND]>";


    
    // Returns the 1-based piece of the string delimited by separator, or "" if absent.
    public static String piece(String string, char separator, int pieceNumber)
    {
        int start = 0;
        int stop = string.indexOf(separator);
        String rtn = new String("");
        // An empty string yields "" for every piece number.
        if(string.length() < 1)
            return rtn;
        int i = 1;
        while((i < pieceNumber) && (stop != -1))
        {
            ++i;
            start = stop + 1;
            stop = string.indexOf(separator, start);
        }
        if(stop == -1)
            stop = string.length();
        // A piece number of 0 or less skips the loop and returns the first piece; a number past
        // the last piece returns "", e.g. piece 5 of "a^b^c".
        if(i >= pieceNumber)
            rtn = new String(string.substring(start, stop));
        return rtn;
    } // piece

    // Minimum pieceNumber is 1.
    public static String piece(String string, char separator,
                        int pieceNumberStart, int pieceNumberEnd)
    {
        String rtn = "";

        // Do these checks first before parsing the string.
        if(pieceNumberStart > pieceNumberEnd)
            return rtn;
        if(string.indexOf(separator) == -1)
        {
            if(pieceNumberStart > 1)
                return rtn;
            if(pieceNumberStart == 1)
                return string;
        }
        if(StringUtil.length(string, separator) <
           pieceNumberStart)
            return rtn;  // Start to skip the string.
        String [] tokens = StringUtil.split(string, separator);

        // pieceNumberEnd must not exceed the piece count, or tokens[i-1] throws
        // ArrayIndexOutOfBoundsException; piece("a^b^c",'^',2,3) gives "b^c".
        for(int i = pieceNumberStart; i < (pieceNumberEnd + 1); i++)
        {
            rtn = rtn +
                (i == pieceNumberStart ? "" : separator) +
                tokens[i-1];
        } // for each piece
        return rtn;
    } // piece


    public static String [] split(String string, char separator)
    {
        int entryCount = StringUtil.length(string, separator);
        String [] entryArray = new String[entryCount];

        for(int i = 0; i < entryCount; i++)
            entryArray[i] = StringUtil.piece(string, separator, i + 1);
        return entryArray;
    } // split


    /**
     * Counts separators plus one, so "" gives 1 and "a^^b" gives 3.
     */
    public static int length(String string, char separator)
    {
        int pieceCount = 1;
        int stop = string.indexOf(separator);
        if(stop == -1) // not found
            return pieceCount;
        while(stop != -1)
        {
            ++pieceCount;
            stop = string.indexOf(separator, stop + 1);
        }
        return pieceCount;
    } // length

    /**
     * Pads with empty pieces up to pieceNbr: setPiece("a",'^',3,"x") gives "a^^x"; pieceNbr below
     * 1 makes set throw.
     */
    public static String setPiece(String string, char separator, int pieceNbr,
                           String stringVal)
    {
        ArrayList pieceArray =  new ArrayList();
        if(string.indexOf(separator) == -1)  // not found
        {
            pieceArray.add(0,string);
            // Fill the array with "" so the specified pieceNbr can be set.
            for(int i = 1; i < pieceNbr; ++i)
                pieceArray.add(i, "");
            pieceArray.set(pieceNbr - 1, stringVal);
        }
        else
        {
            String [] tokens = StringUtil.split(string, separator);
            for(int i = 0; i < tokens.length; i++)
                pieceArray.add(i, tokens[i]);
            if(pieceArray.size() < pieceNbr)
            {
                // Fill the array with "" so the specified pieceNbr can be set.
                for(int i = pieceArray.size(); i < pieceNbr; ++i)
                    pieceArray.add(i, "");
            }
            pieceArray.set(pieceNbr - 1, stringVal);
        }
        String rtn = "";
        // Now construct string.
        for(int i = 0; i < pieceArray.size(); ++i)
            rtn = rtn + (i == 0 ? "" : separator) + pieceArray.get(i);
        return rtn;
    } // setPiece

    
    //  Used to restore all encoded <![CDATA[...]]> tags.
    public static String restoreCDATATags(String data){


        // \Q...\E makes the '[' in the tags match literally instead of as a regex class.
        String rtn = data.replaceAll("\\Q" + CDATA_START_PLACEHOLDER_TAG + "\\E", CDATA_START_TAG);
        rtn = rtn.replaceAll("\\Q" + CDATA_END_PLACEHOLDER_TAG + "\\E", CDATA_END_TAG);

        return rtn;
    }
    

    //  Used to encode <![CDATA[...]]> tags.
    public static String replaceCDATATags(String data){


        // restoreCDATATags undoes this only if the input held no placeholder text beforehand.
        String rtn = data.replaceAll("\\Q" + CDATA_START_TAG + "\\E", CDATA_START_PLACEHOLDER_TAG);
        rtn = rtn.replaceAll("\\Q" + CDATA_END_TAG + "\\E", CDATA_END_PLACEHOLDER_TAG);

        return rtn;
    }
    

    //  Used to convert dates in VistA format to normal format.
    public static Date fmDateToDate(String filemanString){

    	String sDate = null;
    	String sTime = null;

    	// Expects FileMan form YYYMMDD.HHMMSS; a date part under 7 characters throws
    	// StringIndexOutOfBoundsException.
    	sDate = StringUtil.piece(filemanString,'.',1);
    	sTime = StringUtil.piece(filemanString,'.',2);

    	// FileMan years are stored as an offset from 1700
    	int year = Integer.parseInt(sDate.substring(0,3)) + 1700;
    	// A month of "00" gives -1, which the lenient calendar rolls back into the previous year's
    	// December.
    	int month = Integer.parseInt(sDate.substring(3,5))-1; // Month values are 0 based
    	int day = Integer.parseInt(sDate.substring(5,7));

    	// Convert time value
    	if(sTime.equals("24")) {   // Replace with max time value
    		sTime="235959";
    	}
    	// Add trailing zero's if needed
    	if(sTime.length()<6){
    		while(sTime.length()<6){
    			sTime += "0";
    		}
    		DecimalFormat df = new DecimalFormat("000000");
    		sTime = df.format(Integer.parseInt(sTime));
    	}
    	int hour = Integer.parseInt(sTime.substring(0,2));
    	int minute = Integer.parseInt(sTime.substring(2,4));
    	int second = Integer.parseInt(sTime.substring(4,6));
    	// The date is built in the default time zone: "3240115.0930" gives 15 Jan 2024, 09:30:00.
    	GregorianCalendar gc = new GregorianCalendar(year,month,day,hour,minute,second);
    	return gc.getTime();
        
    }
    
    // Set all letters to lower case except the first letter and letters following a separator character.
    public static String toMixedCase(String string)
    {
        if(string.length() < 1) return string;
        String newString = new String(string.toUpperCase());
        char [] charArray = newString.toCharArray();
        charArray[0] = newString.charAt(0);
        for(int i = 1; i < charArray.length; i++)
        {
            // A letter stays upper case only after a charSet character, so "o'neil,john" gives
            // "O'Neil,John".
            if((Arrays.binarySearch(charSet, charArray[i-1]) < 0) &&
               (Character.isLetter(charArray[i])))
                charArray[i] = Character.toLowerCase(charArray[i]);
        }
        return String.copyValueOf(charArray);
    }

    /**
     * compare two strings return -1 if identical or the character
     * index at which they differ. If one is just longer than the
     * other the length of the smaller is returned.
     * @param s1 String
     * @param s2 String
     * @return int
     */
   public static int diffStartIgnoreCase(String s1, String s2)
    {
	 int len1 = s1.length();
	 int len2 = s2.length();
       int len = Math.min(len1,len2);
       
       // Returns 0 when either string is empty, even if both are empty.
       if(len<1){
    	   return 0;
       }

       s1 =  s1.toLowerCase();
       s2 =  s2.toLowerCase();

       for (int i = 0; i < len; i++)
       {
           if (s1.charAt(i) != s2.charAt(i))
           {
               // "abc" and "ABD" give 2; "ab" and "abc" also give 2.
               return i;
           }
       }
       
       if(s1.length()==s2.length()){
    	   return -1;
       }
       else{
    	   return len;
       }

   }

}
