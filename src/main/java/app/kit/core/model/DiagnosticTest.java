package app.kit.core.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A server-defined test kept in "tests.realm", one row per test id. DiagnosticSyncCallback
 * registers the server's type 4 tests this way, with category "Cosmetic", type 1 and not
 * selected. Realm needs the public no-argument constructor.
 */
public class DiagnosticTest extends RealmObject {

    /**
     * Primary key: register() uses insertOrUpdate, so storing a second test with the same id
     * overwrites the earlier row instead of adding one.
     */
    @PrimaryKey
    private int testId;
    private String name;
    private String description;
    private String category;
    private int type;
    private boolean selected;

    public DiagnosticTest() {
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
