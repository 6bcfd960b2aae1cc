/*
 * Menu bar with File, Edit and Help menus whose items forward to a client GenWin. Print, close,
 * new, save, delete, help and about each call the matching window method. The window is set with
 * setClientWindow after construction, and only the close item checks for a missing window. The
 * setters enable or show whole menus or single edit items, so a window can match its menu to what
 * the user may do, and adjustMenu drops menus left empty.
 */
package no.dranorix.omr.ui;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import no.dranorix.omr.common.Globals;

public class GenMenu
    extends JMenuBar
    implements IMenu {
  private static final long serialVersionUID = 1L;

  /**
   * Window that receives every menu action; it is null until setClientWindow is called.
   */
  public  GenWin  clientWindow = null;
  public  JMenu         fileMenu = new JMenu();
  public  JMenu         helpMenu = new JMenu();
  public  JMenu         editMenu = new JMenu();

  public  JMenuItem          itemFilePrint = new JMenuItem();
  public  JMenuItem          itemFilePrintPreview = new JMenuItem();
  public  JMenuItem          itemFileClose = new JMenuItem();
  public  JMenuItem          itemHelpHelp = new JMenuItem();
  public  JMenuItem          itemEditNew = new JMenuItem();
  public  JMenuItem          itemEditSave = new JMenuItem();
  public  JMenuItem          itemEditDelete = new JMenuItem();
  public  JMenuItem          itemHelpAbout = new JMenuItem();


  public GenMenu() {
    try {
      // Failures while building the menus are printed, and the bar is left partly built instead of
      // failing the constructor.
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }


  public JMenu add(JMenu c) {
    return super.add(c);
  }


  /**
   * Enables or disables the whole Edit menu; the item setters below act on single entries within
   * it.
   */
  public void setEditAllowed(boolean doAllow) {
    editMenu.setEnabled(doAllow);
  }

  public void setEditVisible(boolean visible) {
    editMenu.setVisible(visible);
  }



  public void setInsertAllowed(boolean doAllow) {
    itemEditNew.setEnabled(doAllow);
  }

  public void setDeleteAllowed(boolean doAllow) {
    itemEditDelete.setEnabled(doAllow);
  }

  public void setUpdateAllowed(boolean doAllow) {
    itemEditSave.setEnabled(doAllow);
  }

  private void jbInit() throws Exception {
    this.setBackground(Globals.windowBackground);
    fileMenu.setText("Fil");
    fileMenu.setMnemonic(KeyEvent.VK_F);
    editMenu.setText("Editer");
    editMenu.setMnemonic(KeyEvent.VK_E);
    helpMenu.setText("Hjelp");
    helpMenu.setMnemonic(KeyEvent.VK_H);
    add(fileMenu);
    add(editMenu);
    add(helpMenu);
    itemFilePrint.setText("Utskrift..");
    itemFilePrint.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        itemFilePrint_actionPerformed(e);
      }
    });
    // Ctrl+P prints; the accelerators below make Escape close the window and F1 open help.
    itemFilePrint.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,
                                                        InputEvent.CTRL_DOWN_MASK));
    itemFilePrintPreview.setText("Utskrift visning..");
    // This handler calls the same dataPrint(null) as plain printing.
    itemFilePrintPreview.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        itemFilePrintPreview_actionPerformed(e);
      }
    });
    itemFileClose.setText("Lukk");
    itemFileClose.setMnemonic('L');
    itemFileClose.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
    itemFileClose.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        itemFileClose_actionPerformed(e);
      }
    });
    fileMenu.add(itemFilePrint);
    fileMenu.addSeparator();
    fileMenu.add(itemFileClose);
    editMenu.add(itemEditNew);
    editMenu.add(itemEditSave);
    editMenu.add(itemEditDelete);
    itemEditNew.setText("Ny");
    itemEditNew.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        itemEditNew_actionPerformed(e);
      }
    });
    itemEditSave.setText("Lagre");
    itemEditSave.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        itemEditSave_actionPerformed(e);
      }
    });
    itemEditDelete.setText("Slett");
    itemEditDelete.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        itemEditDelete_actionPerformed(e);
      }
    });
    itemHelpHelp.setText("Hjelp");
    itemHelpHelp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
    itemHelpHelp.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        itemHelpHelp_actionPerformed(e);
      }
    });
    helpMenu.add(itemHelpHelp);
    helpMenu.addSeparator();
    helpMenu.add(itemHelpAbout);
    itemHelpAbout.setText("Om...");
    itemHelpAbout.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        itemHelpAbout_actionPerformed(e);
      }
    });
  }

  public void setClientWindow(GenWin win) {
    clientWindow= win;
  }



  public GenWin getClientWindow() {
    return clientWindow;
  }


  void itemFileClose_actionPerformed(ActionEvent e) {
    // Closing is the one action that tolerates an unset window; the other handlers call
    // clientWindow directly.
    if (clientWindow!=null) clientWindow.closeWindow();
  }



  /**
   * Remove menus that contains no menuitems
   */
  protected void adjustMenu() {
    // jbInit gives each menu at least one item, so a menu is removed only after its items have
    // been taken out; the field still holds the menu for re-adding.
    if (fileMenu.getMenuComponentCount()==0) this.remove(fileMenu);
    if (editMenu.getMenuComponentCount()==0) this.remove(editMenu);
    if (helpMenu.getMenuComponentCount()==0) this.remove(helpMenu);
  }


  void itemEditNew_actionPerformed(ActionEvent e) {
    // Passes null as the argument, as do delete and print; dataUpdate is called with no argument
    // here.
    clientWindow.dataNew( null);
  }


  void itemEditSave_actionPerformed(ActionEvent e) {
    clientWindow.dataUpdate();
  }



  void itemEditDelete_actionPerformed(ActionEvent e) {
    clientWindow.dataDelete(null);
  }



  void itemHelpAbout_actionPerformed(ActionEvent e) {
    clientWindow.showAboutBox();
  }

  void itemHelpHelp_actionPerformed(ActionEvent e) {
    clientWindow.showHelp();
  }

  void itemFilePrint_actionPerformed(ActionEvent e) {
    clientWindow.dataPrint(null);
  }

  void itemFilePrintPreview_actionPerformed(ActionEvent e) {
    clientWindow.dataPrint(null);
  }

}
