/*
 * Receives the bytes read so far, the total length, and whether the transfer finished.
 */
package unnamed;

public interface ProgressListener {
    void onProgress(long bytesRead, long contentLength, boolean done);
}
