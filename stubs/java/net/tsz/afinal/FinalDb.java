// Stand-in for afinal's FinalDb (not served by any registry): stores objects in SQLite, one table
// per class and one TEXT column per field.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinalDb {
	private static final Map<String, FinalDb> dbs = new HashMap<String, FinalDb>();

	private SQLiteDatabase db;

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	public static synchronized FinalDb create(Context context, String dbName) {
		FinalDb finalDb = dbs.get(dbName);
		if (finalDb == null) {
			// One FinalDb is kept per database name, so later calls with the same name reuse the
			// first open database.
			finalDb = new FinalDb(context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			dbs.put(dbName, finalDb);
		}
		return finalDb;
	}

	public void save(Object entity) {
		checkTable(entity.getClass());
		ContentValues values = new ContentValues();
		try {
			for (Field field : fields(entity.getClass())) {
				Object value = field.get(entity);
				values.put(field.getName(), value == null ? null : value.toString());
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		db.insert(table(entity.getClass()), null, values);
	}

	public void saveMallCatagory(List<?> list) {
		saveAll(list);
	}

	public void saveMallBrand(List<?> list) {
		saveAll(list);
	}

	public void saveMallBrandCatMapping(List<?> list) {
		saveAll(list);
	}

	private void saveAll(List<?> list) {
		db.beginTransaction();
		try {
			for (Object entity : list) {
				save(entity);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void deleteAll(Class<?> clazz) {
		checkTable(clazz);
		db.delete(table(clazz), null, null);
	}

	/**
	 * where is an SQL condition; null or "" gives every row.
	 */
	public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
		checkTable(clazz);
		List<T> list = new ArrayList<T>();
		String sql = "SELECT * FROM " + table(clazz);
		if (where != null && where.trim().length() > 0) {
			sql += " WHERE " + where;
		}
		Cursor cursor = db.rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				T entity = clazz.newInstance();
				for (Field field : fields(clazz)) {
					String value = cursor.getString(cursor.getColumnIndex(field.getName()));
					if (value != null) {
						field.set(entity, convert(field.getType(), value));
					}
				}
				list.add(entity);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	private void checkTable(Class<?> clazz) {
		// Every field becomes an untyped TEXT column and no key column is made. afinal's FinalDb
		// builds each table around an id primary key and refuses a class without one.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(clazz) + " (");
		List<Field> fields = fields(clazz);
		for (int i = 0; i < fields.size(); i++) {
			sql.append(i == 0 ? "" : ", ").append(fields.get(i).getName()).append(" TEXT");
		}
		db.execSQL(sql.append(")").toString());
	}

	private static String table(Class<?> clazz) {
		return clazz.getName().replace('.', '_');
	}

	private static List<Field> fields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static Object convert(Class<?> type, String value) {
		if (type == int.class || type == Integer.class) {
			return Integer.valueOf(value);
		} else if (type == long.class || type == Long.class) {
			return Long.valueOf(value);
		} else if (type == double.class || type == Double.class) {
			return Double.valueOf(value);
		} else if (type == float.class || type == Float.class) {
			return Float.valueOf(value);
		} else if (type == boolean.class || type == Boolean.class) {
			return Boolean.valueOf(value);
		}
		return value;
	}
}
