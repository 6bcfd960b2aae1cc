/*
 * Shows a dialog where the user chooses what to print or export: the current item or all items, in
 * one of three modes (category, road object type or property type). In road object type mode it
 * also offers four reports. `initUi` must run first, because it loads the server object manager
 * and the configurator flag. One of the three `sett...Utskrift` methods then picks the mode,
 * stores the parent frame and fills in the choices. Row changes reported through
 * `datawindowSetRowOk` refresh the choices for the active mode. The buttons pass the selection to
 * `VoUtskrift` (printer), `VoUtskriftHtml` (file/html), the main window's export methods, or the
 * browser.
 */
package no.dranorix.pro.dakat.client2;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.common.SystemFunc;
import no.dranorix.omr.proxy.GenServerProxy;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.GenWin;
import no.dranorix.omr.ui.IDataWindow;
import no.dranorix.omr.util.FileFunc;
import no.dranorix.pro.dakat.client.FrmOversikt2;
import no.dranorix.pro.dakat.common.DakatGlobals;
import no.dranorix.pro.dakat.common.IDakatServerObjects;

public class VoUtskriftDialog extends GenWin {
	private static final long serialVersionUID = 1L;
	JPanel panelTop = new JPanel();
  JPanel panelBottom = new JPanel();
  JPanel panelLeft = new JPanel();
  JPanel panelMiddle = new JPanel();
  JRadioButton rb1 = new JRadioButton();
  JRadioButton rb2 = new JRadioButton();
  JButton btnOk = new JButton();
  JButton btnCancel = new JButton();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JTextField txStatus = new JTextField();
  /**
   * Parent frame given by the `sett...Utskrift` methods. It is passed to every print and export
   * call and refocused after OK, so it is null until one of those methods has run.
   */
  JFrame printJobFrame = null;
  /**
   * Mode flags. Within this class they are only ever set to true. Each handler tests them in its
   * own order: `datawindowSetRowOk` checks type, then category, then property type, while both
   * buttons check category first.
   */
  boolean skrivKategori;
  boolean skrivVoType;
  boolean skrivEgType;
  JCheckBox cbDetaljer = new JCheckBox();
  /**
   * Object manager set by `initUi`. The name lookups in the mode setup dereference it, so calling
   * those before `initUi` throws a NullPointerException.
   */
  IDakatServerObjects vegobjekter = null;
  JButton btnTilFil = new JButton();
  JTextField tfMessage = new JTextField();
  private final JRadioButton rbProdspes = new JRadioButton("Produktspesifikasjon");
  private final JRadioButton rbKvalkontroll = new JRadioButton("Kvalitetskontroll");
  private final JRadioButton rbKvalkrav = new JRadioButton("Kvalitetskrav");
	private final JRadioButton rbBruksomr = new JRadioButton("Bruksområder");
	private final JPanel panelRapport = new JPanel();
	private final JPanel panelUtskrift = new JPanel();
	private final JPanel panelRight = new JPanel();
	/**
	 * True when the client runs in local mode or the server says the user may configure. It
	 * decides whether reports are generated through the main window or opened as pre-exported
	 * pages.
	 */
	boolean konfig = false;
	/**
	 * Generation counter for the background lookup in `updateButtons_typeUtskrift`. Each call
	 * takes the next number, and a result is applied only if no later call has started since.
	 */
	private int updateGen = 0;

  /**
   * Any exception from building the layout is printed and swallowed, so the dialog can end up only
   * partly built.
   */
  public VoUtskriftDialog() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Lays out a border layout with empty spacer panels at the edges and a vertical column in the
   * centre. The column holds the "Utskrift" group (current/all plus details), a hidden status
   * field, the "Rapporter" group with four report choices, and a message field. The rb1/rb2 texts
   * are placeholders that the mode setup replaces.
   */
  private void jbInit() throws Exception {
    skrivKategori = false;
    skrivVoType = false;
    skrivEgType = false;
    setResizable(false);
    setTitle("Utskrift og rapporter");
    panelTop.setPreferredSize(new Dimension(20, 20));
    panelTop.setMinimumSize(new Dimension(20, 20));
    panelBottom.setPreferredSize(new Dimension(40, 40));
    panelBottom.setMinimumSize(new Dimension(40, 40));
    panelLeft.setPreferredSize(new Dimension(80, 20));
    panelLeft.setMinimumSize(new Dimension(20, 20));
    panelMiddle.setLayout(verticalFlowLayout1);
    btnOk.setMaximumSize(new Dimension(170, 25));
    btnOk.setText("Til skriver...");
    btnOk.setPreferredSize(new Dimension(110, 25));
    btnOk.setMinimumSize(new Dimension(100, 25));
    btnOk.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnOk_actionPerformed(e);
      }
    });
    btnCancel.setText("jButton1");
    btnCancel.setMaximumSize(new Dimension(170, 25));
    btnCancel.setMinimumSize(new Dimension(100, 25));
    btnCancel.setPreferredSize(new Dimension(110, 25));
    btnCancel.setText("Avbryt");
    btnCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnCancel_actionPerformed(e);
      }
    });
    txStatus.setText("status");
    txStatus.setBorder(BorderFactory.createEmptyBorder());
    txStatus.setMinimumSize(new Dimension(30, 15));
    txStatus.setOpaque(false);
    txStatus.setPreferredSize(new Dimension(30, 15));
    txStatus.setVisible(false);
    btnTilFil.setMaximumSize(new Dimension(200, 25));
    btnTilFil.setMinimumSize(new Dimension(100, 25));
    btnTilFil.setPreferredSize(new Dimension(110, 25));
    btnTilFil.setText("Til fil / html...");
    btnTilFil.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnTilFil_actionPerformed(e);
      }
    });
    panelMiddle.setPreferredSize(new Dimension(400, 200));
    this.getContentPane().add(panelTop, BorderLayout.NORTH);
    this.getContentPane().add(panelBottom, BorderLayout.SOUTH);
    panelBottom.add(btnOk, null);
    panelBottom.add(btnTilFil);
    panelBottom.add(btnCancel, null);
    this.getContentPane().add(panelLeft, BorderLayout.WEST);
    this.getContentPane().add(panelMiddle, BorderLayout.CENTER);
		panelUtskrift.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Utskrift", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		
				panelMiddle.add(panelUtskrift);
        panelUtskrift.setLayout(new GridLayout(0, 1, 0, 0));
				panelUtskrift.add(rb1);
        rb1.setText("tekst1");
        rb1.setFont(new java.awt.Font("Dialog", 0, 14));
        rb1.setMaximumSize(new Dimension(63, 27));
        rb1.setMinimumSize(new Dimension(63, 27));
        rb1.setMargin(new Insets(20, 2, 2, 2));
				panelUtskrift.add(rb2);
        rb2.setText("tekst2");
        rb2.setFont(new java.awt.Font("Dialog", 0, 14));
				panelUtskrift.add(cbDetaljer);
        cbDetaljer.setMargin(new Insets(6, 3, 2, 2));
        cbDetaljer.setText("Inkluder detaljer");
        cbDetaljer.setFont(new java.awt.Font("Dialog", 0, 14));
        // The six radio buttons are not in a ButtonGroup. Each item handler calls
        // `deselectOtherRadioButtons` itself, so any new choice must be wired the same way or
        // several may stay selected.
        rb2.addItemListener(new java.awt.event.ItemListener() {
          public void itemStateChanged(ItemEvent e) {
            rb2_itemStateChanged(e);
          }
        });
        rb1.addItemListener(new java.awt.event.ItemListener() {
          public void itemStateChanged(ItemEvent e) {
            rb1_itemStateChanged(e);
          }
        });
        panelMiddle.add(txStatus, null);
        panelRapport.setBorder(new TitledBorder(null, "Rapporter", TitledBorder.LEADING,
                TitledBorder.TOP, null, null));
        panelMiddle.add(panelRapport);
        panelRapport.setLayout(new GridLayout(0, 1, 0, 0));
        rbProdspes.setMargin(new Insets(10, 2, 2, 2));
        panelRapport.add(rbProdspes);
        rbProdspes.addItemListener(new java.awt.event.ItemListener() {
          public void itemStateChanged(ItemEvent e) {
            rbProdspes_itemStateChanged(e);
          }
        });
        rbProdspes.setFont(new java.awt.Font("Dialog", 0, 14));
        panelRapport.add(rbKvalkontroll);
        rbKvalkontroll.addItemListener(new java.awt.event.ItemListener() {
          public void itemStateChanged(ItemEvent e) {
            rbKvalkontroll_itemStateChanged(e);
          }
        });
        rbKvalkontroll.setFont(new java.awt.Font("Dialog", 0, 14));
        panelRapport.add(rbKvalkrav);
        rbKvalkrav.addItemListener(new java.awt.event.ItemListener() {
          public void itemStateChanged(ItemEvent e) {
            rbKvalkrav_itemStateChanged(e);
          }
        });
        rbKvalkrav.setFont(new java.awt.Font("Dialog", 0, 14));
        panelRapport.add(rbBruksomr);
        rbBruksomr.addItemListener(new java.awt.event.ItemListener() {
          public void itemStateChanged(ItemEvent e) {
            rbBruksomr_itemStateChanged(e);
          }
        });
        rbBruksomr.setFont(new java.awt.Font("Dialog", 0, 14));
    tfMessage.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 12));
    tfMessage.setBorder(null);
    tfMessage.setOpaque(false);
        tfMessage.setPreferredSize(new Dimension(-1, 40));
        panelMiddle.add(tfMessage);
        panelRight.setPreferredSize(new Dimension(40, 40));
        this.getContentPane().add(panelRight, BorderLayout.EAST);
  }

  public void initUi(String openParam) throws GenException {
    // The mode setup methods below depend on the object manager and configurator flag loaded here.
    setSize(450, 480);
		vegobjekter = (IDakatServerObjects) GenUiManager.get().getServerProxy().getCurrentObjectManager();
		GenServerProxy server = GenUiManager.get().getServerProxy();
		// Local mode counts as configurator without asking the server. Only otherwise is the
		// server queried.
		konfig = server.localMode();
		if (!konfig) {
			konfig = server.userCanConfigure();
		}
  }

  /** Sett manager for vegbjektutskrift og åpne dialogvindu for Kategori-utskrift. */
  public void settKategoriUtskrift(JFrame printFrame) {
    try {
      printJobFrame = printFrame;
      skrivKategori = true;
      setTitle("Skriv ut kategori");
      // The active category name is fetched synchronously here. A GenException from it lands in
      // the catch below and leaves the dialog partly set up.
      rb1.setText("Utskrift av '" + vegobjekter.navnAktivKategori()+"'");
      // Selecting rb1 fires its item handler. In category mode that handler leaves the details box
      // enabled and free to change.
      rb1.setSelected(true);
      rb2.setText("Utskrift av ALLE kategorier");
			GenDataModelListener dml = GenUiManager.get().getServerProxy().getDataModelListener(DakatGlobals.dmTypeKategoriNavn);
			addDataWindow(dml);
      // -1 marks "no current row". The update methods treat any negative position as nothing to
      // print for the current item.
      int rowPos = -1; 
			if (dml != null) {
				addDataWindow(dml);
				rowPos = dml.getRowPos();
			}
			updateButtons_kategoriUtskrift(dml, rowPos);
    }
    catch (GenException e) {
      GenUiManager.get().showException(getClass().getName() +
                                          ".settKategoriUtskrift", e);
    }
  }

	/** Sett manager for vegbjektutskrift og åpne dialogvindu for vegobjekttype-utskrift. */
  public void settTypeUtskrift(JFrame printFrame) {
    try {
      printJobFrame = printFrame;
      skrivVoType = true;
      setTitle("Skriv ut vegobjekttype");
      // rb1's text is left as is here. The background lookup in `updateButtons_typeUtskrift` fills
      // in the type name, or the empty case sets it to "-".
      rb1.setSelected(true);
      rb2.setText("Utskrift av ALLE vegobjekttyper");
			GenDataModelListener dml = GenUiManager.get().getServerProxy().getDataModelListener(DakatGlobals.dmVegobjektTypeNavn);
      int rowPos = -1; 
			if (dml != null) {
				addDataWindow(dml);
				rowPos = dml.getRowPos();
			}
			updateButtons_typeUtskrift(dml, rowPos);				
    }
    catch (GenException e) {
      GenUiManager.get().showException(getClass().getName() +
                                          ".settTypeUtskrift", e);
    }
  }

   /**
    * Refreshes the choices for the active mode with the new row. `dw` must be a
    * GenDataModelListener, or the cast throws ClassCastException. In property type mode a
    * GenException from the name lookup propagates to the caller.
    */
   public void datawindowSetRowOk(IDataWindow dw, int rowPos) throws GenException {
     GenDataModelListener dm = (GenDataModelListener) dw;
    if (skrivVoType) {
    	updateButtons_typeUtskrift(dm, rowPos);				
    }
    else if (skrivKategori) {
    	updateButtons_kategoriUtskrift(dm, rowPos);				    	
    }
		else if (skrivEgType) {
    	updateButtons_egTypeUtskrift(dm, rowPos);				
		}
   }

  
  /**
   * Disables all four reports at once, then decides off the calling thread which ones to re-enable
   * for the selected type. It checks exported files over the home URL and reads the type name, and
   * the result is applied later through `invokeLater`.
   */
  private void updateButtons_typeUtskrift(GenDataModelListener dml, int rowPos) {		
  	// Sett opp status på knappene
  	rbProdspes.setEnabled(false);
  	rbBruksomr.setEnabled(false);
  	rbKvalkrav.setEnabled(false);
  	rbKvalkontroll.setEnabled(false);

		// The counter is bumped before the empty check. Even an empty row therefore makes any
		// lookup still in flight discard its result.
		final int gen = ++updateGen;
		// No model or no row: the current-item choice is blanked, and if it was selected the
		// selection moves to "all" so OK never acts on a missing item. No thread is started.
		if (dml == null || rowPos < 0) {
			rb1.setText("Utskrift av -");
			if (rb1.isSelected()) {
				rb2.setSelected(true);
			}
			return;
		}
		
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					final String navn = vegobjekter.navnAktivType();
					// Produktspesifikasjon, kvalitetskontroll, bruksområder, kvalitetskrav
					final boolean[] enable = new boolean[4];
					// A null type id leaves all four flags false, so no report is offered even for
					// configurators.
					String voTypeId = dml.getValueString(rowPos, "id_vobj_type");	
					if(voTypeId!=null)	{
						// Non-configurators only get product specification and quality control,
						// and only when the exported page exists. For id "45" the first check is
						// home URL + "eksport/produktspesifikasjon-" + version + "/45.htm". Usage
						// areas and quality requirements stay disabled for them.
						if (!konfig) { // Ikke konfigurator ?
							String fileUrl = Globals.getHomeUrl()
							.toString() + "eksport/produktspesifikasjon-" + DakatGlobals.datakatalogVersjon + "/" + voTypeId
							+ ".htm";
							if (FileFunc.fileUrlExists(fileUrl)) {
								enable[0] = true;
							}
							String fileUrlKK = Globals.getHomeUrl()
							.toString() + "eksport/kvalitetskontroll-" + DakatGlobals.datakatalogVersjon + "/" + voTypeId
							+ ".htm";
							if (FileFunc.fileUrlExists(fileUrlKK)) {
								enable[1] = true;
							}
						
						} else {
							// Configurators can generate every report, so all four are enabled
							// without any file checks.
							enable[0] = enable[1] = enable[2] = enable[3] = true;
						}
					}
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							// A newer update has started since this lookup began.
							if (gen != updateGen) return;
							rb1.setText("Utskrift av '" + navn + "'");
							rbProdspes.setEnabled(enable[0]);
							rbKvalkontroll.setEnabled(enable[1]);
							rbBruksomr.setEnabled(enable[2]);
							rbKvalkrav.setEnabled(enable[3]);
						}
					});
				} catch (final GenException e) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							// Failure is applied with the same generation check, so an error from
							// a superseded lookup is neither shown nor allowed to blank the label.
							if (gen != updateGen) return;
							rb1.setText("Utskrift av -");
							GenUiManager.get().showException(VoUtskriftDialog.class.getName() +
									".updateButtons_typeUtskrift", e);
						}
					});
					
				}        
			}
		});
		t.start();
		
  }

  /**
   * In category mode the four reports stay disabled; only the current/all choice is offered. An
   * empty row blanks the label and moves the selection to "all", as in type mode. This method has
   * no generation counter, so overlapping lookups can finish in any order.
   */
  private void updateButtons_kategoriUtskrift(GenDataModelListener dml, int rowPos) {		
  	// Sett opp status på knappene
  	rbProdspes.setEnabled(false);
  	rbBruksomr.setEnabled(false);
  	rbKvalkrav.setEnabled(false);
  	rbKvalkontroll.setEnabled(false);

		if (dml == null || rowPos < 0) {
			rb1.setText("Utskrift av ' '");
			if (rb1.isSelected()) {
				rb2.setSelected(true);
			}
			return;
		}

   // Fetches the active category name on a new thread and sets rb1's text from that thread. Only
   // the failure path goes through `invokeLater`.
   Thread t = new Thread(new Runnable() {
      public void run() {
        try {
					rb1.setText("Utskrift av '" + 
						vegobjekter.navnAktivKategori()+"'"); 
        } catch (final GenException e) {
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              rb1.setText("Utskrift av ' '");
              GenUiManager.get().showException(VoUtskriftDialog.class.getName() +
                  ".updateButtons_kategoriUtskrift", e);
            }
          });
        }
      }
    });
    t.start();

  }
  
  /**
   * Sets up property type mode. Reports stay disabled and details are locked, because both print
   * paths for a property type take no details flag.
   */
  public void settEgTypeUtskrift(JFrame printFrame) {
    try {
      printJobFrame = printFrame;
      skrivEgType = true;
      setTitle("Skriv ut egenskapstypstype");
			GenDataModelListener dml = GenUiManager.get().getServerProxy().getDataModelListener(DakatGlobals.dmEgenskapsTypeNavn);
			addDataWindow(dml);
      int rowPos = -1; 
			if (dml != null) {
				addDataWindow(dml);
				rowPos = dml.getRowPos();
			}
			updateButtons_egTypeUtskrift(dml, rowPos);				
    }
    catch (GenException e) {
      GenUiManager.get().showException(getClass().getName() +
                                          ".settEgTypeUtskrift", e);
    }
  }

  
  /**
   * Unlike the other two update methods this one runs synchronously and ignores the row. It always
   * names the active property, so a GenException from the lookup reaches the caller directly.
   */
  private void updateButtons_egTypeUtskrift(GenDataModelListener dml, int rowPos) throws GenException {		
   	// Sett opp status på knappene
   	rbProdspes.setEnabled(false);
   	rbBruksomr.setEnabled(false);
   	rbKvalkrav.setEnabled(false);
   	rbKvalkontroll.setEnabled(false);
		rb1.setText("Utskrift av '" + 
						vegobjekter.navnAktivEgenskap()+"'");
		// Selecting rb1 fires its handler, which checks and disables details for non-category
		// modes. The next lines set the "all" label and disable details again for the case where
		// rb1 was already selected and no event fired.
		rb1.setSelected(true);
		rb2.setText("Utskrift av ALLE egenskapstyper");
		cbDetaljer.setEnabled(false);
  }
  
  void btnOk_actionPerformed(ActionEvent e) {
    // All buttons are disabled and the dialog closed before printing starts, so a second click
    // cannot queue a second job while this one runs.
    btnOk.setEnabled(false);
    btnTilFil.setEnabled(false);
    btnCancel.setEnabled(false);
    this.setVisible(false);
    this.closeWindow();
    printJobFrame.requestFocus();
    // The details flag must be read here, before the mode branches, because only the category and
    // type paths use it.
    boolean detaljer = cbDetaljer.isSelected();

    // Skriv ut kategori
    if (skrivKategori) {
      if (rb2.isSelected()) {
        VoUtskrift.skrivUtAlleKategorier(printJobFrame, detaljer);
      }
      else {
        VoUtskrift.skrivUtAktivKategori(printJobFrame, detaljer);
      }
    }
		// Skriv ut egenskapstype
		else if (skrivEgType) {
			if (rb2.isSelected()) {
				VoUtskrift.skrivUtEgTypeAlle(printJobFrame);
			}
			else {
				VoUtskrift.skrivUtEgType(printJobFrame);
			}
		}
    // Skriv ut vegobjekttype
    else if (skrivVoType) {
      // In type mode "all" prints the active category with the chosen detail level, and rb1 prints
      // the active type. If a report choice is selected, neither branch runs, but OK is disabled
      // for reports anyway.
      if (rb2.isSelected()) {
        VoUtskrift.skrivUtAktivKategori(printJobFrame, detaljer);
      }
      else if (rb1.isSelected()) {
        VoUtskrift.skrivUtAktivType(printJobFrame);
      }
    }
  }

  /**
   * Stands in for a ButtonGroup across both panels. If the given button is selected, every other
   * selected choice is cleared; if it is not, nothing changes. Clearing another button fires its
   * handler, but those handlers act only on selection, so no recursion follows.
   */
  private void deselectOtherRadioButtons(JRadioButton rbSelected) {
  	if (!rbSelected.isSelected())	return;
  	if (rb1 != rbSelected && rb1.isSelected()) {
  		rb1.setSelected(false);
  	}
  	if (rb2 != rbSelected && rb2.isSelected()) {
  		rb2.setSelected(false);
  	}
  	if (rbProdspes != rbSelected && rbProdspes.isSelected()) {
  		rbProdspes.setSelected(false);
  	}
  	if (rbKvalkontroll != rbSelected && rbKvalkontroll.isSelected()) {
  		rbKvalkontroll.setSelected(false);
  	}
  	if (rbBruksomr != rbSelected && rbBruksomr.isSelected()) {
  		rbBruksomr.setSelected(false);
  	}
  	if (rbKvalkrav != rbSelected && rbKvalkrav.isSelected()) {
  		rbKvalkrav.setSelected(false);
  	}
  }
  
  /**
   * Current-item choice: enables OK and details. Outside category mode details are forced on and
   * locked, so type and property type printing always gets `detaljer` true.
   */
  void rb1_itemStateChanged(ItemEvent e) {
    if (rb1.isSelected()) {
    	deselectOtherRadioButtons(rb1);
      btnOk.setEnabled(true);
      cbDetaljer.setEnabled(true);
      if (!skrivKategori) {
        cbDetaljer.setSelected(true);
        cbDetaljer.setEnabled(false);
      }
    }
  }

  /**
   * "All" choice: re-enables details in every mode, undoing the lock set by rb1 in type and
   * property type modes.
   */
  void rb2_itemStateChanged(ItemEvent e) {
    if (rb2.isSelected()) {
    	deselectOtherRadioButtons(rb2);
      btnOk.setEnabled(true);
      cbDetaljer.setEnabled(true);
    }
  }

  void btnCancel_actionPerformed(ActionEvent e) {
    this.closeWindow();
  }

	/** Skriv valgt utskrift til fil / html, eller start valgt rapport. */
	public void btnTilFil_actionPerformed(ActionEvent e) {
		// The checkbox is read before `closeWindow` so the choice survives closing. Unlike OK,
		// this button does not disable the buttons first.
		boolean detaljer = cbDetaljer.isSelected();
		closeWindow();
		
		// Skriv ut kategori
		if (skrivKategori) {
			// Each branch creates its own VoUtskriftHtml and mirrors the OK dispatch, so in type
			// mode "all" again writes the active category.
			VoUtskriftHtml utskrift = new VoUtskriftHtml();
			if (rb2.isSelected()) {
				utskrift.skrivUtAlleKategorier(printJobFrame, detaljer);
			} else {
				utskrift.skrivUtAktivKategori(printJobFrame, detaljer);
			}
		}
		// Skriv ut egenskapstype
		else if (skrivEgType) {
			VoUtskriftHtml utskrift = new VoUtskriftHtml();
			if (rb2.isSelected()) {
				utskrift.skrivUtEgTypeAlle(printJobFrame);
			} else {
				utskrift.skrivUtEgType(printJobFrame);
			}
		}
		// Skriv ut vegobjekttype
		else if (skrivVoType) {
			if (rb2.isSelected()) {
				VoUtskriftHtml utskrift = new VoUtskriftHtml();
				utskrift.skrivUtAktivKategori(printJobFrame, detaljer);
			} else if (rb1.isSelected()) {
				VoUtskriftHtml utskrift = new VoUtskriftHtml();
				utskrift.skrivUtAktivType(printJobFrame);
			}
			else if (rbProdspes.isSelected()) {
					// Configurators generate the report through the main window, which must be a
					// FrmOversikt2. Other users get the exported page for the current type opened
					// in the browser.
					if (konfig) {
						FrmOversikt2 frm = (FrmOversikt2) GenUiManager.get().getMainWindow();
						frm.startEksport_ProdSpes();
					} else {
						try {
							// The type id comes from the "Type" data model at its current row, not
							// from the row last passed to `datawindowSetRowOk`.
							GenDataModelListener dml = GenUiManager.get()
							.getServerProxy().getDataModelListener("Type");
							// Finn Id til valgt type.
							String	voTypeId  = dml.getValueString(Globals.CURRENT_ROW, "id_vobj_type");
							if (voTypeId == null) error("Skriv produktspesifikasjon","Vegobjekttype er ikke satt.");
							
							// Same URL as the check that enabled this choice. The file is checked
							// again because it may have gone since, and a missing page only shows
							// an error.
							String fileUrl = Globals.getHomeUrl()
							.toString() + "eksport/produktspesifikasjon-" + DakatGlobals.datakatalogVersjon + "/" + voTypeId
							+ ".htm";
							if (FileFunc.fileUrlExists(fileUrl)) {
								SystemFunc.openBrowserUrl(fileUrl, "Produktspesifikasjon");
							} else {
								error("Skriv produktspesifikasjon", "Ingen produktspesifikasjon tilgjengelig");
							}
						} catch (GenException ge) {
							error("Skriv produktspesifikasjon", ge.getMessage());
						}
					}
			}
			else if (rbKvalkontroll.isSelected()) {
				// Configurators go through the main window, which must be a FrmOversikt2 or the
				// cast throws ClassCastException.
				if (konfig) {
					FrmOversikt2 frm = (FrmOversikt2) GenUiManager.get().getMainWindow();
					frm.startEksport_KvalKontroll();
				} else {
					try {
						GenDataModelListener dml = GenUiManager.get()
						.getServerProxy().getDataModelListener("Type");
						// Finn Id til valgt type.
						String voTypeId   = dml.getValueString(Globals.CURRENT_ROW, "id_vobj_type");
						if (voTypeId == null) error("Skriv kvalitetskontroll","Vegobjekttype er ikke satt.");
						
						String fileUrl = Globals.getHomeUrl()
						.toString() + "eksport/kvalitetskontroll-" + DakatGlobals.datakatalogVersjon + "/" + voTypeId
						+ ".htm";
						if (FileFunc.fileUrlExists(fileUrl)) {
							SystemFunc.openBrowserUrl(fileUrl, "Kvalitetskontroll");
						} else {
							error("Skriv kvalitetskontroll", "Ingen kvalitetskontroll er tilgjengelig");
						}
					} catch (GenException ge) {
						error("Skriv kvalitetskontroll", ge.getMessage());
					}
				}
			}
			else if (rbKvalkrav.isSelected()) {
					// Quality requirements and usage areas are enabled only in type mode for
					// configurators, so these two branches always go through the main window
					// without a file check.
					FrmOversikt2 frm = (FrmOversikt2) GenUiManager.get().getMainWindow();
					frm.startEksport_KvalKrav();
			}
			else if (rbBruksomr.isSelected()) {
					FrmOversikt2 frm = (FrmOversikt2) GenUiManager.get().getMainWindow();
					frm.startEksport_Bruksomraader();
			}
		}
	}

	/**
	 * Each report handler disables OK, because reports can only be started from the file/html
	 * button. It also disables details, since no report path reads that flag.
	 */
	private void rbProdspes_itemStateChanged(ItemEvent e) {
		if (rbProdspes.isSelected()) {
			deselectOtherRadioButtons(rbProdspes);
			btnOk.setEnabled(false);
			btnTilFil.setEnabled(true);
			cbDetaljer.setEnabled(false);
		}
  }
	private void rbKvalkontroll_itemStateChanged(ItemEvent e) {
		if (rbKvalkontroll.isSelected()) {
			deselectOtherRadioButtons(rbKvalkontroll);
			btnOk.setEnabled(false);
			btnTilFil.setEnabled(true);
			cbDetaljer.setEnabled(false);
		}
  }
	
	private void rbKvalkrav_itemStateChanged(ItemEvent e) {
		if (rbKvalkrav.isSelected()) {
			deselectOtherRadioButtons(rbKvalkrav);
			btnOk.setEnabled(false);
			btnTilFil.setEnabled(true);
			cbDetaljer.setEnabled(false);
		}
	}
	
	private void rbBruksomr_itemStateChanged(ItemEvent e) {
		if (rbBruksomr.isSelected()) {
			deselectOtherRadioButtons(rbBruksomr);
			btnOk.setEnabled(false);
			btnTilFil.setEnabled(true);
			cbDetaljer.setEnabled(false);
		}
	}
	
}
