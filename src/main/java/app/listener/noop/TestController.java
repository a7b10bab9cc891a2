/*
 * Coordinates device tests as a singleton Observable. getInstance stores the context, prefs and
 * optional message listener in static fields and builds the controller once. runTest then looks up
 * a test's model and either schedules an automated run on the main thread or starts a manual step
 * through TestActions. Results come back through onTriple or recordResult, which write the outcome
 * into the repository and then notify observers with the updated model; recordResult also stores
 * it in prefs under "MMR_" plus the id. runAction and the finish, cancel, reset and release
 * methods forward to TestActions to end a step.
 */
package app.listener.noop;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.callback.MessageCallback;
import app.callback.TripleCallback;
import com.valbedor.activities.MainActivity;
import com.valbedor.fragments.TestFragment;
import com.valbedor.models.AutomatedTestListModel;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.Logger;
import app.listener.actions.TestActions;
import app.language.data.repository.StringResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;

public class TestController extends Observable implements TripleCallback, MessageCallback {

    private static String logTag = "TestController";
    /**
     * Shared across the process, this list collects each id that has reported a result, once each,
     * except the ids that each result method skips.
     */
    public static ArrayList<Integer> recordedIds = new ArrayList<>();
    boolean pending = false;

    private static Object listenerSource;
    static MessageCallback listener;
    int currentId;
    List<Integer> enabledIds = new ArrayList<>();
    private AutomatedTestListModel currentModel;
    static Context context;
    static AppPrefs prefs;

    private static TestController ourInstance;
    private static StringResolver testRepository;

    static TestActions testActions;

    /**
     * TestActions is held in a static field and receives this controller as its second and third
     * arguments. Because getInstance builds the controller only once, a single TestActions serves
     * every caller.
     */
    private TestController(Context context) {
        testActions = new TestActions(context, this, this);
    }

    /**
     * The context, prefs and listener are replaced on every call, but the instance and repository
     * are built only once; TestActions gets the newest context that is not null.
     */
    public static TestController getInstance(Context ctxt, Object... objects) {
        context = ctxt;
        // The first extra argument becomes the message listener only if it implements
        // MessageCallback; otherwise the earlier listener stays in place.
        if (objects.length > 0) {
            listenerSource = objects[0];
            if (listenerSource instanceof MessageCallback) {
                listener = (MessageCallback) listenerSource;
            }
        }

        if (ourInstance == null) {
            ourInstance = new TestController(ctxt);
            testRepository = new StringResolver();
        }

        prefs = AppPrefs.getInstance(context);
        if (ctxt != null) {
            // TestActions keeps the application context of the given one. A null ctxt leaves its
            // previous context in place.
            testActions.context = ctxt.getApplicationContext();
        }

        return ourInstance;
    }

    /**
     * Returns 1 when both results are PASSED, or when one is PASSED and the other NOT_RUN, and 0
     * otherwise. For example, PASSED with NOT_RUN gives 1, NOT_RUN with NOT_RUN gives 0, and
     * PASSED with any other value gives 0.
     */
    public int combineResults(int result1, int result2) {
        if ((result1 == StringResolver.PASSED && result2 == StringResolver.PASSED) || (result1 == StringResolver.NOT_RUN && result2 == StringResolver.PASSED) || (result1 == StringResolver.PASSED && result2 == StringResolver.NOT_RUN)) {
            return 1;
        }
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void runTest(int testId) {
        try {

            // Only ids in MainActivity.enabledTestIds run. A disabled id is stored as NOT_RUN
            // under its "MMR_" key and nothing else happens.
            enabledIds = Arrays.asList(MainActivity.enabledTestIds);

            if (!enabledIds.contains(testId)) {
                AppPrefs.getInstance(context).putInt(context, "MMR_" + testId, StringResolver.NOT_RUN);
                return;
            }

            this.currentModel = testRepository.getTest(testId);

            // An id the repository does not know ends the call without storing any result.
            if (currentModel == null) {
                return;
            }

            switch (currentModel.getTest_type()) {
                case "Automate":
                    // Automate tests run through TestActionRunnable after a 1500 ms delay on the
                    // main looper, so runTest returns before the test starts.
                    new Handler(Looper.getMainLooper()).postDelayed(new TestActionRunnable(this, testId), 1500);

                    break;
                case "Manual":
                    // Manual ids listed without an action, and any id not listed at all, do
                    // nothing here.
                    switch (testId) {
                        case 21:
                        case 23:
                        case 27:
                        case 53:
                        case 84:
                        case 91:
                            break;
                        case 59:
                            break;
                        case 30:
                        case 29:
                        case 31:
                            break;
                        case 160:
                            testActions.startTest160(testId);
                            break;
                        case 63:
                            testActions.startTest63(testId);
                            break;

                        case 57:
                            testActions.startTest57(testId);
                            break;

                        // Test 55 only marks tests 44 and 45 as DISABLED in the repository.
                        case 55:
                            testRepository.updateResult(44, StringResolver.DISABLED);
                            testRepository.updateResult(45, StringResolver.DISABLED);
                            break;
                        // Test 56 resets tests 36 and 35 to -1 in both prefs and the repository.
                        case 56:
                            AppPrefs.getInstance(context).putInt(context, "MMR_" + 36, -1);
                            AppPrefs.getInstance(context).putInt(context, "MMR_" + 35, -1);
                            testRepository.updateResult(36, -1);
                            testRepository.updateResult(35, -1);
                            break;
                        default:
                            break;
                    }
                    break;
                case "Manual1":
                    switch (testId) {
                        case 17:
                            testActions.startTest17(testId);
                            break;
                        case 22:
                            // The static test22Active flag is cleared before test 22 starts.
                            TestActions.test22Active = false;
                            testActions.startTest22(testId);
                            break;
                        case 25:
                            testActions.startTest25(testId);
                            break;
                        case 43:
                            testActions.startTest43(testId);
                            break;
                        case 42:
                            testActions.startTest42(testId);
                            break;
                        case 68:
                            testActions.startTest68(testId);
                            break;
                        case 38:
                            testActions.startTest38(testId);
                            break;
                        case 54:
                            testActions.startTest54(testId);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showFragment(int id, TestFragment fragment) {
        testActions.attachFragment(id, fragment);
    }

    @Override
    public void onMessage(int id, CharSequence message) {
        // Forwards to the static listener, so getInstance must have been given a MessageCallback
        // first.
        listener.onMessage(id, message);
    }

    @Override
    public void onTriple(boolean status, String value, int id) {
        try {

            // Ids 36, 35, 20, 19 and 30 are never added to recordedIds here.
            if (!(id == 36 || id == 35 || id == 20 || id == 19 || id == 30) && !recordedIds.contains(id)) {
                recordedIds.add(id);
            }

            currentId = id;

            // When the id has linked tests, its result is combined from the stored results of the
            // first two linked tests, and status and value are ignored. The list needs at least
            // two entries.
            ArrayList<Integer> linkedIds = testRepository.getLinkedIds(id);

            if (linkedIds != null && linkedIds.size() > 0) {
                AutomatedTestListModel model1 = testRepository.getTest(linkedIds.get(0)),
                        model2 = testRepository.getTest(linkedIds.get(1));
                this.currentModel = testRepository.updateResult(id, combineResults(model1.getIsTestSuccess(), model2.getIsTestSuccess()));
                setChanged();
                notifyObservers(this.currentModel);
                return;
            }


            // Otherwise true maps to PASSED and false to 0. The value string is stored as both the
            // sensor value and the azimuth. Unlike recordResult, nothing is written to prefs.
            this.currentModel = testRepository.updateResult(id, status ? StringResolver.PASSED : 0);
            currentModel.setSensorValue(value);
            currentModel.setmAzimuth(value);
            setChanged();
            notifyObservers(this.currentModel);
        } catch (Exception e) {
            Logger.logError(logTag, e.getMessage());
        }

    }

    public void runAction(int testId) {
        // Ends the running step for tests 17, 22, 25, 38, 68 and 42; any other id is ignored.
        switch (testId) {
            case 17:
                testActions.finishTest17();
                break;
            case 22:
                testActions.finishTest22();
                break;
            case 25:
                testActions.finishTest25();
                break;
            case 38:
                testActions.finishTest38();
                break;
            case 68:
                testActions.finishTest68();
                break;
            case 42:
                testActions.finishTest42();
                break;
        }
    }

    public void recordResult(int result, int id) {
        try {

            // This check also skips 44, 45 and 31, in addition to the ids that onTriple skips.
            if (!(id == 36 || id == 35 || id == 20 || id == 19 || id == 44 || id == 45 || id == 30 || id == 31) && !recordedIds.contains(id)) {
                recordedIds.add(id);
            }
            currentId = id;
            ArrayList<Integer> linkedIds = testRepository.getLinkedIds(id);

            // For linked tests the given result is ignored, and the combined value of the first
            // two linked tests goes to both the repository and prefs.
            if (linkedIds != null && linkedIds.size() > 0) {
                AutomatedTestListModel model1 = testRepository.getTest(linkedIds.get(0)),
                        model2 = testRepository.getTest(linkedIds.get(1));
                this.currentModel = testRepository.updateResult(id, combineResults(model1.getIsTestSuccess(), model2.getIsTestSuccess()));
                AppPrefs.getInstance(context).putInt(context, "MMR_" + id, combineResults(model1.getIsTestSuccess(), model2.getIsTestSuccess()));
                setChanged();
                notifyObservers(this.currentModel);
                return;
            }

            // Prefs are written before the repository. The model's success field is set to the
            // same result before observers are notified.
            AppPrefs.getInstance(context).putInt(context, "MMR_" + id, result);

            this.currentModel = testRepository.updateResult(id, result);
            currentModel.setIsTestSuccess(result);
            setChanged();
            notifyObservers(this.currentModel);
        } catch (Exception e) {
            // Any exception is logged by its message and swallowed, and observers then get no
            // notification.
            Logger.logError(logTag, e.getMessage());
        }

    }

    /**
     * These methods forward straight to the shared TestActions without checking which test is
     * running.
     */
    public void finishTest42() { testActions.finishTest42(); }

    public void finishTest17() { testActions.finishTest17(); }

    public void finishTest25() { testActions.finishTest25(); }

    public void finishCurrentTest() { testActions.finishCurrentTest(); }

    public void finishTest68() { testActions.finishTest68(); }

    public void cancelCurrentTest() { testActions.cancelCurrentTest(); }

    public void resetCurrentTest() { testActions.resetCurrentTest(); }

    public void finishTest38() { testActions.finishTest38(); }

    public void releaseCurrentTest() { testActions.releaseCurrentTest(); }

    public void finishTest22() { testActions.finishTest22(); }
}
