/*
 * Maps socket events onto a ManualTestFragment. desktop-screen-change moves its ViewPager to page
 * 0 for Manual1 or page 1 for the manual2Key name. start-test-reponse hands TestId to the current
 * page when that page is a TestingProfileFragment. device-removed and any other event change
 * nothing.
 */
package com.valbedor.fragments;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.config.Constants;

import com.valbedor.testing_profiles.ui.fragment.TestingProfileFragment;
import com.valbedor.utils.socket.EventListener;

import org.json.JSONException;
import org.json.JSONObject;

class SocketEventListener implements EventListener {
    final ManualTestFragment owner;

     SocketEventListener(ManualTestFragment owner) {
        this.owner = owner;
    }

        @Override
        public void onEvent(String event, JSONObject data) {
            switch (event) {
                case "desktop-screen-change":
                    try {
                        // A missing ScreenName throws JSONException, which is caught below, and
                        // the page stays unchanged. Names other than the two matched also leave
                        // it.
                        if (data != null && TextUtils.equals(data.getString("ScreenName"), "Manual1")) {
                            owner.viewPager.setCurrentItem(0);

                        } else if (data != null && TextUtils.equals(data.getString("ScreenName"), Constants.manual2Key)) {
                            owner.viewPager.setCurrentItem(1);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "device-removed":

                    break;
                case "start-test-reponse":
                    // A null payload ends handling here. The screen-change case guards against
                    // null in its own conditions.
                    if (data == null) return;
                    try {
                        // The target is the adapter item at the pager's current position, so
                        // TestId goes to whatever page is showing.
                        Fragment currentFragment = owner.pagerAdapter.getItem(owner.viewPager.getCurrentItem());
                        if (currentFragment instanceof TestingProfileFragment) {
                            ((TestingProfileFragment) currentFragment).setTestId(data.getInt("TestId"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
