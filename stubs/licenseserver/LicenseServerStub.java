/*
 * Stand-in for the licence server (the beacon service the program reaches over WebSocket, BeaconUrlBuilder).
 * It reads every beacon (LicenseBeacon JSON, subprotocol tr_json2) and answers it the way the program expects
 * (LicenseBeaconResponse JSON for the beacon's install id and the connection's session id), and it always
 * refuses: it never sends a licence. Given a details address, it sends it once per install id, as the server
 * does for an install it does not know yet.
 *
 * Start: java -cp target/dever-2018-SNAPSHOT.jar licenseserver.LicenseServerStub [port] [detailsUrl]
 */
package licenseserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.protocols.Protocol;
import org.java_websocket.server.WebSocketServer;

public class LicenseServerStub extends WebSocketServer {

    public static final int DEFAULT_PORT = 8025;

    public final LinkedBlockingQueue<String> beacons = new LinkedBlockingQueue<>();

    private final String detailsUrl;
    private final Set<String> knownInstalls = ConcurrentHashMap.newKeySet();

    public LicenseServerStub(int port, String detailsUrl) {
        super(new InetSocketAddress("127.0.0.1", port), Collections.singletonList(
                new Draft_6455(Collections.emptyList(), Collections.singletonList(new Protocol("tr_json2")))));
        this.detailsUrl = detailsUrl;
        setReuseAddr(true);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String query = URI.create(handshake.getResourceDescriptor()).getQuery();
        String sessionId = null;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("sessionid=")) {
                sessionId = pair.substring("sessionid=".length());
            }
        }
        conn.setAttachment(sessionId);
        System.out.println("licence server stub: session " + sessionId + " from " + conn.getRemoteSocketAddress());
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        beacons.add(message);
        JsonObject beacon = JsonParser.parseString(message).getAsJsonObject();
        String installId = beacon.has("installId") ? beacon.get("installId").getAsString() : null;
        System.out.println("licence server stub: beacon from install " + installId + ", request "
                + beacon.get("licenseRequestType") + " : refused, no licence");
        JsonObject response = new JsonObject();
        response.addProperty("installId", installId);
        response.addProperty("sessionId", (String) conn.getAttachment());
        if (detailsUrl != null && installId != null && knownInstalls.add(installId)) {
            response.addProperty("installIdDetailsURL", detailsUrl + "?installId=" + installId);
        }
        conn.send(response.toString());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception e) {
        System.err.println("licence server stub: " + e);
    }

    @Override
    public void onStart() {
        System.out.println("licence server stub listening on " + getAddress());
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new LicenseServerStub(port, args.length > 1 ? args[1] : null).start();
    }
}
