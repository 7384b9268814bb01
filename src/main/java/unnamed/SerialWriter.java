/*
 * Writes frames to a serial port under the object's lock, sending one byte per element of the
 * short array. A failed write logs the error, flags the owning reader thread to reconnect and
 * closes the writer. After that, every later write returns without sending.
 */
package unnamed;

import java.io.OutputStream;

import purejavacomm.SerialPort;

public class SerialWriter {

    private final SerialPort port;
    private final SerialPortReaderThread owner;
    private boolean closed;

    public SerialWriter(SerialPort port, SerialPortReaderThread owner) {
        this.port = port;
        this.owner = owner;
    }

    public synchronized void write(short[] frame) {
        if (closed) {
            return;
        }
        byte[] bytes = new byte[frame.length];
        for (int i = 0; i < frame.length; i++) {
            // Only the low 8 bits of each short are sent; for example, 0x01AB goes out as 0xAB.
            bytes[i] = (byte) frame[i];
        }
        try {
            OutputStream out = port.getOutputStream();
            out.write(bytes);
            out.flush();
        } catch (Exception e) {
            ErrorLogger.log(this, e);
            owner.setReconnecting(true);
            close();
        }
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    public synchronized void close() {
        // The closed flag makes close idempotent, so the port is closed at most once, whether by a
        // caller or after a write error.
        if (!closed) {
            closed = true;
            try {
                port.close();
            } catch (RuntimeException e) {
                ErrorLogger.log(this, e);
            }
        }
    }
}
