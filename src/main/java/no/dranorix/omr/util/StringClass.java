/*
 * A mutable holder for one String reference; it starts as null, and the one-argument constructor
 * simply calls set.
 */
package no.dranorix.omr.util;

public class StringClass {

	private String _value = null;
	
	public StringClass()
	{
		
	}
	public StringClass(String initialValue)
	{
		set(initialValue);
	}
	
	public String get()
	{
		return _value;
	}
	public void set(String newValue)
	{
		_value = newValue;
	}
}
