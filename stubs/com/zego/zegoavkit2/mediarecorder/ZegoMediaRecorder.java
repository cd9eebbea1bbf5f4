/*
 * Stand-in for the Zego video SDK's media recorder (see com.zego.helper.ZGBaseHelper): only the
 * members the app calls. A host without a camera has no stream to encode, so a recording is a
 * placeholder file that names its channel, type and length.
 */
package com.zego.zegoavkit2.mediarecorder;

import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

public class ZegoMediaRecorder {
    private final Map<ZegoMediaRecordChannelIndex, String> paths = new EnumMap<>(ZegoMediaRecordChannelIndex.class);
    private final Map<ZegoMediaRecordChannelIndex, Long> starts = new EnumMap<>(ZegoMediaRecordChannelIndex.class);
    private final Map<ZegoMediaRecordChannelIndex, ZegoMediaRecordType> types = new EnumMap<>(ZegoMediaRecordChannelIndex.class);

    /** Starts recording the channel into storagePath; false if it is recording already or the file can't be made. */
    public boolean startRecord(ZegoMediaRecordChannelIndex channelIndex, ZegoMediaRecordType recordType, String storagePath) {
        if (paths.containsKey(channelIndex)) {
            return false;
        }
        try (FileOutputStream ignored = new FileOutputStream(storagePath)) {
            paths.put(channelIndex, storagePath);
            starts.put(channelIndex, SystemClock.uptimeMillis());
            types.put(channelIndex, recordType);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Stops the channel's recording and finishes its file. */
    public void stopRecord(ZegoMediaRecordChannelIndex channelIndex) {
        String path = paths.remove(channelIndex);
        if (path == null) {
            return;
        }
        long length = SystemClock.uptimeMillis() - starts.remove(channelIndex);
        String text = "placeholder recording: " + channelIndex + " " + types.remove(channelIndex) + " " + length + " ms";
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // the file stays empty, as a recording the SDK could not finish
        }
    }
}
