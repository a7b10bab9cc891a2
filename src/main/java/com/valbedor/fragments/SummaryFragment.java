/*
 * Shows the results of a Manual or Automate test run and lets the user move on, retest failures or
 * reopen a single test. newInstance stores the type under "test_type", and onCreate reads it into
 * testType. createView uses testType to pick the header and footer texts before loadSummary fills
 * in the counts and the result list. loadSummary takes totals, passes and models from
 * StringResolver and hands the models to TestListAdapter with this fragment as the callback. Item
 * taps come back in onAutomatedTests, and the next and retest buttons go through onClick; both
 * reach the ManualTestFragment found by its ScreenId tag.
 */
package com.valbedor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.TestListAdapter;
import app.callback.AutomatedTestCallback;
import app.chat.BaseFragment;
import app.config.Constants;
import app.config.ScreenId;
import app.language.data.repository.StringResolver;
import app.listener.noop.TestController;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import com.valbedor.activities.MainActivity;
import com.valbedor.models.AutomatedTestListModel;
import com.valbedor.testing_profiles.ui.fragment.ProfileTestFragment;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.Logger;
import com.valbedor_demo_v3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class SummaryFragment extends BaseFragment implements View.OnClickListener, AutomatedTestCallback {
    LinearLayout summaryLayout;
    Button nextButton;
    /**
     * Holds one object per test, with its TestStatus and TestName, appended by loadSummary. The
     * array is created once per fragment, so a recreated view appends to the same array.
     */
    JSONArray resultsJson = new JSONArray();
    private String testType;
    private String testSubtype;
    private RecyclerView summaryList;
    private StringResolver testInfoHelper;
    private SummaryListener summaryListener;
    private Button retestButton;
    ArrayList<AutomatedTestListModel> testModels = new ArrayList<>();
    private TextView totalTestsText, passedTestsText, failedTestsText, privacyText;

    private int totalCount;

    /**
     * Set to this in createView and handed to the adapter, so taps on list items arrive at
     * onAutomatedTests.
     */
    private AutomatedTestCallback summaryCallback;

    /**
     * param1 becomes testType in onCreate. createView needs it to be non-null, because it calls
     * testType.equals directly.
     */
    public static SummaryFragment newInstance(String param1) {
        SummaryFragment fragment = new SummaryFragment();
        Bundle args = new Bundle();
        args.putString("test_type", param1);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Ends the semi-automatic tests still waiting for their event, as failed, before they are
     * counted. Any failure is only logged, and the summary then shows whatever counts already exist.
     */
    private void runTestManagerSetup() {
        try {
            TestController testManager = TestController.getInstance(getActivity());
            testManager.finishTest17();
            testManager.finishTest22();
            testManager.finishTest25();
            testManager.finishTest38();
            testManager.finishTest42();
            testManager.finishTest68();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        summaryListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_summary, container, false);

        summaryList = (RecyclerView) rootView.findViewById(R.id.summeryRV);
        nextButton = (Button) rootView.findViewById(R.id.nextBT);
        retestButton = (Button) rootView.findViewById(R.id.retestBT);
        summaryLayout = (LinearLayout) rootView.findViewById(R.id.summaryview);
        totalTestsText = (TextView) rootView.findViewById(R.id.totaltestTV);
        passedTestsText = (TextView) rootView.findViewById(R.id.passedtestTV);
        failedTestsText = (TextView) rootView.findViewById(R.id.failedtestTV);
        privacyText = (TextView) rootView.findViewById(R.id.privacy);

        nextButton.setOnClickListener(this);
        nextButton.setEnabled(true);
        retestButton.setOnClickListener(this);
        testInfoHelper = new StringResolver();
        // setOnClickListener makes the view clickable even with a null listener. Taps on the
        // summary area are therefore consumed here instead of reaching views behind it.
        summaryLayout.setOnClickListener(null);
        Logger.log("test type", testType);

        summaryCallback = this;

        String testInfo;

        // Any type other than "Manual" takes the automatic header and footer texts.
        if (testType.equals("Manual")) {
            setHeaderTitle(testInfoHelper.resolve(getString(R.string.tagInteractiveDiagnosticSummary), getActivity()));
            testInfo = testInfoHelper.resolve(getString(R.string.tagBottomLabelInfoTextManual), getActivity());
        } else {
            setHeaderTitle(testInfoHelper.resolve(getString(R.string.tagauto_summary), getActivity()));
            testInfo = testInfoHelper.resolve(getString(R.string.tagBottomLabelInfoTextAutomatic), getActivity());
        }

        privacyText.setText(testInfo);

        // This runs after privacyText gets its default text, because loadSummary may replace that
        // text when nothing failed.
        loadSummary();

        return rootView;
    }

    @Override
    public void onAutomatedTests(AutomatedTestListModel automatedTestListModel) {
        // Reopening a single test clears retest mode, while the retest button sets it.
        Constants.retestMode = false;
        ManualTestFragment manualTestFragment = (ManualTestFragment) getActivity().getSupportFragmentManager().findFragmentByTag(String.valueOf(ScreenId.MANUAL_TEST_FRAGMENT));
        MainActivity activity = (MainActivity) getActivity();
        // For Automate, a tap restarts the whole automated run and removes the container fragment
        // instead of opening the tapped test.
        if (testType.equals("Automate")) {
            manualTestFragment.restartTests(testType);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.remove(getFragmentManager().findFragmentById(R.id.container));
            transaction.commit();
        } else {
            activity.fromSummary = true;
            // Testing resumes after the tapped test. For example, a test at index 4 of testList
            // sets nextTestIndex to 5.
            activity.nextTestIndex = indexOfTest(ManualTestFragment.testList, automatedTestListModel) + 1;
            manualTestFragment.openTest(automatedTestListModel);
        }
        Logger.log("click", "" + automatedTestListModel.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            testType = getArguments().getString("test_type");
            testSubtype = getArguments().getString("param2");
        }
    }

    public void setHeaderTitle(String title) {
        try {
            // With no header fragment, nothing is changed. Otherwise the back button is shown,
            // skip and menu are hidden, and the title is tagged with this class name.
            HeaderFragment headerFrag = (HeaderFragment) findFragmentById(R.id.headerContainer);
            if (headerFrag != null) {
                headerFrag.setBackVisible(true);
                headerFrag.setSkipVisible(false);
                headerFrag.showMenuButton(false);
                headerFrag.setTitle(title, getClass().getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void navigateBack() {
        // For the two known types, the entry under androidIdKey is overwritten and the preferences
        // are reset. Any other type only removes the container fragment.
        if (testType.equals("Manual") || testType.equals("Automate")) {
            AppPrefs.getInstance(getActivity()).putString(getActivity(), Constants.androidIdKey, "");
            try {
                AppPrefs.getInstance(getActivity()).reset(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.remove(getFragmentManager().findFragmentById(R.id.container));
            transaction.commit();
        }
    }

    void loadSummary() {
        int passedCount;
        if (testType.equals("Manual")) {
            runTestManagerSetup();
            // Manual totals span both the "Manual" and "Manual1" groups. The forced finishes above
            // must happen before this counting.
            totalCount = testInfoHelper.getTotalCount(new String[]{"Manual", "Manual1"});
            passedCount = testInfoHelper.getPassedCount(new String[]{"Manual", "Manual1"});
            testModels = testInfoHelper.getTests(new String[]{"Manual", "Manual1"}, getActivity());
        } else {
            totalCount = testInfoHelper.getTotalCount(new String[]{"Automate"});
            passedCount = testInfoHelper.getPassedCount(new String[]{"Automate"});
            testModels = testInfoHelper.getTests(new String[]{"Automate"}, getActivity());
        }
        totalTestsText.setText("" + totalCount);
        // Failed is total minus passed. For example, 20 total and 17 passed shows 3 failed.
        failedTestsText.setText("" + (totalCount - passedCount));
        passedTestsText.setText("" + passedCount);

        // With no failures, the retest button is removed and the footer switches to the
        // tagtap_next text for Manual or the NoTest text for other types.
        if (totalCount - passedCount == 0) {
            retestButton.setVisibility(View.GONE);
            String testInfo = "";
            if (testType.equals("Manual")) {
                testInfo = testInfoHelper.resolve(getString(R.string.tagtap_next), getActivity());
            } else {
                testInfo = testInfoHelper.resolve(getString(R.string.tagBottomLabelInfoTextAutomaticNoTest), getActivity());
            }
            privacyText.setText(testInfo);
        }

        // A model that fails to serialize is printed and skipped, and the remaining models are
        // still added.
        for (int y = 0; y < testModels.size(); y++) {
            try {
                JSONObject detailsJson = new JSONObject();
                detailsJson.put("TestStatus", testModels.get(y).getIsTestSuccess());
                detailsJson.put("TestName", testModels.get(y).getName());
                resultsJson.put(detailsJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        TestListAdapter adapter = new TestListAdapter(getActivity(), testModels, summaryCallback, testType);

        // Automate results use a one-column list, and every other type uses a two-column grid.
        switch (testType) {
            case "Automate":
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                summaryList.setLayoutManager(layoutManager);
                break;
            default:
                GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
                summaryList.setLayoutManager(manager);
                break;
        }
        summaryList.setItemAnimator(new DefaultItemAnimator());
        summaryList.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.nextBT) {
            // The button is disabled to block repeated taps, and ButtonEnabler is posted on the
            // button to run 2000 ms later.
            nextButton.setEnabled(false);


            ManualTestFragment manualTestFragment = ((ManualTestFragment) getActivity().getSupportFragmentManager().findFragmentByTag(String.valueOf(ScreenId.MANUAL_TEST_FRAGMENT)));
            nextButton.postDelayed(new ButtonEnabler(this), 2000);
            try {
                // The current pager page is told about the press only when it is a
                // ProfileTestFragment. Errors here are printed and navigation continues.
                if (testType.equals("Automate") && manualTestFragment != null) {
                    Fragment firstItem = manualTestFragment.pagerAdapter.getItem(manualTestFragment.viewPager.getCurrentItem());
                    if (firstItem instanceof ProfileTestFragment) {
                        ((ProfileTestFragment) firstItem).onSummaryNext();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The container fragment is removed for every type except Manual before showNextScreen
            // runs.
            if (!testType.equals("Manual")) {

                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.remove(getFragmentManager().findFragmentById(R.id.container));
                transaction.commit();
            }
            manualTestFragment.showNextScreen(testType);

        } else if (view.getId() == R.id.retestBT) {
            // Retest sets retestMode, which onAutomatedTests clears again.
            Constants.retestMode = true;
            ManualTestFragment manualTestFragment = ((ManualTestFragment) getActivity().getSupportFragmentManager().findFragmentByTag(String.valueOf(ScreenId.MANUAL_TEST_FRAGMENT)));
            if (testType.equals("Automate")) {
                manualTestFragment.restartTests(testType);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.remove(getFragmentManager().findFragmentById(R.id.container));
                transaction.commit();
            } else {
                MainActivity activity = (MainActivity) getActivity();
                activity.fromSummary = true;
                // nextTestIndex and testsFinished are reset before the search, so they stay reset
                // even when no test is opened.
                activity.nextTestIndex = 0;
                activity.testsFinished = false;

                Set<Integer> failedIndexList = MainActivity.failedTests.keySet();

                if (failedIndexList.size() > 0) {
                    // Opens the first failed index, in the key set's iteration order, that is not
                    // yet in retestedIndexes, and then returns. For example, failed index 3 sets
                    // nextTestIndex to 4. If every failed index has been retested, nothing opens.
                    for (int failedIndex : failedIndexList) {
                        if (!activity.retestedIndexes.contains(failedIndex)) {
                            activity.nextTestIndex = failedIndex + 1;
                            manualTestFragment.openTest(ManualTestFragment.testList.get(failedIndex));
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Scans the list in order, matching by test id. It returns 1 when no model matches, which
     * makes onAutomatedTests set nextTestIndex to 2.
     */
    private int indexOfTest(List<AutomatedTestListModel> testModelList, AutomatedTestListModel testModel) {
        MainActivity activity = (MainActivity) getActivity();
        for (int index = 0; index < testModelList.size(); ++index) {
            if (testModelList.get(index).getTest_id() == testModel.getTest_id()) {
                return index;
            }
        }
        return 1;
    }

    public interface SummaryListener {
    }

}
