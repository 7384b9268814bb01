package unnamed;

public class LockCommand {

    public static final byte[] HANDSHAKE = {0x05, 'H'};
    public static final byte[] SIMPLE_LOCK = {0x05, 'L'};

    // The lock request of a device that is woken by 0xFF padding around it.
    public static byte[] handshake(int lockId) {
        return new byte[] {0x1B, 'H', (byte) lockId};
    }

    public static byte[] simpleLock(int lockId) {
        return new byte[] {0x1B, 'L', (byte) lockId};
    }
}
