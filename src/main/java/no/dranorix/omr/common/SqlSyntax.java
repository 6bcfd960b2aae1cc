package no.dranorix.omr.common;

/**
 *  Generic SQL syntax; database specific variants override the methods.
 */
public class SqlSyntax {

	public final static int ACTION_CASCADE = 0;
	public final static int ACTION_RESTRICT = 1;
	public final static int ACTION_SET_NULL = 2;
	public final static int ACTION_SET_DEFAULT = 3;

	/**
	 * Static field, so reassigning it changes getName() for every instance and subclass that does
	 * not override it.
	 */
	static public String Name = "SQL";
	
	private boolean blankfillText = false;

	/**
	 *  Constructor for the SqlSyntax object
	 */
	public SqlSyntax() {
	}


	/**
	 * @return    Name of the model
	 */
	public String getName() {
		return Name;
	}


	/**
	 * @return    true if column names and table names are case-sensitive
	 */
	public boolean caseSensitive() {
		return false;
	}


	/**
	 * @return    the string concatenation operator
	 */
	public String addStr() {
		// The spaces are part of the operator, so callers can concatenate operands directly.
		return " + ";
	}


	/**
	 * @return          Name of To string command
	 */
	public String toStr( String colName ) {
		return "STR(" + colName + ")";
	}


	/* Syntax for data types */

	/**
	 *  Gets the integerColtype attribute of the SqlSyntax object
	 *
	 * @return    The integerColtype value
	 */
	public String integerColtype() {
		return "INTEGER";
	}


	/**
	 *  Gets the smallintColtype attribute of the SqlSyntax object
	 *
	 * @return    The smallintColtype value
	 */
	public String smallintColtype() {
		return "SMALLINT";
	}


	/**
	 *  Gets the decimalColtype attribute of the SqlSyntax object
	 *
	 * @return                The decimalColtype value
	 */
	public String decimalColtype( int totLength, int decimalPlaces ) {
		// Example: decimalColtype(10, 2) gives "DECIMAL(10,2)".
		return "DECIMAL(" + String.valueOf( totLength ) + "," + String.valueOf( decimalPlaces ) + ")";
	}


	/**
	 *  Gets the textColtype attribute of the SqlSyntax object
	 *
	 * @return            The textColtype value
	 */
	public String textColtype( int totLength ) {
		return "CHAR(" + String.valueOf( totLength ) + ")";
	}


	/**
	 *  Gets the dateColtype attribute of the SqlSyntax object
	 *
	 * @return    The dateColtype value
	 */
	public String dateColtype() {
		return "DATE";
	}

	
	public String dateTimeColtype() {
		// The base syntax maps date-time to the same DATE type as plain dates.
		return "DATE";
	}
	

	/**
	 *  Gets the floatingPointColtype attribute of the SqlSyntax object
	 *
	 * @return    The floatingPointColtype value
	 */
	public String floatingPointColtype() {
		return "DOUBLE";
	}


	public String constraint( String constraintExpr ) {
		return "CHECK(" + constraintExpr + ")";
	}


	/**
	 * Any action value outside the four ACTION_ constants yields an empty string, so no clause is
	 * emitted.
	 */
	public String refIntegrityOnDelete( int action ) {
		switch ( action ) {
			case ACTION_CASCADE:
				return "ON DELETE CASCADE";
			case ACTION_RESTRICT:
				return "ON DELETE RESTRICT";
			case ACTION_SET_NULL:
				return "ON DELETE SET NULL";
			case ACTION_SET_DEFAULT:
				return "ON DELETE SET DEFAULT";
		}
		return "";
	}


	public String ifExpression( String testExpr, String trueExpr, String falseExpr ) {
		return "IF " + testExpr + " THEN " + trueExpr + " ELSE " + falseExpr + " ENDIF";
	}


	/**
	 *  Gets the likeWildcardChar attribute of the SqlSyntax object
	 *
	 * @return    The likeWildcardChar value
	 */
	public char likeWildcardChar() {
		return '%';
	}


	/**
	 * Builds a LIKE predicate. Examples: beginsWith with "ab" gives col LIKE 'ab%'; otherwise col
	 * LIKE '%ab%'.
	 */
	public String likeExpression( String columnName, boolean beginsWith, String valueToFind ) {
		String s = "";

		// Lower-casing is applied only when caseSensitive() is true, which the base class never
		// returns.
		if ( caseSensitive() ) {
			columnName = "LOWER(" + columnName + ")";
			valueToFind = valueToFind.toLowerCase();
		}
		if ( valueToFind != null ) {
			// Doubling single quotes keeps the value inside the SQL literal; O'Neil becomes
			// O''Neil.
			valueToFind = valueToFind.replace( "'", "''" );
		}
		if ( beginsWith ) {
			s = columnName + " LIKE '" + valueToFind + likeWildcardChar() + "'";
		} else {
			s = columnName + " LIKE '" + likeWildcardChar() + valueToFind + likeWildcardChar() + "'";
		}
		return s;
	}


	public String commentString( String commentText ) {
		return "-- " + commentText;
	}


	public boolean addHyphensToNames() {
		return true;
	}


	/**
	 *  Maximum length of attribute names..
	 */
	public int maxAttrNameLength() {
		return 250;
	}


	public int maxIndexCount() {
		return 255;
	}


	public String computedExpression( String columnName, String columnExpression ) {
		// Example: ("total", "a+b") gives "(a+b) AS total".
		String res = "(" + columnExpression + ") AS " + columnName;
		return res;
	}


	public String convertSelectExpressionFrom( String fromDbType, String selectExpression ) {
		// The base syntax returns the expression unchanged, whatever the source database type.
		return selectExpression;
	}

	/**
	 * The method blankFillTextColumns returns a boolean stating whether
	 * text columns shall be filled with blanks to the max defined length
	 * 
	 */
	public boolean blankFillTextColumns() {
	  // False unless setBlankfillText(true) has been called on this instance.
	  return blankfillText;
	}

	/**
	 * The method setBlankfillText sets whether
	 * text columns shall be filled with blanks to the max defined length
	 * 
	 */
	public void setBlankfillText( boolean doFill ) {
	  blankfillText = doFill;
	}
	
} /* class SqlSyntax */
