/*
 * Re-syncs tab state when the back stack changes and a ManualTestFragment is again the fragment in
 * the main container.
 */
package com.valbedor.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valbedor_demo_v3.R;

class BackStackListener implements FragmentManager.OnBackStackChangedListener {

    final ManualTestFragment tabsFragment;
    final FragmentManager fragmentManager;

    BackStackListener(ManualTestFragment tabsFragment, FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        this.tabsFragment = tabsFragment;
    }

    @Override
    public void onBackStackChanged() {

        Fragment fragment = fragmentManager.findFragmentById(R.id.container);
        // The page index is read from the fragment now in the container, but the tab switch and
        // screen settings are applied to the tabsFragment given at construction.
        if (fragment instanceof ManualTestFragment) {
                /*refresh tab related to fragment*/
            int tabIndex = ((ManualTestFragment) fragment).viewPager.getCurrentItem();

            // Page 0 restores the automate tab, lets the screen sleep again and unmutes sound;
            // pages 1 to 4 all show the manual tab; any other index does nothing.
            switch (tabIndex) {
                case 0:
                    tabsFragment.switchTab(tabsFragment.automateFragment);
                    tabsFragment.screenView.setKeepScreenOn(false);
                    tabsFragment.soundHelper.setMuted(false);
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    tabsFragment.switchTab(tabsFragment.manualFragment);
                    break;

            }
        }
    }
}
