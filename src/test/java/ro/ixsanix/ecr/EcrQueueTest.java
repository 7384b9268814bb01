/*
 * Checks the network client Generic's persisted send queue: receipts that cannot reach their print
 * server are kept in client.ser and are read back when a new Generic is configured. The first test
 * queues a receipt while nothing listens on the port, builds a second client as a program restart
 * would, then starts a server and connects. It waits until the XML arrives and the queue is empty.
 * The second test plants a truncated client.ser and expects it moved aside to a client.ser.*.bad
 * file with its bytes unchanged. The third confirms the cancel dialog for a receipt split across
 * two locations and expects nothing queued or delivered.
 */
package ro.ixsanix.ecr;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ecrprintserver.EcrPrintServerStub;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import org.junit.jupiter.api.Test;
import ro.ixsanix.ecr.client.Generic;
import unnamed.Dialogs;
import unnamed.Payment;
import unnamed.SaleItem;
import unnamed.TestSetup;

/** A receipt queued while the print server is down stays in client.ser and is sent after a restart. */
class EcrQueueTest {

    /**
     * Builds one sale line per section name, each one unit at 9.99 named "Factura 5". Passing ""
     * gives a single line with an empty section name.
     */
    static Vector<SaleItem> items(String... sections) {
        Vector<SaleItem> items = new Vector<>();
        for (String section : sections) {
            SaleItem item = new SaleItem();
            item.product = "Factura 5";
            item.quantity = 1;
            item.ppuDupaDiscount = 9.99;
            item.numeSectie = section;
            items.add(item);
        }
        return items;
    }

    @Test
    void queuedReceiptSurvivesARestart() throws Exception {
        // Starts without a queue file so the only entry read back is the receipt queued below.
        Files.deleteIfExists(Paths.get("client.ser"));
        TestSetup.delete("queue-receipts");
        int port = TestSetup.freePort();
        Properties p = new Properties();
        p.setProperty("ecrClientHost", "127.0.0.1");
        p.setProperty("ecrClientPort", "" + port);
        p.setProperty("serverErrorNotifications", "false");
        Vector<SaleItem> items = items("");

        // No server has been started on the port yet, so this receipt cannot be delivered and
        // stays in the queue kept in client.ser.
        Generic before = new Generic();
        before.configure(p);
        before.printReceipt(items, 9.99, new Vector<Payment>(), null, new Vector<String>(), "Q5", 0, "", "", "");

        Generic after = new Generic(); // the program started again: the queue is read from client.ser
        after.configure(p);
        // The queued entry is the full request URL: host and port from the configuration, the
        // /ecrPrint/all path, and the receipt XML in the xml parameter.
        assertTrue(after.peekFirst().startsWith("http://127.0.0.1:" + port + "/ecrPrint/all?xml="));
        EcrPrintServerStub server = new EcrPrintServerStub(port, "queue-receipts");
        server.start();
        try {
            // Sending begins only after connect, once the server is already up, so the queued
            // receipt goes to it.
            after.connect();
            Path receipt = Paths.get("queue-receipts/1.xml");
            for (int i = 0; i < 100 && !Files.exists(receipt); i++) {
                Thread.sleep(100);
            }
            assertTrue(Files.readString(receipt).startsWith("<receipt bonId=\"Q5\""));
            // Removal from the queue can lag behind the file write, so the test waits up to five
            // more seconds for peekFirst to return null.
            for (int i = 0; i < 50 && after.peekFirst() != null; i++) {
                Thread.sleep(100);
            }
            assertNull(after.peekFirst());
            // A single file in the folder shows the queued receipt was delivered once, not resent
            // after arriving.
            assertEquals(1, Files.list(Paths.get("queue-receipts")).count());
        } finally {
            server.stop();
        }
    }

    @Test
    void anUnreadableQueueIsKeptAsideNotOverwritten() throws Exception {
        ByteArrayOutputStream queue = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(queue)) {
            out.writeObject(new Vector<>(List.of("http://127.0.0.1:1/ecrPrint/all?xml=pending")));
        }
        // Cutting the serialized Vector to half its length leaves a stream that cannot be read
        // back as an object.
        byte[] halfWritten = Arrays.copyOf(queue.toByteArray(), queue.size() / 2);
        Files.write(Paths.get("client.ser"), halfWritten);
        Properties p = new Properties();
        p.setProperty("ecrClientHost", "127.0.0.1");
        p.setProperty("ecrClientPort", "1");
        p.setProperty("serverErrorNotifications", "false");
        Generic client = new Generic();
        client.configure(p);
        // Printing makes the client write its queue, which is when an unreadable client.ser must
        // be moved aside instead of overwritten.
        client.printReceipt(items(""), 9.99, new Vector<Payment>(), null, new Vector<String>(), "Q6", 0, "", "", "");
        // Moved-aside files are named client.ser., then a middle part, then .bad, so the test
        // matches on the prefix and suffix only.
        File[] aside = new File(".").listFiles((dir, name) -> name.startsWith("client.ser.") && name.endsWith(".bad"));
        assertEquals(1, aside.length);
        // The moved file must hold exactly the planted half-written bytes.
        assertArrayEquals(halfWritten, Files.readAllBytes(aside[0].toPath()));
        // Deletes the moved file so a later run again finds exactly one.
        aside[0].delete();
    }

    @Test
    void aReceiptCancelledAtOneLocationIsQueuedForNone() throws Exception {
        Files.deleteIfExists(Paths.get("client.ser"));
        TestSetup.delete("cancel-receipts");
        int port = TestSetup.freePort();
        EcrPrintServerStub bar = new EcrPrintServerStub(port, "cancel-receipts");
        bar.start();
        try {
            Properties p = new Properties();
            p.setProperty("ecrClientHost", "127.0.0.1");
            p.setProperty("ecrClientPort", "1");
            // Section Bar goes to the running server. Bucatarie gets a port from freePort on which
            // no server is started here.
            p.setProperty("locationsList", "Bar@127.0.0.1:" + port + "|Bucatarie@127.0.0.1:" + TestSetup.freePort());
            Generic client = new Generic();
            client.configure(p);
            // Answers OK to the "Anuleaza bonul" dialog that the print raises.
            Dialogs.answer("Anuleaza bonul", Dialogs.OK);
            // The print runs on the Swing event thread because it shows a dialog that the answer
            // registered above must close.
            Dialogs.onEdt(() -> client.printReceipt(items("Bar", "Bucatarie"), 19.98, new Vector<Payment>(), null, new Vector<String>(),
                    "Q7", 0, "", "", ""));
            assertNull(client.peekFirst()); // neither queued nor already sent by the sender the first test started
            // The Bar server received nothing either, so the cancel also covers the location that
            // was reachable.
            assertFalse(Files.exists(Paths.get("cancel-receipts/1.xml")));
        } finally {
            bar.stop();
        }
    }
}
