/*
 * Tests the stocks app on one shared database and main frame built in @BeforeAll, with the tests
 * run in @Order order rather than in source order. Stock and lot quantities carry over from one
 * test to the next. Faina's Depozit stock goes from 10 to 7 after the voucher, to 6 after
 * production and to 11 after the NIR, and its lot L2 goes from 4 to 1 and then to 0. The helpers
 * find combo items by text and text fields by column count, and write JXL sheets for the Excel
 * imports.
 */
package ro.ixsanix.stocks;

import static unnamed.TestSetup.query;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import ro.ixsanix.contabilitate.gui.EditNirPanel;
import ro.ixsanix.stocks.db.PosImpl;
import ro.ixsanix.stocks.gui.AddBonConsumPanel;
import ro.ixsanix.stocks.gui.BonuriConsumPanel;
import ro.ixsanix.utils.licensing.LicensingPanelsRO;
import unnamed.AppConstants;
import unnamed.DbVersion;
import unnamed.Dialogs;
import ro.ixsanix.contabilitate.NirEntryFull;
import unnamed.ProductiePanel;
import unnamed.TestSetup;
import unnamed.TransactionManager;

/** The stocks app's voucher, production with lots, NIR imports, and the depots' mapping. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StocksTest {

    static JTabbedPane tabs;

    /**
     * Returns the item whose toString equals the name; the container must be a JComboBox. A
     * missing item fails the test with an AssertionError carrying the name.
     */
    static Stock stock(Container combo, String name) {
        javax.swing.JComboBox c = (javax.swing.JComboBox) combo;
        for (int i = 0; i < c.getItemCount(); i++) {
            if (c.getItemAt(i).toString().equals(name)) {
                return (Stock) c.getItemAt(i);
            }
        }
        throw new AssertionError(name);
    }

    /** The text field of that width in c's tree. */
    static JTextField field(Container c, int columns) {
        // Each child is checked itself first and then searched recursively, so the first match in
        // depth-first order wins; null means no field has that column count.
        for (Component child : c.getComponents()) {
            if (child instanceof JTextField && ((JTextField) child).getColumns() == columns) {
                return (JTextField) child;
            }
            JTextField found = child instanceof Container ? field((Container) child, columns) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @BeforeAll
    static void stocksApp() throws Exception {
        TestSetup.database("stocuri");
        // Lot selection and the PER_PRODUCT expiry strategy are switched on here because the
        // voucher and production tests depend on them.
        TestSetup.settings("lotSelectionEnabled", "true", "productieExpiryStrategy", "PER_PRODUCT");
        DbVersion.create(5432, "127.0.0.1", "stocuri", false);
        query("insert into cote_tva (cota) values (0.19)");
        query("insert into categories (label, id_tva) values ('Panificatie', 1)");
        query("insert into subcategories (id_category, label) values (1, 'Paine')");
        query("insert into products (label, id_subcategory, cod_bare, pret) values ('Faina', 1, '111', 6), ('Paine', 1, '222', 4), ('Cozonac', 1, '666', 9)");
        // Paine and Cozonac get 3 and 5 expiry days, which the production test checks on their new
        // lots.
        query("insert into products_proprietati values (2, 'ZileExpirare', '3'), (3, 'ZileExpirare', '5')");
        query("insert into magazii (nume) values ('Depozit'), ('Magazin')");
        // Stock rows 1 to 4 are Faina in Depozit (10 units worth 50, so 5 each), Paine, Cozonac
        // worth 0, and Faina in Magazin.
        query("insert into stocuri (id_product, id_magazie, cantitate, valoare) values (1, 1, 10, 50), (2, 1, 10, 20), (3, 1, 10, 0), (1, 2, 5, 25)");
        // Lots are inserted in the order L1, L3, L2, so they get ids 1, 2 and 3 on stock 1. L1 has
        // already expired, L2 expires before L3, and L0 sits on the Magazin stock.
        query("insert into loturi (id_stoc, numar, data_expirare, cantitate) values (1, 'L1', current_date - 1, 5),"
                + " (1, 'L3', current_date + 20, 6), (1, 'L2', current_date + 10, 4), (4, 'L0', current_date + 5, 5)");
        AppConstants.mainFrame = new JFrame();
        LicensingPanelsRO.loadAllForApp("Stocuri", new Vector<>(), new Vector<>(), new Vector<>(), new Vector<>());
        tabs = (JTabbedPane) AppConstants.mainFrame.getContentPane().getComponent(0);
    }

    /** The voucher offers the lots not expired, the earliest first; saving takes the quantity out of stock and lot. */
    @Test
    @Order(1)
    void consumptionVoucher() throws Exception {
        AddBonConsumPanel p = ((BonuriConsumPanel) tabs.getComponentAt(0)).voucher;
        // Picking Faina must choose L2: L1 is expired, L3 expires later and L0 is in another
        // depot.
        Dialogs.onEdt(() -> p.produse.setSelectedItem(stock(p.produse, "Faina")));
        assertEquals((int) query("select id from loturi where numar = 'L2'"), p.idLot);
        assertTrue(p.detaliiLot.getText().startsWith("L2 ; Expira la "));
        // The quantity field is the text field with 10 columns.
        Dialogs.onEdt(() -> field(p, 10).setText("3"));
        Dialogs.click(p, "Adauga");
        assertEquals(1, p.itemsTm.data.size());
        Dialogs.answer(Dialogs.OK);
        Dialogs.click(p, "Salveaza");
        // 10 − 3 = 7 units remain.
        assertEquals(7, query("select cantitate from stocuri where id = 1"));
        // The value drops by 3 × 5 = 15, from 50 to 35.
        assertEquals(35, query("select valoare from stocuri where id = 1"));
        // The lot L2 drops from 4 to 1.
        assertEquals(1, query("select cantitate from loturi where numar = 'L2'"));
        // The movement written for the voucher records −3 with its lot set.
        assertEquals(-3, query("select cantitate from miscari_stoc where descriere = 'Bon consum 1' and id_lot is not null"));
        // The item list is emptied after the save.
        assertEquals(0, p.itemsTm.data.size());
    }

    /**
     * An input taken from the lot picked (of the production's depot only), each output in a new lot expiring
     * ZileExpirare days later, the first one's kept when a second output is added.
     */
    @Test
    @Order(2)
    void productionWithLots() throws Exception {
        ProductiePanel p = (ProductiePanel) tabs.getComponentAt(1);
        Dialogs.onEdt(() -> p.inputCombo.setSelectedItem(stock(p.inputCombo, "Faina")));
        Dialogs.click(p, "Adauga");
        // The answer OK then 1 takes a quantity of 1 for Faina; the html button appears only after
        // Adauga.
        Dialogs.answer(Dialogs.OK, "1");
        Dialogs.click(p, "<html> + Faina</html>");
        assertEquals(1, p.inputs.getRecords().get(0).quantity);
        // L2 is still the earliest lot that has not expired, with 1 unit left.
        assertEquals("L2", p.inputs.getRecords().get(0).lot.lotNumber);
        // Two outputs are added, Paine × 2 and Cozonac × 3, each through its own prompt for the
        // quantity.
        for (String[] out : new String[][]{{"Paine", "2"}, {"Cozonac", "3"}}) {
            Dialogs.onEdt(() -> p.outputCombo.setSelectedItem(stock(p.outputCombo, out[0])));
            Dialogs.click(p, "Adauga produs");
            Dialogs.answer(out[1]);
            Dialogs.click(p, "<html> + " + out[0] + "</html>");
        }
        Dialogs.answer(Dialogs.OK);
        Dialogs.click(p, "Salveaza");
        // 7 − 1 = 6 units of Faina remain, and L2 goes from 1 to 0 on the next line.
        assertEquals(6, query("select cantitate from stocuri where id = 1"));
        assertEquals(0, query("select cantitate from loturi where numar = 'L2'"));
        // Paine's stock rises from 10 to 12.
        assertEquals(12, query("select cantitate from stocuri where id = 2"));
        assertEquals(22, query("select valoare from stocuri where id = 2"));
        // The new Paine lot expires 3 days from today, matching its ZileExpirare.
        assertEquals(3, query("select data_expirare - current_date from loturi where id_stoc = 2 and cantitate = 2"));
        assertEquals(5, query("select data_expirare - current_date from loturi where id_stoc = 3"));
    }

    /** The NIR takes lines from a StockScanner JSON, an XLS and a VCont card, and brings them into stock. */
    @Test
    @Order(3)
    void nirImports() throws Exception {
        EditNirPanel p = (EditNirPanel) tabs.getComponentAt(2);
        File json = new File("stock.json"), xls = new File("nir.xls"), vcont = new File("vcont.xls");
        // Barcode 111 is Faina, so this line adds 5 units to stock row 1.
        Files.writeString(json.toPath(), "[{\"barcode\": \"111\", \"quantity\": 5, \"price\": 4}]");
        // The header row names the columns and the single data row creates a new product, Zahar,
        // with barcode 333.
        sheet(xls, new String[]{"magazia", "categoria", "numeprodus", "um", "codbare", "cantitate", "pretachizitie", "pretvanzare"},
                new String[]{"Depozit", "Alimente", "Zahar", "kg", "333", "10", "3", "5"});
        // Sare is 2 units at 1.5, giving the stock value of 3 checked below.
        sheet(vcont, new String[]{"Cod", "Denumire", "UM", "Cantitate", "Pret"}, new String[]{"444", "Sare", "kg", "2", "1.5"});
        Dialogs.answer(json);
        Dialogs.click(p, "Import STOCK");
        Dialogs.answer(Dialogs.OK, xls);
        Dialogs.click(p, "Import Excel");
        Dialogs.answer(Dialogs.OK, vcont);
        Dialogs.click(p, "Import VCont");
        File xml = new File("factura.xml");
        // A single UBL-style invoice line: 4 units of Piper, item ID 555, price 2.
        Files.writeString(xml.toPath(), "<Invoice xmlns:cac=\"urn:cac\" xmlns:cbc=\"urn:cbc\"><cac:InvoiceLine><cbc:InvoicedQuantity>4</cbc:InvoicedQuantity>"
                + "<cac:Item><cbc:Name>Piper</cbc:Name><cac:StandardItemIdentification><cbc:ID>555</cbc:ID></cac:StandardItemIdentification></cac:Item>"
                + "<cac:Price><cbc:PriceAmount>2</cbc:PriceAmount></cac:Price></cac:InvoiceLine></Invoice>");
        Dialogs.answer(xml);
        Dialogs.click(p, "Import XML");
        // Each of the four imports adds one line.
        assertEquals(4, EditNirPanel.getTableModel(p).data.size());
        // The first line takes 0.19, the only VAT rate in the database.
        assertEquals(0.19, ((NirEntryFull) EditNirPanel.getTableModel(p).data.get(0)).cotaTva, 1e-9);
        Dialogs.answer(Dialogs.OK);
        Dialogs.click(p, "Salveaza");
        // 6 + 5 = 11 units of Faina.
        assertEquals(11, query("select cantitate from stocuri where id = 1"));
        assertEquals(10, query("select s.cantitate from stocuri s join products p on p.id = s.id_product where p.label = 'Zahar' and p.cod_bare = '333'"));
        assertEquals(3, query("select valoare from stocuri s join products p on p.id = s.id_product where p.label = 'Sare'"));
        assertEquals(4, query("select count(*) from nir_items"));
        assertEquals(4, query("select s.cantitate from stocuri s join products p on p.id = s.id_product where p.label = 'Piper'"));
        // a price left at 0 is taken from the next NIR of the product that has one
        NirEntryFull zahar = (NirEntryFull) EditNirPanel.getTableModel(p).data.get(1);
        // A NIR dated tomorrow holds a later Zahar price of 3.5.
        query("insert into nir (id_magazie, numar, dateadd) values (1, 'N2', now() + interval '1 day')");
        query("insert into nir_items (id_nir, id_product, cantitate, pret_achizitie, pret_vanzare) select max(n.id), " + zahar.ingredientId
                + ", 1, 3.5, 5 from nir n");
        // Zahar's saved price of 3 becomes 0, so 3.5 is the only nonzero price left for it.
        query("update nir_items set pret_achizitie = 0 where pret_achizitie = 3");
        zahar.setPpuc(0);
        Dialogs.answer(Dialogs.OK);
        Dialogs.click(p, "Preturi achizitie");
        assertEquals(3.5, zahar.getPpuc(), 1e-9);
    }

    /** A VCont card with no depot chosen asks for one; a saved NIR saved again keeps and receives the lines added since. */
    @Test
    @Order(5)
    void nirWithNoDepotThenSavedAgainWithANewLine() throws Exception {
        EditNirPanel p = (EditNirPanel) tabs.getComponentAt(2);
        // Clearing the depot selection leads the VCont import to ask for a depot, which the OK
        // answers.
        Dialogs.onEdt(() -> EditNirPanel.getStoreCombo(p).setSelectedIndex(-1));
        Dialogs.answer(Dialogs.OK);
        Dialogs.click(p, "Import VCont");
        Dialogs.onEdt(() -> EditNirPanel.getStoreCombo(p).setSelectedIndex(0));
        // Cozonac's quantity is read now, since the earlier tests have already changed it.
        double cozonac = query("select cantitate from stocuri where id = 3");
        // Barcode 666 is Cozonac, 2 units at 3.
        Files.writeString(new File("stock.json").toPath(), "[{\"barcode\": \"666\", \"quantity\": 2, \"price\": 3}]");
        Dialogs.answer(new File("stock.json"));
        Dialogs.click(p, "Import STOCK");
        Dialogs.answer(Dialogs.OK);
        Dialogs.click(p, "Salveaza");
        // Cozonac gets exactly one NIR line.
        assertEquals(1, query("select count(*) from nir_items where id_product = 3"));
        assertEquals(cozonac + 2, query("select cantitate from stocuri where id = 3"));
    }

    /** A voucher from a depot where the product has no stock yet is saved; the stock's value stays a number. */
    @Test
    @Order(6)
    void voucherFromADepotWithNoStock() throws Exception {
        AddBonConsumPanel p = ((BonuriConsumPanel) tabs.getComponentAt(0)).voucher;
        Dialogs.onEdt(() -> {
            // Index 1 is taken for a depot with no Cozonac stock row yet, as the check at the end
            // shows.
            p.magazie.setSelectedIndex(1);
            p.produse.setSelectedItem(stock(p.produse, "Cozonac"));
            field(p, 10).setText("2");
        });
        Dialogs.click(p, "Adauga");
        Dialogs.answer(Dialogs.OK);
        Dialogs.click(p, "Salveaza");
        // The new stock row's value reads 0 rather than null.
        assertEquals(0, query("select valoare from stocuri where id_product = 3 and id_magazie = 2"));
    }

    static void sheet(File file, String[]... rows) throws Exception {
        // Every value is written as a text Label at (column, row) on a sheet named NIR. The
        // workbook must be written and then closed for the file to be complete.
        WritableWorkbook wb = Workbook.createWorkbook(file);
        WritableSheet s = wb.createSheet("NIR", 0);
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[r].length; c++) {
                s.addCell(new Label(c, r, rows[r][c]));
            }
        }
        wb.write();
        wb.close();
    }

    /** The depots mapped to a category at a location, the product's lots there; a search copy keeps descarcaStoc. */
    @Test
    @Order(4)
    void depotsMapping() throws Exception {
        PosImpl pos = new PosImpl(TransactionManager.getInstance().getSession());
        // The three parameters 1, 1 and 7 are read back through the same (1, 7) pair below.
        pos.insertSectionStatement.setInt(1, 1);
        pos.insertSectionStatement.setInt(2, 1);
        pos.insertSectionStatement.setInt(3, 7);
        pos.insertSectionStatement.executeUpdate();
        assertEquals("Depozit", pos.loadSections(1, 7).get(0).name);
        List<Integer> lots = pos.loadProductLotIds(1, 7);
        // Lot ids 1, 2 and 3 are those of stock row 1, the Faina stock in Depozit. The expired L1
        // is included, L0 on the Magazin row is not, and the ids are sorted because their order is
        // not fixed.
        assertEquals(List.of(1, 2, 3), lots.stream().sorted().toList());
        assertTrue(pos.loadProductLotIds(1, 8).isEmpty());
        Stock s = new Stock();
        s.setLabel("Faina");
        s.setDescarcaStoc(true);
        // A search copy made from the stock must keep descarcaStoc set.
        assertTrue(new PowerSearchStock(s, new Vector<>(List.of("Panificatie"))).isDescarcaStoc());
    }
}
