/*
 * Stand-in for Realm Java (stubs/): Realm's native library loads on Android alone, not on the JVM
 * that Robolectric runs on. This is a small in-memory store, shared by all instances like Realm's
 * in-memory configuration, with just the members the app calls. Fields are read and written by
 * reflection; static and @Ignore fields are not stored. Each getDefaultInstance is an instance of
 * its own, which its close makes unusable, as Realm's last close on a thread does.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {
    /** One table a class; null until init. */
    private static Map<Class<?>, List<RealmObject>> s_tables;
    private static final List<Realm> s_openInstances = new ArrayList<>();

    private final List<RealmChangeListener<Realm>> m_listeners = new ArrayList<>();
    private boolean m_closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    /** Starts an empty store. */
    public static synchronized void init(Context context) {
        s_tables = new HashMap<>();
        s_openInstances.clear();
    }

    public static synchronized Realm getDefaultInstance() {
        if (s_tables == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        Realm realm = new Realm();
        s_openInstances.add(realm);
        return realm;
    }

    public synchronized void close() {
        m_closed = true;
        s_openInstances.remove(this);
    }

    private void checkOpen() {
        if (m_closed) {
            throw new IllegalStateException("This Realm instance is closed.");
        }
    }

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        m_listeners.add(listener);
    }

    public void removeAllChangeListeners() {
        m_listeners.clear();
    }

    /** Runs the transaction, then tells the listeners of every open instance. */
    public void executeTransaction(Transaction transaction) {
        checkOpen();
        transaction.execute(this);
        for (Realm realm : new ArrayList<>(s_openInstances)) {
            for (RealmChangeListener<Realm> listener : new ArrayList<>(realm.m_listeners)) {
                listener.onChange(realm);
            }
        }
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return store(object);
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        return copyToRealm(objects);
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        List<E> managed = new ArrayList<>();
        if (objects != null) {
            for (E object : objects) {
                managed.add(store(object));
            }
        }
        return managed;
    }

    /** A detached copy: later changes of the store do not reach it. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E object) {
        return (E) convert(object, false);
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyFromRealm(object));
        }
        return copies;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        table(clazz).clear();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(clazz);
    }

    static synchronized List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = s_tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            s_tables.put(clazz, table);
        }
        return table;
    }

    /**
     * Stores the object and the RealmObjects it holds, each in its own class's table. An object
     * whose @PrimaryKey is stored already is updated in place, its lists included.
     */
    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E store(E object) {
        List<RealmObject> table = table(object.getClass());
        Field key = primaryKey(object.getClass());
        if (key != null) {
            for (RealmObject stored : table) {
                if (Objects.equals(read(key, stored), read(key, object))) {
                    fill(stored, object, true);
                    return (E) stored;
                }
            }
        }
        E managed = (E) newInstance(object.getClass());
        fill(managed, object, true);
        table.add(managed);
        return managed;
    }

    /** Copies the stored fields; held RealmObjects are stored (manage) or copied detached. */
    @SuppressWarnings("unchecked")
    private static void fill(Object target, Object source, boolean manage) {
        for (Field field : storedFields(source.getClass())) {
            Object value = read(field, source);
            if (value instanceof RealmList) {
                List<Object> elements = new ArrayList<>();
                for (Object element : (RealmList<Object>) value) {
                    elements.add(convert(element, manage));
                }
                RealmList<Object> list = (RealmList<Object>) read(field, target);
                if (list == null) {
                    list = new RealmList<>();
                }
                list.clear();
                list.addAll(elements);
                value = list;
            } else {
                value = convert(value, manage);
            }
            write(field, target, value);
        }
    }

    private static Object convert(Object value, boolean manage) {
        if (!(value instanceof RealmObject)) {
            return value;
        }
        RealmObject object = (RealmObject) value;
        if (manage) {
            return store(object);
        }
        Object copy = newInstance(object.getClass());
        fill(copy, object, false);
        return copy;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : storedFields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static List<Field> storedFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isAnnotationPresent(Ignore.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object newInstance(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("A RealmObject needs a no-argument constructor: " + clazz, e);
        }
    }
}
