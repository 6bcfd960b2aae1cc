/*
 * Runs from the button. The confirmation dialog FrmProdSpesSlett comes first; then, under a wait
 * cursor, eksporter is called once for each ticked kind. eksporter empties its folder if asked,
 * reads the type list from the server and asks the object manager to write one page per row,
 * logging to taLogg. The page count returned by each call is summed and logged at the end.
 */
package no.dranorix.pro.dakat.client2;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.common.IGenObjectManager;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.GenWin;
import no.dranorix.pro.dakat.common.DakatGlobals;

/**
 * Exports the product specification and the quality control page of every road-object type of
 * the catalogue, as eksport/produktspesifikasjon-<version>/<id>.htm and
 * eksport/kvalitetskontroll-<version>/<id>.htm under the home folder, where the type windows
 * look for them. FrmProdSpesSlett asks first, and with "slett gjeldende" the pages already there
 * are deleted.
 */
public class FrmEksportPsAlle extends GenWin {
	private static final long serialVersionUID = 1L;
	XYLayout xYLayout1 = new XYLayout();
	JLabel jLabel1 = new JLabel();
	JCheckBox cbProdspes = new JCheckBox();
	JCheckBox cbKvalKontroll = new JCheckBox();
	JButton btnEksporter = new JButton();
	JScrollPane jScrollPane1 = new JScrollPane();
	JTextArea taLogg = new JTextArea();

	public FrmEksportPsAlle() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setTitle("Eksporter produktspesifikasjon og kontroll");
		xYLayout1.setHeight(300);
		xYLayout1.setWidth(515);
		jLabel1.setText("Eksporter for alle vegobjekttyper:");
		cbProdspes.setText("Produktspesifikasjon");
		cbProdspes.setSelected(true);
		cbProdspes.setBackground(Globals.windowBackground);
		cbKvalKontroll.setText("Kvalitetskontroll");
		cbKvalKontroll.setSelected(true);
		cbKvalKontroll.setBackground(Globals.windowBackground);
		btnEksporter.setText("Eksporter..");
		btnEksporter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnEksporter_actionPerformed(e);
			}
		});
		taLogg.setEditable(false);
		jScrollPane1.setViewportView(taLogg);
		getContentPane().setLayout(xYLayout1);
		getContentPane().add(jLabel1, new XYConstraints(18, 15, 250, 22));
		getContentPane().add(cbProdspes, new XYConstraints(18, 40, -1, -1));
		getContentPane().add(cbKvalKontroll, new XYConstraints(188, 40, -1, -1));
		getContentPane().add(btnEksporter, new XYConstraints(370, 40, 120, 22));
		getContentPane().add(jScrollPane1, new XYConstraints(18, 75, 472, 200));
	}

	@Override
	public void initUi(String openParam) throws GenException {
		centerWindow();
	}

	void btnEksporter_actionPerformed(ActionEvent e) {
		FrmProdSpesSlett d = new FrmProdSpesSlett();
		d.setInfoTekst("Eksportere ALLE produktspesifikasjoner ?");
		d.setLocationRelativeTo(this);
		d.setVisible(true);
		// Cancelling the dialog returns before anything is created, deleted or logged.
		if (!d.okValgt())
			return;
		// The wait cursor is reset in the finally block, also when an export throws.
		setWaitCursor();
		try {
			// Sum of both kinds: with 150 rows in the type list and both boxes ticked, 300 pages
			// are reported.
			int antall = 0;
			if (cbProdspes.isSelected())
				antall += eksporter("produktspesifikasjon", DakatGlobals.jobbNavn_PS_EksportPrTypeHtml, d.slettGjeldende());
			if (cbKvalKontroll.isSelected())
				antall += eksporter("kvalitetskontroll", DakatGlobals.jobbNavn_KvalKontroll_EksportPrTypeHtml, d.slettGjeldende());
			taLogg.append(antall + " sider eksportert.\n");
		} catch (GenException ex) {
			// On failure the total line is not written, though each folder finished before the
			// error has already logged its own count.
			error("Eksporter produktspesifikasjon", ex.getMessage());
		} finally {
			setDefaultCursor();
		}
	}

	/** Writes the page of the job for every type into eksport/<name>-<version>/. */
	private int eksporter(String navn, String jobb, boolean slettGjeldende) throws GenException {
		File katalog = new File(new File(Globals.getLocalPath(), "eksport"), navn + "-" + DakatGlobals.datakatalogVersjon);
		// Creates the folder and any missing parents; listFiles then gives null if it still is not
		// a directory, which the loop guards against.
		katalog.mkdirs();
		File[] gamle = katalog.listFiles();
		// Deletes only the direct entries of the folder, and only when slettGjeldende is true.
		for (int i = 0; slettGjeldende && gamle != null && i < gamle.length; i++)
			gamle[i].delete();
		IGenObjectManager om = GenUiManager.get().getServerProxy().getCurrentObjectManager();
		GenDataModelListener typer = GenUiManager.get().getServerProxy().getDataModelListener("Vegobjekttype liste");
		// readData fills the model before the loop, which then writes one page per row.
		typer.readData();
		int antall = 0;
		for (int r = 0; r < typer.getRowCount(); r++) {
			String id = typer.getValue(r, "id_vobj_type");
			// The options pass title=true, the figure folder as figurUrlBase and the type id; the
			// job name picks which kind of page is written. Two rows with the same id write the
			// same file, and the later one is what remains.
			om.exportToFile(new File(katalog, id + ".htm").getPath(), "title=true;figurUrlBase=" + DakatGlobals.prokatFigur_katalog
					+ ";id_vobj_type=" + id, jobb);
			antall++;
		}
		taLogg.append(navn + ": " + antall + " typer til " + katalog + "\n");
		return antall;
	}
}
