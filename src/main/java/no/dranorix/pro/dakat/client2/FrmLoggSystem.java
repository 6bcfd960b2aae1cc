/*
 * Adds two radio buttons that switch the log window between the model "Systemlogg" and the model
 * "Logg liste". settModell reads rbSystem to choose the model. Switching therefore sets the
 * buttons, calls initUi again so every control is rebound, then refreshes the chosen model and
 * moves to its first row. The buttons are not in a ButtonGroup, so the handlers themselves keep
 * exactly one selected.
 */
package no.dranorix.pro.dakat.client2;

import com.borland.jbcl.layout.XYConstraints;

import java.awt.event.ActionEvent;

import javax.swing.JRadioButton;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenUiManager;

/** Loggbildet benyttes i forbindelse med:
 *  - Systemlogg. Spesiell type logg som
 *  registrerer ulike Dakat-hendelser
 *  - Komplett loggliste (alle typer logg;
 *  både manuelt regsitrert logg og system- log)
 *  Klassen arver fra vanlig loggbilde.
 */
public class FrmLoggSystem extends FrmLogg {
    private static final long serialVersionUID = 1L;
    JRadioButton rbSystem = new JRadioButton();
    JRadioButton rbAlle = new JRadioButton();
    private String systemLogModelName = "Systemlogg";
    private String completeLogModelName = "Logg liste";

    public FrmLoggSystem() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dropdown is unbound from the previous model before initUi binds it to the one chosen
     * here, so a switch does not leave it writing to the old model.
     */
    public GenDataModelListener settModell() throws GenException {
        ddlType.setFieldDataModel(null,null);
        if (rbSystem.isSelected())
            return GenUiManager.get().getServerProxy().getDataModelListener(systemLogModelName);
        else
            return GenUiManager.get().getServerProxy().getDataModelListener(completeLogModelName);
    }

    /**
     * Runs after FrmLogg's jbInit; rbSystem starts selected, so the first initUi loads the system
     * log.
     */
    private void jbInit(){
        setTitle("Logg for datakatalog");
        rbSystem.setSelected(true);
        rbSystem.setText("Vis generell logg");
        rbSystem.addActionListener(new FrmLoggSystem_rbSystem_actionAdapter(this));
        rbAlle.addActionListener(new FrmLoggSystem_rbAlle_actionAdapter(this));
        getContentPane().add(rbAlle, new XYConstraints(160, 37, -1, -1));
        getContentPane().add(rbSystem, new XYConstraints(10, 37, -1, -1));
        rbAlle.setText("Vis logg for ALLE objekter");
    }

    /**
     * Example: with rbSystem on, clicking rbAlle clears rbSystem before initUi, so settModell sees
     * it off and returns "Logg liste"; clicking rbAlle again unticks it, and the else branch ticks
     * it back with no reload.
     */
    public void rbAlle_actionPerformed(ActionEvent e) {
        try {
            if (rbAlle.isSelected()) {
                rbSystem.setSelected(false);
                initUi(null);
                GenDataModelListener dml = getDataModelListener(completeLogModelName);
                dml.refreshData();
                dml.setRowPos(Globals.FIRST_ROW);
            }
            else
                rbAlle.setSelected(true);
        }
        catch (GenException ex) {
            error("Sett komplett logg datamodell", ex);
        }
    }

    /**
     * Mirrors rbAlle_actionPerformed: rbSystem is already ticked when initUi runs, so settModell
     * returns "Systemlogg"; a click that unticks rbSystem is undone.
     */
    public void rbSystem_actionPerformed(ActionEvent e) {
        try {
            if (rbSystem.isSelected()) {
                rbAlle.setSelected(false);
                initUi(null);
                GenDataModelListener dml = getDataModelListener(systemLogModelName);
                dml.refreshData();
                dml.setRowPos(Globals.FIRST_ROW);
            }
            else
                rbSystem.setSelected(true);
        }
        catch (GenException ex) {
            error("Sett systemlogg datamodell", ex);
        }
    }
}
