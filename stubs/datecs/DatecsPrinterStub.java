/*
 * Stand-in for a Datecs fiscal printer on TCP (the DatecsDriver's device, directly or behind DUDE). It takes the host's
 * frames, old protocol 01 LEN SEQ CMD data 05 BCC(4) 03 and 2018 protocol 01 LEN(4) SEQ CMD(4) data 05 BCC(4) 03, checks
 * their length and BCC (a NAK 15h when wrong), and answers each with 01 LEN SEQ CMD data 04 status(6) 05 BCC(4) 03, as
 * Response.getBytes builds it. It prints nothing: it keeps what it was sent, the open receipt (its CUI, total, paid),
 * the day's sales per VAT group, the receipts' and the Z reports' numbers (and the Z reports' days), the cash in the
 * drawer and the day's cash in and out, its clock (set with 3Dh), and answers from it:
 *   30h open receipt -> 0,<receipt>,<Z>,<receipt within Z>      31h sale "name TAB <group><price>*<qty>" -> ""
 *   36h text -> ""      35h payment "TAB <type><amount>" (no amount: the rest) -> D<due> or R<change>
 *   4Ch receipt status -> <open 0/1>,<items>,<total>,<paid>      38h close (paid in full) -> <documents>,<receipts>
 *   71h last document -> <documents>      45h report "2" X, "0" Z -> 0,<Z>,<A>..<F>,0.00,0.00,0.00 (a Z clears the day)
 *   46h cash "+/-amount" -> 0,<cash>,<in>,<out> (F,... when the drawer has too little)
 *   3Eh clock -> dd-MM-yy HH:mm:ss      63h tax number -> 0,<CUI>      32h VAT rates -> 0,<A>..<H> (100.02 unused)
 *   80h (2018) ANAF XML report "0 TAB day [TAB day]" -> 0,<Z reports in that month or period>
 * A command it does not know, or one out of turn, answers with the status bits of a syntax error, an invalid command
 * or a command not allowed now (a receipt open: status byte 2 bit 3).
 *
 * Start: java -cp target/dever-2018-SNAPSHOT.jar datecs.DatecsPrinterStub [port] [cui]
 * (port 8037 and the CUI 12345678 by default, as conf/ecr.properties says).
 */
package datecs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Response;
import unnamed.ProtocolUtils;

public class DatecsPrinterStub {

    private static final Charset CP = Charset.forName("windows-1250");
    private static final double[] RATES = {21, 11, 0, 100.02, 100.02, 100.02, 100.02, 100.02};

    private final ServerSocket server;
    private final String cui;
    private final Map<Character, Double> day = new LinkedHashMap<>();
    private final Map<Character, Double> receiptGroups = new LinkedHashMap<>();
    private final List<Date> zDays = new ArrayList<>();
    private boolean open;
    private String receiptCui = "";
    private int items;
    private double total;
    private double paid;
    private double paidCash;
    private int receipts;
    private int documents;
    private int receiptsInZ;
    private double cash;
    private double cashIn;
    private double cashOut;

    public DatecsPrinterStub(int port, String cui) throws IOException {
        this.cui = cui;
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        for (char g = 'A'; g <= 'F'; g++) {
            day.put(g, 0.0);
        }
    }

    public void start() {
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    Thread c = new Thread(() -> serve(s), "datecs-stub-client");
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "datecs-stub");
        t.setDaemon(true);
        t.start();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException e) {
            // closed
        }
    }

    private void serve(Socket s) {
        try (s; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            for (int b = in.read(); b >= 0; b = in.read()) {
                if (b != 1) {
                    continue;
                }
                ByteArrayOutputStream frame = new ByteArrayOutputStream();
                frame.write(1);
                for (int c = in.read(); c >= 0; c = in.read()) {
                    frame.write(c);
                    if (c == 3) {
                        break;
                    }
                }
                out.write(answer(frame.toByteArray()));
                out.flush();
            }
        } catch (IOException e) {
            // the host went away
        }
    }

    // The reply frame to a host frame, or a NAK when its length or BCC is wrong.
    byte[] answer(byte[] f) {
        int n = f.length;
        if (n < 10 || f[n - 1] != 3 || f[n - 6] != 5 || !Arrays.equals(ProtocolUtils.calculateCrc(f), Arrays.copyOfRange(f, n - 5, n - 1))) {
            return new byte[]{0x15};
        }
        int cmd;
        int seq;
        byte[] data;
        if (n >= 16 && nibbles(f, 1) - 0x20 == n - 6) {
            seq = f[5];
            cmd = nibbles(f, 6);
            data = Arrays.copyOfRange(f, 10, n - 6);
        } else if ((f[1] & 0xFF) - 0x20 == n - 6) {
            seq = f[2];
            cmd = f[3] & 0xFF;
            data = Arrays.copyOfRange(f, 4, n - 6);
        } else {
            return new byte[]{0x15};
        }
        byte[] status = new byte[6];
        String reply;
        synchronized (this) {
            try {
                reply = execute(cmd, new String(data, CP), status);
            } catch (RuntimeException e) {
                status[0] |= 1;
                reply = "";
            }
            if (open) {
                status[2] |= 1 << 3;
            }
        }
        byte[] text = reply.getBytes(CP);
        byte[] resp = new byte[text.length + 1];
        resp[0] = (byte) cmd;
        System.arraycopy(text, 0, resp, 1, text.length);
        return new Response(resp, status).getBytes(seq - 0x20);
    }

    private String execute(int cmd, String data, byte[] status) {
        switch (cmd) {
            case 0x30:
                if (open) {
                    return notNow(status);
                }
                open = true;
                String[] f = data.split(",");
                receiptCui = f.length > 3 ? f[3] : "";
                items = 0;
                total = paid = paidCash = 0;
                receiptGroups.clear();
                return "0," + (receipts + 1) + "," + (zDays.size() + 1) + "," + (receiptsInZ + 1);
            case 0x31: {
                if (!open || paid > 0) {
                    return notNow(status);
                }
                String[] line = data.split("\t");
                char group = line[1].charAt(0);
                String[] pq = line[1].substring(1).split("\\*");
                double value = Double.parseDouble(pq[0]) * (pq.length > 1 ? Double.parseDouble(pq[1]) : 1);
                receiptGroups.merge(group, value, Double::sum);
                total += value;
                items++;
                return "";
            }
            case 0x36:
                return open ? "" : notNow(status);
            case 0x35: {
                if (!open || items == 0) {
                    return notNow(status);
                }
                char type = data.charAt(1);
                String amount = data.substring(2);
                double value = amount.isEmpty() ? Math.max(0, total - paid) : Double.parseDouble(amount);
                paid += value;
                if (type == '0') {
                    paidCash += value;
                }
                return paid < total - 0.004 ? "D" + money(total - paid) : "R" + money(paid - total);
            }
            case 0x4C:
                return (open ? 1 : 0) + "," + items + "," + money(total) + "," + money(paid);
            case 0x38:
                if (!open || paid < total - 0.004) {
                    return notNow(status);
                }
                open = false;
                receiptGroups.forEach((g, v) -> day.merge(g, v, Double::sum));
                cash += paidCash - (paid - total);
                receipts++;
                receiptsInZ++;
                documents++;
                return documents + "," + receipts;
            case 0x71:
                return "" + documents;
            case 0x45: {
                if (open) {
                    return notNow(status);
                }
                StringBuilder r = new StringBuilder("0," + (zDays.size() + 1));
                for (char g = 'A'; g <= 'F'; g++) {
                    r.append(',').append(money(day.getOrDefault(g, 0.0)));
                }
                r.append(",0.00,0.00,0.00");
                if (data.equals("0")) {
                    zDays.add(new Date());
                    day.replaceAll((g, v) -> 0.0);
                    receiptsInZ = 0;
                    cashIn = cashOut = 0;
                    documents++;
                }
                return r.toString();
            }
            case 0x46: {
                double value = Double.parseDouble(data);
                if (open || cash + value < 0) {
                    return "F," + money(cash) + "," + money(cashIn) + "," + money(cashOut);
                }
                cash += value;
                if (value > 0) {
                    cashIn += value;
                } else {
                    cashOut -= value;
                }
                documents++;
                return "0," + money(cash) + "," + money(cashIn) + "," + money(cashOut);
            }
            case 0x3E:
                return new SimpleDateFormat("dd-MM-yy HH:mm:ss").format(new Date());
            case 0x63:
                return "0," + cui;
            case 0x32: {
                StringBuilder r = new StringBuilder("0");
                for (double rate : RATES) {
                    r.append(',').append(money(rate));
                }
                return r.toString();
            }
            case 0x80: {
                String[] period = data.split("\t");
                SimpleDateFormat dayFormat = new SimpleDateFormat("dd-MM-yy");
                SimpleDateFormat monthFormat = new SimpleDateFormat("MM-yy");
                int count = 0;
                for (Date z : zDays) {
                    String d = dayFormat.format(z);
                    boolean in = period.length > 2 ? !key(d).isBefore(key(period[1])) && !key(d).isAfter(key(period[2]))
                            : monthFormat.format(z).equals(period[1].substring(3));
                    count += in ? 1 : 0;
                }
                return "0," + count;
            }
            default:
                status[0] |= 1 << 1;
                return "";
        }
    }

    private static java.time.LocalDate key(String ddMMyy) {
        return java.time.LocalDate.parse(ddMMyy, java.time.format.DateTimeFormatter.ofPattern("dd-MM-yy"));
    }

    private String notNow(byte[] status) {
        status[1] |= 1 << 1;
        return "";
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static int nibbles(byte[] f, int at) {
        int v = 0;
        for (int i = at; i < at + 4; i++) {
            int nibble = f[i] - 0x30;
            if (nibble < 0 || nibble > 15) {
                return -1;
            }
            v = v * 16 + nibble;
        }
        return v;
    }

    public static void main(String[] args) throws IOException {
        new DatecsPrinterStub(args.length > 0 ? Integer.parseInt(args[0]) : 8037, args.length > 1 ? args[1] : "12345678").start();
        System.out.println("Datecs printer stub on port " + (args.length > 0 ? args[0] : "8037"));
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            // stopped
        }
    }
}
