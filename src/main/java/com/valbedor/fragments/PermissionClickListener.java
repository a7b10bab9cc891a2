/*
 * Click handler for a TradeInEstimateFragment. Online, it starts RequestAllPermissionsActivity
 * when permissions are missing and otherwise opens ManualTestFragment at position 0. Offline, it
 * shows the generic API error toast.
 */
package com.valbedor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.callback.IndexToggleCallback;
import app.config.Constants;
import app.config.ScreenId;
import app.language.data.repository.StringResolver;

import com.valbedor.activities.RequestAllPermissionsActivity;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

class PermissionClickListener implements View.OnClickListener {
    final TradeInEstimateFragment owner;

     PermissionClickListener(TradeInEstimateFragment owner) {
        this.owner = owner;
    }

        @Override
        public void onClick(View view) {
            if (AppPrefs.isNetworkAvailable(owner.getActivity())) {

                if (!owner.preferences.hasPermissions(owner.getActivity())) {

                    Intent permissionsIntent = new Intent(owner.getActivity(), RequestAllPermissionsActivity.class);
                    permissionsIntent.putExtra(Constants.qrCodeResultKey, owner.sourceId);
                    permissionsIntent.putExtra("jsonArray", owner.jsonArray);
                    // Started from the activity, so the result with request code 1988 reaches the
                    // activity's onActivityResult rather than this fragment's.
                    owner.getActivity().startActivityForResult(permissionsIntent, 1988);
                } else {
                    // The host activity must implement IndexToggleCallback, or this cast throws
                    // ClassCastException.
                    Fragment fragment = new ManualTestFragment((IndexToggleCallback) owner.getActivity());
                    Bundle bundle = new Bundle();
                    bundle.putInt("Position", 0);
                    fragment.setArguments(bundle);
                    owner.replaceFragment(R.id.container, fragment, ScreenId.MANUAL_TEST_FRAGMENT.name(), true);
                }

            } else {
                StringResolver sr=new StringResolver();
                // Offline, the generic error toast is shown rather than the no-internet one used
                // by the list callbacks.
                Toast.makeText(owner.getActivity(), sr.resolve(owner.getString(R.string.tagapi_error_toast)), Toast.LENGTH_LONG).show();
            }

        }
    }
