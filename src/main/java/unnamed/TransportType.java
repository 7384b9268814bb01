/*
 * COM enumeration of the two transports, RS232 and TCP/IP; comEnumValue hands com4j the integer 1
 * or 2 for the COM side.
 */
package unnamed;

import com4j.ComEnum;

public enum TransportType implements ComEnum {
    ctc_RS232(1), ctc_TCPIP(2);

    private final int value;

    TransportType(int value) {
        this.value = value;
    }

    @Override
    public int comEnumValue() {
        return value;
    }
}
