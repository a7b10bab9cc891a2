package com.valbedor.fragments;

import com.valbedor.utils.Logger;

/**
 * Logs the fragment's selected position and the item position, then refreshes the listing fragment.
 */
class LogRunnable implements Runnable {
    final ListingFragment.ListingAdapter adapter;
    final int position;

    LogRunnable(ListingFragment.ListingAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        Logger.debug("FFFFP", this.adapter.fragment.selectedPosition + " " + this.position);
        this.adapter.fragment.refresh();
    }
}
