package com.valbedor.activities;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Base of WelcomeActivity: the permission and chat handling of BasePermissionActivity, with the
 * screen built in two steps, setContentLayout then initViews.
 */
public abstract class BaseActivity extends BasePermissionActivity {

    /**
     * The bottom sheet of a screen that has one; WelcomeActivity's layout has none.
     */
    protected BottomSheetBehavior<LinearLayout> bottomSheetBehavior;

    /**
     * Runs from initView, so it comes before initViews, which can rely on the layout it sets.
     */
    protected abstract void setContentLayout(Bundle savedInstanceState);

    protected abstract void initViews(Bundle savedInstanceState);

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentLayout(savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initViews(savedInstanceState);
    }

    protected void addFragment(int container, Fragment fragment, String className, boolean addBack) {
        replaceFragment(container, fragment, className, addBack);
    }

    protected Fragment findFragment(int id) {
        return findFragmentById(id);
    }

    /**
     * Takes the fragment in the given container off the back stack.
     */
    protected void navigateBack(int container) {
        removeFragment(container);
    }

    /**
     * Both bottom-sheet calls need bottomSheetBehavior to be assigned by the subclass first.
     * Collapsed keeps the sheet's peek visible; hidden takes it off screen.
     */
    protected void collapseBottomSheet() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    protected void resetBottomSheet() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }
}
