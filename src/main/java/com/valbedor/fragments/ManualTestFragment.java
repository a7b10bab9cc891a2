package com.valbedor.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.adapters.TabFragmentAdapter;
import app.callback.IndexToggleCallback;
import app.callback.VoidCallback;
import app.chat.BaseFragment;
import app.config.Constants;
import app.config.ScreenId;
import app.language.data.repository.StringResolver;

import com.valbedor.activities.MainActivity;
import com.valbedor.models.AutomatedTestListModel;
import com.valbedor.testing_profiles.ui.fragment.ProfileTestFragment;
import com.valbedor.testing_profiles.ui.fragment.TestingProfileFragment;
import com.valbedor.utils.ApiConfig;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.TextSpeaker;
import com.valbedor.utils.socket.SocketManager;
import com.valbedor_demo_v3.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.socket.client.IO;

/**
 * The test hub: a pager with the automated tests on page 0 (ProfileTestFragment, which runs them)
 * and the manual tests on page 1 (TestingProfileFragment), each listing the tests of the served
 * diagnostic list. The "Position" argument chooses the page first shown. Page changes go to the
 * header and the socket (TabChangeListener, TabPageChangeListener); coming back from a test
 * refreshes the page's list (BackStackListener).
 */
public class ManualTestFragment extends BaseFragment {

    /**
     * Set when a manual test is asked for; WelcomeActivity then shows RootFragment on resume.
     */
    static boolean requested;

    /**
     * The page shown last, and the name the socket reports the screen under.
     */
    public static int currentPage;
    public static String screenName = ScreenId.MANUAL_TEST_FRAGMENT.name();
    /**
     * The manual tests of the session in list order; the manual run goes through them by index.
     * tests is the same list.
     */
    public static final List<AutomatedTestListModel> testList = new ArrayList<>();
    /**
     * An alias, not a copy: clearing or filling either changes both.
     */
    public static final List<AutomatedTestListModel> tests = testList;

    final IndexToggleCallback indexCallback;
    public MainActivity mainActivity;
    public ViewPager viewPager;
    public TabFragmentAdapter pagerAdapter;
    public ProfileTestFragment automateFragment;
    public TestingProfileFragment manualFragment;
    /**
     * The page first shown, from the "Position" argument.
     */
    int currentItem;
    /**
     * Titles of the two tabs; the current one is highlighted.
     */
    String firstTab, secondTab;
    TextView firstTabView, secondTabView;
    public SocketManager socketManager;
    /**
     * Root view, kept on while the automated tests run; the voice that reads their results.
     */
    View screenView;
    public TextSpeaker soundHelper;
    /**
     * Where the selected tab is noted and the settings read.
     */
    AppPrefs tabManager, tabHelper;
    Context context;
    /**
     * Starts the automated run when page 0 is selected.
     */
    VoidCallback autoTestCallback;
    BackStackListener backStackListener;

    public ManualTestFragment(IndexToggleCallback indexCallback) {
        this.indexCallback = indexCallback;
    }

    public static boolean isRequested() {
        return requested;
    }

    /**
     * The session's tests of the given groups (those the served diagnostic list enables), in the
     * order of Constants.
     */
    public static ArrayList<AutomatedTestListModel> enabledTests(String... testTypes) {
        return new StringResolver().getTests(testTypes, null);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_manual_test, container, false);
        screenView = rootView;
        mainActivity = (MainActivity) getActivity();
        context = getActivity();
        // Both names hold the same prefs instance.
        tabManager = tabHelper = AppPrefs.getInstance(getActivity());
        if (getArguments() != null) {
            // Without arguments currentItem keeps 0, the automated page.
            currentItem = getArguments().getInt("Position", 0);
        }
        // Cleared before refilling so a rebuilt view lists each test once; the manual run's
        // indices refer to this list.
        testList.clear();
        testList.addAll(enabledTests("Manual", "Manual1"));
        // Kept across view builds of the same fragment instance.
        if (soundHelper == null) {
            soundHelper = new TextSpeaker();
        }
        // A new socket on every view build, keyed by the stored Android ID; with none stored
        // RequestUniqueID is empty.
        socketManager = new SocketManager.SocketOptionsBuilder(ApiConfig.socketUrl + "?RequestUniqueID="
                + tabManager.getString(getActivity(), Constants.androidIdKey, ""), new IO.Options())
                .setListener(new SocketEventListener(this)).build();

        firstTab = getString(R.string.automatedTests);
        secondTab = getString(R.string.manualTests);
        firstTabView = rootView.findViewById(R.id.firstTab);
        secondTabView = rootView.findViewById(R.id.secondTab);
        firstTabView.setText(firstTab);
        secondTabView.setText(secondTab);
        // The lambdas read viewPager when clicked, so they use the pager assigned below.
        firstTabView.setOnClickListener((View v) -> viewPager.setCurrentItem(0));
        secondTabView.setOnClickListener((View v) -> viewPager.setCurrentItem(1));

        // The pages live as long as the hub, whose view is built again when a test screen closes;
        // the view built again shows the page shown before.
        boolean firstBuild = automateFragment == null;
        if (firstBuild) {
            automateFragment = new ProfileTestFragment();
            manualFragment = new TestingProfileFragment();
        } else {
            // Read from the old pager before viewPager is replaced by the new view's pager.
            currentItem = viewPager.getCurrentItem();
        }
        viewPager = rootView.findViewById(R.id.testPager);
        // Built on the child fragment manager, so the pages belong to this hub.
        pagerAdapter = new TabFragmentAdapter(getChildFragmentManager(), Arrays.asList(automateFragment, manualFragment));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentItem);
        TabChangeListener tabChangeListener = new TabChangeListener(this);
        viewPager.addOnPageChangeListener(tabChangeListener);
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        backStackListener = new BackStackListener(this, fragmentManager);
        // Added on each view build and removed in onDestroyView, so one listener is registered at
        // a time.
        fragmentManager.addOnBackStackChangedListener(backStackListener);
        // The first page gets the same header, chat and automatic start as a page the user picks;
        // a view built again behind a closed test gets its header and chat, not another run.
        autoTestCallback = firstBuild ? automateFragment : null;
        // The page listeners are added after setCurrentItem, so the first page is announced by
        // hand here.
        tabChangeListener.onPageSelected(currentItem);
        // Restored so pages the user selects later get the automatic start.
        autoTestCallback = automateFragment;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        getActivity().getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
        super.onDestroyView();
    }

    /**
     * Highlights the tab with this title, which the header shows too.
     */
    public void setCurrentTab(String tab) {
        // A title matching neither tab clears both highlights.
        firstTabView.setSelected(tab.equals(firstTab));
        secondTabView.setSelected(tab.equals(secondTab));
        HeaderFragment header = (HeaderFragment) findFragmentById(R.id.headerContainer);
        // Without a header only the tabs change.
        if (header != null) {
            header.setTitle(tab, getClass().getName());
        }
    }

    /**
     * Shows the page's tests with their results as stored now.
     */
    public void switchTab(Fragment page) {
        // Any other fragment is ignored.
        if (page == automateFragment) {
            automateFragment.refresh();
        } else if (page == manualFragment) {
            manualFragment.refresh();
        }
    }

    public void showAutoTab() {
        switchTab(automateFragment);
    }

    public void showManualTab() {
        switchTab(manualFragment);
    }

    /**
     * Opens the manual test over the lists; the run goes on from it to the tests after it.
     */
    public void openTest(AutomatedTestListModel test) {
        // The first test with the same id opens at its index; a test not in the list opens
        // nothing.
        for (int i = 0; i < testList.size(); i++) {
            if (testList.get(i).getTest_id() == test.getTest_id()) {
                loadTest(mainActivity, i);
                return;
            }
        }
    }

    /**
     * Runs the automated tests again from the first, on page 0.
     */
    public void restartTests(String testType) {
        viewPager.setCurrentItem(0);
        automateFragment.restart();
    }

    /**
     * Where the summary's Next leads: after the automated tests, the manual tests' page; after
     * the manual tests, the results sync.
     */
    public void showNextScreen(String testType) {
        // testType must not be null; any value other than "Automate" counts as the manual tests.
        if (testType.equals("Automate")) {
            viewPager.setCurrentItem(1);
        } else {
            // After the manual tests the results go to the server, whose quote opens the offer.
            ((HeaderFragment) findFragmentById(R.id.headerContainer)).syncResults();
        }
    }

    /**
     * Blocks (true) or lets through (false) the user's touches on the pager and the tabs, and keeps
     * the screen on, while the automated tests run.
     */
    public void setPagerLocked(boolean locked) {
        screenView.setKeepScreenOn(locked);
        // A new listener on each call; unlocking replaces the blocking one with NoOpTouchListener.
        viewPager.setOnTouchListener(locked ? new ConsumeTouchListener(this) : new NoOpTouchListener(this));
        firstTabView.setEnabled(!locked);
        secondTabView.setEnabled(!locked);
    }

    /**
     * Ticks (true) or clears (false) every check box on the page, as its tick-all box asks.
     */
    public void modifyCheckBoxes(boolean checked) {
        // getTouchables covers the whole hub view but only visible, enabled views that take
        // touches, so a disabled check box keeps its state.
        for (View view : screenView.getTouchables()) {
            if (view instanceof CompoundButton) {
                ((CompoundButton) view).setChecked(checked);
            }
        }
    }
}
