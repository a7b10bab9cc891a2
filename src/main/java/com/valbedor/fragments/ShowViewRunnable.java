/*
 * Makes the owning LayoutFragment's view visible when run; it keeps no other state.
 */
package com.valbedor.fragments;

import android.view.View;

class ShowViewRunnable implements Runnable {
    final LayoutFragment owner;

    ShowViewRunnable(LayoutFragment fragment) {
        this.owner = fragment;
    }


    @Override
    public void run() {
        this.owner.view.setVisibility(View.VISIBLE);
    }
}
