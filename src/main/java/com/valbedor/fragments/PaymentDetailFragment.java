/*
 * Collects the payout details a customer enters for one of six payment types, then moves on to a
 * shipping-method screen. On the first view creation it reads customer and device data from the
 * arguments, translates the labels, builds a field list for each type id 1 to 6 into fieldsByType,
 * and requests shipping modes behind a progress dialog. A click on a view whose tag matches a
 * payment type name draws that type's inputs. Submit copies each input back into its field and
 * validates them in order. If all pass, it forwards the arguments plus every field value, keyed by
 * key name, to ShippingMethodFragment.
 */
package com.valbedor.fragments;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.chat.BaseFragment;
import app.config.Constants;
import app.config.ParamKey;
import app.config.ScreenId;
import app.language.data.repository.StringResolver;

import com.valbedor.ApiController.APIInterface;
import com.valbedor.ApiController.ApiClient;
import com.valbedor.ApiController.ApiRequest;
import com.valbedor.customViews.FloatLabeledEditText;
import com.valbedor.models.DataPojo;
import com.valbedor.models.DeclarationTest;
import com.valbedor.models.LogisticChoicePojo;
import com.valbedor.models.PaymentChildFields;
import com.valbedor.models.PaymentTypePojo;
import com.valbedor.testing_profiles.ui.fragment.CustomerInformationFragment;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaymentDetailFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; all
     * setup happens in onCreateView from the arguments bundle instead.
     */
    public PaymentDetailFragment() {

    }

    public String email;
    public String confirmEmail;
    public String firstName;
    public String lastName;
    public String contactNumber;
    public String stateCode;
    public String postCode;
    public String address1;
    public String address2;
    public String address3;
    public String city;
    public String idType;
    public String offerPrice;
    private String orderId;
    private String udiId;
    private int customerId;

    LinearLayout fieldsLayout, fieldsRootLayout, buttonLayout;
    Button submitButton, cancelButton;
    String payName, payEmail, payAddress, payMobile, payReference, payNote;
    /**
     * Type id whose fields are on screen, set by showFieldsForType and read by submitPayment; it
     * stays 0 until a type is shown, and 0 has no entry in fieldsByType.
     */
    int currentPaymentType;
    public ProgressDialog progressDialog;
    TextView orderAmountText;
    private final String paypalLabel = "Paypal";
    private final String bankPaymentLabel = "Bank Payment";
    private final String chequeLabel = "Cheque";
    private final String giftVoucherLabel = "Gift Voucher";
    private final String billPaymentLabel = "Bill Payment";
    private final String ibanLabel = "IBAN";
    /**
     * Read by onClick and showShippingMethods without a null check, so it must be filled before
     * either runs.
     */
    List<PaymentTypePojo> paymentTypes;
    List<LogisticChoicePojo> shippingMethods;
    /**
     * Read by showShippingMethods to build the DISCOUNTED_PRICE text.
     */
    float discountedPrice;
    TabLayout tabLayout;
    ViewPager paymentPager;
    /**
     * Last payment type chosen through onClick; a click on the same type again is ignored, so its
     * inputs aren't rebuilt and typed text survives.
     */
    PaymentTypePojo selectedPaymentType;
    ArrayList<View> fieldViews;
    ArrayList<DeclarationTest> declarations;
    /**
     * Cached so onCreateView inflates and wires everything only once; later calls return this same
     * view.
     */
    View rootView;
    private StringResolver stringProvider;
    ArrayList<String> imageList;
    boolean enabled = true;

    DataPojo offerPriceObject;
    /**
     * These labels are filled once by initLabels before buildAllFields uses them; many hold the
     * same translated text, e.g. every reference code label gets strReferenceCode.
     */
    private String referenceCodeLabel;
    private String emailLabel;
    private String customNoteLabel;
    private String addressLabel;
    private String customerNameLabel;
    private String accountNumberLabel;
    private String bankNameLabel;
    private String referenceCodeLabel2;
    private String sortCodeLabel;
    private String bankNameLabel2;
    private String customerAccountLabel;
    private String customerNameLabel2;
    private String referenceCodeLabel3;
    private String customNoteLabel2;
    private String referenceCodeLabel4;
    private String customNoteLabel3;
    private String beneficiaryEmailLabel;
    private String referenceCodeLabel5;
    private String notesLabel;
    private String mobileNumberLabel;
    private String accountHolderLabel;
    private String ibanLabel2;
    private String customNoteLabel4;
    private String contactNumberLabel;
    private String referenceCodeLabel6;
    int identityTypeId;
    private String serialNo;
    private String imei;
    private boolean manualImei;
    private boolean recycle;

    /**
     * Packs one field definition: the hint shown on the input, the error text used when validation
     * fails, the validation kind, a prefilled value and the key name that later tags the input and
     * names the bundle entry.
     */
    private PaymentChildFields createField(String hint, String description,
                                           PaymentChildFields.validationType validation,
                                           String value, String key) {
        PaymentChildFields field = new PaymentChildFields();
        field.setHint(hint);
        field.setErrorDescription(description);
        field.setFieldValidatioType(validation);
        field.setValue(value);
        field.setKeyname(key);
        return field;
    }

    /**
     * Returns true for NONE, so optional fields never block submit; TEXT and NUMBER share the same
     * non-empty check, so NUMBER gets no digit check here. The AppPrefs helpers receive the
     * EditText and the error text, and their result decides whether submitPayment goes on.
     */
    private boolean validateField(PaymentChildFields field, EditText fieldView) {
        boolean isValid = true;

        switch (field.getFieldValidatioType()) {
            case NONE:
                break;
            case EMAIL:
                isValid = AppPrefs.validateEmail(fieldView, field.getErrorDescription());
                break;
            case TEXT:
            case NUMBER:
                isValid = AppPrefs.validateNotEmpty(fieldView, field.getErrorDescription());
                break;
            case IBANNO:
                isValid = AppPrefs.validateIban(fieldView, field.getErrorDescription());
                break;
        }

        return isValid;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /**
     * Caller must check that arguments exist. Missing string keys come back as null, while missing
     * int and boolean keys come back as 0 and false. Keys are read as spelled, e.g. "adres1" and
     * "Serial_no", and must match what the previous screen put in.
     */
    private void readArguments() {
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
        recycle = getArguments().getBoolean("recycle");
        manualImei = getArguments().getBoolean("IsManualIMEI");
        serialNo = getArguments().getString("Serial_no");
        imei = getArguments().getString("imei");
    }

    @Override
    public void onResume() {
        // The header title is translated and reset on every resume, so it comes back after
        // returning from the shipping screen, which sets its own title.
        super.onResume();
        // onCreateView normally sets this already; the check covers a resume that finds it unset.
        if (stringProvider == null) {
            stringProvider = new StringResolver();
        }
        String title = stringProvider.translate(getString(R.string.tagPaymentDetails), getActivity());
        HeaderFragment fragment = (HeaderFragment) findFragment(R.id.headerContainer);
        if (fragment != null) {
            fragment.setBackButtonVisible(true);
            fragment.showMenuButton(false);
            fragment.setLogoVisible(false);
            fragment.setTitle(title, PaymentDetailFragment.class.getName());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Order matters below: arguments must be read before buildAllFields, which uses the
            // names, email, contact number, IMEI and serial number. initLabels needs
            // stringProvider and must run before buildAllFields, since the field definitions copy
            // the label strings.
            rootView = inflater.inflate(R.layout.fragment_payment_detail, container, false);

            if (getArguments() != null) {
                offerPriceObject = getArguments().getParcelable("OFFER_PRICE_OBJECT");
                readArguments();
            }

            stringProvider = new StringResolver();

            initLabels();

            fieldsRootLayout = rootView.findViewById(R.id.llayt);
            fieldsLayout = rootView.findViewById(R.id.fieldsLyt);
            buttonLayout = rootView.findViewById(R.id.btnlyt);

            submitButton = rootView.findViewById(R.id.submit);
            orderAmountText = rootView.findViewById(R.id.order_amount);
            tabLayout = rootView.findViewById(R.id.tab_layout);
            paymentPager = rootView.findViewById(R.id.paymentVP);
            // Only builds the field definitions; nothing is drawn until showFieldsForType runs for
            // a chosen type.
            buildAllFields();

            buttonLayout.setVisibility(View.VISIBLE);

            submitButton.setOnClickListener(new PaymentSubmitClickListener(PaymentDetailFragment.this));
            cancelButton = rootView.findViewById(R.id.cancel);
            cancelButton.setOnClickListener(new FragmentClickListener(PaymentDetailFragment.this));

            fieldViews = new ArrayList<>();

            // Shows the progress dialog and starts the network call; the reply goes to
            // PaymentDataCallback built with this fragment.
            fetchShippingModes();

            if(getActivity()!=null){
                CustomerInformationFragment.setupActivity(getActivity());
            }

        }
        return rootView;
    }

    /**
     * Keyed by payment type id 1 to 6. Each list is built once and reused, and submitPayment
     * writes the typed values back into it, so switching types and back refills the inputs with
     * what was entered.
     */
    HashMap<Integer,ArrayList<PaymentChildFields>> fieldsByType = new HashMap<>();

    /**
     * setError(null, null) removes both the message and the icon from each input. Any exception is
     * printed and swallowed, so a failure partway leaves later inputs unchanged.
     */
    public void clearErrors(){
        try{
            for(int i =0; i<editTexts.size();i++){
                editTexts.get(i).setError(null,null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Empty strings rather than null; submitPayment resets these before each attempt.
     */
    public void clearFieldValues() {
        payName = "";
        payEmail = "";
        payAddress = "";
        payMobile = "";
        payReference = "";
        payNote = "";
    }

    public void addFieldView(PaymentChildFields field) {
        // Inflated without a parent, then appended to fieldsLayout at the end; the child views are
        // found by the layout's tags "field_prent" and "field_child".
        View fieldView = LayoutInflater.from(getActivity()).inflate(R.layout.paymentfield_layout, null);
        FloatLabeledEditText labeledField = fieldView.findViewWithTag("field_prent");
        EditText input = fieldView.findViewWithTag("field_child");
        // Fresh ids keep the repeated inflations of the same layout from sharing view ids within
        // fieldsLayout.
        labeledField.setId(View.generateViewId());
        input.setId(View.generateViewId());
        // Html.fromHtml lets the translated hint carry markup, which is rendered, not shown as raw
        // text.
        labeledField.setHint(Html.fromHtml(field.getHint()));
        // the tag lets submitPayment find the input again by its key
        input.setTag(field.getKeyname() + "edtxt");
        LinearLayout.LayoutParams lyt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so the 15 on each side doesn't scale with screen density.
        lyt.setMargins(15, 15, 15, 15);
        labeledField.setLayoutParams(lyt);

        // Prefills from the stored value, which is either the default from buildFields or what the
        // user typed before the last submit.
        if(!TextUtils.isEmpty(field.getValue())){
            input.setText(field.getValue());
        }
        if (field.getFieldValidatioType().equals(PaymentChildFields.validationType.IBANNO)) {
            // Caps IBAN input at 21 characters as it is typed; validateIban then checks the text.
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(21)});
        }
        fieldsLayout.addView(fieldView);
        // Inputs are appended here on every showFieldsForType call; removeAllViews on the layout
        // doesn't take them out of this list.
        editTexts.add(input);
    }

    /**
     * Every input ever added by addFieldView; clearErrors walks this list.
     */
    ArrayList<EditText> editTexts = new ArrayList<>();

    public void buildAllFields() {
        // Ids 1 to 6 are the payment type ids showFieldsForType and submitPayment look up;
        // buildFields fills each list in place.
        for (int i = 1; i <= 6; i++) {
            ArrayList<PaymentChildFields> fields = new ArrayList<>();
            buildFields(i, fields);
            fieldsByType.put(i, fields);
        }
    }

    /**
     * type must be one of the ids built by buildAllFields; any other value gives a null list. Old
     * inputs are removed first, so only the chosen type's fields are shown, in the order
     * buildFields added them.
     */
    public void showFieldsForType(int type){
        if(fieldsLayout!=null){
            fieldsLayout.removeAllViews();
        }
        if(fieldsByType!=null){
            currentPaymentType = type;
            ArrayList<PaymentChildFields> fields = fieldsByType.get(type);
            for (int i = 0; i < fields.size(); i++) {
                addFieldView(fields.get(i));
            }
        }
    }

    private ArrayList<PaymentChildFields> buildFields(int type, ArrayList<PaymentChildFields> fields) {
        // Built from firstName and lastName as read; if either argument was missing, the word null
        // appears in the prefilled name.
        String customerName = firstName + " " + lastName;
        // default reference value: device credit text followed by IMEI, serial number or stored parameter
        String tagGift;
        String errorMessage;
        // Picks the first non-empty of IMEI, serial number or the stored MMR_5 parameter. With
        // imei null and serialNo "SN1", the value is the translated credit text followed directly
        // by "SN1", with no separator added.
        if(imei!=null &&!imei.isEmpty()){
            tagGift = stringProvider.translate(getString(R.string.tagCreditForDevice), getActivity())+imei;
        } else if(serialNo!=null && !serialNo.isEmpty()){
            tagGift = stringProvider.translate(getString(R.string.tagCreditForDevice), getActivity())+serialNo;
        } else{
            tagGift = stringProvider.translate(getString(R.string.tagCreditForDevice), getActivity())+ AppPrefs.getInstance(getActivity()).getString(getActivity(), ParamKey.MMR_5.name(), "");
        }

        // The strings below are the error texts for the validation of each field; the few whose
        // result is not stored are still translated but go unused here.
        String tagNotes = stringProvider.translate(getString(R.string.tagvalidation_enterNote), getActivity());
        String sAddress = stringProvider.translate(getString(R.string.tagvalidation_validAddress), getActivity());
        String sRef = stringProvider.translate(getString(R.string.tagvalidation_ReferenceCode), getActivity());
        String beneficiaryName = stringProvider.translate(getString(R.string.tagenterValidName), getActivity());
        String beneficiaryAccHolderName = stringProvider.translate(getString(R.string.tagvalidation_AccountHolderName), getActivity());
        String beneficiaryNumber = stringProvider.translate(getString(R.string.tagvalidation_beneficiaryNumber), getActivity());
        String beneficiaryEmail = stringProvider.translate(getString(R.string.tagvalidation_beneficiaryEmail), getActivity());
        String beneficiarySortCode = stringProvider.translate(getString(R.string.tagvalidation_BeneficiarySortCode), getActivity());
        errorMessage = stringProvider.translate(getString(R.string.tagvallidation_paymentReferenceNumber), getActivity());
        stringProvider.translate(getString(R.string.tagvalidation_paymentAmount), getActivity());
        String inalidIBan = stringProvider.translate(getString(R.string.tagvalidation_invalidiBan), getActivity());
        String tagContactNumber = stringProvider.translate(getString(R.string.tagvalidation_ContactNumber), getActivity());
        stringProvider.translate(getString(R.string.tagvalidation_customerBankName), getActivity());
        String strBeneficiaryBankName = stringProvider.translate(getString(R.string.tagvalidation_beneficiarybankName), getActivity());
        String strBeneficiaryAccountNumber = stringProvider.translate(getString(R.string.tagvalidation_beneficiaryAccountNumber), getActivity());
        String customerAccountNumber = stringProvider.translate(getString(R.string.tagValidation_customerAccountNumber), getActivity());

        // Each case is one payment type id. The order of adds is the on-screen order and also the
        // validation order in submitPayment. Several types reuse key names such as "refrenceCode"
        // and "customNote", and those names become the bundle keys passed on.
        switch (type) {
            case 1:
                fields.add(createField(beneficiaryEmailLabel, beneficiaryEmail,
                        PaymentChildFields.validationType.EMAIL, email, "pay_EmailAddress"));
                fields.add(createField(referenceCodeLabel, sRef,
                        PaymentChildFields.validationType.TEXT, tagGift, "refrenceCode"));
                fields.add(createField(customNoteLabel, tagNotes,
                        PaymentChildFields.validationType.NONE, "", "customNote"));
                break;
            case 2:
                fields.add(createField(accountNumberLabel, strBeneficiaryAccountNumber,
                        PaymentChildFields.validationType.TEXT, "", "customerAccountNumber"));
                fields.add(createField(bankNameLabel, strBeneficiaryBankName,
                        PaymentChildFields.validationType.TEXT, "", "bankName"));
                fields.add(createField(referenceCodeLabel2, errorMessage,
                        PaymentChildFields.validationType.TEXT, tagGift, "refrenceCode"));
                fields.add(createField(sortCodeLabel, beneficiarySortCode,
                        PaymentChildFields.validationType.TEXT, "", "customerSortCode"));
                fields.add(createField(addressLabel, sAddress,
                        PaymentChildFields.validationType.TEXT, "", "pay_Address"));
                fields.add(createField(customerNameLabel, beneficiaryName,
                        PaymentChildFields.validationType.TEXT, customerName, "pay_Name"));
                break;
            case 3:
                fields.add(createField(customerAccountLabel, customerAccountNumber,
                        PaymentChildFields.validationType.TEXT, "", "customerAccountNumber"));
                fields.add(createField(customerNameLabel2, beneficiaryName,
                        PaymentChildFields.validationType.TEXT, "", "bankName"));
                fields.add(createField(referenceCodeLabel3, sRef,
                        PaymentChildFields.validationType.TEXT, tagGift, "refrenceCode"));
                fields.add(createField(customNoteLabel2, tagNotes,
                        PaymentChildFields.validationType.NONE, "", "customNote"));
                fields.add(createField(bankNameLabel2, strBeneficiaryBankName,
                        PaymentChildFields.validationType.TEXT, "", "pay_Name"));
                break;
            case 4:
                fields.add(createField(beneficiaryEmailLabel, beneficiaryEmail,
                        PaymentChildFields.validationType.EMAIL, email, "pay_EmailAddress"));
                fields.add(createField(referenceCodeLabel4, sRef,
                        PaymentChildFields.validationType.TEXT, tagGift, "refrenceCode"));
                fields.add(createField(customNoteLabel3, tagNotes,
                        PaymentChildFields.validationType.NONE, "", "customNote"));
                break;
            case 5:
                fields.add(createField(referenceCodeLabel5, sRef,
                        PaymentChildFields.validationType.TEXT, tagGift, "refrenceCode"));
                fields.add(createField(notesLabel, tagNotes,
                        PaymentChildFields.validationType.TEXT, "", "customNote"));
                fields.add(createField(mobileNumberLabel, beneficiaryNumber,
                        PaymentChildFields.validationType.TEXT, contactNumber, "pay_MobileNumber"));
                break;
            case 6:
                fields.add(createField(accountHolderLabel, beneficiaryAccHolderName,
                        PaymentChildFields.validationType.TEXT, firstName + " " + lastName, "pay_Name"));
                fields.add(createField(ibanLabel2, inalidIBan,
                        PaymentChildFields.validationType.IBANNO, "", "customerAccountNumber"));
                fields.add(createField(customNoteLabel4, tagNotes,
                        PaymentChildFields.validationType.NONE, "", "customNote"));
                fields.add(createField(contactNumberLabel, tagContactNumber,
                        PaymentChildFields.validationType.TEXT, contactNumber, "pay_MobileNumber"));
                fields.add(createField(referenceCodeLabel6, errorMessage,
                        PaymentChildFields.validationType.TEXT, tagGift, "refrenceCode"));
                break;
        }
        return fields;
    }

    /**
     * The chat sheet is opening over the payment form: the keyboard goes away.
     */
    public void onChatOpened() {
        CustomerInformationFragment.hideKeyboard(getActivity());
    }

    public void dismissProgress() {
        // Setting the field to null afterwards makes a second call a no-op; a dialog that isn't
        // showing is left as is.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Matches by comparing the clicked view's tag text with each type's payment type string;
        // the first match wins, and a tag with no match changes nothing. view.getTag() must be
        // non-null.
        if (selectedPaymentType == null || !view.getTag().toString().equals(selectedPaymentType.getPaymentType())) {
            for (int i = 0; i < paymentTypes.size(); i++) {
                if (view.getTag().toString().equals(paymentTypes.get(i).getPaymentType())) {
                    selectedPaymentType = paymentTypes.get(i);
                    showFieldsForType(selectedPaymentType.getPaymentTypeId());
                    break;
                }
            }
        }
    }

    private HashMap<String, Object> buildRequestParams() {
        // Holds one entry, EnterprisePartnerID from preferences, with "" when none is stored. If
        // reading it throws, the error is printed and an empty map is sent.
        HashMap<String, Object> map = new HashMap<>();
        try {
            map.put("EnterprisePartnerID", AppPrefs.getInstance(getActivity()).getString(getActivity(), Constants.enterprisePartnerIdKey, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public void fetchShippingModes() {
        // Raw ApiRequest; the reply type is decided by PaymentDataCallback.
        ApiRequest request = new ApiRequest<>();
        APIInterface api = ApiClient.buildRetrofit(getActivity()).create(APIInterface.class);
        // Shown before the call starts so it covers the whole request; dismissProgress is the only
        // shown code that closes it.
        showProgress();
        request.execute(api.getPaymentShippingModes(buildRequestParams()),
                getActivity(), new PaymentDataCallback(this));
    }

    public void submitPayment() {
        // Validation of the current type starts here; a failing field stops the loop, and fields
        // after it keep their old stored values.
        clearFieldValues();
        if(fieldsByType!=null){
            ArrayList<PaymentChildFields> fields = fieldsByType.get(currentPaymentType);
            PaymentChildFields field;
            // Starts false, so a type with no fields never proceeds to the shipping screen.
            boolean valid = false;
            for (int i = 0; i < fields.size(); i++) {
                field = fields.get(i);
                // Finds the input through the key name plus "edtxt" tag set in addFieldView; the
                // type's fields must be on screen or this returns null.
                EditText editText = rootView.findViewWithTag(field.getKeyname()+"edtxt");
                field.setValue(editText.getText().toString());
                // Removing and reinserting the same object at i leaves the list's size and order
                // unchanged; the value set just before is what persists.
                fields.remove(i);
                fields.add(i,field);
                valid = validateField(field, editText);
                if(!valid){
                    break;
                }
            }
            // Puts back the same list object, so the typed values are kept for the next
            // showFieldsForType of this type.
            fieldsByType.put(currentPaymentType,fields);
            if(valid){
                showShippingMethods();
            }
        }
    }

    private void showShippingMethods() {
        Fragment fragment = new ShippingMethodFragment();
        // Writes into this fragment's own arguments bundle and hands that same object to the next
        // fragment, so all original customer and device entries travel along. Arguments must be
        // non-null here.
        Bundle bundle = getArguments();
        bundle.putParcelableArrayList("ShippingMethods", (ArrayList) shippingMethods);
        // PaymentMode and PaymentType come from the pager's current page index, while the field
        // values below come from currentPaymentType.
        bundle.putInt("PaymentMode", paymentTypes.get(paymentPager.getCurrentItem()).getPaymentConfigrationId());
        bundle.putInt("PaymentType", paymentPager.getCurrentItem());

        final ArrayList<PaymentChildFields> myparams = fieldsByType.get(currentPaymentType);
        // Each field's key name becomes a bundle key holding its typed value, e.g. "refrenceCode"
        // and "customNote".
        for (int index = 0; index < myparams.size(); index++) {

            bundle.putString(myparams.get(index).getKeyname(),myparams.get(index).getValue());
        }
        // formatted with three decimals, then the last digit is cut off
        String formattedValue = String.format("%.3f", discountedPrice);
        // String.format follows the default locale, so the decimal mark may be a comma. With
        // 12.3456 the text is "12.346", cut to "12.34", giving the stored symbol, a space, then
        // 12.34.
        String symbol = AppPrefs.getInstance(getActivity()).getString(getActivity(), Constants.currencySymbolKey, "");
        String amount = symbol + " " + formattedValue.substring(0, formattedValue.length() - 1);
        bundle.putString("DISCOUNTED_PRICE", amount);
        bundle.putParcelableArrayList("PAYMENT_LIST", (ArrayList) paymentTypes);
        fragment.setArguments(bundle);
        replaceFragment(R.id.container, fragment, ScreenId.MANUAL_TEST_FRAGMENT.name(), true);

        String strTitle = stringProvider.translate(getString(R.string.tagshippinmethod), getActivity());

        HeaderFragment header = (HeaderFragment) findFragment(R.id.headerContainer);
        if (header != null) {
            header.setBackButtonVisible(true);
            header.setTitle(strTitle, ShippingMethodFragment.class.getName());
        }
    }


    public void dismissScreen() {
        // The window is made touchable again before the fragment is removed, so input works on the
        // screen underneath.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        try {
            // Removes the container's fragment only when it is this class, so a call after another
            // screen has replaced it does nothing.
            if (getActivity() != null && getActivity().getSupportFragmentManager().findFragmentById(R.id.container) instanceof PaymentDetailFragment) {
                removeFragment(R.id.container);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void initLabels() {
        // Each label is translated once here and copied into the per-type label fields below; the
        // two results not stored are translated but unused.
        String strBeneficiaryAccountNumber = stringProvider.translate(getString(R.string.tagBeneficaryAccountNumber), getActivity());
        String strBeneficiaryAddress = stringProvider.translate(getString(R.string.tagBeneficaryAddress), getActivity());
        String strBeneficiaryBankName = stringProvider.translate(getString(R.string.tagBeneficaryBankName), getActivity());
        String strBeneficiaryEmail = stringProvider.translate(getString(R.string.tagBeneficiaryEmail), getActivity());
        stringProvider.translate(getString(R.string.tagBeneficiaryNumber), getActivity());
        String strCustomerName = stringProvider.translate(getString(R.string.tagCustomerName), getActivity());
        String strNotes = stringProvider.translate(getString(R.string.tagNotes), getActivity());
        String strReferenceCode = stringProvider.translate(getString(R.string.tagReferenceCode), getActivity());
        stringProvider.translate(getString(R.string.tagPaymentReferenceNumber), getActivity());
        String strBeneficiarySortCode = stringProvider.translate(getString(R.string.tagBeneficiarySortCode), getActivity());
        String strBeneficiaryMobileNumber = stringProvider.translate(getString(R.string.tagBeneficiaryMobileNumber), getActivity());
        String strCustomerAccountNumber = stringProvider.translate(getString(R.string.tagCustomerAccountNumber), getActivity());
        String strIbanNumber = stringProvider.translate(getString(R.string.tagiBanNumber), getActivity());
        String strAccountHolderName = stringProvider.translate(getString(R.string.tagaccountHoldername), getActivity());
        String strCustomNote = stringProvider.translate(getString(R.string.tagCustomNote), getActivity());
        String strContactNumber = stringProvider.translate(getString(R.string.tagplacholder_ContactNumber), getActivity());

        referenceCodeLabel = strReferenceCode;
        customNoteLabel = strCustomNote;
        emailLabel = strBeneficiaryEmail;
        addressLabel = strBeneficiaryAddress;
        customerNameLabel = strCustomerName;
        accountNumberLabel = strBeneficiaryAccountNumber;
        bankNameLabel = strBeneficiaryBankName;
        referenceCodeLabel2 = strReferenceCode;
        sortCodeLabel = strBeneficiarySortCode;
        bankNameLabel2 = strBeneficiaryBankName;
        customerAccountLabel = strCustomerAccountNumber;
        customerNameLabel2 = strCustomerName;
        referenceCodeLabel3 = strReferenceCode;
        customNoteLabel2 = strCustomNote;
        referenceCodeLabel4 = strReferenceCode;
        customNoteLabel3 = strCustomNote;
        beneficiaryEmailLabel = strBeneficiaryEmail;
        referenceCodeLabel5 = strReferenceCode;
        notesLabel = strNotes;
        mobileNumberLabel = strBeneficiaryMobileNumber;
        accountHolderLabel = strAccountHolderName;
        ibanLabel2 = strIbanNumber;
        customNoteLabel4 = strCustomNote;
        contactNumberLabel = strContactNumber;
        referenceCodeLabel6 = strReferenceCode;
    }

    public void showProgress() {
        // A new dialog replaces the field each time; an earlier dialog still showing is no longer
        // reachable through dismissProgress.
        progressDialog = new ProgressDialog(getActivity());
        try {
            // The first show creates the dialog window, which is needed before its background and
            // content view are set below; a failure is printed and setup continues.
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A transparent background drops the default dialog frame, so only the progressdialog
        // layout is seen.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.progressdialog);
        // Back can't dismiss it, so it stays until dismissProgress runs.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

}
