/*
 * Shows the log entries for one type using the server model "Logg pr type". Each time the window
 * is activated, its title is reset to the name of the type that is currently active in the server
 * object manager.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.event.WindowEvent;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.pro.dakat.common.IDakatServerObjects;

/** Logg referert til valgt type.
 */
public class FrmLoggType extends FrmLogg {
	private static final long serialVersionUID = 1L;
	public FrmLoggType() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failure to get the model is shown to the user and turned into a null return instead of an
     * exception.
     */
    public GenDataModelListener settModell() {
        try {
            return GenUiManager.get().getServerProxy().getDataModelListener("Logg pr type");
        }
        catch (GenException ex) {
            GenUiManager.get().showException("Sett modell", ex);
            return null;
        }
    }

    private void jbInit(){
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                this_windowActivated(e);
            }
        });
    }

    /**
     * The current object manager is cast to IDakatServerObjects to read the active type's name; if
     * that fails, the error is printed and the title stays as it was.
     */
    void this_windowActivated(WindowEvent e) {
        IDakatServerObjects vo = (IDakatServerObjects) GenUiManager.get().getServerProxy().getCurrentObjectManager();
        try {
            setTitle("Logg for type '" + vo.navnAktivType() + "'");
        }
        catch (GenException e2) {
            System.out.println(e2.toString());
        }
    }
}
