/*
 * Static helpers around JDBC: they render a result set or its metadata as fixed-width text tables,
 * classify java.sql.Types codes, bind a loosely typed value to a statement parameter, and run a
 * callable statement. Text rendering flows through getDisplayString, which pads or cuts each cell
 * to a width, and getSeparator, which draws the dashed rule under a header row. describe relies on
 * the static COLUMN labels and COLUMN_SIZE widths, which must stay the same length. execute leaves
 * its statement open only when it hands back a result set.
 */
package higa.util;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;

public class JDBCUtil {
	/**
	 * Supplies the header labels for describe, read once when the class loads.
	 */
	private static final Resources resources =
		new Resources("higa.util.resources.jdbcutil");
	
	/**
	 * Labels of describe's three columns (name, nullability, data type), looked up by the keys
	 * column1 to column3.
	 */
	private static final String[] COLUMN = {
		resources.getString("column1"),
		resources.getString("column2"),
		resources.getString("column3")
	};
	
	private static final int COLUMN_COUNT = COLUMN.length;
	
	/**
	 * Widths, by index, of the three COLUMN entries; describe cuts column names to 30 and type
	 * strings to 25 characters.
	 */
	private static final int[] COLUMN_SIZE = {30, 8, 25};
	
	/**
	 * Builds a header row of column names, a dashed rule and one line per row, each cell fitted to
	 * the column's display size with numbers right-aligned. Reads the result set to its end. Any
	 * exception, SQLException included, is printed and turns into a null return.
	 */
	public static String getResultSetContents(ResultSet rs) {
		try {
			StringBuffer sb = new StringBuffer();
			ResultSetMetaData rsmd = rs.getMetaData();
			int columnCount = rsmd.getColumnCount();
			int[] displaySizes = new int[columnCount];
			boolean[] numbers = new boolean[columnCount];
			for (int i = 0; i < columnCount; i++) {
				// at most 4000, as Oracle reports: H2 reports 1000000000 for text of no set length
				displaySizes[i] = Math.min(rsmd.getColumnDisplaySize(i + 1), 4000);
				numbers[i] = isNumber(rsmd.getColumnType(i + 1));
				String s = getDisplayString(rsmd.getColumnName(i + 1), 
					displaySizes[i], numbers[i]);
				sb.append(s + " ");
			}
			// Turns the space after the last cell into the line break; the same step ends each
			// data row below.
			sb.setCharAt(sb.length() - 1, '\n');
			sb.append(getSeparator(displaySizes));
			while (rs.next()) {
				for (int i = 0; i < columnCount; i++) {
					String s = getDisplayString(rs.getString(i + 1), 
						displaySizes[i], numbers[i]);
					sb.append(s + " ");
				}
				sb.setCharAt(sb.length() - 1, '\n');
			}
			return sb.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	public static boolean isNumber(int type) {
		boolean b = false;
		switch (type) {
			case Types.BIGINT: case Types.TINYINT: case Types.SMALLINT: 
			case Types.DECIMAL: case Types.DOUBLE: case Types.FLOAT: 
			case Types.INTEGER: case Types.NUMERIC: case Types.REAL: 
				b = true;
				break;
		}
		return b;
	}
	
	public static boolean isDate(int type) {
		boolean b = false;
		switch (type) {
			case Types.DATE: case Types.TIME: case Types.TIMESTAMP: 
				b = true;
				break;
		}
		return b;
	}
	
	public static boolean isString(int type) {
		boolean b = false;
		switch (type) {
			case Types.CHAR: case Types.LONGVARCHAR: case Types.VARCHAR: 
				b = true;
				break;
		}
		return b;
	}
	
	public static String getDisplayString(String s, int size) {
		return getDisplayString(s, size, false);
	}
	
	public static String getDisplayString(String s, int size, 
		boolean number) {
		// A null cell prints as blanks.
		if (s == null) {
			s = " ";
		}
		// Line breaks become spaces so each row stays on one line.
		StringBuffer sb = new StringBuffer(s.replace('\n', ' '));
		int blanks = size - s.length();
		blanks = (blanks > 0) ? blanks : 0;
		StringBuffer sb2 = new StringBuffer();
		for (int i = 0; i < blanks; i++) {
			sb2.append(" ");
		}
		// Numbers are right-aligned by putting the padding in front; other text is left-aligned.
		if (number) {
			sb.insert(0, sb2.toString());
		} else {
			sb.append(sb2.toString());
		}
		// Cuts overlong text to size, keeping the leading characters: "abcdefg" at size 5 becomes
		// "abcde". Shorter text was padded above, so "12" as a number gives "   12" and "abc" as
		// text gives "abc  ".
		sb.setLength(size);
		return sb.toString();
	}
	
	/**
	 * Draws one run of dashes per width, joined by single spaces and ending in a line break; {3,
	 * 2} gives "--- --\n". sizes must not be empty, since setCharAt then has no character to
	 * replace.
	 */
	public static String getSeparator(int[] sizes) {
		StringBuffer sb = new StringBuffer();
		int count = sizes.length;
		for (int i = 0; i < count; i++) {
			for (int j = 0; j < sizes[i]; j++) {
				sb.append("-");
			}
			sb.append(" ");
		}
		sb.setCharAt(sb.length() - 1, '\n');
		return sb.toString();
	}
	
	/**
	 * Binds value to the parameter at a zero-based index, converting it through its string form to
	 * the setter matching type. Parse failures surface as unchecked exceptions such as
	 * NumberFormatException or IllegalArgumentException.
	 */
	public static void setInParameter(PreparedStatement stmt, int index, 
		Object value, int type) throws SQLException {
		// JDBC parameters count from 1, so index 0 binds the first placeholder.
		index++;
		// Null binds SQL NULL of the given type before any conversion is tried.
		if (null == value) {
			stmt.setNull(index, type);
			return;
		}
		switch (type) {
			case Types.SMALLINT: case Types.INTEGER: case Types.TINYINT: 
				stmt.setInt(index, 
					Integer.parseInt(value.toString()));
				break;
			case Types.BIGINT:
				stmt.setLong(index, 
					Long.parseLong(value.toString()));
				break;
			case Types.BIT:
				stmt.setBoolean(index, 
					Boolean.valueOf(value.toString()).booleanValue());
				break;
			case Types.LONGVARBINARY: case Types.VARBINARY: 
			case Types.BINARY: 
				byte[] bytes = null;
				if (value instanceof byte[]) {
					bytes = (byte[]) value;
				} else {
					// Values that are not byte arrays are encoded with the platform default
					// charset.
					bytes = value.toString().getBytes();
				}
				stmt.setBytes(index, bytes);
				break;
			case Types.CHAR: case Types.VARCHAR: 
			case Types.LONGVARCHAR: 
				stmt.setString(index, value.toString());
				break;
			case Types.DECIMAL: case Types.NUMERIC: 
				stmt.setBigDecimal(index, 
					new BigDecimal(value.toString()));
				break;
			case Types.DOUBLE: case Types.FLOAT: case Types.REAL: 
				stmt.setDouble(index, 
					(new Double(value.toString())).doubleValue());
				break;
			case Types.DATE:
				Date date = null;
				// A java.util.Date keeps its millisecond time; any other value must read as
				// yyyy-mm-dd.
				if (value instanceof java.util.Date) {
					date = new Date(((java.util.Date) value).getTime());
				} else {
					date = Date.valueOf(value.toString());
				}
				stmt.setDate(index, date);
				break;
			case Types.TIME:
				Time time = null;
				if (value instanceof java.util.Date) {
					time = new Time(((java.util.Date) value).getTime());
				} else {
					// Other values must read as hh:mm:ss.
					time = Time.valueOf(value.toString());
				}
				stmt.setTime(index, time);
				break;
			case Types.TIMESTAMP:
				Timestamp timestamp = null;
				if (value instanceof Timestamp) {
					timestamp = (Timestamp) value;
				} else if (value instanceof java.util.Date) {
					timestamp = 
						new Timestamp(((java.util.Date) value).getTime());
				} else {
					// Tries the full yyyy-mm-dd hh:mm:ss form first, then falls back to a date
					// alone, so a date-only string binds as midnight of that day.
					try {
						timestamp = Timestamp.valueOf(value.toString());
					}  catch (IllegalArgumentException ex) {
						timestamp = 
							new Timestamp(Date.valueOf(
								value.toString()).getTime());
					}
				}
				stmt.setTimestamp(index, timestamp);
				break;
			// Other type codes go to setObject with the value as given.
			default:
				stmt.setObject(index, value);
		}
	}
	
	/**
	 * Lists each column's name, NOT NULL when the metadata reports columnNoNulls (blank for
	 * nullable or unknown), and its type name with precision and scale.
	 */
	public static String describe(ResultSetMetaData rsmd) 
		throws SQLException {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < COLUMN_COUNT; i++) {
			sb.append(getDisplayString(COLUMN[i], COLUMN_SIZE[i]) + " ");
		}
		sb.setCharAt(sb.length() - 1, '\n');
		sb.append(getSeparator(COLUMN_SIZE));
		int count = rsmd.getColumnCount();
		for (int i = 1; i <= count; i++) {
			String columnName = rsmd.getColumnName(i);
			sb.append(getDisplayString(columnName, COLUMN_SIZE[0]) + " ");
			final String nullable = 
				(rsmd.isNullable(i) == ResultSetMetaData.columnNoNulls) ? "NOT NULL" : "";
			sb.append(getDisplayString(nullable, COLUMN_SIZE[1]) + " ");
			StringBuffer dataType = new StringBuffer(
				rsmd.getColumnTypeName(i));
			final int precision = rsmd.getPrecision(i);
			// With precision 10 and scale 2 a type reads NUMERIC(10,2); with precision 10 and
			// scale 0 it reads NUMERIC(10).
			if (precision > 0) {
				dataType.append("(" + precision);
			}
			final int scale = rsmd.getScale(i);
			if (scale > 0) {
				dataType.append("," + scale);
			}
			if (precision > 0) {
				dataType.append(")");
			}
			sb.append(
				getDisplayString(dataType.toString(), 
					COLUMN_SIZE[2]) + "\n");
		}
		return sb.toString();
	}
	
	/**
	 * Runs sql with no parameters.
	 */
	public static ResultSet execute(Connection con, String sql) 
		throws SQLException {
		return execute(con, sql, null, null);
	}
	
	/**
	 * Runs sql as a callable statement. inParameter maps Integer indexes, counted from 1, to
	 * String values; outParameter's Integer keys are registered as VARCHAR, and on return it holds
	 * the values read back, a null read as empty text. When the first result is a result set it is
	 * returned and out parameters are not read; otherwise null is returned.
	 */
	public static ResultSet execute(Connection con, String sql, 
		Hashtable inParameter, Hashtable outParameter) 
		throws SQLException {
		final CallableStatement cstmt = con.prepareCall(sql);
		ResultSet rs = null;
		try {
			if (inParameter != null && !inParameter.isEmpty()) {
				// Pairs each key with the element at the same step of the two enumerations.
				Enumeration keys = inParameter.keys();
				Enumeration elements = inParameter.elements();
				while (keys.hasMoreElements()) {
					Integer integer = (Integer) keys.nextElement();
					int index = integer.intValue();
					String value = (String) elements.nextElement();
					cstmt.setString(index, value);
				}
			}
			if (outParameter != null && !outParameter.isEmpty()) {
				Enumeration keys = outParameter.keys();
				while (keys.hasMoreElements()) {
					Integer integer = (Integer) keys.nextElement();
					int index = integer.intValue();
					cstmt.registerOutParameter(index, Types.VARCHAR);
				}
			}
			// execute returns true only when the first result is a result set.
			if (cstmt.execute()) {
				rs = cstmt.getResultSet();
				return rs;
			}
			if (outParameter != null && !outParameter.isEmpty()) {
				Enumeration keys = outParameter.keys();
				while (keys.hasMoreElements()) {
					Integer integer = (Integer) keys.nextElement();
					int index = integer.intValue();
					String value = cstmt.getString(index);
					outParameter.remove(integer);
					// Writes back into the caller's table, so the same map carries the outputs.
					outParameter.put(integer, value == null ? "" : value);
				}
			}
			return null;
		} finally {
			// a result set returned keeps its statement open for the caller
			if (null == rs) {
				cstmt.close();
			}
		}
	}
}
