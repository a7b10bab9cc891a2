package com.valbedor.fragments;

import android.view.View;

/**
 * Scan button of LandingFragment: starts the QR scanner.
 */
class ScanClickListener implements View.OnClickListener {
    final LandingFragment fragment;

    ScanClickListener(LandingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Scanning lives in LandingFragment; this listener only forwards the tap.
        fragment.startScan();
    }
}
