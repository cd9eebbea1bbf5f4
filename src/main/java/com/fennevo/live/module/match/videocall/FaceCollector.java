package com.fennevo.live.module.match.videocall;

/**
 * Collects face samples of the user's camera (a face seen or not) while started, and after each
 * window of 25 samples tells whether a face was seen in at least half of them.
 */
public class FaceCollector {
    static final int WINDOW = 25;

    /** Told the result of each window of samples. */
    public interface FaceCollectionListener {
        void onFaceDetectResult(boolean hasFace);
    }

    private FaceCollectionListener listener;
    private boolean collecting;
    private int samples;
    private int faces;

    public void setFaceCollectionListener(FaceCollectionListener listener) {
        this.listener = listener;
    }

    public void startCollection() {
        collecting = true;
    }

    public void stopCollection() {
        collecting = false;
        samples = 0;
        faces = 0;
    }

    public void addFaceData(boolean hasFace) {
        if (!collecting) {
            return;
        }
        samples++;
        if (hasFace) {
            faces++;
        }
        if (samples >= WINDOW) {
            boolean result = faces * 2 >= samples;
            samples = 0;
            faces = 0;
            if (listener != null) {
                listener.onFaceDetectResult(result);
            }
        }
    }
}
