package com.valbedor.fragments;

/**
 * Posted work that starts sensor reading on the owning BarometerFragment.
 */
class ScrollRunnable implements Runnable {
        final BarometerFragment owner;

    ScrollRunnable(BarometerFragment fragment) {
            this.owner = fragment;
        }

        @Override
        public void run() {
            // Uses sensor code 63 as given.
            this.owner.sensorReader.startSensor(63);
        }

}
