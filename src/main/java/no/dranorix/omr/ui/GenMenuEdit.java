/*
 * Extends GenMenu with its own Edit menu of editing commands and a Data menu whose new, save and
 * delete items forward to the client window. The superclass constructor builds File, Edit and Help
 * first. This class then inserts its two menus at positions 1 and 2, giving the order File, this
 * Edit, Data, the inherited Edit, Help.
 */
package no.dranorix.omr.ui;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class GenMenuEdit
    extends GenMenu {
  private static final long serialVersionUID = 1L;
  /**
   * Hides GenMenu.editMenu, so inherited methods such as setEditAllowed and setEditVisible act on
   * the inherited Edit menu, not on this one.
   */
  public  JMenu editMenu = new JMenu();
  public  JMenu dataMenu = new JMenu();
  JMenuItem menuItem8 = new JMenuItem();
  JMenuItem menuItem9 = new JMenuItem();
  JMenuItem menuItem10 = new JMenuItem();
  JMenuItem menuItem11 = new JMenuItem();
  JMenuItem menuItem12 = new JMenuItem();
  JMenuItem menuItem13 = new JMenuItem();
  JMenuItem menuItem14 = new JMenuItem();
  JMenuItem menuItem15 = new JMenuItem();
  JMenuItem itemNew = new JMenuItem();
  JMenuItem itemNewDetail = new JMenuItem();
  JMenuItem itemSave = new JMenuItem();
  JMenuItem itemDelete = new JMenuItem();

  public GenMenuEdit() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }


  private void jbInit() throws Exception {
    editMenu.setText("Edit");
    dataMenu.setText("Data");
    // The insertion indexes assume the three menus from GenMenu.jbInit are already present, which
    // the superclass constructor ensures.
    this.add(editMenu,1);
    this.add(dataMenu,2);
    itemNew.setText("Ny");
    itemNew.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        itemNew_actionPerformed(e);
      }
    });
    itemNewDetail.setText("Ny detalj");
    itemSave.setText("Lagre");
    itemSave.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        itemSave_actionPerformed(e);
      }
    });
    itemDelete.setText("Fjern");
    itemDelete.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        itemDelete_actionPerformed(e);
      }
    });
    menuItem8.setText("Angre");
    menuItem9.setText("Gjenta");
    menuItem10.setText("Klipp ut");
    menuItem11.setText("Kopier");
    menuItem12.setText("Lim inn");
    menuItem13.setText("Finn");
    menuItem14.setText("Erstatt");
    menuItem15.setText("G\ufffd til");
    editMenu.add(menuItem8);
    editMenu.add(menuItem9);
    editMenu.addSeparator();
    editMenu.add(menuItem10);
    editMenu.add(menuItem11);
    editMenu.add(menuItem12);
    editMenu.addSeparator();
    editMenu.add(menuItem13);
    editMenu.add(menuItem14);
    editMenu.add(menuItem15);
    dataMenu.add(itemNew);
    dataMenu.add(itemNewDetail);
    dataMenu.add(itemSave);
    dataMenu.add(itemDelete);
  }

  void itemSave_actionPerformed(ActionEvent e) {
    // Needs setClientWindow to have been called. Save passes null to dataUpdate, unlike the
    // no-argument call in GenMenu.
    GenWin gw = this.getClientWindow();
    gw.dataUpdate(null);
  }

  void itemNew_actionPerformed(ActionEvent e) {
    GenWin gw = this.getClientWindow();
    gw.dataNew(null);
  }

  void itemDelete_actionPerformed(ActionEvent e) {
    GenWin gw = this.getClientWindow();
    gw.dataDelete(null);
  }

}
