/*
 * POSTs the references as a JSON list to url and appends the reply body to out on status 200. Each
 * entry of the headers map is set as a string after the JSON content type, so a Content-Type entry
 * replaces it.
 */
package unnamed;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EFacturaStatusClient {

    public static void fetchStatuses(List<String> references, String url, String dateFormat, HashMap headers, StringBuffer out, Long timeoutMs)
            throws IOException, InterruptedException {
        // A null timeout means 55 seconds, used both for connecting and for the whole request.
        Duration timeout = Duration.ofMillis(timeoutMs == null ? 55000L : timeoutMs.longValue());
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url)).timeout(timeout).header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(AmountFormatter.toJson(references)));
        if (headers != null) {
            for (Object o : headers.entrySet()) {
                Map.Entry header = (Map.Entry) o;
                request.setHeader(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
            }
        }
        // A new HttpClient is built on every call.
        HttpResponse<String> response = HttpClient.newBuilder().connectTimeout(timeout).build().send(request.build(),
                HttpResponse.BodyHandlers.ofString());
        // Any status but 200, other 2xx included, throws IOException with URL, status and body,
        // and out is left untouched.
        if (response.statusCode() != 200) {
            throw new IOException("e-Factura status " + url + " : " + response.statusCode() + " " + response.body());
        }
        out.append(response.body());
    }
}
