package unnamed;

// A Datecs printer's reply to command 0x5A: its diagnostic information.
public class DiagnosticEvent extends FiscalResponse {

    public DiagnosticEvent(String[] data, boolean rsaStampSuccess) {
        super(rsaStampSuccess);
    }
}
