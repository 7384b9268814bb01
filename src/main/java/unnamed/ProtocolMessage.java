/*
 * Names protocol messages, and toString gives each constant's display text instead of its name.
 */
package unnamed;

public enum ProtocolMessage {
    MESSAGE_ERROR("MESAJ CU CRC GRESIT");

    private final String text;

    ProtocolMessage(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
