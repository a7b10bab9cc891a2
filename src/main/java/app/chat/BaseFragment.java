package app.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.callback.IndexToggleCallback;
import app.config.ScreenId;
import app.language.data.repository.StringResolver;

import com.valbedor.activities.MainActivity;
import com.valbedor.fragments.AccelerometerTestFragment;
import com.valbedor.fragments.AudioFragment;
import com.valbedor.fragments.BarometerFragment;
import com.valbedor.fragments.BatteryFragment;
import com.valbedor.fragments.CameraCaptureFragment;
import com.valbedor.fragments.CameraTestFragment;
import com.valbedor.fragments.CompassFragment;
import com.valbedor.fragments.CrackScreenTestFragment;
import com.valbedor.fragments.DeviceCasingTestFragment;
import com.valbedor.fragments.DisplayTestFragment;
import com.valbedor.fragments.FingerprintFragment;
import com.valbedor.fragments.FlashTestFragment;
import com.valbedor.fragments.LiquidScreenTestFragment;
import com.valbedor.fragments.ManualMemoryTestFragment;
import com.valbedor.fragments.ManualSpecificationTestFragment;
import com.valbedor.fragments.ManualStorageTestFragment;
import com.valbedor.fragments.NfcTestFragment;
import com.valbedor.fragments.HandlerTestFragment;
import com.valbedor.fragments.LayoutFragment;
import com.valbedor.fragments.ManualTestFragment;
import com.valbedor.fragments.MicSpeakerFragment;
import com.valbedor.fragments.MultitouchTestFragment;
import com.valbedor.fragments.SpeakerMicTestFragment;
import com.valbedor.fragments.VolumeButtonsTestFragment;
import com.valbedor.fragments.SummaryFragment;
import com.valbedor.fragments.TestFragment;
import com.valbedor.fragments.TimerFragment;
import com.valbedor.fragments.TouchTestFragment;
import com.valbedor.models.AutomatedTestListModel;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.Logger;
import com.valbedor_demo_v3.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common base of the app's screens: the view is built by the createView hook, and the helpers
 * below find, replace and remove fragments in the host activity's containers. For the tests hosted
 * by MainActivity it also runs the manual tests one after another (loadTest, completeTest,
 * getNextTestIndex, finishTests), keeps the screen on while a test runs (updateTestState) and sends
 * the test events to the store's desktop (sendTestStatus).
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Added by AdvanceRunnable to the first unchecked index when none follows the current one.
     */
    public static int indexOffset = 0;

    /**
     * Back-stack name of the test screen shown over the test lists; loadTest and finishTests pop
     * it, so at most one test screen is stacked on the lists.
     */
    static final String TEST_SCREEN = "TestScreen";

    /**
     * Dialogs a test screen keeps open: a question (alertDialog) or a wait (busyDialog).
     */
    public AlertDialog alertDialog;
    public ProgressDialog busyDialog;

    /**
     * Builds the screen's view; called from onCreateView. A subclass that overrides onCreateView
     * itself may return null here.
     */
    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container);
    }

    /**
     * The fragment shown in the given container of the host activity (for example the header in
     * R.id.headerContainer); null when there is none or the fragment is not attached.
     */
    public Fragment findFragmentById(int id) {
        // getActivity is null before the fragment is attached and after it is detached.
        if (getActivity() == null) {
            return null;
        }
        return getActivity().getSupportFragmentManager().findFragmentById(id);
    }

    /**
     * Same lookup as findFragmentById.
     */
    public Fragment findFragment(int id) {
        return findFragmentById(id);
    }

    /**
     * Shows the fragment in the given container in place of the current one, tagged with
     * className when it is not empty; addBack puts the change on the back stack.
     */
    public void replaceFragment(int container, Fragment fragment, String className, boolean addBack) {
        // commit after the activity has saved its state throws IllegalStateException; it is caught
        // here and the change is dropped.
        try {
            if (getActivity() == null) {
                return;
            }
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            if (className != null && !className.isEmpty()) {
                fragmentTransaction.replace(container, fragment, className);
            } else {
                fragmentTransaction.replace(container, fragment);
            }
            if (addBack) {
                // The back-stack entry is named by className, which may be null or empty.
                fragmentTransaction.addToBackStack(className);
            }
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the fragment shown in the given container, and takes its entry off the back stack
     * when there is one.
     */
    protected void removeFragment(int container) {
        try {
            if (getActivity() == null) {
                return;
            }
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentById(container);
            if (fragment != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(fragment);
                fragmentTransaction.commit();
            }
            // Pops the top back-stack entry even when no fragment was found in the container, and
            // whichever screen that entry belongs to.
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes back from the fragment in the given container: pops the back stack, or removes the
     * fragment when the back stack is empty.
     */
    protected void popFragment(int container) {
        try {
            if (getActivity() == null) {
                return;
            }
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
            } else {
                // Only reached with an empty back stack, so removeFragment's own pop does nothing
                // here.
                removeFragment(container);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clicks of the views a screen listens to; subclasses handle their own and call super.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * The header's back on MainActivity's screens (HeaderClickListener): the screen shown hears it
     * (onHeaderBack) and is left.
     */
    protected View.OnClickListener headerBackListener() {
        // A new listener on each call.
        return new HeaderClickListener(this);
    }

    /**
     * The status helper of a test screen: while test testId runs (done false) the window keeps the
     * screen on; when it is done the flag is cleared. Each callback hears the header's action label
     * for that state (Skip while running, Next when done). fragment is the screen that reports, or
     * null when it no longer does.
     */
    public void updateTestState(Context context, boolean done, int testId, Fragment fragment, IndexToggleCallback... callbacks) {
        // A context that is not an Activity leaves the window flag alone; the callbacks and the
        // log still run.
        if (context instanceof Activity) {
            if (done) {
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
        for (IndexToggleCallback callback : callbacks) {
            // STATUS_FAILED stands for the running state here. The second argument is always true.
            callback.onIndexToggled(done ? AppPrefs.STATUS_DONE : AppPrefs.STATUS_FAILED, true);
        }
        Logger.debug(getClass().getSimpleName(), "test " + testId + (done ? " done" : " running"));
    }

    /**
     * Goes on from the test on screen after a second (AdvanceRunnable): the next manual test, or
     * the summary after the last. retrying loads the same test again instead. A second call before
     * the first has run replaces it.
     */
    public void completeTest(MainActivity activity, boolean retrying) {
        if (activity == null) {
            return;
        }
        // Stored on the activity before posting, so AdvanceRunnable reads the value when it runs a
        // second later.
        activity.retrying = retrying;
        // Removing the pending advance first leaves at most one queued.
        activity.handler.removeCallbacks(activity.pendingAdvance);
        activity.pendingAdvance = new AdvanceRunnable(this);
        activity.handler.postDelayed(activity.pendingAdvance, 1000);
    }

    /**
     * The screen of the manual test, with its test id as argument; null for a test that has no
     * screen here. The tests that TestController.runAction can end as failed give up after a
     * countdown (TimerFragment); the power button and volume keys wait until they are skipped.
     */
    protected static Fragment testScreen(AutomatedTestListModel test, MainActivity activity) {
        Fragment fragment;
        // Cases that return directly get no TEST_ID argument; only the cases that break reach the
        // Bundle below.
        switch (test.getTest_id()) {
            case 94:
                return new NfcTestFragment(activity);
            case 96:
                return new ManualSpecificationTestFragment(activity);
            case 197:
                return new ManualMemoryTestFragment(activity);
            case 198:
                return new ManualStorageTestFragment(activity);
            case 84:
                return new CrackScreenTestFragment(activity);
            case 91:
                return new LiquidScreenTestFragment(activity);
            case 53:
                return new DeviceCasingTestFragment(activity);
            case 160:
                return new FlashTestFragment(activity);
            case 64:
                return new AudioFragment(activity);
            case 56:
                return new CameraTestFragment(activity);
            case 90:
                return new CameraCaptureFragment(activity);
            case 17:
            case 22:
            case 38:
            case 42:
                fragment = new TimerFragment();
                break;
            case 25:
                fragment = new HandlerTestFragment();
                break;
            case 43:
                fragment = new TestFragment();
                break;
            case 54:
                fragment = new VolumeButtonsTestFragment();
                break;
            case 68:
                fragment = new BatteryFragment();
                break;
            case 71:
                fragment = new SpeakerMicTestFragment();
                break;
            case 93:
                fragment = new MicSpeakerFragment();
                break;
            case 21:
                fragment = new MultitouchTestFragment();
                break;
            case 23:
                fragment = new TouchTestFragment(activity);
                break;
            case 27:
                fragment = new CompassFragment();
                break;
            case 29:
                fragment = new LayoutFragment(activity);
                break;
            case 55:
                fragment = new DisplayTestFragment();
                break;
            case 57:
                fragment = new FingerprintFragment(activity);
                break;
            case 59:
                fragment = new AccelerometerTestFragment(activity);
                break;
            case 63:
                fragment = new BarometerFragment(activity);
                break;
            // A null screen makes loadTest open nothing and getNextTestIndex skip the test.
            default:
                return null;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(TestFragment.TEST_ID, test.getTest_id());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Opens manual test number index of ManualTestFragment.testList over the test lists, in place of
     * the test shown before; an index past the list ends the run (finishTests). A test that has no
     * screen here is not opened.
     */
    public void loadTest(MainActivity activity, int index) {
        // A negative index or one past the end ends the run.
        if (index < 0 || index >= ManualTestFragment.testList.size()) {
            finishTests(activity);
            return;
        }
        Fragment screen = testScreen(ManualTestFragment.testList.get(index), activity);
        if (screen == null) {
            // currentIndex and retestedIndexes stay unchanged, so the run does not move on from
            // here.
            return;
        }
        // Holds the index after the one opened. Example: opening index 3 sets 4.
        activity.currentIndex = index + 1;
        // Each index is recorded once, and only for runs started from the summary.
        if (activity.fromSummary && !activity.retestedIndexes.contains(index)) {
            activity.retestedIndexes.add(index);
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The immediate inclusive pop removes the previous test screen, and anything stacked above
        // it, before the new one is added. That keeps one TEST_SCREEN entry on the lists.
        fragmentManager.popBackStackImmediate(TEST_SCREEN, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction()
                .replace(R.id.container, screen, screen.getClass().getSimpleName())
                .addToBackStack(TEST_SCREEN)
                .commit();
    }

    /**
     * The first index from index on of a manual test that has not been done in this run and has a
     * screen here; 999 when there is none.
     */
    public int getNextTestIndex(int index) {
        // The host must be MainActivity.
        MainActivity activity = (MainActivity) getActivity();
        // A negative index starts the search at 0.
        for (int i = Math.max(index, 0); i < ManualTestFragment.testList.size(); i++) {
            // testScreen builds a fragment only to learn whether the test has a screen; that
            // fragment is not used.
            if (!activity.checkedIndexes.contains(i) && testScreen(ManualTestFragment.testList.get(i), activity) != null) {
                return i;
            }
        }
        // loadTest treats 999 as past the list and calls finishTests, as long as the list holds
        // fewer than 1000 tests.
        return 999;
    }

    /**
     * Ends the manual run: back to the test lists, the tests of the run that did not pass noted by
     * index in MainActivity.failedTests for Retest, and the manual summary shown over the lists.
     */
    public void finishTests(MainActivity activity) {
        activity.testsFinished = true;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Popping synchronously lets the summary below be added straight over the lists.
        fragmentManager.popBackStackImmediate(TEST_SCREEN, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Rebuilt from scratch on every finish.
        MainActivity.failedTests.clear();
        StringResolver tests = new StringResolver();
        for (int index : activity.checkedIndexes) {
            AutomatedTestListModel test = tests.getTest(ManualTestFragment.testList.get(index).getTest_id());
            // A stored result that is not PASSED (NOT_RUN or DISABLED included) counts as a
            // failure. A test with no stored row is not noted.
            if (test != null && test.getIsTestSuccess() != StringResolver.PASSED) {
                MainActivity.failedTests.put(index, true);
            }
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Removing an earlier summary in the same transaction keeps a single fragment under this
        // tag.
        Fragment summary = fragmentManager.findFragmentByTag(ScreenId.SUMMARY_FRAGMENT.name());
        if (summary != null) {
            transaction.remove(summary);
        }
        // add rather than replace, so the lists stay underneath.
        transaction.add(R.id.container, SummaryFragment.newInstance("Manual"), ScreenId.SUMMARY_FRAGMENT.name()).commit();
    }

    public void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    public void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Shakes the view sideways to draw the user's eye to it.
     */
    public void shakeView(View view) {
        // Moves up to 20 px to the right; CycleInterpolator(5) swings it back and forth five times
        // in 500 ms, about 100 ms per swing.
        TranslateAnimation shake = new TranslateAnimation(0, 20, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(5));
        view.startAnimation(shake);
    }

    public void scrollViewToTop(ScrollView scrollView) {
        scrollView.scrollTo(0, 0);
    }

    /**
     * Sends a test event ("start-test", "end-test") with the test's status over the test lists'
     * socket to the store's desktop; subResults lists the parts of the test with their own status.
     */
    public void sendTestStatus(String event, int testId, String status, String testName, String description,
                               String uniqueId, String sessionId, String screenName, JSONArray subResults) {
        try {
            JSONObject object = new JSONObject();
            // org.json leaves a key out when its value is null, so null arguments (subResults too)
            // are missing from the message.
            object.put("UniqueID", uniqueId);
            object.put("SessionID", sessionId);
            object.put("ScreenName", screenName);
            object.put("TestId", testId);
            object.put("TestStatus", status);
            object.put("TestName", testName);
            object.put("TestDescription", description);
            object.put("TestResults", subResults);
            // Needs an attached fragment; only JSONException is caught here.
            Fragment hub = getActivity().getSupportFragmentManager().findFragmentByTag(ScreenId.MANUAL_TEST_FRAGMENT.name());
            // With no ManualTestFragment under that tag, the event is not sent.
            if (hub instanceof ManualTestFragment) {
                ((ManualTestFragment) hub).socketManager.emitEvent(event, object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The status word of the result stored under key (MMR_ and the test id): completed for a
     * pass, failure otherwise.
     */
    public String readStatus(String key) {
        // A key that was never stored reads as 0, which is not PASSED and gives "failure".
        return AppPrefs.getInstance(getActivity()).getInt(getActivity(), key, 0) == StringResolver.PASSED ? "completed" : "failure";
    }

    /**
     * Logs a screen event (its name and a detail such as an error message).
     */
    public void logEvent(String event, String detail) {
        Logger.log(getClass().getSimpleName(), event + ": " + detail);
    }
}
