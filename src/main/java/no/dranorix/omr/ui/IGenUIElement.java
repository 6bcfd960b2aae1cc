/*
 * Declares the calls a UI element gets to commit an edit and take focus.
 */
package no.dranorix.omr.ui;

public interface IGenUIElement
{
	public void acceptEdit();
	
	public void getFocus();
}
