/*
 * Stand-in for Datecs' DUDE COM server (the CoClass CFD_DUDE, interface ICFD_DUDE), which a Datecs device of
 * conf/ecr.properties goes through with transport=dude. DUDE is a Windows program reached through com4j's COM bridge,
 * which does not load here; this stand-in is the object com4j's factory would give (createCFD_DUDE(), named by the
 * device's key dudeFactory=dude.DudeStub), and implements the ICFD_DUDE calls the driver makes. Like DUDE, it talks
 * to the printer itself, over TCP/IP at set_TCPIP's address (the Datecs printer stand-in, stubs/datecs): open_Connection
 * and close_Connection; execute_Command(number, params, answer) sends that command's frame (2018 protocol from 80h on)
 * and gives the reply's data as the answer, 0 or -1 (lastError_Code, lastError_Message) by the reply's status;
 * execute_Script_V1(1, FPrint script) runs the receipt's lines as the commands DatecsDriver.toCommands names. Any other
 * call fails (UnsupportedOperationException).
 *
 * Start: nothing to run on its own; start() makes this instance the one createCFD_DUDE() gives (else each call makes a
 * new one), stop() ends that. main prints this.
 */
package dude;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

import com4j.Holder;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.Response;
import ro.prinezo.fiscalwire.dude.ICFD_DUDE;
import unnamed.DatecsCommand;
import unnamed.DatecsDriver;

public class DudeStub {

    private static final Charset CP = Charset.forName("windows-1250");
    private static DudeStub current;

    private String host = "127.0.0.1";
    private int port;
    private Socket socket;
    private int seq;
    private int lastErrorCode;
    private String lastErrorMessage = "";

    public DudeStub() {
    }

    public void start() {
        current = this;
    }

    public void stop() {
        if (current == this) {
            current = null;
        }
    }

    public static ICFD_DUDE createCFD_DUDE() {
        DudeStub dude = current != null ? current : new DudeStub();
        return (ICFD_DUDE) Proxy.newProxyInstance(DudeStub.class.getClassLoader(), new Class<?>[]{ICFD_DUDE.class},
                (proxy, method, args) -> dude.call(method.getName(), args));
    }

    @SuppressWarnings("unchecked")
    private synchronized Object call(String name, Object[] a) throws IOException {
        switch (name) {
            case "set_TransportType":
                return 0;
            case "set_TCPIP":
                host = (String) a[0];
                port = ((Short) a[1]) & 0xFFFF;
                return 0;
            case "open_Connection":
                try {
                    socket = new Socket();
                    socket.connect(new InetSocketAddress(host, port), 3000);
                    socket.setSoTimeout(3000);
                    return error(0, "");
                } catch (IOException e) {
                    return error(-1, "Nu ma pot conecta la " + host + ":" + port);
                }
            case "close_Connection":
                if (socket != null) {
                    socket.close();
                    socket = null;
                }
                return 0;
            case "execute_Command": {
                int cmd = (Integer) a[0];
                String text = (String) a[1];
                Command c = cmd >= 0x80 ? new Command2018() {
                    {
                        CMD = cmd;
                    }

                    @Override
                    public byte[] buildData() {
                        return text.getBytes(CP);
                    }
                } : new DatecsCommand(cmd, text);
                String[] answer = new String[1];
                int rc = send(c, answer);
                ((Holder<String>) a[2]).value = answer[0];
                return rc;
            }
            case "execute_Script_V1": {
                List<DatecsCommand> commands = DatecsDriver.toCommands(Arrays.asList(((String) a[1]).split("\r\n")));
                for (DatecsCommand c : commands) {
                    int rc = send(c, new String[1]);
                    if (rc != 0) {
                        return rc;
                    }
                }
                return 0;
            }
            case "lastError_Code":
                return lastErrorCode;
            case "lastError_Message":
                return lastErrorMessage;
            case "toString":
                return "DudeStub " + host + ":" + port;
            case "hashCode":
                return System.identityHashCode(this);
            case "equals":
                return a[0] == this;
            default:
                throw new UnsupportedOperationException("DUDE stand-in: " + name);
        }
    }

    private int send(Command c, String[] answer) throws IOException {
        if (socket == null) {
            return error(-1, "Nu exista conexiune");
        }
        seq = seq % 0x5F + 1;
        OutputStream out = socket.getOutputStream();
        InputStream in = socket.getInputStream();
        out.write(c.getBytes(seq));
        out.flush();
        int b = in.read();
        if (b != 1) {
            return error(-1, "Raspuns eronat: " + b);
        }
        int len = in.read();
        byte[] f = new byte[len - 0x20 + 6];
        f[0] = 1;
        f[1] = (byte) len;
        for (int i = 2; i < f.length; i++) {
            f[i] = (byte) in.read();
        }
        int sep = f.length - 13;
        byte[] resp = Arrays.copyOfRange(f, 3, sep);
        Response r = new Response(resp, Arrays.copyOfRange(f, sep + 1, sep + 7));
        answer[0] = new String(resp, 1, resp.length - 1, CP);
        return r.getErrors().isEmpty() ? error(0, "") : error(-1, "Eroare " + r.getErrors());
    }

    private int error(int code, String message) {
        lastErrorCode = code;
        lastErrorMessage = message;
        return code;
    }
}
