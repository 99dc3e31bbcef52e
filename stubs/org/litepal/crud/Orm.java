/* Stand-in for LitePal (not served here): the small ORM over android.database.sqlite behind LitePal, FluentQuery and LitePalSupport. */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.annotation.Column;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Internal to the stand-in (public only so that org.litepal can reach it); not part of LitePal's API.
 * Table = class simple name, "id integer primary key autoincrement", one column per persisted field.
 * A model-typed field {@code f} is the FK column {@code f_id} in its owner's table; a {@code List<Model>}
 * field is the FK column {@code <ownertable>_id} in the child's table; a list of basic values is a JSON
 * array in a text column of the owner. Associations are written only for associated objects already saved
 * and read only by eager finds. Every method holds the class lock.
 */
public final class Orm {
    private static final String TAG = "LitePal";
    private static final int INSERT = 0, SAVE = 1, NON_DEFAULT = 2; // which field values go into a write

    private static Context context;
    private static SQLiteOpenHelper helper;
    private static final List<Class<?>> mapped = new ArrayList<>();
    private static final Set<Class<?>> ready = new HashSet<>();          // tables checked since the DB was opened
    private static final Map<Class<?>, Model> models = new HashMap<>();

    private Orm() {
    }

    /** How one model class maps to its table. */
    private static final class Model {
        final Class<?> cls;
        final String table;
        Field id;                                        // the bean's own "id" field, if any: the id column
        final List<Field> columns = new ArrayList<>();   // basic fields and lists of basic values
        final List<Field> ones = new ArrayList<>();      // model-typed fields
        final List<Field> manys = new ArrayList<>();     // List<Model> fields

        Model(Class<?> cls) {
            this.cls = cls;
            // The table name keeps the class's case here; by default LitePal lowercases table and
            // column names, following the cases setting in litepal.xml, which this stub ignores.
            this.table = cls.getSimpleName();
        }

        String childFk() {
            return table.toLowerCase() + "_id";
        }
    }

    // ---- set-up ----

    public static synchronized void init(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (app == context) return;
        if (helper != null) helper.close();
        helper = null;
        context = app;
    }

    private static SQLiteDatabase db() {
        if (helper == null) {
            if (context == null) throw new IllegalStateException("LitePal.initialize(Context) was not called");
            String[] nameVersion = readConfig();
            ready.clear();
            helper = new SQLiteOpenHelper(context, nameVersion[0], null, Integer.parseInt(nameVersion[1])) {
                @Override public void onCreate(SQLiteDatabase db) { }
                // In this stub the schema is only widened: on every open, onOpen adds missing
                // tables and columns, whatever the version. LitePal applies changes when the
                // litepal.xml version rises, and also drops columns and tables that are no longer
                // mapped.
                @Override public void onUpgrade(SQLiteDatabase db, int from, int to) { }
                @Override public void onDowngrade(SQLiteDatabase db, int from, int to) { }
                @Override public void onOpen(SQLiteDatabase db) {
                    for (Class<?> c : mapped) ensure(db, c);
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /** Reads assets/litepal.xml (dbname, version, mapping classes); defaults "litepal.db", 1, none. */
    private static String[] readConfig() {
        // A missing dbname falls back to this default; LitePal rejects a litepal.xml whose dbname
        // is empty or missing.
        String name = "litepal", version = "1";
        mapped.clear();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, "UTF-8");
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                String value = p.getAttributeValue(null, "value"), cls = p.getAttributeValue(null, "class");
                if ("dbname".equals(p.getName()) && value != null) name = value.trim();
                else if ("version".equals(p.getName()) && value != null) version = value.trim();
                else if ("mapping".equals(p.getName()) && cls != null) {
                    try {
                        mapped.add(Class.forName(cls.trim()));
                    } catch (ClassNotFoundException ex) {
                        Log.w(TAG, "litepal.xml maps a missing class: " + cls);
                    }
                }
            }
        } catch (FileNotFoundException e) {
            // LitePal throws when assets/litepal.xml cannot be found; this stub logs and goes on
            // with the defaults.
            Log.w(TAG, "no assets/litepal.xml: using litepal.db, version 1");
        } catch (IOException | XmlPullParserException e) {
            throw new IllegalStateException("assets/litepal.xml: " + e, e);
        }
        return new String[] {name.endsWith(".db") ? name : name + ".db", version};
    }

    private static Model model(Class<?> cls) {
        Model m = models.get(cls);
        if (m != null) return m;
        if (!isModel(cls)) throw new IllegalArgumentException(cls + " does not extend LitePalSupport");
        m = new Model(cls);
        Set<String> seen = new HashSet<>();
        for (Class<?> c = cls; c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) continue;
                if (!seen.add(f.getName().toLowerCase())) continue;
                Class<?> t = f.getType(), e = element(f);
                f.setAccessible(true);
                if (f.getName().equalsIgnoreCase("id")) {
                    if (t == long.class || t == Long.class || t == int.class || t == Integer.class) m.id = f;
                } else if (sqlType(t) != null || (e != null && sqlType(e) != null && e != byte[].class)) {
                    m.columns.add(f);
                } else if (isModel(t)) {
                    m.ones.add(f);
                } else if (e != null && isModel(e)) {
                    m.manys.add(f);
                }
            }
        }
        models.put(cls, m);
        return m;
    }

    private static boolean isModel(Class<?> t) {
        return LitePalSupport.class.isAssignableFrom(t) && t != LitePalSupport.class;
    }

    /** The element class of a List field, else null. */
    private static Class<?> element(Field f) {
        if (f.getType() != List.class && f.getType() != ArrayList.class) return null;
        Type g = f.getGenericType();
        if (!(g instanceof ParameterizedType)) return null;
        Type a = ((ParameterizedType) g).getActualTypeArguments()[0];
        return a instanceof Class ? (Class<?>) a : null;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == boolean.class || t == Boolean.class || t == Date.class) return "integer";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "real";
        if (t == String.class || t == char.class || t == Character.class) return "text";
        return t == byte[].class ? "blob" : null;
    }

    /** Creates the table of {@code cls} or adds its missing columns, and the FK columns of its child tables. */
    private static void ensure(SQLiteDatabase db, Class<?> cls) {
        if (!ready.add(cls)) return;
        Model m = model(cls);
        Map<String, String> defs = new LinkedHashMap<>();
        for (Field f : m.columns) {
            Column col = f.getAnnotation(Column.class);
            String def = q(f.getName()) + " " + (element(f) != null ? "text" : sqlType(f.getType()));
            if (col != null && !col.defaultValue().isEmpty()) def += " DEFAULT '" + col.defaultValue().replace("'", "''") + "'";
            defs.put(f.getName(), col != null && col.unique() ? def + " UNIQUE" : def);
        }
        // The FK column is named after the field here; LitePal names it after the associated
        // class's table, as <table>_id.
        for (Field f : m.ones) defs.put(f.getName() + "_id", q(f.getName() + "_id") + " integer");
        Set<String> have = columnsOf(db, m.table);
        if (have.isEmpty()) {
            StringBuilder sql = new StringBuilder("CREATE TABLE ").append(q(m.table)).append(" (id integer primary key autoincrement");
            for (String def : defs.values()) sql.append(", ").append(def);
            db.execSQL(sql.append(")").toString());
        } else {
            for (Map.Entry<String, String> d : defs.entrySet()) addColumn(db, m.table, have, d.getKey(), d.getValue().replace(" UNIQUE", ""));
        }
        // A List<Model> field here always becomes an FK column in the child's table. LitePal maps
        // lists on both sides of an association to a many-to-many join table instead.
        for (Field f : m.manys) {
            Model child = model(element(f));
            ensure(db, child.cls);
            addColumn(db, child.table, columnsOf(db, child.table), m.childFk(), q(m.childFk()) + " integer");
        }
    }

    private static void addColumn(SQLiteDatabase db, String table, Set<String> have, String name, String def) {
        if (!have.contains(name.toLowerCase())) db.execSQL("ALTER TABLE " + q(table) + " ADD COLUMN " + def);
    }

    private static Set<String> columnsOf(SQLiteDatabase db, String table) {
        Set<String> names = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + q(table) + ")", null)) {
            while (c.moveToNext()) names.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase());
        }
        return names;
    }

    private static SQLiteDatabase open(Class<?> cls) {
        SQLiteDatabase db = db();
        ensure(db, cls);
        return db;
    }

    private static String q(String identifier) {
        return "\"" + identifier + "\"";
    }

    // ---- writes ----

    public static synchronized boolean save(LitePalSupport o) {
        return saveLocked(o);
    }

    private static boolean saveLocked(LitePalSupport o) {
        Model m = model(o.getClass());
        SQLiteDatabase db = open(m.cls);
        try {
            long id;
            if (o.isSavedRow()) {
                id = o.baseObjId;
                Map<String, Object> values = values(m, o, SAVE);
                if (updateRow(db, m, values, id) == 0) { // the row was deleted meanwhile: put it back under its id
                    values.put("id", id);
                    insertRow(db, m, values);
                }
            } else {
                id = insertRow(db, m, values(m, o, INSERT));
            }
            markSaved(m, o, id);
            link(db, m, o, id);
            return true;
        } catch (SQLException e) {
            Log.w(TAG, "save " + m.table + ": " + e);
            return false;
        }
    }

    public static synchronized int update(LitePalSupport o, long id) {
        Model m = model(o.getClass());
        SQLiteDatabase db = open(m.cls);
        try {
            Map<String, Object> values = values(m, o, NON_DEFAULT);
            int n = values.isEmpty() ? 0 : updateRow(db, m, values, id);
            link(db, m, o, id);
            return n;
        } catch (SQLException e) {
            Log.w(TAG, "update " + m.table + ": " + e);
            return 0;
        }
    }

    public static synchronized int delete(LitePalSupport o) {
        if (!o.isSavedRow()) return 0;
        Model m = model(o.getClass());
        // Only this object's own row is removed here; LitePal's delete() also removes the rows in
        // other tables that reference it.
        int n = open(m.cls).delete(q(m.table), "id = ?", new String[] {String.valueOf(o.baseObjId)});
        o.markUnsaved();
        return n;
    }

    public static synchronized boolean saveAll(Collection<? extends LitePalSupport> all) {
        if (all == null || all.isEmpty()) return true;
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            boolean ok = true;
            for (LitePalSupport o : all) ok &= o != null && saveLocked(o);
            // LitePal's saveAll instead rolls back the whole batch when one save fails.
            db.setTransactionSuccessful(); // what saved stays saved; the others stay unsaved
            return ok;
        } finally {
            db.endTransaction();
        }
    }

    public static synchronized int deleteAll(Class<?> cls, String... conditions) {
        Model m = model(cls);
        return open(cls).delete(q(m.table), clause(conditions), args(conditions));
    }

    public static synchronized int updateAll(Class<?> cls, ContentValues values, String... conditions) {
        Model m = model(cls);
        return open(cls).update(q(m.table), values, clause(conditions), args(conditions));
    }

    /** Column values of {@code o}: INSERT leaves out nulls, NON_DEFAULT also 0/false; FKs only to saved objects. */
    private static Map<String, Object> values(Model m, LitePalSupport o, int mode) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Field f : m.columns) {
            Object v = get(f, o);
            if (v == null ? mode != SAVE : mode == NON_DEFAULT && f.getType().isPrimitive() && isZero(v)) continue;
            values.put(f.getName(), toSql(v));
        }
        for (Field f : m.ones) {
            LitePalSupport a = (LitePalSupport) get(f, o);
            if (a != null && a.isSavedRow()) values.put(f.getName() + "_id", a.baseObjId);
        }
        return values;
    }

    private static boolean isZero(Object v) {
        if (v instanceof Boolean) return !(Boolean) v;
        if (v instanceof Character) return (Character) v == 0;
        return ((Number) v).doubleValue() == 0;
    }

    /** Points the FK of the saved objects in each non-null List<Model> field at row {@code id}, and no others. */
    private static void link(SQLiteDatabase db, Model m, LitePalSupport o, long id) {
        for (Field f : m.manys) {
            List<?> list = (List<?>) get(f, o);
            if (list == null) continue;
            String child = q(model(element(f)).table), fk = q(m.childFk());
            db.execSQL("UPDATE " + child + " SET " + fk + " = NULL WHERE " + fk + " = ?", new Object[] {id});
            for (Object c : list) {
                if (c != null && ((LitePalSupport) c).isSavedRow())
                    db.execSQL("UPDATE " + child + " SET " + fk + " = ? WHERE id = ?", new Object[] {id, ((LitePalSupport) c).baseObjId});
            }
        }
    }

    private static long insertRow(SQLiteDatabase db, Model m, Map<String, Object> values) {
        StringBuilder cols = new StringBuilder(), marks = new StringBuilder();
        for (String c : values.keySet()) {
            cols.append(cols.length() == 0 ? "" : ",").append(q(c));
            marks.append(marks.length() == 0 ? "?" : ",?");
        }
        String sql = "INSERT INTO " + q(m.table) + (values.isEmpty() ? " DEFAULT VALUES" : " (" + cols + ") VALUES (" + marks + ")");
        try (SQLiteStatement st = db.compileStatement(sql)) {
            bind(st, values.values());
            return st.executeInsert();
        }
    }

    private static int updateRow(SQLiteDatabase db, Model m, Map<String, Object> values, long id) {
        StringBuilder set = new StringBuilder();
        for (String c : values.keySet()) set.append(set.length() == 0 ? "" : ",").append(q(c)).append(" = ?");
        String sql = "UPDATE " + q(m.table) + " SET " + (values.isEmpty() ? "id = id" : set) + " WHERE id = ?";
        try (SQLiteStatement st = db.compileStatement(sql)) {
            List<Object> args = new ArrayList<>(values.values());
            args.add(id);
            bind(st, args);
            return st.executeUpdateDelete();
        }
    }

    private static void bind(SQLiteStatement st, Collection<Object> args) {
        int i = 1;
        for (Object a : args) {
            if (a == null) st.bindNull(i);
            else if (a instanceof byte[]) st.bindBlob(i, (byte[]) a);
            else if (a instanceof Double || a instanceof Float) st.bindDouble(i, ((Number) a).doubleValue());
            else if (a instanceof Number) st.bindLong(i, ((Number) a).longValue());
            else st.bindString(i, a.toString());
            i++;
        }
    }

    /** Marks {@code o} as row {@code id} and copies the id into the bean's own id field, if it has one. */
    private static void markSaved(Model m, LitePalSupport o, long id) {
        o.markSaved(id);
        if (m.id != null) set(m.id, o, m.id.getType() == int.class || m.id.getType() == Integer.class ? (Object) (int) id : (Object) id);
    }

    private static Object toSql(Object v) {
        if (v instanceof Boolean) return (Boolean) v ? 1L : 0L;
        if (v instanceof Character) return String.valueOf(v);
        if (v instanceof Date) return ((Date) v).getTime();
        if (v instanceof List) {
            JSONArray a = new JSONArray();
            for (Object e : (List<?>) v) a.put(e == null ? JSONObject.NULL : toSql(e));
            return a.toString();
        }
        return v; // Number, String, byte[], null
    }

    // ---- reads ----

    public static synchronized <T> List<T> find(Class<T> cls, String[] conditions, String order, String limit,
                                                boolean eager) {
        Model m = model(cls);
        SQLiteDatabase db = open(cls);
        List<T> out = new ArrayList<>();
        try (Cursor c = db.query(q(m.table), null, clause(conditions), args(conditions), null, null, order, limit)) {
            Map<String, Integer> index = new HashMap<>();
            for (int i = c.getColumnCount() - 1; i >= 0; i--) index.put(c.getColumnName(i).toLowerCase(), i);
            while (c.moveToNext()) out.add(cls.cast(read(db, m, c, index, eager)));
        }
        return out;
    }

    private static LitePalSupport read(SQLiteDatabase db, Model m, Cursor c, Map<String, Integer> index, boolean eager) {
        LitePalSupport o = newModel(m.cls);
        long id = c.getLong(index.get("id"));
        markSaved(m, o, id);
        for (Field f : m.columns) {
            Integer i = index.get(f.getName().toLowerCase());
            if (i == null) continue;
            Object v = c.isNull(i) ? null : fromSql(c, i, f);
            if (v != null || !f.getType().isPrimitive()) set(f, o, v);
        }
        if (eager) {
            for (Field f : m.ones) {
                Integer i = index.get(f.getName().toLowerCase() + "_id");
                if (i == null || c.isNull(i)) continue;
                List<?> a = find(f.getType(), new String[] {"id = ?", c.getString(i)}, null, null, false);
                if (!a.isEmpty()) set(f, o, a.get(0));
            }
            for (Field f : m.manys) {
                set(f, o, find(element(f), new String[] {q(m.childFk()) + " = ?", String.valueOf(id)}, "id", null, false));
            }
        }
        return o;
    }

    private static Object fromSql(Cursor c, int i, Field f) {
        Class<?> t = f.getType();
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == boolean.class || t == Boolean.class) return c.getLong(i) != 0;
        if (t == char.class || t == Character.class) return c.getString(i).isEmpty() ? null : c.getString(i).charAt(0);
        if (t == Date.class) return new Date(c.getLong(i));
        if (t == byte[].class) return c.getBlob(i);
        if (t == String.class) return c.getString(i);
        try { // a list of basic values
            JSONArray a = new JSONArray(c.getString(i));
            List<Object> list = new ArrayList<>();
            for (int k = 0; k < a.length(); k++) list.add(fromJson(a.get(k), element(f)));
            return list;
        } catch (JSONException e) {
            Log.w(TAG, "column " + f.getName() + " holds no list: " + e);
            return null;
        }
    }

    private static Object fromJson(Object v, Class<?> t) {
        if (v == null || v == JSONObject.NULL) return null;
        if (t == String.class) return v.toString();
        if (t == Character.class) return v.toString().isEmpty() ? null : v.toString().charAt(0);
        Number n = v instanceof Number ? (Number) v : Double.valueOf(v.toString());
        if (t == Integer.class) return n.intValue();
        if (t == Long.class) return n.longValue();
        if (t == Short.class) return n.shortValue();
        if (t == Float.class) return n.floatValue();
        if (t == Double.class) return n.doubleValue();
        if (t == Boolean.class) return n.longValue() != 0;
        return new Date(n.longValue());
    }

    // ---- helpers ----

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static LitePalSupport newModel(Class<?> cls) {
        try {
            Constructor<?> k = cls.getDeclaredConstructor();
            k.setAccessible(true);
            return (LitePalSupport) k.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(cls.getName() + " needs a no-arg constructor", e);
        }
    }

    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object o, Object v) {
        try {
            f.set(o, v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
