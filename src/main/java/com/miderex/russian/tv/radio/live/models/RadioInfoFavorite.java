package com.miderex.russian.tv.radio.live.models;

import com.orm.SugarRecord;

/**
 * A radio station saved as a favourite; extra holds its city.
 */
public class RadioInfoFavorite extends SugarRecord {
    private String name;
    private String iconUrl;
    private String extra;
    private String radioLink;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getRadioLink() {
        return radioLink;
    }

    public void setRadioLink(String radioLink) {
        this.radioLink = radioLink;
    }
}
