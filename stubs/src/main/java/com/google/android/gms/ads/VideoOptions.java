// Stand-in for AdMob's VideoOptions: carries nothing; loads answer no fill.
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
