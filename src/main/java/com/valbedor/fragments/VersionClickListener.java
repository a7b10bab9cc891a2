/*
 * Counts taps on a view of the owning fragment. The third tap shows a cancelable dialog titled
 * with the app name, whose message is the resolved build version text followed by " 1.7".
 */
package com.valbedor.fragments;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.valbedor_demo_v3.R;

class VersionClickListener implements View.OnClickListener {

    final BaseBackFragment owner;

    VersionClickListener(BaseBackFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        owner.versionTapCount++;
        // The count lives on the fragment and is reset here after the dialog, so every third tap
        // shows it again, however far apart the taps are.
        if (owner.versionTapCount == 3) {
            String version = owner.prefs.resolve(owner.getResources().getString(R.string.tagbuild_version), owner.getActivity());
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
            builder.setTitle(owner.getResources().getString(R.string.app_name));
            builder.setMessage(version + " 1.7");
            builder.setCancelable(true);
            builder.create();
            builder.show();
            owner.versionTapCount = 0;
        }
    }
}
