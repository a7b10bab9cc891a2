/*
 * Keeps ManualTestFragment's tab, saved screen, header and chat in step with the selected
 * ViewPager page. Page 0 selects the first tab, hides header and chat and may fire the auto-test
 * callback. Pages 1 to 4 select the second tab and show the header, and page 1 also sets chat from
 * configuration. The static ManualTestFragment.currentPage holds the previous page until this
 * method overwrites it.
 */
package com.valbedor.fragments;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.config.ProfileField;

import com.valbedor.activities.MainActivity;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.ConfigKey;
import com.valbedor_demo_v3.R;

class TabChangeListener implements ViewPager.OnPageChangeListener {
     int selectedPage;
    final ManualTestFragment owner;

     TabChangeListener(ManualTestFragment owner) {
        this.owner = owner;
        selectedPage=owner.currentItem;
    }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int pageSelected) {
            // The saved screen name comes from owner.currentItem, not from pageSelected.
            String currentFragmentName = owner.pagerAdapter.getItem(owner.currentItem).getClass().getName();
            if (pageSelected == 0) {
                owner.showManualTab();
            } else if (ManualTestFragment.currentPage == 0){

                owner.showAutoTab();
            }

            owner.mainActivity = (MainActivity) owner.getActivity();
            FragmentManager fragmentManager = owner.getActivity().getSupportFragmentManager();
            HeaderFragment headerFragment =
                    (HeaderFragment) fragmentManager.findFragmentById(R.id.headerContainer);

            // Written only after the check above, which needs the old value.
            ManualTestFragment.currentPage = pageSelected;
            if (pageSelected == 0) {
                owner.setCurrentTab(owner.firstTab);
                owner.tabManager.saveCurrentScreen(owner.firstTab, currentFragmentName);
                headerFragment.setHeaderVisible(false);
                owner.mainActivity.setChatVisible(false);
                // The auto-test action runs only when a callback is set and the stored
                // isAutomatedTestFirst flag is true, which is also the default when unset.
                if (owner.tabManager.getBoolean(owner.context,ProfileField.isAutomatedTestFirst.name(), true)) {
                    if (owner.autoTestCallback != null)
                        owner.autoTestCallback.onAction();
                }
            } else if (pageSelected == 1) {
                owner.setCurrentTab(owner.secondTab);
                owner.tabManager.saveCurrentScreen(owner.secondTab, currentFragmentName);
                // The setting is stored as text and parsed, so only "true" in any letter case
                // shows chat. A missing key defaults to shown.
                boolean isChatEnabled = Boolean.parseBoolean(AppPrefs.getInstance(owner.getActivity()).getString(owner.getActivity(), String.valueOf(ConfigKey.CHAT_SHOW_ONLINE), "true"));
                owner.mainActivity.setChatVisible(isChatEnabled);

                headerFragment.setHeaderVisible(true);
            } else if (pageSelected == 2) {
                owner.setCurrentTab(owner.secondTab);
                owner.tabManager.saveCurrentScreen(owner.secondTab, currentFragmentName);
                headerFragment.setHeaderVisible(true);
            } else if (pageSelected == 3) {
                owner.setCurrentTab(owner.secondTab);
                owner.tabManager.saveCurrentScreen(owner.secondTab, currentFragmentName);
                headerFragment.setHeaderVisible(true);
            } else if (pageSelected == 4) {
                owner.setCurrentTab(owner.secondTab);
                owner.tabManager.saveCurrentScreen(owner.secondTab, currentFragmentName);
                headerFragment.setHeaderVisible(true);
            }
        }
    }
