/*
 * Carries either a plain message with an optional numeric code, or a titled list of errors tied to
 * one data-model row, built through the four-argument constructor. In the list form, four parallel
 * vectors hold the type, type name, column and text of each error at the same index. getMessage
 * and toString switch to a formatted report whenever those vectors exist. addErrorMessage and the
 * indexed getters rely on the vectors, so they only work on exceptions made with the four-argument
 * constructor.
 */
package no.dranorix.omr.common;

import java.util.Vector;

public class GenException extends Exception {
	private static final long serialVersionUID = 1L;
	public static int FATAL_ERROR = 1;
	public static int ILLEGAL_CHAR = 2;
	public static int ILLEGAL_FORMAT = 3;
	public static int ILLEGAL_DATE = 4;
	public static int ILLEGAL_RELATION = 5;
	public static int ILLEGAL_VALUE = 6;
	public static int ITEM_NOT_FOUND = 7;
	public static int USER_IGNORE_ERROR = 8;
	public static int PROCESS_BUSY = 9;
	public static int WRONG_USERNAME = 11;
	public static int WRONG_PASSWORD = 12;
	public static int UNKNOWN_COLUMN = 13;
	public static int FILE_EXISTS = 14;
	public static String ERROR_PREFIX = "#";
	String errTitle = "";
	String name = ""  ; // data model name
	String rowId = "";
	Vector<String> errorMessages = null;
	Vector<Integer> errorTypes = null;
	Vector<String> errorTypeNames = null;
	Vector<String> errorColumns = null;
	/**
	 * Stays 0 unless the two-argument constructor supplies a code such as ILLEGAL_VALUE; the list
	 * constructor also leaves it 0.
	 */
	public int errorCode = 0;

	// Constructor with message only
	public GenException(String errMsg) {
		super(errMsg);
		errorCode = 0;
	}

	// Constructor with error code
	public GenException(String errMsg, int errCode) {
		super(errMsg);
		errorCode = errCode;
	}

	// Constructor with single value error
	public GenException(String errorTitle, String dmName,
	                    String dmRowId, String errorText) {
		// No message is passed to super here, so super.getMessage() would be null; the overrides
		// below report the collected list instead.
		errTitle = errorTitle;
		errorMessages = new Vector<String>();
		errorTypes = new Vector<Integer>();
		errorTypeNames = new Vector<String>();
		errorColumns = new Vector<String>();
		name = dmName;
		rowId = dmRowId;
		addErrMsg(errorText);
	}

	@Override
	  public String toString() {
		if (errorMessages != null)
			return getMessage();
  	else
  		return super.toString();
  }

	@Override
	  public String getMessage() {
		if (errorMessages != null) {
			String s;
			s = "";
			// The header needs both a title and a model name. Title "Save", name "Orders", rowId
			// "17" and one message "bad" give: Save error in 'Orders', Id=17 :\nError: '[bad]',
			// with the brackets coming from Vector.toString.
			if (errTitle.length() > 0 && name.length() > 0)
				s = errTitle + " error in \'" + name + "\', Id=" + rowId + " :\n";
			String s1;
			s1 = "Error: \'" + errorMessages.toString() + "\'";
			return s + s1;
		}
  	else
  		return super.getMessage();
  }

	private void addErrMsg(String msg) {
		// Null or empty text is dropped, so a list-form exception can hold zero errors; a kept
		// entry gets type -1 and a blank type name and column.
		if (msg != null && msg.length() > 0) {
			errorTypes.add(new Integer( -1));
			errorTypeNames.add(new String(""));
			errorColumns.add(new String(""));
			errorMessages.add(msg);
		}
	}

	public void addErrorMessage(int errType, String errTypeName, String errColname, String errMessage) {
		errorTypes.add(new Integer(errType));
		errorTypeNames.add(errTypeName);
		errorColumns.add(errColname);
		errorMessages.add(errMessage);
	}

	public int getErrorCount() {
		return errorMessages.size();
	}
	public String getDmName() {
		return name;
	}
	public String getDmRowId() {
		return rowId;
	}
	/**
	 * The same index selects matching entries across all four lists, from 0 to getErrorCount()
	 * minus 1.
	 */
	public Integer getErrorType(int index) {
		return errorTypes.get(index);
	}
	public String getErrorTypeName(int index) {
		return errorTypeNames.get(index);
	}
	public String getErrorColname(int index) {
		return errorColumns.get(index);
	}
	public String getErrorMessage(int index) {
		return errorMessages.get(index);
	}

}
