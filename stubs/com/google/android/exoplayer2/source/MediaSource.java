// Stand-in for ExoPlayer 2.8, whose API is not served here: playback is handed on to android.media.MediaPlayer.
package com.google.android.exoplayer2.source;

import android.net.Uri;

/** A source the player plays: here its address, which MediaPlayer opens itself. */
public interface MediaSource {
    Uri getUri();
}
