/*
 * Reads the first comma-separated token of a packed payload as the combined fiscal and non-fiscal
 * receipt count. It keeps 0 when that token is missing or not a valid integer.
 */
package unnamed;

import java.util.StringTokenizer;

import ro.prinezo.utils.noarch.Validators;

public final class OpeningNonFiscalReceiptResponse extends BaseResponse {

    public int numberofFiscalAndNonFiscal = 0;

    public OpeningNonFiscalReceiptResponse(byte[] packed) {
        super(ResponseType.OPENING_A_NONFISCAL_RECEIPT, PackingType.PACKED, packed);

        StringTokenizer stringTokenizer = new StringTokenizer(new String(getPayload()), ",");
        if (stringTokenizer.hasMoreTokens()) {
            String token = stringTokenizer.nextToken();
            if (Validators.correctInteger(token)) {
                numberofFiscalAndNonFiscal = Integer.parseInt(token);
            }
        }
    }


    @Override
    public final String toString() {
        // The printed id is the next receipt number, so a count of 7 prints id=8.
        return "\n\tResponseOpenNonFiscalReceipt {" + "\n\t\tnumberofFiscalAndNonFiscalReceipts=" + numberofFiscalAndNonFiscal + ",\n\t\tid=" + (numberofFiscalAndNonFiscal + 1) + ",\n\t\tstatus=" + status + "\n\t}";
    }
}
