package unnamed;

// A Datecs printer's reply to commands 0x21, 0x23, 0x2F: the receipt's state.
public class ReceiptStatusEvent extends FiscalResponse {

    public ReceiptStatusEvent(String[] data, boolean rsaStampSuccess) {
        super(rsaStampSuccess);
    }
}
