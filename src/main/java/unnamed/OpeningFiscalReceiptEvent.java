package unnamed;

// A Datecs printer's reply to command 0x30: the result code ("0" when opened), the receipt's number, the Z and its
// number within the Z.
public class OpeningFiscalReceiptEvent extends FiscalResponse {

    public String resultCode = "";
    public int fiscalReceiptNumber;
    public int zNumber;
    public int receiptNumberWithinZ;

    public OpeningFiscalReceiptEvent(String[] data, boolean rsaStampSuccess) {
        super(rsaStampSuccess);
        if (data.length > 0) {
            resultCode = data[0].trim();
        }
        if (data.length > 3) {
            fiscalReceiptNumber = Integer.parseInt(data[1].trim());
            zNumber = Integer.parseInt(data[2].trim());
            receiptNumberWithinZ = Integer.parseInt(data[3].trim());
        }
    }
}
