package unnamed;

// A Datecs printer's reply to command 0x80 (2018 protocol): the ANAF XML report's answer.
public class MessageEvent extends FiscalResponse {

    public MessageEvent(String[] data, boolean rsaStampSuccess) {
        super(rsaStampSuccess);
    }
}
