/*
 * Stand-in for xUtils 2 (stubs/xutils, compiled into the app): only the members the app calls.
 * WhereBuilder: a WHERE clause of "column op ?" terms joined by OR; the values are kept apart and
 * bound as SQL parameters. A null value gives IS NULL ("=") or IS NOT NULL (any other op).
 */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
	private StringBuilder sql = new StringBuilder();
	private List<String> args = new ArrayList<String>();

	public static WhereBuilder b(String columnName, String op, Object value) {
		WhereBuilder where = new WhereBuilder();
		where.append(columnName, op, value);
		return where;
	}

	public WhereBuilder or(String columnName, String op, Object value) {
		sql.append(" OR ");
		append(columnName, op, value);
		return this;
	}

	WhereBuilder or(WhereBuilder where) {
		sql.append(" OR (").append(where.sql).append(")");
		args.addAll(where.args);
		return this;
	}

	private void append(String columnName, String op, Object value) {
		sql.append('"').append(columnName).append('"');
		if (value == null) {
			sql.append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
		} else {
			sql.append(' ').append(op).append(" ?");
			args.add(value.toString());
		}
	}

	public String getSql() {
		return sql.toString();
	}

	public String[] getArgs() {
		return args.toArray(new String[args.size()]);
	}
}
