package no.dranorix.omr.ui;

import no.dranorix.omr.common.GenException;

/**
 * A window's view of one set of data: the rows it shows, edits, saves and moves in.
 * GenDataModelListener is the data window of the framework.
 */
public interface IDataWindow
{
	public String getName();
	public String getCaption();

	public boolean insertAllowed();
	public boolean deleteAllowed();
	public boolean modifyAllowed();

	public void insertRow() throws GenException;
	public boolean deleteRow(int rowIndex, boolean newTransaction, boolean confirmDelete);
	public boolean saveChanges(boolean newTransaction);
	public void abortChanges();
	public boolean dataChanged();
	public boolean dataInserted();

	public void addWindowEventListener(IGenWin w);
	public void removeWindowEventListener(IGenWin w);

	public void readData() throws GenException;
	public int setRowPos(int newRowPos) throws GenException;
	public int getRowPos() throws GenException;
	public boolean findRow();

} // IDataWindow
