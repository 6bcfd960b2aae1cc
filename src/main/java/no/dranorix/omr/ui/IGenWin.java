package no.dranorix.omr.ui;

import java.awt.Cursor;
import java.awt.event.KeyEvent;

import no.dranorix.omr.common.GenException;

/**
 * Contract for an application window: focus, placement, data-window callbacks, data operations,
 * cursor and closing.
 */
public interface IGenWin
{
	public String getName();

	public void requestFocus();
	public void requestFocusDelayed(int aDelay);
	
	/**
	 * Holds a class name as a String, not a window reference.
	 */
	public void setPreviousWindowClass(String aV);
	public String getPreviousWindowClass();
	
	/**
	 * Sets the LOCATION of the window's top left corner on the screen.
	 */
	public void setLocation(int x, int y);
	public boolean isVisible();
	public void setVisible(boolean aV);
	
	/**
	 * Måte å sentrere vinduer på.
	 * Flytter øvre venstre hjørne mot visuelt sentrum av skjermen.
	 */	
	public void centerWindow();
	
	/**
	 * Hvis denne kalles med aMaxWidthFactor=2 og aMaxHeightFactor=2, 
	 * vil bredden have eit maksimum på halve skjermen, og høyden har eit 
	 * maksimum på halve høyden på skjermen.
	 */
	public void centerWindowFactor(int aMaxWidthFactor, int aMaxHeightFactor);
	
	
	public void showMessage(String aMsg);
	
	/**
	 * The method for initializing the UI.
	 */
	public void initUi(String aParameterString) throws GenException;
	/**
	 * An indication that the initialization of the Ui has been completed.
	 */
	public void initUiDone() throws GenException;

	/**
	 * General method for executing a method based on a string.
	 */	
	public void perform(String aS) throws GenException;
	

	public void genWin_keyPressed(KeyEvent aE);

	
	public void setFocusedElement(IWindowElement aElement);
	public IWindowElement getFocusedElement();
	
	public void addDataWindow(IDataWindow aDwex);
	/**
	 * Only the Start variant returns a result; the matching Ok call returns void.
	 */
	public boolean datawindowUserSetRowStart(IDataWindow aDw, int aRowNo)  throws GenException;
	public void datawindowUserSetRowOk(IDataWindow aDw, int aRowNo)  throws GenException;
	/**
	 * Same as datawindowUserSetRow, BUT a more "hard"/strict click on the 
	 * datawindow-area. Maybe a double click, or click on "OK"-button on the 
	 * datawindow-area?
	 */
	public void datawindowSetRowOk(IDataWindow aDw, int aRowNo)  throws GenException;
	/**
	 * Value changes arrive as a Start/Ok pair, each carrying row, column and the new text.
	 */
	public void datawindowSetValueStart(IDataWindow aDw, int aRowNo, int aColNo, String aS)  throws GenException;
	public void datawindowSetValueOk(IDataWindow aDw, int aRowNo, int aColNo, String aS)  throws GenException;
	public void datawindowRefreshed(IDataWindow aDw)  throws GenException;
	
	public IDataWindow findDataWindow(String aName);

	public boolean dataDelete(String aRowName);
	public boolean dataNew(String aRowName);
	public boolean dataUpdate();
	public boolean dataUpdate(String aRowName);
	
	public Cursor getCursor();
	public void setCursor(Cursor aCursorType);
	public void setWaitCursor();
	public void setDefaultCursor();


	/**
	 * Two overloads: one carries the causing exception, the other the name of the failing action.
	 */
	public void error(String aMessage, Exception aEx);
	public void error(String aMessage, String aActionName);
	
	
	/**
	 * The method to call when the window can be/is closed.
	 */
	public boolean closeWindow();
	

	/**
	 * closeWindow reports a boolean result, while this variant returns nothing.
	 */
	public void doCloseWindow();

	
} // IGenWin
