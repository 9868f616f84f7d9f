// Stand-in for the image loading library's request manager and request builder in one: shows the
// placeholder, fetches the url (http or file) on a worker thread, decodes it and delivers the
// bitmap on the main thread. On failure the placeholder stays and the target is not called.
package com.b.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.b.a.g.a.f;
import com.b.a.g.e;

import java.io.InputStream;
import java.net.URL;
import java.util.function.Consumer;

public class j {

    private String url;
    private int placeholder;

    /** Asks for a bitmap; every request here gives one. */
    public j f() {
        return this;
    }

    public j a(String url) {
        this.url = url;
        return this;
    }

    public j a(e options) {
        placeholder = options.placeholder;
        return this;
    }

    public void a(ImageView view) {
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        load(view::setImageBitmap);
    }

    public void a(f<Bitmap> target) {
        load(bitmap -> target.a(bitmap, null));
    }

    private void load(Consumer<Bitmap> done) {
        String source = url;
        new Thread(() -> {
            Bitmap bitmap;
            try (InputStream in = new URL(source).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return;
            }
            if (bitmap != null) {
                new Handler(Looper.getMainLooper()).post(() -> done.accept(bitmap));
            }
        }).start();
    }
}
