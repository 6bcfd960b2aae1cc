/*
 * Handles client-side login and holds the single current object manager from which data-model
 * listeners are obtained. connect releases the old manager and runs connectUser, which prompts for
 * credentials according to the login mode until verifyConnectParams accepts them against the login
 * source, setting the rights flags and remembering that source. getObjectManager then keeps or
 * replaces the current manager, building new ones by reflection and passing them the remembered
 * source. getDataModelListener caches one listener per model name and blocks updates the user has
 * no right to make. localMode returns true, so fileImport and fileExport go to the current object
 * manager.
 */
package no.dranorix.omr.proxy;

import java.io.File;
import java.net.URL;
import java.rmi.Remote;
import java.util.HashMap;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.common.IGenDataModel;
import no.dranorix.omr.common.IGenObjectManager;
import no.dranorix.omr.common.IGenObjectManager2;
import no.dranorix.omr.common.IProcessDialog;
import no.dranorix.omr.common.StringFunc;
import no.dranorix.omr.common.SystemFunc;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.util.FileFunc;

public class GenServerProxy
{
    /**
     * Listener cache keyed by the exact model name passed to getDataModelListener, which is the
     * only place entries are added.
     */
    protected                   HashMap<String, GenDataModelListener> dmListeners = null;
    /**
     * Written only through setCurrentDataModelFactory; null before getObjectManager has run and
     * after disconnect.
     */
    private                     IGenObjectManager currentObjectManager = null;
    protected int               exportPort = 0; // port # for remote server
    protected URL               serverUrl = null;
    /**
     * Handed to managers as a flag that is on when greater than zero, so the default -1 means
     * debug off.
     */
    protected int               debugLevel = -1;
    protected String            clientName = null;
    /**
     * connectUser sets this to the value returned by verifyConnectParams, an empty string on
     * success, so non-null means logged in; createLocalObjectManager passes it to a new manager
     * only when it is non-empty.
     */
    public    String            clientId = null;    // used as a cookie towards the server
    protected String            loginUserName = null;
    protected String            loginPassword = null;
    /**
     * The five rights start false, are set by verifyConnectParams from the user entry and are then
     * widened by the host entry.
     */
    protected Boolean           canRead = new Boolean(false);
    protected Boolean           canModify = new Boolean(false);
    protected Boolean           canInsert = new Boolean(false);
    protected Boolean           canDelete = new Boolean(false);
    protected Boolean           canConfigure = new Boolean(false);
    /**
     * Only stored and returned by the two accessors below.
     */
    protected int               serverRequestTimeout = 60000; // millisec.
    /**
     * Recorded by verifyConnectParams only after a successful check and given to every manager
     * built by createLocalObjectManager; null before any login.
     */
    private   String            loginSpes = null;
    /**
     * Parallel arrays: fileUploadNames[i] is the upload name for fileUploadList[i], and
     * fileUploadCount counts the non-null names.
     */
    private   File[]            fileUploadList = null;
    private   String[]          fileUploadNames = null;
    private   int               fileUploadCount = 0;

    public GenServerProxy()
    {
        this.dmListeners = new HashMap<String, GenDataModelListener>(10);
        // The system user name becomes the default login name and, through clientName, the
        // fallback used when getUsernamePassword gets a null user name.
        this.clientName = SystemFunc.getUserName();
        setUsername( clientName );
        setPassword( "" );
    } // GenServerProxy


    public boolean userCanRead()
    throws GenException
    {
        return canRead;
    }

    public boolean userCanModify()
    throws GenException
    {
        return canModify;
    }

    public boolean userCanInsert()
    throws GenException
    {
        return canInsert;
    }

    public boolean userCanDelete()
    throws GenException
    {
        return canDelete;
    }

    public boolean userCanConfigure()
    throws GenException
    {
        return canConfigure;
    }

    public int setRequestTimeout( int millis )
    // Returns the old timeout value
    {
        int old = serverRequestTimeout;
        this.serverRequestTimeout = millis;
        return old;
    }

    public int getRequestTimeout()
    {
        return this.serverRequestTimeout;
    }


    public String getUsername()
    {
        return this.loginUserName;
    }

    public void setUsername( String usr )
    {
        this.loginUserName = usr;
    }

    public String getPassword()
    {
        return this.loginPassword;
    }

    public void setPassword( String pwd )
    {
        this.loginPassword = pwd;
    }


    /**
     * Chooses credentials by login mode, compared ignoring case: "auto" returns the given pair
     * with no dialog, "pwd" prompts for the password only and keeps the given user name, "UsrPwd"
     * prompts for both. A null result means the operator cancelled or the mode was unknown, and
     * connectUser treats both as giving up. Example: mode "PWD", user null and clientName "u1"
     * give a password prompt and, on OK, the pair ("u1", typed password).
     */
    protected String[] getUsernamePassword( String mode, String username, String password, String loginMessage )
    {
        if( username == null )
            username = this.clientName;
        if( password == null )
            password = "";
        String[] usrPwd = new String[]{ username, password };
        if( mode.equalsIgnoreCase( "auto" ))
        {
            return usrPwd;
        }
        else if( mode.equalsIgnoreCase( "pwd" ) )
        {
            usrPwd = GenUiManager.get().login( "Logg inn", null, null,
                                                "Passord", password, true,
                                                loginMessage );
            if( usrPwd != null )
            {
                // The dialog had no user name field, so the first element is replaced with the
                // known name.
                usrPwd[0] = username;
                return usrPwd;
            }
        }
        else if( mode.equalsIgnoreCase( "UsrPwd" ) )
        {
            usrPwd = GenUiManager.get().login( "Logg inn", "Brukernavn", username,
                                                        "Passord", password, true,
                                                        loginMessage );
            if( usrPwd != null )
                return usrPwd;
        }
        else
        {
            // After the message the method falls through to return null.
            GenUiManager.get().dialogOk( "Error in login", "Unknown mode '" + mode + "'" );
        }
        return null;
    } // getUsernamePassword


    /**
     * Checks the pair against two entries read from loginSpes with FileFunc.readParameter:
     * "user.<name>" and "ip.<this host address>". The rights flags are not reset first, so when no
     * user entry is found they keep what earlier calls left, false on a new instance.
     */
    protected String verifyConnectParams( String loginSpes, String userName, String password )
    throws GenException
    // Validate user name, password and host IP against the configuration.
    // Returns an empty string if all is OK, throws a GenException if not.
    {
        if( loginSpes == null )
            throw new GenException( "GenServerProxy.verifyConnectParams:"
                                  + "\n\nConfiguration source not specified" );

        if( userName == null )
            userName = "";
        if( password == null )
            password = "";
        String  s;
        boolean foundUsername = false;
        boolean foundHostIp   = false;

        s = FileFunc.readParameter( loginSpes, "user." + userName, '#', 0 );
        // A missing user entry is tolerated only for the anonymous user name; any other name fails
        // at once with WRONG_USERNAME.
        if( s == null )
        {
            if( !userName.equals( Globals.anonymousUsername ))
            {
                throw new GenException( "Login failed", GenException.WRONG_USERNAME );
            }
        }
        else
        {
            foundUsername = true;
            // Parse the rest of the string following the user name.
            // Set the User Right entities properly.
            Object[] userInfo = StringFunc.getUserInfo( s );
            String pwd = (String) userInfo[0];
            if( pwd == null )
                pwd = "";
            // An empty stored password accepts any input. Example: stored "abc" and given ""
            // throws WRONG_PASSWORD, while stored "" and given "x" passes.
            if( !pwd.equals( password ) && pwd.length() > 0 )
            {
                throw new GenException( "Feil passord", GenException.WRONG_PASSWORD );
            }
            // The user entry replaces all five rights outright.
            this.canRead      = (Boolean) userInfo[1];
            this.canModify    = (Boolean) userInfo[2];
            this.canInsert    = (Boolean) userInfo[3];
            this.canDelete    = (Boolean) userInfo[4];
            this.canConfigure = (Boolean) userInfo[5];
        }

        String thisAddressName = "ip." + SystemFunc.getThisIp();
        s = FileFunc.readParameter( loginSpes, thisAddressName, '#', 6 );
        // A host entry counts as found even when its password does not match; it then adds no
        // rights.
        if( s != null )
        {
            foundHostIp = true;
            Object[] userInfo = StringFunc.getUserInfo( s );
            String  pwd2            = (String)  userInfo[0];
            if( pwd2 == null )
                pwd2 = "";
            Boolean canRead2        = (Boolean) userInfo[1];
            Boolean canModify2      = (Boolean) userInfo[2];
            Boolean canInsert2      = (Boolean) userInfo[3];
            Boolean canDelete2      = (Boolean) userInfo[4];
            Boolean canConfigure2  = (Boolean) userInfo[5];
            // Rights are combined with OR, so a host entry can only add rights. Example: the user
            // entry grants read only and the host entry grants modify with no password, giving
            // read and modify true and the other three unchanged.
            if(    ( pwd2.length() == 0 )  // No password required
                || ( pwd2.equals( password )) )
            {
                canRead      = new Boolean( canRead.booleanValue() || canRead2.booleanValue() );
                canModify    = new Boolean( canModify.booleanValue() || canModify2.booleanValue() );
                canInsert    = new Boolean( canInsert.booleanValue() || canInsert2.booleanValue() );
                canDelete    = new Boolean( canDelete.booleanValue() || canDelete2.booleanValue() );
                canConfigure = new Boolean( canConfigure.booleanValue() || canConfigure2.booleanValue() );
            }
        }
        // Fails only when neither entry exists, so the anonymous user with no entry of its own can
        // still log in from a listed host.
        if( !foundUsername && !foundHostIp )
            throw new GenException( "Login failed", GenException.WRONG_USERNAME );

        this.loginSpes = loginSpes;
        // The empty string is the success value that connectUser stores as clientId.
        return "";
    } // verifyConnectParams




    /**
     * Releases the current object manager, with closing, before logging in, so a failed login
     * leaves no manager set. Returns false when the operator cancels or an auto-mode login cannot
     * fall back.
     */
    public boolean connect( String url, String loginSpes )
    throws GenException
    // Connect to the data model server.
    {
        disconnect( true );
        return connectUser( loginSpes );
    }


    /**
     * Repeats prompt and verify until verifyConnectParams succeeds. In "auto" mode a wrong user
     * name or password leads to one retry as the anonymous user; in the dialog modes the error
     * text goes into the next prompt and the loop runs until success or cancel.
     */
    protected boolean connectUser( String loginSpes )
    {
        String      mode = StringFunc.getParameter( loginSpes, "mode" );
        // Cleared so that the loop test and the result reflect only this attempt.
        clientId = null;

        // A loginSpes with no mode parameter logs in without any dialog, using the stored name and
        // password.
        if( mode == null )
            mode = "auto";
        String[] usrPwd;
        String loginMessage = "";
        String usr = getUsername();
        String pwd = getPassword();
        do
        {
            usrPwd = getUsernamePassword( mode, usr, pwd, loginMessage );
            if( usrPwd == null )
                break;  // cancelled by the operator
            if( !usrPwd[0].equals( "*" ) )  // no check on username
                usrPwd[0] = StringFunc.removeSpecialCharacters( usrPwd[0] );
            usrPwd[1] = StringFunc.removeSpecialCharacters( usrPwd[1] );
            try
            {
                clientId = verifyConnectParams( loginSpes, usrPwd[0], usrPwd[1] );
                // Stored only after verification passes, so the next connect starts from the
                // accepted pair.
                setUsername( usrPwd[0] );
                setPassword( usrPwd[1] );
            }
            catch( GenException e )
            {
                if( mode.equalsIgnoreCase( "auto" ))
                {
                    // Example: stored user "u1" has no entry and gets WRONG_USERNAME, so usr
                    // becomes the anonymous name and the loop retries; if that also fails, usr
                    // already equals the anonymous name, so the exception is shown and the loop
                    // ends with clientId null.
                    if( ( ( e.errorCode == GenException.WRONG_USERNAME )
                        || ( e.errorCode == GenException.WRONG_PASSWORD ) )
                        && !usr.equals( Globals.anonymousUsername ))
                        usr = Globals.anonymousUsername;    // Log me in as anonymous
                    else
                    {
                        GenUiManager.get().showException( "Connect user", e );
                        break;      // something else went wrong
                    }
                }
                else
                {
                    // A wrong user name gets a fixed prompt text, any other error its own message,
                    // shown in the next dialog; the loop continues either way.
                    if( e.errorCode == GenException.WRONG_USERNAME )
                        loginMessage = "Feil i brukernavn eller passord, pr\ufffdv p\ufffd nytt";
                    else
                        loginMessage = e.getMessage();
                }
            }
        }
        while( clientId == null );

        if( clientId != null )
        {
            return( true ); // Login OK!
        }
        else
            return( false );
    } // connectUser

    public void disconnect( boolean doClosing )
    throws GenException
    // Release the current object manager.
    {
        IGenObjectManager dmf = getCurrentObjectManager();
        if( dmf != null )
        {
            // Errors from the manager are ignored so the reference is always cleared; unlike
            // getObjectManager, no logout is called.
            try { dmf.disconnectAllObjects( doClosing ); }
            catch( GenException e )
            {
            }
            setCurrentDataModelFactory( null );
        }
    }// disconnect


    /**
     * Always true, so createDataModelListener applies the user's rights to each listener and
     * fileImport and fileExport go straight to the current object manager.
     */
    public boolean localMode()
    {
        return true;
    }


    public void setDebugLevel( int level )
    throws GenException
    {
        this.debugLevel = level;
        // debugLevel is kept for managers created later and is also pushed to the current one when
        // it implements IGenObjectManager2.
        if( getCurrentObjectManager() instanceof IGenObjectManager2 )
            ((IGenObjectManager2) getCurrentObjectManager()).setDebug( level > 0 );
    }


    public String getMemoryUsage()
    throws GenException
    // Returns a String describing current memory allocation.
    {
        Runtime r = Runtime.getRuntime();
        // totalMemory()/1000000 is long division, so the value is cut to whole millions of bytes
        // before formatting; 2,500,000 bytes gives 2.
        String totMem = StringFunc.doubleToString( r.totalMemory() / 1000000, 1 );
        String freeMem = StringFunc.doubleToString( r.freeMemory() / 1000000, 1 );
        return totMem + " Mb of VM memory, " + freeMem + " Mb is free.";
    } // getMemoryUsage


    public IGenObjectManager getCurrentObjectManager()
    {
        return this.currentObjectManager;
    }


    public void setPort( int portNumber )
    {
        this.exportPort = portNumber;
    }


    public int getPort()
    {
        return this.exportPort;
    }



    protected void setCurrentDataModelFactory( IGenObjectManager dmf )
    {
        // The only writer of currentObjectManager.
        this.currentObjectManager = dmf;
    } // setCurrentDataModelFactory


    public String getClientName()
    {
        return clientName;
    }


    public IGenObjectManager getObjectManager( String objectManagerClassName )
    throws GenException
    {
        IGenObjectManager om = getCurrentObjectManager();
        if( om != null )
        {
            // The class names are compared ignoring case; on a match the existing manager is
            // returned untouched.
            if( ( objectManagerClassName != null )
                && ( objectManagerClassName.equalsIgnoreCase( om.getClass().getName() ) ) )
            {
                return( om );
            }
            // The old manager is disconnected without closing and logged out, and it must
            // implement IGenObjectManager2 for that cast. Errors here propagate, unlike in
            // disconnect.
            om.disconnectAllObjects( false );
            ((IGenObjectManager2)om).logout();
            om = null;
        }
        om = createObjectManager( objectManagerClassName );
        // Stored even when creation failed, so the current manager then becomes null.
        setCurrentDataModelFactory( om );
        return( om );
    } // getObjectManager


    protected IGenObjectManager createObjectManager( String objectManagerClassName )
    throws GenException
    {
        return( createLocalObjectManager( objectManagerClassName ) );
    }


    /**
     * Loads the class by name and calls its no-argument constructor; the class must also implement
     * IGenObjectManager2, since it is cast without a check. The manager gets the debug flag and
     * the stored loginSpes, and only if it reports loginOk is it refreshed and given the client
     * id; a manager whose login failed is still returned. Class lookup, access and instantiation
     * failures show an error dialog and return null.
     */
    public IGenObjectManager createLocalObjectManager( String objectManagerClassName )
    throws GenException
    {
        IGenObjectManager  om = null;

        try {
            Class<?> c = Class.forName( objectManagerClassName );
            om = (IGenObjectManager) c.newInstance();
            if( om != null )
            {
                IGenObjectManager2 dmf2 = (IGenObjectManager2) om;
                dmf2.setDebug( this.debugLevel > 0 );
                dmf2.loginCreateObjects( this.loginSpes );
                if( ((IGenObjectManager2)om).loginOk() )
                {
                    // Refresh errors are ignored so that a logged-in manager is still returned.
                    try { om.refreshObjectData(); } catch( Exception e ) {}
                    // After a login through connectUser clientId is the empty string, so it is not
                    // passed on.
                    if( ( clientId != null ) && ( clientId.length() > 0 ) )
                        ((IGenObjectManager2)om).setClientId( clientId );
                }
            }
        }
        catch( ClassNotFoundException e )
        {
            om = null;
            GenUiManager.get().dialogError( "ClassNotFoundException i " + this.getClass().getName()
                                       + ".createObjectManager", e.toString() );
        }
        catch( IllegalAccessException e )
        {
            om = null;
            GenUiManager.get().dialogError( "IllegalAccessException i " + this.getClass().getName()
                                       + ".createObjectManager", e.toString() );
        }
        catch( InstantiationException e )
        {
            om = null;
            GenUiManager.get().dialogError( "InstantiationException i " + this.getClass().getName()
                                       + ".createObjectManager", e.toString() );
        }
         return( om );
    } // createLocalObjectManager



    /**
     * Requires a current manager and a model of that name. Builds a listener around the model,
     * calls exportObject, which does nothing here, and connects the listener so the model reports
     * to it. Rights become update blocks: insert false, modify true and delete false give
     * setDisableUpdate(true, false, true). Nothing is cached here.
     */
    protected GenDataModelListener createDataModelListener( String detailModelName )
    throws GenException
    {
        IGenDataModel          dm = null;
        GenDataModelListener   dml = null;

        if( this.getCurrentObjectManager() == null  )
        {
            throw new GenException( this.getClass().getName() + ".getDataModelListener\n"
                                       + "   DataModelFactory er ikke initiert." );
        }
        dm = this.getCurrentObjectManager().getDataModel( detailModelName );
        if( dm == null )
        {
            throw new GenException( "ServerProxy.createDataModelListener:\n"
                                       + "   Finner ikke '" + detailModelName + "'.\n"
                                       + "   (Det gj\ufffdres forskjell p\ufffd sm\ufffd og store bokstaver.)" );
        }
        dml = new GenDataModelListener( dm );
        exportObject( dml );
        dm.connectListener( dml );
        if( this.localMode() )
            dml.setDisableUpdate( !userCanInsert(), !userCanModify(), !userCanDelete() );
        return( dml );
    } // createDataModelListener


    /**
     * Looks only in the cache and returns null on a miss; it never creates a listener.
     */
    public GenDataModelListener findDataModelListener( String modelName )
    {
        GenDataModelListener dml = this.dmListeners.get( modelName );
        if( dml != null )
            dml.getDataModel();
        return dml;
    } // findDataModelListener


    /**
     * Returns the cached listener for the name, or creates one and caches it under that exact
     * name, so later calls share it. A listener without a data model is rejected before it is
     * cached.
     */
    public GenDataModelListener getDataModelListener( String modelName )
    throws GenException
    {
        GenDataModelListener  dml = null;

        dml = findDataModelListener( modelName );
        if( dml == null )
        {
             dml = createDataModelListener( modelName );
             if( dml != null )    // Found it
             {
                if( dml.getDataModel() == null )
                    throw new GenException( this.getClass().getName() + ".getDataModelListener:\n   "
                                       + dml.getName() + " does not contain a DataModel instance" );
                this.dmListeners.put( modelName, dml );
             }
        }
        return( dml );
    } // getDataModelListener


    /**
     * Returns false; createDataModelListener calls it for every new listener.
     */
    public boolean exportObject( Remote obj )
    // Empty implementation
    {
        return false;
    } // exportObject


    public boolean unexportObject( Remote obj )
    // Empty implementation
    {
        return false;
    } // unexportObject



    public void checkDataModelNotifiactions()
    throws GenException
    {
    }


    public void consumeDataModelNotifications()
    throws GenException
    {
    }


    public void setExclusiveChangeAllowed( boolean setExclusive )
    throws GenException
    {
    } // setExclusiveChangeAllowed



    public void setVirtualFolder( String virtualFolderName )
    throws GenException
    {
    }


    public void fileUploadAndProcess( int compress, String importSpes,
                                      String jobLabel, IProcessDialog fileCheckProgress )
    throws GenException
    {
        // Always throws a GenException that names the runtime class; fileUploadAbort,
        // fileExportAndDownload, fileExists, fileOpen, fileCopy, fileDelete, fileRename and
        // getJobProgress do the same.
        throw new GenException( "fileUploadAndProcess not implemented in '" + this.getClass().getName() + "'" );
    } // fileUploadAndProcess


    public void fileUploadAbort()
    throws GenException
    {
        throw new GenException( "fileUploadAbort not implemented in '" + this.getClass().getName() + "'" );
    } /// fileuploadAbort


    /**
     * fileList must not be null. Each upload name is the file's own name passed through
     * replaceIllegalFilenameCharacters, and the count starts at the number of files. The array
     * reference itself is stored.
     */
    public void setUploadFiles( File[] fileList )
    {
        this.fileUploadList = fileList;
        this.fileUploadCount = fileList.length;
        this.fileUploadNames = new String[ fileList.length ];
        for( int i = 0; i < fileList.length; i++ )
            this.fileUploadNames[i] = StringFunc.replaceIllegalFilenameCharacters( fileList[i].getName() );
    }


    public File[] getUploadFiles()
    {
        return this.fileUploadList;
    }


    public String[] getUploadFilenames()
    {
        return this.fileUploadNames;
    }


    /**
     * Requires setUploadFiles to have run, as the length is compared with fileUploadList. Null
     * entries are left out of the count: three files named {"a", null, "c"} give a count of 2.
     */
    public void setUploadFilenames( String[] uploadNames )
    throws GenException
    {
        if( uploadNames.length != this.fileUploadList.length )
            throw new GenException( "GenServerProxy.setUploadFilenames: Filename count <> file count" );
        this.fileUploadNames = uploadNames;
        this.fileUploadCount = 0;
        for( int i = 0; i < fileUploadNames.length; i++ )
        {
            if( fileUploadNames[i] != null )
                this.fileUploadCount++;
        }
    }


    /**
     * After setUploadFiles this is the number of files; after setUploadFilenames it is the number
     * of non-null names.
     */
    public int getUploadFilecount()
    {
        return this.fileUploadCount;
    }


    public void fileExportAndDownload( String extractSpes, String exportSpes,
                                       String jobLabel, File localFile )
    throws GenException
    {
        throw new GenException( "fileExportDownload not implemented in '" + this.getClass().getName() + "'" );
    }


    public long fileExists( String serverFilename )
    throws GenException
    {
        throw new GenException( "fileExists not implemented in '" + this.getClass().getName() + "'" );
    } // fileExists


    public String fileOpen( String serverFilename )
    throws GenException
    {
        throw new GenException( "fileOpen not implemented in '" + this.getClass().getName() + "'" );
    } // fileopen


    public void fileCopy( String fromServerFilename, String toServerFilename, boolean overwrite )
    throws GenException
    {
        throw new GenException( "fileCopy not implemented in '" + this.getClass().getName() + "'" );
    } // fileCopy


    public void fileDelete( String serverFilename )
    throws GenException
    {
        throw new GenException( "fileDelete not implemented in '" + this.getClass().getName() + "'" );
    } // fileDelete


    public void fileRename( String fromServerFilename, String toServerFilename )
    throws GenException
    {
        throw new GenException( "fileRename not implemented in '" + this.getClass().getName() + "'" );
    } // fileRename


    public void fileImport( String serverFilename, String importSpes, String jobLabel )
    throws GenException
    // Imports from fileName using the file format specified by importSpes.
    {
        // Needs a current object manager set by getObjectManager, as it is called without a null
        // check; exceptions from the manager propagate.
        if( this.localMode() )
            getCurrentObjectManager().importFromFile( serverFilename, importSpes, jobLabel );
        else
        throw new GenException( "fileImport not implemented in '" + this.getClass().getName() + "'" );
    } // fileImport


    public String fileExport( String serverFilename, String exportSpes, String jobLabel  )
    throws GenException
    // Exports to fileName using the file format specified by exportSpes.
    // Returns the fileName.
    {
        if( this.localMode() )
        {
            getCurrentObjectManager().exportToFile( serverFilename, exportSpes, jobLabel );
            // The given name is returned unchanged once the manager has exported.
            return serverFilename;
        }
        throw new GenException( "fileExport not implemented in '" + this.getClass().getName() + "'" );
    } // fileExport


    public String[] getJobProgress( String jobLabel, boolean kill )
    throws GenException
    {
        throw new GenException( "getJobProgress not implemented in '" + this.getClass().getName() + "'" );
    } // getJobProgress


} // GenServerProxy
