/*
 * Counts down until the secret code can be resent. On each tick it writes the remaining time into
 * resendText. When the countdown finishes, it hides resendText and shows doneText.
 */
package com.valbedor.testing_profiles.ui.fragment;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

class ResendCodeTimer extends CountDownTimer {
    final CustomerInformationFragment fragment;
    final TextView resendText;
    final TextView doneText;

    ResendCodeTimer(CustomerInformationFragment fragment, long millisInFuture, long countDownInterval, TextView resendText, TextView doneText) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
        this.resendText = resendText;
        this.doneText = doneText;
    }

    @Override
    public void onFinish() {
        resendText.setVisibility(View.GONE);
        doneText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTick(long millisUntilFinished) {


        // Minutes are taken modulo 60 and seconds modulo 60. For example, 125000 ms gives 2
        // minutes and 125 % 60 = 5 seconds, which formats as " 02 min: 05 sec". Whole hours are
        // dropped, so 3700000 ms (61 minutes) shows as 01 min.
        String hms = String.format(Locale.getDefault(), " %02d min: %02d sec",
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1));

        // The formatted string begins with a space, so the text holds two spaces after "in".
        resendText.setText("Resend secret code in " + hms);
    }
}
