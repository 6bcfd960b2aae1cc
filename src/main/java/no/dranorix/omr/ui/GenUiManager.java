package no.dranorix.omr.ui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.common.SystemFunc;
import no.dranorix.omr.proxy.GenServerProxy;
import no.dranorix.pro.dakat.common.DakatGlobals;

/**
 * Implementerer håndtering av UI-elementer
 */
public class GenUiManager {

// Singleton object
    static private GenUiManager instance = null;

    private IGenWinMain mainWindow  = null;
    private IGenWin focusedWindow = null;
    private IGenWin previousFocusedWindow = null;
    private Vector<IGenWin> frames     = new Vector<IGenWin>(10);
    private Vector<String> frameClassNames = new Vector<String>(10);
    private IGenWin lastGenWin = null;
    // cached elements for the last registered GenWin, an element can be added to this during one class' instantiation
    private Vector<IWindowElement> lastGenWinElements = new Vector<IWindowElement>(30);
    private Vector<Exception> postedExceptions    = new Vector<Exception>(10);
    private char[] illegalInputCharacters = null;
    private int maximumTextInputLength    = 0;

    private GenServerProxy serverProxy = null;

    private boolean isShuttingDown = false;
    private boolean debug = false;

    private DbConfigClient configClient = null;


    private GenUiManager() {}

    static public GenUiManager get() {
        // The single instance is created lazily on the first call.
        if (GenUiManager.instance == null) {
            GenUiManager.instance = new GenUiManager();
        }
        return GenUiManager.instance;
    }

    /**  Sets the main window, which also becomes the focused window.
     *
     * @param newMainWindow  A window which implements the IGenWinMain interface
     */
    public void setMainWindow(IGenWinMain newMainWindow) {
        this.mainWindow  = newMainWindow;
        this.focusedWindow = newMainWindow;
    }

    public IGenWinMain getMainWindow() {
        return this.mainWindow;
    }

    public IGenWin getFocusedWindow() {
        return this.focusedWindow;
    }

    public IGenWin getPreviousFocusedWindow() {
        return this.previousFocusedWindow;
    }

    public void setFocusedWindow(IGenWin newFocusedWindow) {
        // previousFocusedWindow changes only on a real change, so setting the same window twice
        // keeps the older previous window.
        if (newFocusedWindow != this.focusedWindow) {
            this.previousFocusedWindow = this.focusedWindow;
            this.focusedWindow = newFocusedWindow;
        }
    }

    // Queue an exception for later display
    public void postException(Exception e) {
        postedExceptions.add(e);
    }

    public boolean exceptionsWaiting() {
        if (postedExceptions.isEmpty()) {
            return false;
        }
        return true;
    }

    // Show and clear posted exceptions on the screen
    public void showWaitingExceptions() {
        Exception e = null;
        // Null entries are skipped. The dialogs are modal, and size is re-read on each pass, so
        // exceptions posted while a dialog is open are also shown before the clear.
        for (int pos=0; pos<postedExceptions.size(); pos++) {
            e = postedExceptions.get(pos);
            if (e != null) {
                dialogError("Feil",e.getMessage());
            }
        }
        postedExceptions.clear();
    }

    public void setFocusDelay(final JComponent nextFocus, int delay) {
        // This is a one-shot Swing timer, so focus is requested once on the event thread after
        // delay milliseconds.
        Timer t = new Timer(delay, new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    nextFocus.requestFocus();
                }
            }
            );
        t.setRepeats(false);
        t.start();
    }

/**
 Viser en OK dialog-ramme
@param aTitle Tittel for rammen
@param aMessage Teksten som skal vises der
*/
    public void dialogOk(String aTitle, String aMessage) {
        dialogOk(aTitle, aMessage, getFocusedWindowAsComponent());
    }

    public void dialogOk(String aTitle, String aMessage, Component c) {
        JOptionPane.showMessageDialog(c, aMessage, aTitle, JOptionPane.INFORMATION_MESSAGE);
    }


    /**
     * Falls back to the main window. If neither is set, null is returned and JOptionPane uses its
     * default frame as parent.
     */
    private Component getFocusedWindowAsComponent() {
        Component c = null;
        IGenWin w = this.getFocusedWindow();
        if (w != null) {
            c = (Component) w;
        }
        if (c == null) {
            w = this.getMainWindow();
            if (w != null) {
                c = (Component) w;
            }
        }
        return c;
    }

/**
 Viser en feildialog-ramme
@param aTitle Tittel for rammen
@param aMessage Teksten som skal vises der
*/
    public void dialogError(String aTitle, String aMessage) {
        // Only error dialogs are suppressed during shutdown; OK, warning and yes/no dialogs still
        // appear.
        if (isShuttingDown) {
            return;
        }

        Component c = getFocusedWindowAsComponent();
        // The message is padded with a leading newline and a trailing "\n " for spacing inside the
        // dialog.
        JOptionPane.showMessageDialog(c, "\n" + aMessage + "\n ",
                                      aTitle, JOptionPane.ERROR_MESSAGE);
    }

    public void dialogWarning(String aTitle, String aMessage) {
        Component c = getFocusedWindowAsComponent();
        JOptionPane.showMessageDialog(c, aMessage,
                                      aTitle, JOptionPane.WARNING_MESSAGE);
    }


/**
 Viser en ja/nei-dialog-ramme
@param aTitle Tittel for rammen
@param aMessage Teksten som skal vises der
@return Returnerer TRUE hvis brukeren valgte Ja, ellers FALSE
*/
    public boolean dialogYesNo(String aTitle, String aMessage) {
        Component parentComponent = getFocusedWindowAsComponent();
        int i = JOptionPane.showConfirmDialog(parentComponent, aMessage,
                aTitle, JOptionPane.YES_NO_OPTION);
        // OK_OPTION and YES_OPTION are both 0. Closing the dialog counts as No.
        if (i == JOptionPane.OK_OPTION) {
            return true;
        }
        return false;
    }

/**
 Viser en ja/nei/avbryt-dialog-ramme
@param aTitle Tittel for rammen
@param aMessage Teksten som skal vises der
@return Returnerer 0 hvis brukeren valgte Ja, 1 hvis brukeren valgte Nei,
og 2 ellers
*/
    public int dialogYesNoCancel(String aTitle, String aMessage) {
        Component c = getFocusedWindowAsComponent();
        int i = JOptionPane.showConfirmDialog(c, aMessage,
                                              aTitle, JOptionPane.YES_NO_CANCEL_OPTION);
        if (i == JOptionPane.OK_OPTION) {
            return 0;
        }
        if (i == JOptionPane.NO_OPTION) {
            return 1;
        }
        // Cancel and closing the dialog both give 2.
        return 2;
    }

    /**  Viser en dialog-ramme som forespør brukernavn og passord og evt følger opp med å kontrollere navn og passord
     *
     * @param aTitle Tittel
     * @param usernameText Instruktiv tekst ved brukernavn-feltet
     * @param username Gyldig brukernavn. null hvis brukernavn ikke skal kontrolleres/ikke kan spesifiseres
     * @param passwordText Instruktiv tekst ved passord-feltet
     * @param password Gyldig passord. null hvis passord ikke skal kontrolleres/ikke kan spesifiseres
     * @param acceptAny Hvis true: aksepter hvilket som helst brukernavn/passord
     * @param message en melding som vises under feltene

     * @return 2 elementer (brukernavn og passord) eller null hvis login er avbrutt
     */
    public String[] login(String aTitle, String usernameText, String username,
                          String passwordText, String password, boolean acceptAny, String message) {
        // Hent fokusert vindu som skal være parent til dialogen
        IGenWin gw = this.getFocusedWindow();
        // A focused window is required. unRegisterWindow can reset it to null even when a main
        // window exists.
        if (gw == null) {
            dialogError("Feil bruk av GenUiManager.login",
                        "Kan ikke vise dialog uten at et vindu har fokus.");
            return null;
        }
        Component parentComp = (Component) gw;
        // With neither a username nor a password to check and acceptAny false, no dialog is shown
        // and both null values are returned.
        String[] retVal = { username, password };
        if ((username == null) && (password == null) && !acceptAny) {
            return retVal;
        }

        JTextField usernameField = new JTextField(20);
        JTextField passwordField = new JPasswordField(20);

        if (acceptAny) {
            usernameField.setText(username);
            passwordField.setText(password);
        }

        // When the field is added to the dialog it requests focus, so typing starts in the field
        // rather than on a dialog button. The listener then removes itself so later re-parenting
        // does not move focus again.
        class FocusingListener implements AncestorListener {
            private boolean useOnce;

            public FocusingListener() { this(true); }

            public FocusingListener(boolean removeAfterFirstUse) {
                useOnce = removeAfterFirstUse;
            }

            public void ancestorAdded(AncestorEvent e) {
                JComponent component = e.getComponent();
                component.requestFocusInWindow();
                if (useOnce) {
                    component.removeAncestorListener(this);
                }
            }

            public void ancestorMoved(AncestorEvent e) { }

            public void ancestorRemoved(AncestorEvent e) {}

        }

        // A null password gives a dialog with only a username field, and a null username gives one
        // with only a password field. Comparisons are exact and case-sensitive.
        if (password == null) {
            usernameField.addAncestorListener(new FocusingListener());
            Object [] messages = {new JLabel(usernameText), usernameField, message};

            if (JOptionPane.showConfirmDialog(parentComp, messages,
                                              aTitle, JOptionPane.OK_CANCEL_OPTION)
                == JOptionPane.OK_OPTION) {
                retVal[0] = usernameField.getText();
                if (acceptAny) {
                    return retVal;
                }
                if (retVal[0].equals(username)) {
                    return retVal;
                }
                dialogError("Feil brukernavn",
                            "Avbryter innlogging");
            }
        } else
            if (username == null) {
                passwordField.addAncestorListener(new FocusingListener());
                Object [] messages = {new JLabel(passwordText), passwordField, message};

                if (JOptionPane.showConfirmDialog(parentComp, messages,
                                                  aTitle, JOptionPane.OK_CANCEL_OPTION)
                    == JOptionPane.OK_OPTION) {
                    retVal[1] = passwordField.getText();
                    if (acceptAny) {
                        return retVal;
                    }
                    if (retVal[1].equals(password)) {
                        return retVal;
                    }
                    dialogError("Feil passord",
                                "Avbryter innlogging");
                }
            } else {
                // With both fields shown, focus goes to the username field only when its label
                // text is empty; otherwise it goes to the password field.
                if (usernameText.length() == 0) {
                    usernameField.addAncestorListener(new FocusingListener());
                } else {
                    passwordField.addAncestorListener(new FocusingListener());
                }
                Object [] messages = {new JLabel(usernameText), usernameField,
                                      new JLabel(passwordText), passwordField,
                                      message};
                if (JOptionPane.showConfirmDialog(parentComp, messages,
                                                  aTitle, JOptionPane.OK_CANCEL_OPTION)
                    == JOptionPane.OK_OPTION) {
                    retVal[0] = usernameField.getText();
                    retVal[1] = passwordField.getText();
                    if (acceptAny) {
                        return retVal;
                    }
                    if (retVal[0].equals(username) && retVal[1].equals(password)) {
                        return retVal;
                    }
                    dialogError("Feil brukernavn eller passord",
                                "Avbryter innlogging");
                }
            }

        // Cancel, closing the dialog, or a mismatch all return null. A mismatch also shows an
        // error dialog first.
        return null;
    }

    /**  Viser feilen i en feildialog på skjermen. Ved fatal feil lukkes programmet.
     *
     * @param from Hvor (referanse til metoden som fikk problemene)
     * @param e feilen
     */
    public void showException(String from, Exception e) {
        if (isShuttingDown) {
            return;
        }


        // The class must match exactly, so subclasses of GenException are never ignored and never
        // treated as fatal.
        if (e.getClass() == GenException.class) {
            GenException ge = (GenException) e;
            if (ge.errorCode == GenException.USER_IGNORE_ERROR) {
                return;
            }
        }
        final String theFrom = from;
        final Exception theException = e;
        // The dialog and any shutdown run later on the Swing event thread, so this method returns
        // before anything is shown.
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    String s = theException.getMessage();
                    if (s == null) {
                        s = "";
                    }
                    // Everything up to the marker is cut, then everything up to the first '!'. For
                    // example, "java.rmi.RemoteException: x! Disk full" becomes "Disk full" after
                    // trim. Only the first '!' is removed.
                    String remoteMarker = "RemoteException";
                    int i = s.indexOf(remoteMarker);
                    if (i >= 0) {
                        s = s.substring(i + remoteMarker.length());
                    }
                    i = s.indexOf("!");
                    if (i >= 0) {
                        s = s.substring(i + 1);
                    }

                    GenException ge = null;
                    boolean doClose = false;
                    if (theException.getClass() == GenException.class) {
                        ge = (GenException) theException;
                        if (ge.errorCode == GenException.FATAL_ERROR) {
                            doClose = true;
                        }
                    }

                    if (doClose) {
                        dialogError(Globals.getAppName() + " avsluttes", s.trim());
                    } else
                        if (theFrom == null) {
                            dialogError("Feil", s.trim());
                        } else {
                            dialogError(theFrom, s.trim());
                        }
                    // isShuttingDown is set after the fatal dialog, so that dialog still shows,
                    // and later error dialogs and exceptions are suppressed. Without a main
                    // window, the focused window is closed and the JVM exits with status 0. With a
                    // main window, only closeWindow is called.
                    if (doClose) {
                        isShuttingDown = true;
                        IGenWin gw = getMainWindow();
                        if (gw == null) {
                            gw = getFocusedWindow();
                            if (gw != null) {
                                gw.closeWindow();
                            }
                            System.exit(0);
                        } else {
                            gw.closeWindow();
                        }
                    }
                }
            }
            );
    }

    public void showRemoteException(String from, RemoteException e) {
        if (isShuttingDown) {
            return;
        }

        String s = e.getMessage();
        String remoteMarker = "RemoteException";

        // The nested detail message is preferred when present. Unlike showException, this runs
        // immediately on the calling thread.
        if (e.detail == null) {
            s = e.getMessage();
        } else {
            s = e.detail.getMessage();
        }
        if (s == null) {
            s = "";
        }
        int i = s.indexOf(remoteMarker);
        if (i >= 0) {
            s = s.substring(i + remoteMarker.length());
        }
        i = s.indexOf("!");
        if (i >= 0) {
            s = s.substring(i + 1);
        }

        if (from == null) {
            dialogError("Feil", s.trim());
        } else {
            dialogError("Feil i " + from, s.trim());
        }
    }



/**
 * Registrer en ny oppstilling av GenWin som er opprettet
 * Vil bli holdt orden på og kunne sjekke for om enkelte skal lukkes.
 * @param frame GenWin-vinduet
 */
    public void registerWindow(IGenWin frame) {
        if (frame != null) {
            if (this.debug) {
                System.out.println("GenUiManager.registerWindow: " + frame.getClass().getName());
            }
            // frames and frameClassNames are kept parallel, and index i refers to the same window
            // in both. Registering the same frame twice adds it twice.
            frames.add(frame);
            frameClassNames.add(frame.getClass().getName());
            lastGenWin = frame;
            lastGenWinElements.clear();
        }
    }

    /**  Hvis vi er startet med en registrering av et vindu (normalt ved opening), vil vi kunne registrere
     * ulike elementer i dette vinduet.
     * @param we Vindus-element
     * @return TRUE hvis eleementet ble mottatt
     */
    public boolean registerWindowElement(IWindowElement we) {
        if (this.lastGenWin == null) {
            return false;
        }
        // Duplicate elements, judged by equals, are recorded only once.
        if ( !this.lastGenWinElements.contains(we)) {
            this.lastGenWinElements.add(we);
        }
        return true;
    }

    // Exposes the internal vector of window elements registered for the last registered window
    public Vector<IWindowElement> getWindowElements(Object owner) {
        if (this.lastGenWin == null) {
            dialogError("Feil i getWindowElements", "Ingen elementer er tilgjengelige");
            return null;
        }
        // With an empty cache, any owner is accepted.
        if ((this.lastGenWin != owner) && (this.lastGenWinElements.size() != 0)) {
            dialogError("Feil i getWindowElements", "Kjenner ikke oppgitt vindu");
            return null;
        }

        // Only give the guy the elements once.
        this.lastGenWin = null;
        // The returned vector is the live cache, so the next registerWindow clears it. A second
        // call fails because lastGenWin is now null.
        return this.lastGenWinElements;
    }

/**
* usregistrer et GenWin som er lukket
* @param win GenWin-vinduet
*/
    public void unRegisterWindow(GenWin win) {
        if (win == null) {
            return;
        }
        int i = frames.indexOf(win);
        if (i == -1) {
            return;
        }

        if (this.debug) {
            System.out.println("GenUiManager.unRegisterWindow: " + win.getClass().getName());
        }


        try {
            // The same index is removed from both lists to keep them parallel, and only the first
            // occurrence is removed. Focus references are cleared, but no replacement window is
            // chosen.
            frames.remove(i);
            frameClassNames.remove(i);
        } catch (IndexOutOfBoundsException e) {
            System.out.println("Kan ikke avregistrere '" + win.getTitle() + "'");
        }

        if (win == this.focusedWindow) {
            this.focusedWindow = null;
        }
        if (win == this.previousFocusedWindow) {
            this.previousFocusedWindow = null;
        }
    }

/**
* Henter frem en frame med et gitt indexnummer i konteineren
* @param  index Indexnummeret til frame som det ønskes aksess til
* @return frame Frame-vinduet
*/
    public IGenWin getWindow(int index) {
        IGenWin w = null;
        // An index past the end gives null, which closeChildWindows relies on to stop. A negative
        // index throws from Vector.get.
        if (index < frames.size()) {
            w = frames.get(index);
        }
        return w;
    }

/**
* Henter frem og returnerer frame for en gitt klasse (klassenavnet)
* @param  className Klassenavnet for framen det skal hentes aksess til
* @return frame Frame-vinduet
*/
    public IGenWin getFirstInstance(String className) {
        // This is an exact, case-sensitive match on the class name, and the earliest registered
        // instance wins.
        int i = frameClassNames.indexOf(className);
        if (i == -1) {
            return null;
        }
        return frames.get(i);
    }

/**
 * Skap fokus til framen for en gitt klasse (klassenavnet)
 * @param  className Klassenavnet for framen det skal legges fokus til
 */
    public boolean setFocus(String className) {
        IGenWin gw = getFirstInstance(className);
        if (gw != null) {
            gw.requestFocus();
            return true;
        }
        return false;
    }

/**
* Lukk alle vinduer som er åpnet av en forelder
* @param parentClassName Klassenavnet for foreldre-framen det skal bli lukket etter vinduer for
*/
    public void closeChildWindows(String parentClassName) {
        if (parentClassName == null) {
            return;
        }
        IGenWin w = null;
        int windex = 0;
        do {
            w = getWindow(windex);
            if ((w != null) && (!w.getClass().getName().equalsIgnoreCase(parentClassName))) {
                String prev = w.getPreviousWindowClass();
                if ((prev != null) && (prev.equalsIgnoreCase(parentClassName))) {
                    w.closeWindow();
                    // Closing a child unregisters it, which shifts later entries down one index,
                    // so the scan restarts from index 0 after each close. The loop ends when
                    // getWindow returns null past the last entry. Windows of the parent's own
                    // class are never closed here, and class names are compared ignoring case.
                    windex = -1; // windows register and unregister on close
                }
            }
            windex++;
        }
        while (w != null);
    }

/**
* Apne et nytt vindu av den gitte klasse
* @param classNameToOpen Klassenavnet for framen det skal apnes vindu for
* @param previousWindow Forrige vindu; klassen til dette settes som forrige vindusklasse for det nye vinduet
* @param openParam Initierende parameter
*/
    public IGenWin openWindow(String classNameToOpen, IGenWin previousWindow,
                              int xpos, int ypos, String openParam) {
        IGenWin gw = this.openWindow(classNameToOpen, xpos, ypos, openParam);

        if ((gw != null) && (previousWindow != null)) {
            gw.setPreviousWindowClass(previousWindow.getClass().getName());
        }
        return gw;
    }

    /**
* Apne et nytt vindu av den gitte klasse
* @param classNameToOpen Klassenavnet for framen det skal apnes vindu for
* @param previousWindow Forrige vindu; klassen til dette settes som forrige vindusklasse for det nye vinduet
* @param openParam Initierende parameter
*/
    public IGenWin openWindow(String classNameToOpen, IGenWin previousWindow, String openParam) {
        // -200, -200 selects the centering path in the worker openWindow.
        IGenWin gw = this.openWindow(classNameToOpen, -200, -200, openParam);
        if ((gw != null) && (previousWindow != null)) {
            gw.setPreviousWindowClass(previousWindow.getClass().getName());
        }
        return gw;
    }

/**
* Apne et nytt vindu av den gitte klasse
* @param classNameToOpen Klassenavnet for framen det skal apnes vindu for
* @param openParam Initierende parameter
*/
    public IGenWin openWindow(String classNameToOpen, String openParam) {
        IGenWin gw = this.openWindow(classNameToOpen, -200, -200, openParam);
        return gw;
    }


/**
* Apne et nytt vindu av den gitte klasse.
* @param classNameToOpen Klassenavnet for framen det skal apnes vindu for
* @param xpos Vindusposisjon, X-pos
* @param ypos Vindusposisjon, Y-pos (negative verdier for å sentrere)
* @param openParam Initierende parameter
*/
    public IGenWin openWindow(String classNameToOpen, int xpos, int ypos, String openParam) {
        try {
            Class<?> c = Class.forName(classNameToOpen);
            IGenWin gw = this.openWindow(c, xpos, ypos, openParam, true);
            return gw;
        } catch (ClassNotFoundException e) {
            showException(getClass().getName() + ".openWindow", e);
        } catch (GenException e) {
            showException(getClass().getName() + ".openWindow", e);
        }
        return null;
    }

    public IGenWinMain openMainWindow(String classNameToOpen, int xpos, int ypos) {
        try {
            Class<?> c = Class.forName(classNameToOpen);
            // initUi is false for the main window. It is registered here, made main (and focused)
            // before initMain runs, and initMain is called last. A class that is not an
            // IGenWinMain fails the cast with a ClassCastException, which neither catch clause
            // handles.
            IGenWinMain w = (IGenWinMain) this.openWindow(c, xpos, ypos, null, false);
            this.registerWindow(w);
            setMainWindow(w);
            w.initMain();
            return w;
        } catch (ClassNotFoundException e) {
            showException(getClass().getName() + ".openWindow", e);
        } catch (GenException e) {
            showException(getClass().getName() + ".openWindow", e);
        }
        return null;
    }

    // The worker method used by the other openWindow variants
    public IGenWin openWindow(Class<?> c, int xpos, int ypos, String openParam, boolean initUi)
        throws GenException {
        boolean resetCur = false;
        String className = c.getName();

        Cursor previousCursor = null;
        IGenWin currentWindow = getFocusedWindow();
        if (currentWindow != null) {
            previousCursor = currentWindow.getCursor();
            if ((previousCursor != null) && previousCursor.getType() != Cursor.WAIT_CURSOR) {
                currentWindow.setWaitCursor();
                resetCur = true;
            }
        }

        try {
            IGenWin gw = getFirstInstance(className) ;
            if (gw != null) {
                if (this.debug) {
                    System.out.println("GenUiManager.openWindow: " +
                                       "Reuses another instance of " + className + ".");
                }
                if ((xpos > -1) & (ypos > -1)) {
                    gw.setLocation(xpos, ypos);
                }
                if (!gw.isVisible()) {
                    // lastGenWin is set before the window becomes visible, so
                    // registerWindowElement accepts elements registered while it is shown. The
                    // element cache is not cleared here, unlike in registerWindow.
                    this.lastGenWin = gw;
                    gw.setVisible(true);
                }

                // A reused window runs initUi again only when an openParam is given and initUi is
                // requested. Otherwise it keeps its current contents.
                if ((openParam != null) && initUi) {
                    gw.initUi(openParam);
                    gw.initUiDone();
                }

                gw.requestFocus();
                return gw;
            }

            // This needs an accessible no-argument constructor. This method does not call
            // registerWindow for the new window; only openMainWindow registers explicitly.
            Object inst = c.newInstance();
            if (this.debug){
                System.out.println("GenUiManager.openWindow: " + "Created an instance of " + className + ".");
            }
            // The frame is packed before it is positioned or centered, so it already has its
            // preferred size when placed.
            try { // Only JFrame instances are packed
                JFrame f = (JFrame) inst;
                f.pack();
            } catch (java.lang.ClassCastException e) {
                // not a JFrame, nothing to pack
            }

            gw = (IGenWin) inst;

            // For a new window, one non-negative coordinate is enough to use setLocation. Only
            // when both are negative are they negated and passed as centering factors: the default
            // -200, -200 passes 200, 200. A reused window is moved only when both coordinates are
            // non-negative.
            if ((xpos >= 0) || (ypos >= 0)) {
                gw.setLocation(xpos, ypos);
            } else {
                gw.centerWindowFactor(-xpos, -ypos);
            }

            if (this.debug) {
                System.out.println("GenUiManager.openWindow: " + className + ". setPos done.");
            }

            IGenWin parentWindow = getFocusedWindow();
            if (parentWindow == null) {
                parentWindow = mainWindow;
            }

            // A window opened while an instance of its own class has focus gets no previous window
            // class. closeChildWindows therefore never treats it as its own child.
            if ((parentWindow != null) &&
                (!(gw.getClass().getName().equals(parentWindow.getClass().getName())))) {
                gw.setPreviousWindowClass(parentWindow.getClass().getName());
            }
            if (this.debug) {
                System.out.println("GenUiManager.openWindow: " + className +
                                   ".setPreviousWindow done.");
            }

            if (initUi) {
                gw.initUi(openParam);
                gw.initUiDone();
                if (this.debug) {
                    System.out.println("GenUiManager.openWindow: " + className + ".initUi done.");
                }
            }

            gw.setVisible(true);
            return gw;
        } catch (InstantiationException e) {
            throw new GenException(getClass().getName() + ".openWindow:\n" +
                                   "Cannot initialize class '" + className + "':\n" +
                                   e.getMessage());
        } catch (IllegalAccessException e) {
            throw new GenException(getClass().getName() + ".openWindow\n" +
                                   "Cannot access '" + className + "':\n" +
                                   e.getMessage());
        } catch (Exception e) {
            throw new GenException(getClass().getName() + ".openWindow\n" +
                                   "Error opening '" + className + "':\n" +
                                   e.toString());
        } finally {
            // The cursor is restored only if this call set the wait cursor. When the cursor was
            // already a wait cursor, or getCursor gave null, it is left as it is.
            if (resetCur) {
                currentWindow.setCursor(previousCursor);
            }
        }
    }

/**
* Henter forelderen til en JComponent, og konverterer den til IGenWin
* Nyttig å bruke istedenfor getParent() når man utfører button- og textfield eventhandter-operasjoner,
* spesielt i table editor-rutiner.
* @param c Komponent hvor forelder skal hentes fra
*/
    public IGenWin getParentGenWin (JComponent c) {
        IGenWin iw = null;
        try {
            JRootPane r = c.getRootPane();
            if (r == null) {
                // When there is no root pane yet, the direct parent is tried as a JRootPane. Any
                // failed cast yields null.
                r = (JRootPane) c.getParent();
            }
            if (r != null) {
                iw = (IGenWin) r.getParent();
            }
            return iw;
        } catch (ClassCastException e) {
            return null;
        }
    }

/**
* Registrer ulovlige og/eller begrensede verdier eller antall på tastede inndata-verdier (i tekstfelter)
* @param illegalInput Karakterer som er ulovlige (ugyldige). null å ikke spesifisere
*/
    public void setIllegalInputCharacters(char[] illegalInput) {
        this.illegalInputCharacters = illegalInput;
    }

    public void setMaxTextLen(int maxLen) {
        this.maximumTextInputLength = maxLen;
    }

    // Check user entered values
    public boolean validateText(String value) {
        if (value == null) {
            return true;
        }
        // Empty input is always accepted.
        if (value == "") {
            return true;
        }

        if (this.illegalInputCharacters != null) {
            // Only the first illegal character in list order is reported. The error is posted, not
            // shown; the caller must call showWaitingExceptions.
            for (int i = 0; i < this.illegalInputCharacters.length; i++) {
                char c = this.illegalInputCharacters[i];
                if (value.indexOf(c) >= 0) {
                    GenException ge =
                        new GenException("Testing av inndata:\n\n" +
                                         "    Bruk av ulovlig tegn:  " + c);
                    postException(ge);
                    return false;
                }
            }
        }
        // A limit of 0 or less disables the length check. With a limit of 10, an 11-character text
        // is rejected.
        if (this.maximumTextInputLength > 0) {
            if (value.length() > this.maximumTextInputLength ) {
                GenException ge =
                    new GenException("Testing av inndata:\n\n" +
                                     "Kan ikke ta imot tekster med mere enn " +
                                     String.valueOf(this.maximumTextInputLength) + " tegn.");
                postException(ge);
                return false;
            }
        }

        return true;
    }

    public void setServerProxy(GenServerProxy proxy) {
        this.serverProxy = proxy;
    }
    public GenServerProxy getServerProxy() {
        return this.serverProxy;
    }

/**
* Sjekker om rammer skal vises på nytt fra server-dataene og evt viser dem
*/
    public void refreshViewsAsNeeded() {
        if (this.serverProxy != null) {
            Cursor cur = null;
            boolean resetCur = false;

            IGenWin focusedWindow = getFocusedWindow();
            if (focusedWindow != null) {
                cur = focusedWindow.getCursor();
                if (cur.getType() != Cursor.WAIT_CURSOR) {
                    focusedWindow.setWaitCursor();
                    resetCur = true;
                }
            }
            try {
                this.serverProxy.checkDataModelNotifiactions();

            } catch (GenException ex) {
                showException("refreshViewsAsNeeded", ex);
            } finally {
                if (resetCur) {
                    // The cursor is reset to the default, not to the cursor saved in cur.
                    focusedWindow.setDefaultCursor();
                }
            }
        }
    }

    public void setDebugLevel(int level) {
        try {
            // debug is set before the proxy call, so it stays changed even if the proxy throws.
            debug = (level > 0);
            getServerProxy().setDebugLevel(level);
        } catch (GenException e) {
            showException("setDebugLevel", e);
        }
    }

    public Image loadImage(String imagePath) throws GenException {
        if (imagePath != null) {
            // ClassLoader resource paths take no leading slash. A missing resource, a read error,
            // or a format ImageIO cannot decode all give null.
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            if (classLoader != null) {
                InputStream input = classLoader.getResourceAsStream(imagePath);
                if (input != null) {
                    try {
                        Image img = ImageIO.read(input);
                        return img;
                    } catch (IOException e) {
                        return null;
                    } finally {
                        try {
                            input.close();
                        } catch (IOException e) {
                            // nothing more to do
                        }
                    }
                }
            }
        }
        return null;
    }

    public ImageIcon loadImageIcon(String imgIconPath) throws GenException {
        if (imgIconPath != null) {
            Image img = loadImage(imgIconPath);
            if (img != null) {
                return new ImageIcon(img);
            }
        }
        return null;
    }

    public DbConfigClient getUserConfig() throws GenException {
        // This can still return null when there is no server proxy. Each later call then retries.
        if (this.configClient == null) {
            this.initUserConfig();
        }
        return this.configClient;
    }

    public void initUserConfig() throws GenException {
        if (this.configClient == null) {
            GenServerProxy server =  this.getServerProxy();
            if (server != null) {
                GenDataModelListener dmlBruker = null;
                GenDataModelListener dmlBrukerKonfig = null;
                try {
                    dmlBruker = server.getDataModelListener(DakatGlobals.dmBrukerNavn);
                    dmlBrukerKonfig = server.getDataModelListener(DakatGlobals.dmBrukerKonfigNavn);
                    DbConfigClient bruker = new DbConfigClient(dmlBruker, dmlBrukerKonfig);
                    String addr = SystemFunc.getThisIp();
                    String userName = SystemFunc.getUserName();
                    // The global date-icon flag is updated only when setUser succeeds, but the
                    // client is kept either way.
                    if (bruker.setUser(addr, userName)) {
                        DakatGlobals.visDatoIkoner = bruker.getVisDatoIkoner();
                    }
                    this.configClient = bruker;
                } catch (Exception e) {
                    throw new GenException(getClass().getName() + ".initUserConfig:\n" +
                                           e.toString());
                }
            }
        }
    }

    public void setVisDatoIkoner(boolean vis) throws GenException {
        getUserConfig().setVisDatoIkoner(vis);
        GenDataModelListener dmlVo = getServerProxy().getDataModelListener(DakatGlobals.dmVegobjektTypeNavn);
        // The vegobjekt type model's UI listeners are notified so views depending on it pick up
        // the changed setting.
        dmlVo.notifyUiModelDataChanged();
    }


}
