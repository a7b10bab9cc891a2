package app.chat;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final RequestErrorDialog holder;

    CancelClickListener(RequestErrorDialog holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Request codes 56, 30, 54 and 29 get no failure callback when cancelled; the loader is
        // hidden in every case.
        if (holder.requestCode != 56
                && holder.requestCode != 30
                && holder.requestCode != 54
                && holder.requestCode != 29) {
            holder.callback.onTriple(false, "", holder.requestCode);
        }

        holder.fragment.loader.hide();
    }
}
