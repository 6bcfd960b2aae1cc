package no.dranorix.omr.common;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Data model over a JDBC query. The rows of the query are held in memory; changes are written to
 * the base table on saveChanges, deletes at once. A detail model reads the rows that belong to its
 * master's current row, and follows that row. Without a connection the model only holds the rows
 * that are put into it. Values are strings: dates yyyyMMdd (yyyy-MM-dd is accepted on write),
 * yes/no "true"/"false".
 */
public class GenDataModel implements IGenDataModel {

  protected String name;
  protected String caption;
  protected IGenObjectManager manager = null;
  protected IGenDataModelListener listener = null;
  protected boolean notify = true;
  /** Writable even while the object manager does not allow changes (settings of the user). */
  public boolean alwaysWritable = false;
  public boolean returnNullValues = true;
  /** A null value reads as " ": the model was read by readData while returnNullValues was off. */
  protected boolean placeholders = false;

  protected Connection con;
  protected String select;
  protected String where;
  protected String table;
  protected String[] keys;
  protected String defaultOrder;

  protected GenDataModel master = null;
  protected String masterColumn;
  protected String detailColumn;
  protected String detailWhere;
  /** Deleting a master row deletes this model's rows of it. */
  protected boolean cascadeDelete = false;
  protected List<GenDataModel> details = new ArrayList<GenDataModel>();

  protected String[] columns;
  protected int[] types;
  protected Set<String> tableColumns = new HashSet<String>();
  /** The columns of the base table that must have a value (NOT NULL), and the lengths of its texts. */
  protected Set<String> requiredColumns = new HashSet<String>();
  protected Map<String, Integer> textSizes = new HashMap<String, Integer>();
  protected List<String[]> rows = new ArrayList<String[]>();
  protected List<String[]> originals = new ArrayList<String[]>();
  protected List<Boolean> modified = new ArrayList<Boolean>();
  protected int rowPos = -1;
  protected boolean isRead = false;
  protected String filterSql = null;
  protected String[][] filterItems = null;
  protected String[] sortColumns = null;
  protected boolean[] sortDescending = null;
  protected String readKey = null;

  /** A model of the rows that are put into it. */
  public GenDataModel(String name, String caption, String[] columns) {
    this.name = name;
    this.caption = caption;
    this.columns = columns;
    this.types = new int[columns.length];
    Arrays.fill(types, Types.VARCHAR);
  }

  /**
   * A model over "select" (no WHERE or ORDER BY), with a fixed condition "where" (or null),
   * written to "table" (or read-only with null) under the key columns "keys".
   */
  public GenDataModel(Connection con, String name, String caption, String select, String where,
                      String table, String[] keys, String defaultOrder) throws GenException {
    this.con = con;
    this.name = name;
    this.caption = caption;
    this.select = select;
    this.where = where;
    this.table = table;
    this.keys = keys;
    this.defaultOrder = defaultOrder;
    try (Statement s = con.createStatement(); ResultSet rs = s.executeQuery(select + " WHERE 1=0")) {
      ResultSetMetaData md = rs.getMetaData();
      columns = new String[md.getColumnCount()];
      types = new int[columns.length];
      for (int i = 0; i < columns.length; i++) {
        columns[i] = md.getColumnLabel(i + 1);
        types[i] = md.getColumnType(i + 1);
      }
      if (table != null) {
        try (ResultSet tc = con.getMetaData().getColumns(null, null, table.toUpperCase(), null)) {
          while (tc.next()) {
            String c = tc.getString("COLUMN_NAME").toLowerCase();
            tableColumns.add(c);
            if (tc.getInt("NULLABLE") == DatabaseMetaData.columnNoNulls)
              requiredColumns.add(c);
            if (tc.getInt("DATA_TYPE") == Types.VARCHAR)
              textSizes.put(c, tc.getInt("COLUMN_SIZE"));
          }
        }
      }
    } catch (SQLException e) {
      throw sqlError("Kan ikke opprette '" + name + "'", e);
    }
  }

  /**
   * Makes this model a detail of master: it reads the rows whose detailColumn equals the master's
   * masterColumn, by the condition detailWhere ("detailColumn = ?" when null).
   */
  public void setMaster(GenDataModel master, String masterColumn, String detailColumn, String detailWhere,
                        boolean cascadeDelete) {
    this.master = master;
    this.masterColumn = masterColumn;
    this.detailColumn = detailColumn;
    this.detailWhere = detailWhere != null ? detailWhere : detailColumn + " = ?";
    this.cascadeDelete = cascadeDelete;
    if (master != null)
      master.details.add(this);
  }

  /** A model that reads the rows of the key given to readData(key), by the condition detailWhere. */
  public void setParameter(String detailWhere, String detailColumn, String key) {
    this.detailWhere = detailWhere;
    this.detailColumn = detailColumn;
    this.readKey = key;
  }

  public List<GenDataModel> getDetails() {
    return details;
  }

  public GenDataModel getMaster() {
    return master;
  }

  public Connection getConnection() {
    return con;
  }

  protected static GenException sqlError(String what, SQLException e) {
    return new GenException(what + ":\n" + e.getMessage());
  }

  // ----- reading -----

  private void readIfNeeded() throws GenException {
    if (!isRead)
      read(master == null ? readKey : master.getCurrentValue(masterColumn));
  }

  /** The value of a column in the current row, or null. */
  public String getCurrentValue(String col) throws GenException {
    readIfNeeded();
    if (rowPos < 0 || rowPos >= rows.size())
      return null;
    return rows.get(rowPos)[getColumnIndex(col)];
  }

  protected void read(String key) throws GenException {
    read(key, true);
  }

  /** Reads the rows of the key; the first is current, or none (a detail that follows its master to another row). */
  private void read(String key, boolean firstCurrent) throws GenException {
    isRead = true;
    readKey = key;
    if (con != null) {
      List<String[]> result = new ArrayList<String[]>();
      if (detailWhere == null || key != null) {
        StringBuilder sql = new StringBuilder(select);
        List<String> conds = new ArrayList<String>();
        if (where != null) conds.add(where);
        if (detailWhere != null) conds.add(detailWhere);
        if (filterSql != null) conds.add("(" + filterSql + ")");
        if (!conds.isEmpty())
          sql.append(" WHERE ").append(String.join(" AND ", conds));
        if (defaultOrder != null)
          sql.append(" ORDER BY ").append(defaultOrder);
        try (PreparedStatement ps = con.prepareStatement(sql.toString())) {
          if (detailWhere != null)
            bind(ps, 1, key, typeOf(detailColumn), detailColumn);
          try (ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
              String[] row = new String[columns.length];
              for (int i = 0; i < columns.length; i++)
                row[i] = toModelValue(rs, i);
              if (selected(row))
                result.add(row);
            }
          }
        } catch (SQLException e) {
          throw sqlError("Feil ved lesing av '" + name + "'", e);
        }
      }
      rows = result;
    }
    applyFilterItems();
    sortRows();
    rowsRead(firstCurrent);
    readDetails();
  }

  /** Whether a row read is kept: the object manager's selection may leave rows out. */
  protected boolean selected(String[] row) throws GenException {
    return true;
  }

  /** The rows just read are unchanged, the first is current or none, and the listener reads them. */
  private void rowsRead(boolean firstCurrent) throws GenException {
    originals = new ArrayList<String[]>();
    modified = new ArrayList<Boolean>();
    for (String[] r : rows) {
      originals.add(r.clone());
      modified.add(Boolean.FALSE);
    }
    rowPos = rows.isEmpty() || !firstCurrent ? -1 : 0;
    tellDataChanged();
  }

  private String toModelValue(ResultSet rs, int i) throws SQLException {
    if (types[i] == Types.BOOLEAN || types[i] == Types.BIT) {
      boolean b = rs.getBoolean(i + 1);
      return rs.wasNull() ? "false" : String.valueOf(b);
    }
    return rs.getString(i + 1);
  }

  protected void readDetails() throws GenException {
    for (GenDataModel d : details)
      d.read(getCurrentValue(d.masterColumn));
  }

  /** Keeps the rows whose columns match every "col:value" item of one alternative of the user's filter. */
  private void applyFilterItems() throws GenException {
    if (filterItems == null)
      return;
    List<String[]> kept = new ArrayList<String[]>();
    for (String[] r : rows) {
      Set<String> groups = new HashSet<String>(), failed = new HashSet<String>();
      for (String[] item : filterItems) {
        groups.add(item[2]);
        String v = r[getColumnIndex(item[0])];
        String pattern = item[1].toLowerCase().replace("*", "%");
        if (pattern.indexOf('%') < 0)
          pattern += "%";
        String regex = ("\\Q" + pattern.replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q") + "\\E");
        if (v == null || !v.toLowerCase().matches(regex))
          failed.add(item[2]);
      }
      if (failed.size() < groups.size())
        kept.add(r);
    }
    rows = kept;
  }

  private void sortRows() throws GenException {
    if (sortColumns == null)
      return;
    final int[] idx = new int[sortColumns.length];
    for (int i = 0; i < idx.length; i++)
      idx[i] = getColumnIndex(sortColumns[i]);
    final Collator collator = Collator.getInstance(new Locale("no", "NO"));
    rows.sort((a, b) -> {
      for (int i = 0; i < idx.length; i++) {
        int c = compareValues(a[idx[i]], b[idx[i]], collator);
        if (c != 0)
          return sortDescending != null && i < sortDescending.length && sortDescending[i] ? -c : c;
      }
      return 0;
    });
  }

  private static int compareValues(String a, String b, Collator collator) {
    if (a == null || b == null)
      return a == null ? (b == null ? 0 : -1) : 1;
    try {
      return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
    } catch (NumberFormatException e) {
      return collator.compare(a, b);
    }
  }

  public void readData() throws GenException {
    placeholders = !returnNullValues;
    read(master == null ? readKey : master.getCurrentValue(masterColumn));
  }

  /** Reads the rows of the given master key (null: of the master's current row). */
  public void readData(String key) throws GenException {
    placeholders = !returnNullValues;
    if (key == null && master != null)
      key = master.getCurrentValue(masterColumn);
    read(key);
  }

  public void refreshData() throws GenException {
    readData();
  }

  /**
   * After another model wrote to its table: a model that has read rows of it, holds no changes of
   * its own and is not the writer or its master, reads them anew and keeps its current row.
   */
  public void tableSaved(GenDataModel saved) throws GenException {
    for (GenDataModel m = saved; m != null; m = m.master)
      if (m == this)
        return;
    if (!isRead || dataChanged() || select == null || keys == null
        || !select.toLowerCase().matches("(?s).*\\b(from|join) " + saved.table + "\\b.*"))
      return;
    String key = rowPos >= 0 ? rows.get(rowPos)[getColumnIndex(keys[0])] : null;
    readData();
    setRowPos(findRowPos(keys[0], "=", key, 0));
  }

  public void readDetailData() throws GenException {
    readDetails();
  }

  public void clearData(boolean clearDetails) throws GenException {
    rows = new ArrayList<String[]>();
    isRead = true;
    rowsRead(true);
    if (clearDetails)
      for (GenDataModel d : details)
        d.clearData(true);
  }

  /**
   * null: all rows. "FILTER|col:value;col:value": the rows whose columns start with the values
   * ('*' and '%' stand for any text), ignoring case. Anything else is a condition on the query's
   * columns; both can be given, the condition first.
   */
  public int filterData(String filter) throws GenException {
    filterSql = null;
    filterItems = null;
    if (filter != null) {
      int i = filter.indexOf(Globals.filterExpressionPrefix);
      if (i >= 0) {
        List<String[]> items = new ArrayList<String[]>();
        int g = 0;
        for (String group : filter.substring(i + Globals.filterExpressionPrefix.length()).split(" OR ")) {
          for (String item : group.split(";")) {
            int c = item.indexOf(':');
            if (c > 0)
              items.add(new String[] { item.substring(0, c).trim(), item.substring(c + 1), String.valueOf(g) });
          }
          g++;
        }
        filterItems = items.toArray(new String[0][]);
        filter = filter.substring(0, i);
      }
      if (filter.trim().length() > 0)
        filterSql = filter.trim();
    }
    readData();
    return rows.size();
  }

  public void sortData(String[] columnNames, boolean[] directions) throws GenException {
    sortColumns = columnNames;
    sortDescending = directions;
    readIfNeeded();
    sortRows();
    rowPos = rows.isEmpty() ? -1 : 0;
    tellDataChanged();
    readDetails();
  }

  public void setRows(List<String[]> newRows) throws GenException {
    rows = new ArrayList<String[]>(newRows);
    isRead = true;
    rowsRead(true);
  }

  // ----- positions and values -----

  public String getName() { return name; }
  public String getCaption() { return caption; }

  public void setName(String newName, IGenObjectManager dmf) {
    if (newName != null)
      name = newName;
    manager = dmf;
  }

  public String getInstanceName(int index) throws GenException {
    return name;
  }

  public String getInfo() throws GenException {
    readIfNeeded();
    return "name=" + name + ";caption=" + caption + ";columns=" + String.join(",", columns)
        + ";rowpos=" + rowPos + ";nullrowpos=-1";
  }

  public int getColumnCount() { return columns.length; }
  public String getColumnName(int columnIndex) { return columns[columnIndex]; }

  public int getColumnIndex(String colName) throws GenException {
    for (int i = 0; i < columns.length; i++)
      if (columns[i].equalsIgnoreCase(colName))
        return i;
    throw new GenException("Ukjent kolonne '" + colName + "' i '" + name + "'", GenException.UNKNOWN_COLUMN);
  }

  public int getRowCount() throws GenException {
    readIfNeeded();
    return rows.size();
  }

  public int getRowPos() throws GenException {
    readIfNeeded();
    return rowPos;
  }

  /** The row of a position code: -2 current, -4 first, -5 previous, -6 next, -7 last. */
  private int row(int r) throws GenException {
    readIfNeeded();
    int n = rows.size();
    switch (r) {
      case Globals.CURRENT_ROW: return rowPos;
      case Globals.FIRST_ROW: return n > 0 ? 0 : -1;
      case Globals.PREVIOUS_ROW: return n > 0 ? Math.max(0, rowPos - 1) : -1;
      case Globals.NEXT_ROW: return n > 0 ? Math.min(n - 1, rowPos + 1) : -1;
      case Globals.LAST_ROW: return n - 1;
      default: return r < 0 ? -1 : Math.min(r, n - 1);
    }
  }

  private int validRow(int r) throws GenException {
    int i = row(r);
    if (i < 0 || i >= rows.size())
      throw new GenException("Ugyldig rad " + r + " i '" + name + "'");
    return i;
  }

  public int setRowPos(int newRowPos) throws GenException {
    int r = row(newRowPos);
    if (r != rowPos) {
      rowPos = r;
      // The details follow the master to its new row; none of their rows is current until chosen.
      for (GenDataModel d : details)
        d.read(getCurrentValue(d.masterColumn), false);
    }
    return rowPos;
  }

  public int findRowPos(String colName, String operator, String value, int startRow) throws GenException {
    int c = getColumnIndex(colName);
    for (int r = Math.max(0, startRow); r < rows.size(); r++) {
      String v = rows.get(r)[c];
      if (v == null || value == null)
        continue;
      if ("LIKE".equalsIgnoreCase(operator) ? v.toLowerCase().startsWith(value.toLowerCase()) : v.equalsIgnoreCase(value))
        return r;
    }
    return -1;
  }

  public String getValue(int rowIndex, int columnIndex) throws GenException {
    String v = rows.get(validRow(rowIndex))[columnIndex];
    return v == null && placeholders ? " " : v;
  }

  public String getValue(int rowIndex, String columnName) throws GenException {
    return getValue(rowIndex, getColumnIndex(columnName));
  }

  public String getValueString(int rowIndex, String columnName) throws GenException {
    String s = getValue(rowIndex, columnName);
    return s == null ? "" : s;
  }

  public String[][] getValuesAll() throws GenException {
    readIfNeeded();
    if (rows.isEmpty() || columns.length == 0)
      return null;
    String[][] v = new String[rows.size() + 2][];
    v[0] = new String[columns.length];
    v[0][0] = String.valueOf(rowPos);
    v[1] = new String[columns.length];
    v[1][0] = "-1";
    for (int r = 0; r < rows.size(); r++)
      v[r + 2] = getValuesRow(r);
    return v;
  }

  public String[] getValuesRow(int row) throws GenException {
    int r = validRow(row);
    String[] v = rows.get(r).clone();
    if (placeholders)
      for (int i = 0; i < v.length; i++)
        if (v[i] == null) v[i] = " ";
    return v;
  }

  public String getRowId(int row) throws GenException {
    if (keys == null || keys.length == 0)
      return String.valueOf(row);
    return getValue(row, keys[0]);
  }

  public int getNullRowPos() { return -1; }

  /** The value as it is stored: dates as yyyyMMdd, yes/no as "true"/"false", "" as null. */
  protected String normalise(String value, int col) {
    if (value == null || value.length() == 0)
      return null;
    if (types[col] == Types.BOOLEAN || types[col] == Types.BIT) {
      String v = value.trim().toLowerCase();
      return String.valueOf(v.equals("true") || v.equals("1") || v.equals("-1") || v.equals("p") || v.equals("ja"));
    }
    if (columns[col].toLowerCase().contains("dato") && value.indexOf('-') > 0) {
      int d = StringFunc.stringToDateInt(value);
      return d > 0 ? String.valueOf(d) : value;
    }
    return value;
  }

  public void setValue(String newValue, int rowPos, String columnName) throws GenException {
    setValue(newValue, rowPos, getColumnIndex(columnName));
  }

  public void setValueAt(String aValue, int row, int column) throws GenException {
    setValue(aValue, row, column);
  }

  public void setValue(String newValue, int row, int col) throws GenException {
    int r = validRow(row);
    if (!changeAllowed() && !rowIsNew(r))
      throw new GenException(name + " er sperret for oppdatering");
    rows.get(r)[col] = normalise(newValue, col);
    modified.set(r, Boolean.TRUE);
    if (notify && listener != null)
      listener.modelRowChanged(r, col);
  }

  // ----- changes -----

  /** The user's rights are the listener's (GenServerProxy); the writes obey changeAllowed. */
  public boolean insertAllowed() throws GenException { return true; }
  public boolean deleteAllowed() throws GenException { return true; }
  public boolean modifyAllowed() throws GenException { return true; }

  /** Whether the catalogue is open for editing, as the writes need. */
  protected boolean changeAllowed() throws GenException {
    return alwaysWritable || manager == null || manager.changeAllowed();
  }

  public boolean isCellEditable(int rowIndex, int columnIndex) throws GenException {
    return changeAllowed() || rowIsNew(rowIndex);
  }

  public int addNullRow(String rowId) { return -1; }

  /** Adds a row at the end, filled from "col=value;col=value" and the master's key. */
  public int insertRow(String init) throws GenException {
    if (!changeAllowed())
      throw new GenException(name + " kan ikke endres.");
    readIfNeeded();
    String[] row = new String[columns.length];
    if (master != null)
      row[getColumnIndex(detailColumn)] = master.getCurrentValue(masterColumn);
    for (int p = 0; init != null; p++) {
      String[] nv = StringFunc.getParameter(init, p, StringFunc.PARAM_STRING_DEVIDER);
      if (nv == null || nv[0] == null || nv[0].length() == 0)
        break;
      int c = getColumnIndex(nv[0]);
      row[c] = normalise(nv[1], c);
    }
    rows.add(row);
    originals.add(null);
    modified.add(Boolean.TRUE);
    rowPos = rows.size() - 1;
    if (notify && listener != null) {
      listener.modelRowInserted(rowPos);
      listener.modelRowSet(rowPos);
    }
    readDetails();
    return rowPos;
  }

  public void deleteRow(int row, boolean forDetailData, boolean findData) throws GenException {
    if (!changeAllowed())
      throw new GenException(name + " er sperret for sletting.");
    if (row == Globals.ALL_ROWS) {
      readIfNeeded();
      while (!rows.isEmpty())
        deleteOne(rows.size() - 1);
    } else {
      int r = validRow(row);
      deleteOne(r);
      if (r < rowPos)
        rowPos--;
    }
    rowPos = Math.min(rowPos, rows.size() - 1);
    if (rowPos < 0 && !rows.isEmpty())
      rowPos = 0;
    if (notify && listener != null)
      listener.modelRowDeleted(row);
    readDetails();
    saved();
  }

  private void deleteOne(int r) throws GenException {
    if (originals.get(r) != null && con != null && table != null) {
      for (GenDataModel d : details)
        if (d.cascadeDelete && d.table != null)
          d.deleteWhere(d.detailColumn, rows.get(r)[getColumnIndex(d.masterColumn)]);
      deleteInDatabase(originals.get(r));
    }
    rows.remove(r);
    originals.remove(r);
    modified.remove(r);
  }

  /** Deletes the table rows whose column holds the value. */
  protected void deleteWhere(String col, String value) throws GenException {
    try (PreparedStatement ps = con.prepareStatement("DELETE FROM " + table + " WHERE " + col + " = ?")) {
      bind(ps, 1, value, typeOf(col), col);
      ps.executeUpdate();
    } catch (SQLException e) {
      throw sqlError("Feil ved sletting i '" + name + "'", e);
    }
  }

  /** Deletes the row of the base table that has the row's keys. */
  protected void deleteInDatabase(String[] row) throws GenException {
    try (PreparedStatement ps = con.prepareStatement("DELETE FROM " + table + " WHERE " + keyCondition())) {
      for (int k = 0; k < keys.length; k++)
        bind(ps, k + 1, row[getColumnIndex(keys[k])], typeOf(keys[k]), keys[k]);
      ps.executeUpdate();
    } catch (SQLException e) {
      throw sqlError("Feil ved sletting i '" + name + "'", e);
    }
  }

  private String keyCondition() {
    StringBuilder sb = new StringBuilder();
    for (String k : keys)
      sb.append(sb.length() > 0 ? " AND " : "").append(k).append(" = ?");
    return sb.toString();
  }

  private int typeOf(String col) {
    for (int i = 0; i < columns.length; i++)
      if (columns[i].equalsIgnoreCase(col))
        return types[i];
    return Types.VARCHAR;
  }

  private static void bind(PreparedStatement ps, int i, String value, int type, String col) throws SQLException {
    if (value == null) {
      ps.setNull(i, type);
      return;
    }
    switch (type) {
      case Types.BOOLEAN: case Types.BIT:
        ps.setBoolean(i, Boolean.parseBoolean(value));
        break;
      case Types.INTEGER: case Types.BIGINT: case Types.SMALLINT: case Types.TINYINT:
        try {
          ps.setLong(i, Long.parseLong(value.trim()));
        } catch (NumberFormatException e) {
          String v = value.trim().toLowerCase();
          if (v.equals("true") || v.equals("false"))
            ps.setLong(i, v.equals("true") ? 1 : 0);
          else
            throw new SQLException("'" + value + "' er ikke et heltall (" + col + ")");
        }
        break;
      case Types.DOUBLE: case Types.FLOAT: case Types.REAL: case Types.DECIMAL: case Types.NUMERIC:
        try {
          ps.setDouble(i, Double.parseDouble(value.trim().replace(',', '.')));
        } catch (NumberFormatException e) {
          throw new SQLException("'" + value + "' er ikke et tall (" + col + ")");
        }
        break;
      default:
        ps.setString(i, value);
    }
  }

  /** The columns of the model that the base table has. */
  private List<Integer> tableCols() {
    List<Integer> l = new ArrayList<Integer>();
    for (int i = 0; i < columns.length; i++)
      if (tableColumns.contains(columns[i].toLowerCase()))
        l.add(i);
    return l;
  }

  /** Writes the new and changed rows to the base table; a new row without key gets the next one. */
  public void saveChanges(boolean instantCommit) throws GenException {
    if (con == null || table == null) {
      for (int r = 0; r < rows.size(); r++) {
        modified.set(r, Boolean.FALSE);
        originals.set(r, rows.get(r).clone());
      }
      return;
    }
    for (int r = 0; r < rows.size(); r++)
      if (modified.get(r))
        validateRow(r);
    List<Integer> cols = tableCols();
    try {
      for (int r = 0; r < rows.size(); r++) {
        if (!modified.get(r))
          continue;
        String[] row = rows.get(r);
        if (originals.get(r) == null) {
          int k = getColumnIndex(keys[0]);
          if (row[k] == null && keys.length == 1)
            row[k] = nextKey();
          StringBuilder names = new StringBuilder(), marks = new StringBuilder();
          for (int c : cols) {
            names.append(names.length() > 0 ? ", " : "").append(columns[c]);
            marks.append(marks.length() > 0 ? ", " : "").append("?");
          }
          try (PreparedStatement ps = con.prepareStatement("INSERT INTO " + table + " (" + names + ") VALUES (" + marks + ")")) {
            for (int i = 0; i < cols.size(); i++)
              bind(ps, i + 1, row[cols.get(i)], types[cols.get(i)], columns[cols.get(i)]);
            ps.executeUpdate();
          }
          rowInserted(row);
        } else {
          List<Integer> setCols = new ArrayList<Integer>(cols);
          for (String key : keys)
            setCols.remove(Integer.valueOf(getColumnIndex(key)));
          StringBuilder set = new StringBuilder();
          for (int c : setCols)
            set.append(set.length() > 0 ? ", " : "").append(columns[c]).append(" = ?");
          try (PreparedStatement ps = con.prepareStatement("UPDATE " + table + " SET " + set + " WHERE " + keyCondition())) {
            int i = 1;
            for (int c : setCols)
              bind(ps, i++, row[c], types[c], columns[c]);
            for (String key : keys)
              bind(ps, i++, originals.get(r)[getColumnIndex(key)], typeOf(key), key);
            ps.executeUpdate();
          }
        }
        originals.set(r, row.clone());
        modified.set(r, Boolean.FALSE);
      }
      if (instantCommit && !con.getAutoCommit())
        con.commit();
    } catch (SQLException e) {
      throw sqlError("Feil ved lagring av '" + name + "'", e);
    }
    tellDataChanged();
    saved();
  }

  /** Called after a new row is written to the base table. */
  protected void rowInserted(String[] row) throws GenException {
  }

  /** Called after the changes or a delete are written to the base table. */
  protected void saved() throws GenException {
  }

  private String nextKey() throws SQLException {
    try (Statement s = con.createStatement(); ResultSet rs = s.executeQuery("SELECT MAX(" + keys[0] + ") FROM " + table)) {
      rs.next();
      return String.valueOf(rs.getLong(1) + 1);
    }
  }

  public void abortChanges() throws GenException {
    readData();
  }

  public void startTransaction() throws GenException {
    try {
      if (con != null) con.setAutoCommit(false);
    } catch (SQLException e) {
      throw sqlError("startTransaction", e);
    }
  }

  public void commitTransaction() throws GenException {
    try {
      if (con != null && !con.getAutoCommit()) {
        con.commit();
        con.setAutoCommit(true);
      }
    } catch (SQLException e) {
      throw sqlError("commitTransaction", e);
    }
  }

  public void rollbackTransaction() throws GenException {
    try {
      if (con != null && !con.getAutoCommit()) {
        con.rollback();
        con.setAutoCommit(true);
      }
    } catch (SQLException e) {
      throw sqlError("rollbackTransaction", e);
    }
    readData();
  }

  public boolean rowIsNew(int rowIndex) throws GenException {
    int r = row(rowIndex);
    return r >= 0 && r < rows.size() && originals.get(r) == null;
  }

  public boolean rowIsNew() throws GenException { return rowIsNew(rowPos); }

  public boolean rowIsModified(int rowIndex) throws GenException {
    int r = row(rowIndex);
    return r >= 0 && r < rows.size() && modified.get(r) && originals.get(r) != null;
  }

  public boolean rowIsModified() throws GenException { return rowIsModified(rowPos); }
  public boolean rowIsNewModified(int rowIndex) throws GenException { return rowIsNew(rowIndex) || rowIsModified(rowIndex); }
  public boolean rowIsNewModified() throws GenException { return rowIsNewModified(rowPos); }
  public boolean rowIsChanged(int rowIndex) throws GenException { return rowIsNewModified(rowIndex); }

  public boolean dataChanged() {
    return modified.contains(Boolean.TRUE);
  }

  public boolean dataInserted() {
    return originals.contains(null);
  }

  /**
   * Checks a row against its base table: a value in each column that the table requires (but the
   * key that a save gives a new row), and no text longer than its column.
   */
  public void validateRow(int rowIndex) throws GenException {
    int r = validRow(rowIndex);
    GenException e = new GenException("Validate", name, getRowId(r), null);
    for (int c : tableCols()) {
      String v = rows.get(r)[c], col = columns[c].toLowerCase();
      if (v == null && requiredColumns.contains(col) && !(originals.get(r) == null && keys.length == 1 && col.equalsIgnoreCase(keys[0])))
        e.addErrorMessage(GenException.ILLEGAL_VALUE, "", columns[c], "'" + columns[c] + "' må ha en verdi.");
      else if (v != null && textSizes.containsKey(col) && v.length() > textSizes.get(col))
        e.addErrorMessage(GenException.ILLEGAL_FORMAT, "", columns[c], "'" + columns[c] + "' er lengre enn " + textSizes.get(col) + " tegn.");
    }
    if (e.getErrorCount() > 0)
      throw e;
  }

  public String executeCommand(String theCommand, String theParams) throws GenException {
    throw new GenException("Ukjent kommando '" + theCommand + "' for '" + name + "'");
  }

  // ----- listener -----

  /**
   * With false the rows that the caller then reads itself (readData) give " " for a null value;
   * those that follow as details, as the open windows show them, keep null. With true the
   * listener reads the values of a model that gave placeholders anew.
   */
  public void setReturnNullValues(boolean retNulls) throws GenException {
    returnNullValues = retNulls;
    if (retNulls && placeholders) {
      placeholders = false;
      tellDataChanged();
    }
  }

  public void connectListener(IGenDataModelListener dc) { listener = dc; }
  public void disConnectListener() { listener = null; }
  public IGenDataModelListener getListener() { return listener; }

  public boolean setListenerNotification(boolean value) {
    boolean old = notify;
    notify = value;
    return old;
  }

  protected void tellDataChanged() throws GenException {
    if (notify && listener != null)
      listener.setModelDataChanged(true);
  }

  public void close() throws GenException {
    if (listener != null)
      listener.modelNull();
    listener = null;
  }

  /** Swaps the detail models of two masters. */
  public static void swapDetails(GenDataModel a, GenDataModel b) {
    List<GenDataModel> d = a.details;
    a.details = b.details;
    b.details = d;
    for (GenDataModel m : a.details) m.master = a;
    for (GenDataModel m : b.details) m.master = b;
  }
}
