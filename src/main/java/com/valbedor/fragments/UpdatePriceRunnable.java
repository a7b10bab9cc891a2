/*
 * Sets the payment fragment's price for the selected payment type. With no extra price, the quoted
 * price is shown as received. Otherwise AppPrefs.applyExtraPrice computes the discounted price,
 * which is shown with two decimals.
 */
package com.valbedor.fragments;

import app.config.Constants;

import com.valbedor.utils.AppPrefs;

class UpdatePriceRunnable implements Runnable {

    final PaymentPageChangeListener parent;
    final int position;

    UpdatePriceRunnable(PaymentPageChangeListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    public void run() {
        // An extra value of zero or less means the quoted price is used unchanged.
        if ((parent.owner.fragment.paymentTypes.get(position)).getExtraPriseValue() <= 0) {


            // parseFloat throws NumberFormatException if the quoted price is not a number.
            parent.owner.fragment.discountedPrice = Float.parseFloat(parent.owner.fragment.offerPriceObject.getQuotedPrice());

            parent.owner.fragment.orderAmountText.setText(AppPrefs.getInstance(parent.owner.fragment.getActivity()).getString(parent.owner.fragment.getActivity(), Constants.currencySymbolKey, "") + " " +
                    parent.owner.fragment.offerPriceObject.getQuotedPrice());
        } else {

            parent.owner.fragment.discountedPrice = AppPrefs.getInstance(parent.owner.fragment.getActivity()).applyExtraPrice((parent.owner.fragment.paymentTypes.get(position)).getExtraPriseValue(), Float.parseFloat(parent.owner.fragment.offerPriceObject.getQuotedPrice()));

            // Formatted with the default locale, so the decimal separator may be a comma.
            String amount = String.format("%.3f", parent.owner.fragment.discountedPrice);

            // Dropping the last of three decimals cuts to two without rounding to two places:
            // 12.3456 becomes "12.346", then "12.34".
            parent.owner.fragment.orderAmountText.setText(AppPrefs.getInstance(parent.owner.fragment.getActivity()).getString(parent.owner.fragment.getActivity(), Constants.currencySymbolKey, "") + " " +
                    amount.substring(0, amount.length() - 1));


        }
    }
}
