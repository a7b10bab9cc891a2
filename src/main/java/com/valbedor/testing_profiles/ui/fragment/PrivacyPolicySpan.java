/*
 * A clickable span that opens the privacy-policy page in an external viewer. The URL is read from
 * the stored "PrivacyUrl" preference each time it is clicked. It also overrides updateDrawState.
 */
package com.valbedor.testing_profiles.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.Logger;

class PrivacyPolicySpan extends ClickableSpan {
    final DeclarationFragment fragment;

    PrivacyPolicySpan(DeclarationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        // Any exception from parsing the URL or starting the activity, such as no app being able
        // to view it, is caught and printed, so the click never crashes the fragment.
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppPrefs.getInstance(fragment.getActivity()).getString(fragment.getActivity(), "PrivacyUrl", "")));
            fragment.startActivity(browserIntent);
            Logger.log("click", widget.toString() + "hi");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Leaves the link text without the default span styling
    }



}
