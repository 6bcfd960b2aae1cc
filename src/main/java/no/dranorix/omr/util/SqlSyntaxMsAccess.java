package no.dranorix.omr.util;

import no.dranorix.omr.common.SqlSyntax;

public class SqlSyntaxMsAccess extends SqlSyntax {

	public static String Name = "MSACCESS";

	public SqlSyntaxMsAccess() {
		super();
	}

	@Override
	public String getName() {
		return Name;
	}

	@Override
	public String addStr() {
		return " & ";
	}

	@Override
	public String toStr(String colName) {
		return "CSTR(" + colName + ")";
	}

	/** INTEGER is 16 bits in Access; LONG holds 32. */
	@Override
	public String integerColtype() {
		return "LONG";
	}

	/** Access text columns hold at most 255 characters; longer ones are MEMO. */
	@Override
	public String textColtype(int totLength) {
		return totLength > 255 ? "MEMO" : "TEXT(" + String.valueOf(totLength) + ")";
	}

	@Override
	public String dateTimeColtype() {
		return "DATETIME";
	}

	@Override
	public String ifExpression(String testExpr, String trueExpr, String falseExpr) {
		return "IIF(" + testExpr + ", " + trueExpr + ", " + falseExpr + ")";
	}

	/** Access reads a name in double quotes as text; the names are plain A-Z, 0-9 and '_'. */
	@Override
	public boolean addHyphensToNames() {
		return false;
	}

	/** Access names are at most 64 characters long. */
	@Override
	public int maxAttrNameLength() {
		return 64;
	}
}
