/*
 * Looks up each of the customer form's views by id and stores it straight into the fragment's
 * fields, so the fragment can use them once createView has built this binding. The resend text and
 * the camera and gallery images are both fields and click targets. The get-code, verify and next
 * buttons are only click targets. Each of the six clickable views gets its own
 * CustomerInfoClickListener, which holds this binding and the fragment. unbind later nulls every
 * field it set and removes those listeners.
 */
package com.valbedor.testing_profiles.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbedor_demo_v3.R;

/**
 * Binds the customer form's fields and its clicks (code request, verify, resend, document photos,
 * next); unbind() clears them and may be called only once.
 */
public class CustomerInformationFragment_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; unbind uses this to tell a first call from a repeat.
     */
    private CustomerInformationFragment target;

    /**
     * The six views given listeners here, kept so unbind can detach exactly those and no others.
     */
    private View[] clickViews;

    public CustomerInformationFragment_ViewBinding(final CustomerInformationFragment target, View source) {
        this.target = target;

        // Each required lookup fails with an error if the layout has no view with that id; the
        // quoted text names the field in that error.
        target.email = Utils.findRequiredViewAsType(source, R.id.txt_email, "field 'email'", EditText.class);
        target.secretCode = Utils.findRequiredViewAsType(source, R.id.txt_secret_code, "field 'secretCode'", EditText.class);
        target.txtConfirmEmail = Utils.findRequiredViewAsType(source, R.id.txt_confirm_email, "field 'txtConfirmEmail'", EditText.class);
        target.txtFirstName = Utils.findRequiredViewAsType(source, R.id.txt_first_name, "field 'txtFirstName'", EditText.class);
        target.txtLastName = Utils.findRequiredViewAsType(source, R.id.txt_last_name, "field 'txtLastName'", EditText.class);
        target.txtContactNo = Utils.findRequiredViewAsType(source, R.id.txt_contact_no, "field 'txtContactNo'", EditText.class);
        target.txtAddressOne = Utils.findRequiredViewAsType(source, R.id.txt_address_one, "field 'txtAddressOne'", EditText.class);
        target.txtAddressTwo = Utils.findRequiredViewAsType(source, R.id.txt_address_two, "field 'txtAddressTwo'", EditText.class);
        target.txtAddressThree = Utils.findRequiredViewAsType(source, R.id.txt_address_three, "field 'txtAddressThree'", EditText.class);
        target.txtCity = Utils.findRequiredViewAsType(source, R.id.txt_city, "field 'txtCity'", EditText.class);
        target.txtstateCode = Utils.findRequiredViewAsType(source, R.id.txt_state_code, "field 'txtstateCode'", EditText.class);
        target.txtPostCode = Utils.findRequiredViewAsType(source, R.id.txt_post_code, "field 'txtPostCode'", EditText.class);
        target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
        target.resendTimerText = Utils.findRequiredViewAsType(source, R.id.txt_resend_timer, "field 'resendTimerText'", TextView.class);
        target.photoCount = Utils.findRequiredViewAsType(source, R.id.txt_photo_count, "field 'photoCount'", TextView.class);
        target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner_document, "field 'spinner'", Spinner.class);

        View view;
        // One lookup serves two jobs: the view is cast into its field and also kept as a click
        // target for the array below.
        view = Utils.findRequiredView(source, R.id.txt_resend, "field 'resendText' and method 'onViewClicked'");
        target.resendText = Utils.castView(view, R.id.txt_resend, "field 'resendText'", TextView.class);
        View resend = view;
        view = Utils.findRequiredView(source, R.id.img_camera, "field 'cameraImage' and method 'onViewClicked'");
        target.cameraImage = Utils.castView(view, R.id.img_camera, "field 'cameraImage'", ImageView.class);
        View camera = view;
        view = Utils.findRequiredView(source, R.id.img_gallery, "field 'galleryImage' and method 'onViewClicked'");
        target.galleryImage = Utils.castView(view, R.id.img_gallery, "field 'galleryImage'", ImageView.class);
        View gallery = view;
        // The three buttons have no fields on the fragment, so they appear only here; the resend,
        // camera and gallery views come from the lookups above.
        clickViews = new View[]{
                Utils.findRequiredView(source, R.id.btn_get_code, "method 'onViewClicked'"),
                Utils.findRequiredView(source, R.id.btn_verify, "method 'onViewClicked'"),
                Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'"),
                resend, camera, gallery};
        for (View clickView : clickViews) {
            // A separate listener object for each view, all built from the same binding and
            // fragment.
            clickView.setOnClickListener(new CustomerInfoClickListener(this, target));
        }
    }

    @Override
    public void unbind() {
        CustomerInformationFragment target = this.target;
        // A second call throws here instead of touching fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.email = null;
        target.secretCode = null;
        target.txtConfirmEmail = null;
        target.txtFirstName = null;
        target.txtLastName = null;
        target.txtContactNo = null;
        target.txtAddressOne = null;
        target.txtAddressTwo = null;
        target.txtAddressThree = null;
        target.txtCity = null;
        target.txtstateCode = null;
        target.txtPostCode = null;
        target.loadingView = null;
        target.resendTimerText = null;
        target.photoCount = null;
        target.spinner = null;
        target.resendText = null;
        target.cameraImage = null;
        target.galleryImage = null;

        // clickViews is still set at this point; it is nulled only after every listener is
        // removed, and the target check above stops any later call from reaching this loop.
        for (View clickView : clickViews) {
            clickView.setOnClickListener(null);
        }
        clickViews = null;
    }
}
