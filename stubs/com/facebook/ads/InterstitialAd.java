// Stand-in for the Audience Network ad service, which is not served here: no ad ever fills.
package com.facebook.ads;

import android.content.Context;

/** Every load ends in a no-fill error, so isAdLoaded stays false and show does nothing. */
public class InterstitialAd implements Ad {
    private InterstitialAdExtendedListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdExtendedListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError(1001, "No fill"));
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
