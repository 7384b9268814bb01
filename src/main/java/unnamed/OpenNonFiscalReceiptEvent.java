package unnamed;

// A Datecs printer's reply to command 0x26: a non-fiscal receipt opened.
public class OpenNonFiscalReceiptEvent extends FiscalResponse {

    public OpenNonFiscalReceiptEvent(String[] data, boolean rsaStampSuccess) {
        super(rsaStampSuccess);
    }
}
