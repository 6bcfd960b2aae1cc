package no.dranorix.omr.ui;

import java.awt.Color;

import no.dranorix.omr.common.GenException;

/**
 * A field component bound to one column of a data model: told when the current row is set or
 * when there is none.
 */
public interface IFieldModelListener extends IWindowElement
{
	public void noRowSet();
	public void rowIsSet() throws GenException;

	public void setBackground(Color aColor);

} // IFieldModelListener
