/*
 * Runs a speaker and microphone check in a fragment. Bundled tones play over the voice-call
 * stream, which initViews raises to maximum volume. Meanwhile a background thread records mono
 * 16-bit PCM at 44100 Hz, passes each buffer to a PitchDetector and posts the detected frequency
 * to the main thread as a FrequencyDetectRunnable. Per-band results live in boolean flags and in
 * testStatuses, which buildTestResults turns into JSON. onPause, onDestroyView and onHeaderBack
 * cancel the delayed tone, stop the recorder thread and release the player. onRefresh and
 * finishTest end the test, and finishTest reports all four bands as failed over the socket when
 * Constants.skipChecks is set.
 */
package com.valbedor.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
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
import com.valbedor.utils.AppPrefs;
import com.valbedor.utils.socket.SocketEvents;
import com.valbedor_demo_v3.R;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import app.audio.PitchDetector;
import app.callback.ActionCallback;
import app.callback.IndexToggleCallback;
import app.chat.BaseFragment;
import app.config.Constants;
import app.config.PermissionRegistry;
import app.listener.noop.TestController;
import app.language.data.repository.StringResolver;

/**
 * The annotation covers the constructor that takes an IndexToggleCallback; with the no-argument
 * constructor listener stays null, which onResume checks before each use.
 */
@SuppressLint("ValidFragment")
public class MicSpeakerFragment extends BaseFragment implements ActionCallback {


    private TextView lowFreqLabel;
    private TextView midFreqLabel;
    private TextView highFreqLabel;
    private TextView sHighFreqLabel;
    private PitchDetector pitchDetector;
    private Handler uiHandler;
    AppPrefs preferences;
    Context context;
    public final int permissionRequestCode = 121;
    public final int audioRequestCode = 1234;
    boolean lowPassed;
    boolean midPassed;
    boolean highPassed;
    boolean sHighPassed;
    boolean testFinished;
    boolean testRunning;
    View rootView;
    MainActivity mainActivity;
    TestController testController;
    CustomButton startButton;
    LinearLayout micSpeakerLayout;
    MediaPlayer mediaPlayer;
    boolean micBlocked = false;
    Boolean resultsPending = true;
    boolean autoPlayEnabled = true;
    /**
     * One status per band, matched by index to the names in R.array.Speaker and to test ids 72 to
     * 75; all start as "inprogress", and finishTest overwrites all four with "failure" on its skip
     * path.
     */
    String[] testStatuses = {"inprogress", "inprogress", "inprogress", "inprogress"};
    boolean speakerPassed;
    boolean micPassed;
    Runnable delayedTask;
    Handler delayHandler;

    public MicSpeakerFragment() {
    }

    /**
     * The grant or refusal arrives later through the activity's permission-result callback with
     * this requestCode; any exception is only logged, so the caller gets no failure signal.
     */
    public static void requestPermission(String permission, int requestCode,
                                         Context context, Activity activity) {
        try {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases any current player first. Tone type 1 builds a voice-call player for the low tone
     * right away; any other type waits one second in a DelayedToneRunnable kept in delayedTask so
     * the lifecycle methods can cancel it. Once finishTest clears autoPlayEnabled, nothing new is
     * set up.
     */
    void playTone(int toneType) {
        try {
            releasePlayer();
            if (this.autoPlayEnabled) {
                if (toneType == 1) {
                    this.mediaPlayer = new MediaPlayer();
                    this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                    this.mediaPlayer.setDataSource(getActivity(), Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.tone_low));
                    try {
                        this.mediaPlayer.prepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.mediaPlayer.setOnPreparedListener(new PlaybackStartListener(this));
                    this.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
                } else {
                    releasePlayer();
                    // A new handler per call replaces the old one, so delayHandler and delayedTask
                    // always refer to the most recent delayed tone only.
                    this.delayHandler = new Handler();
                    Runnable rb = new DelayedToneRunnable(this, toneType);
                    this.delayedTask = rb;
                    this.delayHandler.postDelayed(rb, 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs rootView already inflated, which createView guarantees, and a MainActivity host, since
     * the cast throws otherwise; setFrequencyLabels depends on the same rootView.
     */
    private void initViews() {
        requestRecordPermission();
        this.mainActivity = (MainActivity) getActivity();
        this.mainActivity.setSkipButton(R.string.textSkip, true);
        this.micSpeakerLayout = this.rootView.findViewById(R.id.micspkrlayout);
        pitchDetector = new PitchDetector();
        uiHandler = new Handler(Looper.getMainLooper());
        this.lowFreqIcon = this.rootView.findViewById(R.id.lowfimg);
        this.midFreqIcon = this.rootView.findViewById(R.id.midfimg);
        this.highFreqIcon = this.rootView.findViewById(R.id.highfimg);
        this.sHighFreqIcon = this.rootView.findViewById(R.id.shighfimg);
        setFrequencyLabels();
        this.startButton = this.rootView.findViewById(R.id.start);
        // Test tones are played at full voice-call volume, the stream of every player here
        AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
        this.startButton.setOnClickListener(new StartButtonClickListener(this));
    }

    /**
     * On API 23 and later the runtime request, with code 123, is made only when RECORD_AUDIO is
     * not yet granted. When it is already granted, or on older releases where it is granted at
     * install, updateTestState is called with false instead.
     */
    private void requestRecordPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this.getActivity().getApplicationContext(), "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                requestPermission("android.permission.RECORD_AUDIO", 123, this.getActivity().getApplicationContext(), this.getActivity());
            } else {
                updateTestState(getActivity(), false, 93, this);
            }
        } else {
            updateTestState(this.getActivity(), false, 93, this);
        }
    }

    /**
     * Pairs index i across the name array, the fixed ids and testStatuses; for example i = 0 gives
     * the first name, TestId 72 and testStatuses[0]. An entry that throws, including any name past
     * the fourth, which has no id or status, is logged and left out rather than aborting the
     * array.
     */
    final JSONArray buildTestResults() {
        JSONArray results = new JSONArray();
        String[] testNames = getResources().getStringArray(R.array.Speaker);
        int[] testIds = {72, 73, 74, 75};
        for (int i = 0; i < testNames.length; i++) {
            try {
                JSONObject result = new JSONObject();
                result.put("TestName", testNames[i]);
                result.put("TestId", testIds[i]);
                result.put("TestStatus", testStatuses[i]);
                results.put(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return results;
    }

    /**
     * Each label text is resolved by StringResolver from a string resource and rendered as HTML;
     * FROM_HTML_MODE_COMPACT exists only from API 24 (N), so older releases use the one-argument
     * fromHtml.
     */
    private void setFrequencyLabels() {
        lowFreqLabel = (TextView) rootView.findViewById(R.id.textView5);
        this.midFreqLabel = (TextView) this.rootView.findViewById(R.id.textView6);
        this.highFreqLabel = (TextView) this.rootView.findViewById(R.id.textView7);
        this.sHighFreqLabel = (TextView) this.rootView.findViewById(R.id.textView8);
        StringResolver stringResolver = new StringResolver();
        String lowFreqText = stringResolver.resolve(getString(R.string.tagLowFrequency), getActivity());
        String midFreqText = stringResolver.resolve(getString(R.string.tagmidFrequency), getActivity());
        String highFreqText = stringResolver.resolve(getString(R.string.taghighfrequency), getActivity());
        String sHighFreqText = stringResolver.resolve(getString(R.string.tagshighfrequency), getActivity());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            lowFreqLabel.setText(Html.fromHtml(lowFreqText, Html.FROM_HTML_MODE_COMPACT));
        } else {
            lowFreqLabel.setText(Html.fromHtml(lowFreqText));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.midFreqLabel.setText(Html.fromHtml(midFreqText, Html.FROM_HTML_MODE_COMPACT));
        } else {
            this.midFreqLabel.setText(Html.fromHtml(midFreqText));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.highFreqLabel.setText(Html.fromHtml(highFreqText, Html.FROM_HTML_MODE_COMPACT));
        } else {
            this.highFreqLabel.setText(Html.fromHtml(highFreqText));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.sHighFreqLabel.setText(Html.fromHtml(sHighFreqText, Html.FROM_HTML_MODE_COMPACT));
        } else {
            this.sHighFreqLabel.setText(Html.fromHtml(sHighFreqText));
        }
    }

    /**
     * Stops, resets and releases in that order, then nulls the field so later null checks see no
     * player; with no player it does nothing, so callers may invoke it repeatedly.
     */
    private void releasePlayer() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        updateTestState(getActivity(), true, 93, this);
    }

    /**
     * Reports state true for 93, then cancels the pending delayed tone before stopping recording
     * and releasing the player, so that task cannot run against a view that is being torn down.
     */
    @Override
    public void onDestroyView() {
        updateTestState(getActivity(), true, 93, this);
        if (this.delayHandler != null) {
            this.delayHandler.removeCallbacks(this.delayedTask);
        }
        stopRecording();
        releasePlayer();
        super.onDestroyView();
    }

    /**
     * Besides the same cleanup as onDestroyView, it redraws the four band icons with state true
     * and clears the pass and run flags through resetTestStates, so a resumed screen starts from a
     * blank result.
     */
    @Override
    public void onPause() {
        super.onPause();
        updateTestState(getActivity(), true, 93, this);
        if (this.delayHandler != null) {
            this.delayHandler.removeCallbacks(this.delayedTask);
        }
        stopRecording();
        releasePlayer();
        this.lowFreqIcon.setColorByState(true, this.getResources().getDrawable(R.drawable.ic_low_frequency), getActivity());
        this.midFreqIcon.setColorByState(true, this.getResources().getDrawable(R.drawable.ic_mid_frequency), getActivity());
        this.highFreqIcon.setColorByState(true, this.getResources().getDrawable(R.drawable.ic_high_frequency), getActivity());
        this.sHighFreqIcon.setColorByState(true, this.getResources().getDrawable(R.drawable.ic_s_high_frequency), getActivity());
        resetTestStates();
    }


    /**
     * Acts only when the header fragment is present. If micBlocked was set by onRefresh or
     * finishTest, it reports INDEX_STARTED and runs finishTest again once RECORD_AUDIO is granted.
     * Otherwise it reports INDEX_IDLE and re-enables the start button with its normal background.
     */
    @Override
    public void onResume() {
        updateTestState(getActivity(), false, 93, this);
        HeaderFragment headerFragment = (HeaderFragment) this.findFragmentById(R.id.headerContainer);
        if (headerFragment != null) {
            if (this.micBlocked) {
                if (this.listener != null) {
                    this.listener.onIndexToggled(AppPrefs.INDEX_STARTED, true);
                }
                if (ContextCompat.checkSelfPermission(this.getActivity().getApplicationContext(), "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                    this.finishTest();
                }
            } else {
                if (this.listener != null) {
                    this.listener.onIndexToggled(AppPrefs.INDEX_IDLE, true);
                }
                this.startButton.setEnabled(true);
                this.startButton.setBackground(this.getResources().getDrawable(R.drawable.blackbuton));
            }
        }
        super.onResume();
    }

    /**
     * Inflation and setup run only on the first call; later calls return the same rootView, so the
     * permission request, the registry entry and the volume change happen once per fragment
     * instance.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.mic_speaker_fragment, null);
            preferences = AppPrefs.getInstance(getActivity());
            context = getActivity();
            registerPermissionState();
            initViews();
            testController = TestController.getInstance(getActivity());
        }
        return rootView;
    }

    /**
     * Called on the recording thread for every read: pitch detection runs there, and only the
     * result is handed to the main thread through uiHandler. The most recently posted task is kept
     * in uiUpdateTask.
     */
    public void onAudioData(byte[] data) {
        pitchDetector.setSamples(data);
        double frequency = pitchDetector.getFrequency();

        uiHandler.post(uiUpdateTask = new FrequencyDetectRunnable(this, frequency));
    }

    /**
     * Builds a fresh voice-call player for the super-high tone and attaches its listeners.
     * playPromptTwo does the same with the high tone and playPromptThree with the mid tone, each
     * with its own listener pair. An IOException from setDataSource is only logged, and prepare is
     * still attempted.
     */
    public void playPromptOne() {
        releasePlayer();
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        try {
            this.mediaPlayer.setDataSource(this.getActivity(), Uri.parse("android.resource://" + this.getActivity().getPackageName() + "/" + R.raw.tone_super_high));
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            this.mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mediaPlayer.setOnPreparedListener(new SpeakerTestPreparedListener(this));
        this.mediaPlayer.setOnCompletionListener(new PromptOneCompletionListener(this));
    }

    public void playPromptTwo() {
        releasePlayer();
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        try {
            this.mediaPlayer.setDataSource(this.getActivity(), Uri.parse("android.resource://" + this.getActivity().getPackageName() + "/" + R.raw.tone_high));
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        try {
            this.mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mediaPlayer.setOnPreparedListener(new AudioPreparedListener(this));
        this.mediaPlayer.setOnCompletionListener(new SpeakerTestCompletionListener(this));
    }

    public void playPromptThree() {
        releasePlayer();
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        try {
            this.mediaPlayer.setDataSource(this.getActivity(), Uri.parse("android.resource://" + this.getActivity().getPackageName() + "/" + R.raw.tone_mid));
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            this.mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mediaPlayer.setOnPreparedListener(new PromptThreePreparedListener(this));
        this.mediaPlayer.setOnCompletionListener(new PromptThreeCompletionListener(this));
    }

    /**
     * Marks the check as failed before finishing: setting micBlocked here makes a later onResume
     * take the blocked path, and result 0 is recorded against 93 ahead of finishTest.
     */
    @Override
    public void onRefresh() {
        this.startButton.setEnabled(false);
        this.startButton.setBackgroundColor(this.getResources().getColor(R.color.disabledGray_opaque));
        testController.recordResult(0, 93);
        micBlocked = true;
        this.lowFreqIcon.setColorByState(false, this.getResources().getDrawable(R.drawable.ic_low_frequency), getActivity());
        this.midFreqIcon.setColorByState(false, this.getResources().getDrawable(R.drawable.ic_mid_frequency), getActivity());
        this.highFreqIcon.setColorByState(false, this.getResources().getDrawable(R.drawable.ic_high_frequency), getActivity());
        this.sHighFreqIcon.setColorByState(false, this.getResources().getDrawable(R.drawable.ic_s_high_frequency), getActivity());
        preferences.showMessage(context, AppPrefs.getInstance(getActivity()).getFailedText());
        finishTest();
    }

    /**
     * Any exception from showing the layout is logged and swallowed.
     */
    public void showSpeakerLayout() {
        try {
            this.showView(this.micSpeakerLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets micBlocked and clears autoPlayEnabled first, so later playTone calls do nothing and
     * onResume stays on the blocked path. Only when Constants.skipChecks is true does it record
     * -1, stop audio, mark all bands failed and send the end-test event with 71. completeTest with
     * false then runs in every case, unless an earlier step throws, which skips it.
     */
    public void finishTest(){
        try {
            this.micBlocked = true;
            this.autoPlayEnabled = false;
            this.resultsPending = false;
            MainActivity mainActivity = (MainActivity) getActivity();
            this.mainActivity.setSkipButton(R.string.textSkip, false);
            if (Constants.skipChecks == true) {
                testController.recordResult(-1, 93);
                startButton.setEnabled(false);
                startButton.setBackgroundColor(this.getResources().getColor(R.color.disabledGray_opaque30));
                micBlocked = true;
                stopRecording();
                if (delayHandler != null) {
                    delayHandler.removeCallbacks(delayedTask);
                }

                try {
                    if (this.mediaPlayer != null) {
                        this.mediaPlayer.stop();
                        this.mediaPlayer.release();
                        this.mediaPlayer = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                lowFreqIcon.setColorByState(false, getResources().getDrawable(R.drawable.ic_low_frequency), getActivity());
                midFreqIcon.setColorByState(false, getResources().getDrawable(R.drawable.ic_mid_frequency), getActivity());
                highFreqIcon.setColorByState(false, getResources().getDrawable(R.drawable.ic_high_frequency), getActivity());
                sHighFreqIcon.setColorByState(false, getResources().getDrawable(R.drawable.ic_s_high_frequency), getActivity());
                this.mainActivity.setSkipButton(R.string.textSkip, false);
                preferences.showMessage(context, AppPrefs.getInstance(this.getActivity()).getFailedText());
                testStatuses[0] = "failure";
                testStatuses[1] = "failure";
                testStatuses[2] = "failure";
                testStatuses[3] = "failure";
                // Built only after all four statuses are set, so every entry sent carries
                // "failure".
                JSONArray testResultJson = this.buildTestResults();
                sendTestStatus(SocketEvents.endTestEvent,
                        71,
                        "failure",
                        "Speaker and Mic",
                        "",
                        preferences.getString(getActivity(), Constants.androidIdKey, ""),
                        MainActivity.sessionId,
                        Constants.manual2Key,
                        testResultJson);
            }
            this.completeTest(mainActivity, false);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the pass and run flags are cleared; testStatuses and micBlocked keep their values.
     */
    void resetTestStates() {
        lowPassed = false;
        sHighPassed = false;
        testRunning = false;
        testFinished = false;
        micPassed = false;
        highPassed = false;
        midPassed = false;
        speakerPassed = false;
    }

    /**
     * Puts true for RECORD_AUDIO into the map shared through PermissionRegistry; createView calls
     * it before initViews requests the permission.
     */
    public void registerPermissionState(){
        PermissionRegistry.getPermissionStates().put("android.permission.RECORD_AUDIO", true);
    }

    IconView lowFreqIcon;
    IconView midFreqIcon;
    IconView highFreqIcon;
    IconView sHighFreqIcon;
    IndexToggleCallback listener;
    /**
     * onResume reports INDEX_STARTED or INDEX_IDLE through the listener given here.
     */
    @SuppressLint("ValidFragment")
    public MicSpeakerFragment(IndexToggleCallback listener) {
        this.listener = listener;
    }





    AudioRecord audioRecord;
    /**
     * At 44100 Hz, mono and 16-bit PCM, each sample takes two bytes of the byte buffer handed to
     * PitchDetector.
     */
    int sampleRate = 44100;
    int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * A non-null thread marks recording as started; startRecording refuses a second one and
     * stopRecording clears it.
     */
    Thread recordThread;
    int recordedFrames = 0;
    private Runnable uiUpdateTask;

    /**
     * Starts at most one recorder thread. The thread sizes its buffer to the platform minimum for
     * these settings and creates the AudioRecord itself. If the recorder stays uninitialised, the
     * thread ends but recordThread stays set, so stopRecording must run before recording can start
     * again.
     */
    public void startRecording() {
        if (recordThread != null) {
            return;
        }

        // Initialize and start the recording thread

        recordThread = new Thread(() -> {
            int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, bufferSize);
            // A recorder that could not be set up (microphone refused) cannot start.
            if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                return;
            }

            audioRecord.startRecording();
            byte[] buffer = new byte[bufferSize];

            // Thread.interrupted clears the flag as it checks; an interrupt from stopRecording
            // ends the loop once the current blocking read returns.
            while (!Thread.interrupted()) {
                int bytesRead = audioRecord.read(buffer, 0, buffer.length);
                this.onAudioData(buffer);
            }
        });
        recordThread.start();
    }

    /**
     * Does nothing unless a thread was started. stop is called only on an initialised recorder,
     * because AudioRecord.stop throws IllegalStateException otherwise. Afterwards all pending
     * uiHandler tasks, including queued frequency updates, are dropped.
     */
    public void stopRecording() {
        if (recordThread != null) {
            recordThread.interrupt();
            // The thread's last read ends and its recorder is set before the recorder is released.
            try {
                recordThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            recordThread = null;
            if (audioRecord != null) {
                if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    audioRecord.stop();
                }
                audioRecord.release();
            }
            if(uiHandler != null)
                uiHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The header's back: the tones and the recording stop before the screen is left.
     */
    public void onHeaderBack() {
        // Unlike onPause, it reports no test state and leaves the flags and icons as they are.
        if (this.delayHandler != null) {
            this.delayHandler.removeCallbacks(this.delayedTask);
        }
        stopRecording();
        releasePlayer();
    }

}
