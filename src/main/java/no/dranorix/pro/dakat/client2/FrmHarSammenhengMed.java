/*
 * A FrmSammenheng window whose relation data comes from the server's "Har sammenheng med" model.
 * Its two type drop-downs are filled from the "Type" and "Minimum typeliste" models. Each time the
 * window is activated, its title is rebuilt from the current object manager's active type name.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.event.WindowEvent;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.pro.dakat.common.IDakatServerObjects;

public class FrmHarSammenhengMed
  extends FrmSammenheng
{
	private static final long serialVersionUID = 1L;

	/**
	 * A failing jbInit is only printed, and the window is still returned.
	 */
	public FrmHarSammenhengMed() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit()
    throws Exception {
    this.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowActivated(WindowEvent e) {
        this_windowActivated(e);
      }
    });
    // Each drop-down lists id_vobj_type values and shows navn_vobj_type; settFeltModeller runs
    // only after both list models are set.
    ddlTypeA.setListDataModel( GenUiManager.get().getServerProxy().getDataModelListener("Type"), "id_vobj_type", "navn_vobj_type");
    ddlTypeB.setListDataModel( GenUiManager.get().getServerProxy().getDataModelListener("Minimum typeliste"), "id_vobj_type", "navn_vobj_type");
    ddlTypeB.setMaximumRowCount(18);
    settFeltModeller();
  }

  @Override
  public GenDataModelListener sammenhengModell() {
    try {
      return GenUiManager.get().getServerProxy().getDataModelListener("Har sammenheng med");
    }
    catch (GenException ex) {
      GenUiManager.get().showException("sammenhengModell",ex);
    }
    return null;
  }

  /**
   * The title is rebuilt on every activation, so it follows the type that is currently active.
   */
  void this_windowActivated(WindowEvent e) {
    try
    {
      IDakatServerObjects v = (IDakatServerObjects)GenUiManager.get().getServerProxy().getCurrentObjectManager();
      setTitle("Vegobjekttyper som er knyttet til '" + v.navnAktivType() + "':");
    }
    catch (GenException ex)
    {
    	GenUiManager.get().showException(getClass().getName() + ".this_windowActivated()", ex);
    }
  }

}
