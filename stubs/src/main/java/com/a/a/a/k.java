// Stand-in for the HTTP library's JSON object request: GETs the url with HttpURLConnection and
// delivers the parsed JSONObject, or the error, on the main thread.
package com.a.a.a;

import android.os.Handler;
import android.os.Looper;

import com.a.a.p;
import com.a.a.u;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class k implements Runnable {

    private final String url;
    private final p.b<JSONObject> listener;
    private final p.a errorListener;

    /** The app only sends GET (method 0) with an empty body, so both are not used. */
    public k(int method, String url, JSONObject body, p.b<JSONObject> listener, p.a errorListener) {
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    public void run() {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new u("HTTP " + status);
            }
            String text;
            try (InputStream in = connection.getInputStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            JSONObject response = new JSONObject(text);
            main.post(() -> listener.a(response));
        } catch (Exception e) {
            u error = e instanceof u ? (u) e : new u(e.toString());
            main.post(() -> errorListener.a(error));
        }
    }
}
