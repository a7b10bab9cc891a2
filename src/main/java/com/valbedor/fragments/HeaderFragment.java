package com.valbedor.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.BaseFragment;
import app.config.Constants;
import app.config.ParamKey;
import app.language.data.repository.StringResolver;

import com.valbedor.activities.MainActivity;
import com.valbedor.ApiController.APIInterface;
import com.valbedor.ApiController.ApiClient;
import com.valbedor.ApiController.ApiRequest;
import com.valbedor.models.AutomatedTestListModel;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.Logger;
import com.valbedor.utils.socket.SocketEvents;
import com.valbedor.utils.socket.SocketManager;
import com.valbedor_demo_v3.R;

import java.util.HashMap;

import io.socket.client.IO;

/**
 * The title bar shown in the host activity's R.id.headerContainer: back, logo, title, and the
 * skip, help and menu buttons at the right. The screens set what it shows from their onResume;
 * settings made before the view exists are kept and applied when it is built.
 */
public class HeaderFragment extends BaseFragment {

    /**
     * The logo. NoPriceFragment reaches it as headerIcon, TradeInEstimateFragment as headerView.
     */
    public ImageView headerIcon;
    /**
     * The same view as headerIcon, assigned in createView.
     */
    public View headerView;
    /**
     * The skip/action button at the right; hidden unless a screen shows it.
     */
    public Button rightButton;
    /**
     * The busy indicator beside the title (setLoading).
     */
    public View progressView;

    /**
     * Null until createView. Until then applyState and setNavigationEnabled do nothing, and the
     * setters only store their values.
     */
    View rootView;
    TextView titleView;
    ImageView backButton, helpButton, menuButton;

    private String title = "";
    /**
     * Class name of the screen that set the title last.
     */
    String currentScreen;
    private boolean headerVisible = true;
    private boolean backVisible = true;
    private boolean menuVisible = false;
    private boolean helpVisible = false;
    /**
     * 0 means no icon was given: the help button keeps the image from its layout.
     */
    private int helpIcon = 0;
    private boolean logoVisible = true;
    private boolean loading = false;

    public HeaderFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WelcomeActivity and RootActivity flag their header with a boolean under the welcomee or
        // RootVerifier string; those screens start their task, so they get no back button.
        Bundle args = getArguments();
        // Both flags default to false, so a header without arguments keeps its back button.
        if (args != null && (args.getBoolean(getString(R.string.welcomee), false)
                || args.getBoolean(getString(R.string.RootVerifier), false))) {
            backVisible = false;
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_header, container, false);
        backButton = rootView.findViewById(R.id.headerBack);
        titleView = rootView.findViewById(R.id.headerTitle);
        headerIcon = rootView.findViewById(R.id.headerLogo);
        // headerView and headerIcon name one view, so hiding it through either name hides the
        // logo.
        headerView = headerIcon;
        // The logo is set here and by setLogoVisible only: screens also hide it directly.
        headerIcon.setVisibility(logoVisible ? View.VISIBLE : View.GONE);
        rightButton = rootView.findViewById(R.id.headerSkip);
        helpButton = rootView.findViewById(R.id.headerHelp);
        menuButton = rootView.findViewById(R.id.headerMenu);
        progressView = rootView.findViewById(R.id.headerProgress);
        contentView = rootView.findViewById(R.id.headerActions);
        // summaryView is the title text itself, so text written to it replaces the title until
        // applyState runs again.
        summaryView = titleView;
        // Back on MainActivity leaves the screen it shows; elsewhere it goes through the host
        // activity, which decides by the fragment it shows.
        backButton.setOnClickListener(getActivity() instanceof MainActivity ? headerBackListener() : (View v) -> {
            // Nothing happens once the fragment is no longer attached to an activity.
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
        // Shows the settings that were stored before the view existed.
        applyState();
        return rootView;
    }

    private void applyState() {
        // Before the view is built the stored values wait; createView applies them.
        if (rootView == null) {
            return;
        }
        rootView.setVisibility(headerVisible ? View.VISIBLE : View.GONE);
        titleView.setText(title);
        backButton.setVisibility(backVisible ? View.VISIBLE : View.GONE);
        menuButton.setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        // A 0 icon leaves the current image in place. helpVisible alone decides whether the button
        // shows.
        if (helpIcon != 0) {
            helpButton.setImageResource(helpIcon);
        }
        helpButton.setVisibility(helpVisible ? View.VISIBLE : View.GONE);
        progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows what the screens set last again.
     */
    public void refresh() {
        applyState();
    }

    /**
     * Shows or hides the busy indicator, while the automated tests run.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        applyState();
    }

    /**
     * Shows the (already translated) title; screenName is the class name of the calling screen.
     */
    public void setTitle(String title, String screenName) {
        // A null title is shown as empty text.
        this.title = title == null ? "" : title;
        this.currentScreen = screenName;
        Logger.debug("Header", screenName + ": " + this.title);
        applyState();
    }

    /**
     * Title, back and menu buttons at once; helpIcon is the drawable of the help button at the
     * right, 0 hides it.
     */
    public void setTitle(String title, boolean showBack, boolean showMenu, int helpIcon) {
        this.backVisible = showBack;
        this.menuVisible = showMenu;
        this.helpIcon = helpIcon;
        // The help button follows the icon: 0 hides it, and any other value shows it.
        this.helpVisible = helpIcon != 0;
        // Keeps the screen name from the last setTitle(String, String) call.
        setTitle(title, currentScreen);
    }

    public void setHeader(String title, boolean showBack, boolean showMenu, int helpIcon) {
        setTitle(title, showBack, showMenu, helpIcon);
    }

    public void setHeader(String title, String screenName) {
        setTitle(title, screenName);
    }

    public void setHeaderTitle(String title, String screenName) {
        setTitle(title, screenName);
    }

    public void setHeaderVisible(boolean visible) {
        this.headerVisible = visible;
        applyState();
    }


    /**
     * Hides the whole header; it does not disable the buttons.
     */
    public void setHeaderEnabled(boolean enabled) {
        setHeaderVisible(enabled);
    }

    public void setBackVisible(boolean visible) {
        this.backVisible = visible;
        applyState();
    }

    public void setBackButtonVisible(boolean visible) {
        setBackVisible(visible);
    }

    public void showMenuButton(boolean visible) {
        this.menuVisible = visible;
        applyState();
    }



    /**
     * Lets the back and menu buttons work (true) or not (false), while a test must not be left.
     */
    public void setNavigationEnabled(boolean enabled) {
        // Nothing is stored here, so a call made before createView is lost, unlike the setters
        // that go through applyState.
        if (rootView != null) {
            backButton.setEnabled(enabled);
            menuButton.setEnabled(enabled);
        }
    }

    /**
     * A test screen is being left by the header's back: its navigation works again.
     */
    public void updateHeader(boolean enabled) {
        setNavigationEnabled(enabled);
    }

    /**
     * Shows or hides the action button (Skip / Next) that MainActivity labels.
     */
    public void setSkipVisible(boolean visible) {
        // Not stored: before createView the call has no effect, and applyState never changes this
        // button.
        if (rightButton != null) {
            rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setLogoVisible(boolean visible) {
        this.logoVisible = visible;
        // The value is stored so that createView applies it if the view does not exist yet.
        if (headerIcon != null) {
            headerIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * An icon set earlier stays. A later setTitle with a help icon sets the visibility again from
     * that icon.
     */
    public void showHelpButton(boolean visible) {
        this.helpVisible = visible;
        applyState();
    }

    // ---- results sync ----

    /**
     * Busy dialog of the results sync; SyncResponseCallback dismisses it and sets it to null.
     */
    public static ProgressDialog busyDialog;
    /**
     * The spinner shown while the results are sent, the test actions at the right (hidden once
     * the offer is shown) and the title text that then names the device summary.
     */
    public View contentView;
    public TextView summaryView;
    public StringResolver translator = new StringResolver();
    /**
     * The store desktop's socket; the offer screen emits its "Report" screen change on it.
     */
    public SocketManager socketManager;

    /**
     * Sends the results of this session's tests to the server, which answers with the quote for
     * the device; SyncResponseCallback then opens the offer (TestCompleteFragment). Passed tests
     * go as PassTestId, failed ones (0, -1) as FailTestId, tests that did not run as neither;
     * the part tests count through the test they feed.
     */
    public void syncResults() {
        Activity activity = getActivity();
        AppPrefs prefs = AppPrefs.getInstance(activity);
        String androidId = prefs.getString(activity, Constants.androidIdKey, "");
        // A new socket manager is built on every sync and replaces the one from an earlier sync.
        socketManager = new SocketManager.SocketOptionsBuilder(SocketEvents.serverUrl + "?RequestUniqueID=" + androidId, new IO.Options()).build();
        StringBuilder passed = new StringBuilder();
        StringBuilder failed = new StringBuilder();
        // Each entry of the three groups is appended, so an id that appears in two groups is
        // listed twice.
        for (AutomatedTestListModel test : translator.getTests(new String[]{"Automate", "Manual", "Manual1"}, activity)) {
            if (test.getIsTestSuccess() == StringResolver.PASSED) {
                // Ids are joined by commas without spaces, e.g. "3,7,12". With no passed tests the
                // parameter is empty.
                passed.append(passed.length() == 0 ? "" : ",").append(test.getTest_id());
            } else if (test.getIsTestSuccess() == 0 || test.getIsTestSuccess() == -1) {
                // Only 0 and -1 count as failed. Any other value that is not PASSED goes in
                // neither list.
                failed.append(failed.length() == 0 ? "" : ",").append(test.getTest_id());
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("UDI", prefs.getString(activity, ParamKey.UDI.name(), ""));
        params.put("QrCodeID", prefs.getString(activity, "QrCodeID", ""));
        params.put("StoreID", prefs.getString(activity, Constants.storeIdKey, ""));
        params.put("EnterprisePartnerID", prefs.getString(activity, Constants.enterprisePartnerIdKey, ""));
        params.put("DeviceMake", Build.MANUFACTURER);
        params.put("DeviceModel", Build.MODEL);
        params.put("DeviceCapacity", prefs.getParam(activity, ParamKey.MMR_6.name(), ""));
        params.put("SKUID", prefs.getString(activity, Constants.skuIdKey, ""));
        params.put("PassTestId", passed.toString());
        params.put("FailTestId", failed.toString());
        // busyDialog is static so SyncResponseCallback can dismiss it. It cannot be cancelled, so
        // it stays until that callback closes it.
        busyDialog = new ProgressDialog(activity);
        busyDialog.setCancelable(false);
        busyDialog.show();
        // loading is not changed here, so the next applyState hides the indicator again unless
        // setLoading(true) was called.
        progressView.setVisibility(View.VISIBLE);
        new ApiRequest<>().execute(ApiClient.buildRetrofit(activity).create(APIInterface.class).syncResults(params),
                activity, new SyncResponseCallback(this));
    }

    /**
     * The store desktop is not connected: the results reach it with its next screen change.
     */
    public void onSocketDisconnected() {
        Logger.log("Header", "socket to the store desktop is not connected");
    }

    /**
     * Records the screen now shown (its title and class name).
     */
    public void trackScreen(String title, String screenName) {
        Logger.log("Screen", screenName + ": " + title);
    }

    /**
     * String.valueOf turns a null message into the text "null" before it reaches the logger.
     */
    public void reportError(String title, String message) {
        Logger.logError(title, String.valueOf(message));
    }
}
