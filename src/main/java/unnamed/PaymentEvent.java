package unnamed;

// A Datecs printer's reply to command 0x53.
public class PaymentEvent extends FiscalResponse {

    public PaymentEvent(String[] data, boolean rsaStampSuccess) {
        super(rsaStampSuccess);
    }
}
