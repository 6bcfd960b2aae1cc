package no.dranorix.omr.ui;

/**
 * Told by a data model when its filter is edited, executed or cleared.
 */
public interface IFilterEventListener
{
	public void filterEditmodeStarted();
	public void filterEditmodeStopped(String filterExpr);
	public void filterExecuted(int rowCount);
	public void filterCleared();

} // IFilterEventListener
