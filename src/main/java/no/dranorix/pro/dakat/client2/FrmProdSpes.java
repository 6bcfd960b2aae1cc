/*
 * Builds a Swing editing window with a dropdown of object types, four text fields, two tables in a
 * vertical split, a record-navigation toolbar and an HTML export button. The constructor only
 * creates and lays out the components, and initUi must run afterwards to bind them to four server
 * data models obtained from the GenUiManager server proxy. Toolbar and Ok/Cancel buttons route
 * into the inherited GenWin data operations (setRowPos, dataNew, dataDelete, dataUpdate,
 * closeWindow). The enabled state of the New, Delete and Save buttons is shared state kept by
 * refreshEditControls and datawindowSetRowOk. Export starts a FileOperation whose progress and
 * result come back through the IFileOperationListener methods at the end of the class, ending with
 * the downloaded file opened in a browser.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.ui.FilterToolBar;
import no.dranorix.omr.ui.GenDDList;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenField;
import no.dranorix.omr.ui.GenTable;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.GenWin;
import no.dranorix.omr.ui.IDataWindow;
import no.dranorix.omr.util.BrowserLauncher;
import no.dranorix.omr.util.FileFunc;
import no.dranorix.omr.util.FileOperation;
import no.dranorix.omr.util.IFileOperationListener;
import no.dranorix.pro.dakat.common.DakatGlobals;

/**
 * Implementing IFileOperationListener lets the export operation started in startEksportHtml report
 * permission requests, completion and errors back to this window.
 */
public class FrmProdSpes extends GenWin
implements IFileOperationListener
{
	//------------------------------------------------------------------------------
	//	Variable declaration
	//------------------------------------------------------------------------------

	// Toolbar for data handling	
	public JButton btnFirst = new JButton();
	/**
	 * These initial button instances are replaced by new ones in the constructor before any
	 * listener or icon is attached, so only the constructor's instances are ever placed in the
	 * toolbar.
	 */
	public JButton btnPrevious = new JButton();
	public JButton btnNext = new JButton();
	public JButton btnLast = new JButton();
	public JButton btnNew = new JButton();
	public JButton btnSave = new JButton();
	public JButton btnDelete = new JButton();
	public JToolBar dataToolBar;
	/**
	 * Filled by the constructor from URLs under the code base; a field stays null if its URL
	 * cannot be formed, and the matching button then gets no icon.
	 */
	public ImageIcon iconFirst, iconPrevious, iconNext;
	public ImageIcon iconLast, iconNew, iconDelete, iconSave, iconFind;

	public FilterToolBar filterToolBar;

	public JPanel contentPane;
	public JPanel panelCenter;
	public JPanel panelWest;
	public JPanel panelEast;
	public JPanel panelSouth;
	public JPanel panelNorth;
	public JButton btnOk;
	public JButton btnCancel;

	//------------------------------------------------------------------------------
	//	Constructors, initializations
	//------------------------------------------------------------------------------

	public FrmProdSpes()
	{
		// --- Set window layout --------------------------------------------------

		setPreferredSize(new Dimension(1100, 450));

		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);

		setTitle("Produktspesifikasjon");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// Sets the initial position and size directly, independent of the preferred size given
		// above.
		setBounds(100, 100, 669, 514);

		panelCenter = new JPanel();
		contentPane.add(panelCenter, BorderLayout.CENTER);
		panelSouth = new JPanel();
		// The cast holds because a newly created JPanel uses a FlowLayout by default.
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

		dataToolBar = new JToolBar();
		// These bounds only take effect because panelNorth is given a null layout further down, so
		// its children are positioned absolutely.
		dataToolBar.setBounds(370, 5, 250, 24);
		btnFirst = new JButton();
		btnPrevious = new JButton();
		btnNext = new JButton();
		btnLast = new JButton();
		btnNew = new JButton();
		btnSave = new JButton();
		btnDelete = new JButton();

		// Get the toolbar icons

		try
		{
			// The icons must be loaded before the setIcon calls below; if one URL is malformed,
			// the icons after it in this block are skipped and stay null.
			iconFirst = new ImageIcon(new URL(Globals.getCodeBase() + "files/first.gif"));
			iconPrevious = new ImageIcon(new URL(Globals.getCodeBase() + "files/prior.gif"));
			iconNext = new ImageIcon(new URL(Globals.getCodeBase() + "files/next.gif"));
			iconLast = new ImageIcon(new URL(Globals.getCodeBase() + "files/last.gif"));
			iconNew = new ImageIcon(new URL(Globals.getCodeBase() + "files/new.gif"));
			iconDelete = new ImageIcon(new URL(Globals.getCodeBase() + "files/delete.gif"));
			iconSave = new ImageIcon(new URL(Globals.getCodeBase() + "files/save.gif"));
		} catch (MalformedURLException e1)
		{
		}

		dataToolBar.setMargin(new Insets( -1, -1, -1, -1));
		dataToolBar.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				dataToolBar_keyPressed(e);
			}
		});
		dataToolBar.setBorderPainted(false);
		dataToolBar.setMaximumSize(new Dimension(300, 24));
		dataToolBar.setPreferredSize(new Dimension(250, 24));
		dataToolBar.setFont(new Font("Dialog", 0, 10));
		dataToolBar.setMinimumSize(new Dimension(250, 24));
		dataToolBar.setDoubleBuffered(true);
		dataToolBar.setAlignmentX((float) 0.0);
		dataToolBar.setBorder(null);
		// Replaces the toolbar's default layout, so the buttons are spaced by FlowLayout gaps and
		// wrap like ordinary panel contents.
		dataToolBar.setLayout(new FlowLayout());
		dataToolBar.setRequestFocusEnabled(false);
		dataToolBar.setOpaque(false);

		btnFirst.setFont(new Font("Dialog", 0, 10));
		btnFirst.setMinimumSize(new Dimension(30, 18));
		btnFirst.setMaximumSize(new Dimension(30, 18));
		btnFirst.setMargin(new Insets( -1, -1, -1, -1));
		btnFirst.setPreferredSize(new Dimension(30, 18));
		btnFirst.setIcon(iconFirst);
		btnFirst.setRequestFocusEnabled(false);

		btnPrevious.setMaximumSize(new Dimension(30, 18));
		btnPrevious.setMargin(new Insets( -1, -1, -1, -1));
		btnPrevious.setPreferredSize(new Dimension(30, 18));
		btnPrevious.setIcon(iconPrevious);
		btnPrevious.setFont(new Font("Dialog", 0, 10));
		btnPrevious.setMinimumSize(new Dimension(30, 18));
		btnPrevious.setRequestFocusEnabled(false);

		btnNext.setMaximumSize(new Dimension(30, 18));
		btnNext.setMargin(new Insets( -1, -1, -1, -1));
		btnNext.setPreferredSize(new Dimension(30, 18));
		btnNext.setIcon(iconNext);
		btnNext.setFont(new Font("Dialog", 0, 10));
		btnNext.setMinimumSize(new Dimension(30, 18));
		btnNext.setRequestFocusEnabled(false);

		btnLast.setMaximumSize(new Dimension(30, 18));
		btnLast.setMargin(new Insets( -1, -1, -1, -1));
		btnLast.setPreferredSize(new Dimension(30, 18));
		btnLast.setIcon(iconLast);
		btnLast.setFont(new Font("Dialog", 0, 10));
		btnLast.setMinimumSize(new Dimension(30, 18));
		btnLast.setRequestFocusEnabled(false);

		btnNew.setMaximumSize(new Dimension(30, 18));
		btnNew.setMargin(new Insets( -1, -1, -1, -1));
		btnNew.setPreferredSize(new Dimension(30, 18));
		btnNew.setFont(new Font("Dialog", 0, 10));
		btnNew.setMinimumSize(new Dimension(30, 18));
		btnNew.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnNew_actionPerformed(e);
			}
		});
		btnNew.setIcon(iconNew);
		btnNew.setRequestFocusEnabled(false);

		btnDelete.setMaximumSize(new Dimension(30, 18));
		btnDelete.setMargin(new Insets( -1, -1, -1, -1));
		btnDelete.setPreferredSize(new Dimension(30, 18));
		btnDelete.setFont(new Font("Dialog", 0, 10));
		btnDelete.setMinimumSize(new Dimension(30, 18));
		btnDelete.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnDelete_actionPerformed(e);
			}
		});
		btnDelete.setIcon(iconDelete);
		btnDelete.setRequestFocusEnabled(false);

		btnSave.setMaximumSize(new Dimension(30, 18));
		btnSave.setMargin(new Insets( -1, -1, -1, -1));
		btnSave.setPreferredSize(new Dimension(30, 18));
		btnSave.setFont(new Font("Dialog", 0, 10));
		btnSave.setMinimumSize(new Dimension(30, 18));
		btnSave.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnSave_actionPerformed(e);
			}
		});
		btnSave.setIcon(iconSave);
		btnSave.setRequestFocusEnabled(false);

		// Because panelNorth lays out its children absolutely, its height in the window comes only
		// from this preferred size, which must leave room for the fields placed down to y = 108.
		panelNorth.setPreferredSize(new Dimension(300, 150));
		// Replaces the 30-pixel height set earlier; BorderLayout uses only the height for the
		// south region, so the south strip is 50 pixels high.
		panelSouth.setPreferredSize(new Dimension(50, 50));
		// Replaces the 65-pixel width set earlier, giving both Ok and Cancel the same 85-pixel
		// width.
		btnOk.setPreferredSize(new Dimension(85, 23));
		btnOk.setText("Ok");
		btnOk.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnOk_actionPerformed(e);
			}
		});
		btnCancel.setPreferredSize(new Dimension(85, 23));
		btnCancel.setText("Avbryt");
		btnCancel.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnCancel_actionPerformed(e);
			}
		});
		// The content pane is the same contentPane panel set above, so these calls put each panel
		// back into the region it already occupies.
		getContentPane().add(panelNorth, BorderLayout.NORTH);
		getContentPane().add(panelSouth, BorderLayout.SOUTH);
		// Adding the buttons a second time keeps one copy each, because AWT removes a component
		// from its current parent before adding it again.
		panelSouth.add(btnOk);
		panelSouth.add(btnCancel);
		getContentPane().add(panelWest, java.awt.BorderLayout.WEST);
		getContentPane().add(panelEast, java.awt.BorderLayout.EAST);
		
		getContentPane().add(panelCenter, java.awt.BorderLayout.CENTER);
		panelCenter.setLayout(new BorderLayout(0, 0));
		
		// In a vertical split the left component is shown on top, so tableN is the upper table and
		// tableS the lower one; a resize weight of 0.5 shares extra height equally between them.
		JSplitPane splitPane = new JSplitPane();
		splitPane.setResizeWeight(0.5);
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		panelCenter.add(splitPane, BorderLayout.CENTER);
		
		JScrollPane scrollPaneS = new JScrollPane();
		splitPane.setRightComponent(scrollPaneS);
		
		tableS = new GenTable();
		scrollPaneS.setViewportView(tableS);
		
		JScrollPane scrollPaneN = new JScrollPane();
		splitPane.setLeftComponent(scrollPaneN);
		
		tableN = new GenTable();
		scrollPaneN.setViewportView(tableN);
		
		dataToolBar.add(btnFirst);
		dataToolBar.add(btnPrevious);
		dataToolBar.add(btnNext);
		dataToolBar.add(btnLast);
		dataToolBar.add(btnNew);
		dataToolBar.add(btnDelete);
		dataToolBar.add(btnSave);

		// --- Add handler for toolbar buttons ------------------------------------

		btnFirst.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnFirst_actionPerformed(e);
			}
		});
		
		btnPrevious.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnPrevious_actionPerformed(e);
			}
		});
		btnNext.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnNext_actionPerformed(e);
			}
		});
		btnLast.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnLast_actionPerformed(e);
			}
		});
		// With no layout manager, every component added to panelNorth below needs explicit bounds
		// or it will not be visible.
		panelNorth.setLayout(null);
		
		label = new Label("Vegobjekttype");
		label.setBounds(23, 6, 83, 22);
		panelNorth.add(label);
		
		ddlVoType = new GenDDList();
		ddlVoType.setBounds(111, 6, 180, 21);
		ddlVoType.setPreferredSize(new Dimension(180, 21));
		panelNorth.add(ddlVoType);
		
		btnEksport = new JButton("Eksport");
		btnEksport.setBounds(296, 5, 69, 23);
		// Failures from the export, including a missing type selection reported inside
		// startEksportHtml, end up as an error dialog rather than propagating out of the event
		// handler.
		btnEksport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				try
		    	{
					startEksportHtml();
		    	} catch (GenException e)
		    	{
		    		error("Eksport til HTML", e.getMessage());
		    	}
			}
		});
		panelNorth.add(btnEksport);
		panelNorth.add(dataToolBar);
		
		// Add filter toolbar
		filterToolBar = new FilterToolBar();
		// The filter toolbar is fully configured but made invisible further down, so it takes no
		// part in the window as shown.
		filterToolBar.setBounds(443, 40, 190, 25);
		try
		{
		    filterToolBar.setBtnEdit("Definer",
		    		new URL(Globals.getCodeBase() + "files/filter.gif"),
		    		"Endre",
		    		new URL(Globals.getCodeBase() + "files/filter_running.gif"));
		    filterToolBar.setBtnClear("Nullstill",
		    		new URL(Globals.getCodeBase() + "files/delete2.gif"));
		} 
		catch (MalformedURLException e1)
		{
		}
		filterToolBar.setBtnEditTooltip("Definer et filter", "Endre aktivt filter",
		        "Bruk filteret");
		filterToolBar.setBtnClearTooltip("Nullstill aktivt filter");
		filterToolBar.setVisible(false);
		panelNorth.add(filterToolBar);
		
		JLabel lblVersjon = new JLabel("Versjon");
		lblVersjon.setBounds(10, 91, 46, 14);
		panelNorth.add(lblVersjon);
		
		JLabel lblDato = new JLabel("Dato");
		lblDato.setBounds(181, 91, 46, 14);
		panelNorth.add(lblDato);
		
		JLabel lblBruksomrde = new JLabel("Bruksområde");
		lblBruksomrde.setBounds(10, 63, 75, 14);
		panelNorth.add(lblBruksomrde);
		
		JLabel lblDefinisjon = new JLabel("Definisjon");
		lblDefinisjon.setBounds(10, 37, 69, 14);
		panelNorth.add(lblDefinisjon);
		
		tfDefinisjon = new GenField();
		tfDefinisjon.setBounds(85, 34, 535, 20);
		panelNorth.add(tfDefinisjon);
		
		tfVersjon = new GenField();
		tfVersjon.setBounds(85, 88, 86, 20);
		panelNorth.add(tfVersjon);
		
		tfDato = new GenField();
		tfDato.setBounds(214, 88, 137, 20);
		panelNorth.add(tfDato);
		
		tfBruksomrade = new GenField();
		tfBruksomrade.setBounds(85, 60, 535, 20);
		panelNorth.add(tfBruksomrade);
	}

	//------------------------------------------------------------------------------
	//	Initialize the window
	//------------------------------------------------------------------------------

	public void initUi(String param) throws GenException
	{
		// Cleared before any data window is registered in this method.
		insertRowIfEmptyDw = false;

		// Create DataModel for VegObjektType

		GenDataModelListener dmVo = (GenDataModelListener)GenUiManager.get().
		    getServerProxy().getDataModelListener(DakatGlobals.dmVegobjektTypeNavn);
		// The overridden addDataWindow also calls refreshEditControls, so the New, Delete and Save
		// buttons take their enabled state from this model's rights; in this method only the type
		// model is registered this way.
		this.addDataWindow(dmVo);
		// The dropdown lists the type names but stores and selects by the id column, and with
		// gotoSelectedRow set, choosing an entry moves the model to that row.
		ddlVoType.setListDataModel(dmVo, "id_vobj_type", "navn_vobj_type");
		ddlVoType.setFieldDataModel(dmVo, "id_vobj_type");
		ddlVoType.setEditable(false);
		ddlVoType.gotoSelectedRow = true;
		
		// Create DataModel for ProdSpes

		GenDataModelListener dmPs = (GenDataModelListener)GenUiManager.get().
        getServerProxy().getDataModelListener(DakatGlobals.dmProdspesNavn);
		// The same fixed code -4 is passed to setRowPos here, in datawindowSetRowOk and by the
		// First button; its meaning is defined outside this class.
		dmPs.setRowPos( -4); 
		tfDefinisjon.setDataModel(dmPs, "definisjon");
		tfDato.setDataModel(dmPs, "dato");
		tfVersjon.setDataModel(dmPs, "versjon");
		tfBruksomrade.setDataModel(dmPs, "bruksomrade");

		// Create DataModel for Innsamlingsregel

		GenDataModelListener dmIR = (GenDataModelListener)GenUiManager.get().
        getServerProxy().getDataModelListener(DakatGlobals.dmProdspesInnsamlingsregelNavn);
		// The order of the semicolon-separated column names fixes the table column indices 0 to 3
		// used below; reordering the string without changing those indices puts headers and widths
		// on the wrong columns.
		tableN.setDataModel(dmIR, "id_innsamlingsregel;innsamlingsregel;etableringsmetode;ajourforingsmetode");
				
		// Set up the columns on Table
		
		TableColumnModel tcm = tableN.getColumnModel();
		// Equal minimum and maximum widths pin the number column at 40 pixels, so it never grows
		// when the table is resized.
		TableColumn tc = tcm.getColumn(0);  // id_innsamlingsregel		
		tc.setMinWidth(40);
		tc.setMaxWidth(40);		
		tc.setHeaderValue("Nr");
		tc = tcm.getColumn(1);  // innsamlingsregel
		tc.setMinWidth(150);
		tc.setHeaderValue("Innsamlingsregel");
		tc = tcm.getColumn(2);  // etableringsmetode
		tc.setMinWidth(150);
		tc.setHeaderValue("Etablering");
		tc = tcm.getColumn(3);  // ajourforingsmetode
		tc.setMinWidth(150);
		tc.setHeaderValue("Ajourhold");
                
		// Create DataModel for ProdSpesLogg

		GenDataModelListener dmL = (GenDataModelListener)GenUiManager.get().
        getServerProxy().getDataModelListener(DakatGlobals.dmProdspesLoggNavn);
		// Five column names give indices 0 to 4 in the lower table, again matched by position in
		// the setup below.
		tableS.setDataModel(dmL, "id_logg;dato;versjon;oppdatertav;endringer");
		
		// Set up the columns on Table
		
		TableColumnModel tcmS = tableS.getColumnModel();
		tc = tcmS.getColumn(0);  // id_logg		
		tc.setMinWidth(50);
		tc.setMaxWidth(50);
		tc.setHeaderValue("Loggnr");
		tc = tcmS.getColumn(1);  // dato
		tc.setMinWidth(80);
		tc.setMaxWidth(80);
		tc.setHeaderValue("Dato");
		tc = tcmS.getColumn(2);  // versjon
		tc.setMinWidth(80);
		tc.setMaxWidth(80);
		tc.setHeaderValue("Versjon");
		tc = tcmS.getColumn(3);  // oppdatertAv
		tc.setMinWidth(80);
		tc.setHeaderValue("Oppdatert av");
		tc = tcmS.getColumn(4);  // endringer
		tc.setMinWidth(150);
		tc.setHeaderValue("Endringer");

	}

	//------------------------------------------------------------------------------
	//	Implement the data processing logic for the window
	//------------------------------------------------------------------------------
	
	/**
	 * Enables the edit buttons according to the rights of the data window.
	 *
	 * @param dw  data window, or null for the default one
	 */
	public void refreshEditControls(IDataWindow dw)
	{
		// A null argument falls back to the window found with a null name; if none is found the
		// method returns and the buttons keep whatever state they had.
		if (dw == null)
		{
			dw =  (IDataWindow) this.findDataWindow(null);
		}
		if (dw == null)
		{
			return;
		}

		// For example, a window allowing insert and modify but not delete leaves New and Save
		// enabled and Delete disabled; Save follows the modify right.
		btnNew.setEnabled(dw.insertAllowed());
		btnDelete.setEnabled(dw.deleteAllowed());
		btnSave.setEnabled(dw.modifyAllowed());
	}

	/**
	 *  Set edit controls when a data window is initialized
	 */
	public void addDataWindow(IDataWindow dw)
	{
		// The parent call runs first so the data window is attached before its rights are read for
		// the buttons.
		super.addDataWindow(dw);  // Attach DataModel

		this.refreshEditControls(dw);
	}

	/**
	 * Sets or clears the tool tips of the toolbar buttons.
	 *
	 * @param enable  true to set the tool tips
	 */
	protected void setToolTip(boolean enable)
	{
		// Called with true when the window is activated and false when it is deactivated, so the
		// buttons show tool tips only while the window is active.
		if (enable)
		{
			btnFirst.setToolTipText("F\uFFFDrste rad");
			btnPrevious.setToolTipText("Forrrige rad");
			btnNext.setToolTipText("Neste rad");
			btnLast.setToolTipText("Siste rad");
			btnNew.setToolTipText("Settinn ny rad");
			btnSave.setToolTipText("Lagre endringer");
			btnDelete.setToolTipText("Slett aktiv rad");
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
		}
	}

	protected void adjustDataToolBar()
	{
	}

	void this_componentResized(ComponentEvent e)
	{
	}

	/**
	 * Updates the data window and rereads it if a row was inserted.
	 *
	 * @param dwName  data window name
	 *
	 * @return   true if the update succeeded
	 */
	public boolean dataUpdate(String dwName)
	{
		// Whether a row was inserted is read before the update runs, so the reread decision rests
		// on the state that is being saved.
		boolean refresh= false;
		IDataWindow dw = findDataWindow(dwName);
		if ((dw != null) && dw.dataInserted()) 
		{
			refresh = true;
		}
		// Update the window
		if (super.dataUpdate(dwName))
		{
			if (refresh) 
			{
				// A successful save of a newly inserted row triggers a reread of the same data
				// window; saving only modified rows skips it, and a failed save returns false
				// without rereading.
				dataRead(dwName);
			}
			return true;
		} 
		else 
		{ 
			return false;
		}
	}
	
	/**
	 * set flags
	 */
	public void datawindowSetRowOk(IDataWindow dw, int rowPos) throws GenException
	{
		// The rights act as a gate: with the modify right and rowPos -1, Save is disabled, while
		// without the right the button is left as refreshEditControls set it; Delete follows the
		// same rule.
		if (dw.modifyAllowed())
			btnSave.setEnabled(rowPos >= 0);
		if (dw.deleteAllowed())
			btnDelete.setEnabled(rowPos >= 0);
		// On every row change the specification model is fetched from the server proxy again and
		// moved with the same -4 code used in initUi.
		GenDataModelListener dmPs = (GenDataModelListener)GenUiManager.get().
        getServerProxy().getDataModelListener(DakatGlobals.dmProdspesNavn);
		dmPs.setRowPos( -4); 
	}

	//------------------------------------------------------------------------------
	//	Implementation of actions for the window
	//------------------------------------------------------------------------------

	void btnFirst_actionPerformed(ActionEvent e) 
	{
		// Each navigation button passes a fixed negative code to the inherited setRowPos rather
		// than a computed row index.
		this.setRowPos( -4); 
	}
	void btnPrevious_actionPerformed(ActionEvent e) 
	{
		this.setRowPos( -5); 
	}
	void btnNext_actionPerformed(ActionEvent e) 
	{
		this.setRowPos( -6); 
	}
	void btnLast_actionPerformed(ActionEvent e) 
	{
		this.setRowPos( -7); 
	}

	/**
	 * A null name is passed here, matching the way refreshEditControls looks up the window with
	 * findDataWindow(null).
	 */
	void btnNew_actionPerformed(ActionEvent e)
	{
		this.dataNew(null);
	}
	void btnDelete_actionPerformed(ActionEvent e)
	{
		this.dataDelete(null);
	}
	void btnSave_actionPerformed(ActionEvent e)
	{
		this.dataUpdate(null);
	}

	/**
	 * Do when the window is deselected
	 */
	void voWin_windowDeactivated(WindowEvent e)
	{
		this.setToolTip(false);
	}
	/**
	 * Do when the window is selected
	 */
	void voWin_windowActivated(WindowEvent e)
	{
		this.setToolTip(true);
	}

	/**
	 * Handle request for leaving window
	 *
	 * @param e  (KeyEvent)
	 */
	void dataToolBar_keyPressed(KeyEvent e)
	{
		// The listener is registered only on the data toolbar, so Escape closes the window only
		// while the toolbar has keyboard focus.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
		{
			closeWindow();
		}
	}
	
	/**
	 * Ok and Cancel both only call closeWindow; neither calls dataUpdate in this class, so saving
	 * goes through the Save button.
	 */
	public void btnOk_actionPerformed(ActionEvent e)
	{
		closeWindow();
	}
	   
	public void btnCancel_actionPerformed(ActionEvent e)
	{
		closeWindow();
	}
	
	private void startEksportHtml() throws GenException
	{
		// The type id comes from the current row of the dropdown's own data model; a null id stops
		// the export with an error before any dialog opens.
		GenDataModelListener dml = (GenDataModelListener) ddlVoType.getDataModel();
		String voTypeId = dml.getValueString(Globals.CURRENT_ROW, "id_vobj_type");
		if (voTypeId == null)
		{
			error("Eksport til HTML", "Vegobjekttype er ikke satt.");
			return;
		}
		// For type id 5 the suggested name is Produktspesifikasjon-5- followed by the application
		// version and .htm.
		String fNavn1 = "Produktspesifikasjon-" + voTypeId + "-" + Globals.getAppVersion() + ".htm";
		// Title
		JCheckBox cbTittel = new JCheckBox();
		cbTittel.setText("Lag overskrift");
		cbTittel.setSelected(true);
		// Open file dialog
		File localFile = FileFunc.saveFile("Velg fil for HTML eksport", "htm", "HTML-fil", null, this, fNavn1, cbTittel, false);
		if (localFile == null) return;
		// File name for server
		String exportFileName = fNavn1;
		String exportFileUrl = Globals.getHomeUrl().toString() + "eksport/" + exportFileName;
		// Produces a string such as title=true;figurUrlBase= followed by the code base and
		// prokatfigurer/, with the checkbox state inserted as true or false.
		String exportSpes = "title=" + cbTittel.isSelected() +
			";figurUrlBase=" +  Globals.getCodeBase() + "prokatfigurer/";
		// Start thread to export and download file
		FileOperation oper = null;
		try
		{
			// If the constructor itself throws, oper is still null and nothing is closed; if a
			// later setup step throws, the created operation is closed before the error dialog.
			oper = new FileOperation(this, GenUiManager.get().getServerProxy());  
			oper.setExportAndDownloadOperation(exportFileName, "home.dir/eksport", exportSpes, exportFileUrl, localFile, DakatGlobals.jobbNavn_PS_EksportPrTypeHtml);
			oper.setFeedback(this, "Eksporterer data", 800, true);
			oper.start();
		}
		catch (GenException ex)
		{
			if (oper != null) oper.close();
			error("Feil i fileksport", ex.getMessage());
		}
	}

	/** Handler for getting permission for file operations; always grants it.
	  * @param message	Operation name
	  * @param jobName Job name for operation
	  * @param messageNr Operation specific message number
	  * @return Operation option (0)
	  * @throws GenException
	  */
	public int fileOperationDialog(String message, String jobName, int messageNr) throws GenException
	{
		return 0;
	}

	
	/** Handle job after file operation, called when file is downloaded.
	  * Opens the exported HTML file in the browser.
	  * @param files List of downloaded files
	  * @param jobName Job name for original operation
	  * @param sUrl URL to open if no file is given
	  * @return A new file operation
	  * @throws GenException
	  */
	public FileOperation fileOperationDone(File[] files, String jobName, String sUrl) throws GenException
	{
		// Only the HTML export job is handled; for any other job name nothing is opened.
		if (jobName.equals(DakatGlobals.jobbNavn_PS_EksportPrTypeHtml))
		{
			if (files.length > 0)
			{
				sUrl = "file://" + files[0].getAbsolutePath(); 
			}
			try
			{
				BrowserLauncher.openURL(sUrl);
			}
			catch (IOException e)
			{
				// Browser launch failures are rewrapped so the caller sees a GenException carrying
				// the original message.
				throw new GenException("fileOperationDone:\n" + e.getMessage());
			}
		}
		// Null is returned for every job, so no follow-up operation is handed back to the caller.
		return null;
	}

	/** Handle errors in file operations; shows the error when asked to.
	  * @param fileName File name
	  * @param jobName Job name in original operation
	  * @param e Exception
	  * @param showError If true, an error should be shown
	  */
	public void fileOperationError(String fileName, String jobName, Exception e, boolean showError)
	{
		// When showError is false the error is dropped without any message to the user.
		if (showError)
		{
			error("Feil i fileksport", e.getMessage());
		}
	}

	/**
	 * All of these are created in the constructor and bound to data models in initUi, so initUi
	 * must not run on a window whose constructor has not finished.
	 */
	private JButton btnEksport;
	private GenDDList ddlVoType;
	private Label label;
	private GenField tfDefinisjon;
	private GenField tfVersjon;
	private GenField tfDato;
	private GenField tfBruksomrade;
	private GenTable tableN;
	private GenTable tableS;

}
