/*
 * Sends one text to each number in turn over HTTP and counts the numbers the gateway accepted.
 * Each accepted message is recorded in sms_trimise through a separate database connection. Errors
 * for one number are logged and that number is skipped, while an interrupt stops the whole loop.
 */
package unnamed;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Vector;

// Sends text messages through the SMS gateway (the setting smsGatewayUrl): one POST {"to", "text"} per number, answered
// 200 when the gateway takes it. Each message sent is kept in the table sms_trimise.
public class SmsSender {

    private final String url;

    public SmsSender(String url) {
        this.url = url;
    }

    /**
     * Returns how many numbers got status 200. An empty vector returns 0 without sending any
     * request.
     */
    public int send(String text, Vector numbers) {
        int sent = 0;
        HttpClient http = HttpClient.newHttpClient();
        for (Object number : numbers) {
            // Each number is sent as its toString(), so the vector may hold any object type.
            JsonMessage message = new JsonMessage(number.toString(), text);
            try {
                HttpResponse<String> response = http.send(HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/json")
                        .POST(HttpRequest.BodyPublishers.ofString(AmountFormatter.toJson(message))).build(), HttpResponse.BodyHandlers.ofString());
                // Any status other than exactly 200, including other 2xx codes, counts as refused,
                // and that number is not recorded.
                if (response.statusCode() != 200) {
                    ErrorLogger.logError(this, "SMS to " + number + " refused : " + response.body());
                    continue;
                }
            } catch (IOException e) {
                ErrorLogger.logError(this, "SMS gateway " + url + " : " + e);
                continue;
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the remaining numbers are left unsent; the
                // count so far is still returned.
                Thread.currentThread().interrupt();
                break;
            }
            // A message counts as sent as soon as the gateway accepts it, even if recording it
            // below fails.
            sent++;
            try (Connection c = DbVersion.getCurrent().connect();
                 PreparedStatement ps = c.prepareStatement("insert into sms_trimise (numar, text) values (?, ?)")) {
                ps.setString(1, message.to);
                ps.setString(2, text);
                ps.executeUpdate();
            } catch (SQLException e) {
                ErrorLogger.logError(this, e);
            }
        }
        return sent;
    }

    static class JsonMessage {

        final String to;

        final String text;

        JsonMessage(String to, String text) {
            this.to = to;
            this.text = text;
        }
    }
}
