/*
 * Runs a tilt test in which accelerometer readings move a ball across a container, and the test
 * passes once the ball has overlapped each of three target labels. createView builds the views,
 * the ball and the sensor handle once through setupActivity. While this fragment is registered as
 * the sensor listener, onSensorChanged feeds moveBall, and AccelBallView.onDraw checks the ball
 * against the label rectangles. A finished hit sequence reports through TestController.onTriple,
 * and a PASSED model observed from TestController leads to finishTest. Sensor delivery stops on
 * pause and comes back on resume only while the start button is disabled.
 */
package com.valbedor.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.callback.ActionCallback;
import app.callback.FlagCallback;
import app.callback.IndexToggleCallback;
import app.chat.BaseFragment;
import app.config.Constants;
import app.language.data.repository.StringResolver;
import app.listener.noop.TestController;

import com.valbedor.activities.MainActivity;
import com.valbedor.customViews.IconView;
import com.valbedor.models.AutomatedTestListModel;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.TestHelper;
import com.valbedor_demo_v3.R;

import java.util.Observable;
import java.util.Observer;

/**
 * Fields here are shared with the inner AccelBallView, which reads the labels, ball and sensor
 * handle and sets the touched flags and testPassed.
 */
@SuppressLint("ValidFragment")
public class AccelerometerTestFragment extends BaseFragment implements Observer, FlagCallback, SensorEventListener,
		ActionCallback {

	AppPrefs appPrefs;
	Context context;

	View rootView;
	RelativeLayout accLayout,descLayout;
	Button startButton;
	TextView labelOne, labelTwo, labelThree;
	IconView accelIcon ;
	private AccelBallView ballView = null;
	private TextView ball;
	Rect ballRect;
	Rect labelOneRect, labelTwoRect, labelThreeRect;
	Sensor accelSensor;
	SensorManager sensorManager;
	TestHelper helper;
	/**
	 * Set by onDraw when the ball overlaps the matching label and never cleared, so the three can
	 * be hit in any order and across separate draws.
	 */
	boolean touchedThree = false;
	boolean touchedTwo = false;
	boolean touchedOne = false;
	int offsetY;
	ConstraintLayout container;
	TestController testController;
	int[] labelOneLocation;
	MainActivity mainActivity;
	int labelOneX, labelOneY;
	/**
	 * Set by a finished hit sequence, onRefresh, update, or finishTest while skipChecks is on;
	 * onResume reports passed and calls finishTest whenever it is true.
	 */
	boolean testPassed = false;
	int[] labelTwoLocation;
	int labelTwoX, labelTwoY;
	int[] labelThreeLocation;
	int labelThreeX, labelThreeY;
	IndexToggleCallback callback;
	public AccelerometerTestFragment(){

	}
	/**
	 * The callback receives the passed or failed index reports from onResume and from the pass
	 * branch in onDraw.
	 */
	public AccelerometerTestFragment(IndexToggleCallback callback) {
		this.callback = callback;
	}

	/**
	 * Needs appPrefs and context to be set first, as createView does, because TestHelper and
	 * AccelBallView are built from them.
	 */
	private void setupActivity() {
		updateTestState(getActivity(), false, 59, this, new IndexToggleCallback[0]);

		mainActivity = (MainActivity) getActivity();
		mainActivity.setActionButton(R.string.textSkip,true);

		helper = new TestHelper(appPrefs,
				context,getActivity());

		accLayout = (RelativeLayout) rootView
				.findViewById(R.id.accLayout);
		descLayout = (RelativeLayout) rootView
				.findViewById(R.id.accelerometer_desRL);
		accelIcon = (IconView) rootView
				.findViewById(R.id.imgid);
		sensorManager = (SensorManager) getActivity()
				.getSystemService(Context.SENSOR_SERVICE);
		// getDefaultSensor returns null when the device has no accelerometer.
		accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		ballView = new AccelBallView(context);
		container = (ConstraintLayout)	 rootView.findViewById(R.id.linear);
		container.addView(ballView);
		labelOne = (TextView) rootView.findViewById(R.id.txt1);
		labelTwo = (TextView) rootView.findViewById(R.id.tx2);
		labelThree = (TextView) rootView.findViewById(R.id.txt4);
		startButton = (Button) rootView.findViewById(R.id.startacc_BT);

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		offsetY = dm.heightPixels - rootView.getMeasuredHeight();

		testController = TestController.getInstance(getActivity(), new Object[0]);
		testController.addObserver(this);

		ball = new TextView(getActivity());
		ball.setBackgroundResource(R.drawable.ball);
		// ball is added after ballView, so it is drawn above it; moveBall positions ball, while
		// ballView only supplies the bounds and the hit checks.
		container.addView(ball);

		startButton.setOnClickListener(new StartAccelerometerClickListener(this));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The two try blocks are separate so that a failure while updating state or removing the
		// observer still lets the sensor listener be unregistered.
		try {
			updateTestState(getActivity(), true, 59, this, new IndexToggleCallback[0]);
			testController.deleteObserver(this);
		} catch (Exception ignore) {
			ignore.printStackTrace();
		}

		try {
			sensorManager.unregisterListener(this);
		} catch (Exception ignore) {
			ignore.printStackTrace();
		}

	}

	@Override
	public void onPause() {
		// Unregistering before super.onPause stops readings from reaching moveBall once the
		// fragment is paused.
		sensorManager.unregisterListener(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		HeaderFragment fragment;
		fragment = (HeaderFragment)findFragment(R.id.headerContainer);
		// Nothing is reported, and the sensor is not re-registered, unless the header fragment is
		// found.
		if (fragment != null) {
			if (testPassed) {
				callback.onIndexToggled(AppPrefs.indexPassed,true);
				finishTest();

			} else {
				// The sensor is re-registered only while the start button is disabled, the same
				// state registerSensor and resumeSensor check.
				if (!startButton.isEnabled())
				registerSensor();
				callback.onIndexToggled(AppPrefs.indexFailed,true);
			}
		}
		super.onResume();
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup group) {
		// rootView is cached, so a later createView returns the same view and does not run
		// setupActivity or add a second ball.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_manual_accelerometer,
					null);
			rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			appPrefs = AppPrefs.getInstance(getActivity());
			context = getActivity();
			setupActivity();
		}

		return rootView;
	}

	@Override
	public void onFlagSet(boolean _isSet) {
		if (_isSet) {
			// Label positions are refreshed only when the flag is set; a false flag leaves the
			// stored coordinates unchanged.
			updateLabelLocations();
		}
	}

	@Override
	public void onRefresh() {
		// Disabling the start button here also keeps onResume and resumeSensor from registering
		// the sensor again.
		startButton.setEnabled(false);
		startButton.setBackgroundColor(getResources().getColor(
				R.color.disabledGray_opaque));
		testPassed = true;
		accelIcon
				.setStatefulDrawable(getResources().getDrawable(
						R.drawable.ic_accelerometer_new),
						false,getActivity());
		appPrefs.showResult(context,
				appPrefs.getSkippedText());
		finishTest();
	}

	void registerSensor() {
		// Also skips registration while alertDialog is showing, which resumeSensor does not check.
		if (!startButton.isEnabled()
				&& (alertDialog == null || !alertDialog
						.isShowing()))
			sensorManager
					.registerListener(
							AccelerometerTestFragment.this,
							accelSensor,
							SensorManager.SENSOR_DELAY_GAME);
	}


	/**
	 * Y values are moved up by offsetY, the screen height minus the root view's measured height;
	 * with a screen height of 1920 and a measured height of 1700, offsetY is 220, so a label at
	 * screen y 500 is stored as 280.
	 */
	public void updateLabelLocations() {
		labelOneLocation = new int[2];
		labelOne.getLocationOnScreen(labelOneLocation);
		labelOneX = labelOneLocation[0];
		labelOneY = labelOneLocation[1] - offsetY;

		labelTwoLocation = new int[2];
		labelTwo.getLocationOnScreen(labelTwoLocation);
		labelTwoX = labelTwoLocation[0];
		labelTwoY = labelTwoLocation[1] - offsetY;

		labelThreeLocation = new int[2];
		labelThree.getLocationOnScreen(labelThreeLocation);
		labelThreeX = labelThreeLocation[0];
		labelThreeY = labelThreeLocation[1] - offsetY;
	}

	public void hideAccelLayout() {
		try {
			hideView(accLayout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Under Constants.skipChecks this forces the passed state and stops the sensor; completeTest
	 * runs either way, and any exception in the outer block is dropped without logging.
	 */
	public void finishTest() {
		try {
			MainActivity mainActivity = (MainActivity) getActivity();
			if (Constants.skipChecks) {
				accelIcon.setStatefulDrawable(getResources()
						.getDrawable(R.drawable.ic_accelerometer_new),
						false,getActivity());

				testPassed = true;
				startButton.setEnabled(false);
				startButton.setBackgroundColor(getResources().getColor(
						R.color.disabledGray_opaque));

				// Unregister from the SensorManager so that we no longer receive
				// any
				// more updates
				try {
					sensorManager
							.unregisterListener(AccelerometerTestFragment.this);
				} catch (Exception ignore) {
					ignore.printStackTrace();
				}
				appPrefs.showResult(context,
						appPrefs.getSkippedText());
				testPassed = true;
			}

			completeTest(mainActivity, false);
		} catch (Exception ignore) {
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			ballView.moveBall(event);
		}
		// Label locations are recomputed on every event, including events from a sensor of another
		// type.
		updateLabelLocations();
	}

	/**
	 * Same as registerSensor except that a showing alertDialog does not block registration.
	 */
	public void resumeSensor() {
		if (!startButton.isEnabled())
			sensorManager.registerListener(AccelerometerTestFragment.this,
					accelSensor, SensorManager.SENSOR_DELAY_GAME);
	}

	public void pauseSensor() {
		sensorManager.unregisterListener(AccelerometerTestFragment.this);
	}

	@Override
	public void update(Observable observable, Object data) {
		try {
			final AutomatedTestListModel model = (AutomatedTestListModel) data;
			// Only a PASSED model acts; the observer is removed before finishTest, so no later
			// notification reaches this fragment.
			if (model.getIsTestSuccess() == StringResolver.PASSED) {
				mainActivity.setActionButton(R.string.textSkip,
						false);
				testPassed = true;
				appPrefs.showResult(context,
						AppPrefs.getInstance(getActivity()).getPassedText());
				testController.deleteObserver(AccelerometerTestFragment.this);
				finishTest();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the ball's centre in ballX and ballY and this view's size as the movement bounds;
	 * moveBall updates the centre and onDraw runs the hit checks.
	 */
	public class AccelBallView extends View {
		private final int radius = (int) getResources().getDimension(
				R.dimen.circle_radius);
		private int maxWidth;
		private int maxHeight;
		private int ballX;
		private int ballY;
		private Paint ballPaint = new Paint();

		public AccelBallView(Context _context) {
			super(_context);
			ballPaint.setColor(getResources()
					.getColor(R.color.colorPrimary));
		}

		/**
		 * The label rectangles are taken on the first draw only, so a label that moves later is
		 * still tested at its first position.
		 */
		boolean firstDraw = true;

		/**
		 * Colours the touched label and starts its fade-out animation.
		 * @param targetedLabel
		 * @param labelRect
		 */
		private void animateLabel(final TextView targetedLabel,
				final Rect labelRect) {
			Animation outAnimation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.out_anim);
			// The colour is chosen by view id; a label with any other id keeps its current
			// background.
			if (targetedLabel.getId() == R.id.tx2) {
				targetedLabel.setBackgroundResource(R.drawable.ball_yellow);
			} else if (targetedLabel.getId() == R.id.txt4) {
				targetedLabel.setBackgroundResource(R.drawable.ball_red);
			} else if (targetedLabel.getId() == R.id.txt1) {
				targetedLabel.setBackgroundResource(R.drawable.ballgreen);
			}
			outAnimation.setAnimationListener(new LabelFadeListener(this, targetedLabel, labelRect));
			targetedLabel.startAnimation(outAnimation);
		}

		public void moveBall(SensorEvent event) {
			// The cast applies to the reading before the multiply, so 2.7 becomes 2 and moves the
			// ball 12 pixels, and any reading between -1 and 1 moves it not at all.
			ballX -= (int) event.values[0] * 6;
			ballY += (int) event.values[1] * 6;

			// if ball is out of screen
			if (ballX <= 0 + radius) {
				ballX = 0 + radius;
			}
			if (ballX >= maxWidth - radius) {
				ballX = maxWidth - radius;
			}
			if (ballY <= 0 + radius) {
				ballY = 0 + radius;
			}
			if (ballY >= maxHeight - radius) {
				ballY = maxHeight - radius;
			}
			// setX and setY take the top-left corner, so the radius is subtracted from the centre.
			ball.setX(ballX - radius);
			ball.setY(ballY - radius);
			ball.invalidate();
		}

		@SuppressLint("NewApi")
		@Override
		public void onDraw(Canvas canvas) {
			// ballRect is rebuilt from the ball's screen position on each draw, so it follows
			// moveBall.
			int[] ballLocation = new int[2];
			ball.getLocationOnScreen(ballLocation);
			ballRect = new Rect(ballLocation[0], ballLocation[1],
					ballLocation[0] + ball.getMeasuredWidth(), ballLocation[1]
							+ ball.getMeasuredHeight());

			int[] txt1Location = new int[2];
			int[] txt2Location = new int[2];
			int[] txt4Location = new int[2];

			labelOne.getLocationOnScreen(txt1Location);
			labelTwo.getLocationOnScreen(txt2Location);
			labelThree.getLocationOnScreen(txt4Location);

			if (firstDraw) {
				labelTwoRect = new Rect(txt2Location[0], txt2Location[1],
						txt2Location[0] + labelTwo.getMeasuredWidth(),
						txt2Location[1] + labelTwo.getMeasuredHeight());
				labelThreeRect = new Rect(txt4Location[0], txt4Location[1],
						txt4Location[0] + labelThree.getMeasuredWidth(),
						txt4Location[1] + labelThree.getMeasuredHeight());
				labelOneRect = new Rect(txt1Location[0], txt1Location[1],
						txt1Location[0] + labelOne.getMeasuredWidth(),
						txt1Location[1] + labelOne.getMeasuredHeight());
				firstDraw = false;
			}

			// Rect.intersect shrinks ballRect to the overlap when it returns true, so the next
			// checks in the same draw use the smaller rectangle. The checks are not gated by the
			// touched flags, so a hit repeats on any draw where the rectangles still overlap.
			if (ballRect.intersect(labelTwoRect)) {
				touchedTwo = true;
				animateLabel(labelTwo, labelTwoRect);
				updateTestState(getActivity(), true, 59, AccelerometerTestFragment.this, new IndexToggleCallback[0]);
				updateTestState(getActivity(), false, 59, AccelerometerTestFragment.this, new IndexToggleCallback[0]);

			}

			if (ballRect.intersect(labelOneRect)) {
				touchedOne = true;
				animateLabel(labelOne, labelOneRect);
				updateTestState(getActivity(), true, 59, AccelerometerTestFragment.this, new IndexToggleCallback[0]);
				updateTestState(getActivity(), false, 59, AccelerometerTestFragment.this, new IndexToggleCallback[0]);
			}

			if (ballRect.intersect(labelThreeRect)) {
				touchedThree = true;
				animateLabel(labelThree, labelThreeRect);
				updateTestState(getActivity(), true, 59, AccelerometerTestFragment.this, new IndexToggleCallback[0]);
				updateTestState(getActivity(), false, 59, AccelerometerTestFragment.this, new IndexToggleCallback[0]);
			}

			if (touchedThree && touchedTwo && touchedOne) {
				// testPassed guards onTriple, so the pass is reported to TestController once,
				// while the callback and unregister run on each later draw.
				if (!testPassed) {
					testController.onTriple(true, "Accelerometer", 59);
				}
				testPassed = true;
				callback.onIndexToggled(AppPrefs.indexPassed,true);
				sensorManager.unregisterListener(AccelerometerTestFragment.this);
			}

		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// These sizes bound the ball centre in moveBall.
			maxWidth = w;
			maxHeight = h;
		}

	}

}
