/*
 * Callback that hands the receiver a search query string.
 */
package com.miderex.russian.tv.radio.live.interfaces;

public interface SearchCallback {
    public void onSearch(String query);
}
