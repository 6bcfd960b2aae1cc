/*
 * Turns each remote data-model, file and session call into an HTTP POST to one server URL and
 * reads back a line-based text reply. connect stores the URL and makes this object its own
 * `server`, logs in, starts a Swing timer that pings at a third of the server timeout, and then
 * drains pending data-model notifications. disconnect undoes these steps in reverse. Most
 * operations go through sendMessageParams, which form-encodes an operation number, the client id
 * and up to five positional values, and through getResponse, which maps an empty reply to null and
 * turns a reply starting with "!" into a GenException. adjustResponseString turns the server's
 * "??" escapes back into characters. The client id, the ping state and the cached permission flags
 * are shared by all methods and are reset by disconnect.
 */
package no.dranorix.omr.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Timer;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.common.IGenObjectManager;
import no.dranorix.omr.common.IGenWebService;
import no.dranorix.omr.common.IProcessDialog;
import no.dranorix.omr.common.StringFunc;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.util.FileOperation;
import no.dranorix.omr.util.HttpFunc;

public class HttpServerProxy extends GenServerProxy implements IGenWebService, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Created by startServerPing and stopped and cleared in disconnect, so it is null whenever no
	 * session is running.
	 */
	protected Timer pingTimer = null;
	/**
	 * Stamped by sendMessageParams on every operation except ping (104), so the timer's own pings
	 * never count as activity. The ping listener compares the current time against this value.
	 */
	protected long millisAtLastUserAction = System.currentTimeMillis() / 1000;
	/**
	 * 72,000,000 ms is 72,000 s, which is 20 hours. After that long with no non-ping request, the
	 * timer keeps firing but sends no more pings.
	 */
	protected long maxPingPeriodMillis = 72000000;		// 20 timer
	/**
	 * Raw URL text as given to createServer.
	 */
	protected String sUrl = null;
	/**
	 * createServer sets this to this same object, so calls made through it reach this class's own
	 * HTTP methods. A null value means no session, and several methods check for it.
	 */
	protected IGenWebService server;
	/**
	 * Target of every POST made in doSendMessage and of the file uploads done through HttpFunc.
	 */
	protected URL serverUrl = null;
	/**
	 * Reset to 0 before each request, and incremented by getResponse for each non-empty first line
	 * it reads.
	 */
	protected int inputCount = 0;
	boolean clientCanRead_used=false;
	boolean clientCanModify_used=false;
	boolean clientCanInsert_used=false;
	boolean clientCanDelete_used=false;
	boolean clientCanConfigure_used=false;
	/**
	 * Operation code of the most recent request built by sendMessageParams; it is -1 before any
	 * request.
	 */
	public int lastOperationNumber = -1;

	public HttpServerProxy() {
	}

	@Override
	public boolean localMode() {
		return false;
	}

	/**
	 * No network traffic happens here. The string is only parsed and stored, and the returned
	 * service is this proxy itself. A malformed URL becomes a GenException carrying the parser's
	 * message.
	 */
	protected IGenWebService createServer(String serverUrlString) throws GenException {
		try {
			sUrl = serverUrlString;
			serverUrl = new URL(serverUrlString);
			return this;
		} catch (MalformedURLException ex) {
			throw new GenException("Error in createServer:\n" + ex.getMessage());
		} catch (IOException ioEx) {
			throw new GenException("Error in createServer:\n" + ioEx.getMessage());
		}
	}
	
	@Override
	public void setDebugLevel(int level) throws GenException {
		// The base class stores the level first. The level is then forwarded to the server as
		// operation 105, but only while a server is attached, and the reply is read just to
		// surface an error.
		super.setDebugLevel(level);
		if ((debugLevel > -1) && (server != null)) {
			BufferedReader bufReader = sendMessageParams(
					105, String.valueOf(level), null, null, null, null, null);
			getResponse(bufReader);
		}
	}
		
	@Override
	protected String verifyConnectParams(String configSpes,
			String userName, String password) throws GenException {
		// Logs in through connectClient (operation 101), passing null for both extras, and returns
		// the server's first reply line.
		return server.connectClient(configSpes, userName, password, null, null);
	}

	@Override
	public boolean connect(String serverUrlString, String loginSpes) throws GenException {
		// Any earlier session, timer and object manager are dropped before the new URL is used, so
		// one proxy never holds two sessions.
		disconnect(true);
		server = createServer(serverUrlString);
		if (server != null) {
			if (debugLevel >= 0)
				server.setDebugLevel(debugLevel);
			if (connectUser(loginSpes)) {
				// The timeout is asked only after a successful login. Pings then run at a third of
				// it: a 900-second timeout gives a 300-second interval, which is 300,000 ms.
				int secs = server.getTimeoutSeconds();
				startServerPing(secs / 3);
				// Notifications queued on the server before the UI listened are processed now, so
				// listeners start in step.
				checkDataModelNotifiactions();
				return true;
			}			
		}
		return false;
	}

	@Override
	public void disconnect(boolean doClose) throws GenException {
		// Clearing these flags makes the next session ask the server for each permission again,
		// instead of reusing answers from this session.
		clientCanRead_used = clientCanModify_used = clientCanInsert_used = clientCanDelete_used = clientCanConfigure_used = false;
		// Stop ping timer
		if (pingTimer != null) {
			// The timer is stopped before the server link is dropped, so it can't fire against a
			// session that is being closed.
			pingTimer.stop();
			pingTimer = null;
		}
		// Disconnect all object manangers
		IGenObjectManager dmf = getCurrentObjectManager();
		// Object managers are disconnected while server and clientId are still set, because they
		// work through that same session.
		if (dmf != null) {
			dmf.disconnectAllObjects(doClose);
			setCurrentDataModelFactory(null);
		}
		if (server != null) {
			// The disconnect request (operation 102) is sent only when a client id exists.
			// clientId is cleared after the call, because the call needs it.
			if (clientId != null) {
				server.disconnectClient(clientId, doClose);
				clientId = null;
			}
			server = null;
		}
	}


	@Override
	public String getServiceVersion() throws GenException {
		// Returns null while not connected.
		if (server != null)
			return server.getServiceVersion();
		return null;
	}
	
	@Override
	public String getServiceName() throws GenException {
		if (server != null)
			return server.getServiceName();
		return null;
	}

	/**
	 * Any previous timer is stopped first, so that only one pinger runs. The delay is the interval
	 * in seconds times 1000. A javax.swing.Timer fires its actions on the Swing event thread.
	 */
	private void startServerPing(int secondsBetweenPings) {
		if (pingTimer != null) {
			pingTimer.stop();
		}
		int millis = secondsBetweenPings * 1000;
		pingTimer = new Timer(millis, new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// A ping is sent only while connected and while the last user action lies
						// within maxPingPeriodMillis. A failed ping is printed rather than thrown,
						// so the timer keeps running.
						if (server != null) {
							try {
								if ((System.currentTimeMillis() - millisAtLastUserAction) < maxPingPeriodMillis) 
									server.ping(clientId, null, null);
							} catch (GenException ex) {
								System.out.println("webservice.ping: " + ex.getMessage());
							}
						}
					}
				});
		// start() is called from a separate short-lived thread. The Timer still delivers its
		// events on the Swing event thread.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				pingTimer.start();
			}
		});
		t.start();
	}

	@Override
	public void consumeDataModelNotifications() throws GenException {
		String s;
		// Fetches message batches (operation 208) and discards them until the server answers with
		// an empty line or "null", which getResponse turns into null.
		do {
			s = server.dmf_getMessages(clientId);
		} while (s != null);
	}

	
	/**
	 * Each batch starts with a one-digit type and one separator character, followed by a
	 * comma-separated list and one trailing character that is dropped. A batch
	 * "3(Orders:5,Lines:12)" gives type 3 and the list "Orders:5,Lines:12". A name without a
	 * registered listener is skipped. A first character that is not a digit makes parseInt throw
	 * NumberFormatException.
	 */
	@Override
	public void checkDataModelNotifiactions() throws GenException {
		int messageType;
		String s;
		String messages;
		String message;
		while (true) {
			messages = server.dmf_getMessages(clientId);
			if (messages == null) 
				break;
			if (debugLevel > 0) {
				System.out.println(loginUserName + ".notifiaction: " + messages);
			}
			messageType = Integer.parseInt(messages.substring(0, 1));
			// Skips the type digit and the separator at index 1, and drops the last character of
			// the batch.
			message = messages.substring(2, messages.length() - 1);
			StringTokenizer tokens = new StringTokenizer(message, ",",
					false);
			GenDataModelListener dml = null;
			String dmName = null;
			int i = -1;
			int rowIndex = -1;
			s = null;
			switch (messageType) {
			case 0: // allModelsNull
				while (tokens.hasMoreElements()) {
					dmName = tokens.nextToken().trim();
					dml = findDataModelListener(dmName);
					if (dml != null)
						dml.modelNull();
				}
				break;
			case 1: // allModelsChanged
				while (tokens.hasMoreElements()) {
					dmName = tokens.nextToken().trim();
					dml = findDataModelListener(dmName);
					if (dml != null)
						dml.setModelChanged(true);
				}
				break;
			case 2: // allModelDataChanged
				while (tokens.hasMoreElements()) {
					dmName = tokens.nextToken().trim();
					dml = findDataModelListener(dmName);
					if (dml != null)
						dml.setModelDataChanged(true);
				}
				break;
			case 3: // allModelsRowChanged
				while (tokens.hasMoreElements()) {
					s = tokens.nextToken().trim();
					// s inneholder 'Modelname:RowIndex'
					i = s.indexOf(":");
					// A token is used only when it has a colon after a non-empty name: "Orders:5"
					// gives name "Orders" and row 5. A token with no colon, or with a leading
					// colon, is ignored.
					if (i > 0) {
						dmName = s.substring(0, i);
						rowIndex = Integer.parseInt(s.substring(i + 1));
						dml = findDataModelListener(dmName);
						if (dml != null) {
							dml.modelRowChanged(rowIndex);
						}
					}
				}
				break;
			case 4: // allModelsRowSet
				while (tokens.hasMoreElements()) {
					s = tokens.nextToken().trim();
					// s inneholder 'Modelname:RowIndex'
					i = s.indexOf(":");
					if (i > 0) {
						dmName = s.substring(0, i);
						rowIndex = Integer.parseInt(s.substring(i + 1));
						dml = findDataModelListener(dmName);
						if (dml != null) {
							dml.modelRowSet(rowIndex);
						}
					}
				}
				break;
			// Types above 4 abort the whole loop, so any later batch stays unread until the next
			// call.
			default:
				throw new GenException(
						"Feil i HttpServerProxy.checkDataModelNotifiactions: Ukjent meldingstype: "
								+ String.valueOf(messageType));
			}
		}
	}

	@Override
	protected IGenObjectManager createObjectManager(String factoryClassName)
			throws GenException {
		// The manager talks through the same server and the current clientId, so it must be
		// created after login. loginCreateObjects runs before the manager is handed out.
		IGenObjectManager dmf = new GenObjectManagerProxy(
				(IGenWebService) server, clientId,
				factoryClassName);
		dmf.loginCreateObjects();
		return dmf;
	}

	/**
	 * Being synchronized, this lets only one thread at a time, such as the ping timer or a caller,
	 * open a connection and send a body on this proxy. Reading the reply happens after the lock is
	 * released.
	 */
	private synchronized BufferedReader sendMessage(String encodedMessage) throws GenException {
		return doSendMessage(encodedMessage);
	}
	/** Utformet spesielt for upload/download. Responsen kommer som html.
	 * */
	private BufferedReader sendMessage2(String encodedMessage) throws GenException {
		// Holds no lock, so the import and export requests (125 and 126) routed here don't block
		// other requests while they run.
		return doSendMessage(encodedMessage);
	}

	/**
	 * Opens a new HttpURLConnection for each request and uses POST. The read timeout comes from
	 * getRequestTimeout, and the connect timeout is 20000 ms, which is 20 s. The reader it returns
	 * belongs to the caller, who must close it; getResponse does that by default.
	 */
	private BufferedReader doSendMessage(String encodedMessage) throws GenException {
		HttpURLConnection urlc = null;
		BufferedReader bufRead = null;	// respons
		try {
			inputCount = 0;
			urlc = (HttpURLConnection) serverUrl.openConnection();
			urlc.setRequestMethod("POST");
			urlc.setReadTimeout(getRequestTimeout());
			urlc.setConnectTimeout(20000);
			urlc.setDoOutput(true);
			PrintWriter out = new PrintWriter(urlc.getOutputStream());
			out.print(encodedMessage);
			// Closing the writer flushes the body, so the request is complete before the response
			// stream is asked for.
			out.close();
			// This waits for the server's reply; HTTP errors and timeouts surface here as
			// exceptions.
			bufRead = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
			return bufRead;
		} catch (Exception e) {
			// handleException always throws, so any failure reaches the caller as a GenException
			// carrying the original message.
			handleException(e);
		} catch (Throwable t) {
			throw new GenException("HttpServerProxy.sendMessage:\n" + t.getMessage());
		}
		return bufRead;
	}

	
	/**
	 * Values are positional: the first null value ends the list, and later values are dropped even
	 * if they are non-null. Operation 323 with client c, "Orders", "4" and "2" becomes
	 * "param0=323&param1=c&param2=Orders&param3=4&param4=2". The values are URL-encoded in
	 * Globals.defaultCharEncoding, while clientId is appended without encoding.
	 */
	protected BufferedReader sendMessageParams(int operation, String clientId, String value1, 
			String value2, String value3, String value4, String value5) throws GenException {
		// 104 is the ping operation, which must not count as user activity.
		if (operation != 104) {
			millisAtLastUserAction = System.currentTimeMillis();
		}
		String s;
		try {
			s = "param0"
			+ "=" + String.valueOf(operation)
			+ "&" + "param1"
			+ "=" + clientId;
			if (value1 != null) {
				s += "&" + "param2"
				+ "=" + URLEncoder.encode(value1, Globals.defaultCharEncoding);
				if (value2 != null) {
					s += "&" + "param3"
						+ "=" + URLEncoder.encode(value2, Globals.defaultCharEncoding);
					if (value3 != null) {
						s += "&" + "param4"
							+ "=" + URLEncoder.encode(value3, Globals.defaultCharEncoding);
						if (value4 != null) {
							s += "&" + "param5"
								+ "=" + URLEncoder.encode(value4, Globals.defaultCharEncoding);
							if (value5 != null) {
								s += "&" + "param6"
									+ "=" + URLEncoder.encode(value5, Globals.defaultCharEncoding);
							}
						}
					}
				}
			}
			lastOperationNumber = operation;
			// Import (125) and export (126) go through the unlocked sender; every other operation
			// goes through the synchronized one.
			if ((operation == 126) 
					|| (operation == 125) 
					) {
				return sendMessage2(s);
			}
			else {
				return sendMessage(s);
			}
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name becomes a GenException, so the null return below is never
			// reached.
			handleException(e);
		}
		return null;
	}
	
	protected String getResponse(BufferedReader bufRead) throws GenException {
		// Reads the reply and always closes the reader afterwards.
		return getResponse(bufRead, true);
	}
	
	/**
	 * Sjekker om returen er en feilmelding (hvis streng begynner med "!").
	 * Hvis OK, returneres respons-strengen. Ved feil kastes en GenException
	 */
	protected String getResponse(BufferedReader bufferedReader, boolean doCloseReader) throws GenException {
		// Only the first line is read for a normal reply. An empty line, or "null" in any case,
		// becomes null. On an error reply the remaining lines are joined with newlines, and the
		// "!" is stripped and decoded. If the text contains ERROR_PREFIX followed by a
		// non-negative number, the exception gets the text before the prefix and that code, so
		// "!Locked<PREFIX>17" gives message "Locked" and code 17.
		if (bufferedReader == null) {
			throw new GenException("HttpServerProxy.getResponse:\n Parameter urlc = NULL");
		}
		String s = null;
		try {
			s = bufferedReader.readLine();
			if (s != null) {
				if ((s.length() == 0) || s.equalsIgnoreCase("null")) {
					s = null;
				}
			}
			if (s != null) {
				inputCount++;
				// s is non-empty at this point, so taking its first character can't fail.
				if (s.substring(0, 1).equalsIgnoreCase("!")) {
					String line;
					while (true) {
						line = bufferedReader.readLine();
						if (line == null)
							break;
						s += "\n" + line;
					}
					s = adjustResponseString(s.substring(1).trim());
					int i = s.indexOf(GenException.ERROR_PREFIX);
					if (i >= 0) {
						String codeText = s.substring(i + GenException.ERROR_PREFIX.length());
						// A code that doesn't parse gives -1, which falls through to a plain
						// GenException holding the whole text, prefix included.
						int code = StringFunc.stringToInt(codeText, -1);
						if (code >= 0) {
							s = s.substring(0, i);
							throw new GenException(s, code);
						}
					}
					GenException e = new GenException(s);
					throw e;
				}
			}
		} catch (IOException ioe) {
			handleException(ioe);
		} catch (IllegalArgumentException iae) {
			handleException(iae);
		} finally {
			if (bufferedReader != null) {
				// With doCloseReader false the reader stays open for the next line, as
				// dm_getValuesAll needs. The reader is closed only when asked for, including on
				// the error path.
				if (doCloseReader) {
					try {
						bufferedReader.close();
					} catch (IOException ex) {
					}
					bufferedReader = null;
				}
			}
		}
		return s;
	}

	private void handleException(Exception e) throws GenException {
		// Always throws, so any statement after a call to it in the callers is never run.
		throw new GenException(e.getMessage());
	}

	/** URLEncoder.encode encoder tegn som er spesiell for URLer. */
	private String encodeString(String s) throws GenException {
		try {
			// Used by connectClient, which builds its request string itself instead of going
			// through sendMessageParams.
			String s2 = URLEncoder.encode(s, Globals.defaultCharEncoding);
			return s2;
		} catch (UnsupportedEncodingException e) {
			handleException(e);
		}
		return null;
	}

	@Override
	public boolean userCanRead() throws GenException {
		// Each permission is asked once, client-wide with a null model name, and then cached. The
		// _used flags are reset in disconnect, so each later connect on the same proxy asks the
		// server again.
		if (!clientCanRead_used) {
			canRead = new Boolean(clientCanRead(clientId, null));
			clientCanRead_used=true;
		}
		return canRead;
	}

	@Override
	public boolean userCanModify() throws GenException {
		if (!clientCanModify_used) {
			canModify = new Boolean(clientCanModify(clientId, null));
			clientCanModify_used=true;
		}
		return canModify;
	}

	@Override
	public boolean userCanInsert() throws GenException {
		if (!clientCanInsert_used) {
			canInsert = new Boolean(clientCanInsert(clientId, null));
			clientCanInsert_used=true;
		}
		return canInsert;
	}
	
	@Override
	public boolean userCanDelete() throws GenException {
		if (!clientCanDelete_used) {
			canDelete = new Boolean(clientCanDelete(clientId, null));
			clientCanDelete_used=true;
		}
		return canDelete;
	}
	
	@Override
	public boolean userCanConfigure() throws GenException {
		if (!clientCanConfigure_used) {
			// Unlike the other permissions, the configure right is asked without a model name.
			canConfigure = new Boolean(clientCanConfigure(clientId));
			clientCanConfigure_used=true;
		}
		return canConfigure;
	}
	
	public void setChangeAllowedExclusive(boolean setExclusive) throws GenException {
		// Sends the current session's clientId together with the flag.
		server.setChangeAllowedExclusive(clientId, setExclusive);
	}
	
	@Override
	public void setVirtualFolder(String virtualFolderName) throws GenException {
		server.dmf_setVirtualFolder(clientId, virtualFolderName);
	}

	@Override
	public void fileUploadAndProcess(int overwrite, String operation, String jobName, IProcessDialog filecheckProgress)
			throws GenException {
		// Rejser exception hvis feil oppstår
		File[] files = getUploadFiles();
		String[] serversideFilenames = getUploadFilenames();
		if (files == null) {
			throw new GenException("HttpServerProxy.fileUploadAndProcess:\nNo files specified.\nSee 'setUploadFiles'");
		}
		else if (files.length == 0) {
			throw new GenException("HttpServerProxy.fileUploadAndProcess:\nNo files specified.\nSee 'setUploadFiles'");
		}
		// Server copies are checked only in the never-overwrite and overwrite-older modes; any
		// other mode uploads every file without asking.
		if ((overwrite == FileOperation.OVERWRITE_NEVER) 
				|| (overwrite == FileOperation.OVERWRITE_OLDER)) {
			String fileNames = "";
			int cannotOverwriteCount=0;
			long lastModifiedServerside;
			for (int i=0; i<files.length; i++) {
				if (filecheckProgress != null) {
					// The percentage counts the file being checked: with 4 files the first step
					// shows 25% and the last shows 100%. Cancelling returns without uploading
					// anything and without an error.
					filecheckProgress.setProgress((i+1)*100/files.length, 
							"Kontroll: " + serversideFilenames[i]);
					if (filecheckProgress.cancelPressed()) {
						return;
					}
				}
				// A positive result means the file exists on the server, and the value is its
				// last-modified time as returned by file_exists.
				lastModifiedServerside = file_exists(clientId, serversideFilenames[i]);
				if (lastModifiedServerside > 0) {
					if (overwrite == FileOperation.OVERWRITE_OLDER) {
						// Equal timestamps also count as not newer. Both array entries are nulled
						// so that the upload loop skips the file.
						if (files[i].lastModified() <= lastModifiedServerside) {
							cannotOverwriteCount++;
							serversideFilenames[i] = null;
							files[i] = null;
						}
					}
					else {
						cannotOverwriteCount++;
						// Only the first four clashing names are listed. With six existing files,
						// the fifth adds "\n..." and the check stops.
						if (cannotOverwriteCount > 4) {
							fileNames += "\n...";
							break;
						}
						else {
							fileNames += "\n" + files[i].getName();
						}
					}
				}
			}
			if (overwrite == FileOperation.OVERWRITE_NEVER) {
				if (cannotOverwriteCount > 0) {
					// Drops the leading newline added before the first name.
					fileNames = fileNames.substring(1);
					throw new GenException(fileNames, GenException.FILE_EXISTS);
				}
			}
		}
		// Stores the server-side names back, including any entries nulled by the overwrite-older
		// check.
		setUploadFilenames(serversideFilenames);
		for (int fnr=0; fnr<files.length; fnr++) {
			if (files[fnr] == null)
				continue;
			String s = null;
			try {
				s = HttpFunc.uploadFile(files[fnr], serversideFilenames[fnr], 
						serverUrl, clientId, overwrite, 
						operation, jobName);
			} catch (Exception e) {
				// The upload is retried once, through the HTTP proxy, but only when the proxy
				// status is 0 and a proxy address is known. Otherwise the failure becomes a
				// GenException.
				if ((HttpFunc.getProxyStatus() != 0) || (HttpFunc.getProxyAddr() == null)) {
					throw new GenException("HttpServerProxy.uploadFile: " + e.getMessage());
				}
				else {
					// Prøver å laste opp via proxy
					HttpFunc.setProxyStatus(1);						
					s = HttpFunc.uploadFile(files[fnr], serversideFilenames[fnr], 
							serverUrl, clientId, overwrite, 
							operation, jobName);
				}
			}
			// Upload replies use the same "!" error convention that getResponse handles.
			if (s.substring(0, 1).equalsIgnoreCase("!")) {
				s = adjustResponseString(s.substring(1).trim());
				int i = s.indexOf(GenException.ERROR_PREFIX);
				if (i >= 0) {
					String codeText = s.substring(i + GenException.ERROR_PREFIX.length());
					// Here a code that doesn't parse gives 0, so an error carrying the prefix
					// still throws with code 0, whereas getResponse would fall back to a plain
					// exception.
					int code = StringFunc.stringToInt(codeText, 0);
					if (code >= 0) {
						s = s.substring(0, i);
						throw new GenException(s, code);
					}
				}
				throw new GenException(s);
			}
		}
		if (getUploadFilecount() > 0) {
			// Må sende dummy-fil for å få i gang operation
			HttpFunc.uploadFile(null, "-", 
					serverUrl, clientId, overwrite, 
					operation, jobName);
		}
	}
	

	@Override
	public void fileUploadAbort() {
		// Only the HttpFunc upload in progress is affected; no request is sent through this proxy.
		HttpFunc.abortUpload();
	}
	
	@Override
	public long fileExists(String fileName) throws GenException {
		// These file and job wrappers add the session clientId and go through server, which is
		// this object, so they end in the op-coded methods below.
		return server.file_exists(clientId, fileName);
	}
	
	@Override
	public String fileOpen(String fileName) throws GenException {
		return server.file_open(clientId, fileName);
	}
	
	@Override
	public void fileCopy(String fileName, String toFileName, boolean canOverwrite) throws GenException {
		server.file_copy(clientId, fileName, toFileName, canOverwrite);
	}
	
	@Override
	public void fileDelete(String fileName) throws GenException {
		server.file_delete(clientId, fileName);
	}
	
	@Override
	public void fileRename(String fileName, String newFileName) throws GenException {
		server.file_rename(clientId, fileName, newFileName);
	}
	
	
	@Override
	public void fileImport(String fileName, String importSpes, String jobName) throws GenException {
		server.file_import(clientId, fileName, importSpes, jobName);
	}
	
	@Override
	public String fileExport(String fileName, String exportSpes, String jobName) throws GenException {
		return server.file_export(clientId, fileName, exportSpes, jobName);
	}
	

	@Override
	public String[] getJobProgress(String jobName, boolean abort) throws GenException {
		return server.dmf_getJobProgress(clientId, jobName, abort);
	}
	

	@Override
	public String connectClient(String configSpes, String userName,
			String password, String extra1, String extra2) throws GenException {
		// Null inputs become empty strings. The user name and password pass through
		// StringFunc.encrypt before URL encoding. extra1 and extra2 are not sent. Operation 101
		// carries no client id, because none exists before login, and the first reply line is
		// returned.
		if (configSpes == null)
			configSpes = "";
		if (userName == null)
			userName = "";
		else
			userName = StringFunc.encrypt(userName);
		if (password == null)
			password = "";
		else
			password = StringFunc.encrypt(password);
		String s = "param0"
			+ "=" + String.valueOf(101)
			+ "&" + "param1"
			+ "=" + encodeString(configSpes)
			+ "&" + "param2"
			+ "=" + encodeString(userName)
			+ "&" + "param3"
			+ "=" + encodeString(password);
		BufferedReader bufReader = sendMessage(s);
		return getResponse(bufReader);
	}

	@Override
	public void disconnectClient(String clientId, boolean doClose) throws GenException {
		// The doClose flag goes to the server as the text "true" or "false".
		BufferedReader bufReader = sendMessageParams(102, clientId
				, String.valueOf(doClose), null, null, null, null);
		getResponse(bufReader);
	}
	
	@Override
	public int getTimeoutSeconds() throws GenException {
		// Operation 103 is sent with no client id. The reply must parse as an int; a reply of -1,
		// or one that isn't a number, throws.
		String s = "param0"
			+ "=" + String.valueOf(103);
		BufferedReader bufReader = sendMessage(s);
		s = getResponse(bufReader);
		int i = StringFunc.stringToInt(s, -1);
		if (i == -1) {
			throw new GenException(
					"GetTiemout:\nKan ikke tolke html respons som et tall:\n"
							+ s);
		}
		return i;
	}

	@Override
	public void ping(String clientId, String extra1, String extra2) throws GenException {
		// Operation 104. sendMessageParams skips the activity stamp for it, so the timer never
		// keeps itself alive.
		BufferedReader bufReader = sendMessageParams(104, clientId, 
				null, null, null, null, null);
		getResponse(bufReader);
	}

	@Override
	public String getMemoryUsage() throws GenException {
		// Uses the field clientId, not a parameter.
		BufferedReader bufReader = sendMessageParams(107, clientId
				, null, null, null, null, null);
		return getResponse(bufReader);
	}

	
	@Override
	public boolean clientCanRead(String clientId, String dataModelName)
	throws GenException {
		// Permission queries use operations 111 to 115. Here and in every boolean method below,
		// only a reply equal to "true" in any case gives true. Any other text, or an empty reply,
		// gives false.
		BufferedReader bufReader = sendMessageParams(111, clientId, dataModelName, null, null, null, null);
		String s = getResponse(bufReader);
		if (s != null) {
			return s.equalsIgnoreCase("true");
		}
		return false;
	}

	@Override
	public boolean clientCanModify(String clientId, String dataModelName)
			throws GenException {
		BufferedReader bufReader = sendMessageParams(112
				, clientId, dataModelName, null, null, null, null);
		String s = getResponse(bufReader);
		if (s != null) {
			return s.equalsIgnoreCase("true");
		}
		return false;
	}

	@Override
	public boolean clientCanInsert(String clientId, String dataModelName)
			throws GenException {
		BufferedReader bufReader = sendMessageParams(113
				, clientId, dataModelName, null, null, null, null);
		String s = getResponse(bufReader);
		if (s != null) {
			return s.equalsIgnoreCase("true");
		}
		return false;
	}

	@Override
	public boolean clientCanDelete(String clientId, String dataModelName)
			throws GenException {
		BufferedReader bufReader = sendMessageParams(
				114, clientId, dataModelName, null,
				null, null, null);
		String s = getResponse(bufReader);
		if (s != null) {
			return s.equalsIgnoreCase("true");
		}
		return false;
	}

	@Override
	public boolean clientCanConfigure(String clientId) throws GenException {
		BufferedReader bufReader = sendMessageParams(
				115, clientId, null, null, null,
				null, null);
		String s = getResponse(bufReader);
		if (s != null) {
			return s.equalsIgnoreCase("true");
		}
		return false;
	}


	
	@Override
	public void setChangeAllowedExclusive(String sessionId, boolean setExclusive) throws GenException {
		// Operation 109. The value sent as param1 is the field clientId; sessionId is not used.
		BufferedReader bufReader = sendMessageParams(109, clientId, 
				String.valueOf(setExclusive), null, null, null, null);
		getResponse(bufReader);
	}

	@Override
	public void dmf_create(String clientId, String factoryClassname) throws GenException {
		// Data-model-factory requests use operations 201 to 213, each sent with the given clientId
		// and checked for an error reply.
		BufferedReader bufReader = sendMessageParams(
				201, clientId, factoryClassname, null, null, null,
				null);
		getResponse(bufReader);
	}

	@Override
	public void dmf_login(String clientId, String driverName, String databaseName,
			String userName, String password) throws GenException {
		// The driver, database, user and password are sent in that order as param2 to param5, and
		// they are URL-encoded but not encrypted.
		BufferedReader bufReader = sendMessageParams(
			202
				, clientId, driverName, databaseName, userName, password, null);
		getResponse(bufReader);
	}

	@Override
	public void dmf_prepareModels(String clientId) throws GenException {
		BufferedReader bufReader = sendMessageParams(
				203, clientId, null, null, null,
				null, null);
		getResponse(bufReader);
	}

	@Override
	public void dmf_resetModels(String clientId) throws GenException {
		BufferedReader bufReader = sendMessageParams(
				204, clientId, null, null, null, null,
				null);
		getResponse(bufReader);
	}

	@Override
	public boolean dmf_changePossible(String clientId) throws GenException {
		BufferedReader bufReader = sendMessageParams(
				205, clientId, null, null, null,
				null, null);
		String s = getResponse(bufReader);
		if (s != null) {
			return s.equalsIgnoreCase("true");
		}
		return false;
	}

	@Override
	public boolean dmf_changeAllowed(String clientId) throws GenException {
		BufferedReader bufReader = sendMessageParams(
				206, clientId, null, null, null,
				null, null);
		String s = getResponse(bufReader);
		if (s != null) {
			return s.equalsIgnoreCase("true");
		}
		return false;
	}

	@Override
	public void dmf_setChangeAllowed(String clientId, boolean allowEdit) throws GenException {
		String s = String.valueOf(allowEdit);
		// The reply is read only so that an error reply becomes an exception.
		BufferedReader bufReader = sendMessageParams(
				207, clientId, s, null, null,
				null, null);
		s = getResponse(bufReader);
	}

	@Override
	public String dmf_getMessages(String clientId) throws GenException {
		// Returns null when nothing is pending, which ends the loops in
		// checkDataModelNotifiactions and consumeDataModelNotifications.
		BufferedReader bufReader = sendMessageParams(
				208, clientId, null, null, null,
				null, null);
		String s = getResponse(bufReader);
		return s;
	}

	@Override
	public boolean dmf_setReturnNullValues(String clientId, boolean returnNull) throws GenException {
			String s = String.valueOf(returnNull);
			BufferedReader bufReader = sendMessageParams(
					209, clientId, s, null, null, null, null);
			s = getResponse(bufReader);
			if (s != null) {
				return s.equalsIgnoreCase("true");
			}
			return false;
	}

	@Override
	public void dmf_swapDetailModels(String clientId, String dmName1, String dmName2) 
				throws GenException {
		BufferedReader bufReader = sendMessageParams(
				210, clientId, dmName1, dmName2,
				null, null, null);
		getResponse(bufReader);
	}
	
	@Override
	public String dmf_executeCommand(String clientId, String command, String parameters) throws GenException {
		BufferedReader bufReader = sendMessageParams(
				211, clientId, command, parameters, null, null, null);
		String s = getResponse(bufReader);
		return s;
	}
	
	@Override
	public void dmf_setVirtualFolder(String clientId, String virtualFolderName) throws GenException {
		BufferedReader bufReader = sendMessageParams(
				212, clientId, virtualFolderName, null, null, null, null);
		getResponse(bufReader);
	}
	
	@Override
	public String[] dmf_getJobProgress(String clientId, String jobName, boolean abort) throws GenException {
		// Appending ";*" keeps trailing empty fields, which String.split would otherwise drop. The
		// reply "50;Copying;" becomes "50;Copying;;*" and then "50", "Copying", "", "*", and the
		// first three are kept. An empty reply turns into "null;*", which gives two parts and
		// throws. Only fields 1 and 2 are decoded.
		BufferedReader bufReader = sendMessageParams(
				213, clientId, jobName, 
				String.valueOf(abort), null, null, null);
		String s = getResponse(bufReader);
		s += ";*";
		String[] values = s.split(";");	// Forventer minst 3 verdier
		int i = values.length;
		if (i < 3) {
			throw new GenException("Error in HttpServerProxy.getJobProgress:\n"
					+ "Expecting 3 response substrings\n"
					+ String.valueOf(i) + " substrings found in '"
					+ s + "'");
		}
		String[] progr = new String[3];
		progr[0] = values[0];
		progr[1] = adjustResponseString(values[1]);
		progr[2] = adjustResponseString(values[2]);
		return progr;
	}


	@Override
	public void  dm_startTransaction(String clientId, String dmName) throws GenException {
		// Data-model requests use operations 301 to 349, and they pass the model name as param2.
		BufferedReader bufReader = sendMessageParams(
				301, clientId, dmName, null, null, null, null);
		getResponse(bufReader);
	}

	@Override
	public void dm_commitTransaction(String clientId, String dmName) throws GenException {
		BufferedReader bufReader = sendMessageParams(
				302, clientId, dmName, null, null, null, null);
		getResponse(bufReader);
	}

	@Override
	public void dm_rollbackTransaction(String clientId, String dmName) throws GenException {
		BufferedReader bufReader = sendMessageParams(
				303, clientId, dmName, null, null, null, null);
		getResponse(bufReader);
	}


	@Override
	public String dm_getInfo(String clientId, String dmName) throws GenException {
		BufferedReader bufReader = sendMessageParams(347
				, clientId, dmName, null, null, null, null);
		String s = getResponse(bufReader);
		return s;
	}
	
	@Override
	public String dm_getName(String clientId, String dmName) throws GenException {
		BufferedReader bufReader = sendMessageParams(304
				, clientId, dmName, null, null, null, null);
		String s = getResponse(bufReader);
		return s;
	}

	@Override
	public String dm_getCaption(String clientId, String dmName) throws GenException {
		BufferedReader bufReader = sendMessageParams(305
				, clientId, dmName, null, null, null, null);
		String s = getResponse(bufReader);
		return s;
	}

	@Override
	public String dm_getInstanceName(String clientId, String dmName, int row) throws GenException {
		BufferedReader bufReader = sendMessageParams(306
				, clientId, dmName, String.valueOf(row), null, null, null);
		String s = getResponse(bufReader);
		return s;
	}

	@Override
	public int dm_getColumnCount(String clientId, String dmName) throws GenException {
		// The methods that return an int through Integer.parseInt throw NumberFormatException, not
		// GenException, when the reply is empty or not a number.
		BufferedReader bufReader = sendMessageParams(307
				, clientId, dmName, null, null, null, null);
		String s = getResponse(bufReader);
		return Integer.parseInt(s);
	}

	@Override
	public int dm_getRowCount(String clientId, String dmName) throws GenException {
		BufferedReader bufReader = sendMessageParams(308
				, clientId, dmName, null, null, null, null);
		String s = getResponse(bufReader);
		return Integer.parseInt(s);
	}

	@Override
	public String dm_getColumnName(String clientId, String dmName, 
			int colIndex) throws GenException {
		BufferedReader bufReader = sendMessageParams(309
				, clientId, dmName, String.valueOf(colIndex), null, null, null);
		String s = getResponse(bufReader);
		return s;
	}

	@Override
	public int dm_getColumnIndex(String clientId, String dmName, 
			String colName) throws GenException {
		BufferedReader bufReader = sendMessageParams(310
				, clientId, dmName, colName, null, null, null);
		String s = getResponse(bufReader);
		return Integer.parseInt(s);
	}

	@Override
	public void dm_readData(String clientId, String dmName) throws GenException {
		BufferedReader bufReader = sendMessageParams(311, clientId, 
				dmName, null, null, null, null);
		getResponse(bufReader);
	}

	@Override
	public void dm_readData(String clientId, String dmName, String parameterList)
			throws GenException {
		BufferedReader bufReader = sendMessageParams(312, clientId, 
				dmName, parameterList, null, null, null);
		getResponse(bufReader);
	}

	@Override
	public void dm_readDetailData(String clientId, String dmName) throws GenException {
		BufferedReader bufReader = sendMessageParams(313, clientId, dmName, 
				null, null, null, null);
		getResponse(bufReader);
	}

	@Override
	public void dm_clearData(String clientId, String dmName) throws GenException {
		BufferedReader bufReader = sendMessageParams(314, 
				clientId, dmName, null, null, null, null);
		getResponse(bufReader);
	}

	@Override
	public int dm_getRowPos(String clientId, String dmName) throws GenException {
		BufferedReader bufReader = sendMessageParams(315, 
				clientId, dmName, null, null, null, null);
		String s = getResponse(bufReader);
		return Integer.parseInt(s);
	}
	
	@Override
	public int dm_getNullRowPos(String clientId, String dmName) throws GenException {
		BufferedReader bufReader = sendMessageParams(317, 
				clientId, dmName, null, null, null, null);
		String s = getResponse(bufReader);
		return Integer.parseInt(s);
	}

	@Override
	public int dm_findRowPos(String clientId, String dmName, String colName, String operator, 
			String value, int startWithRow) throws GenException {
		BufferedReader bufReader = sendMessageParams(318, 
				clientId, dmName, colName, operator, value, String.valueOf(startWithRow));
		String s = getResponse(bufReader);
		return Integer.parseInt(s);
	}
	

	@Override
	public String dm_getRowId(String clientId, String dmName, 
			int rowIndex) throws GenException {
		BufferedReader bufReader = sendMessageParams(316
				, clientId, dmName, String.valueOf(rowIndex), null, null, null);
		String s = getResponse(bufReader);
		return s;
	}

	@Override
	public int dm_setRowPos(String clientId, String dmName, int newRowPos) throws GenException {
		BufferedReader bufReader = sendMessageParams(319
				, clientId, dmName, String.valueOf(newRowPos), null, null, null);
		String s = getResponse(bufReader);
		// Unlike dm_getRowPos, a reply that doesn't parse gives -1 instead of throwing.
		return StringFunc.stringToInt(s, -1);
	}
	
	
	@Override
	public boolean dm_insertAllowed(String clientId, String dmName) throws GenException {
		BufferedReader bufReader = sendMessageParams(320
				, clientId, dmName, null, null, null, null);
		String s = getResponse(bufReader);
		if (s != null) {
			return s.equalsIgnoreCase("true");
		}
		return false;
	}

	@Override
	public boolean dm_deleteAllowed(String clientId, String dmName) throws GenException {
		BufferedReader bufReader = sendMessageParams(321
				, clientId, dmName, null, null, null, null);
		String s = getResponse(bufReader);
		if (s != null) {
			return s.equalsIgnoreCase("true");
		}
		return false;
	}

	@Override
	public boolean dm_modifyAllowed(String clientId, String dmName) throws GenException {
		BufferedReader bufReader = sendMessageParams(322
				, clientId, dmName, null, null, null, null);
		String s = getResponse(bufReader);
		if (s != null) {
			return s.equalsIgnoreCase("true");
		}
		return false;
	}


	@Override
	public boolean dm_isCellEditable(String clientId, String dmName, int rowIndex, 
			int columnIndex) throws GenException {
		BufferedReader bufReader = sendMessageParams(323
				, clientId, dmName, String.valueOf(rowIndex), String.valueOf(columnIndex)
				, null, null);
		String s = getResponse(bufReader);
		if (s != null) {
			return s.equalsIgnoreCase("true");
		}
		return false;
	}

	@Override
	public int dm_addNullRow(String clientId, String dmName, String initString) throws GenException {
		// Returns the new row index, or -1 when the reply doesn't parse.
		BufferedReader bufReader = sendMessageParams(324, 
				clientId, dmName, initString, null, null, null);
		return StringFunc.stringToInt(getResponse(bufReader), -1);
	}
	
	@Override
	public int dm_insertRow(String clientId, String dmName, String initString) throws GenException {
		BufferedReader bufReader = sendMessageParams(325, 
				clientId, dmName, initString, null, null, null);
		return StringFunc.stringToInt(getResponse(bufReader), -1);
	}

	@Override
	public void dm_deleteRow(String clientId, String dmName, int rowIndex
					, boolean newTransaction, boolean confirmDelete) throws GenException {
		// The row index and both flags are sent as text in positions param3 to param5.
		BufferedReader bufReader = sendMessageParams(326, clientId, dmName
				, String.valueOf(rowIndex), String.valueOf(newTransaction)
				, String.valueOf(confirmDelete), null);
		getResponse(bufReader);
	}

	@Override
	public boolean dm_rowIsNew(String clientId, String dmName, int rowPos) throws GenException {
		// The two rowIsNew overloads map to different codes: 327 with a row position and 328
		// without. The same pairing holds for 329/330 and 331/332.
		BufferedReader bufReader = sendMessageParams(327
				, clientId, dmName, String.valueOf(rowPos), null, null, null);
		String s = getResponse(bufReader);
		if (s != null) {
			return s.equalsIgnoreCase("true");
		}
		return false;
	}
	
	@Override
	public boolean dm_rowIsNew(String clientId, String dmName) throws GenException {
		BufferedReader bufReader = sendMessageParams(328
				, clientId, dmName,	null, null, null, null);
		String s = getResponse(bufReader);
		if (s != null) {
			return s.equalsIgnoreCase("true");
		}
		return false;
	}
	
	@Override
	public boolean dm_rowIsModified(String clientId, String dmName, int rowPos) throws GenException {
		BufferedReader bufReader = sendMessageParams(329
				, clientId, dmName, String.valueOf(rowPos), null, null, null);
		String s = getResponse(bufReader);
		if (s != null) {
			return s.equalsIgnoreCase("true");
		}
		return false;
	}
	
	@Override
	public boolean dm_rowIsModified(String clientId, String dmName) throws GenException {
		BufferedReader bufReader = sendMessageParams(330
				, clientId, dmName, null, null, null, null);
		String s = getResponse(bufReader);
		if (s != null) {
			return s.equalsIgnoreCase("true");
		}
		return false;
	}

	@Override
	public boolean dm_rowIsNewModified(String clientId, String dmName, int rowPos) throws GenException {
		BufferedReader bufReader = sendMessageParams(331
				, clientId, dmName, String.valueOf(rowPos), null, null, null);
		String s = getResponse(bufReader);
		if (s != null) {
			return s.equalsIgnoreCase("true");
		}
		return false;
	}
	
	@Override
	public boolean dm_rowIsNewModified(String clientId, String dmName) throws GenException {
		BufferedReader bufReader = sendMessageParams(332
				, clientId, dmName, null, null, null, null);
		String s = getResponse(bufReader);
		if (s != null) {
			return s.equalsIgnoreCase("true");
		}
		return false;
	}

	@Override
	public boolean dm_rowIsChanged(String clientId, String dmName, int rowIndex) throws GenException {
		BufferedReader bufReader = sendMessageParams(333
				, clientId, dmName, String.valueOf(rowIndex), null, null, null);
		String s = getResponse(bufReader);
		if (s != null) {
			return s.equalsIgnoreCase("true");
		}
		return false;
	}

	@Override
	public boolean dm_dataChanged(String clientId, String dmName) throws GenException {
		BufferedReader bufReader = sendMessageParams(334
				, clientId, dmName, null, null, null, null);
		String s = getResponse(bufReader);
		if (s != null) {
			return s.equalsIgnoreCase("true");
		}
		return false;
	}

	@Override
	public boolean dm_dataInserted(String clientId, String dmName) throws GenException {
		BufferedReader bufReader = sendMessageParams(335
				, clientId, dmName, null, null, null, null);
		String s = getResponse(bufReader);
		if (s != null) {
			return s.equalsIgnoreCase("true");
		}
		return false;
	}

	
	@Override
	public void dm_abortChanges(String clientId, String dmName) throws GenException {
		BufferedReader bufReader = sendMessageParams(336, 
				clientId, dmName, null, null, null, null);
		getResponse(bufReader);
	}
	
	/** Snur om alle replacements gjort i server
	 */
	private String adjustResponseString(String s) throws GenException {
		// A null or empty input gives "".
		if (s == null) {
			return "";
		}
		if (s.length() == 0) {
			return "";
		}
		String result = "";
		int nextCharPos = 0;
		int i = 0;
		// From each "??" found, up to five characters are compared with the escape tokens in
		// Globals. A match appends the character that token stands for and skips five characters.
		// With no match, "??" is copied literally and the scan resumes right after it: "x??y"
		// traces to "x", then "??", then "y", and comes out unchanged.
		String findString = "??";
		while (true) {
			// Søker i s etter ?? og konverterer tilsvarende tegn fra encoded form til vanlig
			i = s.indexOf(findString, nextCharPos);
			if (i < 0) {
				if (nextCharPos < s.length()) {
					result += s.substring(nextCharPos);
				}
				return result;
			}
			else {
				if (i > nextCharPos) {
					result += s.substring(nextCharPos, i);
				}
				// Near the end of the string the token can be shorter than five characters, and
				// then it can't equal any five-character escape.
				String token = s.substring(i, Math.min(i+5, s.length()));
				if (token.equals(Globals.encoded_semicolon)) {
					result += ";";
					nextCharPos = i+5;
					continue;
				}	
				else if (token.equals(Globals.encoded_percent)) {
					result += "%";
					nextCharPos = i+5;
					continue;
				}	
				else if (token.equals(Globals.encoded_cr)) {
					result += "\r";
					nextCharPos = i+5;
					continue;
				}	
				else if (token.equals(Globals.encoded_lf)) {
					result += "\n";
					nextCharPos = i+5;
					continue;
				}
				else if (token.equals(Globals.encoded_ae)) {
					result += 'æ';
					nextCharPos = i+5;
					continue;
				}
				else if (token.equals(Globals.encoded_AE)) {
					result += 'Æ';
					nextCharPos = i+5;
					continue;
				}
				else if (token.equals(Globals.encoded_oe)) {
					result += 'ø';
					nextCharPos = i+5;
					continue;
				}
				else if (token.equals(Globals.encoded_OE)) {
					result += 'Ø';
					nextCharPos = i+5;
					continue;
				}
				else if (token.equals(Globals.encoded_aa)) {
					result += 'å';
					nextCharPos = i+5;
					continue;
				}
				else if (token.equals(Globals.encoded_AA)) {
					result += 'Å';
					nextCharPos = i+5;
					continue;
				}
				result += findString;
				nextCharPos = i + findString.length();
			}
		}
	}

	@Override
	public String dm_getValue(String clientId, String dmName, int rowIndex, int columnIndex)
			throws GenException {

		// The value is decoded after reading, and an empty reply comes back as "" instead of null.
		BufferedReader bufReader = sendMessageParams(338
				, clientId, dmName, String.valueOf(rowIndex), String.valueOf(columnIndex)
				, null, null);
		String s = getResponse(bufReader);
		s = adjustResponseString(s);	// Rense '?' og evt. erstatt kodede tegn
		return s;
	}
	
	@Override
	public String dm_getValue(String clientId, String dmName, int rowIndex, String columnName)
			throws GenException {

		// Same as above, but the column is named (operation 339) instead of given by index.
		BufferedReader bufReader = sendMessageParams(339
				, clientId, dmName, String.valueOf(rowIndex), columnName
				, null, null);
		String s = getResponse(bufReader);
		s = adjustResponseString(s);	// Rense '?' og evt. erstatt kodede tegn
		return s;
	}

	@Override
	public String[][] dm_getValuesAll(String clientId, String dmName)
			throws GenException {
		// Leser en rad per linje; '*' legges til slik at siste kolonne blir med
		BufferedReader bufReader = sendMessageParams(341, 
				clientId, dmName, null, null, null, null);
		String[] values = null;
		Vector rowList = new Vector();
		while(true) {
			String s= getResponse(bufReader, false);
			// Returnerer null når readeren er tom
			if (s == null)
				break;
			// For "7;;" the text becomes "7;;*" and splits into "7", "", "*", so the empty column
			// survives, and the "*" stays as the last element.
			s += "*";	// For at kolonnene i siste record skal bli med
			values = s.split(";"); // Columns are delimited by semicolon
			for (int i=0; i<values.length; i++) {
				values[i] = adjustResponseString(values[i]);
			}			
			rowList.add(values);
		}
		// values is still null only if no line was read, so an empty model gives null instead of
		// an empty array.
		if (values == null) {
			return null;
		}
		int colCount = values.length;
		int rowCount = rowList.size();
		// Each row slot is then replaced by that row's own array, so colCount, taken from the last
		// row, only sizes the first allocation.
		String[][] values2 = new String[rowCount][colCount];
		for (int r=0; r<rowCount; r++) {
			values = (String[]) rowList.elementAt(r);
			if (values.length == 0)
				values = null;
			values2[r] = values;
		}
		try {
			// The reader is closed here, because every read above left it open.
			bufReader.close();
			bufReader = null;
			return values2;
		} catch(IOException ioe) {
			throw new GenException("HttpServerProxy.getValuesAll:\n "
					+ ioe.getMessage());
		}
	}

	@Override
	public String[] dm_getValuesRow(String clientId, String dmName, int rowIndex)
		throws GenException {
		// Operation 342. The whole row comes back as a single line.
		BufferedReader bufReader = sendMessageParams(342
				, clientId, dmName, String.valueOf(rowIndex), null, null, null);
		String s = getResponse(bufReader);
		// Passing -1 to split keeps empty trailing columns, as the "*" does in dm_getValuesAll.
		// An empty response gives one empty column.
		String[] values = (s == null ? "" : s).split(";", -1); // Columns are delimited by semicolon
		for (int i=0; i<values.length; i++) {
			values[i] = adjustResponseString(values[i]);
		}			
		return values;
	}

	
	@Override
	public void dm_setValue(String clientId, String dmName, String aValue, 
											int rowIndex, int columnIndex) throws GenException {
		    // A null value is sent as "", because a null in sendMessageParams would end the
		    // parameter list and drop the row and column that follow it.
		    if (aValue == null) {
		    	aValue = "";
		    }
		    else {
		    	// Må kode evt % i aValue (pga at '%' brukes i encoding av parametre)
		    	aValue = StringFunc.replace(aValue
		    			, "%"
		    			, Globals.encoded_percent);
		    }
			// Operation 343 carries the value, row and column as param2 to param4.
			BufferedReader bufReader = sendMessageParams(343
					, clientId, dmName, aValue, String.valueOf(rowIndex), String.valueOf(columnIndex)
					, null);
			getResponse(bufReader);
	}
	
	@Override
	public void dm_setValue(String clientId, String dmName, String aValue, 
											int rowIndex, String colName) throws GenException {
		    // Same handling of null and '%' as in the column-index overload; this one sends the
		    // column name instead, as operation 344.
		    if (aValue == null) {
		    	aValue = "";
		    }
		    else {
		    	// Må kode evt % i aValue (pga at '%' brukes i encoding av parametre)
		    	aValue = StringFunc.replace(aValue
		    			, "%"
		    			, Globals.encoded_percent);
		    }
			BufferedReader bufReader = sendMessageParams(344
					, clientId, dmName, aValue, String.valueOf(rowIndex), colName
					, null);
			getResponse(bufReader);
	}

	@Override
	public void dm_validateRow(String clientId, String dmName, int rowIndex) throws GenException {
		// Operation 345; the reply is only checked for an error.
		BufferedReader bufReader = sendMessageParams(345
				, clientId, dmName, String.valueOf(rowIndex), null, null, null);
		getResponse(bufReader);
	}

	@Override
	public void dm_saveChanges(String clientId, String dmName, boolean newTransaction) throws GenException {
		// Operation 337; the newTransaction flag is sent as "true" or "false".
		BufferedReader bufReader = sendMessageParams(337, 
				clientId, dmName, String.valueOf(newTransaction), null, null, null);
		getResponse(bufReader);
	}
	
	
	@Override
	public void dm_sortData(String clientId, String dmName, String colNames, String descending) 
			throws GenException {
		// Column names and the descending setting are passed through as given, as param2 and
		// param3.
		BufferedReader bufReader = sendMessageParams(346
				, clientId, dmName, colNames, descending, null, null);
		getResponse(bufReader);
	}

	@Override
	public int dm_filterData(String clientId, String dmName, String filterExpression) throws GenException {
		// A null filter is sent with nothing after the model name. The reply is the count the
		// server reports, or -1 when it doesn't parse.
		if (filterExpression != null) {
	    	// Må kode evt % i filterExpression (pga at '%' brukes i encoding av parametre)
	    	filterExpression = StringFunc.replace(
	    			filterExpression
	    			, "%"
	    			, Globals.encoded_percent);		
		}
		BufferedReader bufReader = sendMessageParams(348
				, clientId, dmName, filterExpression, null, null, null);
		String s = getResponse(bufReader);
		return StringFunc.stringToInt(s, -1);
	}
	
	@Override
	public String dm_executeCommand(String clientId, String dmName, String command, 
			String parameters) throws GenException {
		// Operation 349 is the per-model variant; dmf_executeCommand uses 211 without a model
		// name.
		BufferedReader bufReader = sendMessageParams(
				349, clientId, dmName, command, 
				parameters, null, null);
		String s = getResponse(bufReader);
		return s;
	}

	@Override
	public long file_exists(String sessionId, String fileName) throws GenException {
		// Uses the field clientId; sessionId is not used. The reply is parsed as a long, and an
		// empty reply gives 0, which fileUploadAndProcess reads as "file absent".
		BufferedReader bufReader = sendMessageParams(120, clientId, 
				fileName, null, null, null, null);
		String s = getResponse(bufReader);
		if (s != null) {
			return Long.parseLong(s);
		}
		return 0;
	}

	@Override
	public String file_open(String sessionId, String fileName) throws GenException {
		// Operation 121 returns the server's reply unchanged and undecoded.
		BufferedReader bufReader = sendMessageParams(121, 
				clientId, fileName	, null, null, null, null);
		String s = getResponse(bufReader);
		return s;
	}


	@Override
	public void file_rename(String sessionId, String fileName, String newFileName) 
			throws GenException {
		// The file operations 122 to 124 send the field clientId and only check the reply for an
		// error.
		BufferedReader bufReader = sendMessageParams(122, 
				clientId, fileName	, newFileName, null, null, null);
		getResponse(bufReader);
	}

	@Override
	public void file_delete(String sessionId, String fileName) throws GenException {
		BufferedReader bufReader = sendMessageParams(123, 
				clientId, fileName	, null, null, null, null);
		getResponse(bufReader);
	}


	@Override
	public void file_copy(String sessionId, String fileName, String toFileName, boolean canOverwrite) 
			throws GenException {
		BufferedReader bufReader = sendMessageParams(124, 
				clientId, fileName	, toFileName, String.valueOf(canOverwrite), null, null);
		getResponse(bufReader);		
	}

	@Override
	public void file_import(String sessionId, String fileName, String importSpes, String jobName) 
			throws GenException {
		// Operation 125 goes through sendMessage2, so it doesn't hold the lock used by the other
		// requests.
		BufferedReader bufReader = sendMessageParams(125, 
				clientId, fileName	, importSpes, jobName, null, null);
		getResponse(bufReader);		
	}

	@Override
	public String file_export(String sessionId, String fileName, String exportSpes, String jobName) 
			throws GenException {
  		// Operation 126 also goes through sendMessage2, and it returns the first reply line
  		// undecoded.
  		BufferedReader bufReader = sendMessageParams(126, 
				clientId, fileName	, exportSpes, jobName, null, null);
  		String s = getResponse(bufReader);
		return s;	}

}
