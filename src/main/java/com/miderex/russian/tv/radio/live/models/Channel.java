package com.miderex.russian.tv.radio.live.models;

import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * A TV channel; a saved row marks it as a favourite.
 */
public class Channel extends SugarRecord implements Serializable {
    private String name;
    private String channelUrl;
    private String iconUrl;
    private boolean favorite;

    public Channel() {
    }

    public Channel(String name, String channelUrl, String iconUrl) {
        this.name = name;
        this.channelUrl = channelUrl;
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
