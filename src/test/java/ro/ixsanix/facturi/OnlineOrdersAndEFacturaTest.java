/*
 * Tests, run in a fixed order, check that orders from a stubbed online shop become invoices
 * through the invoice dialog, that the shop's invoice lines import grouped per client, and that
 * invoices go to a stubbed e-Factura gateway whose replies then move their status forward. The
 * setup points the config files at the two stubs on free local ports, builds the "comenzi" schema,
 * seeds VAT rates, categories and products, and then starts both modules. All three tests share
 * that database, so each one depends on the invoices and clients left by the tests before it.
 */
package ro.ixsanix.facturi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.function.Consumer;
import javax.swing.JDialog;
import javax.swing.JFrame;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import ro.ixsanix.facturi.gui.FacturiEmiseReport;
import ro.ixsanix.utils.Client;
import unnamed.AppConstants;
import unnamed.DateUtils;
import unnamed.DbVersion;
import unnamed.DeverLauncher;
import unnamed.Dialogs;
import unnamed.EFacturaStatusPoller;
import unnamed.InvoiceLogic;
import unnamed.ReportLine;
import unnamed.TestSetup;

/** The online shop's orders invoiced through the invoice dialog; their invoice lines; e-Factura. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class OnlineOrdersAndEFacturaTest {

    /**
     * Opens a new connection on each call. Text that does not begin with lowercase "select" runs
     * as an update and returns null; a query returns the first column of its first row, or null
     * when there are no rows.
     */
    static String one(String sql) throws Exception {
        try (Connection c = DriverManager.getConnection(TestSetup.DB_URL + "comenzi", "postgres", ""); Statement s = c.createStatement()) {
            if (!sql.startsWith("select")) {
                s.executeUpdate(sql);
                return null;
            }
            ResultSet rs = s.executeQuery(sql);
            return rs.next() ? rs.getString(1) : null;
        }
    }

    @BeforeAll
    static void shopAndGateway() throws Exception {
        int shop = TestSetup.freePort(), gateway = TestSetup.freePort();
        TestSetup.database("comenzi");
        // The company's own CUI set here, RO999, is what the third test later looks for in the XML
        // the gateway stores.
        TestSetup.settings("serieFacturi", "WEB", "cui", "RO999", "societate", "Beta SRL", "invoiceSendMethods", "");
        // The order id fills #{orderid}, so an order with id 1001 gets the billing code WEB1001
        // that the first test asserts.
        Files.writeString(Paths.get("conf/onlineshop.properties"), "shops=shop1\nshop1.url=http://127.0.0.1:" + shop
                + "\nshop1.codFacturareFormat=WEB#{orderid}\nshop1.serieFacturare=WEB\n");
        // With a 600-minute poll interval, the third test moves the status itself by calling
        // EFacturaStatusPoller.poll().
        Files.writeString(Paths.get("conf/efactura.properties"), "uploadUrl=http://127.0.0.1:" + gateway + "/upload\nstatusUrl=http://127.0.0.1:"
                + gateway + "/status?newerthan=#{newerthan}\nstatusPollMinutes=600\n");
        Files.copy(Paths.get("../../conf/template_factura.odt"), Paths.get("conf/template_factura.odt"), StandardCopyOption.REPLACE_EXISTING);
        new onlineshop.OnlineShopStub(shop, "../../stubs/onlineshop/orders.json").start();
        // Emptying the gateway folder first makes this run's first upload land in gateway/1.xml
        // with reference 1.
        TestSetup.delete("gateway");
        new efactura.EFacturaGatewayStub(gateway, "gateway").start();
        // The schema must exist before the seed inserts below, which rely on fresh serial ids
        // starting at 1; for example, categories refer to VAT rates 1 and 2.
        DbVersion.create(5432, "127.0.0.1", "comenzi", false);
        one("insert into cote_tva (cota) values (0.09), (0.19)");
        one("insert into categories (label, id_tva) values ('Alimente', 1), ('Obiecte', 2)");
        one("insert into subcategories (id_category, label) values (1, 'Cafea'), (2, 'Cani')");
        one("insert into products (label, id_subcategory, cod) values ('Cafea boabe', 1, 'P100'), ('Cana', 2, 'P205'), ('Ceai verde', 1, 'P310')");
        // Both modules are started only after the catalogue is seeded.
        new ro.ixsanix.restaurant.modules.onlineshopimportinvoice.Module().init(new String[0], new Hashtable());
        new ro.ixsanix.restaurant.modules.efactura.Module().init(new String[0], new Hashtable());
        AppConstants.mainFrame = new JFrame();
    }

    @Test
    @Order(1)
    void ordersInvoicedThroughTheDialogAndMarked() throws Exception {
        one("insert into utilizatori (nume, utilizator) values ('Operator', 'op')");
        Dialogs.answer(Dialogs.login("op"));
        DeverLauncher.login();
        // The invoice dialog closes on its own, so its queued answer does nothing.
        Consumer<JDialog> closesItself = d -> {
        };
        // each of the two orders: its invoice dialog prints and closes itself, then Yes to "Ati facturat ok ?" and "Continuam ?"
        Dialogs.answer(closesItself, Dialogs.OK, Dialogs.OK, closesItself, Dialogs.OK, Dialogs.OK, Dialogs.OK);
        Dialogs.onEdt(() -> FacturiEmiseReport.invoiceOnlineOrders(AppConstants.mainFrame));

        assertEquals("2", one("select count(*) from facturi_emise where serie_factura = 'WEB'"));
        assertEquals("WEB1001", one("select cod_facturare from facturi_emise f join clienti c on c.id = f.id_client where c.cod_fiscal = '12345678'"));
        // 4 x 89.90 = 359.60, plus 12 x 19.99 = 239.88, gives 599.48.
        assertEquals("599.48", one("select total_general from facturi_emise where cod_facturare = 'WEB1001'"), "4 x 89.90 + 12 x 19.99");
        assertEquals("Ordin de plata", one("select detalii_plata from facturi_emise where cod_facturare = 'WEB1001'"));
        assertEquals("0700100302", one("select telefon from clienti where nume = 'Ioana Dumitrescu'"), "the new person was kept");
        assertEquals("0", one("select count(*) from clienti where cod_fiscal = '36592817'"), "our own company's order is not invoiced");
        // An empty order list for shop1 shows that each invoiced order was reported back to the
        // shop.
        assertTrue(unnamed.OrderRegistry.getInstance().getOrderList("shop1").getOrders().isEmpty(), "the shop was told of each order");
    }

    @Test
    @Order(2)
    void theShopsInvoiceLinesImportedPerClient() throws Exception {
        Map<Client, Vector<ReportLine>> imported = InvoiceLogic.getInstance().importFromFile(DateUtils.parse("2024-05-13", "yyyy-MM-dd"),
                DateUtils.parse("2024-05-14", "yyyy-MM-dd"), AppConstants.mainFrame);
        // The ids of the imported clients, taken in map order, must equal every client id in
        // ascending order, so the import adds no clients of its own.
        assertEquals(one("select string_agg(id::text, ',' order by id) from clienti"),
                imported.keySet().stream().map(c -> "" + c.getId()).collect(java.util.stream.Collectors.joining(",")), "the orders' own clients");
        ReportLine first = imported.values().iterator().next().get(0);
        assertEquals(Integer.parseInt(one("select id from products where cod = 'P100'")), first.productId);
        // This is the first line of the first client: product P100, 4 x 89.90 = 359.60.
        assertEquals(359.60, first.value, 1e-9);
    }

    @Test
    @Order(3)
    void sentToEFacturaAndItsStatusFollowsTheGateway() throws Exception {
        // Setting today's date and status 3 on every invoice puts them all in the report's current
        // view.
        one("update facturi_emise set dateadd = now(), status_factura = 3");
        // Two copies of WEB1001's invoice, numbered 8 and 9 via generate_series, are added for the
        // same client, so the report shows 2 + 2 = 4 rows.
        one("insert into facturi_emise (id_client, serie_factura, numar, dateadd, scadenta, status_factura) select id_client, 'WEB', g, now(), now(), 3"
                + " from facturi_emise, generate_series(8, 9) g where cod_facturare = 'WEB1001'");
        FacturiEmiseReport report = new FacturiEmiseReport();
        report.doStuff();
        report.refreshData();
        assertEquals(4, FacturiEmiseReport.getData(report).size());
        Dialogs.answer(Dialogs.OK, Dialogs.OK);
        Dialogs.onEdt(() -> FacturiEmiseReport.resendToEFactura(report, report));
        // Three of the four are sent; the remaining one belongs to the person without a CNP.
        assertEquals("3", one("select count(*) from facturi_emise where efactura_reference is not null and efactura_status = 1"), "each invoice sent");
        assertEquals("1", one("select efactura_reference from facturi_emise where efactura_status = 1 and cod_facturare = 'WEB1001'"));
        assertTrue(Files.readString(Paths.get("gateway/1.xml")).contains("RO999"));
        assertEquals("0", one("select count(*) from facturi_emise where efactura_reference is null and efactura_status <> 0"),
                "the person without a CNP was not sent");
        // Each poll takes the gateway's next answer: status 1 after sending, then 2, then 4.
        EFacturaStatusPoller.poll();
        assertEquals("2", one("select efactura_status from facturi_emise where efactura_reference = '1'"));
        EFacturaStatusPoller.poll();
        assertEquals("4", one("select efactura_status from facturi_emise where efactura_reference = '1'"));
        report.refreshData();
        // Once the status is 4, the status column of the first row reads "Listata / ...".
        assertTrue(String.valueOf(FacturiEmiseReport.getTableModel(report).getValueAt(0, 3)).startsWith("Listata / "));
    }
}
