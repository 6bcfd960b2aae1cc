/*
 * Lets the user export catalogue data to a CSV spreadsheet: categories, road object types,
 * property types and allowed values, either for the active item or for all of them. After
 * construction, initUi must fetch the object manager. Then one of settKategoriUtskrift,
 * settTypeUtskrift or settEgTypeUtskrift fixes the mode, the radio button labels and the
 * pre-checked boxes. The OK button turns the checked boxes and the "all" radio button into a file
 * name and an export specification, then starts a FileOperation through the server proxy. Because
 * the dialog is its own IFileOperationListener, it receives the finished job and opens the
 * resulting file with BrowserLauncher. The "Tilpass..." buttons open a column-customisation window
 * on the same static table configurations whose visible column captions are later sent in the
 * specification.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.common.StringFunc;
import no.dranorix.omr.common.SystemFunc;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.GenWin;
import no.dranorix.omr.util.BrowserLauncher;
import no.dranorix.omr.util.FileFunc;
import no.dranorix.omr.util.FileOperation;
import no.dranorix.omr.util.IFileOperationListener;
import no.dranorix.pro.dakat.client.VoWinGridTilpass;
import no.dranorix.pro.dakat.common.DakatGlobals;
import no.dranorix.pro.dakat.common.IDakatServerObjects;

/**
 * Frame for å hanetere utskrift av vegobjekt.
 *
 */
public class VoUtskriftDialogCsv extends GenWin implements IFileOperationListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Appended to the title that each of the three sett...Utskrift methods sets.
	 */
	private String titleSuffix = "   - til regneark";
	
	JPanel panelTop = new JPanel();
	JPanel panelBottom = new JPanel();
	JPanel panelLeft = new JPanel();
	JPanel panelMiddle = new JPanel();

	JRadioButton rb1 = new JRadioButton();
	JRadioButton rb2 = new JRadioButton();

	JButton btnCancel = new JButton();

	/**
	 * Mode flags raised by the sett...Utskrift methods. Of these, rb1_itemStateChanged reads only
	 * skrivKategori.
	 */
	boolean skrivKategori;
	boolean skrivVoType;
	boolean skrivEgType;

	JCheckBox cbKategori = new JCheckBox();
	JCheckBox cbType = new JCheckBox();
	JCheckBox cbEgType = new JCheckBox();
	JCheckBox cbTillattVerdi = new JCheckBox();
	JCheckBox cbSammenheng = new JCheckBox();
	
	/**
	 * Stays null until initUi runs. The sett...Utskrift methods dereference it, so initUi must be
	 * called before any of them.
	 */
	IDakatServerObjects vegobjekter = null;
	
	JButton btnOk = new JButton();

	JButton btnKonfigType = new JButton();
	FlowLayout flowLayout1 = new FlowLayout();
	JButton btnKonfigEgType = new JButton();
	JButton btnKonfigTillattVerdi = new JButton();
	JButton btnKonfigKategori = new JButton();
	JButton btnKonfigSammenheng = new JButton();
	JLabel jLabel1 = new JLabel();

	BorderLayout borderLayout1 = new BorderLayout();

	/**
	 * Exceptions from jbInit are only printed and not rethrown, so a failure leaves the dialog
	 * partly built but still usable as an object.
	 */
	public VoUtskriftDialogCsv() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the fixed layout. The labels "tekst1" and "tekst2" are placeholders that the
	 * sett...Utskrift methods replace. panelMiddle uses a left-aligned FlowLayout with a preferred
	 * width of 400. The 350-wide radio buttons therefore each get their own row. Each 180-wide
	 * checkbox plus its 73-wide button fits on one row, but two such pairs do not, so each pair
	 * wraps onto its own line.
	 */
	private void jbInit() throws Exception {
		skrivKategori = false;
		skrivVoType = false;
		skrivEgType = false;
		this.setResizable(false);
		this.getContentPane().setLayout(borderLayout1);
		panelTop.setPreferredSize(new Dimension(20, 20));
		panelTop.setMinimumSize(new Dimension(20, 20));
		panelBottom.setPreferredSize(new Dimension(40, 40));
		panelBottom.setMinimumSize(new Dimension(40, 40));
		panelLeft.setPreferredSize(new Dimension(80, 20));
		panelLeft.setMinimumSize(new Dimension(20, 20));
		panelMiddle.setLayout(flowLayout1);
		rb1.setText("tekst1");
		rb1.setFont(new java.awt.Font("Dialog", 0, 14));
		rb1.setMinimumSize(new Dimension(63, 27));
		rb1.setPreferredSize(new Dimension(350, 60));
		// The 30-pixel top margin pushes rb1's text down inside its 60-pixel height, which spaces
		// it from the top panel.
		rb1.setMargin(new Insets(30, 2, 2, 2));
		rb1.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				rb1_itemStateChanged(e);
			}
		});
		rb2.setText("tekst2");
		rb2.setFont(new java.awt.Font("Dialog", 0, 14));
		rb2.setPreferredSize(new Dimension(350, 30));
		rb2.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				rb2_itemStateChanged(e);
			}
		});
		btnCancel.setMaximumSize(new Dimension(170, 25));
		btnCancel.setMinimumSize(new Dimension(100, 25));
		btnCancel.setPreferredSize(new Dimension(100, 25));
		btnCancel.setText("Lukk");
		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCancel_actionPerformed(e);
			}
		});
		cbType.setText("Med vegobjekttyper");
		cbType.setFont(new java.awt.Font("Dialog", 0, 14));
		cbType.setPreferredSize(new Dimension(180, 27));
		btnOk.setMaximumSize(new Dimension(100, 25));
		btnOk.setMinimumSize(new Dimension(100, 25));
		btnOk.setPreferredSize(new Dimension(100, 25));
		btnOk.setToolTipText("Skriv til regneark");
		btnOk.setText("Fortsett...");
		btnOk.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnOk_actionPerformed(e);
			}
		});
		btnKonfigType.setPreferredSize(new Dimension(73, 23));
		btnKonfigType.setMargin(new Insets(2, 2, 2, 2));
		btnKonfigType.setText("Tilpass...");
		btnKonfigType.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnKonfigType_actionPerformed(e);
			}
		});
		btnKonfigKategori.setPreferredSize(new Dimension(73, 23));
		btnKonfigKategori.setMargin(new Insets(2, 2, 2, 2));
		btnKonfigKategori.setText("Tilpass...");
		btnKonfigKategori.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnKonfigKategori_actionPerformed(e);
			}
		});
		// The relations button and its checkbox start hidden. The server-side export path never
		// reads cbSammenheng.
		btnKonfigSammenheng.setVisible(false);
		btnKonfigSammenheng.setPreferredSize(new Dimension(73, 23));
		btnKonfigSammenheng.setMargin(new Insets(2, 2, 2, 2));
		btnKonfigSammenheng.setText("Tilpass...");
		btnKonfigSammenheng.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnKonfigSammenheng_actionPerformed(e);
			}
		});
		flowLayout1.setAlignment(FlowLayout.LEFT);
		cbEgType.setFont(new java.awt.Font("Dialog", 0, 14));
		cbEgType.setPreferredSize(new Dimension(180, 27));
		cbEgType.setText("Med egenskapstyper");
		cbTillattVerdi.setFont(new java.awt.Font("Dialog", 0, 14));
		cbTillattVerdi.setPreferredSize(new Dimension(180, 27));
		cbTillattVerdi.setText("Med tillatte verdier");
		cbKategori.setFont(new java.awt.Font("Dialog", 0, 14));
		cbKategori.setPreferredSize(new Dimension(180, 27));
		cbKategori.setText("Med kategorier");
		cbSammenheng.setVisible(false);
		cbSammenheng.setFont(new java.awt.Font("Dialog", 0, 14));
		cbSammenheng.setPreferredSize(new Dimension(180, 27));
		cbSammenheng.setText("Med sammenhenger");
		btnKonfigEgType.setText("Tilpass...");
		btnKonfigEgType.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnKonfigEgType_actionPerformed(e);
			}
		});
		btnKonfigTillattVerdi.setText("Tilpass...");
		btnKonfigTillattVerdi.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnTilpassTillattVerdi_actionPerformed(e);
			}
		});
		jLabel1.setPreferredSize(new Dimension(250, 14));
		jLabel1.setRequestFocusEnabled(false);
		panelMiddle.setPreferredSize(new Dimension(400, 300));
		// The order of these add calls is the visual order in the flow layouts, so each checkbox
		// must be added directly before its own Tilpass button to stay beside it.
		panelBottom.add(btnOk, null);
		panelBottom.add(btnCancel, null);
		panelMiddle.add(rb1, null);
		panelMiddle.add(rb2, null);
		panelMiddle.add(jLabel1, null);
		panelMiddle.add(cbKategori, null);
		panelMiddle.add(btnKonfigKategori, null);
		panelMiddle.add(cbType, null);
		panelMiddle.add(btnKonfigType, null);
		panelMiddle.add(cbEgType, null);
		panelMiddle.add(btnKonfigEgType, null);
		panelMiddle.add(cbTillattVerdi, null);
		panelMiddle.add(btnKonfigTillattVerdi, null);
		panelMiddle.add(cbSammenheng, null);
		panelMiddle.add(btnKonfigSammenheng, null);
		this.getContentPane().add(panelBottom, BorderLayout.SOUTH);
		this.getContentPane().add(panelMiddle, BorderLayout.CENTER);
		this.getContentPane().add(panelLeft, BorderLayout.WEST);
		this.getContentPane().add(panelTop, BorderLayout.NORTH);
	}

	@Override
	public void initUi(String openParam) throws GenException {
		// Caches the current object manager for the name lookups done in the sett...Utskrift
		// methods.
		vegobjekter = (IDakatServerObjects)GenUiManager.get().getServerProxy().getCurrentObjectManager();
	}

	public void settKategoriUtskrift() {
		try {
			skrivKategori = true;
			setTitle("Eksporter kategori" + titleSuffix);

			// If navnAktivKategori throws a GenException, the remaining setup is skipped and the
			// error is shown by the catch below.
			rb1.setText("Eksport av '" + vegobjekter.navnAktivKategori() + "'");
			rb1.setSelected(true);
			rb2.setText("Eksport av ALLE kategorier");
			// Category mode pre-checks all four content boxes, so a category export by default
			// includes its types, property types and allowed values.
			cbKategori.setSelected(true);
			cbType.setSelected(true);
			cbEgType.setSelected(true);
			cbTillattVerdi.setSelected(true);
			
			//Skjul valget for ALLE kategorier
			//hvis aktiv kategori allerede er "alle"...
			GenDataModelListener dml = GenUiManager.get().getServerProxy().getDataModelListener("Typekategori");
			// Reads the id from the current row of the "Typekategori" model. When the active
			// category is already the "all" category, exporting it already covers everything, so
			// the ALL option is hidden.
			Integer i = dml.getValueInt(dml.getRowPos(), "id_vobj_typ_kat");
			if (i.intValue() == DakatGlobals.vegobTypekatAlle) {
				rb2.setVisible(false);
			}
			
		} catch (GenException e) {
			GenUiManager.get().showException(getClass().getName()+".settKategoriUtskrift", e);
		}
	}

	public void settTypeUtskrift() {
		try {
			skrivVoType = true;
			setTitle("Eksporter vegobjekttype" + titleSuffix);

			// Type mode leaves cbKategori at its default, unchecked unless it was set earlier.
			rb1.setText("Eksport av type '" + vegobjekter.navnAktivType() + "'");
			rb1.setSelected(true);
			rb2.setText("Eksport av ALLE vegobjekttyper");
			cbType.setSelected(true);
			cbEgType.setSelected(true);
			cbTillattVerdi.setSelected(true);
			 
		} catch (GenException e) {
			GenUiManager.get().showException(getClass().getName()+".settTypeUtskrift", e);
		}
	}

	public void settEgTypeUtskrift(JFrame printFrame) {
		try {
			skrivEgType = true;
			setTitle("Eksporter egenskapstypstype" + titleSuffix);

			// Property-type mode pre-checks only property types and allowed values here. However,
			// rb1.setSelected(true) fires rb1_itemStateChanged while skrivKategori is false, and
			// that listener also checks cbType.
			rb1.setText("Eksporter '" + vegobjekter.navnAktivEgenskap() + "'");
			rb1.setSelected(true);
			rb2.setText("Eksport av ALLE egenskapstyper");
			cbEgType.setSelected(true);
			cbTillattVerdi.setSelected(true);
			
		} catch (GenException e) {
			GenUiManager.get().showException(getClass().getName()+".settEgTypeUtskrift", e);
		}
	}

	/**
	 * The two radio buttons have no ButtonGroup, so this listener and rb2's keep them opposite by
	 * hand. Clicking a selected rb1 deselects it, and the listener then selects rb2. Outside
	 * category mode, selecting rb1 re-checks cbType. For example, in type mode switching back from
	 * ALL to the single type turns cbType on again.
	 */
	void rb1_itemStateChanged(ItemEvent e) {
		boolean b = rb1.isSelected();
		// Changing rb2 fires rb2_itemStateChanged, which finds rb1 already opposite and does
		// nothing. This stops the two listeners from calling each other endlessly. Trace: rb1
		// becomes false with rb2 false, so rb2 is set true, and rb2's listener sees rb1 false,
		// which is not equal, so it stops.
		if (rb2.isSelected() == b) rb2.setSelected(!b);
		if (skrivKategori == false) {
			if (rb1.isSelected() == true) {
				cbType.setSelected(true);
			}
		} 
	}

	void rb2_itemStateChanged(ItemEvent e) {
		boolean b = rb2.isSelected();
		if (rb1.isSelected() == b) rb1.setSelected(!b);
	}

	@Override
	public int fileOperationDialog(String message, String jobName, int messageNr) throws GenException {
		// Answers every file-operation prompt with the constant 1 and shows nothing to the user.
		return 1;
	}

	@Override
	public FileOperation fileOperationDone(File[] files, String jobName, String sUrl) throws GenException {
		if (jobName.equals(DakatGlobals.jobbNavn_Eksport_Csv)) {
			if (files.length>0) {
				sUrl = "file://" + files[0].getAbsolutePath();
			}
			try {
				BrowserLauncher.openURL(sUrl);
			} catch (IOException e) {
				throw new GenException("fileOperationDone:\n" + e.getMessage());
			}
		}
		return null;
	}

	@Override
	public void fileOperationError(String fileName, String jobName, Exception e, boolean showError) {
		// Errors are reported to the user only when the operation asks for it, otherwise they are
		// silently dropped.
		if (showError)
			error("Feil i fileksport", e.getMessage());
	}

	void btnCancel_actionPerformed(ActionEvent e) {
		closeWindow();
	}

	public void btnOk_actionPerformed(ActionEvent e) {
		
		boolean serverside = true;
		
		if (serverside) {
			
			// The argument order must match skrivUtDataServerside's parameters. rb2 selected means
			// export all. The dialog is not closed here, so the user can start another export.
			skrivUtDataServerside(
					cbKategori.isSelected(),  
					cbType.isSelected(), 
					cbEgType.isSelected(), 
					cbTillattVerdi.isSelected(), 
					rb2.isSelected());

		} else {

		VoUtskriftCsv utskrift = new VoUtskriftCsv();

		GenWin mainWin = (GenWin) GenUiManager.get().getMainWindow();
		
		closeWindow();
		utskrift.skrivUtData(
			mainWin,
			cbKategori.isSelected(),  
			cbType.isSelected(), 
			cbEgType.isSelected(), 
			cbTillattVerdi.isSelected(), 
			cbSammenheng.isSelected(), 
			rb2.isSelected());
		}
	}

	
	public void btnKonfigType_actionPerformed(ActionEvent e) {
		try {
			// Opens a VoWinGridTilpass window bound to the data model of the type list's static
			// table configuration. skrivUtDataServerside reads the visible column captions from
			// that same configuration.
			GenDataModelListener dml = FrmTypeListe.getTableConfigurationStatic().getDataModel();
			VoWinGridTilpass w = (VoWinGridTilpass) GenUiManager.get().openWindow("no.dranorix.pro.dakat.client.VoWinGridTilpass", this, null);
			w.kobleModell2(dml);
			w.setTitle("Tilpass eksport av vegobjekttyper");
			
		} catch (GenException ex) {
			error("Vis konfigurasjon", ex.toString());
		}
	}

	public void btnKonfigEgType_actionPerformed(ActionEvent e) {
		try {
			// Same pattern as for types, using the property-type list's static table
			// configuration.
			GenDataModelListener dml = FrmEgenskapTypeListe.getTableConfigurationStatic().getDataModel();
			VoWinGridTilpass w = (VoWinGridTilpass) GenUiManager.get().openWindow("no.dranorix.pro.dakat.client.VoWinGridTilpass", this, null);
			w.kobleModell2(dml);
			w.setTitle("Tilpass eksport av egenskapstype");
			
		} catch (GenException ex) {
			error("Vis konfigurasjon", ex.toString());
		}
	}

	public void btnTilpassTillattVerdi_actionPerformed(ActionEvent e) {
		try {
			// Same pattern as for types, using the allowed-value list's static table
			// configuration.
			GenDataModelListener dml = FrmTillattVerdiListe.getTableConfigurationStatic().getDataModel();
			VoWinGridTilpass w = (VoWinGridTilpass) GenUiManager.get().openWindow("no.dranorix.pro.dakat.client.VoWinGridTilpass", this, null);
			w.kobleModell2(dml);
			w.setTitle("Tilpass eksport av tillatt verdi");
		} catch (GenException ex) {
			error("Vis konfigurasjon", ex.toString());
		}
	}

	public void btnKonfigKategori_actionPerformed(ActionEvent e) {
		try {
			// Same pattern as for types, using the category list's static table configuration.
			GenDataModelListener dml = FrmTypeKatListe.getTableConfigurationStatic().getDataModel();
			VoWinGridTilpass w = (VoWinGridTilpass) GenUiManager.get().openWindow("no.dranorix.pro.dakat.client.VoWinGridTilpass", this, null);
			w.kobleModell2(dml);
			w.setTitle("Tilpass eksport av kategori");
		} catch (GenException ex) {
			error("Vis konfigurasjon", ex.toString());
		}
	}

	public void btnKonfigSammenheng_actionPerformed(ActionEvent e) {
		try {
			// Same pattern as the other Tilpass buttons, but this one sets no window title.
			GenDataModelListener dml = FrmTillattSammenhengListe.getTableConfigurationStatic().getDataModel();
			VoWinGridTilpass w = (VoWinGridTilpass) GenUiManager.get().openWindow("no.dranorix.pro.dakat.client.VoWinGridTilpass", this, null);
			w.kobleModell2(dml);
		} catch (GenException ex) {
			error("Vis konfigurasjon", ex.toString());
		}
	}

	
	/**
	 * The alle flag selects both the fixed "all" file name and the alle= entry of the
	 * specification. Any GenException from a model read or configuration lookup is shown to the
	 * user, and no export is started.
	 */
	private void skrivUtDataServerside(
			boolean typeKat, 
			boolean voType, 
			boolean egType, 
			boolean tillattVerdi, 
			boolean alle) {
			
			try {
				String filnavn1 = null;
				// The file name follows the first checked box in the order category, type,
				// property type, allowed value, while the specification lists every checked box.
				// If none is checked, filnavn1 stays null and no export is started.
				if (typeKat) {
					if (alle) {
						// For example, a category export with ALL selected gives the name
						// "Datakatalog_Kategori_Alle.csv".
						filnavn1 = "Datakatalog_Kategori_Alle.csv";
					} else {
						//Hente fra aktuell typekategori...
						GenDataModelListener typeKatModell = GenUiManager.get().getServerProxy().getDataModelListener(DakatGlobals.dmTypeKategoriNavn);
						// The active item's name comes from the current row of its model. It is
						// passed through StringFunc.removeSpecialCharacters before being embedded
						// in the file name.
						filnavn1 = typeKatModell.getValueString(Globals.CURRENT_ROW, "navn_vobj_typ_kat");
						filnavn1 = "Datakatalog_Kategori_" + StringFunc.removeSpecialCharacters(filnavn1) + ".csv"; 
					}
				} else if (voType) {
					// The type model is fetched before the alle test, so it is looked up even when
					// the fixed name "Datakatalog_Typer.csv" is used.
					GenDataModelListener typeModell = GenUiManager.get().getServerProxy().getDataModelListener(DakatGlobals.dmVegobjektTypeNavn);
					if (alle) {
						filnavn1 = "Datakatalog_Typer.csv";
					} else {
						//Hente fra aktuell vegobjekttype...
						filnavn1 = typeModell.getValueString(Globals.CURRENT_ROW, "navn_vobj_type");
						filnavn1 = "Datakatalog_Type_" + StringFunc.removeSpecialCharacters(filnavn1) + ".csv"; 
					}
				} else if (egType) {
					if (alle) {
						filnavn1 = "Datakatalog_Egenskapstyper.csv";
					} else {
						//Hente fra aktuell egenskapstype
						GenDataModelListener egenskapTypeModell = GenUiManager.get().getServerProxy().getDataModelListener(DakatGlobals.dmEgenskapsTypeNavn);
						filnavn1 = egenskapTypeModell.getValueString(Globals.CURRENT_ROW, "navn_egenskapstype");
						filnavn1 = "Datakatalog_Egenskapstype_" + StringFunc.removeSpecialCharacters(filnavn1) + ".csv"; 
					}
				} else if (tillattVerdi) {
					if (alle) {
						filnavn1 = "Datakatalog_TillatteVerdier.csv";
					} else {
						//Hente fra aktuell tillatt verdi
						GenDataModelListener tillattVerdiModell = GenUiManager.get().getServerProxy().getDataModelListener(DakatGlobals.dmTillattVerdiNavn);
						filnavn1 = tillattVerdiModell.getValueString(Globals.CURRENT_ROW, "navn_tillatt_verdi");
						filnavn1 = "Datakatalog_TillattVerdi_" + StringFunc.removeSpecialCharacters(filnavn1) + ".csv"; 
					}
				}
				if (filnavn1 == null) {
					error("Eksport til regneark", "Velg minst ett innhold å eksportere.");
					return;
				}
				// The user name prefix keeps each user's files apart inside the shared export
				// folder. For example, a user "u1" exporting all types gets
				// "u1_Datakatalog_Typer.csv", downloaded from the home URL followed by
				// "eksport/u1_Datakatalog_Typer.csv".
				String exportFileName = SystemFunc.getUserName() + "_" + filnavn1;
				String exportFileUrl = Globals.getHomeUrl().toString() + "eksport/" + exportFileName;
				
				// The specification is semicolon-separated key=value pairs. For example, with
				// types and property types checked and alle false it becomes "alle=false;" +
				// dmVegobjektTypeNavn + "=" + captions + ";" + dmEgenskapsTypeNavn + "=" +
				// captions, with the segments in category, type, property type, allowed value
				// order.
				String exportSpes = "alle=" + String.valueOf(alle);  
	
				if (typeKat) {
					String typeKatColCaption = FrmTypeKatListe.getTableConfigurationStatic().getVisibleColumnNamesCaptions();
					exportSpes += ";" + DakatGlobals.dmTypeKategoriNavn + "=" + typeKatColCaption;
				}
				if (voType) {
					String voTypeColCaption = FrmTypeListe.getTableConfigurationStatic().getVisibleColumnNamesCaptions();
					exportSpes += ";" + DakatGlobals.dmVegobjektTypeNavn + "=" + voTypeColCaption;
				}
				if (egType) {
					String egTypeColCaption = FrmEgenskapTypeListe.getTableConfigurationStatic().getVisibleColumnNamesCaptions();
					exportSpes += ";" + DakatGlobals.dmEgenskapsTypeNavn + "=" + egTypeColCaption;
				}
				if (tillattVerdi) {
					String tvColCaption = FrmTillattVerdiListe.getTableConfigurationStatic().getVisibleColumnNamesCaptions();
					exportSpes += ";" + DakatGlobals.dmTillattVerdiNavn + "=" + tvColCaption;
				}
	
				FileOperation oper = new FileOperation(this, GenUiManager.get().getServerProxy());
				// The server writes under home.dir/eksport, matching the "eksport/" part of
				// exportFileUrl. The job name is what lets fileOperationDone recognise this export
				// when it finishes.
				// In local mode the object manager writes straight to the file the user chooses.
				File localFile = null;
				if (GenUiManager.get().getServerProxy().localMode()) {
					// The suggested name is filnavn1 without the user name prefix. If the user
					// cancels the save dialog, the method returns null and the export is abandoned
					// without any message.
					localFile = FileFunc.saveFile("Eksport til regneark", "csv", "CSV-fil", null, this, filnavn1, null, true);
					if (localFile == null)
						return;
				}
				oper.setExportAndDownloadOperation(exportFileName, "home.dir/eksport", exportSpes, exportFileUrl, localFile, DakatGlobals.jobbNavn_Eksport_Csv);
				// Feedback is routed to this dialog under the title "Eksport til regneark".
				oper.setFeedback(this, "Eksport til regneark", 800, true);
				// Starting the operation returns control to the dialog. The finished job comes
				// back through fileOperationDone, or through fileOperationError if it fails.
				oper.start();
				
			} catch (GenException e) {
				GenUiManager.get().showException("Eksport til regneark", e);
			}
	}	
}
