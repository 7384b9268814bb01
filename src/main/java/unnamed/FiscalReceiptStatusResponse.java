/*
 * Parses a packed, comma-separated fiscal receipt status payload into four public fields, read in
 * order: opened flag, item count, total and paid. Missing trailing tokens leave the matching
 * fields at false or zero.
 */
package unnamed;

import java.util.StringTokenizer;

import ro.prinezo.utils.noarch.Validators;

public final class FiscalReceiptStatusResponse extends BaseResponse {

    public boolean isReceiptOpened;
    public int numberOfItems;
    public double total;
    public double paid;

    public FiscalReceiptStatusResponse(byte[] packed) {
        super(ResponseType.FISCAL_RECEIPT_STATUS, PackingType.PACKED, packed);

        StringTokenizer stringTokenizer = new StringTokenizer(new String(getPayload()), ",");
        if (stringTokenizer.hasMoreTokens()) {
            // Any first token other than "0" means the receipt is open. For example, "1,3,12.50,0"
            // gives opened, 3 items, total 12.5 and paid 0.
            isReceiptOpened = !stringTokenizer.nextToken().equals("0");
        }
        if (stringTokenizer.hasMoreTokens()) {
            // The item count is not validated, so a non-integer token makes Integer.parseInt throw
            // NumberFormatException from the constructor.
            numberOfItems = Integer.parseInt(stringTokenizer.nextToken());
        }
        if (stringTokenizer.hasMoreTokens()) {
            String token = stringTokenizer.nextToken();
            // Amounts that fail Validators.correctDouble are skipped and stay 0.
            if (Validators.correctDouble(token)) {
                total = StringUtils.parseDouble(token);
            }
        }
        if (stringTokenizer.hasMoreTokens()) {
            String token = stringTokenizer.nextToken();
            if (Validators.correctDouble(token)) {
                paid = StringUtils.parseDouble(token);
            }
        }
    }


    @Override
    public final String toString() {
        return "\n\tResponseFiscalReceiptStatus {" + "\n\t\tisReceiptOpened=" + isReceiptOpened + "\n\t\tnumberOfItems=" + numberOfItems + "\n\t\ttotal=" + total + "\n\t\tpaid=" + paid + "\n\t\tstatus = " + status + "\n\t}";
    }
}
