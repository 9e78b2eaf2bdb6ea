/*
 * Stand-in for xUtils 2 (stubs/xutils, compiled into the app): only the members the app calls.
 * Selector: which rows of an entity's table DbUtils.findAll reads, and in which order.
 */
package com.lidroid.xutils.db.sqlite;

public class Selector {
	private Class<?> entityType;
	private WhereBuilder where;
	private String orderBy = "";

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		where = WhereBuilder.b(columnName, op, value);
		return this;
	}

	public Selector or(WhereBuilder where) {
		this.where.or(where);
		return this;
	}

	public Selector orderBy(String columnName) {
		return orderBy(columnName, false);
	}

	public Selector orderBy(String columnName, boolean desc) {
		orderBy = " ORDER BY \"" + columnName + "\"" + (desc ? " DESC" : "");
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The SQL after FROM table: WHERE and ORDER BY; its values are in getArgs. */
	public String getClauses() {
		return (where == null ? "" : " WHERE " + where.getSql()) + orderBy;
	}

	public String[] getArgs() {
		return where == null ? null : where.getArgs();
	}
}
