// Stand-in for the async HTTP client: posts a form on a background thread.
package com.h.a.a;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class a_2 {

    /** Posts the params as a urlencoded form to url; the handler hears of it on the main thread. */
    public void a(String url, q params, c_2 handler) {
        handler.d();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int status = 0;
            byte[] body = null;
            Throwable error = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(params.toString().getBytes(StandardCharsets.UTF_8));
                }
                status = connection.getResponseCode();
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                if (in != null) {
                    try (in) {
                        body = in.readAllBytes();
                    }
                }
            } catch (IOException e) {
                error = e;
            }
            int code = status;
            byte[] bytes = body;
            Throwable failure = error != null ? error : new IOException("HTTP " + status);
            main.post(() -> {
                if (code / 100 == 2) {
                    handler.a(code, new a.a.a.a.e_2[0], bytes);
                } else {
                    handler.a(code, new a.a.a.a.e_2[0], bytes, failure);
                }
                handler.e();
            });
        }).start();
    }
}
