/*
 * The allowed-value form bound to subset data models: both lookup hooks add
 * DakatGlobals.dmDelmengdeSuffiks to the model names, and everything else is inherited.
 */
package no.dranorix.pro.dakat.client2;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.pro.dakat.common.DakatGlobals;

public class FrmTillattVerdiDel extends FrmTillattVerdi {

	private static final long serialVersionUID = 1L;

	/**
	 * The implicit super() call still builds the full layout.
	 */
	public FrmTillattVerdiDel() {
  }
  
  protected GenDataModelListener getDmTillattVerdi() throws GenException {
    return GenUiManager.get().getServerProxy().getDataModelListener(DakatGlobals.dmTillattVerdiNavn + DakatGlobals.dmDelmengdeSuffiks);
  }
  
  protected GenDataModelListener getDmEgenskapsType() throws GenException {
    return GenUiManager.get().getServerProxy().getDataModelListener(DakatGlobals.dmEgenskapsTypeNavn + DakatGlobals.dmDelmengdeSuffiks);
  }
}
