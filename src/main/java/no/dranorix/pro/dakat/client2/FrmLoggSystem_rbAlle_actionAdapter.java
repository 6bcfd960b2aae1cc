/*
 * Forwards action events from the rbAlle radio button to FrmLoggSystem.rbAlle_actionPerformed on
 * the window it was given.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.event.ActionEvent;

class FrmLoggSystem_rbAlle_actionAdapter
    implements java.awt.event.ActionListener {
    private FrmLoggSystem adaptee;

    FrmLoggSystem_rbAlle_actionAdapter(FrmLoggSystem adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.rbAlle_actionPerformed(e);
    }
}
