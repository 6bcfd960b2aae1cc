package no.dranorix.omr.ui;

/**
 * Interface for a menu that can be added to or attached to GenWin (JFrame).
 */
public interface IMenu
{
	/**
	 * Bound to the concrete GenWin class, not the IGenWin interface.
	 */
	public void setClientWindow(GenWin aW);
	public GenWin getClientWindow();
	
	public void setEditVisible(boolean aV);
	public void setEditAllowed(boolean aV);
	
	/**
	 * Insert, delete and update permissions are set independently.
	 */
	public void setInsertAllowed(boolean aV);
	public void setDeleteAllowed(boolean aV);
	public void setUpdateAllowed(boolean aV);
	
} // IMenu
