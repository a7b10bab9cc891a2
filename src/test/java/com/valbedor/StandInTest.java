package com.valbedor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.valbedor.utils.ApiConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.fail;

/**
 * Base of the tests that run the app against the server stand-in on a free local port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start(0);
        ApiConfig.primaryBaseUrl = ApiConfig.secondaryBaseUrl = ApiConfig.socketUrl = server.url();
        ApiConfig.serverUrl = ApiConfig.baseUrl = ApiConfig.recaptchaBaseUrl = server.url();
        ApiConfig.chatUrl = server.url() + "chat";
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper, while the network answers, until the condition holds.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits for the next activity the app starts and returns its intent.
     */
    protected static Intent waitForStarted(Class<? extends Activity> activity) {
        Intent[] started = new Intent[1];
        waitFor(activity.getSimpleName() + " to start", () -> {
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(activity.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /**
     * Sets the activity up and returns the first screen it opens, which a server answer may
     * already have replaced by the time setup returns.
     */
    protected static Fragment firstScreen(Class<? extends FragmentActivity> activity, Intent intent) {
        List<Fragment> opened = new ArrayList<>();
        ActivityController<? extends FragmentActivity> controller = Robolectric.buildActivity(activity, intent);
        controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentAttached(FragmentManager manager, Fragment fragment, Context context) {
                opened.add(fragment);
            }
        }, false);
        controller.setup();
        return opened.get(0);
    }
}
