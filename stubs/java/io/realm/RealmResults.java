// Stand-in for Realm Java's io.realm.RealmResults (io.realm:realm-android-library). The real
// library backs results with a native core (librealm-jni) that cannot be loaded here; these are
// the objects the in-memory store of Realm in this folder matched.
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * The stored objects a query matched, as they were when it ran (the real results update
 * themselves; these do not). The list itself cannot be changed.
 */
public class RealmResults<E> extends AbstractList<E> {

    private final List<E> objects;

    RealmResults(List<E> objects) {
        this.objects = objects;
    }

    /**
     * Unlike Realm, which throws IllegalStateException when results are read on another thread or
     * after the Realm closes, this stub does no such check.
     */
    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }
}
