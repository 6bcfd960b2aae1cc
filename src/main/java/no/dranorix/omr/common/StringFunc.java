package no.dranorix.omr.common;

import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;
import java.util.TimeZone;
import java.util.Vector;

public class StringFunc {
    public static char PARAM_STRING_DEVIDER=';';
    public static char NO_DEVIDER=(char)0;
    public static String dateFormatString = "yyyy.MM.dd";
    public static String timeFormatString = "HH:mm";
    public static String dateTimeFormatString = "yyyy.MM.dd HH:mm";
    public static String crLf = "\r\n";
    public static String lf = "\n";



    /**
     * Fjerner spesialtegn til bruk i filnavn
     * @param filename - filnavnet
     * @return String - rensket filnavn
     */
    public static String removeSpecialCharacters(String filename) {
	int i;
	int asc;
	char c;
	StringBuffer buf = new StringBuffer();

	for(i=0; i<filename.length(); i++) {
	    c = filename.charAt(i);
	    asc = (int)c;
	    if((asc >= 48 && asc <= 57) || (asc >= 65 && asc <= 90) || (asc >= 97 && asc <= 122)) buf.append(c);
	    else {
		switch(asc) {
		case 229: // aa
		    buf.append("aa");
		    break;
		case 197: // Aa
		    buf.append("Aa");
		    break;
		case 230: // ae
		    buf.append("ae");
		    break;
		case 198: // Ae
		    buf.append("Ae");
		    break;
		case 248: // oe
		    buf.append("oe");
		    break;
		case 216: // Oe
		    buf.append("Oe");
		    break;
		}
	    }
	}
	return buf.toString();
    }


    private static boolean isUppercaseLetterOrNumber(char c) {
	if((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z')) return true;
	return false;
    }


    /**
     * Compares two strings using only their upper case letters and numbers.
     * Lower case letters are converted to upper case, other characters are ignored.
     * @param sa String
     * @param sb String
     * @return boolean
     */
    public static boolean standardAsciiCharsAreEqual(String sa, String sb) {
	boolean equals = true;

	if(sa == null) {
	    if(sb == null) return true;
	    else return false;
	}
	else if(sb == null) return false;
	StringBuffer sba = new StringBuffer(sa.toUpperCase());
	StringBuffer sbb = new StringBuffer(sb.toUpperCase());

	int j = -1;
	for(int i = 0; i < sba.length(); i++) {
	    if(isUppercaseLetterOrNumber(sba.charAt(i))) {
		// Indexeteller j rykkes alltid kun 1 i gangen,
		// saa disse killes tilsvarende.
		while(true) {
		    j++;
		    if(j >= sbb.length()) return false;
		    if(isUppercaseLetterOrNumber(sbb.charAt(j))) break;
		}

		if(sbb.charAt(j) != sba.charAt(i)) return false;
	    }
	}
	while(++j < sbb.length()) {
	    if(isUppercaseLetterOrNumber(sbb.charAt(j))) return false;
	}

	return true;
    }


    /**
     * Replaces illegal characters in filenames. Useful to replace characters that does not work
     * in html-code.
     * @param filename - filnavnet
     * @return String - Filnavnet med illegal character erstattet.
     */
    public static String replaceIllegalFilenameCharacters(String filename) {
	int i;
	int asc;
	char c;
	StringBuffer buf = new StringBuffer();

	filename = filename.toLowerCase();
	for(i=0; i<filename.length(); i++) {
	    c = filename.charAt(i);
	    asc = (int)c;
	    switch(asc) {
	    case 32: // Blank
		buf.append("_");
		break;
	    case 44: // ,
		buf.append("_");
		break;
	    case 47: // /
		buf.append("_");
		break;
	    case 92: // \
		buf.append("_");
		break;
	    case 229: // aa
		buf.append("aa");
		break;
	    case 197: // Aa
		buf.append("aa");
		break;
	    case 230: // ae
		buf.append("ae");
		break;
	    case 198: // Ae
		buf.append("ae");
		break;
	    case 248: // oe
		buf.append("oe");
		break;
	    case 216: // Oe
		buf.append("oe");
		break;
	    default:
		buf.append(c);
	    }
	}
	return buf.toString();
    }



    /**
     * Finner ordet eller nummeret som kommer etter index-position
     * @param totString Streng som skal behandles
     * @param startIndex Posisjon som ordet starter paa
     * @return String - Ordet etter posisjonen, eller null
     */
    public static String getWordAfterIndex(String totString, int startIndex) {
	if(startIndex < 0 || totString == null) return null;
	int i;
	char c;
	StringBuffer buf = new StringBuffer();
	for(i=startIndex; i<totString.length(); i++) {
	    c = totString.charAt(i);
	    switch((int)c) {
	    case 13: // CR
		i = totString.length();
		break;
	    case 10: // LF
		i = totString.length();
		break;
	    case 32: // blank
		i = totString.length();
		break;
	    case 44:  // komma
		i = totString.length();
		break;
	    case 46: // punktum
		i = totString.length();
		break;
	    default:
		buf.append(c);
	    }
	}
	return buf.toString();
    }



    /**
     * Konverterer en streng til en streng som kan skrives i XML
     *
     * @param data Strengen som skal konverteres
     * @return Strengen i XML-format
     */
    public static String stringToXmlString(String data) {

	if(data == null) return "";
	if(data.length() == 0) return "";
	char c; // Tegnet som skal behandles i strengen
	StringBuffer sbuf = new StringBuffer();
	for(int i=0; i<data.length(); i++) {
	    c = data.charAt(i);
	    switch(c) {
	    case '<':
		sbuf.append("&lt;");
		break;
	    case '>':
		sbuf.append("&gt;");
		break;
	    case '"':
		sbuf.append("&quot;");
		break;
	    case '&':
		sbuf.append("&amp;");
		break;
	    case '\'':
		sbuf.append("&apos;");
		break;
	    case '\r': // Linefeed skal erstattes med &#13;, og i tillegg maa to chars inpunteres.
		sbuf.append("&amp;#13;");
		if(i + 1 < data.length() && data.charAt(i + 1) == '\n') i++;
		break;
	    case '\n':
		sbuf.append("&amp;#13;");
		break;
		// Noen IESOE-tegn skal ogsaa konverteres:
	    case '\u00c6':
		sbuf.append("&#198;");
		break;
	    case '\u00d8':
		sbuf.append("&#216;");
		break;
	    case '\u00c5':
		sbuf.append("&#197;");
		break;
	    case '\u00e6':
		sbuf.append("&#230;");
		break;
	    case '\u00f8':
		sbuf.append("&#248;");
		break;
	    case '\u00e5':
		sbuf.append("&#229;");
		break;
	    default:
		sbuf.append(c);
	    }
	}
	return sbuf.toString();
    }



    /**
     * Finds the index of the position in the string where it is convenient to split the line.
     * @param s String The string that may have to be split
     * @param maxLineLen int The maximum length of the line
     * @param lineTerminator String
     * @return int Position for split, or -1 if split is not necessary
     */
    public static int findSplitPos(String s, int maxLineLen, String lineTerminator) {
	int splitpos=-1;
	if(s.length() > maxLineLen) {
	    int i = s.indexOf(lineTerminator);
	    if(i < 0 || i > maxLineLen) {
		splitpos = maxLineLen; // Kapper linjen uansett
		String s1 = s.substring(0,maxLineLen);
		i = s1.lastIndexOf(" ");
		// Hvis punktum ikke ligger for langt tilbake i strengen, foretraekkes det:
		int j = s1.lastIndexOf(".");
		if(j >= i-2) i = j;
		// Hvis komma ligger etter punktum eller alene, foretraekkes det:
		j = s1.lastIndexOf(",");
		if(j > i) i = j;
			// Deler etter blank, punktum eller komma:
		if(i > 0) splitpos = i + 1;
	    }
	}
	return splitpos;
    }


    /**
     * Finner passelig avkortetingspunkt i teksten, avhengig av antall tegn-parametre.
     *
     * @param orig String Originalteksten
     * @param maxLen1 int Foretrukket maksimal lengde til kutt
     * @param maxLen2 int Nødmaksimal lengde til kutt
     * @return String Avkortet tekst
     */
    public static String shortenString(String orig, int maxLen1, int maxLen2) {
	if(orig.length() > maxLen1) {
	    int i = orig.indexOf(". ", maxLen1);
	    if(i < 0 || i > maxLen2) i = orig.indexOf(",", maxLen1);
	    if(i < 0 || i > maxLen2) i = orig.indexOf(" ", maxLen1);
	    if(i < 0 || i > maxLen2) i = maxLen1;
	    if(i >= 0) {
		String s = orig.substring(0,i+1) + " ...";
		return s;
	    }
	}
	return orig;
    }


    /**
     * Finner en substreng i en totalstreng med delimiterere avgrensede
     * substrenger, som kan angis med CRLF, LF eller annen STRING_DEVIDER.
     * NB: Funksjonen er ikke velegnet for spesialtegn.
     *
     * @param totalString String
     * @param stringNo int
     * @param stringDevider char
     * @return String
     */

    public static String getSubstringNo(String totalString, int stringNo,
					char stringDevider) {
	if(totalString == null) return null;
	if(totalString.length() == 0) return null;
	int snr;
	String lineEnd=null;
	int crLfPos=0; int devidePos=0; int startPos=-1; int devLen=1;

	if(totalString.indexOf(crLf) >= 0) lineEnd=crLf;
	else lineEnd=lf;
	for(snr = 0; snr < stringNo; snr++) {
	    startPos++; //  Hvis flere crLf etterfølger hverandre
	    if(crLfPos >= 0)crLfPos = totalString.indexOf(lineEnd, startPos);
	    if(devidePos >= 0)devidePos = totalString.indexOf(stringDevider, startPos);
	    // Posisjonen tilsvarende crLf i strengen:
	    if(crLfPos == -1) {
		startPos = devidePos;
		devLen = 1;
	    }
	    else if(devidePos == -1) {
		startPos = crLfPos;
		devLen = lineEnd.length();
	    }
	    // Rykker fra crlf til crlf eller fra devider til devider.
	    else if(crLfPos < devidePos) {
		startPos = crLfPos;
		devLen = lineEnd.length();
	    }
	    else {
		startPos = devidePos;
		devLen = 1;
	    }
	    if(startPos == -1) return null;
	}
	if(startPos >= totalString.length()) return null;
	startPos = startPos + devLen;
	// Posisjonen for ny streng blir den etter $crLf eller $devider !
	// Leter nå etter crLf- eller stringdevider-posisjon etter startPos:
	if(crLfPos >= 0) crLfPos = totalString.indexOf(lineEnd,startPos);
	if(devidePos >= 0) devidePos = totalString.indexOf(stringDevider,startPos);

	// Posisjonen tilsvarende endepunktet for substrengen:
	int endPos;
	if(crLfPos == -1) {
	    endPos = devidePos;
	    devLen = 1;
	}
	else if(devidePos == -1) {
	    endPos = crLfPos;
	    devLen = lineEnd.length();
	}
	else if(crLfPos < devidePos) {
	    endPos = crLfPos;
	    devLen = lineEnd.length();
	}
	else {
	    endPos = devidePos;
	    devLen = 1;
	}
	// Hvis endPos == -1 (siste streng) settes endPos til siste position
	if(endPos == -1) endPos = totalString.length();
	String s = totalString.substring(startPos,endPos);
	if(s == null) s = "";
	return s;
    }





    /**
     * Returnerer parametre som String[] der indeks [0] er parameternavnet og [1]
     * er verdien. Brukes som er strenger man tolker samme rekke ganger,
     * og gjora bare en gang for aa spare CPU-tid. ellers kall
     * getParameter(String totString, String paramName)
     *
     *  <PARAM_SPECIFICTION> =
     *		  '"' <SIMPLE_PARAMETER> [<PARAM_STRING_DEVIDER> <SIMPLE_PARAMETER>]... '"' |
     *		  <SIMPLE_PARAMETER>
     *
     * @param totString kan ha formen
     * 	"navn1=verdi1{; navn2=verdi2}..."
     * For aa bestemme verdien av enkeltparameter, kan formen vaere
     *	String value = getParameter(totString, paramName)
     * PARAM_STRING_DEVIDER kan endres til andre enn ';' - lagres i denne klassen.
     * @param paramNo int
     * @return String[]
     */


   public static String[] getParameter(String totString, int paramNo,
					char stringDevider) {
	String[] param;
	String s = getSubstringNo(totString, paramNo, stringDevider);
	if(s == null) return null;
	param = new String[2];

	int i = s.indexOf("=");
	if(i < 0) {
	    i = s.length();
	    param[1] = null;
	}
	else param[1] = s.substring(i+1, s.length()).trim();
	param[0] = s.substring(0, i).trim();
	return param;
    }


    /**
     * Finner parameterverdien.
     * Parameterstrengen kan alternativt innholde flere parameterspesifikasjoner adskilt med ";".
     * @param totString kan ha formen
     * 	"navn1=verdi1; navn2=verdi2; .... navnN=verdiN"
     * For aa bestemme verdien, kan formen vaere
     *	String value = getParameter(totString, paramName)
     * PARAM_STRING_DEVIDER kan endres til andre enn ';' - lagres som en
     * statisk parametervariabel i denne klassen.
     * @param paramName String
     * @return String
     */
    public static String getParameter(String totString, String paramName,
				      char stringDevider) {
	return getParameter(totString, paramName,
			    stringDevider, 0);
    }




    /**
     * Finner parameterverdien.
     * Parameternavnene kan ha forkortelseslengde opptil minMatchLen om
     * oenskelig. Dette gjoeres med preferanse for navn med lengst
     * sammenfall med paramName.
     *
     * @param totString kan ha formen
     * 	";param1=value1 ;param2 = value2;..."
     * @param paramName navnet til parameteren
     * @param stringDevider internt skilletegn
     * @param minMatchLen anvendes til aa tillate forkortede parameternavn,
     * 			0 gir standard oppfoersel, sammenfallendeparametre med
     * 			fullt sammenfall.
     * @return String - verdi
     */

    public static String getParameter(String totString, String paramName,
				      char stringDevider, int minMatchLen) {
	if(paramName == null) return null;
	String value;
	String[] nameValue;
	int paramNo=-1;
	int i;
	int bestParamNo=-1;
	int bestMatchValue=0;
	value = null;
	while(true) {
	    paramNo++;
	    nameValue = getParameter(totString, paramNo, stringDevider);
	    if(nameValue == null || nameValue[0] == null) break;
	    if(nameValue[0].length() <= 0) continue;
	    if(minMatchLen > 0) { // Evt. forkorta parameternavn tillates
		if(paramName.startsWith(nameValue[0])) {
		    i = nameValue[0].length();
		    if(i >= minMatchLen) {
			if(i > bestMatchValue) {
			    bestMatchValue=i;
			    bestParamNo=paramNo;
			}
		    }
		}
	    }
	    else if(nameValue[0].equalsIgnoreCase(paramName)) {
		value = nameValue[1];
		break;
	    }
	}
	if(minMatchLen > 0) {
	    if(bestParamNo >= 0) {
		nameValue = getParameter(totString, bestParamNo, stringDevider);
		value = nameValue[1];
	    }
	}
	return value;
    }


    /**
     * Finner parameterverdien for en angitt parameter.
     * Parameterstrengen kan alternativt innholde flere parameterspesifikasjoner adskilt med ";".
     * @param totString kan ha formen
     * 	"navn1=verdi1; navn2=verdi2; .... navnN=verdiN"
     * For aa bestemme verdien, kan formen vaere
     *	String value = getParameter(totString, paramName)
     * PARAM_STRING_DEVIDER kan endres til andre enn ';' - lagres som en
     * statisk parametervariabel i denne klassen.
     * @param paramName String
     * @return String
     */
    public static String getParameter(String totString, String paramName) {
	return getParameter(totString, paramName, PARAM_STRING_DEVIDER);
    }


    /**
     * Converts a string to a datevalue given the format of the string
     * @param dateString String A string reoresentation of a date
     * @param format String A format in which the day, month and year is represented.
     * Example: "dd/MM/yy" for norwegian date 06/04/04
     * @return Date The parsed date, or null if it cannot be parsed
     */
    public static Date stringToDate(String dateString, String format) {
	if(format != null) {
	    SimpleDateFormat formatter = new SimpleDateFormat(format);
	    ParsePosition ppos = new ParsePosition(0);
	    Date d = formatter.parse(dateString, ppos);
	    if(d != null) {
		if(ppos.getErrorIndex() > 0 || ppos.getIndex() == dateString.length()) {
		    return d;
		}
	    }
	}
	return null;
    }



    /**
     * Returnerer gregorian calendar-objekt for en gitt strengverdi.
     * Hvis dateTimeMask ikke angis, tolkes et tall med formatet HH:mm eller HHmm.
     * @param dateTimeString String Strengen som skal representere tidspunktet
     * @param dateTimeMask String Formatstreng for tiden
     * @return GregorianCalendar Objektet
     * @throws GenException
     */
    public static GregorianCalendar stringToCalendar(String dateTimeString, String dateTimeMask)
	throws GenException {
	if(dateTimeString == null) throw new GenException("StringFunc.stringToCalendar: dateTimeString = NULL");
	if(dateTimeMask != null && dateTimeString.length() != dateTimeMask.length())
	    throw new GenException("StringFunc.stringToCalendar: '" + dateTimeString +
				   "' passer ikke formatet '" + dateTimeMask + "'");

	GregorianCalendar currentCalendar = new GregorianCalendar(TimeZone.getDefault());
	if(dateTimeMask == null) {
	    if(dateTimeString.length() < 5) {
		int hoursMins = stringToInt(dateTimeString, -1);
		if(hoursMins < 0) throw new GenException("StringFunc.stringToCalendar: '" +
				   dateTimeString + "' is not a number");
		int hours = hoursMins/100;
		int mins = hoursMins - hours*100;

		currentCalendar.add(Calendar.HOUR_OF_DAY, hours);
		currentCalendar.add(Calendar.MINUTE, mins);
	    }
	    else if(dateTimeString.length() != 5)
		throw new GenException("StringFunc.stringToCalendar: dateTimeMask n\ufffddvendig for \ufffd tolke '"
				       + dateTimeString + "'");
	    else {
		int hour = stringToInt(dateTimeString.substring(0, 2));
		int min = stringToInt(dateTimeString.substring(3));
		if(hour < currentCalendar.get(Calendar.HOUR_OF_DAY)) {
		    currentCalendar.add(Calendar.DAY_OF_YEAR, 1);
		    currentCalendar.set(Calendar.HOUR_OF_DAY, hour);
		}
		else if(hour == currentCalendar.get(Calendar.HOUR_OF_DAY)) {
		    if(min < currentCalendar.get(Calendar.MINUTE))
			currentCalendar.add(Calendar.DAY_OF_YEAR, 1);
		}
		else currentCalendar.set(Calendar.HOUR_OF_DAY, hour);
		currentCalendar.set(Calendar.MINUTE, min);
	    }
	}
	else {
	    Date d = stringToDate(dateTimeString, dateTimeMask);
	    if(d == null) throw new GenException("StringFunc.stringToCalendar: '" + dateTimeString +
				   "' passer ikke formatet '" + dateTimeMask + "'");
	    currentCalendar.setTime(d);
	}
	return currentCalendar;
    }


    /**
     * Converts a Java date value to a String according to the format.
     * If no format is given, a default string is given.
     * If null is given as date, todays date is returned.
     * @param date Date The date to be converted
     * @param format String
     * @return String
     */
    public static String dateToString(Date date, String format) {
	try {
	    if(format == null) format = dateFormatString;
	    if(date == null) {
		GregorianCalendar cal = new GregorianCalendar(TimeZone.getDefault());
		date = cal.getTime();
	    }
	    SimpleDateFormat formatter = new SimpleDateFormat(format);
	    return formatter.format(date);
	}
	catch(IllegalArgumentException e) {
	    return null;
	}
    }


    /**
     * Returns current date
     * @return Date Current date
     */
    public static Date now() {
	GregorianCalendar cal = new GregorianCalendar(TimeZone.getDefault());
	return cal.getTime();
    }


    /**
     * Ureasonable definition of serial datainteger
     * @param date Date
     * @return Integer
     */
    public static Integer dateToInteger(Date date) {
	String s = dateToString(date, "yyyyMMdd");
	Integer i;
	if(s != null) {
	    i = new Integer(s);
	    return i;
	}
	else return null;
    }


    /**
     * Ureasonable definition of serial datainteger, returns -1 for error!
     * @param date Date
     * @return int
     */
    public static int dateToInt(Date date) {
	Integer i = dateToInteger(date);
	if(i != null) {
	    return i;
	}
	else return -1;
    }


    /**
     * Converts integer date to date
     * @param iDate Integer
     * @return Date
     */
    public static Date intToDate(Integer iDate) {
	int i = iDate;
	return intToDate(i);
    }


    /**
     * Converts integer date to date. format is fixed: yyyymmdd.
     * @see intToDate(int year, int month, day)
     * @param iDate int
     * @return Date
     */
    public static Date intToDate(int iDate) {
	int year = iDate/10000;
	int month = (iDate-year*10000)/100;
	int day = iDate-year*10000-month*100;
	return intToDate(year,month,day);
    }


    /**
     * Returns the date for the angiven year, month and day.
     * @param year The year
     * @param month The month (first month has int=1)
     * @param day The day
     * @return Date
     */
    public static Date intToDate(int year, int month, int day) {
	Calendar cal = Calendar.getInstance();
	cal.set(year,month-1,day);
	Date date = cal.getTime();
	return date;
    }


    /**
     * Returns the date that is the result of an addition/subtraction
     * of years, months and days to a certain date.
     * @param iDate int yyyymmdd date
     * @param yearOffset +/- years
     * @param monthOffset +/- months
     * @param dayOffset +/- days
     * @return int A date converted to the same format as the given argument date
     */
    public static int intDateRelative(int iDate, int yearOffset, int monthOffset, int dayOffset) {
	int year = iDate/10000;
	int month = (iDate-year*10000)/100;
	int day = iDate-year*10000-month*100;
	Calendar cal = Calendar.getInstance();
	cal.set(year,month-1,day);
	cal.add(Calendar.YEAR, yearOffset);
	cal.add(Calendar.MONTH, monthOffset);
	cal.add(Calendar.DAY_OF_MONTH, dayOffset);
	Date d = cal.getTime();
	return dateToInt(d);
    }


    /**
     * Converts integer date to String. If the format argument is not given,
     * dateFormatString "yyyy.MM.dd" is used.
     * @param iDate int
     * @param format String
     * @return String
     */
    public static String intDateToString(int iDate, String format) {
	Date d = intToDate(iDate);
	String s = dateToString(d, format);
	return s;
    }

    /**
     * Converts integer date to String. If the format argument is not given,
     * dateFormatString "yyyy.MM.dd" is used.
     * @param iDate Integer
     * @param format String
     * @return String
     */
    public static String intDateToString(Integer iDate, String format) {
	Date d = intToDate(iDate);
	String s = dateToString(d, format);
	return s;
    }



    private static int intToYear(int i) {
	if(i < 0) return 0;
	if(i < 100) return 2000+i;
	while(i < 1000) {
	    i *= 10;
	};
	return i;
    }


    /**
     * Converts a string to a date-integer, used for comparisons
     * and indexing of tables. dd, dd.mm and dd.mm.yyyy are all accepted format.
     * 2003.12.01 - 2003-12-01 2003/12/01 or '2003 12 01',
     * (NB: yyyy.mm.dd - ISO-format is also possible) or
     * 01.12.2003 - 01-12-2003 01/12/2003 or '01 12 2003',
     * (NB: dd.mm.yyyy - American format is also possible)
     * Invalid values return 0.
     * Only dates after year 1000 are accepted.
     * @param sDate String
     * @return int
     */
    public static int stringToDateInt(String sDate) {
	String s;
	int year=0; int month=0; int day=0;
	int iDate=0;
	s = sDate.trim();
	String[] list = null;

	if(s.indexOf(".") > 0) {
	    s = s.replace('.',';');
	    list = s.split(";");
	}
	else if(s.indexOf("-") > 0) {
	    list = s.split("-");
	}
	else if(s.indexOf("/") > 0) {
	    list = s.split("/");
	}
	else if(s.indexOf(" ") > 0) {
	    list = s.split(" ");
	}
	else {
	    if(s.length() == 8) iDate = stringToInt(s, 0);
	    else if(s.length() == 4) {
		iDate = stringToInt(s, 0);
		if(iDate > 0) iDate = iDate*10000+101;
	    }
	    return iDate;
	}

	if(list.length > 0 && list.length <= 3) {
	    int[] n = {-2, -2, -2};
	    s="";

	    for(int i=0;i<list.length;i++) {
		n[i]=StringFunc.stringToInt(list[i],-1);
	    }
	    if(n[0] == -1 || n[1] == -1 || n[2] == -1) return 0;

	    if(list.length == 1) {
		year = StringFunc.intToYear(n[0]);
		month = 1;
		day = 1;
	    }
	    else if(list.length == 2) {
		s=StringFunc.dateToString().substring(0,4);
		year = StringFunc.stringToInt(s,-1);
		if(year >= 0) {
		    year=StringFunc.intToYear(year);
		    day = n[0]; month = n[1];
		}
	    }
	    else {
		day = n[0]; month = n[1]; year = n[2];
		if(day >= 1000) {
		    year = n[0]; day = n[2];
		}
		else {
		  year=StringFunc.intToYear(year);
		}
	    }
	}
	if(year > 0) iDate = year*10000+month*100+day;
	return iDate;
    }



    /**
     * Returns a String containing dates evaluated by the method STRING_TO_DATE_INT.
     * Not parsable values are converted to NULL.
     * Format for the returned string: "yyyy.mm.dd".
     *
     * @param unformattedDateString String
     * @return String
     */
    public static String stringToDateString(String unformattedDateString, String format) {
	int i = stringToDateInt(unformattedDateString);
	if(i > 0) {
	    Date d = intToDate(i);
	    return dateToString(d, format);
	}
	else return null;
    }


    /**
     * Converts today's value to a String according to the default format.
     * @return String
     */
    public static String dateToString() {
	return dateToString(null, null);
    }



    /**
     * Converts the current time to a String according to the default time format.
     * @return String
     */
    public static String timeToString() {
	return dateToString(null, timeFormatString);
    }


    /**
     * Returns the current time as an int in the form HHmm.
     * @return int
     */
    public static int timeToInt() {
	String s = dateToString(null, "HHmm");
	return Integer.parseInt(s);
    }


    /**
     * Returns number of milliseconds between two date-string values.
     * For comparisons the actual dates and time is used.
     * If one or both of the values cannot be interpreted as dates,
     * -1 is returned.
     * Otherwise, the value is a long-expression of the duration.
     * If the dateStringStart value happens to be later than dateStringStop,
     * the difference is negative.
     * Note: In the result values, one minute is 60 000 milliseconds,
     * one hour is 3 600 000 milliseconds an one day is 86 400 000 millisconds.
     * @param dateFormat The format of date1 and date2
     * @param dateStringStart the starting point of the difference
     * @param dateStringStop the ending point of the difference
     * @return Duration in milliseconds
     */
    public static long getDateDifferenceMilliSeconds(String dateFormat, String dateStringStart, String dateStringStop) {
	long millis = -1;
	Date dateStart = StringFunc.stringToDate(dateStringStart, dateFormat);
	if(dateStart != null) {
	    Date dateStop = StringFunc.stringToDate(dateStringStop, dateFormat);
	    if(dateStop != null) {
		millis = dateStop.getTime() - dateStart.getTime();
	    }
	}
	return millis;
    }


    /**
     * Modifies count if it is greater than the character length to the character length
     * @param s
     * @param index
     * @param count
     * @return String
     */
    public static String substring(String s, int index, int count) {
	if(count > s.length()) count=s.length();
	String s1 = s.substring(index,count);
	return s1;
    }

    /**
     * Evaluates a numerical string in the possibility that the number may be written with
     * either dot or comma as the decimal point.
     * @param s String
     * @throws NumberFormatException
     * @return double
     */
    public static double stringToDbl(String s) throws NumberFormatException {
	if(s == null) return Double.NaN;
	try {
	    double d = Double.parseDouble(s);
	    return d;
	}
	catch(NumberFormatException e) {
	    int i = s.indexOf(",");
	    if(i < 0) throw e;
	    String s1 = s.substring(0,i) + "."+ s.substring(i+1);
	    return stringToDbl(s1);
	}
    }
    public static double stringToDbl(String s, double errorVal) {
	try {
	    return stringToDbl(s);
	}
	catch(Exception e) {
	    return errorVal;
	}
    }
    public static boolean compareDoubles(String sDouble1, String sDouble2) {
	boolean equals=false;
	try {
	    double d1 = StringFunc.stringToDbl(sDouble1);
	    double d2 = StringFunc.stringToDbl(sDouble2);
	    if(d1 == d2) equals = true;
	}
	catch(NumberFormatException e) {
	}
	return equals;
    }

    public static boolean compareIntegers(String sInt1, String sInt2) {
	boolean equals=false;
	try {
	    int i1 = Integer.parseInt(sInt1);
	    int i2 = Integer.parseInt(sInt2);
	    if(i1 == i2) equals = true;
	}
	catch(NumberFormatException e) {
	}
	return equals;
    }

    public static Double stringToDouble(String s) {
	Double dbl = null;
	if(s == null) return dbl;
	try {
	    double d = stringToDbl(s);
	    dbl = new Double(d);
	}
	catch(NumberFormatException e) {
	}
	return dbl;
    }

    /**
     * Returns int value.
     * Returns errorVal if it cannot be parsed.
     * @param o Object
     * @return int
     */
    public static int stringToInt(Object o, int errorVal) {
	try {
	    return stringToInt(o);
	}
	catch(GenException e) {
	    return errorVal;
	}
    }

    /**
     * Returns int value
     * @param o Object
     * @return int
     * @throws GenException
     */
    public static int stringToInt(Object o) throws GenException {
	if(o == null) throw new GenException("StringToInt: Cannot evaluate NULL as number");
	GenException ge;
	int i;
	String s1;
	//  Some of the standard parsefunctions take string arguments without the object abstraction:
	s1 = o.toString();
	try {
	    return Integer.parseInt(s1);
	}
	catch(NumberFormatException e) {
	    if(s1.equalsIgnoreCase("TRUE")) return 1;
	    else if(s1.equalsIgnoreCase("FALSE")) return 0;
	    else {
		i=-1;
		int iDot = s1.lastIndexOf(".");
		int iComma = s1.lastIndexOf(",");
		if(iComma > iDot) i=iComma;
		else i=iDot;
		if(i == 0) return 0;
		if(i > 0) {
		    String s2 = s1.substring(0,i);
		    try {
			return Integer.parseInt(s2);
			}
		    catch(NumberFormatException e1) {
			;
		    }
		}
		ge = new GenException("Cannot evaluate as number: '" + s1 + "'");
		throw ge;
	    }
	}
    }



    /**
     * Converts a string to an integer string.
     * Possible decimals stripped.
     * @param s String
     * @return String
     */
    public static String StringToIntString(String s) {
	int i = stringToInt(s, -1);
	if(i != -1) return String.valueOf(i);
	else return "";
    }

    public static Integer stringToInteger(Object o) throws NumberFormatException {
	 if(o != null) {
	   String s = o.toString();
	   try {
	     return Integer.valueOf(s);
	   }
	   catch(NumberFormatException e) {
	     return null;
	   }
	 }
	 else return null;
    }

    /**
     * Returnerer long-verdi, evt angitt feilverdi.
     * @param o Object
     * @param errorVal long
     * @return long
     */
    public static long stringToLong(Object o, long errorVal) {
	if(o != null) {
	    String s = o.toString();
	    try {
		return Long.parseLong(s);
	    }
	    catch(NumberFormatException e) {
		if(s.equalsIgnoreCase("TRUE")) return 1;
		else if(s.equalsIgnoreCase("FALSE")) return 0;
		else return errorVal;
	    }
	}
	else return errorVal;
    }



    /**
     * Returns number of decimals
     * @param sNumber String
     * @return int
     */
    public static int numberOfDecimals(String sNumber) {
	int decimals=0;
	int i = sNumber.indexOf(".");
	if(i < 0) i = sNumber.indexOf(",");
	if(i >= 0) decimals = sNumber.length()-i-1;
	return decimals;
    }



    /**
     * Strips trailing zeroes after the decimal point, and the decimal point
     * itself if no decimals remain.
     * @param sNumber String
     * @return String
     */
    public static String stripTrailingZeroes(String sNumber) {
	if(sNumber == null) return "";
	int i=-1;
	int i1 = sNumber.lastIndexOf(".");
	int i2 = sNumber.lastIndexOf(",");
	if(i2 > i1) i=i2;
	else i=i1;
	int j = sNumber.length();
	if(i > 0) {
	    do {
		j--;
	    }
	    while(sNumber.charAt(j) == '0');
	    if(j == i) j--;
	    j++;
	}
	return sNumber.substring(0,j);
    }




    /**
     * Returns double in string format, regardless of range.
     * For decimals > 0 a fixed number of decimals is given.
     * For decimals < 0, up to five decimals are given,
     * but trailing zeros are stripped.
     * @param d double
     * @param decimals int
     * @return String
     */
    public static String doubleToString(double d, int decimals) {
	String s=null;
	int i;
	if(Double.isNaN(d)) return "";
	if(decimals > 0) {
	    s = "0.";
	    for(i = 0; i < decimals; i++) {
		s+="0";
	    }
	    DecimalFormat dFormat = new DecimalFormat(s);
	    dFormat.setGroupingUsed(false);
	    s = dFormat.format(d);
	    return s;
	}
	else if(decimals == 0) {
	    DecimalFormat dFormat = new DecimalFormat("0");
	    dFormat.setGroupingUsed(false);
	    s = dFormat.format(d);
	    return s;
	}
	else {
	    DecimalFormat dFormat = new DecimalFormat("0.00000");
	    dFormat.setGroupingUsed(false);
	    s = dFormat.format(d);
	    return stripTrailingZeroes(s);
	}
    }

    /**
     * Returns double in string format, regardless of range.
     * If decimals < 0, trailing zeros are stripped.
     * @param s String
     * @param decimals int
     * @return String
     */
    public static String stringToDoubleString(String s, int decimals) throws GenException {
	String s1=null;
	try {
	    double d = stringToDbl(s);
	    s1 = doubleToString(d, decimals);
	}
	catch(Exception e) {
	    throw new GenException("Cannot convert '" + s + "' to double:\n" + e.getMessage());
	}
	return s1;
    }


    /**
     * Converts a vector containing strings to a string-array.
     *
     * The method is passed for converting to string-arrays
     * containing string, which is not possible using
     * the toArray method only.
     *
     * @param v Vector
     * @returns String[]
     */

    public static String[] vectorToStrings(Vector<?> v) {
	Object[]  oList = v.toArray();
	String[] sList = new String[oList.length];
	for(int i=0; i<sList.length; i++) {
	    sList[i] = oList[i].toString();
	}
	return sList;
    }


    /**
     * Returnerer verdien for en parameter.
     * Parameterstrengen kan alternativt innholde flere parameterspesifikasjoner.
     * @param params Et array som kan ha formen {...,param1=value1, .., param2=value2, .., }
     * @param paramName navnet paa parameteren
     * @return String - verdi
     */

    public static String getParameter(String[ ] params, String paramName) {
	int i, j;
	String name, s;
	s = null;
	for(i = 0;i<params.length;i++) {
	    j  = params[i].indexOf("=",0);
	    if(j>0) {
		name = params[i].substring(0,j);
		if(name.equalsIgnoreCase(paramName)) {
		    s = params[i].substring(j+1);
		    break;
		}
	    }
	}
	return s;
    }


    private static int findParameterValuePos(String totString, String paramName, String value) {
	for(int p = 0; p + paramName.length() <= totString.length(); p++) {
	    if(!totString.regionMatches(true, p, paramName, 0, paramName.length())) continue;
	    int k = p - 1;
	    while(k >= 0 && (totString.charAt(k) == ' ' || totString.charAt(k) == '\t')) k--;
	    if(k >= 0 && totString.charAt(k) != PARAM_STRING_DEVIDER && totString.charAt(k) != '\n') continue;
	    int v = p + paramName.length();
	    while(v < totString.length() && (totString.charAt(v) == ' ' || totString.charAt(v) == '\t')) v++;
	    if(v >= totString.length() || totString.charAt(v) != '=') continue;
	    v++;
	    while(v < totString.length() && (totString.charAt(v) == ' ' || totString.charAt(v) == '\t')) v++;
	    if(totString.startsWith(value, v)) return v;
	}
	return -1;
    }


    /**
     * Adds a string to an existing parameter.
     * If the parameter does not exist, null is returned.
     * @param totString The string to be modified
     * @param paramName Name of the parameter to modify
     * @param addToValue The string to be added
     * @param asPrefix true if the added string is to be added in front of the existing string for the parameter
     * @return The modified string or null of the parameter does not exist
     */
    public static String addToParameter(String totString, String paramName, String addToValue, boolean asPrefix) {
	String s1, s2, s3;
	s1 = getParameter(totString, paramName);
	if(s1 != null) {
	    s2 = "";
	    if(asPrefix) {
		s2 = addToValue + s1;
	    }
	    else {
		s2 = s1 + addToValue;
	    }
	    int v = findParameterValuePos(totString, paramName, s1);
	    if(v >= 0) s3 = totString.substring(0, v) + s2 + totString.substring(v + s1.length());
	    else s3 = replace(totString, s1, s2);
	    return s3;
	}
	return null;
    }


    /**
     * Returnerer passord og rettigheter for en bruker.
     * @param userSpes en parameterstreng som kan ha formen "password=...; rights=read,modify,delete"
     * @return Object[] - {passord, read, modify, insert, delete, configure}
     */


    public static Object[] getUserInfo(String userSpes) {
	Object[] result;
	String password;
	Boolean canRead, canModify, canInsert, canDelete, canConfigure;

	password = "";
	canRead=new Boolean(false);
	canModify=new Boolean(false);
	canInsert=new Boolean(false);
	canDelete=new Boolean(false);
	canConfigure=new Boolean(false);
	String rights=null;
	if(userSpes != null) {

	    password = StringFunc.getParameter(userSpes,"password");
	    if(password == null) password = "";
	    rights = StringFunc.getParameter(userSpes,"rights");

	    if(rights != null) {
		if(rights.indexOf("read") >= 0) {
		    canRead = new Boolean(true);
		}
		if(rights.indexOf("modify") >= 0) {
		    canRead = new Boolean(true);
		    canModify = new Boolean(true);
		}
		if(rights.indexOf("insert") >= 0) {
		    canRead = new Boolean(true);
		    canModify = new Boolean(true);
		    canInsert = new Boolean(true);
		}
		if(rights.indexOf("delete") >= 0) {
		    canRead = new Boolean(true);
		    canDelete = new Boolean(true);
		}
		if(rights.indexOf("configure") >= 0) {
		    canConfigure = new Boolean(true);
		}
	    }
	}
	result = new Object[6];
	result[0] = password;
	result[1] = canRead;
	result[2] = canModify;
	result[3] = canInsert;
	result[4] = canDelete;
	result[5] = canConfigure;
	return result;
    }


    /**
     * Reordering of input string according to a sorting by stepping trough the characters
     * using "distance" as a increment.
     * @param input String
     * @param key int
     * @return String
     * @throws GenException
     */
    public static String reorder(String input, int key) throws GenException {
	if(input.length()==0) return input;
	int pos;
	int jumpCount;
	StringBuffer outBuf;
	boolean unusedChars;
	boolean charUsed[] = new boolean[input.length()];
	outBuf = new StringBuffer(input.length());
	pos = -1;
	unusedChars = true;
	do {
	    jumpCount = 0;
	    do {
		pos++;
		if(pos == (input.length())) {
		    // A whole round without any unused character ends the reordering
		    if(!unusedChars) break;
		    pos = 0;
		    unusedChars=false;
		}

		// If the character has not been used, a counter is counting jumps:
		if(!charUsed[pos]) {
		    unusedChars = true; // At least one character is unused at this level
		    if(jumpCount == key) break; // The next unused character is found
		    jumpCount++;
		}
	    }
	    while(true);

	    if(unusedChars) {
		outBuf.append(input.charAt(pos));
		charUsed[pos] = true;
	    }
	}
	while(unusedChars);
	if(outBuf.length() != input.length()) throw new GenException("Error in StringFunc.reorder:\nReordering not complete!");
	return outBuf.toString();
    }



    /**
     *  Krypterer en streng med ascii-verdier:25-125
     * @param input String
     * @return String
     * @throws GenException
     */
    public static String encrypt(String input) throws GenException {
	Random random = new Random(Globals.number1);
	int key = random.nextInt(Globals.number2)+10;
	byte[] byteBuf = input.getBytes();
	StringBuffer buf = new StringBuffer();
	int j;
	for(int i = 0; i < byteBuf.length; i++) {
	    if(byteBuf[i] > 125 || byteBuf[i] < 25)
		throw new GenException("Illegal character in string:\n\n   '" + input.substring(i,i+1) + "'");
	    j = byteBuf[i] * key;
	    buf.append(String.valueOf(j));
	}
	String s = reorder(buf.toString(), key);
	return s;
    }


    /**
     * Erstatter hver forekomst av find i totString med replace.
     * @param totString String
     * @param find String streng som skal erstattes
     * @param replace String Erstattende streng
     * @return String Streng der hver forekomst av understreng er erstattet.
     */
    public static String replace(String totString, String find, String replace) {
	int i = 0; int j = 0; String s = "";
	if(find.length() == 0) return totString; // For aa unngaa loop-fare
	while(true) {
	    i = totString.indexOf(find, j);
	    if(i < 0) {
		s += totString.substring(j);
		return s;
	    }
	    else {
		s += totString.substring(j, i) + replace;
		// Indekseringspekeren settes forskjøvet med lengden av find:
		j = i + find.length();
	    }
	}
    }


    /**
     * Determines if a ORDER/BY-clause is referring to a descending sort
     * @param sortSpes String
     * @return boolean
     */
    public static boolean sortDescending(String sortSpes) {
	if(sortSpes != null) {
	    if(sortSpes.equalsIgnoreCase("true") ||
	       sortSpes.regionMatches(true, 0, "desc", 0, 4)) return true;
	}
	return false;
    }


    /**
     * Sets defaults for asc/desc for each column if it is not specified.
     * @param sortKeys String[]
     * @param descending String
     * @return boolean[]
     * @throws GenException
     */
    public static boolean[] getDescendingSort(String[] sortKeys, String descending) throws GenException {
	int keyCnt = sortKeys.length;
	boolean[] sortDesc = new boolean[keyCnt];
	for(int i=0;i<keyCnt;i++) sortDesc[i]=false;
	String[] sortDescS;
	if(descending != null && descending.length() > 0) {
	    sortDescS=descending.split(",");
	    int descCnt=sortDescS.length;
	    if(descCnt == 1) {
		descCnt=keyCnt;
		String[] sortDescS2 = new String[descCnt];
		for(int i=0;i<descCnt;i++) sortDescS2[i]=sortDescS[0];
		sortDescS=sortDescS2;
	    }
	    if(descCnt != keyCnt)
		throw new GenException("Mismatched parameters in sort spesification:" + "\n" +
				       "\n" +
				       Integer.toString(keyCnt) + " column names and "
				       + Integer.toString(descCnt) + " asc/desc-indicators");
	    for(int i=0;i<keyCnt;i++) sortDesc[i]=sortDescending(sortDescS[i].trim());
	}
	return sortDesc;
    }




    /**
     * Returnerer true hvis strengen ikke inneholder noen tegn eller er null.
     * @param s String
     * @return boolean
     */
    public static boolean emptyString(String s) {
	if(s == null) return true;
	if(s.length() == 0) return true;
	return false;
    }


    /**
     * Creates a Vector. containing Strings from an input string.
     * CRLF, CR and LF are used to separate the strings in the list.
     * There is no "ASCII 26"-End of File mark in the end of the string.
     * @param sBuf String The string to be parsed
     * @return Vector&lt;String&gt;
     * @throws GenException
     */
    public static Vector<String> getStringVectorFromString(String sBuf) throws GenException {
	char c;
	Vector<String> strings = new Vector<String>();
	if(sBuf == null || sBuf.length() <= 0) return strings;
	int fraPos;
	int tilPos;
	boolean moreStrings;
	int maxIndex = sBuf.length()-1;
	fraPos = 0;
	String line;
	moreStrings = true;
	do {
	    tilPos = sBuf.indexOf(13,fraPos);
	    // Linjeskift oppfattes alternativt som CR (13) eller LF(10),
	    // men dei behandles likt!
	    if(tilPos < 0) tilPos = sBuf.indexOf((char)10,fraPos);
	    if(tilPos >= 0) {
		line = sBuf.substring(fraPos,tilPos);
		strings.add(line);
		// Letting etter en eller flere LF/CR:
		fraPos = tilPos;
		do {
		    fraPos++;
		    if(fraPos >= sBuf.length()) {
			moreStrings = false;
			break;
		    }
		    c = sBuf.charAt(fraPos);
		}
		while(c == 13 || c == 10);
	    }
	    else {
		moreStrings = false;
		line = sBuf.substring(fraPos);
		strings.add(line);
	    }
	}
	while(moreStrings);
	return strings;
    }



}
