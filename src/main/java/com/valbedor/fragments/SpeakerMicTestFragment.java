/*
 * Runs a speaker-and-mic test screen: it plays bundled tones through one MediaPlayer, records
 * audio on a background thread and passes captured bytes to a PitchDetector, whose frequency is
 * posted to the main thread. createView inflates the layout once, raises the music volume to
 * maximum, wires the start button and reports a start-test status for test 71. That status carries
 * a four-entry array for sub-tests 72 to 75 built from testStatuses. The failure path records
 * results in TestController, greys the frequency icons and sends an end event. onPause and
 * onDestroyView cancel the pending tone, stop recording and release the player.
 */
package com.valbedor.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valbedor.activities.MainActivity;
import com.valbedor.customViews.CustomButton;
import com.valbedor.customViews.IconView;
import com.valbedor.models.AutomatedTestListModel;
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.socket.SocketEvents;
import com.valbedor_demo_v3.R;

import app.audio.PitchDetector;
import app.callback.ActionCallback;
import app.callback.IndexToggleCallback;
import app.chat.BaseFragment;
import app.config.Constants;
import app.config.PermissionRegistry;
import app.listener.noop.TestController;
import app.language.data.repository.StringResolver;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SpeakerMicTestFragment extends BaseFragment implements ActionCallback {
    public final int permissionRequestCode = 121;
    public final int resultRequestCode = 1234;
    TestController testRunner;
    View rootView;
    MainActivity mainActivity;
    Context context;
    CustomButton startButton;
    LinearLayout micSpeakerLayout;
    MediaPlayer mediaPlayer;
    AppPrefs appPrefs;
    boolean testFinished = false;
    boolean recordingActive;
    Boolean firstRun = true;
    boolean soundEnabled = true;
    /**
     * Entry i is sent with testIds[i] by buildStatusArray, so index 0 pairs with 72 and index 3
     * with 75. All four start as inprogress, and only finishTestWithFailure under skipChecks sets
     * them to failure.
     */
    String[] testStatuses = new String[]{"inprogress", "inprogress", "inprogress", "inprogress"};
    private TextView lowLabel, midLabel, highLabel, sHighLabel;
    
    // Schedules the delayed tone playback
    Handler timerHandler;
    int playbackPosition = 0;
    Runnable timerTask;
    /**
     * These flags and recordingActive are cleared together by resetFlags on each pause, so none
     * carries past onPause.
     */
    boolean lowTestDone;
    boolean midTestDone;
    boolean highTestDone;
    boolean toneOneDone;
    boolean toneTwoDone;
    boolean toneThreeDone;
    boolean toneFourDone;
    private PitchDetector pitchDetector;
    AudioRecord audioRecord;
    /**
     * Non-null from startRecording until stopRecording joins and clears it, so startRecording
     * cannot start a second thread while one is held here.
     */
    Thread recordingThread;
    int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    /**
     * Mono 16-bit PCM takes two bytes per sample, so one second at 44100 Hz is 88200 bytes of
     * audio.
     */
    int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    int SAMPLE_RATE = 44100; // 44.1 kHz

    /**
     * Bound to the main looper, so posts from processAudio reach the UI thread whatever thread
     * calls it.
     */
    private Handler uiHandler;
    /**
     * Holds only the latest posted task; stopRecording clears every pending post with
     * removeCallbacksAndMessages(null) rather than through this reference.
     */
    private Runnable uiUpdateTask;
    IconView lowFrequencyIcon, midFrequencyIcon, highFrequencyIcon, sHighFrequencyIcon;
    /**
     * Stays null after the no-argument constructor, so onResume checks it before each index toggle
     * and skips the toggle when it is missing.
     */
    IndexToggleCallback listener;

    public SpeakerMicTestFragment() {

    }

    @SuppressLint("ValidFragment")
    public SpeakerMicTestFragment(IndexToggleCallback callback) {
        this.listener = callback;
    }

    /**
     * Must run after rootView is inflated. Each tag string goes through StringResolver and is then
     * parsed as HTML: from API 24 the compact-mode flag is passed, and older releases use the
     * one-argument form.
     */
    private void initLabels() {
        lowLabel = rootView.findViewById(R.id.textView5);
        midLabel = rootView.findViewById(R.id.textView6);
        highLabel = rootView.findViewById(R.id.textView7);
        sHighLabel = rootView.findViewById(R.id.textView8);

        StringResolver resolver = new StringResolver();
        String low = resolver.resolve(getString(R.string.tagLowFrequency), getActivity());
        String mid = resolver.resolve(getString(R.string.tagmidFrequency), getActivity());
        String high = resolver.resolve(getString(R.string.taghighfrequency), getActivity());
        String shigh = resolver.resolve(getString(R.string.tagshighfrequency), getActivity());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            lowLabel.setText(Html.fromHtml(low, Html.FROM_HTML_MODE_COMPACT));
            midLabel.setText(Html.fromHtml(mid, Html.FROM_HTML_MODE_COMPACT));
            highLabel.setText(Html.fromHtml(high, Html.FROM_HTML_MODE_COMPACT));
            sHighLabel.setText(Html.fromHtml(shigh, Html.FROM_HTML_MODE_COMPACT));
        } else {
            lowLabel.setText(Html.fromHtml(low));
            midLabel.setText(Html.fromHtml(mid));
            highLabel.setText(Html.fromHtml(high));
            sHighLabel.setText(Html.fromHtml(shigh));
        }
    }
    /**
     * With no player it does nothing. Otherwise it runs stop, reset and release in that order and
     * clears the field, so each play method can call it first and hold at most one player.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    /**
     * The grant or denial comes back through the activity's onRequestPermissionsResult with
     * requestCode; exceptions are printed and swallowed.
     */
    public static void requestPermission(String permission, int requestCode, Context context, Activity activity) {
        try {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * toneType 1 builds a player for tone_low, prepares it synchronously and attaches listeners,
     * without calling start. Any other value posts DelayedToneRunnable with that type after 1000
     * ms; for example, startTone(3) releases the player and queues the runnable one second later.
     * Once soundEnabled is false nothing is built or queued, though the previous player is still
     * released.
     */
    void startTone(int toneType) {
        try {
            releaseMediaPlayer();
            if (soundEnabled) {
                if (toneType == 1) {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(getActivity(), Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.tone_low));
                    try {
                        mediaPlayer.prepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mediaPlayer.setOnPreparedListener(new MediaPreparedListener(this));
                    mediaPlayer.setOnCompletionListener(new LowToneCompletionListener(this));
                } else {
                    releaseMediaPlayer();
                    // new Handler() binds to the calling thread's looper, so this branch needs a
                    // thread with a looper, such as the main thread; otherwise the constructor
                    // throws into the outer catch.
                    timerHandler = new Handler();
                    // The runnable is kept in timerTask so onDestroyView, onPause and finishTestWithFailure can
                    // cancel the pending tone.
                    timerHandler.postDelayed(timerTask = new DelayedToneRunnable(this, toneType), 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * From API 23 the request, with code 123, is made only when RECORD_AUDIO is not yet granted.
     * When it is granted, or on older releases where permissions come with installation,
     * updateTestState is called with false for test 71 at once.
     */
    private void requestAudioPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestPermission(Manifest.permission.RECORD_AUDIO, 123, getActivity().getApplicationContext(), getActivity());
            } else {
                updateTestState(getActivity(), false, 71, this);
            }
        } else {
            updateTestState(getActivity(), false, 71, this);
        }
    }
    /**
     * Builds one object per name in R.array.Speaker, paired by index with ids 72 to 75 and
     * testStatuses; index 0 in the initial state gives names[0], 72 and inprogress. A fifth name
     * would fail at testIds[4]; the catch drops that entry and the array keeps the rest.
     */
    final JSONArray buildStatusArray() {
        JSONArray statusArray = new JSONArray();
        String[] testNames = getResources().getStringArray(R.array.Speaker);
        int[] testIds = new int[]{72, 73, 74, 75};
        for (int i = 0; i < testNames.length; i++) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("TestName", testNames[i]);
                obj.put("TestId", testIds[i]);
                obj.put("TestStatus", testStatuses[i]);
                statusArray.put(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusArray;
    }
    /**
     * The permission request runs first, and initLabels and the view lookups need rootView.
     * appPrefs supplies the android id, so createView sets it before calling here, while
     * testRunner is not assigned until afterwards.
     */
    private void setupViews() {
        requestAudioPermission();
        mainActivity = (MainActivity) getActivity();
        mainActivity.setSkipButton(R.string.textSkip, true);
        micSpeakerLayout = rootView.findViewById(R.id.micspkrlayout);
        pitchDetector = new PitchDetector();
        uiHandler = new Handler(Looper.getMainLooper());
        lowFrequencyIcon = rootView.findViewById(R.id.lowfimg);
        midFrequencyIcon = rootView.findViewById(R.id.midfimg);
        highFrequencyIcon = rootView.findViewById(R.id.highfimg);
        sHighFrequencyIcon = rootView.findViewById(R.id.shighfimg);
        initLabels();
        startButton = rootView.findViewById(R.id.start);
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Flag 0 sets the music stream to its maximum without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
        startButton.setOnClickListener(new SpeakerMicStartClickListener(this));
        try {
            StringResolver resolver = new StringResolver();
            // If getTest or any later step throws, the start-test status is not sent and only the
            // stack trace is printed.
            AutomatedTestListModel testModel = resolver.getTest(71);
            JSONArray statusArray = buildStatusArray();
            sendTestStatus("start-test", 71, "inprogress", "Speaker and Mic", testModel.getTestDes(), appPrefs.getString(getActivity(), Constants.androidIdKey, ""), 
                MainActivity.sessionId, Constants.manual2Key, statusArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        updateTestState(getActivity(), true, 71, this);
    }
    @Override
    public void onDestroyView() {
        // Cancels the pending tone, ends recording and frees the player before
        // super.onDestroyView; unlike onPause, it leaves the icons and flags as they are.
        updateTestState(getActivity(), true, 71, this);
        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerTask);
        }
        stopRecording();
        releaseMediaPlayer();
        super.onDestroyView();
    }
    @Override
    public void onPause() {
        super.onPause();
        updateTestState(getActivity(), true, 71, this);
        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerTask);
        }
        stopRecording();
        releaseMediaPlayer();
        // Icons are redrawn with state true, the opposite of the failure path, and resetFlags then
        // clears the progress flags.
        lowFrequencyIcon.setColorByState(true, getResources().getDrawable(R.drawable.ic_low_frequency), getActivity());
        midFrequencyIcon.setColorByState(true, getResources().getDrawable(R.drawable.ic_mid_frequency), getActivity());
        highFrequencyIcon.setColorByState(true, getResources().getDrawable(R.drawable.ic_high_frequency), getActivity());
        sHighFrequencyIcon.setColorByState(true, getResources().getDrawable(R.drawable.ic_s_high_frequency), getActivity());
        resetFlags();
    }
    @Override
    public void onResume() {
        updateTestState(getActivity(), false, 71, this);
        if (findFragment(R.id.headerContainer) != null) {
            // A finished test sends the pending index and repeats finishTestWithFailure only while
            // RECORD_AUDIO is granted. An unfinished one sends the ready index and re-enables the
            // start button with the blackbuton background.
            if (testFinished) {
                if (this.listener != null) {
                    this.listener.onIndexToggled(AppPrefs.pendingIndex, true);
                }
                if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    finishTestWithFailure();
                }
            } else {
                if (this.listener != null) {
                    this.listener.onIndexToggled(AppPrefs.readyIndex, true);
                }
                startButton.setEnabled(true);
                startButton.setBackground(getResources().getDrawable(R.drawable.blackbuton));
            }
        }
        super.onResume();
    }
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Setup runs once per fragment instance because rootView is kept. registerPermissionFlag
        // marks RECORD_AUDIO before setupViews requests the permission.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mic_speaker_fragment, null);
            appPrefs = AppPrefs.getInstance(getActivity());
            context = getActivity();
            registerPermissionFlag();
            setupViews();
            testRunner = TestController.getInstance(getActivity());
        }
        return rootView;
    }
    /**
     * The frequency is read right after setSamples and handed to a FrequencyDetectedRunnable on
     * uiHandler; a detector result of 440.0 reaches the runnable as 440.0 on the main thread.
     */
    public void processAudio(byte[] audioData) {
        pitchDetector.setSamples(audioData);
        double freq = pitchDetector.getFrequency();
        String status = freq + " Hz";
        uiHandler.post(uiUpdateTask = new FrequencyDetectedRunnable(this, freq));
    }
    /**
     * Records 0 for ids 31, 30 and 71, greys the icons and shows the failed message, then runs
     * finishTestWithFailure. Under skipChecks that call overwrites 30 and 31 with -1, keeps 0 for
     * 71 and shows the failed message a second time.
     */
    @Override
    public void onRefresh() {
        startButton.setEnabled(false);
        startButton.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque));
        testRunner.recordResult(0, 31);
        testRunner.recordResult(0, 30);
        testRunner.recordResult(0, 71);
        testFinished = true;
        lowFrequencyIcon.setColorByState(false, getResources().getDrawable(R.drawable.ic_low_frequency), getActivity());
        midFrequencyIcon.setColorByState(false, getResources().getDrawable(R.drawable.ic_mid_frequency), getActivity());
        highFrequencyIcon.setColorByState(false, getResources().getDrawable(R.drawable.ic_high_frequency), getActivity());
        sHighFrequencyIcon.setColorByState(false, getResources().getDrawable(R.drawable.ic_s_high_frequency), getActivity());
        appPrefs.showMessage(context, AppPrefs.getInstance(getActivity()).getFailedState());
        finishTestWithFailure();
    }
    /**
     * Stores -1 under the Speaker and Mic key, then sends the end event with the status read for
     * MMR_71 and the current testStatuses.
     */
    public void reportSpeakerResult() {
        appPrefs.putInt(context, "Speaker and Mic", -1);
        JSONArray statusArray = buildStatusArray();
        sendTestStatus(SocketEvents.endTestEvent, 71, readStatus("MMR_71"), "Speaker and Mic", "", appPrefs.getString(getActivity(), Constants.androidIdKey, ""), 
            MainActivity.sessionId, Constants.manual2Key, statusArray);
    }
    /**
     * Prepares tone_super_high; start is not called here, so playback depends on the attached
     * listeners. If setDataSource throws an IOException, it is printed, and prepare then throws
     * into its own catch.
     */
    public void playPromptOne() {
        releaseMediaPlayer();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(getActivity(), Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.tone_super_high));
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayer.setOnPreparedListener(new PromptOnePreparedListener(this));
        mediaPlayer.setOnCompletionListener(new PromptOneCompletionListener(this));
    }
    /**
     * Same steps as playPromptOne, with tone_mid and its own pair of listeners.
     */
    public void playPromptThree() {
        releaseMediaPlayer();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(getActivity(), Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.tone_mid));
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayer.setOnPreparedListener(new PromptThreePreparedListener(this));
        mediaPlayer.setOnCompletionListener(new SpeakerMicCompletionListener(this));
    }
    /**
     * Same steps, with tone_high and its own pair of listeners.
     */
    public void playPromptTwo() {
        releaseMediaPlayer();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(getActivity(), Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.tone_high));
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayer.setOnPreparedListener(new SpeakerMicPreparedListener(this));
        mediaPlayer.setOnCompletionListener(new SpeakerCompletionListener(this));
    }
    public void hideMicLayout() {
        try {
            hideView(micSpeakerLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Outside skipChecks it only sets the finished state, silences startTone through soundEnabled,
     * disables skip and calls completeTest. Under skipChecks it also records -1 for 30 and 31 and
     * 0 for 71, stops recording and playback, and cancels the pending tone. It then greys the
     * icons, marks all four statuses failure and sends the end event with failure. Any exception
     * skips the remaining steps, including completeTest.
     */
    public void finishTestWithFailure() {
        try {
            testFinished = true;
            soundEnabled = false;
            firstRun = false;
            MainActivity activity = (MainActivity) getActivity();
            mainActivity.setSkipButton(R.string.textSkip, false);
            if (Constants.skipChecks) {
                testRunner.recordResult(-1, 30);
                testRunner.recordResult(-1, 31);
                testRunner.recordResult(0, 71);
                startButton.setEnabled(false);
                startButton.setBackgroundColor(getResources().getColor(R.color.disabledGray_opaque30));
                testFinished = true;
                stopRecording();
                if (timerHandler != null) {
                    timerHandler.removeCallbacks(timerTask);
                }
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                lowFrequencyIcon.setColorByState(false, getResources().getDrawable(R.drawable.ic_low_frequency), getActivity());
                midFrequencyIcon.setColorByState(false, getResources().getDrawable(R.drawable.ic_mid_frequency), getActivity());
                highFrequencyIcon.setColorByState(false, getResources().getDrawable(R.drawable.ic_high_frequency), getActivity());
                sHighFrequencyIcon.setColorByState(false, getResources().getDrawable(R.drawable.ic_s_high_frequency), getActivity());
                mainActivity.setSkipButton(R.string.textSkip, false);
                appPrefs.showMessage(context, AppPrefs.getInstance(getActivity()).getFailedState());
                testStatuses[0] = "failure";
                testStatuses[1] = "failure";
                testStatuses[2] = "failure";
                testStatuses[3] = "failure";
                JSONArray statusArray = buildStatusArray();
                sendTestStatus(SocketEvents.endTestEvent, 71, "failure", "Speaker and Mic", "", appPrefs.getString(getActivity(), Constants.androidIdKey, ""), 
                    MainActivity.sessionId, Constants.manual2Key, statusArray);
            }
            completeTest(activity, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Runs the same failure path as onRefresh.
     */
    public void retryTest() {
        onRefresh();
    }
    /**
     * Repeats the call requestAudioPermission makes once the permission is granted.
     */
    public void rerequestPermission() {
        updateTestState(getActivity(), false, 71, this);
    }
    void resetFlags() {
        toneFourDone = false;
        lowTestDone = false;
        midTestDone = false;
        highTestDone = false;
        recordingActive = false;
        toneThreeDone = false;
        toneTwoDone = false;
        toneOneDone = false;
    }

    /**
     * Puts true for RECORD_AUDIO in the map returned by PermissionRegistry.getPermissionStates.
     */
    public void registerPermissionFlag() {
        PermissionRegistry.getPermissionStates().put(Manifest.permission.RECORD_AUDIO, true);
    }
    /**
     * Returns at once while a thread is held, so repeated calls start only one AudioRecordRunnable
     * until stopRecording clears the field.
     */
    public void startRecording() {
        if (recordingThread != null) {
            return;
        }
        recordingThread = new Thread(new AudioRecordRunnable(this));
        recordingThread.start();
    }
    public void stopRecording() {
        // Without a held thread nothing is released or cleared. join blocks the caller until the
        // thread ends; if the caller is interrupted while waiting, the trace is printed and
        // cleanup continues.
        if (recordingThread != null) {
            recordingThread.interrupt();
            // The thread's last read ends and its recorder is set before the recorder is released.
            try {
                recordingThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            recordingThread = null;
            if (audioRecord != null) {
                // stop is called only on an initialized recorder, while release runs on any
                // non-null one.
                if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    audioRecord.stop();
                }
                audioRecord.release();
            }
            if (uiHandler != null) {
                // The null argument removes every pending post on uiHandler, including undelivered
                // FrequencyDetectedRunnable tasks.
                uiHandler.removeCallbacksAndMessages(null);
            }
        }
    }
}
