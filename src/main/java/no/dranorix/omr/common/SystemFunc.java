/*
 * Collects static helpers for launching external programs, opening URLs and files, reading system
 * properties, converting numbers, creating objects by class name, and accessing the clipboard and
 * screen coordinates. startBrowser's fallback, launchFile and showWindowsHelpChm all go through
 * startApplicationAsync. The only shared state is the static appletContext. setAppletContext
 * stores it, and openBrowserUrl chooses between the applet context and BrowserLauncher depending
 * on whether it is null.
 */
package no.dranorix.omr.common;

import java.applet.AppletContext;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.AccessControlException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.SwingUtilities;

import no.dranorix.omr.util.BrowserLauncher;

public class SystemFunc {

	/**
	 * Stays null until setAppletContext is called. While it is null, openBrowserUrl uses
	 * BrowserLauncher.
	 */
	private static AppletContext appletContext = null;
	

	/**
	 * The private constructor blocks instantiation, since every member is static.
	 */
	private SystemFunc() {
	}

	/**
	 * Runs the program synchronously and returns its exit code.
	 */
	public static int startApplication(String appName, String param1,
			String param2, String param3, String param4, String param5) throws GenException {
		
		String[] cmd = null;
		
		// The first non-null parameter, counting down from param5, fixes the array length. For
		// example, param1="a", param2="b" and the rest null gives {appName, "a", "b"}. A null
		// before a later non-null parameter stays in the array, as in {appName, param1, null,
		// param3}.
		if (param5 != null)
			cmd = new String[] {appName, param1, param2, param3, param4, param5};
		else if (param4 != null)
			cmd = new String[] {appName, param1, param2, param3, param4};
		else if (param3 != null)
			cmd = new String[] {appName, param1, param2, param3};
		else if (param2 != null)
			cmd = new String[] {appName, param1, param2};
		else if (param1 != null)
			cmd = new String[] {appName, param1};
		else
			cmd = new String[] {appName};

		/* Legger til lokal sti foran dersom applikasjonsnavnet ikke har katalog */
		String aName = appName;
		// Only when appName contains no File.separator is the local path prepended to aName. aName
		// feeds only the checkExec call; cmd still holds appName.
		if (aName.indexOf(File.separator) < 0) {
			File f = Globals.getLocalPath(); 
			if (f != null)
				aName = f.getAbsolutePath() + aName;
		}
		
        // checkExec runs only when a SecurityManager is installed. A denial throws
        // SecurityException, which is caught below.
        SecurityManager sm = System.getSecurityManager();

        try {
            if (sm != null) {
            	sm.checkExec(aName);
            }
            // The output is discarded, so a program that writes much never blocks on a full pipe.
            Process process = new ProcessBuilder(cmd).redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            // waitFor blocks the calling thread until the process exits, and only then is
            // exitValue read.
            process.waitFor();
            return process.exitValue();
        } catch (InterruptedException e1) {
        	throw new GenException("Program avbrutt:\n    '" + cmd + "'\n\n" + e1.getMessage());
        } catch (IOException e2) {
        	throw new GenException("Kan ikke start program:\n    '" + cmd + "'\n\n" + e2.getMessage());
        } catch (SecurityException e3) {
        	throw new GenException("Sikkerhtsfeil ved start av program:\n  " + 
        			cmd + "'\n\n" + e3.getMessage());
        }

	}

	/**
	 * The method startApplicationAsync starts an external program without waiting in background
	 * 
	 */
	public static void startApplicationAsync(String appName, String param1,
			String param2, String param3, String param4, String param5) throws GenException {

		// The array is built by the same null-trimming rule as in startApplication.
		String[] cmd = null;
		if (param5 != null)
			cmd = new String[] {appName, param1, param2, param3, param4, param5};
		else if (param4 != null)
			cmd = new String[] {appName, param1, param2, param3, param4};
		else if (param3 != null)
			cmd = new String[] {appName, param1, param2, param3};
		else if (param2 != null)
			cmd = new String[] {appName, param1, param2};
		else if (param1 != null)
			cmd = new String[] {appName, param1};
		else
			cmd = new String[] {appName};

		/* Legger til lokal sti foran dersom applikasjonsnavnet ikke har katalog */
		String aName = appName;
		if (aName.indexOf(File.separator) < 0) {
			File f = Globals.getLocalPath(); 
			if (f != null) {
				aName = f.getAbsolutePath() + aName;
			}
		}
		
        SecurityManager sm = System.getSecurityManager();
        try {
            if (sm != null) {
            	sm.checkExec(aName);
            }
            // exec returns at once. The Process is not kept, so neither its exit code nor its
            // output is read.
            Runtime.getRuntime().exec(cmd);
        } catch (IOException e2) {
        	throw new GenException("Kan ikke start program:\n    '" + cmd + "'\n\n" + e2.getMessage());
        } catch (SecurityException e3) {
        	throw new GenException("Sikkerhtsfeil ved start av program:\n  " + 
        			cmd + "'\n\n" + e3.getMessage());
        } catch (Exception ex) {
        	// This catch-all also covers unchecked errors such as the NullPointerException that
        	// exec throws when cmd holds a null element.
        	throw new GenException("Feil ved start av program:\n  " + cmd + "'\n\n" + ex.toString());
        }
	} /* startApplicationAsync() */

	public static void startBrowser( String sUrl ) throws GenException {
		try {
			// Desktop.browse is used when the Desktop API is supported. Otherwise the URL is
			// handed to CMD.EXE /K START through startApplicationAsync.
			if (Desktop.isDesktopSupported()) {
				Desktop desktop = Desktop.getDesktop();
				desktop.browse(new URI(sUrl));
			}
			else {
	            String cmd = "CMD.EXE";
	            String param1 = "/K";
	            String param2 = "START";
	            String param3 = sUrl;
	            startApplicationAsync(cmd, param1, param2, param3, null, null);
			}
		}
		catch (URISyntaxException e1) {
			throw new GenException("startBrowser: " + e1.getMessage());
		}
		catch (IOException e2) {
			throw new GenException("startBrowser: " + e2.getMessage());
		}
	} /* startBrowser */
	
	/* Kjøring av Windows "commando", typisk via CMD.EXE /K START.... */
	public static void launchFile( String fileName ) throws GenException {
      // The file name goes to CMD.EXE /K START, which hands it to its associated program. /K keeps
      // the command window open afterwards.
      String cmd = "CMD.EXE";
      String param1 = "/K";
      String param2 = "START";
      String param3 = fileName;
      startApplicationAsync(cmd, param1, param2, param3, null, null);
	} /* launchFile */

	/**
	 * The method showWindowsHelpChm launches the windows chm help
	 * e.g. showWindowsHelpChm( "omr4help.chm", "OMR_html2\\Template.htm" );
	 */
	public static void showWindowsHelpChm( String helpFileNameChm, String helpUrl ) throws GenException {

		// For example, ("omr4help.chm", "OMR_html2\\Template.htm") gives
		// "mk:@MSITStore:omr4help.chm::OMR_html2\Template.htm", which is passed as the only
		// argument to hh.exe.
		String mk = "mk:@MSITStore:" + helpFileNameChm + "::" + helpUrl;

		startApplicationAsync("hh.exe",mk,null,null,null,null);
	} /* showWindowsHelpChm() */
		
		
	/**
     * Returnerer det statiske AppletContext-objektet.  Brukes til å sende
     * evt. applettparametre fra klient til server (tomcat).
     * 
     * @return application context
     * @category getter 
     */
	public static AppletContext getAppletContext() {
		return appletContext;
	}

    /**
     * Benyttes ved oppstart av applet for å sette det statiske AppletContext-objektet.
     * Benyttes ved overføring av applettparametre til server (tomcat). 
     * @param ac aktuelle applet-context-objekt
     * @category setter
     */
	public static void setAppletContext(AppletContext ac) {
		appletContext = ac;
	}

	/* Returnerer bruker */
	public static String getUserName() {
		try {
		  // If reading user.name is denied with AccessControlException, "*" is returned instead of
		  // throwing.
		  return System.getProperty("user.name");
		}
		catch ( AccessControlException ace ) {
		  return "*";
		}
	} /* getUserName() */

	public static String getThisIp() throws GenException {
		/* For å finne IP-adressen til den PC vi kjører */
		try {
			// Any failure, such as the local host name not resolving, becomes a GenException that
			// carries only the original message.
			InetAddress inetAddress = InetAddress.getLocalHost();
			return inetAddress.getHostAddress( );
		}
		catch ( Exception e ) {
			throw new GenException( e.getMessage() );
		}
	} /* getThisIp */
	
	public static boolean isWindowsOS() {
		/* For å finne ut om windows */
		String osName = System.getProperty("os.name");
		// The prefix test is case-sensitive on the os.name property; isMacOS below works the same
		// way.
		if ( osName.startsWith("Windows") )
		  return true;
		else
			return false;
		
	} /* isWindowsOS() */

	public static boolean isMacOS() {
		/* For å finne ut om Mac */
		String osName = System.getProperty("os.name");
		if ( osName.startsWith("Mac") )
		  return true;
		else
			return false;
		
	} /* isMacOS() */
	

	public static int doubleToInt(double d, int errValue) {
		// Values outside the int range, NaN and both infinities return errValue; all others are
		// truncated toward zero. For example, -2.7 gives -2 and 3e9 gives errValue. 2147483647.5
		// also gives errValue, because it is greater than 2147483647.
		if ( (d > 2147483647) || (d < -2147483648) || Double.isNaN(d) ) {
			return errValue;
		}
		else {
			return (int)d;
		}
	} /* doubleToInt */
	
	public static int doubleToInt(String sd, int errValue) {
		// parseDouble throws NumberFormatException on non-numeric text, and this is not caught, so
		// errValue covers only out-of-range numbers.
		double d = Double.parseDouble( sd );
		return doubleToInt( d, errValue );
	} /* doubleToInt - metode med streng som input */

	public static Object createIstance(String className) throws GenException {
		Object inst = null;   /* Objekt som returneres */
		try {
			// The class needs an accessible no-argument constructor. Only the three reflective
			// exceptions below are wrapped in GenException.
			Class<?> c = Class.forName(className);
			inst = c.newInstance();
			return inst;
		}
		catch (ClassNotFoundException e1) {
			throw new GenException("SystemFunc.createInstance:\n" + e1.toString());
		}
		catch (IllegalAccessException e2) {
			throw new GenException("SystemFunc.createInstance:\n" + e2.toString());
		}
		catch (InstantiationException e3) {
			throw new GenException("SystemFunc.createInstance:\n" + e3.toString());
		}
	} /* createIstance  */
	
	public static File getTempDir() {
		// Returns the JVM's temporary directory from the java.io.tmpdir property.
		File f = new File(System.getProperty("java.io.tmpdir"));
		return f;
	} /* getTempDir */
	
	
	public static void openBrowserUrl( String sUrl, String documentName ) throws GenException {
		
		try {
			if (appletContext == null) {
				/* Det er ingen applet, åpne URL-en direkte i nettleseren */
				BrowserLauncher.openURL(sUrl);
			}
			else {
				if (documentName == null)
					documentName = "";
				URL url = new URL(sUrl);
				// The target frame name is wrapped in double quotes. documentName "help" gives
				// "\"help\"", and a null name gives "\"\"".
				appletContext.showDocument(url, "\"" + documentName + "\"" );
			}
		}
		catch (MalformedURLException e1) {
			throw new GenException("Open URL:\n  " + sUrl + "\n\n" + e1.getMessage());
		}
		catch (IOException e2) {
			throw new GenException("Open URL:\n  " + sUrl + "\n\n" + e2.getMessage());
		}
		
	} /* openBrowserUrl */
	
	
	public static Point getScreenCoordinates( Point componentLocation, Component component ) {
		// The conversion modifies the given Point in place, and that same object is returned;
		// getComponentCoordinates below works the same way.
		SwingUtilities.convertPointToScreen( componentLocation, component );
		return componentLocation;
	} /* getScreenCoordinates */
	
	/**
	* Henter aktuell tid i en Date-variabel
	*/
	public static Date getDate() {
		GregorianCalendar cal = new GregorianCalendar(TimeZone.getDefault());
		// A Date holds an instant in epoch milliseconds, so the default time zone does not change
		// the returned value.
		Date d = cal.getTime();
		return d;
	}	/*   Slutt: getDate	 */
	
	public static Point getComponentCoordinates( Point screenLocation, Component component ) {
		SwingUtilities.convertPointFromScreen( screenLocation, component );
		return screenLocation;
	} /* getComponentCoordinates */
	
	public static String getClipboardContents() throws GenException {
	    String result = null;
	    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	    //Transferable object representing the clipboard content
	    Transferable contents = clipboard.getContents(null);
	    // Text is read only when the clipboard offers the string flavor, so result stays null when
	    // it is empty or holds non-text data.
	    boolean hasTransferableText = 
	       (contents != null) && contents.isDataFlavorSupported(DataFlavor.stringFlavor);
	      
	    if (hasTransferableText) {
	        try {
	          result = (String)contents.getTransferData(DataFlavor.stringFlavor);
	        }
	        catch (UnsupportedFlavorException ex){
	          //highly unlikely since we are using a standard DataFlavor
	          throw new GenException(ex.getMessage());
	        }
	        catch (IOException ex) {
	          throw new GenException(ex.getMessage());
	        }
	      }
	      return result;
	} /* getClipboardContents */
	
	
} /* class SystemFunc */
