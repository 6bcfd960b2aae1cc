/*
 * Event from a field model carrying a type code; CONTENTS_CHANGED, value zero, is the only code
 * defined.
 */
package no.dranorix.omr.ui;

import java.util.EventObject;

public class FieldModelEvent extends EventObject
{
   private static final long serialVersionUID = 1L;
   public int type;

   public FieldModelEvent (Object source, int eventType)
   {
      super(source);
      type=eventType;
   }
   
   public final static int CONTENTS_CHANGED=0;
}
