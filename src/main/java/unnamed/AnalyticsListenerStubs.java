/*
 * Static handlers for player events, each with an empty body that reads none of its arguments and
 * returns nothing. Calling any of them, in any order and from any thread, has no effect and needs
 * no setup first. The class has no fields, so calls share no state. It is final and declares no
 * constructor, so the compiler adds a public no-argument one. Each method takes the event time as
 * its first argument.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.applovin.exoplayer2.ba;
import com.applovin.exoplayer2.h.ad;

import java.util.List;

public final class AnalyticsListenerStubs {

    /**
     * Does nothing. Since no argument is read here or in any other method, a null event time
     * causes no exception.
     */
    public static void onSeekStarted(com.applovin.exoplayer2.an.d eventTime) {
    }

    public static void onVolumeChanged(com.applovin.exoplayer2.an.d eventTime, float volume) {
    }

    public static void onVideoSizeChanged(com.applovin.exoplayer2.an.d eventTime, int width, int height) {
    }

    /**
     * playbackState comes before playWhenReady in the parameter list, so callers must pass them in
     * that order, though neither value is read.
     */
    public static void onPlayWhenReadyChanged(com.applovin.exoplayer2.an.d eventTime, int playbackState, boolean playWhenReady) {
    }

    /**
     * mediaItem is marked nullable; the empty body needs no null check.
     */
    public static void onMediaItemTransition(com.applovin.exoplayer2.an.d eventTime, @Nullable com.applovin.exoplayer2.ab mediaItem, int reason) {
    }

    public static void onPlayerError(com.applovin.exoplayer2.an.d eventTime, com.applovin.exoplayer2.ac error) {
    }

    public static void onMetadata(com.applovin.exoplayer2.an.d eventTime, com.applovin.exoplayer2.ak metadata) {
    }

    public static void onPlaybackStateChanged(com.applovin.exoplayer2.an.d eventTime, com.applovin.exoplayer2.am state) {
    }

    public static void onAudioAttributesChanged(com.applovin.exoplayer2.an.d eventTime, com.applovin.exoplayer2.an.a_2 audioAttributes) {
    }

    /**
     * Receives the old position, the new position and the reason, but compares and stores none of
     * them.
     */
    public static void onPositionDiscontinuity(com.applovin.exoplayer2.an.d eventTime, com.applovin.exoplayer2.an.e oldPosition, com.applovin.exoplayer2.an.e newPosition, int reason) {
    }

    public static void onEvents(com.applovin.exoplayer2.an.d eventTime, com.applovin.exoplayer2.an player, com.applovin.exoplayer2.an.c events) {
    }

    public static void onTimelineChanged(com.applovin.exoplayer2.an.d eventTime, ba timeline, int reason) {
    }

    public static void onLoadStarted(com.applovin.exoplayer2.an.d eventTime, com.applovin.exoplayer2.g.a_2 loadEventInfo) {
    }

    public static void onLoadCompleted(com.applovin.exoplayer2.an.d eventTime, ad loadEventInfo, com.applovin.exoplayer2.j.h mediaLoadData) {
    }

    public static void onVideoSizeUpdated(com.applovin.exoplayer2.an.d eventTime, com.applovin.exoplayer2.m.o videoSize) {
    }

    public static void onPlayerErrorChanged(com.applovin.exoplayer2.an.d eventTime, com.applovin.exoplayer2.o error) {
    }

    /**
     * cues is a raw List, so its element type is not checked at compile time; the body never
     * iterates it, so an empty or null list is fine.
     */
    public static void onCues(com.applovin.exoplayer2.an.d eventTime, List cues) {
    }

    public static void onLoadingChanged(com.applovin.exoplayer2.an.d eventTime, boolean isLoading) {
    }

    public static void onRepeatModeChanged(com.applovin.exoplayer2.an.d eventTime, int repeatMode) {
    }

    public static void onMediaMetadataChanged(com.applovin.exoplayer2.an.d eventTime, @Nullable com.applovin.exoplayer2.ak mediaMetadata) {
    }

    public static void onPlaybackSuppressionChanged(com.applovin.exoplayer2.an.d eventTime, boolean playbackSuppressed, int reason) {
    }

    public static void onShuffleModeChanged(com.applovin.exoplayer2.an.d eventTime, boolean shuffleModeEnabled) {
    }

    /**
     * skipSilence arrives as an int rather than a boolean, and no range is checked.
     */
    public static void onSkipSilenceChanged(com.applovin.exoplayer2.an.d eventTime, int skipSilence) {
    }

    public static void onDeviceVolumeChanged(com.applovin.exoplayer2.an.d eventTime, int volume) {
    }

    public static void onDeviceMuteChanged(com.applovin.exoplayer2.an.d eventTime, boolean muted) {
    }

    /**
     * Like the other handlers, ignores both arguments.
     */
    public static void onIsPlayingChanged(com.applovin.exoplayer2.an.d eventTime, boolean isPlaying) {
    }
}
