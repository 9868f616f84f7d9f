// Stand-in for AdMob's NativeAd (its Image asset): no native ad ever loads (loads answer no fill).
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
