/*
 * Drives the speaker and receiver microphone screens through their tones under Robolectric. The
 * AudioRecord shadow is fed the PCM of whichever tone the MediaPlayer shadow is playing, so each
 * band is either heard or met with silence. startTones installs the media and recording shadows,
 * opens the hub on one test, and replaces the manual screen's socket with one that only records
 * end-test events in the shared ended list. It then taps Start, and runTones keeps calling
 * tonePlays until the summary shows. The static player field carries the latest MediaPlayer from
 * the create listener to both the microphone source and tonePlays.
 */
package com.valbedor.activities;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.valbedor.StandInTest;
import com.valbedor.fragments.ManualTestFragment;
import com.valbedor.fragments.MicSpeakerFragment;
import com.valbedor.fragments.SpeakerMicTestFragment;
import com.valbedor.fragments.SummaryFragment;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.socket.SocketManager;
import com.valbedor_demo_v3.R;

import org.json.JSONObject;

import app.audio.PitchDetector;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.config.Constants;
import app.config.ScreenId;
import io.socket.client.IO;

import static com.valbedor.activities.DeviceCheckTest.shown;
import static com.valbedor.activities.TestHubTest.app;
import static com.valbedor.activities.TestHubTest.openHub;
import static com.valbedor.activities.TestHubTest.result;
import static com.valbedor.activities.TestHubTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The speaker and receiver tests play their four tones through the MediaPlayer shadow; the
 * microphone (AudioRecord shadow) hears the samples of the tone file that is playing, or silence.
 */
@RunWith(RobolectricTestRunner.class)
public class MicSpeakerTest extends StandInTest {

    @Before
    public void currentApplication() {
        // TestHubTest.app is static and may still hold an earlier test's application, and pcm and
        // startTones read resources through it, so it is reset before every test here.
        TestHubTest.app = RuntimeEnvironment.getApplication();
    }

    /**
     * Volatile because it is written by the shadow's create listener and read from the thread that
     * reads the microphone as well as from the test thread. It holds only the most recently
     * created player and is null until the first one.
     */
    static volatile MediaPlayer player;

    /** The end-test events that the test screen sends to the desktop. */
    static final List<JSONObject> ended = new ArrayList<>();

    /**
     * Gives the TestStatus of each recorded end-test event, in the order they were sent. getString
     * throws if an event lacks the key, which fails the calling test.
     */
    static List<String> endedStatuses() throws Exception {
        List<String> statuses = new ArrayList<>();
        for (JSONObject event : ended) {
            statuses.add(event.getString("TestStatus"));
        }
        return statuses;
    }

    /**
     * Opens test testId from the manual list, taps Start and lets the tones play to the summary.
     */
    static MainActivity runTones(int testId, Class<?> screen, boolean micHears) throws Exception {
        MainActivity activity = startTones(testId, screen, micHears);
        // tonePlays is called on every poll because a player left in PREPARED only moves on once
        // its prepared listener is fired, and tonePlays is what fires it.
        waitFor("the summary", () -> {
            tonePlays();
            return shown(activity) instanceof SummaryFragment;
        });
        return activity;
    }

    /**
     * Whether a tone plays; on a device a prepared player reports it even after a synchronous
     * prepare().
     */
    static boolean tonePlays() {
        // The volatile field is read once, so the null check and both state checks all look at the
        // same player.
        MediaPlayer current = player;
        if (current != null && shadowOf(current).getState() == ShadowMediaPlayer.State.PREPARED) {
            // Firing the listener while the player is PREPARED runs whatever the screen registered
            // for that moment; the state check that follows then sees STARTED if the screen
            // started the tone.
            shadowOf(current).invokePreparedListener();
        }
        return current != null && shadowOf(current).getState() == ShadowMediaPlayer.State.STARTED;
    }

    static MainActivity startTones(int testId, Class<?> screen, boolean micHears) throws Exception {
        // Keys are built with DataSource.toDataSource from the same android.resource URI form, so
        // the microphone can look up the playing player's data source. A player set up from any
        // other source finds no entry, and the microphone reads silence.
        Map<DataSource, byte[]> tones = new HashMap<>();
        // Four consecutive raw resource ids, inclusive at both ends.
        for (int id = 2131689474; id <= 2131689477; id++) {
            tones.put(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + id)), pcm(id));
        }
        // Every source reports a 3000 ms duration and a preparation delay of 0, so players can be
        // prepared and run without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Each new player replaces the last, so both tonePlays and the microphone follow the most
        // recent tone.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // A running byte offset kept across reads and across tone changes, so each read
            // continues the waveform where the last one stopped.
            int position;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                MediaPlayer playing = player;
                // Sound is heard only when micHears is set and the latest player is STARTED. No
                // player, or a player in any other state, gives a null tone and so zeros.
                byte[] tone = micHears && playing != null && shadowOf(playing).getState() == ShadowMediaPlayer.State.STARTED
                        ? tones.get(shadowOf(playing).getDataSource()) : null;
                for (int i = 0; i < size; i++) {
                    // Example: with a 1000-byte tone, position 900 and size 200, bytes 900 to 999
                    // are copied and then bytes 0 to 99, looping the tone.
                    data[offset + i] = tone == null ? 0 : tone[(position + i) % tone.length];
                }
                position += size;
                try {
                    // Each read takes about 5 ms, so the recording loop paces itself instead of
                    // filling buffers as fast as it can call.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored so the reading thread's owner can still see
                    // the interruption.
                    Thread.currentThread().interrupt();
                }
                // The full size is always reported as read, silence included, so the reader never
                // sees a short read.
                return size;
            }
        });

        // openHub trims the served list to this single test, so row 0 of the manual list opens it.
        MainActivity activity = openHub(false, testId);
        tapRow(activity, R.id.manualTestRv, 0);
        waitFor("the mic test", () -> screen.isInstance(shown(activity)));
        // ended is static and may hold events from an earlier test, so it is cleared once the mic
        // screen shows. The new socket's emitEvent passes nothing on and keeps only end-test
        // payloads, so the assertions see exactly what this run reported.
        ended.clear();
        ((ManualTestFragment) activity.getSupportFragmentManager().findFragmentByTag(ScreenId.MANUAL_TEST_FRAGMENT.name())).socketManager =
                new SocketManager(new SocketManager.SocketOptionsBuilder(server.url(), new IO.Options())) {
                    @Override
                    public void emitEvent(String eventName, JSONObject object) {
                        if (eventName.equals("end-test")) {
                            ended.add(object);
                        }
                    }
                };
        // Start is tapped only after the socket is replaced, so every end-test event of the tones
        // lands in ended.
        activity.findViewById(R.id.start).performClick();
        return activity;
    }

    /**
     * The 16-bit mono samples of a tone file (after the WAV header's data chunk id and size).
     */
    static byte[] pcm(int id) throws Exception {
        try (InputStream in = app.getResources().openRawResource(id)) {
            byte[] file = in.readAllBytes();
            // The header is read as ISO-8859-1, so each byte maps to one char and the index of
            // "data" is a byte offset; adding 8 skips the 4-byte chunk id and the 4-byte size.
            // Example: a 44-byte canonical header has "data" at 36, so the samples start at 44.
            // The file must be at least 200 bytes long, or the String constructor throws.
            int data = new String(file, 0, 200, "ISO-8859-1").indexOf("data") + 8;
            return java.util.Arrays.copyOfRange(file, data, file.length);
        }
    }

    @Test
    public void receiverMicPassesWhenEachToneIsHeard() throws Exception {
        runTones(93, MicSpeakerFragment.class, true);
        // result reads the stored success value, and 1 here means the receiver test on
        // MicSpeakerFragment passed.
        assertEquals(1, result(93));
        // Each band heard is reported as completed, the last with the test.
        assertEquals(Collections.singleton("completed"), new HashSet<>(endedStatuses()));
    }

    @Test
    public void receiverMicFailsWhenNoToneIsHeard() throws Exception {
        runTones(93, MicSpeakerFragment.class, false);
        // With the microphone fed only zeros, no band is heard and the stored result is 0.
        assertEquals(0, result(93));
    }

    @Test
    public void speakerMicPassesWhenEachToneIsHeard() throws Exception {
        runTones(71, SpeakerMicTestFragment.class, true);
        assertEquals(1, result(71));
        // Comparing as a set ignores how many events came and checks only that every one was
        // completed.
        assertEquals(Collections.singleton("completed"), new HashSet<>(endedStatuses()));
    }

    @Test
    public void speakerMicPassStandsWithSkipChecksOn() throws Exception {
        // skipChecks is static, so it is put back in finally, even if the run throws, to keep it
        // out of later tests.
        Constants.skipChecks = true;
        try {
            runTones(71, SpeakerMicTestFragment.class, true);
        } finally {
            Constants.skipChecks = false;
        }
        // The pass of 71 must stand with skipChecks on, and test 30 must also read 1 once the run
        // is over.
        assertEquals(1, result(71));
        assertEquals(1, result(30));
    }

    @Test
    public void speakerMicFailsWhenNoToneIsHeard() throws Exception {
        // The stored android id is what each end-test event has to carry as UniqueID.
        AppPrefs.getInstance(app).putString(app, Constants.androidIdKey, "device-71");
        runTones(71, SpeakerMicTestFragment.class, false);
        // The list comparison is ordered and sized, so exactly three events, all failure, must
        // have been sent.
        assertEquals(0, result(71));
        // Each band missed is reported under the device's id.
        assertEquals(Arrays.asList("failure", "failure", "failure"), endedStatuses());
        for (JSONObject event : ended) {
            assertEquals("device-71", event.getString("UniqueID"));
        }
    }

    @Test
    public void micTestsSkippedAndResumedBeforeMovingOnFail() throws Exception {
        for (Class<?> screen : Arrays.asList(SpeakerMicTestFragment.class, MicSpeakerFragment.class)) {
            // Each screen gets its own hub from startTones, and ended is cleared each time.
            int testId = screen == MicSpeakerFragment.class ? 93 : 71;
            MainActivity activity = startTones(testId, screen, false);
            Fragment test = shown(activity);
            // With micHears false no band can pass. After Skip, the fragment is capped at STARTED
            // and then RESUMED, which replays a pause and a resume, and the run must still reach
            // the summary with result 0.
            activity.findViewById(R.id.headerSkip).performClick();
            // The app is left and opened again within the second before the next test.
            activity.getSupportFragmentManager().beginTransaction().setMaxLifecycle(test, Lifecycle.State.STARTED).commitNow();
            activity.getSupportFragmentManager().beginTransaction().setMaxLifecycle(test, Lifecycle.State.RESUMED).commitNow();
            waitFor("the summary", () -> shown(activity) instanceof SummaryFragment);
            assertEquals(0, result(testId));
        }
    }

    @Test
    public void headerBackWhileTheTonesPlayLeavesTheSpeakerTest() throws Exception {
        // micHears is true, so a tone is really playing when back is tapped.
        MainActivity activity = startTones(71, SpeakerMicTestFragment.class, true);
        SpeakerMicTestFragment test = (SpeakerMicTestFragment) shown(activity);
        waitFor("a tone", MicSpeakerTest::tonePlays);
        activity.findViewById(R.id.headerBack).performClick();
        // Idling runs the back navigation before the late audio is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        // The recording thread's last read ends after the screen is gone.
        test.processAudio(java.util.Arrays.copyOf(pcm(2131689475), 8192));
        // After this idle the manual list must still be shown, so audio arriving late must not
        // move the screen on.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ManualTestFragment.class, shown(activity).getClass());
    }

    @Test
    public void pitchOfARecordingShorterThanTwoSamplesIsZero() {
        PitchDetector detector = new PitchDetector();
        // Two bytes make one 16-bit sample, so all three inputs hold fewer than two samples, and
        // each must give a frequency of exactly 0.
        for (byte[] recording : new byte[][]{{1, 0}, {}, {1}}) {
            detector.setSamples(recording);
            assertEquals(0, detector.getFrequency(), 0);
        }
    }
}
