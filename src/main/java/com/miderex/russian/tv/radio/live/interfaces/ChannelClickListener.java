/*
 * Callback for a tapped channel and for a changed favourite flag on one.
 */
package com.miderex.russian.tv.radio.live.interfaces;

import com.miderex.russian.tv.radio.live.models.Channel;

public interface ChannelClickListener {
    void onChannelClick(Channel channel);
    void onMarkFavorite(Channel channel, boolean isFavorite);
}
