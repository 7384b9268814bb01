/*
 * Keys naming the line formats and report commands used in fiscal printing; no behaviour is
 * attached.
 */
package unnamed;

public enum LineFormatKey {
    saleLineFormat, codFiscalHeaderLine, majorareValueLineFormat, discountValueLineFormat, commentLineFormat, paymentLineFormat,
    finalPaymentLineFormat, depositCashOperationLineFormat, withdrawCashOperationLineFormat, queryCashOperationLineFormat, xReport, zReport
}
