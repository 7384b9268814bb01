/*
 * Writes invoices as pipe-separated lines to a text file in the current directory, named after the
 * period. It returns whether the write succeeded.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;
import ro.prinezo.utils.noarch.FileUtils;

public class DeverExporter {

    public boolean exportDever(Vector invoices, Date from, Date to) {
        StringBuilder text = new StringBuilder();
        for (Object o : invoices) {
            // Every element must be an Invoice2, or the cast throws ClassCastException.
            Invoice2 i = (Invoice2) o;
            // Per line: series, number, date, client code (empty when null), client name, value,
            // VAT and grand total, ended by CRLF.
            text.append(i.series).append('|').append(i.number).append('|').append(DateFormats2.DATE.format(i.date)).append('|')
                    .append(StringUtils.nullToEmpty(i.clientCode)).append('|').append(i.clientName).append('|').append(AmountFormatter.format(i.value))
                    .append('|').append(AmountFormatter.format(i.totalVat)).append('|').append(AmountFormatter.format(i.grandTotal)).append("\r\n");
        }
        try {
            // From and to formatted as yyyy-MM-dd give exportDever_<from>__<to>.txt; only an
            // IOException is turned into false.
            FileUtils.writeTextToFile(FileUtils.getCurrentDir() + File.separator + "exportDever_" + DateFormats2.DATE.format(from) + "__"
                    + DateFormats2.DATE.format(to) + ".txt", text.toString());
            return true;
        } catch (IOException e) {
            ErrorLogger.logError(this, e);
            return false;
        }
    }
}
