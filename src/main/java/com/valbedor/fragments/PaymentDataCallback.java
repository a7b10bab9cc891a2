/*
 * Fills the payment screen from the server response. On success it stores the payment types and
 * shipping methods and builds the pager and tabs. It shows the fields for the first type and then
 * the order amount. Errors and failures show a toast, dismiss progress and close the screen.
 */
package com.valbedor.fragments;

import android.content.res.Resources;
import android.widget.Toast;

import app.adapters.PaymentPagerAdapter;
import app.config.Constants;
import app.language.data.repository.StringResolver;

import com.valbedor.ApiController.ResponseListener;
import com.valbedor.models.SocketDataSync;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

import java.net.UnknownHostException;
import java.util.ArrayList;

import retrofit2.Response;

class PaymentDataCallback implements ResponseListener<Response<SocketDataSync>> {
    final PaymentDetailFragment fragment;

    PaymentDataCallback(PaymentDetailFragment paymentDetailFragment) {
        this.fragment = paymentDetailFragment;
    }

    @Override
    public void onSuccess(Response<SocketDataSync> socketDataSyncResponse) {
        // The old list is cleared before the field is replaced with the server's list.
        if (this.fragment.paymentTypes != null) {
            this.fragment.paymentTypes.clear();
        }
        this.fragment.paymentTypes = socketDataSyncResponse.body().getData().getPaymentIntegrationList();
        this.fragment.shippingMethods = socketDataSyncResponse.body().getData().getLogisticChoiceList();
        this.fragment.dismissProgress();
        // The server's list is cast to ArrayList for the adapter, which also serves as the pager's
        // page transformer.
        PaymentPagerAdapter paymentPagerAdapter = new PaymentPagerAdapter(this.fragment.getActivity(), this.fragment.getActivity().getSupportFragmentManager(), (ArrayList) this.fragment.paymentTypes);
        this.fragment.paymentPager.setAdapter(paymentPagerAdapter);
        this.fragment.paymentPager.setPageTransformer(true, paymentPagerAdapter);
        this.fragment.paymentPager.setOffscreenPageLimit(3);
        this.fragment.paymentPager.setCurrentItem(0);
        try {
            // The negative margins make neighbouring pages overlap: -250 px for system displays up
            // to 720 px wide, -400 px for wider ones.
            if (Resources.getSystem().getDisplayMetrics().widthPixels <= 720) {
                this.fragment.paymentPager.setPageMargin(-250);
            } else {
                this.fragment.paymentPager.setPageMargin(-400);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.fragment.tabLayout.setupWithViewPager(this.fragment.paymentPager, true);
        // Reads the first payment type, so the response must hold at least one; an empty list
        // throws here.
        this.fragment.showFieldsForType(this.fragment.paymentTypes.get(0).getPaymentTypeId());
        try {
            // With no extra price, the quoted price is shown unchanged; otherwise
            // AppPrefs.applyExtraPrice adjusts it.
            if (this.fragment.paymentTypes.get(0).getExtraPriseValue() <= 0) {
                this.fragment.discountedPrice = Float.parseFloat(this.fragment.offerPriceObject.getQuotedPrice());
                this.fragment.orderAmountText.setText(AppPrefs.getInstance(this.fragment.getActivity()).getString(this.fragment.getActivity(), Constants.currencySymbolKey, "") + " " + this.fragment.offerPriceObject.getQuotedPrice());
            } else {
                this.fragment.discountedPrice = AppPrefs.getInstance(this.fragment.getActivity()).applyExtraPrice(this.fragment.paymentTypes.get(0).getExtraPriseValue(), Float.parseFloat(this.fragment.offerPriceObject.getQuotedPrice()));
                // The price is formatted to three decimals, then the last digit is cut off:
                // 12.3456 becomes "12.346" and then "12.34". This truncates the rounded value
                // rather than rounding to two places.
                String priceValue = String.format("%.3f", this.fragment.discountedPrice);
                this.fragment.orderAmountText.setText(AppPrefs.getInstance(this.fragment.getActivity()).getString(this.fragment.getActivity(), Constants.currencySymbolKey, "") + " " + priceValue.substring(0, priceValue.length() - 1));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // The page listener is added after the pager is set up, so the setup calls above do not
        // reach it.
        this.fragment.paymentPager.addOnPageChangeListener(new PaymentPageChangeListener(this));
    }

    @Override
    public void onError(Response<SocketDataSync> t) {
        Toast.makeText(this.fragment.getActivity(), new StringResolver().resolve(this.fragment.getString(R.string.tagapi_error_toast), this.fragment.getActivity()), Toast.LENGTH_LONG).show();
        this.fragment.dismissProgress();
        this.fragment.dismissScreen();
    }

    @Override
    public void onFailure(Throwable t) {
        StringResolver resolver = new StringResolver();
        this.fragment.dismissProgress();
        // An unknown host gets the no-internet text; every other failure gets the generic error
        // text.
        Toast.makeText(this.fragment.getActivity(), resolver.resolve(t instanceof UnknownHostException ? this.fragment.getString(R.string.tagNoInternet) : this.fragment.getString(R.string.tagapi_error_toast), this.fragment.getActivity()), Toast.LENGTH_LONG).show();
        this.fragment.dismissScreen();
    }
}
