/*
 * Handles the cancel button of a RequestErrorDialog. Unless the request code is one of four
 * excluded values, it reports false with an empty message through the dialog's callback. It always
 * hides the fragment's loader.
 */
package app.chat;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final RequestErrorDialog errorDialog;

    CancelClickListener(RequestErrorDialog errorDialog) {
        this.errorDialog = errorDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (errorDialog.requestCode != 56
                && errorDialog.requestCode != 30
                && errorDialog.requestCode != 54
                && errorDialog.requestCode != 29) {
            errorDialog.callback.onTriple(false, "", errorDialog.requestCode);
        }

        errorDialog.fragment.loader.hide();
    }
}
