package com.valbedor.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/**
 * The voice of the test hub: reads the automated test results aloud through the system's
 * text-to-speech, unless muted. The engine starts on the first text.
 */
public class TextSpeaker {

    private TextToSpeech textToSpeech;
    private boolean muted;

    public void speak(Context context, String text) {
        if (muted) {
            return;
        }
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(context.getApplicationContext(), (int status) -> {
            });
        }
        textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, text);
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
