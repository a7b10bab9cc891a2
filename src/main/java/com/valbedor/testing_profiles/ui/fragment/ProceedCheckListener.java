/*
 * Restyles the declaration's proceed button as the checkbox changes. The button is pink with white
 * text only when the box is checked and the fragment is not processing. In every other case it is
 * gray with black text.
 */
package com.valbedor.testing_profiles.ui.fragment;

import android.widget.CompoundButton;

import com.valbedor_demo_v3.R;

class ProceedCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DeclarationFragment fragment;

    ProceedCheckListener(DeclarationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isProcessing is read only when the check state changes, so the style is not updated if
        // processing later ends.
        if (isChecked && !fragment.isProcessing) {
            fragment.proceed.setBackground(fragment.getResources().getDrawable(R.drawable.pink_bg));
            fragment.proceed.setTextColor(fragment.getResources().getColor(R.color.white));
        } else {
            fragment.proceed.setBackground(fragment.getResources().getDrawable(R.drawable.gray_bg));
            fragment.proceed.setTextColor(fragment.getResources().getColor(R.color.Black));
        }
    }
}
