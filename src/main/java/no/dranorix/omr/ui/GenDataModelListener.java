/*
 * Wraps an IGenDataModel as a Swing TableModel and buffers its rows for the table, list and field
 * views registered in listenerList, while windows and filter listeners are called directly. Rows
 * flow from the model through refreshBuffer into valuesAll (or into the single cached row
 * valuesRow), are read through getValueAt2 and its typed wrappers, and are written through
 * setValue, which updates the buffer and then forwards to the model or, without a model, fires the
 * cell update itself. The model reports changes back through the modelRow* methods, which patch
 * the buffer or discard it with clearBuffer so the next getRowCount or getValueAt2 reloads it.
 * With no model attached the rows live only here, and insert, delete and sort work on them
 * locally. Filter editing swaps dataModel for a FilterDataModel until stopFilterEditMode puts the
 * real model back.
 */
package no.dranorix.omr.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.common.IGenDataModel;
import no.dranorix.omr.common.IGenDataModelListener;
import no.dranorix.omr.common.StringFunc;

public class GenDataModelListener implements Serializable, TableModel, IDataWindow, IGenDataModelListener {
	private static final long	serialVersionUID	= 1L;

	
	/**
	 * While filter editing is active, dataModel points at filterModel and realModel holds the
	 * model it replaced; stopFilterEditMode swaps them back.
	 */
	private FilterDataModel filterModel				= null;
	private IGenDataModel realModel					= null;

	/**
	 * filterSet becomes true only after stopFilterEditMode applies a non-empty expression;
	 * isEditingFilter marks the swapped-in filter model and lifts the disable flags in the
	 * *Allowed checks.
	 */
	private boolean filterSet						= false;
	private boolean isEditingFilter					= false;
	
	/**
	 * Expression that counts as "no filter": getFilter maps it to null, and stopFilterEditMode
	 * applies it when clearing a filter.
	 */
	private String emptyFilterExpr					= null;
	
	private IGenDataModel dataModel					= null;

	
	private String info								= null;
	private String name								= "* NOT INITIALIZED *";
	private String caption							= null;
	private String [] columnNames					= null;
	private Class []columnTypes						= null;
	private Constructor []columnTypesConstructor		= null;

	protected EventListenerList listenerList		= new EventListenerList();
	protected Vector<IGenWin> windowEventListener	= new Vector<IGenWin>();
	protected Vector<IFilterEventListener> filterEventListener	= new Vector<IFilterEventListener>();
	
	/**
	 * valuesAll holds every row in fetch-all mode; valuesRow holds the one row at valuesRowIndex
	 * in the other mode. A position of -9 means "not known yet" and makes getRowPos and
	 * getNullRowPos ask the model; a count of -1 means the buffer must be reloaded.
	 */
	private Object [][] valuesAll						= null;
	private Object []valuesRow						= null;
	private int valuesRowIndex						= -9;
	private int currentRowCount						= -1;
	private int currentRowIndex						= -9;
	private int currentNullRowIndex					= -9;
	private boolean fetchAllValues					= false;
	/**
	 * enableUiUpdates gates the events sent to views and windows; the three disable flags block
	 * edits only outside filter editing.
	 */
	private boolean enableUiUpdates					= true;
	private boolean disableRowModify				= false;
	private boolean disableRowDelete				= false;
	private boolean disableRowInsert				= false;
	
	private String [] sortDataColumns				= null;
	private boolean [] sortDataDescending			= null;
	

	/**
	 * These flags track setValue calls nested inside another, e.g. a window listener setting a
	 * second cell from datawindowSetValueStart. modifiedHere records local edits until saveChanges
	 * or refreshData resets it.
	 */
	private boolean setValueIsRunning					= false;
	private boolean setValueIsRunningRecursively		= false;
	private boolean modifiedHere						= false;
	
	/**
	 * Captured on the first setBackgroundColor call, so the table selection colour can be restored
	 * when the normal background returns.
	 */
	private Color originalTableBackground			= null;
	private Color originalTableSelectionBackground	= null;
			
	
	/**
	 * Starts in fetch-all mode with an empty buffer, so the first getRowCount or getValueAt loads
	 * the whole model. A null model gives a detached instance that keeps its rows locally.
	 */
	public GenDataModelListener(IGenDataModel dm) {
		super();

		dataModel = dm;

		setFetchAllValues(true);
		clearBuffer();
	}

	/**
	 * Reads the name, caption, columns, rowpos, nullrowpos and types parameters through
	 * StringFunc.getParameter. Columns replace any existing list and are set before types, because
	 * setType needs the column count. A type error is shown in a dialog rather than thrown.
	 */
	public void setInfo(String infoString) {
		if (infoString == null) return;
		
		info = infoString;

		name = StringFunc.getParameter(info, "name");
		if (name == null) name = "*NOT INITIALIZED*";

		caption = StringFunc.getParameter(info, "caption");
		
		String cols = StringFunc.getParameter(info, "columns");
		if (cols != null) setColumns(cols, true);
		
		currentRowIndex = StringFunc.stringToInt(StringFunc.getParameter(info, "rowpos"), -9);
		currentNullRowIndex = StringFunc.stringToInt(StringFunc.getParameter(info, "nullrowpos"), -9);
		
		try {
			setTypes(StringFunc.getParameter(info, "types"));
		} catch (GenException me) {
			GenUiManager.get().dialogError("Error in " + getName() + ".setInfo",
					me.getMessage());
		}
	}
	
	
	public void setEmptyFilterExpression(String emptyFilter) {
		emptyFilterExpr = emptyFilter;
	}
	public String getEmptyFilterExpression() {
		return emptyFilterExpr;
	}
	
	
	/**
	 * columnList is comma separated, e.g. "ID,NAME" gives two columns. With replace false the new
	 * names go after the existing ones; a missing or empty current list always forces replacement.
	 */
	public void setColumns(String columnList, boolean replace) {
		if (columnNames == null) replace = true;
		else if (columnNames.length == 0) replace = true;
		
		String [] cn = columnList.split(",");

		if (replace == false) {
			String[] cn2 = new String[columnNames.length + cn.length];

			for (int i = 0; i < columnNames.length; i++) {
				cn2[i] = columnNames[i];
			}
			for (int i = 0; i < cn.length; i++) {
				cn2[i + columnNames.length] = cn[i];
			}

			if (valuesAll != null) {
				Object[][] val = new Object[getRowCount()][getColumnCount() + 1];

				for (int r = 0; r < getRowCount(); r++) {
					val[r] = valuesAll[r];
				}
				valuesAll = val;
			}
			columnNames = cn2;
		} else {
			columnNames = cn;
		}
	}
	
	private void clearColumnTypes() {
		columnTypes = null;
		columnTypesConstructor = null;
	}
	
	
	/**
	 * Type names are simple java.lang class names that need a String constructor, e.g. "Integer"
	 * resolves to java.lang.Integer and Integer(String). Both type arrays are reallocated,
	 * dropping every earlier type, whenever their length no longer matches the column count. A
	 * null or blank name leaves the column untyped; an unknown class or a missing constructor
	 * becomes a GenException.
	 */
	public void setType(int colIndex, String typeName) throws GenException {

		if (columnTypesConstructor != null) {
			if (columnTypesConstructor.length != getColumnCount()) clearColumnTypes();
		}
		if (columnTypesConstructor == null) {
			if (getColumnCount() <= 0) {
				GenException e = new GenException(getName() + ".setType:\n  Cannot set type information.\n  Columns are not defined");
				throw(e);
			}
			columnTypes = new Class[getColumnCount()];
			columnTypesConstructor = new Constructor[getColumnCount()];
		}
		
		if (typeName == null) {
			columnTypes[colIndex] = null;
			columnTypesConstructor[colIndex] = null;
			return;
		}

		String className = typeName.trim();
		if (className.length() == 0) {
			columnTypes[colIndex] = null;
			columnTypesConstructor[colIndex] = null;
			return;
		}
		
		try {
			Class c = Class.forName("java.lang." + className);
			columnTypes[colIndex] = c;

			Class[] constrParamSpec = {Class.forName("java.lang.String")};
			Constructor constr = c.getConstructor(constrParamSpec);
			columnTypesConstructor[colIndex] = constr;
			
			// When rows are already buffered, the column's current values are rebuilt through
			// setValueLocal so they hold the new type; since setValueLocal sets modifiedHere, this
			// also marks the listener as modified.
			if (refreshBufferWaiting() == false) {
				for (int r = 0; r < getRowCount(); r++) {
					Object o = getValueAt2(r, colIndex);
					if (o != null) {
						String s = o.toString();
						setValueLocal(s, r, colIndex);
					}
				}
			}
		} catch (ClassNotFoundException e) {
			GenException e1 = new GenException(getName() + ".setType:\n  " + e.getMessage());
			throw(e1);
		} catch (NoSuchMethodException e1) {
			GenException e2 = new GenException(getName() + ".setType:\n  " + e1.getMessage());
			throw(e2);
		}
	}
	
	/**
	 * A list shorter than the column count leaves the later columns as they were; a longer one is
	 * rejected before any type is set.
	 */
	public void setTypes(String typeList) throws GenException {
		if (typeList == null) return;
		String [] classNames = typeList.split(",");
		if (classNames.length > getColumnCount()) {
			GenException e = new GenException("Number of columns = " + String.valueOf(getColumnCount()) + "\n"
															+ "Number of column types = " + String.valueOf(classNames.length));
			throw (e);
		}
		for (int i = 0; i < classNames.length; i++) setType(i, classNames[i]);
	}
	
	protected String getInfo() {
		return info;
	}
	
	private void updateInfo() throws GenException {
		if (dataModel != null) {
			setInfo(dataModel.getInfo());
		}
	}
	/**
	 * Column names act as the marker that info has been loaded; getName, getCaption,
	 * getColumnName, getColumnIndex, getColumnCount and refreshBuffer call this first, so info is
	 * pulled from the model on first use.
	 */
	private void updateInfoIfNeeded() throws GenException {
		if (columnNames == null) {
			updateInfo();
		}
	}
	
	public IGenDataModel getDataModel() {
		return dataModel;
	}
	public void setDataModel(IGenDataModel model) {
		dataModel = model;
	}
	
	public String getName() {
		try {
			updateInfoIfNeeded();
		} catch (GenException me) {
			GenUiManager.get().showException("getName", me);
		}
		return name;
	}
	
	public String getCaption() {
		try {
			updateInfoIfNeeded();
		} catch (GenException me) {
			GenUiManager.get().showException("getCaption", me);
		}
		return caption;
	}
	
	/**
	 * The copy gets the same info but no model, so it starts with an empty local buffer and uses
	 * the local insert, delete and sort paths.
	 */
	public GenDataModelListener createDisconnectedCopy() {
		GenDataModelListener dml = new GenDataModelListener(null);
		dml.setInfo(getInfo());
		return dml;
	}
	
	public String getInstanceName(int row) {
		try {
			if (dataModel == null) return null;
			return dataModel.getInstanceName(row);
		} catch (GenException me) {
			GenUiManager.get().showException("getInstanceName()", me);
			return null;
		}
	}

	/**
	 * During filter editing the disable flag is ignored. Without a model an insert is always
	 * allowed; model errors are shown and answered with false.
	 */
	public boolean insertAllowed() {
		if (getEditingFilter() == false) {
			if (disableRowInsert == true) return false;
		}
		
		try {
			if (dataModel == null) return true;
			return dataModel.insertAllowed();
		} catch (GenException me) {
			GenUiManager.get().showException("insertAllowed()", me);
			return false;
		}
	}

	public boolean deleteAllowed() {
		if (getEditingFilter() == false) {
			if (disableRowDelete == true) return false;
		}
		
		try {
			if (dataModel == null) return true;
			return dataModel.deleteAllowed();
		} catch (GenException me) {
			GenUiManager.get().showException("deleteAllowed()", me);
			return false;
		}
	}

	public boolean modifyAllowed() {
		// Same rule as insertAllowed, written with the non-short-circuit & so both sides are
		// evaluated.
		if ((disableRowModify == true) & (getEditingFilter() == false)) return false;
		
		try {
			if (dataModel == null) return true;
			return dataModel.modifyAllowed();
		} catch (GenException me) {
			GenUiManager.get().showException("modifyAllowed()", me);
			return false;
		}
	}

	public void insertRow() throws GenException {
		insertRow(null);
	}

	/**
	 * Grows the buffer by one empty row at the end and makes it current; e.g. with 3 rows the new
	 * row is index 3 and the count becomes 4. currentRowCount is set before parseUpdateString
	 * because setValue, through setValueLocal and getRowCount, must already see the new row.
	 */
	private int insertRowLocal(String initString) throws GenException {
		Object[][] val = new Object[getRowCount() + 1][getColumnCount()];
		for (int r = 0; r < getRowCount(); r++) {
			val[r] = valuesAll[r];
		}
		valuesAll = val;
		currentRowCount = valuesAll.length;
		currentRowIndex = getRowCount() - 1;

		parseUpdateString(currentRowIndex, initString);
		
		if (enableUiUpdates) {
			fireTableRowsInserted(getRowPos(), getRowPos());
		}

		return currentRowIndex;
	}
	
	/**
	 * With a model the insert is delegated and only the returned position is recorded here;
	 * without one the row goes into the local buffer. Model errors are rethrown with this
	 * listener's name in front and the original error code kept.
	 */
	public int insertRow(String initString) throws GenException {
		if (dataModel != null) {
			try {
				if (disableRowInsert == true) {
					GenException e = new GenException(getName() + " kan ikke endres.");
					throw(e);
				} else {
					int i = dataModel.insertRow(initString);
					currentRowIndex = i;
					modifiedHere = true;
					return currentRowIndex;
				}
			} catch (GenException me) {
				GenException e2 = new GenException(getName() + ".insertRow:\n    " + me.getMessage(), me.errorCode);
				throw(e2);
			}
		} else {
			return insertRowLocal(initString);
		}
	}

	/**
	 * Reads name/value pairs by position using StringFunc.PARAM_STRING_DEVIDER and sets each by
	 * column name, stopping at the first missing or empty name. An unknown column throws from
	 * getColumnIndex, and any pairs set before it stay set.
	 */
	public void parseUpdateString(int rowIndex, String updateString) throws GenException {
		if (updateString == null) return;

		int pnr = 0;
		
		while (true) {
			String [] nameValue = StringFunc.getParameter(updateString, pnr, StringFunc.PARAM_STRING_DEVIDER);
			if (nameValue == null) break;
			if (nameValue[0] == null) break;
			if (nameValue[0].length() == 0) break;
			
			setValue(nameValue[1].toString(), rowIndex, nameValue[0].toString());
			pnr++;
		}
	}
	
	/**
	 * Only a model can add a null row; without one the last known null row position is returned
	 * unchanged.
	 */
	public int addNullRow(String initString) {
		try {
			if (dataModel != null) {
				currentNullRowIndex = dataModel.addNullRow(initString);
			}
		} catch (GenException me) {
			GenUiManager.get().showException("addNullRow()", me);
		}
		return currentNullRowIndex;
	}
	
	/**
	 * This and the following row state queries delegate to the model, answer false when there is
	 * no model, and turn a model error into a dialog plus false.
	 */
	public boolean rowIsNew(int rowPos) {
		try {
			if (dataModel == null) return false;
			return dataModel.rowIsNew(rowPos);
		} catch (GenException me) {
			GenUiManager.get().showException("rowIsNew()", me);
			return false;
		}
	}

	public boolean rowIsNew() {
		try {
			if (dataModel == null) return false;
			return dataModel.rowIsNew();
		} catch (GenException me) {
			GenUiManager.get().showException("rowIsNew()", me);
			return false;
		}
	}

	public boolean rowIsModified(int rowPos) {
		try {
			if (dataModel == null) return false;
			return dataModel.rowIsModified(rowPos);
		} catch (GenException me) {
			GenUiManager.get().showException("rowIsModified()", me);
			return false;
		}
	}

	public boolean rowIsModified() {
		try {
			if (dataModel == null) return false;
			return dataModel.rowIsModified();
		} catch (GenException me) {
			GenUiManager.get().showException("rowIsModified()", me);
			return false;
		}
	}
	
	public boolean rowIsNewModified(int rowPos) {
		try {
			if (dataModel == null) return false;
			return dataModel.rowIsNewModified(rowPos);
		} catch (GenException me) {
			GenUiManager.get().showException("rowIsNewModified()", me);
			return false;
		}
	}
	
	public boolean rowIsNewModified() {
		try {
			if (dataModel == null) return false;
			return dataModel.rowIsNewModified();
		} catch (GenException me) {
			GenUiManager.get().showException("rowIsNewModified()", me);
			return false;
		}
	}

	
	public boolean rowIsChanged(int rowIndex) {
		try {
			if (dataModel == null) return false;
			return dataModel.rowIsChanged(rowIndex);
		} catch (GenException me) {
			GenUiManager.get().showException("rowIsChanged()", me);
			return false;
		}
	}

	/**
	 * The flag is also kept locally so the fire* paths here honour it. Without a model, turning
	 * updates back on sends a header-row event so views rebuild from the current buffer.
	 */
	public boolean setListenerNotification(boolean doUpdate) {
		try {
			enableUiUpdates = doUpdate;

			if (dataModel != null) {
				return dataModel.setListenerNotification(doUpdate);
			} else {
				if (dataModel == null) {
					if (enableUiUpdates == true) {
						notifyUiModelChanged();
					}
				}
			}
		} catch (GenException me) {
			GenUiManager.get().showException("setListenerNotification()", me);
		}
		
		return true;
	}

	public void setDisableUpdate(boolean disableInsert, boolean disableModify, boolean disableDelete) {
		disableRowInsert = disableInsert;
		disableRowModify = disableModify;
		disableRowDelete = disableDelete;
	}
	
	
	/**
	 * During filter editing the row is removed from the filter model with no confirmation and no
	 * permission check. Otherwise a disabled delete still allows removing rows that are new. With
	 * a model the optional confirmation dialog decides, and the model does the delete with false
	 * as its last argument.
	 */
	public boolean deleteRow(int rowIndex, boolean newTransaction, boolean confirmDelete) {
		try {
			if ((getEditingFilter() == true) & (dataModel != null)) {
				dataModel.deleteRow(rowIndex, newTransaction, false);
				refreshModelListeners();
				return true;
			}
			
			if (disableRowDelete && (rowIsNew(rowIndex) == false)) {
				GenException e = new GenException(getName() + " er sperret for sletting.");
				throw(e);
			} else if (dataModel != null) {
				if (confirmDelete) {
					if (GenUiManager.get().dialogYesNo("BEKREFT SLETTING", "Slette aktiv rad i '" + getCaption() + "' ?") == false) {
						return false;
					}
				}
				dataModel.deleteRow(rowIndex, newTransaction, false);
				return true;
			} else if ((valuesAll == null) || (rowIndex < 0) || (rowIndex >= valuesAll.length)){
				return false;
			} else {
				// Copies every row except rowIndex, e.g. deleting row 1 of A,B,C leaves A,C. A
				// count of -1 makes the next getRowCount rebuild the count through refreshBuffer,
				// which in detached mode also sets the current row to 0.
				Object [][]val = new Object[getRowCount() - 1][getColumnCount()];
				int newrow = -1;
				for (int r=0; r<getRowCount(); r++) {
					if (r == rowIndex) continue;
					newrow++;
					val[newrow] = valuesAll[r];
				}
				valuesAll = val;
				currentRowCount = -1;
				fireTableRowsDeleted(rowIndex, rowIndex);
				return true;
			}
		} catch (GenException me) {
			GenUiManager.get().showException("deleteRow()", me);
			return false;
		}
	}

	public boolean saveChanges(boolean newTransaction) {
		try {
			if (dataModel == null) return false;
			dataModel.saveChanges(newTransaction);
			modifiedHere = false;
			return true;
		} catch (GenException me) {
			GenUiManager.get().showException("saveChanges()", me);
			return false;
		}
	}
	
	public void validateRow(int row) throws GenException {
		dataModel.validateRow(row);
	}

	/**
	 * The buffer is cleared before aborting so the next read reloads whatever the model holds
	 * afterwards.
	 */
	public void abortChanges() {
		try {
			clearBuffer();
			dataModel.abortChanges();
		} catch (GenException me) {
			GenUiManager.get().showException("abortChanges()", me);
		}
	}

	public boolean startTransaction() {
		try {
			dataModel.startTransaction();
			return true;
		} catch (GenException me) {
			GenUiManager.get().showException("startTransaction()", me);
			return false;
		}
	}

	public boolean commitTransaction() {
		try {
			if (dataModel == null) return false;
			dataModel.commitTransaction();
			return true;
		} catch (GenException me) {
			GenUiManager.get().showException("commitTransaction()", me);
			return false;
		}
	}

	public boolean rollbackTransaction() {
		try {
			if (dataModel != null) dataModel.rollbackTransaction();
			return true;
		} catch (GenException me) {
			GenUiManager.get().showException("rollbackTransaction()", me);
			return false;
		}
	}
	
	public boolean dataChanged() {
		try {
			if (dataModel == null) return false;
			return dataModel.dataChanged();
		} catch (GenException me) {
			GenUiManager.get().showException("dataChanged()", me);
			return false;
		}
	}

	public boolean dataInserted() {
		try {
			if (dataModel == null) return false;
			return dataModel.dataInserted();
		} catch (GenException me) {
			GenUiManager.get().showException("dataInserted()", me);
			return false;
		}
	}

	public String getColumnName(int column) {
		try {
			updateInfoIfNeeded();
			if ((column < 0) || (column >= columnNames.length)) {
				return null;
			} else {
				return columnNames[column];
			}
		} catch (GenException me) {
			GenUiManager.get().showException("getColumnName", me);
			return null;
		}
	}

	public int getColumnIndex(String columnName) throws GenException {
		return getColumnIndex(columnName, true);
	}

	public int getColumnIndex(String columnName, boolean errorIfNotPresent) throws GenException {
		updateInfoIfNeeded();
		if (columnNames != null) {
			for (int i = 0; i < columnNames.length; i++) {
				if (columnName.equalsIgnoreCase(columnNames[i])) return i;
			}
		}

		if (errorIfNotPresent == true) {
			GenException e = new GenException(
					"Datamodel '"
							+ getName()
							+ ".getColumnIndex':\n   Unknown column '"
							+ columnName + "'", GenException.UNKNOWN_COLUMN);
			throw (e);
		} else {
			return -1;
		}
	}

	/**
	 * Taken from the first buffered row, so a column typed by setType reports its class, such as
	 * Integer, and a JTable can choose a matching renderer. No buffered rows, a null cell or an
	 * out-of-range index give Object.
	 */
	public Class getColumnClass(int columnIndex) {
		if (columnIndex < 0) return Object.class;
		
		if ((valuesAll == null) || (valuesAll.length <= 0)) {
			return Object.class;
		} else if (valuesAll[0].length <= columnIndex) {
			return Object.class;
		} else {
			Object o = valuesAll[0][columnIndex];
			if (o != null) {
				return o.getClass();
			} else {
				return Object.class;
			}
		}
	}

	public int getColumnCount() {
		try {
			updateInfoIfNeeded();
			return columnNames.length;
		} catch (GenException me) {
			GenUiManager.get().showException("getColumnCount", me);
			return -1;
		}
	}

	/**
	 * Reloads the buffer first when refreshBufferWaiting asks for it, which makes this the usual
	 * entry point for lazy loading. A load error is shown and reported as 0 rows.
	 */
	public int getRowCount() {
		try {
			if (refreshBufferWaiting() == true) refreshBuffer();
			return currentRowCount;
		} catch (GenException e) {
			String s = e.getMessage();
			if (s == null) s = e.toString();
			GenUiManager.get().dialogError("Feil i '" + getName() + ".getRowCount'", s);
			return 0;
		}
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		try {
			if (dataModel == null) return true;
			return dataModel.isCellEditable(rowIndex, columnIndex);
		} catch (GenException me) {
			GenUiManager.get().showException("getRowCount()", me);
			return false;
		}
	}


	/**
	 * Registering a table or list view switches to fetch-all mode, since such views read many
	 * rows; field listeners leave the mode as it is.
	 */
	public void addTableModelListener(TableModelListener l) {
		listenerList.add(TableModelListener.class, l);
		setFetchAllValues(true);
	}
	public void addTableModelListener(ITableModelListener l) {
		listenerList.add(ITableModelListener.class, l);
		setFetchAllValues(true);
	}
	
	public void removeTableModelListener(TableModelListener l) {
		listenerList.remove(TableModelListener.class, l);
	}
	public void removeTableModelListener(ITableModelListener l) {
		listenerList.remove(ITableModelListener.class, l);
	}
	
	public void addListModelListener(IListModelListener l) {
		listenerList.add(IListModelListener.class, l);
		setFetchAllValues(true);
	}
	public void addListModelListener(ListDataListener l) {
		listenerList.add(ListDataListener.class, l);
		setFetchAllValues(true);
	}
	
	public void removeListModelListener(ListDataListener l) {
		listenerList.remove(ListDataListener.class, l);
	}
	public void removeListModelListener(IListModelListener l) {
		listenerList.remove(IListModelListener.class, l);
	}
	
	public void addFieldModelListener(IFieldModelListener l) {
		listenerList.add(IFieldModelListener.class, l);
	}
	
	public void removeFieldModelListener(IFieldModelListener l) {
		listenerList.remove(IFieldModelListener.class, l);
	}
	
	/**
	 * Windows and filter listeners are each added once, compared by identity.
	 */
	public void addWindowEventListener(IGenWin w) {
		boolean doAdd = true;
		for (int i = 0; i < windowEventListener.size(); i++) {
			if (windowEventListener.elementAt(i) == w) {
				doAdd = false;
				break;
			}
		}
		if (doAdd) windowEventListener.add(w);
	}

	public void addFilterEventListener(IFilterEventListener listener) {
		boolean doAdd = true;
		for (int i = 0; i < filterEventListener.size(); i++) {
			if (filterEventListener.elementAt(i) == listener) {
				doAdd = false;
				break;
			}
		}
		if (doAdd) filterEventListener.add(listener);
	}
	
	/**
	 * Removes every occurrence. When the last window goes, an active filter edit ends without
	 * applying its expression; errors there are only printed.
	 */
	public void removeWindowEventListener(IGenWin w) {
		while (windowEventListener.remove(w)) ;
		
		if (windowEventListener.size() == 0) {
			try {
				if (getEditingFilter()) {
					stopFilterEditMode(false, false);
				}
			} catch (Exception e) {
				System.out.println(e.toString());
			}
		}
	}
	
	public void removeFilterEventListener(IFilterEventListener listener) {
		while (filterEventListener.remove(listener)) ;
	}
	
	/**
	 * listenerList stores pairs of listener class and listener, so the loop steps by two over the
	 * class entries and counts each kind for the dialog.
	 */
	public void reportListeners() {
		Object[] listeners = listenerList.getListenerList();
		
		int tabeller = 0;
		int itabeller= 0;
		int lister = 0;
		int ilister= 0;
		int ifelt = 0;
		
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == TableModelListener.class) tabeller++;
			if (listeners[i] == ITableModelListener.class) itabeller++;
			if (listeners[i] == ListDataListener.class) lister++;
			if (listeners[i] == IListModelListener.class) ilister++;
			if (listeners[i] == IFieldModelListener.class) ifelt++;
		}
		
		GenUiManager.get().dialogOk("UI-komponenter som lytter p\ufffd '" + getName() + "'",
				  "Felter   = " + String.valueOf(ifelt) + "\n"
				+ "Lister   = " + String.valueOf(lister) + "\n"
				+ "ILister  = " + String.valueOf(ilister) + "\n"
				+ "tabeller = " + String.valueOf(tabeller) + "\n"
				+ "Itabeller= " + String.valueOf(itabeller) + "\n"
				+ "---------------------\n"
				+ "Totalt   = " + String.valueOf(listenerList.getListenerCount())
				);
	}
	
	
	/**
	 * Discards the buffer and tells views that all data changed; they then read again through
	 * getRowCount and getValueAt, which reload from the model.
	 */
	public void refreshModelListeners() throws GenException {
		setModelDataChanged(true);
	}
	
	public void notifyUiModelDataChanged() throws GenException {
		if (enableUiUpdates) {
			fireTableChanged(new TableModelEvent(this));
		}
	}
	
	public void setModelDataChanged(boolean changed) throws GenException {
		if (changed) {
			clearBuffer();
	 		notifyUiModelDataChanged();
		}
	}
	public void setModelChanged(boolean changed) throws GenException {
		setModelDataChanged(changed);
	}
	
	
	/**
	 * HEADER_ROW signals a structure change, so tables rebuild their columns and not only their
	 * rows.
	 */
	private void notifyUiModelChanged() throws GenException {
		if (enableUiUpdates) {
			fireTableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
		}
	}

	
	protected void fireTableRowsInserted(int firstRow, int lastRow) throws GenException {
		fireTableChanged(new TableModelEvent(this, firstRow, lastRow, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
	}
	protected void fireTableRowsUpdated(int firstRow, int lastRow) throws GenException {
		fireTableChanged(new TableModelEvent(this, firstRow, lastRow, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
	}
	protected void fireTableRowsDeleted(int firstRow, int lastRow) throws GenException {
		fireTableChanged(new TableModelEvent(this, firstRow, lastRow, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
	}
	public void fireTableCellUpdated(int row, int column) throws GenException {
		fireTableChanged(new TableModelEvent(this, row, row, column));
	}

	/**
	 * Walks listeners from the last added to the first. Table listeners get the event as it is;
	 * list listeners get a ListDataEvent over the same rows (DELETE to INTERVAL_REMOVED, UPDATE to
	 * CONTENTS_CHANGED, INSERT to INTERVAL_ADDED); field listeners are only told a row is set. A
	 * TableModelEvent built from a source alone, as in notifyUiModelDataChanged, is an UPDATE over
	 * rows 0 to Integer.MAX_VALUE, so lists see that whole range as changed.
	 */
	protected void fireTableChanged(TableModelEvent e) throws GenException {
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if ((listeners[i] == ITableModelListener.class) || (listeners[i] == TableModelListener.class)) {
				((TableModelListener) listeners[i + 1]).tableChanged(e);
			} else if ((listeners[i] == IListModelListener.class) || (listeners[i] == ListDataListener.class)) {
				ListDataListener ldl = (ListDataListener) listeners[i + 1];
				if (ldl != null) {
					if (e.getSource() != null) {
						int eventType = e.getType();
						switch (eventType) {
						case TableModelEvent.DELETE: {
							ListDataEvent lde = new ListDataEvent(
												e.getSource(),
												ListDataEvent.INTERVAL_REMOVED,
												e.getFirstRow(),
												e.getLastRow());
							ldl.intervalRemoved(lde);
							break;
						}
						case TableModelEvent.UPDATE: {
							ListDataEvent lde = new ListDataEvent(
												e.getSource(),
												ListDataEvent.CONTENTS_CHANGED,
												e.getFirstRow(),
												e.getLastRow());
							// A NullPointerException from a list's contentsChanged is printed and
							// swallowed so the remaining listeners still get the event.
							try {
								ldl.contentsChanged(lde);
							} catch (NullPointerException ex) {
								System.out.println("GenDataModelListener '" + getName() +"' :NullPointerException\n");
							}
							break;
						}
						case TableModelEvent.INSERT: {
							ListDataEvent lde = new ListDataEvent(
												e.getSource(),
												ListDataEvent.INTERVAL_ADDED,
												e.getFirstRow(),
												e.getLastRow());
							ldl.intervalAdded(lde);
							break;
						}
						default:
							GenUiManager.get().dialogError("Feil i 'GenObjectModel.fireTableChanged'",
									"Ukjent eventtype: " + e.getType());
							break;
						}
					}
				}
			} else if (listeners[i] == IFieldModelListener.class) {
				IFieldModelListener fml = (IFieldModelListener) listeners[i + 1];
				fml.rowIsSet();
			} else {
				GenUiManager.get().dialogError("Feil i 'GenObjectModel.fireTableChanged'",
						"Kan ikke sende melding til ukjent lytter-interface:\n'" + ((Class) listeners[i]).getName() + "'");
			}
		}
	}

	
	/**
	 * Model errors are shown in a dialog, not thrown, despite the throws clause. Unlike
	 * readData(String), this path leaves modifiedHere as it is.
	 */
	public void readData() throws GenException {
		try {
			dataModel.readData();
			refreshBuffer();
			notifyUiModelDataChanged();
		} catch (GenException e) {
			GenUiManager.get().showException("readData()", e);
		}
	}
	public boolean isModifiedHere() {
		return modifiedHere;
	}
	
	/**
	 * modifiedHere is cleared after the reload because refreshBuffer rebuilds typed columns
	 * through setValueLocal, which sets it.
	 */
	public void refreshData() throws GenException {
		refreshBuffer();
		modifiedHere = false;
		notifyUiModelDataChanged();
	}

	public void readData(String param) throws GenException {
		try {
			dataModel.readData(param);
			refreshData();
		} catch (GenException e) {
			GenUiManager.get().showException("readData(" + param + ")", e);
		}
	}

	public final boolean readDetailData() {
		try {
			dataModel.readDetailData();
		} catch (GenException e) {
			GenUiManager.get().showException("readDetailData()", e);
			return false;
		}
		return true;
	}
	public boolean clearData(boolean updateGui) {
		try {
			dataModel.clearData(updateGui);
		} catch (GenException e) {
			GenUiManager.get().showException("clearData()", e);
			return false;
		}
		return true;
	}
	
	
	/**
	 * Acts only while a model is attached, because without one the buffer is the only copy of the
	 * rows. The count goes to -1 and the positions to -9, which trigger a reload and a fresh
	 * position lookup later.
	 */
	private void clearBuffer() {
		if (dataModel != null) {
			valuesRow = null;
			valuesAll = null;
			currentRowCount = -1;
			currentRowIndex = -9;
			currentNullRowIndex = -9;
		}
	}

	/**
	 * Count -1 means reload; count 0 means a known empty result, so no reload; a positive count
	 * with no valuesAll means reload. Example: after modelRowInserted sets the count to -1, the
	 * next getRowCount reloads.
	 */
	private boolean refreshBufferWaiting() {
		if (currentRowCount < 0) {
			return true;
		} else if (currentRowCount <= 0) {
			return false;
		} else if (valuesAll == null) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * Without a model nothing is fetched: the count comes from the local buffer and the current
	 * row becomes 0, or everything is reset to empty if there is no buffer. With a model it copies
	 * either all rows (fetch-all) or only the current row plus the model's row count, then tells
	 * each window the data was refreshed.
	 */
	private void refreshBuffer() throws GenException {
		if (dataModel == null) {
			if (valuesAll == null) {
				currentRowIndex = -9;
				currentNullRowIndex = -9;
				currentRowCount = 0;
			} else {
				currentRowIndex = 0;
				currentNullRowIndex = -9;
				currentRowCount = valuesAll.length;
			}
			return;
		}
		IGenWin gw = null;
		Cursor cur = null;
		boolean resetCur = false;
		
		updateInfoIfNeeded();
		try {
			if (fetchAllValues) {
				// The wait cursor is set only when the focused window does not already show it,
				// and resetCur makes the finally block restore only a cursor this method changed.
				if (enableUiUpdates) {
						gw = GenUiManager.get().getFocusedWindow();
						if (gw != null) {
							cur = gw.getCursor();
							if (cur.getType() != Cursor.WAIT_CURSOR) {
								gw.setWaitCursor();
								resetCur = true;
							}
						}
				}
	
				// Remote buffer: row 0 holds the current row position, row 1 the null row position, the rest is data
				String[][] remoteVal = dataModel.getValuesAll();
				if (remoteVal == null) {
					currentRowIndex = -9;
					currentNullRowIndex = -9;
					currentRowCount = 0;
				} else {
					currentRowIndex = StringFunc.stringToInt(remoteVal[0][0], -9);
					
					try {
						currentNullRowIndex = StringFunc.stringToInt(remoteVal[1][0], -9);
						
						// The column count comes from row 0, so a remote array of 5 rows yields 3
						// buffered rows. An array too short or too narrow is reported as a
						// GenException that gives its length.
						valuesAll = new Object[remoteVal.length - 2][remoteVal[0].length];
						for (int i = 2; i < remoteVal.length; i++) {
							for (int j = 0; j < valuesAll[i-2].length; j++) {
								valuesAll[i - 2][j] = remoteVal[i][j];
							}
						}
					} catch (Exception ex) {
						int i = remoteVal.length;
						throw new GenException(
								  "Unexpected buffer format for datamodel:\n\n "
								+ this.getName()
								+ "\nTotal array length = " + String.valueOf(i)
								+ "\n\n" + ex.getMessage()
								+ "\n\n" + remoteVal.toString()
						);
					}
					
					currentRowCount = valuesAll.length;
					
					// Typed columns are converted again from the raw strings, so the buffer holds
					// values such as Integer and not the strings just copied.
					if (columnTypes != null) {
						for (int colno = 0; colno < columnTypes.length; colno++) {
							if (columnTypes[colno] != null) {
								for (int i = 2; i < remoteVal.length; i++) {
									int r = i - 2;
									setValueLocal(remoteVal[i][colno], r, colno);
								}
							}
						}
					}
				}
				// Announces the row position taken from the buffer so views select it again.
				modelRowSet(currentRowIndex);
			} else {
		
				// In single-row mode the buffer is dropped and only the current row is cached;
				// valuesRowIndex lets getValueAt2 tell when another row must be fetched.
				this.clearBuffer();
				int rowIndex = getRowPos();
				if (rowIndex >= 0) {
					valuesRow = dataModel.getValuesRow(rowIndex);
				} else {
					valuesRow = null;
				}
				valuesRowIndex = rowIndex;
				currentRowCount = dataModel.getRowCount();
			}
			
			Enumeration<IGenWin> en = windowEventListener.elements();
			while (en.hasMoreElements()) {
				IGenWin w = en.nextElement();
				w.datawindowRefreshed(this);
			}
		} finally {
			if (resetCur) {
				gw.setCursor(cur);
			}
		}
	}
	
	/**
	 * Hoare-style quicksort over rows p..r of valuesAll on one column, swapping whole row arrays.
	 * The partition returns q such that no row in p..q sorts after any row in q+1..r, so both
	 * halves recurse without fixing the pivot in place. A null Collator selects integer
	 * comparison; otherwise the Collator orders the strings.
	 */
	private void quicksortExecute(int colnr, int p, int r, boolean descending, Collator stringComparer) throws GenException {
	    if (p < r) {
	        int q = 0;
	        if (stringComparer != null) {
	        	if (descending) {
	        		q = quicksortPartitionDescString(colnr, p, r, stringComparer);
	        	} else {
	        		q = quicksortPartitionString(colnr, p, r, stringComparer);
	        	}
	        } else {
	        	if (descending) {
	        		q = quicksortPartitionDescInt(colnr, p, r);
	        	} else {
	        		q = quicksortPartitionInt(colnr, p, r);
	        	}
	        }
	        quicksortExecute(colnr, p, q, descending, stringComparer);
	        quicksortExecute(colnr, q + 1, r, descending, stringComparer);
	    }
	}
	/**
	 * The pivot is the value at row p; i moves up past values below it, j moves down past values
	 * above it, and out-of-place pairs swap until the pointers cross. Example: 5,3,8 gives pivot
	 * 5, swaps to 3,5,8 and returns 0, so the halves are rows 0..0 and 1..2. Values are unboxed
	 * from getValueInt, so an empty cell or non-numeric text throws here.
	 */
	private int quicksortPartitionInt(int colnr, int p, int r) throws GenException {
	    int x = getValueInt(p, colnr);
	    int i = p - 1;
	    int j = r + 1;
	    int aj = 0;
	    int ai = 0;
	    
	    while (true) {
	        i++;
	        ai = getValueInt(i, colnr);
	        if (ai < x) {
	        } else {
	            do {
	            	j--;
	            	aj = getValueInt(j, colnr);
	            } while (aj > x);
	            
	            if (i < j) {
	                Object[] swap = valuesAll[i];
	                valuesAll[i] = valuesAll[j];
	                valuesAll[j] = swap;
	            } else {
	                return j;
	            }
	        }
	    }
	}
	
	/**
	 * Same scheme as the integer partition, with the Collator deciding the order; empty cells are
	 * read as "" rather than null.
	 */
	private int quicksortPartitionString(int colnr, int p, int r, Collator stringComparer) throws GenException {
	    String x = getValueString(p, colnr, false);
	    int i = p - 1;
	    int j = r + 1;
	    String aj = "";
	    String ai = "";
	    
	    while (true) {
	        i++;
	        ai = getValueString(i, colnr, false);
	        if (stringComparer.compare(ai, x) < 0) {
	        } else {
	            do {
	            	j--;
	            	aj = getValueString(j, colnr, false);
	            } while (stringComparer.compare(aj, x) > 0);
	            
	            if (i < j) {
	                Object[] swap = valuesAll[i];
	                valuesAll[i] = valuesAll[j];
	                valuesAll[j] = swap;
	            } else {
	                return j;
	            }
	        }
	    }
	}
	
	/**
	 * The descending versions mirror the comparisons: i skips values above the pivot and j skips
	 * values below it.
	 */
	private int quicksortPartitionDescInt(int colnr, int p, int r) throws GenException {
	    int x = getValueInt(p, colnr);
	    int i = p - 1;
	    int j = r + 1;
	    int aj = 0;
	    int ai = 0;
	    
	    while (true) {
	        i++;
	        ai = getValueInt(i, colnr);
	        if (ai > x) {
	        } else {
	            do {
	            	j--;
	            	aj = getValueInt(j, colnr);
	            } while (aj < x);
	            
	            if (i < j) {
	                Object[] swap = valuesAll[i];
	                valuesAll[i] = valuesAll[j];
	                valuesAll[j] = swap;
	            } else {
	                return j;
	            }
	        }
	    }
	}
	
	private int quicksortPartitionDescString(int colnr, int p, int r, Collator stringComparer) throws GenException {
	    String x = getValueString(p, colnr, false);
	    int i = p - 1;
	    int j = r + 1;
	    String aj = "";
	    String ai = "";
	    
	    while (true) {
	        i++;
	        ai = getValueString(i, colnr, false);
	        if (stringComparer.compare(ai, x) > 0) {
	        } else {
	            do {
	            	j--;
	            	aj = getValueString(j, colnr, false);
	            } while (stringComparer.compare(aj, x) < 0);
	            
	            if (i < j) {
	                Object[] swap = valuesAll[i];
	                valuesAll[i] = valuesAll[j];
	                valuesAll[j] = swap;
	            } else {
	                return j;
	            }
	        }
	    }
	}
	
	/**
	 * colNames and descending are parallel arrays, and descending needs at least as many entries.
	 * With a model the buffer is cleared and the sort delegated, so the next load brings the new
	 * order. Either way the sort spec is kept for sortingOnColumn and the position moves to
	 * Globals.FIRST_ROW.
	 */
	public void sortData(String [] colNames, boolean [] descending) throws GenException {
		if (colNames == null) {
			throw new GenException("Illegal value in sortData", getName(), null, 
					"Cannot use NULL as column name");
		}
		
		if (dataModel == null) {
			int colnr = -1;
			int lastRow = getRowCount() - 1;
			int sortPos = 0;
			int row0 = -1;
			int row1 = -1;
			String value0 = "";
			String value1 = "";
			
			// The first column sorts all rows; each later column sorts only within runs bounded by
			// the column just before it. Example: sorting by A then B over A = x,x,y sorts
			// everything by A, then B within rows 0..1 and within row 2.
			for (sortPos = 0; sortPos < colNames.length; sortPos++) {
				int prevColnr = colnr;

				colnr = getColumnIndex(colNames[sortPos]);
				
				// Sort each block of rows sharing the same value in the previous sort column
				row1 = -1;
				do {
					row0 = row1 + 1;
					if (prevColnr < 0) {
						row1 = lastRow;
					} else {
						value0 = getValueString(row0, prevColnr, false);

						for (row1 = row0; row1 < lastRow; row1++) {
							value1 = getValueString(row1 + 1, prevColnr, false);
							if (value1.equals(value0) == false) {
								break;
							}
						}
					}

					// A numeric sort is tried first; any exception, such as an empty or
					// non-numeric cell, redoes the same range with a Norwegian Collator. Example:
					// "10","9","2" sort numerically as 2,9,10 but as text would give 10,2,9.
					// setRowPos(-1) drops the selection before rows move.
					try {
						setRowPos(-1);
						quicksortExecute(colnr, row0, row1, descending[sortPos], null);
					} catch (Exception e) {
						setRowPos(-1);

						Collator stringComparer = Collator.getInstance(new Locale("no", "NO"));
						quicksortExecute(colnr, row0, row1, descending[sortPos], stringComparer);
					}
				} while (row1 < lastRow);
			}
			refreshModelListeners();
		} else {
			clearBuffer();
			dataModel.setRowPos(-1);
			
			dataModel.sortData(colNames, descending);
		}
		sortDataColumns = colNames;
		sortDataDescending = descending;
		setRowPos(Globals.FIRST_ROW);
	}
	
	/**
	 * The model is filtered before the count is known, so declining the dialog when the count
	 * exceeds maxRowCount only skips the view refresh. A maxRowCount of 0 or less never asks.
	 * Nothing happens without a model.
	 */
	protected void filterData2(String filterExpression, int maxRowCount) throws GenException {
		if (dataModel == null) return;
		
		dataModel.setRowPos(-1);
		int count = dataModel.filterData(filterExpression);
		if ((maxRowCount > 0) & (count > maxRowCount)) {
			if (GenUiManager.get().dialogYesNo("Hent data", String.valueOf(count) + " rader fra '" + getName() + "' oppfyller betingelsene."
					+ "\nVil du fortsatt hente data ?") == false) {
				return;
			}
		}
		refreshModelListeners();
	}
	
	public void filterData(String filterExpression, int maxRowCount) throws GenException {
		filterData(filterExpression, maxRowCount, false);
	}
	
	/**
	 * The active filter is read before stopFilterEditMode, which may discard the filter model and
	 * its expression. During filter editing there is no active filter to combine with.
	 */
	public void filterData(String filterExpression, int maxRowCount, boolean addToExistingFilter) throws GenException {
		String activeFilter = getEditingFilter() ? null : getFilter();
		if (filterIsRunning() || getEditingFilter()) {
			stopFilterEditMode(false, false);
		}
		
		// How the two are joined depends on whether each starts with
		// Globals.filterExpressionPrefix: both prefixed joins with ";" and drops the new prefix;
		// only the old prefixed puts the new one in front; only the new prefixed appends it after
		// a space; neither gives e.g. "a=1 AND b=2" from "a=1" and "b=2".
		if ((addToExistingFilter) && (filterExpression != null)) {
			String oldExpr = activeFilter;
			if (oldExpr != null) {
				String newExpr = "";
				boolean oldIsFilterExpr = oldExpr.indexOf(Globals.filterExpressionPrefix) == 0;
				boolean newIsFilterExpr = filterExpression.indexOf(Globals.filterExpressionPrefix) == 0;
				if (oldIsFilterExpr) {
					if (newIsFilterExpr) {
						newExpr = oldExpr + ";" + filterExpression.substring(Globals.filterExpressionPrefix.length());
					} else {
						newExpr = filterExpression + " " + oldExpr;
					}
				} else {
					if (newIsFilterExpr) {
						newExpr = oldExpr + " " + filterExpression;
					} else {
						newExpr = oldExpr + " AND " + filterExpression;
					}
				}
				if (newExpr.length() > 0) {
					filterExpression = newExpr;
				}
			}
		}
		
		filterData2(filterExpression, maxRowCount);
	}
	
	public String[] getSortDataColnames() {
		return sortDataColumns;
	}
	public boolean[] getSortDataDescending() {
		return sortDataDescending;
	}
	/**
	 * Case-insensitive test against the last sort columns; false before any sort.
	 */
	public boolean sortingOnColumn(String colname) {
		if (sortDataColumns != null)  {
			for (int i = 0; i < sortDataColumns.length; i++) {
				if (sortDataColumns[i].equalsIgnoreCase(colname)) return true;
			}
			return false;
		}
		return false;
	}
	
	/**
	 * Without a model, an out-of-range position leaves the current row as it is and returns that
	 * row. modelRowSet then clamps and announces the result in both cases.
	 */
	public int setRowPos(int newRowPos) throws GenException {
		int i = -1;
		if (dataModel != null) {
			i = dataModel.setRowPos(newRowPos);
		} else {
			if ((newRowPos >= 0) && (newRowPos < getRowCount())) {
				currentRowIndex = newRowPos;
				i = currentRowIndex;
			}
			i = currentRowIndex;
		}
		modelRowSet(i);
		return i;
	}
	/**
	 * -9 means unknown: the model is asked once and the answer cached until clearBuffer or
	 * modelRowSet changes it. Without a model, unknown is reported as -1.
	 */
	public int getRowPos() throws GenException {
		if (currentRowIndex != -9) {
			return currentRowIndex;
		} else if (dataModel != null) {
			currentRowIndex = dataModel.getRowPos();
			return currentRowIndex;
		} else {
			return -1;
		}
	}

	public Object getRowId(int rowPos) {
		try {
			if (dataModel == null) return null;
			return dataModel.getRowId(rowPos);
		} catch (GenException me) {
			GenUiManager.get().showException("getRowId()", me);
			return null;
		}
	}
	
	/**
	 * Cached like getRowPos: -9 means the model is asked.
	 */
	public int getNullRowPos() {
		try {
			if (currentNullRowIndex == -9) {
				currentNullRowIndex = dataModel.getNullRowPos();
			}
		} catch (GenException me) {
			GenUiManager.get().showException("getNullRowPos()", me);
		}
		return currentNullRowIndex;
	}
	

	public boolean findRow() {
		GenUiManager.get().dialogError("Feil bruk", "Metode 'findRow' er ikke implementert"); 
		return false;
	}

	/**
	 * Loads the buffer if needed, then searches from startWithRow; errors give -1.
	 */
	public int findRowPos(String colName, String operator, String value,
			int startWithRow) {
		try {
			if (refreshBufferWaiting() == true) refreshBuffer();
			return findRowPosLocal(colName, operator, value, startWithRow);
		} catch (GenException me) {
			GenUiManager.get().showException("findRowPos()", me);
			return -1;
		}
	}

	public int findRowPos(String colName, String operator, String value) {
		return findRowPos(colName, operator, value, 0);
	}

	public int findRowPos(int colNo, String operator, String value) {
		String colName = getColumnName(colNo);
		return findRowPos(colName, operator, value, 0);
	}

	/**
	 * Tells every table, list and field view that no row is set and tells each window the row is
	 * -1; modelRowSet calls this for negative positions.
	 */
	public void clearSelections() throws GenException {
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ITableModelListener.class) {
				((ITableModelListener)listeners[i + 1]).noRowSet();
			} else if (listeners[i] == IListModelListener.class) {
				((IListModelListener)listeners[i + 1]).noRowSet();
			} else if (listeners[i] == IFieldModelListener.class) {
				((IFieldModelListener)listeners[i + 1]).noRowSet();
			}
		}
		
		Enumeration<IGenWin> en = windowEventListener.elements();
		while (en.hasMoreElements()) {
			IGenWin w = en.nextElement();
			w.datawindowSetRowOk(this, -1);
		}
	}

	/**
	 * The first table found supplies the saved selection colour, with Globals.normalBakcground as
	 * the normal colour. Setting that same colour object later restores the saved selection
	 * colour; any other colour is used for both background and selection. Filter editing switches
	 * between Globals.filterBackground and the normal colour through this.
	 */
	public void setBackgroundColor(Color bkColor) throws GenException {
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ITableModelListener.class) {
				ITableModelListener tml = (ITableModelListener)listeners[i + 1];
				if (originalTableBackground == null) {
					originalTableBackground = Globals.normalBakcground;
					originalTableSelectionBackground = tml.getSelectionBackground();
				}
				
				tml.setBackground(bkColor);
				
				if (bkColor == originalTableBackground) {
					tml.setSelectionBackground(originalTableSelectionBackground);
				} else {
					tml.setSelectionBackground(bkColor);
				}
			} else if (listeners[i] == IListModelListener.class) {
				((IListModelListener)listeners[i + 1]).setBackground(bkColor);
			} else if (listeners[i] == IFieldModelListener.class) {
				((IFieldModelListener)listeners[i + 1]).setBackground(bkColor);
			}
		}
	}
	
	
	/**
	 * Covers tables and lists only; field views get rowIsSet in modelRowSet's own loop.
	 */
	public void showSelections() {
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ITableModelListener.class) {
				((ITableModelListener)listeners[i + 1]).rowIsSet();
			} else if (listeners[i] == IListModelListener.class) {
				((IListModelListener)listeners[i + 1]).rowIsSet();
			}
		}
	}

	public void showListenerCount() {
		Integer ant = new Integer(listenerList.getListenerCount()); 
		GenUiManager.get().dialogOk(this.getClass().getName(), "Antall lyttere: " + ant.toString());
	}
	
	/**
	 * Switching mode does not clear the buffer; the next load follows the new mode.
	 */
	public void setFetchAllValues(boolean fetchAll) {
		fetchAllValues = fetchAll;
	}
	
	
	/**
	 * Builds name=value pairs joined by ";" with no trailing separator, e.g. columns A,B holding 1
	 * and null give "A=1;B=". Reads valuesAll directly, so the rows must be buffered in fetch-all
	 * mode.
	 */
	public String getValueRow(int rowIndex) {
		StringBuffer sb = new StringBuffer();

		for (int c = 0; c < getColumnCount(); c++) {
			if (valuesAll[rowIndex][c] == null) {
				sb.append(columnNames[c] + "=;");
			} else {
				sb.append(columnNames[c] + "=" + valuesAll[rowIndex][c].toString() + ";");
			}
		}

		if (sb.length() == 0) {
			return "";
		} else {
			sb.setLength(sb.length() - 1);
			return sb.toString();
		}
	}
	
	
	public String getValue(int rowIndex, String colName) throws GenException {
		int i = getColumnIndex(colName);
		return getValue(rowIndex, i);
	}
	/**
	 * Empty text and null both come back as null.
	 */
	public String getValue(int rowIndex, int columnIndex) throws GenException {
		Object o = getValueAt2(rowIndex, columnIndex);
		if (o != null) {
			String s = o.toString();
			if (s.length() > 0) return s;
		}

		return null;
	}
	
	public String getValue(int columnIndex) throws GenException {
		return getValue(Globals.CURRENT_ROW, columnIndex);
	}
	
	public Boolean getValueBoolean(int rowIndex, String colName) throws GenException {
		String s = getValue(rowIndex, colName);
		// Boolean(String) is true only for "true" in any case; null or any other text gives false.
		return new Boolean(s);
	}
	
	public String getValue(String columnName) throws GenException {
		return getValue(Globals.CURRENT_ROW, columnName);
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		try {
			return getValueAt2(rowIndex, columnIndex);
		} catch (Exception e) {
			GenUiManager.get().showException(getName() + ".getValueAt", e);
			return null;
		}
	}
	
	/**
	 * The central read path. Row -1 and a known empty buffer return null at once. In fetch-all
	 * mode the buffer is loaded if needed, and any index outside it yields null rather than an
	 * exception. Errors other than GenException are rewrapped as GenException.
	 */
	private Object getValueAt2(int rowIndex, int columnIndex) throws GenException {
		if (columnIndex < 0) return null;
		if (rowIndex == -1) return null;
		if (currentRowCount == 0) return null;
		
		try {
			if (fetchAllValues) {
				
				if (refreshBufferWaiting() == true) {
					refreshBuffer();
				}
				
				if (currentRowCount <= 0) return null;
				// Negative row indexes address rows relative to the current position
				if (rowIndex < 0) {
					// -2 is the current row, -4 the first, -5 the previous, -6 the next, -7 the
					// last, and any other negative gives null. Example: at row 3, -5 reads row 2
					// and -6 row 4; at row 0, -5 becomes -1 and returns null.
					switch (rowIndex) {
						case -2:
							rowIndex = getRowPos();
							break;
						case -4:
							rowIndex = 0;
							break;
						case -5:
							rowIndex = getRowPos() - 1;
							break;
						case -6:
							rowIndex = getRowPos() + 1;
							break;
						case -7:
							rowIndex = getRowCount() - 1;
							break;
						default:
							rowIndex = -1;
					}
				}
				if (rowIndex < 0) {
					return null;
				} else if (rowIndex >= getRowCount()) {
					return null;
				} else if (rowIndex >= valuesAll.length) {
					return null;
				} else if (columnIndex >= valuesAll[rowIndex].length) {
					return null;
				} else {
					return valuesAll[rowIndex][columnIndex];
				}
			} else {
				if (rowIndex >= getRowCount()) {
					return null;
				}
				
				// Single-row mode: asking for a different row fetches it from the model and drops
				// valuesAll, so only one row is held at a time.
				if ((rowIndex != valuesRowIndex) || (valuesRow == null)) {
					valuesAll = null;
					valuesRow = dataModel.getValuesRow(rowIndex);
					valuesRowIndex = rowIndex;
				}
				if (valuesRow.length == 0) {
					return null;
				} else {
					return valuesRow[columnIndex];
				}
			}
		} catch (GenException ge) {
			throw ge;
		} catch (Exception e) {
			throw new GenException(e.toString());
		}
	}

	public Integer getValueInt(int rowIndex, String colName) throws GenException {
		return getValueInt(rowIndex, getColumnIndex(colName));
	}
	/**
	 * TRUE and FALSE in any case map to 1 and 0, so boolean columns can be compared numerically.
	 * Empty or missing values return null; other non-numeric text throws a GenException naming the
	 * column.
	 */
	public Integer getValueInt(int rowIndex, int colIndex) throws GenException {
		Integer i = null;
		Object o = getValueAt2(rowIndex, colIndex);
		if (o != null) {
			String s = o.toString();
			if (s.length() > 0) {
				try {
					i = new Integer(o.toString());
				} catch (NumberFormatException e) {
					if (s.equalsIgnoreCase("TRUE")) {
						i = new Integer(1);
					} else if (s.equalsIgnoreCase("FALSE")) {
						i = new Integer(0);
					} else {
						String s2 = getColumnName(colIndex);
						throw new GenException("Feil i kj\u00f8ring av '" + getName()+ ".getValueInt(" + s2 + ")'.\n\nKan ikke konvertere verdien '" + s + "' til heltall.");
					}
				}
			}
		}
		return i;
	}
	
	public Double getValueDouble(int rowIndex, String colName) throws GenException {
		Double d = null;

		String s = getValue(rowIndex, colName);
		if ((s != null) && (s.length() > 0)) {
			d = new Double(s);
		}
		return d;
	}
	
	public String getValueString(int rowIndex, String colName) throws GenException {
		return getValueString(rowIndex, colName, true);
	}
	/**
	 * useNull picks the empty form: false turns a missing value into "", true turns "" into null.
	 * Sorting passes false so comparisons never see null.
	 */
	public String getValueString(int rowIndex, int colIndex, boolean useNull) throws GenException {
		String s = null;
		
		Object o = getValueAt2(rowIndex, colIndex);
		if (o == null) {
			if (useNull == false) s = "";
		} else {
			s = o.toString();
			if ((s.length() == 0) && useNull) {
				s = null;
			}
		}
		return s;
	}
	
	public String getValueString(int rowIndex, String colName, boolean useNull) throws GenException {
		return getValueString(rowIndex, getColumnIndex(colName), useNull);
	}
	
	public String getValueString(String colName, boolean useNull) throws GenException {
		return getValueString(Globals.CURRENT_ROW, colName, useNull);
	}

	/**
	 * Old and new values are both treated as null when empty, and setValue runs only on a real
	 * change, so a table committing an unchanged cell neither marks rows modified nor calls the
	 * model. Example: old "" and new null count as equal and nothing is written. Errors are shown,
	 * not thrown, because the TableModel signature allows no checked exception.
	 */
	public final void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		try {
			String newS = null;
			if (aValue != null) {
				newS = aValue.toString();
				if (newS.length() == 0) newS = null;
			}
			
			String oldS = null;
			Object o = getValueAt(rowIndex, columnIndex);
			if (o != null) {
				oldS = o.toString();
				if (oldS.length() == 0) oldS = null;
			}
			
			boolean doSet = false;
			if (newS == null) {
				if (oldS != null) doSet = true;
			} else if (oldS == null) {
				doSet = true;
			} else if (newS.equals(oldS) == false) {
				doSet = true;
			}
			
			if (doSet) {
				setValue(newS, rowIndex, columnIndex);
			}
		} catch (GenException e) {
			GenUiManager.get().showException("Feil under oppdatering", e);
		}
	}
	public final void setValueAt(Object aValue, int rowIndex, String columnName) throws GenException {
		int i = getColumnIndex(columnName);
		setValueAt(aValue, rowIndex, i);
	}
	
	public void setValue(String aValue, int rowIndex, String columnName) throws GenException {
		
		int i = getColumnIndex(columnName);
		setValue(aValue, rowIndex, i);
	}
	
	/**
	 * -2 resolves to the current row, or to row 0 when no row is current and there is exactly one
	 * row; -7 resolves to the last row; other negatives are an error. A missing buffer or an
	 * out-of-range row or column is ignored. Typed columns build the value through the stored
	 * String constructor, e.g. "12" becomes Integer 12; a failed conversion is shown and the cell
	 * keeps its old value.
	 */
	private void setValueLocal(String aValue, int rowIndex, int columnIndex) throws GenException {
		try {
			if (valuesAll == null) return;
			if (rowIndex == -2) {
				rowIndex = getRowPos();
				if (rowIndex == -1) {
					if (getRowCount() == 1) rowIndex = 0;
				}
			} else if (rowIndex == -7) {
				rowIndex = getRowCount() - 1;
			} else if (rowIndex < 0) {
				throw new GenException("Error in " + getName() + ".setValueLocal:\nrowIndex not defined");
			}
			
			if ((rowIndex < 0) | (rowIndex >= valuesAll.length)) return;
			if ((columnIndex < 0) | (columnIndex >= valuesAll[rowIndex].length)) return;
			
			if ((columnTypesConstructor == null) || (columnTypesConstructor[columnIndex] == null)) {
				valuesAll[rowIndex][columnIndex] = aValue;
				modifiedHere = true;
			} else {
				Constructor constr = columnTypesConstructor[columnIndex];
				Object[] params = {aValue}; 
				Object typedValue = constr.newInstance(params);
				valuesAll[rowIndex][columnIndex] = typedValue;
				modifiedHere = true;
			}
		} catch (InstantiationException e3) {
			GenUiManager.get().showException("setValue", e3);
		} catch (IllegalAccessException e4) {
			GenUiManager.get().showException("setValue", e4);
		} catch (InvocationTargetException e6) {
			GenUiManager.get().showException("setValue", e6);
		}
	}

	public boolean setValueRunningRecursive() {
		return setValueIsRunningRecursively;
	}
	
	/**
	 * The running flag is saved on entry and restored in finally, so setValueIsRunningRecursively
	 * is true only while a nested call, such as one from a window listener, runs, and it is
	 * cleared when the outermost call ends. New rows stay editable even when modifyAllowed is
	 * false.
	 */
	public final void setValue(String aValue, int rowIndex, int columnIndex) throws GenException {
		boolean setValueIsRunningStart = setValueIsRunning;
		setValueIsRunningRecursively = setValueIsRunning;
		setValueIsRunning = true;
		
		try {
			if ((modifyAllowed() == false) && (rowIsNew(rowIndex) == false)) {
				// On refusal the buffer is discarded and views refreshed, so the rejected edit
				// disappears from the screen before the exception is thrown.
				clearBuffer();
				refreshModelListeners();
				GenException e = new GenException(getName() + ".setValue: Sperret for oppdatering");
				throw (e);
			} else {
				if (enableUiUpdates) {
					Enumeration<IGenWin> en = windowEventListener.elements();
					while (en.hasMoreElements()) {
						IGenWin w = en.nextElement();
						w.datawindowSetValueStart(this, rowIndex, columnIndex, aValue);
					}
				}

				// The buffer is updated before the model so views reading it back see the new
				// value. With a model, further change events are left to the model; without one
				// this method fires the cell update itself.
				setValueLocal(aValue, rowIndex, columnIndex);
				
				if (dataModel == null) {
					if (enableUiUpdates) {
						fireTableCellUpdated(rowIndex,columnIndex);
					}
				} else {
					dataModel.setValue(aValue, rowIndex, columnIndex);
				}
				if (enableUiUpdates) {
					Enumeration<IGenWin> en2 = windowEventListener.elements();
					while (en2.hasMoreElements()) {
						IGenWin w = en2.nextElement();
						w.datawindowSetValueOk(this, rowIndex, columnIndex, aValue);
					}
				}
				
				
			}
		} catch (GenException e2) {
			// Any failure brings views back to the model's state by discarding the buffer before
			// rethrowing; a failure during that refresh is ignored so the original error is kept.
			clearBuffer();
			try {
				refreshModelListeners();
			} catch (GenException e1) {}
			throw e2;
		} finally {
			setValueIsRunning = setValueIsRunningStart;
			if (setValueIsRunning == false) {
				setValueIsRunningRecursively = false;
			}
		}
	}

	
	/**
	 * clearBuffer must run first because it only clears while a model is attached.
	 */
	public void modelNull() {
		clearBuffer();
		dataModel = null;
	}
	
	/**
	 * A position past the end is clamped to the last row, e.g. 7 with 5 rows becomes 4, and a
	 * non-negative position drops the single cached row. The position is stored even when UI
	 * updates are off; otherwise a negative position clears selections and a valid one notifies
	 * field, table, list and window listeners.
	 */
	public void modelRowSet(int rowIndex) throws GenException {
		if (rowIndex >= 0) {
			valuesRow = null;
		}
		
		if (rowIndex >= getRowCount()) {
			rowIndex = getRowCount() - 1;
		}
		
		currentRowIndex = rowIndex;

		if (enableUiUpdates == false) return;
		
		if (rowIndex < 0) {
			clearSelections();
		} else {
			Object[] listeners = listenerList.getListenerList();
			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				if (listeners[i] == IFieldModelListener.class) {
					IFieldModelListener fml = (IFieldModelListener) listeners[i + 1];
					fml.rowIsSet();
				}
			}
			
			showSelections();
	
			Enumeration<IGenWin> en = windowEventListener.elements();
			while (en.hasMoreElements()) {
				IGenWin w = en.nextElement();
				w.datawindowSetRowOk(this, rowIndex);
			}
		}
	}
	
	public void modelRowDeleted(int rowIndex) throws GenException {
		setModelDataChanged(true);
	}
	
	/**
	 * A count of -1 makes the next getRowCount reload from the model. Only a row appended at the
	 * end is patched in and announced as a single insert; a row inside the data triggers a warning
	 * and a full refresh.
	 */
	public void modelRowInserted(int rowIndex) {
		try {
			
			currentRowCount = -1;
			if ((rowIndex+1) < getRowCount()) {
				GenUiManager.get().dialogWarning(this.getClass().getName() + ".modelRowInserted",
						"Ny rad ligger ikke sist i datasettet.\nKan ikke optimalisere henting av data.");
				setModelDataChanged(true);
			} else {
				
				if (valuesAll != null) {
					Object[] newRowValues = dataModel.getValuesRow(rowIndex);
					int rows = getRowCount();
					int cols = getColumnCount();
					// The new array copies every row except the last, then puts the model's copy
					// of the new row last.
					Object [][] values = new Object[rows][cols];
					
					for (int r = 0; r < rows-1; r++) {
						for (int c = 0; c < cols; c++) {
							values[r][c] = valuesAll[r][c];
						}
					}
					values[rows-1] = newRowValues;
					valuesAll = values;
				}
				fireTableRowsInserted(rowIndex, rowIndex);
			}
		} catch (GenException e) {
			GenUiManager.get().showException("modelRowInserted", e);
		}
	}

	/**
	 * Replaces the whole row in both caches; a row beyond the buffered range means the buffer is
	 * out of step, so it is reloaded.
	 */
	public void modelRowChanged(int rowIndex) throws GenException {
		valuesRow = dataModel.getValuesRow(rowIndex);
		valuesRowIndex = rowIndex;
		
		if (valuesAll != null) {
			if (rowIndex >= valuesAll.length) {
				setModelDataChanged(true);
				return;
			}
			
			valuesAll[rowIndex] = valuesRow;
		}
		fireTableRowsUpdated(rowIndex, rowIndex);
	}
	
	/**
	 * Patches one cell in whichever cache holds the row; if neither does, the buffer is discarded
	 * and views refreshed.
	 */
	public void modelRowChanged(int rowIndex, int columnIndex) throws GenException {
		boolean keepData = false;
		String s = dataModel.getValue(rowIndex, columnIndex);
		
		if (valuesRow != null) {
			if ((columnIndex < valuesRow.length) & (rowIndex == valuesRowIndex)) {
				valuesRow[columnIndex] = s;
				keepData = true;
			}
		}
		
		if (valuesAll != null) {
			if (rowIndex < valuesAll.length) {
				valuesAll[rowIndex][columnIndex] = s;
				keepData = true;
			}
		}
		
		if (keepData) {
			fireTableRowsUpdated(rowIndex, rowIndex);
		} else {
			setModelDataChanged(true);
		}
	}
	
	/**
	 * "=" matches the whole value and LIKE matches a prefix, both ignoring case, e.g. LIKE "ab"
	 * finds "Abc". The search runs from startWithRow (-2 meaning the current row) to the end and
	 * returns the first hit or -1. A null value, an empty buffer or an unknown operator also give
	 * -1, the last with an error dialog.
	 */
	private int findRowPosLocal(String colName, String operator, String value,
			int startWithRow) throws GenException {
		int foundRow = -1;

		boolean equals = false;
		boolean like = false;

		if (value == null) 				return -1;
		if (currentRowCount <= 0) 	return -1;
		
		if (startWithRow == -2) {
			startWithRow = getRowPos();
		}

		if (operator.equals("=")) {
			equals = true;
		} else if (operator.equalsIgnoreCase("LIKE")) {
			like = true;
			value = value.toUpperCase();
		} else {
			GenUiManager.get().dialogError("Feil i " + this.getClass().getName() + ".findRowPos",
					"Unknown operator '" + operator + "'");
			return -1;
		}

		value = value.toUpperCase();
		
		int colIndex = getColumnIndex(colName);
		String s = "";
		for (int row = startWithRow; row < getRowCount(); row++) {
			s = (String) getValueAt(row, colIndex); 
			if (s != null) {
				s = s.toUpperCase();
				if (equals) {
					if (s.equals(value)) {
						foundRow = row;
						break;
					}
				} else if (like) {
					if (s.startsWith(value)) {
						foundRow = row;
						break;
					}
				}
			}
		}

		return foundRow;
	}

	public boolean filterIsRunning() {
		return filterSet;
	}
	
	public boolean getEditingFilter() {
		return isEditingFilter;
	}
	
	public void setEditingFilter(boolean isEditing) {
		isEditingFilter = isEditing;
	}
	
	/**
	 * Pending changes are saved first because the real model is set aside. The filter model is
	 * created once with the same info and reused until stopFilterEditMode discards it. dataModel
	 * must be swapped before updateInfo and refreshData so columns and rows come from the filter
	 * model; then row 0 is selected and filter listeners are told.
	 */
	public void startFilterEditMode() throws GenException {
		if (getEditingFilter()) throw new GenException("Cannot start filtermode, filtermode is already active.");
		
		if (dataChanged()) saveChanges(false);
		realModel = dataModel;
		
		if (filterModel == null) {
			filterModel = new FilterDataModel();
			filterModel.setInfo(getInfo());
		}
		dataModel = filterModel;
		isEditingFilter = true;
		updateInfo();
		setBackgroundColor(Globals.filterBackground);

		refreshData();
		
		setRowPos(0);
		
		Enumeration<IFilterEventListener> en = filterEventListener.elements();
		while (en.hasMoreElements()) {
			IFilterEventListener fel = en.nextElement();
			fel.filterEditmodeStarted();
		}
	}
	
	
	/**
	 * An expression equal to emptyFilterExpr counts as no filter.
	 */
	public String getFilter() throws GenException {
		String s = null;
		if (filterModel != null) {
			s = filterModel.getFilterExpression();
			if (s != null) {
				if (s.equals(emptyFilterExpr)) s = null;
			}
		}
		return s;
	}
	
	/**
	 * The expression is read before leaving edit mode because the filter model may be discarded
	 * below. The real model and normal background come back only if edit mode was active. Then the
	 * expression is applied, or emptyFilterExpr when there is none, which clears filtering on the
	 * model without setting filterSet.
	 */
	public String stopFilterEditMode(boolean useCurrentFilter, boolean getDataNow) throws GenException {
		String filterExpr = null;
		if (useCurrentFilter) filterExpr = getFilter();
		if (filterExpr == null) useCurrentFilter = false;
		
		if (isEditingFilter) {
			isEditingFilter = false;

			if (realModel != null) {
				dataModel = realModel;
				realModel = null;
			}
			updateInfo();
			setBackgroundColor(Globals.normalBakcground);
		}
		
		// filterModel is kept only when its expression is used, so the next edit session starts
		// from the last applied filter.
		if (useCurrentFilter == false) filterModel = null;
		filterSet = false;

		boolean doSetFilterFlag = true;
		if (filterExpr == null) {
			filterExpr = emptyFilterExpr;
			doSetFilterFlag = false; 
		}
		
		filterData2(filterExpr, -1);
		
		if (doSetFilterFlag) filterSet = true;
		
		if (getDataNow) refreshData();
		
		
		
		// Listeners always hear that editing stopped. Then they get the row count when a filter is
		// applied, or hear that the filter was cleared when none is applied and the current filter
		// was not requested. The return value is the applied expression, or null for the empty
		// one.
		Enumeration<IFilterEventListener> en = filterEventListener.elements();
		while (en.hasMoreElements()) {
			IFilterEventListener fel = en.nextElement();
			fel.filterEditmodeStopped(filterExpr);
		}
		
		if (filterIsRunning()) {
			Enumeration<IFilterEventListener> en2 = filterEventListener.elements();
			while (en2.hasMoreElements()) {
				IFilterEventListener fel = en2.nextElement();
				fel.filterExecuted(getRowCount());
			}
		} else if (useCurrentFilter == false) {
			Enumeration<IFilterEventListener> en2 = filterEventListener.elements();
			while (en2.hasMoreElements()) {
				IFilterEventListener fel = en2.nextElement();
				fel.filterCleared();
			}
		}
		if ((filterExpr != null) && (filterExpr.equals(emptyFilterExpr))) filterExpr = null;
		return filterExpr;
	}

}
