package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import soyal.SoyalControllerStub;

/** B.J13 / A.J10: the card-reader thread, as the launcher starts it from the settings, grants and refuses the stand-in controller's card reads. */
class SoyalReadersTest {

    static SoyalControllerStub controller;
    static Path replies = Paths.get("soyal-replies.txt");

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("java.awt.headless", "true");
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

    static List<String> waitForReplies(int count) throws Exception {
        for (int i = 0; i < 100 && (!Files.exists(replies) || Files.readAllLines(replies).size() < count); i++) {
            Thread.sleep(100);
        }
        return Files.readAllLines(replies);
    }

    @Test
    void aSubscribersCardIsLetInAnOtherRefused() throws Exception {
        controller.cardRead(1, 100, 7, 0);
        assertEquals(List.of("1\t04", "1\t2D"), waitForReplies(2));
        controller.cardRead(1, 300, 8, 0);
        assertEquals(List.of("1\t04", "1\t2D", "1\t05", "1\t2D"), waitForReplies(4));
    }

    @Test
    void soyalFrames() {
        // 7E, LEN, node, command, XOR (0xFF ^ node ^ command), SUM (node + command + XOR)
        assertArrayEquals(new short[] {0x7E, 0x04, 0x01, 0x04, 0xFA, 0xFF}, LoggerFactory$1.wrapData(new short[] {0x04, 9, 9}, (short) 1, 1));
        assertThrows(IOException.class, () -> LoggerFactory$1.readMessage(new ByteArrayInputStream(new byte[] {0x7E, 0x04, 0x01, 0x04, (byte) 0xFA, 0x00})));
    }
}
