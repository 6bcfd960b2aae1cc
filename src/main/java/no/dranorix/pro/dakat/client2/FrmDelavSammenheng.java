/*
 * Backs a frame, derived from FrmSammenheng, that works on the server data model named "Del av
 * sammenheng". The constructor adds a window-activation listener. initUi runs the superclass setup
 * first, then binds two type dropdowns to server list models. Each time the frame is activated,
 * its title is rebuilt from the active type's name, which it gets from the current object manager.
 * Failures during setup or title refresh are shown through GenUiManager; a failure in the
 * constructor is only printed.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.pro.dakat.common.IDakatServerObjects;

public class FrmDelavSammenheng extends FrmSammenheng
{
  private static final long serialVersionUID = 1L;

  /**
   * Construct the frame
   */
  public FrmDelavSammenheng()
  {
    try
    {
      // If jbInit fails, the error is only printed and the frame is still built, but it will lack
      // the activation listener, so its title never updates.
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }


  // ----------------------------------------------------------------------
  //
  /* "this" metoderp */
  //
  // ----------------------------------------------------------------------
  /**
   * Component initialization
   */
  @SuppressWarnings("deprecation")
  private void jbInit() throws Exception
  {
    // The anonymous adapter forwards to this_windowActivated, so the title is recomputed on every
    // activation, not only once.
    this.addWindowListener(new WindowAdapter()
    {
      @Override
      public void windowActivated(WindowEvent e)
      {
        this_windowActivated(e);
      }
    });
  }


  /**
   * Initialize User Interface, placed from no.dranorix.omr.ui.GenWin
   * 
   * @param openParam
   */
  @Override
  @SuppressWarnings( { "deprecation" })
  public void initUi(String openParam) throws GenException
  {
    // ddlTypeA and ddlTypeB are not declared here, so they are inherited; the superclass setup
    // runs before they are bound.
    super.initUi(openParam);
    try
    {
      // Both dropdowns key on id_vobj_type and show navn_vobj_type, but A lists the "Minimum
      // typeliste" model while B lists the full "Type" model.
      ddlTypeA.setListDataModel(GenUiManager.get().getServerProxy().getDataModelListener("Minimum typeliste"), "id_vobj_type",
        "navn_vobj_type");
      ddlTypeA.setMaximumRowCount(15);
      ddlTypeB.setListDataModel(GenUiManager.get().getServerProxy().getDataModelListener("Type"), "id_vobj_type", "navn_vobj_type");
      //  Liste over de data som skal fylles inn.
      settFeltModeller();
    }
    catch (GenException e)
    {
      // A failure in either list binding or in settFeltModeller is shown to the user and
      // swallowed, so initUi still returns normally.
      GenUiManager.get().showException("Feil i initUI", e);
    }
  }


  // ----------------------------------------------------------------------
  //
  /* abstracte metoder fra superklassen */
  //
  // ----------------------------------------------------------------------
  @Override
  public GenDataModelListener sammenhengModell() throws GenException
  {
    // Implements the superclass's abstract hook with the same named model that
    // FrmDelavSammenhengListe shows in its grid.
    return GenUiManager.get().getServerProxy().getDataModelListener("Del av sammenheng");
  }


  // ----------------------------------------------------------------------
  //
  /* Event metoderp */
  //
  // ----------------------------------------------------------------------
  /**
   * Sett vindustittel med navnet paa aktiv type
   */
  void this_windowActivated(WindowEvent e)
  {
    try
    {
      // The cast requires the current object manager to implement IDakatServerObjects; a
      // ClassCastException is not caught here.
      IDakatServerObjects v = (IDakatServerObjects) GenUiManager.get().getServerProxy().getCurrentObjectManager();
      // For an active type named X, the title becomes 'X' er knyttet til:, with the name in single
      // quotes.
      setTitle("'" + v.navnAktivType() + "' er knyttet til:");
    }
    catch (GenException e2)
    {
      // The runtime class name labels the error, so a subclass reports under its own name.
      GenUiManager.get().showException(this.getClass().getName() + ".this_windowActivated()", e2);
    }
  }
}
