/*
 * Runs the restaurant orders app against the comenzi database, which is seeded with one VAT rate,
 * one category, the subcategories Bauturi and Feluri, and the products Apa at 5.5 and Ciorba at
 * 12.25. An order for table M4 is built on the order panel and sent, and the summary report on the
 * second tab is then filtered to Feluri. Finally a check constraint makes the database reject
 * closing the order, and the panel keeps showing it. All field changes run through Dialogs.onEdt.
 */
package ro.ixsanix.restaurant;

import static unnamed.TestSetup.query;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;
import java.util.Vector;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import org.junit.jupiter.api.Test;
import ro.ixsanix.nomenclatura.Categorie;
import ro.ixsanix.restaurant.gui.reports.CentralizareComenziReport;
import ro.ixsanix.utils.licensing.LicensingPanelsRO;
import unnamed.AppConstants;
import unnamed.DbVersion;
import unnamed.Dialogs;
import unnamed.OrderPanel;
import unnamed.ProductCombo;
import unnamed.ReportRow;
import unnamed.TestSetup;

/** An order taken in the orders app, its total, and the orders' summary filtered by subcategory. */
class OrdersTest {

    @Test
    void orderAndSummary() throws Exception {
        TestSetup.database("comenzi");
        TestSetup.settings();
        DbVersion.create(5432, "127.0.0.1", "comenzi", false);
        query("insert into cote_tva (cota) values (0.19)");
        query("insert into categories (label, id_tva) values ('Meniu', 1)");
        query("insert into subcategories (id_category, label) values (1, 'Bauturi'), (1, 'Feluri')");
        // Apa belongs to subcategory 1 (Bauturi) and Ciorba to subcategory 2 (Feluri).
        query("insert into products (label, id_subcategory, pret) values ('Apa', 1, 5.5), ('Ciorba', 2, 12.25)");
        AppConstants.mainFrame = new JFrame();
        LicensingPanelsRO.loadAllForApp("Comenzi", new Vector<>(), new Vector<>(), new Vector<>(), new Vector<>());
        JTabbedPane tabs = (JTabbedPane) AppConstants.mainFrame.getContentPane().getComponent(0);
        OrderPanel p = (OrderPanel) tabs.getComponentAt(0);
        Dialogs.onEdt(() -> {
            p.tableField.setText("M4");
            Dialogs.find(p, ProductCombo.class).setSelectedItem("Apa");
            p.quantity.setText("3");
        });
        Dialogs.click(p, "Adauga");
        Dialogs.onEdt(() -> {
            Dialogs.find(p, ProductCombo.class).setSelectedItem("Ciorba");
            p.quantity.setText("2");
        });
        Dialogs.click(p, "Adauga");
        // The total is 3 × 5.5 + 2 × 12.25 = 16.5 + 24.5 = 41.00.
        assertEquals("41.00", p.total.getText());
        Dialogs.click(p, "Trimite");
        // After sending, the order row for M4 holds state 1.
        assertEquals(1, query("select stare from orders where masa = 'M4'"));
        // The saved items add up to the same 41 shown on screen.
        assertEquals(41, query("select sum(cantitate * pret) from orders_items"));

        CentralizareComenziReport report = (CentralizareComenziReport) tabs.getComponentAt(1);
        // Combo index 2 must select Feluri, as the next line checks.
        Dialogs.onEdt(() -> report._subCategoryComboBox.setSelectedIndex(2));
        assertEquals("Feluri", ((Categorie) report._subCategoryComboBox.getSelectedItem()).getName());
        assertEquals(2, report._productsComboBox.getItemCount());
        Vector rows = report.loadData(report.buildSearchCriteria(new Date(), new Date()));
        assertEquals(1, rows.size());
        // Only the Ciorba line falls in Feluri, so its amount is 2 × 12.25 = 24.5.
        assertEquals(24.5, ((ReportRow) rows.get(0)).secondAmount);

        // an order whose closing the database refuses stays on the screen
        query("alter table orders add check (stare <> 3)");
        // The OK is set up for the dialog that the refused close brings up.
        Dialogs.answer(Dialogs.OK);
        Dialogs.click(p, "Inchide");
        // The total is unchanged, so the panel did not clear the order.
        assertEquals("41.00", p.total.getText());
    }
}
