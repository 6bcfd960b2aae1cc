/*
 * Builds the application's menu bar on top of GenMenu. The constructor runs jbInit once, which
 * fills the inherited file and help menus and inserts the Data, Oppsett, Vindu and Verktøy menus,
 * wiring each item to a handler. Most handlers ask GenUiManager to open a window by its fully
 * qualified class name, owned by the current client window, while the HTML, CSV and Prokat
 * handlers call the main window directly. Public setters let the owning window enable item groups
 * and mirror state into check boxes. The Vindu item switches views according to viewMode, which
 * settAltVis sets.
 */
package no.dranorix.pro.dakat.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.ui.GenMenu;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.GenWin;
import no.dranorix.omr.util.BrowserLauncher;

public class MnuOversikt extends GenMenu {

	private static final long serialVersionUID = 1L;

	JMenu mnuVindu = new JMenu();

	JMenuItem itemTypeKat = new JMenuItem();

	JMenuItem itemType = new JMenuItem();

	JMenuItem itemEgenskap = new JMenuItem();

	JMenuItem itemTillattVerdi = new JMenuItem();

	JMenuItem itemTillattSammenheng = new JMenuItem();

	JMenuItem itemBestaarAv = new JMenuItem();

	JMenuItem itemDelAv = new JMenuItem();

	JMenuItem itemLogg = new JMenuItem();

	JMenu mnuOppsett = new JMenu();

	JMenu mnuEgtype = new JMenu();

	JMenuItem mnuLogg = new JMenuItem();

	JMenuItem itemEgtypeEnhet = new JMenuItem();

	JMenuItem itemEgtypeDatatype = new JMenuItem();

	JMenuItem itemEgtypeKategori = new JMenuItem();

	JMenuItem itemSammenlign = new JMenuItem();

	JMenuItem itemAltVis = new JMenuItem();

	JMenuItem itemTema = new JMenuItem();

	JMenuItem itemKontroll = new JMenuItem();

	JMenuItem itemKontrollSosi = new JMenuItem();

	JMenuItem itemEksportPsAlle = new JMenuItem();

	/**
	 * The handler reads this check box's state to choose server debug level 2 when ticked and 0
	 * when cleared.
	 */
	JCheckBoxMenuItem itemDebugCbx = new JCheckBoxMenuItem();

	/**
	 * setVisDatoIkoner changes this box with setSelected, which in Swing fires no ActionEvent, so
	 * setting it from code does not push the value back to GenUiManager.
	 */
	JCheckBoxMenuItem itemVisDatoCbx = new JCheckBoxMenuItem();

	JMenuItem mnuKoblVotKat = new JMenuItem();

	JMenu fileImport = new JMenu();

	JMenuItem fileImportVdb = new JMenuItem();

	JMenuItem fileImportProkatDb = new JMenuItem();

	JMenuItem fileImportProkatFigurer = new JMenuItem();

	JMenuItem fileImportProdspesMaler = new JMenuItem();

	JMenuItem fileImportProdspesMalerTest = new JMenuItem();

	JMenu fileExport = new JMenu();

	JMenuItem fileExportVdb = new JMenuItem();

	JMenuItem fileExportSkjema = new JMenuItem();

	JMenuItem fileExportHtml = new JMenuItem();

	JMenuItem fileExportCsv = new JMenuItem();

	JMenu mnuVerktoy = new JMenu();

	JMenuItem itemFinn = new JMenuItem();

	JMenu mnuData = new JMenu();

	/**
	 * The view the Vindu item currently offers: 1 for the tree view and 2 for the list. It starts
	 * at 1, matching the settAltVis(1) call in jbInit.
	 */
	private int viewMode = 1;

	JMenu mnuFilePrint = new JMenu();

	public MnuOversikt() {
		// A failure in jbInit is only printed, so the menu stays half built, holding whatever
		// items were added before the exception.
		try {
			jbInit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This toggles the whole Import submenu. A disabled JMenu cannot be opened, so none of its
	 * items can be reached, whatever their own enabled state.
	 */
	public void setImportAllowed(boolean doAllow) {
		fileImport.setEnabled(doAllow);
	}

	public void setExportAllowed(boolean doAllow) {
		fileExport.setEnabled(doAllow);
	}

	public void setVisDatoIkoner(boolean visDatoIkoner) {
		itemVisDatoCbx.setSelected(visDatoIkoner);
	}

	/**
	 * This toggles a fixed set of items across Eksport, Oppsett and Verktøy. Items not listed
	 * here, such as Søk, Tema, the SOSI check and the Data entries, stay usable in either state.
	 */
	public void setToolMenu(boolean enable) {
		mnuKoblVotKat.setEnabled(enable);
		mnuEgtype.setEnabled(enable);
		itemDebugCbx.setEnabled(enable);
		mnuLogg.setEnabled(enable);
		fileExportVdb.setEnabled(enable);
		itemKontroll.setEnabled(enable);
		itemSammenlign.setEnabled(enable);
		itemEksportPsAlle.setEnabled(enable);
	}

	public void setAltModeCommand(String caption, String windowCLassname) {

	}

	private void jbInit() throws Exception {
		// **** Fil *******************************************************
		fileImport.setText("Import");

		fileImportVdb.setText("VDB, oppdragsformat");
		// Each item forwards its event to a named handler method, so behaviour can be changed in
		// the handler without touching the layout code.
		fileImportVdb.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				fileImportVdb_actionPerformed(e);
			}

		});
		// This item starts disabled, and nothing in this class enables it. setImportAllowed only
		// toggles the parent Import menu.
		fileImportVdb.setEnabled(false);
		fileImport.add(fileImportVdb);

		fileImportProkatDb.setText("Prokat database");
		fileImportProkatDb.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				fileImport_Database2(e);
			}

		});
		fileImport.add(fileImportProkatDb);
		
		fileImportProkatFigurer.setText("Prokat figurer");
		fileImportProkatFigurer.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				fileImport_ProkatFigurer(e);
			}

		});
		fileImport.add(fileImportProkatFigurer);

		fileImportProdspesMaler.setText("Produktspes. maler");
		fileImportProdspesMaler.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				fileImport_ProdspesMaler(e);
			}

		});
		fileImport.add(fileImportProdspesMaler);

		// Index 0 here and index 1 for Eksport put Import first and Eksport second, ahead of the
		// entries the inherited file menu already holds.
		fileMenu.insert(fileImport, 0);

		// **** Eksport *********************************************
		fileExportVdb.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				fileExportVdb_actionPerformed(e);
			}

		});

		mnuFilePrint.setText("Utskrift");
		// The component name and action command differ from the visible caption. The handlers
		// shown here read neither of them.
		fileExportHtml.setName("Webside");
		fileExportHtml.setActionCommand("Html");
		fileExportHtml.setText("Webside...");
		fileExportHtml.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				fileExportHtml_actionPerformed(e);
			}

		});

		fileExportCsv.setName("Regneark");
		fileExportCsv.setActionCommand("Csv");
		fileExportCsv.setText("Regneark...");
		fileExportCsv.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				fileExportCsv_actionPerformed(e);
			}

		});

		fileExportVdb.setText("VDB, oppdragsformat");
		fileExport.setText("Eksport");
		fileExport.add(fileExportVdb);

		fileExportSkjema.setText("SQL-UML-GIS...");
		fileExportSkjema.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				fileExportSkjema_actionPerformed(e);
			}
		});
		fileExport.add(fileExportSkjema);

		fileExport.add(fileExportHtml);

		fileExport.add(fileExportCsv);

		// fileExport must be inserted after fileImport has been inserted at 0, or index 1 would
		// place it differently.
		fileMenu.insert(fileExport, 1);

		// **** Data
		mnuData.setText("Data");
		mnuData.setMnemonic('D');

		itemTema.setText("Tema");
		itemTema.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				mnuTema_actionPerformed(e);
			}
		});
		mnuData.add(itemTema);

		itemTypeKat.setText("Vegobjekttype kategorier");
		itemTypeKat.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmTypeKatListe", getClientWindow(), null);
			}
		});
		mnuData.add(itemTypeKat);

		itemType.setText("Vegobjektyper");
		itemType.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmTypeListe", getClientWindow(), null);
			}
		});
		mnuData.add(itemType);

		itemEgenskap.setText("Egenskapstyper");
		itemEgenskap.setMnemonic('E');
		itemEgenskap.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmEgenskapTypeListe", getClientWindow(),
						null);
			}
		});
		mnuData.add(itemEgenskap);

		itemTillattVerdi.setText("Tillatt verdier");
		itemTillattVerdi.setMnemonic('v');
		itemTillattVerdi.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmTillattVerdiListe", getClientWindow(),
						null);
			}
		});
		mnuData.add(itemTillattVerdi);

		itemTillattSammenheng.setText("Tillatte sammenhenger");
		itemTillattSammenheng.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmTillattSammenhengListe", getClientWindow(),
						null);
			}
		});
		mnuData.add(itemTillattSammenheng);

		mnuData.addSeparator();

		itemDelAv.setText("Er knyttet til");
		itemDelAv.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmDelavSammenheng", getClientWindow(), null);
			}
		});
		mnuData.add(itemDelAv);

		itemBestaarAv.setText("Er tilknyttet");
		itemBestaarAv.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmHarSammenhengMed", getClientWindow(), null);
			}
		});
		mnuData.add(itemBestaarAv);

		mnuData.addSeparator();

		itemLogg.setText("Logg");
		itemLogg.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmLoggSystem", getClientWindow(), null);
			}
		});
		mnuData.add(itemLogg);

		add(mnuData, getComponentCount() - 1);

		// **** Oppsett
		mnuOppsett.setText("Oppsett");
		mnuOppsett.setMnemonic('O');

		mnuEgtype.setText("Egenskapstype");

		itemEgtypeEnhet.setText("Enheter");
		itemEgtypeEnhet.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				itemEgtypeEnhet_actionPerformed(e);
			}
		});

		itemEgtypeDatatype.setText("Datatyper");
		itemEgtypeDatatype.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				itemEgtypeDatatype_actionPerformed(e);
			}
		});

		itemEgtypeKategori.setText("Kategorier");
		itemEgtypeKategori.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				itemEgtypeKategori_actionPerformed(e);
			}
		});
		mnuVindu.setActionCommand("Vindu");

		itemDebugCbx.setText("Debug");
		itemDebugCbx.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				itemDebugCbx_actionPerformed(e);
			}
		});

		itemVisDatoCbx.setText("Vis datosymboler");
		itemVisDatoCbx.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				itemVisDatoIkoner_actionPerformed(e);
			}
		});

		mnuKoblVotKat.setActionCommand("KoblingKategoriVegojbekttype");
		mnuKoblVotKat.setText("Kobling kategori-vegojbekttype");
		mnuKoblVotKat.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				mnuKoblVotKat_actionPerformed(e);
			}
		});
		mnuEgtype.add(itemEgtypeEnhet);
		mnuEgtype.add(itemEgtypeDatatype);
		mnuEgtype.add(itemEgtypeKategori);

		mnuLogg.setText("Klientlogg");
		mnuLogg.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				mnuLogg_actionPerformed(e);
			}
		});

		mnuOppsett.add(itemVisDatoCbx);
		mnuOppsett.add(mnuKoblVotKat);
		mnuOppsett.add(mnuEgtype);
		mnuOppsett.addSeparator();
		mnuOppsett.add(itemDebugCbx);
		mnuOppsett.add(mnuLogg);

		add(mnuOppsett, getComponentCount() - 1);

		// **** Vindu
		mnuVindu.setText("Vindu");
		mnuVindu.setMnemonic('V');
		// The caption is set before the listener is attached, so the item first reads "Oversikt
		// (tre)" and viewMode is 1.
		settAltVis(1);
		itemAltVis.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				itemAltVis_actionPerformed(e);
			}
		});
		mnuVindu.add(itemAltVis);

		add(mnuVindu, getComponentCount() - 1);

		// **** Datakvalitet
		mnuVerktoy.setText("Verktøy");
		mnuVerktoy.setMnemonic('e');

		itemKontroll.setText("Kvalitetskontroll");
		itemKontroll.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				itemKontroll_actionPerformed(e);
			}
		});

		itemKontrollSosi.setText("Kontroll av SOSI-NVDB-filer");
		itemKontrollSosi.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				itemKontrollSosi_actionPerformed(e);
			}
		});

		itemEksportPsAlle.setText("Eksporter produktspes og kontroll");
		itemEksportPsAlle.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				itemEksportPsAlle_actionPerformed(e);
			}
		});

		itemSammenlign.setText("Sammenlign datakataloger");
		itemSammenlign.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				itemSammenlign_actionPerformed(e);
			}
		});

		// **** Søk ****************************************************
		itemFinn.setText("Søk");
		itemFinn.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				itemFinn_actionPerformed(e);
			}
		});
		// Ctrl+F triggers Søk through the accelerator, even when the Verktøy menu is closed.
		itemFinn.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK));

		mnuVerktoy.add(itemKontrollSosi);
		mnuVerktoy.add(itemKontroll);
		mnuVerktoy.add(itemSammenlign);
		mnuVerktoy.add(itemEksportPsAlle);
		mnuVerktoy.addSeparator();
		mnuVerktoy.add(itemFinn);

		// Count minus two puts Verktøy before the last two components. Continuing the example, [A,
		// Data, Oppsett, Vindu, B] becomes [A, Data, Oppsett, Verktøy, Vindu, B].
		add(mnuVerktoy, getComponentCount() - 2);

		JMenuItem itemSymbol = new JMenuItem();
		itemSymbol.setText("Symbolforklaring");
		itemSymbol.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				itemSymbol_actionPerformed(e);
			}
		});

		// Index 1 places Symbolforklaring right after the first entry already in the inherited
		// help menu.
		helpMenu.insert(itemSymbol, 1);

	}

	void itemFinn_actionPerformed(ActionEvent e) {
		// Search is delegated to the current client window, with null as the argument.
		clientWindow.dataFind(null);
	}

	void itemSymbol_actionPerformed(ActionEvent e) {
		// The PDF address is built by plain string joining, so the home URL must already end with
		// a separator for the path to be valid.
		String sUrl = Globals.getHomeUrl() + "dakathjelp/dakat_symboler.pdf";
		try {
			BrowserLauncher.openURL(sUrl);
		} catch (IOException e1) {
			// If the browser cannot be launched, the IOException message is shown as an error in
			// the client window instead of being thrown on.
			clientWindow.error("Vis symboler", e1.getMessage());
			return;
		}
	}

	void itemEgtypeEnhet_actionPerformed(ActionEvent e) {
		// Each Oppsett handler opens its editor by class name, owned by the current client window.
		GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmEnhet", getClientWindow(), null);
	}

	void itemEgtypeDatatype_actionPerformed(ActionEvent e) {
		GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmDatatype", getClientWindow(), null);
	}

	void itemEgtypeKategori_actionPerformed(ActionEvent e) {
		GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmEgenskapKategori", getClientWindow(), null);
	}

	void itemSammenlign_actionPerformed(ActionEvent e) {
		GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmSammenlignRapport2", getClientWindow(), null);
	}

	void mnuTema_actionPerformed(ActionEvent e) {
		GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmTema", getClientWindow(), null);
	}

	void itemKontroll_actionPerformed(ActionEvent e) {
		GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmKontroll", getClientWindow(), null);
	}

	void itemKontrollSosi_actionPerformed(ActionEvent e) {
		GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmKontrollSosi", getClientWindow(), null);
	}

	void itemEksportPsAlle_actionPerformed(ActionEvent e) {
		GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmEksportPsAlle", getClientWindow(), null);
	}

	/**
	 * Only modes 1 and 2 are recognised. Any other value leaves both the caption and viewMode
	 * unchanged.
	 */
	public void settAltVis(int mode) {
		if (mode == 1) {
			itemAltVis.setText("Oversikt (tre)");
			viewMode = mode;
		}
		else if (mode == 2) {
			itemAltVis.setText("Oversikt (liste)");
			viewMode = mode;
		}
	}

	public void itemAltVis_actionPerformed(ActionEvent e) {
		// In tree mode the current window is replaced by the tree view at the same screen
		// position. In list mode the client window is closed.
		if (viewMode == 1) {
			GenWin w = getClientWindow();

			try {
				if (w != null) {
					// Open the tree view at the position of the current window
					int x1 =w.getX();
					int y1 =w.getY();
					// FrmOversikt2's child windows are closed first, so that none of them stays
					// open under a hidden parent once the tree view takes over.
					GenUiManager.get().closeChildWindows("no.dranorix.pro.dakat.client.FrmOversikt2");
					// The window is hidden rather than closed, so the catch block can show it
					// again if opening the tree view fails.
					w.setVisible(false);
					GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmOversiktTre", x1, y1, null);
				}
				else {
					// With no client window there is no position to copy, so the tree view opens
					// owned by the main window.
					GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmOversiktTre",
							GenUiManager.get().getMainWindow(), null);
				}
			}
			catch (Throwable e1) {
				// Throwable is caught so that any failure, including errors from loading the
				// window class, restores the hidden window and reports the message. String.valueOf
				// turns a null message into the text "null".
				e1.printStackTrace();
				if (w != null) {
					w.setVisible(true);
					w.error("Oversikt (tre)", String.valueOf(e1.getMessage()));
				}
			}
			// Without this return, mode 1 would fall through to the mode 2 check below. That check
			// is skipped only because viewMode cannot be 2 at this point.
			return;
		}
		if (viewMode == 2) {
			GenWin w = getClientWindow();
			if (w != null){
				// In list mode this only closes the client window. No other window is opened here.
				w.closeWindow();
			}
		}
	}

	void itemDebugCbx_actionPerformed(ActionEvent e) {
		try {
			if (itemDebugCbx.getState()) {
				// The level goes to the server through the server proxy. If that fails, the check
				// box keeps its new state while the server keeps its old level.
				GenUiManager.get().getServerProxy().setDebugLevel(2);
			}
			else {
				GenUiManager.get().getServerProxy().setDebugLevel(0);
			}
		}
		catch (GenException ex) {
			GenUiManager.get().showException("Sett debuglevel", ex);
		}
	}

	void itemVisDatoIkoner_actionPerformed(ActionEvent e) {
		try {
			// The check box's new state is passed straight on. On a GenException the box stays
			// toggled and the exception is shown.
			GenUiManager.get().setVisDatoIkoner(itemVisDatoCbx.getState());

		}
		catch (GenException ex) {
			GenUiManager.get().showException("Sett debuglevel", ex);
		}
	}

	void mnuKoblVotKat_actionPerformed(ActionEvent e) {
		// Coupling categories to vegobjekttyper is edited in its own window, reached from Oppsett.
		GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmKoplVotKatEdit", getClientWindow(), null);
	}

	void fileImportVdb_actionPerformed(ActionEvent e) {
		GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmImporterData", getClientWindow(), null);
	}

	void fileExportVdb_actionPerformed(ActionEvent e) {
		GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmEksporterData", getClientWindow(), null);
	}

	void fileExportSkjema_actionPerformed(ActionEvent e) {
		GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmEksporterSkjema", getClientWindow(), null);
	}

	void mnuLogg_actionPerformed(ActionEvent e) {
		// The client log item opens the server sessions window from the omr UI package, not from
		// the dakat client2 package.
		GenUiManager.get().openWindow("no.dranorix.omr.ui.FrmServerSessions", getClientWindow(), null);
	}

	/**
	 * The export and import handlers below act through the main window FrmOversikt2, also when the
	 * tree view is the client window.
	 */
	public void fileExportHtml_actionPerformed(ActionEvent e) {
		// This requires the main window to be an FrmOversikt2. Any other main window makes the
		// cast throw a ClassCastException out of the listener.
		FrmOversikt2 f = (FrmOversikt2) GenUiManager.get().getMainWindow();
		f.dataPrintHtml();
	}

	public void fileExportCsv_actionPerformed(ActionEvent e) {
		// The CSV export also runs on the main window, so it covers that window's data and not the
		// tree view's.
		FrmOversikt2 f = (FrmOversikt2) GenUiManager.get().getMainWindow();
		f.dataPrintCsv();
	}

	public void fileImport_Database2(ActionEvent e) {
		FrmOversikt2 f = (FrmOversikt2) GenUiManager.get().getMainWindow();
		// The Prokat database import is started by the main window. This menu only triggers it.
		f.startImport_Database2();
	}
	
	public void fileImport_ProkatFigurer(ActionEvent e) {
		FrmOversikt2 f = (FrmOversikt2) GenUiManager.get().getMainWindow();
		// The Prokat figure import follows the same path through the main window as the other
		// Prokat imports.
		f.startImport_ProkatFigurer();
	}

	public void fileImport_ProdspesMaler(ActionEvent e) {
		FrmOversikt2 f = (FrmOversikt2) GenUiManager.get().getMainWindow();
		// The product specification template import also depends on the main window being an
		// FrmOversikt2.
		f.startImport_ProdspesMaler();
	}	
}
