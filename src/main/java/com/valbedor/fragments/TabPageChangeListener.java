/*
 * Reacts to ManualTestFragment's tab pages being selected by emitting a socket screen-change event
 * with a page label, the screen name and the session id. Page 0 also switches to the automate tab
 * and saves it as the current screen.
 */
package com.valbedor.fragments;

import androidx.viewpager.widget.ViewPager;

import com.valbedor.activities.MainActivity;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    final ManualTestFragment owner;

    TabPageChangeListener(ManualTestFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // The tag is the class name of the fragment the adapter returns for this page; only page 0
        // uses it.
        String tag = owner.pagerAdapter.getItem(position).getClass().getName();

        // Positions above 2 emit no event and change nothing.
        switch (position) {
            case 0:


                owner.switchTab(owner.automateFragment);
                owner.tabHelper.saveCurrentScreen(owner.firstTab, tag);


                owner.socketManager.emitScreenChange("Automate", ManualTestFragment.screenName, MainActivity.sessionId);

                break;
            case 1:
                owner.socketManager.emitScreenChange("Manual1", ManualTestFragment.screenName, MainActivity.sessionId);


                break;
            case 2:
                owner.socketManager.emitScreenChange("Manual2", ManualTestFragment.screenName, MainActivity.sessionId);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
