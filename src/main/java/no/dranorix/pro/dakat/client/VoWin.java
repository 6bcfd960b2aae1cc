/*
 * Builds a data window frame with a small toolbar that drives the row navigation and edit actions
 * inherited from GenWin. The constructor lays out buttons for first, previous, next and last row,
 * new, delete and save, plus a find button kept hidden. Each visible button is wired to a handler
 * that calls the matching inherited method. When a data window is added, new, delete and save are
 * enabled by what that window allows, and saving re-reads the data when rows had been inserted.
 * Tooltips show only while the frame is active, and Escape on the toolbar calls the inherited
 * closeWindow.
 */
package no.dranorix.pro.dakat.client;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.GenWin;
import no.dranorix.omr.ui.IDataWindow;
import no.dranorix.pro.dakat.common.DakatGlobals;

public class VoWin extends GenWin
{
   private static final long serialVersionUID = 1L;
   /**
    * Toolbar buttons. jbInit gives each a fixed 30 by 18 size and binds every one except find to
    * one handler below.
    */
   JButton btnFirst = new JButton();
   JButton btnPrevious = new JButton();
   JButton btnNext = new JButton();
   JButton btnLast = new JButton();
   JButton btnNew = new JButton();
   JButton btnSave = new JButton();
   JButton btnFind = new JButton();
   JButton btnDelete = new JButton();
   FlowLayout flowLayout1 = new FlowLayout();
   protected XYLayout xYLayout1 = new XYLayout();
   JToolBar dataToolBar = new JToolBar();
   /**
    * Icons loaded in jbInit from the symbol catalog path in DakatGlobals. iconFind is not loaded
    * there and stays null.
    */
   public ImageIcon iconFirst = null;
   public ImageIcon iconPrevious = null;
   public ImageIcon iconNext = null;
   public ImageIcon iconLast = null;
   public ImageIcon iconNew = null;
   public ImageIcon iconDelete = null;
   public ImageIcon iconSave = null;
   public ImageIcon iconFind = null;

   //* *************************************************************************
   public VoWin()
   // **************************************************************************
   {
      // A failure in jbInit is only printed, so the frame is still created and may lack part of
      // its toolbar.
      try
      {
         jbInit();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   //* *************************************************************************
   private void jbInit() throws Exception
   // **************************************************************************
   {
      // Clears the inherited insertRowIfEmptyDw flag before any data window is added to this
      // frame.
      this.insertRowIfEmptyDw = false;
      getContentPane().setLayout(xYLayout1);

      // Each icon file name is appended directly to the catalog path string, with no separator
      // added in between.
      iconFirst = GenUiManager.get()
               .loadImageIcon(DakatGlobals.dakatSymbolKatalog + "first.gif");
      iconPrevious = GenUiManager.get()
               .loadImageIcon(DakatGlobals.dakatSymbolKatalog + "prior.gif");
      iconNext = GenUiManager.get().loadImageIcon(DakatGlobals.dakatSymbolKatalog + "next.gif");
      iconLast = GenUiManager.get().loadImageIcon(DakatGlobals.dakatSymbolKatalog + "last.gif");
      iconNew = GenUiManager.get().loadImageIcon(DakatGlobals.dakatSymbolKatalog + "new.gif");
      iconDelete = GenUiManager.get()
               .loadImageIcon(DakatGlobals.dakatSymbolKatalog + "delete.gif");
      iconSave = GenUiManager.get().loadImageIcon(DakatGlobals.dakatSymbolKatalog + "save.gif");
      // Negative margins trim one pixel on each side between the toolbar edge and its buttons.
      dataToolBar.setMargin(new Insets(-1, -1, -1, -1));
      // This listener fires only while the toolbar itself holds keyboard focus. Because the
      // toolbar does not request focus on clicks, it gets focus only by other means.
      dataToolBar.addKeyListener(new KeyAdapter()
      {
         public void keyPressed(KeyEvent e)
         {
            dataToolBar_keyPressed(e);
         }
      });
      dataToolBar.setBorderPainted(false);
      // The toolbar height is fixed at 24 pixels and its width kept between 250 and 300.
      dataToolBar.setMaximumSize(new Dimension(300, 24));
      dataToolBar.setPreferredSize(new Dimension(250, 24));
      dataToolBar.setFont(new java.awt.Font("Dialog", 0, 10));
      dataToolBar.setMinimumSize(new Dimension(250, 24));
      dataToolBar.setDoubleBuffered(true);
      dataToolBar.setAlignmentX((float) 0.0);
      dataToolBar.setBorder(null);
      dataToolBar.setLayout(flowLayout1);
      // Here and on each button, a mouse click does not request focus, so focus stays where it was
      // when a button is used.
      dataToolBar.setRequestFocusEnabled(false);
      // The toolbar is placed at the top-left of the content pane in the XY layout.
      this.getContentPane().add(dataToolBar, new XYConstraints(0, 0, -1, -1));
      // Activation and deactivation switch the tooltips on and off through setToolTip.
      this.addWindowListener(new WindowAdapter()
      {
         public void windowDeactivated(WindowEvent e)
         {
            voWin_windowDeactivated(e);
         }

         public void windowActivated(WindowEvent e)
         {
            voWin_windowActivated(e);
         }
      });
      // Resize events go to this_componentResized, which does nothing in this class.
      this.addComponentListener(new ComponentAdapter()
      {
         public void componentResized(ComponentEvent e)
         {
            this_componentResized(e);
         }
      });
      // Every button gets the same fixed 30 by 18 size, a 10-point Dialog font and one-pixel
      // negative margins.
      btnFirst.setFont(new java.awt.Font("Dialog", 0, 10));
      btnFirst.setMinimumSize(new Dimension(30, 18));
      btnFirst.setMaximumSize(new Dimension(30, 18));
      btnFirst.setMargin(new Insets(-1, -1, -1, -1));
      btnFirst.setPreferredSize(new Dimension(30, 18));
      btnFirst.setIcon(iconFirst);
      btnFirst.setRequestFocusEnabled(false);
      btnPrevious.setMaximumSize(new Dimension(30, 18));
      btnPrevious.setMargin(new Insets(-1, -1, -1, -1));
      btnPrevious.setPreferredSize(new Dimension(30, 18));
      btnPrevious.setIcon(iconPrevious);
      btnPrevious.setFont(new java.awt.Font("Dialog", 0, 10));
      btnPrevious.setMinimumSize(new Dimension(30, 18));
      btnPrevious.setRequestFocusEnabled(false);
      btnNext.setMaximumSize(new Dimension(30, 18));
      btnNext.setMargin(new Insets(-1, -1, -1, -1));
      btnNext.setPreferredSize(new Dimension(30, 18));
      btnNext.setIcon(iconNext);
      btnNext.setFont(new java.awt.Font("Dialog", 0, 10));
      btnNext.setMinimumSize(new Dimension(30, 18));
      btnNext.setRequestFocusEnabled(false);
      btnLast.setMaximumSize(new Dimension(30, 18));
      btnLast.setMargin(new Insets(-1, -1, -1, -1));
      btnLast.setPreferredSize(new Dimension(30, 18));
      btnLast.setIcon(iconLast);
      btnLast.setFont(new java.awt.Font("Dialog", 0, 10));
      btnLast.setMinimumSize(new Dimension(30, 18));
      btnLast.setRequestFocusEnabled(false);
      btnNew.setMaximumSize(new Dimension(30, 18));
      btnNew.setMargin(new Insets(-1, -1, -1, -1));
      btnNew.setPreferredSize(new Dimension(30, 18));
      btnNew.setFont(new java.awt.Font("Dialog", 0, 10));
      btnNew.setMinimumSize(new Dimension(30, 18));
      // New, delete and save get their listeners while being configured; the four navigation
      // buttons get theirs after all buttons are on the toolbar.
      btnNew.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            btnNew_actionPerformed(e);
         }
      });
      btnNew.setIcon(iconNew);
      btnNew.setRequestFocusEnabled(false);
      btnDelete.setMaximumSize(new Dimension(30, 18));
      btnDelete.setMargin(new Insets(-1, -1, -1, -1));
      btnDelete.setPreferredSize(new Dimension(30, 18));
      btnDelete.setFont(new java.awt.Font("Dialog", 0, 10));
      btnDelete.setMinimumSize(new Dimension(30, 18));
      btnDelete.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            btnDelete_actionPerformed(e);
         }
      });
      btnDelete.setIcon(iconDelete);
      btnDelete.setRequestFocusEnabled(false);
      btnSave.setMaximumSize(new Dimension(30, 18));
      btnSave.setMargin(new Insets(-1, -1, -1, -1));
      btnSave.setPreferredSize(new Dimension(30, 18));
      btnSave.setFont(new java.awt.Font("Dialog", 0, 10));
      btnSave.setMinimumSize(new Dimension(30, 18));
      btnSave.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            btnSave_actionPerformed(e);
         }
      });
      btnSave.setIcon(iconSave);
      btnSave.setRequestFocusEnabled(false);
      btnFind.setMaximumSize(new Dimension(30, 18));
      btnFind.setMargin(new Insets(-1, -1, -1, -1));
      btnFind.setPreferredSize(new Dimension(30, 18));
      btnFind.setFont(new java.awt.Font("Dialog", 0, 10));
      btnFind.setMinimumSize(new Dimension(30, 18));
      // Find is added to the toolbar but hidden, with no icon and no action listener.
      btnFind.setVisible(false);
      btnFind.setRequestFocusEnabled(false);
      // The order of these adds gives the left-to-right order of the buttons in the flow layout.
      dataToolBar.add(btnFirst, null);
      dataToolBar.add(btnPrevious, null);
      dataToolBar.add(btnNext, null);
      dataToolBar.add(btnLast, null);
      dataToolBar.add(btnNew, null);
      dataToolBar.add(btnDelete, null);
      dataToolBar.add(btnSave, null);
      dataToolBar.add(btnFind, null);
      btnFirst.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            btnFirst_actionPerformed(e);
         }
      });
      btnPrevious.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            btnPrevious_actionPerformed(e);
         }
      });
      btnNext.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            btnNext_actionPerformed(e);
         }
      });
      btnLast.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            btnLast_actionPerformed(e);
         }
      });
   }

   //* *************************************************************************
   public void initUi(String param) throws GenException
   // **************************************************************************
   {
      // The inherited setup runs first, and then the menu for this window is named by its class
      // name.
      super.initUi(param);
      setMenuClassname("no.dranorix.pro.dakat.client.MnuVo");
   }

   //* *************************************************************************
   public void addDataWindow(IDataWindow dw)
   // **************************************************************************
   {
      // Each added data window resets the three edit buttons to its own rights, so when several
      // are added, the last one decides.
      super.addDataWindow(dw);
      // --- Enable/disable Datawindow tool buttons
      btnNew.setEnabled(dw.insertAllowed());
      btnDelete.setEnabled(dw.deleteAllowed());
      btnSave.setEnabled(dw.modifyAllowed());
   }

   //* *************************************************************************
   protected void setToolTip(boolean enable)
   // **************************************************************************
   {
      // Tooltips exist only while this window is active; on deactivation they are removed.
      if (enable)
      {
         btnFirst.setToolTipText("F\ufffdrste rad");
         btnPrevious.setToolTipText("Forrrige rad");
         btnNext.setToolTipText("Neste rad");
         btnLast.setToolTipText("Siste rad");
         btnNew.setToolTipText("Settinn ny rad");
         btnSave.setToolTipText("Lagre endringer");
         btnDelete.setToolTipText("Slett aktiv rad");
         btnFind.setToolTipText("Finn rad");
      }
      else
      {
         btnFirst.setToolTipText(null);
         btnPrevious.setToolTipText(null);
         btnNext.setToolTipText(null);
         btnLast.setToolTipText(null);
         btnNew.setToolTipText(null);
         btnSave.setToolTipText(null);
         btnDelete.setToolTipText(null);
         btnFind.setToolTipText(null);
      }
   }

   //* *************************************************************************
   protected void adjustDataToolBar()
   // **************************************************************************
   {
   }

   /**
    * Empty: resizing the frame does not change the toolbar layout.
    */
   void this_componentResized(ComponentEvent e)
   {
   }

   //* *************************************************************************
   public boolean dataUpdate(String dwName)
   // **************************************************************************
   {
      // refresh records, before the save runs, whether the data window had inserted rows, so the
      // decision does not depend on what the save does to that state.
      boolean refresh = false;
      // If no data window is found for the name, no re-read is planned, but the save still goes to
      // super.dataUpdate.
      IDataWindow dw = this.findDataWindow(dwName);
      if (dw != null)
      {
         // --- re-read after saving inserted rows
         if (dw.dataInserted())
         {
            refresh = true;
         }
      }
      // Example: with two inserted rows and a successful save, refresh and stat are both true, so
      // dataRead reloads the data and true is returned. A failed save returns false with no
      // re-read.
      boolean stat = super.dataUpdate(dwName);
      if (stat)
      {
         if (refresh)
         {
            dataRead(dwName);
         }
         return true;
      }
      return false;
   }

   //* *************************************************************************
   void btnFirst_actionPerformed(ActionEvent e)
   // **************************************************************************
   {
      // Navigation buttons pass their Globals constant to the inherited setRowPos, which does the
      // move.
      setRowPos(Globals.FIRST_ROW);    // --- first row
   }

   //* *************************************************************************
   void btnPrevious_actionPerformed(ActionEvent e)
   // **************************************************************************
   {
      setRowPos(Globals.PREVIOUS_ROW);    // --- previous row
   }

   //* *************************************************************************
   void btnNext_actionPerformed(ActionEvent e)
   // **************************************************************************
   {
      setRowPos(Globals.NEXT_ROW);    // --- next row
   }

   //* *************************************************************************
   void btnLast_actionPerformed(ActionEvent e)
   // **************************************************************************
   {
      setRowPos(Globals.LAST_ROW);    // --- last row
   }

   //* *************************************************************************
   void btnNew_actionPerformed(ActionEvent e)
   // **************************************************************************
   {
      // A null name, as with delete and save below, leaves the choice of data window to the
      // inherited method.
      dataNew(null);
   }

   //* *************************************************************************
   void btnDelete_actionPerformed(ActionEvent e)
   // **************************************************************************
   {
      dataDelete(null);
   }

   //* *************************************************************************
   void btnSave_actionPerformed(ActionEvent e)
   // **************************************************************************
   {
      // Goes through the override above, so saving inserted rows is followed by a re-read when the
      // name resolves to a data window.
      dataUpdate(null);
   }

   //* *************************************************************************
   void voWin_windowDeactivated(WindowEvent e)
   // **************************************************************************
   {
      setToolTip(false);
   }

   //* *************************************************************************
   void voWin_windowActivated(WindowEvent e)
   // **************************************************************************
   {
      setToolTip(true);
   }

   //* *************************************************************************
   void dataToolBar_keyPressed(KeyEvent e)
   // **************************************************************************
   {
      // Only Escape is handled; other keys pressed on the toolbar are ignored.
      if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
      {
         this.closeWindow();
      }
   }

}
