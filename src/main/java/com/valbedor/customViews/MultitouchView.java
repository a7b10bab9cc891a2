/*
 * Touch-test view that draws a coloured circle under each finger and, when a finger lifts while
 * four or more are down, shows a congratulation message and a full-screen dialog with a Next
 * button. onTouchEvent keeps a map from pointer id to position up to date and redraws; onDraw
 * paints that map; checkPointerCount, called on each lift, decides whether to open the dialog. The
 * nextPending flag gates both the dialog and a delayed task that onDraw posts.
 */
package com.valbedor.customViews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

public class MultitouchView extends View {
    Handler handler;
    /**
     * Cleared when the dialog opens, which stops further dialogs and further delayed posts from
     * onDraw.
     */
    boolean nextPending = true;
    private boolean armed = false;
    private Paint circlePaint;
    private Paint textPaint;
    /**
     * Keyed by pointer id, not index, since indices shift as other fingers lift while an id stays
     * fixed for one touch.
     */
    private SparseArray<PointF> points;
    private int[] colors = {Color.BLUE, Color.GREEN, Color.MAGENTA, Color.BLACK, Color.CYAN, Color.GRAY, Color.RED, Color.DKGRAY, Color.LTGRAY, Color.YELLOW};
    private Context context;
    private AppPrefs prefs;

    public MultitouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.prefs = AppPrefs.getInstance(context);
        init();
    }

    private void init() {
        this.points = new SparseArray<PointF>();
        (this.circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG)).setColor(Color.BLUE);
        this.circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        (this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG)).setTextSize(20.0f);
        this.handler = new Handler();
    }

    public void checkPointerCount() {
        // More than 3 means four or more fingers; for example, four down and one lifting gives
        // size 4 and opens the dialog.
        if (this.points.size() > 3) {
            if (this.nextPending) {
                this.nextPending = false;
                this.armed = false;
                this.showCongratsDialog(this.context, this.points.size(), this.context.getResources().getString(R.string.Next));
            }
        } else if (this.armed) {
            this.armed = false;
        }
    }

    public void showCongratsDialog(final Context context, final int pointerCount, final String text) {
        this.prefs.showMessage(this.context, this.getResources().getString(R.string.txtManualMititouchCongratsToast));
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layoutdialogbutton);
        final Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.BOTTOM);
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        final Button button = dialog.findViewById(R.id.btnNext);
        button.setText(text);
        // The listeners receive this view and the dialog, so what happens on dismissal and cancel
        // is handled by them.
        button.setOnClickListener(new DialogDismissListener(this, dialog));
        dialog.setOnCancelListener(new DialogCancelListener(this));
        dialog.show();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        for (int size = this.points.size(), i = 0; i < size; ++i) {
            final PointF pointF = this.points.valueAt(i);
            if (pointF != null) {
                // Colour is picked by position in the map, cycling every nine: the tenth circle, i
                // = 9, gets colors[0], blue.
                this.circlePaint.setColor(this.colors[i % 9]);
            }
            canvas.drawCircle(pointF.x, pointF.y, 60.0f, this.circlePaint);
        }
        if (this.nextPending) {
            // Each draw posts another task two seconds later while nextPending is true.
            this.handler.postDelayed(new MultitouchRefreshTask(this), 2000L);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        final int actionIndex = motionEvent.getActionIndex();
        final int pointerId = motionEvent.getPointerId(actionIndex);
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                // Checked before removal so the lifting finger is still counted.
                this.checkPointerCount();
                this.points.remove(pointerId);
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // A cancelled gesture drops every point so no stale circles remain.
                this.points.clear();
                break;
            }
            case MotionEvent.ACTION_DOWN:
                // armed is set only when a gesture starts with fewer than three tracked points.
                if (this.points.size() < 3) {
                    this.armed = true;
                }
                // first finger falls through to register its point like any other pointer
            case MotionEvent.ACTION_POINTER_DOWN: {
                final PointF pointF = new PointF();
                pointF.x = motionEvent.getX(actionIndex);
                pointF.y = motionEvent.getY(actionIndex);
                this.points.put(pointerId, pointF);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                for (int pointerCount = motionEvent.getPointerCount(), i = 0; i < pointerCount; ++i) {
                    // Pointers with no stored entry are skipped rather than added.
                    final PointF pointF2 = this.points.get(motionEvent.getPointerId(i));
                    if (pointF2 != null) {
                        pointF2.x = motionEvent.getX(i);
                        pointF2.y = motionEvent.getY(i);
                    }
                }
                break;
            }
        }
        this.invalidate();
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
