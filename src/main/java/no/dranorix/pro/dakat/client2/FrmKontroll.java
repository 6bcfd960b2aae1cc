/*
 * Quality-control window. The north panel shows header fields bound to the "Kontrolldef" data
 * model, positioned on its last row, and the center table lists findings from the "Kontroll" data
 * model. Both data model listeners stay null until initUi runs. "Kjør kontroll" runs
 * VoFunk.kontrollerVegobjekter. "Vis detalj", or a double-click on a row, opens the object named
 * by the selected row's datasett and radId values through VoFunk.aktiverObjekt. Column widths and
 * headers are applied again each time the window is activated.
 */
package no.dranorix.pro.dakat.client2;

import com.borland.jbcl.layout.PaneConstraints;
import com.borland.jbcl.layout.PaneLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenField;
import no.dranorix.omr.ui.GenTable;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.GenWin;

public class FrmKontroll extends GenWin {
	private static final long serialVersionUID = 1L;

	public FrmKontroll() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	JPanel jpNorth = new JPanel();
	JPanel jpSouth = new JPanel();
	JPanel jpWest = new JPanel();
	JPanel jpEast = new JPanel();
	JPanel jpCenter = new JPanel();
	PaneLayout paneLayout1 = new PaneLayout();
	JScrollPane jScrollPane1 = new JScrollPane();
	protected GenTable table1 = new GenTable();
	/**
	 * Header model ("Kontrolldef"); null until initUi, and refreshData skips reading while it is
	 * null.
	 */
	GenDataModelListener dmlKD = null;
	/**
	 * Findings model ("Kontroll") behind table1; null until initUi, in which case the detail
	 * action returns at once.
	 */
	GenDataModelListener dmlK = null;
	FlowLayout flowLayout1 = new FlowLayout();
	JButton btnKontroll = new JButton();
	JButton btnVisDetalj = new JButton();
	JButton btnOk = new JButton();
	XYLayout xYLayout1 = new XYLayout();
	GenField txDatakatalog_versjon = new GenField();
	GenField txUtvalg = new GenField();
	GenField txDato = new GenField();
	GenField txDakat_versjon = new GenField();
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	JLabel jLabel3 = new JLabel();
	JLabel jLabel4 = new JLabel();

	/**
	 * Border layout with an XY north panel 120 high for the header, a south flow row of three
	 * buttons, 10-wide west and east spacers, and a center pane layout holding the scrolling
	 * table.
	 */
	private void jbInit() throws Exception {
		this.setTitle("Kvalitestskontroll");
		// The parts join to "no.dranorix.pro.dakat.client.MnuVo", which is in package client, not
		// client2.
		this.setMenuClassname("no.dranorix.pro.dakat" + ".client"
				+ ".MnuVo");
		jpNorth.setMinimumSize(new Dimension(10, 120));
		jpNorth.setPreferredSize(new Dimension(10, 120));
		jpNorth.setLayout(xYLayout1);
		jpNorth.setBackground(this.getBackground());
		jpCenter.setMaximumSize(new Dimension(32000, 32000));
		jpCenter.setPreferredSize(new Dimension(800, 400));
		jpCenter.setRequestFocusEnabled(true);
		jpCenter.setBackground(this.getBackground());
		jpEast.setPreferredSize(new Dimension(10, 10));
		jpEast.setBackground(this.getBackground());
		jpWest.setPreferredSize(new Dimension(10, 10));
		jpWest.setBackground(this.getBackground());
		jpSouth.setMinimumSize(new Dimension(10, 40));
		jpSouth.setPreferredSize(new Dimension(10, 40));
		jpSouth.setBackground(this.getBackground());
		btnKontroll.setActionCommand("btnKontroll");
		btnKontroll.setText("Kjør kontroll");
		btnKontroll
				.addActionListener(new FrmKontroll_btnKontroll_actionAdapter(
						this));
		btnVisDetalj.setActionCommand("btnVisDetalj");
		btnVisDetalj.setText("Vis detalj");
		btnVisDetalj.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnVisDetalj_actionPerformed(e);
			}
		});
		btnOk.setActionCommand("btnOk");
		btnOk.setText("Lukk");
		btnOk.addActionListener(new FrmKontroll_btnOk_actionAdapter(this));
		txDatakatalog_versjon.setMargin(new Insets(0, 2, 0, 0));
		txDatakatalog_versjon.setEditable(false);
		txDatakatalog_versjon.setBackground(this.getBackground());
		txUtvalg.setMargin(new Insets(0, 2, 0, 0));
		txUtvalg.setEditable(false);
		txUtvalg.setBackground(this.getBackground());
		txDato.setMargin(new Insets(0, 2, 0, 0));
		txDato.setEditable(false);
		txDato.setBackground(this.getBackground());
		txDakat_versjon.setMargin(new Insets(0, 2, 0, 0));
		txDakat_versjon.setEditable(false);
		txDakat_versjon.setBackground(this.getBackground());
		jLabel1.setText("Datakatalog versjon:");
		jLabel2.setText("Utvalg:");
		jLabel3.setText("Kjørt dato:");
		jLabel4.setText("Dakat versjon:");
		
		table1.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				table1_mouseClicked(e);
			}
		});
		
		jpSouth.add(btnKontroll, null);
		jpSouth.add(btnVisDetalj, null);
		jpSouth.add(btnOk, null);
		jpCenter.setLayout(paneLayout1);
		this.addWindowListener(new WindowAdapter() {
			public void windowDeactivated(WindowEvent e) {
				voWin_windowDeactivated(e);
			}

			public void windowActivated(WindowEvent e) {
				voWin_windowActivated(e);
			}
		});
		this.getContentPane().add(jpSouth, BorderLayout.SOUTH);
		this.getContentPane().add(jpNorth, BorderLayout.NORTH);
		jpNorth.add(jLabel1, new XYConstraints(80, 20, -1, -1));
		jpNorth.add(jLabel3, new XYConstraints(80, 60, -1, -1));
		jpNorth.add(jLabel4, new XYConstraints(80, 80, -1, -1));
		jpNorth.add(jLabel2, new XYConstraints(80, 40, -1, -1));
		jpNorth.add(txDatakatalog_versjon, new XYConstraints(200, 20, 250, 18));
		jpNorth.add(txUtvalg, new XYConstraints(200, 40, 250, 18));
		jpNorth.add(txDato, new XYConstraints(200, 60, 250, 18));
		jpNorth.add(txDakat_versjon, new XYConstraints(200, 80, 250, 18));
		this.getContentPane().add(jpWest, BorderLayout.WEST);
		this.getContentPane().add(jpEast, BorderLayout.EAST);
		this.getContentPane().add(jpCenter, BorderLayout.CENTER);
		jpCenter
				.add(jScrollPane1, new PaneConstraints("jScrollPane1", null,
						null, 0.5f));
		jScrollPane1.setViewportView(table1);
	}

	@Override
	public void initUi(String openParam) throws GenException {
		// The header model is read and moved to its last row before the four fields are bound, so
		// they show that row.
		dmlKD = GenUiManager.get().getServerProxy().getDataModelListener("Kontrolldef");
		refreshData();
		txDatakatalog_versjon.setDataModel(dmlKD, "datakatalog_versjon");
		txUtvalg.setDataModel(dmlKD, "utvalg");
		txDato.setDataModel(dmlKD, "dato");
		txDakat_versjon.setDataModel(dmlKD, "dakat_versjon");
		dmlK = GenUiManager.get().getServerProxy().getDataModelListener("Kontroll");
		// Column order here fixes the indices 0 to 3 that tilpassTabell styles as Navn, Id, Felt
		// and Beskrivelse.
		table1.setDataModel(dmlK, "datasett;radid;felt;tekst");
		
	}

	/**
	 * Makes the table read-only and fixes the first three columns at 150, 80 and 150 pixels. The
	 * fourth column can be resized from 300 up to 32000. It needs at least four columns, because
	 * getColumn throws for a missing index.
	 */
	private void tilpassTabell() {
		table1.setEditingAllowed(false);
		TableColumnModel tcm = table1.getColumnModel();
		TableColumn tc = null;
		tc = tcm.getColumn(0);
		tc.setMinWidth(150);
		tc.setMaxWidth(150);
		tc.setPreferredWidth(150);
		tc.setResizable(false);
		tc.setHeaderValue("Navn");
		tc = tcm.getColumn(1);
		tc.setMinWidth(80);
		tc.setMaxWidth(80);
		tc.setPreferredWidth(80);
		tc.setResizable(false);
		tc.setHeaderValue("Id");
		tc = tcm.getColumn(2);
		tc.setMinWidth(150);
		tc.setMaxWidth(150);
		tc.setPreferredWidth(150);
		tc.setResizable(false);
		tc.setHeaderValue("Felt");
		tc = tcm.getColumn(3);
		tc.setHeaderValue("Beskrivelse");
		tc.setMinWidth(300);
		tc.setMaxWidth(32000);
		tc.setResizable(true);
	}

	/**
	 * Rereads the header model. Only a non-empty model is moved to its last row, so an empty one
	 * keeps its current position.
	 */
	private void refreshData() throws GenException {
		if (dmlKD != null) {
			dmlKD.readData();
			if (dmlKD.getRowCount() > 0)
				dmlKD.setRowPos(Globals.LAST_ROW);
		}
	}

	void voWin_windowDeactivated(WindowEvent e) {
	}

	/**
	 * Runs on every activation rather than once, so each return to the window sets the fixed
	 * widths and headers again.
	 */
	void voWin_windowActivated(WindowEvent e) {
		tilpassTabell();
	}

	/**
	 * Passes true for all three flags of the control run.
	 */
	void btnKontroll_actionPerformed(ActionEvent e) {
		try {
			// A GenException here goes to an error dialog.
			VoFunk.kontrollerVegobjekter(true, true, true);
		} catch (GenException e1) {
			error("Kjør kontroll", e1);
		}
	}

	void btnOk_actionPerformed(ActionEvent e) {
		closeWindow();
	}

	/**
	 * Does nothing before initUi or when no row is selected (row position below zero). Otherwise
	 * it reads the selected row's datasett and radId as strings and opens that object, and a
	 * GenException goes to an error dialog.
	 */
	public void btnVisDetalj_actionPerformed(ActionEvent e) {
		try {
			String dmName, oid;
			if (dmlK == null)
				return;
			if (dmlK.getRowPos() < 0)
				return;
			dmName = dmlK.getValueString("datasett",false);
			oid = dmlK.getValueString("radId",false);
			VoFunk.aktiverObjekt(dmName, oid, true);
		} catch (GenException ex) {
			error("Vis detalj", ex);
		}
	}

	/**
	 * Only double clicks act. The event is consumed, and the detail action gets a null event,
	 * which it does not read.
	 */
	public void table1_mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			e.consume();
			btnVisDetalj_actionPerformed(null);
		}
	}

}
