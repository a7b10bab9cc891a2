/*
 * Runs a manual casing check in which the user answers with an OK or a Not OK button. createView
 * sets up the views, registers with TestController and starts run 84, and onClick reports the
 * answer through onTriple, shows the result text and calls finishTest. onRefresh instead records
 * result 0 and shows the skipped text. Once any of these paths has run, both buttons stay disabled
 * and testDone is true, which onResume reports as passed.
 */
package com.valbedor.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import app.callback.ActionCallback;
import app.callback.IndexToggleCallback;
import app.chat.BaseFragment;
import app.config.Constants;
import app.listener.noop.TestController;

import com.valbedor.activities.MainActivity;
import com.valbedor.customViews.CustomButton;
import com.valbedor.customViews.IconView;
import com.valbedor.models.AutomatedTestListModel;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.TestHelper;
import com.valbedor_demo_v3.R;

import java.util.Observable;
import java.util.Observer;

@SuppressLint("ValidFragment")
public class CrackScreenTestFragment extends BaseFragment implements Observer,ActionCallback {

	View rootView;
	AppPrefs resultHelper;
	/**
	 * Set by onClick, onRefresh, or finishTest while skipChecks is on; once true, onResume reports
	 * passed and calls finishTest on each resume.
	 */
	boolean testDone = false;
	TestHelper helper;
	Context context;
	private TestController testController;
	IconView crackIcon;
	LinearLayout deviceCaseLayout;
	Button notOkButton;
	Button okButton;

	IndexToggleCallback callback;
	public CrackScreenTestFragment() {
	}
	public CrackScreenTestFragment(IndexToggleCallback callback){
		this.callback=callback;
	}

	private void setupActivity() {
			((MainActivity) getActivity()).setActionButton(R.string.textSkip,true);
		// A fragment the system recreated through the no-argument constructor takes the callback
		// from the activity, which is what BaseFragment.testScreen passes.
		if (callback == null) callback = (MainActivity) getActivity();
		helper = new TestHelper(resultHelper, context,getActivity());

		deviceCaseLayout = (LinearLayout) rootView.findViewById(R.id.layoutDeviceCase);
		crackIcon = (IconView) rootView.findViewById(R.id.crackimg);
		notOkButton = (CustomButton) rootView.findViewById(R.id.btnDeviceCasingNotOk);

		okButton = (CustomButton) rootView.findViewById(R.id.btnDeviceCasingOk);
		// Both buttons route to this fragment's onClick, which tells them apart by view id.
		okButton.setOnClickListener(this);

		notOkButton.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			// Unlike createView, this call passes null rather than this fragment as the callback.
			updateTestState(getActivity(), true, 84, null, new IndexToggleCallback[0]);
			testController.deleteObserver(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Reports the current outcome to the index callback each time this runs, but only while a
	 * header fragment is present.
	 */
	@Override
	public void onResume() {
		HeaderFragment fragment;
		fragment = (HeaderFragment)findFragment(R.id.headerContainer);
		if (fragment != null) {
			if (testDone) {
				callback.onIndexToggled(AppPrefs.indexPassed,true);
				finishTest();
			} else {
				callback.onIndexToggled(AppPrefs.indexFailed,true);
			}
		}
		super.onResume();
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup group) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_crack_screen_test, null);
			resultHelper = AppPrefs.getInstance(getActivity());
			context = getActivity();
			setupActivity();
			// testController is created after setupActivity returns, so setupActivity cannot use
			// it.
			testController = TestController.getInstance(getActivity(), new Object[0]);
			testController.addObserver(this);
			updateTestState(getActivity(), false, 84, this, new IndexToggleCallback[0]);
			// The observer is added before runTest, so any notification the run produces already
			// reaches update.
			testController.runTest(84);
		}

		return rootView;
	}

	@Override
	public void onRefresh() {
		// Records the result before the UI changes, then leaves the buttons disabled and testDone
		// set, as an answer would.
		testController.recordResult(0, 84);
		crackIcon.setStatefulDrawable(
				getResources().getDrawable(
						R.drawable.ic_mirror_crack), false,getActivity());
		notOkButton.setEnabled(false);
		notOkButton.setBackgroundColor(getResources().getColor(
				R.color.disabledGray_opaque30));
		okButton.setEnabled(false);
		okButton.setBackgroundColor(getResources().getColor(
				R.color.disabledGray_opaque30));
		testDone = true;
		resultHelper.showResult(context,
				AppPrefs.getInstance(getActivity()).getSkippedText());
		finishTest();
	}

	public void hideCaseLayout() {
		hideView(deviceCaseLayout);
	}

	/**
	 * Disables the buttons and shows the skipped text only when Constants.skipChecks is on;
	 * completeTest runs in either case. Exceptions, including a failed MainActivity cast, are
	 * only logged.
	 */
	public void finishTest() {
		try {
			MainActivity mainActivity = (MainActivity) getActivity();

			if (Constants.skipChecks) {
				notOkButton.setEnabled(false);
				okButton.setEnabled(false);
				crackIcon.setStatefulDrawable(
						getResources().getDrawable(
								R.drawable.ic_mirror_crack), false,getActivity());
				notOkButton.setBackgroundColor(getResources().getColor(
						R.color.disabledGray_opaque30));
				okButton.setBackgroundColor(getResources().getColor(
						R.color.disabledGray_opaque30));
				testDone = true;
				resultHelper.showResult(context,
						AppPrefs.getInstance(getActivity()).getSkippedText());
			}

			completeTest(mainActivity, false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Both buttons are disabled and testDone is set before the id switch, so even an unmatched
		// id leaves the test marked done.
		notOkButton.setEnabled(false);
		notOkButton.setBackgroundColor(getResources().getColor(
				R.color.disabledGray_opaque30));
		okButton.setEnabled(false);
		okButton.setBackgroundColor(getResources().getColor(
				R.color.disabledGray_opaque30));
		testDone = true;
		switch (v.getId()) {
		case R.id.btnDeviceCasingNotOk:
			updateTestState(getActivity(), true, 84, this, new IndexToggleCallback[0]);
			crackIcon.setStatefulDrawable(
					getResources().getDrawable(
							R.drawable.ic_mirror_crack), false,getActivity());
			notOkButton.setEnabled(false);
			notOkButton.setBackgroundColor(getResources()
					.getColor(
							R.color.disabledGray_opaque30));
			okButton.setEnabled(false);
			okButton.setBackgroundColor(getResources().getColor(
					R.color.disabledGray_opaque30));
			// The Not OK path gives the icon its false state, reports failure under the label
			// Device Casing and shows the manual fail text.
			testController.onTriple(false, "Device Casing", 84);
			resultHelper
					.showResult(context,
							getResources().getString(R.string.txtManualFail));
			finishTest();
			break;
		case R.id.btnDeviceCasingOk:
			updateTestState(getActivity(), true, 84, this, new IndexToggleCallback[0]);
			crackIcon.setStatefulDrawable(
					getResources().getDrawable(
							R.drawable.ic_mirror_crack), true,getActivity());

			notOkButton.setEnabled(false);
			notOkButton.setBackgroundColor(getResources()
					.getColor(
							R.color.disabledGray_opaque30));
			okButton.setEnabled(false);
			okButton.setBackgroundColor(getResources().getColor(
					R.color.disabledGray_opaque30));
			// The OK path gives the icon its true state, reports success and shows the passed
			// text.
			testController.onTriple(true, "Device Casing", 84);
			resultHelper
					.showResult(context,
							AppPrefs.getInstance(getActivity()).getPassedText());
			finishTest();
			break;
		default:
			break;
		}
		// BaseFragment's click handling runs after the result has been reported and finishTest has
		// been called.
		super.onClick(v);

	}

	@Override
	public void update(Observable observable, Object data) {
			((MainActivity) getActivity()).setActionButton(R.string.textSkip,
					false);
		AutomatedTestListModel testModel = (AutomatedTestListModel) data;
	}

}
