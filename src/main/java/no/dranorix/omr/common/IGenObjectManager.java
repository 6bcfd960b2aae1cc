package no.dranorix.omr.common;

/*
 The DataModelFactory creates and keeps references to a set of data models.
 This can be used id an access structure, since each data model proviees
 methods for maintaining a set of data as defined in the data model
 implementation.
 */

public interface IGenObjectManager {

  // Create all data models specified in this factory as default,
  // and not specifically associated with local or remote server functions
  public void loginCreateObjects( ) throws GenException;

  // Reread reference data for all models (combo box lists and labels,
  // and various date models used to support the user interface.
  // This does not refresh object-specific data like the detail models in
  // master-detail panels etc
  public void refreshObjectData() throws GenException;

  // Handle termination of program, cleanup all connections to db etc
  public void disconnectAllObjects( boolean force) throws GenException;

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
   * Unlike IGenDataModelFactory and IGenObjectManager2, this interface does not extend Remote, so
   * implementations cannot be exported through RMI under this type.
   */
  public IGenDataModel getDataModel(String name) throws GenException;

  public String executeCommand(String theCommand, String theParams) throws GenException;
  public boolean setReturnNullValues(boolean retNulls) throws GenException;

  /**
   * Both detail models are given by name.
   */
  public void swapDetailModels( String name1, String name2) throws GenException;

  /**
   * Import names a data file layout, while export names a data model layout.
   */
  public void importFromFile(String fileName, String dmname, String dataFileLayout)
      throws GenException;
  public void exportToFile(String fileName, String dmname, String dmLayoutName)
      throws GenException;


}
