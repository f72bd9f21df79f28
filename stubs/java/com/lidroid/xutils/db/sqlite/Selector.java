/* Stand-in for xUtils 2 (not served by any registry): a query on one bean table, its WHERE built
 * with ? parameters. */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins conditions with AND as quoted column, checked operator and ?, each value kept as text.
 */
public class Selector {
	private final Class<?> entityType;
	private final StringBuilder where = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String column, String op, Object value) {
		if (!column.matches("\\w+") || !op.matches("=|<>|!=|<|<=|>|>=|LIKE")) {
			throw new IllegalArgumentException(column + " " + op);
		}
		where.append(where.length() == 0 ? "" : " AND ").append('"').append(column).append("\" ")
				.append(op).append(" ?");
		args.add(String.valueOf(value));
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public String getWhere() {
		return where.length() == 0 ? null : where.toString();
	}

	public String[] getArgs() {
		return args.toArray(new String[args.size()]);
	}
}
