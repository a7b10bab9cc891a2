package com.valbedor.testing_profiles.ui.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import app.chat.BaseFragment;

/**
 * Customer details form. Only what the screens built so far use.
 */
public class CustomerInformationFragment extends BaseFragment {

    public CustomerInformationFragment() {
    }

    /**
     * Hides the soft keyboard from the activity's focused view, if any.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Lets the activity's window resize for the soft keyboard, so the form's fields stay
     * reachable while typing.
     */
    public static void setupActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * The chat sheet is opening over the form: the keyboard goes away.
     */
    public void onChatOpened() {
        hideKeyboard(getActivity());
    }

    /**
     * Its form comes with its issue; until then there is no view.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }
}
