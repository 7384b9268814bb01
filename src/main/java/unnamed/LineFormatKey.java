package unnamed;

/** The lines of an FPrint receipt script, each with its template in a fiscal device's configuration. */
public enum LineFormatKey {
    saleLineFormat, codFiscalHeaderLine, majorareValueLineFormat, discountValueLineFormat, commentLineFormat, paymentLineFormat,
    finalPaymentLineFormat, depositCashOperationLineFormat, withdrawCashOperationLineFormat, queryCashOperationLineFormat, xReport, zReport
}
