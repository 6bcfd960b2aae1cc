package no.dranorix.omr.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.Timer;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.IGenWebService;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenUiManager;

/** Client server proxy class for webservice server.
 */
public class WsServerProxy extends GenServerProxy {

	/** Klientens brukernavn.
	 */
	protected String clientName = null;
	protected Timer pingTimer = null;
	protected IGenWebService server = null;
	
	
	/** Default (no-argument) konstruktør.
	 */
	public WsServerProxy() {
		// The client name comes from the JVM's user.name property, not from the login
		// specification.
		clientName = System.getProperty("user.name");
	}
	

	/** Lager serverobjektet. Ikke implementert her; viser en feilmelding og gir null.
	 */
	protected IGenWebService createServer(String serverUrlString) {
		// Because this returns null, connect() returns false unless a subclass overrides this
		// method.
		GenUiManager.get().dialogError("Error in WsServerProxy.createServer", "Method not implemented.");
		return null;
	}


	/** Skal serveren benyttes lokalt?
	 * @return Sann hvis server skal benyttes lokalt.
	 */
	@Override
	public boolean localMode() {
		return false;
	}
	
	
	
	/** Logger på, d.v.s. kobles på serveren.
     * @param serverUrlString Serverens url-adressestreng.
     * @param loginSpecification Loginspesifikasjon.
     * @return Sann hvis login akseptert.
     */
	@Override
	public boolean connect(String serverUrlString, String loginSpecification) throws GenException {
		
		// Drops any previous session and its object manager before a new server is created, so
		// only one connection is held at a time.
		disconnect(false);
		server = createServer(serverUrlString);
		if (server != null) {
			// A negative debug level is not passed on, so the server keeps its own level.
			if (debugLevel >= 0) server.setDebugLevel(debugLevel);
			
			if (connectUser(loginSpecification)) {
				// etablerer 'heartbeat' mellom klient og tjener
				int secs = server.getTimeoutSeconds();
				// The ping runs at a quarter of the server timeout, so a few missed pings still
				// fit inside it. For example, a 60 second timeout gives 15 seconds, or a 15000 ms
				// Timer delay. Integer division makes a timeout under 4 seconds give a delay of 0.
				startServerPing(secs / 4); 
				// Messages that queued up during login are handled right away, before connect
				// returns.
				checkDataModelNotifiactions();
				return true;
			}
		}
		return false;
	}
	
	
	
	/** Logger av, d.v.s. disconnecter seg fra serveren.
	 * @param doClose Sendes videre til objektbehandleren og serveren.
	 */
	@Override
	public void disconnect(boolean doClose) {
		try {
			if (getCurrentObjectManager() != null) {
				getCurrentObjectManager().disconnectAllObjects(doClose);
				setCurrentDataModelFactory(null); 
			}
			if (server != null) {
				// clientId is cleared only after the server call succeeds. If it throws, the old
				// id and server stay set.
				server.disconnectClient(clientId, doClose);
				clientId = null;
				server = null;
			}
		} catch (GenException e) {
			// Failures are shown to the user, not thrown, so callers such as connect() go on
			// regardless.
			GenUiManager.get().showException("RemoteException i " + this.getClass().getName() + ".disconnect", e);
		}
	}
	
	
	
	/** Gir serverens minneforbruk.
     * @return Serverens minneforbruk.
     */
	@Override
	public String getMemoryUsage() {
		try {
			if (server == null) return null;
			return server.getMemoryUsage();
		} catch (GenException e) {
			GenUiManager.get().showException("RemoteException i " + this.getClass().getName() + ".getMemoryUsage", e);
			return null;
		}
	}
	

	/** Sender periodisk en PING til serveren slik at den kan avgjøre om klienten fremdeles lever.
	 * @param secondsBetweenPings Antall sekunder mellom hver slik operasjon.
     */
	private void startServerPing(int secondsBetweenPings) {
		// Stops any timer from an earlier connect, so a reconnect does not leave two timers
		// pinging.
		if (pingTimer != null) pingTimer.stop();
		int millis = secondsBetweenPings * 1000;
		// A Swing Timer fires on the event dispatch thread, so the remote ping and any error
		// dialog run there.
		pingTimer = new Timer(millis, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// disconnect() nulls server but does not stop the timer. After that, ticks do
				// nothing until the next connect replaces the timer.
				if (server != null) {
					try {
						server.ping(clientId, null, null);
					} catch (GenException e2) {
						GenUiManager.get().showException("webservice.ping", e2);
					}
				}
			}
        });
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                pingTimer.start();
            }
        });  
        t.start();
	}
	


	/** Sjekker om det finnes varsler fra serveren om endringer i datamodellene.
	 * Hver melding har meldingstypen som første tegn, fulgt av en kommaseparert liste.
     */
	@Override
	public void checkDataModelNotifiactions() throws GenException {
		String s;
		try {
			// This drains the server's queue: each call fetches the next pending message, and a
			// null reply ends the check.
			while (true) {
				s = server.dmf_getMessages(clientId);
				if (s == null) break;

				// Only the first character is read as the type, so there can be at most ten types
				// (0–9). A non-digit there throws NumberFormatException, which is unchecked and is
				// not caught by the GenException handler below.
				int messageType = Integer.parseInt(s.substring(0, 1));
				// This skips the type character and the one after it, and drops the final
				// character. The message must therefore be at least 3 characters long. For a
				// 9-character string, only characters 2 to 7 go to the comma tokenizer.
				String message = s.substring(2, s.length() - 1);
				
				StringTokenizer tokens = new StringTokenizer(message,",",false); 
				GenDataModelListener dml = null;
				String dmName = null;
				int i = -1;
				int rowIndex = -1;

				switch (messageType) {
				case 0: 
					// datamodeller nullstilt
					while (tokens.hasMoreElements()) { 
						dmName = tokens.nextToken().trim();
						dml = findDataModelListener(dmName);
						if (dml != null) dml.modelNull();
					}
					break;

				case 1: 
					// datamodeller endret
					while (tokens.hasMoreElements()) { 
						dmName = tokens.nextToken().trim();
						dml = findDataModelListener(dmName);
						if (dml != null) dml.setModelChanged(true);
					}
					break;

				case 2:
					// dataverdier endret
					while (tokens.hasMoreElements()) { 
						dmName = tokens.nextToken().trim();
						dml = findDataModelListener(dmName);
						if (dml != null) dml.setModelDataChanged(true);
					}
					break;

				case 3:
					// rad endret, elementer på formen "modellnavn:rad"
					while (tokens.hasMoreElements()) { 
						s = tokens.nextToken().trim();
						i = s.indexOf(":");
						// Requires a non-empty model name before the first colon. Elements with no
						// colon, or starting with one, are skipped silently.
						if (i > 0) {
							dmName = s.substring(0, i);
							// A non-numeric row part throws NumberFormatException, which the
							// GenException handler does not catch.
							rowIndex = Integer.parseInt(s.substring(i + 1));
							dml = findDataModelListener(dmName);
							if (dml != null) dml.modelRowChanged(rowIndex);
						}
					}
					break;

				case 4:
					// rad satt, elementer på formen "modellnavn:rad"
					while (tokens.hasMoreElements()) { 
						s = tokens.nextToken().trim();
						i = s.indexOf(":");
						if (i > 0) {
							dmName = s.substring(0, i);
							rowIndex = Integer.parseInt(s.substring(i + 1));
							dml = findDataModelListener(dmName);
							if (dml != null) dml.modelRowSet(rowIndex);
						}
					}
					break;

				default:
                    // An unknown type is reported, and the loop goes on with the next message.
                    GenUiManager.get().dialogError("Feil i WsServerProxy.checkDataModelNotifiactions", "Ukjent meldingstype: " + String.valueOf(messageType));
				}
				
			} 
		} catch (GenException e) {
			GenUiManager.get().showException("WsServerProxy.getMessages", e);
		}
	}
	
	
	
}
