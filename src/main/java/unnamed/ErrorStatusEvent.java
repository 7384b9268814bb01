package unnamed;

// A Datecs printer's reply 0xFF: an error status with no command.
public class ErrorStatusEvent extends FiscalResponse {

    public ErrorStatusEvent(String[] data, boolean rsaStampSuccess) {
        super(rsaStampSuccess);
    }
}
