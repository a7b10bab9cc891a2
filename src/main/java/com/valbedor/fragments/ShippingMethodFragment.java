/*
 * Lets the user choose one shipping (logistic) method, then submits the whole order. createView
 * copies the passed shipping methods into shippingOptions, dropping repeated IDs, and clears every
 * selection flag. It then loads the customer, payment and offer arguments and sets the heading by
 * how many options remain. If no methods were passed it requests them from the server behind a
 * progress dialog; otherwise it builds the list at once. Taps arrive through onLogisticChoice,
 * which keeps exactly one selected row and stores selectedMethod. submitOrder packs the images as
 * multipart parts and sends them with the arguments, offer data and AppPrefs values to submitInfo.
 * progressDialog is shared state opened by showProgress and closed by dismissProgress.
 */
package com.valbedor.fragments;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbedor.ApiController.APIInterface;
import com.valbedor.ApiController.ApiClient;
import com.valbedor.ApiController.ApiRequest;
import com.valbedor.customViews.CustomButton;
import com.valbedor.models.DataPojo;
import com.valbedor.models.DeclarationTest;
import com.valbedor.models.LogisticChoicePojo;
import com.valbedor.models.PaymentTypePojo;
import com.valbedor.testing_profiles.ui.fragment.CustomerInformationFragment;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.FileUtils;
import com.valbedor.utils.Logger;
import com.valbedor_demo_v3.R;

import app.adapters.ShippingAdapter;
import app.chat.BaseFragment;
import app.config.Constants;
import app.language.data.repository.StringResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import retrofit2.Retrofit;

public class ShippingMethodFragment extends BaseFragment implements app.callback.LogisticChoiceCallback {
    /**
     * Filled by loadArguments from argument keys; a missing key leaves the field null.
     */
    public String email, confirmEmail, firstName, lastName, contactNumber, stateCode, postCode, address1, address2, address3, city, idType, offerPrice;
    /**
     * These defaults of 1 are overwritten by loadArguments, where getInt yields 0 for a missing
     * key.
     */
    int paymentMode = 1, paymentType = 1;
    ArrayList<String> imageList;
    ArrayList<DeclarationTest> declarations;
    int identityTypeId;
    String referenceCode, customNote, accountNumber, sortCode, bankName;
    String discountedPrice;
    String payEmail, payName, payAddress, payMobile;
    StringResolver stringResolver;
    TextView heading;
    DataPojo offerData;
    ArrayList<LogisticChoicePojo> shippingMethods;
    /**
     * Holds the logistic choice IDs already copied. Because it outlives a view rebuild, a second
     * createView on the same instance adds no options, and shippingOptions keeps its earlier
     * clones.
     */
    HashSet<Integer> seenIds = new HashSet<Integer>();
    /**
     * Backs the adapter. It holds clones, so setSelected never touches the objects inside the
     * argument list.
     */
    ArrayList<LogisticChoicePojo> shippingOptions = new ArrayList<LogisticChoicePojo>();
    ShippingAdapter shippingAdapter;
    RecyclerView shippingRecycler;
    CustomButton nextButton, backButton;
    /**
     * Stays null until the user taps a row. submitOrder dereferences it, so submitting with no
     * choice throws inside its try and nothing is sent.
     */
    LogisticChoicePojo selectedMethod;
    /**
     * Starts at 0, so the first tap clears the flag at index 0, which is already false.
     */
    int selectedIndex;
    public ProgressDialog progressDialog;
    private int customerId;
    private String orderId, udiId, serialNo = "", IMEI = "";
    private ArrayList<PaymentTypePojo> paymentList;
    boolean recycle, IsManualIMEI;
    private String mParam1;
    private String mParam2;
    boolean selectable = true;

    public ShippingMethodFragment() {
        // Required empty public constructor
    }

    /**
     * Called only from createView once arguments are known to be non-null. A missing string key
     * yields null, which also replaces the "" defaults of serialNo and IMEI, while getInt gives 0
     * and getBoolean gives false.
     */
    private void loadArguments() {
        email = getArguments().getString("email");
        confirmEmail = getArguments().getString("confirm_email");
        firstName = getArguments().getString("first_name");
        lastName = getArguments().getString("last_name");
        contactNumber = getArguments().getString("contact_number");
        stateCode = getArguments().getString("state_code");
        postCode = getArguments().getString("post_code");
        address1 = getArguments().getString("adres1");
        address2 = getArguments().getString("adres2");
        address3 = getArguments().getString("adres3");
        city = getArguments().getString("city");
        idType = getArguments().getString("id_type");
        offerPrice = getArguments().getString("offer_price");
        orderId = getArguments().getString("order_id");
        udiId = getArguments().getString("udi_id");
        customerId = getArguments().getInt("customer_id");
        imageList = getArguments().getStringArrayList("image_list");
        identityTypeId = getArguments().getInt("IdentityTypeID");
        declarations = getArguments().getParcelableArrayList("Declarations");
        referenceCode = getArguments().getString("refrenceCode");
        customNote = getArguments().getString("customNote");
        accountNumber = getArguments().getString("customerAccountNumber");
        sortCode = getArguments().getString("customerSortCode");
        bankName = getArguments().getString("bankName");

        payEmail = getArguments().getString("pay_EmailAddress");
        payName = getArguments().getString("pay_Name");
        payAddress = getArguments().getString("pay_Address");
        payMobile = getArguments().getString("pay_MobileNumber");
        discountedPrice = getArguments().getString("DISCOUNTED_PRICE");

        // PaymentType later indexes paymentList in submitOrder, so it must be a valid position in
        // that list.
        paymentMode = getArguments().getInt("PaymentMode");
        paymentType = getArguments().getInt("PaymentType");
        paymentList = getArguments().getParcelableArrayList("PAYMENT_LIST");
        recycle = getArguments().getBoolean("recycle");
        IsManualIMEI = getArguments().getBoolean("IsManualIMEI");
        serialNo = getArguments().getString("Serial_no");
        IMEI = getArguments().getString("imei");

    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            if (stringResolver == null) {
                stringResolver = new StringResolver();
            }

            String title = stringResolver.resolve(getString(R.string.tagshippinmethod), getActivity());
            String title2 = stringResolver.resolve(getString(R.string.tagshippinmethods), getActivity());
            HeaderFragment headerFragment = (HeaderFragment) findFragment(R.id.headerContainer);
            if (headerFragment != null) {
                headerFragment.setHeaderVisible(true);
                headerFragment.showMenuButton(false);
                headerFragment.showHelpButton(false);
                // The plural title is used for more than one option and the singular for exactly
                // one. With none, for example while the list is still loading, the header keeps
                // whatever title it had.
                if (shippingOptions != null && shippingOptions.size() > 0) {
                    if (shippingOptions.size() > 1) {
                        headerFragment.setTitle(title2, this.getClass().getName());
                    } else {
                        headerFragment.setTitle(title, this.getClass().getName());
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_shipping_method, container, false);
        stringResolver = new StringResolver();
        heading = (TextView) view.findViewById(R.id.heading);
        if (getArguments() != null) {
            offerData = getArguments().getParcelable("OFFER_PRICE_OBJECT");
            shippingMethods = getArguments().getParcelableArrayList("ShippingMethods");
            if (shippingMethods != null) {
                // Keeps the first entry per ID: IDs [3, 5, 3] give clones of the first 3 and of 5.
                // An entry whose clone fails is skipped.
                for (int i=0;i<shippingMethods.size();i++){
                    try {
                        if(!seenIds.contains(shippingMethods.get(i).getLogisticChoiceID())) {
                            seenIds.add(shippingMethods.get(i).getLogisticChoiceID());
                            shippingOptions.add(shippingMethods.get(i).clone());
                        }
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The field is initialised, so this always runs: every option starts unselected
            // whatever flag the argument objects carried.
            if(shippingOptions!=null)
            {
                for (int i=0; i<shippingOptions.size(); i++)
                {
                    shippingOptions.get(i).setSelected(false);
                }
            }
            CustomerInformationFragment.hideKeyboard(getActivity());
            loadArguments();
            // The multi-option heading needs more than one entry; one or zero options get the
            // single heading.
            if (shippingOptions.size() > 1) {
                String text = stringResolver.resolve(getString(R.string.tagShippingMethodHeading), getActivity());
                heading.setText(text);
            } else {
                String text = stringResolver.resolve(getString(R.string.tagsingleShippingHeading), getActivity());
                heading.setText(text);
            }

        }
        shippingRecycler = (RecyclerView) view.findViewById(R.id.shippingRv);
        // A missing ShippingMethods argument, or no arguments at all, triggers the server request.
        // Otherwise the adapter is built straight from shippingOptions.
        if (shippingMethods == null) {
            loadShippingMethods();
        } else {
            setupRecyclerView();
        }
        nextButton = (CustomButton) view.findViewById(R.id.nextBT);
        nextButton.setOnClickListener(new ShippingClickListener(this));
        backButton = (CustomButton) view.findViewById(R.id.backbtn);
        // Back goes through goBack, which pops only when this fragment is the current one.
        backButton.setOnClickListener((View v) -> goBack());
        return view;
    }


    @Override
    public void onLogisticChoice(int pos, LogisticChoicePojo choicePojo) {
        // The old row is cleared and the new one is set, and only those two rows are refreshed.
        // For example, moving from 0 to 2 unsets row 0 and sets row 2. Tapping the already
        // selected row clears it and sets it again, so it stays selected.
        shippingOptions.get(selectedIndex).setSelected(false);
        shippingAdapter.notifyItemChanged(selectedIndex);
        selectedIndex = pos;
        shippingOptions.get(selectedIndex).setSelected(true);
        shippingAdapter.notifyItemChanged(selectedIndex);
        // Its key and ID are what submitOrder sends as the chosen shipping method.
        selectedMethod = choicePojo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
    }


    /**
     * The reference is nulled so the next showProgress starts fresh, and a second call does
     * nothing.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The only field is the enterprise partner ID, defaulting to "" when not stored. If reading
     * prefs throws, an empty map is returned.
     */
    private HashMap<String, Object> buildPartnerParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        try {
            AppPrefs appPrefs = AppPrefs.getInstance(getActivity());
            params.put("EnterprisePartnerID", appPrefs.getString(getActivity(), Constants.enterprisePartnerIdKey, ""));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Shows the progress dialog before the request; LogisticChoiceCallback gets this fragment to
     * handle the response.
     */
    public void loadShippingMethods() {
        ApiRequest mApiRequest = new ApiRequest();
        Retrofit mRetrofit = ApiClient.buildRetrofit(getActivity());
        APIInterface mServiceInterface = mRetrofit.create(APIInterface.class);
        showProgress();
        LogisticChoiceCallback mCallback = new LogisticChoiceCallback(this);
        mApiRequest.execute(mServiceInterface.getPaymentShippingModes(buildPartnerParams()), getActivity(), mCallback);
    }

    public void goBack() {
        // Touch input on the window is restored before popping. The pop runs only if the
        // container's current fragment is a ShippingMethodFragment, so a late back tap after
        // navigation does nothing.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        try {
            if (getActivity() != null)
                if (getActivity().getSupportFragmentManager().findFragmentById(R.id.container) instanceof ShippingMethodFragment) {
                    popFragment(R.id.container);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setupRecyclerView() {
        // Builds a vertical list. The adapter receives this fragment as its
        // LogisticChoiceCallback, which routes taps to onLogisticChoice.
        shippingRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        shippingAdapter = new ShippingAdapter(shippingOptions, getActivity(), this);
        shippingRecycler.setAdapter(shippingAdapter);
    }

    public void showProgress() {
        // A new dialog replaces the reference on each call and any previous one is left as is.
        // Showing it first lets the dialog build its default layout, which setContentView then
        // replaces with the custom layout, and the dialog is made non-cancelable.
        progressDialog = new ProgressDialog(getActivity());
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.progressdialog);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    public void submitOrder() {
        try {
            showProgress();
            // The stored currency symbol is stripped from the price, for example "£120.00" with
            // symbol "£" becomes "120.00". A null discountedPrice throws, and the outer catch
            // drops the whole submit.
            String price = discountedPrice.replace(AppPrefs.getInstance(getActivity()).getString(getActivity(), Constants.currencySymbolKey, ""), "");

            // The array has one slot per image. An image whose file or part fails is only logged,
            // and its slot stays null.
            okhttp3.MultipartBody.Part[] multiParts = new okhttp3.MultipartBody.Part[imageList.size()];
            for (int index = 0; index < imageList.size(); index++) {
                try {
                    Logger.log("NNNN", "requestUploadSurvey: survey image " + index + " " + imageList.get(index));
                    // Each image is written to a File whose name gets the index as a prefix, such
                    // as "0_" for the first.
                    File file = FileUtils.createFile(getActivity(), imageList.get(index), index + "_");
                    // Create a request body with file and image media type
                    okhttp3.RequestBody fileReqBody = okhttp3.RequestBody.create(okhttp3.MediaType.get("image/*"), file);
                    // Create the multipart part using part name, file name and file request body
                    okhttp3.MultipartBody.Part part = okhttp3.MultipartBody.Part.createFormData("image", file.getName(), fileReqBody);
                    okhttp3.RequestBody pictureName = okhttp3.RequestBody.create(okhttp3.MediaType.get("text/plain"), file.getName());
                    // Add the created part to the array passed to the server
                    multiParts[index] = part;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Retrofit mRetrofit = ApiClient.buildRetrofit(getActivity());
            APIInterface mServiceInterface = mRetrofit.create(APIInterface.class);
            AppPrefs appPrefs = AppPrefs.getInstance(getActivity());
            ApiRequest mApiRequest = new ApiRequest();
            // The declarations list goes under the single key "Declarations".
            HashMap<String, ArrayList<DeclarationTest>> declaration = new HashMap<>();
            declaration.put("Declarations", declarations);
            // The extra price comes from the paymentList entry at index paymentType, so
            // PaymentType 1 picks the second entry. Device and store values come from AppPrefs,
            // with Build.MODEL as the fallback market name. The chosen method's key and ID are
            // sent last, and the response goes to SubmitCustomerInfoCallback.
            mApiRequest.execute(mServiceInterface.submitInfo(offerData.getQuotedPrice(),  paymentList.get(paymentType).getExtraPriseValue(),AppPrefs.getInstance(getActivity()).getString(getActivity(),"QrCodeID",""),
                    AppPrefs.getInstance(getActivity()).getString(getActivity(), Constants.androidIdKey, ""), orderId, udiId, firstName, "", lastName, customerId,
                    email, contactNumber, address1, offerData.getPercentageDeduction(), address2, address3, postCode, city, identityTypeId,
                    offerData.getMcheckInformationID(), price, serialNo, IMEI, IsManualIMEI,
                    offerData.getFailTestId(), offerData.getPassTestId(), AppPrefs.getInstance(getActivity()).getString(getActivity(), Constants.userIdKey, ""), AppPrefs.getInstance(getActivity()).getString(getActivity(), Constants.storeIdKey, ""),
                    AppPrefs.getInstance(getActivity()).getString(getActivity(), Constants.enterprisePartnerIdKey, ""), offerData.getSKUID(), offerData.getCatalogPartnerPricingID(),
                    AppPrefs.getInstance(getActivity()).getString(getActivity(), Constants.locationIdKey, ""), multiParts, appPrefs.getString(getActivity(), "MMR_4", ""), appPrefs.getString(getActivity(), Constants.marketNameKey, Build.MODEL),
                    appPrefs.getString(getActivity(), "MMR_6", ""), AppPrefs.getInstance(getActivity()).getString(getActivity(), Constants.devicePriceKey,""), AppPrefs.getInstance(getActivity()).getString(getActivity(), Constants.tradeInValidityDaysKey,""),
                    AppPrefs.getInstance(getActivity()).getString(getActivity(), Constants.quoteExpireDaysKey,""),declaration,AppPrefs.getInstance(getActivity()).getString(getActivity(), Constants.storeTypeKey,""),
                    paymentMode, referenceCode, customNote, accountNumber, sortCode, bankName, AppPrefs.getInstance(getActivity()).getString(getActivity(), Constants.currencySymbolKey,""),
                    stateCode, payEmail, payName, payAddress, payMobile, recycle, selectedMethod.getLogisticChoiceKey(), selectedMethod.getLogisticChoiceID()),
                    getActivity(), new SubmitCustomerInfoCallback(this));

        } catch (Exception e) {
            // Any failure before the call is only printed, and no request is sent.
            e.printStackTrace();
        }
    }
}
