/*
 * Shows a form for reporting that the detected device is wrong. The user picks a make from the
 * list passed in the fragment arguments; picking a make loads its models, and picking a model
 * loads its storage options, each through an API request with a progress dialog. Each validate
 * method matches the typed text exactly against the loaded list and saves the match in AppPrefs.
 * submitReport sends the actual build values together with the saved choices. When a reference
 * code is already stored, restoreSavedState locks the form and fills it from the stored answers.
 */
package com.valbedor.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.valbedor.ApiController.APIInterface;
import com.valbedor.ApiController.ApiClient;
import com.valbedor.ApiController.ApiRequest;
import com.valbedor.activities.CheckingDeviceActivity;
import com.valbedor.activities.LandingActivity;
import com.valbedor.activities.MainActivity;
import com.valbedor.customViews.InstantAutoComplete;
import com.valbedor.models.DeviceMakeTypePojo;
import com.valbedor.models.DeviceModelCapacityTypePojo;
import com.valbedor.models.DeviceModelTypePojo;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;
import app.adapters.MakeAdapter;
import app.chat.BaseFragment;
import app.config.Constants;
import app.config.ParamKey;
import app.language.data.repository.StringResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

public class WrongScreenFragment extends BaseFragment
{
    AppPrefs helper;
    Context context;
    MainActivity activity;
    View rootView;
    TextView requestDesc, headText, headTextDown, bottomDesc;
    ProgressDialog progressDialog;
    Button submitButton;
    InstantAutoComplete makeInput, modelInput, storageInput;
    /**
     * validateStorage matches against this list, as validateModel does against modelList and
     * validateMake against makeList.
     */
    ArrayList<DeviceModelCapacityTypePojo> capacityList = new ArrayList<>();
    ArrayList<DeviceMakeTypePojo> makeList = new ArrayList<>();
    ArrayList<DeviceModelTypePojo> modelList = new ArrayList<>();
    /**
     * Keeps the argument value with a "." appended and is placed into the heading; it stays empty
     * when no arguments are given.
     */
    String deviceTechnicalName = "";
    EditText commentInput;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container)
    {
        // The form is built only once; later calls return the cached view without touching the
        // inputs again.
        if(rootView == null)
        {
            try
            {
                rootView = inflater.inflate(R.layout.fragment_wrong_screen, null);
                helper = AppPrefs.getInstance(getActivity());
                context = getActivity();
                // The menu is turned off only for a MainActivity host; with any other host the
                // activity field stays null.
                if (getActivity() instanceof MainActivity)
                {
                    activity = (MainActivity) getActivity();
                    activity.setMenuEnabled(false);
                }
                setupViews();
                // True also shows the request description; listener classes call this too and may
                // pass false.
                restoreSavedState(true);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        return rootView;
    }

    @Override
    public void onResume()
    {
        try
        {
            StringResolver stringHelper = new StringResolver();
            String title = stringHelper.resolve(getString(R.string.tagReportIsuue), getActivity());

            HeaderFragment frag = (HeaderFragment) findFragment(R.id.headerContainer);
            if(frag != null)
            {
                // In the header the right button is hidden and back is shown, so the user leaves
                // the form with back.
                frag.rightButton.setVisibility(View.GONE);
                frag.setBackVisible(true);
                frag.setTitle(title, getClass().getName());
            }
            // super.onResume() runs for CheckingDeviceActivity and for other hosts but is skipped for
            // LandingActivity, which gets its title and drawer set here.
            if (getActivity() instanceof CheckingDeviceActivity)
            {
                CheckingDeviceActivity activity = (CheckingDeviceActivity) getActivity();
                if (activity != null)
                {
                    activity.setTitleText(title);
                }
                // Both activity hosts lock their drawer closed while this form is showing.
                activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                super.onResume();
            }
            else  if (getActivity() instanceof LandingActivity)
            {
                LandingActivity activity = (LandingActivity) getActivity();
                if (activity != null)
                {
                    activity.title.setText(title);
                }
                activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                // Passing null removes the custom up indicator from the drawer toggle.
                activity.drawerToggle.setHomeAsUpIndicator((Drawable) null);

            }
            else
            {
                super.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViews()
    {
        try
        {
            if (getArguments() != null)
            {
                makeList = getArguments().getParcelableArrayList("MakeList");
                // The key must match the sender's spelling exactly; if the key is absent, string
                // concatenation makes the value "null.".
                deviceTechnicalName = getArguments().getString("deviceTechincalName") + ".";
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        StringResolver stringHelper = new StringResolver();
        String headTxtString = stringHelper.resolve(getString(R.string.tagwrong_head_txt1), getActivity());
        headTxtString = headTxtString + " ";
        String headTxtString2 = stringHelper.resolve(getString(R.string.tagwrong_head_txt2), getActivity());
        String headTxtDownString = stringHelper.resolve(getString(R.string.tagMakeModelTopLabel), getActivity());

        String bottomPart1 = stringHelper.resolve(getString(R.string.tagwrong_bottom_desc), getActivity());
        String linkString = stringHelper.resolve(getString(R.string.tagdeviceMismatchclick), getActivity());
        String bottomPart2 = stringHelper.resolve(getString(R.string.tagwrong_bottom_desc2), getActivity());

        // Built as part1, space, link, space, part2, and the span offsets below depend on exactly
        // this layout.
        String bottomDescText = bottomPart1 + " " + linkString + " " + bottomPart2;

        // Create a span for the link
        SpannableString spannable = new SpannableString(bottomDescText);
        LinkSpan linkSpan = new LinkSpan(bottomDescText);
        // The range starts at the space before the link and covers the link and both spaces around
        // it; with a 10-character part1 and a 10-character link, the span runs from 10 to 22, i.e.
        // " link text ".
        spannable.setSpan(linkSpan, bottomPart1.length(), bottomPart1.length() + linkString.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //setting blue color
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.BLUE);
        spannable.setSpan(foregroundSpan, bottomPart1.length(), bottomPart1.length() + linkString.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);



        // headTxtString already ends with a space from above, so two spaces come before the device
        // name, e.g. "Head1" + "  " + "X1." + " " + "Head2".
        headTxtString = headTxtString + " " + deviceTechnicalName + " " + headTxtString2;

        String selectMakeString = stringHelper.resolve(getString(R.string.tagselectMake), getActivity());
        String selectModelString = stringHelper.resolve(getString(R.string.tagselecmodel), getActivity());
        String selectStorageString = stringHelper.resolve(getString(R.string.tagselectstorage), getActivity());
        String submitBtnString = stringHelper.resolve(getString(R.string.tagSubmit), getActivity());

        requestDesc = (TextView) rootView.findViewById(R.id.request_desc);
        makeInput = (InstantAutoComplete) rootView.findViewById(R.id.make_actv);
        modelInput = (InstantAutoComplete) rootView.findViewById(R.id.model_actv);
        storageInput = (InstantAutoComplete) rootView.findViewById(R.id.storage_actv);
        makeInput.setHint(selectMakeString);
        modelInput.setHint(selectModelString);
        commentInput = (EditText) rootView.findViewById(R.id.comment);
        storageInput.setHint(selectStorageString);
        submitButton = (Button) rootView.findViewById(R.id.submit_btn);
        submitButton.setText(submitBtnString);
        headText = (TextView) rootView.findViewById(R.id.head_txt);
        headTextDown = (TextView) rootView.findViewById(R.id.head_txt_down);
        headText.setText(headTxtString);
        headTextDown.setText(headTxtDownString);

        bottomDesc = (TextView) rootView.findViewById(R.id.bottom_desc);
        // Link up the TextView widget
        bottomDesc.setText(spannable, TextView.BufferType.SPANNABLE);
        bottomDesc.setMovementMethod(LinkMovementMethod.getInstance());

        //make the fields disabled
        modelInput.setEnabled(false);
        storageInput.setEnabled(false);


        try
        {

            MakeAdapter adapter = new MakeAdapter(getContext(), makeList);
            makeInput.setThreshold(0);
            makeInput.setAdapter(adapter);
            makeInput.setTextColor(Color.BLACK);
            makeInput.setEnabled(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Each listener and watcher gets this fragment, so it can reach the fields and the load
        // and validate methods declared here.
        makeInput.setOnItemClickListener(new MakeItemClickListener(this));
        modelInput.setOnItemClickListener(new ModelItemClickListener(this));
        storageInput.setOnItemClickListener(new CapacityItemClickListener(this));
        submitButton.setOnClickListener(new ContinueClickListener(this));
        makeInput.addTextChangedListener(new MakeTextWatcher(this));
        modelInput.addTextChangedListener(new ModelTextWatcher(this));
    }

    /**
     * to load models based on the make.
     * @param index is the index at which the make
     *              is present in the list.
     */
    void loadModels(int index)
    {
        // The progress dialog is shown before the request starts; this method does not close it,
        // so the response handler must dismiss it.
        showProgressDialog(getActivity());
        ApiRequest apiRequest = new ApiRequest<>();

        APIInterface apiInterface = ApiClient.buildRetrofit(getActivity()).create(APIInterface.class);

        // The index goes to AppPrefs to build the request body, so it must refer to the same make
        // list the user picked from.
        apiRequest.execute(apiInterface.modelList(helper.buildModelRequest(index, getActivity())), getActivity(),
                new ModelResponseHandler(this));
    }

    /**
     * to load storage options based on the model.
     * @param index is the index at which the model
     *              is present in the list.
     */
    void loadStorageOptions(int index)
    {
        // Mirrors loadModels for the next level down; the reply goes to CapacityResponseHandler.
        showProgressDialog(getActivity());
        ApiRequest apiRequest = new ApiRequest<>();

        APIInterface apiInterface = ApiClient.buildRetrofit(getActivity()).create(APIInterface.class);

        apiRequest.execute(apiInterface.storageList(helper.buildStorageRequest(index, getActivity())), getActivity(),
                new CapacityResponseHandler(this));
    }

    /**
     * restoring state.
     */
    void restoreSavedState(boolean restoreComment)
    {
        // A non-empty stored reference code means a report already exists, so every control is
        // locked and refilled; with none stored the method changes nothing.
        if (!AppPrefs.getInstance(getActivity()).getString(getActivity(), Constants.wrongRefCodeKey, "").isEmpty())
        {
            makeInput.setEnabled(false);
            modelInput.setEnabled(false);
            storageInput.setEnabled(false);
            commentInput.setEnabled(false);
            submitButton.setEnabled(false);
            submitButton.setBackgroundColor(getResources().getColor(R.color
                    .disabledGray_opaque));
            bottomDesc.setVisibility(View.VISIBLE);
            // Callers pass false to keep the request description hidden while still locking the
            // form and refilling it.
            if(restoreComment)
            {
                requestDesc.setVisibility(View.VISIBLE);
            }
            // Refills from the userWrong keys, not from the wrongMake, wrongModel and
            // wrongCapacity keys that the validate methods write.
            makeInput.setText(AppPrefs.getInstance(getActivity()).getString(getActivity(),
                   Constants.userWrongMakeKey, ""));
            modelInput.setText(AppPrefs.getInstance(getActivity()).getString(getActivity(),
                    Constants.userWrongModelKey, ""));
            storageInput.setText(AppPrefs.getInstance(getActivity()).getString(getActivity(),
                    Constants.userWrongCapacityKey, ""));
            commentInput.setText(AppPrefs.getInstance(getActivity()).getString(getActivity(),
                    Constants.userWrongCommentsKey, ""));
        }

    }

    /**
     * to confirm that the entered make is
     * valid
     * @return true if the typed make is a valid one.
     */
    final boolean validateMake()
    {
        // Only the typed text is trimmed, and the comparison is case-sensitive: " Acme " matches a
        // vendor "Acme", but "acme" does not.
        boolean matchFound = false;
        String typedString = makeInput.getText().toString().trim();
        Iterator<DeviceMakeTypePojo> makeIterator = makeList.iterator();
        while (makeIterator.hasNext())
        {
            DeviceMakeTypePojo makePojo = makeIterator.next();
            if (makePojo.getDeviceVendor().equals(typedString))
            {
                matchFound = true;
                // Only the first matching entry is stored; submitReport later reads it back for
                // the marketing name.
                AppPrefs.getInstance(getContext()).putString(getActivity(), Constants.wrongMakeKey,
                        makePojo.getDeviceVendor());
                break;
            }
        }

        if (matchFound)
        {
            return matchFound;
        }
        else
        {
            // Model and storage are cleared as well, because they depend on the make that was just
            // rejected.
            makeInput.setText("");
            modelInput.setText("");
            storageInput.setText("");
            String string = null;
            StringResolver stringHelper = new StringResolver();
            string = stringHelper.resolve(getString(R.string.tagvaliddevicemake),
                    getActivity());
            Toast.makeText(getActivity(), string, Toast.LENGTH_LONG).show();
            makeInput.setSelection(0);
            return false;
        }
    }

    /**
     * to confirm that the entered model is
     * valid
     * @return true if the typed model is a valid one.
     */
    final boolean validateModel()
    {
        boolean matchFound = false;
        String typedString = modelInput.getText().toString().trim();
        Iterator<DeviceModelTypePojo> modelIterator = modelList.iterator();
        while (modelIterator.hasNext())
        {
            DeviceModelTypePojo modelPojo = modelIterator.next();
            if (modelPojo.getDeviceModel().equals(typedString))
            {
                matchFound = true;
                AppPrefs.getInstance(getContext()).putString(getActivity(), Constants.wrongModelKey,
                        modelPojo.getDeviceModel());
                break;
            }
        }

        if (matchFound)
        {
            return matchFound;
        }
        else
        {
            // The make is kept; only the model and the storage that depends on it are cleared.
            modelInput.setText("");
            storageInput.setText("");
            String string = null;
            StringResolver stringHelper = new StringResolver();
            string = stringHelper.resolve(getString(R.string.tagvaliddevicemodel),
                    getActivity());
            Toast.makeText(getActivity(), string, Toast.LENGTH_LONG).show();
            modelInput.setSelection(0);
            return false;
        }
    }

    /**
     * to confirm that the entered storage option
     * is valid
     * @return true if it is a valid option.
     */
    final boolean validateStorage()
    {
        boolean matchFound = false;
        String typedString = storageInput.getText().toString().trim();
        Iterator<DeviceModelCapacityTypePojo> storageIterator = capacityList.iterator();
        while (storageIterator.hasNext())
        {
            DeviceModelCapacityTypePojo modelPojo = storageIterator.next();
            if (modelPojo.getStorageCapacity().equals(typedString))
            {
                matchFound = true;
                AppPrefs.getInstance(getContext()).putString(getActivity(), Constants.wrongCapacityKey,
                        modelPojo.getStorageCapacity());
                break;
            }
        }
        if (matchFound)
        {
            return matchFound;
        }
        else
        {
            // Storage is the last level, so only this field is cleared.
            storageInput.setText("");
            String string = null;
            StringResolver stringHelper = new StringResolver();
            string = stringHelper.resolve(getString(R.string.tagvalidcapacity),
                    getActivity());
            storageInput.setSelection(0);
            Toast.makeText(getActivity(), string, Toast.LENGTH_LONG).show();
            return false;
        }
    }


    public void showProgressDialog(Activity activity){
        // Each call creates a new dialog and replaces the field, so progressDialog always holds
        // the one shown most recently.
        progressDialog = new ProgressDialog(activity);
        try{
            // The first show() builds the dialog window, so the transparent background and custom
            // layout set next replace its default look; if this show() throws, the later one tries
            // again.
            progressDialog.show();
        } catch (Exception e){
            e.printStackTrace();
        }
        // requireNonNull sits outside the try, so a dialog without a window throws
        // NullPointerException to the caller.
        Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.progressdialog);
        // Not cancelable, so the back key cannot dismiss the dialog while a request is in
        // progress.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();

    }

    /**
     * Makes the link part of the bottom text clickable. The text passed in is stored but not used;
     * onClick opens the site URL saved in prefs.
     */
    class LinkSpan extends ClickableSpan
    {

        public LinkSpan(String text)
        {
            this.text = text;
        }
        String text;

        @Override
        public void onClick(View widget)
        {
            try
            {
                // The URL is read from prefs at click time; if no app can open it, startActivity
                // throws ActivityNotFoundException, which is caught and printed.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppPrefs.getInstance(getActivity()).
                        getString(getActivity(), Constants.onlineWebsiteUrlKey, "")));
                startActivity(intent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        /**
         * super is not called, so ClickableSpan's default link colour is not applied; the blue
         * comes from the ForegroundColorSpan set in setupViews.
         */
        @Override
        public void updateDrawState(TextPaint ds)
        {
            // Removing the underline
            ds.setUnderlineText(false);
        }

    }

    /**
     * Sends the wrong device report to the server.
     */
    final void submitReport()
    {
        try
        {
            // Touch is turned off before sending; the catch block restores it by clearing
            // FLAG_NOT_TOUCHABLE on the window.
            helper.setTouchEnabled(getActivity(), false);
            showProgressDialog(getActivity());
            ApiRequest apiRequest = new ApiRequest<>();

            APIInterface apiInterface = ApiClient.buildRetrofit(getActivity()).create(APIInterface.class);

            HashMap paramMap = new HashMap<>();
            paramMap.put(ParamKey.UDI.name(), AppPrefs.getInstance(getActivity()).
                    getString(getActivity(), ParamKey.UDI.name(), ""));
            // DeviceMake and DeviceModel carry the values the phone reports about itself, while
            // DeviceMarketingName below carries what the user chose.
            paramMap.put("DeviceMake", Build.MANUFACTURER);
            paramMap.put("DeviceModel", Build.MODEL);
            paramMap.put("Comments", commentInput.getText().toString());
            paramMap.put("DeviceCapacity", DeviceCapacity.getDeviceCapacity());
            // The three stored choices are joined with single spaces, e.g. "Acme", "Z5" and "64
            // GB" give "Acme Z5 64 GB"; an unset choice leaves an empty piece between the spaces.
            paramMap.put("DeviceMarketingName", AppPrefs.getInstance(getActivity()).getString(getActivity(), Constants.wrongMakeKey, "") + " " +
                    AppPrefs.getInstance(getActivity()).getString(getActivity(), Constants.wrongModelKey, "") + " " + AppPrefs.getInstance(getActivity()).
                            getString(getActivity(), Constants.wrongCapacityKey, ""));

            // The reply goes to WrongDeviceReportCallback, which receives this fragment.
            apiRequest.execute(apiInterface.addToTradeble(paramMap), getActivity(), new WrongDeviceReportCallback(this));
        }
        catch (Exception e)
        {
            if(getActivity() != null) getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // The dialog is dismissed and dropped only when it is showing; a failure before
            // showProgressDialog leaves the field as it was.
            if(progressDialog.isShowing())
            {
                progressDialog.dismiss();
                progressDialog=null;
            }
        }
    }
}
