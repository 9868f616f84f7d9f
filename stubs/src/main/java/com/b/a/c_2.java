// Stand-in for the image loading library's entry point: hands out a bitmap request.
package com.b.a;

import android.app.Activity;
import android.content.Context;

public class c_2 {

    public static j a(Activity activity) {
        return new j();
    }

    public static j b(Context context) {
        return new j();
    }
}
