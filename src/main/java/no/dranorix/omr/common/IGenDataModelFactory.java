package no.dranorix.omr.common;

import java.rmi.Remote;

/*
 The DataModelFactory creates and keeps references to a set of data models.
 This can be used id an access structure, since each data model proviees
 methods for maintaining a set of data as defined in the data model
 implementation.
 */

// The dataModels factory interface extends Remote so it can be used in
// a server.

public interface IGenDataModelFactory extends Remote {

  // Create all data models specified in this factory as default,
  // and not specifically associated with local or remote server functions
  public void loginCreateModels( ) throws GenException;

  // Reread reference data for all models (combo box lists and labels,
  // and various date models used to support the user interface.
  // This does not refresh object-specific data like the detail models in
  // master-detail panels etc
  public void refreshModelData() throws GenException;

  // Handle termination of program, cleanup all connections to db etc
  public void disconnectModels( boolean force) throws GenException;

  /**
   * Return true if changes to data are possible, ie have not been disabled
   * @return Returns true if changes to data are possible, ie have not been disabled
   */
  public boolean changePossible( ) throws GenException;

  // Return true of changes to data are allowed, ie user has modify-access
  // and employee id is set
  public boolean changeAllowed() throws GenException;

  // Allow/forbid changes to data, i.e. set editable data fields to read-only,
  // disable menu item functions etc
  public void setChangeAllowed(boolean flag) throws GenException;

  /**
   * Several operations here have matching DMF_ request codes in IGenServlet, for example
   * refreshModelData and DMF_REFRESH_MODEL_DATA.
   */
  public IGenDataModel getDataModel(String name) throws GenException;

  /**
   * The same operations appear in IGenObjectManager, where the create, refresh and disconnect
   * methods use "Objects" in place of "Models".
   */
  public String executeCommand(String theCommand, String theParams) throws GenException;
  public boolean setReturnNullValues(boolean retNulls) throws GenException;

  public void swapDetailModels( String name1, String name2) throws GenException;

  /**
   * Import names a data file layout, while export names a data model layout.
   */
  public void importFromFile(String fileName, String dmname, String dataFileLayout)
      throws GenException;
  public void exportToFile(String fileName, String dmname, String dmLayoutName)
      throws GenException;


}
