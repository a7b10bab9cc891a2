/*
 * Dialog button handler for AutomatedTestActivity: it switches the shared Constants.debugEnabled
 * flag off, then swaps a new CameraTestFragment into the container.
 */
package com.valbedor.activities;

import android.content.DialogInterface;

import app.config.Constants;
import app.config.ScreenId;

import com.valbedor.fragments.CameraTestFragment;
import com.valbedor_demo_v3.R;

class CameraFragmentClickListener implements DialogInterface.OnClickListener {
        final AutomatedTestActivity activity;

        CameraFragmentClickListener(AutomatedTestActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The flag is cleared before the fragment is built, so the new CameraTestFragment
            // starts with it already false.
            Constants.debugEnabled = false;
            // The CAMERA_FRAGMENT name is the tag, and true is passed as replaceFragment's last
            // flag.
            activity.replaceFragment(R.id.container, new CameraTestFragment(activity),
                    ScreenId.CAMERA_FRAGMENT.name(), true);
        }
    }
