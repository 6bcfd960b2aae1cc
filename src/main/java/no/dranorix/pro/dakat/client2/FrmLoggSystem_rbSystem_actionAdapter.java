/*
 * Forwards action events from the rbSystem radio button to FrmLoggSystem.rbSystem_actionPerformed
 * on the window it was given.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.event.ActionEvent;

class FrmLoggSystem_rbSystem_actionAdapter
    implements java.awt.event.ActionListener {
    private FrmLoggSystem adaptee;

    FrmLoggSystem_rbSystem_actionAdapter(FrmLoggSystem adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.rbSystem_actionPerformed(e);
    }
}
