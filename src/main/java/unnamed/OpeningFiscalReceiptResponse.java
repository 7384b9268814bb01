/*
 * Parses a packed payload of two comma-separated integers: the count of all fiscal and non-fiscal
 * receipts, then the count of fiscal receipts. A token that is missing or fails
 * Validators.correctInteger leaves its field at 0.
 */
package unnamed;

import java.util.StringTokenizer;

import ro.prinezo.utils.noarch.Validators;

public final class OpeningFiscalReceiptResponse extends BaseResponse {

    private int numberofFiscalAndNonFiscal;
    public int numberofFiscal;

    public OpeningFiscalReceiptResponse(byte[] packed) {
        super(ResponseType.OPENING_A_FISCAL_RECEIPT, PackingType.PACKED, packed);

        StringTokenizer stringTokenizer = new StringTokenizer(new String(getPayload()), ",");
        if (stringTokenizer.hasMoreTokens()) {
            String token = stringTokenizer.nextToken();
            if (Validators.correctInteger(token)) {
                numberofFiscalAndNonFiscal = Integer.parseInt(token);
            }
        }
        if (stringTokenizer.hasMoreTokens()) {
            String token = stringTokenizer.nextToken();
            if (Validators.correctInteger(token)) {
                numberofFiscal = Integer.parseInt(token);
            }
        }
    }

    @Override
    public final String toString() {
        // The printed id is the next fiscal receipt number, so a count of 41 prints id=42.
        return "\n\t" + this.getClass().getSimpleName() + " {" + "\n\t\tnumberofFiscalAndNonFiscalReceipts=" + numberofFiscalAndNonFiscal + "\n\t\tnumberofFiscalReceipts=" + numberofFiscal + "\n\t\tid=" + (numberofFiscal + 1) + "\n\t\tstatus=" + status + "\n\t}";
    }
}
