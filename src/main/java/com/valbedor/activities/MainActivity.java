package com.valbedor.activities;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.callback.ActionCallback;
import app.callback.IndexToggleCallback;
import app.chat.BaseChatActivity;
import app.chat.BaseFragment;
import app.config.Constants;
import app.config.ScreenId;
import app.language.data.repository.StringResolver;

import com.valbedor.ApiController.APIInterface;
import com.valbedor.ApiController.ApiClient;
import com.valbedor.ApiController.ApiRequest;
import com.valbedor.ApiController.ResponseListener;
import com.valbedor.Services.TestNameUpdateService;
import com.valbedor.fragments.DashboardFragment;
import com.valbedor.fragments.HeaderFragment;
import com.valbedor.fragments.ManualTestFragment;
import com.valbedor.fragments.NavigationDrawerFragment;
import com.valbedor.fragments.NfcTestFragment;
import com.valbedor.fragments.NoPriceFragment;
import com.valbedor.fragments.TradeInEstimateFragment;
import com.valbedor.models.DataPojo;
import com.valbedor.models.DiagnosticListPojo;
import com.valbedor.models.SocketDataSync;
import com.valbedor.testing_profiles.ui.fragment.CustomerInformationFragment;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import retrofit2.Response;

/**
 * Host of the test flow: the price screen, the tests and the checkout run in its container under
 * its toolbar, header and drawer. Started by the device check with the scanned code
 * (Qr_code_result) and the server's diagnostic test list (jsonArray).
 */
public class MainActivity extends BaseChatActivity implements IndexToggleCallback,
        NavigationDrawerFragment.NavigationDrawerCallbacks {

    /**
     * The test session: its id goes with every test event, enabledTestIds are the tests the
     * server listed; the test screens record results and failures by test index.
     */
    public static String sessionId = "";
    /**
     * Empty until initData runs. When the intent carries no test list it stays empty, and every
     * coded test is then disabled.
     */
    public static Integer[] enabledTestIds = new Integer[0];
    /**
     * These maps are static and shared with the test screens. initData clears both, so results
     * from an earlier session do not carry over.
     */
    public static HashMap<Integer, Boolean> testResults = new HashMap<>();
    public static HashMap<Integer, Boolean> failedTests = new HashMap<>();
    /**
     * onPause turns foreground dispatch off only while this is true.
     */
    public static boolean isNfcTestActive;

    /**
     * The manual run (BaseFragment.loadTest, AdvanceRunnable): currentIndex is one past the test on
     * screen, checkedIndexes the tests done in this run, retestedIndexes those opened again from
     * the summary (fromSummary); testsFinished once the summary has been reached.
     */
    public int currentIndex;
    public int nextTestIndex;
    public boolean fromSummary;
    public boolean retrying;
    public boolean testsFinished;
    public ArrayList<Integer> checkedIndexes = new ArrayList<>();
    public ArrayList<Integer> completedIndexes = new ArrayList<>();
    public ArrayList<Integer> retestedIndexes = new ArrayList<>();
    /**
     * Bound to the main looper, so anything posted here, such as pendingAdvance, runs on the UI
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable pendingAdvance;
    /**
     * The header's action button (Skip / Next) and the label it shows.
     */
    public Button actionButton;
    /**
     * The header button's listener reads this when tapped, so a later setSkipButton call changes
     * what an already-bound button does.
     */
    int actionLabel;

    Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public TextView title;
    Context context;
    AppPrefs appPrefs;
    ProgressDialog loadingDialog;
    String qrCodeResult;
    ArrayList<DiagnosticListPojo> diagnosticTests;
    boolean firstScreenShown;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        context = this;
        appPrefs = AppPrefs.getInstance(this);
        toolbar = findViewById(R.id.toolbar);
        title = findViewById(R.id.title);
        drawerLayout = findViewById(R.id.drawer_layout);
        sheetView = findViewById(R.id.chat_bottom_sheet);
        touchArea = findViewById(R.id.clickeble_chat_layout);
        overlay = findViewById(R.id.bg);
        // The chat stays off until a screen offers it (setShowOnline).
        configureChat(false, this, false);
        setSupportActionBar(toolbar);
        // The toolbar's own title stays empty; screen titles go into the title TextView
        // (setTitleText).
        getSupportActionBar().setTitle("");
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(drawerToggle);
        // Draws the drawer icon to match the drawer's current open or closed state.
        drawerToggle.syncState();
        // The header must be in place before setSkipButton, which does nothing while the header is
        // missing.
        showFragment(R.id.headerContainer, new HeaderFragment(), ScreenId.HEADER_FRAGMENT.name(), false);
        // Adding the drawer selects its first row at once. firstScreenShown is still false then,
        // so that selection is ignored.
        showFragment(R.id.navigation, new NavigationDrawerFragment(), ScreenId.NAVIGATION_DRAWER.name(), false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        qrCodeResult = getIntent().getStringExtra(Constants.qrCodeResultKey);
        // Null when the extra is absent.
        diagnosticTests = (ArrayList<DiagnosticListPojo>) getIntent().getSerializableExtra("jsonArray");
        // A fresh id each time this activity sets up its data, so the events of separate sessions
        // never share one.
        sessionId = UUID.randomUUID().toString();
        testResults.clear();
        failedTests.clear();
        ArrayList<Integer> ids = new ArrayList<>();
        if (diagnosticTests != null) {
            for (DiagnosticListPojo test : diagnosticTests) {
                ids.add(test.getTestID());
            }
            startService(new Intent(this, TestNameUpdateService.class).putExtra("jsonArray", diagnosticTests));
        }
        // The ids in served order; for example, tests 3 and 7 give {3, 7}.
        enabledTestIds = ids.toArray(new Integer[0]);
        // The tests the server did not list are disabled for this session.
        StringResolver tests = new StringResolver();
        // Every code in the three lists that is missing from ids is marked DISABLED. Listed codes
        // are not touched here.
        for (int[] codes : new int[][]{Constants.tabCodes, Constants.testCodes, Constants.deviceCodes}) {
            for (int code : codes) {
                if (!ids.contains(code)) {
                    tests.updateResult(code, StringResolver.DISABLED);
                }
            }
        }
        // The test rows take their names from the served list.
        startService(new Intent(this, TestNameUpdateService.class).putExtra("jsonArray", diagnosticTests));
        // The first screen waits for the price answer, and the container stays empty until then.
        checkPrice();
    }

    /**
     * Asks the server whether it prices this device, keeps its answer as TradabilityCallback does
     * on the work-profile path, and shows the price screen, or the no-price screen when there is
     * no price.
     */
    void checkPrice() {
        // All three outcomes end in showFirstScreen, so the flow moves on whether or not a price
        // came back.
        new ApiRequest<>().execute(ApiClient.buildRetrofit(this).create(APIInterface.class)
                .checkTradability(appPrefs.buildTradabilityRequest(this)), this, new ResponseListener<Response<SocketDataSync>>() {
            @Override
            public void onSuccess(Response<SocketDataSync> response) {
                DataPojo data = response.body().getData();
                appPrefs.putString(context, Constants.devicePriceKey, data.getDevicePrice());
                appPrefs.putString(context, Constants.marketNameKey, data.getMarketName());
                appPrefs.putString(context, Constants.skuIdKey, data.getSKUID());
                appPrefs.putBoolean(context, Constants.isMakeModelExistsKey, data.isMakeModelExists());
                appPrefs.putString(context, Constants.notTradeInReasonKey, data.getNotTradeInReason());
                showFirstScreen();
            }

            @Override
            public void onError(Response<SocketDataSync> response) {
                // Falls back to the generic error text when the response has no body.
                Toast.makeText(context, response.body() != null ? response.body().getMessage() : context.getString(R.string.api_error_toast), Toast.LENGTH_LONG).show();
                // The empty price replaces any earlier one, so showFirstScreen picks the no-price
                // screen.
                appPrefs.putString(context, Constants.devicePriceKey, "");
                showFirstScreen();
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(context, new StringResolver().resolve(getString(R.string.tagapi_error_toast), context), Toast.LENGTH_LONG).show();
                appPrefs.putString(context, Constants.devicePriceKey, "");
                showFirstScreen();
            }
        });
    }

    private void showFirstScreen() {
        // Only emptiness means no price; a stored "0" still counts as a price.
        boolean hasPrice = !appPrefs.getString(this, Constants.devicePriceKey, "").isEmpty();
        Fragment fragment = hasPrice ? new TradeInEstimateFragment() : new NoPriceFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.qrCodeResultKey, qrCodeResult);
        bundle.putSerializable("jsonArray", diagnosticTests);
        fragment.setArguments(bundle);
        showFragment(R.id.container, fragment, fragment.getClass().getSimpleName(), false);
        // Set only after a screen is shown, so drawer taps made before the price answer are
        // dropped.
        firstScreenShown = true;
    }

    /**
     * The test lists, on their first page.
     */
    private void showTests(int position) {
        // Position picks the page the list opens on: 0 from the automated-tests row, 1 from the
        // manual-tests row.
        Fragment fragment = new ManualTestFragment(this);
        Bundle bundle = new Bundle();
        bundle.putInt("Position", position);
        fragment.setArguments(bundle);
        // Unlike the first screen, this one is added with addBack true.
        showFragment(R.id.container, fragment, ScreenId.MANUAL_TEST_FRAGMENT.name(), true);
    }

    /**
     * Drawer rows, in the order of Constants.navIcons: dashboard, automated tests, manual tests,
     * device info, data reset, QR code, about. Device info, QR code and about have no screen here.
     * The drawer selects its first row as it is created; until the price check has shown the
     * first screen that is not followed.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        if (!firstScreenShown) {
            return;
        }
        switch (position) {
            case 0:
                showFragment(R.id.container, new DashboardFragment(), ScreenId.DASHBOARD_FRAGMENT.name(), false);
                break;
            case 1:
                showTests(0);
                break;
            case 2:
                showTests(1);
                break;
            case 4:
                // Not cancellable, so the user cannot act while data is being cleared.
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
                // The clearing runs off the UI thread; only DataClearedRunnable is posted back to
                // it.
                new Thread(() -> {
                    new ClearDataRunnable(this).run();
                    runOnUiThread(new DataClearedRunnable(this));
                }).start();
                break;
            default:
                break;
        }
    }

    public void clearBackStack() {
        // A null name with INCLUSIVE pops every back-stack entry at once.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    /**
     * Locks the drawer closed, or opens it to the user again.
     */
    public void setMenuEnabled(boolean enabled) {
        drawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The indicator is switched off as well, so the toolbar shows no drawer icon while the
        // drawer is locked.
        drawerToggle.setDrawerIndicatorEnabled(enabled);
    }

    /**
     * Offers the chat sheet when the served configuration turns it on.
     */
    public void setShowOnline(boolean showOnline) {
        // The first two arguments match initView's call; only the third follows the server.
        configureChat(false, this, showOnline);
        // configureChat leaves the chat button as initView's call hid it.
        if (showOnline) {
            setChatVisible(true);
        }
    }

    /**
     * The header's action button with the given label (Skip or Next): a tap on Skip goes to the
     * test on screen, whose onRefresh records it as skipped; a tap on Next goes on to the next test.
     * Each call enables it again (a skipped face test disables it, DisableButtonRunnable).
     */
    public void setSkipButton(int label, boolean visible) {
        // Does nothing while the header or its button does not exist yet.
        HeaderFragment header = (HeaderFragment) findFragmentById(R.id.headerContainer);
        if (header == null || header.rightButton == null) {
            return;
        }
        actionButton = header.rightButton;
        actionLabel = label;
        // label is a string resource id, not text.
        header.rightButton.setText(label);
        header.rightButton.setEnabled(true);
        header.rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Each call replaces the previous listener.
        header.rightButton.setOnClickListener((View v) -> {
            Fragment fragment = findFragmentById(R.id.container);
            // Only Next with a BaseFragment on screen completes the test. Any other label, or Next
            // over a fragment that is only an ActionCallback, goes to onRefresh.
            if (actionLabel == R.string.Next && fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).completeTest(this, false);
            } else if (fragment instanceof ActionCallback) {
                ((ActionCallback) fragment).onRefresh();
            }
        });
    }

    /**
     * Same as setSkipButton, as are the three callers below.
     */
    public void setActionButton(int label, boolean visible) {
        setSkipButton(label, visible);
    }

    public void setSkipVisible(int label, boolean visible) {
        setSkipButton(label, visible);
    }


    public void updateHeader(int label, boolean visible) {
        setSkipButton(label, visible);
    }

    /**
     * Hides the action button once a test needs no more input.
     */
    public void clearStatus() {
        setSkipButton(R.string.textSkip, false);
    }

    @Override
    public void onIndexToggled(int index, boolean state) {
        // index is passed on as the label resource id, and state as the visibility.
        setSkipButton(index, state);
    }

    /**
     * NFC test (NfcStartClickListener): while it runs, the tags the adapter reads come to this
     * activity (onNewIntent) ahead of any other app.
     */
    public void startNfcTest() {
        // A null adapter means the device has no NFC, and no tags are dispatched.
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
        if (adapter == null) {
            return;
        }
        // SINGLE_TOP delivers a read tag to onNewIntent of this instance instead of starting a new
        // one.
        Intent intent = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The intent must be mutable so the system can add the tag's extras to it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE);
        // Null filters and tech lists send every tag to this activity.
        adapter.enableForegroundDispatch(this, pendingIntent, null, null);
    }

    @Override
    protected void onPause() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
        // The NFC test's fragment clears the flag in its own onPause, which follows this one.
        if (isNfcTestActive && adapter != null) {
            // NfcAdapter requires foreground dispatch to be turned off before the pause completes.
            adapter.disableForegroundDispatch(this);
        }
        super.onPause();
    }

    /**
     * A tag read while the NFC test runs passes it (the tag pauses the activity first, so the
     * test's flag is already cleared here; only the started test dispatches tags here).
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        // Any of the three discovery actions passes; the tag's content is not read.
        if ((NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) || NfcAdapter.ACTION_TAG_DISCOVERED.equals(action))) {
            Fragment fragment = findFragmentById(R.id.container);
            // A tag that arrives while another screen is shown is ignored.
            if (fragment instanceof NfcTestFragment) {
                ((NfcTestFragment) fragment).passTest();
            }
        }
    }

    /**
     * 1988: RequestAllPermissionsActivity granted the permissions the tests need; 1001 and 2002
     * are the customer information screen's own requests.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1988:
                // A cancelled permission screen leaves the current screen as it is.
                if (resultCode == RESULT_OK) {
                    showTests(0);
                }
                break;
            case 1001:
            case 2002:
                Fragment fragment = findFragmentById(R.id.container);
                if (fragment instanceof CustomerInformationFragment) {
                    // Forwarded only while the customer information screen is on display;
                    // otherwise the result is dropped.
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                break;
        }
    }
}
