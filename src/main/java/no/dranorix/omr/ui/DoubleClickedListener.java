/*
 * Listener interface through which DoubleClickedEvent objects are delivered to handlers.
 */
package no.dranorix.omr.ui;

import java.util.EventListener;

public interface DoubleClickedListener extends EventListener 
{
   void doubleClicked (DoubleClickedEvent e);
}
