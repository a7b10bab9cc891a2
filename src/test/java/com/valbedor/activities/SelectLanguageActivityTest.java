/*
 * Runs the language picker against the test server. Picking a language stores its id, makes the
 * welcome string resolve to a translation and opens the welcome screen. A server answering with an
 * error instead closes the list's progress dialog and shows the no-internet toast.
 */
package com.valbedor.activities;

import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.valbedor.StandInTest;
import com.sun.net.httpserver.HttpServer;
import com.valbedor.utils.ApiConfig;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

import app.config.Constants;
import app.language.data.repository.StringResolver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class SelectLanguageActivityTest extends StandInTest {

    @Test
    public void pickedLanguageIsStoredTranslatedAndWelcomeOpens() {
        SelectLanguageActivity activity = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.languageRV);
        // More than one row is needed because row 1 is picked below.
        waitFor("the language list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);

        Button next = activity.findViewById(R.id.nextBT);
        // Next with no language chosen shows the please-select toast.
        next.performClick();
        assertEquals(activity.getString(R.string.pleaseSelectlanguage), ShadowToast.getTextOfLatestToast());

        list.measure(0, 0);
        // The list is measured and laid out by hand, so a view holder exists for position 1.
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.llyt).performClick();
        next.performClick();
        waitForStarted(WelcomeActivity.class);

        int languageId = activity.languageList.get(1).getLanguageID();
        assertEquals(languageId, AppPrefs.getInstance(activity).getInt(activity, Constants.languageIdKey, -1));
        String welcome = activity.getString(R.string.tagwelcome);
        // Once the picked language's strings are stored, resolving the welcome tag must give text
        // other than the tag itself.
        assertNotEquals(welcome, new StringResolver().resolve(welcome, activity));
    }

    /**
     * An HTTP error with no body closes the language list's progress and says so.
     */
    @Test
    public void errorResponseClosesTheProgressWithAMessage() throws Exception {
        // Port 0 lets the system choose a free port. Every path answers 503 with length -1, which
        // sends no body.
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        down.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        down.start();
        // Both base urls point at this server, so neither the primary nor the secondary reaches a
        // working one.
        ApiConfig.primaryBaseUrl = ApiConfig.secondaryBaseUrl = "http://127.0.0.1:" + down.getAddress().getPort() + "/";
        try {
            SelectLanguageActivity activity = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
            waitFor("the progress to close", () -> !activity.progressDialog.isShowing());
            assertEquals(activity.getString(R.string.NoInternet), ShadowToast.getTextOfLatestToast());
        } finally {
            // The urls are static, so both are put back to the shared server even when the test
            // fails.
            ApiConfig.primaryBaseUrl = ApiConfig.secondaryBaseUrl = server.url();
            down.stop(0);
        }
    }
}
