package com.welrelia.sakshiapologetics;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL with a GET and hands back the reply body.
 */
public class HttpHandler {
    private static final String TAG = HttpHandler.class.getSimpleName();

    /**
     * Returns the whole reply body, or null when there is none: no such host, a refused
     * connection or an error status.
     */
    public String makeServiceCall(String reqUrl) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setRequestMethod("GET");
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            Log.e(TAG, "No reply from " + reqUrl + ": " + e);
            return null;
        }
    }
}
