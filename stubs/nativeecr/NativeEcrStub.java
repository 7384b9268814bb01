/*
 * Stand-in for a cash register that speaks the native ECR protocol (unnamed.TcpEcrProtocol, the engine
 * AbstractEcrProtocol) over TCP. It answers a lock request (ESC H|L id) with its status message, LF
 * "A;serial;left to pay;receipt no;Z no;open" CR and the CRC16, once until the host's ACK (06) or a new lock
 * announcement (ENQ H|L); it ignores the 0xFF padding. It checks each command message (LF command CR CRC16) and
 * answers ACK, or NAK for a wrong CRC or a command it cannot carry out: a sale needs a name, a price and a
 * quantity above zero and a VAT group 1..5; a markup, a discount or a payment needs an open receipt; a Z needs it
 * closed. It keeps the open receipt (its lines, its total, what was paid), the receipt and Z numbers; it prints
 * nothing: each receipt paid in full is written to a new file <receipt no>.txt in its folder (its lines, TOTAL, the
 * payments).
 *
 * Start: java -cp target/dever-2018-SNAPSHOT.jar nativeecr.NativeEcrStub [port] [folder] [serial]
 * (port 8036, folder ecr-native, serial DV0000001 by default; port as device.4.port of conf/ecr.properties says).
 */
package nativeecr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import unnamed.Crc16;

public class NativeEcrStub {

    private final ServerSocket server;
    private final Path folder;
    private final String serial;
    private boolean open;
    private double total;
    private double paid;
    private int receiptNo = 1;
    private int zNo = 1;
    private final List<String> lines = new ArrayList<>();

    public NativeEcrStub(int port, String folder, String serial) throws IOException {
        this.server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        this.folder = Paths.get(folder);
        this.serial = serial;
    }

    public void start() {
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket s = server.accept()) {
                    serve(s.getInputStream(), s.getOutputStream());
                } catch (IOException e) {
                    // the host went away: wait for the next one
                }
            }
        }, "NativeEcrStub");
        t.setDaemon(true);
        t.start();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException e) {
        }
    }

    private void serve(InputStream in, OutputStream out) throws IOException {
        boolean statusSent = false;
        for (int b = in.read(); b >= 0; b = in.read()) {
            if (b == 0x1B) {
                in.read();
                in.read();
                if (!statusSent) {
                    out.write(frame(String.format(Locale.US, "A;%s;%.2f;%d;%d;%d", serial, open ? total - paid : 0, receiptNo, zNo, open ? 1 : 0)));
                    out.flush();
                    statusSent = true;
                }
            } else if (b == 0x05) {
                in.read();
                statusSent = false;
            } else if (b == 0x06) {
                statusSent = false;
            } else if (b == 0x0A) {
                ByteArrayOutputStream message = new ByteArrayOutputStream();
                for (int c = in.read(); c >= 0 && c != 0x0D; c = in.read()) {
                    message.write(c);
                }
                message.write(0x0D);
                byte[] text = message.toByteArray();
                int crc = (in.read() << 8) | in.read();
                boolean ok = (Crc16.compute(text, text.length) & 0xFFFF) == crc
                        && execute(new String(text, 0, text.length - 1, StandardCharsets.US_ASCII));
                out.write(ok ? 0x06 : 0x15);
                out.flush();
                statusSent = false;
            }
        }
    }

    // LF, the text, CR, the CRC16 of the text and the CR.
    private static byte[] frame(String text) {
        byte[] body = (text + "\r").getBytes(StandardCharsets.US_ASCII);
        short crc = Crc16.compute(body, body.length);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x0A);
        frame.writeBytes(body);
        frame.write((crc >> 8) & 0xFF);
        frame.write(crc & 0xFF);
        return frame.toByteArray();
    }

    private synchronized boolean execute(String command) throws IOException {
        String[] f = (command + ";;;;;;").split(";", -1);
        try {
            switch (f[0]) {
                case "S": {
                    double price = Double.parseDouble(f[2]);
                    double qty = Double.parseDouble(f[3]);
                    int group = Integer.parseInt(f[4]);
                    if (f[1].trim().isEmpty() || price <= 0 || qty <= 0 || group < 1 || group > 5) {
                        return false;
                    }
                    openReceipt();
                    double value = Math.round(price * qty * 100) / 100.0;
                    total += value;
                    lines.add(String.format(Locale.US, "%s %.3f x %.2f = %.2f %c", f[1], qty, price, value, (char) ('A' + group - 1)));
                    return true;
                }
                case "P":
                    openReceipt();
                    lines.add(f[1]);
                    return true;
                case "C": {
                    if (!open) {
                        return false;
                    }
                    double change = Math.round(total * Double.parseDouble(f[2])) / 100.0;
                    total += "0".equals(f[1]) ? change : -change;
                    lines.add(("0".equals(f[1]) ? "ADAOS " : "DISCOUNT ") + f[2] + "%");
                    return true;
                }
                case "T": {
                    if (!open) {
                        return false;
                    }
                    double amount = f[2].isEmpty() ? total - paid : Double.parseDouble(f[2]);
                    paid += amount;
                    lines.add(String.format(Locale.US, "PLATA %s %.2f", f[1], amount));
                    if (paid >= total - 0.005) {
                        closeReceipt();
                    }
                    return true;
                }
                case "X":
                    return !open;
                case "Z":
                    if (open) {
                        return false;
                    }
                    zNo++;
                    return true;
                default:
                    return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void openReceipt() {
        if (!open) {
            open = true;
            total = 0;
            paid = 0;
            lines.clear();
        }
    }

    private void closeReceipt() throws IOException {
        StringBuilder text = new StringBuilder();
        for (String line : lines) {
            if (line.startsWith("PLATA")) {
                continue;
            }
            text.append(line).append('\n');
        }
        text.append(String.format(Locale.US, "TOTAL %.2f\n", total));
        for (String line : lines) {
            if (line.startsWith("PLATA")) {
                text.append(line).append('\n');
            }
        }
        Files.createDirectories(folder);
        Files.writeString(folder.resolve(receiptNo + ".txt"), text.toString(), StandardCharsets.UTF_8);
        receiptNo++;
        open = false;
    }

    public static void main(String[] args) throws IOException {
        new NativeEcrStub(args.length > 0 ? Integer.parseInt(args[0]) : 8036, args.length > 1 ? args[1] : "ecr-native",
                args.length > 2 ? args[2] : "DV0000001").start();
        System.out.println("Native ECR stub on port " + (args.length > 0 ? args[0] : "8036"));
        // keep the JVM up: the server thread is a daemon
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
        }
    }
}
