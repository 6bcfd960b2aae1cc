/*
 * Subclass of FrmEgenskapType that reads its type and allowed-value data models under the names
 * formed by appending DakatGlobals.dmDelmengdeSuffiks. Its title comes from the unsuffixed
 * property-type model. Double-clicking the allowed-values list opens FrmTillattVerdiDel.
 */
package no.dranorix.pro.dakat.client2;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.ui.DoubleClickedEvent;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.pro.dakat.common.DakatGlobals;

//=========================================================
public class FrmEgenskapTypeDel extends FrmEgenskapType{
	private static final long serialVersionUID = 1L;

  // parametre
  @Override
  protected GenDataModelListener getDmEgenskapsType() throws GenException {
    // Each getter builds the model name as the base name plus the suffix, so both lists come from
    // the suffixed models.
    return GenUiManager.get().getServerProxy().getDataModelListener(DakatGlobals.dmEgenskapsTypeNavn+DakatGlobals.dmDelmengdeSuffiks);
  }

  @Override
  protected GenDataModelListener getDmTillattVerdi() throws GenException {
    return GenUiManager.get().getServerProxy().getDataModelListener(DakatGlobals.dmTillattVerdiNavn+DakatGlobals.dmDelmengdeSuffiks);
  }


  @Override
  protected void refreshTitle() {
  	// set title with the name of the current property type
    try {
      // Uses the unsuffixed model, not the one this window lists. The name shown is that model's
      // current navn_egenskapstype value.
      GenDataModelListener dm = GenUiManager.get().getServerProxy().
      		getDataModelListener(DakatGlobals.dmEgenskapsTypeNavn);

      setTitle("Egenskapstype som inng\ufffdr i '"+
      					dm.getValueString("navn_egenskapstype", false)+
               "'");
    }
    catch (GenException ge) {
    	// On failure, the error is reported and the title stays as it was.
    	error("refreshTitle", ge);
    }
  }


  @Override
  protected void  lstTillatteVerdier_doubleClicked(DoubleClickedEvent e) {
    // Passes this window as the second argument of openWindow and null as the third.
    GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmTillattVerdiDel", this, null);
  }
}
