/*
 * Stand-in for the online shop (OrderRegistry and the onlineshopimportinvoice module): an HTTP service that holds
 * the orders of its data file (a JSON object {"series": the shop's invoice prefix, "orders": [...]}, each order with
 * its lines in "items") and answers
 *   GET /orders                  -> 200 {"orders": [...]}, the orders not yet marked;
 *   POST /orders/<id>/invoiced   -> takes {"result": code} (>= 0 invoiced, -1 skipped), marks the order and answers
 *                                   200 {"id": id, "result": code}; 404 for an unknown id, 400 for a body without result;
 *   GET /invoicelines?from=yyyy-MM-dd&to=yyyy-MM-dd
 *                                -> 200 text, one line per order line of the orders retrieved in that range (both days
 *                                   included, marked or not): "<email>_<phone>_<series>_<orderId>_<lineNo>|<code>-<name>|<info>|<qty>|<gross>",
 *                                   the order's client e-mail and first phone (spaces out) as the invoice import reads them,
 *                                   info "Comanda <orderId> din <date>", gross = qty * unit price with VAT; 400 without
 *                                   from/to.
 * The marks live as long as the stub runs; the data file is only read.
 *
 * Start: java -cp target/dever-2018-SNAPSHOT.jar onlineshop.OnlineShopStub [port] [dataFile]
 * (port 8030 and stubs/onlineshop/orders.json by default, as conf/onlineshop.properties says).
 */
package onlineshop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OnlineShopStub {

    private static final Pattern MARK = Pattern.compile("/orders/([^/]+)/invoiced/?");

    private final HttpServer server;

    private final String series;

    private final Map<String, JsonObject> orders = new LinkedHashMap<>();

    private final Map<String, Integer> marks = new ConcurrentHashMap<>();

    public OnlineShopStub(int port, String dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(Paths.get(dataFile))).getAsJsonObject();
        series = data.get("series").getAsString();
        for (JsonElement order : data.getAsJsonArray("orders")) {
            orders.put(order.getAsJsonObject().get("id").getAsString(), order.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            Matcher mark = MARK.matcher(path);
            try {
                if (method.equals("GET") && (path.equals("/orders") || path.equals("/orders/"))) {
                    answer(exchange, 200, "application/json", unmarked());
                } else if (method.equals("POST") && mark.matches()) {
                    String id = mark.group(1);
                    if (!orders.containsKey(id)) {
                        answer(exchange, 404, "application/json", "{\"error\": \"unknown order " + id + "\"}");
                        return;
                    }
                    int result;
                    try {
                        result = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                                .getAsJsonObject().get("result").getAsInt();
                    } catch (RuntimeException e) {
                        answer(exchange, 400, "application/json", "{\"error\": \"no result\"}");
                        return;
                    }
                    marks.put(id, result);
                    System.out.println("order " + id + " marked " + result);
                    JsonObject marked = new JsonObject();
                    marked.add("id", orders.get(id).get("id"));
                    marked.addProperty("result", result);
                    answer(exchange, 200, "application/json", marked.toString());
                } else if (method.equals("GET") && path.equals("/invoicelines")) {
                    Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                    if (!query.containsKey("from") || !query.containsKey("to")) {
                        answer(exchange, 400, "text/plain", "from and to are needed");
                        return;
                    }
                    answer(exchange, 200, "text/plain", invoiceLines(query.get("from"), query.get("to")));
                } else {
                    answer(exchange, 404, "text/plain", "no " + method + " " + path);
                }
            } catch (RuntimeException e) {
                answer(exchange, 500, "text/plain", e.toString());
            }
        });
    }

    private String unmarked() {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonObject> order : orders.entrySet()) {
            if (!marks.containsKey(order.getKey())) {
                list.add(order.getValue());
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("orders", list);
        return answer.toString();
    }

    private String invoiceLines(String from, String to) {
        StringBuilder lines = new StringBuilder();
        for (JsonObject order : orders.values()) {
            String retrievedAt = order.get("retrieved_at").getAsString();
            String day = retrievedAt.length() > 10 ? retrievedAt.substring(0, 10) : retrievedAt;
            if (day.compareTo(from) < 0 || day.compareTo(to) > 0) {
                continue;
            }
            String id = order.get("id").getAsString();
            String client = order.get("client_email").getAsString() + '_' + order.get("client_phone").getAsString().split(",")[0].replace(" ", "");
            int lineNo = 0;
            for (JsonElement element : order.getAsJsonArray("items")) {
                JsonObject item = element.getAsJsonObject();
                BigDecimal quantity = item.get("quantity").getAsBigDecimal();
                BigDecimal gross = quantity.multiply(item.get("price").getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP);
                lines.append(client).append('_').append(series).append('_').append(id).append('_').append(++lineNo).append('|')
                        .append(clean(item.get("code").getAsString()).replace('-', ' ')).append('-').append(clean(item.get("name").getAsString())).append('|')
                        .append("Comanda ").append(id).append(" din ").append(day).append('|')
                        .append(quantity.stripTrailingZeros().toPlainString()).append('|')
                        .append(gross.toPlainString()).append('\n');
            }
        }
        return lines.toString();
    }

    private static String clean(String text) {
        return text.replace('|', ' ').replace('\n', ' ').replace('\r', ' ');
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void answer(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new OnlineShopStub(args.length > 0 ? Integer.parseInt(args[0]) : 8030,
                args.length > 1 ? args[1] : "stubs/onlineshop/orders.json").start();
        System.out.println("online shop stub on port " + (args.length > 0 ? args[0] : "8030"));
    }
}
