/*
 * COM enum whose constants carry explicit codes that com4j reads through comEnumValue. The codes
 * skip 7 and 8, so from ejdt_CashInOutReceipts on ordinal() no longer equals the code: that
 * constant has ordinal 7 and code 9.
 */
package ro.prinezo.fiscalwire.dude;

import com4j.ComEnum;

public enum DocumentType implements ComEnum {
    ejdt_All(0), ejdt_FiscalReceipts(1), ejdt_DailyZReports(2), ejdt_InvoiceReceipts(3), ejdt_NonFiscalReceipts(4),
    ejdt_FullEJContent(5), ejdt_LogFile(6), ejdt_CashInOutReceipts(9), ejdt_CurrencyBuying(10), ejdt_CurrencySelling(11);

    private final int value;

    DocumentType(int value) {
        this.value = value;
    }

    @Override
    public int comEnumValue() {
        return value;
    }
}
