/*
 * Runnable that enables the owning SummaryFragment's nextButton when run.
 */
package com.valbedor.fragments;

class ButtonEnabler implements Runnable {
    final SummaryFragment owner;

    ButtonEnabler(SummaryFragment owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.nextButton.setEnabled(true);
    }
}
