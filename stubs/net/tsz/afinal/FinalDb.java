// Replacement for afinal's net.tsz.afinal.FinalDb, written for this project:
// stores beans in an SQLite database (android.database.sqlite), one table a class, found by
// reflection: the table is named by @Table(name = ...) or else after the class, and has one column
// for each field of a plain type (String, numbers, boolean); other fields (lists, nested beans,
// Object) are not stored. A field "id" of an integer type is the key, numbered by SQLite on save.
// The table is created on first use. Values go in as SQL parameters.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.annotation.sqlite.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FinalDb {
	private static final String KEY = "id";

	private final SQLiteDatabase db;
	private final Set<Class<?>> created = new HashSet<Class<?>>();

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	/** Opens (creating it if needed) the database dbName of the app. */
	public static FinalDb create(Context context, String dbName) {
		return new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
	}

	/** Inserts the bean as a new row (its key, if any, is numbered by SQLite). */
	public void save(Object entity) {
		Class<?> clazz = entity.getClass();
		checkTable(clazz);
		ContentValues values = new ContentValues();
		try {
			for (Field f : columns(clazz)) {
				if (isKey(f)) {
					continue;
				}
				Object v = f.get(entity);
				String name = f.getName();
				if (v == null) {
					values.putNull(name);
				} else if (v instanceof Boolean) {
					values.put(name, ((Boolean) v) ? 1 : 0);
				} else if (v instanceof Integer || v instanceof Long) {
					values.put(name, ((Number) v).longValue());
				} else if (v instanceof Float || v instanceof Double) {
					values.put(name, ((Number) v).doubleValue());
				} else {
					values.put(name, v.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		db.insert(quote(tableName(clazz)), null, values);
	}

	/** Every stored row of the class's table, in the order they were saved. */
	public <T> List<T> findAll(Class<T> clazz) {
		checkTable(clazz);
		List<T> list = new ArrayList<T>();
		Cursor c = db.rawQuery("SELECT * FROM " + quote(tableName(clazz)), null);
		try {
			List<Field> fields = columns(clazz);
			Constructor<T> ctor = clazz.getDeclaredConstructor();
			ctor.setAccessible(true);
			while (c.moveToNext()) {
				T entity = ctor.newInstance();
				for (Field f : fields) {
					int i = c.getColumnIndex(f.getName());
					if (i >= 0) {
						f.set(entity, read(c, i, f.getType()));
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			c.close();
		}
		return list;
	}

	/** Deletes the row whose key is id. */
	public void deleteById(Class<?> clazz, Object id) {
		checkTable(clazz);
		String key = keyField(clazz) != null ? KEY : "rowid";
		db.delete(quote(tableName(clazz)), quote(key) + "=?", new String[] { String.valueOf(id) });
	}

	/** Deletes every row of the class's table. */
	public void deleteAll(Class<?> clazz) {
		checkTable(clazz);
		db.delete(quote(tableName(clazz)), null, null);
	}

	private void checkTable(Class<?> clazz) {
		if (created.contains(clazz)) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(tableName(clazz))).append(" (");
		boolean first = true;
		for (Field f : columns(clazz)) {
			if (!first) {
				sql.append(", ");
			}
			first = false;
			sql.append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
			if (isKey(f)) {
				sql.append(" PRIMARY KEY AUTOINCREMENT");
			}
		}
		sql.append(')');
		db.execSQL(sql.toString());
		created.add(clazz);
	}

	private static String tableName(Class<?> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		if (table != null && table.name().length() > 0) {
			return table.name();
		}
		return clazz.getName().replace('.', '_').replace('$', '_');
	}

	private static String quote(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	private static boolean isKey(Field f) {
		Class<?> t = f.getType();
		return f.getName().equals(KEY) && (t == int.class || t == Integer.class || t == long.class || t == Long.class);
	}

	private static Field keyField(Class<?> clazz) {
		for (Field f : columns(clazz)) {
			if (isKey(f)) {
				return f;
			}
		}
		return null;
	}

	/** The stored fields: non-static, non-transient fields of a plain type, the class's and its superclasses'. */
	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) {
					continue;
				}
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}

	private static String sqlType(Class<?> t) {
		if (t == String.class) {
			return "TEXT";
		}
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class 
				|| t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		return null;
	}

	private static Object read(Cursor c, int i, Class<?> t) {
		if (c.isNull(i)) {
			if (!t.isPrimitive()) {
				return null;
			}
			if (t == boolean.class) {
				return false;
			}
			return read0(t);
		}
		if (t == String.class) {
			return c.getString(i);
		}
		if (t == int.class || t == Integer.class) {
			return c.getInt(i);
		}
		if (t == long.class || t == Long.class) {
			return c.getLong(i);
		}
		if (t == boolean.class || t == Boolean.class) {
			return c.getInt(i) != 0;
		}
		if (t == float.class || t == Float.class) {
			return c.getFloat(i);
		}
		return c.getDouble(i);
	}

	private static Object read0(Class<?> t) {
		if (t == int.class) {
			return 0;
		}
		if (t == long.class) {
			return 0L;
		}
		if (t == float.class) {
			return 0f;
		}
		return 0d;
	}
}
