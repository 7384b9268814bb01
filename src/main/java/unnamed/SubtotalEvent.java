package unnamed;

// A Datecs printer's reply to command 0x33: the receipt's subtotal.
public class SubtotalEvent extends FiscalResponse {

    public SubtotalEvent(String[] data, boolean rsaStampSuccess) {
        super(rsaStampSuccess);
    }
}
