/*
 * Builds a window that lists log entries in a table, with editors below it for the selected
 * entry's number, type, date, responsible person and description. All of these are bound to one
 * data model. The constructor places the controls at fixed positions. initUi first calls the
 * inherited initUi, then gets the model from settModell and binds the table and every field to its
 * columns. It also binds a separate "Loggtype" model that turns type ids into names, and hands the
 * main model to the data-window handling and the filter toolbar. settModell returns null here, so
 * subclasses supply the real model, and closing the window unbinds the table.
 */
package no.dranorix.pro.dakat.client2;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.table.JTableHeader;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.ui.FilterToolBar;
import no.dranorix.omr.ui.GenDDList;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenField;
import no.dranorix.omr.ui.GenTable;
import no.dranorix.omr.ui.GenTextPane;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.pro.dakat.client.VoWin;
import no.dranorix.pro.dakat.common.DakatGlobals;

public class FrmLogg extends VoWin {
    private static final long serialVersionUID = 1L;
    XYLayout xYLayout1 = new XYLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    GenTextPane tpBskr = new GenTextPane();
    JScrollPane jScrollPane2 = new JScrollPane();
    GenTable tabLogg = new GenTable();
    GenDataModelListener modell = null;
    GenDDList ddlType = new GenDDList();
    GenField fldDato = new GenField();
    GenField fldAnsvarlig = new GenField();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JLabel jLabel5 = new JLabel();
    GenField fldId = new GenField();
    FilterToolBar filterToolBar = new FilterToolBar();
    JLabel jLabel6 = new JLabel();
    JSeparator jSeparator1 = new JSeparator();

    /**
     * Any exception thrown while laying out the controls is printed rather than rethrown, so the
     * window is still created, possibly only partly built.
     */
    public FrmLogg() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**Component initialization*/
    private void jbInit(){
        // Because this method is private, a subclass's own jbInit does not override it: on
        // construction this one runs first, then the subclass's.
        getContentPane().setLayout(xYLayout1);
        getContentPane().setPreferredSize(new Dimension(900, 500));
        // Inherited flag, set here before initUi registers the model as a data window.
        insertRowIfEmptyDw = false;
        setTitle("Logg");
        // Two separate listeners are registered, one for opening and one for closing; the opening
        // handler does nothing.
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                logg_windowOpened(e);
            }
        });
        tpBskr.setFont(new java.awt.Font("Dialog", 0, 12));
        tabLogg.setFont(new java.awt.Font("Dialog", 0, 11));
        tabLogg.setRowHeight(22);
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                logg_windowClosed(e);
            }
        });
        jLabel1.setText("Type:");
        jLabel1.setFont(new java.awt.Font("Dialog", 0, 10));
        jLabel2.setText("Dato:");
        jLabel2.setFont(new java.awt.Font("Dialog", 0, 10));
        jLabel3.setText("Ansvarlig:");
        jLabel3.setFont(new java.awt.Font("Dialog", 0, 10));
        jLabel4.setText("Beskrivelse:");
        jLabel4.setFont(new java.awt.Font("Dialog", 0, 10));
        jLabel5.setFont(new java.awt.Font("Dialog", 0, 10));
        jLabel5.setText("Nr:");
        ddlType.setBorder(BorderFactory.createLineBorder(Color.black));
        fldAnsvarlig.setBorder(BorderFactory.createLineBorder(Color.black));
        fldDato.setBorder(BorderFactory.createLineBorder(Color.black));
        fldId.setBorder(BorderFactory.createLineBorder(Color.black));
        xYLayout1.setWidth(643);
        xYLayout1.setHeight(483);
        jLabel6.setFont(new java.awt.Font("Dialog", 0, 10));
        jLabel6.setOpaque(false);
        jLabel6.setActionMap(null);
        jLabel6.setText("Detaljer");
        // In XYConstraints a width or height of -1 uses the component's preferred size; the table
        // sits at y 63 and the detail editors from y 276 down.
        getContentPane().add(jScrollPane1, new XYConstraints(11, 350, 800, 108));
        jScrollPane1.setViewportView(tpBskr);
        getContentPane().add(filterToolBar, new XYConstraints(430, 0, 180, 28));
        getContentPane().add(fldId, new XYConstraints(14, 310, 70, 21));
        getContentPane().add(ddlType, new XYConstraints(99, 310, 180, -1));
        getContentPane().add(jLabel5, new XYConstraints(16, 294, -1, -1));
        getContentPane().add(jLabel4, new XYConstraints(11, 335, -1, -1));
        getContentPane().add(jLabel1, new XYConstraints(99, 294, -1, -1));
        getContentPane().add(fldDato, new XYConstraints(291, 310, 90, 21));
        getContentPane().add(jLabel2, new XYConstraints(291, 294, -1, -1));
        getContentPane().add(fldAnsvarlig, new XYConstraints(391, 310, 70, 21));
        getContentPane().add(jLabel3, new XYConstraints(391, 294, -1, -1));
        getContentPane().add(jScrollPane2, new XYConstraints(10, 63, 800, 195));
        jScrollPane2.setViewportView(tabLogg);
        getContentPane().add(jLabel6, new XYConstraints(220, 276, -1, -1));
        getContentPane().add(jSeparator1, new XYConstraints(8, 290, 800, -1));
        fldId.setEditable(false);
    }

    /**
     * Returns no model here; subclasses override this to choose which server data model the window
     * shows, and initUi binds every control to whatever it returns.
     */
    public GenDataModelListener settModell() throws GenException {
        return null;
    }

    public void initUi(String openParam) throws GenException {
        super.initUi(openParam);
        GenDataModelListener m = settModell();
        // The five semicolon-separated names define the table's columns in this order, so column
        // indices 0 to 4 below mean number, type, date, responsible and description.
        tabLogg.setDataModel(m, "id_logg;id_loggtype;dato_logg;ansvarlig_logg;bskr_logg");
        // The description pane is bound to the same model column, so it shows the full description
        // text of the current row.
        tpBskr.setDataModel(m, "bskr_logg");
        ddlType.setBackground(Color.white);
        // A separate lookup model of log types, whose id and name columns let the dropdown and the
        // table's type column show names while the main model stores the id.
        GenDataModelListener ltm = GenUiManager.get().getServerProxy().getDataModelListener("Loggtype");
        ddlType.setListDataModel(ltm, "id_loggtype", "navn_loggtype");
        // The dropdown takes its choices from ltm but writes the chosen id into id_loggtype of the
        // main model.
        ddlType.setFieldDataModel(m, "id_loggtype");
        fldId.setDataModel(m, "id_logg");
        // The date field accepts four, two and two digits separated by hyphens.
        fldDato.setEditMask("####-##-##");
        fldDato.setDataModel(m, "dato_logg");
        fldAnsvarlig.setDataModel(m, "ansvarlig_logg");
        tabLogg.setDropDownRenderer("id_loggtype", ltm, "id_loggtype", "navn_loggtype");
        tabLogg.setDropDownEditor("id_loggtype", ltm, "id_loggtype", "navn_loggtype");
        JTableHeader th = tabLogg.getTableHeader();
        // These labels replace the raw column names in the header.
        th.getColumnModel().getColumn(0).setHeaderValue("Nr");
        th.getColumnModel().getColumn(1).setHeaderValue("Type");
        th.getColumnModel().getColumn(2).setHeaderValue("Dato");
        th.getColumnModel().getColumn(3).setHeaderValue("Ansvarlig");
        th.getColumnModel().getColumn(4).setHeaderValue("Beskrivelse");
        // Putting the header in the scroll pane's column header keeps it visible while the rows
        // scroll.
        jScrollPane2.setColumnHeaderView(th);
        // Description, column 4, gets no maximum width, so it can take the width left over by the
        // capped columns.
        th.getColumnModel().getColumn(0).setMaxWidth(80);
        th.getColumnModel().getColumn(1).setMaxWidth(150);
        th.getColumnModel().getColumn(1).setPreferredWidth(150);
        th.getColumnModel().getColumn(2).setMaxWidth(100);
        th.getColumnModel().getColumn(2).setPreferredWidth(100);
        th.getColumnModel().getColumn(3).setMaxWidth(80);
        // The data-window handling and the filter toolbar both get the same model m that the table
        // and fields use.
        addDataWindow(m);
        filterToolBar.setDataModelListener(m, true);
        try {
            // Icon URLs are built by appending relative paths to the code base, and a malformed
            // URL is rethrown as a GenException, the type initUi declares.
            filterToolBar.setBtnEdit("Definer", new java.net.URL(Globals.getCodeBase() + "dakatfiler/filter.gif"), "Endre", new java.net.URL(Globals.getCodeBase() + "dakatfiler/filter_running.gif"));
            filterToolBar.setBtnClear("Nullstill", new URL(Globals.getCodeBase() + "dakatfiler/delete2.gif"));
            filterToolBar.setBtnEditTooltip("Definer et filter", "Endre aktivt filter", "Bruk filteret");
            filterToolBar.setBtnClearTooltip("Nullstill aktivt filter");
        }
        catch (MalformedURLException e) {
            throw new GenException("Feil i InitUi:\n" + e.toString());
        }
    }

    /**
     * When the inherited dataNew accepts the new row, focus moves to the responsible field; when
     * it refuses, false is passed on unchanged.
     */
    public boolean dataNew(String dwName) {
        if (super.dataNew(dwName)) {
            fldAnsvarlig.requestFocus();
            return true;
        }
        return false;
    }

    public void logg_windowClosed(WindowEvent e) {
        // Unbinds the table from its model once the window has closed.
        tabLogg.removeModel();
    }

    void logg_windowOpened(WindowEvent e) {
    }

    public void showHelp(){
        // Opens the help page for this window.
        DakatGlobals.showHelp("/Logg.html");
    }
}
