package ro.ixsanix.ecr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ecrprintserver.EcrPrintServerStub;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.Vector;
import org.junit.jupiter.api.Test;
import ro.ixsanix.ecr.client.Generic;
import unnamed.Payment;
import unnamed.SaleItem;
import unnamed.TestSetup;

/** B.J3: a receipt queued while the print server is down stays in client.ser and is sent after a restart. */
class EcrQueueTest {

    @Test
    void queuedReceiptSurvivesARestart() throws Exception {
        Files.deleteIfExists(Paths.get("client.ser"));
        TestSetup.delete("queue-receipts");
        int port = TestSetup.freePort();
        Properties p = new Properties();
        p.setProperty("ecrClientHost", "127.0.0.1");
        p.setProperty("ecrClientPort", "" + port);
        p.setProperty("serverErrorNotifications", "false");
        SaleItem item = new SaleItem();
        item.product = "Factura 5";
        item.quantity = 1;
        item.ppuDupaDiscount = 9.99;
        Vector<SaleItem> items = new Vector<>();
        items.add(item);

        Generic before = new Generic();
        before.configure(p);
        before.printReceipt(items, 9.99, new Vector<Payment>(), null, new Vector<String>(), "Q5", 0, "", "", "");

        Generic after = new Generic(); // the program started again: the queue is read from client.ser
        after.configure(p);
        assertTrue(after.peekFirst().startsWith("http://127.0.0.1:" + port + "/ecrPrint/all?xml="));
        EcrPrintServerStub server = new EcrPrintServerStub(port, "queue-receipts");
        server.start();
        try {
            after.connect();
            Path receipt = Paths.get("queue-receipts/1.xml");
            for (int i = 0; i < 100 && !Files.exists(receipt); i++) {
                Thread.sleep(100);
            }
            assertTrue(Files.readString(receipt).startsWith("<receipt bonId=\"Q5\""));
            for (int i = 0; i < 50 && after.peekFirst() != null; i++) {
                Thread.sleep(100);
            }
            assertNull(after.peekFirst());
            assertEquals(1, Files.list(Paths.get("queue-receipts")).count());
        } finally {
            server.stop();
        }
    }
}
