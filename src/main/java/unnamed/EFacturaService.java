/*
 * Produces invoice and report output. It builds fixed-width text reports that are printed with
 * Java printing or saved as text, and ODT documents filled from a zipped template through ${...}
 * places, which are printed by an office command. It also builds UBL e-invoice XML, writes it to a
 * file and, unless the run is manual, posts it over HTTP to the configured upload URL and stores
 * the returned reference. One shared instance comes from getInstance, and the methods keep no
 * state between calls.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import ro.ixsanix.restaurant.modules.efactura.EFacturaServiceConfiguration;
import ro.prinezo.utils.noarch.FileUtils;

public class EFacturaService {

    /**
     * Report width in characters, which buildReport shares among the columns by span.
     */
    static final int LINE_WIDTH = 120;

    private static EFacturaService instance;

    /**
     * Lazily creates the single instance; synchronized so two threads cannot build two.
     */
    public static synchronized EFacturaService getInstance() {
        if (instance == null) {
            instance = new EFacturaService();
        }
        return instance;
    }

    /**
     * Builds the title, one "key: value" line per print criterion, a blank line, the header, a
     * rule, one line per row, a rule and the footer. Column widths are shares of 120 by span:
     * spans 1, 2 and 1 give 30, 60 and 30, and integer division can leave lines shorter than 120.
     */
    public String buildReport(Vector rows, ReportDataSource source) {
        int columns = source.getColumnCount();
        int spans = 0;
        for (int c = 0; c < columns; c++) {
            spans += source.getColumnSpan(c);
        }
        int[] widths = new int[columns];
        for (int c = 0; c < columns; c++) {
            widths[c] = LINE_WIDTH * source.getColumnSpan(c) / spans;
        }
        StringBuilder text = new StringBuilder(source.getTitle()).append('\n');
        Hashtable criteria = source.getPrintCriteria();
        if (criteria != null) {
            // Hashtable iteration order is unspecified, so the criteria lines may come in any
            // order.
            for (Object o : criteria.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                text.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
            }
        }
        String rule = "-".repeat(LINE_WIDTH) + "\n";
        text.append('\n');
        for (int c = 0; c < columns; c++) {
            cell(text, source.getColumnName(c), widths[c]);
        }
        text.append('\n').append(rule);
        for (Object row : rows) {
            for (int c = 0; c < columns; c++) {
                cell(text, source.getCellValue(row, c), widths[c]);
            }
            text.append('\n');
        }
        text.append(rule);
        for (int c = 0; c < columns; c++) {
            cell(text, source.getFooterValue(c), widths[c]);
        }
        return text.append('\n').toString();
    }

    private static void cell(StringBuilder text, String value, int width) {
        String s = value == null ? "" : value;
        // A value that does not fit is cut to width - 1 characters, so one space still parts it
        // from the next column: width 10 and "Mineral water" give "Mineral w" plus one space.
        s = s.length() >= width ? s.substring(0, Math.max(0, width - 1)) : s;
        // Pads each cell to exactly width characters, which keeps the columns aligned.
        text.append(s).append(" ".repeat(width - s.length()));
    }

    public void print(String text) {
        // The lines are split once and read by the page callback, which the print system may call
        // several times for the same page.
        final String[] lines = text.split("\n");
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable((graphics, format, page) -> {
            Font font = new Font(Font.MONOSPACED, Font.PLAIN, 7);
            graphics.setFont(font);
            int height = graphics.getFontMetrics().getHeight();
            int perPage = Math.max(1, (int) (format.getImageableHeight() / height));
            // Returning NO_SUCH_PAGE once the page's first line is past the end finishes the job.
            if (page * perPage >= lines.length) {
                return java.awt.print.Printable.NO_SUCH_PAGE;
            }
            // The first baseline is one line height below the top of the printable area.
            int y = (int) format.getImageableY() + height;
            for (int i = page * perPage; i < Math.min(lines.length, (page + 1) * perPage); i++, y += height) {
                graphics.drawString(lines[i], (int) format.getImageableX(), y);
            }
            return java.awt.print.Printable.PAGE_EXISTS;
        });
        try {
            // printDialog cannot be shown headless, so headless runs print directly; otherwise a
            // cancelled dialog prints nothing.
            if (GraphicsEnvironment.isHeadless() || job.printDialog()) {
                job.print();
            }
        } catch (PrinterException e) {
            ErrorLogger.logError(this, e);
            LoggerFactory$1.errorDialog(AppConstants.mainFrame, e.getMessage(), Messages.eroare);
        }
    }

    public void save(Component parent, ReportDataSource source, Vector rows) {
        // A null path means no file was chosen, and nothing is written.
        String path = LoggerFactory$1.getSaveDialogLocation(parent, Messages.alegetiFisierulDestinatie, "txt");
        if (path == null) {
            return;
        }
        try {
            FileUtils.writeTextToFile(path, buildReport(rows, source));
        } catch (IOException e) {
            ErrorLogger.logError(this, e);
            LoggerFactory$1.errorDialog(parent, e.getMessage(), Messages.operatieEsuata);
        }
    }

    // A template's places: ${key}, and ${row.field} in the table row that is repeated once per row.
    private static final Pattern PLACE = Pattern.compile("\\$\\{([^}<]*)\\}");
    /**
     * PLACE would also match ${row.…}, so fillContent expands the row places before it fills the
     * plain ones.
     */
    private static final Pattern ROW_PLACE = Pattern.compile("\\$\\{row\\.([^}<]*)\\}");

    // Fills the ODT template (a zip) into outputPath: in content.xml each ${key} gets the value of the key (empty when
    // missing), and the table row that holds ${row.field} places is repeated once per Hashtable of the Vector "rows".
    // Returns outputPath, or null when it fails.
    public String generateDocument(String templatePath, Hashtable values, String outputPath) {
        // Creates missing folders of the output path so the FileOutputStream below can open it.
        File output = new File(outputPath);
        if (output.getParentFile() != null) {
            output.getParentFile().mkdirs();
        }
        try (ZipFile template = new ZipFile(templatePath);
                ZipOutputStream out = new ZipOutputStream(new FileOutputStream(output))) {
            // Copies every entry in template order, and only content.xml is rewritten, as UTF-8
            // text.
            Enumeration<? extends ZipEntry> entries = template.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                byte[] data;
                try (InputStream in = template.getInputStream(entry)) {
                    data = in.readAllBytes();
                }
                if ("content.xml".equals(entry.getName())) {
                    data = fillContent(new String(data, StandardCharsets.UTF_8), values).getBytes(StandardCharsets.UTF_8);
                }
                // A fresh entry is built because the template entry's recorded sizes and checksum
                // no longer fit once content.xml changes.
                ZipEntry copy = new ZipEntry(entry.getName());
                // ZipOutputStream needs the size and CRC of a STORED entry before its data, so
                // they are computed here; deflated entries get them when closed.
                if (entry.getMethod() == ZipEntry.STORED) {
                    // the mimetype entry stays first and uncompressed, as ODF wants it
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    copy.setMethod(ZipEntry.STORED);
                    copy.setSize(data.length);
                    copy.setCrc(crc.getValue());
                }
                out.putNextEntry(copy);
                out.write(data);
                out.closeEntry();
            }
        } catch (IOException e) {
            // Any read or write failure is logged and null returned, and a partly written output
            // file stays where it is.
            ErrorLogger.logError(this, "Cannot fill the template " + templatePath + " into " + outputPath, e);
            return null;
        }
        return outputPath;
    }

    /**
     * Each pass finds the first ${row.…} place, widens it to its enclosing table row and replaces
     * that row with one filled copy per entry of "rows", then searches again, so several repeated
     * rows in one template all expand. When rows is missing or not a Vector, the row is removed.
     * The remaining ${key} places are filled last from values.
     */
    static String fillContent(String xml, Hashtable values) {
        Object rows = values.get("rows");
        Matcher place;
        while ((place = ROW_PLACE.matcher(xml)).find()) {
            int at = place.start();
            // The row starts at the nearer opening tag before the place, with attributes or
            // without.
            int start = Math.max(xml.lastIndexOf("<table:table-row ", at), xml.lastIndexOf("<table:table-row>", at));
            int end = xml.indexOf("</table:table-row>", at);
            // If a row closes between that start and the place, the place is outside any row: all
            // row places are then blanked and the loop stops.
            if (start < 0 || end < 0 || xml.lastIndexOf("</table:table-row>", at) > start) {
                // a row place outside a table row: left empty
                xml = fill(xml, ROW_PLACE, new Hashtable());
                break;
            }
            // Moves end past the closing tag so the whole row element is cut out.
            end += "</table:table-row>".length();
            String row = xml.substring(start, end);
            StringBuilder filled = new StringBuilder();
            if (rows instanceof Vector) {
                for (Object rowValues : (Vector) rows) {
                    // Escaping turns $ into &#36;, so filled text never forms a new place and the
                    // loop ends.
                    filled.append(fill(row, ROW_PLACE, (Map) rowValues));
                }
            }
            xml = xml.substring(0, start) + filled + xml.substring(end);
        }
        return fill(xml, PLACE, values);
    }

    private static String fill(String xml, Pattern pattern, Map values) {
        Matcher place = pattern.matcher(xml);
        StringBuilder filled = new StringBuilder();
        while (place.find()) {
            // A key absent from the map fills an empty string, and other values go through
            // toString.
            Object value = values.get(place.group(1));
            // quoteReplacement keeps $ and backslashes in the value from being read as group
            // references.
            place.appendReplacement(filled, Matcher.quoteReplacement(escapeXml(value == null ? "" : value.toString())));
        }
        return place.appendTail(filled).toString();
    }

    private static String escapeXml(String s) {
        // & goes first so the entities added after it are not escaped twice, and newlines become
        // ODF line breaks.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;")
                .replace("$", "&#36;").replace("\n", "<text:line-break/>");
    }

    private static void put(Hashtable table, String key, Object value) {
        // Hashtable rejects null values, so a null becomes an empty string.
        table.put(key, value == null ? "" : value);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    // Fills the invoice template conf/invoiceFile (template_factura.odt when none) with the supplier (companyInfo, or
    // our company's settings), the buyer, the invoice's data, its lines and totals and the warning of the client's other
    // unpaid invoices (orders), into tmp/facturi/factura_<serie><nr>.odt. Returns the document's path, or null.
    public String generateInvoice(String invoiceFile, String cumparator, String j, String cui, String sediu, String judet, String iban,
            String banca, String nrFactura, String data, Vector<InvoiceLine2> lines, String totalFaraTva, String totalCuTva, String totalTva,
            String scadenta, String moneda, String emailFrom, String emailTo, String smsTo, String observatii, String serie,
            String soldFactura, String rate, String maClasa, String hasCedulare, String tip, boolean doGenerate, String extraInfo,
            String bankAccount, Object unused, int idPartener, SupplierInfo companyInfo, String mobileForNotifications,
            String delegatName, String delegatSerie, String delegatNumar, String delegatPunctDeLucru, Hashtable eFacturaData,
            Vector<DatedItem> orders, Date startDate, String exportXmlDirectory, EFacturaServiceConfiguration eFacturaConfig,
            int idFactura, boolean isManual) {
        Hashtable values = new Hashtable();
        ConfigService config = ConfigService.getInstance();
        // Supplier data comes from companyInfo when it is given, else from the settings of the
        // same names; furnizor_cs is set only from the settings.
        if (companyInfo != null) {
            put(values, "furnizor_societate", companyInfo.companyName);
            put(values, "furnizor_sediu", companyInfo.address);
            put(values, "furnizor_j", companyInfo.registrationNumber);
            put(values, "furnizor_cui", companyInfo.taxId);
            put(values, "furnizor_banca", companyInfo.bank);
            put(values, "furnizor_iban", companyInfo.iban);
        } else {
            for (String key : Arrays.asList("societate", "sediu", "j", "cui", "banca", "iban")) {
                put(values, "furnizor_" + key, config.getValue(key, ""));
            }
            put(values, "furnizor_cs", config.getValue("capital", ""));
        }
        // A non-blank bankAccount overrides the supplier IBAN from either source.
        if (!isEmpty(bankAccount)) {
            put(values, "furnizor_iban", bankAccount);
        }
        put(values, "cumparator", cumparator);
        put(values, "j", j);
        put(values, "cui", cui);
        put(values, "sediu", sediu);
        put(values, "judet", judet);
        put(values, "iban", iban);
        put(values, "banca", banca);
        put(values, "serie", serie);
        put(values, "numar", nrFactura);
        put(values, "data", data);
        put(values, "scadenta", scadenta);
        put(values, "moneda", moneda);
        put(values, "observatii", observatii);
        put(values, "info", extraInfo);
        put(values, "delegat_nume", delegatName);
        put(values, "delegat_serie", delegatSerie);
        put(values, "delegat_numar", delegatNumar);
        put(values, "delegat_punct_lucru", delegatPunctDeLucru);
        put(values, "total_fara_tva", totalFaraTva);
        put(values, "total_tva", totalTva);
        put(values, "total_cu_tva", totalCuTva);
        Vector rows = new Vector();
        // A null lines vector gives no rows, and nr counts from 1 in list order.
        for (InvoiceLine2 line : lines == null ? new Vector<InvoiceLine2>() : lines) {
            Hashtable row = new Hashtable();
            put(row, "nr", rows.size() + 1);
            put(row, "denumire", line.description);
            put(row, "cantitate", AmountFormatter.formatQuantity(line.quantity));
            put(row, "pret_unitar", AmountFormatter.format(line.unitPrice));
            put(row, "valoare", AmountFormatter.format(line.totalValue));
            // The VAT rate comes from the factor: 1.19 gives 18.999…, which rounds to 19%.
            put(row, "cota_tva", Math.round((line.vatFactor - 1) * 100) + "%");
            put(row, "tva", AmountFormatter.format(line.vatAmount));
            rows.add(row);
        }
        values.put("rows", rows);
        double unpaid = 0;
        StringBuilder documents = new StringBuilder();
        for (DatedItem item : orders == null ? new Vector<DatedItem>() : orders) {
            // Only orders with a positive amount due count: dues of 100 and 50.5 give 150.5, and
            // the documents are listed as "series number din date", separated by commas.
            if (AmountFormatter.isPositive(item.amountDue)) {
                unpaid += item.amountDue;
                documents.append(documents.length() == 0 ? "" : ", ").append(item.series == null ? "" : item.series + " ")
                        .append(item.number == null ? "" : item.number);
                if (item.dateAdded != null) {
                    documents.append(" din ").append(DateFormats2.DISPLAY_DATE.format(item.dateAdded));
                }
            }
        }
        put(values, "sold_neachitat", AmountFormatter.format(unpaid));
        // With nothing unpaid, the warning place is filled with an empty string.
        put(values, "avertisment_sold", AmountFormatter.isPositive(unpaid) ? "Aveti facturi neachitate in valoare de "
                + AmountFormatter.format(unpaid) + (isEmpty(moneda) ? "" : " " + moneda) + ": " + documents + "." : "");
        String template = FileUtils.getCurrentDir() + File.separator + "conf" + File.separator
                + (isEmpty(invoiceFile) ? "template_factura.odt" : invoiceFile);
        // The file name joins series and number, each empty when null, passed through
        // cleanFileName.
        String name = FileUtils.cleanFileName((serie == null ? "" : serie) + (nrFactura == null ? "" : nrFactura));
        return generateDocument(template, values,
                FileUtils.getTempDir() + File.separator + "facturi" + File.separator + "factura_" + name + ".odt");
    }

    // Prints the document with LibreOffice (setting officeCommand) on the printer named by the setting printerKey, or on
    // the default printer when that is empty. Returns whether it was printed.
    public boolean print(String path, String printerKey) {
        // Nothing is run for a null path or for one that is not an existing file.
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        String printer = ConfigService.getInstance().getValue(printerKey, "");
        Vector<String> command = new Vector<>();
        command.add("--headless");
        // With no printer name, -p prints on the default printer; otherwise -pt and the name go
        // first, and the file always comes last.
        if (isEmpty(printer)) {
            command.add("-p");
        } else {
            command.add("-pt");
            command.add(printer);
        }
        command.add(path);
        return AmountFormatter.runOffice(command);
    }

    /**
     * Fills table for a statement template: one row per item, which must each be DatedItem, with
     * dates in DISPLAY_DATE form. "total" is the sum of the amounts due and "data_start" is the
     * start date, empty when null.
     */
    public static void fillInventoryData(Date start, Vector items, Hashtable table, int mode) {
        Vector rows = new Vector();
        double rest = 0;
        for (Object o : items == null ? new Vector() : items) {
            DatedItem item = (DatedItem) o;
            Hashtable row = new Hashtable();
            put(row, "document", (item.series == null ? "" : item.series + " ") + (item.number == null ? "" : item.number));
            put(row, "data", item.dateAdded == null ? "" : DateFormats2.DISPLAY_DATE.format(item.dateAdded));
            put(row, "scadenta", item.dueDate == null ? "" : DateFormats2.DISPLAY_DATE.format(item.dueDate));
            put(row, "total", AmountFormatter.format(item.totalAmount));
            put(row, "achitat", AmountFormatter.format(item.paidAmount));
            put(row, "rest", AmountFormatter.format(item.amountDue));
            rows.add(row);
            rest += item.amountDue;
        }
        table.put("rows", rows);
        put(table, "total", AmountFormatter.format(rest));
        put(table, "data_start", start == null ? "" : DateFormats2.DISPLAY_DATE.format(start));
    }

    static final String EFACTURA_CUSTOMIZATION = "urn:cen.eu:en16931:2017#compliant#urn:efactura.mfinante.ro:CIUS-RO:1.0.1";

    private static final String UBL_INVOICE = "urn:oasis:names:specification:ubl:schema:xsd:Invoice-2";
    private static final String UBL_CAC = "urn:oasis:names:specification:ubl:schema:xsd:CommonAggregateComponents-2";
    private static final String UBL_CBC = "urn:oasis:names:specification:ubl:schema:xsd:CommonBasicComponents-2";

    public void exportEFactura(int idPartener, String uuid, ro.ixsanix.restaurant.modules.efactura.EFacturaServiceConfiguration config,
            Hashtable data, SupplierInfo supplier, String series, String number, String buyer, String template, Vector lines,
            BulkEFacturaCallback callback, int idFactura, boolean manual) {
        // The invoice id joins series, empty when null, with number; it names the XML file and
        // every callback report.
        String invoice = (series == null ? "" : series) + number;
        // The structured addresses are read from data under these keys, as maps keyed by
        // CompanyField.
        Map<CompanyField, String> seller = (Map<CompanyField, String>) data.get("EFactura Supplier Structured Address");
        Map<CompanyField, String> customer = (Map<CompanyField, String>) data.get("EFactura Customer Structured Address");
        // Each failure is reported through callback.failed and ends the call; only a written file
        // reaches fileWritten.
        if (config == null) {
            callback.failed(invoice, "e-Factura neconfigurat (conf/efactura.properties lipseste)");
            return;
        }
        // The buyer needs a CUI or a CNP, and blank values count as missing because field trims
        // them.
        if (seller == null || customer == null || (field(customer, CompanyField.COMPANY_ID).isEmpty() && field(customer, CompanyField.PF_CNP).isEmpty())) {
            callback.failed(invoice, "cumparatorul nu are CUI / CNP");
            return;
        }
        java.io.File file = new java.io.File(callback.getDir(), invoice + ".xml");
        try {
            writeUbl(ublInvoice(invoice, data, seller, customer, buyer, lines), file);
        } catch (javax.xml.parsers.ParserConfigurationException | javax.xml.transform.TransformerException e) {
            ErrorLogger.logException(this, e);
            callback.failed(invoice, "XML : " + e.getMessage());
            return;
        }
        callback.fileWritten(invoice, file);
        // Manual runs stop once the file is written, so only automatic runs upload.
        if (manual || callback.isManual()) {
            return;
        }
        // The cif query value keeps the seller's digits only: "RO 123 456" gives "123456".
        String cif = field(seller, CompanyField.COMPANY_ID).replaceAll("[^0-9]", "");
        try {
            // Posts the file as application/xml with a 60-second request timeout and reads the
            // reply as text.
            java.net.http.HttpResponse<String> response = java.net.http.HttpClient.newHttpClient().send(
                    java.net.http.HttpRequest.newBuilder(java.net.URI.create(config.getUploadUrl() + "?cif=" + cif))
                            .timeout(java.time.Duration.ofSeconds(60)).header("Content-Type", "application/xml")
                            .POST(java.net.http.HttpRequest.BodyPublishers.ofFile(file.toPath())).build(),
                    java.net.http.HttpResponse.BodyHandlers.ofString());
            // A body that is not a JSON object throws a runtime exception, which is caught below
            // and reported as a sending failure.
            com.google.gson.JsonObject answer = com.google.gson.JsonParser.parseString(response.body()).getAsJsonObject();
            // Success needs both status 200 and a reference field, and the reference is stored on
            // the invoice before the callback hears of it.
            if (response.statusCode() == 200 && answer.has("reference")) {
                String reference = answer.get("reference").getAsString();
                InvoiceLogic.getInstance().setEFacturaReference(idFactura, reference);
                callback.uploaded(invoice, reference);
            } else {
                callback.failed(invoice, "refuzata (" + response.statusCode() + ") : " + (answer.has("error") ? answer.get("error").getAsString() : response.body()));
            }
        } catch (IOException | RuntimeException e) {
            ErrorLogger.logException(this, e);
            callback.failed(invoice, "trimitere : " + e.getMessage());
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers further up still see the interruption.
            Thread.currentThread().interrupt();
            callback.failed(invoice, "trimitere intrerupta");
        }
    }

    private static String field(Map<CompanyField, String> party, CompanyField key) {
        String value = party.get(key);
        return value == null ? "" : value.trim();
    }

    /**
     * Builds the Invoice DOM in this order: header, both parties, tax totals grouped by VAT rate,
     * monetary totals and one InvoiceLine per line. Each line amount is rounded to cents before
     * summing, and tax is computed once per rate on that rate's summed base, not per line. Every
     * element in lines must be InvoiceLine2.
     */
    static org.w3c.dom.Document ublInvoice(String id, Hashtable data, Map<CompanyField, String> seller, Map<CompanyField, String> customer,
            String buyer, Vector lines) throws javax.xml.parsers.ParserConfigurationException {
        javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        org.w3c.dom.Document doc = factory.newDocumentBuilder().newDocument();
        org.w3c.dom.Element root = doc.createElementNS(UBL_INVOICE, "Invoice");
        root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:cac", UBL_CAC);
        root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:cbc", UBL_CBC);
        doc.appendChild(root);
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        // The issue date is data's "Data" when it is a Date, otherwise now; DueDate is written
        // only when "Scadenta" is a Date.
        java.util.Date issued = data.get("Data") instanceof java.util.Date ? (java.util.Date) data.get("Data") : new java.util.Date();
        ubl(root, "cbc:CustomizationID", EFACTURA_CUSTOMIZATION);
        ubl(root, "cbc:ID", id);
        ubl(root, "cbc:IssueDate", day.format(issued));
        if (data.get("Scadenta") instanceof java.util.Date) {
            ubl(root, "cbc:DueDate", day.format((java.util.Date) data.get("Scadenta")));
        }
        ubl(root, "cbc:InvoiceTypeCode", "380");
        ubl(root, "cbc:DocumentCurrencyCode", "RON");
        ublParty(ubl(root, "cac:AccountingSupplierParty", null), seller, null);
        ublParty(ubl(root, "cac:AccountingCustomerParty", null), customer, buyer);

        // TreeMap keeps the rates sorted, so the subtotals come out in rising percent order, and
        // lines of the same rate merge into one base.
        Map<java.math.BigDecimal, java.math.BigDecimal> taxable = new java.util.TreeMap<>();
        java.math.BigDecimal net = java.math.BigDecimal.ZERO;
        for (Object o : lines) {
            InvoiceLine2 line = (InvoiceLine2) o;
            java.math.BigDecimal amount = money(line.totalValue);
            taxable.merge(percent(line.vatFactor), amount, java.math.BigDecimal::add);
            net = net.add(amount);
        }
        java.math.BigDecimal vat = java.math.BigDecimal.ZERO;
        org.w3c.dom.Element taxTotal = ubl(root, "cac:TaxTotal", null);
        // The total TaxAmount is added first with zero so that it comes before the subtotals, and
        // it gets the sum after the loop.
        org.w3c.dom.Element taxAmount = amount(taxTotal, "cbc:TaxAmount", java.math.BigDecimal.ZERO);
        for (Map.Entry<java.math.BigDecimal, java.math.BigDecimal> rate : taxable.entrySet()) {
            // Tax per rate: a base of 100.00 at 19.00 gives 1900.0000, moved two places to
            // 19.000000, then rounded to 19.00.
            java.math.BigDecimal tax = rate.getValue().multiply(rate.getKey()).movePointLeft(2).setScale(2, java.math.RoundingMode.HALF_UP);
            vat = vat.add(tax);
            org.w3c.dom.Element subtotal = ubl(taxTotal, "cac:TaxSubtotal", null);
            amount(subtotal, "cbc:TaxableAmount", rate.getValue());
            amount(subtotal, "cbc:TaxAmount", tax);
            ublTaxCategory(subtotal, "cac:TaxCategory", rate.getKey());
        }
        taxAmount.setTextContent(vat.toPlainString());
        org.w3c.dom.Element totals = ubl(root, "cac:LegalMonetaryTotal", null);
        amount(totals, "cbc:LineExtensionAmount", net);
        amount(totals, "cbc:TaxExclusiveAmount", net);
        // Net plus VAT is both the tax-inclusive and the payable amount.
        amount(totals, "cbc:TaxInclusiveAmount", net.add(vat));
        amount(totals, "cbc:PayableAmount", net.add(vat));

        int n = 0;
        for (Object o : lines) {
            InvoiceLine2 line = (InvoiceLine2) o;
            org.w3c.dom.Element invoiceLine = ubl(root, "cac:InvoiceLine", null);
            ubl(invoiceLine, "cbc:ID", String.valueOf(++n));
            // For a negative unit price the sign moves to the quantity so the price stays
            // positive: quantity 2 at -5 becomes quantity -2 at 5.
            double sign = line.unitPrice < 0 ? -1 : 1;
            ubl(invoiceLine, "cbc:InvoicedQuantity", java.math.BigDecimal.valueOf(sign * line.quantity).stripTrailingZeros().toPlainString())
                    .setAttribute("unitCode", "H87");
            amount(invoiceLine, "cbc:LineExtensionAmount", money(line.totalValue));
            org.w3c.dom.Element item = ubl(invoiceLine, "cac:Item", null);
            // A blank description is replaced by "Produs " followed by the product id.
            ubl(item, "cbc:Name", line.description == null || line.description.trim().isEmpty() ? "Produs " + line.productId : line.description.trim());
            ublTaxCategory(item, "cac:ClassifiedTaxCategory", percent(line.vatFactor));
            // The unit price keeps up to 4 decimals with trailing zeros removed: 12.5 stays 12.5.
            amount(ubl(invoiceLine, "cac:Price", null), "cbc:PriceAmount", java.math.BigDecimal.valueOf(sign * line.unitPrice)
                    .setScale(4, java.math.RoundingMode.HALF_UP).stripTrailingZeros());
        }
        return doc;
    }

    private static void ublParty(org.w3c.dom.Element parent, Map<CompanyField, String> p, String name) {
        org.w3c.dom.Element party = ubl(parent, "cac:Party", null);
        // A party is a company unless IS_COMPANY is "false" in any case, so a blank value counts
        // as a company.
        boolean company = !"false".equalsIgnoreCase(field(p, CompanyField.IS_COMPANY));
        // A person with a last name is named "last first"; otherwise the company name is used, and
        // the given name when that is still empty.
        String legalName = company || field(p, CompanyField.PF_LASTNAME).isEmpty() ? field(p, CompanyField.COMPANY_NAME)
                : (field(p, CompanyField.PF_LASTNAME) + " " + field(p, CompanyField.PF_FIRSTNAME)).trim();
        if (legalName.isEmpty() && name != null) {
            legalName = name.trim();
        }
        // The country defaults to RO, and for RO a county code without the prefix gets "RO-": "AB"
        // becomes "RO-AB".
        String country = field(p, CompanyField.COUNTRY_CODE).isEmpty() ? "RO" : field(p, CompanyField.COUNTRY_CODE).toUpperCase();
        String county = field(p, CompanyField.COUNTY_CODE);
        ubl(ubl(party, "cac:PartyName", null), "cbc:Name", legalName);
        org.w3c.dom.Element address = ubl(party, "cac:PostalAddress", null);
        ubl(address, "cbc:StreetName", field(p, CompanyField.STREET_NAME));
        ubl(address, "cbc:CityName", field(p, CompanyField.CITY));
        if (!county.isEmpty()) {
            ubl(address, "cbc:CountrySubentity", "RO".equals(country) && !county.startsWith("RO-") ? "RO-" + county : county);
        }
        ubl(ubl(address, "cac:Country", null), "cbc:IdentificationCode", country);
        String cui = field(p, CompanyField.COMPANY_ID);
        // The VAT block appears only for a company with a CUI whose COMPANY_VAT_ENABLED parses as
        // true.
        if (company && !cui.isEmpty() && Boolean.parseBoolean(field(p, CompanyField.COMPANY_VAT_ENABLED))) {
            org.w3c.dom.Element taxScheme = ubl(party, "cac:PartyTaxScheme", null);
            // The VAT id gets the country prefix unless it already starts with it: "12 3" in RO
            // gives "RO123".
            ubl(taxScheme, "cbc:CompanyID", cui.toUpperCase().startsWith(country) ? cui : country + cui.replaceAll("[^0-9A-Za-z]", ""));
            ubl(ubl(taxScheme, "cac:TaxScheme", null), "cbc:ID", "VAT");
        }
        org.w3c.dom.Element legal = ubl(party, "cac:PartyLegalEntity", null);
        ubl(legal, "cbc:RegistrationName", legalName);
        // The legal id is the CUI when the party is a company or has one, else the person's CNP.
        ubl(legal, "cbc:CompanyID", company || cui.length() > 0 ? cui : field(p, CompanyField.PF_CNP));
    }

    private static void ublTaxCategory(org.w3c.dom.Element parent, String tag, java.math.BigDecimal percent) {
        org.w3c.dom.Element category = ubl(parent, tag, null);
        // Category S for a positive rate, Z for zero or below.
        ubl(category, "cbc:ID", percent.signum() > 0 ? "S" : "Z");
        ubl(category, "cbc:Percent", percent.toPlainString());
        ubl(ubl(category, "cac:TaxScheme", null), "cbc:ID", "VAT");
    }

    private static java.math.BigDecimal percent(double vatFactor) {
        // Percent from the factor with 2 decimals: 1.09 gives 9.00, exactly, because
        // BigDecimal.valueOf goes through the double's shortest decimal text.
        return java.math.BigDecimal.valueOf(vatFactor).subtract(java.math.BigDecimal.ONE).movePointRight(2).setScale(2, java.math.RoundingMode.HALF_UP);
    }

    private static java.math.BigDecimal money(double value) {
        // Rounds half-up to cents: 10.005 gives 10.01.
        return java.math.BigDecimal.valueOf(value).setScale(2, java.math.RoundingMode.HALF_UP);
    }

    private static org.w3c.dom.Element amount(org.w3c.dom.Element parent, String tag, java.math.BigDecimal value) {
        org.w3c.dom.Element e = ubl(parent, tag, value.toPlainString());
        // Every amount carries currencyID RON, matching DocumentCurrencyCode.
        e.setAttribute("currencyID", "RON");
        return e;
    }

    private static org.w3c.dom.Element ubl(org.w3c.dom.Element parent, String tag, String text) {
        // The namespace follows the prefix: cac: tags go into the aggregate namespace and all
        // others into the basic one.
        org.w3c.dom.Element e = parent.getOwnerDocument().createElementNS(tag.startsWith("cac:") ? UBL_CAC : UBL_CBC, tag);
        // A null text leaves the element empty so children can be added to it.
        if (text != null) {
            e.setTextContent(text);
        }
        parent.appendChild(e);
        return e;
    }

    private static void writeUbl(org.w3c.dom.Document doc, java.io.File file) throws javax.xml.transform.TransformerException {
        // Serialises the DOM to the file as indented UTF-8.
        javax.xml.transform.Transformer out = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
        out.setOutputProperty(javax.xml.transform.OutputKeys.ENCODING, "UTF-8");
        out.setOutputProperty(javax.xml.transform.OutputKeys.INDENT, "yes");
        out.transform(new javax.xml.transform.dom.DOMSource(doc), new javax.xml.transform.stream.StreamResult(file));
    }
}
