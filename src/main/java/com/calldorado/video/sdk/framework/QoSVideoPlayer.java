/*
 * Runs one adaptive video playback measurement on ExoPlayer and turns the library's analytics
 * callbacks into quality-of-service records. The constructor checks which library API generation
 * is linked and stores it as a level, and every later step branches on that level to pick the
 * matching builder, media-source call, listener signature and event data types. startPlayer builds
 * a muted player and a DASH or HLS source and attaches an AnalyticsForwarder, whose callbacks feed
 * load, format, bandwidth, error and state handlers that share the segment lists and timing
 * fields. A StallDetector polls playback position every 500 ms once the player is ready, and it
 * may stop the player after the test window. When the player goes idle or ends,
 * handlePlaybackState closes the segment lists, computes durations and buffer drops, and
 * shutDownPlayer releases the player and reports the status to the callback.
 */
package com.calldorado.video.sdk.framework;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

final class QoSVideoPlayer extends BaseVideoTest{

    /**
     * Scratch Period that computePosition passes to each timeline lookup, so the object is filled
     * in place on every poll instead of being created each time.
     */
    private Timeline.Period period = new Timeline.Period();

    private SimpleExoPlayer player;
    private AnalyticsListener listener = null;
    /**
     * When true, positions are measured relative to the timeline window and tryPauseAt may end the
     * test after windowDurationMs; when false, raw player positions and the player's own duration
     * are used.
     */
    private final boolean useTimeline;
    /**
     * Selects HLS over DASH for URL manifests, and widens the segment filters to any load whose
     * format has a positive width.
     */
    private final boolean useHls;
    /**
     * Cap shared by cancellation and load-error records; because the check is cancelCount <=
     * maxCancels, a cap of 3 admits up to 4 entries.
     */
    private final int maxCancels;
    /**
     * One of the ExoVersion levels, 1 to 4, chosen in the constructor; numeric comparisons against
     * it pick API variants throughout the class.
     */
    private int exoLevel;
    private String exoVersion = null;

    /**
     * Media start time of the first qualifying load, passed to every StreamSegment as their common
     * base.
     */
    private long firstMediaStartMs = 0;

    /**
     * Kilobits per second from the first bandwidth estimate that arrives after a qualifying load
     * completes; it keeps the constructor default until then.
     */
    private double bandwidthEstimate;
    /**
     * The constructor replaces this -32768 initializer, and those on bufferDrops and
     * windowStartMs, with Defaults.getDefaultInt(); the count is reset to 0 on the first
     * qualifying load completion.
     */
    private int loadedSegments = -32768;
    /**
     * Recomputed from 0 when playback ends, as the number of times the buffer count falls from one
     * quality segment to the next.
     */
    private int bufferDrops = -32768;
    /**
     * Raised by a qualifying load completion while no estimate is stored, and consumed by the next
     * bandwidth callback.
     */
    private boolean bandwidthPending = false;
    /**
     * Position at which tryPauseAt stopped the player; in timeline mode it becomes the end of the
     * last quality segment.
     */
    private long pausedPositionMs = 0;
    /**
     * Combined count of recorded cancellations and load errors, checked against maxCancels.
     */
    private int cancelCount = 0;
    /**
     * Absolute window position at the first ready state in timeline mode; while it is negative,
     * computePosition returns 0 for relative positions.
     */
    private long windowStartMs = -32768;
    /**
     * Polling task posted on the inherited handler; stopAbruptly sets it to null.
     */
    private StallDetector stallDetector = null;


    List<LogEntry> events = new ArrayList<>();
    /**
     * Cancellation and load-error records in arrival order, capped by maxCancels.
     */
    private List<ErrorEvent> errorEvents = new ArrayList<>();
    /**
     * Closed stream segments; one is appended whenever a load's format differs from the current
     * segment, and the open one is appended when playback ends.
     */
    private List<StreamSegment> streamSegments = new ArrayList<>();
    /**
     * Quality segments in order of downstream format changes; each new one closes the previous
     * segment at the current position.
     */
    private List<QualitySegment> qualitySegments = new ArrayList<>();
    /**
     * Either an inline DASH XML document or the URL of a DASH or HLS manifest; startPlayer tells
     * them apart by looking for an XML declaration.
     */
    private final String manifest;
    /**
     * Stream segment that is still collecting loads; it stays null until the first qualifying load
     * starts.
     */
    private StreamSegment currentSegment = null;


    /**
     * Runnable that tracks playback position while checkingStalls is set. It reposts itself every
     * 500 ms until tryPauseAt stops the player or an exception occurs. If the player or the flag
     * has been cleared, a run does nothing and is not reposted, which also ends the loop.
     */
    final class StallDetector implements Runnable {
        private QoSVideoPlayer owner = QoSVideoPlayer.this;

        private StallDetector() {
        }

        @Override
        public final void run() {
            if (this.owner.player != null) {
                if (this.owner.checkingStalls) {
                    try {
                        // Relative to windowStartMs and with no event time, so computePosition
                        // reads the player's current timeline and period.
                        long positionMs = this.owner.computePosition(false, this.owner.windowStartMs, this.owner.player.getCurrentPosition(), null);
                        this.owner.reportPosition(positionMs);
                        this.owner.lastPositionMs = positionMs;
                        // A true result means the player was stopped, so the task ends instead of
                        // polling again.
                        if (!this.owner.tryPauseAt(positionMs)) {
                            this.owner.handler.postDelayed(this, 500);
                        }
                    } catch (Exception e) {
                        // Removing pending posts ends the loop, so a single failure stops stall
                        // checking for the rest of the test.
                        this.owner.handler.removeCallbacks(this);
                        Log2.log(LogLevel.WARNING.value, "TTQoSVideoPlayer", "Ex in stall detector.", e);
                    }
                }
            }
        }
    }

    /**
     * Ordered API generations. The code compares levels with < and >=, so a higher level must
     * always mean a newer API set, and any new entry must keep that order.
     */
    enum ExoVersion {
        exoV211(1),
        exoV212(2),
        exoV214(3),
        exoV215(4);

        private int level;

        private ExoVersion(int level) {
            this.level = level;
        }

        final int getLevel() {
            return this.level;
        }
    }

    /**
     * Error record rendered as [timestamp,message] in the error event list.
     */
    final class ErrorEvent {
        private final String message;
        private final long timestampMs;

        ErrorEvent(long timestampMs, String message) {
            this.timestampMs = timestampMs;
            this.message = message;
        }

        @Override
        public final String toString() {
            String defaultString = Defaults.getDefaultString();
            // A message that holds a bracket or comma would break the bracketed list format, so it
            // is replaced by the default string; a null message is replaced the same way.
            if (this.message != null && !this.message.matches(".*[\\[,\\]].*")) {
                defaultString = this.message;
            }
            return String.format(Locale.ENGLISH, "[%d,%s]", new Object[]{Long.valueOf(this.timestampMs), defaultString});
        }
    }

    /**
     * Timestamped label and detail rendered as [timestamp,label,detail], with the same delimiter
     * check on each text part.
     */
    final class LogEntry {
        private final long timestampMs;
        private final String label;
        final String detail;

        LogEntry(long timestampMs, String label, String detail) {
            this.timestampMs = timestampMs;
            this.label = label;
            this.detail = detail;
        }

        @Override
        public final String toString() {
            String defaultString = Defaults.getDefaultString();
            if (this.label != null && !this.label.matches(".*[\\[,\\]].*")) {
                defaultString = this.label;
            }
            String defaultString2 = Defaults.getDefaultString();
            if (this.detail != null && !this.detail.matches(".*[\\[,\\]].*")) {
                defaultString2 = this.detail;
            }
            return String.format(Locale.ENGLISH, "[%d,%s,%s]", new Object[]{Long.valueOf(this.timestampMs), defaultString, defaultString2});
        }
    }

    /**
     * One stall: its relative wall-clock start, its length in ms, and the playback position where
     * buffering began, rendered as [start,duration,position].
     */
    static final class StallRecord {
        private final long startMs;
        private final int durationMs;
        private final long positionMs;

        StallRecord(long startMs, int durationMs, long positionMs) {
            this.startMs = startMs;
            this.durationMs = durationMs;
            this.positionMs = positionMs;
        }

        @Override
        public final String toString() {
            return String.format(Locale.ENGLISH, "[%d,%d,%d]", new Object[]{Long.valueOf(this.startMs), Integer.valueOf(this.durationMs), Long.valueOf(this.positionMs)});
        }
    }

    /**
     * Forwards analytics callbacks to the owner's handlers. Each load and format callback appears
     * twice, once with the nested MediaSourceEventListener types and once with the top-level
     * LoadEventInfo and MediaLoadData types, so the form the linked library calls is caught. The
     * handlers take Object and cast according to exoLevel.
     */
    class AnalyticsForwarder implements AnalyticsListener {

        private QoSVideoPlayer owner = QoSVideoPlayer.this;

        private AnalyticsForwarder() {
        }

        /**
         * Every estimate goes to updateBandwidthEstimate, which stores the first one after a
         * pending load and passes all of them to the open segment.
         */
        public void onBandwidthEstimate(AnalyticsListener.EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
            this.owner.updateBandwidthEstimate(bitrateEstimate);
        }

        public void onDownstreamFormatChanged(AnalyticsListener.EventTime eventTime, MediaSourceEventListener.MediaLoadData mediaLoadData) {
            this.owner.handleDownstreamFormatChanged(eventTime, mediaLoadData);
        }

        public void onLoadCanceled(AnalyticsListener.EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {
            this.owner.handleLoadCanceled(eventTime, loadEventInfo, mediaLoadData);
        }

        public void onLoadCompleted(AnalyticsListener.EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {
            this.owner.handleLoadCompleted(eventTime, loadEventInfo, mediaLoadData);
        }

        public void onLoadError(AnalyticsListener.EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
            this.owner.handleLoadError(eventTime, loadEventInfo, mediaLoadData, error, wasCanceled);
        }

        public void onLoadStarted(AnalyticsListener.EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {
            this.owner.handleLoadStarted(eventTime, loadEventInfo, mediaLoadData);
        }

        /**
         * Both state callbacks route to handlePlaybackState, which acts only on the state value;
         * the playWhenReady argument is not passed on.
         */
        public void onPlaybackStateChanged(AnalyticsListener.EventTime eventTime, int state) {
            this.owner.handlePlaybackState(eventTime, state);
        }

        public void onPlayerStateChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int state) {
            this.owner.handlePlaybackState(eventTime, state);
        }

        public void onDownstreamFormatChanged(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {
            this.owner.handleDownstreamFormatChanged(eventTime, mediaLoadData);
        }

        public void onLoadCanceled(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            this.owner.handleLoadCanceled(eventTime, loadEventInfo, mediaLoadData);
        }

        public void onLoadCompleted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            this.owner.handleLoadCompleted(eventTime, loadEventInfo, mediaLoadData);
        }

        public void onLoadError(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
            this.owner.handleLoadError(eventTime, loadEventInfo, mediaLoadData, error, wasCanceled);
        }

        public void onLoadStarted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            this.owner.handleLoadStarted(eventTime, loadEventInfo, mediaLoadData);
        }
    }

    /**
     * Copies the config, replaces the -32768 initializers with defaults, creates the stall
     * detector and then checks the library by class presence. The checks run in a fixed order, and
     * each later match overrides the level set before it.
     */
    QoSVideoPlayer(Context context, String manifest, VideoTestConfig videoTestConfig, BaseVideoTest.Callback2 callback) {
        super(context, videoTestConfig, callback);
        this.bandwidthEstimate = (double) Defaults.getDefaultInt();
        boolean hasPlayerFactory = false;
        this.loadedSegments = Defaults.getDefaultInt();
        this.bufferDrops = Defaults.getDefaultInt();
        this.windowStartMs = (long) Defaults.getDefaultInt();
        this.manifest = manifest;
        this.useTimeline = videoTestConfig.isUseTimeline();
        this.useHls = videoTestConfig.isUseHls();
        this.maxCancels = videoTestConfig.getMaxCancels();
        this.stallDetector = new StallDetector();
        this.exoVersion = QoSUtils.getExoVersion();
        // The presence of the top-level MediaLoadData and LoadEventInfo classes gives level 2;
        // Class.forName throws when they are absent, which leaves level 1.
        try {
            Class.forName("com.google.android.exoplayer2.source.MediaLoadData");
            Class.forName("com.google.android.exoplayer2.source.LoadEventInfo");
            this.exoLevel = ExoVersion.exoV212.getLevel();
        } catch (Exception e) {
            this.exoLevel = ExoVersion.exoV211.getLevel();
        }
        try {
            Class.forName("com.google.android.exoplayer2.ExoPlayerFactory");
            hasPlayerFactory = true;
        } catch (Exception e) {
        }
        // Without ExoPlayerFactory, level 3 is forced even over level 1, because startPlayer uses
        // that factory for levels below 3.
        if (!hasPlayerFactory) {
            this.exoLevel = ExoVersion.exoV214.getLevel();
        }
        // The single version string compared here is also treated as level 3, even when
        // ExoPlayerFactory is present.
        if ("2.13.3".equals(this.exoVersion)) {
            this.exoLevel = ExoVersion.exoV214.getLevel();
        }
        // The presence of PlaybackException overrides every earlier check and gives level 4, which
        // turns on error-code mapping in the listener.
        try {
            Class.forName("com.google.android.exoplayer2.PlaybackException");
            this.exoLevel = ExoVersion.exoV215.getLevel();
        } catch (Exception e) {
        }
    }

    /**
     * Stops the detector, removes the listener and releases the player if one exists, then
     * notifies the callback with the current status whether or not a player was there. Failures,
     * abrupt stops and the end of playback all finish through this method.
     */
    private void shutDownPlayer() {
        try {
            Log2.log(LogLevel.DEBUG.value, "TTQoSVideoPlayer", "Video test shut down - " + this.status, null);
            if (this.player != null) {
                stopStallDetector(this.stallDetector);
                this.player.removeAnalyticsListener(this.listener);
                this.player.stop();
                this.player.release();
                this.player = null;
            }
        } catch (Exception e) {
            // A failure during release is only logged; the callback below still runs.
            StringBuilder sb = new StringBuilder();
            sb.append("Error shutting down player: ");
            sb.append(this.status);
            Log2.log(LogLevel.ERROR.value, "TTQoSVideoPlayer", sb.toString(), null);
        }
        if (this.callback != null) {
            this.callback.onFinished(this.status);
        }
    }

    /**
     * Called with each polled position; it stops playback once the test window has been covered.
     * Timeline mode, a positive position past windowDurationMs and a live player are all required.
     * Level 1 then stops at once, while newer levels also wait until windowDurationMs has passed
     * in real time since the ready state. For example, with a 30000 ms window, a position of 31000
     * ms stops a level 2 player only if at least 30000 ms have elapsed since ready.
     */
    @Override
    final boolean tryPauseAt(long positionMs) {
        if (!this.useTimeline || positionMs <= 0 || positionMs <= ((long) this.windowDurationMs) || this.player == null) {
            return false;
        }
        if (this.exoLevel < ExoVersion.exoV212.getLevel() || SystemClock.elapsedRealtime() - this.readyRealtimeMs >= ((long) this.windowDurationMs)) {
            // Clearing checkingStalls makes the detector skip its next run; the stored position
            // later closes the last quality segment.
            this.checkingStalls = false;
            this.pausedPositionMs = positionMs;
            // stop(true) resets the player and moves it to the idle state, which reaches the final
            // accounting in handlePlaybackState because the listener is still attached.
            this.player.stop(true);
            return true;
        }
        return false;
    }

    /**
     * Builds the player, chooses a media source from the manifest, attaches the listener for this
     * level and prepares playback. Any Exception or Error, including linkage errors from a
     * mismatched library, ends the test with UNKNOWN_STATUS through shutDownPlayer.
     */
    @Override
    final void startPlayer() {
        MediaSource mediaSource = null;
        try {
            // Start mark for the overtime figure computed when playback ends.
            this.initElapsedMs = ElapsedTimer.computeMs(true, this.timerBaseMs, this.timerOffsetMs);
            if (this.exoLevel >= ExoVersion.exoV214.getLevel()) {
                BandwidthMeter bandwidthMeter = null;
                // Without ABR configuration the builder's defaults are used.
                if (this.abrConfig == null) {
                    this.player = new SimpleExoPlayer.Builder(this.context).build();
                } else {
                    // Custom adaptive timings apply only when all four settings are set; a single
                    // unset value falls back to the library's default factory.
                    AdaptiveTrackSelection.Factory factory = (AbrSettings.getMinDurationMs() != Defaults.getUnsetValue() && AbrSettings.getMaxDurationMs() != Defaults.getUnsetValue() && AbrSettings.getMinRetainMs() != Defaults.getUnsetValue() && !(AbrSettings.getBandwidthFraction() == -16384.0f))
                        ? new AdaptiveTrackSelection.Factory(AbrSettings.getMinDurationMs(),
                        AbrSettings.getMaxDurationMs(),
                        AbrSettings.getMinRetainMs(),
                        AbrSettings.getBandwidthFraction())
                        : new AdaptiveTrackSelection.Factory();
                    // Reflection binds at run time to the constructor that takes Context and
                    // ExoTrackSelection.Factory; if that type or constructor is missing, the
                    // exception reaches the outer catch.
                    DefaultTrackSelector defaultTrackSelector = (DefaultTrackSelector) Class.forName("com.google.android.exoplayer2.trackselection.DefaultTrackSelector").getConstructor(new Class[]{Context.class, Class.forName("com.google.android.exoplayer2.trackselection.ExoTrackSelection$Factory")}).newInstance(new Object[]{this.context, factory});

                    bandwidthMeter = null;
                    // Meter type 1 applies only the initial bitrate and window weight, type 2 also
                    // sets per-network initial bitrates, and type 3 builds the custom meter from
                    // the same settings; any other type leaves the meter null.
                    if (AbrSettings.getMeterType() == 1) {
                        DefaultBandwidthMeter.Builder builder = new DefaultBandwidthMeter.Builder(this.context);
                        applyBandwidthSettings(builder, AbrSettings.getMeterType());
                        bandwidthMeter = builder.build();
                    } else if (AbrSettings.getMeterType() == 2) {
                        DefaultBandwidthMeter.Builder builder = new DefaultBandwidthMeter.Builder(this.context);
                        applyBandwidthSettings(builder, AbrSettings.getMeterType());
                        bandwidthMeter = builder.build();
                    } else if (AbrSettings.getMeterType() == 3) {
                        BandwidthEstimation.CustomBandwidthMeter.Builder meterBuilder = new BandwidthEstimation.CustomBandwidthMeter.Builder(this.context);
                        // Each setting equal to -16384 is skipped, so the meter keeps its own
                        // value for it.
                        if (-16384 != AbrSettings.getInitialBitrate()) {
                            meterBuilder.setInitialBitrate(AbrSettings.getInitialBitrate());
                        }
                        if (Defaults.getUnsetValue() != AbrSettings.getSlidingWindowWeight()) {
                            meterBuilder.setSlidingWindowWeight(AbrSettings.getSlidingWindowWeight());
                        }
                        if (-16384 != AbrSettings.getWifiBitrate()) {
                            meterBuilder.setNetworkBitrate(NetworkInfo.NetworkType.TYPE_WIFI.getCode(), AbrSettings.getWifiBitrate());
                        }
                        if (-16384 != AbrSettings.get2GBitrate()) {
                            meterBuilder.setNetworkBitrate(NetworkInfo.NetworkType.TYPE_2G.getCode(), AbrSettings.get2GBitrate());
                        }
                        if (-16384 != AbrSettings.get3GBitrate()) {
                            meterBuilder.setNetworkBitrate(NetworkInfo.NetworkType.TYPE_3G.getCode(), AbrSettings.get3GBitrate());
                        }
                        if (-16384 != AbrSettings.get4GBitrate()) {
                            meterBuilder.setNetworkBitrate(NetworkInfo.NetworkType.TYPE_4G.getCode(), AbrSettings.get4GBitrate());
                        }
                        if (-16384 != AbrSettings.get5GBitrate()) {
                            meterBuilder.setNetworkBitrate(NetworkInfo.NetworkType.TYPE_5G.getCode(), AbrSettings.get5GBitrate());
                        }
                        if (-16384 != AbrSettings.get5GNsaBitrate()) {
                            meterBuilder.setNetworkBitrate(NetworkInfo.NetworkType.TYPE_5G_NSA.getCode(), AbrSettings.get5GNsaBitrate());
                        }
                        if (-16384 != AbrSettings.get5GSaBitrate()) {
                            meterBuilder.setNetworkBitrate(NetworkInfo.NetworkType.TYPE_5G_SA.getCode(), AbrSettings.get5GSaBitrate());
                        }
                        if (-16384 != AbrSettings.get5GMmWaveBitrate()) {
                            meterBuilder.setNetworkBitrate(NetworkInfo.NetworkType.TYPE_5G_MMWAVE.getCode(), AbrSettings.get5GMmWaveBitrate());
                        }
                        bandwidthMeter = meterBuilder.build();
                    }
                    // The custom track selector is used only together with a meter, so an unknown
                    // meter type gives a player built entirely from defaults.
                    if (bandwidthMeter != null) {
                        this.player = new SimpleExoPlayer.Builder(this.context)
                                .setTrackSelector(defaultTrackSelector)
                                .setBandwidthMeter(bandwidthMeter).build();
                    } else {
                        this.player = new SimpleExoPlayer.Builder(this.context).build();
                    }
                }
            } else {
                // Levels 1 and 2 still use the older factory.
                this.player = ExoPlayerFactory.newSimpleInstance(this.context);
            }
            this.player.setVolume(0);
            // An XML declaration marks an inline DASH document; anything else is parsed as a URL
            // and treated as DASH unless useHls is set.
            if (this.manifest.contains("xml version=\"")) {
                mediaSource = createDashSource(this.context, this.manifest);
            } else if (!this.useHls) {
                Uri uri = Uri.parse(this.manifest);
                // Level 2 and above create sources from a MediaItem, while level 1 passes the Uri
                // directly.
                boolean useMediaItem = this.exoLevel >= ExoVersion.exoV212.getLevel();
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this.context, "exoplayer");
                DashMediaSource.Factory dashFactory = new DashMediaSource.Factory(dataSourceFactory);
                if (!useMediaItem) {
                    mediaSource = dashFactory.createMediaSource(uri);
                } else {
                    mediaSource = dashFactory.createMediaSource(MediaItem.fromUri(uri));
                }
            } else {
                Uri uri = Uri.parse(this.manifest);
                boolean useMediaItem = this.exoLevel >= ExoVersion.exoV212.getLevel();
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this.context, "exoplayer");
                HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(dataSourceFactory);
                if (!useMediaItem) {
                    mediaSource = hlsFactory.createMediaSource(uri);
                } else {
                    mediaSource = hlsFactory.createMediaSource(MediaItem.fromUri(uri));
                }
            }
            Log2.log(LogLevel.DEBUG.value, "TTQoSVideoPlayer", "MANIFEST: " + this.manifest, null);
            // A null source, which createDashSource returns on a parse failure, ends the test with
            // MEDIA_INVALID_STATE. The player field is cleared first, so shutDownPlayer skips stop
            // and release and only reports.
            if (mediaSource == null) {
                this.player = null;
                this.status = PlayerStatus.MEDIA_INVALID_STATE.getStatus();
                shutDownPlayer();
                return;
            }
            // Levels 1 to 3 receive ExoPlaybackException and record RENDERER_ERROR for any error,
            // while level 4 receives PlaybackException and maps its code. exoLevel is always
            // between 1 and 4, so one of these branches always assigns the listener.
            if (this.exoLevel == ExoVersion.exoV211.getLevel()) {
                this.listener = new AnalyticsForwarder() {
                    public final void onPlayerError(AnalyticsListener.EventTime eventTime, ExoPlaybackException error) {
                        Objects.requireNonNull(error);
                        status = PlayerStatus.RENDERER_ERROR.getStatus();
                    }
                };
            } else if (this.exoLevel >= ExoVersion.exoV212.getLevel() && this.exoLevel < ExoVersion.exoV215.getLevel()) {
                this.listener = new AnalyticsForwarder() {
                    public final void onPlayerError(AnalyticsListener.EventTime eventTime, ExoPlaybackException error) {
                        Objects.requireNonNull(error);
                        status = PlayerStatus.RENDERER_ERROR.getStatus();
                    }
                };
            } else if (this.exoLevel >= ExoVersion.exoV215.getLevel()) {
                this.listener = new AnalyticsForwarder() {
                    // Maps the player's error code to a test status
                    public final void onPlayerError(AnalyticsListener.EventTime eventTime, PlaybackException error) {
                        // Codes are grouped into test statuses; any code not listed, such as 2006
                        // or 4002, falls to ERROR.
                        switch (error.errorCode) {
                            case 1002:
                                status = PlayerStatus.EXOPLAYER_BEHIND_WINDOW.getStatus();
                                break;
                            case 1003:
                                status = PlayerStatus.EXOPLAYER_TIMEOUT.getStatus();
                                break;
                            case 1004:
                                status = PlayerStatus.API_RUNTIME_ERROR.getStatus();
                                break;
                            case 2000:
                            case 2003:
                            case 2004:
                            case 2005:
                            case 2007:
                            case 2008:
                                status = PlayerStatus.READ_EXCEPTION.getStatus();
                                break;
                            case 2001:
                            case 2002:
                                status = PlayerStatus.REMOTE_CONNECTION_FAILURE.getStatus();
                                break;
                            case 3001:
                            case 3002:
                            case 3003:
                            case 3004:
                            case 4001:
                            case 4003:
                            case 4004:
                            case 4005:
                                status = PlayerStatus.RENDERER_ERROR.getStatus();
                                break;
                            case 5001:
                            case 5002:
                                status = PlayerStatus.EXOPLAYER_AUDIO_ERROR.getStatus();
                                break;
                            case 6000:
                            case 6001:
                            case 6002:
                            case 6003:
                            case 6004:
                            case 6005:
                            case 6006:
                            case 6007:
                            case 6008:
                                status = PlayerStatus.EXOPLAYER_DRM_ERROR.getStatus();
                                break;
                            default:
                                status = PlayerStatus.ERROR.getStatus();
                                break;
                        }
                    }
                };
            }
            // The listener is attached before prepare, so load and state events from preparation
            // reach the handlers.
            this.player.setPlayWhenReady(true);
            this.player.addAnalyticsListener(this.listener);
            this.player.prepare(mediaSource);
        } catch (Exception | Error e) {
            CrashLog.record("TTQoSVideoPlayer", "Video ABR Test Init Error - " + e.getLocalizedMessage(), e);
            this.status = PlayerStatus.UNKNOWN_STATUS.getStatus();
            shutDownPlayer();
        }
    }

    /**
     * Copies ABR settings into a DefaultBandwidthMeter builder, skipping any bitrate equal to
     * -16384 and a window weight equal to the unset marker.
     */
    private void applyBandwidthSettings(DefaultBandwidthMeter.Builder builder, int meterType) {
        if (-16384 != AbrSettings.getInitialBitrate()) {
            builder.setInitialBitrateEstimate(AbrSettings.getInitialBitrate());
        }

        if (Defaults.getUnsetValue() != AbrSettings.getSlidingWindowWeight()) {
            builder.setSlidingWindowMaxWeight(AbrSettings.getSlidingWindowWeight());
        }

        // Per-network initial estimates are applied only for meter type 2; type 1 sets only the
        // two general values above.
        if (meterType == 2) {
            if (-16384 != AbrSettings.getWifiBitrate()) {
                builder.setInitialBitrateEstimate(NetworkInfo.NetworkType.TYPE_WIFI.getCode(), AbrSettings.getWifiBitrate());
            }
            if (-16384 != AbrSettings.get2GBitrate()) {
                builder.setInitialBitrateEstimate(NetworkInfo.NetworkType.TYPE_2G.getCode(), AbrSettings.get2GBitrate());
            }
            if (-16384 != AbrSettings.get3GBitrate()) {
                builder.setInitialBitrateEstimate(NetworkInfo.NetworkType.TYPE_3G.getCode(), AbrSettings.get3GBitrate());
            }
            if (-16384 != AbrSettings.get4GBitrate()) {
                builder.setInitialBitrateEstimate(NetworkInfo.NetworkType.TYPE_4G.getCode(), AbrSettings.get4GBitrate());
            }
            if (-16384 != AbrSettings.get5GBitrate()) {
                builder.setInitialBitrateEstimate(NetworkInfo.NetworkType.TYPE_5G.getCode(), AbrSettings.get5GBitrate());
            }
            if (-16384 != AbrSettings.get5GNsaBitrate()) {
                builder.setInitialBitrateEstimate(NetworkInfo.NetworkType.TYPE_5G_NSA.getCode(), AbrSettings.get5GNsaBitrate());
            }
            if (-16384 != AbrSettings.get5GSaBitrate()) {
                builder.setInitialBitrateEstimate(NetworkInfo.NetworkType.TYPE_5G_SA.getCode(), AbrSettings.get5GSaBitrate());
            }
            if (-16384 != AbrSettings.get5GMmWaveBitrate()) {
                builder.setInitialBitrateEstimate(NetworkInfo.NetworkType.TYPE_5G_MMWAVE.getCode(), AbrSettings.get5GMmWaveBitrate());
            }
        }
    }

    /**
     * Stops and drops the detector, then shuts down. The listener is removed before the player
     * stops, so the final accounting in handlePlaybackState does not run on this path and segment
     * totals stay as they were.
     */
    @Override
    final void stopAbruptly() {
        Log2.log(LogLevel.DEBUG.value, "TTQoSVideoPlayer", "stopVideoTestAbruptly", null);
        stopStallDetector(this.stallDetector);
        this.stallDetector = null;
        shutDownPlayer();
    }

    /**
     * Renders [durationMs,videoCodec,endTimeMs,audioCodec]; a codec text that holds a bracket or
     * comma is replaced by the default string.
     */
    @Override
    final String getSummary() {
        String defaultString = Defaults.getDefaultString();
        if (this.videoCodec != null && !this.videoCodec.matches(".*[\\[,\\]].*")) {
            defaultString = this.videoCodec;
        }
        // A null audio codec gives the fallback string rather than the default string, unlike a
        // null video codec.
        String fallbackString = Defaults.getFallbackString();
        if (this.audioCodec != null) {
            fallbackString = Defaults.getDefaultString();
            if (!this.audioCodec.matches(".*[\\[,\\]].*")) {
                fallbackString = this.audioCodec;
            }
        }
        return String.format(Locale.ENGLISH, "[%d,%s,%d,%s]", new Object[]{Integer.valueOf(this.durationMs), defaultString, Integer.valueOf(this.endTimeMs), fallbackString});
    }

    /**
     * Parses the manifest text in memory against an empty base Uri and wraps the result in a DASH
     * source; an IOException from parsing returns null.
     */
    private static MediaSource createDashSource(Context context, String manifestXml) {
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, "exoplayer");
        DashMediaSource.Factory factory = new DashMediaSource.Factory(dataSourceFactory);
        DashManifestParser dashManifestParser = new DashManifestParser();
        // getBytes encodes with the platform default charset.
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(manifestXml.getBytes());
        Uri uri = Uri.parse("");
        try {
            return factory.createMediaSource(dashManifestParser.parse(uri, byteArrayInputStream));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Converts a player position to test time. Without timeline mode the raw value is returned.
     * Otherwise the period's offset in its window is subtracted to give a window position, which
     * is returned as is when absolute is set, or else made relative to startMs and floored at 0.
     * Example: raw 12000 with a period offset of 2000 gives 10000, and a startMs of 4000 then
     * gives 6000; with a negative startMs the result is 0.
     */
    private long computePosition(boolean absolute, long startMs, long positionMs, AnalyticsListener.EventTime eventTime) {
        if (!this.useTimeline) {
            return positionMs;
        }
        Timeline timeline;
        int periodIndex;
        // Event callbacks supply their own timeline and period, while the stall detector passes
        // null and gets the player's current ones.
        if (eventTime != null && eventTime.mediaPeriodId != null) {
            timeline = eventTime.timeline;
            periodIndex = eventTime.timeline.getIndexOfPeriod(eventTime.mediaPeriodId.periodUid);
        } else {
            timeline = this.player.getCurrentTimeline();
            periodIndex = this.player.getCurrentPeriodIndex();
        }
        // An empty timeline has no period to query, so the position is kept unchanged.
        if (!timeline.isEmpty()) {
            positionMs -= timeline.getPeriod(periodIndex, this.period).getPositionInWindowMs();
        }
        if (absolute) {
            return positionMs;
        }
        if (startMs < 0) {
            return 0;
        }
        return Math.max(positionMs - startMs, 0);
    }

    /**
     * Reads trackType from the MediaLoadData type for this level; -1 is returned only if the level
     * matches neither branch.
     */
    private int getTrackType(Object mediaLoadData) {
        if (this.exoLevel == ExoVersion.exoV211.getLevel()) {
            return ((MediaSourceEventListener.MediaLoadData) mediaLoadData).trackType;
        }
        if (this.exoLevel >= ExoVersion.exoV212.getLevel()) {
            return ((MediaLoadData) mediaLoadData).trackType;
        }
        return -1;
    }

    /**
     * Opens or rolls the current stream segment when a qualifying load starts: track type 2 with
     * data type 1, or under HLS any format with a positive width, and in both cases a non-negative
     * media start time. Levels outside both branches leave format null, so nothing happens.
     */
    private void handleLoadStarted(AnalyticsListener.EventTime eventTime, Object loadEventInfo, Object mediaLoadData) {
        Format format;
        int trackType;
        int dataType;
        long mediaStartTimeMs;
        if (this.exoLevel == ExoVersion.exoV211.getLevel()) {
            MediaSourceEventListener.MediaLoadData data = (MediaSourceEventListener.MediaLoadData) mediaLoadData;
            format = data.trackFormat;
            trackType = data.trackType;
            mediaStartTimeMs = data.mediaStartTimeMs;
            dataType = data.dataType;
        } else if (this.exoLevel >= ExoVersion.exoV212.getLevel()) {
            MediaLoadData data = (MediaLoadData) mediaLoadData;
            format = data.trackFormat;
            trackType = data.trackType;
            mediaStartTimeMs = data.mediaStartTimeMs;
            dataType = data.dataType;
        } else {
            format = null;
            trackType = 0;
            mediaStartTimeMs = -1;
            dataType = 0;
        }
        if (format != null && mediaStartTimeMs >= 0 && ((trackType == 2 && dataType == 1) || (this.useHls && format.width > 0))) {
            // The first qualifying load fixes firstMediaStartMs, the base that every later segment
            // shares.
            if (this.currentSegment == null) {
                this.firstMediaStartMs = mediaStartTimeMs;
                this.currentSegment = new StreamSegment(QoSUtils.toRelativeMs(System.currentTimeMillis()), format, mediaStartTimeMs, this.firstMediaStartMs);
            } else if (!this.currentSegment.matches(format.bitrate, (int) format.frameRate, format.width, format.height, format.codecs)) {
                this.streamSegments.add(this.currentSegment);
                this.currentSegment = new StreamSegment(QoSUtils.toRelativeMs(System.currentTimeMillis()), format, mediaStartTimeMs, this.firstMediaStartMs);
            }
            // Runs for both new and continued segments, so the open segment always holds the
            // latest format.
            this.currentSegment.updateFormat(format);
        }
    }

    /**
     * Counts a completed qualifying load, using the same filter as handleLoadStarted, and adds its
     * bytes and media duration to the open segment.
     */
    private void handleLoadCompleted(AnalyticsListener.EventTime eventTime, Object loadEventInfo, Object mediaLoadData) {
        Format format;
        int trackType;
        long mediaStartTimeMs;
        int dataType;
        long bytesLoaded;
        long mediaEndTimeMs;
        DataSpec dataSpec;
        if (this.exoLevel == ExoVersion.exoV211.getLevel()) {
            MediaSourceEventListener.MediaLoadData data = (MediaSourceEventListener.MediaLoadData) mediaLoadData;
            format = data.trackFormat;
            trackType = data.trackType;
            mediaStartTimeMs = data.mediaStartTimeMs;
            dataType = data.dataType;
            MediaSourceEventListener.LoadEventInfo info = (MediaSourceEventListener.LoadEventInfo) loadEventInfo;
            bytesLoaded = info.bytesLoaded;
            dataSpec = info.dataSpec;
            mediaEndTimeMs = data.mediaEndTimeMs;
        } else if (this.exoLevel >= ExoVersion.exoV212.getLevel()) {
            MediaLoadData data = (MediaLoadData) mediaLoadData;
            format = data.trackFormat;
            trackType = data.trackType;
            mediaStartTimeMs = data.mediaStartTimeMs;
            dataType = data.dataType;
            LoadEventInfo info = (LoadEventInfo) loadEventInfo;
            bytesLoaded = info.bytesLoaded;
            dataSpec = info.dataSpec;
            mediaEndTimeMs = data.mediaEndTimeMs;
        } else {
            format = null;
            mediaStartTimeMs = -1;
            dataSpec = null;
            trackType = 0;
            dataType = 0;
            bytesLoaded = 0;
            mediaEndTimeMs = 0;
        }
        if (format != null && mediaStartTimeMs >= 0 && ((trackType == 2 && dataType == 1) || (this.useHls && format.width > 0))) {
            // With no estimate stored yet, the next bandwidth callback is marked to become the
            // stored estimate.
            if (this.bandwidthEstimate < 0.0d) {
                this.bandwidthPending = true;
            }
            // The counter starts below zero; the first completion resets it to 0 and then counts
            // 1.
            if (this.loadedSegments < 0) {
                this.loadedSegments = 0;
            }
            this.loadedSegments = this.loadedSegments + 1;
            if (this.currentSegment != null) {
                // Media duration is end minus start; for example, 4000 to 8000 ms gives 4000 ms
                // for this load.
                this.currentSegment.addLoad(format, bytesLoaded, mediaEndTimeMs - mediaStartTimeMs);
                this.currentSegment.addMediaStart(mediaStartTimeMs, format);
                // Only the first completed load of each segment starts a SegmentFetcher thread
                // with that load's DataSpec; later loads in the same segment do not start one.
                if (this.currentSegment.getLoadCount() == 1) {
                    new Thread(new SegmentFetcher(this, dataSpec)).start();
                }
            }
        }
    }

    /**
     * Records a cancellation for track type 2, or for any track under HLS, while cancelCount does
     * not exceed maxCancels; the counter is shared with load errors.
     */
    private void handleLoadCanceled(AnalyticsListener.EventTime eventTime, Object loadEventInfo, Object mediaLoadData) {
        int trackType = getTrackType(mediaLoadData);
        if (this.cancelCount <= this.maxCancels && (trackType == 2 || this.useHls)) {
            this.cancelCount = this.cancelCount + 1;
            this.errorEvents.add(new ErrorEvent(QoSUtils.toRelativeMs(System.currentTimeMillis()), "CANCELLED"));
        }
    }

    /**
     * Follows the same rule as cancellations, sharing their counter, but records IO_ERROR.
     */
    private void handleLoadError(AnalyticsListener.EventTime eventTime, Object loadEventInfo, Object mediaLoadData, IOException error, boolean wasCanceled) {
        int trackType = getTrackType(mediaLoadData);
        if (this.cancelCount <= this.maxCancels && (trackType == 2 || this.useHls)) {
            this.cancelCount = this.cancelCount + 1;
            this.errorEvents.add(new ErrorEvent(QoSUtils.toRelativeMs(System.currentTimeMillis()), "IO_ERROR"));
        }
    }

    /**
     * Starts a new quality segment at each downstream format change of track type 2, or under HLS
     * at a format with a positive width and a non-negative start time; the start time is checked
     * only in the HLS case.
     */
    private void handleDownstreamFormatChanged(AnalyticsListener.EventTime eventTime, Object mediaLoadData) {
        Format format;
        int trackType;
        long mediaStartTimeMs;
        if (this.exoLevel == ExoVersion.exoV211.getLevel()) {
            MediaSourceEventListener.MediaLoadData data = (MediaSourceEventListener.MediaLoadData) mediaLoadData;
            format = data.trackFormat;
            trackType = data.trackType;
            mediaStartTimeMs = data.mediaStartTimeMs;
        } else if (this.exoLevel >= ExoVersion.exoV212.getLevel()) {
            MediaLoadData data = (MediaLoadData) mediaLoadData;
            format = data.trackFormat;
            trackType = data.trackType;
            mediaStartTimeMs = data.mediaStartTimeMs;
        } else {
            trackType = 0;
            mediaStartTimeMs = -1;
            format = null;
        }
        if (format != null && (trackType == 2 || (this.useHls && format.width > 0 && mediaStartTimeMs >= 0))) {
            Log2.log(LogLevel.DEBUG.value, "TTQoSVideoPlayer", "onDownstreamFormatChanged: " + format.toString(), null);
            // The position is relative to windowStartMs, so in timeline mode changes before the
            // first ready state land at 0 while windowStartMs is negative.
            long positionMs = computePosition(false, this.windowStartMs, eventTime.eventPlaybackPositionMs, eventTime);
            // The previous segment ends where this one begins, so consecutive quality segments
            // cover playback without gaps.
            if (this.qualitySegments.size() > 0) {
                this.qualitySegments.get(this.qualitySegments.size() - 1).setEndMs(positionMs);
            }
            this.qualitySegments.add(new QualitySegment(QoSUtils.toRelativeMs(System.currentTimeMillis()), positionMs, format.codecs, format.bitrate, (int) format.frameRate, format.width, format.height));
        }
    }

    // Player states: 1 = idle, 2 = buffering, 3 = ready, 4 = ended
    private void handlePlaybackState(AnalyticsListener.EventTime eventTime, int state) {
        // Buffering and ready return early from their branches, while idle and ended fall through
        // to the final accounting below.
        if (state != 1) {
            if (state == 2) {
                Log2.log(LogLevel.INFO.value, "TTQoSVideoPlayer", "Buffering start", null);
                // The first buffering state marks the load start used for the initial buffer and
                // total load times, and it is not counted as a stall.
                if (this.loadStartRealtimeMs == -16384) {
                    this.loadStartRealtimeMs = eventTime.realtimeMs;
                    return;
                }
                long positionMs = computePosition(false, this.windowStartMs, eventTime.eventPlaybackPositionMs, eventTime);
                // Later buffering counts as a stall only when it begins at least 1000 ms before
                // the end; with durationMs 30000, buffering at 29500 ms is ignored.
                if (positionMs <= ((long) (this.durationMs - 1000))) {
                    this.stallStartRealtimeMs = eventTime.realtimeMs;
                    this.stallStartPositionMs = positionMs;
                    this.stallStartWallMs = System.currentTimeMillis();
                }
                return;
            }
            if (state == 3) {
                Log2.log(LogLevel.INFO.value, "TTQoSVideoPlayer", "PLAYER Ready", null);
                // Only the first ready state sets the start marks; later ready states only close
                // stalls.
                if (this.startWallMs < 0) {
                    this.startWallMs = QoSUtils.toRelativeMs(System.currentTimeMillis());
                    // Timeline mode uses the configured window; otherwise the player's reported
                    // duration is cast to int.
                    this.durationMs = this.useTimeline ? this.windowDurationMs : (int) this.player.getDuration();
                    startStallDetector(this.stallDetector);
                    // Initial buffer is the real-time gap from the first buffering to the first
                    // ready state; for example, 1200 and 3000 give 1800 ms.
                    this.initialBufferMs = (int) (eventTime.realtimeMs - this.loadStartRealtimeMs);
                    this.readyRealtimeMs = eventTime.realtimeMs;
                    if (this.useTimeline) {
                        // The absolute window position at ready becomes the base for all later
                        // relative positions.
                        this.windowStartMs = computePosition(true, this.windowStartMs, eventTime.eventPlaybackPositionMs, eventTime);
                    }
                }
                // A pending stall closes at this ready state; for example, buffering at realtime
                // 10000 and ready at 11500 records 1500 ms, after which the stall marks are reset.
                if (this.stallStartRealtimeMs > 0) {
                    StallRecord stallRecord = new StallRecord(QoSUtils.toRelativeMs(this.stallStartWallMs), (int) (eventTime.realtimeMs - this.stallStartRealtimeMs), this.stallStartPositionMs);
                    this.stallRecords.add(stallRecord);
                    this.stallStartRealtimeMs = 0;
                    this.stallStartPositionMs = -32768;
                    this.stallStartWallMs = -16384;
                }
                return;
            }
            if (state != 4) {
                return;
            }
        }
        // Final accounting runs on each idle or ended callback and ends with shutDownPlayer.
        Log2.log(LogLevel.INFO.value, "TTQoSVideoPlayer", "PLAYER IDLE", null);
        stopStallDetector(this.stallDetector);
        // Idle time is measured from the first ready state, and it is left unset if playback never
        // became ready.
        if (this.readyRealtimeMs > 0) {
            this.idleMs = (int) (eventTime.realtimeMs - this.readyRealtimeMs);
        }
        // The open stream segment is appended so that finalizeWith sees every segment.
        if (this.currentSegment != null) {
            this.streamSegments.add(this.currentSegment);
        }
        if (this.qualitySegments.size() > 0) {
            // In timeline mode the last quality segment ends at the position where tryPauseAt
            // stopped the player; otherwise it ends at the event's playback position.
            this.qualitySegments.get(this.qualitySegments.size() - 1).setEndMs(this.useTimeline ? this.pausedPositionMs : eventTime.eventPlaybackPositionMs);
        }
        this.bufferDrops = 0;
        int remainingMs = this.durationMs;
        int index = 0;
        boolean stalled = false;
        int previousBufferCount = 0;
        for (QualitySegment qualitySegment : this.qualitySegments) {
            index++;
            qualitySegment.finalizeWith(this.streamSegments, index == this.qualitySegments.size(), this.startWallMs);
            // In timeline mode durations are fitted to durationMs: every segment but the last is
            // subtracted, and the last is clamped to what remains. Example: durationMs 30000 and
            // segments of 12000, 10000 and 15000 leave 8000, so the last segment becomes 8000.
            if (this.useTimeline && qualitySegment.getDurationMs() > 0) {
                if (index != this.qualitySegments.size()) {
                    remainingMs -= qualitySegment.getDurationMs();
                } else {
                    remainingMs = Math.min(qualitySegment.getDurationMs(), remainingMs);
                    qualitySegment.setDurationMs(remainingMs);
                }
            }
            // stalled is never cleared, so once a segment reports a stall, it and every later
            // segment get the default duration.
            if (qualitySegment.hasStall()) {
                stalled = true;
            }
            if (stalled) {
                qualitySegment.setDurationMs(Defaults.getDefaultInt());
            }
            // A drop is counted each time a segment's buffer count is lower than the one before
            // it; counts of 3, 5, 2 and 1 give 2 drops.
            if (previousBufferCount > qualitySegment.getBufferCount()) {
                this.bufferDrops = this.bufferDrops + 1;
            }
            previousBufferCount = qualitySegment.getBufferCount();
        }
        // Total load time runs in real time from the first buffering state to this event.
        this.totalLoadMs = (int) (eventTime.realtimeMs - this.loadStartRealtimeMs);
        // Overtime is the time elapsed beyond the mark taken in startPlayer, and it is recorded
        // only when the new reading is not below that mark.
        if (this.initElapsedMs > 0) {
            long elapsed = ElapsedTimer.computeMs(true, this.timerBaseMs, this.timerOffsetMs);
            this.elapsedMs = elapsed;
            if (elapsed >= this.initElapsedMs) {
                this.overtimeMs = elapsed - this.initElapsedMs;
            }
        }
        shutDownPlayer();
    }

    /**
     * Stores the first estimate after a pending load in kilobits per second, so 2500000 becomes
     * 2500.0, and forwards every estimate to the open stream segment.
     */
    private void updateBandwidthEstimate(long bitrateEstimate) {
        if (this.bandwidthPending) {
            this.bandwidthPending = false;
            this.bandwidthEstimate = bitrateEstimate / 1000.0;
        }
        if (this.currentSegment != null) {
            this.currentSegment.addBandwidthEstimate(bitrateEstimate);
        }
    }

    final String getEvents() {
        return QoSUtils.listToString(this.events);
    }

    /**
     * Kilobits per second, or the constructor default until an estimate is stored.
     */
    final double getBandwidthEstimate() {
        return this.bandwidthEstimate;
    }

    /**
     * Holds the constructor default until the first qualifying load completes.
     */
    final int getLoadedSegments() {
        return this.loadedSegments;
    }

    final int getQualitySegmentCount() {
        return this.qualitySegments.size();
    }

    /**
     * Set only by the final accounting; before that it holds the constructor default.
     */
    final int getBufferDrops() {
        return this.bufferDrops;
    }

    final String getErrorEvents() {
        return QoSUtils.listToString(this.errorEvents);
    }

    /**
     * Counts cancellations and load errors together.
     */
    final int getErrorEventCount() {
        return this.errorEvents.size();
    }

    final String getQualitySegments() {
        return QoSUtils.listToString(this.qualitySegments);
    }
}
