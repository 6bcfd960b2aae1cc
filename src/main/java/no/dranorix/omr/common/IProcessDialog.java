/*
 * Describes a progress dialog with a cancel state, indented messages, an error flag and a progress
 * value set through setProgress. The seven constants are distinct negative ints, -1 to -7, so none
 * of them equals a zero or positive progress value.
 */
package no.dranorix.omr.common;

public interface IProcessDialog {

    static final int PROGRESS_IGNORE = -1;
    static final int PROCESS_DONE = -2;
    static final int PROCESS_DONE_ALL = -3;
    static final int PROCESS_WAIT = -4;
    static final int PROGRESS_HIDE = -5;
    static final int PROGRESS_KEEP = -6;
    static final int PROGRESS_UNKNOWN = -7;

    boolean cancelPressed();
    public void increaseIndent();
    public void decreaseIndent();
    public void setMessageTitle(String title);
    public void setMessage( String mess ) throws GenException;
    public void addMessage( String mess ) throws GenException;
    public void setErrorMessage( String mess );
    public void setTitle(String title);
    public void setInfo(String s);
    public void setProgress( int iVal, String errString ) throws GenException;
    public void requestFocus();
    public boolean setEnableCancel(boolean enable);
    public boolean setEnableClose(boolean enable);
    public boolean errorReported();
    public void close();

} /* interface IProcessDialog */
