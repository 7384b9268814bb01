package unnamed;

// A Datecs printer's reply to command 0x71: the number of the last document it printed.
public class LastDocumentPrintEvent extends FiscalResponse {

    public int number;

    public LastDocumentPrintEvent(String[] data, boolean rsaStampSuccess) {
        super(rsaStampSuccess);
        if (data.length > 0) {
            number = Integer.parseInt(data[data.length - 1].trim());
        }
    }
}
