// Stand-in for Realm Java's io.realm.RealmQuery (io.realm:realm-android-library). The real library
// runs queries in a native core (librealm-jni) that cannot be loaded here; this one filters the
// in-memory store of Realm in this folder, matching fields by their Java name.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Conditions on the objects of one class; all conditions must hold.
 */
public class RealmQuery<E extends RealmModel> {

    interface Filter {
        boolean accepts(Object object);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Filter> filters = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return matching(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return matching(fieldName, value);
    }

    /**
     * The field equals one of the values.
     */
    public RealmQuery<E> in(String fieldName, String[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        final Field field = field(fieldName);
        final List<String> accepted = Arrays.asList(values);
        filters.add(object -> accepted.contains(Realm.read(field, object)));
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm.select(clazz, this::acceptsAll));
    }

    /**
     * The first match in stored order, or null.
     */
    public E findFirst() {
        List<E> matches = realm.select(clazz, this::acceptsAll);
        return matches.isEmpty() ? null : matches.get(0);
    }

    private RealmQuery<E> matching(String fieldName, final Object value) {
        final Field field = field(fieldName);
        // A value of another type than the field matches nothing here; the real equalTo throws on
        // such a type mismatch.
        filters.add(object -> Objects.equals(Realm.read(field, object), value));
        return this;
    }

    private boolean acceptsAll(Object object) {
        for (Filter filter : filters) {
            if (!filter.accepts(object)) {
                return false;
            }
        }
        return true;
    }

    private Field field(String fieldName) {
        Field field = Realm.field(clazz, fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '"
                    + clazz.getSimpleName() + "'.");
        }
        return field;
    }
}
