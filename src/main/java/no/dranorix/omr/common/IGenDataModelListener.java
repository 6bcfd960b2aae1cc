package no.dranorix.omr.common;

import java.rmi.Remote;

// Used when implementing the server side of a data model,
// because it will have access to the model's listeners.
// The client then needs to implement is own listened, which will be called
// by the server-model, just like the locally implemented client listener.
public interface IGenDataModelListener extends Remote {

    // One or more fields in a data model has changed
    public void setModelChanged(boolean changeAllowed) throws GenException;

    // The whole record set was modified, but its names or structure is unchanged
    public void setModelDataChanged(boolean changeAllowed) throws GenException;

    // Data in a row have been changed,
    // or the set of table rows have been modified
    // (e.g, a row has been activated as current row,
    // or specific data of a row has been chaged).
    public void modelRowChanged(int rowPos) throws GenException;

    // Data in a row at a specific column has been changed
    public void modelRowChanged(int rowPos, int colIndex) throws GenException;

    // A new row has been added
    public void modelRowInserted(int rowPos) throws GenException;

    // A row has been deleted
    public void modelRowDeleted(int rowPos) throws GenException;

    // The "set" data have been modified,
    // e.g. rows added/deleted, detail data have been read etc
    public void modelRowSet(int most_recent_row) throws GenException;

    // The model has been set to null
    public void modelNull() throws GenException;

}
