/*
 * Records a voice clip driven by the speak button's touch events, which handleSpeakBtnTouched
 * receives. ACTION_DOWN starts a MediaRecorder writing to a new cache file, and ACTION_MOVE
 * toggles the cancel flag by finger position. ACTION_UP or ACTION_CANCEL stops recording, then
 * either hands the file path and whole seconds to the callback or deletes the file and resets the
 * button, hint and the static InputView.voiceRecording. start and stop share the recorder, file
 * and startTime fields.
 */
package com.fennevo.live.module.im.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fennevo.live.R;
import com.fennevo.live.module.im.widget.input.InputView;

import java.io.File;
import java.io.IOException;

import unnamed.ErrorLogger;
import unnamed.VoiceRecordCallback;

/**
 * Records a voice message while the speak button is held, shown over the chat meanwhile. Sliding
 * up off the button cancels it on release; a recording under a second is dropped.
 */
public class VoiceRecorderView extends FrameLayout {

    /**
     * Null whenever no recording is running; stop relies on this to report that nothing was
     * recorded.
     */
    private MediaRecorder recorder;
    private File file;
    /**
     * Taken from uptimeMillis, so wall-clock changes cannot distort the measured length.
     */
    private long startTime;
    private boolean cancel;

    public VoiceRecorderView(Context context) {
        this(context, null);
    }

    public VoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public boolean handleSpeakBtnTouched(View speakBtn, TextView hint, MotionEvent event, VoiceRecordCallback callback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                speakBtn.setPressed(true);
                cancel = false;
                hint.setText(R.string.im_release_to_send);
                start();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The Y coordinate is relative to the button, so a negative value means the finger
                // is above its top edge.
                cancel = event.getY() < 0;
                hint.setText(cancel ? R.string.im_release_to_cancel : R.string.im_release_to_send);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Measured before stop, with integer division that truncates: 1999 ms gives 1
                // second and is sent, while 999 ms gives 0 and is dropped.
                int seconds = (int) ((SystemClock.uptimeMillis() - startTime) / 1000);
                boolean recorded = stop();
                // Only an ACTION_UP that is not cancelled, has a successful stop and lasts at
                // least 1 second is sent; ACTION_CANCEL always discards.
                if (recorded && !cancel && event.getAction() == MotionEvent.ACTION_UP && seconds >= 1) {
                    callback.onVoiceRecordComplete(file.getPath(), seconds);
                } else {
                    if (file != null) {
                        file.delete();
                    }
                    InputView.voiceRecording = false;
                    speakBtn.setPressed(false);
                    hint.setText(R.string.im_speaking);
                }
                return true;
            default:
                return false;
        }
    }

    private void start() {
        // A timestamped name keeps each take in its own file in the app's cache directory.
        file = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        try {
            // These calls follow the order MediaRecorder's state machine requires: source, format,
            // encoder, output, prepare, start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getPath());
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.uptimeMillis();
            InputView.voiceRecording = true;
            setVisibility(VISIBLE);
        } catch (IOException | RuntimeException e) {
            ErrorLogger.e(e);
            recorder.release();
            recorder = null;
        }
    }

    /** Ends the recording; false when none was running. */
    private boolean stop() {
        // Hidden first, so the overlay also disappears when no recording ever started.
        setVisibility(GONE);
        if (recorder == null) {
            return false;
        }
        try {
            // MediaRecorder.stop throws a RuntimeException when nothing usable was captured, for
            // example on a very short press; that case counts as not recorded.
            recorder.stop();
            return true;
        } catch (RuntimeException e) {
            ErrorLogger.e(e);
            return false;
        } finally {
            // Runs on both the success and failure paths, so the recorder is always released and
            // the next press starts from null.
            recorder.release();
            recorder = null;
        }
    }
}
