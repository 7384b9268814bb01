package unnamed;

// A Datecs printer's reply to commands 0x5E, 0x5F: the customer display.
public class DisplayEvent extends FiscalResponse {

    public DisplayEvent(String[] data, boolean rsaStampSuccess) {
        super(rsaStampSuccess);
    }
}
