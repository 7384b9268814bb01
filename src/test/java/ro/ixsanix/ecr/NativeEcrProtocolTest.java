/*
 * Checks receipts run through the native protocol engine, datecs.nativeImpl.Generic, against a
 * NativeEcrStub device that writes each receipt it sells to a numbered text file. Setup turns on
 * headless mode, clears earlier output and outQue, starts the device on a free port, and writes
 * conf/ecr.properties with device 4 alone, set as the default and pointed at that port. The sell
 * helper builds the requests and sections, calls ModuleRegistry.printReceipt, and waits for the
 * next numbered file and for the driver to report isFinished. The last two tests configure their
 * own Generic directly: one without the Facturare licence entry, the other behind a relay that
 * spoils one reply frame.
 */
package ro.ixsanix.ecr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import nativeecr.NativeEcrStub;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import ro.ixsanix.ecr.datecs.nativeImpl.Generic;
import unnamed.AppContext;
import unnamed.Crc16;
import unnamed.DateUtils;
import unnamed.EcrDevice;
import unnamed.EcrRequest;
import unnamed.LicenseManager;
import unnamed.ModuleRegistry;
import unnamed.ReceiptSection;
import unnamed.SaleItem;
import unnamed.TestSetup;

/** A payment's receipt, joined as InvoiceLogic.printReceipt joins it, sold through the native ECR protocol engine on its stand-in. */
class NativeEcrProtocolTest {

    static NativeEcrStub device;

    @BeforeAll
    static void conf() throws Exception {
        // no screen: the engine's question after a refused line is answered no (the line is skipped), as in daemon mode
        System.setProperty("java.awt.headless", "true");
        TestSetup.delete("ecr-native");
        // Removes outQue, the engine's queue file on disk, so nothing left from an earlier run is
        // sent before this run's receipts.
        Files.deleteIfExists(Paths.get("outQue"));
        int port = TestSetup.freePort();
        device = new NativeEcrStub(port, "ecr-native", "DV0000001");
        device.start();
        // the shipped device 4 of conf/ecr.properties, on the stand-in
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream("../../conf/ecr.properties")) {
            p.load(in);
        }
        // Device 4 is both the only loaded device and the default, so getDefaultDevice in sell
        // returns it.
        p.setProperty("devices", "4");
        p.setProperty("defaultDevice", "4");
        p.setProperty("device.4.port", "" + port);
        Files.createDirectories(Paths.get("conf"));
        try (FileOutputStream out = new FileOutputStream("conf/ecr.properties")) {
            p.store(out, null);
        }
    }

    @AfterAll
    static void stop() {
        device.stop();
    }

    /** What InvoiceLogic.printReceipt does: a line per section, the payments in the device's tender; the device's receipt that follows. */
    static String sell(int nr, double[] sections, double... payments) throws Exception {
        // Adds the Facturare entry, which the engine needs before it sells. The unlicensed test
        // clears the list, and sell puts the entry back, so test order does not matter.
        LicenseManager.loadedApps.add("Facturare"); // behind the licence
        EcrDevice ecr = AppContext.getInstance().getEcrManager().getDefaultDevice();
        Vector requests = new Vector();
        for (double amount : payments) {
            requests.add(new EcrRequest(ecr.id, amount, ecr.ecrMapping, ecr.label, "", 0));
        }
        Vector lines = new Vector();
        for (int i = 0; i < sections.length; i++) {
            ReceiptSection rs = new ReceiptSection();
            // Sections are numbered from 1, and each one's product detail, "Produs 1", "Produs 2"
            // and so on, is the name on its sale line.
            rs.id = i + 1;
            rs.amount = sections[i];
            rs.details = new Hashtable();
            rs.details.put("product", "Produs " + (i + 1));
            lines.add(rs);
        }
        // Predicts the device's next file as the current file count plus one. listFiles returns
        // null when the folder does not exist yet, so the first receipt is 1.txt and the one after
        // it is 2.txt.
        File[] before = new File("ecr-native").listFiles();
        Path receipt = Paths.get("ecr-native", ((before == null ? 0 : before.length) + 1) + ".txt");
        ModuleRegistry.getInstance().printReceipt(requests, "Chitanta", 3, "" + nr, DateUtils.now(), "Factura " + nr, "CH", lines,
                "Chitanta_" + nr);
        // Waits up to 300 × 100 ms, about thirty seconds. It needs both the file to exist and the
        // driver to be finished, so the file is not read while the receipt is still being sold.
        for (int i = 0; i < 300 && !(Files.exists(receipt) && ecr.driver.isFinished()); i++) {
            Thread.sleep(100);
        }
        return Files.readString(receipt, StandardCharsets.UTF_8);
    }

    @Test
    void receiptIsSoldItemByItemAndItsTotalChecked() throws Exception {
        // The sections 30 and 20.5 give two sale lines and a TOTAL of 50.50. The payments 40 and
        // 10.5 each give a PLATA line in tender 0.
        assertEquals("Produs 1 1.000 x 30.00 = 30.00 A\nProdus 2 1.000 x 20.50 = 20.50 A\nTOTAL 50.50\n"
                + "PLATA 0 40.00\nPLATA 0 10.50\n", sell(31, new double[] {30, 20.5}, 40, 10.5));
        String journal = Files.readString(Paths.get("ecr/native-journal.txt"));
        // The journal must end with a "Bon fiscal" line carrying its number and Z 1, matched
        // across newlines by the (?s) flag.
        assertTrue(journal.matches("(?s).*Bon fiscal \\d+, Z 1\n"), journal);
    }

    @Test
    void aLineTheDeviceRefusesIsRetriedThenSkipped() throws Exception {
        // the device NAKs a sale of 0: the engine retries it, then asks, and on "no" goes on without it
        assertEquals("Produs 1 1.000 x 15.00 = 15.00 A\nTOTAL 15.00\nPLATA 0 15.00\n", sell(32, new double[] {15, 0}, 15));
    }

    @Test
    void withoutALicenceTheEngineTakesNoSerialAndSellsNothing() throws Exception {
        // Removes every licensed app so that this engine runs unlicensed.
        LicenseManager.loadedApps.clear();
        TestSetup.delete("ecr-unlicensed");
        // Uses its own device, output folder and queue file so that this test's engine does not
        // share state with the device from setup.
        Files.deleteIfExists(Paths.get("outQue-unlicensed"));
        int port = TestSetup.freePort();
        NativeEcrStub unlicensed = new NativeEcrStub(port, "ecr-unlicensed", "DV0000002");
        unlicensed.start();
        Properties p = new Properties();
        // Port and queue file are passed straight to configure, bypassing conf/ecr.properties.
        p.setProperty("port", "" + port);
        p.setProperty("queueFile", "outQue-unlicensed");
        Generic ecr = new Generic();
        ecr.configure(p);
        ecr.connect();
        // The receipt has no items, only a text line, "Chitanta CH 1".
        ecr.printReceipt(new Vector<>(), 0, null, null, new Vector<>(List.of("Chitanta CH 1")), "Chitanta_1", 0, "", "", "");
        // Nothing signals that an unlicensed engine has stopped, so the test waits a fixed three
        // seconds before checking.
        Thread.sleep(3000);
        ecr.shutdown();
        unlicensed.stop();
        // Success means the engine never finished and the device never created its output folder,
        // so nothing was sold.
        assertFalse(ecr.isFinished() || new File("ecr-unlicensed").exists());
    }

    @Test
    void aProductAckedWhoseCheckIsUnreadableIsNotSoldTwice() throws Exception {
        LicenseManager.loadedApps.add("Facturare");
        TestSetup.delete("ecr-unread");
        Files.deleteIfExists(Paths.get("outQue-unread"));
        int port = TestSetup.freePort();
        NativeEcrStub stub = new NativeEcrStub(port, "ecr-unread", "DV0000003");
        stub.start();
        // Port 0 takes any free port. The engine is pointed at this relay instead of the device.
        ServerSocket relay = new ServerSocket(0);
        // between the engine and the device: the status that follows the device's first ACK comes unreadable
        new Thread(() -> {
            try (Socket engine = relay.accept(); Socket dev = new Socket("127.0.0.1", port)) {
                // The engine-to-device direction is copied through unchanged on its own thread.
                new Thread(() -> {
                    try {
                        engine.getInputStream().transferTo(dev.getOutputStream());
                    } catch (IOException e) {
                    }
                }).start();
                InputStream in = dev.getInputStream();
                boolean acked = false, spoiled = false;
                // Reads the device's bytes one at a time. The update expression runs after the
                // body, so the ACK byte 0x06 itself is forwarded before acked turns true, and only
                // frames after it can be spoiled.
                for (int b; (b = in.read()) >= 0; acked |= b == 0x06) {
                    ByteArrayOutputStream frame = new ByteArrayOutputStream();
                    frame.write(b);
                    // A frame starting with LF is collected through its CR, the CR included, and
                    // then two more bytes are read for the CRC.
                    if (b == 0x0A) { // LF, the text, CR, the CRC's two bytes
                        for (int c = 0; c >= 0 && c != 0x0D; frame.write(c)) {
                            c = in.read();
                        }
                        frame.write(in.read());
                        frame.write(in.read());
                    }
                    // Replaces only the first LF frame after an ACK with the text "?". The CRC is
                    // computed for "?" so the frame passes its checksum but cannot be read.
                    if (b == 0x0A && acked && !spoiled) {
                        spoiled = true;
                        // Computes the CRC over the two bytes "?\r" and writes it high byte first,
                        // in the place of the two CRC bytes read above.
                        short crc = Crc16.compute("?\r".getBytes(), 2);
                        frame.reset();
                        frame.writeBytes(new byte[] {0x0A, '?', 0x0D, (byte) (crc >> 8), (byte) crc});
                    }
                    // Every frame, spoiled or not, is passed on to the engine, so the engine
                    // receives a reply to each command.
                    engine.getOutputStream().write(frame.toByteArray());
                }
            } catch (IOException e) {
            }
        }).start();
        Properties p = new Properties();
        p.setProperty("port", "" + relay.getLocalPort());
        p.setProperty("queueFile", "outQue-unread");
        Generic ecr = new Generic();
        ecr.configure(p);
        ecr.connect();
        SaleItem item = new SaleItem();
        item.product = "Produs 1";
        item.ppuDupaDiscount = 30;
        item.quantity = 1;
        // One item at 30 with a total of 30 and no payments vector. The device still prints PLATA
        // 0 30.00.
        ecr.printReceipt(new Vector<>(List.of(item)), 30, null, null, null, "Bon_1", 0, "", "", "");
        Path receipt = Paths.get("ecr-unread/1.txt");
        for (int i = 0; i < 300 && !(Files.exists(receipt) && ecr.isFinished()); i++) {
            Thread.sleep(100);
        }
        ecr.shutdown();
        stub.stop();
        relay.close();
        // A single "Produs 1" line shows the product was not sold again after its status reply
        // came back unreadable.
        assertEquals("Produs 1 1.000 x 30.00 = 30.00 A\nTOTAL 30.00\nPLATA 0 30.00\n", Files.readString(receipt));
    }
}
