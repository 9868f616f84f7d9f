// Stand-in for Facebook Audience Network's obfuscated InterstitialAdListener (k): only a(ad, error) is ever called (loads answer no fill).
package com.facebook.ads;

public interface k {
    void a(a_2 ad);

    void a(a_2 ad, c error);

    void b(a_2 ad);

    void c(a_2 ad);

    void d(a_2 ad);

    void e(a_2 ad);
}
