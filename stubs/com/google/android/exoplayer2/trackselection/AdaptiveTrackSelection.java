// Stand-in for ExoPlayer 2.8, whose API is not served here: playback is handed on to android.media.MediaPlayer.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

/** MediaPlayer picks the HLS variant itself, so this factory only stands in the call chain. */
public final class AdaptiveTrackSelection {
    public static final class Factory implements TrackSelection.Factory {
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
