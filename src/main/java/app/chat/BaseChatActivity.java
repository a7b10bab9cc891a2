/*
 * Base activity that hosts a chat panel in a bottom sheet and gives subclasses fragment helpers.
 * configureChat sizes the sheet to 75% of the screen height and reads from AppPrefs whether chat
 * is on. When chat is on, it wires the sheet behavior, a tap-detecting touch area, the close
 * button and a keyboard listener. The helper listener classes hold this activity and read or write
 * its package-level and public fields (sheetView, sheetBehavior, overlay, touchArea, webView,
 * keyboardHeight, expandedHeight), so these act as shared state. showChat and hideChat move the
 * sheet between expanded and hidden, and onCreate calls the subclass hooks initView then initData.
 */
package app.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valbedor.customViews.CustomWebview;
import com.valbedor.customViews.LockableBottomSheetBehavior;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.ConfigKey;
import com.valbedor.utils.Logger;
import com.valbedor_demo_v3.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public abstract class BaseChatActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * ChatTouchListener creates this on the first online touch; it is null until then.
     */
    ProgressBar webProgress;
    /**
     * ChatTouchListener sets this together with webProgress on the first touch, and
     * ChatChromeClient reloads it when a window closes.
     */
    WebView webView;
    AppPrefs prefs;
    private final int baseHeight = 100;
    /**
     * This is the keyboard threshold in dp that KeyboardLayoutListener converts to pixels: 148 on
     * API 21 and above, 100 below.
     */
    final int thresholdDp = baseHeight +
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0);
    public RelativeLayout recyclerLayout;
    public LinearLayout sheetView;
    public LockableBottomSheetBehavior sheetBehavior;
    public FrameLayout touchArea;
    public View overlay;
    /**
     * This is the pixel height cut off from the window, rewritten by KeyboardLayoutListener on
     * every layout pass.
     */
    int keyboardHeight;
    /**
     * This holds the last keyboard state seen, so layout passes that do not change it are skipped.
     */
    boolean keyboardOpen;
    KeyboardLayoutListener keyboardListener;
    /**
     * This is the full sheet height in pixels. It stays 0 until setupSheetHeight runs or
     * ChatTouchListener measures the sheet, and it is restored to the sheet when the keyboard
     * closes.
     */
    int expandedHeight = 0;
    /**
     * This guards the one-time WebView and spinner setup in ChatTouchListener.
     */
    boolean webInitialized = false;
    /**
     * chatEnabled is set only in configureChat, and setChatVisible does nothing while it is false.
     */
    private boolean chatEnabled, enabledFlag = true;


    private void setupSheetHeight(Activity activity) {
        try {
            int realWidth, realHeight;

            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            realWidth = metrics.widthPixels;
            realHeight = metrics.heightPixels;
            // Integer division drops the remainder before scaling. For example, a 2340 px tall
            // screen gives (2340 / 100) * 75 = 23 * 75 = 1725 px, not 1755.
            int height = (realHeight / 100) * 75;
            ViewGroup.LayoutParams params = sheetView.getLayoutParams();
            // This value is stored so KeyboardLayoutListener can put it back when the keyboard
            // closes.
            expandedHeight = height;
            params.height = height;
            params.width = realWidth;
            sheetView.setLayoutParams(params);

            Logger.info("LOG_TAG", "realWidth: " + realWidth + " realHeight: " + realHeight);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The method is static so ChatChromeClient can call it. It drops the CustomWebview instance
     * first, then removes every cookie.
     */
    public static void clearCookies(Context context) {
        CustomWebview.clearInstance();
        // From API 22 the CookieManager calls are enough; older versions wrap the removal in a
        // CookieSyncManager sync.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Logger.debug("tag", "Using clearCookies code for API >=" + String.valueOf(Build.VERSION_CODES.LOLLIPOP_MR1));
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            Logger.debug("hgh", "Using clearCookies code for API <" + String.valueOf(Build.VERSION_CODES.LOLLIPOP_MR1));
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupChatViews(View view, Activity activity) {
        try {
            if (prefs == null) {
                prefs = AppPrefs.getInstance(activity);
            }
            recyclerLayout = view.findViewById(R.id.recycler_layout);
            // Each call replaces the listener of the call before, as does showChat.
            registerKeyboardListener();
            // The sheet's layout behavior must be a LockableBottomSheetBehavior; otherwise a
            // ClassCastException is thrown and caught below.
            sheetBehavior = (LockableBottomSheetBehavior)
                    BottomSheetBehavior.from(sheetView);
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            sheetBehavior.setBottomSheetCallback(new SheetCallback(this));
            GestureDetector detector = new GestureDetector(this,
                    new TapListener(this));
            touchArea.setOnTouchListener(new ChatTouchListener(this, activity, detector));
            ((ImageView) view.findViewById(R.id.closeChat)).setOnClickListener(new CloseClickListener(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This uses sheetBehavior without a null check, so setupChatViews must have run. The sheet is
     * made visible and draggable and gets the overlay listener before it is expanded.
     */
    void showChat() {
        sheetView.setVisibility(View.VISIBLE);
        sheetBehavior.setDraggable(true);
        setOverlayClickListener();
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        registerKeyboardListener();
    }


    private void setOverlayClickListener() {
        overlay.setOnClickListener(new OverlayClickListener(this));
    }

    protected Fragment findFragmentByTag(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    protected abstract void initView(Bundle savedInstanceState);

    /**
     * Showing only re-enables the touch area and returns early if the sheet is already expanded;
     * the sheet itself opens on the next tap.
     */
    public void setChatVisible(boolean visible) {
        if (chatEnabled) {
            if (visible) {
                if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    return;
                }
                touchArea.setEnabled(true);
                touchArea.setClickable(true);
                touchArea.setVisibility(View.VISIBLE);
            } else {
                // Disabling touchArea here also stops SheetCallback from making it visible again
                // when the sheet reaches STATE_HIDDEN.
                hideChat();
                touchArea.setEnabled(false);
                touchArea.setClickable(false);
                touchArea.setVisibility(View.GONE);
            }
        }
    }

    /**
     * setupSheetHeight must run first so expandedHeight is set. chatEnabled comes from a stored
     * string and is false unless it reads "true" and enabledFlag is set.
     */
    public void configureChat(boolean clearCookies, Activity activity, boolean enabledFlag) {
        setupSheetHeight(activity);
        prefs = AppPrefs.getInstance(activity);
        chatEnabled = enabledFlag && Boolean.parseBoolean(prefs.getString(activity, String.valueOf(ConfigKey.CHAT_SHOW_ONLINE), "false"));
        // When enabledFlag is false, chat is hidden and stays off, its sheet not set up.
        if (!enabledFlag) {
            touchArea.setVisibility(View.GONE);
            sheetView.setVisibility(View.GONE);
            overlay.setVisibility(View.GONE);
            return;
        }

        if (chatEnabled) {
            // Cookies are cleared only when chat is on and the caller asks for it.
            if (clearCookies) {
                clearCookies(activity);
            }
            setupChatViews(sheetView, activity);
        } else {
            touchArea.setVisibility(View.GONE);
            sheetView.setVisibility(View.GONE);
        }
    }

    protected abstract void initData(Bundle savedInstanceState);


    /**
     * The fragment is added on top of the container's content rather than replacing it. It gets
     * className as its tag only when AppPrefs does not report that tag, and the back stack entry
     * is named className when addBack is set.
     */
    public final void replaceFragment(int container, Fragment fragment, final String className, boolean addBack) {
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (!AppPrefs.getInstance(getApplicationContext()).hasFragmentTag(className)) {
                fragmentTransaction.add(container, fragment, className);
            } else {
                fragmentTransaction.add(container, fragment);
            }
            if (addBack) {
                fragmentTransaction.addToBackStack(className);
            }
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This works like replaceFragment but replaces the container's content, and
     * commitAllowingStateLoss lets it commit even after state has been saved.
     */
    public final void showFragment(int container, Fragment fragment, final String className, boolean addBack) {
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (!AppPrefs.getInstance(getApplicationContext()).hasFragmentTag(className)) {
                fragmentTransaction.replace(container, fragment, className);
            } else {
                fragmentTransaction.replace(container, fragment);
            }
            if (addBack) {
                fragmentTransaction.addToBackStack(className);
            }
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected Fragment findFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    /**
     * This acts only when the back stack has an entry: it removes the container's fragment, then
     * pops the top entry.
     */
    protected final void removeFragment(int container) {
        try {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(getSupportFragmentManager().findFragmentById(container));
                fragmentTransaction.commit();
                getSupportFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void popAllFragments() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            // The entry count is read again on every pass, so the loop stops early if it shrinks.
            for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                // popBackStack is asynchronous, so the entry count the loop reads does not drop
                // until the queued pops run.
                fm.popBackStack(fm.getBackStackEntryAt(i).getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Unlike the overlay tap, which only hides the sheet, this also locks dragging and sets the
     * sheet view GONE.
     */
    public void hideChat() {
        hideKeyboard();
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        overlay.setOnClickListener(null);
        overlay.setClickable(false);
        sheetBehavior.setDraggable(false);
        sheetView.setVisibility(View.GONE);
    }

    /**
     * Nothing happens when no view has focus, because the window token comes from the focused
     * view.
     */
    public void hideKeyboard() {
        try {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager inputMethodManager = (InputMethodManager)
                        getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the first child of the content view as the root for keyboard measurement; the listener
     * of an earlier call is removed first.
     */
    public void registerKeyboardListener() {
        try {
            final View rootView;
            rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
            keyboardListener = new KeyboardLayoutListener(this, rootView);
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launcher MAIN intent that reaches an activity that is not its task's root finishes
        // that activity at once, so initView and initData never run for it.
        if (!isTaskRoot() &&
                getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) &&
                getIntent().getAction() != null &&
                getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            return;
        }
        // The subclass hooks run in this order: views first, then data.
        initView(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // A "saved" flag is put into the outgoing bundle before the superclass saves its own
        // state.
        outState.putBoolean("saved", true);
        super.onSaveInstanceState(outState, outPersistentState);
    }
}
