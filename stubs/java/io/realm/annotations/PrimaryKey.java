// Stand-in for Realm Java's io.realm.annotations.PrimaryKey (io.realm:realm-annotations). The
// real library stores objects through a native core (librealm-jni) that cannot be loaded here; see
// io.realm.Realm for the in-memory store that takes its place.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the field that identifies an object of its class: Realm.insertOrUpdate replaces the stored
 * object with the same value in this field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
