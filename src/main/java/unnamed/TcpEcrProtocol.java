package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Properties;

// The native ECR protocol over TCP: the cash register, or the serial-to-network converter it hangs on, at host:port. Its
// keys: host, port, lockHandshake (lock with the 0xFF-padded handshake), taxGroup (the VAT group of the sales),
// itemFlags, lockId (this workstation's lock id), checkCrc (a status message with a wrong CRC is thrown away), queueFile
// (the receipts waiting, outQue).
public class TcpEcrProtocol extends AbstractEcrProtocol {

    private final String host;
    private final int port;
    private Socket socket;

    public TcpEcrProtocol(Properties p, LogSink logSink, ReceiptPrinter printer, OrderReporter orderReporter) {
        super(Boolean.parseBoolean(p.getProperty("lockHandshake", "true")), Integer.parseInt(p.getProperty("taxGroup", "1")),
                Integer.parseInt(p.getProperty("itemFlags", "0")), Integer.parseInt(p.getProperty("lockId", "1")),
                Boolean.parseBoolean(p.getProperty("checkCrc", "true")));
        host = p.getProperty("host", "127.0.0.1");
        port = Integer.parseInt(p.getProperty("port", "8036"));
        this.logSink = logSink;
        this.printer = printer;
        this.orderReporter = orderReporter;
        receiptQueue = new ReceiptQueue(p.getProperty("queueFile", "outQue"));
        setDaemon(true);
    }

    @Override
    public boolean connect() {
        try {
            if (socket != null) {
                socket.close();
            }
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), 3000);
            input = socket.getInputStream();
            output = socket.getOutputStream();
            return true;
        } catch (IOException e) {
            ErrorLogger.warn(this, "Casa de marcat " + host + ":" + port + " : " + e.getMessage());
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ie) {
            }
            return false;
        }
    }

    @Override
    public void pollDevice() {
    }

    @Override
    public boolean acceptSerial() {
        return !LicenseManager.loadedApps.isEmpty();
    }

    public boolean isIdle() {
        return receiptQueue.size() == 0;
    }

    public void shutdown() {
        running = false;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            ErrorLogger.warn(this, e.getMessage());
        }
    }
}
