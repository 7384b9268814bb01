package unnamed;

// A Datecs printer's reply to command 0x6F: the items' report.
public class ItemReportEvent extends FiscalResponse {

    public ItemReportEvent(String[] data, boolean rsaStampSuccess) {
        super(rsaStampSuccess);
    }
}
