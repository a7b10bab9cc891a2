/*
 * When a payment-type page is selected, posts a price update for that position and shows the form
 * fields for that payment type on the payment fragment.
 */
package com.valbedor.fragments;

import android.os.Handler;

import androidx.viewpager.widget.ViewPager;

class PaymentPageChangeListener implements ViewPager.OnPageChangeListener {

    final PaymentDataCallback owner;

    PaymentPageChangeListener(PaymentDataCallback owner) {
        this.owner = owner;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        try {
            // Posting defers the price update until after this callback returns, so
            // showFieldsForType below runs first.
            new Handler().post(new UpdatePriceRunnable(this, position));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The page position indexes paymentTypes directly, so page order must match that list's
        // order.
        owner.fragment.showFieldsForType(owner.fragment.paymentTypes.get(position).getPaymentTypeId());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
