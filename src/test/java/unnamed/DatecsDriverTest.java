/*
 * Drives the fiscal printer driver through the app's ECR manager against a local printer stub. It
 * covers receipts, X and Z reports, date, tax number, cash movements, the anafReport methods, the
 * DUDE route and the lock-out of an unreachable printer. The setup clears the answer and status
 * folders, starts the stub on a free port, and writes conf/ecr.properties in the working folder
 * with devices 5 and 6 pointed at the stub. The tests share the stub and the devices' daily
 * totals, so the receipt test opens with a Z report to start from zero.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import datecs.DatecsPrinterStub;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.Response;

/** A Datecs printer of conf/ecr.properties (device 5 directly, 6 through DUDE) against its stand-in. */
class DatecsDriverTest {

    /**
     * One stub serves all tests, answering with the tax number 12345678 that the tests read back.
     */
    static DatecsPrinterStub printer;
    static int port;

    @BeforeAll
    static void conf() throws Exception {
        // These folders are cleared so every answer and status file read below comes from this
        // run.
        for (String folder : new String[]{"ecr-answers", "ecr-answers-dude", "ecr-status"}) {
            TestSetup.delete(folder);
        }
        port = TestSetup.freePort();
        printer = new DatecsPrinterStub(port, "12345678");
        printer.start();
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream("../../conf/ecr.properties")) {
            p.load(in);
        }
        // Only devices 5 and 6 are kept, both on the stub's port. Every other setting comes from
        // the project's configuration.
        p.setProperty("devices", "5,6");
        p.setProperty("device.5.port", "" + port);
        p.setProperty("device.6.port", "" + port);
        Files.createDirectories(Paths.get("conf"));
        try (FileOutputStream out = new FileOutputStream("conf/ecr.properties")) {
            p.store(out, null);
        }
    }

    @AfterAll
    static void stop() {
        printer.stop();
    }

    static DatecsDevice device(int id) {
        // The cast fails if the manager holds no device of this driver's type under that id.
        return (DatecsDevice) AppContext.getInstance().getEcrManager().getDevice(id);
    }

    static DatecsDriver driver(int id) {
        return (DatecsDriver) device(id).driver;
    }

    /** What InvoiceLogic.printReceipt does for an invoice paid on that device. */
    static void printReceipt(EcrDevice device, int nrFactura, double amount) {
        // One request carries the whole amount on that device, with one receipt section of the
        // same amount. The receipt's name, Chitanta_<nr>, becomes the name of its answer file.
        Vector requests = new Vector();
        requests.add(new EcrRequest(device.id, amount, device.ecrMapping, device.label, "", 0));
        ReceiptSection rs = new ReceiptSection();
        rs.id = 7;
        rs.amount = amount;
        rs.details = new Hashtable();
        Vector lines = new Vector();
        lines.add(rs);
        ModuleRegistry.getInstance().printReceipt(requests, "Chitanta", 3, "" + nrFactura, DateUtils.now(), "Factura " + nrFactura,
                "CH", lines, "Chitanta_" + nrFactura);
    }

    static String read(String file) throws Exception {
        return Files.readString(Paths.get(file));
    }

    /** The base64 text of the last status message of that code, decoded. */
    static String status(String ecrKey, String code) throws Exception {
        String found = null;
        // Each line is one JSON message. The loop keeps the last message of that code, so a later
        // one replaces an earlier one.
        for (String line : Files.readAllLines(Paths.get("ecr-status/" + ecrKey + ".log"))) {
            JsonObject message = JsonParser.parseString(line).getAsJsonObject();
            found = message.get("code").getAsString().equals(code) ? message.get("base64").getAsString() : found;
        }
        return new String(Base64.getDecoder().decode(found), StandardCharsets.UTF_8);
    }

    @Test
    void receiptReadBackInTheReportsAndTheirAnswerFiles() throws Exception {
        // A Z report first zeroes the day's totals, so the X report below shows only this
        // receipt's 150.50.
        driver(5).report(device(5), true);
        printReceipt(device(5), 12, 150.5);
        assertTrue(read("ecr-answers/Chitanta_12.txt").startsWith("nrBon="), read("ecr-answers/Chitanta_12.txt"));

        assertTrue(driver(5).report(device(5), false));
        String x = read("ecr-answers/X.txt");
        assertTrue(x.contains("TotalSummVAT_21.00=150.50\r\n"), x);
        assertTrue(driver(5).report(device(5), true));
        String z = read("ecr-answers/Z.txt");
        // X and Z begin with the same first line, the "zNo=" line that the DUDE test also checks.
        assertEquals(x.substring(0, x.indexOf("\r\n")), z.substring(0, z.indexOf("\r\n")));
        assertTrue(z.contains("TotalSummVAT_21.00=150.50\r\n") && z.contains("TotalSummVAT_Extempt=0.00"), z);
        // Skipping the four characters of "zNo=" leaves the Z report's number. Exactly one
        // archived Z_<number>_ file must carry it.
        String zNo = z.substring(4, z.indexOf("\r\n"));
        assertEquals(1, new java.io.File("ecr-answers").list((d, n) -> n.startsWith("Z_" + zNo + "_")).length);
        // The same text is also sent as the RAPORT_Z_FINALIZAT status message.
        assertEquals(z, status("ecr5", "RAPORT_Z_FINALIZAT"));

        driver(5).report(device(5), false);
        // After the Z report, the VAT total is back to zero.
        assertTrue(read("ecr-answers/X.txt").contains("TotalSummVAT_21.00=0.00\r\n"));
    }

    @Test
    void dateTaxNumberAndCash() throws Exception {
        Date date = driver(5).readDate(device(5));
        // The printer's clock must be within a minute of this machine's.
        assertTrue(Math.abs(date.getTime() - System.currentTimeMillis()) < 60_000, "" + date);
        assertEquals("12345678", driver(5).readTaxNumber(device(5)));

        assertTrue(driver(5).cashIn(device(5), 100));
        assertTrue(driver(5).cashOut(device(5), 30));
        // The cash status message carries the day's added 100 and taken 30.
        String bean = status("ecr5", "DEBITING_CREDITING_OK");
        assertTrue(bean.contains("\"addedtoday\":100.0") && bean.contains("\"takentoday\":30.0"), bean);
        assertFalse(driver(5).cashOut(device(5), 1_000_000));
    }

    @Test
    void anafReportCountsTheZReportsOfTheMonthAndThePeriod() {
        // A Z report runs first, so the month has at least one and the count after "0," is not
        // zero.
        driver(5).report(device(5), true);
        Date today = new Date();
        String month = driver(5).anafReportForMonth(device(5), today);
        assertTrue(month.matches("0,[1-9][0-9]*"), month);
        // 86,400,000 ms is one day. The report for the period from yesterday to now is expected to
        // give the same string as the month's.
        assertEquals(month, driver(5).anafReport(device(5), new Date(today.getTime() - 86_400_000L), today));
    }

    @Test
    void throughDude() throws Exception {
        // Device 6 reaches the stub through DUDE and writes into its own answer folder.
        printReceipt(device(6), 13, 20);
        assertTrue(read("ecr-answers-dude/Chitanta_13.txt").startsWith("nrBon="));
        assertTrue(driver(6).report(device(6), false));
        assertTrue(read("ecr-answers-dude/X.txt").startsWith("zNo="));
        assertEquals("12345678", driver(6).readTaxNumber(device(6)));
    }

    @Test
    void anUnreachablePrinterIsLockedOut() throws Exception {
        Properties own = new Properties();
        // The free port has no listener, so every connection attempt by device 9 fails.
        own.setProperty("port", "" + TestSetup.freePort());
        own.setProperty("RESIDENTMODE_ANSWERDIR", "ecr-answers");
        DatecsDevice device = new DatecsDevice(9, own);
        DatecsDriver driver = new DatecsDriver();
        driver.configure(own);
        try {
            assertFalse(driver.report(device, false));
            assertTrue(device.isLockedOut());
            // the lock-out task tells the user first, then waits its 5 minutes
            for (int i = 0; i < 50 && device.userInteraction.getMessage().isEmpty(); i++) {
                Thread.sleep(50);
            }
            assertTrue(device.userInteraction.getMessage().contains("nu poate fi folosita direct"), device.userInteraction.getMessage());
            // While device 9 is locked out, device 5 fails too. The finally block ends the
            // lock-out, so the check after it, and later tests, can reach the stub again.
            assertFalse(driver(5).report(device(5), false));
        } finally {
            device.endLockout();
        }
        assertTrue(driver(5).report(device(5), false));
    }

    @Test
    void statusBitsDecoded() {
        // The status bytes set byte 0 bit 0, byte 2 bits 0 and 3, and byte 4 bit 4. The expected
        // names carry those byte and bit digits, and byte 2 bit 3 comes back as an info, not an
        // error.
        Response r = new Response(new byte[]{0x45}, new byte[]{1, 0, 1 << 3 | 1, 0, 1 << 4, 0});
        assertEquals("[msg00_SYNTAX_ERROR, msg20_NO_PAPER, msg44_FISCAL_MEMORY_FULL]", r.getErrors().toString());
        assertEquals("[msg23_FISCAL_RECEIPT_OPEN]", r.getInfos().toString());
    }
}
