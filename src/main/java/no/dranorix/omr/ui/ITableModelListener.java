package no.dranorix.omr.ui;

import java.awt.Color;

import javax.swing.event.TableModelListener;

/**
 * Interface extended TableModelListener to be able to communicate 
 * the state of a table (JTable) to those clients listening to the
 * tables model. 
 */
public interface ITableModelListener extends TableModelListener
{
	/**
	 * No current datarow connected to this UI-element.
	 */
	public void noRowSet();
	/**
	 * Counterpart of noRowSet, used when a datarow is connected.
	 */
	public void rowIsSet();
	
	public void setBackground(Color aColor);
	/**
	 * The selection colour is kept apart from the normal background, with getters for both.
	 */
	public void setSelectionBackground(Color aColor);
	public Color getBackground();
	public Color getSelectionBackground();

	
} // ITableModelListener
