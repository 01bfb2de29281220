package com.miderex.russian.tv.radio.live.utils;

import android.content.Context;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.miderex.russian.tv.radio.live.R;

/**
 * Keeps one interstitial loaded and shows it on request; the request id tells the listener which
 * caller asked.
 */
public class AdsManager {
    private final Context context;
    private InterstitialAd interstitialAd;
    private int reqId;

    public AdsManager(Context context) {
        this.context = context;
    }

    public void setInterstitialAd(InterstitialAdExtendedListener listener) {
        interstitialAd = new InterstitialAd(context, context.getString(R.string.fb_interstitial_ad));
        interstitialAd.setAdListener(listener);
        requestNewInterstitial();
    }

    public void requestNewInterstitial() {
        interstitialAd.loadAd();
    }

    /**
     * Shows the interstitial if one is loaded. True when none was shown, so the caller goes on
     * itself; otherwise the listener's onInterstitialDismissed goes on.
     */
    public boolean showAdFailed(int reqId) {
        this.reqId = reqId;
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            return false;
        }
        requestNewInterstitial();
        return true;
    }

    public int getReqId() {
        return reqId;
    }
}
