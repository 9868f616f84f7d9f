// Stand-in for AdMob's AdRequest: carries nothing; loads answer no fill.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
