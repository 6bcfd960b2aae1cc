/*
 * Main browsing window for a four-level catalogue: type categories, object types, property types
 * and allowed values. These appear as four linked lists side by side, with two relationship tables
 * below them. initUi fetches named data models from the server proxy and binds each view to one.
 * After that, the data models call datawindowSetRowOk on every row change, which refreshes the
 * name and description header, swaps the allowed-value model and resizes the subset pane. Focus
 * handlers record which list the user last worked in, and the detail, log and print actions branch
 * on those flags. The window also starts import and HTML export jobs through FileOperation and
 * receives their completion callbacks as an IFileOperationListener.
 */
package no.dranorix.pro.dakat.client;

import com.borland.jbcl.control.TransparentImage;
import com.borland.jbcl.layout.PaneConstraints;
import com.borland.jbcl.layout.PaneLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.common.IGenObjectManager;
import no.dranorix.omr.common.IProcessDialog;
import no.dranorix.omr.common.StringFunc;
import no.dranorix.omr.common.SystemFunc;
import no.dranorix.omr.proxy.GenServerProxy;
import no.dranorix.omr.ui.DoubleClickedAdapter;
import no.dranorix.omr.ui.DoubleClickedEvent;
import no.dranorix.omr.ui.GenDDList;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenDialogProgress;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.GenWin;
import no.dranorix.omr.ui.IDataWindow;
import no.dranorix.omr.ui.IGenWinMain;
import no.dranorix.omr.util.BrowserLauncher;
import no.dranorix.omr.util.FileFunc;
import no.dranorix.omr.util.FileOperation;
import no.dranorix.omr.util.IFileOperationListener;
import no.dranorix.pro.dakat.client2.VoUtskriftDialog;
import no.dranorix.pro.dakat.client2.VoUtskriftDialogCsv;
import no.dranorix.pro.dakat.client2.VoUtskriftDialogHtml;
import no.dranorix.pro.dakat.client2.VoUtskriftDialogPrint;
import no.dranorix.pro.dakat.common.DakatGlobals;
import no.dranorix.pro.dakat.common.IDakatServerObjects;

/**
 * The window doubles as the main-window hook (initMain, readParameters, showMessage, showError)
 * and as the listener that decides what happens when a file upload or export finishes.
 */
public class FrmOversikt extends GenWin implements IGenWinMain, IFileOperationListener 
{
	private static final long serialVersionUID = 1L;
	/**
	 * Set in initUi from the server's current object manager. It is used to switch editing on and
	 * off and to look up a type's category when navigating from the relationship tables.
	 */
	IDakatServerObjects vegobjekter = null;
	/**
	 * Stays null until initUi runs. Later calls such as settListePos and btnLogin_actionPerformed
	 * use it without a null check, so they rely on initUi having succeeded first.
	 */
	GenServerProxy server = null;
	/**
	 * The five models below are bound in a fixed order in initUi, which stops at the first one the
	 * server does not return. The mouse and sort handlers each start with a null check on their
	 * model for that reason.
	 */
	GenDataModelListener dmTypeKat = null;
	GenDataModelListener dmType = null;
	GenDataModelListener dmEgType = null;
	/**
	 * Subset model: its name is the property-type model name plus DakatGlobals.dmDelmengdeSuffiks.
	 * It feeds lstEgTypeDel, and its row count decides how tall that pane is drawn.
	 */
	GenDataModelListener dmEgTypeDel = null;
	GenDataModelListener dmTillattVerdi = null;
	JScrollPane spVoTypeKat = new JScrollPane();
	JScrollPane spVoType = new JScrollPane();
	JScrollPane spEgType = new JScrollPane();
	JScrollPane spTillattVerdi = new JScrollPane();
	JScrollPane spDelavSammenheng = new JScrollPane();
	JScrollPane spHarSammenhengMed = new JScrollPane();
	JScrollPane spVoTypeArv = new JScrollPane();
	JScrollPane spEgTypeDel = new JScrollPane();
	JPanel jPanelNorth = new JPanel();
	JPanel jPanelWest = new JPanel();
	JPanel jPanelSouth = new JPanel();
	JPanel jPanelEast = new JPanel();
	JPanel jPanelCenter = new JPanel();
	JPanel jpVoType = new JPanel();
	JPanel jpEgType = new JPanel();
	GridLayout gridLayout1 = new GridLayout();
	GridLayout gridLayout2 = new GridLayout();
	VoList voTypeKat = new VoList();
	VoList voType = new VoList();
	VoList voEgenskapType = new VoList();
	VoList voTillattVerdi = new VoList();
	VoList lstVoTypeArv = new VoList();
	/**
	 * Shows the property types of a type's subset. Selecting a row here switches the allowed-value
	 * list to the subset model instead of the base one.
	 */
	VoList lstEgTypeDel = new VoList();
	/**
	 * Both relationship tables allow single-cell selection, so a double-click can act differently
	 * depending on which column was hit.
	 */
	VoTable voDelavSammenheng = new VoTable();
	VoTable voHarSammenhengMed = new VoTable();
	JLabel lblVoTypeKat = new JLabel();
	JLabel lblVoType = new JLabel();
	JLabel lblEgType = new JLabel();
	JLabel lblTillattVerdi = new JLabel();
	JLabel jLabel5 = new JLabel();
	JLabel jLabel6 = new JLabel();
	JLabel jLabel7 = new JLabel();
	JLabel lblBestaarAvEgTyper = new JLabel();
	GenDDList ddTema = new GenDDList();
	XYLayout xYLayout1 = new XYLayout();
	JToolBar tbVerktoy = new JToolBar();
	JToolBar tb2 = new JToolBar();
	JButton btnFind = new JButton();
	JButton btnPrint = new JButton();
	JButton btnLogg = new JButton();
	JButton btnTreeview = new JButton();
	JButton btnSvv = new JButton();
	JButton btnLogin = new JButton();
	JButton btnInfo = new JButton();
	JTextField toolbarText = new JTextField();
	/**
	 * Placeholder the search field shows while it has no focus. toolbarText_focusLost compares the
	 * field text against it to tell real input from the placeholder.
	 */
	String toolbarTextLabel = "<S\ufffdketekst>";
	/**
	 * Search text waiting to be used. It is set when the field loses focus or on Enter, passed to
	 * the filter window by dataFind, and then cleared.
	 */
	String toolbarTextValue = null;
	TransparentImage illustrasjon = new TransparentImage();
	FlowLayout flowLayoutTb = new FlowLayout();
	/**
	 * At most one of these four flags is true at a time, because every focus handler calls
	 * ikkeFokus before setting its own flag. The detail, log and print actions choose their target
	 * from them.
	 */
	private boolean fokusTypeKat = false;
	private boolean fokusType = false;
	private boolean fokusEgType = false;
	private boolean fokusTv = false;
	/**
	 * Set when an error text has actually been painted into the description pane, and cleared when
	 * a row change replaces that text.
	 */
	private boolean errorVisible = false;
	JButton btnDetail = new JButton();
	FlowLayout flowLayoutTb2 = new FlowLayout();
	JTextField tfNavn = new JTextField();
	JTextPane tpTekst = new JTextPane();
	JScrollPane scrollPaneTekst = new JScrollPane();
	JPanel jpDelavSammenehng = new JPanel();
	JTextField lblDelAv = new JTextField();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jpHarSammenhengMed = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JTextField lblHarSammenheng = new JTextField();
	TitledBorder titledBorder1 = new TitledBorder("");

	/**
	 * True between a left-button press in the top band of the south panel and the matching
	 * release. While it is true, the cursor is not changed back.
	 */
	protected boolean isResizingPanelSouth = false;
	/**
	 * Y coordinate where the drag started, relative to the south panel. resizePanelSouthDone
	 * subtracts the release coordinate from it to get the height change.
	 */
	protected int resizeYStart = 0;
	PaneLayout paneLayout1 = new PaneLayout();
	PaneLayout paneLayout2 = new PaneLayout();
	
	/**
	 * Downward arrow put into the list header labels next to the name of the column the list is
	 * currently sorted by.
	 */
	char pilNed = '\u2193';
	
	//Construct the frame
	public FrmOversikt() 
	{
		// Any exception during layout is only printed, so a failure can leave the window partly
		// built while construction still completes.
		try
		{
			jbInit();
		}
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
	}
	//Component initialization
	private void jbInit() throws Exception
	{
		// North strip: toolbars, theme drop-down, name field, description pane and illustration,
		// placed by absolute XYLayout positions.
		this.jPanelNorth.setMinimumSize(new Dimension(10, 30));
		this.jPanelNorth.setPreferredSize(new Dimension(1100, 90));
		this.jPanelNorth.setLayout(xYLayout1);
		this.jPanelSouth.setBorder(BorderFactory.createEtchedBorder());
		this.jPanelSouth.setMinimumSize(new Dimension(400, 30));
		// Preferred height 110 is only the starting value. Dragging the top edge of the panel
		// changes it through resizePanelSouthDone.
		this.jPanelSouth.setPreferredSize(new Dimension(1100, 110));
		// Press, release, exit and move events together make the top edge of the south panel
		// draggable.
		this.jPanelSouth.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				jPanelSouth_mousePressed(e);
			}
			public void mouseReleased(MouseEvent e)
			{
				jPanelSouth_mouseReleased(e);
			}
			public void mouseExited(MouseEvent e)
			{
				jPanelSouth_mouseExited(e);
			}
		});
		this.jPanelSouth.addMouseMotionListener(new MouseMotionAdapter()
		{
			public void mouseMoved(MouseEvent e)
			{
				jPanelSouth_mouseMoved(e);
			}
		});
		// gridLayout1 is set to two columns further down, so the two relationship panels sit side
		// by side.
		this.jPanelSouth.setLayout(gridLayout1);
		// A default GridLayout has one row and no fixed column count, so the four panels added to
		// the center go into a single row of equal-width cells.
		this.jPanelCenter.setLayout(gridLayout2);
		this.spVoTypeKat.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		this.spVoTypeKat.setBorder(BorderFactory.createEtchedBorder());
		this.spVoTypeKat.setMinimumSize(new Dimension(150, 200));
		this.spVoTypeKat.setPreferredSize(new Dimension(250, 500));
		this.spVoTypeKat.setToolTipText("Klikk for \ufffd endre sortering");
		// Clicks on the scroll pane itself (its header or empty area) switch the list between
		// sorting by number and by name. Clicks on list rows go to the list.
		this.spVoTypeKat.addMouseListener(new FrmOversikt_spVoTypeKat_mouseAdapter(this));
		this.spVoType.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		this.spVoType.setBorder(BorderFactory.createEtchedBorder());
		this.spVoType.setPreferredSize(new Dimension(250, 200));
		this.spVoType.setToolTipText("Klikk for \ufffd endre sortering");
		this.spVoType.setMinimumSize(new Dimension(150, 100));
		this.spVoType.addMouseListener(new FrmOversikt_spVoType_mouseAdapter(this));
		this.spEgType.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		this.spEgType.setBorder(BorderFactory.createEtchedBorder());
		this.spEgType.setPreferredSize(new Dimension(250, 200));
		this.spEgType.setToolTipText("Klikk for \ufffd endre sortering");
		this.spEgType.setMinimumSize(new Dimension(150, 100));
		this.spEgType.addMouseListener(new FrmOversikt_spEgType_mouseAdapter(this));
		this.spTillattVerdi.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		this.spTillattVerdi.setMinimumSize(new Dimension(150, 200));
		this.spTillattVerdi.setPreferredSize(new Dimension(250, 500));
		this.spTillattVerdi.setToolTipText("Klikk for \ufffd endre sortering");
		this.spTillattVerdi.addMouseListener(new FrmOversikt_spTillattVerdi_mouseAdapter(this));
		// Clicking the scroll pane around this table opens the full relationship window for the
		// selected type. Double-clicking a cell is handled by the table's own listener.
		this.spHarSammenhengMed.setPreferredSize(new Dimension(200, 100));
		this.spHarSammenhengMed.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				spHarSammenhengMed_mouseClicked(e);
			}
		});
		this.spVoTypeArv.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		this.spVoTypeArv.setBorder(BorderFactory.createEtchedBorder());
		this.spVoTypeArv.setMinimumSize(new Dimension(150, 50));
		this.spVoTypeArv.setPreferredSize(new Dimension(250, 100));
		this.spVoTypeArv.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				spVoTypeArv_mouseClicked(e);
			}
		});
		this.spVoTypeArv.setMaximumSize(new Dimension(250, 100));
		this.spEgTypeDel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		this.spEgTypeDel.setBorder(BorderFactory.createEtchedBorder());
		// Height is capped at 150 while width is left open, so the subset pane cannot take over
		// the property-type column.
		this.spEgTypeDel.setMaximumSize(new Dimension(32767, 150));
		this.spEgTypeDel.setMinimumSize(new Dimension(150, 50));
		this.spEgTypeDel.setPreferredSize(new Dimension(250, 80));
		this.jPanelCenter.setPreferredSize(new Dimension(1200, 600));
		this.jPanelCenter.addMouseMotionListener(new FrmOversikt_jPanelCenter_mouseMotionAdapter(this));
		this.jPanelCenter.addMouseListener(new FrmOversikt_jPanelCenter_mouseAdapter(this));
		this.jPanelCenter.addComponentListener(new FrmOversikt_jPanelCenter_componentAdapter(this));
		this.jPanelWest.setPreferredSize(new Dimension(10, 600));
		this.jPanelEast.setPreferredSize(new Dimension(10, 600));
		this.ddTema.setMinimumSize(new Dimension(26, 21));
		this.ddTema.setPreferredSize(new Dimension(210, 21));
		this.ddTema.setEditable(false);
		this.ddTema.setFont(new Font("Dialog", 0, 12));
		this.ddTema.addActionListener(new FrmOversikt_ddTema_actionAdapter(this));
		this.btnSvv.setFont(new java.awt.Font("Dialog", 0, 11));
		this.btnSvv.setBorder(null);
		this.btnSvv.setPreferredSize(new Dimension(40, 27));
		this.btnSvv.setToolTipText("Om NVDB...");
		this.btnSvv.setText("");
		this.btnSvv.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				btnSvv_actionPerformed(e);
			}
		});
		this.btnInfo.setFont(new java.awt.Font("Dialog", 0, 11));
		this.btnInfo.setPreferredSize(new Dimension(40, 27));
		this.btnInfo.setText("");
		this.btnInfo.setToolTipText("Om Datakatalogen...");
		this.btnInfo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				btnInfo_actionPerformed(e);
			}
		});
		this.btnInfo.setBorder(null);
		this.btnLogin.setFont(new java.awt.Font("Dialog", 0, 11));
		this.btnLogin.setPreferredSize(new Dimension(40, 27));
		this.btnLogin.setText("");
		this.btnLogin.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				btnLogin_actionPerformed(e);
			}
		});
		// Two window listeners are registered. This adapter and the anonymous one at the end of
		// jbInit both react to window events.
		this.addWindowListener(new FrmOversikt_this_windowAdapter(this));
		this.btnFind.addActionListener(new FrmOversikt_btnFind_actionAdapter(this));
		this.btnFind.setFont(new java.awt.Font("Dialog", 0, 11));
		this.btnFind.setPreferredSize(new Dimension(40, 27));
		this.btnFind.setToolTipText("S\ufffdk...");
		this.btnFind.setText("");
		this.btnPrint.setFont(new java.awt.Font("Dialog", 0, 11));
		this.btnPrint.addActionListener(new FrmOversikt_btnPrint_actionAdapter(this));
		this.btnPrint.setPreferredSize(new Dimension(40, 27));
		this.btnPrint.setToolTipText("Utskrift...");
		this.btnPrint.setText("");
		this.btnLogg.addActionListener(new FrmOversikt_btnLogg_actionAdapter(this));
		this.btnLogg.setPreferredSize(new Dimension(40, 27));
		this.btnLogg.setToolTipText("Vis logg...");
		this.btnLogg.setText("");
		this.btnLogg.setFont(new java.awt.Font("Dialog", 0, 11));
		this.btnTreeview.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				btnTreeview_actionPerformed(e);
			}
		});
		this.btnTreeview.setPreferredSize(new Dimension(40, 27));
		this.btnTreeview.setToolTipText("Vis som trestruktur");
		this.btnTreeview.setText("");
		this.btnTreeview.setFont(new java.awt.Font("Dialog", 0, 11));
		this.btnDetail.setPreferredSize(new Dimension(40, 27));
		this.btnDetail.setToolTipText("Vis detaljer...");
		this.btnDetail.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				btnDetail_actionPerformed(e);
			}
		});
		this.btnDetail.setFont(new java.awt.Font("Dialog", 0, 11));
		this.btnDetail.setText("");
		this.toolbarText.setPreferredSize(new Dimension(80, 27));
		this.toolbarText.setHorizontalAlignment(JTextField.CENTER);
		this.toolbarText.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				toolbarText_actionPerformed(e);
			}
		});
		// The field acts as an inline search box. Focus gain clears it for typing, and focus loss
		// saves what was typed and puts the gray placeholder back.
		this.toolbarText.addFocusListener(new java.awt.event.FocusListener() {
			public void focusLost(FocusEvent fe)
			{
				toolbarText_focusLost(fe);
			}

			public void focusGained(FocusEvent fe)
			{
				toolbarText_focusGained(fe);
			}
		});
		// Run once with a null event so the field shows the gray placeholder from the start. The
		// method does not use the event.
		this.toolbarText_focusLost(null);
		this.illustrasjon.setAlignment(17);
		this.illustrasjon.setDrawEdge(false);
		this.flowLayoutTb.setHgap(4);
		this.tbVerktoy.setBorder(null);
		this.tbVerktoy.setLayout(flowLayoutTb);
		this.tbVerktoy.setDebugGraphicsOptions(0);
		this.tbVerktoy.setDoubleBuffered(true);
		this.tbVerktoy.setOpaque(false);
		this.tbVerktoy.setMargin(new Insets(0, 0, 0, 0));
		this.tb2.setBorder(null);
		this.tb2.setOpaque(false);
		this.tb2.setLayout(flowLayoutTb2);
		this.tbVerktoy.setMargin(new Insets(0, 0, 0, 0));
		this.voTillattVerdi.addListSelectionListener(new FrmOversikt_voTillattVerdi_listSelectionAdapter(this));
		this.voTypeKat.setBackground(Color.WHITE);
		this.voTypeKat.addFocusListener(new FrmOversikt_voTypeKat_focusAdapter(this));
		this.voType.setBackground(Color.WHITE);
		this.voType.addFocusListener(new FrmOversikt_voType_focusAdapter(this));
		this.voEgenskapType.addFocusListener(new FrmOversikt_voEgenskapType_focusAdapter(this));
		this.voTillattVerdi.addFocusListener(new FrmOversikt_voTillattVerdi_focusAdapter(this));
		this.tpTekst.setFont(new java.awt.Font("Tahoma", Font.ITALIC, 11));
		this.tpTekst.setBorder(null);
		this.tpTekst.setOpaque(false);
		this.tpTekst.setEditable(false);
		this.scrollPaneTekst.setBorder(null);
		this.scrollPaneTekst.setOpaque(false);
		this.tfNavn.setFont(new java.awt.Font("Tahoma", 0, 14));
		this.tfNavn.setBorder(null);
		this.tfNavn.setOpaque(false);
		this.tfNavn.setEditable(false);
		this.jpDelavSammenehng.setLayout(borderLayout1);
		this.lblDelAv.setAlignmentX((float) 2.0);
		this.lblDelAv.setBorder(null);
		this.lblDelAv.setOpaque(false);
		this.lblDelAv.setPreferredSize(new Dimension(6, 20));
		this.lblDelAv.setEditable(false);
		this.lblDelAv.setHorizontalAlignment(JTextField.CENTER);
		this.lblDelAv.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				lblDelAv_mousePressed(e);
			}
			public void mouseExited(MouseEvent e)
			{
				lblDelAv_mouseExited(e);
			}
		});
		this.lblDelAv.addMouseMotionListener(new MouseMotionAdapter()
		{
			public void mouseMoved(MouseEvent e)
			{
				lblDelAv_mouseMoved(e);
			}
		});
		// Two spaces stand in until a type row is selected. datawindowSetRowOk then writes a
		// sentence naming that type.
		this.lblDelAv.setText("  ");
		// Two columns: "Del av sammenheng" on the left and "Har sammenheng med" on the right.
		this.gridLayout1.setColumns(2);
		this.gridLayout1.setHgap(2);
		this.gridLayout1.setVgap(2);
		this.spDelavSammenheng.setPreferredSize(new Dimension(400, 50));
		this.spDelavSammenheng.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				spDelavSammenheng_mouseClicked(e);
			}
		});
		this.jpHarSammenhengMed.setLayout(borderLayout2);
		this.lblHarSammenheng.setBorder(null);
		this.lblHarSammenheng.setOpaque(false);
		this.lblHarSammenheng.setPreferredSize(new Dimension(6, 20));
		this.lblHarSammenheng.setEditable(false);
		this.lblHarSammenheng.setText("  ");
		this.lblHarSammenheng.setHorizontalAlignment(JTextField.CENTER);
		this.lblHarSammenheng.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				lblHarSammenheng_mousePressed(e);
			}
			@Override
			public void mouseExited(MouseEvent e)
			{
				lblHarSammenheng_mouseExited(e);
			}
		});
		this.lblHarSammenheng.addMouseMotionListener(new MouseMotionAdapter()
		{
			@Override
			public void mouseMoved(MouseEvent e)
			{
				lblHarSammenheng_mouseMoved(e);
			}
		});
		this.jpHarSammenhengMed.setPreferredSize(new Dimension(400, 50));
		this.jpHarSammenhengMed.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				jpHarSammenhengMed_mouseClicked(e);
			}
		});
		this.voTillattVerdi.addMouseMotionListener(new MouseMotionAdapter()
		{
			@Override
			public void mouseMoved(MouseEvent e)
			{
				voTillattVerdi_mouseMoved(e);
			}
		});
		this.jpVoType.setLayout(paneLayout1);
		this.jpEgType.setLayout(paneLayout2);
		this.lstVoTypeArv.addDoubleClickedListener(new DoubleClickedAdapter()
		{
			@Override
			public void doubleClicked(DoubleClickedEvent e)
			{
				lstVoTypeArv_doubleClicked(e);
			}
		});
		this.lstEgTypeDel.addDoubleClickedListener(new DoubleClickedAdapter()
		{
			@Override
			public void doubleClicked(DoubleClickedEvent e)
			{
				lstEgTypeDel_doubleClicked(e);
			}
		});
		this.lstEgTypeDel.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusGained(FocusEvent e)
			{
				lstEgTypeDel_focusGained(e);
			}
		});
		this.lstEgTypeDel.addMouseMotionListener(new MouseMotionAdapter()
		{
			@Override
			public void mouseMoved(MouseEvent e)
			{
				lstEgTypeDel_mouseMoved(e);
			}
		});
		this.jpDelavSammenehng.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				jpDelavSammenehng_mouseClicked(e);
			}
		});
		getContentPane().add(this.jPanelWest, java.awt.BorderLayout.WEST);
		getContentPane().add(this.jPanelEast, java.awt.BorderLayout.EAST);
		getContentPane().add(this.jPanelCenter, java.awt.BorderLayout.CENTER);
		getContentPane().add(this.jPanelSouth, java.awt.BorderLayout.SOUTH);
		getContentPane().add(this.jPanelNorth, java.awt.BorderLayout.NORTH);
		this.jpVoType.setMinimumSize(new Dimension(150, 200));
		this.jpVoType.setPreferredSize(new Dimension(250, 500));
		this.jpEgType.setMinimumSize(new Dimension(150, 200));
		this.jpEgType.setPreferredSize(new Dimension(250, 500));
		// Starting position only. jPanelCenter_componentResized moves the 150 by 150 illustration
		// so its right edge lines up with the allowed-values pane.
		this.jPanelNorth.add(illustrasjon, new XYConstraints(578, 5, 150, 150));
		// The order of these adds decides the left-to-right order of the four columns in the
		// center grid.
		this.jPanelCenter.add(spVoTypeKat, null);
		this.jPanelCenter.add(jpVoType, null);
		this.jPanelCenter.add(jpEgType, null);
		this.jPanelCenter.add(spTillattVerdi, null);
		this.jPanelSouth.add(jpDelavSammenehng);
		this.setTitle("Datakatalog");
		this.voTypeKat.addDoubleClickedListener(new DoubleClickedAdapter()
		{
			public void doubleClicked(DoubleClickedEvent e)
			{
				voTypeKat_doubleClicked(e);
			}
		});
		this.voTypeKat.setCellRenderer(new VoListCellRenderer());
		this.voType.addDoubleClickedListener(new DoubleClickedAdapter()
		{
			public void doubleClicked(DoubleClickedEvent e)
			{
				voType_doubleClicked(e);
			}
		});
		this.voType.setCellRenderer(new VoListCellRenderer());
		this.voEgenskapType.addDoubleClickedListener(new DoubleClickedAdapter()
		{
			public void doubleClicked(DoubleClickedEvent e)
			{
				voEgenskapType_doubleClicked(e);
			}
		});
		this.voEgenskapType.setCellRenderer(new VoListCellRenderer());
		this.lstEgTypeDel.setCellRenderer(new VoListCellRenderer());
		this.voTillattVerdi.addDoubleClickedListener(new DoubleClickedAdapter()
		{
			public void doubleClicked(DoubleClickedEvent e)
			{
				voTillattVerdi_doubleClicked(e);
			}
		});
		this.voDelavSammenheng.setFont(new Font("Dialog", 0, 11));
		this.voDelavSammenheng.setRowSelectionAllowed(false);
		this.voDelavSammenheng.setCellSelectionEnabled(true);
		this.voDelavSammenheng.setAutoscrolls(false);
		this.voDelavSammenheng.setEditingAllowed(false);
		this.voDelavSammenheng.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// The navigation handler can throw RemoteException from the server lookup. It is caught
		// here because the listener interface does not allow it to propagate.
		this.voDelavSammenheng.addDoubleClickedListener(new DoubleClickedAdapter()
		{
			@Override
			public void doubleClicked(DoubleClickedEvent e)
			{
				try
				{
					voDelavSammenheng_doubleClicked(e);
				}
				catch (RemoteException e2)
				{
					GenUiManager.get().showRemoteException("voDelavSammenheng_doubleClicked", e2);
				}
			}
		});
		this.voHarSammenhengMed.setFont(new Font("Dialog", 0, 11));
		this.voHarSammenhengMed.setRowSelectionAllowed(false);
		this.voHarSammenhengMed.setCellSelectionEnabled(true);
		this.voHarSammenhengMed.setAutoscrolls(false);
		this.voHarSammenhengMed.setEditingAllowed(false);
		this.voHarSammenhengMed.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		this.voHarSammenhengMed.addDoubleClickedListener(new DoubleClickedAdapter()
		{
			@Override
			public void doubleClicked(DoubleClickedEvent e)
			{
				try
				{
					voHarSammenhengMed_doubleClicked(e);
				}
				catch (RemoteException e2)
				{
					GenUiManager.get().showRemoteException("voHarSammenhengMed_doubleClicked", e2);
				}
			}
		});
		this.spVoTypeKat.setViewportView(this.voTypeKat);
		this.spVoType.setViewportView(this.voType);
		this.spTillattVerdi.setViewportView(this.voTillattVerdi);
		this.jPanelNorth.add(ddTema, new XYConstraints(100, 5, 160, 26));
		this.jPanelNorth.add(this.tb2, new XYConstraints(0, 0, 90, -1));
		this.jPanelNorth.add(this.tbVerktoy, new XYConstraints(0, 40, -1, -1));
		this.jPanelNorth.add(this.tfNavn, new XYConstraints(320, 7, 300, -1));
		this.scrollPaneTekst.setViewportView(tpTekst);
		this.jPanelNorth.add(this.scrollPaneTekst, new XYConstraints(340, 28, 300, 53));
		this.jpDelavSammenehng.add(this.lblDelAv, BorderLayout.NORTH);
		this.jpDelavSammenehng.add(this.spDelavSammenheng, BorderLayout.CENTER);
		this.jPanelSouth.add(this.jpHarSammenhengMed);
		this.spHarSammenhengMed.setViewportView(this.voHarSammenhengMed);
		this.spDelavSammenheng.setViewportView(this.voDelavSammenheng);
		this.jpHarSammenhengMed.add(this.spHarSammenhengMed, BorderLayout.CENTER);
		this.jpHarSammenhengMed.add(this.lblHarSammenheng, BorderLayout.NORTH);
		this.spEgTypeDel.setViewportView(lstEgTypeDel);
		this.spEgType.setViewportView(voEgenskapType);
		this.spVoTypeArv.setViewportView(lstVoTypeArv);
		// PaneLayout constraints name a pane and the sibling it splits. The names given for
		// spEgTypeDel must match the ones resizeScrollpaneEgTypeDel rebuilds later, or resizing
		// would target a different split.
		this.jpVoType.add(spVoType, new PaneConstraints("spVoTypeKat", "spVoTypeKat",PaneConstraints.ROOT,0.5f));
		this.jpVoType.add(spVoTypeArv,new PaneConstraints("spVoTypeArv", "spVoType",PaneConstraints.BOTTOM,0.0f));
		this.jpEgType.add(spEgType,new PaneConstraints("spVoType", "spVoType",PaneConstraints.ROOT,0.5f));
		// Starting share for the subset pane. setSizeEgTypeDel later sets it to 0.20 when the
		// subset model has rows and to 0.05 when it is empty.
		this.jpEgType.add(spEgTypeDel,new PaneConstraints("spEgTypeDel", "spVoType",PaneConstraints.BOTTOM,0.05f));
		// Each header names the list and, after the arrow, its current sort key. The sort click
		// handlers rewrite this text each time they change the sort.
		this.lblVoTypeKat.setText("Vegobjekttype kategori          " + pilNed + " Nr");
		this.lblVoType.setText("Vegobjekttype          " + pilNed + " Navn");
		this.lblEgType   .setText("Egenskapstype          " + pilNed + " Nr");
		this.lblTillattVerdi.setText("Tillatte verdier          " + pilNed + " Nr");
		this.jLabel5.setText("Del av sammenheng");
		this.jLabel6.setText("Har_sammenheng_med");
		this.jLabel7.setText("Arver fra");
		this.lblBestaarAvEgTyper.setText("Bet\ufffdr av egenskapstyper");
		this.lblVoTypeKat.setFont(new java.awt.Font("Dialog", 0, 11));
		this.lblVoType.setFont(new java.awt.Font("Dialog", 0, 11));
		this.lblEgType.setFont(new java.awt.Font("Dialog", 0, 11));
		this.lblTillattVerdi.setFont(new java.awt.Font("Dialog", 0, 11));
		this.jLabel5.setFont(new java.awt.Font("Dialog", 0, 11));
		this.jLabel6.setFont(new java.awt.Font("Dialog", 0, 11));
		this.jLabel7.setFont(new java.awt.Font("Dialog", 0, 11));
		this.lblBestaarAvEgTyper.setFont(new java.awt.Font("Dialog", 0, 11));
		this.spVoTypeKat.setColumnHeaderView(this.lblVoTypeKat);
		this.spVoType.setColumnHeaderView(this.lblVoType);
		this.spEgType.setColumnHeaderView(this.lblEgType);
		this.spTillattVerdi.setColumnHeaderView(this.lblTillattVerdi);
		this.spDelavSammenheng.setColumnHeaderView(this.jLabel5);
		this.spHarSammenhengMed.setColumnHeaderView(this.jLabel6);
		this.spVoTypeArv.setColumnHeaderView(this.jLabel7);
		this.spEgTypeDel.setColumnHeaderView(this.lblBestaarAvEgTyper);
		this.voType.addMouseMotionListener(new FrmOversikt_voType_mouseMotionAdapter(this));
		this.voTypeKat.addMouseMotionListener(new FrmOversikt_voTypeKat_mouseMotionAdapter(this));
		this.voEgenskapType.addMouseMotionListener(new MouseMotionAdapter()
		{
			@Override
			public void mouseMoved(MouseEvent e)
			{
				voEgenskapType_mouseMoved(e);
			}
		});
		// windowOpened restores the visible selections, and windowClosed unbinds the views from
		// their models.
		this.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosed(WindowEvent e)
			{
				this_windowClosed(e);
			}
			@Override
			public void windowOpened(WindowEvent e)
			{
				this_windowOpened(e);
			}
		});
	}

	public void initMain()
	{
	}
	public void readParameters(String[] params)
	{
	}
	public void showMessage(String message)
	{
		// Messages overwrite the name field at the top of the window, not the description pane.
		tfNavn.setText(message);
	}
	public void showError(final String text)
	{
		// The flag is set only inside the queued Runnable and is cleared when a row change
		// replaces the text. While an error is shown, later messages are dropped. Two calls made
		// before the Runnable runs both get queued.
		if (this.errorVisible) return;
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				// The text pane is transparent by default. It must be opaque for the red
				// background to show, and datawindowSetRowOk makes it transparent again.
				tpTekst.setOpaque(true);
				tpTekst.setBackground(Globals.lightRed);
				tpTekst.setText(text); 
				errorVisible = true;
			}
		});
	}

	// Initialiser GUI, definere parametre mm.
	public void initUi(String param) throws GenException
	{
		try
		{
			// Default image from the code base. A failure to load it is swallowed, and
			// initialisation continues.
			String s1 = Globals.getCodeBase() + "dakatfiler/empty.gif";
			try
			{
				if (s1 != null) DakatGlobals.stdBilde = Toolkit.getDefaultToolkit().getImage(new URL(s1));
			} catch (Exception e) {}

			try
			{
				// All icons load in one try block, so the first missing icon leaves the rest of
				// the buttons without icons. The error is not reported.
				ImageIcon img = GenUiManager.get().loadImageIcon(DakatGlobals.dakatSymbolKatalog + "nvdb3.gif");
				Globals.setWindowIcon(img);
				setIconImage(Globals.getWindowIconImage());
				img = GenUiManager.get().loadImageIcon(DakatGlobals.dakatSymbolKatalog + "svvlogo2.gif");
				btnSvv.setIcon(img);
				img = GenUiManager.get().loadImageIcon(DakatGlobals.dakatSymbolKatalog + "information.gif");
				btnInfo.setIcon(img);
				img = GenUiManager.get().loadImageIcon(DakatGlobals.dakatSymbolKatalog + "find.gif");
				btnFind.setIcon(img);
				img = GenUiManager.get().loadImageIcon(DakatGlobals.dakatSymbolKatalog + "print.gif");
				btnPrint.setIcon(img);
				img = GenUiManager.get().loadImageIcon(DakatGlobals.dakatSymbolKatalog + "logg.gif");
				btnLogg.setIcon(img);
				img = GenUiManager.get().loadImageIcon(DakatGlobals.dakatSymbolKatalog + "treeview.gif");
				btnTreeview.setIcon(img);
				img = GenUiManager.get().loadImageIcon(DakatGlobals.dakatSymbolKatalog + "detail.gif");
				btnDetail.setIcon(img);
			}
			catch (Exception e) {}
			server = GenUiManager.get().getServerProxy();
			try
			{
				this.tbVerktoy.add(this.btnPrint, null);
				this.tbVerktoy.add(this.btnDetail, null);
				this.tbVerktoy.add(this.btnLogg, null);
				this.tbVerktoy.add(this.btnTreeview, null);
				this.tbVerktoy.add(this.toolbarText, null);
				this.tbVerktoy.add(this.btnFind, null);
				// The edit-toggle button exists only in local mode. In server mode btnLogin is
				// never added to the toolbar.
				if (server != null && server.localMode() == true)
				{
					this.tbVerktoy.add(this.btnLogin, null);
				}
				this.tb2.add(this.btnSvv, null);
				this.tb2.add(this.btnInfo, null);
			}
			catch (Exception e) {}
			// Each early return from here on leaves the window partly bound and shows no error.
			// Later handlers guard against this with their own null checks.
			if (server == null) return;
			vegobjekter = (IDakatServerObjects) server.getCurrentObjectManager();
			if (vegobjekter == null) return;
			// Start read-only. updateToolbar then shows the unlock icon and tooltip for this
			// state.
			vegobjekter.setChangeAllowed(false);
			try
			{
				// The menu class is loaded here, and the code further down casts menuBar to
				// MnuOversikt based on it.
				updateToolbar();
				setMenuClassname("no.dranorix.pro.dakat.client.MnuOversikt");
			}
			catch (Exception e) {}
			GenDataModelListener dm = server.getDataModelListener("Tema");
			if (dm == null) return;
			// The theme drop-down lists id_tema and id_navn_tema from the "Tema" model and stores
			// the chosen id_tema back into the same model.
			ddTema.setListDataModel(dm, "id_tema", "id_navn_tema");
			ddTema.setFieldDataModel(dm, "id_tema");
			ddTema.gotoSelectedRow = true;
			ddTema.setBackground(Color.white);			
			dmTypeKat = server.getDataModelListener("Typekategori");
			if (dmTypeKat == null) return;
			this.voTypeKat.setDataModel(dmTypeKat, "NAVN_VOBJ_TYP_KAT", null);
			this.voTypeKat.setVisible(true);
			this.addDataWindow(dmTypeKat);
			dmType = server.getDataModelListener("Type");
			if (dmType == null) return;
			this.voType.setDataModel(dmType, "NAVN_VOBJ_TYPE", null);
			this.voType.setVisible(true);
			this.addDataWindow(dmType);
			dmEgType = server.getDataModelListener(DakatGlobals.dmEgenskapsTypeNavn);
			if (dmEgType == null) return;
			// The property-type list is bound with the type model as its third argument, and so is
			// the subset list below.
			this.voEgenskapType.setDataModel(dmEgType, "NAVN_EGENSKAPSTYPE", dmType);
			this.voEgenskapType.setVisible(true);
			this.addDataWindow(dmEgType);
			dmEgTypeDel = server.getDataModelListener(DakatGlobals.dmEgenskapsTypeNavn + DakatGlobals.dmDelmengdeSuffiks);
			if (dmEgTypeDel == null) return;
			this.lstEgTypeDel.setDataModel(dmEgTypeDel, "NAVN_EGENSKAPSTYPE", dmType);
			this.lstEgTypeDel.setVisible(true);
			this.addDataWindow(dmEgTypeDel);
			dmTillattVerdi = server.getDataModelListener(DakatGlobals.dmTillattVerdiNavn);
			if (dmTillattVerdi == null) return;
			// voTillattVerdi has no model yet, so this binds it to the base allowed-value model
			// along with the matching property-type model.
			settVoTillattVerdiDm(null);
			this.voTillattVerdi.setVisible(true);
			this.addDataWindow(dmTillattVerdi);
			dm = server.getDataModelListener("Del av sammenheng");
			if (dm == null) return;
			// Column spec as a semicolon-separated list. Its three entries become the table's
			// three columns, whose headers are renamed further down.
			this.voDelavSammenheng.setDataModel(dm, "NAVN_VOBJ_TYPE;NAVN_SAMMENHENGTYPE;NAVN_VOBJ_TYPE1");
			this.voDelavSammenheng.setIconColumn(1, null, "status_a", "nvdb_dato_a");
			this.voDelavSammenheng.setDefaultRenderer(Object.class, new VoTableCellRenderer());
			dm = server.getDataModelListener("Har sammenheng med");
			if (dm == null) return;
			this.voHarSammenhengMed.setDataModel(dm, "NAVN_VOBJ_TYPE1;NAVN_SAMMENHENGTYPE;NAVN_VOBJ_TYPE");
			this.voHarSammenhengMed.setIconColumn(1, null, "status_b", "nvdb_dato_b");
			this.voHarSammenhengMed.setDefaultRenderer(Object.class, new VoTableCellRenderer());
			MnuOversikt mnu = (MnuOversikt) this.menuBar;
			// Configuration tools and import are enabled in local mode or when the server says the
			// user may configure. Otherwise both stay off.
			boolean b = GenUiManager.get().getServerProxy().localMode();
			if (b == false && server != null) b = server.userCanConfigure();
			mnu.setToolMenu(b);
			mnu.settAltVis(1);
			mnu.setImportAllowed(b);
			mnu.setVisDatoIkoner(DakatGlobals.visDatoIkoner);
			GenDataModelListener dmVersjon = server.getDataModelListener("Versjonsinfo");
			DakatGlobals.datakatalogVersjon = dmVersjon.getValueString(Globals.CURRENT_ROW, "versjonsnummer");
			DakatGlobals.datakatalogVersjonId = dmVersjon.getValueString(Globals.CURRENT_ROW, "id_versjon");
			String s = dmVersjon.getValueString(Globals.CURRENT_ROW, "versjonsdato");
			if (s != null)
			{
				// The version date is split as 4-2-2 characters with dashes, so "YYYYMMDD" becomes
				// "YYYY-MM-DD". A string shorter than eight characters throws and ends in the
				// generic catch below.
				String sDato = s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6, 8);
				DakatGlobals.datakatalogDato = sDato;
			}
			s = Globals.appInstanceName;
			if (s == null) s = "Datakatalog";
			// Window title is the instance name, or "Datakatalog" when none is set, followed by
			// the catalogue version number read above.
			setTitle(s + " " + DakatGlobals.datakatalogVersjon);
			// getColumn(0..2) throws if a table ended up with fewer than three columns.
			JTableHeader th1 = this.voDelavSammenheng.getTableHeader();
			TableColumnModel tcm1 = th1.getColumnModel();
			tcm1.getColumn(0).setHeaderValue("Vegobjekttype A");
			tcm1.getColumn(1).setHeaderValue("Sammenhengtype");
			tcm1.getColumn(2).setHeaderValue("Vegobjekttype B");
			JTableHeader th2 = this.voHarSammenhengMed.getTableHeader();
			TableColumnModel tcm2 = th2.getColumnModel();
			tcm2.getColumn(0).setHeaderValue("Vegobjekttype A");
			tcm2.getColumn(1).setHeaderValue("Sammenhengtype");
			tcm2.getColumn(2).setHeaderValue("Vegobjekttype B");
			// Run once by hand so the illustration and header fields are placed before the first
			// real resize event.
			jPanelCenter_componentResized(null);
			GenUiManager.get().setFocusDelay(voTypeKat, 500);
			test();
			// Errors recorded elsewhere during start-up are shown here, after the window is fully
			// bound.
			if (Globals.hasPendingError()) GenUiManager.get().dialogError("Feil under oppstart", Globals.getPendingError());
		}
		catch (GenException e2)
		{
			// Catalogue errors get the standard exception dialog. Anything else is also written
			// into the description pane.
			GenUiManager.get().showException("Feil i initUI", e2);
		}
		catch (Exception e3)
		{
			showError(e3.getMessage());
			GenUiManager.get().dialogError("Feil i InitUi", e3.toString());
		}
	}

	/**
	 * Called by a data model whenever its current row changes. dw.getName() tells which list
	 * moved, and that decides how the header is rebuilt and which dependent views are reset.
	 */
	public void datawindowSetRowOk(IDataWindow dw, int rowPos)
	{
		String navn = "";
		String tekst = "";
		String dataModelName = dw.getName();
		try
		{
			// A negative position means the model has no current row. The allowed-value image is
			// cleared, or the relationship captions are blanked for the type list, and the header
			// is left unchanged.
			if (rowPos < 0)
			{
				if (dataModelName.equalsIgnoreCase(DakatGlobals.dmTillattVerdiNavn))
				{
					tillattVerdiEndret(false);
				}
				else if (dataModelName.equalsIgnoreCase("Type"))
				{
					lblDelAv.setText("");
					lblHarSammenheng.setText("");
				}
			}
			else
			{
				if (dataModelName.equalsIgnoreCase(DakatGlobals.dmTypeKategoriNavn))
				{
					// Header format example: category 5 named "Skilt" gives "Kategori 5:  ' Skilt
					// '". The description column fills the text pane below it.
					navn = "Kategori " + dmTypeKat.getValueString("id_vobj_typ_kat", false) + ":  ' " + dmTypeKat.getValueString("navn_vobj_typ_kat", false) + " '";
					tekst = dmTypeKat.getValueString("bskr_vobj_typ_kat", false);
					// A new category, type or property type can change how many rows the subset
					// model holds, so the subset pane is resized each time.
					setSizeEgTypeDel();
					try
					{
						// Moving in any upper list switches the allowed-value list back to the
						// base model. Only a row change in the subset list selects the subset
						// model.
						settVoTillattVerdiDm(null);
					}
					catch (GenException ex)
					{
						showError(ex.getMessage());
					}
				}
				else if (dataModelName.equalsIgnoreCase(DakatGlobals.dmVegobjektTypeNavn))
				{
					navn = "' " + dmType.getValueString("navn_vobj_type", false) + " '";
					// Both relationship captions are rebuilt from the quoted type name before navn
					// is extended with the type id for the header.
					lblDelAv.setText("  Vegobjekttyper med assosiasjon til " + navn + ":");
					lblHarSammenheng.setText("  Vegobjekttyper som " + navn + " har assosiasjon til:");
					navn = "Vegobjekttype " + dmType.getValueString("id_vobj_type", false) + ":  " + navn;
					tekst = dmType.getValueString("bskr_vobj_type", false);
					setSizeEgTypeDel();
					try
					{
						settVoTillattVerdiDm(null);
					}
					catch (GenException ex)
					{
						showError(ex.getMessage());
					}
				}
				else if (dataModelName.equalsIgnoreCase(DakatGlobals.dmEgenskapsTypeNavn))
				{
					navn = "Egenskapstype " + dmEgType.getValueString("id_egenskapstype", false) + ":  ' " + dmEgType.getValueString("navn_egenskapstype", false) + " '";
					tekst = dmEgType.getValueString("bskr_egenskapstype", false);
					setSizeEgTypeDel();
					try
					{
						settVoTillattVerdiDm(null);
					}
					catch (GenException ex)
					{
						showError(ex.getMessage());
					}
				}
				else if (dataModelName.equalsIgnoreCase(DakatGlobals.dmEgenskapsTypeNavn + DakatGlobals.dmDelmengdeSuffiks))
				{
					navn = "Egenskapstype " + dmEgTypeDel.getValueString("id_egenskapstype", false) + ":  ' " + dmEgTypeDel.getValueString("navn_egenskapstype", false) + " '";
					tekst = dmEgTypeDel.getValueString("bskr_egenskapstype", false);
					try
					{
						// Subset property type selected: bind the allowed-value list to the subset
						// models.
						settVoTillattVerdiDm(DakatGlobals.dmDelmengdeSuffiks);
					}
					catch (GenException ex)
					{
						showError(ex.getMessage());
					}
				}
				else if (dataModelName.equalsIgnoreCase(DakatGlobals.dmTillattVerdiNavn))
				{
					navn = "Tillatt verdi " + dmTillattVerdi.getValueString("id_tillatt_verdi", false) + ":  ' " + dmTillattVerdi.getValueString("navn_tillatt_verdi", false) + " '";
					tekst = dmTillattVerdi.getValueString("bskr_tillatt_verdi", false);
					// An allowed-value row change loads the matching illustration image, if one
					// exists.
					tillattVerdiEndret(true);
				}
				
				// showError only queues its update. An error raised in a branch above is therefore
				// painted after these lines, and stays visible even though the flag is cleared
				// here.
				this.tfNavn.setText(navn);
				this.tpTekst.setText(tekst);
				this.tpTekst.setOpaque(false);
				this.errorVisible = false;
			}
		}
		catch (GenException e1)
		{
			GenUiManager.get().showException("Feil", e1);
		}
	}

	/**
	 * The detail windows are opened by class name through the UI manager, with this window as
	 * parent.
	 */
	public void voTypeKat_doubleClicked(DoubleClickedEvent e)
	{
		GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmTypeKat", this, null);
	}

	public void voType_doubleClicked(DoubleClickedEvent e)
	{
		GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmType", this, null);
	}

public void voEgenskapType_doubleClicked(DoubleClickedEvent e)
	{
		GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmEgenskapType", this, null);
	}

    /**
     * Chooses the detail window by which allowed-value model is bound: the base model opens the
     * full window, and a subset model opens the subset variant.
     */
    public void voTillattVerdi_doubleClicked(DoubleClickedEvent e)
    {
    	GenDataModelListener dm = this.voTillattVerdi.getDataModel();
    	if (dm != null)
    	{
    		if (dm.getName().equals(DakatGlobals.dmTillattVerdiNavn))
    		{
    			GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmTillattVerdi", this, null);
    		}
    		else
    		{
    			GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmTillattVerdiDel", this, null);
    		}
    	}
    }

	/**
	 * If the type-name column (navn_vobj_type) is double-clicked, navigates the main lists to type
	 * A of the clicked relationship. If the relationship-type column is double-clicked, opens the
	 * relationship window. Clicks in other columns do nothing.
	 */
	public void voDelavSammenheng_doubleClicked(DoubleClickedEvent e) throws RemoteException
	{
		String s = this.voDelavSammenheng.getColumnName();
		if (s != null)
		{
			try
			{
				if (s.equalsIgnoreCase("navn_vobj_type"))
				{
					// vobj_typ_a is the id of type A of the current relationship row. The "Har
					// sammenheng med" handler reads vobj_typ_b instead.
					String sTypeId = this.voDelavSammenheng.getDataModel().getValue("vobj_typ_a");
					if (sTypeId == null)
					{
						GenUiManager.get().dialogError("Feil bruk - finner ikke verdi for " + s, "Rad nr. " + this.voDelavSammenheng.getDataModel().getRowPos());
						return;
					}
					int tId = Integer.parseInt(sTypeId);
					// The server returns the category of the target type. The type list only holds
					// types of the active category, so the category must be selected first.
					int tkId = this.vegobjekter.finnTypeKatPrType(tId, null);
					s = this.voTypeKat.getDataModel().getValue("id_vobj_typ_kat");
					int aktivTkId = Integer.parseInt(s);
					if (aktivTkId != tkId)
					{
						int r = this.voTypeKat.getDataModel().findRowPos("id_vobj_typ_kat", "=", String.valueOf(tkId));
						// The category is missing from the current theme's category list. If the
						// active theme is not the main theme, the user is offered a switch to it.
						if (r < 0)
						{
							GenDataModelListener dmTema = (GenDataModelListener) server.getDataModelListener("Tema");
							s = dmTema.getValueString("id_tema", false);
							if (s.equals(String.valueOf(DakatGlobals.vegobTemaHovedId)) == false)
							{		
								if (GenUiManager.get().dialogYesNo("Skifte tema", "Vis vegobjekttype i tema 'Hovedinndeling' ?"))
								{
									// Moving the theme model's row does not reload the categories
									// by itself. selectedItemChanged on the drop-down does that,
									// and only then is the category searched for again.
									dmTema.setRowPos(dmTema.findRowPos("id_tema", "=", String.valueOf(DakatGlobals.vegobTemaHovedId)));
									this.ddTema.requestFocus();
									this.ddTema.selectedItemChanged();
									r = this.voTypeKat.getDataModel().findRowPos("id_vobj_typ_kat", "=", String.valueOf(tkId));
								}
							}
						}
						// r is still negative if the user declined or the category is not in the
						// main theme either. The category then stays as it was, and the type
						// search below can fail silently.
						if (r >= 0)
						{
							this.voTypeKat.getDataModel().setRowPos(r);
							this.voTypeKat.ensureIndexIsVisible(r);
						}
					}
					// Once the right category is active, find and select the type. Focusing the
					// list also sets the type-focus flag for later actions.
					int r = this.voType.getDataModel().findRowPos("id_vobj_type", "=", sTypeId);
					if (r >= 0)
					{
						this.voType.ensureIndexIsVisible(r);
						this.voType.getDataModel().setRowPos(r);
						this.voType.requestFocus();
					}
				}
				else if (s.equalsIgnoreCase("navn_sammenhengtype"))
				{
					GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmDelavSammenheng", this, null);
				}
			}
			catch (GenException e2)
			{
				GenUiManager.get().showException("DelavSammenheng_doubleClicked", e2);
			}
		}
	}

	/**
	 * Mirror of the "Del av" navigation, except that it reads vobj_typ_b, the type on the other
	 * end of the relationship.
	 */
	public void voHarSammenhengMed_doubleClicked(DoubleClickedEvent e) throws RemoteException
	{
		String s = this.voHarSammenhengMed.getColumnName();
		if (s != null)
		{
			try
			{
				if (s.equalsIgnoreCase("navn_vobj_type"))
				{
					String sTypeId = this.voHarSammenhengMed.getDataModel().getValue("vobj_typ_b");
					if (sTypeId == null)
					{
						GenUiManager.get().dialogError("Feil bruk - finner ikke verdi for " + s, "Rad nr. " + this.voHarSammenhengMed.getDataModel().getRowPos());
						return;
					}
					int tId = Integer.parseInt(sTypeId);
					int tkId = this.vegobjekter.finnTypeKatPrType(tId, null);
					s = this.voTypeKat.getDataModel().getValue("id_vobj_typ_kat");
					int aktivTkId = Integer.parseInt(s);
					if (aktivTkId != tkId)
					{
						int r = this.voTypeKat.getDataModel().findRowPos("id_vobj_typ_kat", "=", String.valueOf(tkId));
						if (r < 0)
						{
							GenDataModelListener dmTema = (GenDataModelListener) server.getDataModelListener("Tema");
							s = dmTema.getValueString("id_tema", false);
							if (s.equals(String.valueOf(DakatGlobals.vegobTemaHovedId)) == false)
							{		
								if (GenUiManager.get().dialogYesNo("Skifte tema", "Vis vegobjekttype i tema 'Hovedinndeling' ?"))
								{
									dmTema.setRowPos(dmTema.findRowPos("id_tema", "=", String.valueOf(DakatGlobals.vegobTemaHovedId)));
									this.ddTema.requestFocus();
									this.ddTema.selectedItemChanged();
									r = this.voTypeKat.getDataModel().findRowPos("id_vobj_typ_kat", "=", String.valueOf(tkId));
								}
							}
						}
						if (r >= 0)
						{
							this.voTypeKat.getDataModel().setRowPos(r);
							this.voTypeKat.ensureIndexIsVisible(r);
						}
					}
					// Here the row is set before it is scrolled into view, the reverse of the "Del
					// av" handler.
					int r = this.voType.getDataModel().findRowPos("id_vobj_type", "=", sTypeId);
					if (r >= 0)
					{
						this.voType.getDataModel().setRowPos(r);
						this.voType.ensureIndexIsVisible(r);
						this.voType.requestFocus();
					}
				}
				else if (s.equalsIgnoreCase("navn_sammenhengtype"))
				{
					GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmHarSammenhengMed", this, null);
				}
			}
			catch (GenException e2)
			{
				GenUiManager.get().showException("HarSammenhengMed_doubleClicked", e2);
			}
		}
	}

	public void btnInfo_actionPerformed(ActionEvent e)
	{
		GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmInfo", this, null);
	}	
	
	/**
	 * Detaches the six bound views from their data models when the window closes. lstEgTypeDel is
	 * not detached here.
	 */
	public void this_windowClosed(WindowEvent e)
	{
		this.voType.removeModel();
		this.voTypeKat.removeModel();
		this.voEgenskapType.removeModel();
		this.voTillattVerdi.removeModel();
		this.voDelavSammenheng.removeModel();
		this.voHarSammenhengMed.removeModel();
	}

	// Posisjoner en liste.
	// idVoType kan angis som "<vegobjekttypeId>,<egenskapstypeId>" for egenskapstype i 'Består av'.
	public void settListePos(String idTema, String idTypeKat, String idVoType, String id3, String id4, boolean bekreftSkiftTema, boolean visDetaljer) throws GenException
	{
		boolean objektSatt = false; // Sann etter at første objekt identifikator er funnet
		this.requestFocus();
		this.setWaitCursor();
		
		try
		{
		if (idTema != null && idTema.length() > 0)
		{
			objektSatt = true;
			GenDataModelListener dmTema = server.getDataModelListener("Tema");
			String s = dmTema.getValueString("id_tema", false);
			// Switch theme only if it differs from the current one. When bekreftSkiftTema is true
			// the user must confirm, and declining ends the whole positioning.
			if (s.equals(idTema) == false)
			{
				int r = dmTema.findRowPos("id_tema", "=", idTema);
				if (r < 0)
				{
					GenUiManager.get().dialogError("SettListePos", "Finner ikke tema " + idTema);
					return;
				}
				String s2 = dmTema.getValueString(r, "navn_tema");
				if (bekreftSkiftTema)
				{
					if (GenUiManager.get().dialogYesNo("Skifte tema", "Vis vegobjekttype i tema '" + s2 + "' ?") == false) return;	
				}
				dmTema.setRowPos(r);
				this.ddTema.requestFocus();
				this.ddTema.selectedItemChanged();
			}
		}
		String id2_s1 = null;
		String id2_s2 = null;
		GenDataModelListener om = null;
		if (idTypeKat == null || idTypeKat.length() == 0)
		{
			if (objektSatt) return; // dmTypekat er nødvendig basis
		}
		else
		{
			objektSatt = true;
			int r = this.dmTypeKat.findRowPos("ID_VOBJ_TYP_KAT", "=", idTypeKat);
			// An unknown category id ends positioning silently. The finally block still restores
			// the cursor.
			if (r < 0) return;
			this.voTypeKat.ensureIndexIsVisible(r);
			this.voTypeKat.getDataModel().setRowPos(r);
		}
		boolean harSuperEgType = false; // Er sann hvis det er spesielt egenskapstype (i 'Består av')
		if (idVoType == null || idVoType.length() == 0)
		{
			if (objektSatt) // dmType er nødvendig basis
			{
				this.voTypeKat.requestFocus();
				if (visDetaljer) GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmTypeKat", null);
				return;
			}
		}
		else
		{
			objektSatt = true;
			// "12,40" splits into type 12 and property type 40. A value without a comma leaves
			// id2_s2 null, so no property type is selected at this level.
			id2_s1 = StringFunc.getSubstringNo(idVoType, 0, ',');
			id2_s2 = StringFunc.getSubstringNo(idVoType, 1, ',');
			om = this.voType.getDataModel();
			int r = om.findRowPos("ID_VOBJ_TYPE", "=", id2_s1);
			if (r >= 0)
			{
				this.voType.ensureIndexIsVisible(r);
				om.setRowPos(r);
				// The type-plus-property-type form applies only when the type row was found.
				// harSuperEgType then makes id3 search the subset list instead of the main
				// property-type list.
				if (id2_s2 != null)
				{
					harSuperEgType = true;
					om = this.voEgenskapType.getDataModel();
			        r = om.findRowPos("id_egenskapstype", "=", id2_s2);
			        if (r >= 0)
			        {
						this.voEgenskapType.ensureIndexIsVisible(r);
						om.setRowPos(r);
					}
				}
			}
		}
		VoList list = null;
		if (id3 == null || id3.length() == 0)
		{
			if (objektSatt)
			{
				if (visDetaljer)
				{
					if (harSuperEgType)
					{
						this.voEgenskapType.requestFocus();
						GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmEgenskapType", null);
						return;
					}
					this.voType.requestFocus();
					GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmType", null);
				}
				return;
			}
		}
		else
		{
			objektSatt = true;
			if (harSuperEgType)
			{
				// With a type-plus-property-type id, id3 names a property type inside that subset.
				list = this.lstEgTypeDel;
			}
			else
			{
				list = this.voEgenskapType;
			}
			om = list.getDataModel();
	        int r = om.findRowPos("id_egenskapstype", "=", id3);
	        if (r >= 0)
	        {
				list.ensureIndexIsVisible(r);
				om.setRowPos(r);
			}
		}
		if (id4 == null || id4.length() == 0)
		{
			if (objektSatt == false) return;
			// list is not null here: an empty id3 either returned above or left objektSatt false,
			// which returned on the previous line.
			list.requestFocus();
			if (visDetaljer)
			{
				if (harSuperEgType)
				{
					GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmEgenskapTypeDel", null);
				}
				else
				{
					GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmEgenskapType", null);
				}
			}
			
			return;
		}
		objektSatt = true;
		// The allowed-value list may be bound to the base or the subset model, so its current
		// model is used rather than dmTillattVerdi.
		om = this.voTillattVerdi.getDataModel();
        int r = om.findRowPos("id_tillatt_verdi", "=", id4);
        if (r >= 0)
        {
			this.voTillattVerdi.ensureIndexIsVisible(r);
			om.setRowPos(r);
        }
		this.voTillattVerdi.requestFocus();
		if (visDetaljer)
		{
			if (om.getName().equals(DakatGlobals.dmTillattVerdiNavn))
			{
				GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmTillattVerdi", null);
			}
			else
			{
				GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmTillattVerdiDel", null);
			}
		}
		
		}
		finally
		{
			// Runs on every early return above, so the wait cursor set at the start does not
			// stick.
			this.setDefaultCursor();
		}
	}

	// Vis detaljer for elementet fokus står på
	public void visDetalj()
	{
		// Checks from the deepest level upwards. Because ikkeFokus leaves at most one flag set,
		// the order only matters if that rule is broken.
		if (this.fokusTv)
		{
			voTillattVerdi_doubleClicked(null);
			return;
		}
		if (this.fokusEgType)
		{
			voEgenskapType_doubleClicked(null);
			return;
		}
		if (this.fokusType)
		{
			voType_doubleClicked(null);
			return;
		}
		if (this.fokusTypeKat)
		{
			voTypeKat_doubleClicked(null);
			return;
		}
	}
	/**
	 * All four focus cases call btnLogg_actionPerformed, which decides between the type log and
	 * the system log itself. With no focus flag set, nothing opens.
	 */
	public void visLogg()
	{
		if (this.fokusTv)
		{
			btnLogg_actionPerformed(null);
			return;
		}
		if (this.fokusEgType)
		{
			btnLogg_actionPerformed(null);
			return;
		}
		if (this.fokusType)
		{
			btnLogg_actionPerformed(null);
			return;
		}
		if (this.fokusTypeKat)
		{
			btnLogg_actionPerformed(null);
			return;
		}
	}

	public void this_windowOpened(WindowEvent e)
	{
		try
		{
			// Re-shows the selections level by level and stops at the first list whose model has
			// no current row, since the lists below depend on it.
			GenDataModelListener om = voTypeKat.getDataModel();
			if (om == null) return;
			if (om.getRowPos() >= 0)
			{
				om.showSelections();
				om = voType.getDataModel();
				if (om.getRowPos() >= 0)
				{
					om.showSelections();
					om = voEgenskapType.getDataModel();
			        if (om.getRowPos() >= 0)
					{
			        	om.showSelections();
						om = voTillattVerdi.getDataModel();
				        if (om.getRowPos() >= 0)
				        {
				        	om.showSelections();
				        }
					}
				}
			}
			// Focusing the category list also sets its focus flag and resizes the subset pane.
			voTypeKat.requestFocus();
		}
		catch (GenException ex)
		{
			GenUiManager.get().showException("windowOpened", ex);
		}
	}

	public boolean dataFind(String dwName)
	{
		// toolbarTextValue holds typed text or null. If the user types and then presses the find
		// button, focus loss stores the text first, so the filter window receives it. It is
		// cleared afterwards so the next find starts empty.
		GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmFilter", this, toolbarTextValue);
		this.toolbarTextValue = null;
		return true;
	}
	
	public void showHelp()
	{
		DakatGlobals.showHelp("/Introduksjon.html");
	}
	
	/**
	 * Print target follows focus: a property-type or allowed-value list prints property types, the
	 * type list prints types, and the category list prints categories. With no list focused, the
	 * user is told to choose a category and false is returned.
	 */
	public boolean dataPrint(String dwName)
{
		if (this.fokusEgType || this.fokusTv)
		{
			VoUtskriftDialog d = (VoUtskriftDialog) GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.VoUtskriftDialog", this, -200, -200, null);
			d.settEgTypeUtskrift(this);
			return true;
		}
		else if (this.fokusType)
		{
			VoUtskriftDialog d = (VoUtskriftDialog) GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.VoUtskriftDialog", this, -200, -200, null);
			d.settTypeUtskrift(this);
			return true;
		}
		else if (this.fokusTypeKat)
		{
			VoUtskriftDialog d = (VoUtskriftDialog) GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.VoUtskriftDialog", this, -200, -200, null);
			d.settKategoriUtskrift(this);
			return true;
		}
		else
		{
			GenUiManager.get().dialogError("Kan ikke skrive ut", "Velg en kategori, og pr\ufffdv p\ufffd nytt");
			return false;
		}
	}
	
	public boolean dataPrintPrinter()
	{
		// This dialog, and the HTML and CSV ones below, is opened before the focus check, so the
		// fall-through branch must close it again before reporting the error.
		VoUtskriftDialogPrint d = (VoUtskriftDialogPrint) GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.VoUtskriftDialogPrint", this, -200, -200, null);
		if (this.fokusEgType || this.fokusTv)
		{
			d.settEgTypeUtskrift(this);
			return true;
		}
		else if (this.fokusType)
		{
			d.settTypeUtskrift(this);
			return true;
		}
		else if (this.fokusTypeKat)
		{
			d.settKategoriUtskrift(this);
			return true;
		}
		else
		{
			d.closeWindow();
			GenUiManager.get().dialogError("Kan ikke skrive ut", "Velg en kategori, og pr\ufffdv p\ufffd nytt");
			return false;
		}
	}

	public boolean dataPrintHtml()
	{
		VoUtskriftDialogHtml d = (VoUtskriftDialogHtml) GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.VoUtskriftDialogHtml", this, -200, -200, null);
		if (this.fokusEgType || this.fokusTv)
		{
			d.settEgTypeUtskrift(this);
			return true;
		}
		else if (this.fokusType)
		{
			d.settTypeUtskrift(this);
			return true;
		}
		else if (this.fokusTypeKat)
		{
			d.settKategoriUtskrift(this);
			return true;
		}
		else
		{
			d.closeWindow();
			GenUiManager.get().dialogError("Kan ikke skrive ut", "Velg en kategori, og pr\ufffdv p\ufffd nytt");
			return false;
		}
	}

	public boolean dataPrintCsv()
	{
		VoUtskriftDialogCsv d = (VoUtskriftDialogCsv) GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.VoUtskriftDialogCsv", this, -200, -200, null);
		if (this.fokusEgType || this.fokusTv)
		{
			d.settEgTypeUtskrift(this);
			return true;
		}
		else if (this.fokusType)
		{
			// The CSV dialog's type and category variants take no window argument, unlike its
			// property-type variant.
			d.settTypeUtskrift();
			return true;
		}
		else if (this.fokusTypeKat)
		{
			d.settKategoriUtskrift();
			return true;
		}
		else
		{
			d.closeWindow();
			GenUiManager.get().dialogError("Kan ikke skrive ut", "Velg en kategori, og pr\ufffdv p\ufffd nytt");
			return false;
		}
	}

	/**
	 * Shortens tooltip text longer than 100 characters, cutting after the first comma at or after
	 * index 100 if it lies no later than index 150, otherwise after the first space at or after
	 * 100. Example: a 180-character text with a comma at index 130 becomes its first 131
	 * characters plus " ...". With no comma or space after index 100, the text is returned whole.
	 */
	private String tilpassHjelpetekst(String orig)
	{
		if (orig.length() > 100)
		{
    		int i = orig.indexOf(",", 100);
    		if (i < 0 || i > 150)
    		{
    			i = orig.indexOf(" ", 100);
    		}
    		if (i >= 0)
    		{
    			String s = orig.substring(0, i + 1) + " ..."; 
       			return s;
    		}
		}
		return orig;
	}
	
	void voTypeKat_mouseMoved(MouseEvent e)
	{
		if (this.dmTypeKat == null) return;
		try
		{
            // locationToIndex gives the row nearest the pointer. An empty id leaves the tooltip as
            // that empty string, and otherwise it reads "id: description", shortened.
            int index = this.voTypeKat.locationToIndex(e.getPoint());
            String s = this.dmTypeKat.getValueString(index, "id_vobj_typ_kat", false);
            if (s.length() > 0)
            {
            	String s2 = this.dmTypeKat.getValueString(index, "bskr_vobj_typ_kat", false).trim();
            	s = tilpassHjelpetekst(s + ": " + s2);
            }
            this.voTypeKat.setToolTipText(s);
            e.consume();
	    }
	    catch (GenException e2)
	    {
	    	GenUiManager.get().showException("TypeKat_MouseMoved", e2);
	    }
	}

	void voType_mouseMoved(MouseEvent e)
	{
		if (this.dmType == null) return;
		try
		{
            int index = this.voType.locationToIndex(e.getPoint());
            String s = this.dmType.getValueString(index, "id_vobj_type", false);
            if (s.length() > 0)
            {
            	String s2 = this.dmType.getValueString(index, "bskr_vobj_type", false).trim();
            	s = tilpassHjelpetekst(s + ": " + s2);
            }
            this.voType.setToolTipText(s);
            e.consume();
	    }
	    catch (GenException e2)
	    {
	    	GenUiManager.get().showException("Type_MouseMoved", e2);
	    }
	}

	void voEgenskapType_mouseMoved(MouseEvent e)
	{
		if (this.dmEgType == null) return;
		try
		{
            int index = this.voEgenskapType.locationToIndex(e.getPoint());
            String s = this.dmEgType.getValueString(index, "id_egenskapstype", false);
            if (s.length() > 0)
            {
            	String s2 = this.dmEgType.getValueString(index, "bskr_egenskapstype", false).trim();
            	s = tilpassHjelpetekst(s + ": " + s2);
            }
            this.voEgenskapType.setToolTipText(s);
            e.consume();
	    }
	    catch (GenException e2)
	    {
	    	GenUiManager.get().showException("EgenskapType_MouseMoved", e2);
	    }
	}

	/**
	 * The null check only confirms that initUi got this far. Values are read from the list's
	 * current model, which can be the subset model instead of dmTillattVerdi.
	 */
	void voTillattVerdi_mouseMoved(MouseEvent e)
	{
		if (this.dmTillattVerdi == null) return;
		try
		{
            int index = this.voTillattVerdi.locationToIndex(e.getPoint());
            GenDataModelListener dml = this.voTillattVerdi.getDataModel();
            String s = dml.getValueString(index, "id_tillatt_verdi", false);
            if (s.length() > 0)
            {
            	String s2 = dml.getValueString(index, "bskr_tillatt_verdi", false).trim();
            	s = tilpassHjelpetekst(s + ": " + s2);
            }
            this.voTillattVerdi.setToolTipText(s);
            e.consume();
	    }
	    catch (GenException e2)
	    {
	    	GenUiManager.get().showException("TillattVerdi_MouseMoved", e2);
	    }
	}

	void ddTema_actionPerformed(ActionEvent e)
	{
		
	}

	/**
	 * Switches the sort: if the list is sorted by name, it is sorted by number, and otherwise by
	 * name. The header is updated to name the new key, and the boolean array passes a single false
	 * flag.
	 */
	void spVoTypeKat_mouseClicked(MouseEvent e)
	{
		if (this.dmTypeKat == null) return;
		this.setWaitCursor();
		try 
		{
			if (this.dmTypeKat.sortingOnColumn("navn_vobj_typ_kat"))
			{
				this.lblVoTypeKat.setText("Vegobjekttype kategori          " + pilNed + "nr");
				this.dmTypeKat.sortData(new String[] {"nr_vobj_typ_kat"}, new boolean[1]);
			}
			else
			{
				this.lblVoTypeKat.setText("Vegobjekttype kategori          " + pilNed + "navn");
				this.dmTypeKat.sortData(new String[] {"navn_vobj_typ_kat"}, new boolean[1]);
			}
        }
        catch (GenException e2)
        {
			GenUiManager.get().dialogError("Kan ikke sortere data", e2.toString());
			// The finally block still restores the cursor after this return. The other sort
			// handlers restore it after their catch instead.
			return;
        }
        finally
        {
        	this.setDefaultCursor();
        }
	}

	void spVoType_mouseClicked(MouseEvent e)
	{
		if (this.dmType == null) return;
		this.setWaitCursor();
		try
		{
			// The type list's number sort uses nr_kopl_vot_kat, the number column that sits next
			// to the category.
			if (this.dmType.sortingOnColumn("nr_kopl_vot_kat"))
			{
				this.lblVoType.setText("Vegobjekttype          " + pilNed + "navn");
				this.dmType.sortData(new String[] {"navn_vobj_type"}, new boolean[1]);
			}
			else
			{
				this.lblVoType.setText("Vegobjekttype          " + pilNed + "nr");
				this.dmType.sortData(new String[] {"nr_kopl_vot_kat"}, new boolean[1]);
			}
        }
        catch (GenException e2)
        {
			GenUiManager.get().dialogError("Kan ikke sortere data", e2.toString());
        }
		this.setDefaultCursor();
	}

	void spEgType_mouseClicked(MouseEvent e)
	{
		if (this.dmEgType == null) return;
		this.setWaitCursor();
		try
		{
			if (this.dmEgType.sortingOnColumn("navn_egenskapstype"))
			{
				this.lblEgType.setText("Egenskapstype          " + pilNed + " nr");
				this.dmEgType.sortData(new String[] {"nr_egenskapstype"}, new boolean[1]);
			}
			else
			{
				this.lblEgType.setText("Egenskapstype          " + pilNed + " navn");
				this.dmEgType.sortData(new String[] {"navn_egenskapstype"}, new boolean[1]);
			}
        }
        catch (GenException e2)
        {
			GenUiManager.get().dialogError("Kan ikke sortere data", e2.toString());
        }
		this.setDefaultCursor();
	}

	void spTillattVerdi_mouseClicked(MouseEvent e)
	{
		if (this.dmTillattVerdi == null) return;
		this.setWaitCursor();
		try
		{
			if (this.dmTillattVerdi.sortingOnColumn("navn_tillatt_verdi"))
			{
				this.lblTillattVerdi.setText("Tillatte verdier          " + pilNed + " Nr");
				this.dmTillattVerdi.sortData(new String[] {"nr_tillatt_verdi"}, new boolean[1]);
			}
			else
			{
				this.lblTillattVerdi.setText("Tillatte verdier          " + pilNed + " Navn");
				this.dmTillattVerdi.sortData(new String[] {"navn_tillatt_verdi"}, new boolean[1]);
			}
        }
        catch (GenException e2)
        {
			GenUiManager.get().dialogError("Kan ikke sortere data", e2.toString());
        }
		this.setDefaultCursor();
	}

	/**
	 * Keeps the 150 by 150 illustration flush with the right edge of the allowed-values pane, and
	 * stretches the name field and description pane to reach that pane's left edge. Example: pane
	 * at x=900 with width 250 puts the image at x=1000, and a name field at x=320 gets width 580.
	 */
	void jPanelCenter_componentResized(ComponentEvent e)
	{
		int y = 1;
		int w = 150;
		int h = w;
		int x = this.spTillattVerdi.getX() + this.spTillattVerdi.getWidth() - w;
		this.illustrasjon.setBounds(new Rectangle(x, y, w, h));
		
		w = this.spTillattVerdi.getX() - this.tfNavn.getX();
		this.tfNavn.setBounds(this.tfNavn.getX(), this.tfNavn.getY(), w, this.tfNavn.getHeight());
		this.scrollPaneTekst.setBounds(this.scrollPaneTekst.getX(), this.scrollPaneTekst.getY(), w, this.scrollPaneTekst.getHeight());
	}

	void btnFind_actionPerformed(ActionEvent e)
	{
		this.dataFind(null);
	}

	void btnPrint_actionPerformed(ActionEvent e)
	{
		this.dataPrint(null);
	}

	void btnTreeview_actionPerformed(ActionEvent e)
	{
		MnuOversikt mnu = (MnuOversikt) this.menuBar;
		mnu.itemAltVis_actionPerformed(null);
	}

	/**
	 * Enter in the search field stores the typed text and runs the find action directly.
	 */
	void toolbarText_actionPerformed(ActionEvent e)
	{
		this.toolbarTextValue = toolbarText.getText();
		btnFind_actionPerformed(e);
	}

	void toolbarText_focusGained(FocusEvent e)
	{
		// Clears both the stored value and the field so the user types over an empty field, not
		// the placeholder.
		this.toolbarTextValue = null;
		toolbarText.setForeground(Color.BLACK);
		toolbarText.setText(null);
	}

	void toolbarText_focusLost(FocusEvent e)
	{
		String s = toolbarText.getText();
		// Any text other than the placeholder, including an empty string, becomes the pending
		// search value. The field then shows the gray placeholder again.
		if (s != null && s.equals(toolbarTextLabel) == false) this.toolbarTextValue = s;
		toolbarText.setForeground(Color.GRAY);
		toolbarText.setText(toolbarTextLabel);
	}

	/**
	 * Shows or clears the illustration for the current allowed value. With showImage true, it
	 * looks for a file named "tv" plus the id plus ".gif" under the code base's figure folder, so
	 * id 123 gives tv123.gif. A missing file leaves image null, which clears the picture.
	 */
	private void tillattVerdiEndret(boolean showImage)
	{
		Image image = null;
		URL url = null;
		String s = null;
		if (this.dmTillattVerdi == null) return;
		try
		{
			if (showImage)
			{
				s = this.dmTillattVerdi.getValueString(Globals.CURRENT_ROW, "id_tillatt_verdi");
				if (s != null)
				{
					s = Globals.getCodeBase() + "dakatfigurer/tv" + s + ".gif";
					if (FileFunc.fileUrlExists(s))
					{
						url = new URL(s);
						image = Toolkit.getDefaultToolkit().getImage(url);
					}
				}
				// If the illustration has drifted more than 10 pixels left of the allowed-values
				// pane's left edge, the layout is recomputed before the new image is set.
				if (this.spTillattVerdi.getX() - this.illustrasjon.getX() > 10) jPanelCenter_componentResized(null);
			}
			this.illustrasjon.setImage(image);
		}
		catch (IOException e1)
		{
			GenUiManager.get().showException("TillattVerdiEndret", e1);
		}
		catch (GenException e4)
		{
			GenUiManager.get().showException("TillattVerdiEndret", e4);
		}
	}
	
	void voTillattVerdi_valueChanged(ListSelectionEvent e)
	{
		// Intermediate events of a drag selection are skipped. The check then uses the first index
		// of the changed range, not the selected row.
		if (e.getValueIsAdjusting()) return;
		if (e.getFirstIndex() >= 0)
		{
			tillattVerdiEndret(true);
		}
		else
		{
			tillattVerdiEndret(false);
		}
	}

	void btnLogg_actionPerformed(ActionEvent e)
	{
		// Type, property-type and allowed-value focus open the type log. Category focus, or no
		// focus at all, opens the system log.
		if (this.fokusTv || this.fokusEgType || this.fokusType)
		{
			GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmLoggType", this, null);
		}
		else
		{
			GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmLoggSystem", this, null);
		}
	}

	/**
	 * Clears every focus flag. Each focus handler calls it before setting its own flag, which
	 * keeps at most one flag true.
	 */
	private void ikkeFokus()
	{
		this.fokusTypeKat = false;
		this.fokusType = false;
		this.fokusEgType = false;
		this.fokusTv = false;
	}
	
	void voTypeKat_focusGained(FocusEvent e)
	{
		ikkeFokus();
		this.fokusTypeKat = true;
		// Gaining category focus also resizes the subset pane, as a category row change does.
		setSizeEgTypeDel();
	}

	void voType_focusGained(FocusEvent e)
	{
		ikkeFokus();
		this.fokusType = true;
	}

	void voEgenskapType_focusGained(FocusEvent e)
	{
		ikkeFokus();
		this.fokusEgType = true;
	}

	void voTillattVerdi_focusGained(FocusEvent e)
	{
		ikkeFokus();
		this.fokusTv = true;
	}

	void btnDetail_actionPerformed(ActionEvent e)
	{
		visDetalj();
	}

	/**
	 * Sets the edit button to match the object manager's state: lock icon and "stop editing"
	 * tooltip while changes are allowed, pencil icon while they are not. The button is enabled
	 * according to changePossible. Failures are ignored and leave the previous icon.
	 */
	private void updateToolbar()
	{
		try
		{
			if (server == null) return;
			ImageIcon icon = null;
			IGenObjectManager dmf = server.getCurrentObjectManager();
			if (dmf == null || this.vegobjekter == null) return;
			if (dmf.changeAllowed())
			{
				this.btnLogin.setToolTipText("Stopp redigering");
				icon = new ImageIcon(new URL(Globals.getCodeBase() + "dakatfiler/lock.gif"));
			}
			else
			{
				this.btnLogin.setToolTipText("\ufffdpne for redigering");
				icon = new ImageIcon(new URL(Globals.getCodeBase() + "dakatfiler/pencil.gif"));
			}
			this.btnLogin.setIcon(icon);
			this.btnLogin.setEnabled(vegobjekter.changePossible());
		}
		catch (GenException e) {}
		catch (MalformedURLException e) {}
	}

	public void btnLogin_actionPerformed(ActionEvent e)
	{
		try
		{
			// Toggles editing. Turning it off needs no confirmation, while turning it on goes
			// through the login dialog.
			if (server.getCurrentObjectManager().changeAllowed())
			{
				server.getCurrentObjectManager().setChangeAllowed(false);
				updateToolbar();
			}
			else
			{
				// The dialog is given DakatGlobals.editPassord. A null result means the dialog was
				// cancelled or failed, and editing stays off.
				String[] usrPwd = GenUiManager.get().login("\ufffdpne datakatalog for redigering", null, null, "Skriv inn passord:", DakatGlobals.editPassord, false, null);
				if (usrPwd != null)
				{
					server.getCurrentObjectManager().setChangeAllowed(true);
					updateToolbar();
					// After editing is switched on, child windows registered under this class name
					// are closed.
					GenUiManager.get().closeChildWindows(getClass().getName());
				}
			}
		}
		catch (GenException ex)
		{
			error("Login", ex);
		}
	}

	public void btnSvv_actionPerformed(ActionEvent e)
	{
		try
		{
			// Opens an external web page in the system browser. Failure is reported under the
			// button's title.
			BrowserLauncher.openURL("http://www.roadagency.example/Fag/Teknologi/Nasjonal+vegdatabank");
		}
		catch (IOException e1)
		{
			error("Om NVDB", e1.getMessage());
		}
	}
	
	@Override
	public void showAboutBox()
	{
		GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmInfo", this, null);
	}

	/**
	 * Called on a left-button press in the top band of the south panel. Records the start position
	 * and shows the vertical resize cursor.
	 */
	private void resizePanelSouthStart(int startY)
	{
		this.isResizingPanelSouth = true;
		this.resizeYStart = startY;
    	setResizeCursorV();
	}

	private void resizePanelSouthDone(int stopY)
	{
		this.isResizingPanelSouth = false;
    	setDefaultCursor();
    	// Dragging up gives a negative release Y relative to the south panel. Example: press at
    	// y=20 and release at y=-30 adds 50, so a preferred height of 110 becomes 160. validate
    	// re-runs the layout so the center shrinks to make room.
    	Dimension d = jPanelSouth.getPreferredSize();
    	d.setSize(d.width, d.height + (this.resizeYStart - stopY));
    	this.jPanelSouth.setPreferredSize(d);
        this.getContentPane().validate();
	}

	/**
	 * The subset pane gets a 20 percent share when its model has rows and 5 percent when it is
	 * empty. Nothing changes before initUi has bound the model.
	 */
	private void setSizeEgTypeDel()
	{
       	if (dmEgTypeDel != null)
       	{
       		if (dmEgTypeDel.getRowCount() > 0)
       		{
       			resizeScrollpaneEgTypeDel(0.20f, true);
       		}
       		else
       		{
       			resizeScrollpaneEgTypeDel(0.05f, true);
       		}
       	}
	}
	
	private void resizeScrollpaneEgTypeDel(float f, boolean repaint)
	{
		// Assumes jpEgType still uses the PaneLayout set in jbInit. Replacing that layout makes
		// this cast throw.
		LayoutManager lm = jpEgType.getLayout();
		PaneLayout pl = (PaneLayout)lm;
		PaneConstraints pc = new PaneConstraints("spEgTypeDel", "spVoType",PaneConstraints.BOTTOM, f);
		pl.setConstraints(spEgTypeDel, pc);
		
		// validate is needed for the new proportion to take effect. Callers pass true, so the
		// layout is redone right away.
		if (repaint) this.getContentPane().validate();
	}
	
	public void test()
	{
	}
	
	public void jPanelSouth_mouseExited(MouseEvent e)
	{
		// Passing -1 counts as outside the resize band, so the cursor goes back to default unless
		// a drag is in progress.
		mouseMovedOverResizePanel(-1, "JPanelSouth");
	}

	public void jPanelSouth_mouseReleased(MouseEvent e)
	{
		if (this.isResizingPanelSouth)
		{
		    resizePanelSouthDone(e.getY());
		}
	}

	/**
	 * Same release handling when the event arrives through the center panel. Its Y is then
	 * relative to the center panel.
	 */
	public void jPanelCenter_mouseReleased(MouseEvent e)
	{
		if (this.isResizingPanelSouth)
		{
		    resizePanelSouthDone(e.getY());
			}
	}

	public void jPanelSouth_mousePressed(MouseEvent e)
	{
		if (isResizingPanelSouth == false)
		{
			// A drag starts only if the resize cursor is already showing, meaning the pointer was
			// inside the top band, and the left button was pressed.
			if (this.getCursor() == this.resizeCursorV)
			{
			    if (e.getButton() == MouseEvent.BUTTON1) resizePanelSouthStart(e.getY());
			}
		}
	}

	/**
	 * Switches the cursor as the pointer enters or leaves the top 50 pixels of the south panel,
	 * but not during a drag. The message argument is not used.
	 */
	private void mouseMovedOverResizePanel(int ypos, String message)
	{
		if (this.currentCursor == this.defaultCursor)
		{
			if (isResizingPanelSouth == false)
			{
	    		if (ypos >= 0 && ypos < 50) setResizeCursorV();
			}
		}
		else if (this.currentCursor == this.resizeCursorV && isResizingPanelSouth == false)
		{
    		if (ypos < 0 || ypos >= 50) setDefaultCursor();
		}
	}
	
    public void jPanelSouth_mouseMoved(MouseEvent e)
    {
    	mouseMovedOverResizePanel(e.getY(), "JPanelSouth");
    }

    public void jPanelCenter_mouseMoved(MouseEvent e)
    {
    	mouseMovedOverResizePanel(-1, "JPanelCenter");
    }

	public void spVoTypeArv_mouseClicked(MouseEvent e)
	{
	}

	public void lstVoTypeArv_doubleClicked(DoubleClickedEvent e)
	{
	}

	/**
	 * Opens the details window for the subset property type.
	 */
	public void lstEgTypeDel_doubleClicked(DoubleClickedEvent e)
	{
		GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmEgenskapTypeDel", this, null);
	}

	/**
	 * Binds the allowed-value list to the base model (null or empty suffix) or the subset model
	 * (name plus suffix). It rebinds only when the bound model's name differs, so repeated row
	 * changes at the same level do not reset the list.
	 */
	private void settVoTillattVerdiDm(String dmNavnTillegg) throws GenException
	{
		if (dmNavnTillegg == null) dmNavnTillegg = "";
		String tvNavn = DakatGlobals.dmTillattVerdiNavn + dmNavnTillegg;
		GenDataModelListener dml = this.voTillattVerdi.getDataModel();
		boolean setDm = false;
		if (dml == null)
		{
			setDm = true;
		}
		else
		{
			if (dml.getName().equals(tvNavn) == false) setDm = true;
		}
		if (setDm)
		{
			dml = server.getDataModelListener(tvNavn);
			// The type model is passed as the third argument, as for the property-type lists in
			// initUi.
			this.voTillattVerdi.setDataModel(dml, "NAVN2", this.dmType);
			// The property-type model with the same suffix is attached too, so the list pairs base
			// values with base property types and subset values with subset ones.
			dml = server.getDataModelListener(DakatGlobals.dmEgenskapsTypeNavn + dmNavnTillegg);
			this.voTillattVerdi.setDataModelEgType(dml);
			this.voTillattVerdi.setCellRenderer(new VoListCellRenderer());
		}
	}
	
	public void lstEgTypeDel_focusGained(FocusEvent e)
	{
		// The subset list counts as property-type focus for the detail, log and print actions.
		ikkeFokus();
		this.fokusEgType = true;
	}

	public void lblDelAv_mouseMoved(MouseEvent e)
	{
	}

	public void lblHarSammenheng_mouseMoved(MouseEvent e)
	{
	}

	public void lblHarSammenheng_mouseExited(MouseEvent e)
	{
	}

	public void lblDelAv_mouseExited(MouseEvent e)
	{
	}

	public void lblDelAv_mousePressed(MouseEvent e)
	{
	}

	public void lblHarSammenheng_mousePressed(MouseEvent e)
	{
	}

    public void lstEgTypeDel_mouseMoved(MouseEvent e)
    {
		if (this.dmEgTypeDel == null) return;
		try
		{
            int index = this.lstEgTypeDel.locationToIndex(e.getPoint());
            String s = this.dmEgTypeDel.getValueString(index, "id_egenskapstype", false);
            if (s.length() > 0)
            {
            	String s2 = this.dmEgTypeDel.getValueString(index, "bskr_egenskapstype", false).trim();
            	s = tilpassHjelpetekst(s + ": " + s2);
            }
            this.lstEgTypeDel.setToolTipText(s);
            e.consume();
	    }
	    catch (GenException e2)
	    {
	    	GenUiManager.get().showException("EgTypeDel_MouseMoved", e2);
	    }
    }

	public void jpHarSammenhengMed_mouseClicked(MouseEvent e)
	{
	}
	
	public void jpDelavSammenehng_mouseClicked(MouseEvent e)
	{
	}
	
	/**
	 * A click on the area around the table opens the full "Del av sammenheng" window, but only
	 * when a type row is current. Otherwise, or if reading the row position fails, the user is
	 * told to choose a type first.
	 */
	public void spDelavSammenheng_mouseClicked(MouseEvent e)
	{
		if (this.dmType == null) return;
		try
		{
			if (this.dmType.getRowPos() >= 0)
			{
		    	GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmDelavSammenheng", this, null);
		    	return;
			}
    	}
    	catch (GenException e1)
    	{
    	}
		GenUiManager.get().dialogWarning("Kan ikke \ufffdpne 'Del av sammenheng'", "Velg en vegobjekttype f\ufffdrst.");
	}

	public void spHarSammenhengMed_mouseClicked(MouseEvent e)
	{
		if (this.dmType == null) return;
		try
		{
			if (this.dmType.getRowPos() >= 0)
			{
		    	GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmHarSammenhengMed", this, null);
		    	return;
			}
    	}
    	catch (GenException e1)
    	{
    	}
		GenUiManager.get().dialogWarning("Kan ikke \ufffdpne 'Har sammenheng med'", "Velg en vegobjekttype f\ufffdrst.");
	}

	/**
	 * Lets the user pick an .mdb database file and imports it under the
	 * DakatGlobals.jobbNavn_SettDatabase job. A fixed network folder is tried as the starting
	 * directory, falling back to the local path.
	 */
	public void startImport_Database2()
	{
		FileOperation oper = null;
		this.requestFocus();
		try
		{
			File localPath = new File("O:\\landsdekkende\\Geodata\\Kvalitetsprosjekt\\");
			if (localPath.exists() == false) localPath = Globals.getLocalPath();
			File file = FileFunc.selectFile("Velg PROKAT database for oppgradering", "mdb", "Database", localPath, this);
			if (file == null) return;
			GenServerProxy server = GenUiManager.get().getServerProxy();
			// In local mode the object manager imports the file directly. Otherwise the file is
			// uploaded to home.dir/import, overwriting any existing copy, and processed on the
			// server.
			if (server.localMode())
			{
				IGenObjectManager dmf = server.getCurrentObjectManager();
				dmf.importFromFile(file.getAbsolutePath(), null, DakatGlobals.jobbNavn_SettDatabase);
			}
			else
			{
				oper = new FileOperation(this, GenUiManager.get().getServerProxy());
				oper.setUploadAndProcessingOperation(new File[] {file},
													 "home.dir/import",
													 FileOperation.OVERWRITE_ALWAYS,
													 Globals.FILE_OPERATIONNAME_IMPORT,
													 DakatGlobals.jobbNavn_SettDatabase);
				oper.setFeedback(this, "Overf\ufffdrer og oppgraderer PROKAT database", 800, false);
				// start runs asynchronously. Completion comes back through fileOperationDone,
				// which does nothing more for this job.
				oper.start();
			}
		}
		catch (Exception ex)
		{
			// On any failure the operation, if already created, is closed before the error is
			// shown.
			if (oper != null) oper.close();
			error("Feil i oppgradering av PROKAT", ex.getMessage());
		}
	}
	
    /**
     * Step two of the figure import. A separate thread searches the chosen folders for .png, .jpg,
     * .jpeg, .doc and .docx files while a cancellable progress dialog is shown, so the event
     * thread stays free.
     */
    private void startImport_ProkatFigurer1(final File[] figurKataloger)
    {
		GenDialogProgress dlg = null;
        dlg = (GenDialogProgress) GenUiManager.get().openWindow("no.dranorix.omr.ui.GenDialogProgress", GenUiManager.get().getMainWindow(), null);
        dlg.setTitle("S\ufffdker etter filer");
        dlg.setMessageTitle(null);
        dlg.setEnableClose(false);
        dlg.setEnableCancel(true);
        dlg.setProgress(5, "Vent litt...");
        dlg.setTextAlignmentLeft();
        final IProcessDialog pd = (IProcessDialog) dlg;

        Thread t = new Thread(new Runnable()
        {
        	public void run()
        	{
        		List<File> result;
				try
				{
					result = FileFunc.getFiles(figurKataloger, FileFunc.getFileFilter(".png;.jpg;.jpeg;.doc;.docx", true), true, pd);
	        		if (pd.cancelPressed() == false)
	        		{
		        		pd.close();
		        		// Unless the user cancelled, the file list goes back to the event thread,
		        		// because step three opens dialogs and starts the upload.
		        		SwingUtilities.invokeLater(new Runnable()
		        		{
		        			public void run()
		        			{
		        				startImport_ProkatFigurer2(result);
		        			}
		        		});
	        		}
				}
				catch (GenException ex)
				{
					GenUiManager.get().dialogError("Importer Prokat figurer", ex.getMessage());
				}
				finally {pd.close();}
        	}
        });
        t.start();
    }
    
    private void startImport_ProkatFigurer2(List<File> fileList)
    {
		FileOperation oper = null;
		// The user confirms with the number of files found. Declining ends the import before
		// anything is uploaded.
		if (GenUiManager.get().dialogYesNo("Last opp Prokat figurer", fileList.size() + " filer ble funnet.\nKun endrede filer lastes opp.") == false) return;
		this.requestFocus();
    	this.setWaitCursor();
    	try
		{
			File[] files = fileList.toArray(new File[0]);
			GenServerProxy server = GenUiManager.get().getServerProxy();
			if (server.localMode())
			{
				IGenObjectManager dmf = server.getCurrentObjectManager();
				// Local mode imports each file separately with the figure-import job name.
				for (int i = 0; i < files.length; i++)
				{
					dmf.importFromFile(files[i].getAbsolutePath(), null, DakatGlobals.jobbNavn_ImportProkatFigurer);
				}
			}
			else
			{
				oper = new FileOperation(this, GenUiManager.get().getServerProxy());
				// Server mode uploads into the figure folder under home.dir with OVERWRITE_OLDER.
				// This matches the dialog's note that only changed files are sent.
				oper.setUploadAndProcessingOperation(files,
													 "home.dir/" + DakatGlobals.prokatFigur_katalog,
													 FileOperation.OVERWRITE_OLDER,
													 Globals.FILE_OPERATIONNAME_IMPORT,
													 DakatGlobals.jobbNavn_ImportProkatFigurer);
				oper.setFeedback(this, "Overf\ufffdrer Prokat figurer", 800, false);
				oper.start();
			}
		}
		catch (Exception ex)
		{
			if (oper != null) oper.close();
			error("Feil i oppgradering av Prokat figurer", ex.getMessage());
		}
		finally
		{
	    	this.requestFocus();
	    	this.setDefaultCursor();
		}
    }
    
	/**
	 * Step one of the figure import: choose folders, then hand them to the background search. The
	 * cursor is reset in finally while the search may still be running.
	 */
	public void startImport_ProkatFigurer()
	{
		this.requestFocus();
    	this.setWaitCursor();
    	try
    	{
	    	File localPath = new File("O:\\landsdekkende\\Geodata\\Kvalitetsprosjekt\\");
	    	if (localPath.exists() == false) localPath = Globals.getLocalPath();
	    	File[] pkDirs = FileFunc.selectDirectories("Velg katalog med Prokat figurer", localPath, this);
	    	if (pkDirs.length > 0)
	    	{
	        	startImport_ProkatFigurer1(pkDirs);
	    	}
    	}
    	finally
    	{
	    	this.requestFocus();
	    	this.setDefaultCursor();
    	}
	}
    
	/**
	 * Exports the current type's "Bruksomraader" report as HTML. The server writes a file named
	 * user, "_bb_", type id and timestamp, the file is downloaded to the place chosen in the save
	 * dialog, and fileOperationDone opens it in the browser.
	 */
	public void startEksport_Bruksomraader()
	{
		FileOperation oper = null;
		try
		{
			GenDataModelListener dml = GenUiManager.get().getServerProxy().getDataModelListener("Type");
			// Reads the current row of the shared "Type" model, so the export follows whatever
			// type the type list has selected.
			String voTypeId = dml.getValueString(Globals.CURRENT_ROW, "id_vobj_type");
			if (voTypeId == null)
			{
				error("Eksport til HTML", "Vegobjekttype er ikke satt.");
				return;
			}
			// Suggested local name, for example "Bruksomraader-12.htm" for type 12.
			String fNavn1 = "Bruksomraader-" + voTypeId + ".htm";
			JCheckBox cbTittel = new JCheckBox();
			cbTittel.setText("Lag overskrift");
			cbTittel.setSelected(true);
			File localFile = FileFunc.saveFile("Velg fil for HTML eksport", "htm", "HTML-fil", null, this, fNavn1, cbTittel, true);
			String exportFileName = SystemFunc.getUserName() + "_bb_" + voTypeId + "_" + StringFunc.dateToString(null, "yyyyMMdd_HHmm") + ".htm";
			String exportFileUrl = Globals.getHomeUrl().toString() + "eksport/" + exportFileName;
			// The checkbox in the save dialog becomes "title=true" or "title=false" in the export
			// specification sent to the server job.
			String exportSpes = "title=" + String.valueOf(cbTittel.isSelected());
			oper = new FileOperation(this, GenUiManager.get().getServerProxy());
			oper.setExportAndDownloadOperation(exportFileName, "home.dir/eksport", exportSpes, exportFileUrl, localFile, DakatGlobals.jobbNavn_BB_EksportPrTypeHtml);
			oper.setFeedback(this, "Eksporterer data", 800, true);
			oper.start();
		}
		catch (GenException ex)
		{
			error("Feil i fileksport", ex.getMessage());
			if (oper != null) oper.close();
		}
	}
    
	/**
	 * Same flow as the previous export, for the "Kvalitetskrav" report, with "_kkr_" in the server
	 * file name.
	 */
	public void startEksport_KvalKrav()
	{
		FileOperation oper = null;
		try
		{
			GenDataModelListener dml = GenUiManager.get().getServerProxy().getDataModelListener("Type");
			String voTypeId = dml.getValueString(Globals.CURRENT_ROW, "id_vobj_type");
			if (voTypeId == null)
			{
				error("Eksport til HTML", "Vegobjekttype er ikke satt.");
				return;
			}
			String fNavn1 = "Kvalitetskrav-" + voTypeId + ".htm";
			JCheckBox cbTittel = new JCheckBox();
			cbTittel.setText("Lag overskrift");
			cbTittel.setSelected(true);
			File localFile = FileFunc.saveFile("Velg fil for HTML eksport", "htm", "HTML-fil", null, this, fNavn1, cbTittel, true);
			String exportFileName = SystemFunc.getUserName() + "_kkr_" + voTypeId + "_" + StringFunc.dateToString(null, "yyyyMMdd_HHmm") + ".htm";
			String exportFileUrl = Globals.getHomeUrl().toString() + "eksport/" + exportFileName;
			String exportSpes = "title=" + String.valueOf(cbTittel.isSelected());
			oper = new FileOperation(this, GenUiManager.get().getServerProxy());
			oper.setExportAndDownloadOperation(exportFileName, "home.dir/eksport", exportSpes, exportFileUrl, localFile, DakatGlobals.jobbNavn_KvalKrav_EksportPrTypeHtml);
			oper.setFeedback(this, "Eksporterer data", 800, true);
			oper.start();
		}
		catch (GenException ex)
		{
			error("Feil i fileksport", ex.getMessage());
			if (oper != null) oper.close();
		}
	}
    
	/**
	 * Same export flow for the quality-control report. The type name, with illegal file-name
	 * characters replaced, is added to the suggested local name.
	 */
	public void startEksport_KvalKontroll()
	{
		FileOperation oper = null;
		try
		{
			GenDataModelListener dml = GenUiManager.get().getServerProxy().getDataModelListener("Type");
			String voTypeId = dml.getValueString(Globals.CURRENT_ROW, "id_vobj_type");
			if (voTypeId == null)
			{
				error("Eksport til HTML", "Vegobjekttype er ikke satt.");
				return;
			}
			String voTypeNavn = dml.getValueString(Globals.CURRENT_ROW, "navn_vobj_type");
			voTypeNavn = StringFunc.replaceIllegalFilenameCharacters(voTypeNavn);
			String fNavn1 = "Kvalitetskontroll-" + voTypeId + "-" + voTypeNavn + ".htm";
			JCheckBox cbTittel = new JCheckBox();
			cbTittel.setText("Lag overskrift");
			cbTittel.setSelected(true);
			File localFile = FileFunc.saveFile("Velg fil for kvalitetskontroll", "htm", "HTML-fil", null, this, fNavn1, cbTittel, true);
			String exportFileName = SystemFunc.getUserName() + "_kko_" + voTypeId + "_" + StringFunc.dateToString(null, "yyyyMMdd_HHmm") + ".htm";
			String exportFileUrl = Globals.getHomeUrl().toString() + "eksport/" + exportFileName;
			String exportSpes = "title=" + String.valueOf(cbTittel.isSelected());
			// Adds the figure folder to the specification, giving for example
			// "title=true;figurUrlBase=" followed by the folder name, so the report can refer to
			// uploaded figures.
			exportSpes += ";figurUrlBase=" + DakatGlobals.prokatFigur_katalog;
			oper = new FileOperation(this, GenUiManager.get().getServerProxy());
			oper.setExportAndDownloadOperation(exportFileName, "home.dir/eksport", exportSpes, exportFileUrl, localFile, DakatGlobals.jobbNavn_KvalKontroll_EksportPrTypeHtml);
			oper.setFeedback(this, "Eksporterer data", 800, true);
			oper.start();
		}
		catch (GenException ex)
		{
			error("Feil i fileksport", ex.getMessage());
			if (oper != null) oper.close();
		}
	}

	/**
	 * Product-specification export, built like the quality-control export, with "_ps_" in the
	 * server file name.
	 */
	public void startEksport_ProdSpes()
	{
		FileOperation oper = null;
		try
		{
			GenDataModelListener dml = GenUiManager.get().getServerProxy().getDataModelListener("Type");
			String voTypeId = dml.getValueString(Globals.CURRENT_ROW, "id_vobj_type");
			if (voTypeId == null)
			{
				error("Eksport til HTML", "Vegobjekttype er ikke satt.");
				return;
			}
			String voTypeNavn = dml.getValueString(Globals.CURRENT_ROW, "navn_vobj_type");
			voTypeNavn = StringFunc.replaceIllegalFilenameCharacters(voTypeNavn);
			String fNavn1 = "Produktspesifikasjon-" + voTypeId + "-" + voTypeNavn + ".htm";
			JCheckBox cbTittel = new JCheckBox();
			cbTittel.setText("Lag overskrift");
			cbTittel.setSelected(true);
			File localFile = FileFunc.saveFile("Velg fil for produktspesifikasjon", "htm", "HTML-fil", null, this, fNavn1, cbTittel, true);
			// A null file from the save dialog stops the export here.
			if (localFile == null) return;
			String exportFileName = SystemFunc.getUserName() + "_ps_" + voTypeId + "_" + StringFunc.dateToString(null, "yyyyMMdd_HHmm") + ".htm";
			String exportFileUrl = Globals.getHomeUrl().toString() + "eksport/" + exportFileName;
			String exportSpes = "title=" + String.valueOf(cbTittel.isSelected());
			exportSpes += ";figurUrlBase=" + DakatGlobals.prokatFigur_katalog;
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
 
	/**
	 * Returns 1 for every prompt, whatever the file, job or message number.
	 */
	@Override
	public int fileOperationDialog(String fileName, String jobName, int messageNr) throws GenException
	{
		return 1;
	}

	@Override
	public FileOperation fileOperationDone(File[] files, String jobName, String sUrl) throws GenException
	{
		if (jobName.equals(DakatGlobals.jobbNavn_SettDatabase) || jobName.equals(DakatGlobals.jobbNavn_ImportProkatFigurer))
		{
			return null;
		}
		else if (jobName.equals(DakatGlobals.jobbNavn_PS_EksportPrTypeHtml))
		{
			if (files.length > 0) sUrl = "file://" + files[0].getAbsolutePath();
			try
			{
				BrowserLauncher.openURL(sUrl);
			}
			catch (IOException e)
			{
				// A browser launch failure is rethrown as a GenException so the file operation can
				// report it.
				throw new GenException("fileOperationDone:\n" + e.getMessage());
			}
			return null;
		}
		else if (jobName.equals(DakatGlobals.jobbNavn_KvalKontroll_EksportPrTypeHtml))
		{
			if (files.length > 0) sUrl = "file://" + files[0].getAbsolutePath();
			try
			{
				BrowserLauncher.openURL(sUrl);
			}
			catch (IOException e)
			{
				throw new GenException("fileOperationDone:\n" + e.getMessage());
			}
			return null;
		}
		else if (jobName.equals(DakatGlobals.jobbNavn_KvalKrav_EksportPrTypeHtml))
		{
			if (files.length > 0) sUrl = "file://" + files[0].getAbsolutePath();
			try
			{
				BrowserLauncher.openURL(sUrl);
			}
			catch (IOException e)
			{
				throw new GenException("fileOperationDone:\n" + e.getMessage());
			}
			return null;
		}
		else if (jobName.equals(DakatGlobals.jobbNavn_BB_EksportPrTypeHtml))
		{
			if (files.length > 0) sUrl = "file://" + files[0].getAbsolutePath();
			try
			{
				BrowserLauncher.openURL(sUrl);
			}
			catch (IOException e)
			{
				throw new GenException("fileOperationDone:\n" + e.getMessage());
			}
			return null;
		}
		return null;
	}

	@Override
	public void fileOperationError(String fileName, String jobName, Exception e, boolean showError)
	{
		// Errors are shown only when the file operation asks for it, titled with the job name.
		if (showError)
		{
			error(jobName, e.getMessage());
		}
	}
}
