/*
 * Stand-in for the company registry (CompanyDirectory): an HTTP service that speaks the protocol of ANAF's
 * VAT-payer registry. It takes POST [{"cui": n, "data": "yyyy-MM-dd"}, ...] and answers
 * {"cod": 200, "message": "SUCCESS", "found": [...], "notFound": [...]}, each found company as its data file holds
 * it (a JSON object: CUI -> the company's entry), every other CUI in "notFound".
 *
 * Start: java -cp target/dever-2018-SNAPSHOT.jar companydirectory.CompanyDirectoryStub [port] [dataFile]
 * (port 8026 and stubs/companydirectory/companies.json by default, as conf/settings.properties says).
 */
package companydirectory;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class CompanyDirectoryStub {

    private final HttpServer server;

    private final JsonObject companies;

    public CompanyDirectoryStub(int port, String dataFile) throws IOException {
        companies = JsonParser.parseString(Files.readString(Paths.get(dataFile))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            JsonArray found = new JsonArray();
            JsonArray notFound = new JsonArray();
            byte[] answer;
            int status = 200;
            try {
                for (JsonElement query : JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8)).getAsJsonArray()) {
                    String cui = query.getAsJsonObject().get("cui").getAsString();
                    if (companies.has(cui)) {
                        found.add(companies.get(cui));
                    } else {
                        notFound.add(query.getAsJsonObject().get("cui"));
                    }
                }
                JsonObject response = new JsonObject();
                response.addProperty("cod", 200);
                response.addProperty("message", "SUCCESS");
                response.add("found", found);
                response.add("notFound", notFound);
                answer = response.toString().getBytes(StandardCharsets.UTF_8);
            } catch (RuntimeException e) {
                status = 400;
                answer = ("{\"cod\": 400, \"message\": \"" + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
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
        new CompanyDirectoryStub(args.length > 0 ? Integer.parseInt(args[0]) : 8026,
                args.length > 1 ? args[1] : "stubs/companydirectory/companies.json").start();
        System.out.println("company directory stub on port " + (args.length > 0 ? args[0] : "8026"));
    }
}
