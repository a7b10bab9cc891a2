/*
 * Moves a test run forward after the current test passes. It marks the result at currentIndex - 1
 * as true in MainActivity.testResults and records that index once in checkedIndexes. It then
 * either loads the next test through the host or calls host.finishTests.
 * Constants.SEQUENTIAL_TESTS picks the path: when set, the next index comes from
 * host.getNextTestIndex and host.loadTest; when not set, the fragment in R.id.container is removed
 * and the back stack popped. It reads and writes state on the activity (currentIndex, retrying,
 * checkedIndexes, completedIndexes) and the static tests list.
 */
package app.chat;

import androidx.fragment.app.FragmentTransaction;

import app.config.Constants;
import app.listener.noop.TestController;

import com.valbedor.activities.MainActivity;
import com.valbedor.fragments.ManualTestFragment;
import com.valbedor_demo_v3.R;

class AdvanceRunnable implements Runnable {

    final BaseFragment host;

    AdvanceRunnable(BaseFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        // The cast requires the host to sit in a MainActivity; any other activity throws
        // ClassCastException here.
        MainActivity activity = (MainActivity) host.getActivity();
        // Runs before the null check, so host.getActivity() may still be null in this call.
        TestController.getInstance(host.getActivity());
        if (activity == null) {
            return;
        }
        if (Constants.SEQUENTIAL_TESTS) {
            // currentIndex equal to the test count means the last test in the list was the one
            // just run; while retrying, nothing more happens.
            if (activity.currentIndex == ManualTestFragment.tests.size()) {
                if (activity.retrying) {
                    return;
                }
                // currentIndex points one past the test just run. For example, with 5 tests and
                // currentIndex 5, index 4 is marked passed.
                MainActivity.testResults.put(activity.currentIndex - 1, true);
                // The contains check keeps duplicates out of checkedIndexes, so its size counts
                // distinct tests and can be compared with the test count.
                if (!activity.checkedIndexes.contains(activity.currentIndex - 1)) {
                    activity.checkedIndexes.add(activity.currentIndex - 1);
                }
                int index;
                if (activity.checkedIndexes.size() != ManualTestFragment.tests.size()) {
                    // This wraps around: the search for the next test restarts from index 0.
                    activity.currentIndex = 0;
                    index = host.getNextTestIndex(activity.currentIndex);
                    // 999: no next index was found
                    if (index == 999) {
                        index = host.getNextTestIndex(0) + BaseFragment.indexOffset;
                    }
                    host.loadTest(activity, index);
                } else {
                    host.finishTests(activity);
                }
            } else {
                if (activity.currentIndex == ManualTestFragment.tests.size()) {
                } else {
                    if (activity.retrying) {
                        // While retrying, the test at currentIndex is loaded again and no result
                        // is recorded.
                        host.loadTest(activity, activity.currentIndex);
                    } else {
                        MainActivity.testResults.put(activity.currentIndex - 1, true);
                        if (!activity.checkedIndexes.contains(activity.currentIndex - 1)) {
                            activity.checkedIndexes.add(activity.currentIndex - 1);
                        }
                        int index;
                        if (activity.checkedIndexes.size() != ManualTestFragment.tests.size()) {
                            // This searches onward from currentIndex and wraps to 0 only on a
                            // miss, unlike the branch above, which always starts from 0.
                            index = host.getNextTestIndex(activity.currentIndex);
                            // 999: no next index, start again from the first
                            if (index == 999) {
                                activity.currentIndex = 0;
                                index = host.getNextTestIndex(0);
                            }
                            host.loadTest(activity, index);
                        } else {
                            host.finishTests(activity);
                        }
                    }
                }
            }

        } else {
            MainActivity.testResults.put(activity.currentIndex - 1, true);
            if (!activity.checkedIndexes.contains(activity.currentIndex - 1)) {
                activity.checkedIndexes.add(activity.currentIndex - 1);
            }
            try {
                if (host.getActivity() != null) {
                    FragmentTransaction fragmentTransaction = host.getActivity().getSupportFragmentManager().beginTransaction();
                    // Removing the container's fragment and popping the back stack returns to the
                    // previous screen instead of loading a next test.
                    fragmentTransaction.remove
                            (host.getFragmentManager().findFragmentById(R.id.container));
                    fragmentTransaction.commit();
                    host.getActivity().getSupportFragmentManager().popBackStack();
                    // Finishing here depends on completedIndexes, not on checkedIndexes as in the
                    // sequential branch.
                    if ((activity.completedIndexes.size() == ManualTestFragment.tests.size())) {
                        host.finishTests(activity);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
