package unnamed;

// A Datecs printer's reply to command 0x27: a non-fiscal receipt closed.
public class CloseNonFiscalReceiptEvent extends FiscalResponse {

    public CloseNonFiscalReceiptEvent(String[] data, boolean rsaStampSuccess) {
        super(rsaStampSuccess);
    }
}
