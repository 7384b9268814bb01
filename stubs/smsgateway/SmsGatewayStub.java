/*
 * Stand-in for the SMS gateway (SmsSender): an HTTP service that takes POST {"to": number, "text": message} and
 * answers 200 {"status": "sent"}, or 400 when the number or the text is missing. It sends nothing: it appends each
 * message it takes, as "number<TAB>text", to its outbox file, where a person or a test reads it.
 *
 * Start: java -cp target/dever-2018-SNAPSHOT.jar smsgateway.SmsGatewayStub [port] [outboxFile]
 * (port 8027 and sms-outbox.txt by default, as conf/settings.properties says).
 */
package smsgateway;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class SmsGatewayStub {

    private final HttpServer server;

    public SmsGatewayStub(int port, String outboxFile) throws IOException {
        Path outbox = Paths.get(outboxFile);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            int status = 200;
            String answer = "{\"status\": \"sent\"}";
            try {
                JsonObject message = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                        .getAsJsonObject();
                String to = message.get("to").getAsString().trim();
                String text = message.get("text").getAsString();
                if (to.isEmpty() || text.isEmpty()) {
                    throw new IllegalArgumentException("empty");
                }
                synchronized (this) {
                    Files.writeString(outbox, to + "\t" + text.replace('\n', ' ') + "\n", StandardCharsets.UTF_8,
                            StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                }
            } catch (RuntimeException e) {
                status = 400;
                answer = "{\"status\": \"refused\"}";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new SmsGatewayStub(args.length > 0 ? Integer.parseInt(args[0]) : 8027, args.length > 1 ? args[1] : "sms-outbox.txt").start();
        System.out.println("SMS gateway stub on port " + (args.length > 0 ? args[0] : "8027"));
    }
}
