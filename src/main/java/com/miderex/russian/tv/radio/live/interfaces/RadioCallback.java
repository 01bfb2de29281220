package com.miderex.russian.tv.radio.live.interfaces;

/**
 * Each playback state change reports the title of the station it concerns.
 */
public interface RadioCallback {
    void onPlay(String title);
    void onPause(String title);
    void onBuffering(String title);
}
