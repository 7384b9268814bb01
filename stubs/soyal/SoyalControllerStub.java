/*
 * Stand-in for a Soyal access controller on the program's serial port (SerialPortReaderThread). It makes a
 * pseudo-terminal pair with socat (Debian's package): the program opens the one end (hostLink, the accesPort
 * setting), the stand-in plays the controller on the other (hostLink + ".controller"). It sends the card reads it is
 * given: 7E LEN 00 09 node 02, the card's site code and card code (2 bytes each), the reader's ext, XOR, SUM; it takes
 * the program's frames (7E LEN node command ... XOR SUM) and writes each one but the status polls (0x18) to its record
 * file as "node<TAB>command" in hex (04 let the card pass, 05 refuse it, 2D after them). It opens no door.
 *
 * Start: java -cp target/dever-2018-SNAPSHOT.jar soyal.SoyalControllerStub [hostLink] [recordFile]
 * (/tmp/dever-soyal, as accesPort in conf/settings.properties says, and soyal-replies.txt by default); then type a card
 * read a line: "node siteCode cardCode ext", e.g. "1 100 7 0".
 */
package soyal;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class SoyalControllerStub {

    private final Process socat;
    private final InputStream in;
    private final OutputStream out;
    private final Path record;

    public SoyalControllerStub(String hostLink, String recordFile) throws IOException, InterruptedException {
        Path controller = Paths.get(hostLink + ".controller");
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + hostLink, "pty,raw,echo=0,link=" + controller)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        for (int i = 0; i < 100 && !(Files.exists(Paths.get(hostLink)) && Files.exists(controller)); i++) {
            Thread.sleep(50);
        }
        in = new FileInputStream(controller.toFile());
        out = new FileOutputStream(controller.toFile());
        record = Paths.get(recordFile);
    }

    public void start() {
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    short[] frame = LoggerFactory$1.getShortArray(LoggerFactory$1.readMessage(in));
                    if (frame[3] != 0x18) {
                        Files.writeString(record, frame[2] + "\t" + String.format("%02X", frame[3]) + "\n", StandardCharsets.UTF_8,
                                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                    }
                }
            } catch (IOException e) {
                // the pair is gone
            }
        }, "SoyalControllerStub");
        t.setDaemon(true);
        t.start();
    }

    public synchronized void cardRead(int node, int siteCode, int cardCode, int ext) throws IOException {
        short[] content = {0x09, (short) node, 0x02, (short) (siteCode >> 8), (short) (siteCode & 0xFF), (short) (cardCode >> 8),
                (short) (cardCode & 0xFF), (short) ext};
        short[] frame = LoggerFactory$1.wrapData(content, (short) 0, content.length);
        byte[] bytes = new byte[frame.length];
        for (int i = 0; i < frame.length; i++) {
            bytes[i] = (byte) frame[i];
        }
        out.write(bytes);
        out.flush();
    }

    public void stop() {
        socat.destroy();
    }

    public static void main(String[] args) throws Exception {
        SoyalControllerStub stub = new SoyalControllerStub(args.length > 0 ? args[0] : "/tmp/dever-soyal",
                args.length > 1 ? args[1] : "soyal-replies.txt");
        stub.start();
        System.out.println("Soyal controller stub; card reads: node siteCode cardCode ext");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line = console.readLine(); line != null; line = console.readLine()) {
            String[] f = line.trim().split("\\s+");
            if (f.length == 4) {
                stub.cardRead(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3]));
            }
        }
        stub.stop();
    }
}
