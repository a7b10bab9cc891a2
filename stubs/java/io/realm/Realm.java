// Stand-in for Realm Java's io.realm.Realm (io.realm:realm-android-library). The real library
// keeps its data in a file through a native core (librealm-jni) that cannot be loaded here, so
// this class keeps the objects of each configuration name in memory, for the life of the process.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One open handle on a store. Every getDefaultInstance() call gives a new handle on the same store,
 * so what one handle writes the next one reads.
 * <p>
 * Differences from the real library: objects are kept per class in insertion order; query results
 * are snapshots taken when the query runs, not live collections; a stored ("managed") object is a
 * plain Java object, so its setters change the store without checking for a write transaction, and
 * cancelling a transaction restores which objects are stored but not field changes made on them. A
 * store made in this process starts at the configured schema version, as a new Realm file does, so
 * no migration ever runs.
 */
public class Realm implements Closeable {

    private static final Map<String, Store> STORES = new HashMap<>();
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final Store store;
    private boolean inTransaction;
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (applicationContext == null) {
            Context appContext = context.getApplicationContext();
            applicationContext = appContext != null ? appContext : context;
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (applicationContext == null || defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        Store store = STORES.get(defaultConfiguration.name);
        if (store == null) {
            store = new Store();
            STORES.put(defaultConfiguration.name, store);
        }
        return new Realm(store);
    }

    /**
     * Runs the transaction as one write: it is committed when it returns and undone when it throws.
     */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            cancelTransaction();
            throw e;
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Stores a copy of the object. An object whose class has a @PrimaryKey field replaces the stored
     * object with the same key; any other object is added.
     */
    public void insertOrUpdate(RealmModel object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        List<RealmModel> table = store.table(object.getClass());
        // This is a shallow copy, so a referenced object or list stays shared with the caller; the
        // real insertOrUpdate stores referenced objects as well.
        RealmModel copy = copyOf(object);
        Field key = primaryKey(object.getClass());
        if (key != null) {
            Object value = read(key, object);
            for (int i = 0; i < table.size(); i++) {
                if (Objects.equals(read(key, table.get(i)), value)) {
                    table.set(i, copy);
                    return;
                }
            }
        }
        table.add(copy);
    }

    /**
     * Removes every stored object of the class.
     */
    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        store.table(clazz).clear();
    }

    /**
     * A detached copy: changing it does not change the store.
     */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        // Any object is copied, even one that was never stored; the real copyFromRealm throws for
        // an unmanaged object.
        checkOpen();
        if (realmObject == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        return copyOf(realmObject);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        if (realmObjects == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        List<E> copies = new ArrayList<>();
        for (E realmObject : realmObjects) {
            copies.add(copyOf(realmObject));
        }
        return copies;
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    // Writes hold the store's lock from begin to commit or cancel, so two threads never write at
    // once; reads take the same lock for the moment they run.
    private void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        store.lock.lock();
        store.snapshot = store.copyTables();
        inTransaction = true;
    }

    private void commitTransaction() {
        store.snapshot = null;
        inTransaction = false;
        store.lock.unlock();
    }

    private void cancelTransaction() {
        store.tables = store.snapshot;
        store.snapshot = null;
        inTransaction = false;
        store.lock.unlock();
    }

    /**
     * The stored objects of the class that pass the filter, in stored order.
     */
    <E extends RealmModel> List<E> select(Class<E> clazz, RealmQuery.Filter filter) {
        checkOpen();
        store.lock.lock();
        try {
            List<E> matches = new ArrayList<>();
            for (RealmModel object : store.table(clazz)) {
                if (filter.accepts(object)) {
                    matches.add(clazz.cast(object));
                }
            }
            return matches;
        } finally {
            store.lock.unlock();
        }
    }

    /**
     * Only a closed handle is rejected; the real Realm also throws when a handle is used from a
     * thread other than the one that opened it.
     */
    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    /**
     * The declared field, searched up the class hierarchy.
     */
    static Field field(Class<?> clazz, String fieldName) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // Look in the superclass.
            }
        }
        return null;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    /**
     * A field-by-field copy made through the class's no-argument constructor.
     */
    @SuppressWarnings("unchecked")
    private static <E> E copyOf(E source) {
        try {
            Constructor<?> constructor = source.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            Object copy = constructor.newInstance();
            for (Class<?> c = source.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(copy, field.get(source));
                }
            }
            return (E) copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + source.getClass().getName()
                    + "; it needs a no-argument constructor", e);
        }
    }

    /**
     * The objects kept under one configuration name, by class.
     */
    private static final class Store {
        final ReentrantLock lock = new ReentrantLock();
        Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
        Map<Class<?>, List<RealmModel>> snapshot;

        List<RealmModel> table(Class<?> clazz) {
            List<RealmModel> table = tables.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(clazz, table);
            }
            return table;
        }

        Map<Class<?>, List<RealmModel>> copyTables() {
            Map<Class<?>, List<RealmModel>> copy = new LinkedHashMap<>();
            for (Map.Entry<Class<?>, List<RealmModel>> entry : tables.entrySet()) {
                copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
            return copy;
        }
    }
}
