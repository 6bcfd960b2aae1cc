/*
 * List UI for GenList that keeps a handle on the data listener Swing installs, so
 * GenListModel.removeListener can unregister it, and forwards the model's row and background
 * notices to the list.
 */
package no.dranorix.omr.ui;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.event.ListDataListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicListUI;

public class GenListUI extends BasicListUI {

  public  IListModelListener lmListener=null;
  private GenList            genList=null;

  public static ComponentUI createUI(JComponent list) {
    return (ComponentUI) new GenListUI() ;
  }

  public void installUI(JComponent list) {
    super.installUI(list);
    genList = (GenList) list;
  }

  public void uninstallUI(JComponent c) {
    super.uninstallUI(c);
    // With both fields cleared, a later removeListener on this UI finds no listener to unregister.
    genList=null;
    lmListener=null;
  }

  /**
   * Create a listener for monitoring changes
   * to contents.
   */
  protected ListDataListener createListDataListener() {
    // BasicListUI calls this while installing listeners; the instance is kept so it can be removed
    // by hand later.
    lmListener= new ModelListener();
    return lmListener;
  }



  public class ModelListener
      extends ListDataHandler
      implements IListModelListener {

      public ModelListener() {
        super();
      }

    public void rowIsSet() {
      // Relies on installUI having stored the list; after uninstallUI these calls have no list to
      // reach.
      genList.rowIsSet();
    }


    public void noRowSet() {
      genList.noRowSet();
    }

    public void setBackground(Color bkColor) {
      genList.setBackground(bkColor);
    }
  }
}
