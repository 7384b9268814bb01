/*
 * Stand-in for the SMTP server that the program's MailSender sends e-mails through (the invoices sent by e-mail):
 * an SMTP server that accepts every message, from any sender to any recipient, with no login. It sends nothing on:
 * it writes each message it takes, as it came (the raw RFC 822 data), to a new file <n>.eml in its outbox folder,
 * where a person or a test reads it.
 *
 * Start: java -cp target/dever-2018-SNAPSHOT.jar mailserver.MailServerStub [port] [outboxFolder]
 * (port 8028 and mail-outbox by default, as conf/settings.properties says).
 */
package mailserver;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import org.subethamail.smtp.RejectException;
import org.subethamail.smtp.server.SMTPServer;

public class MailServerStub {

    private final SMTPServer server;

    private int count;

    public MailServerStub(int port, String outboxFolder) throws IOException {
        Path outbox = Paths.get(outboxFolder);
        Files.createDirectories(outbox);
        server = SMTPServer.port(port).bindAddress(InetAddress.getByName("127.0.0.1")).insertReceivedHeaders(false)
                .messageHandler((context, from, to, data) -> {
                    try {
                        synchronized (this) {
                            Path file;
                            do {
                                file = outbox.resolve(++count + ".eml");
                            } while (Files.exists(file));
                            Files.write(file, data, StandardOpenOption.CREATE_NEW);
                        }
                    } catch (IOException e) {
                        throw new RejectException(451, "outbox: " + e);
                    }
                }).build();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop();
    }

    public static void main(String[] args) throws IOException {
        new MailServerStub(args.length > 0 ? Integer.parseInt(args[0]) : 8028, args.length > 1 ? args[1] : "mail-outbox").start();
        System.out.println("Mail server stub on port " + (args.length > 0 ? args[0] : "8028"));
    }
}
