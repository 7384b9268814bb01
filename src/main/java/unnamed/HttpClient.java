/*
 * Fetches a URL with GET and returns the trimmed UTF-8 body, reading the error stream when the
 * status is 400 or above. It returns an empty string when there is no stream and null after an I/O
 * failure.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpClient {

    public static String get(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(30000);
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            } finally {
                c.disconnect();
            }
        } catch (IOException e) {
            // The query string is cut from the URL before it is logged.
            ErrorLogger.warn(HttpClient.class, url.replaceAll("\\?.*", "") + ": " + e);
            return null;
        }
    }
}
