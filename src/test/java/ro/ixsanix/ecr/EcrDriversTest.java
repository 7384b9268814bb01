/*
 * Checks that a payment's receipt reaches each of three configured cash-register drivers and comes
 * out in that driver's own format. One-time setup clears earlier output, starts an
 * EcrPrintServerStub on a free port, and rewrites conf/ecr.properties from the shipped copy so
 * that device 3 sends section Bar to that server. Each test uses the printReceipt helper to build
 * the payment requests and a single receipt section, then hands them to ModuleRegistry. It then
 * reads what the chosen device produced: a batch file, a text file, or an XML receipt saved by the
 * server. The server and the written configuration are shared by every test and exist before any
 * device is asked for.
 */
package ro.ixsanix.ecr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ecrprintserver.EcrPrintServerStub;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import unnamed.AppContext;
import unnamed.DateUtils;
import unnamed.EcrDevice;
import unnamed.EcrRequest;
import unnamed.ModuleRegistry;
import unnamed.ReceiptSection;
import unnamed.TestSetup;

/** A payment's receipt, joined as InvoiceLogic.printReceipt joins it, reaches each driver's file or server. */
class EcrDriversTest {

    static EcrPrintServerStub server;

    @BeforeAll
    static void conf() throws Exception {
        // Removes output from earlier runs so the assertions read only this run's files. Deleting
        // client.ser keeps receipts queued by an earlier run from being sent to the new server and
        // saved as 1.xml ahead of this run's receipt.
        TestSetup.delete("ecr");
        TestSetup.delete("ecr-receipts");
        Files.deleteIfExists(Paths.get("client.ser"));
        // The free port is used by both the server and device 3's settings, so the client and the
        // server meet on it.
        int port = TestSetup.freePort();
        server = new EcrPrintServerStub(port, "ecr-receipts");
        server.start();
        // the shipped conf/ecr.properties with its devices 1-3 only, the network server on the stand-in, section Bar routed to it
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream("../../conf/ecr.properties")) {
            p.load(in);
        }
        // Limits the loaded devices to 1, 2 and 3 whatever else the shipped file lists.
        p.setProperty("devices", "1,2,3");
        p.setProperty("device.3.ecrClientPort", "" + port);
        p.setProperty("device.3.locationsList", "Bar@127.0.0.1:" + port);
        p.setProperty("device.3.section", "Bar");
        Files.createDirectories(Paths.get("conf"));
        try (FileOutputStream out = new FileOutputStream("conf/ecr.properties")) {
            p.store(out, null);
        }
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    /** What InvoiceLogic.printReceipt does, on that device, with these payments of the device's tender. */
    static void printReceipt(EcrDevice device, int nrFactura, double... payments) {
        // Adds one EcrRequest per payment, each in the device's own tender mapping and label, and
        // sums them for the section. For example, payments 30 and 20 give a section of 50, which
        // the XML test expects as a single product priced 50.00.
        Vector requests = new Vector();
        double total = 0;
        for (double amount : payments) {
            requests.add(new EcrRequest(device.id, amount, device.ecrMapping, device.label, "", 0));
            total += amount;
        }
        ReceiptSection rs = new ReceiptSection();
        // Section id 7 comes out as the product code: it is the 7 in the cashprn sale line and
        // productCode="7" in the XML.
        rs.id = 7;
        rs.amount = total;
        rs.details = new Hashtable();
        Vector lines = new Vector();
        lines.add(rs);
        // The request list, the section lines and the receipt name "Chitanta_" plus the number are
        // what the drivers print. "Factura " plus the number becomes the sale text.
        ModuleRegistry.getInstance().printReceipt(requests, "Chitanta", 3, "" + nrFactura, DateUtils.now(), "Factura " + nrFactura,
                "CH", lines, "Chitanta_" + nrFactura);
    }

    @Test
    void cashprnLinesGoToTheBatchFile() throws Exception {
        printReceipt(AppContext.getInstance().getEcrManager().getDefaultDevice(), 12, 150.5);
        // The amount 150.5 appears as 15050, which is the value in hundredths. The three lines are
        // a sale, a text line and a closing line, each ending in CRLF.
        assertEquals("cashprn 1;1;1;7;1;Factura 12  ;1.000;15050;0;2;1;1\r\n"
                + "cashprn 2;1;1;Chitanta CH 12  \r\n"
                + "cashprn 0;1;1\r\n", Files.readString(Paths.get("ecr/cashprn.bat")));
    }

    @Test
    void chdTextGoesToItsFile() throws Exception {
        printReceipt(AppContext.getInstance().getEcrManager().getDevice(2), 13, 20);
        assertEquals("SALE: DEPTNR = 1; PRICE = 20.00; QNTY = 1.000; NAME = \"Factura 13\"\r\n"
                + "TENDER: NAME = CASH; AMOUNT = 20.00\r\n", Files.readString(Paths.get("ecr/bon.chd")));
    }

    @Test
    void clientSendsTheXmlToThePrintServerAndPaysTheSectionOnce() throws Exception {
        // Two payments, 30 and 20, are made for one section of 50. The test expects the XML to
        // carry both a single product of 50.00 and a single payment of 50.00.
        printReceipt(AppContext.getInstance().getEcrManager().getDevice(3), 14, 30, 20);
        Path receipt = Paths.get("ecr-receipts/1.xml");
        // The server writes its file asynchronously, so the test polls for up to 100 × 100 ms,
        // about ten seconds, before reading it.
        for (int i = 0; i < 100 && !Files.exists(receipt); i++) {
            Thread.sleep(100);
        }
        String xml = Files.readString(receipt, StandardCharsets.UTF_8);
        assertTrue(xml.startsWith("<receipt bonId=\"Chitanta_14\" idOrder=\"0\" >"), xml);
        assertTrue(xml.contains("<product label=\"46616374757261203134\" price=\"50.00\" priceOriginal=\"50.00\" quantity=\"1.000\""
                + " department=\"1\" group=\"0\" vat=\"1\" vatRate=\"21.00\" productCode=\"7\" />"), xml);
        // Splitting on "<payment " gives one more piece than there are occurrences, so subtracting
        // one counts the payment elements.
        assertEquals(1, xml.split("<payment ").length - 1, xml);
        assertTrue(xml.contains("<payment type=\"Numerar\" amount=\"50.00\" /></receipt>"), xml);
    }
}
