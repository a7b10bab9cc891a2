package app.language.data.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One UI translation from the server: key is the tag key (e.g. "tagOk"), value the text shown for
 * it. Kept in "tests.realm", one row per key. Realm needs the public no-argument constructor.
 */
public class TranslationEntry extends RealmObject {

    /**
     * Primary key: save() overwrites the value stored under an existing key instead of adding a
     * second row.
     */
    @PrimaryKey
    private String key;
    private String value;

    public TranslationEntry() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
