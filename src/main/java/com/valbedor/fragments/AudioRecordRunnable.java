/*
 * Runs on a recording thread. It builds an AudioRecord from the owning fragment's sample rate,
 * channel and format settings. It then reads buffers in a loop and passes each one to the
 * fragment's processAudio, until the fragment clears or interrupts recordingThread or a read
 * returns no data.
 */
package com.valbedor.fragments;

import android.media.AudioRecord;
import android.os.Process;

class AudioRecordRunnable implements Runnable {

    final SpeakerMicTestFragment owner;

    AudioRecordRunnable(SpeakerMicTestFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            int minBufferSize = AudioRecord.getMinBufferSize(owner.SAMPLE_RATE, owner.CHANNEL_CONFIG, owner.AUDIO_FORMAT);
            // The first constructor argument is the audio source, taken here from the fragment's
            // playbackPosition field.
            owner.audioRecord = new AudioRecord(owner.playbackPosition, owner.SAMPLE_RATE, owner.CHANNEL_CONFIG, owner.AUDIO_FORMAT, minBufferSize);
            if (owner.audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                // An uninitialized recorder is never started or read; setting the interrupt flag
                // and returning ends the thread at once.
                Thread.currentThread().interrupt();
                return;
            }
            // The buffer is sized to the minimum buffer size, so each read asks for one whole
            // minimum buffer.
            byte[] buffer = new byte[minBufferSize];
            owner.audioRecord.startRecording();
            // This is checked before every read: a null or interrupted recordingThread stops the
            // loop, and so does a read that returns zero or a negative error code.
            while (!(owner.recordingThread == null || owner.recordingThread.isInterrupted()) &&
                    owner.audioRecord.read(buffer, 0, buffer.length) > 0) {
                owner.processAudio(buffer);
            }
            // The recorder is stopped and released by the fragment's stopRecording.
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
