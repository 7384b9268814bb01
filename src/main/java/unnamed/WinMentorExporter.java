/*
 * Writes invoices as INI-style text with CRLF line ends. prepareExport creates the directory and
 * resets the counter. Each exportInvoices call writes one file holding the invoices whose number
 * lies in a range. finishExport writes info_pachet.txt with the total count. The counter lives in
 * the singleton, so calls must run in that order for the total and the section numbers
 * [Factura_1], [Factura_2], and so on to carry on across files. Write failures are logged and not
 * thrown.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Vector;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.FileUtils;

public class WinMentorExporter {

    private static WinMentorExporter instance;

    private int exported;

    public static synchronized WinMentorExporter getInstance() {
        if (instance == null) {
            instance = new WinMentorExporter();
        }
        return instance;
    }

    /**
     * mkdirs also creates missing parent directories, and an existing directory is fine.
     */
    public void prepareExport(String directory) {
        new File(directory).mkdirs();
        exported = 0;
    }

    public void exportInvoices(String fileName, int startIndex, int endIndex, Vector invoices, Map vatCategories, Vector vatOnCollection,
            Vector reverseCharge) {
        StringBuilder text = new StringBuilder();
        for (Object o : invoices) {
            Invoice2 i = (Invoice2) o;
            // The range is inclusive: startIndex 10 and endIndex 12 export numbers 10, 11 and 12.
            if (i.number < startIndex || i.number > endIndex) {
                continue;
            }
            exported++;
            // TVAIncasare and TaxareInversa are D when the client id appears in the matching
            // client vector and N otherwise. CategorieTVA comes from vatCategories by client id
            // and is empty when the id is absent. A null series or client name is appended as the
            // text "null".
            text.append("[Factura_").append(exported).append("]\r\n").append("SerieDoc=").append(i.series).append("\r\nNrDoc=").append(i.number)
                    .append("\r\nData=").append(DateFormats2.DISPLAY_DATE.format(i.date)).append("\r\nScadenta=")
                    .append(i.dueDate == null ? "" : DateFormats2.DISPLAY_DATE.format(i.dueDate)).append("\r\nCodClient=")
                    .append(StringUtils.nullToEmpty(i.clientCode)).append("\r\nDenClient=").append(i.clientName).append("\r\nTVAIncasare=")
                    .append(contains(vatOnCollection, i.clientId) ? "D" : "N").append("\r\nTaxareInversa=").append(contains(reverseCharge, i.clientId) ? "D" : "N")
                    .append("\r\nCategorieTVA=").append(vatCategories.getOrDefault(i.clientId, "")).append("\r\nValoare=").append(AmountFormatter.format(i.value))
                    .append("\r\nTVA=").append(AmountFormatter.format(i.totalVat)).append("\r\nTotal=").append(AmountFormatter.format(i.grandTotal)).append("\r\n\r\n");
        }
        // The file is written even when no invoice fell in the range, with empty text.
        write(fileName, text.toString());
    }

    public void finishExport(String directory) {
        // The count covers every exportInvoices call since the last prepareExport, including calls
        // whose file write failed.
        write(directory + File.separator + "info_pachet.txt", "[InfoPachet]\r\nTipDocument=FACTURA IESIRE\r\nTotalFacturi=" + exported + "\r\n");
    }

    /**
     * Linear scan by id; every element must be a Client, or the cast throws.
     */
    private static boolean contains(Vector clients, int clientId) {
        for (Object c : clients) {
            if (((Client) c).getId() == clientId) {
                return true;
            }
        }
        return false;
    }

    private void write(String fileName, String text) {
        try {
            FileUtils.writeTextToFile(fileName, text);
        } catch (IOException e) {
            ErrorLogger.logError(this, e);
        }
    }
}
