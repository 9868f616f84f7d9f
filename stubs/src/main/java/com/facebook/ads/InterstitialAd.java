// Stand-in for Facebook Audience Network's InterstitialAd: a() (load) answers onError "No fill", b() (is loaded) is false, c() (show) does nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener l) {
        listener = l;
    }

    public void a() {
        listener.onError(this, new AdError("No fill"));
    }

    public boolean b() {
        return false;
    }

    public void c() {
    }
}
