/*
 * Builds a Swing edit window on top of GenWin. Its BorderLayout holds a north toolbar with row
 * navigation, New, Delete and Save buttons, a hidden filter bar beside it, an empty center panel,
 * and Ok/Cancel at the south. Each button's listener calls a small handler method. That handler
 * calls an inherited row operation (setRowPos, dataNew, dataDelete or this class's dataUpdate).
 * The New, Delete and Save buttons are enabled to match a data window's permissions, first in
 * refreshEditControls when a data window is added, then per current row in datawindowSetRowOk.
 * After a successful save of an inserted row, the data is read again.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.ui.FilterToolBar;
import no.dranorix.omr.ui.GenWin;
import no.dranorix.omr.ui.IDataWindow;

//=========================================================
public class FrmEdit2 extends GenWin {

  // core components
  public JButton btnFirst = new JButton();
  public JButton btnPrevious = new JButton();
  public JButton btnNext = new JButton();
  public JButton btnLast = new JButton();
  public JButton btnNew = new JButton();
  public JButton btnSave = new JButton();
  public JButton btnDelete = new JButton();
  /**
   * Seven 30x18 buttons in a left-to-right FlowLayout. It is placed in panelNorth next to
   * filterToolBar.
   */
  public JToolBar dataToolBar;
  public ImageIcon iconFirst;
  public ImageIcon iconPrevious;
  public ImageIcon iconNext;
  public ImageIcon iconLast;
  public ImageIcon iconNew;
  public ImageIcon iconDelete;
  public ImageIcon iconSave;
  public ImageIcon iconFind;
  /**
   * Created and configured in the constructor but left invisible. It appears only if other code
   * calls setVisible(true) on it.
   */
  public FilterToolBar filterToolBar;

  public JPanel contentPane = new JPanel();
  public JPanel panelCenter;
  public JPanel panelWest;
  public JPanel panelEast;
  public JPanel panelSouth;
  public JPanel panelNorth;
  public JButton btnOk;
  public JButton btnCancel;

  /**
   * Builds the layout in two passes. The first pass creates the panels and Ok/Cancel. The second
   * pass, from the toolbar section on, sizes and adds the same components again. Where a size is
   * set twice, the later value is the one in effect.
   */
  public FrmEdit2() {
    super();

    contentPane.setBorder(new EmptyBorder(5,5,5,5));
    contentPane.setLayout(new BorderLayout(0, 0));
    setContentPane(contentPane);

    setTitle("Bruksområder");
    // Closing from the title bar disposes the window instead of hiding it.
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    // Initial position and size. The preferred sizes set below do not change these bounds unless
    // the window is packed.
    setBounds(100, 100, 607, 299);

        panelCenter = new JPanel();
        panelCenter.setPreferredSize(new Dimension(800, 400));
        contentPane.add(panelCenter, BorderLayout.CENTER);
        panelCenter.setLayout(new BoxLayout(panelCenter, BoxLayout.X_AXIS));

        panelSouth = new JPanel();
        // The cast holds because a new JPanel's default layout manager is FlowLayout.
        FlowLayout flowLayout = (FlowLayout) panelSouth.getLayout();
        flowLayout.setHgap(30);
        panelSouth.setPreferredSize(new Dimension(10, 30));
        contentPane.add(panelSouth, BorderLayout.SOUTH);

        btnOk = new JButton("Ok");
        btnOk.setPreferredSize(new Dimension(65, 23));
        panelSouth.add(btnOk);

        btnCancel = new JButton("Avbryt");
        panelSouth.add(btnCancel);

        panelNorth = new JPanel();
        contentPane.add(panelNorth, BorderLayout.NORTH);

        panelWest = new JPanel();
        contentPane.add(panelWest, BorderLayout.WEST);

        panelEast = new JPanel();
        contentPane.add(panelEast, BorderLayout.EAST);


    // core components
    dataToolBar = new JToolBar();
    // These replace the buttons created by the field initializers. Any listener or setting must be
    // applied to these new instances, which is why all setup follows this point.
    btnFirst = new JButton();
    btnPrevious = new JButton();
    btnNext = new JButton();
    btnLast = new JButton();
    btnNew = new JButton();
    btnSave = new JButton();
    btnDelete = new JButton();

	  // If a URL is malformed, the catch ignores it. That icon and any later ones in the block
	  // stay null, and setIcon(null) leaves those buttons without an image.
	  try {
      iconFirst = new ImageIcon(new URL(Globals.getCodeBase()+"files/first.gif"));
      iconPrevious = new ImageIcon(new URL(Globals.getCodeBase()+"files/prior.gif"));
      iconNext = new ImageIcon(new URL(Globals.getCodeBase()+"files/next.gif"));
      iconLast = new ImageIcon(new URL(Globals.getCodeBase()+"files/last.gif"));
      iconNew = new ImageIcon(new URL(Globals.getCodeBase()+"files/new.gif"));
      iconDelete = new ImageIcon(new URL(Globals.getCodeBase()+"files/delete.gif"));
      iconSave = new ImageIcon(new URL(Globals.getCodeBase()+"files/save.gif"));
    }
    catch (MalformedURLException e) {

    }
    // A margin of -1 on every side removes the toolbar's inner padding.
    dataToolBar.setMargin(new Insets(-1,-1,-1,-1));
    // Key code 27 is Escape (KeyEvent.VK_ESCAPE). Pressing it while the toolbar has focus closes
    // the window through dataToolBar_keyPressed.
    dataToolBar.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        dataToolBar_keyPressed(e);
      }
    });
    dataToolBar.setBorderPainted(false);

    // FlowLayout's default gap is 5 pixels before, between and after components. Seven 30-pixel
    // buttons therefore need 7*30 + 8*5 = 250 pixels, which equals the preferred and minimum
    // width.
    dataToolBar.setMaximumSize(new Dimension(300, 24));
    dataToolBar.setPreferredSize(new Dimension(250, 24));
    dataToolBar.setFont(new Font("Dialog", 0, 10));
    dataToolBar.setMinimumSize(new Dimension(250, 24));
    dataToolBar.setDoubleBuffered(true);
    dataToolBar.setAlignmentX((float) 0);
    dataToolBar.setBorder(null);
    dataToolBar.setLayout(new FlowLayout());
    dataToolBar.setRequestFocusEnabled(false);
    dataToolBar.setOpaque(false);
    btnFirst.setFont(new Font("Dialog", 0, 10));
    btnFirst.setMinimumSize(new Dimension(30, 18));
    btnFirst.setMaximumSize(new Dimension(30, 18));
    btnFirst.setMargin(new Insets(-1,-1,-1,-1));
    btnFirst.setPreferredSize(new Dimension(30, 18));
    btnFirst.setIcon(iconFirst);
    btnFirst.setRequestFocusEnabled(false);
    btnPrevious.setMaximumSize(new Dimension(30, 18));
    btnPrevious.setMargin(new Insets(-1,-1,-1,-1));
    btnPrevious.setPreferredSize(new Dimension(30, 18));
    btnPrevious.setIcon(iconPrevious);
    btnPrevious.setFont(new Font("Dialog", 0, 10));
    btnPrevious.setMinimumSize(new Dimension(30, 18));
    btnPrevious.setRequestFocusEnabled(false);
    btnNext.setMaximumSize(new Dimension(30, 18));
    btnNext.setMargin(new Insets(-1,-1,-1,-1));
    btnNext.setPreferredSize(new Dimension(30, 18));
    btnNext.setIcon(iconNext);
    btnNext.setFont(new Font("Dialog", 0, 10));
    btnNext.setMinimumSize(new Dimension(30, 18));
    btnNext.setRequestFocusEnabled(false);
    btnLast.setMaximumSize(new Dimension(30, 18));
    btnLast.setMargin(new Insets(-1,-1,-1,-1));
    btnLast.setPreferredSize(new Dimension(30, 18));
    btnLast.setIcon(iconLast);
    btnLast.setFont(new Font("Dialog", 0, 10));
    btnLast.setMinimumSize(new Dimension(30, 18));
    btnLast.setRequestFocusEnabled(false);
    btnNew.setMaximumSize(new Dimension(30, 18));
    btnNew.setMargin(new Insets(-1,-1,-1,-1));
    btnNew.setPreferredSize(new Dimension(30, 18));
    btnNew.setFont(new Font("Dialog", 0, 10));
    btnNew.setMinimumSize(new Dimension(30, 18));
    // New, Delete and Save get their listeners here. The four navigation buttons get theirs after
    // they are added to the toolbar. The order makes no difference to behavior.
    btnNew.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnNew_actionPerformed(e);
      }
    });
    btnNew.setIcon(iconNew);
    btnNew.setRequestFocusEnabled(false);
    btnDelete.setMaximumSize(new Dimension(30, 18));
    btnDelete.setMargin(new Insets(-1,-1,-1,-1));
    btnDelete.setPreferredSize(new Dimension(30, 18));
    btnDelete.setFont(new Font("Dialog", 0, 10));
    btnDelete.setMinimumSize(new Dimension(30, 18));
    btnDelete.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnDelete_actionPerformed(e);
      }
    });
    btnDelete.setIcon(iconDelete);
    btnDelete.setRequestFocusEnabled(false);
    btnSave.setMaximumSize(new Dimension(30, 18));
    btnSave.setMargin(new Insets(-1,-1,-1,-1));
    btnSave.setPreferredSize(new Dimension(30, 18));
    btnSave.setFont(new Font("Dialog", 0, 10));
    btnSave.setMinimumSize(new Dimension(30, 18));
    btnSave.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnSave_actionPerformed(e);
      }
    });
    btnSave.setIcon(iconSave);
    btnSave.setRequestFocusEnabled(false);
    // 50 pixels of height leaves room for the 24-pixel toolbar inside FlowLayout's vertical gaps.
    panelNorth.setPreferredSize(new Dimension(114, 50));
    panelNorth.setLayout(new FlowLayout());
    // Replaces the 10x30 size set earlier, so the south strip is 50 pixels high.
    panelSouth.setPreferredSize(new Dimension(50, 50));
    // Replaces the earlier 65x23, so Ok and Cancel are both 85x23.
    btnOk.setPreferredSize(new Dimension(85, 23));
    btnOk.setText("Ok");
    btnOk.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnOk_actionPerformed(e);
      }
    });
    btnCancel.setPreferredSize(new Dimension(85, 23));
    btnCancel.setText("Avbryt");
    btnCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnCancel_actionPerformed(e);
      }
    });
    panelCenter.setPreferredSize(new Dimension(600, 400));
    // Adding a component that is already in the content pane keeps it in the same BorderLayout
    // region. The net layout is one panel per region.
    getContentPane().add(panelNorth, BorderLayout.NORTH);
    getContentPane().add(panelSouth, BorderLayout.SOUTH);
    panelSouth.add(btnOk, null);
    panelSouth.add(btnCancel, null);
    getContentPane().add(panelWest, BorderLayout.WEST);
    getContentPane().add(panelEast, BorderLayout.EAST);
    getContentPane().add(panelCenter, BorderLayout.CENTER);

    // Toolbar order from left to right follows these calls: First, Previous, Next, Last, New,
    // Delete, Save.
    dataToolBar.add(btnFirst, null);
    dataToolBar.add(btnPrevious, null);
    dataToolBar.add(btnNext, null);
    dataToolBar.add(btnLast, null);
    dataToolBar.add(btnNew, null);
    dataToolBar.add(btnDelete, null);
    dataToolBar.add(btnSave, null);
    btnFirst.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnFirst_actionPerformed(e);
      }
    });
    btnPrevious.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnPrevious_actionPerformed(e);
      }
    });
    btnNext.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnNext_actionPerformed(e);
      }
    });
    btnLast.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnLast_actionPerformed(e);
      }
    });

    panelNorth.add(dataToolBar, null);

    filterToolBar = new FilterToolBar();
		try {
			// The edit button gets two labels and icons, one for defining a filter and one for
			// changing the active filter. Any malformed URL skips the rest of this block silently.
			filterToolBar.setBtnEdit("Definer", new URL(Globals.getCodeBase()+"files/filter.gif"),
															 "Endre", new URL(Globals.getCodeBase()+"files/filter_running.gif"));
    	filterToolBar.setBtnClear("Nullstill", new URL(Globals.getCodeBase()+"files/delete2.gif"));
    }
    catch (MalformedURLException e) {
    }
    // The edit button takes three tooltips; the clear button takes one.
    filterToolBar.setBtnEditTooltip("Definer et filter", "Endre aktivt filter", "Bruk filteret");
    filterToolBar.setBtnClearTooltip("Nullstill aktivt filter");
    filterToolBar.setVisible(false);
    panelNorth.add(filterToolBar);

  }

  /**
   * Clears the inherited insertRowIfEmptyDw flag; param is ignored.
   */
  public void initUi(String param) throws GenException {
    insertRowIfEmptyDw = false;
  }

  /**
   * A null dw falls back to findDataWindow(null). If that is also null, the buttons keep their
   * current enabled state. Otherwise each of New, Delete and Save is enabled exactly when the data
   * window allows insert, delete or modify.
   */
  public void refreshEditControls(IDataWindow dw) {
		if (dw==null) {
			dw = findDataWindow(null);
		}
  	if (dw==null) return;

    btnNew.setEnabled(dw.insertAllowed());
    btnDelete.setEnabled(dw.deleteAllowed());
    btnSave.setEnabled(dw.modifyAllowed());
  }

  /**
   * Registers the data window with GenWin first, then sets the edit buttons from that window's
   * permissions.
   */
  public void addDataWindow(IDataWindow dw) {
    super.addDataWindow(dw);
    refreshEditControls(dw);
  }

  /**
   * Called with true when the window is activated and false when it is deactivated.
   */
  protected void setToolTip(boolean enable) {
    if (enable) {
      btnFirst.setToolTipText("F\ufffdrste rad");
      btnPrevious.setToolTipText("Forrrige rad");
      btnNext.setToolTipText("Neste rad");
      btnLast.setToolTipText("Siste rad");
      btnNew.setToolTipText("Settinn ny rad");
      btnSave.setToolTipText("Lagre endringer");
      btnDelete.setToolTipText("Slett aktiv rad");
    }
    else {
      // A null text removes the tooltip from the button entirely.
      btnFirst.setToolTipText(null);
      btnPrevious.setToolTipText(null);
      btnNext.setToolTipText(null);
      btnLast.setToolTipText(null);
      btnNew.setToolTipText(null);
      btnSave.setToolTipText(null);
      btnDelete.setToolTipText(null);
    }
  }

	protected void adjustDataToolBar() {
	}

  void this_componentResized(ComponentEvent e) {
  }

	/**
	 * Saves the named data window through GenWin and returns whether that save succeeded. The
	 * inserted-row flag is checked before super.dataUpdate, so the decision reflects the state
	 * before saving. Example: with a newly inserted row and a successful update, refresh is true,
	 * dataRead runs and true is returned. If the update fails, nothing is re-read and false is
	 * returned.
	 */
	public boolean dataUpdate(String dwName) {
		boolean refresh = false;
    // A null dwName, as passed by the Save button, goes to findDataWindow(null) the same way
    // refreshEditControls uses it.
    IDataWindow dw = findDataWindow(dwName);
    if (dw!=null) {
      // an inserted row is read again after a successful update
      if (dw.dataInserted())
       refresh = true;
    }
    if (super.dataUpdate(dwName)) {
			if (refresh) {
      	dataRead(dwName);
			}
      return true;
    }
    else {
      return false;
    }
	}

  /**
   * Only the buttons whose permission is granted are touched here. The others keep the disabled
   * state set by refreshEditControls. Example: rowPos -1 with modify allowed disables Save; rowPos
   * 0 enables it.
   */
  public void datawindowSetRowOk(IDataWindow dw, int rowPos) throws GenException {
    if (dw.modifyAllowed()) {
      btnSave.setEnabled(rowPos>=0);
    }
    if (dw.deleteAllowed()) {
      btnDelete.setEnabled(rowPos>=0);
    }
	}



  /**
   * The four navigation handlers pass a Globals row constant to the inherited setRowPos.
   */
  void btnFirst_actionPerformed(ActionEvent e) {
    setRowPos(Globals.FIRST_ROW); // first row
  }

  void btnPrevious_actionPerformed(ActionEvent e) {
    setRowPos(Globals.PREVIOUS_ROW); // previous row
  }

  void btnNext_actionPerformed(ActionEvent e) {
    setRowPos(Globals.NEXT_ROW); // next row
  }

  void btnLast_actionPerformed(ActionEvent e) {
    setRowPos(Globals.LAST_ROW); // last row
  }

  /**
   * New and Delete pass null to the inherited dataNew and dataDelete.
   */
  void btnNew_actionPerformed(ActionEvent e) {
    dataNew(null);
  }

  void btnDelete_actionPerformed(ActionEvent e) {
    dataDelete(null);
  }

  /**
   * Goes through this class's dataUpdate override, so an inserted row is re-read after a
   * successful save.
   */
  void btnSave_actionPerformed(ActionEvent e) {
    dataUpdate(null);
  }

  /**
   * Tooltips are shown only while the window is active.
   */
  void voWin_windowDeactivated(WindowEvent e) {
    setToolTip(false);
  }

  void voWin_windowActivated(WindowEvent e) {
    setToolTip(true);
  }

  void dataToolBar_keyPressed(KeyEvent e) {
    if (e.getKeyCode() == 27) {
      closeWindow();
    }
  }

/**
 * Ok only closes the window here; nothing is saved by it. Saving happens only through btnSave.
 */
public void btnOk_actionPerformed(ActionEvent e) {
	closeWindow();
}

public void btnCancel_actionPerformed(ActionEvent e) {
	closeWindow();
}
}
