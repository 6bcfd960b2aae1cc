/*
 * Picks the icon shown in one column of a table row, based on the row's status, importance,
 * placement and date values. initIcons chooses a set of icon files from the data model name and
 * sets typeIndex. setRowDisplayAttr reads the row from dmThis (and from dmType or dmEgType when
 * set) into shared fields: displayStNr, the bruk flags and datoFra/datoTil. getIcon turns those
 * fields into a single Icon. Callers must call initIcons and setDataModelThis first, then
 * setRowDisplayAttr for a row before each getIcon.
 */
package no.dranorix.pro.dakat.client;

import javax.swing.Icon;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.ui.CompoundIcon;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.pro.dakat.common.DakatGlobals;

/**
 * Holds the state of one row at a time, so one instance cannot compute icons for two rows at once.
 */
public class VoIconSelector {

	// index for hvilken kolonne som skal inneholde ikonet
	public int iconColIndex = -1;
	
	/**
	 * All five status arrays are indexed by displayStNr (0 to 9); slots that initIcons does not
	 * load for the current model name stay null.
	 */
	private Icon[] iconSt = new Icon[10]; 	// vanlig st: 0,1,2,3,4,5,6,7,8,9
	private Icon[] iconStP = new Icon[10];	// punkt st: 0,1,2,3,4,5,6,7,8,9
	private Icon[] iconStP2 = new Icon[10];	// flerepunkt st: 0,1,2,3,4,5,6,7,8,9
	private Icon[] iconStL = new Icon[10];	// linje st: 0,1,2,3,4,5,6,7,8,9
	private Icon[] iconStT = new Icon[10];	// turn st:  0,1,2,3,4,5,6,7,8,9
	
	/**
	 * Loaded only in the typeIndex 2 branch of initIcons; for other models these slots stay null,
	 * so getIcon adds no date overlay.
	 */
	private Icon[] iconDato = new Icon[4];	// 0: fra-dato, 1: til-dato, 2: fra- og til-dato, 3: ingen dato

	/**
	 * While this is -1 (unrecognised name), setRowDisplayAttr returns early and getIcon falls back
	 * to iconSt[0].
	 */
	private int typeIndex = -1;		// 1: vegobjekt_kategori, 2=vegobjekt_type, 3=egenskaps_type, 4=tillatt_verdi, 5=sammenheng_type
	private int displayStNr = 0;  // indeks i ikon-tabellene: status eller viktighet
	
	/**
	 * When non-null, status and date are read from this model's current row instead of the
	 * displayed row.
	 */
	private GenDataModelListener dmType = null;
	private GenDataModelListener dmEgType = null;
	private GenDataModelListener dmThis = null;
	
	private String typeColnameStatus = null;
	private String typeColnameNvdbDato = null;
	/**
	 * getIcon checks these flags in the order brukP, brukL, brukP2, brukT; at most one is expected
	 * to be set per row.
	 */
	private boolean brukP, brukP2, brukT, brukL;
	
	/**
	 * Filled only for typeIndex 2; setRowDisplayAttr clears them for every other case.
	 */
	private Integer datoFra = null, datoTil = null;
	
	// lagrer forrige visnings-verdi
	private int displayAttrRow = -1;
	
	
	public void setDataModelEgType(GenDataModelListener dm) {
		dmEgType = dm;
	}
	
	public void setDataModelThis(GenDataModelListener dm) {
		dmThis = dm;
	}
	
	// tvinger ny beregning ved neste setRowDisplayAttr
	public void resetDisplayRow() {
		displayAttrRow = -1;
	}
	
	
	/**
	 * initIcons
	 * 
	 * @param dmName
	 * @param iconColumnIndex
	 * @param dmVoType
	 * @param colNameStatus
	 * @param colNameNvdbDato
	 * @throws GenException 
	 */
	public void initIcons(String dmName, int iconColumnIndex, GenDataModelListener dmVoType, String colNameStatus, String colNameNvdbDato) throws GenException {
		// Cleared first so that a name matching no branch leaves the selector inactive; arrays
		// loaded by an earlier call are not cleared.
		typeIndex = -1;
		this.iconColIndex = iconColumnIndex;

		this.dmType = dmVoType;
		typeColnameStatus = colNameStatus;
		typeColnameNvdbDato = colNameNvdbDato;
		String iconUrlStart = dmName;
		// dmNameStart holds at most the first 13 characters ("abc" stays "abc"), so in the
		// egenskapstype and tillatt-verdi branches a longer name matches when its first 13
		// characters equal the constant.
		int maxLen = dmName.length();
		if (maxLen > 13)
			maxLen = 13;
		String dmNameStart = dmName.substring(0, maxLen);
		// Branches are tested in order and the first match wins; the names in the first two
		// branches must match in full.
		if (dmName.equalsIgnoreCase(DakatGlobals.dmTypeKategoriNavn)) {
			// Only slot 1 is loaded here, which is the value setRowDisplayAttr always chooses for
			// typeIndex 1.
			iconSt[1] = GenUiManager.get().loadImageIcon(DakatGlobals.dakatSymbolKatalog + "typekat.gif");			
			typeIndex = 1;			
		} else if (dmName.equalsIgnoreCase(DakatGlobals.dmVegobjektTypeNavn) ||
				   dmName.equalsIgnoreCase("KoplVotKat") ) {

			iconDato[0] = GenUiManager.get().loadImageIcon(DakatGlobals.dakatSymbolKatalog + "dato_fra.gif");
			iconDato[1] = GenUiManager.get().loadImageIcon(DakatGlobals.dakatSymbolKatalog + "dato_til.gif");
			iconDato[2] = GenUiManager.get().loadImageIcon(DakatGlobals.dakatSymbolKatalog + "dato_fra_til.gif");
			iconDato[3] = GenUiManager.get().loadImageIcon(DakatGlobals.dakatSymbolKatalog + "dato_ingen.gif");			

			
			// File names are built as prefix + placement letter + "_st" + status digit, for
			// example "type_p_st3.gif".
			iconUrlStart = DakatGlobals.dakatSymbolKatalog + "type_";
			iconSt[0] = GenUiManager.get().loadImageIcon(iconUrlStart + "i_st0.gif");
			iconSt[1] = GenUiManager.get().loadImageIcon(iconUrlStart + "i_st1.gif");
			iconSt[2] = GenUiManager.get().loadImageIcon(iconUrlStart + "i_st2.gif");
			iconSt[3] = GenUiManager.get().loadImageIcon(iconUrlStart + "i_st3.gif");
			iconSt[4] = GenUiManager.get().loadImageIcon(iconUrlStart + "i_st4.gif");
			iconSt[5] = GenUiManager.get().loadImageIcon(iconUrlStart + "i_st5.gif");
			iconSt[6] = GenUiManager.get().loadImageIcon(iconUrlStart + "i_st6.gif");
			iconSt[7] = GenUiManager.get().loadImageIcon(iconUrlStart + "i_st7.gif");
			iconSt[8] = GenUiManager.get().loadImageIcon(iconUrlStart + "i_st8.gif");
			iconSt[9] = GenUiManager.get().loadImageIcon(iconUrlStart + "i_st9.gif");
			
			iconStP[0] = GenUiManager.get().loadImageIcon(iconUrlStart + "p_st0.gif");
			iconStP[1] = GenUiManager.get().loadImageIcon(iconUrlStart + "p_st1.gif");
			iconStP[2] = GenUiManager.get().loadImageIcon(iconUrlStart + "p_st2.gif");
			iconStP[3] = GenUiManager.get().loadImageIcon(iconUrlStart + "p_st3.gif");
			iconStP[4] = GenUiManager.get().loadImageIcon(iconUrlStart + "p_st4.gif");
			iconStP[5] = GenUiManager.get().loadImageIcon(iconUrlStart + "p_st5.gif");
			iconStP[6] = GenUiManager.get().loadImageIcon(iconUrlStart + "p_st6.gif");
			iconStP[7] = GenUiManager.get().loadImageIcon(iconUrlStart + "p_st7.gif");
			iconStP[8] = GenUiManager.get().loadImageIcon(iconUrlStart + "p_st8.gif");
			iconStP[9] = GenUiManager.get().loadImageIcon(iconUrlStart + "p_st9.gif");
			
			iconStP2[0] = GenUiManager.get().loadImageIcon(iconUrlStart + "p2_st0.gif");
			iconStP2[1] = GenUiManager.get().loadImageIcon(iconUrlStart + "p2_st1.gif");
			iconStP2[2] = GenUiManager.get().loadImageIcon(iconUrlStart + "p2_st2.gif");
			iconStP2[3] = GenUiManager.get().loadImageIcon(iconUrlStart + "p2_st3.gif");
			iconStP2[4] = GenUiManager.get().loadImageIcon(iconUrlStart + "p2_st4.gif");
			iconStP2[5] = GenUiManager.get().loadImageIcon(iconUrlStart + "p2_st5.gif");
			iconStP2[6] = GenUiManager.get().loadImageIcon(iconUrlStart + "p2_st6.gif");
			iconStP2[7] = GenUiManager.get().loadImageIcon(iconUrlStart + "p2_st7.gif");
			iconStP2[8] = GenUiManager.get().loadImageIcon(iconUrlStart + "p2_st8.gif");
			iconStP2[9] = GenUiManager.get().loadImageIcon(iconUrlStart + "p2_st9.gif");

			
			iconStL[0] = GenUiManager.get().loadImageIcon(iconUrlStart + "l_st0.gif");
			iconStL[1] = GenUiManager.get().loadImageIcon(iconUrlStart + "l_st1.gif");
			iconStL[2] = GenUiManager.get().loadImageIcon(iconUrlStart + "l_st2.gif");
			iconStL[3] = GenUiManager.get().loadImageIcon(iconUrlStart + "l_st3.gif");
			iconStL[4] = GenUiManager.get().loadImageIcon(iconUrlStart + "l_st4.gif");
			iconStL[5] = GenUiManager.get().loadImageIcon(iconUrlStart + "l_st5.gif");
			iconStL[6] = GenUiManager.get().loadImageIcon(iconUrlStart + "l_st6.gif");
			iconStL[7] = GenUiManager.get().loadImageIcon(iconUrlStart + "l_st7.gif");
			iconStL[8] = GenUiManager.get().loadImageIcon(iconUrlStart + "l_st8.gif");
			iconStL[9] = GenUiManager.get().loadImageIcon(iconUrlStart + "l_st9.gif");

			iconStT[0] = GenUiManager.get().loadImageIcon(iconUrlStart + "t_st0.gif");
			iconStT[1] = GenUiManager.get().loadImageIcon(iconUrlStart + "t_st1.gif");
			iconStT[2] = GenUiManager.get().loadImageIcon(iconUrlStart + "t_st2.gif");
			iconStT[3] = GenUiManager.get().loadImageIcon(iconUrlStart + "t_st3.gif");
			iconStT[4] = GenUiManager.get().loadImageIcon(iconUrlStart + "t_st4.gif");
			iconStT[5] = GenUiManager.get().loadImageIcon(iconUrlStart + "t_st5.gif");
			iconStT[6] = GenUiManager.get().loadImageIcon(iconUrlStart + "t_st6.gif");
			iconStT[7] = GenUiManager.get().loadImageIcon(iconUrlStart + "t_st7.gif");
			iconStT[8] = GenUiManager.get().loadImageIcon(iconUrlStart + "t_st8.gif");
			iconStT[9] = GenUiManager.get().loadImageIcon(iconUrlStart + "t_st9.gif");
			
			typeIndex = 2;
		} else if (dmNameStart.equalsIgnoreCase(DakatGlobals.dmEgenskapsTypeNavn)) {			
			iconUrlStart = DakatGlobals.dakatSymbolKatalog + "egtype_";				
			iconSt[0] = GenUiManager.get().loadImageIcon(iconUrlStart + "st0.gif");			
			iconSt[1] = GenUiManager.get().loadImageIcon(iconUrlStart + "st1.gif");			
			iconSt[2] = GenUiManager.get().loadImageIcon(iconUrlStart + "st2.gif");			
			iconSt[3] = GenUiManager.get().loadImageIcon(iconUrlStart + "st3.gif");			
			iconSt[4] = GenUiManager.get().loadImageIcon(iconUrlStart + "st4.gif");			
			iconSt[5] = GenUiManager.get().loadImageIcon(iconUrlStart + "st5.gif");			
			iconSt[6] = GenUiManager.get().loadImageIcon(iconUrlStart + "st6.gif");			
			iconSt[7] = GenUiManager.get().loadImageIcon(iconUrlStart + "st7.gif");			
			iconSt[8] = GenUiManager.get().loadImageIcon(iconUrlStart + "st8.gif");			
			iconSt[9] = GenUiManager.get().loadImageIcon(iconUrlStart + "st9.gif");			
			typeIndex = 3;			
		} else if (dmNameStart.equalsIgnoreCase(DakatGlobals.dmTillattVerdiNavn)) {
			iconUrlStart = DakatGlobals.dakatSymbolKatalog + "tillattverdi_";				
			iconSt[0] = GenUiManager.get().loadImageIcon(iconUrlStart + "st0.gif");			
			iconSt[1] = GenUiManager.get().loadImageIcon(iconUrlStart + "st1.gif");			
			iconSt[2] = GenUiManager.get().loadImageIcon(iconUrlStart + "st2.gif");			
			iconSt[3] = GenUiManager.get().loadImageIcon(iconUrlStart + "st3.gif");			
			iconSt[4] = GenUiManager.get().loadImageIcon(iconUrlStart + "st4.gif");			
			iconSt[5] = GenUiManager.get().loadImageIcon(iconUrlStart + "st5.gif");			
			iconSt[6] = GenUiManager.get().loadImageIcon(iconUrlStart + "st6.gif");			
			iconSt[7] = GenUiManager.get().loadImageIcon(iconUrlStart + "st7.gif");			
			iconSt[8] = GenUiManager.get().loadImageIcon(iconUrlStart + "st8.gif");			
			iconSt[9] = GenUiManager.get().loadImageIcon(iconUrlStart + "st9.gif");			
			typeIndex = 4;
		} else if (dmName.equalsIgnoreCase("Del av sammenheng") || 
				 	dmName.equalsIgnoreCase("Har sammenheng med") || 
					dmName.equalsIgnoreCase("Tillatt sammenheng")) {
			iconUrlStart = DakatGlobals.dakatSymbolKatalog + "relasjon_";				
			iconSt[0] = GenUiManager.get().loadImageIcon(iconUrlStart + "st0.gif");			
			iconSt[1] = GenUiManager.get().loadImageIcon(iconUrlStart + "st1.gif");			
			iconSt[2] = GenUiManager.get().loadImageIcon(iconUrlStart + "st2.gif");			
			iconSt[3] = GenUiManager.get().loadImageIcon(iconUrlStart + "st3.gif");			
			iconSt[4] = GenUiManager.get().loadImageIcon(iconUrlStart + "st4.gif");			
			iconSt[5] = GenUiManager.get().loadImageIcon(iconUrlStart + "st5.gif");			
			iconSt[6] = GenUiManager.get().loadImageIcon(iconUrlStart + "st6.gif");			
			iconSt[7] = GenUiManager.get().loadImageIcon(iconUrlStart + "st7.gif");			
			iconSt[8] = GenUiManager.get().loadImageIcon(iconUrlStart + "st8.gif");			
			iconSt[9] = GenUiManager.get().loadImageIcon(iconUrlStart + "st9.gif");	
			
			// Relation icons reuse iconStP and iconStL with the "a_" and "k_" files; they are
			// chosen through brukP and brukL, which are set from id_sammenhengtype.
			iconStP[0] = GenUiManager.get().loadImageIcon(iconUrlStart + "a_st0.gif");
			iconStP[1] = GenUiManager.get().loadImageIcon(iconUrlStart + "a_st1.gif");
			iconStP[2] = GenUiManager.get().loadImageIcon(iconUrlStart + "a_st2.gif");
			iconStP[3] = GenUiManager.get().loadImageIcon(iconUrlStart + "a_st3.gif");
			iconStP[4] = GenUiManager.get().loadImageIcon(iconUrlStart + "a_st4.gif");
			iconStP[5] = GenUiManager.get().loadImageIcon(iconUrlStart + "a_st5.gif");
			iconStP[6] = GenUiManager.get().loadImageIcon(iconUrlStart + "a_st6.gif");
			iconStP[7] = GenUiManager.get().loadImageIcon(iconUrlStart + "a_st7.gif");
			iconStP[8] = GenUiManager.get().loadImageIcon(iconUrlStart + "a_st8.gif");
			iconStP[9] = GenUiManager.get().loadImageIcon(iconUrlStart + "a_st9.gif");

			
			iconStL[0] = GenUiManager.get().loadImageIcon(iconUrlStart + "k_st0.gif");
			iconStL[1] = GenUiManager.get().loadImageIcon(iconUrlStart + "k_st1.gif");
			iconStL[2] = GenUiManager.get().loadImageIcon(iconUrlStart + "k_st2.gif");
			iconStL[3] = GenUiManager.get().loadImageIcon(iconUrlStart + "k_st3.gif");
			iconStL[4] = GenUiManager.get().loadImageIcon(iconUrlStart + "k_st4.gif");
			iconStL[5] = GenUiManager.get().loadImageIcon(iconUrlStart + "k_st5.gif");
			iconStL[6] = GenUiManager.get().loadImageIcon(iconUrlStart + "k_st6.gif");
			iconStL[7] = GenUiManager.get().loadImageIcon(iconUrlStart + "k_st7.gif");
			iconStL[8] = GenUiManager.get().loadImageIcon(iconUrlStart + "k_st8.gif");
			iconStL[9] = GenUiManager.get().loadImageIcon(iconUrlStart + "k_st9.gif");
						
			typeIndex = 5;
		}
	}

	
	
	/**
	 * setRowDisplayAttr
	 * - velg row som icon skal visualisere: statureg->st.status, type->intern viktighet, vegobjekt->viktighet
	 * 
	 * @param row
	 * @throws GenException 
	 */
	public void setRowDisplayAttr(int row) throws GenException {
		// Skips work when asked again for the last finished row; resetDisplayRow forces a
		// recomputation.
		if (row == displayAttrRow)
			return;
		
		// Resetting before the guards means a rejected row displays iconSt[0] with no placement
		// variant and no date overlay.
		displayStNr = 0;
		brukP = false;
		brukL = false;
		brukP2 = false;
		brukT = false;
		Integer nvdbDato = null;
		Integer idStatus = null;
		datoFra = null;
		datoTil = null;
		
		if (row < 0)
			return;
		if (typeIndex < 1)
			return;
		if (dmThis == null)
			return;
		// typeIndex 1 has no status logic; the else branch gives it a fixed value.
		if (typeIndex != 1) {
			try {
				// With dmType set, every row reads status and date from the same current row of
				// dmType, so only the placement and date_fra/til fields vary per row.
				if (dmType == null) {
					nvdbDato = dmThis.getValueInt(row, typeColnameNvdbDato);
					idStatus = dmThis.getValueInt(row, typeColnameStatus);
				}
				else {
					nvdbDato = dmType.getValueInt(Globals.CURRENT_ROW, typeColnameNvdbDato);
					idStatus = dmType.getValueInt(Globals.CURRENT_ROW, typeColnameStatus);
				}
				if (typeIndex == 2) {
					// Sets one placement flag; any other or empty value keeps the plain iconSt
					// icons.
					String stedfesting = dmThis.getValue(row, "stedfesting");
					if (stedfesting != null && stedfesting.length() != 0) {
						if (stedfesting.equalsIgnoreCase("punkt")) {
							brukP = true;
						} else if (stedfesting.equalsIgnoreCase("flerepunkt")) {
							brukP2 = true;
						} else if (stedfesting.equalsIgnoreCase("strekning")) {
							brukL = true;
						} else if (stedfesting.equalsIgnoreCase("turn")) {
							brukT = true;
						}
					}				
					// godkjent eller godkjent/slettet:
					if (idStatus != null && idStatus >= 0 && idStatus < iconSt.length) {
						if (idStatus < 4) {
							if (nvdbDato != null) {
								displayStNr = idStatus;						
							}
						}
						else {
							if (nvdbDato == null) {
								displayStNr = idStatus;						
							}
						}
					}			
					// Read for getIcon's date overlay. Returning here also skips the store into
					// displayAttrRow at the end, so every call for this type recomputes.
					datoFra = dmThis.getValueInt(row, "dato_fra");
					datoTil = dmThis.getValueInt(row, "dato_til");
					return;
				}
				if (typeIndex == 5) {
					// for sammenheng: flagg via spesiell kolonne -> viktigste topologi
					String sammenhengType = dmThis.getValue(row, "id_sammenhengtype");
					if (sammenhengType != null && sammenhengType.length() != 0) {
						if (sammenhengType.equals("1")) {
							brukL = true;
						} else if (sammenhengType.equals("2")) {
							brukP = true;
						} else if (sammenhengType.equals("3")) {
						}
					}				
				}
				
				// ellers: flagges iht status
				if (idStatus != null && idStatus > 0 && idStatus < iconSt.length) {
					displayStNr = idStatus;
				}
				// Returns with 6 kept and, like the typeIndex 2 return, without recording
				// displayAttrRow.
				if (displayStNr == 6) // status 6: viktighet brukes ikke
					return;
				
				// For egenskapstype the row's own viktighet replaces the status. Example: status 3
				// with viktighet 7 gives 7; a null viktighet gives 0. A value of 10 or more makes
				// getIcon return null.
				if (typeIndex == 3) { // eg_type
					displayStNr = 0;
					Integer i = dmThis.getValueInt(row, "viktighet");
					if (i != null && i > 0) {
						displayStNr = i;
					}	
				}
				else if (typeIndex == 4) { // tillatt verdi
					// Uses the viktighet of the current egenskapstype row, so all tillatt-verdi
					// rows share it; without dmEgType the status value is kept.
					if (dmEgType != null) {
						displayStNr = 0;
						Integer i = dmEgType.getValueInt(Globals.CURRENT_ROW, "viktighet");
						if (i != null && i > 0) {
							displayStNr = i;
						}	
					}							
				}
				else if (typeIndex == 5) {
					// Rows whose type has an nvdbDato but whose own dato_fra_nvdb is missing are
					// shown with status icon 6.
					if (nvdbDato != null) {
						Integer egDatoFraNvdb = dmThis.getValueInt(row, "dato_fra_nvdb");
						if (egDatoFraNvdb == null) {
							displayStNr = 6;						
						}		
					}
				}
			}
			catch (GenException e) {
				// The error is shown in a dialog and not rethrown; fields set before the failure
				// remain, and the row is still recorded below.
				GenUiManager.get().dialogError("Error in VoIconSelector", e.getMessage());
			}
		}
		else {
			// Matches the single icon that initIcons loads for this type.
			displayStNr = 1;
		}
		displayAttrRow = row;
	}
	
	/**
	 * Uses only the state left by the last setRowDisplayAttr call and reads no data models itself.
	 */
	public Icon getIcon() throws GenException {
		// (a) dato-tillegg
		Icon iconTillegg = null;
		// The four date cases map as follows: only fra gives [0], only til gives [1], both give
		// [2], neither gives [3].
		if (DakatGlobals.visDatoIkoner) {
			if (datoFra != null) {
				if (datoTil == null) {
					iconTillegg = iconDato[0];						
				}
				else {
					iconTillegg = iconDato[2];
				}
			}
			else {
				if (datoTil != null) {
					iconTillegg = iconDato[1];					
				}
				else {
					iconTillegg = iconDato[3];								
				}
			}				
		}
		
		// (b) status-ikon
		Icon iconBruk = null;
		// Out-of-range values, such as a viktighet above 9, produce a null result even when a date
		// overlay exists.
		if (displayStNr >= 0 && displayStNr < iconSt.length) {
			// Placement icons take precedence in this fixed order; a null slot in the chosen array
			// gives a null icon.
			if (brukP) {
				iconBruk = iconStP[displayStNr];
			}
			else if (brukL) {
				iconBruk = iconStL[displayStNr];				
			}
			else if (brukP2) {
				iconBruk = iconStP2[displayStNr];								
			}
			else if (brukT) {
				iconBruk = iconStT[displayStNr];
			}
			else {
				iconBruk = iconSt[displayStNr];
			}
		}
			
			
		// (c) status-ikon m dato		
		if (iconBruk != null && iconTillegg != null) {
			// The date icon is combined with the status icon only when both exist; otherwise the
			// status icon alone is returned, which can be null.
			iconBruk = new CompoundIcon(iconBruk, iconTillegg); 
		}
		return iconBruk;
	}
	
	
	
}
