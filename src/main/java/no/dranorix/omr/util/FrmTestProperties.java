/*
 * Lists every system property of the running Java VM in a two-column name/value table. The
 * constructor builds a fixed layout with a heading label above a scrollable GenTable. initUi then
 * fills a GenDataModelListener row by row from System.getProperties and attaches it to the table.
 */
package no.dranorix.omr.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenTable;
import no.dranorix.omr.ui.GenWin;

public class FrmTestProperties extends GenWin
{
	private static final long serialVersionUID = 1L;

	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jpCenter = new JPanel();
	JPanel jpSouth = new JPanel();
	JPanel jpNorth = new JPanel();
	GridLayout gridLayout1 = new GridLayout();
	JScrollPane spCenter = new JScrollPane();
	GenTable tblCenter = new GenTable();
	JLabel jLabel1 = new JLabel();

	public FrmTestProperties()
	{
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The center panel uses a default GridLayout, so its single scroll pane fills it. The white
	 * viewport background shows below the last row.
	 */
	private void jbInit() throws Exception
	{
		getContentPane().setLayout(borderLayout1);

		jpNorth.setPreferredSize(new Dimension(50, 50));
		jpSouth.setPreferredSize(new Dimension(50, 50));
		jpCenter.setPreferredSize(new Dimension(500, 500));
		jpCenter.setLayout(gridLayout1);

		spCenter.getViewport().setBackground(Color.white);
		jLabel1.setText("Egenskaper for lokal Java-VM");
		getContentPane().add(jpCenter, BorderLayout.CENTER);
		jpCenter.add(spCenter, null);
		spCenter.getViewport().add(tblCenter, null);
		getContentPane().add(jpSouth, BorderLayout.SOUTH);
		getContentPane().add(jpNorth, BorderLayout.NORTH);
		jpNorth.add(jLabel1, null);
	}



	/**
	 * Each property name becomes one row, with the name in column 0 and the value in column 1.
	 * Rows follow the enumeration order of Properties, which is not sorted.
	 */
	public void initUi (String param)
	{
		GenDataModelListener		dm;

		try
		{
			dm = new GenDataModelListener (null);
			dm.setColumns ("Navn,Verdi", true);
			Properties props = System.getProperties();
			Enumeration<?> en = props.propertyNames();
			while (en.hasMoreElements())
			{
				String name = en.nextElement().toString();
				String value = props.getProperty(name);
				dm.insertRow();
				dm.setValue (name, -2, 0);
				dm.setValue (value, -2, 1);
			}

			// The model is completely filled before it is attached to the table. Column widths are
			// adjusted only afterwards, once the table has a column model.
			tblCenter.setDataModel (dm, "*");

			TableColumnModel tcm = tblCenter.getColumnModel();
			// The name column is held between 150 and 250 pixels, with 200 preferred.
			if (tcm != null  &&  tcm.getColumnCount() > 0)
			{
				TableColumn tc = tcm.getColumn(0);
				tc.setHeaderValue ("Navn");
				tc.setMinWidth (150);
				tc.setMaxWidth (250);
				tc.setPreferredWidth (200);
			}
		}
		catch (GenException ex)
		{
			// A GenException is shown in an error dialog instead of being thrown. If it comes
			// before setDataModel, the table does not receive the new model.
			error ("Vis systemvariabler", ex);
		}
	}
}
