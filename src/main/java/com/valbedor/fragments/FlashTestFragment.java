/*
 * Runs the flash test screen and reports its result to the host. createView inflates the layout
 * once, wires the views in setupViews and then registers the fragment as an observer of
 * TestController, whose update() marks the test done. onResume reads flashDone to report done or
 * pending through resultRecorder, but only while a header fragment is present. onRefresh and
 * disableFlashTest grey out the three buttons and finish the test through completeTest.
 * onDestroyView undoes the registration.
 */
package com.valbedor.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbedor.activities.MainActivity;
import com.valbedor.customViews.IconView;
import com.valbedor.models.AutomatedTestListModel;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;
import app.callback.ActionCallback;
import app.callback.IndexToggleCallback;
import app.chat.BaseFragment;
import app.config.Constants;
import app.listener.noop.TestController;
import app.language.data.repository.StringResolver;

import java.util.Observable;
import java.util.Observer;

/**
 * The extra constructor receives a callback, which Android cannot restore when it recreates the
 * fragment; after the no-arg one, setupViews takes resultRecorder from the activity.
 */
@SuppressLint("ValidFragment")
public class FlashTestFragment extends BaseFragment implements Observer, ActionCallback {


    /**
     * Set in createView and used again in onDestroyView so the same instance the fragment
     * registered with is the one it leaves.
     */
    TestController flashController;
    Button flashButton, okButton, noButton;
    TextView infoText;
    IconView flashIcon;
    LinearLayout flashLayout;

    AlertDialog dialog;

    View rootView;
    AppPrefs helper;
    Context context;
    MainActivity activity;
    /**
     * Becomes true in onRefresh, in update() and in disableFlashTest when Constants.skipChecks is
     * set; onResume uses it to choose between reporting done and pending.
     */
    boolean flashDone = false;
    StringResolver stringHelper;
    /**
     * Null after the no-arg constructor until setupViews falls back to the hosting MainActivity,
     * so onResume must not run before createView.
     */
    IndexToggleCallback resultRecorder;


    public FlashTestFragment()
    {
    }

    @SuppressLint("ValidFragment")
    public FlashTestFragment(IndexToggleCallback resultRecorder)
    {
        super();
        this.resultRecorder = resultRecorder;
    }

    /**
     * Locks the screen into its finished state: every button greyed and disabled, flashDone set,
     * the icon switched to its inactive drawable, then disableFlashTest closes the test.
     */
    @Override
    public void onRefresh()
    {
        flashButton.setEnabled(false);
        flashButton.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque));
        okButton.setEnabled(false);
        noButton.setEnabled(false);
        okButton.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque));
        noButton.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque));
        flashDone = true;
        flashIcon.setStatefulDrawable(getResources().getDrawable(R.drawable.flashimg), false, getActivity());
        // Writes back the touch setting just read from AppPrefs, so the stored value is applied
        // again unchanged.
        helper.setTouchEnabled(context, AppPrefs.getInstance(getActivity()).isTouchEnabled());
        disableFlashTest();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container)
    {
        // The view is built and the observer added only on the first call; later calls return the
        // cached rootView, so the fragment is never registered twice.
        if(rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_flashtest_layout, null);
            helper = AppPrefs.getInstance(getActivity());
            context = getActivity();
            setupViews();
            // The observer is attached after the views are set up, so update() cannot run before
            // they exist; onDestroyView() removes it again.
            flashController = TestController.getInstance(getActivity());
            flashController.addObserver(this);
        }
        return rootView;
    }

    private void setupViews()
    {
        try
        {
            stringHelper = new StringResolver();
            // Called here with false, while disableFlashTest and onDestroyView call it with true,
            // so setup and teardown pass opposite flags.
            updateTestState(getActivity(), false, 160, this);
            dialog=new AlertDialog.Builder(context).create();
            activity = (MainActivity) getActivity();
            // What BaseFragment.testScreen passes as the callback.
            if (resultRecorder == null) resultRecorder = activity;
            infoText = (TextView) rootView.findViewById(R.id.txta);
            String infoTxt = stringHelper.resolve(getString(R.string.tagFlashTest_description), getActivity());
            // The two-argument Html.fromHtml exists from API 24 (N); older devices take the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                infoText.setText(Html.fromHtml(infoTxt, Html.FROM_HTML_MODE_COMPACT));
            }

            else
            {
                infoText.setText(Html.fromHtml(infoTxt));
            }
            activity.setActionButton(R.string.textSkip, true);
            flashIcon = (IconView) rootView.findViewById(R.id.flashimg);
            flashLayout = (LinearLayout) rootView.findViewById(R.id.flashlayout);
            flashButton = (Button) rootView.findViewById(R.id.flashbtn);
            okButton =  (Button) rootView.findViewById(R.id.ok);
            noButton = (Button) rootView.findViewById(R.id.no);
            // Only the flash button is wired here; the OK and No buttons get their listeners in
            // onResume.
            flashButton.setOnClickListener(new FlashButtonClickListener(this));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume()
    {
        HeaderFragment frag = (HeaderFragment) findFragment(R.id.headerContainer);
        // Reports done or pending through resultRecorder.
        if (frag != null) {
            // For example, once update() has set flashDone, coming back to the screen reports
            // INDEX_TEST_DONE and runs disableFlashTest again.
            if (flashDone)
            {
                resultRecorder.onIndexToggled(AppPrefs.INDEX_TEST_DONE
                        ,true);
                disableFlashTest();
            }
            else {
                resultRecorder.onIndexToggled(AppPrefs.INDEX_TEST_PENDING, true);
            }
        }
        try
        {
            // The OK and No listeners are attached on every onResume(), not once in setupViews.
            okButton.setOnClickListener(new FlashOnClickListener(this));
            noButton.setOnClickListener(new FlashOffClickListener(this));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        try
        {
            // The flag is set before the observer is removed, so update() stops reaching this
            // fragment once its view is gone.
            updateTestState(getActivity(), true, 160, this);
            flashController.deleteObserver(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    public void hideLayout()
    {
        try
        {
            hideView(flashLayout);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void disableFlashTest()
    {

        try {
            // This runs even when Constants.skipChecks is false; only the greying of the controls
            // depends on that flag.
            updateTestState(context, true, 160, this);
            MainActivity activity = (MainActivity) getActivity();
            if (Constants.skipChecks) {
                flashButton.setEnabled(false);
                flashButton.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque));
                okButton.setEnabled(false);
                noButton.setEnabled(false);
                okButton.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque));
                noButton.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque));
                flashDone = true;
                helper.setTouchEnabled(context, AppPrefs.getInstance(getActivity()).isTouchEnabled());
                flashIcon.setStatefulDrawable(getResources().getDrawable(R.drawable.flashimg), false, getActivity());
            }
            // The test is completed with false whichever branch ran above.
            completeTest(activity, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void update(Observable observable, Object data)
    {
        try
        {
            // Any notification marks the test done, even one with no data; flashDone is set before
            // the cast, so data of another type still counts, and the resulting exception is only
            // printed.
            flashDone = true;
            AutomatedTestListModel model = (AutomatedTestListModel) data;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


}
