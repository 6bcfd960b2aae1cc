package no.dranorix.omr.common;

import java.io.File;
import java.util.Collection;

/**
 * Administrator interface for Generic object managers
 * 
 */

public interface IGenObjectManagerAdmin
{
	
	/**
	* This method should be called by the connection manager after creating the 
	* object manager, but before login.<br>
	* Implemented to seperate the administrator object manager from a standard
	* object manager - and will only have effect for this type of object manager
	* 
	* @throws GenException
	* 
	*/	
	public abstract void setExportDM(boolean val) throws GenException;

	/**
	* Must be called by the client application. Must be called before "registerDataModel".<br>
	* Each client (computer) that connect to the OMR system must have a unique client id.<br>
	* The client id is used to ensure unique object id.<br> 
	* It is obtained from the "All Points Address" object (company information table), and will
	* only have effect for the server object manager
	*
	* @param aClientId
	* @throws GenException
	* 
	* @see	#registerDataModel
	* 
	*/	
	public abstract void setClientId(String aClientId) throws GenException;

	/**
	* Returns the clientId that has been set
	* 
	* @return The client ID
	* @throws GenException
	* 
	* @see	#setClientId
	* 
	*/	
	public abstract String getClientId() throws GenException;

	/**
	* Registers, and creates the object manager, by a data model.<br>
	* The data model defines the internal representation of the database
	*
	* @param dataModel
	* @throws GenException
	* 
	* @see IGenDataModel
	*/	
	public abstract void registerDataModel(IGenDataModel dataModel) throws GenException;

	/**
	 * Per setExportDM's contract, setExportDM must already have been called on this object manager
	 * when login runs.
	 */
	public abstract void login(String user, String password, String databaseName, String databaseType, String option) throws GenException;

	/**
	 * Login ved import fra fil
	 * 
	 * @param sosiHode
	 * @throws GenException
	 */
    public abstract void loginFile(String sosiHode) throws GenException;

    /**
     * Er brukeren logget inn ok?
     * 
     * @return logget inn er ok, eller ikke
     */
    public abstract boolean loginOk();
	public abstract void logout() throws GenException;

	public abstract void setDebug(boolean debug) throws GenException;

	/**
	* Creates the objects defines by the datamodel (registerDataModel)
	*
	* @throws GenException
	*/	
	public abstract void createObjects() throws GenException;

	/**
	 * Closes the objects and logs out in one call; the argument is a SOSI header line.
	 */
	public abstract void closeObjectsAndLogout(String sosiHodeLinje) throws GenException;

	/**
	* This creates the objects & login. It is only in use on the client side.<br>
	* It should be called by: loginCreateObjects(option a, database uid, user, password)<br>
	* For option "a" the object manager should have a factory that returns the server interface<br>
	* before login. (Net facility property "server" then be set)
	*	
	* @param option
	* @throws GenException
	*	
	*/	
	public abstract void loginCreateObjects(String option) throws GenException;

	public abstract void startSessionTracking(String guid) throws GenException;

	/**
	 * Returns a File for the import. importFromFile_Cleanup takes a path, so callers pair the two
	 * calls around one import.
	 */
	public abstract File importFromFile_Prepare(String dbTypeName,   
				  String fileName, 
				  long sessionId,
				  String fileParameters,
	              int stepId) throws GenException;

	public abstract void importFromFile_Cleanup(String setPath) throws GenException;

	public abstract void exportToFile(String dbTypeName,
			  					      String fileName,
			  					      String fileParameters
			                         ) throws GenException;
    
    /**
     * Takes a database code plus a second identifier; both are passed as plain strings.
     */
    public abstract void setDatabaseType(String aDbCode, String sysselUid) throws GenException;
	
	/**
	 * Elements come back untyped, so callers must cast each one themselves.
	 */
	public abstract Collection<?> getDataModels() throws GenException;	
}
