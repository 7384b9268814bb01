package unnamed;

// A Datecs printer's reply to command 0x35: a payment of the receipt (what is still due, or the change).
public class TotalEvent extends FiscalResponse {

    public TotalEvent(String[] data, boolean rsaStampSuccess) {
        super(rsaStampSuccess);
    }
}
