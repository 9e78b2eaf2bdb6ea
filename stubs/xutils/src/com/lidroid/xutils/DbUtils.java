/*
 * Stand-in for xUtils 2 (stubs/xutils, compiled into the app): only the members the app calls.
 * DbUtils: stores plain entity objects in an Android SQLite database, one table per entity class
 * (named after the class), one column per field (named after the field); an int or long field
 * named "id" is the autoincrement key. Values always go to SQL as parameters.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DbUtils {
	private SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static DbUtils create(Context context, String dbName) {
		return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
	}

	public long count(Class<?> entityType) throws DbException {
		try {
			if (!tableExists(entityType)) {
				return 0;
			}
			Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + tableName(entityType), null);
			try {
				cursor.moveToFirst();
				return cursor.getLong(0);
			} finally {
				cursor.close();
			}
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	/** The matching rows as entities, or null while the entity's table does not exist. */
	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		Class<?> entityType = selector.getEntityType();
		try {
			if (!tableExists(entityType)) {
				return null;
			}
			List<T> result = new ArrayList<T>();
			Cursor cursor = db.rawQuery("SELECT * FROM " + tableName(entityType) + selector.getClauses(),
					selector.getArgs());
			try {
				while (cursor.moveToNext()) {
					Object entity = entityType.newInstance();
					for (Field field : columns(entityType)) {
						int index = cursor.getColumnIndex(field.getName());
						if (index < 0 || cursor.isNull(index)) {
							continue;
						}
						// Only int and long are read as numbers and all else as strings, unlike
						// xUtils, which converts each supported type.
						if (isInteger(field)) {
							field.set(entity, field.getType() == long.class ? (Object) cursor.getLong(index)
									: (Object) cursor.getInt(index));
						} else {
							field.set(entity, cursor.getString(index));
						}
					}
					result.add((T) entity);
				}
			} finally {
				cursor.close();
			}
			return result;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Inserts the entity (creating its table when needed) and sets its id field to the new key. */
	public void save(Object entity) throws DbException {
		try {
			createTable(entity.getClass());
			long id = db.insertOrThrow(tableName(entity.getClass()), null, values(entity, null));
			Field key = key(entity.getClass());
			// Unlike xUtils, whose save leaves the id unset (saveBindingId sets it), this stub
			// writes the new key back.
			key.set(entity, key.getType() == long.class ? (Object) id : (Object) (int) id);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Writes the given columns (all when none are given) of the row with the entity's id. */
	public void update(Object entity, String... updateColumnNames) throws DbException {
		try {
			createTable(entity.getClass());
			db.update(tableName(entity.getClass()), values(entity, updateColumnNames), "\"id\" = ?",
					new String[] { String.valueOf(key(entity.getClass()).get(entity)) });
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		try {
			if (tableExists(entityType)) {
				db.delete(tableName(entityType), whereBuilder.getSql(), whereBuilder.getArgs());
			}
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	private static String tableName(Class<?> entityType) {
		return entityType.getName().replace('.', '_');
	}

	private boolean tableExists(Class<?> entityType) {
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
				new String[] { tableName(entityType) });
		try {
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
		}
	}

	private void createTable(Class<?> entityType) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName(entityType) + " (");
		for (Field field : columns(entityType)) {
			sql.append('"').append(field.getName()).append('"');
			if (field.getName().equals("id")) {
				sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
			} else {
				sql.append(isInteger(field) ? " INTEGER, " : " TEXT, ");
			}
		}
		sql.setLength(sql.length() - 2);
		db.execSQL(sql.append(")").toString());
	}

	/** Column values of the entity, without the key; only the named columns when names are given. */
	private static ContentValues values(Object entity, String[] names) throws IllegalAccessException {
		ContentValues values = new ContentValues();
		for (Field field : columns(entity.getClass())) {
			if (field.getName().equals("id")
					|| (names != null && names.length > 0 && !Arrays.asList(names).contains(field.getName()))) {
				continue;
			}
			Object value = field.get(entity);
			if (value == null) {
				values.putNull(field.getName());
			} else if (isInteger(field)) {
				values.put(field.getName(), ((Number) value).longValue());
			} else {
				values.put(field.getName(), value.toString());
			}
		}
		return values;
	}

	private static Field key(Class<?> entityType) throws NoSuchFieldException {
		// Only a field named id is the key here; xUtils also accepts @Id or _id.
		Field key = entityType.getDeclaredField("id");
		key.setAccessible(true);
		return key;
	}

	private static List<Field> columns(Class<?> entityType) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : entityType.getDeclaredFields()) {
			int modifiers = field.getModifiers();
			if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static boolean isInteger(Field field) {
		return field.getType() == int.class || field.getType() == long.class;
	}
}
