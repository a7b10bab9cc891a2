package com.valbedor.fragments;

/**
 * Posted work that starts sensor reading on the owning BarometerFragment.
 */
class BarometerStartRunnable implements Runnable {
        /**
         * Kept so the posted run can reach the fragment's testRunner; the runnable holds nothing
         * else.
         */
        final BarometerFragment owner;

    BarometerStartRunnable(BarometerFragment fragment) {
            this.owner = fragment;
        }

        @Override
        public void run() {
            // Starts the barometer test (63), whose readings come back through update.
            this.owner.testRunner.runTest(63);
        }

}
