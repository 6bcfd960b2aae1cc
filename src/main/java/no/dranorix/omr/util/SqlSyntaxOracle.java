/*
 * Gives the Oracle forms of the shared SQL pieces: concatenation with ||, conversion to text with
 * TO_CHAR, NUMBER(10) and NUMBER(5) for integers, FLOAT for floating point, and a CASE expression
 * for conditions.
 */
package no.dranorix.omr.util;

import no.dranorix.omr.common.SqlSyntax;

public class SqlSyntaxOracle extends SqlSyntax {

	public static String Name = "ORACLE";

	public SqlSyntaxOracle() {
		super();
	}

	@Override
	public String getName() {
		return Name;
	}

	@Override
	public String addStr() {
		return " || ";
	}

	@Override
	public String toStr(String colName) {
		return "TO_CHAR(" + colName + ")";
	}

	@Override
	public String integerColtype() {
		return "NUMBER(10)";
	}

	@Override
	public String smallintColtype() {
		return "NUMBER(5)";
	}

	/**
	 * The length goes straight into the type, so 40 gives VARCHAR2(40).
	 */
	@Override
	public String textColtype(int totLength) {
		return "VARCHAR2(" + String.valueOf(totLength) + ")";
	}

	@Override
	public String floatingPointColtype() {
		return "FLOAT";
	}

	@Override
	public String ifExpression(String testExpr, String trueExpr, String falseExpr) {
		// With "A > 0", "1" and "0" this builds CASE WHEN A > 0 THEN 1 ELSE 0 END.
		return "CASE WHEN " + testExpr + " THEN " + trueExpr + " ELSE " + falseExpr + " END";
	}

	/** Oracle names are at most 30 characters long. */
	@Override
	public int maxAttrNameLength() {
		return 30;
	}
}
