package no.dranorix.omr.ui;

/**
 * Interface for the client of ProcessDialog.
 */
public interface IProcessDialogClient
{
	/**
	 * The dialog name lets one client tell several dialogs apart.
	 */
	public void processDialog_Cancelled(String aDialogName);

	public void processDialog_Closed(String aDialogName);

} // IProcessDialogClient
