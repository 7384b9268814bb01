package ro.ixsanix.ecr.datecs.nativeImpl;

// Where the reading of a status message (LF, text, CR, two CRC bytes) is.
public enum MESSAGE_READ_STATE {
    START, SEARCHING_FOR_END, SEARCHING_FOR_FIRST_CRC_BYTE, SEARCHING_FOR_SECOND_CRC_BYTE
}
