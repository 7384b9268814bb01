/*
 * Runs the invoicing app against a fresh facturare database and local mail and SMS servers. It
 * drives the Swing invoice editor and report and calls InvoiceLogic directly. Setup stores
 * settings, copies templates and conf/ecr.properties with device 1, creates the schema, and
 * inserts one VAT rate, two products, one depot holding 10 units and two clients. It then loads
 * the Facturare panels into a new main frame. The ordered tests build on rows written by earlier
 * ones: invoice FX1 from step 1 is edited, part-paid, exported, reprinted and reported on later.
 * Their Order values must therefore keep that sequence.
 */
package ro.ixsanix.facturi;

import static unnamed.TestSetup.query;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Timestamp;
import java.util.Vector;
import javax.swing.JFrame;
import jxl.Workbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import ro.ixsanix.facturi.gui.AddFacturaPanel;
import ro.ixsanix.facturi.gui.EasySellFacturiPanel;
import ro.ixsanix.facturi.gui.FacturiEmiseReport;
import ro.ixsanix.utils.licensing.LicensingPanelsRO;
import unnamed.AppConstants;
import unnamed.ClientService;
import unnamed.DatedItem;
import unnamed.DateUtils;
import unnamed.DbVersion;
import unnamed.Invoice2;
import unnamed.InvoiceLine2;
import unnamed.InvoiceLogic;
import unnamed.TestSetup;

/** An invoice issued in the invoicing app, its report, its maths and balances. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class InvoicingTest {

    /**
     * The Facturare workspace found in setup, shared by every editor and report test.
     */
    static EasySellFacturiPanel workspace;

    @BeforeAll
    static void invoicingApp() throws Exception {
        TestSetup.database("facturare");
        int mailPort = TestSetup.freePort(), smsPort = TestSetup.freePort();
        // The settings feed later steps. Invoices are numbered in series FX. Receipt series CH and
        // CX are tied to users, which decides the receipt series in step 7. The message templates
        // fill {0} with the series and {1} with the number, so the subject "Factura {0}{1}"
        // becomes "Factura FX2" in step 6.
        TestSetup.settings("serieFacturi", "FX", "invoiceSendMethods", "email,sms", "mail.smtp.host", "127.0.0.1", "mail.smtp.port", "" + mailPort,
                "mail.from", "facturi@dever.ro", "startDate", "2026-01-01", "receiptSeries", "CH=*,CX=ana",
                "inventorySendMethods", "sms", "inventorySmsText", "Sold {0} la {1}: {2}", "invoiceEmailSubject", "Factura {0}{1}", "invoiceEmailBody", "Va trimitem factura {0}{1}. {2}",
                "invoiceSmsText", "Factura {0}{1} a fost emisa. {2}", "smsGatewayUrl", "http://127.0.0.1:" + smsPort + "/sms");
        TestSetup.delete("mail");
        // Clears the SMS server's output file so the later reads of its last line see only this
        // run's messages.
        new java.io.File("sms.txt").delete();
        new mailserver.MailServerStub(mailPort, "mail").start();
        new smsgateway.SmsGatewayStub(smsPort, "sms.txt").start();
        java.nio.file.Files.createDirectories(java.nio.file.Paths.get("conf"));
        java.nio.file.Files.copy(java.nio.file.Paths.get("../../conf/template_inventariere_conturi.odt"),
                java.nio.file.Paths.get("conf/template_inventariere_conturi.odt"), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // the README's cash registers, of which only the default one (cashprn) that the receipts go to
        java.nio.file.Files.writeString(java.nio.file.Paths.get("conf/ecr.properties"),
                java.nio.file.Files.readString(java.nio.file.Paths.get("../../conf/ecr.properties")) + "\ndevices=1\n");
        java.nio.file.Files.copy(java.nio.file.Paths.get("../../conf/template_factura.odt"), java.nio.file.Paths.get("conf/template_factura.odt"),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        DbVersion.create(5432, "127.0.0.1", "facturare", false);
        // The single VAT rate is 0.19 and has id 1, which category Marfa uses. Its products Cafea
        // (11.9) and Ceai (5.95) are therefore taxed at 19%.
        query("insert into cote_tva (cota) values (0.19)");
        query("insert into categories (label, id_tva) values ('Marfa', 1)");
        query("insert into subcategories (id_category, label) values (1, 'Diverse')");
        query("insert into products (label, id_subcategory, cod, pret) values ('Cafea', 1, 'C1', 11.9), ('Ceai', 1, 'C2', 5.95)");
        query("insert into magazii (nume) values ('Depozit')");
        // The depot starts with 10 units of Cafea. Step 1 expects 8 after selling 2.
        query("insert into stocuri (id_product, id_magazie, cantitate, valoare) values (1, 1, 10, 50)");
        // Client 1, Alfa SRL, has type 2, a fiscal code, an email and a phone, which are used by
        // the exports and sends. Client 2, Pop, has type 1 and no contact details.
        query("insert into clienti (tip, nume, cod_fiscal, oras, email, telefon) values (2, 'Alfa SRL', 'RO123', 'Arad', 'alfa@alfa.ro', '0722000111'),"
                + " (1, 'Pop', '1800101', 'Cluj', '', '')");
        AppConstants.mainFrame = new JFrame();
        LicensingPanelsRO.loadAllForApp("Facturare", new Vector<>(), new Vector<>(), new Vector<>(), new Vector<>());
        // The workspace is the first tab of the tabbed pane, which is the first component of the
        // main frame's content pane.
        workspace = (EasySellFacturiPanel) ((javax.swing.JTabbedPane) AppConstants.mainFrame.getContentPane().getComponent(0)).getComponentAt(0);
    }

    @Test
    @Order(1)
    void issuedInTheEditorListedInTheReportAndExported() throws Exception {
        AddFacturaPanel editor = EasySellFacturiPanel.getAddFacturaPanel(workspace);
        // An empty series starts at number 1.
        assertEquals("1", editor.numar.getText());
        editor.clienti.setSelectedItem(ClientService.getInstance().findClientById(1));
        // The first entry of the products model is expected to be Cafea. Two units at 11.9 give
        // 23.80 with VAT, which is 20.00 net and 3.80 VAT at 19%, the totals asserted below.
        editor.produse.setSelectedItem(editor.productsModel.getElementAt(0));
        editor.cantitate.setText("2");
        unnamed.Dialogs.click(editor, "Adauga linie");
        // The status "Listata" is stored as status_factura 3, which the query below filters on.
        // Step 2's "Validata" is stored as 4.
        editor.status.setSelectedItem("Listata");
        editor.observatii.setText("Livrare luni");
        editor.salveaza.doClick();

        assertEquals(20, query("select valoare from facturi_emise where serie_factura = 'FX' and numar = '1' and status_factura = 3"));
        assertEquals(3.8, query("select total_tva from facturi_emise"));
        assertEquals(23.8, query("select total_general from facturi_emise"));
        assertEquals(11.9, query("select sell_price from facturi_emise_items where id_product = 1 and id_magazie = 1 and quantity = 2"));
        assertEquals(1, query("select nr_document from documente where id_factura_emisa = 1"));
        // 10 − 2 = 8.
        assertEquals(8, query("select cantitate from stocuri"), "the listed invoice took its goods out of the depot");

        FacturiEmiseReport report = EasySellFacturiPanel.getFacturiEmisePanel(workspace);
        // Saving switches the workspace content to index 1, the report.
        assertEquals(1, EasySellFacturiPanel.getContent(workspace).getSelectedIndex(), "the saved invoice shows in the report");
        assertEquals(1, FacturiEmiseReport.getData(report).size());
        Invoice2 invoice = (Invoice2) FacturiEmiseReport.getData(report).get(0);
        assertEquals("Alfa SRL", invoice.clientName);
        assertEquals("RO123", invoice.clientCode);
        assertEquals("23.80", FacturiEmiseReport.getTotalGeneralLabel(report).getText());
        assertEquals("Listata", FacturiEmiseReport.getTableModel(report).getValueAt(0, 3));
        File xls = new File("facturi_emise.xls");
        report.exportToExcel(xls);
        // findCell gives a zero-based column, so adding 1 puts the series and number, FX1, in the
        // second column of the sheet.
        assertEquals(2, Workbook.getWorkbook(xls).getSheet(0).findCell("FX1").getColumn() + 1);
        assertEquals("2", editor.numar.getText(), "the editor is ready for the series' next invoice");
        assertEquals(0, editor.itemsTm.getRowCount());
        // The notes typed into observatii are stored in the numar_tipizat column.
        assertEquals(1, query("select count(*) from facturi_emise where numar_tipizat = 'Livrare luni'"));
        assertEquals("", editor.observatii.getText(), "the notes are the saved invoice's only");
    }

    @Test
    @Order(2)
    void anInvoiceChangedInTheEditorKeepsItsLineComment() throws Exception {
        // Sets a line comment directly in the database, so the test can check that reopening and
        // resaving the invoice keeps it.
        query("update facturi_emise_items set produs_line_1 = 'ambalat'");
        FacturiEmiseReport report = EasySellFacturiPanel.getFacturiEmisePanel(workspace);
        // Runs the report's row action on the first listed invoice. The lines that follow expect
        // it to load that invoice into the editor.
        FacturiEmiseReport.getAction(report).perform((Invoice2) FacturiEmiseReport.getData(report).get(0));
        AddFacturaPanel editor = EasySellFacturiPanel.getAddFacturaPanel(workspace);
        editor.status.setSelectedItem("Validata");
        editor.salveaza.doClick();
        assertEquals(1, query("select count(*) from facturi_emise where status_factura = 4"));
        assertEquals(1, query("select count(*) from facturi_emise_items where produs_line_1 = 'ambalat' and produs_factura = 'Cafea'"));
        // Saving a changed invoice takes no goods from stock a second time, so the count stays 8.
        assertEquals(8, query("select cantitate from stocuri"), "the goods left the depot once");
    }

    @Test
    void lineMathsRoundsTheVatOutOfThePrice() {
        // The expected values fit 3 × 3.333 = 9.999 rounding to 10.00 with VAT, and 3 × 2.80 =
        // 8.40 without. VAT is then their difference, 1.60, and the factor is 1 + 0.19.
        InvoiceLine2 l = InvoiceLogic.buildLineFromRate(3, 0, 1, "", 3.333, 2.80, "Cafea", "Cafea", "", 0.19);
        assertEquals(10.0, l.totalWithVat, 1e-9);
        assertEquals(8.40, l.totalValue, 1e-9);
        assertEquals(1.60, l.vatAmount, 1e-9);
        assertEquals(1.19, l.vatFactor, 1e-9);
        // The status code lookup accepts "aviz" in lower case, and the round trip returns "Aviz".
        // "Toate" has code -1.
        assertEquals("Aviz", InvoiceLogic.getStatusName(InvoiceLogic.getStatusCode("aviz")));
        assertEquals(-1, InvoiceLogic.getStatusCode("Toate"));
    }

    @Test
    @Order(3)
    void unpaidBalanceAndClientTotals() throws Exception {
        // Records a cash-register entry an hour ago with a payment of 10 against invoice 1, so
        // FX1's remaining due is 23.80 − 10 = 13.80.
        query("insert into regcasa (data) values (now() - interval '1 hour')");
        query("insert into fisa_plati (id_regcasa, id_factura_emisa, suma) values (1, 1, 10)");
        Vector<DatedItem> unpaid = InvoiceLogic.getInstance().getDocumentsForDate(1, -1, DateUtils.addDays(DateUtils.currentDate(), 1));
        assertEquals(1, unpaid.size());
        assertEquals(13.80, unpaid.get(0).amountDue, 1e-9);
        Timestamp from = new Timestamp(0), to = new Timestamp(DateUtils.addDays(DateUtils.currentDate(), 1).getTime());
        // The window runs from the epoch to tomorrow. Client 1's total is FX1's full 23.80, the
        // payment notwithstanding, and its type totals split this into 20.00 net and 3.80 VAT.
        assertEquals(23.80, InvoiceLogic.getInstance().getClientTotalsSafe(from, to).get(1).total, 1e-9);
        unnamed.ClientTypeTotal byType = InvoiceLogic.getInstance().getClientTypeTotals(from, to, 1).get(1);
        assertEquals(20.0, byType.net, 1e-9);
        assertEquals(3.80, byType.vat, 1e-9);
    }

    @Test
    void billingCodesHaveTheirForm() throws Exception {
        String code = InvoiceLogic.getInstance().generateUniqueCode();
        assertTrue(code.matches("[2-9][A-HJ-NP-Z2-9]{4}"), code);
    }

    @Test
    @Order(4)
    void accountingExportsOfTheReportedInvoices() throws Exception {
        // Both exports run on the invoices the report currently lists.
        Vector invoices = FacturiEmiseReport.getData(EasySellFacturiPanel.getFacturiEmisePanel(workspace));
        unnamed.WinMentorExporter wm = unnamed.WinMentorExporter.getInstance();
        wm.prepareExport("winmentor");
        // Putting client 1 in this group is what makes its exported invoice carry TVAIncasare=D.
        query("insert into clienti_grupuri (client_id, grup) values (1, 'pers_juridice_groups_tvaincasare')");
        wm.exportInvoices("winmentor/facturi.txt", 1, 5, invoices, new java.util.HashMap(),
                ClientService.getInstance().getClientsInGroup("pers_juridice_groups_tvaincasare", -1), new Vector());
        wm.finishExport("winmentor");
        String text = new String(java.nio.file.Files.readAllBytes(new File("winmentor/facturi.txt").toPath()));
        assertTrue(text.contains("SerieDoc=FX\r\nNrDoc=1\r\n") && text.contains("TVAIncasare=D") && text.contains("Total=23.80"), text);
        // The package summary written by finishExport counts one invoice.
        assertTrue(new String(java.nio.file.Files.readAllBytes(new File("winmentor/info_pachet.txt").toPath())).contains("TotalFacturi=1"));

        assertTrue(unnamed.DbManager.getDeverExporter().exportDever(invoices, DateUtils.currentDate(), DateUtils.currentDate()));
        // The export file name carries the from and to days in this format. Here both are today.
        String day = unnamed.DateFormats2.DATE.format(DateUtils.currentDate());
        assertTrue(new String(java.nio.file.Files.readAllBytes(new File("exportDever_" + day + "__" + day + ".txt").toPath()))
                .startsWith("FX|1|" + day + "|RO123|Alfa SRL|20.00|3.80|23.80"));

        unnamed.ReportLine line = new unnamed.ReportLine();
        line.productId = 2;
        line.quantity = 2;
        // A stock line for product 2, quantity 2, value 11.9. The CSV shows its unit price as 11.9
        // / 2 = 5.95, and the bar code set next appears twice as 594.
        line.value = 11.9;
        query("update products set cod_bare = '594' where id = 2");
        InvoiceLogic.exportStockCsv(new Vector<>(java.util.List.of(line)));
        // exportStockCsv writes exportCiel.txt in the working directory, one pipe-separated CRLF
        // line per stock line.
        assertEquals("594|594|Ceai|2.00|BUC|5.95|5.95|\r\n", new String(java.nio.file.Files.readAllBytes(new File("exportCiel.txt").toPath())));
    }

    @Test
    @Order(5)
    void delegatesOfOursAndThePartnersWithTheirIdCards() throws Exception {
        // Client 3 holds ID card 1. Clients 4 and 5 are contacts of legal entity 1. Client 3 goes
        // in the own-delegates group and client 4 in the partner-delegate group, while client 5 is
        // in neither.
        query("insert into buletine (serie, numar, sectia) values ('AR', '123456', 'SPCLEP Arad')");
        query("insert into clienti (tip, nume, prenume, id_buletin) values (1, 'Ionescu', 'Dan', 1)");
        query("insert into clienti (tip, nume, prenume, id_pers_juridica) values (1, 'Marin', 'Ana', 1), (1, 'Vlad', 'Ion', 1)");
        query("insert into clienti_grupuri (client_id, grup) values (3, 'pers_juridice_groups_delegati_proprii'), (4, 'pers_juridice_groups_delegat')");
        Vector<unnamed.DelegateInfo> delegates = InvoiceLogic.getDelegates(1);
        // Our delegate comes first with the card's series, number and issuer, then the partner's
        // delegate. The contact in no group is left out.
        assertEquals(2, delegates.size(), "ours and the partner's delegate, not its other contact");
        assertEquals("AR", delegates.get(0).series);
        assertEquals("123456", delegates.get(0).number);
        assertEquals("SPCLEP Arad", delegates.get(0).issuedBy);
        assertEquals(ClientService.getInstance().findClientById(4).toString(), delegates.get(1).name);
    }

    @Test
    @Order(6)
    void printedInvoiceIsMailedTextedKeptAndDownloaded() throws Exception {
        AddFacturaPanel editor = EasySellFacturiPanel.getAddFacturaPanel(workspace);
        // Reinitialising and loading FX1's lines for client 1 fills the editor with a copy,
        // numbered 2 in the series.
        editor.initialize();
        editor.setLines(InvoiceLogic.getInstance().getInvoiceLines(1), ClientService.getInstance().findClientById(1));
        assertEquals("2", editor.numar.getText());
        // Printing issues FX2, mails it with its .odt attached, texts the client's phone and
        // stores the file against the invoice.
        editor.tipareste.doClick();

        String mail = new String(java.nio.file.Files.readAllBytes(new File("mail/1.eml").toPath()));
        assertTrue(mail.contains("Subject: Factura FX2") && mail.contains("alfa@alfa.ro") && mail.contains("factura_FX2.odt"), mail);
        assertTrue(new String(java.nio.file.Files.readAllBytes(new File("sms.txt").toPath())).startsWith("0722000111\tFactura FX2 a fost emisa."));
        // The file_id of FX2 points at a stored row in files.
        assertEquals(1, query("select count(*) from facturi_emise f join files on files.id = f.file_id where f.numar = '2'"));

        FacturiEmiseReport report = EasySellFacturiPanel.getFacturiEmisePanel(workspace);
        report.refreshData();
        // Queues OK for both dialogs the download shows, and runs the download on the Swing event
        // thread so those dialogs close.
        unnamed.Dialogs.answer(unnamed.Dialogs.OK, unnamed.Dialogs.OK);
        unnamed.Dialogs.onEdt(() -> FacturiEmiseReport.downloadAllInvoices(report, report));
        assertTrue(new File(ro.prinezo.utils.noarch.FileUtils.getTempDir(), "descarcari_from_db/factura_FX2.odt").length() > 0);
    }

    @Test
    @Order(7)
    void receiptOfAPaymentNumberedInItsSeriesAndPrinted() throws Exception {
        // User "ion" gets series CH, since the receiptSeries setting ties CX to another user. Each
        // call takes the next number, 1 then 2.
        java.util.Hashtable<String, String> series = InvoiceLogic.chooseReceiptSeries(null, "ion");
        assertEquals("CH", series.get("serie_chitanta"));
        assertEquals("1", series.get("numar_chitanta"));
        assertEquals("2", InvoiceLogic.chooseReceiptSeries(null, "ion").get("numar_chitanta"));
        // Empties the ecr folder so that cashprn.bat holds only this receipt.
        TestSetup.delete("ecr");
        InvoiceLogic.getInstance().createReceipt(23.80, "CH", 2, 7, 1);
        String printed = new String(java.nio.file.Files.readAllBytes(new File("ecr/cashprn.bat").toPath()));
        // 23.80 appears in hundredths as 2380, and the receipt text carries series CH and number
        // 2.
        assertTrue(printed.contains("2380") && printed.contains("Chitanta CH 2 "), printed);
    }

    @Test
    @Order(8)
    void reconciliationStatementMadeFromTheUnpaidInvoicesAndTexted() throws Exception {
        java.util.Hashtable data = new java.util.Hashtable();
        data.put("Mobile", "0722000999");
        // The statement for client 1 runs to tomorrow, and the SMS goes to the Mobile number given
        // in data, not to the client's own phone.
        InvoiceLogic.getInstance().sendInventoryReport(ClientService.getInstance().findClientById(1), data,
                DateUtils.addDays(DateUtils.currentDate(), 1), "S1", () -> true);
        try (java.util.zip.ZipFile odt = new java.util.zip.ZipFile(new File(ro.prinezo.utils.noarch.FileUtils.getTempDir(), "inventariere__S1_Alfa_SRL.odt"))) {
            String content = new String(odt.getInputStream(odt.getEntry("content.xml")).readAllBytes());
            // 13.80 is FX1's unpaid remainder after the payment of 10 in step 3.
            assertTrue(content.contains("Alfa SRL") && content.contains("13.80"), content);
        }
        java.util.List<String> sms = java.nio.file.Files.readAllLines(new File("sms.txt").toPath());
        // The texted balance is 37.60 = 13.80 left on FX1 + 23.80 of FX2, which has no payment.
        assertTrue(sms.get(sms.size() - 1).matches("0722000999\tSold Alfa SRL la .*: 37.60"), sms.toString());
    }

    @Test
    @Order(9)
    void firmOrderInvoiceFoundByItsOrderAndTheSmallerCalls() throws Exception {
        query("insert into orders (data) values (now())");
        // One line of Ceai: quantity 1 at 5.95, which is 5 net and 0.95 VAT at 19%.
        Vector lines = new Vector(java.util.List.of(InvoiceLogic.buildLineFromRate(1, 0, 2, "", 5.95, 5, "Ceai", "Ceai", "", 0.19)));
        // Inserts a firm-order invoice in series CF, net 5, VAT 0.95, total 5.95, tied to order 1
        // just inserted.
        int id = InvoiceLogic.getInstance().insertInvoiceInTransaction(2, 5, 0.95, 5.95, "CF", 1, new Timestamp(System.currentTimeMillis()), lines, -1,
                null, 3, new Vector(java.util.List.of(1)), "", "", false, 2, -1, ro.ixsanix.stocks.StockLogic.COMANDA_TYPE.COMANDA_FERMA, "", "", false);
        unnamed.CommandRef order = new unnamed.CommandRef();
        order.id = 1;
        // The document found for order 1 must be the one created for the new invoice.
        assertEquals((int) query("select id from documente where id_factura_emisa = " + id), InvoiceLogic.getInstance().findCommandDocumentId(order));
        // Documents numbered 1 to 1 are FX1 and then CF1, so the second entry is the new one.
        assertEquals(java.util.List.of(id), InvoiceLogic.getInstance().getDocumentsByRange(1, 1).subList(1, 2), "FX1 and CF1 are numbered 1");
        java.util.Map<String, String> values = new java.util.HashMap<>();
        // Entries are split on commas and trimmed. A key without "=" maps to "", and "x=1=2" keeps
        // only "1", as the expected map shows.
        InvoiceLogic.parseKeyValues(values, "Email_to=a@b.ro, Mobile , x=1=2");
        assertEquals(java.util.Map.of("Email_to", "a@b.ro", "Mobile", "", "x", "1"), values);
        java.util.Hashtable node = InvoiceLogic.buildNodeProperties(0.95, 5.95, "CF", new Timestamp(0), "1", ClientService.getInstance().findClientById(2));
        // The node title is "Alte Facturi", the series, "Nr", the number, the client's string and
        // the total.
        assertEquals("Alte Facturi CF Nr 1 " + ClientService.getInstance().findClientById(2) + " 5.95", node.get("node_title"));
    }

    @Test
    @Order(10)
    void newDelegateAddedFromTheEditorWithItsIdCard() throws Exception {
        AddFacturaPanel editor = EasySellFacturiPanel.getAddFacturaPanel(workspace);
        editor.clienti.setSelectedItem(ClientService.getInstance().findClientById(1));
        unnamed.Dialogs.onEdt(() -> unnamed.Dialogs.click(editor, "Delegat nou"));
        // The "Delegat nou" click opens an AddDelegateDialog. The test takes the first one that is
        // showing.
        java.awt.Window dialog = java.util.Arrays.stream(java.awt.Window.getWindows()).filter(w -> w instanceof unnamed.AddDelegateDialog && w.isShowing())
                .findFirst().get();
        String[] values = {"Popa", "Dan", "1790101", "AB", "000111", "SPCLEP Cluj"};
        java.util.List<javax.swing.JTextField> fields = new java.util.ArrayList<>();
        // Text fields are filled in content-pane order: surname, first name, personal code, card
        // series, card number and issuer.
        for (java.awt.Component c : ((javax.swing.JDialog) dialog).getContentPane().getComponents()) {
            if (c instanceof javax.swing.JTextField) {
                fields.add((javax.swing.JTextField) c);
            }
        }
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setText(values[i]);
        }
        unnamed.Dialogs.onEdt(() -> unnamed.Dialogs.click((javax.swing.JDialog) dialog, "Add"));
        // The added delegate is appended last in the editor's delegate list, carrying the card
        // details typed in.
        unnamed.DelegateInfo added = (unnamed.DelegateInfo) editor.delegat.getItemAt(editor.delegat.getItemCount() - 1);
        assertTrue(added.name.contains("Popa"), added.name);
        assertEquals("AB", added.series);
        assertEquals("000111", added.number);
        assertEquals("SPCLEP Cluj", added.issuedBy);
    }

    /** A person added in the client picker beside the editor's client list is the invoice's client, in the list. */
    @Test
    @Order(11)
    void clientAddedInThePickerBecomesTheEditorsClient() {
        AddFacturaPanel editor = EasySellFacturiPanel.getAddFacturaPanel(workspace);
        // Registers a handler for the client picker dialog: it fills the person form's first text
        // field and saves.
        unnamed.Dialogs.answer((java.util.function.Consumer<javax.swing.JDialog>) d -> {
            java.awt.Container form = unnamed.Dialogs.find(d, ro.ixsanix.clienti.gui.PersFizicaAddEditPanel.class);
            unnamed.Dialogs.find(form, javax.swing.JTextField.class).setText("Dobre Ana");
            unnamed.Dialogs.click(form, "Salveaza");
        });
        unnamed.Dialogs.click(editor, "Alege client");
        assertEquals("Dobre Ana", String.valueOf(editor.clienti.getSelectedItem()));
        // The filter "dobre" matches the new client "Dobre Ana", and a single match means it is in
        // the list once.
        editor.clientsModel.setFilter("dobre");
        assertEquals(1, editor.clientsModel.getSize(), "the new client is in the editor's list");
    }

    /** The one-call create-and-send: its totals in their places, mailed and texted to the addresses given; a lettered number listed too. */
    @Test
    @Order(12)
    void invoiceMadeAndSentInOneCallThenListedWithALetteredOne() throws Exception {
        Vector lines = new Vector(java.util.List.of(InvoiceLogic.buildLineFromRate(1, 0, 2, "", 5.95, 5, "Ceai", "Ceai", "", 0.19)));
        Timestamp now = new Timestamp(System.currentTimeMillis());
        // Creates invoice FD5 for client 2, with net 5, VAT 0.95 and total 5.95. It is mailed and
        // texted to the email and phone passed here, not to client 2's empty stored contacts.
        assertTrue(InvoiceLogic.getInstance().createAndSendInvoice(ClientService.getInstance().findClientById(2), lines, 5, "FD", now, 5.95, 5, 0.95, now, "RON",
                "facturi@dever.ro", "pop@pop.ro", "0733000222", "", "", -1, "", "", "", "", "", "", "", "", "", "", ro.ixsanix.stocks.StockLogic.COMANDA_TYPE.EFECTUAT, "", "", () -> true, "", ""));
        assertEquals(5, query("select valoare from facturi_emise where serie_factura = 'FD' and total_tva = 0.95 and total_general = 5.95"));
        try (java.util.zip.ZipFile odt = new java.util.zip.ZipFile(new File(ro.prinezo.utils.noarch.FileUtils.getTempDir(), "facturi/factura_FD5.odt"))) {
            // Strips the XML tags so the totals can be matched as plain text.
            String text = new String(odt.getInputStream(odt.getEntry("content.xml")).readAllBytes()).replaceAll("<[^>]*>", "");
            assertTrue(text.contains("Total fara TVA: 5.00") && text.contains("Total de plata: 5.95"), text);
        }
        assertTrue(new String(java.nio.file.Files.readAllBytes(new File("mail/2.eml").toPath())).contains("pop@pop.ro"));
        java.util.List<String> sms = java.nio.file.Files.readAllLines(new File("sms.txt").toPath());
        assertTrue(sms.get(sms.size() - 1).startsWith("0733000222\tFactura FD5"), sms.toString());

        // Inserts a number containing a letter straight into the table. The report must still list
        // it after a refresh.
        query("insert into facturi_emise (id_client, serie_factura, numar, dateadd, status_factura) values (1, 'FY', 'A7', now(), 3)");
        FacturiEmiseReport report = EasySellFacturiPanel.getFacturiEmisePanel(workspace);
        report.refreshData();
        assertTrue(FacturiEmiseReport.getData(report).stream().anyMatch(i -> "FY".equals(((Invoice2) i).series)));
    }
}
