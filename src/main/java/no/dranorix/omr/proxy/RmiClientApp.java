/*
 * Shows messages sent by a server on this client: each dialog method prefixes the title with
 * dialogTitlePrefix, the server name and " : " before handing it to GenUiManager, so title "Save"
 * from server "srv" becomes "Fra srv : Save". The name accessors read and write the application
 * name held in Globals, and the methods declare RemoteException as RMI calls require.
 */
package no.dranorix.omr.proxy;

import java.rmi.RemoteException;

import no.dranorix.omr.common.Globals;
import no.dranorix.omr.common.IRmiClientApp;
import no.dranorix.omr.ui.GenUiManager;

public class RmiClientApp implements IRmiClientApp
{
    private String dialogTitlePrefix = "Fra ";


    public void dialogOk( String title, String message, String serverName )
    throws RemoteException
    {
        GenUiManager.get().dialogOk( dialogTitlePrefix + serverName + " : " + title, message );
    }


    public boolean dialogYesNo( String title, String message, String serverName )
    throws RemoteException
    {
        return GenUiManager.get().dialogYesNo( dialogTitlePrefix + serverName + " : " + title, message );
    }


    public int dialogYesNoCancel( String title, String message, String serverName )
    throws RemoteException
    {
        return GenUiManager.get().dialogYesNoCancel( dialogTitlePrefix + serverName + " : " + title, message );
    }


    public void dialogError( String title, String message, String serverName )
    throws RemoteException
    {
        GenUiManager.get().dialogError( dialogTitlePrefix + serverName + " : " + title, message );
    }


    public void postException( Exception e, String serverName )
    throws RemoteException
    {
        // Unlike the dialogs, no server name or title is added; the exception goes to the UI as
        // is.
        GenUiManager.get().postException( e );
    }


    public void setName( String aName )
    throws RemoteException
    {
        Globals.setAppName( aName );
    }


    public String getName()
    throws RemoteException
    {
        return Globals.getAppName();
    }


    public void terminate()
    {
        // Ends the whole JVM with status 0, closing the client together with its UI.
        System.exit(0);
    }


    public boolean isAlive()
    {
        // Returns true whenever a call reaches it.
        return true;
    }

} // RmiClientApp
