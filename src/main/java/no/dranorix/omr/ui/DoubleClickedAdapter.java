/*
 * Empty DoubleClickedListener that subclasses extend, overriding doubleClicked as needed.
 */
package no.dranorix.omr.ui;

public class DoubleClickedAdapter implements DoubleClickedListener 
{
   @Override
   public void doubleClicked(DoubleClickedEvent e)
   {
      //default: do nothing
   }
}
