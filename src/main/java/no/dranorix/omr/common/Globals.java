/*
 * Holds process-wide settings as static fields, which callers set during startup and read from
 * anywhere afterwards. These include UI colours, the application name, version and date, two SQL
 * syntax and integer-type pairs, row-position and model-event codes, and the code base, home URLs,
 * local path and server address. getHomeUrl falls back to the code base, so setCodeBase must
 * succeed before a home URL can be read without setHomeUrl. A single pending error message can be
 * parked with setPendingError and is cleared when getPendingError reads it.
 */
package no.dranorix.omr.common;

import java.awt.Color;
import java.awt.Image;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

import javax.swing.ImageIcon;

/*
 Global definitions
 */
public class Globals {

  /**
   * Protected so the class is not created directly; every member is static.
   */
  protected Globals() {
  }

  // Application icon
  public static ImageIcon icon = null;
 
  // Color used to show field changes, etc
  public static boolean changesMade = false;
  public static Color lightYellow = new Color(250, 250, 170);
  public static Color lightGreen = new Color(200, 255, 200);
  public static Color lightRed = new Color(255, 200, 200);
  public static Color windowBackground = new Color(239, 239, 239);
  public static Color tableSelectionBackground = new Color(235, 235, 255);
  public static Color normalBakcground = Color.white ;
  public static Color filterBackground = new Color(250, 250, 210);
  
  
  // Current year
  public static int thisYear  = (Calendar.getInstance()).get(Calendar.YEAR);

  // Default character encoding
  public static String defaultCharEncoding = "iso-8859-1";
  
  public static long number1 = 841685934L;
  public static int number2 = 45;

  // Encoded replacements for special characters
  public static String encoded_semicolon = "??001";
  public static String encoded_cr = "??002";
  public static String encoded_lf = "??003";
  public static String encoded_percent = "??004";
  public static String encoded_ae = "??005";
  public static String encoded_AE = "??006";
  public static String encoded_oe = "??007";
  public static String encoded_OE = "??008";
  public static String encoded_aa = "??009";
  public static String encoded_AA = "??010";


  // Fixed row positions
  public static final int NO_INDEX = -1 ;
  /**
   * These are negative so they never clash with a real row index, which runs from 0 to the row
   * count minus 1.
   */
  public static final int NO_ROW = -1;
  public static final int CURRENT_ROW = -2;
  public static final int ALL_ROWS = -3;
  public static final int FIRST_ROW = -4;
  public static final int PREVIOUS_ROW = -5;
  public static final int NEXT_ROW = -6;
  public static final int LAST_ROW = -7;
  public static final int UNKNOWN_ROW = -9;


  // Data model events
  public static final int MESSAGE_MODEL_NULL = 0;
  public static final int MESSAGE_MODEL_CHANGED = 1 ;
  public static final int MESSAGE_DATA_CHANGED = 2 ;
  public static final int MESSAGE_ROW_CHANGED = 3 ;
  public static final int MESSAGE_ROW_SET = 4 ;

  // Operation names used to separate file import and upload
  public static String FILE_OPERATIONNAME_UPLOAD = "UploadFile";
  public static String FILE_OPERATIONNAME_IMPORT = "ImportFile";

  // SQL integer data type  
  public static int dbIntegerType = 0;

  // SQL syntax
  public static SqlSyntax sqlSyntax = new SqlSyntax();

  // SQL integer data type  
  public static int dbIntegerType2 = 0;

  // SQL syntax
  public static SqlSyntax sqlSyntax2 = new SqlSyntax();

  // The "anonymous" user
  public static String anonymousUsername = "*";

  // Prefix for filter expressions
  public static String filterExpressionPrefix = "FILTER|";

  // Specifies how login information is fetched
  public static String configSpes = "file=login.txt; mode=auto";

  // Application instance name and identification
  public static String appInstanceName = null;
  public static String appName = "Application name";
  public static String appVersion = "Unknown";
  public static String appDate = "2000-00-00";

  // The "Session" data model: default name and used fields
  public static String DM_SESSION_NAME = "Session";
  public static String jobName_Sql = "sql";
  public static String paramName_ExecutionTime = "ExecutionTime";
  public static String paramName_ExecutionTimeMask = "ExecutionTimeMask";

  //
  // System stuff
  //
  private static URL codeBaseUrl = null ;
  private static URL homeUrl = null;
  private static String home2Url = null ;
  private static File localPath = null;
  private static String serverAddress = null;
  private static String pendingError = null;


  public static void setWindowIcon( ImageIcon windowIcon) {
  	icon = windowIcon;
  }

  public static Image getWindowIconImage() {
    if (icon == null)
      return null ;
    return icon.getImage();
  }

  public static void setAppName( String name) {
    appName = name;
  }
  public static String getAppName() {
    return appName;
  }
  public static void setAppVersion( String version) {
    appVersion = version;
  }
  public static String getAppVersion() {
    return appVersion;
  }
  public static void setAppDate( String date) {
    appDate = date;
  }
  public static String getAppDate() {
    return appDate;
  }

  /**
   * A string that parses as a URL is stored unchanged; other strings are rebuilt as below before a
   * second parse.
   */
  public static void setCodeBase( String urlString) throws MalformedURLException {
  	// If not a valid URL, treat it as a server name or a file path
  	if (urlString == null) urlString = "" ;
  	try {
  		codeBaseUrl = new URL( urlString);
  		}
  	catch (MalformedURLException e) {
  		String s ;
  		if (urlString.indexOf("//") == 0) {
  			// server name
  			s = "http:" + urlString ;
				}
  		else {
  			// file name given
  			if (getLocalPath() == null) {
  				// Local root path not set yet
  				File f = new File( urlString);
					setLocalPath( f);
					}
				s = "file:///" + urlString.replace('\\', '/');
				if (s.charAt(s.length() - 1) != '/')
					s += "/" ;
  			}
  		try {
  			codeBaseUrl = new URL( s);
  			}
  		catch (MalformedURLException e2) {
  			// If the rebuilt string still fails, the exception reaches the caller and codeBaseUrl
  			// keeps its previous value.
  			throw e2;
  			}
  		}
  	}

  public static URL getCodeBase() {
  	return codeBaseUrl;
  	}

  /**
		*  Set URL for local application home directory
   */
  public static void setHomeUrl( String urlString) throws GenException {
  	try {
  		homeUrl = new URL( urlString);
  		}
  	catch (MalformedURLException ex) {
  		// The MalformedURLException becomes a GenException with the method name in front; homeUrl
  		// keeps its old value.
  		throw new GenException( "Globals.setHomeUrl:\n" + ex.getMessage());
  		}
  	return;
  	}
  
  public static void setHome2Url( String urlString) throws GenException {
  	// Stored as a plain string, with no URL check unlike setHomeUrl.
  	home2Url = urlString;
  	return;
  	}
  	
  public static URL getHomeUrl() {
 			// Returns null if neither setHomeUrl nor setCodeBase has succeeded.
 			if (homeUrl == null)
 				return getCodeBase();
  		return homeUrl;
  	}
  
  public static String getHome2Url() {
 			return home2Url;
  	}
  
  public static void setLocalPath( java.io.File path) {
  	// Root folder of running application
  	localPath = path;
  	}

  public static File getLocalPath() {
  	return localPath;
  	}

  public static void setServerAddress( String addr) {
  	serverAddress = addr;
  	}

  public static String getServerAddress() {
  	return serverAddress;
  	}

  public static String getJavaRuntimeVersion() {
  	return System.getProperty("java.version");
  	}

  public static int getJavaRuntimeVersion3() {
  	String s = getJavaRuntimeVersion();
  	if (s != null) {
  		// Java 9 and later report the major version first ("11.0.2", "9-ea"); it is mapped as if
  		// it were 1.<major>.0, so 11 gives 210.
  		if (!s.startsWith("1.")) {
  			int i = 0;
  			while (i < s.length() && Character.isDigit(s.charAt(i)))
  				i++;
  			// A version that does not start with a digit, such as an empty string, yields 0.
  			if (i == 0)
  				return 0;
  			return 100 + Integer.parseInt(s.substring(0, i)) * 10;
  			}
  		// For a 1.x version the characters at positions 0, 2 and 4 are joined, so "1.8.0_292"
  		// gives "180" and the result is 180.
  		s = s.substring( 0,1) + s.substring( 2,3) + s.substring( 4,5);
  		Integer ver = new Integer(s);
  		return ver.intValue();
  		}
  	else
  		return 0;
  	}

  public static void setPendingError(String errMsg) {
  	pendingError = errMsg;
  	}

  public static boolean hasPendingError() {
  	if (pendingError != null)
    	return true;
  	else
  		return false;
  	}

  public static String getPendingError() {
  	// Reads and clears, so a second call returns null until setPendingError is called again.
  	String s = pendingError;
  	pendingError = null;
  	return s;
  	}

}
