package com.valbedor.testing_profiles.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.adapters.DocumentSpinnerAdapter;
import app.chat.BaseFragment;
import app.config.ParamKey;
import app.language.data.repository.StringResolver;

import com.valbedor.ApiController.APIInterface;
import com.valbedor.ApiController.ApiClient;
import com.valbedor.ApiController.ApiRequest;
import com.valbedor.fragments.PaymentDetailFragment;
import com.valbedor.models.DataPojo;
import com.valbedor.models.DocumentsTypePojo;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.Logger;
import com.valbedor_demo_v3.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import butterknife.Unbinder;

/**
 * Customer details form. A returning customer asks for a secret code by email and, with the code,
 * has the form filled from the server (CustomerDetailCallback); anyone may fill it by hand. A
 * proof of identity is chosen from the served document types (DocumentsTypeCallback) and
 * photographed (request 1001) or picked from the gallery (2002); the host activity hands both
 * results back. Next checks the fields and goes on to the payment details.
 */
public class CustomerInformationFragment extends BaseFragment {

    Context context;
    StringResolver stringResolver;
    Unbinder unbinder;
    EditText email, secretCode, txtConfirmEmail, txtFirstName, txtLastName, txtContactNo, txtAddressOne,
            txtAddressTwo, txtAddressThree, txtCity, txtstateCode, txtPostCode;
    View loadingView;
    TextView resendTimerText, resendText, photoCount;
    Spinner spinner;
    ImageView cameraImage, galleryImage;
    ProgressDialog progressDialog;
    ArrayList<DocumentsTypePojo> documentTypes = new ArrayList<>();
    DocumentSpinnerAdapter documentsAdapter;
    ResendCodeTimer resendTimer;
    /**
     * Paths of the document photos, sent with the order.
     */
    ArrayList<String> imageList = new ArrayList<>();
    boolean isDetailLoaded;
    int customerId;
    DataPojo offerData;

    public CustomerInformationFragment() {
    }

    /**
     * Hides the soft keyboard from the activity's focused view, if any.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Lets the activity's window resize for the soft keyboard, so the form's fields stay
     * reachable while typing.
     */
    public static void setupActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * The chat sheet is opening over the form: the keyboard goes away.
     */
    public void onChatOpened() {
        hideKeyboard(getActivity());
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_customer_information, container, false);
        unbinder = new CustomerInformationFragment_ViewBinding(this, view);
        context = getActivity();
        stringResolver = new StringResolver();
        offerData = getArguments().getParcelable("OFFER_PRICE_OBJECT");
        // The lookup shows loadingView; CustomerDetailCallback also closes this dialog when it is
        // up.
        progressDialog = new ProgressDialog(context);
        setupActivity(getActivity());
        spinner.setEnabled(false);
        new ApiRequest<>().execute(ApiClient.buildRetrofit(getActivity()).create(APIInterface.class).getDocumentsType(),
                getActivity(), new DocumentsTypeCallback(this));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        unbinder.unbind();
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.btn_get_code || id == R.id.txt_resend) {
            requestCode();
        } else if (id == R.id.btn_verify) {
            verifyCode(false);
        } else if (id == R.id.img_camera || id == R.id.img_gallery) {
            // Blocks a second tap while the picker opens.
            view.setEnabled(false);
            view.postDelayed(new EnableViewRunnable(this, (ImageView) view), 1000);
            if (id == R.id.img_camera) {
                getActivity().startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1001);
            } else {
                getActivity().startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 2002);
            }
        } else if (id == R.id.btn_next) {
            if (!validForm()) {
                return;
            }
            // A typed code is checked first; its customer's details then go on with the form.
            if (!isDetailLoaded && !secretCode.getText().toString().trim().isEmpty()) {
                verifyCode(true);
            } else {
                navigateNext();
            }
        }
    }

    /**
     * Asks the server to send a secret code to the email, and counts down to when it may be
     * asked again.
     */
    void requestCode() {
        if (!AppPrefs.validateEmail(email, stringResolver.resolve(getString(R.string.tagEnteremail), context))) {
            return;
        }
        lookUp(null, false);
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        resendTimerText.setVisibility(View.VISIBLE);
        resendText.setVisibility(View.GONE);
        resendTimer = new ResendCodeTimer(this, 120000, 1000, resendTimerText, resendText);
        resendTimer.start();
    }

    /**
     * Looks the customer up by email and secret code; navigateAfter goes on to the payment
     * details once the code is accepted.
     */
    void verifyCode(boolean navigateAfter) {
        if (!AppPrefs.validateEmail(email, stringResolver.resolve(getString(R.string.tagEnteremail), context))
                || !AppPrefs.validateNotEmpty(secretCode, getString(R.string.secretCode))) {
            return;
        }
        lookUp(secretCode.getText().toString().trim(), navigateAfter);
    }

    private void lookUp(String code, boolean navigateAfter) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("EmailID", email.getText().toString().trim());
        if (code != null) {
            params.put("SecretCode", code);
        }
        loadingView.setVisibility(View.VISIBLE);
        new ApiRequest<>().execute(ApiClient.buildRetrofit(getActivity()).create(APIInterface.class).getCustomerDetail(params),
                getActivity(), new CustomerDetailCallback(this, navigateAfter));
    }

    /**
     * Checks the fields in order and stops at the first one that is wrong, which shows why.
     */
    boolean validForm() {
        if (!AppPrefs.validateEmail(email, stringResolver.resolve(getString(R.string.tagEnteremail), context))) {
            return false;
        }
        if (!txtConfirmEmail.getText().toString().trim().equalsIgnoreCase(email.getText().toString().trim())) {
            txtConfirmEmail.setError(getString(R.string.emailMismatch));
            return false;
        }
        valid(txtConfirmEmail);
        String name = stringResolver.resolve(getString(R.string.tagenterValidName), context);
        String address = stringResolver.resolve(getString(R.string.tagvalidation_validAddress), context);
        if (!AppPrefs.validateNotEmpty(txtFirstName, name) || !AppPrefs.validateNotEmpty(txtLastName, name)
                || !AppPrefs.validateNotEmpty(txtContactNo, stringResolver.resolve(getString(R.string.tagvalidation_ContactNumber), context))
                || !AppPrefs.validateNotEmpty(txtAddressOne, address) || !AppPrefs.validateNotEmpty(txtCity, address)
                || !AppPrefs.validateNotEmpty(txtPostCode, address)) {
            return false;
        }
        if (spinner.getSelectedItemPosition() <= 0 || imageList.isEmpty()) {
            Toast.makeText(context, getString(R.string.documentPhotoRequired), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The field's value is accepted: any error shown on it goes.
     */
    void valid(EditText field) {
        field.setError(null);
    }

    void setFieldText(EditText field, String value) {
        field.setText(value == null ? "" : value);
    }

    /**
     * Empties the fields a customer lookup fills.
     */
    void clearFields() {
        for (EditText field : new EditText[]{txtFirstName, txtLastName, txtContactNo, txtPostCode, txtAddressOne,
                txtAddressTwo, txtAddressThree, txtCity, txtstateCode, txtConfirmEmail}) {
            field.setText("");
        }
    }

    /**
     * The code was accepted and the form filled: no new code is needed.
     */
    void onCustomerLoaded() {
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        resendTimerText.setVisibility(View.GONE);
        resendText.setVisibility(View.GONE);
    }

    void logError(String tag, String message) {
        Logger.logError(tag, message);
    }

    /**
     * Opens the payment details with the customer, the proof of identity, the declarations and
     * the offer.
     */
    void navigateNext() {
        DocumentsTypePojo document = documentTypes.get(spinner.getSelectedItemPosition());
        Bundle bundle = new Bundle();
        bundle.putParcelable("OFFER_PRICE_OBJECT", offerData);
        bundle.putParcelableArrayList("Declarations", getArguments().getParcelableArrayList("Declarations"));
        bundle.putString("email", email.getText().toString().trim());
        bundle.putString("confirm_email", txtConfirmEmail.getText().toString().trim());
        bundle.putString("first_name", txtFirstName.getText().toString().trim());
        bundle.putString("last_name", txtLastName.getText().toString().trim());
        bundle.putString("contact_number", txtContactNo.getText().toString().trim());
        bundle.putString("state_code", txtstateCode.getText().toString().trim());
        bundle.putString("post_code", txtPostCode.getText().toString().trim());
        bundle.putString("adres1", txtAddressOne.getText().toString().trim());
        bundle.putString("adres2", txtAddressTwo.getText().toString().trim());
        bundle.putString("adres3", txtAddressThree.getText().toString().trim());
        bundle.putString("city", txtCity.getText().toString().trim());
        bundle.putString("id_type", document.getIdentityValue());
        bundle.putInt("IdentityTypeID", document.getIdentityTypeID());
        bundle.putString("offer_price", offerData.getQuotedPrice());
        bundle.putString("udi_id", AppPrefs.getInstance(context).getString(context, ParamKey.UDI.name(), ""));
        bundle.putInt("customer_id", customerId);
        bundle.putStringArrayList("image_list", imageList);
        bundle.putString("imei", AppPrefs.getInstance(context).getString(context, ParamKey.MMR_1.name(), ""));
        PaymentDetailFragment fragment = new PaymentDetailFragment();
        fragment.setArguments(bundle);
        replaceFragment(R.id.container, fragment, PaymentDetailFragment.class.getSimpleName(), true);
    }

    /**
     * A photo of the document: 1001 from the camera (its picture in the result), 2002 picked from
     * the gallery; each is kept as a file for the order.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        File file = new File(context.getCacheDir(), "document_" + imageList.size() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (requestCode == 1001 && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else if (requestCode == 2002 && data.getData() != null) {
                try (InputStream in = context.getContentResolver().openInputStream(data.getData())) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            } else {
                return;
            }
        } catch (IOException e) {
            logError("CustomerInfo_document_photo", e.getMessage());
            return;
        }
        imageList.add(file.getAbsolutePath());
        photoCount.setText(getString(R.string.photosAdded, imageList.size()));
    }
}
