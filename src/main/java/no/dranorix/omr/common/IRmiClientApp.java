/*
 * Describes the callbacks that a server can invoke on a client application over Java RMI. There
 * are dialogs that return the user's answer, exception posting, a settable name, a liveness probe
 * and termination. Every method declares RemoteException.
 */
package no.dranorix.omr.common;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IRmiClientApp extends Remote {

	/**
	 * Each dialog takes a title, a message and a fileName. The yes/no form returns a boolean and
	 * the yes/no/cancel form an int.
	 */
	public void dialogOk(String title, String message, String fileName) throws RemoteException;
	public boolean dialogYesNo(String title, String message, String fileName) throws RemoteException;
	public int dialogYesNoCancel(String title, String message, String fileName) throws RemoteException;
	public void dialogError(String title, String message, String fileName) throws RemoteException;
	public void postException(Exception e, String fileName) throws RemoteException;
	public void setName(String rmiHost) throws RemoteException;
	public String getName() throws RemoteException;
	public boolean isAlive() throws RemoteException;
	public void terminate() throws RemoteException;

} /* interface IRmiClientApp */
