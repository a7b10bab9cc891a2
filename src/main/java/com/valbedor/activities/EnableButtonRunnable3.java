package com.valbedor.activities;

class EnableButtonRunnable3 implements Runnable {

    final DebouncedClickListener owner;

    EnableButtonRunnable3(DebouncedClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Re-enables the request button once the debounce delay has passed.
        owner.activity.requestButton.setEnabled(true);
    }
}
