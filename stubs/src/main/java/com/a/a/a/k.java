// Stand-in for the HTTP library's JSON object request: fetches the url with HttpURLConnection and
// delivers the parsed JSONObject, or the error, on the main thread.
package com.a.a.a;

import android.os.Handler;
import android.os.Looper;

import com.a.a.p;
import com.a.a.u;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class k implements Runnable {

    private final int method;
    private final String url;
    private final JSONObject body;
    private final p.b<JSONObject> listener;
    private final p.a errorListener;

    /** method: 0 = GET, 1 = POST (the body is sent only with POST). */
    public k(int method, String url, JSONObject body, p.b<JSONObject> listener, p.a errorListener) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    public void run() {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (method == 1) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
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
