package no.dranorix.omr.proxy;

import java.io.Serializable;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.IGenDataModel;
import no.dranorix.omr.common.IGenDataModelListener;
import no.dranorix.omr.common.IGenObjectManager;
import no.dranorix.omr.common.IGenWebService;
import no.dranorix.omr.ui.GenUiManager;

/** Proxy class for a data model for a webservice application.
 */
public class WsDataModel implements IGenDataModel, Serializable {

	private String dataModelName = null;
	private String clientId = null;
	private IGenWebService server = null;
	
	/** Konstruerer. Dataobjektet refererer til en klient eller kobling (transaksjonsramme) på serveren.
	 * @param serverApp Webservice-serveren kallene sendes til.
	 * @param client Klientens identifikator på serveren.
	 * @param modelName Navnet på det sammenkoblede datamodellobjektet på serveren.
	 * @throws exception Hvis metoden mislyktes.
	 */
	public WsDataModel(IGenWebService serverApp, String client, String modelName) throws GenException {
		// No server call is made here, so an unknown model name only shows up on the first remote
		// method.
		server = serverApp;
		clientId = client;
		dataModelName = modelName;
	}


    
	/** Kobles til et datamodell-lytterobjekt. Gjør ingenting i denne proxyen.
     * @throws exception Hvis metoden mislyktes.
	 */
	@Override
	public void connectListener(IGenDataModelListener listener) throws GenException {
	}


    
	/** Frakobler et datamodell-lytterobjekt. Gjør ingenting i denne proxyen.
     * @throws exception Hvis metoden mislyktes.
	 */
	@Override
	public void disConnectListener() throws GenException {
	}
	
	
	
	/** Gir et datamodell-lytterobjekt.
     * @return Alltid null i denne proxyen.
     * @throws exception Hvis metoden mislyktes.
	 */
	@Override
	public IGenDataModelListener getListener() throws GenException {
		// Callers must handle null, because listeners are never stored in this proxy.
		return null;
	}
	
	
	
	/** Skrur varsling på eller av. Gjør ingenting i denne proxyen.
     * @param doNotify Sann hvis observatørobjektet skal varsles om endringer i datamodellen.
     * @return Alltid sann.
     * @throws exception Hvis metoden mislyktes.
	 */
	@Override
	public boolean setListenerNotification(boolean doNotify) throws GenException {
		// The flag is ignored, and true is returned whatever doNotify is.
		return true;
	}


	
	/** Markerer at en transaksjon starter.
     * @throws exception Hvis metoden mislyktes.
	 */
	@Override
	public void startTransaction() throws GenException {
		// Each transaction call is keyed only by clientId and dataModelName, so proxies with the
		// same pair share server state.
		server.dm_startTransaction(clientId, dataModelName);
	}
	
	
	
    /** Lagrer endringer i gjeldende transaksjon.
     * @throws exception Hvis transaksjonen mislyktes.
     */
	@Override
	public void commitTransaction() throws GenException {
		server.dm_commitTransaction(clientId, dataModelName);
	}

	
	
    /** Angrer endringer i gjeldende transaksjon.
     * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public void rollbackTransaction() throws GenException {
		server.dm_rollbackTransaction(clientId, dataModelName);
	}
	
	
	
    /** Gir en streng som identifiserer denne klasseinstansen.
     * @return Identifiserende streng.
     * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public String getInfo() throws GenException {
		return server.dm_getInfo(clientId, dataModelName);
	}
	

	
	/** Setter kallenavnet på dette datamodellobjektet. Ikke implementert; kaster alltid unntak.
     * @param aName Kallenavn.
     * @throws exception Alltid.
	 */
	@Override
	public void setName(String aName, IGenObjectManager dmFactory) throws GenException {
		// getName() makes a server call to build this message. If that call fails, the server's
		// exception is thrown instead of this one.
		throw new GenException(getName() + ".setName() is not implemented.");
	}
	
	
	
	/** Gir kallenavnet på dette datamodellobjektet.
     * @return Kallenavnet på dette datamodellobjektet.
     * @throws exception Hvis metoden mislyktes.
	 */
	@Override
	public String getName() throws GenException {
		return server.dm_getName(clientId, dataModelName);
	}
	
	
	
	/** Gir full (og evt. nøyaktig) navn på dette datamodellobjektet.
     * @return Navnet på dette datamodellobjektet.
     * @throws exception Hvis metoden mislyktes.
	 */
	@Override
	public String getCaption() throws GenException {
		return server.dm_getCaption(clientId, dataModelName);
	}
	
	
	
	/** Gir en streng som identifiserer den aktuelle datainstans.
	 * @param row Rad i datamodellen.
     * @return Navn identifiserende instansen.
     * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public String getInstanceName(int row) throws GenException {
		return server.dm_getInstanceName(clientId, dataModelName, row);
	}
	
	
    
	/** Antall kolonner i datamodellen/spørringen.
     * @return Antall kolonner.
     * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public int getColumnCount() throws GenException {
		return server.dm_getColumnCount(clientId, dataModelName);
	}
	  
	  
    
	/** Antall rader i datamodellen/spørringen.
     * @return Antall rader.
     * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public int getRowCount() throws GenException {
		return server.dm_getRowCount(clientId, dataModelName);
	}
	    
	    
	    
	/** Returnerer navn på en gitt kolonne
	 * @param colIndex Kolonne i datamodellen.
	 * @return Kolonnenavn.
     * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public String getColumnName(int colIndex) throws GenException {
		return server.dm_getColumnName(clientId, dataModelName, colIndex);
	}
	
	
	
	/** Returnerer indeksen til den oppgitte kolonnen.
	 * @param colName Feltnavn.
     * @return Feltindeks.
     * @throws exception Hvis metoden mislyktes.
	 */
	@Override
	public int getColumnIndex(String colName) throws GenException {
		return server.dm_getColumnIndex(clientId, dataModelName, colName);
	}
	
	
	
	/** Returnerer verdien i den angitte cella.
	 * @param rowIndex Rad i datamodellen.
	 * @param columnIndex Kolonne i datamodellen.
     * @return Cella-verdi.
     * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public String getValue(int rowIndex, int columnIndex) throws GenException {
		return server.dm_getValue(clientId, dataModelName, rowIndex, columnIndex);
	}
	
	
	
	/** Returnerer verdien i den angitte cella.
	 * @param rowIndex Rad i datamodellen.
	 * @param columnName Kolonnens navn i datamodellen.
     * @return Cella-verdi.
     * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public String getValue(int rowIndex, String columnName) throws GenException {
		return server.dm_getValue(clientId, dataModelName, rowIndex, columnName);
	}
	
	
	
	/** Returnerer verdien i den angitte cella, eller tom streng om verdien er null.
	 * @param rowIndex Rad i datamodellen.
	 * @param columnName Kolonnens navn i datamodellen.
     * @return Cella-verdi.
     * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public String getValueString(int rowIndex, String columnName) throws GenException {
		// Only null becomes an empty string. Every other value, including whitespace, is returned
		// unchanged.
		String s = getValue(rowIndex, columnName);
		if (s == null) 
			return "";
		else
			return s;
	}
	
	
	
	/** Returnerer verdiene i alle celler i datamodellen.
     * @return Streng-array av alle celleverdier.
     * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public String[][] getValuesAll() throws GenException {
		return server.dm_getValuesAll(clientId, dataModelName);
	}
	
	
	
	/** Returnerer verdiene fra alle celler i den angitte raden i spørreresultatet/datamodellen.
	 * @param rowIndex Rad i datamodellen.
     * @return Streng-array av celleverdier i raden.
     * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public String[] getValuesRow(int rowIndex) throws GenException {
		return server.dm_getValuesRow(clientId, dataModelName, rowIndex);
	}
	
	
	
    /** Setter data fra ett felt (celle).
     * @param aValue Nye celledata.
     * @param rowIndex Raden feltet er i.
     * @param columnIndex Kolonnen feltet er i.
     */  
	@Override
	public void setValueAt(String aValue, int rowIndex, int columnIndex) throws GenException {
		// This sends the same server call as setValue(String, int, int).
		server.dm_setValue(clientId, dataModelName, aValue, rowIndex, columnIndex);
	}
	
	
	
	/** Setter data på págeldende posisjon og kolonne.
	 * @param aValue Nye dataverdier.
	 * @param rowPos Datamodellens posisjon/rad der data skal settes.
	 * @param colName Navnet på kolonnen der verdien skal settes.
	 * @throws exception Hvis metoden mislyktes.
	 */
	@Override
	public void setValue(String aValue, int rowPos, String colName) throws GenException {
		server.dm_setValue(clientId, dataModelName, aValue, rowPos, colName);
	}
	
	
	
	/** Setter data ett felt (celle).
     * @param aValue Nye celledata.
     * @param rowIndex Raden feltet er i.
     * @param columnIndex Kolonnen feltet er i.
	 * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public void setValue(String aValue, int rowIndex, int columnIndex) throws GenException {
		server.dm_setValue(clientId, dataModelName, aValue, rowIndex, columnIndex);
	}
	
	
	
	/** Leser inn dataene.
	 * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public void readData() throws GenException {
		server.dm_readData(clientId, dataModelName);
	}

	
	
	/** Alias som refresher (leser inn) de aktuelle dataene.
	 * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public void refreshData() throws GenException {
		// Same as readData() with no criteria. Nothing is cached, so every read goes to the
		// server.
		readData();
	}
	
	
	
	/** Leser inn de aktuelle dataene basert på kriteriene angitt i dataCriteriaStr.
	 * @param dataCriteriaStr Datainnhentingskriterier. Ev. tomt eller null.
	 * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public void readData(String dataCriteriaStr) throws GenException {
		// Null criteria are sent as an empty string, so the server never receives null here.
		if (dataCriteriaStr == null) dataCriteriaStr = "";
		server.dm_readData(clientId, dataModelName, dataCriteriaStr.toString());
	}
	
	
	
	/** Leser inn detaljdataene.
	 * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public void readDetailData() throws GenException {
		server.dm_readDetailData(clientId, dataModelName);
	}
	
	
	
	/** Tømmer datamodellen.
	 * @param updateGui Sann hvis brukergrensesnittet skal oppdateres etterpå.
	 * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public void clearData(boolean updateGui) throws GenException {
		server.dm_clearData(clientId, dataModelName);
        // The views refresh only after the server clear succeeds. An exception skips the refresh.
        if (updateGui) GenUiManager.get().refreshViewsAsNeeded();
	}
	
	
	
	/** Gir gjeldende rad/posisjon i datamodellen.
     * @return Ordinal posisjon/rad i datamodellen.
     * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public int getRowPos() throws GenException {
		return server.dm_getRowPos(clientId, dataModelName);
	}
	
	
	
	/** Gir identifikatoren til den gitte raden.
     * @return Objektidentifikator.
     * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public String getRowId(int rowIndex) throws GenException {
		return server.dm_getRowId(clientId, dataModelName, rowIndex);
	}



	/** Gir posisjonen til null-raden, som typisk brukes som ny-rad.
	 * @return Raden.
	 * @throws exception Hvis metoden mislyktes.
	 */
	@Override
	public int getNullRowPos() throws GenException {
		return server.dm_getNullRowPos(clientId, dataModelName);
	}
	
	

	/** Finner raden i denne datamodellen som samsvarer med oppgitt kriterium, fra den oppgitte raden.
	 * @param colName Kolonnenavn (feltnavn).
	 * @param operator Sammenlikningsoperator.
	 * @param colVal Kriterieverdi.
	 * @param startWithRow Raden det skal startes å søke fra.
     * @return Ordinal posisjon/rad i datamodellen.
	 * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public int findRowPos(String colName, String operator, String colVal, int startWithRow) throws GenException {
		// colVal must be non-null. Calling toString on null throws before any server call is made.
		return server.dm_findRowPos(clientId, dataModelName, colName, operator, colVal.toString(), startWithRow);
	}
	
	

	/** Setter gjeldende posisjon i datamodell og oppdaterer viewene ved behov.
     * @param newRowPos Den nye rad/posisjonsverdi.
     * @return Rad/posisjonsverdi fra serveren.
	 * @throws exception Hvis metoden mislyktes.
	 */
	@Override
	public int setRowPos(int newRowPos) throws GenException {
		int i = server.dm_setRowPos(clientId, dataModelName, newRowPos);
		// The views are refreshed after every server call, even when the position is unchanged.
		// The value returned is the server's reply, passed through as is.
		GenUiManager.get().refreshViewsAsNeeded();
		return i;
	}
	
	
	
	/** Er innsetting tillatt?
	 * @return Sann hvis innsetting er tillatt.
	 * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public boolean insertAllowed() throws GenException {
		return server.dm_insertAllowed(clientId, dataModelName);
	}
	
	
	
	/** Er sletting tillatt?
	 * @return Sann hvis sletting er tillatt.
	 * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public boolean deleteAllowed() throws GenException {
		return server.dm_deleteAllowed(clientId, dataModelName);
	}
	
	
	
	/** Er endring tillatt?
	 * @return Sann hvis endring er tillatt.
	 * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public boolean modifyAllowed() throws GenException {
		return server.dm_modifyAllowed(clientId, dataModelName);
	}
	
	
	
	/** Skal celle i datamodell være editerbar?
     * @param rowIndex Rad i datamodellen.
	 * @param columnIndex Kolonne i datamodellen.
	 * @return Sann hvis editering er tillatt.
	 * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) throws GenException {
		return server.dm_isCellEditable(clientId, dataModelName, rowIndex, columnIndex);
	}
	
	
	
	/** Legger til en null-rad.
	 * @param initString Streng som inneholder verdier for et utvalg kolonner på den nye raden.
	 * @return Radposisjon.
	 * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public int addNullRow(String initString) throws GenException {
		int i = server.dm_addNullRow(clientId, dataModelName, initString);
        // The refresh happens after the server has added the row, so views see the new row count.
        GenUiManager.get().refreshViewsAsNeeded();
        return i;
	}
	
	
	
	/** Legger til en ny rad.
	 * @param initString Initialiseringsdata for den nye raden.
	 * @return Ordinal posisjon/rad i datamodellen.
	 * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public int insertRow(String initString) throws GenException { 
		int i = server.dm_insertRow(clientId, dataModelName, initString);
        GenUiManager.get().refreshViewsAsNeeded();
        return i;
	}
	
	
	
	/** Sletter den oppgitte raden.
	 * @param rowIndex Ordinal rad/posisjon i datamodellen.
	 * @param newTransaction Sann hvis en ny transaksjon skal utføres.
	 * @param confirmDelete Sann hvis sletting skal bekreftes.
	 * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public void deleteRow(int rowIndex, boolean newTransaction, boolean confirmDelete) throws GenException {
		server.dm_deleteRow(clientId, dataModelName, rowIndex, newTransaction, confirmDelete);
        // The views are refreshed only if the server delete returns without an exception.
        GenUiManager.get().refreshViewsAsNeeded();
	}
	

	
	/** Er den aktuelle raden ny? Between insert and update (commit).
     * @param rowPos Den aktuelle posisjonen/raden.
	 * @return Sann hvis den aktuelle raden er ny.
	 * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public boolean rowIsNew(int rowPos) throws GenException {
		return server.dm_rowIsNew(clientId, dataModelName, rowPos);
	}
	
	
	
	/** Er gjeldende rad ny? Between insert and update (commit).
	 * @return Sann hvis gjeldende rad er ny.
     * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public boolean rowIsNew() throws GenException {
		return server.dm_rowIsNew(clientId, dataModelName);
	}
	
	
	
	/** Er den oppgitte raden endret?
	 * @param rowPos Ordinal posisjon/rad i datamodellen.
     * @return Sann hvis den aktuelle raden er endret.
     * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public boolean rowIsModified(int rowPos) throws GenException {
		return server.dm_rowIsModified(clientId, dataModelName, rowPos);
	}
	
	
	
	/** Er gjeldende rad endret etter innlesing etc?
	 * (Between read and update (commit).)
     * @return Sann hvis gjeldende rad er endret etter innlesing etc.
     * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public boolean rowIsModified() throws GenException {
		return server.dm_rowIsModified(clientId, dataModelName);
	}
	
	
	
	/** Er den oppgitte raden endret eller ny?
	 * @param rowPos Ordinal posisjon/rad i datamodellen.
     * @return Sann hvis den aktuelle raden er endret eller ny.
     * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public boolean rowIsNewModified(int rowPos) throws GenException {
		return server.dm_rowIsNewModified(clientId, dataModelName, rowPos);
	}
	
	
	
	/** Er gjeldende rad endret eller ny?
     * @return Sann hvis gjeldende rad er endret eller ny.
     * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public boolean rowIsNewModified() throws GenException {
		return server.dm_rowIsNewModified(clientId, dataModelName);
	}
	
	
	
	/** Registrerer om den aktuelle raden har endrede verdier.
	 * @param row Raden det gjelder.
	 * @return Sann hvis verdiene i den aktuelle raden er endret.
	 * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public boolean rowIsChanged(int row) throws GenException {
		return server.dm_rowIsChanged(clientId, dataModelName, row);
	}

	
	
	/** Har DM/datamodell er endret?
     * @return Sann hvis objektet er endret.
     * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public boolean dataChanged() throws GenException {
		return server.dm_dataChanged(clientId, dataModelName);
	}
	
	
	
	/** Har DM/datamodell mottat nye rader?
	 * @return True if data inserted.
     */
	@Override
	public boolean dataInserted() throws GenException {
		return server.dm_dataInserted(clientId, dataModelName);
	}
	
	
	
	/** Angrer endringene.
	 * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public void abortChanges() throws GenException { 
		server.dm_abortChanges(clientId, dataModelName);
	}
	
	
	
	/** Lagrer endringene.
	 * @param newTransaction Sann hvis en ny transaksjon skal utføres.
	 * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public void saveChanges(boolean newTransaction) throws GenException {
		server.dm_saveChanges(clientId, dataModelName, newTransaction);
	}
	
	
	
	/** Kjører validering av raden (på serveren).
	 * @param row Rad i datamodellen.
	 * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public void validateRow(int row) throws GenException {
		server.dm_validateRow(clientId, dataModelName, row);
	}
	
	
	
	/** Sorterer dataene etter oppgitte kolonner og med oppgitt 'descending'-indikator.
	 * Kolonnenavn og indikatorer sendes til serveren som kommaseparerte strenger.
     * @param newSortColNames Kolonnenavnene dataene skal sorteres etter.
     * @param newSortDescending Indikator for hver kolonne om desc sortering.
	 * @throws exception Hvis metoden mislyktes.
	 */
	@Override
	public void sortData(String[] newSortColNames, boolean[] newSortDescending) throws GenException { 
		String colNames = null;
		String descs = null;
		// With null or empty column names, both strings go to the server as null, and any
		// descending flags are ignored.
		if (newSortColNames != null && newSortColNames.length > 0) {
			colNames = "";
			for (int i = 0; i < newSortColNames.length; i++) { 
				// For ["a","b"] and [true,false], this sends "a,b" and "true,false". The two array
				// lengths are not checked against each other.
				colNames = colNames + "," + newSortColNames[i];
			}
			// This removes the leading comma the loop adds before the first element.
			colNames = colNames.substring(1);
			// With no flags given, descs stays null while colNames is still sent.
			if (newSortDescending != null && newSortDescending.length > 0) {
				descs = "";
				for (int i = 0; i < newSortDescending.length; i++) { 
					descs = descs + "," + newSortDescending[i];
				}
				descs = descs.substring(1);
			}
		}
		server.dm_sortData(clientId, dataModelName, colNames, descs);
	}
	
	
	
	/** Filterer dataene etter oppgitt kriterie-streng.
     * @param filterExpression Uttrykkstreng med sammenlikninger og logiske operatorer.
	 * @return Resultat fra serveren.
	 * @throws exception Hvis metoden mislyktes.
	 */
	@Override
	public int filterData(String filterExpression) throws GenException { 
		return server.dm_filterData(clientId, dataModelName, filterExpression);
	}
	
	

	/** Genererell (ikke SQL) kommandoutfører.
     * @param command Kommando-streng.
     * @param parameters Parameterstreng.
     * @throws exception Hvis metoden mislyktes.
     * @return Kommandoresultat.
     */
	@Override
	public String executeCommand(String command, String parameters) throws GenException {
		return server.dm_executeCommand(clientId, dataModelName, command, parameters);
	}

	
	
	/** Lukker datamodellobjektet. Gjør ingenting i denne proxyen.
     * @throws exception Hvis metoden mislyktes.
     */
	@Override
	public void close() throws GenException {
	}
	
	
}
