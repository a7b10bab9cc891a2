/*
 * A clickable span that opens the terms-and-conditions page in an external viewer. The URL is read
 * from the stored "TermsConditionUrl" preference on each click. It also overrides updateDrawState.
 */
package com.valbedor.testing_profiles.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.Logger;

class TermsConditionSpan extends ClickableSpan {
    final DeclarationFragment fragment;

    TermsConditionSpan(DeclarationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        // Unlike PrivacyPolicySpan, this click is not wrapped in a try block, so an exception from
        // parsing the URL or starting the activity propagates to the caller.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppPrefs.getInstance(fragment.getActivity()).getString(fragment.getActivity(), "TermsConditionUrl", "")));
        fragment.startActivity(browserIntent);
        Logger.log("click", widget.toString() + "hi");

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Leaves the link text without the default span styling
    }



}
