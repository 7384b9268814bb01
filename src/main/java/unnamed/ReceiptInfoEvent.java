package unnamed;

// A Datecs printer's reply to command 0x67: the current receipt's information.
public class ReceiptInfoEvent extends FiscalResponse {

    public ReceiptInfoEvent(String[] data, boolean rsaStampSuccess) {
        super(rsaStampSuccess);
    }
}
