// Stand-in for the Audience Network ad service, which is not served here: no ad ever fills.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/** An empty banner: loadAd never fills it. */
public class AdView extends LinearLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
