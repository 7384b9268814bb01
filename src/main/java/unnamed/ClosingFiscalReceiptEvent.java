package unnamed;

// A Datecs printer's reply to command 0x38: the fiscal receipt closed.
public class ClosingFiscalReceiptEvent extends FiscalResponse {

    public ClosingFiscalReceiptEvent(String[] data, boolean rsaStampSuccess) {
        super(rsaStampSuccess);
    }
}
