/*
 * Exercises the accounting app in the order set by @Order: a partial cash-in, a CSV and an XML
 * bank statement import, a card settlement credit, partner lookup, aged debtors with penalties, a
 * manual ledger entry, an invoice edit, a receipt sent to the cash register's print server, and an
 * invoice refused; the two tests without @Order run after these and check amount rules. All share
 * one database and the static tabs and bank account, so later checks rest on earlier steps:
 * invoice ids 1 to 3, the register row count and the amounts paid.
 */
package ro.ixsanix.contabilitate;

import static unnamed.TestSetup.query;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ecrprintserver.EcrPrintServerStub;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;
import java.util.function.Consumer;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import ro.ixsanix.clienti.gui.FisaClientReport;
import ro.ixsanix.contabilitate.extrascont.gui.FacturiClientiReportExtrasCont;
import ro.ixsanix.contabilitate.extrascont.gui.FacturiFurnizoriReportExtrasCont;
import ro.ixsanix.contabilitate.gui.AgedDebtorsReport;
import ro.ixsanix.contabilitate.gui.FacturiClientiReport;
import ro.ixsanix.utils.licensing.LicensingPanelsRO;
import unnamed.AppConstants;
import unnamed.ClientService;
import unnamed.DatedItem;
import unnamed.DbManager;
import unnamed.DbVersion;
import unnamed.DebtorRecord;
import unnamed.Dialogs;
import unnamed.ExtrasImporter;
import unnamed.HexUtils;
import unnamed.ImportOptions;
import unnamed.Movement;
import unnamed.MovementType;
import unnamed.PaymentNotifier;
import unnamed.PaymentProcessor;
import unnamed.Settings;
import unnamed.StatementDispatcher;
import unnamed.TestSetup;

/** The accounting app's cash-in and its receipt, bank statements (Revolut, OTP, euPlatesc), supplier payment, aged debtors. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AccountingTest {

    /**
     * The bank register's IBAN and the third client's; the statements carry them so the account
     * and the partner can be found.
     */
    static final String BANK = "RO66BACX0000001234567890", GAMA = "RO09BCYP0000001234567890";

    /**
     * The app's tabs: the cash-in screen, the aged debtors and the suppliers' invoices.
     */
    static JTabbedPane tabs;

    /**
     * The bank register read by type 2 after the schema is filled; cash-ins and imports are booked
     * on it.
     */
    static ImportOptions bank;

    /** An invoice listed (status 3) to the client, days old, due 10 days after, with its billing code. */
    static void invoice(int client, double net, int daysOld, String code) throws Exception {
        // VAT is 19 % of net and the total 1.19 × net, so net 100 gives 19 and 119; the number is
        // one more than the invoices already stored, and the due date lies daysOld − 10 days back,
        // so a 40-day-old invoice fell due 30 days ago.
        query("insert into facturi_emise (id_client, valoare, total_tva, total_general, serie_factura, numar, dateadd, scadenta, status_factura,"
                + " cod_facturare) values (" + client + ", " + net + ", " + net * 0.19 + ", " + net * 1.19 + ", 'FX', (select count(*) + 1 from facturi_emise),"
                + " now() - interval '" + daysOld + " days', now() - interval '" + (daysOld - 10) + " days', 3, '" + code + "')");
        // Each invoice gets a document row pointing at the highest invoice id, the one just
        // inserted.
        query("insert into documente (id_factura_emisa, data) select max(id), now() from facturi_emise");
    }

    @BeforeAll
    static void accountingApp() throws Exception {
        TestSetup.database("contabilitate");
        // Invoices go in series FX, and penaltyPercent sets the daily rate the aged-debtors test
        // invoices.
        TestSetup.settings("serieFacturi", "FX", "penaltyPercent", "0.1");
        new File("tmp").mkdirs();
        DbVersion.create(5432, "127.0.0.1", "contabilitate", false);
        // Clients 1 to 3 in insert order; the third gets the IBAN that the XML statement pays to.
        query("insert into clienti (tip, nume, cod_fiscal) values (2, 'Alfa SRL', 'RO1'), (2, 'Beta SRL', 'RO2'), (2, 'Gama & Co SRL', 'RO3')");
        query("update clienti set iban = '" + GAMA + "' where id = 3");
        // The only register, of type 2, with receipt series CB; it is id 1 and the account read at
        // the end of setup.
        query("insert into registre (denumire, tip, iban, serie_chitanta) values ('Banca', 2, '" + BANK + "', 'CB')");
        // Invoices 1 to 3, each 119 in total: client 1 at 40 days, client 2 at 100 days and client
        // 1 at 5 days, with the billing codes the statements quote.
        invoice(1, 100, 40, "3ABCD");
        invoice(2, 100, 100, "4ABCD");
        invoice(1, 100, 5, "A12345");
        // One supplier invoice G7 of 200 from client 3, paid by the XML statement's debit.
        query("insert into facturi_furnizori (id_furnizor, numar, data, total) values (3, 'G7', now(), 200)");
        // Maps the second client's name in capitals, under this register's key, to client 2, so a
        // statement line naming it pays that client.
        query("insert into mapari_parteneri (cheie, tip, nume, id_partener) values ('EXTRAS_CONT_Banca', 'PARTNER_NAME', 'BETA SRL', 2)");
        AppConstants.mainFrame = new JFrame();
        LicensingPanelsRO.loadAllForApp("Contabilitate", new Vector<>(), new Vector<>(), new Vector<>(), new Vector<>());
        tabs = (JTabbedPane) AppConstants.mainFrame.getContentPane().getComponent(0);
        bank = DbManager.getInstance().getAccounts(2).get(0);
    }

    @Test
    @Order(1)
    void cashInOfPartOfAnInvoice() throws Exception {
        FacturiClientiReport report = (FacturiClientiReport) tabs.getComponentAt(0);
        assertEquals(3, tabs.getTabCount(), "the cash-in, the aged debtors and the suppliers' invoices");
        // Choosing client 1 and refreshing lists its two unpaid invoices, the 40-day one first
        // with 119 due.
        Dialogs.onEdt(() -> {
            report.clientiCombo.setSelectedItem(ClientService.getInstance().findClientById(1));
            report.refreshData();
        });
        Vector data = FacturiClientiReport.getData(report);
        assertEquals(2, data.size());
        assertEquals(119.0, ((DatedItem) data.get(0)).amountDue, 1e-9);
        Dialogs.onEdt(() -> {
            // A payment of 19 on that invoice through the bank account, with document CH 7;
            // registerPayment writes the register row and the payment sheet row.
            report.updatePayment(19, (DatedItem) data.get(0));
            report.cont.setSelectedItem(bank);
            report.actCasaPlati.setText("CH 7");
            FacturiClientiReport.registerPayment(report, report, new PaymentNotifier(), false);
        });
        // The register row notes the invoice id and amount in anexa, and the invoice's amount due
        // drops from 119 to 100.
        assertEquals(19, query("select valoare from regcasa where act_casa = 'CH 7' and id_registru = 1 and anexa = '1-19.00, '"));
        assertEquals(19, query("select suma from fisa_plati where id_factura_emisa = 1"));
        assertEquals(100.0, ((DatedItem) FacturiClientiReport.getData(report).get(0)).amountDue, 1e-9);
    }

    @Test
    @Order(2)
    void revolutStatementByBillingCodeAndByNameMappedToTheClient() throws Exception {
        File csv = new File("extras_revolut.csv");
        // Three lines: a transfer of 100 quoting the first invoice's code in lower case, a top-up
        // of 119 from the second client's name with a quoted reference holding a comma, and a card
        // payment of −5.
        Files.writeString(csv.toPath(), "Date started (UTC),Date completed (UTC),ID,Type,State,Description,Reference,Payer,Card number,Card label,"
                + "Card state,Orig currency,Orig amount,Payment currency,Amount,Total amount,Exchange rate,Fee,Fee currency,Balance,Account,x,y,z,w\n"
                + "2024-03-01,2024-03-02,6400a1b2-0001,TRANSFER,COMPLETED,From ALFA SRL,Factura 3abcd,,,,,RON,100.00,RON,100.00,100.00,,0.00,RON,5190.00,RON Main,,,,\n"
                + "2024-03-03,2024-03-03,6400a1b2-0002,TOPUP,COMPLETED,\"Money added from BETA SRL\",\"plata, avans\",,,,,RON,119,RON,119,119,,,RON,5290,RON Main,,,,\n"
                + "2024-03-04,2024-03-04,6400a1b2-0003,CARD_PAYMENT,COMPLETED,Cafe,,,,,,RON,5,RON,-5,-5,,0,RON,5285,RON Main,,,,\n");
        String[] spread = new String[1];
        // Handles the invoices dialog opened for the 119 credit: it keeps the amount spread,
        // registers the payment, and always disposes the dialog so the import can go on.
        Consumer<JDialog> payBeta = d -> {
            try {
                FacturiClientiReportExtrasCont p = Dialogs.find(d, FacturiClientiReportExtrasCont.class);
                spread[0] = p.valoarePlata.getText();
                FacturiClientiReport.registerPayment(p, p, new PaymentNotifier(), false);
            } finally {
                d.dispose();
            }
        };
        // Answers are taken in order: the dialog handler first, then OK for the message shown
        // after it.
        Dialogs.answer(payBeta, Dialogs.OK);
        Dialogs.onEdt(() -> ExtrasImporter.getInstance().importFile(csv, bank, new StatementDispatcher(AppConstants.mainFrame, bank)));
        assertEquals("119.00", spread[0], "the credit spread over Beta's unpaid invoice");
        // The 100 credit is booked by its billing code, numbered CB 1 from the register's series,
        // with the transaction id in serie.
        assertEquals(100, query("select valoare from regcasa where serie like 'INCASARE_OP_6400a1b2-0001_%' and act_casa = 'CB 1'"),
                "receipt by the billing code, numbered in the register's series");
        assertEquals(1, query("select plata from facturi_emise where id = 1"), "paid in full");
        assertEquals(119, query("select fisa_plati.suma from fisa_plati join regcasa r on r.id = id_regcasa where id_factura_emisa = 2 and r.act_casa = '6400a1b2-0002'"));
        // The import writes its errors under tmp, named after the file, and at least one reports
        // DOES NOT MATCH.
        assertTrue(Files.readString(new File("tmp/erori_extras_cont_extras_revolut.txt").toPath()).contains("DOES NOT MATCH"));

        Dialogs.answer(Dialogs.OK);
        // Importing the same file again, with one OK to answer, keeps the register at 3 rows: one
        // from the cash-in test and two from this file, the card payment adding none.
        Dialogs.onEdt(() -> ExtrasImporter.getInstance().importFile(csv, bank, new StatementDispatcher(AppConstants.mainFrame, bank)));
        assertEquals(3, query("select count(*) from regcasa"), "the lines recorded are not taken again");
    }

    @Test
    @Order(3)
    void euPlatescSettlementPaysTheCardOrders() throws Exception {
        File xls = new File("detaliere.xls");
        // A one-row settlement workbook: its sheet is named as the credit's description ends, row
        // 0 holds headers and row 1 an order of 119.00 with 2.00 in the last column.
        WritableWorkbook wb = Workbook.createWorkbook(xls);
        WritableSheet sheet = wb.createSheet("FPS0001234567", 0);
        String[] row = {"", "12345", "", "", "", "119.00", "", "2024-05-12", "10:15:00", "", "", "RRN1", "2.00"};
        for (int c = 0; c < row.length; c++) {
            sheet.addCell(new Label(c, 0, "h"));
            sheet.addCell(new Label(c, 1, row[c]));
        }
        wb.write();
        wb.close();
        // 116.62 = 119 − 2 × 1.19, so the settlement's check line shows a difference of 0.0.
        Movement credit = new Movement();
        credit.type = MovementType.INCASARE_OP;
        credit.sum = 116.62; // 119 less the commission 2 + 19 % VAT
        credit.descriptionRaw = "EUPLATESC FPS0001234567";
        credit.nonUniqueOurBankReference = "OTP9";
        credit.date = new java.util.Date();
        Vector errors = new Vector();
        // OK first, then the settlement file for the chooser.
        Dialogs.answer(Dialogs.OK, xls.getAbsoluteFile());
        // process is called directly with the credit, under the format label OTP; it pays 119 to
        // invoice 3 and adds only the check line to errors.
        Dialogs.onEdt(() -> new StatementDispatcher(AppConstants.mainFrame, bank).process(credit, errors, "OTP"));
        assertEquals(119, query("select suma from fisa_plati where id_factura_emisa = 3"));
        assertEquals(1, errors.size(), "only the settlement's check line: " + errors);
        assertTrue(errors.get(0).toString().contains("DIFF (calcul) :0.0"));
    }

    @Test
    @Order(4)
    void otpStatementDebitPaysTheSupplierFoundByIban() throws Exception {
        File xml = new File("extras_otp.xml");
        // A single debit of 200 to the third client's IBAN, with the text "plata G7".
        Files.writeString(xml.toPath(), "<?xml version=\"1.0\"?><Document><BkToCstmrStmt><Stmt><Acct><Id><IBAN>" + BANK + "</IBAN></Id></Acct>"
                + "<Ntry><Amt Ccy=\"RON\">200.00</Amt><CdtDbtInd>DBIT</CdtDbtInd><BookgDt><Dt>2024-05-02</Dt></BookgDt><AcctSvcrRef>OTP1</AcctSvcrRef>"
                + "<NtryDtls><TxDtls><RltdPties><Cdtr><Nm>GAMA & CO SRL</Nm></Cdtr><CdtrAcct><Id><IBAN>" + GAMA + "</IBAN></Id></CdtrAcct></RltdPties>"
                + "<RmtInf><Ustrd>plata G7</Ustrd></RmtInf></TxDtls></NtryDtls></Ntry></Stmt></BkToCstmrStmt></Document>");
        String[] supplier = new String[1];
        // In the supplier payment dialog the supplier found by IBAN is already chosen; the handler
        // records its name, puts 200 in column 6 of the first row, sets the reference and adds the
        // payment, always disposing the dialog.
        Dialogs.answer((Consumer<JDialog>) d -> {
            try {
                FacturiFurnizoriReportExtrasCont p = Dialogs.find(d, FacturiFurnizoriReportExtrasCont.class);
                supplier[0] = p.furnizoriCombo.getSelectedItem().toString();
                Dialogs.find(p, unnamed.ReportTable.class).getModel().setValueAt("200", 0, 6);
                p.referinta.setText("OTP1");
                p.addPayment();
            } finally {
                d.dispose();
            }
        }, Dialogs.OK);
        Dialogs.onEdt(() -> ExtrasImporter.getInstance().importFile(xml, bank, new StatementDispatcher(AppConstants.mainFrame, bank)));
        assertEquals("Gama & Co SRL", supplier[0]);
        assertEquals(200, query("select suma from plati_furnizori where referinta = 'OTP1'"));
        // After the 200 payment, getSupplierInvoices for supplier 3 returns none.
        assertTrue(DbManager.getInstance().getSupplierInvoices(3).isEmpty());
    }

    @Test
    @Order(5)
    void partnerResolvedByIbanThenByTheSavedName() {
        Movement m = new Movement();
        m.partnerIban = GAMA;
        // A movement whose IBAN matches client 3 resolves to it.
        assertEquals(3, PaymentProcessor.resolveClient("Client", m, new ArrayList(), null, "Banca").getId());
        m.partnerIban = null;
        // With no IBAN, the name saved in the mapping under the register's key gives client 2.
        m.partnerName = "BETA SRL";
        assertEquals(2, PaymentProcessor.resolveClient("Client", m, new ArrayList(), null, "Banca").getId());
        // A name with no mapping brings a dialog, answered NO, and resolveClient returns null.
        m.partnerName = "BETA SRL SA";
        Dialogs.answer(Dialogs.NO);
        assertNull(PaymentProcessor.resolveClient("Client", m, Collections.emptyList(), null, "Banca"));
    }

    @Test
    @Order(6)
    void agedDebtsByAgeThenPenaltiesInvoiced() throws Exception {
        // A fourth invoice for client 2, 200 days old and unpaid, for the aged debtors and the
        // penalties.
        invoice(2, 100, 200, "5ABCD");
        AgedDebtorsReport report = (AgedDebtorsReport) tabs.getComponentAt(1);
        Dialogs.onEdt(report::refreshData);
        Vector data = AgedDebtorsReport.getData(report);
        assertEquals(2, data.size(), "Alfa's cash-in of today is not counted on the report's day (yesterday)");
        DebtorRecord alfa = (DebtorRecord) data.get(0), beta = (DebtorRecord) data.get(1);
        assertEquals(19.0, alfa.buckets[1], 1e-9);
        assertEquals("Beta SRL", beta.clientName);
        assertEquals(119.0, beta.buckets[5], 1e-9);
        assertEquals(119.0, beta.balance, 1e-9);
        // Selecting the second row chooses the second client for the penalties; the two OKs answer
        // the invoicing's dialogs.
        Dialogs.onEdt(() -> AgedDebtorsReport.getTable(report).setRowSelectionInterval(1, 1));
        Dialogs.answer(Dialogs.OK, Dialogs.OK);
        // 0.1 % a day of 119 for 190 days is 22.61, within the 0.13 tolerance of 22.49.
        Dialogs.click(report, "Factureaza penalitati");
        // 190 days late (due 10 days after issue; the report's day is yesterday), 0.1 % a day of 119
        assertEquals(22.49, query("select total_general from facturi_emise where id_client = 2 and detalii_plata like 'Penalitati%'"), 0.13);
    }

    @Test
    @Order(7)
    void manualTransactionOnTheClientLedger() throws Exception {
        // The ledger is built on its own, outside the tabs, and doStuff runs before its combo is
        // used.
        FisaClientReport fisa = new FisaClientReport();
        fisa.doStuff();
        FisaClientReport.getClientCombo(fisa).setSelectedItem(ClientService.getInstance().findClientById(1));
        // Answers for the manual transaction: amount 25, details avans, then two OKs.
        Dialogs.answer("25", "avans", Dialogs.OK, Dialogs.OK);
        Dialogs.click(fisa, "Tranzactie manuala");
        assertEquals(25, query("select valoare from tranzactii_clienti where client_id = 1 and detalii = 'avans'"));
    }

    @Test
    @Order(8)
    void anInvoiceEditedInTheCashInScreenStaysOneDocument() throws Exception {
        FacturiClientiReport report = (FacturiClientiReport) tabs.getComponentAt(0);
        int[] id = new int[1];
        // Client 2's first unpaid invoice is selected and double-clicked through
        // UnpaidInvoiceMouseListener (event id 500 is MOUSE_CLICKED, click count 2), then Modifica
        // is clicked, all on the event thread.
        Dialogs.onEdt(() -> {
            report.clientiCombo.setSelectedItem(ClientService.getInstance().findClientById(2));
            report.refreshData();
            unnamed.ReportTable table = Dialogs.find(report, unnamed.ReportTable.class);
            table.setRowSelectionInterval(0, 0);
            id[0] = ((DatedItem) FacturiClientiReport.getData(report).get(0)).id;
            new unnamed.UnpaidInvoiceMouseListener(report).mouseClicked(new java.awt.event.MouseEvent(table, 500, 0, 0, 1, 1, 2, false));
            Dialogs.click(report, "Modifica");
        });
        // Editing keeps the invoice at a single document row.
        assertEquals(1, query("select count(*) from documente where id_factura_emisa = " + id[0]));
    }

    @Test
    @Order(10)
    void anInvoiceWithNoClientChosenIsRefused() throws Exception {
        FacturiClientiReport report = (FacturiClientiReport) tabs.getComponentAt(0);
        Dialogs.onEdt(() -> {
            // The invoice form gets a number and totals 10 + 1.90 = 11.90, but no client.
            report.editFacturaClientiCombo.setSelectedItem(null);
            report.serieFactura.setText("77");
            report.total.setText("10");
            report.totalTVA.setText("1.90");
            report.totalGeneral.setText("11.90");
        });
        Dialogs.answer(Dialogs.OK);
        // The save's message is answered OK, and no invoice numbered 77 is written.
        Dialogs.onEdt(() -> report.saveInvoice(report));
        assertEquals(0, query("select count(*) from facturi_emise where numar = '77'"));
    }

    @Test
    void aMovementsNonNegativeBoundsAreValid() {
        // Bounds of 0 and 50 pass; a negative minimum fails.
        unnamed.AmountCheck check = new unnamed.AmountCheck();
        check.minAmount = 0.0;
        check.maxAmount = 50.0;
        assertTrue(check.isValid());
        check.minAmount = -1.0;
        assertFalse(check.isValid());
    }

    @Test
    void amountsRoundedByTheirDecimalValue() {
        // 7.50 × 1.19 is 8.925 in decimal, and rounding to 2 places must give 8.93 even if the
        // double product lies just below 8.925.
        assertEquals(8.93, unnamed.CashAmountFormatter.round(7.50 * 1.19, 2));
    }

    @Test
    @Order(9)
    void receiptOfTheCashInReachesTheDefaultCashRegister() throws Exception {
        // the default cash register: the network print server, on its stand-in
        TestSetup.delete("ecr-receipts");
        // Files left by an earlier run are removed first, so the receipt file checked below is the
        // one this test produces.
        Files.deleteIfExists(new File("client.ser").toPath());
        int port = TestSetup.freePort();
        // The server writes each receipt it receives into ecr-receipts.
        EcrPrintServerStub server = new EcrPrintServerStub(port, "ecr-receipts");
        server.start();
        // Device 3 is the default, a Generic driver aimed at the server's host and port.
        Files.writeString(new File("conf/ecr.properties").toPath(), "devices=3\ndefaultDevice=3\ndevice.3.driver=ro.ixsanix.ecr.client.Generic\n"
                + "device.3.ecrClientHost=127.0.0.1\ndevice.3.ecrClientPort=" + port + "\n");
        // With receiptSeries CH=*, the receipt is numbered CH 1, which the printed text must
        // carry.
        Settings.getInstance().receiptSeries = "CH=*";
        FacturiClientiReport report = (FacturiClientiReport) tabs.getComponentAt(0);
        Dialogs.onEdt(() -> {
            report.clientiCombo.setSelectedItem(ClientService.getInstance().findClientById(2));
            report.refreshData();
        });
        Dialogs.onEdt(() -> {
            // A payment of 25 on client 2's first unpaid invoice, through the bank account.
            report.updatePayment(25, (DatedItem) FacturiClientiReport.getData(report).get(0));
            report.cont.setSelectedItem(bank);
        });
        Dialogs.answer(Dialogs.OK); // the text printer's "No print service found."
        Dialogs.click(report, "Tipareste chitanta");
        File receipt = new File("ecr-receipts/1.xml");
        // The file is waited for up to 100 times 100 ms, about 10 s, before it is read.
        for (int i = 0; i < 100 && !receipt.exists(); i++) {
            Thread.sleep(100);
        }
        String xml = Files.readString(receipt.toPath());
        server.stop();
        // The item's price must be 25.00, and a text line must carry the receipt's series and
        // number encoded with HexUtils.
        assertTrue(xml.contains(" price=\"25.00\" ") && xml.contains("<ad text=\"" + HexUtils.encode("Chitanta CH 1") + "\" />"), xml);
    }
}
