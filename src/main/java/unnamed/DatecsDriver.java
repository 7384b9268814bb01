/*
 * Talks to a fiscal printer one job at a time. Each public operation hands a Job to run(), which
 * refuses a locked-out device, opens the transport and sends the tax-rate query while AppState has
 * no tax rates. It then runs the job and closes the connection again whatever happened. Inside a
 * job, command() goes through exchange(), which either frames the bytes itself (readFrame, resend
 * on NAK, trailer and BCC check) or passes them to DUDE. command() then hands the decoded result
 * to hand() for logging and turns device errors into DeviceException. The socket, serial port,
 * streams and DUDE object are fields shared by these methods and hold a connection only between
 * open() and close().
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import com4j.Holder;
import net.andreinc.aleph.AlephFormatter;
import purejavacomm.CommPortIdentifier;
import purejavacomm.SerialPort;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.Response;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.xmlreports.XmlReportInitForMonthRequest2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.xmlreports.XmlReportInitForPeriodRequest2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.dailyClosure.Raport;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.informationToHost.ReadingDateResponse;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.informationToHost.TaxRegistrationNumber;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.others.DebetingCrediting;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.reports.PaidValuesReportResponse;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.reports.SalesTotalsReportResponse;
import ro.prinezo.ecr.noarch.socketreader.FiscalDeviceClassConfiguration;
import ro.prinezo.ecr.noarch.socketreader.ProductAndPercentToVATCodeMapperBean;
import ro.prinezo.fiscalwire.dude.ICFD_DUDE;

// The driver of a Datecs fiscal printer (a DatecsDevice). A receipt becomes an FPrint script from the line templates of
// the device's configuration (key configuration: a FiscalDeviceClassConfiguration JSON file, else the defaults); the X
// and Z reports, the cash in and out, the date and tax-number reads and the ANAF XML report are commands. Keys:
// transport (tcp, serial or dude), host and port (the printer's, tcp and dude), serialPort and ecrSpeed (serial),
// dudeFactory (the class whose createCFD_DUDE() makes DUDE's object), timeout (ms). Directly, each script line and
// command goes as a frame (Command, Command2018) and each reply frame is decoded (Response.buildResponse); through DUDE,
// the script goes with execute_Script_V1 and each command with execute_Command. Every result goes to the device's logger
// (FiscalDeviceLogger); a printer that cannot be reached is locked out (PrinterLockoutTask).
public class DatecsDriver extends EcrDriver {

    /**
     * Command codes given to DatecsCommand; commandOf reads a plain command's code back from the
     * first byte of buildData(). REPORT takes "0" for Z and "2" for X, and CASH takes a signed
     * amount.
     */
    public static final int OPEN_RECEIPT = 0x30, SALE = 0x31, TOTAL = 0x35, FREE_TEXT = 0x36, CLOSE_RECEIPT = 0x38,
            RECEIPT_STATUS = 0x4C, REPORT = 0x45, CASH = 0x46, READ_DATE = 0x3E, TAX_NUMBER = 0x63, TAX_RATES = 0x32,
            LAST_DOCUMENT = 0x71;
    /**
     * Fallback serial speeds, tried in this order by findSpeed after the configured speed.
     */
    private static final int[] SPEEDS = {115200, 57600, 38400, 19200, 9600};
    /**
     * Code page for every text sent to or read from the device, both in frames and in the strings
     * exchanged with DUDE.
     */
    private static final Charset CP = Charset.forName("windows-1250");

    /**
     * Defaults kept by configure() when a key is absent; open() treats any transport other than
     * "serial" or "dude" as TCP.
     */
    private String transport = "tcp";
    private String host = "127.0.0.1";
    private int port = 4999;
    private String serialPort = "COM1";
    private int speed = 115200;
    /**
     * Milliseconds, used as the connect and read timeout for TCP and as the open and receive
     * timeout for serial; the DUDE path does not use it.
     */
    private int timeout = 3000;
    private String dudeFactory = "ro.prinezo.fiscalwire.dude.ClassFactory";
    private FiscalDeviceClassConfiguration configuration = new FiscalDeviceClassConfiguration();
    /**
     * Frame sequence number, advanced before every exchange and kept in 1..0x5F, so 0x5F is
     * followed by 1; it is not reset when a connection closes.
     */
    private int seq;
    /**
     * Connection state set by open() and nulled by close(). A non-null dude means the current job
     * uses DUDE, which is what exchange() and printReceipt() test.
     */
    private Socket socket;
    private SerialPort serial;
    private InputStream in;
    private OutputStream out;
    private ICFD_DUDE dude;

    /**
     * A failure reported by the device or an unusable reply; run() catches it like an IOException,
     * counts an error and shows the message.
     */
    static class DeviceException extends Exception {
        DeviceException(String message) {
            super(message);
        }
    }

    /**
     * One exchange: the raw reply frame (built for DUDE replies too), the Response made of its
     * data and status bytes, and the object that buildResponse decoded from the data.
     */
    static class Reply {
        byte[] frame;
        Response response;
        Object result;

        /**
         * Reply text without the first data byte, which holds the command code; data bytes [code,
         * 'A', 'B'] give "AB". The data needs at least that code byte.
         */
        String data() {
            byte[] d = response.getData();
            return new String(d, 1, d.length - 1, CP);
        }
    }

    @Override
    public void configure(Properties p) {
        super.configure(p);
        // Trimmed and lowercased, so " Serial " selects the serial transport.
        transport = p.getProperty("transport", transport).trim().toLowerCase();
        host = p.getProperty("host", host);
        // A non-numeric port, ecrSpeed or timeout makes parseInt throw out of configure().
        port = Integer.parseInt(p.getProperty("port", "" + port));
        serialPort = p.getProperty("serialPort", serialPort);
        speed = Integer.parseInt(p.getProperty("ecrSpeed", "" + speed));
        timeout = Integer.parseInt(p.getProperty("timeout", "" + timeout));
        dudeFactory = p.getProperty("dudeFactory", dudeFactory);
        // An empty or absent key keeps the current configuration; a file that cannot be read or
        // parsed is logged, and the current configuration also stays.
        String file = p.getProperty("configuration", "");
        if (!file.isEmpty()) {
            try {
                configuration = (FiscalDeviceClassConfiguration) AmountFormatter.fromJson(Files.readString(Paths.get(file)),
                        FiscalDeviceClassConfiguration.class);
            } catch (IOException | RuntimeException e) {
                ErrorLogger.error(this, e);
            }
        }
    }

    @Override
    public void printReceipt(Vector<SaleItem> products, double totalReceipt, Vector<Payment> payments, EcrDevice ecrDevice,
                             Vector<String> ads, String orderID, int idOrder, String tokenFiscal, String tokenFiscalSerie,
                             String tokenFiscalIdDocument) {
        DatecsDevice owner = (DatecsDevice) ecrDevice;
        // The script is built once for both transports; orderID is the key under which run()
        // starts the receipt counters and reports errors.
        List<String> script = buildScript(products, payments, ads, tokenFiscal);
        run(owner, orderID, () -> {
            // Through DUDE the whole script runs as one call with its lines joined by CRLF, which
            // is why clean() strips CR and LF from texts; a nonzero return aborts the job with
            // DUDE's last error.
            if (dude != null) {
                if (dude.execute_Script_V1(1, String.join("\r\n", script)) != 0) {
                    throw new DeviceException(dude.lastError_Message());
                }
            } else {
                // Every command but the closing one is sent first, so the receipt can still be
                // checked and paid before it is closed.
                List<DatecsCommand> commands = toCommands(script);
                for (DatecsCommand c : commands.subList(0, commands.size() - 1)) {
                    command(owner, c);
                }
                FiscalReceiptStatusResponse status = new FiscalReceiptStatusResponse(command(owner, new DatecsCommand(RECEIPT_STATUS, "")).frame);
                // If the receipt is still open with less paid than its total, one final payment
                // line is sent. toCommands on that single line gives [open, payment, close], so
                // index 1 is the payment command itself.
                if (status.isReceiptOpened && status.paid < status.total) {
                    command(owner, toCommands(List.of(line(LineFormatKey.finalPaymentLineFormat))).get(1));
                }
                command(owner, commands.get(commands.size() - 1));
            }
            // Both transports end the job by asking for the last document, which hand() logs under
            // the receipt counters' key.
            command(owner, new DatecsCommand(LAST_DOCUMENT, ""));
            // Returning null still counts as success, because run() turns it into an empty Reply.
            return null;
        });
    }

    public boolean report(DatecsDevice owner, boolean z) {
        // True when the job finished without error; command() uses the "2" of an X report to flag
        // the decoded Raport as X.
        return run(owner, z ? "Z" : "X", () -> command(owner, new DatecsCommand(REPORT, z ? "0" : "2"))) != null;
    }

    public boolean cashIn(DatecsDevice owner, double amount) {
        // The amount goes as a signed string, "+" for cash in and "-" for cash out, formatted by
        // AmountFormatter.
        return cash(owner, "+" + AmountFormatter.formatAmount(amount));
    }

    public boolean cashOut(DatecsDevice owner, double amount) {
        return cash(owner, "-" + AmountFormatter.formatAmount(amount));
    }

    private boolean cash(DatecsDevice owner, String amount) {
        // The key is a file name with a millisecond timestamp, so each cash operation gets its own
        // counters key.
        String key = "numerar_" + DateFormats2.format(new Date(), "yyyy_MM_dd_HH_mm_ss_SSS") + ".txt";
        Reply reply = run(owner, key, () -> command(owner, new DatecsCommand(CASH, amount)));
        // Succeeds only when the job ran and the reply, which must decode as DebetingCrediting,
        // has order status '0'.
        return reply != null && ((DebetingCrediting) reply.result).getOrderStatus() == '0';
    }

    public Date readDate(DatecsDevice owner) {
        // On success this returns the date held by AppState, not a value read from the reply here;
        // it returns null when the job failed or the device is locked out.
        return run(owner, "data", () -> command(owner, new DatecsCommand(READ_DATE, ""))) != null ? AppState.getInstance().getDate() : null;
    }

    public String readTaxNumber(DatecsDevice owner) {
        // On success this returns the tax number held by EcrIdentity after the TAX_NUMBER command,
        // otherwise null.
        return run(owner, "cui", () -> command(owner, new DatecsCommand(TAX_NUMBER, ""))) != null ? EcrIdentity.taxRegistrationNumber : null;
    }

    // Asks the device for its ANAF XML report of the period (command 0x80, 2018 protocol); its answer, null when it
    // failed.
    public String anafReport(DatecsDevice owner, Date start, Date stop) {
        Reply reply = run(owner, "anaf", () -> command(owner, new XmlReportInitForPeriodRequest2018(start, stop)));
        return reply == null ? null : reply.data();
    }

    /**
     * The month form of anafReport, returning the reply text or null.
     */
    public String anafReportForMonth(DatecsDevice owner, Date month) {
        Reply reply = run(owner, "anaf", () -> command(owner, new XmlReportInitForMonthRequest2018(month)));
        return reply == null ? null : reply.data();
    }

    @Override
    public void shutdown() {
        // Closes any connection still open; run() already closes after each job.
        close();
    }

    List<String> buildScript(Vector<SaleItem> products, Vector<Payment> payments, Vector<String> ads, String tokenFiscal) {
        // Lines are added in this order: an optional K line, one S per product, one P per
        // non-blank ad, and one T per payment, or a single final payment line when there are no
        // payments.
        List<String> script = new ArrayList<>();
        // The K line needs a non-empty fiscal token and cod fiscal enabled in the configuration.
        if (tokenFiscal != null && !tokenFiscal.isEmpty() && configuration.isCodFiscalEnabled()) {
            script.add(AlephFormatter.str(format(LineFormatKey.codFiscalHeaderLine)).arg("cui", clean(tokenFiscal)).fmt());
        }
        for (SaleItem item : products) {
            String name = clean(item.product);
            // A productChars above zero fits the name to that width; zero or less keeps the whole
            // name.
            if (configuration.getProductChars() > 0) {
                name = StringUtils.fit(configuration.getProductChars(), name, null, false);
            }
            // A null or empty VAT code becomes "1". The first rewrite rule that matches the
            // rounded VAT percent and the raw product name replaces it, so 8.5 is matched as 9.
            String vat = item.codTva == null || item.codTva.isEmpty() ? "1" : item.codTva;
            for (ProductAndPercentToVATCodeMapperBean rule : configuration.getVatRewriteRules()) {
                if (rule.matches((int) Math.round(item.cotaTva), item.product)) {
                    vat = rule.getOutVATCode();
                    break;
                }
            }
            script.add(AlephFormatter.str(format(LineFormatKey.saleLineFormat)).arg("productname", name).arg("details", "")
                    .arg("price", AmountFormatter.formatPrice(item.ppuDupaDiscount)).arg("qty", AmountFormatter.formatQuantityPlain(item.quantity))
                    .arg("departament", item.departament).arg("group", item.grupa).arg("tvapercent", vat).arg("unit", "buc").fmt());
        }
        for (String ad : ads) {
            if (ad != null && !ad.trim().isEmpty()) {
                script.add(AlephFormatter.str(format(LineFormatKey.commentLineFormat)).arg("text", clean(ad)).fmt());
            }
        }
        for (Payment payment : payments) {
            // When the map has no entry, the payment type is the ecrMapping value itself.
            String type = configuration.getPaymentTypeMap().getOrDefault(payment.ecrMapping, payment.ecrMapping);
            script.add(AlephFormatter.str(format(LineFormatKey.paymentLineFormat)).arg("paymenttype", type)
                    .arg("value", AmountFormatter.formatPrice(payment.amount)).fmt());
        }
        if (payments.isEmpty()) {
            script.add(line(LineFormatKey.finalPaymentLineFormat));
        }
        return script;
    }

    private String format(LineFormatKey key) {
        // Replaces #{ecrlogicalnr} with the configured logical number, "1" when unset, before
        // AlephFormatter fills the other arguments.
        String logicalNo = configuration.getLogicalNo() == null ? "1" : configuration.getLogicalNo();
        return configuration.getLineFormats().get(key).replace("#{ecrlogicalnr}", logicalNo);
    }

    private String line(LineFormatKey key) {
        // Formats a template that takes no arguments.
        return AlephFormatter.str(format(key)).fmt();
    }

    private static String clean(String s) {
        // toCommands splits lines on ';', sale data uses TAB, and DUDE gets the lines joined by
        // CRLF. These characters are therefore replaced in names and texts so that fields and
        // lines stay apart; null becomes "".
        return s == null ? "" : s.replace(';', ',').replace('\t', ' ').replace('\r', ' ').replace('\n', ' ');
    }

    // The commands of an FPrint receipt script, as DUDE runs it: the receipt opened (0x30, with the K line's CUI) before
    // its first line, S a sale (0x31: name TAB group letter price*quantity), P a text line (0x36), T a payment (0x35:
    // TAB type amount, no amount for the rest), and the receipt closed (0x38) after its last line.
    public static List<DatecsCommand> toCommands(List<String> script) {
        List<DatecsCommand> commands = new ArrayList<>();
        String cui = "";
        for (String line : script) {
            // The -1 limit keeps trailing empty fields: "T;1;" gives ["T", "1", ""], so f[2]
            // exists and is empty.
            String[] f = line.split(";", -1);
            char type = line.isEmpty() ? ' ' : line.charAt(0);
            // A K line only records the CUI for the opening command; one that comes after another
            // line has no effect, since the receipt is already opened by then.
            if (type == 'K') {
                cui = f.length > 1 ? f[1] : "";
                continue;
            }
            // The receipt is opened before the first non-K line, even an unknown one; an empty
            // script gives only [close].
            if (commands.isEmpty()) {
                commands.add(new DatecsCommand(OPEN_RECEIPT, "1,0000,1" + (cui.isEmpty() ? "" : "," + cui)));
            }
            if (type == 'S') {
                // Groups 1..8 become letters A..H, so "3" gives 'A' + 3 - 1 = 'C'; any other value
                // passes unchanged. An S line needs at least seven fields.
                String group = f[6].matches("[1-8]") ? "" + (char) ('A' + Integer.parseInt(f[6]) - 1) : f[6];
                commands.add(new DatecsCommand(SALE, f[1] + "\t" + group + f[2] + "*" + f[3]));
            } else if (type == 'P') {
                // Placeholders of the form {%word%} are removed from the text.
                commands.add(new DatecsCommand(FREE_TEXT, f[1].replaceAll("\\{%\\w+%\\}", "")));
            } else if (type == 'T') {
                commands.add(new DatecsCommand(TOTAL, "\t" + f[1] + f[2]));
            } else {
                // Unrecognised lines are logged and produce no command.
                ErrorLogger.warn(DatecsDriver.class, "linie FPrint neinteleasa: " + line);
            }
        }
        // The close command is always last, which printReceipt relies on when it holds it back.
        commands.add(new DatecsCommand(CLOSE_RECEIPT, ""));
        return commands;
    }

    /**
     * The body of one device operation, run by run() between open and close; it may return null.
     */
    private interface Job {
        Reply run() throws IOException, DeviceException;
    }

    /**
     * Synchronized, so two jobs never use the connection fields at once. Returns null on lockout,
     * a failed open or any IO or device error, and otherwise a non-null Reply.
     */
    private synchronized Reply run(DatecsDevice owner, String key, Job job) {
        if (owner.isLockedOut()) {
            owner.userInteraction.showMessage("Casa de marcat " + owner.id + " este blocata; reincercati peste cateva minute");
            return null;
        }
        // The counters start under the key before anything is sent, so results logged during the
        // job belong to it.
        owner.receiptCounters.start(key);
        try {
            if (!open(owner)) {
                return null;
            }
            // While the shared AppState has no tax rates, they are queried before the job and the
            // device is marked initialized and connected.
            if (AppState.getInstance().taxRates == null) {
                command(owner, new DatecsCommand(TAX_RATES, ""));
                owner.initialized = true;
                owner.fileLogger.connected(true);
                owner.fileLogger.initializingSequenceOK();
            }
            Reply reply = job.run();
            return reply == null ? new Reply() : reply;
        } catch (IOException | DeviceException e) {
            owner.receiptCounters.increaseErrCount();
            owner.showError(key + ": " + e.getMessage());
            return null;
        } finally {
            // The connection is closed after every job, success or not, so each job opens a fresh
            // one.
            close();
        }
    }

    private boolean open(DatecsDevice owner) {
        // The name under which the device is locked out if opening fails.
        String printerName = transport.equals("serial") ? serialPort : host + ":" + port;
        try {
            if (transport.equals("dude")) {
                // The factory class is loaded by name and its static createCFD_DUDE() is called
                // reflectively; DUDE is always set to TCP/IP with the configured host and port.
                dude = (ICFD_DUDE) Class.forName(dudeFactory).getMethod("createCFD_DUDE").invoke(null);
                dude.set_TransportType(TransportType.ctc_TCPIP);
                dude.set_TCPIP(host, (short) port);
                if (dude.open_Connection() != 0) {
                    throw new IOException(dude.lastError_Message());
                }
            } else if (transport.equals("serial")) {
                // The port is opened under the owner name "Dever", waiting at most timeout ms.
                serial = (SerialPort) CommPortIdentifier.getPortIdentifier(serialPort).open("Dever", timeout);
                serial.enableReceiveTimeout(timeout);
                in = serial.getInputStream();
                out = serial.getOutputStream();
                // The working speed is probed before any job command is sent.
                findSpeed(owner);
            } else {
                socket = new Socket();
                socket.connect(new InetSocketAddress(host, port), timeout);
                socket.setSoTimeout(timeout);
                in = socket.getInputStream();
                out = socket.getOutputStream();
            }
            return true;
        } catch (Exception | LinkageError e) {
            ErrorLogger.error(this, e);
            close();
            owner.fileLogger.connected(false);
            owner.lockOut(printerName);
            return false;
        }
    }

    /**
     * Tries the configured speed first, then SPEEDS in order without it; with 9600 configured the
     * order is 9600, 115200, 57600, 38400, 19200. The first speed at which READ_DATE gets an
     * answer is kept, and a new one is saved through the logger. If every speed fails, the
     * IOException makes open() lock the device out.
     */
    private void findSpeed(DatecsDevice owner) throws Exception {
        List<Integer> speeds = new ArrayList<>(List.of(speed));
        Arrays.stream(SPEEDS).filter(s -> s != speed).forEach(speeds::add);
        for (int s : speeds) {
            serial.setSerialPortParams(s, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
            try {
                // exchange() rather than command(), so the probe is not logged and a reply
                // carrying a device error still counts as an answer.
                exchange(new DatecsCommand(READ_DATE, ""));
                if (s != speed) {
                    speed = s;
                    owner.fileLogger.saveNewSpeedToFile(s);
                }
                return;
            } catch (IOException | DeviceException e) {
                ErrorLogger.info(this, serialPort + ": niciun raspuns la " + s);
            }
        }
        throw new IOException(serialPort + ": casa de marcat nu raspunde");
    }

    private void close() {
        // The resources close in order; an exception from an earlier close skips the later ones,
        // but all three fields are still nulled.
        try {
            if (dude != null) {
                dude.close_Connection();
            }
            if (socket != null) {
                socket.close();
            }
            if (serial != null) {
                serial.close();
            }
        } catch (IOException | RuntimeException e) {
            ErrorLogger.error(this, e);
        }
        dude = null;
        socket = null;
        serial = null;
    }

    private Reply command(DatecsDevice owner, Command c) throws IOException, DeviceException {
        Reply reply = exchange(c);
        if (reply.result instanceof Raport) {
            ((Raport) reply.result).setX(c instanceof DatecsCommand && ((DatecsCommand) c).data.equals("2"));
        }
        // The result is logged before the error check, so replies that report errors are recorded
        // too.
        hand(owner, reply.result);
        if (!reply.response.getErrors().isEmpty()) {
            // The code is shown in hex, so a failing REPORT reads "comanda 45: ...".
            throw new DeviceException("comanda " + Integer.toHexString(commandOf(c)) + ": " + reply.response.getErrors());
        }
        return reply;
    }

    private static int commandOf(Command c) {
        // Command2018 carries its code in CMD; for other commands it is the first byte of
        // buildData(), masked to 0..255.
        return c instanceof Command2018 ? ((Command2018) c).CMD : c.buildData()[0] & 0xFF;
    }

    private Reply exchange(Command c) throws IOException, DeviceException {
        Reply reply = new Reply();
        byte[] resp;
        byte[] status;
        boolean bccOk;
        // 0 becomes 1 and 0x5F becomes 0x5F % 0x5F + 1 = 1, so sequence numbers run 1..0x5F.
        seq = seq % 0x5F + 1;
        if (dude != null) {
            byte[] data = c.buildData();
            // For a plain command the leading code byte is dropped from the parameters; a
            // Command2018's data is sent whole, since its code is CMD.
            String params = c instanceof Command2018 ? new String(data, CP) : new String(data, 1, data.length - 1, CP);
            Holder<String> answer = new Holder<>("");
            int rc = dude.execute_Command(commandOf(c), params, answer);
            // The answer is rebuilt as data [code, answer bytes...] with six status bytes, and the
            // first status byte is set to 0x20 when DUDE returned nonzero.
            byte[] text = (answer.value == null ? "" : answer.value).getBytes(CP);
            resp = new byte[text.length + 1];
            resp[0] = (byte) commandOf(c);
            System.arraycopy(text, 0, resp, 1, text.length);
            status = new byte[6];
            if (rc != 0) {
                status[0] = 0x20;
            }
            // DUDE replies carry no BCC and are counted as checked.
            bccOk = true;
            // Response.getBytes rebuilds a frame, so reply.frame is filled for both transports.
            reply.frame = new Response(resp, status).getBytes(seq);
        } else {
            byte[] frame = c.getBytes(seq);
            // The same frame is resent after each NAK, and a third NAK raises DeviceException; the
            // loop ends as soon as readFrame returns a frame.
            for (int attempt = 0; reply.frame == null; attempt++) {
                if (attempt == 3) {
                    throw new DeviceException("casa de marcat refuza comanda (NAK)");
                }
                out.write(frame);
                out.flush();
                reply.frame = readFrame();
            }
            byte[] f = reply.frame;
            // Read from the end, the trailer is 04, six status bytes, 05, four BCC bytes and 03,
            // so the separator sits at length - 13. A sep below 4 leaves no data byte after 01 LEN
            // SEQ; a 17-byte frame has sep 4 and one data byte, f[3].
            int sep = f.length - 13;
            if (sep < 4 || f[sep] != 4 || f[f.length - 6] != 5 || f[f.length - 1] != 3) {
                throw new DeviceException("raspuns eronat de la casa de marcat");
            }
            // The BCC computed by ProtocolUtils over the frame must equal the four bytes just
            // before 03.
            bccOk = Arrays.equals(ProtocolUtils.calculateCrc(f), Arrays.copyOfRange(f, f.length - 5, f.length - 1));
            if (!bccOk) {
                throw new DeviceException("raspuns cu BCC gresit");
            }
            // The data is everything between SEQ and the separator; the status is the six bytes
            // after the separator.
            resp = Arrays.copyOfRange(f, 3, sep);
            status = Arrays.copyOfRange(f, sep + 1, sep + 7);
        }
        reply.response = new Response(resp, status);
        // the setter's parameter is "crcOK": the reply's check passed (the results' rsaStampSuccess)
        reply.response.setCrcError(bccOk);
        // buildResponse turns the data into a typed result, which command() hands to the logger.
        reply.result = reply.response.buildResponse(resp);
        return reply;
    }

    // A reply frame 01 LEN SEQ .. 03 (SYN bytes, sent while the printer works, skipped); null for a NAK.
    private byte[] readFrame() throws IOException {
        int b;
        do {
            // Bytes other than 01 and NAK (0x15) are skipped, and end of stream throws.
            b = in.read();
            if (b < 0) {
                throw new EOFException("casa de marcat nu raspunde");
            }
            if (b == 0x15) {
                return null;
            }
        } while (b != 0x01);
        // LEN carries a 0x20 offset and counts from LEN to the byte before the 05, so the whole
        // frame is LEN - 0x20 + 6 bytes: LEN 0x2B gives 17 bytes. Values below 0x24 are rejected.
        int len = in.read();
        if (len < 0x20 + 4) {
            throw new IOException("lungime eronata " + len);
        }
        byte[] frame = new byte[len - 0x20 + 6];
        frame[0] = 1;
        frame[1] = (byte) len;
        for (int i = 2; i < frame.length; i++) {
            int r = in.read();
            if (r < 0) {
                throw new EOFException("raspuns incomplet");
            }
            frame[i] = (byte) r;
        }
        return frame;
    }

    private void hand(DatecsDevice owner, Object result) {
        // Each known result type goes to its logger method; any other type, or null, is ignored.
        var log = owner.fileLogger;
        if (result instanceof Raport) {
            log.translateRaportRaspuns((Raport) result);
        } else if (result instanceof TaxRatePeriodEvent) {
            log.translateTaxRateDruingPeriod((TaxRatePeriodEvent) result);
        } else if (result instanceof TaxRegistrationNumber) {
            log.translateTaxRegistrationNumber((TaxRegistrationNumber) result);
        } else if (result instanceof ReadingDateResponse) {
            log.translateGetDateRaspuns((ReadingDateResponse) result);
        } else if (result instanceof DebetingCrediting) {
            log.translateDebitingCrediting((DebetingCrediting) result);
        } else if (result instanceof OpeningFiscalReceiptEvent) {
            log.translateOpeningFiscalReceipt((OpeningFiscalReceiptEvent) result);
        } else if (result instanceof ClosingFiscalReceiptEvent) {
            log.translateClosingFiscalReceipt((ClosingFiscalReceiptEvent) result);
        } else if (result instanceof LastDocumentPrintEvent) {
            // The last document is logged under the key that run() started the receipt counters
            // with.
            log.translateLastDocumentPrint((LastDocumentPrintEvent) result, owner.receiptCounters.getKey(), false, 0, new ArrayList<>(), true);
        } else if (result instanceof SubtotalEvent) {
            log.translateSubtotal((SubtotalEvent) result);
        } else if (result instanceof TotalEvent) {
            log.translateTotal((TotalEvent) result);
        } else if (result instanceof DepartmentReportEvent) {
            log.translateDepartmentReport((DepartmentReportEvent) result);
        } else if (result instanceof SalesTotalsReportResponse) {
            log.translateSaleTotals((SalesTotalsReportResponse) result);
        } else if (result instanceof PaidValuesReportResponse) {
            log.translatePaidValues((PaidValuesReportResponse) result);
        } else if (result instanceof ExplainErrorEvent) {
            log.translateExplainErrResponse((ExplainErrorEvent) result);
        } else if (result instanceof DiagnosticEvent) {
            log.translateDiagnostic((DiagnosticEvent) result);
        } else if (result instanceof ReceiptInfoEvent) {
            log.translateInfoCurentReceipt((ReceiptInfoEvent) result);
        } else if (result instanceof OpenNonFiscalReceiptEvent) {
            log.translateOpenNonFiscalReceipt((OpenNonFiscalReceiptEvent) result);
        } else if (result instanceof CloseNonFiscalReceiptEvent) {
            log.translateCloseNonFiscalReceipt((CloseNonFiscalReceiptEvent) result);
        } else if (result instanceof ItemReportEvent) {
            log.translateItemReport((ItemReportEvent) result);
        }
    }
}
