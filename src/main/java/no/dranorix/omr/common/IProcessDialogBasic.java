/*
 * Describes a minimal process-feedback surface: start and stop notices, message and error display,
 * cursor switching and a cancel query.
 */
package no.dranorix.omr.common;

public interface IProcessDialogBasic {

    void processStarting();
    void processStopping();
    void showMessage( String mess );
    void showError( String mess );
    void setDefaultCursor();
    void setWaitCursor();
    boolean cancelPressed();

} /* interface IProcessDialogBasic */
