package unnamed;

// A Datecs printer's reply to command 0x31: a sale registered.
public class ReceiptLineEvent extends FiscalResponse {

    public ReceiptLineEvent(String[] data, boolean rsaStampSuccess) {
        super(rsaStampSuccess);
    }
}
