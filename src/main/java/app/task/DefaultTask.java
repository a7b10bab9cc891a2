/*
 * The background step always throws AbstractMethodError, so subclasses must override
 * doInBackground.
 */
package app.task;

import android.os.AsyncTask;

public class DefaultTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... voids) {
        throw new AbstractMethodError();
    }
}
