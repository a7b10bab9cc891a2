package com.valbedor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.valbedor.utils.ApiConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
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
}
