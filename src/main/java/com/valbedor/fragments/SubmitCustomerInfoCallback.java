/*
 * Handles the response to the customer info submission from ShippingMethodFragment. Failures and
 * error responses re-enable selection through the fragment's selectable flag, dismiss progress and
 * show a toast. A success clears the stored UDI and tracking id, builds a receipt screen from the
 * fragment's customer fields and the server's order data, swaps it into the container and updates
 * the header. Each handler catches its own exceptions, so a problem while updating the UI is
 * printed rather than thrown.
 */
package com.valbedor.fragments;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import app.config.Constants;
import app.config.ParamKey;
import app.config.ScreenId;

import com.valbedor.models.DataPojo;
import com.valbedor.models.SocketDataSync;
import com.valbedor.testing_profiles.ui.fragment.RecieptInformationScreenFragment;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.Logger;
import com.valbedor_demo_v3.R;

import java.net.UnknownHostException;

import retrofit2.Response;

class SubmitCustomerInfoCallback implements com.valbedor.ApiController.ResponseListener<Response<SocketDataSync>> {

    /**
     * Supplies the customer fields, string resolver and progress control; its selectable flag is
     * set back to true on every path where the user may try again.
     */
    final ShippingMethodFragment fragment;

    SubmitCustomerInfoCallback(ShippingMethodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Throwable t) {
        try {
            // Set first so selection is re-enabled even if a toast below throws.
            fragment.selectable = true;
            // A host that cannot be resolved gets an extra localized no-internet toast before the
            // raw exception message is shown.
            if (t instanceof UnknownHostException) {
                Toast.makeText(fragment.getActivity(), fragment.stringResolver.resolve(fragment.getString(R.string.tagNoInternet), fragment.getActivity()), Toast.LENGTH_LONG).show();

            }

            fragment.dismissProgress();
            Toast.makeText(fragment.getContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            // The same event name is also logged from onSuccess's catch block.
            fragment.logEvent("CustomerInfo_Frag_Submit_Customer_info_api_exception", t.getMessage());
            Logger.error("error", t.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Response<SocketDataSync> response) {
        try {
            // An error response may have no body; the generic error text is shown then.
            SocketDataSync body = response.body();
            fragment.selectable = true;
            Toast.makeText(fragment.getContext(), body != null ? body.getMessage() : fragment.stringResolver.resolve(fragment.getString(R.string.tagapi_error_toast), fragment.getActivity()), Toast.LENGTH_LONG).show();
            fragment.dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(Response<SocketDataSync> response) {
        try {
            // A non-2xx response or a missing body skips every branch and only dismisses progress.
            if (response.isSuccessful()) {
                SocketDataSync body = response.body();
                if (body != null) {

                    // The body's own success flag chooses between the receipt screen and an error
                    // toast.
                    if (body.isSuccess()) {
                        String success = fragment.stringResolver.resolve(fragment.getString(R.string.tagSuccess), fragment.getActivity());
                        Toast.makeText(fragment.getActivity(), success, Toast.LENGTH_LONG).show();

                        DataPojo dataPojo = body.getData();
                        // dataPojo supplies the order id and the address, postal code, city and
                        // creation date shown on the receipt.
                        String orderId = dataPojo.getOrderDetailID();

                        // Both stored values are reset to empty strings once the order is placed.
                        AppPrefs.getInstance(fragment.getActivity()).saveString(fragment.getActivity(), ParamKey.UDI.name(), "");
                        AppPrefs.getInstance(fragment.getActivity()).saveString(fragment.getActivity(), Constants.trackingIdKey, "");

                        androidx.fragment.app.Fragment receiptInformtionScreenFragment = new RecieptInformationScreenFragment();

                        Bundle args = new Bundle();

                        // Keys pair the customer's own address as CUSTOMER_* with the address
                        // returned by the server as ADDRESS1 to ADDRESS3, POSTAL_CODE and CITY.
                        args.putString("OFFER_PRICE", fragment.offerPrice);
                        args.putString("ORDER_ID", orderId);
                        args.putString("DISCOUNTED_PRICE", fragment.discountedPrice);
                        args.putString("CUSTOMER_ADDRESS1", fragment.address1);
                        args.putString("CUSTOMER_ADDRESS2", fragment.address2);
                        args.putString("CUSTOMER_ADDRESS3", fragment.address3);
                        args.putString("CUSTOMER_CITY", fragment.city);
                        args.putString("ADDRESS1", dataPojo.getAddress1());
                        args.putString("ADDRESS2", dataPojo.getAddress2());
                        args.putString("ADDRESS3", dataPojo.getAddress3());
                        args.putString("POSTAL_CODE", dataPojo.getPostCode());

                        args.putString("CITY", dataPojo.getCity());
                        args.putString("CREATED_DATE", dataPojo.getCreatedDate());
                        args.putString("EMAIL", fragment.email);
                        args.putBoolean("recycle", fragment.recycle);
                        receiptInformtionScreenFragment.setArguments(args);
                        fragment.replaceFragment(R.id.container, receiptInformtionScreenFragment, ScreenId.MANUAL_TEST_FRAGMENT.name(), false);


                        // The header is updated only when that container holds one.
                        HeaderFragment headerFrag = (HeaderFragment) fragment.findFragment(R.id.headerContainer);
                        if (headerFrag != null) {
                            headerFrag.setHeaderVisible(true);

                            // The title is plural when there is more than one shipping option; the
                            // second argument is this callback's class name, since getClass() here
                            // runs on SubmitCustomerInfoCallback.
                            if (fragment.shippingOptions.size() > 1) {

                                headerFrag.setHeader(fragment.getResources().getString(R.string.shippinmethods), getClass().getName());
                            } else {

                                headerFrag.setHeader(fragment.getResources().getString(R.string.shippinmethod), getClass().getName());
                            }
                        }
                    } else {
                        // The server refused: its message is shown, selection and the window are
                        // unlocked, and the whole response is logged.
                        Toast.makeText(fragment.getContext(), body.getMessage(), Toast.LENGTH_LONG).show();
                        fragment.selectable = true;
                        if (fragment.getActivity() != null) {
                            fragment.getActivity().getWindow().clearFlags(
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            );

                        }
                        fragment.logEvent("CustomerInfo_Frag_Submit_Customer_info_api_error", response.toString());

                    }

                }


            }
            // Progress is dismissed on every path that returns normally, success or not.
            fragment.dismissProgress();

        } catch (Exception e) {
            // Any exception while building the receipt also dismisses progress and re-enables
            // selection, so the user can choose again.
            fragment.dismissProgress();
            fragment.selectable = true;
            fragment.logEvent("CustomerInfo_Frag_Submit_Customer_info_api_exception", e.getMessage());
            e.printStackTrace();
        }
    }
}
