/*
 * Describes a remote UI manager that shows messages and dialogs tied to a file name and receives
 * posted exceptions. Every method declares RemoteException.
 */
package no.dranorix.omr.common;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IUiManager extends Remote {

	public void showMessage(String fileName, String message) throws RemoteException;
	public void dialogOk(String fileName, String message) throws RemoteException;
	public boolean dialogYesNo(String fileName, String message) throws RemoteException;
	public int dialogYesNoCancel(String fileName, String message) throws RemoteException;
	/**
	 * This overload adds a defaultAnswer int to the three-way dialog. The two-argument form above
	 * has none.
	 */
	public int dialogYesNoCancel(String fileName, String message, int defaultAnswer) throws RemoteException;
	public void postException(Exception e) throws RemoteException;

} /* interface IUiManager */
