/*
 * Starts the card-reader controller object on a file-path port and a SerialPortReaderThread on
 * that same port, then feeds card reads into the controller and reads the replies it records, one
 * per line, from the replies file.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import soyal.SoyalControllerStub;

/** The card-reader thread, as the launcher starts it from the settings, grants and refuses the stand-in controller's card reads. */
class SoyalReadersTest {

    static SoyalControllerStub controller;
    static Path replies = Paths.get("soyal-replies.txt");

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        // A replies file left from an earlier run is removed, so the line counts start at zero.
        Files.deleteIfExists(replies);
        String port = Paths.get("soyal-host").toAbsolutePath().toString();
        controller = new SoyalControllerStub(port, replies.toString());
        controller.start();
        new SerialPortReaderThread(port, "1=InReader=0,1=OutReader=1", "100").start();
    }

    @AfterAll
    static void stop() {
        if (controller != null) {
            controller.stop();
        }
    }

    /**
     * Waits up to 100 polls of 100 ms, about 10 s, for at least count lines, then returns the file
     * as it stands, so a slow reply fails the assertion instead of hanging the test.
     */
    static List<String> waitForReplies(int count) throws Exception {
        for (int i = 0; i < 100 && (!Files.exists(replies) || Files.readAllLines(replies).size() < count); i++) {
            Thread.sleep(100);
        }
        return Files.readAllLines(replies);
    }

    @Test
    void aSubscribersCardIsLetInAnOtherRefused() throws Exception {
        controller.cardRead(1, 100, 7, 0);
        // The first read produces two reply lines.
        assertEquals(List.of("1\t04", "1\t2D"), waitForReplies(2));
        controller.cardRead(1, 300, 8, 0);
        // Replies pile up in the file, so the second read's two lines are checked as the last two
        // of four.
        assertEquals(List.of("1\t04", "1\t2D", "1\t05", "1\t2D"), waitForReplies(4));
    }
}
