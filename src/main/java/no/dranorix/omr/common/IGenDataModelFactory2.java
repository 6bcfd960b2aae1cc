package no.dranorix.omr.common;

import java.rmi.Remote;

/**
 * Defines additional methods necessary in a server environment, but potentially
 * incompatible with single-user client-only applications
 */
public interface IGenDataModelFactory2 extends Remote
{

  /**
   * Works alongside IGenDataModelFactory but does not extend it, so a server object implements
   * both.
   */
  public void setExportDM(boolean exportFlag) throws GenException;

  // Set or read the unique client id
  public void setClientId(String id) throws GenException;
  public String getClientId() throws GenException;
  public void registerDataModel(IGenDataModel newDM) throws GenException;

  public void login( String username, String password, String log, String debug) throws GenException;
  public void loginFile( String loginDefinitions) throws GenException;
  public boolean loginOk() throws GenException;
  public void logout() throws GenException;

  public void setDebug(boolean debugFlag) throws GenException;
  /**
   * Overloads the no-argument loginCreateModels of IGenDataModelFactory with a command string.
   */
  public void loginCreateModels(String theCommand) throws GenException;

  public void startSessionTracking(String userid) throws GenException;

}
