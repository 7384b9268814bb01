package unnamed;

// A Datecs printer's reply to command 0x3C.
public class MoneyEvent extends FiscalResponse {

    public MoneyEvent(String[] data, boolean rsaStampSuccess) {
        super(rsaStampSuccess);
    }
}
