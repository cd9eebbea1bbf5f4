/*
 * Stand-in for the FaceUnity beauty renderer under the app's name (the FaceUnity SDK is not served
 * and tracks faces on a device's camera): it keeps how many faces the camera shows now, which the
 * far side of a test sets, and tells the tracking listener as the SDK does (status 1024, the number
 * of faces).
 */
package unnamed;

public class FaceUnityRenderer {
    public static final int STATUS_FACE_TRACKED = 1024;

    /** Told each time the tracked faces change. */
    public interface FaceTrackingListener {
        void onTrackStatusChanged(int statusCode, int rectCode);
    }

    private int trackedFaceCount;
    private FaceTrackingListener listener;

    public int getTrackedFaceCount() {
        return trackedFaceCount;
    }

    public void setTrackingListener(FaceTrackingListener listener) {
        this.listener = listener;
    }

    /** The camera shows this many faces now. */
    public void setTrackedFaces(int count) {
        trackedFaceCount = count;
        if (listener != null) {
            listener.onTrackStatusChanged(STATUS_FACE_TRACKED, count);
        }
    }
}
