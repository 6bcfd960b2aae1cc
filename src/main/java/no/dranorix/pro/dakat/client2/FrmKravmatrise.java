/*
 * Builds a Swing window for editing the rows of the dmBruksomraadeNavn data model in a table, with
 * row navigation, new, delete and save buttons, a Vegobjekttype drop-down and a hidden filter
 * toolbar. The constructor only lays out components and wires listeners to the handler methods.
 * initUi must be called afterwards to bind the drop-down and the table to data models fetched
 * through GenUiManager's server proxy. Button handlers delegate to inherited GenWin operations.
 * refreshEditControls and datawindowSetRowOk keep the new, delete and save buttons in step with
 * what the current data window permits.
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.ui.FilterToolBar;
import no.dranorix.omr.ui.GenDDList;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenTable;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.GenWin;
import no.dranorix.omr.ui.IDataWindow;
import no.dranorix.pro.dakat.common.DakatGlobals;

/**
 * Extends GenWin, whose data-window registry, row positioning and data operations (findDataWindow,
 * setRowPos, dataNew, dataDelete, dataUpdate, dataRead) the handlers below rely on.
 */
public class FrmKravmatrise extends GenWin
{
	/**
	 * These field-initializer buttons are replaced by fresh instances at the start of the toolbar
	 * setup in the constructor, so only the constructor's instances are configured and placed on
	 * the toolbar.
	 */
	public JButton btnFirst = new JButton();
	public JButton btnPrevious = new JButton();
	public JButton btnNext = new JButton();
	public JButton btnLast = new JButton();
	public JButton btnNew = new JButton();
	public JButton btnSave = new JButton();
	public JButton btnDelete = new JButton();
	public JToolBar dataToolBar;
	
	/**
	 * Each icon is loaded from the application code base; if building a URL throws, the remaining
	 * icons in that block stay null and setIcon then leaves those buttons without an image.
	 */
	public ImageIcon iconFirst, iconPrevious, iconNext, iconLast, iconNew, iconDelete, iconSave, iconFind;
	public FilterToolBar filterToolBar;
	public JPanel contentPane;
	public JPanel panelCenter, panelWest, panelEast, panelSouth, panelNorth;
	public JButton btnOk;
	public JButton btnCancel;
    private JScrollPane scrollPane;
    /**
     * Shows four columns of the dmBruksomraadeNavn model once initUi has run; before that it has
     * no data model.
     */
    private GenTable table;	
    private GenDDList ddlVoType;
    private Label label;
	
	public FrmKravmatrise()
	{
		// The 1100x450 preferred size only matters if the window is packed; setBounds below gives
		// the initial position 100,100 and size 607x299.
		this.setPreferredSize(new Dimension(1100, 450));
		
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		this.setContentPane(contentPane);
		this.setTitle("Kravmatrise");
		
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setBounds(100, 100, 607, 299);
		
		panelCenter = new JPanel();
		contentPane.add(panelCenter, BorderLayout.CENTER);
		
		panelSouth = new JPanel();
		// The cast holds because a new JPanel uses FlowLayout by default; the 30-pixel gap spaces
		// the Ok and Avbryt buttons apart.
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
		
		//data toolbar
		dataToolBar = new JToolBar();
		btnFirst = new JButton();
		btnPrevious = new JButton();
		btnNext = new JButton();
		btnLast = new JButton();
		btnNew = new JButton();
		btnSave = new JButton();
		btnDelete = new JButton();
		
		try
		{
			// Globals.getCodeBase() is concatenated directly with a relative path, so it must end
			// with a path separator for these URLs to resolve.
			iconFirst = new ImageIcon( new URL( Globals.getCodeBase() + "files/first.gif" ) );
			iconPrevious = new ImageIcon( new URL( Globals.getCodeBase() + "files/prior.gif" ) );
			iconNext = new ImageIcon( new URL( Globals.getCodeBase() + "files/next.gif" ) );
			iconLast = new ImageIcon( new URL( Globals.getCodeBase() + "files/last.gif" ) );
			iconNew = new ImageIcon( new URL( Globals.getCodeBase() + "files/new.gif" ) );
			iconDelete = new ImageIcon( new URL( Globals.getCodeBase() + "files/delete.gif" ) );
			iconSave = new ImageIcon( new URL( Globals.getCodeBase() + "files/save.gif" ) );
		}
		catch ( MalformedURLException e ) {}
		
		// Negative insets pull the toolbar's contents tight against its edges so the 24-pixel-high
		// bar fits the 18-pixel buttons.
		dataToolBar.setMargin(new Insets( -1, -1, -1, -1));
		
		// Lets Escape close the window while the toolbar has keyboard focus; see
		// dataToolBar_keyPressed.
		dataToolBar.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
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
		dataToolBar.setLayout(new FlowLayout());
		// With request-focus disabled, clicking the toolbar or its buttons does not pull keyboard
		// focus away from the table being edited.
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
		btnNew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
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
		btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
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
		btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnSave_actionPerformed(e);
			}
		});
		btnSave.setIcon(iconSave);
		btnSave.setRequestFocusEnabled(false);
		
		// The north panel flows its children left to right in insertion order: label, drop-down,
		// data toolbar, then filter toolbar.
		panelNorth.setPreferredSize(new Dimension(114, 50));
		panelNorth.setLayout(new FlowLayout());
		
		panelSouth.setPreferredSize(new Dimension(50, 50));
		btnOk.setPreferredSize(new Dimension(85, 23));
		btnOk.setText("Ok");
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnOk_actionPerformed(e);
			}
		});
		
		btnCancel.setPreferredSize(new Dimension(85, 23));
		btnCancel.setText("Avbryt");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCancel_actionPerformed(e);
			}
		});
        this.getContentPane().add(panelNorth, BorderLayout.NORTH);
        this.getContentPane().add(panelSouth, BorderLayout.SOUTH);
        panelSouth.add(btnOk);
        panelSouth.add(btnCancel);
        this.getContentPane().add(panelWest, BorderLayout.WEST);
        this.getContentPane().add(panelEast, BorderLayout.EAST);
        this.getContentPane().add(panelCenter, BorderLayout.CENTER);
        // BorderLayout here makes the scroll pane, added without a constraint and therefore in
        // CENTER, fill the whole central area as the window resizes.
        panelCenter.setLayout(new BorderLayout(0, 0));
        
        scrollPane = new JScrollPane();
        panelCenter.add(scrollPane);
        
        table = new GenTable();
        // A row height of 21 matches the drop-down's preferred height, leaving room for the
        // drop-down editors installed in initUi.
        table.setRowHeight(21);
        scrollPane.setViewportView(table);
		
	    dataToolBar.add(btnFirst);
	    dataToolBar.add(btnPrevious);
	    dataToolBar.add(btnNext);
	    dataToolBar.add(btnLast);
	    dataToolBar.add(btnNew);
	    dataToolBar.add(btnDelete);
	    dataToolBar.add(btnSave);
		btnFirst.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnFirst_actionPerformed(e);
			}
		});
		btnPrevious.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnPrevious_actionPerformed(e);
			}
		});
		btnNext.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnNext_actionPerformed(e);
			}
		});
		btnLast.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnLast_actionPerformed(e);
			}
		});
        
        //data part
		label = new Label("Vegobjekttype");
		panelNorth.add(label);
		ddlVoType = new GenDDList();
		ddlVoType.setPreferredSize(new Dimension(180, 21));
		panelNorth.add(ddlVoType);
		
	    // Added after the label and drop-down, so the navigation and edit buttons appear to their
	    // right.
	    panelNorth.add(dataToolBar);

	    // filter tool bar
	    //================
	    filterToolBar = new FilterToolBar();
	    try
	    {
	    	filterToolBar.setBtnEdit("Definer", new URL( Globals.getCodeBase() +
	    		"files/filter.gif" ),	"Endre", new URL( Globals.getCodeBase() +
	    		"files/filter_running.gif" ) );
	    	filterToolBar.setBtnClear(	"Nullstill", new URL( Globals.getCodeBase() +
	    		"files/delete2.gif" ) );
	    }
	    catch ( MalformedURLException e ) {}
	    
		filterToolBar.setBtnEditTooltip( "Definer et filter",
	    	"Endre aktivt filter", "Bruk filteret" );
		filterToolBar.setBtnClearTooltip( "Nullstill aktivt filter" );
		// Configured but hidden, so it takes no space in the north panel until something makes it
		// visible.
		filterToolBar.setVisible( false );
	    panelNorth.add( filterToolBar );
	}

	/**
	 * Must run after construction and before the window is used for editing. Each model is looked
	 * up by name through the server proxy. The drop-down uses the vehicle-object-type model both
	 * as its list, showing navn_vobj_type keyed by id_vobj_type, and as its field model.
	 */
	public void initUi( String param ) throws GenException
	{
		GenDataModelListener dmVo = GenUiManager.get()
				.getServerProxy().getDataModelListener( 
				DakatGlobals.dmVegobjektTypeNavn);
			ddlVoType.setListDataModel( dmVo,
							"id_vobj_type", "navn_vobj_type" );
			ddlVoType.setFieldDataModel( dmVo, "id_vobj_type" );
			ddlVoType.setEditable( false );
			ddlVoType.gotoSelectedRow = true;
			insertRowIfEmptyDw = false; 
		
	    GenDataModelListener dmB = GenUiManager.get().getServerProxy()
					.getDataModelListener(DakatGlobals.dmBruksomraadeNavn);
		// Registering through the overridden addDataWindow also sets the new, delete and save
		// buttons from this model's permissions.
		this.addDataWindow(dmB);
		// The semicolon-separated list fixes the column order; the index lookups below (0 to 3)
		// depend on it, so reordering or adding fields here means updating every getColumn call.
		table.setDataModel(dmB, "id_bruksomrader;id_bruksomrade_type;id_behov_type;eksempel" );
	    TableColumnModel tcm = table.getColumnModel();
	    TableColumn tc = tcm.getColumn(0);
	    // Equal minimum and maximum widths lock a column; ID is fixed at 40 pixels, Type and Behov
	    // at 200, while Eksempel may stretch from 200 to 800.
	    tc.setMinWidth(40);tc.setMaxWidth(40);
	    tc.setHeaderValue("ID");
	    tc = tcm.getColumn(1);
	    tc.setMinWidth(200);tc.setMaxWidth(200);
	    tc.setHeaderValue("Type");
	    tc = tcm.getColumn(2);
	    tc.setMinWidth(200);tc.setMaxWidth(200);
	    tc.setHeaderValue("Behov");
	    tc = tcm.getColumn(3);
	    tc.setMinWidth(200);tc.setMaxWidth(800);
	    tc.setHeaderValue("Eksempel");
	    GenDataModelListener dmBT = GenUiManager.get()
		    .getServerProxy()
		   .getDataModelListener(DakatGlobals.dmBruksomraadeTypeNavn);
	    // Renderer and editor use the same model and key/display pair, so a cell shows the
	    // bruksomrade text for its stored id and editing writes the chosen id back.
	    table.setDropDownRenderer("id_bruksomrade_type",
	    		dmBT, "id_bruksomrade_type", "bruksomrade" );
	    table.setDropDownEditor("id_bruksomrade_type",
	    		dmBT, "id_bruksomrade_type", "bruksomrade" );
	    GenDataModelListener dmBB = GenUiManager.get()
	    			.getServerProxy()
	    		   .getDataModelListener(DakatGlobals.dmBruksomraadeBehovNavn);
	    table.setDropDownRenderer("id_behov_type",
	    		dmBB, "id_behov_type", "behov" );
	    table.setDropDownEditor("id_behov_type",
	    		dmBB, "id_behov_type", "behov" );
	}
	
	/**
	 * A null argument falls back to findDataWindow(null); if that also yields nothing, the buttons
	 * keep their current state. Save is enabled by modifyAllowed, new by insertAllowed and delete
	 * by deleteAllowed.
	 */
	public void refreshEditControls( IDataWindow dw )
	{
		if (dw == null)
			dw = findDataWindow(null);
		if (dw == null)
			return;
		btnNew.setEnabled(dw.insertAllowed());
		btnDelete.setEnabled(dw.deleteAllowed());
		btnSave.setEnabled(dw.modifyAllowed());
	}
	
	public void addDataWindow( IDataWindow dw )
	{
	    // The superclass registers the window first, so refreshEditControls acts on a window
	    // already known to GenWin.
	    super.addDataWindow( dw );
	    refreshEditControls( dw );
	  }
	/**
	 * True installs the Norwegian tooltips on all seven data buttons; false clears them by setting
	 * null, which removes the tooltip entirely.
	 */
	protected void setToolTip(boolean enable)
	{
		if (enable)
		{
				btnFirst.setToolTipText("F\ufffdrste rad");
				btnPrevious.setToolTipText("Forrrige rad");
				btnNext.setToolTipText("Neste rad");
				btnLast.setToolTipText("Siste rad");
				btnNew.setToolTipText("Settinn ny rad");
				btnSave.setToolTipText("Lagre endringer");
				btnDelete.setToolTipText("Slett aktiv rad");
		}
		else
		{
			btnFirst.setToolTipText( null );
			btnPrevious.setToolTipText( null );
			btnNext.setToolTipText( null );
			btnLast.setToolTipText( null );
			btnNew.setToolTipText( null );
			btnSave.setToolTipText( null );
			btnDelete.setToolTipText( null );
		}
	}
	protected void adjustDataToolBar() {
	}

	void this_componentResized(ComponentEvent e) 
	{
	}
	
	// re-reads the data window after saving a newly inserted row
	public boolean dataUpdate( String dwName ) {
		// Whether the window holds an inserted row is read before super.dataUpdate runs, so the
		// decision reflects the state when save was requested. Example: after pressing new and
		// filling a row, dataInserted is true. A successful update then calls dataRead to reload
		// the window; a failed update returns false without reloading.
		boolean refresh = false;
		IDataWindow dw = findDataWindow(dwName);
		if (dw != null && dw.dataInserted())
			refresh = true;
		if (super.dataUpdate(dwName))
		{
			if (refresh)
				dataRead(dwName);
			return true;
		}
		return false;
	}
	/**
	 * A negative rowPos means no current row. Example: with modifyAllowed true, rowPos 0 enables
	 * save and rowPos -1 disables it. When a permission is false, that button is left exactly as
	 * refreshEditControls set it.
	 */
	public void datawindowSetRowOk( IDataWindow dw, int rowPos )
	throws GenException {
		if (dw.modifyAllowed())
		{
			if (rowPos >= 0)
				btnSave.setEnabled(true);
			else
				btnSave.setEnabled(false);
		}
		if (dw.deleteAllowed())
		{
			if (rowPos >= 0)
				btnDelete.setEnabled(true);
			else
				btnDelete.setEnabled(false);
		}
	}
	
	void btnFirst_actionPerformed(ActionEvent e)
	{
		// go to first row
		setRowPos( -4 );
	}
	void btnPrevious_actionPerformed( ActionEvent e )
	{
		// go to previous row
		setRowPos( -5 );
	}
	void btnNext_actionPerformed( ActionEvent e )
	{
		// go to next row
		setRowPos( -6 );
	}
	void btnLast_actionPerformed( ActionEvent e )
	{
		// go to last row
		setRowPos( -7 );
	}
	void btnNew_actionPerformed(ActionEvent e)
	{
		// New, delete and save pass a null name, leaving the choice of data window to GenWin. Save
		// goes through the dataUpdate override above, so a newly inserted row is re-read after a
		// successful save.
		dataNew(null);
	}
	void btnDelete_actionPerformed(ActionEvent e)
	{
		dataDelete(null);
	}
	void btnSave_actionPerformed(ActionEvent e)
	{
		dataUpdate(null);
	}
	void voWin_windowDeactivated(WindowEvent e)
	{
		// Deactivation clears the data-button tooltips and activation restores them via
		// setToolTip.
		setToolTip(false);
	}

	void voWin_windowActivated(WindowEvent e)
	{
		setToolTip(true);
	}

	void dataToolBar_keyPressed(KeyEvent e)
	{
		// Only Escape is acted on; every other key pressed on the toolbar is ignored.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
			this.closeWindow();
	}
	public void btnOk_actionPerformed(ActionEvent e)
	{
		// Ok does not call dataUpdate; it closes the window exactly as Avbryt does.
		this.closeWindow();
	}

	public void btnCancel_actionPerformed(ActionEvent e)
	{
		this.closeWindow();
	}
}
