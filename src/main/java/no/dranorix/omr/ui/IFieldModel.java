package no.dranorix.omr.ui;

import no.dranorix.omr.common.GenException;

/**
 * The value of one column in the current row of a data model, as a field component sees it.
 */
public interface IFieldModel
{
	public String getName();
	public String getValue() throws GenException;
	public void setValue(String value);

} // IFieldModel
