/*
 * Declares the remote operations that a client calls on the generic web service, as an interface
 * extending java.rmi.Remote. The methods fall into groups: connecting and disconnecting, service
 * housekeeping, permission checks per client, file_ operations on named files, dmf_ operations on
 * a client's whole model set, and dm_ operations on one data model chosen by the dmName string.
 * Every method declares GenException as its only checked exception.
 */
package no.dranorix.omr.common;

import java.rmi.Remote;

public interface IGenWebService extends Remote {
	/**
	 * connectClient returns a String. Apart from it and the five service-level methods after
	 * disconnectClient, every method takes a clientId String as its first argument.
	 */
	public String connectClient(String authString, String theVersion, String appName, String userName, String rmiHost) throws GenException;
	public void disconnectClient(String clientId, boolean closeSession) throws GenException;
	
	public int getTimeoutSeconds() throws GenException;
	public void setDebugLevel(int level) throws GenException;
	public String getServiceVersion() throws GenException;
	public String getServiceName() throws GenException;
	public String getMemoryUsage() throws GenException;
	public void ping(String clientId, String doIt, String requestText) throws GenException;
	
	/**
	 * dmf_setChangeAllowed below takes the same boolean doChange. The two are separate remote
	 * methods, so a caller must pick the one it means.
	 */
	public void setChangeAllowedExclusive(String clientId, boolean doChange) throws GenException;
	/**
	 * The four clientCan checks are each scoped to one model by dmName. clientCanConfigure takes
	 * only clientId, so it has no model scope.
	 */
	public boolean clientCanRead(String clientId, String dmName) throws GenException;
	public boolean clientCanModify(String clientId, String dmName) throws GenException;
	public boolean clientCanInsert(String clientId, String dmName) throws GenException;
	public boolean clientCanDelete(String clientId, String dmName) throws GenException;
	public boolean clientCanConfigure(String clientId) throws GenException;
		
	/**
	 * file_exists returns a long rather than a boolean, so callers compare a number instead of
	 * testing a flag.
	 */
	public long file_exists(String clientId, String fileName) throws GenException;
	public String file_open(String clientId, String fileName) throws GenException;
	public void file_rename(String clientId, String oldName, String newName) throws GenException;
	public void file_delete(String clientId, String fileName) throws GenException;
	public void file_copy(String clientId, String fileName, String destFileName, boolean doOverwrite) throws GenException;
	/**
	 * file_import takes (fileName, fileType, destFileName), while file_export takes (destFileName,
	 * fileType, fileName). The first and last arguments swap places, and since all three are
	 * Strings the compiler will not catch a mix-up.
	 */
	public void file_import(String clientId, String fileName, String fileType, String destFileName) throws GenException;
	public String file_export(String clientId, String destFileName, String fileType, String fileName) throws GenException;
	
	public void dmf_create(String clientId, String dmfName) throws GenException;
	public void dmf_login(String clientId, String userName, String password, String dmfName, String appName) throws GenException;
	public void dmf_prepareModels(String clientId) throws GenException;
	public void dmf_resetModels(String clientId) throws GenException;
	public boolean dmf_changePossible(String clientId) throws GenException;
	public boolean dmf_changeAllowed(String clientId) throws GenException;
	public void dmf_setChangeAllowed(String clientId, boolean doChange) throws GenException;
	public String dmf_getMessages(String clientId) throws GenException;
	public boolean dmf_setReturnNullValues(String clientId, boolean returnNullValues) throws GenException;
	public void dmf_swapDetailModels(String clientId, String mainModel, String detailModel) throws GenException;
	/**
	 * dmf_executeCommand and dm_executeCommand share the command and par1 pair and the String
	 * result. The dm_ form adds dmName to aim at one model.
	 */
	public String dmf_executeCommand(String clientId, String command, String par1) throws GenException;
	
	public void dmf_setVirtualFolder(String clientId, String folderName) throws GenException;
	public String[] dmf_getJobProgress(String clientId, String jobName, boolean doClean) throws GenException;
	
	/**
	 * Transaction control is per model: start, commit and rollback each name the model by dmName.
	 */
	public void dm_startTransaction(String clientId, String dmName) throws GenException;
	public void dm_commitTransaction(String clientId, String dmName) throws GenException;
	public void dm_rollbackTransaction(String clientId, String dmName) throws GenException;
	public String dm_getInfo(String clientId, String dmName) throws GenException;
	public String dm_getName(String clientId, String dmName) throws GenException;
	public String dm_getCaption(String clientId, String dmName) throws GenException;
	public int dm_getColumnCount(String clientId, String dmName) throws GenException;
	/**
	 * dm_getColumnName and dm_getColumnIndex map in opposite directions between a column's int
	 * index and its name. Both forms are accepted by the overloaded dm_getValue and dm_setValue.
	 */
	public String dm_getColumnName(String clientId, String dmName, int index) throws GenException;
	public int dm_getColumnIndex(String clientId, String dmName, String columnName) throws GenException;
	public String dm_getInstanceName(String clientId, String dmName, int index) throws GenException;
	public int dm_getRowCount(String clientId, String dmName) throws GenException;
	public void dm_readData(String clientId, String dmName) throws GenException;
	/**
	 * This overload adds an SQL SELECT statement string. The two-argument form above takes none,
	 * so the caller picks the overload by whether it supplies its own select.
	 */
	public void dm_readData(String clientId, String dmName, String sqlSelectStatement) throws GenException;
	public void dm_readDetailData(String clientId, String dmName) throws GenException;
	public void dm_clearData(String clientId, String dmName) throws GenException;
	public int dm_getRowPos(String clientId, String dmName) throws GenException;
	public String dm_getRowId(String clientId, String dmName, int rowIndex) throws GenException;
	public int dm_getNullRowPos(String clientId, String dmName) throws GenException;
	public int dm_findRowPos(String clientId, String dmName, String colName, String colText, String searchText, int method) throws GenException;
	public int dm_setRowPos(String clientId, String dmName, int newRowPos) throws GenException;
	public boolean dm_insertAllowed(String clientId, String dmName) throws GenException;
	public boolean dm_deleteAllowed(String clientId, String dmName) throws GenException;
	public boolean dm_modifyAllowed(String clientId, String dmName) throws GenException;
	public boolean dm_isCellEditable(String clientId, String dmName, int rowIndex, int colIndex) throws GenException;
	public int dm_addNullRow(String clientId, String dmName, String informRowId) throws GenException;
	public int dm_insertRow(String clientId, String dmName, String informRowId) throws GenException;
	public void dm_deleteRow(String clientId, String dmName, int rowIndex, boolean doConfirm, boolean doCascade) throws GenException;
	public boolean dm_rowIsNew(String clientId, String dmName, int rowIndex) throws GenException;
	/**
	 * Each row-state test comes in two overloads, one with an explicit rowIndex and one without
	 * it.
	 */
	public boolean dm_rowIsNew(String clientId, String dmName) throws GenException;
	public boolean dm_rowIsModified(String clientId, String dmName, int rowIndex) throws GenException;
	public boolean dm_rowIsModified(String clientId, String dmName) throws GenException;
	public boolean dm_rowIsNewModified(String clientId, String dmName, int rowIndex) throws GenException;
	public boolean dm_rowIsNewModified(String clientId, String dmName) throws GenException;
	public boolean dm_rowIsChanged(String clientId, String dmName, int rowIndex) throws GenException;
	public boolean dm_dataChanged(String clientId, String dmName) throws GenException;
	public boolean dm_dataInserted(String clientId, String dmName) throws GenException;
	public void dm_abortChanges(String clientId, String dmName) throws GenException;
	public void dm_saveChanges(String clientId, String dmName, boolean autoCommit) throws GenException;
	public String dm_getValue(String clientId, String dmName, int rowIndex, int colIndex) throws GenException;
	public String dm_getValue(String clientId, String dmName, int rowIndex, String columnName) throws GenException;
	/**
	 * dm_getValuesAll returns the whole model as a two-dimensional String array. dm_getValuesRow
	 * returns one row as a one-dimensional array.
	 */
	public String[][] dm_getValuesAll(String clientId, String dmName) throws GenException;
	public String[] dm_getValuesRow(String clientId, String dmName, int rowIndex) throws GenException;
	/**
	 * dm_setValue puts the text before rowIndex and the column, whereas dm_getValue starts with
	 * rowIndex. Mind the order when switching between them.
	 */
	public void dm_setValue(String clientId, String dmName, String text, int rowIndex, int colIndex) throws GenException;
	public void dm_setValue(String clientId, String dmName, String text, int rowIndex, String colName) throws GenException;
	public void dm_validateRow(String clientId, String dmName, int rowIndex) throws GenException;
	/**
	 * The sort direction is passed as the String ascDesc, and the column is given by name only.
	 */
	public void dm_sortData(String clientId, String dmName, String columnName, String ascDesc) throws GenException;
	public int dm_filterData(String clientId, String dmName, String filter) throws GenException;
	public String dm_executeCommand(String clientId, String dmName, String command, String par1) throws GenException;
} /* interface IGenWebService */
