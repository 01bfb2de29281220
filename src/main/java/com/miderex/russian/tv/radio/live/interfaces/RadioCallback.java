package com.miderex.russian.tv.radio.live.interfaces;

/**
 * Each playback state change reports the stream URL it concerns.
 */
public interface RadioCallback {
    void onPlay(String url);
    void onPause(String url);
    void onBuffering(String url);
}
