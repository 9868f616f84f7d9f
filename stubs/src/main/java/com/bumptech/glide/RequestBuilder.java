// Stand-in for Glide's request manager and request builder in one: shows the
// placeholder, fetches the url (http or file) on a worker thread, decodes it and delivers the
// bitmap on the main thread. On failure the placeholder stays and the target is not called.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.InputStream;
import java.net.URL;
import java.util.function.Consumer;

public class RequestBuilder {

    private String url;
    private int placeholder;

    /** Asks for a bitmap; every request here gives one. */
    public RequestBuilder asBitmap() {
        return this;
    }

    public RequestBuilder load(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder apply(RequestOptions options) {
        placeholder = options.placeholder;
        return this;
    }

    public void into(ImageView view) {
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        fetch(view::setImageBitmap);
    }

    public void into(SimpleTarget<Bitmap> target) {
        fetch(bitmap -> target.onResourceReady(bitmap, null));
    }

    private void fetch(Consumer<Bitmap> done) {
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
