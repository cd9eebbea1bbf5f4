/*
 * Holds static counterparts of the player's analytics callbacks, one method per event. Each takes
 * the listener as its first argument, followed by that event's own parameters. Every body is
 * empty, so a call neither reaches the listener nor changes any state, and the methods can be
 * called in any order and any number of times. Deprecated methods sit beside the current forms of
 * the same events, so both signatures can be called.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoSize;

import java.io.IOException;
import java.util.List;

/**
 * Final and with no fields, so all of its behaviour lies in the static methods.
 */
public final class AnalyticsEvents {

    /**
     * Receives the player and a batch of events rather than a single event time, unlike every
     * other method here.
     */
    public static void onEvents(AnalyticsListener l, Player player, AnalyticsListener.Events events) {
    }

    /**
     * Carries the same flag as the deprecated onLoadingChangedLegacy; neither body reads it.
     */
    public static void onIsLoadingChanged(
            AnalyticsListener l, AnalyticsListener.EventTime eventTime, boolean isLoading) {}

    public static void onIsPlayingChanged(
            AnalyticsListener l, AnalyticsListener.EventTime eventTime, boolean isPlaying) {}

    public static void onLoadStarted(
            AnalyticsListener l,
            AnalyticsListener.EventTime eventTime,
            LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData) {}

    public static void onLoadCompleted(
            AnalyticsListener l,
            AnalyticsListener.EventTime eventTime,
            LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData) {}

    /**
     * Unlike the other load methods, this one also receives the IOException and whether the load
     * was canceled; the empty body reads neither.
     */
    public static void onLoadError(
            AnalyticsListener l,
            AnalyticsListener.EventTime eventTime,
            LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData,
            IOException error,
            boolean wasCanceled) {}

    public static void onLoadCanceled(
            AnalyticsListener l,
            AnalyticsListener.EventTime eventTime,
            LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData) {}

    @Deprecated
    public static void onLoadingChangedLegacy(
            AnalyticsListener l, AnalyticsListener.EventTime eventTime, boolean isLoading) {}

    /**
     * mediaItem may be null, which the empty body accepts without a check.
     */
    public static void onMediaItemTransition(
            AnalyticsListener l,
            AnalyticsListener.EventTime eventTime,
            @Nullable MediaItem mediaItem,
            int reason) {}

    public static void onMediaMetadataChanged(
            AnalyticsListener l, AnalyticsListener.EventTime eventTime, MediaMetadata metadata) {}

    public static void onMetadataReceived(
            AnalyticsListener l, AnalyticsListener.EventTime eventTime, Metadata metadata) {}

    public static void onPlayWhenReadyChanged(
            AnalyticsListener l,
            AnalyticsListener.EventTime eventTime,
            boolean playWhenReady,
            int reason) {}

    public static void onPlaybackParametersChanged(
            AnalyticsListener l,
            AnalyticsListener.EventTime eventTime,
            PlaybackParameters playbackParameters) {}

    /**
     * The reason is a plain int, limited only by the Player.PlaybackSuppressionReason annotation.
     */
    public static void onPlaybackSuppressionReasonChanged(
            AnalyticsListener l,
            AnalyticsListener.EventTime eventTime,
            @Player.PlaybackSuppressionReason int playbackSuppressionReason) {}

    public static void onPlaybackStateChanged(
            AnalyticsListener l, AnalyticsListener.EventTime eventTime, int state) {}

    public static void onPlayerError(
            AnalyticsListener l, AnalyticsListener.EventTime eventTime, ExoPlaybackException error) {}

    /**
     * Takes only the listener and the event time, like the DRM key and session methods near the
     * end.
     */
    public static void onPlayerReleased(AnalyticsListener l, AnalyticsListener.EventTime eventTime) {}

    /**
     * Legacy form that joins playWhenReady and playback state in one call; the same values arrive
     * separately in onPlayWhenReadyChanged and onPlaybackStateChanged.
     */
    @Deprecated
    public static void onPlayerStateChangedLegacy(
            AnalyticsListener l, AnalyticsListener.EventTime eventTime,
            boolean playWhenReady,
            int playbackState) {}

    @Deprecated
    public static void onPlaybackStateChangedLegacy(
            AnalyticsListener l, AnalyticsListener.EventTime eventTime, int state) {}

    /**
     * Receives both the old and the new position info together with the discontinuity reason.
     */
    public static void onPositionDiscontinuity(
            AnalyticsListener l,
            AnalyticsListener.EventTime eventTime,
            Player.PositionInfo oldPosition,
            Player.PositionInfo newPosition,
            @Player.DiscontinuityReason int reason) {}

    @Deprecated
    public static void onSeekStartedLegacy(
            AnalyticsListener l, AnalyticsListener.EventTime eventTime){}

    @Deprecated
    public static void onSeekProcessedLegacy(
            AnalyticsListener l, AnalyticsListener.EventTime eventTime) {}

    /**
     * output is a plain Object, so any render target type can be passed.
     */
    public static void onRenderedFirstFrame(
            AnalyticsListener l,
            AnalyticsListener.EventTime eventTime,
            Object output,
            long renderTimeMs) {}

    public static void onRepeatModeChanged(
            AnalyticsListener l,
            AnalyticsListener.EventTime eventTime,
            @Player.RepeatMode int repeatMode) {}

    public static void onShuffleModeChanged(
            AnalyticsListener l, AnalyticsListener.EventTime eventTime, boolean shuffleModeEnabled) {}

    public static void onAudioAttributesChanged(
            AnalyticsListener l, AnalyticsListener.EventTime eventTime, AudioAttributes audioAttributes) {}

    public static void onSkipSilenceEnabledChanged(
            AnalyticsListener l, AnalyticsListener.EventTime eventTime, boolean skipSilenceEnabled) {}

    public static void onAudioSinkError(
            AnalyticsListener l, AnalyticsListener.EventTime eventTime, Exception audioSinkError) {}

    /**
     * cues is a raw List, so the element type is not checked at compile time.
     */
    public static void onCues(AnalyticsListener l, AnalyticsListener.EventTime eventTime, List cues) {}

    /**
     * Differs from onAudioDecoderInitialized only by lacking initializedTimestampMs; the two video
     * decoder initialization methods pair up the same way.
     */
    @Deprecated
    public static void onAudioDecoderInitializedLegacy(
            AnalyticsListener l, AnalyticsListener.EventTime eventTime,
            String decoderName,
            long initializationDurationMs) {}

    public static void onSurfaceSizeChanged(
            AnalyticsListener l, AnalyticsListener.EventTime eventTime, int width, int height) {}

    public static void onAudioDecoderInitialized(
            AnalyticsListener l, AnalyticsListener.EventTime eventTime,
            String decoderName,
            long initializedTimestampMs,
            long initializationDurationMs) {}

    public static void onAudioSessionIdChanged(
            AnalyticsListener l, AnalyticsListener.EventTime eventTime, int audioSessionId) {}

    public static void onAudioDecoderReleased(
            AnalyticsListener l, AnalyticsListener.EventTime eventTime, String decoderName) {}

    public static void onTracksChanged(
            AnalyticsListener l,
            AnalyticsListener.EventTime eventTime,
            TrackGroupArray trackGroups,
            TrackSelectionArray trackSelections) {}

    public static void onVideoEnabled(
            AnalyticsListener l,
            AnalyticsListener.EventTime eventTime,
            DecoderCounters decoderCounters) {}

    public static void onUpstreamDiscarded(
            AnalyticsListener l, AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {}

    public static void onAudioEnabled(
            AnalyticsListener l,
            AnalyticsListener.EventTime eventTime,
            DecoderCounters decoderCounters) {}

    public static void onVideoCodecError(
            AnalyticsListener l,
            AnalyticsListener.EventTime eventTime,
            Exception videoCodecError) {}

    @Deprecated
    public static void onAudioInputFormatLegacy(
            AnalyticsListener l, AnalyticsListener.EventTime eventTime, Format format) {}

    @Deprecated
    public static void onVideoDecoderInitializedLegacy(
            AnalyticsListener l, AnalyticsListener.EventTime eventTime,
            String decoderName,
            long initializationDurationMs) {}

    /**
     * decoderReuseEvaluation may be null, while the deprecated onAudioInputFormatLegacy takes the
     * format alone; the video input format methods follow the same pattern.
     */
    public static void onAudioInputFormatChanged(
            AnalyticsListener l,
            AnalyticsListener.EventTime eventTime,
            Format format,
            @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {}

    public static void onVideoDecoderInitialized(
            AnalyticsListener l, AnalyticsListener.EventTime eventTime,
            String decoderName,
            long initializedTimestampMs,
            long initializationDurationMs) {}

    public static void onAudioPositionAdvancing(
            AnalyticsListener l, AnalyticsListener.EventTime eventTime, long playoutStartSystemTimeMs) {}

    public static void onVideoDecoderReleased(
            AnalyticsListener l, AnalyticsListener.EventTime eventTime, String decoderName) {}

    public static void onAudioUnderrun(
            AnalyticsListener l, AnalyticsListener.EventTime eventTime, int bufferSize) {}

    public static void onVideoDisabled(
            AnalyticsListener l,
            AnalyticsListener.EventTime eventTime,
            DecoderCounters decoderCounters) {}

    public static void onAudioCodecError(
            AnalyticsListener l,
            AnalyticsListener.EventTime eventTime,
            Exception audioCodecError) {}

    public static void onAudioDisabled(
            AnalyticsListener l,
            AnalyticsListener.EventTime eventTime,
            DecoderCounters decoderCounters) {}

    /**
     * Argument types and order differ from onLoadTrafficSample. Here the load time is an int and
     * the bytes loaded a long, while there the bytes loaded are an int and the load time a long,
     * so arguments must be matched by position.
     */
    public static void onBandwidthEstimate(
            AnalyticsListener l,
            AnalyticsListener.EventTime eventTime,
            int totalLoadTimeMs,
            long totalBytesLoaded,
            long bitrateEstimate) {}

    /**
     * Here elapsedMs comes before droppedFrames, while onDroppedVideoFrames takes them in the
     * opposite order.
     */
    public static void onDroppedFrames(
            AnalyticsListener l, AnalyticsListener.EventTime eventTime, long elapsedMs, int droppedFrames) {}

    public static void onDroppedVideoFrames(
            AnalyticsListener l, AnalyticsListener.EventTime eventTime, int droppedFrames, long elapsedMs) {}

    public static void onLoadTrafficSample(
            AnalyticsListener l,
            AnalyticsListener.EventTime eventTime,
            int totalBytesLoaded,
            long totalLoadTimeMs,
            long bitrateEstimate) {}

    @Deprecated
    public static void onVideoInputFormatLegacy(AnalyticsListener l,
            AnalyticsListener.EventTime eventTime,
            Format format) {}

    /**
     * The deprecated decoder methods take a trackType int instead of having separate audio and
     * video methods.
     */
    @Deprecated
    public static void onDecoderDisabled(
            AnalyticsListener l,
            AnalyticsListener.EventTime eventTime,
            int trackType,
            DecoderCounters decoderCounters) {}

    public static void onVideoInputFormatChanged(
            AnalyticsListener l,
            AnalyticsListener.EventTime eventTime,
            Format format,
            @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {}

    @Deprecated
    public static void onDecoderEnabled(
            AnalyticsListener l,
            AnalyticsListener.EventTime eventTime,
            int trackType,
            DecoderCounters decoderCounters) {}

    /**
     * Legacy form with width, height, rotation and pixel ratio as separate values;
     * onVideoSizeChanged receives them together as one VideoSize.
     */
    @Deprecated
    public static void onVideoSizeChangedLegacy(
            AnalyticsListener l,
            AnalyticsListener.EventTime eventTime,
            int width,
            int height,
            int unappliedRotationDegrees,
            float pixelWidthHeightRatio) {}

    @Deprecated
    public static void onDecoderInitialized(
            AnalyticsListener l,
            AnalyticsListener.EventTime eventTime,
            int trackType,
            String decoderName,
            long initializationDurationMs) {}

    public static void onVideoSizeChanged(
            AnalyticsListener l,
            AnalyticsListener.EventTime eventTime,
            VideoSize videoSize) {}

    @Deprecated
    public static void onDecoderInputFormatChanged(
            AnalyticsListener l, AnalyticsListener.EventTime eventTime, int trackType, Format format) {}

    /**
     * audioVolume is a float, and the empty body places no range on it.
     */
    public static void onVolumeChanged(
            AnalyticsListener l, AnalyticsListener.EventTime eventTime, float audioVolume) {}

    public static void onDownstreamFormatChanged(AnalyticsListener l,
            AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {}

    public static void onDrmKeysLoaded(AnalyticsListener l, AnalyticsListener.EventTime eventTime) {
    }

    public static void onDrmKeysRemoved(AnalyticsListener l, AnalyticsListener.EventTime eventTime) {
    }

    public static void onDrmKeysRestored(AnalyticsListener l, AnalyticsListener.EventTime eventTime) {
    }

    @Deprecated
    public static void onDrmSessionAcquiredLegacy(AnalyticsListener l, AnalyticsListener.EventTime eventTime) {
    }

    /**
     * Differs from onDrmSessionAcquiredLegacy only by the extra state int.
     */
    public static void onDrmSessionAcquired(AnalyticsListener l, AnalyticsListener.EventTime eventTime, int state) {
    }

    /**
     * The error is a plain Exception, like the audio sink and codec errors, while onPlayerError
     * takes an ExoPlaybackException.
     */
    public static void onDrmSessionManagerError(
            AnalyticsListener l, AnalyticsListener.EventTime eventTime, Exception error) {
    }

    public static void onDrmSessionReleased(AnalyticsListener l, AnalyticsListener.EventTime eventTime) {
    }
}
