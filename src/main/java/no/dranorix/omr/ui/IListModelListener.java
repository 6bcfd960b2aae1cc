/*
 * Adds calls to Swing's list data listener that report whether a row is set, plus background
 * colour.
 */
package no.dranorix.omr.ui;

import java.awt.Color;

import javax.swing.event.ListDataListener;

public interface IListModelListener extends ListDataListener
{
	public void noRowSet();
	public void rowIsSet();
	
	public void setBackground(Color aColor);

	
} // IListModelListener
