/*
 * Builds NirEntryFull lines from a JSON array, two column layouts read through readExcel, and XML
 * InvoiceLine elements. Each importer reduces a record to barcode, name, category, quantity, price
 * and sale price and passes it to entry, which finds the product by barcode, then by name, and
 * creates category, subcategory and product when neither matches. Record problems go into the
 * caller's errors vector and the record is skipped; entry opens its own connection per record.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.utils.tva.Tva;

public class NirImports {

    /**
     * Each element needs quantity; barcode and price default to empty and 0, the name is empty, so
     * an unmatched item is reported unknown rather than created. Any RuntimeException drops the
     * lines read so far and returns an empty vector.
     */
    public Vector importStock(String path, Timestamp time, Tva tva, Vector errors) {
        Vector<NirEntryFull> lines = new Vector<>();
        try {
            JsonArray items = JsonParser.parseString(ro.prinezo.utils.noarch.FileUtils.readFileToString(path)).getAsJsonArray();
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                String barcode = item.has("barcode") ? item.get("barcode").getAsString() : "";
                NirEntryFull line = entry(barcode, "", "", item.get("quantity").getAsDouble(), item.has("price") ? item.get("price").getAsDouble() : 0,
                        0, tva, errors);
                if (line != null) {
                    lines.add(line);
                }
            }
        } catch (RuntimeException e) {
            errors.add(path + ": " + e);
            ErrorLogger.logError(this, "StockScanner " + path + " (" + time + "): " + e);
            return new Vector();
        }
        return lines;
    }

    /**
     * Columns as read: 1 category, 2 name, 4 barcode, 5 quantity, 6 price, 7 sale price; rows with
     * an empty name are skipped.
     */
    public Vector<NirEntryFull> importExcel(File file, Tva tva, Vector errors) throws Exception {
        Vector<NirEntryFull> lines = new Vector<>();
        for (String[] row : rows(file)) {
            if (row[2].isEmpty()) {
                continue;
            }
            NirEntryFull line = entry(row[4], row[2], row[1], StringUtils.parseDouble(row[5]), StringUtils.parseDouble(row[6]),
                    StringUtils.parseDouble(row[7]), tva, errors);
            if (line != null) {
                lines.add(line);
            }
        }
        return lines;
    }

    /**
     * Columns 0 barcode, 1 name, 3 quantity, 4 price; category is VCont, sale price 0, nameless
     * rows skipped.
     */
    public Vector<NirEntryFull> importVCont(File file, Tva tva, Vector errors) throws Exception {
        Vector<NirEntryFull> lines = new Vector<>();
        for (String[] row : rows(file)) {
            if (!row[1].isEmpty()) {
                NirEntryFull line = entry(row[0], row[1], "VCont", StringUtils.parseDouble(row[3]), StringUtils.parseDouble(row[4]), 0, tva, errors);
                if (line != null) {
                    lines.add(line);
                }
            }
        }
        return lines;
    }

    public Vector<NirEntryFull> importXml(String path, Tva tva, Vector errors) throws Exception {
        Vector<NirEntryFull> lines = new Vector<>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        // DOCTYPE declarations and external entities are refused before any file is parsed.
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        NodeList invoiceLines = factory.newDocumentBuilder().parse(new File(path)).getElementsByTagNameNS("*", "InvoiceLine");
        for (int i = 0; i < invoiceLines.getLength(); i++) {
            Element line = (Element) invoiceLines.item(i);
            Element item = (Element) line.getElementsByTagNameNS("*", "Item").item(0);
            // Identifier and name come from the line's first Item, quantity and unit price from
            // the line itself; category is Marfa.
            NirEntryFull entry = entry(text(item, "StandardItemIdentification"), text(item, "Name"), "Marfa",
                    StringUtils.parseDouble(text(line, "InvoicedQuantity")), StringUtils.parseDouble(text(line, "PriceAmount")), 0, tva, errors);
            if (entry != null) {
                lines.add(entry);
            }
        }
        return lines;
    }

    /**
     * First descendant with that local name in any namespace, trimmed; an empty string when there
     * is none.
     */
    private static String text(Element parent, String tag) {
        NodeList found = parent.getElementsByTagNameNS("*", tag);
        return found.getLength() == 0 ? "" : found.item(0).getTextContent().trim();
    }

    private static Vector<String[]> rows(File file) throws Exception {
        Vector<String[]> rows = new Vector<>();
        com.j256.ormlite.logger.LoggerFactory$1.readExcel(file, new RecordHandler() {
            String[] row;

            public void onText(String text) {
            }

            public void startRecord() {
                // Each record starts as eight empty strings, so columns 0 to 7 always exist; later
                // columns are dropped and values trimmed.
                row = new String[]{"", "", "", "", "", "", "", ""};
            }

            public void setField(int r, int column, String value) {
                if (column < row.length) {
                    row[column] = value.trim();
                }
            }

            public void endRecord() {
                rows.add(row);
            }

            public void finish() {
            }
        }, 1);
        return rows;
    }

    NirEntryFull entry(String barcode, String name, String category, double quantity, double price, double salePrice, Tva tva, Vector errors) {
        try (Connection c = DbVersion.getCurrent().connect()) {
            // The barcode is matched only when non-empty, then the label case-insensitively; the
            // lowest id wins in each query.
            int id = find(c, "select id from products where cod_bare <> '' and cod_bare = ? order by id", barcode);
            if (id < 0) {
                id = find(c, "select id from products where lower(label) = lower(?) order by id", name);
            }
            // Creating a product needs both a name and a VAT.
            if (id < 0 && (name.isEmpty() || tva == null)) {
                errors.add("Produs necunoscut: " + barcode + " " + name);
                return null;
            }
            // Reuses or creates the category with the VAT's id, takes its first subcategory or
            // creates one named after it, then inserts the product with quotes stripped from the
            // barcode.
            if (id < 0) {
                int cat = find(c, "select id from categories where label = ?", category);
                if (cat < 0) {
                    cat = find(c, "insert into categories (label, id_tva) values (?, " + tva.getId() + ") returning id", category);
                }
                int sub = find(c, "select id from subcategories where id_category = " + cat + " order by id", "");
                if (sub < 0) {
                    sub = find(c, "insert into subcategories (id_category, label) values (" + cat + ", ?) returning id", category);
                }
                id = find(c, "insert into products (label, id_subcategory, cod_bare, pret) values (?, " + sub + ", '" + barcode.replace("'", "")
                        + "', " + salePrice + ") returning id", name);
            }
            NirEntryFull line = new NirEntryFull();
            line.ingredientId = id;
            // The line's name comes from StockRegistry by id, not from the imported record.
            line.name = StockRegistry.getInstance().getLabel(id);
            line.quantity = quantity;
            line.ppuc = price;
            line.pretVanzare = salePrice;
            // tva can be null here only for a product that already existed, since creation
            // requires it.
            line.cotaTva = tva == null ? 0 : tva.getCota();
            line.compute();
            return line;
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
            errors.add(barcode + " " + name + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Binds param only when the SQL has a placeholder; returns the first column of the first row,
     * or -1. Inserts with returning id pass through here to get their new id.
     */
    private static int find(Connection c, String sql, String param) throws SQLException {
        java.sql.PreparedStatement ps = c.prepareStatement(sql);
        if (sql.contains("?")) {
            ps.setString(1, param);
        }
        try (ResultSet rs = ps.executeQuery()) {
            return rs.next() ? rs.getInt(1) : -1;
        }
    }
}
