/*
 * Carries the validation errors for one row, given by a model name and a row id. Four parallel
 * Vectors hold the type, type name, column and message of each error, so index i in every getter
 * refers to the same error. The constructor adds its text through addErrMsg, which skips null or
 * empty text, so getErrorCount can be 0. addErrorMessage appends fully described errors
 * afterwards.
 */
package no.dranorix.omr.common;

import java.util.Vector;

/* ============================================================= */
/*
 *  ValidateRowException
 */
/* ============================================================= */
/**
 * Meldinger da validering av radinnhold feiler.<br>
 * 
 */
public class ValidateRowException extends Exception {

	private static final long serialVersionUID = 1L;

	/* Gyldige feilmeldingstyper */
	public static int ILLEGAL_CHAR     = 1;
	public static int ILLEGAL_FORMAT   = 2;
	public static int ILLEGAL_DATE     = 3;
    public static int ILLEGAL_RELATION = 4;
    public static int ILLEGAL_VALUE    = 9;

	String name = "";
	String rowId = "";
	Vector<String> errorMessages = null;
	Vector<Integer> errorTypes = null;
	Vector<String> errorTypeNames = null;
	Vector<String> errorColumns = null;
	
	/**
	 * All four Vectors are created before addErrMsg runs, because it appends to them.
	 */
	public ValidateRowException(String dmName, String dmRowId, String errorText) 
	{
		errorMessages  = new Vector<String>();
		errorTypes     = new Vector<Integer>();
		errorTypeNames = new Vector<String>();
		errorColumns   = new Vector<String>();
		name = dmName;
		rowId = dmRowId;
		addErrMsg(errorText); 
	} /* konstruktør */

	@Override
	public String toString() {
		// Only the messages are shown, in Vector's bracketed list form, for example "Error: '[Too
		// long, Bad date]'".
		String s = "Validation error in '" + name + "', Id=" + rowId + " :\n";
		String s1 = "Error: '" + errorMessages.toString() + "'";
		return s + s1;
	}
	
	/* Legger til en feilmelding uten type og kolonne; tomme meldinger ignoreres */
	private void addErrMsg(String msg) {
		if ( (msg != null) && (msg.length() > 0) ) {
			// Type -1 and empty type name and column keep the four Vectors the same length for an
			// error that has only a message.
			errorTypes.add(new Integer(-1));
			errorTypeNames.add(new String(""));
			errorColumns.add(new String(""));
			errorMessages.add(msg);
		}
	} /* addErrMsg */ 

	/**
	 * Unlike addErrMsg, this adds the entry even when the message is null or empty.
	 */
	public void addErrorMessage(int errType, String errTypeName, String errColname, String errMessage) {
		errorTypes.add(new Integer(errType));
		errorTypeNames.add(errTypeName);
		errorColumns.add(errColname);
		errorMessages.add(errMessage);
	} /* addErrorMessage */ 

	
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
	 * The index must be in 0..getErrorCount()-1; otherwise Vector.get throws
	 * ArrayIndexOutOfBoundsException, and the same holds for the other indexed getters.
	 */
	public Integer getErrorType(int index) {
		return errorTypes.get(index);
	}

	public String getErrorTypeName(int index) {
		return errorTypeNames.get(index);
	}


	public String getErrorColname( int index ) {
		return errorColumns.get(index);
	}
	
	public String getErrorMessage(int index) {
		return errorMessages.get(index);
	}

} /* class ValidateRowException */
