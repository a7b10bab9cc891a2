/*
 * Stores an id and a telephonic value as a Realm-persisted object.
 */
package com.valbedor.models;

import io.realm.RealmObject;

public class IMEIModel extends RealmObject {

    private String id;
    private String Telephonic_value;

    /**
     * Realm needs this no-argument constructor to build instances when it reads stored objects
     * back.
     */
    public IMEIModel() {
    }

    public IMEIModel(String id, String telephonic_value) {
        this.id = id;
        Telephonic_value = telephonic_value;
    }

    public String getId() {
        return id;
    }

    public String getTelephonic_value() {
        return Telephonic_value;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTelephonic_value(String telephonic_value) {
        Telephonic_value = telephonic_value;
    }
}
