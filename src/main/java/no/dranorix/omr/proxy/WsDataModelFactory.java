package no.dranorix.omr.proxy;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.IGenDataModel;
import no.dranorix.omr.common.IGenDataModelFactory;
import no.dranorix.omr.common.IGenWebService;

/** Web service client data model factory proxy class for a GenDataModelFactory object.
 */
public class WsDataModelFactory implements IGenDataModelFactory {

	protected String wsClientName = null;
	protected IGenWebService server = null;
	protected String clientId = null;
	

	/** Konstruktør. Oppretter fabrikk for data-modeller/objekter på serveren.
	 */
	public WsDataModelFactory(IGenWebService serverApp, String client, 
							  String factoryClassname) throws GenException {
		server = serverApp;
		clientId = client;
		// The factory is created on the server at construction, so this constructor fails when the
		// server call throws.
		server.dmf_create(clientId, factoryClassname);
	}
	

	
	/** Lager alle relevante modellobjekter for denne klienten.
	 * @throws GenException Hvis metoden mislyktes.
	 */
	@Override
	public void loginCreateModels() throws GenException {
		server.dmf_prepareModels(clientId);
	}
	


	/** Alias som refresher (leser inn) de aktuelle dataene.
	 * @throws GenException Hvis metoden mislyktes.
	 */
	@Override
	public void refreshModelData() throws GenException {
		// Despite the method name, this sends the server's reset request, not a read.
		server.dmf_resetModels(clientId);
	}


	
	/** Gir en proxy for den navngitte datamodellen på serveren.
     * @param modelName Navnet på datamodellen.
     * @return Datamodellproxy.
     * @throws GenException Hvis metoden mislyktes.
     */
	@Override
	public IGenDataModel getDataModel(String modelName) throws GenException {
		// Each call builds a new proxy without contacting the server, so the model name is not
		// checked here.
		WsDataModel sdm = new WsDataModel(server, clientId, modelName);
		return sdm;
	}
	

	
	/** Genererell (ikke SQL) kommandoutfører.
	 * @param command Kommando-streng.
	 * @param parameters Parameterstreng.
	 * @return Kommandoresultat.
	 * @throws GenException Hvis metoden mislyktes.
     */
	@Override
	public String executeCommand(String command, String parameters) throws GenException {
		return server.dmf_executeCommand(clientId, command, parameters);
	}

	
	
	/** Frakobler fabrikken fra serveren ved å fjerne referansene.
     * @param doClose Benyttes ikke.
	 * @throws GenException Hvis metoden mislyktes.
     */
	@Override
	public void disconnectModels(boolean doClose) throws GenException {
		// This only drops the references, and doClose is not used. Any later call on this factory
		// throws NullPointerException on server.
		clientId = null;
		server = null;
	}

	
	
	/** Er det mulig å utføre endringer med denne klienten?
	 * @return Sann hvis endring er mulig.
	 * @throws GenException Hvis metoden mislyktes.
	 */
	@Override
	public boolean changePossible() throws GenException {
		return server.dmf_changePossible(clientId);
	}

	
	
	/** Er det er tillatt å utføre endringer med denne klienten?
	 * @return Sann hvis endring er tillatt.
	 * @throws GenException Hvis metoden mislyktes.
	 */
	@Override
	public boolean changeAllowed() throws GenException {
		return server.dmf_changeAllowed(clientId);
	}

	
	
	/** Setter tillatelse til å endre data med denne klienten.
	 * @param allowEdit Sann hvis endring er tillatt.
	 * @throws GenException Hvis metoden mislyktes.
     */
	@Override
	public void setChangeAllowed(boolean allowEdit) throws GenException {
		server.dmf_setChangeAllowed(clientId, allowEdit);
	}



	/** Skal null verdier returneres som null eller streng med null lengde?
	 * @param returnNull Sann hvis null verdier skal returneres som 'null'.
	 * @return Resultat fra serveren.
     * @throws GenException Hvis metoden mislyktes.
	 */
	@Override
	public boolean setReturnNullValues(boolean returnNull) throws GenException {
		// The server's reply is returned unchanged.
		return server.dmf_setReturnNullValues(clientId, returnNull);
	}
	
	
	
	/** Utveksler detaljdatamodeller. Gjør ingenting i denne proxyen.
	 * @param masterModelName Navnet på den første datamodellen.
	 * @param newDetailModelName Navnet på den andre datamodellen.
	 * @throws GenException Hvis metoden mislyktes.
	 */
	@Override
	public void swapDetailModels(String masterModelName, String newDetailModelName) throws GenException {
	}
	
	
	
	/** Importerer data fra fil.
	 * @param fileName Navn på filen.
	 * @param importSpes Data-spesifikasjonsstreng. Null hvis ikke benyttet.
	 * @param importJobName Navn på jobben, evt. null.
	 * @throws GenException Hvis metoden mislyktes.
	 */
	@Override
	public void importFromFile(String fileName, String importSpes, String importJobName) throws GenException {
		// The file name is passed to the server as given, and the import runs there.
		server.file_import(clientId, fileName, importSpes, importJobName);
	}

	
	
	/** Eksporterer data til fil.
     * @param fileName Navn på utskriftsfilen.
     * @param exportSpes Data-spesifikasjonsstreng. Null hvis ikke benyttet.
     * @param exportJobName Navn på jobben, evt. null.
	 * @throws GenException Hvis metoden mislyktes.
     */
	@Override
	public void exportToFile(String fileName, String exportSpes, String exportJobName) throws GenException {
		server.file_export(clientId, fileName, exportSpes, exportJobName);
	}
	
	
}
