package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

// Keeps a Soyal controller of the port online: asks it for its status (0x18) every 2 seconds; when the port thread
// reconnects, it closes the port and ends (the next connection starts its own).
public class ReaderThread extends Thread {

    private final Integer readerId;
    private final SerialPortReaderThread owner;
    private final SerialWriter writer;

    public ReaderThread(Integer readerId, SerialPortReaderThread owner, SerialWriter writer) {
        this.readerId = readerId;
        this.owner = owner;
        this.writer = writer;
        setDaemon(true);
    }

    @Override
    public void run() {
        setName("Soyal reader " + readerId);
        while (!writer.isClosed()) {
            if (owner.isReconnecting()) {
                writer.close();
                break;
            }
            writer.write(LoggerFactory$1.wrapData(new short[] {0x18}, readerId.shortValue(), 1));
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                break;
            }
        }
    }
}
