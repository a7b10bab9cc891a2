/*
 * start() points every ApiConfig URL at a local StandInServer, builds SplashActivity, and then
 * loops. In each round, runUntilNextActivity drives the looper until a new activity intent
 * appears, report prints and draws the current screen, and the next activity is built from the
 * intent's component class. The loop ends when a screen starts nothing within QUIET_MS, and the
 * server is stopped in finally even if a step throws.
 */
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.valbedor.activities.SplashActivity;
import com.valbedor.utils.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The start: runs the server stand-in, launches the app from its launcher intent under
 * Robolectric and follows each activity it starts, printing the visible texts of every screen
 * and writing a PNG of it under target/screens/. Run by ./start [link]; not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Time limit per screen in milliseconds, read from the system property start.quietMs and 8000
     * when unset; -Dstart.quietMs=3000 gives each screen three seconds.
     */
    private static final long QUIET_MS = Long.getLong("start.quietMs", 8000);

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(0);
        // Every URL is set before any activity is built, so all app requests reach the local
        // server; the chat URL is the same address plus "chat".
        ApiConfig.primaryBaseUrl = ApiConfig.secondaryBaseUrl = ApiConfig.socketUrl = server.url();
        ApiConfig.serverUrl = ApiConfig.baseUrl = ApiConfig.recaptchaBaseUrl = server.url();
        ApiConfig.chatUrl = server.url() + "chat";
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // A non-empty start.link replaces the launcher intent with an ACTION_VIEW of that URI;
            // setClass then aims either kind at SplashActivity.
            String link = System.getProperty("start.link", "");
            if (!link.isEmpty()) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            }
            intent.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
            File screens = new File("target/screens");
            screens.mkdirs();
            int step = 0;
            Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
            while (activity != null) {
                String name = activity.getClass().getSimpleName();
                // The next intent is awaited before the report, so each screen is printed and
                // drawn after its pending looper work has run; step 3 on WelcomeActivity writes
                // 03-WelcomeActivity.png.
                Intent next = runUntilNextActivity();
                step++;
                report(activity, new File(screens, String.format("%02d-%s.png", step, name)));
                if (next == null) {
                    break;
                }
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Runs the main looper, with the network answering meanwhile, until the app starts an
     * activity or stays quiet for QUIET_MS.
     */
    private static Intent runUntilNextActivity() throws InterruptedException {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // quietSince is set only once, so the loop stops QUIET_MS after it began, however much ran
        // meanwhile.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < QUIET_MS) {
            // Advances Robolectric's main-looper clock by 100 ms and runs the tasks that fall due.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Intent next = app.getNextStartedActivity();
            // Intents without a component, such as implicit ones, are skipped, because only a
            // named class can be built as the next screen.
            while (next != null && next.getComponent() == null) {
                next = app.getNextStartedActivity();
            }
            if (next != null) {
                return next;
            }
            // A real-time pause lets work on other threads, such as network calls, progress
            // between looper steps.
            Thread.sleep(20);
        }
        return null;
    }

    private static void report(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("   " + text);
        }
        // A zero size means the window has no layout yet; the texts are still printed, but no PNG
        // is written.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   [screen: " + png.getPath() + "]");
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // INVISIBLE and GONE views are pruned together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too; empty texts are skipped, and texts come out
        // depth-first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
