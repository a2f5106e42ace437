// Stand-in for LitePal (org.litepal.crud), not served by Maven Central: the stand-in's own storage
// behind LitePal and LitePalSupport. One database file; a table per model class, named after the
// class and created on first use, with an auto-increment id column and one column per
// non-static, non-transient field of a simple type (a model's own id field maps to the id column).
// Where clauses are passed to SQLite as given, their arguments as bound parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TableStore {

    private static final String DATABASE_NAME = "supermanager.db";

    private static Context context;
    private static SQLiteDatabase database;
    /** The column fields of each model class whose table exists. */
    private static final Map<Class<?>, List<Field>> COLUMNS = new HashMap<>();

    private TableStore() {
    }

    public static synchronized void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    private static synchronized SQLiteDatabase database() {
        if (database == null) {
            if (context == null) {
                throw new IllegalStateException("LitePal.initialize(Context) was not called");
            }
            // The file name is fixed in this stub, whereas LitePal takes the database name from
            // the dbname in its litepal.xml.
            database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        }
        return database;
    }

    /**
     * The column fields of modelClass, creating its table if it does not exist yet.
     */
    private static synchronized List<Field> columns(Class<?> modelClass) {
        List<Field> fields = COLUMNS.get(modelClass);
        if (fields == null) {
            fields = new ArrayList<>();
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(modelClass.getSimpleName())
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Class<?> c = modelClass; c != LitePalSupport.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    String type = sqlType(field.getType());
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || type == null) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                    if (!isId(field)) {
                        sql.append(", ").append(field.getName()).append(' ').append(type);
                    }
                }
            }
            // Because of IF NOT EXISTS, a table created earlier keeps its old columns, so a field
            // added to a model later gets no column and writing it fails. LitePal instead adds
            // columns when the version in litepal.xml goes up.
            database().execSQL(sql.append(')').toString());
            COLUMNS.put(modelClass, fields);
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        // Fields of any other type, java.util.Date among them, get no column here and are neither
        // saved nor loaded. LitePal stores Date fields.
        return null;
    }

    private static boolean isId(Field field) {
        Class<?> type = field.getType();
        return field.getName().equalsIgnoreCase("id")
                && (type == long.class || type == Long.class || type == int.class || type == Integer.class);
    }

    private static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length < 2
                ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /**
     * Inserts the model (setting its id) or, when it has a row id, updates that row.
     */
    static void save(LitePalSupport model) throws IllegalAccessException {
        Class<?> modelClass = model.getClass();
        List<Field> fields = columns(modelClass);
        ContentValues values = new ContentValues();
        for (Field field : fields) {
            if (!isId(field)) {
                putValue(values, field.getName(), field.get(model));
            }
        }
        if (model.baseObjId > 0) {
            database().update(modelClass.getSimpleName(), values, "id = ?",
                    new String[]{String.valueOf(model.baseObjId)});
        } else {
            model.baseObjId = database().insertOrThrow(modelClass.getSimpleName(), null, values);
        }
        for (Field field : fields) {
            if (isId(field)) {
                if (field.getType() == int.class || field.getType() == Integer.class) {
                    field.set(model, (int) model.baseObjId);
                } else {
                    field.set(model, model.baseObjId);
                }
            }
        }
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof String || value instanceof Character) {
            values.put(column, value.toString());
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else {
            values.put(column, ((Number) value).longValue());
        }
    }

    /**
     * The ids of the rows of modelClass's table matching conditions.
     */
    static List<Long> ids(Class<?> modelClass, String[] conditions) {
        columns(modelClass);
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = database().query(modelClass.getSimpleName(), new String[]{"id"}, where(conditions),
                whereArgs(conditions), null, null, null)) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        }
        return ids;
    }

    /**
     * The rows of modelClass's table matching conditions (all rows when null), as new objects.
     */
    public static <T extends LitePalSupport> List<T> find(Class<T> modelClass, String[] conditions) {
        List<Field> fields = columns(modelClass);
        List<T> models = new ArrayList<>();
        try (Cursor cursor = database().query(modelClass.getSimpleName(), null, where(conditions),
                whereArgs(conditions), null, null, null)) {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                model.baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        readValue(cursor, index, field, model);
                    }
                }
                models.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + modelClass.getName(), e);
        }
        return models;
    }

    private static void readValue(Cursor cursor, int index, Field field, Object model) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == String.class) {
            field.set(model, cursor.getString(index));
        } else if (type == char.class || type == Character.class) {
            String text = cursor.getString(index);
            if (!text.isEmpty()) {
                field.set(model, text.charAt(0));
            }
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(model, cursor.getInt(index) != 0);
        } else if (type == int.class || type == Integer.class) {
            field.set(model, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(model, cursor.getLong(index));
        } else if (type == short.class || type == Short.class) {
            field.set(model, cursor.getShort(index));
        } else if (type == byte.class || type == Byte.class) {
            field.set(model, (byte) cursor.getInt(index));
        } else if (type == float.class || type == Float.class) {
            field.set(model, cursor.getFloat(index));
        } else {
            field.set(model, cursor.getDouble(index));
        }
    }

    public static int update(Class<?> modelClass, ContentValues values, String[] conditions) {
        columns(modelClass);
        return database().update(modelClass.getSimpleName(), values, where(conditions), whereArgs(conditions));
    }

    public static int delete(Class<?> modelClass, String[] conditions) {
        columns(modelClass);
        return database().delete(modelClass.getSimpleName(), where(conditions), whereArgs(conditions));
    }
}
