/*
 * Runs the manual NFC test with id 94. createView inflates the layout once, and initNfcViews
 * subscribes to TestController and wires the start button. onResume subscribes again and shows or
 * hides that button by the adapter's state, while onStart and onPause unsubscribe. A result
 * arrives through update, when TestController reports test 94 as successful, or through passTest
 * or onRefresh; each of these ends in finishTest, whose testEnded flag lets it complete only once.
 */
package com.valbedor.fragments;

import android.app.Dialog;
import android.content.Context;
import android.nfc.NfcAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.BaseFragment;
import app.callback.ActionCallback;
import app.callback.IndexToggleCallback;
import app.config.Constants;
import app.language.data.repository.StringResolver;
import app.listener.noop.TestController;
import com.valbedor.activities.MainActivity;
import com.valbedor.customViews.IconView;
import com.valbedor.models.AutomatedTestListModel;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

import java.util.Observable;
import java.util.Observer;

/**
 * Runs manual NFC test 94; results arrive through the TestController observer and end the test
 * through finishTest.
 */
public class NfcTestFragment extends BaseFragment implements Observer, ActionCallback {

	View rootView;
	AppPrefs prefs;
	public Dialog dialog;
	Context context;
	MainActivity mainActivity;
	IndexToggleCallback callback;
	Button nfcStartButton;
	TextView nfcDescView;
	/**
	 * Once true, updateNfcState no longer shows the start button, even with NFC on.
	 */
	boolean manualFailed = false;
	IconView nfcIcon;
	private TestController nfcTester;
	RelativeLayout nfcShakeLayout;
	NfcAdapter nfcAdapter;
	/**
	 * Also checked by passTest, so a pass after the end records nothing.
	 */
	boolean testEnded = false;

    public NfcTestFragment() {
    }

    /**
     * onDestroyView and update call the callback; a fragment the system recreated through the
     * no-argument constructor takes it from the activity in initNfcViews.
     */
    public NfcTestFragment(IndexToggleCallback indexCallback) {
		this.callback = indexCallback;
    }

	/**
	 * init Nfc views
	 */
	private void initNfcViews() {
		try {
			nfcTester = TestController.getInstance(getActivity());
			// Registers for test results; onStart and onPause remove this observer again, and
			// onResume registers it again.
			nfcTester.addObserver(this);
            mainActivity=(MainActivity) getActivity();
			// What BaseFragment.testScreen passes as the callback.
			if (callback == null) callback = mainActivity;
			mainActivity.setSkipVisible(R.string.textSkip,true);
			nfcIcon = (IconView) rootView.findViewById(R.id.imgViewNFC);
			nfcDescView = (TextView) rootView.findViewById(R.id.nfc_desc);
			nfcShakeLayout = (RelativeLayout) rootView.findViewById(R.id.NFCShakeLayout);
			nfcStartButton = (Button)rootView.findViewById(R.id.start_BT);
			nfcStartButton.setOnClickListener(new NfcStartClickListener(this));
			updateTestState(context, false, 94, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * update nfc states
	 */
	private void updateNfcState() {
		try {
			// The adapter is looked up on each resume, so turning NFC on or off in settings is
			// picked up when the user returns.
			nfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());
			// Three cases: NFC on and not failed shows the button with the enable text; NFC off
			// hides it with the disable text; no adapter, or a failed run with NFC on, leaves the
			// views unchanged.
			if (nfcAdapter != null && nfcAdapter.isEnabled() && !manualFailed) {

				nfcStartButton.setVisibility(View.VISIBLE);
				nfcDescView.setText(new StringResolver().resolve(getString(R.string.tagnafcenable), getActivity()));
			} else {
				if (nfcAdapter != null && !nfcAdapter.isEnabled()) {

					nfcStartButton.setVisibility(View.GONE);
					nfcDescView.setText(new StringResolver().resolve(getString(R.string.tagnafcdisable), getActivity()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MainActivity.isNfcTestActive = false;
		// Stops result delivery while the fragment is paused; onResume subscribes again.
		nfcTester.deleteObserver(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			nfcTester.deleteObserver(this);
			mainActivity.clearStatus();
			updateTestState(context, true, 94, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		MainActivity.isNfcTestActive = false;
		mainActivity.clearStatus();
	}

	@Override
	public void onResume() {
		try {
			// Observable ignores a second add of the same observer, so the add in initNfcViews
			// followed by this one leaves a single registration.
			nfcTester.addObserver(this);
			updateNfcState();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}


	@Override
	public void onDestroyView() {
		// prefs is set only in createView, so this assumes the view was built.
		callback.onIndexToggled(prefs.NFC_INDEX, false);
		super.onDestroyView();
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container) {
		try {
			// rootView is kept across view recreation, so the layout is inflated and initNfcViews
			// runs only the first time; later calls return the same view.
			if (rootView == null) {
				rootView = inflater.inflate(R.layout.fragment_manual_nfc_test, null);
				prefs=AppPrefs.getInstance(getActivity());
				context=getActivity();
				// init nfc views
				initNfcViews();
			}
			return rootView;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returned only when building the view threw.
		return null;
	}

	/**
	 * Marks the test failed: shows the failed icon and message, sets manualFailed and ends the
	 * test.
	 */
	@Override
	public void onRefresh() {
		nfcIcon.setStatefulDrawable(getResources().getDrawable(R.drawable.ic_nfc), false, getActivity());
		manualFailed = true;
		prefs.showMessage(context, getResources().getString(R.string.txtManualFail));
		finishTest();
	}

	/**
	 * True only when a dialog exists and is showing; NfcStartClickListener uses it to ignore taps
	 * while one is open.
	 */
	public boolean isDialogShowing() {
		boolean returnVal=false;
		if(dialog!=null&&dialog.isShowing())
			returnVal=true;
		return returnVal;
	}

  public void shakeNfcLayout() {
    try {
      shakeView(nfcShakeLayout);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
	 * ends the nfc test once; when checks are skipped it is marked as failed
	 */
	public void finishTest() {
		// testEnded guards the end step so the result is submitted only once, whatever path
		// calls it.
		if(!testEnded) {
			testEnded=true;
			nfcStartButton.setVisibility(View.GONE);
			try {
				updateTestState(context, true, 94, null);
				MainActivity mActivity = (MainActivity) getActivity();
				// With Constants.skipChecks set, the test is shown and reported as failed even
				// when passTest led here.
				if (Constants.skipChecks) {
					nfcStartButton.setVisibility(View.GONE);
					manualFailed = true;
					nfcIcon.setStatefulDrawable(getResources().getDrawable(R.drawable.ic_nfc), false, getActivity());
					prefs.showMessage(context, getResources().getString(R.string.txtManualFail));
				}
				completeTest(mActivity, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * marks the manual nfc test as passed and ends it
	 */
	public void passTest() {
		try {
			// Checks testEnded itself so no result is recorded once the test is over; finishTest
			// then sets the flag.
			if(!testEnded) {
				nfcStartButton.setVisibility(View.GONE);
				mainActivity.clearStatus();
				nfcIcon.setStatefulDrawable(getResources().getDrawable(R.drawable.ic_nfc), true, getActivity());
				prefs.showMessage(context, AppPrefs.getInstance(getActivity()).getPassedText());
				boolean testResult = true;
				// Records 1, a pass, against test id 94 before ending the test.
				nfcTester.recordResult((testResult ? 1 : 0), 94);
				finishTest();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void update(Observable observable, Object data) {
		// Every notification is cast to AutomatedTestListModel; only test 94 with
		// getIsTestSuccess() equal to 1 is handled, and other results are ignored.
		AutomatedTestListModel model = (AutomatedTestListModel) data;
		if (model.getTest_id() == 94) {
			if (model.getIsTestSuccess() == 1) {
				manualFailed = true;
				nfcStartButton.setVisibility(View.GONE);
				// Tells the callback the NFC index is done and hides the skip option before the
				// shared end step.
				callback.onIndexToggled(prefs.NFC_INDEX, true);
				mainActivity.setSkipVisible(R.string.textSkip,false);
				prefs.showMessage(context, AppPrefs.getInstance(getActivity()).getPassedText());
				nfcIcon.setStatefulDrawable(getResources().getDrawable(R.drawable.ic_nfc), true, getActivity());
				nfcStartButton.setVisibility(View.GONE);
				finishTest();
			}
		}
	}
}
