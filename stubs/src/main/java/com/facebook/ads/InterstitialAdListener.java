// Stand-in for Facebook Audience Network's InterstitialAdListener: only onError is ever called (loads answer no fill).
package com.facebook.ads;

public interface InterstitialAdListener {
    void a(Ad ad);

    void onError(Ad ad, AdError error);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);
}
