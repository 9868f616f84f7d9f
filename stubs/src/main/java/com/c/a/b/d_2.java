// Stand-in for the file image loader: shows the loading colour, then decodes the file on the
// calling thread, sampled down by powers of two to at most 512 px, and hands it to the displayer.
package com.c.a.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;

public class d_2 {

    private static final int MAX_SIZE = 512;
    private static final d_2 instance = new d_2();

    public static d_2 a() {
        return instance;
    }

    public void a(e_2 configuration) {
    }

    public void a(String uri, ImageView view, c_2 options) {
        view.setImageDrawable(new ColorDrawable(view.getContext().getColor(options.loadingRes)));
        String path = uri.substring("file://".length());
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inJustDecodeBounds = true;
        decode(path, decode);
        int size = Math.max(decode.outWidth, decode.outHeight);
        decode.inSampleSize = 1;
        while (size / decode.inSampleSize > MAX_SIZE) {
            decode.inSampleSize *= 2;
        }
        decode.inJustDecodeBounds = false;
        decode.inPreferredConfig = options.config;
        Bitmap bitmap = decode(path, decode);
        if (bitmap != null) {
            options.displayer.a(bitmap, view);
        }
    }

    // A stream rather than BitmapFactory.decodeFile, whose close fails under Robolectric on Java 17.
    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
