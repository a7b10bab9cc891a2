/*
 * Turns the language screen's next button back on; it is posted with a delay after a language is
 * chosen.
 */
package com.valbedor.activities;

class EnableNextButtonRunnable implements Runnable {

    final LanguageSelectClickListener owner;

    EnableNextButtonRunnable(LanguageSelectClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        owner.activity.nextButton.setEnabled(true);
    }
}
