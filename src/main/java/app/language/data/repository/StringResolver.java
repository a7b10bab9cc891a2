package app.language.data.repository;

import android.app.Activity;
import android.content.Context;

import app.config.Constants;
import app.kit.core.model.DiagnosticTest;
import app.language.data.model.TranslationEntry;

import com.valbedor.models.AutomatedTestListModel;

import java.util.ArrayList;

import io.realm.Realm;

/**
 * The app's local data in the default Realm ("tests.realm"): the UI translations downloaded from
 * the server, looked up by tag key, and the test rows of the current session (ids, groups and
 * icons from Constants, names from the server, results from TestController).
 * <p>
 * Every call opens the default Realm and closes it again, so instances hold nothing and may be
 * made freely; Realm.init and the default configuration (App.onCreate) must come first.
 */
public class StringResolver {

    /**
     * Result of a test that has not run in this session. TestController.combineResults counts it
     * as a pass when paired with a passed test, and keeps it for tests that are not enabled.
     */
    public static final int NOT_RUN = -2;
    /**
     * Any other value counts as not passed in getPassedCount, readStatus and finishTests.
     */
    public static final int PASSED = 1;
    /**
     * Result of a test the session does not run (the server did not list it); the summaries leave
     * it out.
     */
    public static final int DISABLED = -3;

    /**
     * Group of a test that only feeds another test: the two cameras, the two volume keys, the
     * speaker and the microphone (Constants.audioCodes). No summary counts it.
     */
    public static final String PART_TYPE = "Part";

    /**
     * A test scored from two part tests by TestController.combineResults, as {test, part, part}:
     * camera test 56 from the cameras 36 and 35, which runTest(56) clears together and whose
     * results nothing records into 56 directly.
     */
    private static final int[][] LINKED_TESTS = {{56, 36, 35}};

    /**
     * The stored translation for the key; when none is stored or it is empty, the app's own text
     * for the key if the context is given and the app has one, else the key itself. The context
     * may be null.
     */
    public String resolve(String key, Context context) {
        Realm realm = Realm.getDefaultInstance();
        // Each call opens its own instance and closes it in finally. The value is read before the
        // close, because managed objects cannot be read afterwards.
        try {
            TranslationEntry entry = realm.where(TranslationEntry.class).equalTo("key", key).findFirst();
            // An empty stored value is treated the same as a missing one.
            if (entry != null && entry.getValue() != null && !entry.getValue().isEmpty()) {
                return entry.getValue();
            }
        } finally {
            realm.close();
        }
        // Screens shown before a language's translations are stored (the root screen) show the
        // app's own text for the key, a string named default_<key>, where it has one.
        if (context != null) {
            int id = context.getResources().getIdentifier("default_" + key, "string", context.getPackageName());
            // getIdentifier returns 0 when the app has no string of that name.
            if (id != 0) {
                return context.getString(id);
            }
        }
        // Last resort: the key itself is shown, for example "tagOk".
        return key;
    }

    public String resolve(String key) {
        return resolve(key, null);
    }

    public String translate(String key, Context context) {
        return resolve(key, context);
    }

    public String localize(String key, Context context) {
        return resolve(key, context);
    }

    /**
     * Stores the translation, replacing the one stored for the same key.
     */
    public void save(TranslationEntry entry) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(r -> r.insertOrUpdate(entry));
        } finally {
            realm.close();
        }
    }

    /**
     * Starts a new test session: drops the test rows and registered tests of the last one and
     * stores one row per test of Constants, not run, without a name until update() gives it one.
     * Translations are kept.
     */
    public void reset() {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(r -> {
                // Deleting and re-adding in one transaction means a reader sees either the old
                // session's rows or the new ones, never empty tables.
                r.delete(AutomatedTestListModel.class);
                r.delete(DiagnosticTest.class);
                addTests(r, Constants.tabCodes, Constants.settingsIcons, "Automate");
                addTests(r, Constants.testCodes, Constants.featureSvgIcons, "Manual");
                addTests(r, Constants.deviceCodes, Constants.svgIcons, "Manual1");
                addTests(r, Constants.audioCodes, Constants.audioIcons, PART_TYPE);
            });
        } finally {
            realm.close();
        }
    }


    /**
     * Stores the test, replacing the one registered under the same test id.
     */
    public void register(DiagnosticTest test) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(r -> r.insertOrUpdate(test));
        } finally {
            realm.close();
        }
    }

    /**
     * Gives the stored test row its name from the server. An id with no row is ignored.
     */
    public void update(int testId, String testName) {
        Realm realm = Realm.getDefaultInstance();
        try {
            AutomatedTestListModel test = realm.where(AutomatedTestListModel.class).equalTo("test_id", testId).findFirst();
            if (test != null) {
                // test is a managed object, so its setter has to run inside a transaction and
                // before the Realm is closed.
                realm.executeTransaction(r -> test.setName(testName));
            }
        } finally {
            realm.close();
        }
    }

    /**
     * A detached copy of the test row, or null when there is none; changing it does not change
     * the stored row.
     */
    public AutomatedTestListModel getTest(int testId) {
        Realm realm = Realm.getDefaultInstance();
        try {
            AutomatedTestListModel test = realm.where(AutomatedTestListModel.class).equalTo("test_id", testId).findFirst();
            // Managed objects cannot be used once the Realm is closed, hence the detached copy.
            return test == null ? null : realm.copyFromRealm(test);
        } finally {
            realm.close();
        }
    }


    /**
     * Stores the result and returns a detached copy of the updated row, or null when there is no
     * row for the id (nothing is stored then).
     */
    public AutomatedTestListModel updateResult(int testId, int result) {
        Realm realm = Realm.getDefaultInstance();
        try {
            AutomatedTestListModel test = realm.where(AutomatedTestListModel.class).equalTo("test_id", testId).findFirst();
            if (test == null) {
                return null;
            }
            // The copy below is made after the write commits and before finally closes the Realm.
            realm.executeTransaction(r -> test.setIsTestSuccess(result));
            return realm.copyFromRealm(test);
        } finally {
            realm.close();
        }
    }

    /**
     * The two part tests the test is scored from, or an empty list for a test scored on its own.
     */
    public ArrayList<Integer> getLinkedIds(int testId) {
        ArrayList<Integer> linkedIds = new ArrayList<>();
        for (int[] link : LINKED_TESTS) {
            // Only test 56 has links: getLinkedIds(56) gives [36, 35], and any other id gives [].
            if (link[0] == testId) {
                for (int i = 1; i < link.length; i++) {
                    linkedIds.add(link[i]);
                }
            }
        }
        return linkedIds;
    }

    /**
     * Detached copies of the test rows of the given groups, run or not, in the order of Constants;
     * disabled tests are left out. The activity is not needed for the lookup.
     */
    public ArrayList<AutomatedTestListModel> getTests(String[] testTypes, Activity activity) {
        Realm realm = Realm.getDefaultInstance();
        try {
            ArrayList<AutomatedTestListModel> tests = new ArrayList<>();
            for (AutomatedTestListModel test : realm.copyFromRealm(realm.where(AutomatedTestListModel.class).in("test_type", testTypes).findAll())) {
                // NOT_RUN rows are kept; only DISABLED rows are dropped.
                if (test.getIsTestSuccess() != DISABLED) {
                    tests.add(test);
                }
            }
            return tests;
        } finally {
            realm.close();
        }
    }

    /**
     * How many test rows of the given groups passed.
     */
    public int getPassedCount(String[] testTypes) {
        Realm realm = Realm.getDefaultInstance();
        try {
            // A DISABLED row never equals PASSED, so this counts from the same rows as
            // getTotalCount.
            return realm.where(AutomatedTestListModel.class).in("test_type", testTypes).equalTo("isTestSuccess", PASSED).findAll().size();
        } finally {
            realm.close();
        }
    }

    /**
     * How many test rows the given groups hold, the same rows getTests lists.
     */
    public int getTotalCount(String[] testTypes) {
        // Copies every row just to count them.
        return getTests(testTypes, null).size();
    }

    /**
     * One not-run row per id, with the icon at the same index of icons.
     */
    private void addTests(Realm realm, int[] testIds, int[] icons, String testType) {
        for (int i = 0; i < testIds.length; i++) {
            // icons must be at least as long as testIds. A shorter array throws inside reset's
            // transaction, and Realm cancels the whole reset.
            realm.insertOrUpdate(new AutomatedTestListModel(testIds[i], testType, icons[i], NOT_RUN));
        }
    }
}
