/* Stand-in for xUtils 2 (not served by any registry): keeps beans in SQLite, one table per class,
 * a column per field of a simple type (found by reflection), the field "id" the primary key. */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {
	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

	/** One instance, and one open database, per database file. */
	public static synchronized DbUtils create(Context context, String dbName) {
		String path = context.getDatabasePath(dbName).getPath();
		DbUtils dbUtils = INSTANCES.get(path);
		if (dbUtils == null || !dbUtils.db.isOpen()) {
			dbUtils = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			INSTANCES.put(path, dbUtils);
		}
		return dbUtils;
	}

	private static String table(Class<?> type) {
		return type.getSimpleName();
	}

	/**
	 * Only fields of a primitive, String, Number or Boolean type become columns, so a Date or
	 * byte[] field is not stored here; xUtils stores those types too through its column
	 * converters.
	 */
	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				Class<?> t = f.getType();
				if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) {
					continue;
				}
				if (t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class) {
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		return fields;
	}

	private static String sqlType(Class<?> t) {
		if (t == String.class) {
			return "TEXT";
		}
		if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
			return "REAL";
		}
		return "INTEGER";
	}

	public void createTableIfNotExist(Class<?> type) throws DbException {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table(type) + "\" (");
		boolean first = true;
		for (Field f : columns(type)) {
			sql.append(first ? "" : ", ").append('"').append(f.getName()).append("\" ").append(sqlType(f.getType()));
			// Only a field named id becomes the primary key here; xUtils also takes a field named
			// _id or one marked with its Id annotation.
			if (f.getName().equals("id")) {
				sql.append(" PRIMARY KEY");
			}
			first = false;
		}
		exec(sql.append(')').toString());
	}

	public void dropTable(Class<?> type) throws DbException {
		exec("DROP TABLE IF EXISTS \"" + table(type) + "\"");
	}

	private void exec(String sql) throws DbException {
		try {
			db.execSQL(sql);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	public void saveOrUpdate(Object entity) throws DbException {
		createTableIfNotExist(entity.getClass());
		ContentValues values = new ContentValues();
		try {
			for (Field f : columns(entity.getClass())) {
				Object v = f.get(entity);
				if (v == null) {
					values.putNull(f.getName());
				} else if (v instanceof Boolean) {
					values.put(f.getName(), (Boolean) v ? 1 : 0);
				} else if (v instanceof Number) {
					if (v instanceof Double || v instanceof Float) {
						values.put(f.getName(), ((Number) v).doubleValue());
					} else {
						values.put(f.getName(), ((Number) v).longValue());
					}
				} else {
					values.put(f.getName(), v.toString());
				}
			}
			db.insertWithOnConflict('"' + table(entity.getClass()) + '"', null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	public void saveOrUpdateAll(List<?> entities) throws DbException {
		for (Object entity : entities) {
			saveOrUpdate(entity);
		}
	}

	public <T> List<T> findAll(Class<T> type) throws DbException {
		return query(type, null, null);
	}

	@SuppressWarnings("unchecked")
	public <T> T findFirst(Selector selector) throws DbException {
		List<T> rows = (List<T>) query(selector.getEntityType(), selector.getWhere(), selector.getArgs());
		return rows.isEmpty() ? null : rows.get(0);
	}

	private <T> List<T> query(Class<T> type, String where, String[] args) throws DbException {
		List<T> rows = new ArrayList<T>();
		Cursor cursor;
		try {
			cursor = db.query('"' + table(type) + '"', null, where, args, null, null, null);
		} catch (RuntimeException e) {
			// xUtils answers an empty result for a table that was never created.
			if (String.valueOf(e.getMessage()).contains("no such table")) {
				return rows;
			}
			throw new DbException(e);
		}
		try {
			List<Field> fields = columns(type);
			while (cursor.moveToNext()) {
				T entity = type.newInstance();
				for (Field f : fields) {
					int index = cursor.getColumnIndex(f.getName());
					if (index < 0 || cursor.isNull(index)) {
						continue;
					}
					Class<?> t = f.getType();
					if (t == String.class) {
						f.set(entity, cursor.getString(index));
					} else if (t == int.class || t == Integer.class) {
						f.set(entity, cursor.getInt(index));
					} else if (t == long.class || t == Long.class) {
						f.set(entity, cursor.getLong(index));
					} else if (t == boolean.class || t == Boolean.class) {
						f.set(entity, cursor.getInt(index) != 0);
					} else if (t == double.class || t == Double.class) {
						f.set(entity, cursor.getDouble(index));
					} else if (t == float.class || t == Float.class) {
						f.set(entity, cursor.getFloat(index));
					} else if (t == short.class || t == Short.class) {
						f.set(entity, cursor.getShort(index));
					}
				}
				rows.add(entity);
			}
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			cursor.close();
		}
		return rows;
	}
}
