package unnamed;

/** What a screen does with an invoice that another screen hands it. */
public interface ReportAction {

    void perform(Invoice2 invoice);
}
