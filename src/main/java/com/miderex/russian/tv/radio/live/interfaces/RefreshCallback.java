/*
 * Callback with no arguments, fired to ask the receiver to refresh.
 */
package com.miderex.russian.tv.radio.live.interfaces;

public interface RefreshCallback {
    public void onRefresh();
}
