/*
 * Forwards object-manager operations to a remote web service, passing the client id given at
 * construction with each request so the server can tell its clients apart. The constructor asks
 * the server to create the client's factory, so that server-side state exists before any other
 * call. Data models are not fetched up front: each lookup returns a new WsDataModel bound to the
 * same server, client id and model name. Forwarding calls need the constructor to have run and
 * disconnectAllObjects not yet to have been called, since it clears both the server and the client
 * id.
 */
package no.dranorix.omr.proxy;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.IGenDataModel;
import no.dranorix.omr.common.IGenObjectManager;
import no.dranorix.omr.common.IGenWebService;

public class GenObjectManagerProxy implements IGenObjectManager {
    /* This class links to a remote web service server. */
    protected String wsClientName = null;
    protected IGenWebService server = null;
    protected String clientId = null;  // used as a cookie towards the server

    public GenObjectManagerProxy( IGenWebService serverApp, String client,
                                  String factoryClassName )
    throws GenException
    {
        server = serverApp;
        clientId = client;
        // If the server rejects the factory, the GenException propagates and no proxy is created.
        server.dmf_create( clientId, factoryClassName );
    }

    public void loginCreateObjects()
    throws GenException
    {
        server.dmf_prepareModels( clientId );
    }

    public void refreshObjectData()
    throws GenException
    {
        server.dmf_resetModels( clientId );
    }

    public IGenDataModel getDataModel( String modelName )
    throws GenException
    {
        // Nothing is cached: two calls with the same name give two separate WsDataModel objects.
        WsDataModel sdm = new WsDataModel( server, clientId, modelName );
        return sdm;
    }

    public String executeCommand( String command, String parameters )
    throws GenException
    {
        return server.dmf_executeCommand( clientId, command, parameters );
    }

    public void disconnectAllObjects( boolean doClose )
    throws GenException
    {
        // Only the local references are dropped; the server is not contacted here.
        clientId = null;
        server = null;
    }

    public boolean changePossible()
    throws GenException
    {
        return server.dmf_changePossible( clientId );
    }

    public boolean changeAllowed()
    throws GenException
    {
        return server.dmf_changeAllowed( clientId );
    }

    public void setChangeAllowed( boolean allowEdit )
    throws GenException
    {
        server.dmf_setChangeAllowed( clientId, allowEdit );
    }

    public boolean setReturnNullValues( boolean returnNull )
    throws GenException
    {
        return server.dmf_setReturnNullValues( clientId, returnNull );
    }

    public void swapDetailModels( String dm1, String dm2 )
    throws GenException
    {}

    public void importFromFile( String fileNameServer, String importSpes, String jobLabel )
    throws GenException
    {
        server.file_import( clientId, fileNameServer, importSpes, jobLabel );
    }

    public void exportToFile( String fileNameServer, String exportSpes, String jobLabel )
    throws GenException
    {
        server.file_export( clientId, fileNameServer, exportSpes, jobLabel  );
    }
} // GenObjectManagerProxy
