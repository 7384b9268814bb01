package unnamed;

// A Datecs printer's reply to command 0x64: an error code and its explanation.
public class ExplainErrorEvent extends FiscalResponse {

    public String errorCode = "";
    public String explanation = "";

    public ExplainErrorEvent(String[] data, boolean rsaStampSuccess) {
        super(rsaStampSuccess);
        if (data.length > 0) {
            errorCode = data[0];
        }
        if (data.length > 1) {
            explanation = data[1];
        }
    }
}
