// Stand-in for Glide's entry point: hands out a bitmap request.
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    public static RequestBuilder with(Context context) {
        return new RequestBuilder();
    }
}
