package com.landalia.data;

import java.util.HashMap;
import java.util.Map;

/** The SQL that makes and drops a table from its name and its columns' types. */
public class SqlHelper {
	public static String formDeleteTableSqlString(String table) {
		return "DROP TABLE IF EXISTS " + table;
	}

	public static String formCreateTableSqlString(String table, HashMap<String, String> colToType) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (");
		for (Map.Entry<String, String> column : colToType.entrySet())
			sql.append(column.getKey()).append(' ').append(column.getValue()).append(',');
		sql.setCharAt(sql.length() - 1, ')');
		return sql.toString();
	}
}
