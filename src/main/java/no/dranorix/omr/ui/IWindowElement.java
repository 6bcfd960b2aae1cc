package no.dranorix.omr.ui;

import java.util.EventListener;

import no.dranorix.omr.common.GenException;

/**
 * Interface for a UI/GUI element on which data _can_ be bound
 * (even if it not necessarily is so, for each instance of the class.)
 */
public interface IWindowElement extends EventListener
{
	/**
	 * Unlike IGenUIElement.acceptEdit, committing an edit here may throw GenException.
	 */
	public void acceptEdit() throws GenException;
	public void getFocus();
	public void releaseModel();
	
	/**
	 * Fetching the bound model can fail with GenException.
	 */
	public GenDataModelListener getDataModel() throws GenException;
	
	public void refresh() throws GenException;
	
} // IWindowElement
