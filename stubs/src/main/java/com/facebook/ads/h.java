// Stand-in for Facebook Audience Network's obfuscated InterstitialAd (h): a() (load) answers a(ad, error) "No fill", b() (is loaded) is false, c() (show) does nothing.
package com.facebook.ads;

import android.content.Context;

public class h implements a_2 {

    private k listener;

    public h(Context context, String placementId) {
    }

    public void a(k l) {
        listener = l;
    }

    public void a() {
        listener.a(this, new c("No fill"));
    }

    public boolean b() {
        return false;
    }

    public void c() {
    }
}
