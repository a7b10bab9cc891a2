/*
 * Runs 30 s after a fingerprint lockout: if the FingerprintFragment is still the fragment in
 * R.id.container, it restores the place-finger prompt and reruns test 57 unless a busy dialog is
 * showing.
 */
package com.valbedor.fragments;

import com.valbedor_demo_v3.R;

class FingerprintTimeoutTask implements Runnable {

    final FingerprintFragment fragment;

    FingerprintTimeoutTask(FingerprintFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // When the fragment is detached, a manager stored by an earlier run is reused; with
            // none stored, the resulting NullPointerException is caught below.
            if (fragment.getActivity() != null) {
                fragment.fragmentManager = fragment.getActivity().getSupportFragmentManager();
            }
            fragment.currentFragment = fragment.fragmentManager.findFragmentById(R.id.container);

            // Identity check, so no prompt appears and no test starts once another screen has
            // replaced this one.
            if (fragment.currentFragment == fragment) {
                String instruction = fragment.textHelper.resolve(fragment.getString(R.string.tagplacefinger), fragment.getActivity());
                fragment.statusText.setText(instruction);
                try {
                    if (fragment.busyDialog == null || !fragment.busyDialog.isShowing()) {
                        fragment.fingerprintHelper.runTest(57);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
