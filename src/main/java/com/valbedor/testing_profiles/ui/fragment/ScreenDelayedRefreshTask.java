/*
 * Runnable that first takes the given header fragment out of its loading state and then asks it to
 * refresh.
 */
package com.valbedor.testing_profiles.ui.fragment;

import com.valbedor.fragments.HeaderFragment;

class ScreenDelayedRefreshTask implements Runnable {

    final ProfileTestFragment owner;
    final HeaderFragment screen;

    ScreenDelayedRefreshTask(ProfileTestFragment fragment, HeaderFragment header) {
        owner = fragment;
        screen = header;
    }

    @Override
    public void run() {
        screen.setLoading(false);
        screen.refresh();
    }
}
