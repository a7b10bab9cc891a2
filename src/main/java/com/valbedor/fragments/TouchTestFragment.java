/*
 * Runs the touch screen test under id 23. The fragment builds the screen, turns on Skip and marks
 * the test as started. TouchGridView counts touched cells, and when all 60 are filled it calls
 * onGridTouched, which stops the grid and posts ShowDialogRunnable on TouchScreenDialogHost's
 * handler. The host sends the answer to TestController through onTriple, updates the icon and
 * calls finishTest. Skip records -1 instead, and pending posts are cleared on Skip and when the
 * view is destroyed.
 */
package com.valbedor.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valbedor.activities.MainActivity;
import com.valbedor.customViews.IconView;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

import app.callback.ActionCallback;
import app.callback.IndexToggleCallback;
import app.chat.BaseFragment;
import app.listener.noop.TestController;

/**
 * Touch screen test (23): after Next the screen is a grid of cells; once every cell has been
 * touched the user is asked whether touch worked, and the answer is the result.
 */
@SuppressLint("ValidFragment")
public class TouchTestFragment extends BaseFragment implements ActionCallback {

    View backgroundView;
    View controlsView;
    /**
     * Its touchActive starts false, so touches are ignored until something turns it on.
     */
    TouchGridView touchView;
    IconView touchIcon;
    IndexToggleCallback callback;
    Context context;
    TouchScreenDialogHost dialogHost;
    boolean isTesting = true;
    boolean touchDone;
    boolean touchPassed;

    public TouchTestFragment() {
    }

    public TouchTestFragment(IndexToggleCallback callback) {
        this.callback = callback;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_touch_test, container, false);
        context = getActivity();
        // A fragment the system recreated through the no-argument constructor takes the callback
        // that the answer's listeners use from the activity, which is what BaseFragment.testScreen
        // passes.
        if (callback == null) callback = (MainActivity) getActivity();
        backgroundView = rootView.findViewById(R.id.touchBackground);
        controlsView = rootView.findViewById(R.id.touchControls);
        touchView = rootView.findViewById(R.id.touchGrid);
        // Set before any touch can be counted, because the grid calls back into the fragment
        // through this field.
        touchView.fragment = this;
        touchIcon = rootView.findViewById(R.id.touchIcon);
        // Built here rather than in a constructor because it needs the activity for AppPrefs and
        // AlertDialog.Builder.
        dialogHost = new TouchScreenDialogHost(this);
        rootView.findViewById(R.id.btnNext).setOnClickListener(new TouchStartClickListener(this));
        ((MainActivity) getActivity()).setActionButton(R.string.textSkip, true);
        // false marks the test as running; finishTest passes true on the way out.
        updateTestState(getActivity(), false, 23, this);
        return rootView;
    }

    /**
     * The header's buttons while the grid is being touched are off, so a stray touch does not
     * leave the test.
     */
    void setInputEnabled(boolean enabled) {
        HeaderFragment header = (HeaderFragment) findFragment(R.id.headerContainer);
        if (header != null) {
            header.setHeaderEnabled(enabled);
        }
    }

    /**
     * Every cell was touched: the question whether touch worked.
     */
    void onGridTouched() {
        // Turned off first: every later touch would see the full count again and post another
        // dialog.
        touchView.setTouchActive(false);
        dialogHost.handler.post(new ShowDialogRunnable(dialogHost));
    }

    void finishTest() {
        MainActivity activity = (MainActivity) getActivity();
        activity.setActionButton(R.string.textSkip, false);
        updateTestState(activity, true, 23, this);
        completeTest(activity, false);
    }

    /**
     * Skip: the test is recorded as skipped.
     */
    @Override
    public void onRefresh() {
        // Drops a dialog post not yet run, so the question cannot appear after the skip.
        dialogHost.handler.removeCallbacksAndMessages(null);
        TestController.getInstance(getActivity()).recordResult(-1, 23);
        finishTest();
    }

    @Override
    public void onDestroyView() {
        dialogHost.handler.removeCallbacksAndMessages(null);
        // The dialog stays null if it was never shown.
        if (dialogHost.dialog != null) {
            dialogHost.dialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * The "did touch work" question and its answer.
     */
    static class TouchScreenDialogHost {

        final TouchTestFragment fragment;
        final AppPrefs prefs;
        final Handler handler = new Handler(Looper.getMainLooper());
        final AlertDialog.Builder dialogBuilder;
        AlertDialog dialog;

        TouchScreenDialogHost(TouchTestFragment fragment) {
            this.fragment = fragment;
            this.prefs = AppPrefs.getInstance(fragment.getActivity());
            this.dialogBuilder = new AlertDialog.Builder(fragment.getActivity());
        }

        Resources getResources() {
            return fragment.getResources();
        }

        /**
         * Yes: touch worked and the test passes.
         */
        void onTouchResult(boolean passed) {
            TestController.getInstance(fragment.getActivity()).onTriple(passed, "TouchScreen", 23);
            fragment.touchPassed = true;
            fragment.callback.onIndexToggled(AppPrefs.indexPassed, true);
            fragment.setInputEnabled(true);
            fragment.touchIcon.setStatefulDrawable(getResources().getDrawable(R.drawable.ic_touch_screen_svg), passed, fragment.getActivity());
            fragment.finishTest();
        }
    }

    /**
     * A grid of cells that fill as they are touched, while the test is active.
     */
    public static class TouchGridView extends View {

        /**
         * 6 × 10 = 60 cells, stored row by row at index row * COLUMNS + column.
         */
        static final int COLUMNS = 6, ROWS = 10;

        final boolean[] touched = new boolean[COLUMNS * ROWS];
        final Paint cellPaint = new Paint();
        final Paint linePaint = new Paint();
        TouchTestFragment fragment;
        boolean touchActive;
        int touchedCount;

        public TouchGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
            cellPaint.setColor(Color.GREEN);
            linePaint.setColor(Color.WHITE);
        }

        public void setTouchActive(boolean active) {
            touchActive = active;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // With zero width or height the cell arithmetic below is meaningless; returning false
            // leaves the event unhandled.
            if (!touchActive || getWidth() == 0 || getHeight() == 0) {
                return false;
            }
            // Each finger of a multi-touch event can fill its own cell.
            for (int i = 0; i < event.getPointerCount(); i++) {
                // Example: width 1080, x = 500 gives 3000 / 1080 = 2.78, so column 2. Height 1920,
                // y = 1900 gives 9.9, so row 9 and index 9 * 6 + 2 = 56.
                int column = (int) (event.getX(i) * COLUMNS / getWidth());
                int row = (int) (event.getY(i) * ROWS / getHeight());
                // Indices outside the grid are dropped, and a cell already filled is not counted
                // twice, so the count reaches 60 only when every cell has been touched.
                if (column >= 0 && column < COLUMNS && row >= 0 && row < ROWS && !touched[row * COLUMNS + column]) {
                    touched[row * COLUMNS + column] = true;
                    touchedCount++;
                }
            }
            invalidate();
            if (touchedCount == touched.length) {
                fragment.onGridTouched();
            }
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Float division spreads any leftover pixels evenly; the lines are drawn only on inner
            // borders, columns 1 to 5 and rows 1 to 9.
            float cellWidth = getWidth() / (float) COLUMNS, cellHeight = getHeight() / (float) ROWS;
            for (int row = 0; row < ROWS; row++) {
                for (int column = 0; column < COLUMNS; column++) {
                    if (touched[row * COLUMNS + column]) {
                        canvas.drawRect(column * cellWidth, row * cellHeight, (column + 1) * cellWidth, (row + 1) * cellHeight, cellPaint);
                    }
                }
            }
            for (int column = 1; column < COLUMNS; column++) {
                canvas.drawLine(column * cellWidth, 0, column * cellWidth, getHeight(), linePaint);
            }
            for (int row = 1; row < ROWS; row++) {
                canvas.drawLine(0, row * cellHeight, getWidth(), row * cellHeight, linePaint);
            }
        }
    }
}
