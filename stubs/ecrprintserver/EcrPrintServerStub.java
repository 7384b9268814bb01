/*
 * Stand-in for the network ECR print server that the client ECR driver (ro.ixsanix.ecr.client.Generic) sends
 * receipts to over HTTP: GET /ecrPrint/all?verify=on answers OK (the cash register is there), GET /ecrPrint/all?xml=..
 * takes a receipt (the URL-encoded receipt XML) and answers OK. It prints nothing: it writes each receipt's XML, as
 * it came, to a new file <n>.xml in its folder (numbered on from the files there), where a person or a test reads it.
 *
 * Start: java -cp target/dever-2018-SNAPSHOT.jar ecrprintserver.EcrPrintServerStub [port] [folder]
 * (port 8035 and the folder ecr-receipts by default, as conf/ecr.properties says).
 */
package ecrprintserver;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class EcrPrintServerStub {

    private final HttpServer server;
    private int count;

    public EcrPrintServerStub(int port, String folder) throws IOException {
        Path receipts = Paths.get(folder);
        Files.createDirectories(receipts);
        try (java.util.stream.Stream<Path> old = Files.list(receipts)) {
            count = (int) old.count();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ecrPrint/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery() == null ? "" : exchange.getRequestURI().getRawQuery();
            int status = 400;
            for (String param : query.split("&")) {
                if (param.equals("verify=on")) {
                    status = 200;
                } else if (param.startsWith("xml=")) {
                    String xml = URLDecoder.decode(param.substring(4), StandardCharsets.UTF_8);
                    synchronized (this) {
                        Files.writeString(receipts.resolve(++count + ".xml"), xml, StandardCharsets.UTF_8);
                    }
                    status = 200;
                }
            }
            byte[] bytes = (status == 200 ? "OK" : "ERROR").getBytes(StandardCharsets.UTF_8);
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
        new EcrPrintServerStub(args.length > 0 ? Integer.parseInt(args[0]) : 8035, args.length > 1 ? args[1] : "ecr-receipts").start();
        System.out.println("ECR print server stub on port " + (args.length > 0 ? args[0] : "8035"));
    }
}
