package unnamed;

import java.util.Arrays;

// A Datecs printer's reply frame (01 LEN SEQ CMD data 04 status(6) 05 BCC(4) 03), read by its kind: its data and its
// status bytes.
public abstract class BaseResponse {

    protected final ResponseType type;
    protected final PackingType packing;
    private final byte[] payload;
    protected String status = "";

    public BaseResponse(ResponseType type, byte[] packed) {
        this(type, PackingType.PACKED, packed);
    }

    public BaseResponse(ResponseType type, PackingType packing, byte[] packed) {
        this.type = type;
        this.packing = packing;
        int sep = packed.length - 13;
        if (packed.length >= 17 && packed[sep] == 4) {
            payload = Arrays.copyOfRange(packed, 4, sep);
            status = java.util.HexFormat.of().formatHex(packed, sep + 1, sep + 7);
        } else {
            payload = new byte[0];
        }
    }

    public byte[] getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return type + " " + new String(payload) + " status=" + status;
    }
}
