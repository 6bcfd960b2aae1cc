/*
 * Supplies the SQLite variants of the SQL fragments that SqlSyntax callers put into generated
 * statements: string concatenation, conditionals, text column types and select expressions carried
 * over from other database types.
 */
package no.dranorix.omr.util;

import no.dranorix.omr.common.SqlSyntax;

public class SqlSyntaxSqlite extends SqlSyntax {

	public static String Name = "SQLITE";

	public SqlSyntaxSqlite() {
		super();
	}

	@Override
	public String getName()
	{
		return Name;
	}

	@Override
	public String addStr() {
		// SQLite joins strings with the || operator, so for example a and b become "a || b".
		return " || ";
	}
	
	@Override
	public String toStr(String colName) {
		return colName;
	}

	@Override
	public boolean caseSensitive() {
		return true;
	}

	@Override
	public String ifExpression(String testExpr,
								String trueExpr,
								String falseExpr) {
		return "CASE WHEN " + testExpr 
			 + " THEN " + trueExpr
			 + " ELSE " + falseExpr
			 + " END";
	}

	/** Om kolonnetypen for tekst (inkl. varchar!) */
	@Override
	public String textColtype(int totLength)
	{
		// The length is ignored, so every text column, short or long, is declared TEXT.
		return "TEXT";  

	}
	
	/** Select-uttrykk konvertert fra annen databasetype */
	@Override
	public String convertSelectExpressionFrom(String fromDbType,
											  String selectExpression)
    {
		String result = selectExpression;
		// Only MSACCESS input is rewritten: " space(" becomes " text(", so "a, space(3)" turns
		// into "a, text(3)". The leading space means a call at the very start of the expression
		// stays unchanged.
		if (fromDbType.equalsIgnoreCase("MSACCESS")) {
			/* Access: space( erstattes med text( */
			String s = selectExpression.replace(" space(", " text(");
			result = s;
		}
		/* Andre enn Access kopieres direkte */   
        return result;
    }


}
