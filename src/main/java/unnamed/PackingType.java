package unnamed;

// How a Datecs printer's message comes: PACKED, a frame 01 LEN SEQ CMD data 04 status 05 BCC 03 (not a single SYN or NAK
// byte).
public enum PackingType {
    PACKED
}
