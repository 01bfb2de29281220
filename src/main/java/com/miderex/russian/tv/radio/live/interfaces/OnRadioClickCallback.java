/*
 * Callback for radio list rows, each addressed by its list position.
 */
package com.miderex.russian.tv.radio.live.interfaces;

public interface OnRadioClickCallback {
    public void onPlayRadio(int position);
    public void onMarkFav(int position);
}
