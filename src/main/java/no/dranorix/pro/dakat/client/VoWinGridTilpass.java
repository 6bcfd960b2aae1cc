/*
 * Edits the column configuration of another VoWinGrid. setActiveWindow takes that window's
 * GenTableConfig data model, and kobleModell2 binds it to the inherited table as five fixed-width
 * columns. Saving writes the changes back with updateTableFromConfig and then closes the window.
 * kobleModell and tilpassTabell are emptied so initUi does not throw, and the new, delete and
 * config buttons are hidden.
 */
package no.dranorix.pro.dakat.client;

import java.awt.Dimension;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenTableConfig;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.IDataWindow;

/**
 * DataWindow som gir vedlikehold til tabellpresentasjonen av		
 * VoObjectterminal (attributtnavn, synlig osv. ).				
 * ==================================================================== <br>
 */
public class VoWinGridTilpass extends VoWinGrid {
	private static final long serialVersionUID = 1L;
	/**
	 * Stays null until setActiveWindow is called; until then saving only stores the data and
	 * closes.
	 */
	private VoWinGrid activeWindow = null;				// Skal anvende datamodell til aktivt vindu
	                                        // og posisjonere i denne

	public VoWinGridTilpass() {
        try  {
            jbInit();
        } catch (Exception e) {
        	System.out.println(e.getStackTrace());
        }
	}
	
    /**
     * Runs after VoWinGrid's constructor has built the toolbar, so it hides buttons that already
     * exist.
     */
    private void jbInit() throws Exception {
        jpCenter.setPreferredSize(new Dimension(600, 300));
        this.setTitle("Tilpass visning");
        btnConfig.setVisible(false);
        btnNew.setVisible(false);
        btnDelete.setVisible(false);
    }
    
	protected void kobleModell() {
	}
	
	protected void tilpassTabell() {
	}
	
	public void setActiveWindow(VoWinGrid w) {
        try {
            activeWindow = w;
            // If the target window has no configuration, its GenException is shown and the model
            // is not connected.
            GenTableConfig c = activeWindow.getTableConfiguration();
        	setTitle("Tilpass visning av '"+w.getTitle()+"'");
            kobleModell2(c.getDataModel());
        }
        catch (GenException e) {
        	GenUiManager.get().showException("SetActiveWindow", e);
        }
	}

    public void kobleModell2(
        no.dranorix.omr.ui.GenDataModelListener dml) {
        try {
        	if (dml==null)
        		return;
	    	addDataWindow(dml);
	    	// Columns 0 to 4 get the headers Synlig, Navn, Tittel, Posisjon and Bredde. Equal
	    	// minimum and maximum widths fix each one, for example at 60 px for Synlig.
	    	table1.setDataModel(dml, "*");
	    	TableColumnModel tcm = table1.getColumnModel();
	    	TableColumn tc = tcm.getColumn(0);
	    	tc.setMinWidth(60);
	    	tc.setMaxWidth(60);
	    	tc.setHeaderValue("Synlig");
	    	tc = tcm.getColumn(1);
	    	tc.setMinWidth(150);
	    	tc.setMaxWidth(150);
	    	tc.setHeaderValue("Navn");
	    	tc = tcm.getColumn(2);
	    	tc.setMinWidth(150);
	    	tc.setMaxWidth(150);
	    	tc.setHeaderValue("Tittel");
	    	tc = tcm.getColumn(3);
	    	tc.setMinWidth(80);
	    	tc.setMaxWidth(80);
	    	tc.setHeaderValue("Posisjon");
	    	tc = tcm.getColumn(4);
	    	tc.setMinWidth(80);
	    	tc.setMaxWidth(80);
	    	tc.setHeaderValue("Bredde");
        }
        catch (GenException e) {
            GenUiManager.get().dialogError(
                    		"Feil i kobleTilModell2",e.getMessage());
        }
    }

	/** 			
	 * Lagre endringer. Oppdater tabellen i aktivt vindu og lukk.			
	 * =========================================			
	 */			
	public boolean dataUpdate(String dwName) {
		
        // super's result is ignored: the method reapplies the configuration, closes the window and
        // always returns true.
        super.dataUpdate(dwName);			
        if (activeWindow!=null)
        	try {
        		activeWindow.updateTableFromConfig();
        	}
        	catch(GenException e) {
                no.dranorix.omr.ui.GenUiManager.get().
                            showException("VoWinGrid.dataUpdate",e);
        		
        	}
        this.closeWindow();
        return true;			
	}			
		

	@Override
	public void datawindowSetValueOk(
			IDataWindow dw, 
			int rowPos,
			int colNo, String newValue)  throws no.dranorix.omr.common.GenException 
	{
		// After each accepted cell value the rows are sorted again if sort columns are set. The
		// edited row is then found again by its colname value and selected, so the cursor follows
		// it.
		GenDataModelListener dml = (no.dranorix.omr.ui.GenDataModelListener)dw;
		
		String sortCols[] = dml.getSortDataColnames();
		String objNavn = dml.getValueString(rowPos, "colname", false);
		boolean sortOrder[] = dml.getSortDataDescending();
		
		if (sortCols !=null && sortOrder!=null && sortCols.length>0) {
			dml.sortData(sortCols, sortOrder);
			int r = dml.findRowPos("colname", "=", objNavn);
			if (r>=0)
				dml.setRowPos(r);
		}
	}				
}
