/*
 * Database access for the accounting and invoicing side: clients and registers, cash and bank
 * receipts with their invoice links, aged debtors, late-payment penalties and supplier invoices.
 * Plain reads go through rows(), which opens a connection per query and yields an empty or partial
 * result after a logged SQLException. Receipt writes share the TransactionManager session
 * connection, and addPayment commits or rolls that session back. Supplier payments use a
 * connection of their own with one explicit commit. Receipts store a reference in their serie
 * column, which findByReference and findMovements later match by prefix.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.facturi.FacturiDao;
import ro.ixsanix.facturi.PenaltyInvoice;
import ro.ixsanix.facturi.PenaltyPeriod;
import ro.ixsanix.nomenclatura.Categorie;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.FileUtils;

public class DbManager {

    /**
     * One exporter shared by every caller.
     */
    private static final DeverExporter deverExporter = new DeverExporter();

    private static DbManager instance;

    public final DbTransaction transaction = new DbTransaction();

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls get the same
     * object.
     */
    public static synchronized DbManager getInstance() {
        if (instance == null) {
            instance = new DbManager();
        }
        return instance;
    }

    public static boolean isVatPayer(int clientId) {
        // Membership in the client group named "pers_juridice_groups_platitor_tva".
        return ClientService.getInstance().isInGroup(clientId, "pers_juridice_groups_platitor_tva");
    }

    public static DeverExporter getDeverExporter() {
        return deverExporter;
    }

    public Vector<Client> getClients(int agentId) {
        Vector<Client> companies = new Vector<>();
        for (Object o : ClientService.getInstance().getClients()) {
            // Only legal-entity clients are returned; agentId -1 takes every agent's clients.
            if (o instanceof ClientPersJuridica && (agentId == -1 || ((ClientPersJuridica) o).getIdAgent() == agentId)) {
                companies.add((Client) o);
            }
        }
        return companies;
    }

    public Vector<ImportOptions> getAccounts(int type) {
        Vector<ImportOptions> registers = new Vector<>();
        // A type of -1 matches every register through "? = -1", which is why type is bound twice;
        // a register with no company gets companyId -1.
        for (Object[] row : rows("select id, denumire, iban, serie_chitanta, coalesce(id_societate, -1) from registre where tip = ? or ? = -1 order by id",
                type, type)) {
            ImportOptions o = new ImportOptions();
            o.id = (Integer) row[0];
            o.name = (String) row[1];
            o.iban = (String) row[2];
            o.receiptSeries = (String) row[3];
            o.companyId = (Integer) row[4];
            registers.add(o);
        }
        return registers;
    }

    public List<String> getOwnIbans() {
        List<String> ibans = new ArrayList<>();
        // Registers with an empty IBAN are left out, and so are those with a null IBAN, since the
        // comparison with null is not true.
        for (Object[] row : rows("select iban from registre where iban <> ''")) {
            ibans.add((String) row[0]);
        }
        return ibans;
    }

    public Vector<RevenueAccount> getRevenueAccounts() {
        Vector<RevenueAccount> accounts = new Vector<>();
        // A missing VAT id is read as -1.
        for (Object[] row : rows("select id, simbol, denumire, coalesce(id_tva, -1) from conturi_venituri order by simbol, id")) {
            RevenueAccount a = new RevenueAccount();
            a.id = (Integer) row[0];
            a.symbol = (String) row[1];
            a.name = (String) row[2];
            a.vatId = (Integer) row[3];
            accounts.add(a);
        }
        return accounts;
    }

    public Vector<Categorie> getCategories() {
        Vector<Categorie> categories = new Vector<>();
        for (Object[] row : rows("select id, label, id_tva from categories order by label, id")) {
            Categorie c = new Categorie();
            c.setId((Integer) row[0]);
            c.setName((String) row[1]);
            c.setIdTva((Integer) row[2]);
            categories.add(c);
        }
        return categories;
    }

    public Date now() {
        Vector<Object[]> rows = rows("select now()::timestamp");
        // The database clock; if the query failed, rows() is empty and the local clock is used.
        return rows.isEmpty() ? new Date() : (Date) rows.get(0)[0];
    }

    public Hashtable<Integer, Double> updateInvoicePayment(int invoiceId, double amount, int whatToPrint) {
        Hashtable<Integer, Double> split = new Hashtable<>();
        TransactionManager tm = TransactionManager.getInstance();
        try {
            // Spreads the amount over the invoice lines in the order getItemValues gives them,
            // each line taking at most its unpaid value rounded to cents. With 100 over lines
            // owing 60 and 70, the first gets 60 and the second 40.
            double left = amount;
            for (InvoiceItemValue line : InvoiceLogic.getInstance().getDao().getItemValues(invoiceId, whatToPrint)) {
                double part = Math.min(CashAmountFormatter.round(line.value - line.paid, 2), left);
                // Lines with nothing unpaid, or reached after the amount is used up, get no entry
                // in the map.
                if (part > 0) {
                    split.put(line.idEntry, part);
                    left = CashAmountFormatter.round(left - part, 2);
                }
            }
            tm.commit();
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
        } finally {
            tm.release();
        }
        return split;
    }

    public void addPayment(double value, String actCasa, String anexa, String details, int registerId, Date date, Vector<ReceiptSection> sections,
                           boolean inBook, int vatId, String serie) {
        TransactionManager tm = TransactionManager.getInstance();
        try {
            // registerId and vatId of zero or less are stored as null.
            receipt(value, actCasa, anexa, details, registerId > 0 ? registerId : null, date, sections, inBook, vatId > 0 ? vatId : null, serie);
            tm.commit();
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
            tm.rollback();
        } finally {
            tm.release();
        }
    }

    public void createReceipt(double sum, String bankReference, String anexa, String company, String series, Date date,
                              Vector<ReceiptSection> sections, String uniqueReference) throws SQLException {
        // Writes on the current TransactionManager session without committing or rolling back, and
        // passes any SQLException to the caller.
        String actCasa = bankReference;
        Integer registerId = null;
        if (series != null && !series.isEmpty()) {
            // With a series, the act becomes "series number", using the series' next number, and
            // the register is the lowest-id one with that receipt series. Without a series, the
            // bank reference is the act and no register is set.
            actCasa = series + " " + ReceiptSeriesService.getInstance().nextNumber(series, "");
            Vector<Object[]> found = rows("select id from registre where serie_chitanta = ? order by id limit 1", series);
            registerId = found.isEmpty() ? null : (Integer) found.get(0)[0];
        }
        // The unique reference goes into the serie column, where findByReference and findMovements
        // look for it.
        receipt(sum, actCasa, anexa, company, registerId, date, sections, true, null, uniqueReference);
    }

    private void receipt(double value, String actCasa, String anexa, String details, Integer registerId, Date date, Vector<ReceiptSection> sections,
                         boolean inBook, Integer vatId, String serie) throws SQLException {
        Connection c = TransactionManager.getInstance().getSession().connection;
        // Null text values are stored as "" by nz(); the new row's id is read back through
        // RETURNING.
        ResultSet rs = ClientService.prepare(c, "insert into regcasa (data, act_casa, anexa, explicatii, valoare, id_registru, serie, in_registru, id_tva)"
                + " values (?, ?, ?, ?, ?, ?, ?, ?, ?) returning id", date, nz(actCasa), nz(anexa), nz(details), value, registerId, nz(serie), inBook, vatId)
                .executeQuery();
        rs.next();
        int receiptId = rs.getInt(1);
        // For each section: a receipt-to-invoice payment row, then one row per invoice line from
        // the details map (line id to amount paid), then the invoice check.
        for (ReceiptSection section : sections) {
            ClientService.prepare(c, "insert into fisa_plati (id_regcasa, id_factura_emisa, suma) values (?, ?, ?)", receiptId, section.id, section.amount)
                    .executeUpdate();
            if (section.details != null) {
                for (Object o : section.details.entrySet()) {
                    Map.Entry line = (Map.Entry) o;
                    ClientService.prepare(c, "insert into facturi_emise_plati (id_facturi_emise_items, platit) values (?, ?)", line.getKey(), line.getValue())
                            .executeUpdate();
                }
            }
            // An invoice is marked paid once its payments reach its total less 0.005: a total of
            // 100.00 with payments of 99.996 is marked paid.
            ClientService.prepare(c, "update facturi_emise set plata = 1 where id = ? and total_general - 0.005 <="
                    + " (select coalesce(sum(suma), 0) from fisa_plati where id_factura_emisa = ?)", section.id, section.id).executeUpdate();
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    public Hashtable buildReceiptParams(String actCasa, String anexa, String date, String sum, String client, String details) {
        // Holds the raw receipt fields under their column-style keys, plus a title and an HTML
        // description built from them.
        Hashtable h = new Hashtable();
        h.put("act_casa", actCasa);
        h.put("anexa", anexa);
        h.put("data", date);
        h.put("suma", sum);
        h.put("client", client);
        h.put("detalii", details);
        h.put("node_title", "Incasare " + actCasa + " " + client + " " + sum);
        h.put("node_description", "Act casa : " + actCasa + "<br/>Client : " + client + "<br/>Data : " + date + "<br/>Suma : " + sum
                + "<br/>Facturi : " + anexa + "<br/>" + details);
        return h;
    }

    public List findByReference(int companyId, String reference, MovementType type) throws SQLException {
        List ids = new ArrayList();
        try (ResultSet rs = ClientService.prepare(TransactionManager.getInstance().getSession().connection,
                "select regcasa.id from regcasa left join registre r on r.id = regcasa.id_registru where left(regcasa.serie, length(?)) = ?"
                        + " and (? = -1 or r.id_societate = ?)", type + "_" + reference + "_", type + "_" + reference + "_", companyId, companyId)
                .executeQuery()) {
            while (rs.next()) {
                ids.add(rs.getInt(1));
            }
        }
        return ids;
    }

    public List findMovements(String iban, String reference, MovementType type) {
        List ids = new ArrayList();
        // Needs a register with the given IBAN, because of the inner join; a query error gives an
        // empty list.
        for (Object[] row : rows("select regcasa.id from regcasa join registre r on r.id = regcasa.id_registru where r.iban = ?"
                + " and left(regcasa.serie, length(?)) = ?", iban, type + "_" + reference + "_", type + "_" + reference + "_")) {
            ids.add(row[0]);
        }
        return ids;
    }

    public Vector<DebtorRecord> queryDebtors(Date date, DebtorsDataProvider provider, Double min, Double max) {
        boolean byCategory = ConfigService.getInstance().getBoolean("agedDebtorsShowCategories");
        Vector<Categorie> categories = byCategory ? getCategories() : new Vector<>();
        Map<Integer, DebtorRecord> debtors = new LinkedHashMap<>();
        // Invoices up to the end of the given day count. The rest subtracts only payments from
        // receipts dated before provider.getPaymentsUntil(), and the age is in days from the
        // invoice date to the given date.
        Date end = DateUtils.addDays(DateUtils.startOfDay(date), 1);
        for (Object[] row : rows("select f.id, f.id_client, trim(c.nume || ' ' || c.prenume), c.cod_fiscal, f.total_general, f.total_tva,"
                + " f.total_general - coalesce((select sum(fp.suma) from fisa_plati fp join regcasa r on r.id = fp.id_regcasa"
                + " where fp.id_factura_emisa = f.id and r.data < ?), 0), (?::date - f.dateadd::date)"
                + " from facturi_emise f join clienti c on c.id = f.id_client where f.status_factura in (3, 4) and f.dateadd < ?"
                + " order by 3, f.id_client, f.dateadd", provider.getPaymentsUntil(), new Timestamp(date.getTime()), end)) {
            double total = ((Number) row[4]).doubleValue();
            double rest = ((Number) row[6]).doubleValue();
            // Invoices with no rest are skipped, so a client appears only when something is owed.
            if (StringUtils.isZero(rest)) {
                continue;
            }
            int clientId = (Integer) row[1];
            // Rows come sorted by client name, and the LinkedHashMap keeps clients in the order
            // first met.
            DebtorRecord d = debtors.get(clientId);
            if (d == null) {
                ClientPersJuridica client = new ClientPersJuridica();
                client.setId(clientId);
                client.setCompanyName((String) row[2]);
                client.setCui((String) row[3]);
                d = new DebtorRecord();
                d.client = client;
                d.clientName = (String) row[2];
                d.categories = new double[categories.size()];
                debtors.put(clientId, d);
            }
            int age = (Integer) row[7];
            // Age buckets: up to 30 days, 31-60, 61-90, 91-120, 121-180 and over 180; an invoice
            // 45 days old adds its rest to bucket 1.
            d.buckets[age <= 30 ? 0 : age <= 60 ? 1 : age <= 90 ? 2 : age <= 120 ? 3 : age <= 180 ? 4 : 5] += rest;
            d.balance += rest;
            // The VAT and category amounts follow the unpaid share: total 119, VAT 19 and rest
            // 59.5 give share 0.5 and VAT 9.5.
            double share = StringUtils.isZero(total) ? 0 : rest / total;
            d.vat += CashAmountFormatter.round(((Number) row[5]).doubleValue() * share, 2);
            // With categories on, each invoice's lines are summed per product category and scaled
            // by the same share.
            for (Object[] cat : byCategory ? rows("select s.id_category, sum(i.sell_price * i.quantity) from facturi_emise_items i"
                    + " join products p on p.id = i.id_product join subcategories s on s.id = p.id_subcategory where i.id_factura = ?"
                    + " group by s.id_category", row[0]) : new Vector<Object[]>()) {
                for (int k = 0; k < categories.size(); k++) {
                    if (categories.get(k).getId() == (Integer) cat[0]) {
                        d.categories[k] += CashAmountFormatter.round(((Number) cat[1]).doubleValue() * share, 2);
                    }
                }
            }
        }
        Vector<DebtorRecord> result = new Vector<>();
        for (DebtorRecord d : debtors.values()) {
            // The filter uses the balance rounded to cents; a null min or max leaves that side
            // open.
            d.balance = CashAmountFormatter.round(d.balance, 2);
            if ((min == null || d.balance >= min) && (max == null || d.balance <= max)) {
                result.add(d);
            }
        }
        return result;
    }

    public static void exportBalances(List debtors, Date date) {
        // A ';'-separated file with a header row and one row per debtor with contact details,
        // balance and date.
        StringBuilder text = new StringBuilder("client;cui;telefon;email;sold;data\n");
        for (Object o : debtors) {
            DebtorRecord d = (DebtorRecord) o;
            ClientPersJuridica client = (ClientPersJuridica) d.client;
            ClientService.getInstance().prepare(Collections.singletonList(client));
            text.append(d.clientName).append(';').append(client.getCui()).append(';').append(client.getPhone()).append(';')
                    .append(client.getEmail()).append(';').append(AmountFormatter.format(d.balance)).append(';')
                    .append(DateFormats2.dateFormat.format(date)).append('\n');
        }
        // Written to the temp directory under a name carrying the date; write errors are only
        // logged.
        String path = FileUtils.getTempDir() + File.separator + "sold_uipath_" + DateFormats2.dateFormat.format(date) + ".csv";
        try {
            new File(FileUtils.getTempDir()).mkdirs();
            FileUtils.writeTextToFile(path, text.toString());
        } catch (IOException e) {
            ErrorLogger.logError(DbManager.class, e);
        }
    }

    // Invoices the debtor's late-payment penalties on the day: each unpaid invoice past its due date gives
    // penaltyPercent (setting, % a day, 0.1 by default) of its rest for each day late, at most the rest itself. The
    // penalties go, without VAT, into one listed invoice of the first series (serieFacturi) with a billing code of its
    // own. Returns the penalties (none when no invoice is late).
    public PenaltyInvoice invoicePenalties(DebtorRecord debtor, Date date) {
        double percent = StringUtils.parseDouble(ConfigService.getInstance().getValue("penaltyPercent", "0.1"));
        PenaltyInvoice penalties = new PenaltyInvoice();
        penalties.setIdClient(debtor.client.getId());
        double total = 0, cap = 0;
        StringBuilder details = new StringBuilder("Penalitati");
        for (Object[] row : rows("select f.id, coalesce(f.scadenta, f.dateadd)::date, ?::date - coalesce(f.scadenta, f.dateadd)::date,"
                + " f.total_general - coalesce((select sum(suma) from fisa_plati where id_factura_emisa = f.id), 0), f.serie_factura || f.numar"
                + " from facturi_emise f where f.id_client = ? and f.status_factura in (3, 4) and coalesce(f.scadenta, f.dateadd)::date < ?::date order by f.dateadd",
                new Timestamp(date.getTime()), debtor.client.getId(), new Timestamp(date.getTime()))) {
            double rest = ((Number) row[3]).doubleValue();
            int days = (Integer) row[2];
            // Invoices whose rest is 0.005 or less bring no penalty.
            if (rest <= 0.005) {
                continue;
            }
            PenaltyPeriod period = new PenaltyPeriod();
            period.setStart((Date) row[1]);
            period.setStop(date);
            period.setDaysCount(days);
            period.setPenaltyBase(rest);
            period.setPenaltyPercent(percent);
            // The penalty is rest x percent / 100 x days, capped at the rest: 1000 at 0.1% for 30
            // days gives 30, while 1500 days would give 1500 and is capped at 1000.
            period.setTotalPenalty(CashAmountFormatter.round(Math.min(rest * percent / 100 * days, rest), 2));
            penalties.getPenaltyList().add(period);
            // Each late invoice overwrites the id, so the last one in date order remains.
            penalties.setIdFactura((Integer) row[0]);
            total += period.getTotalPenalty();
            // The allowed maximum is the sum of all late rests.
            cap += rest;
            details.append(' ').append(row[4]).append(": ").append(days).append(" zile");
        }
        penalties.setMaxPenaltyAllowed(CashAmountFormatter.round(cap, 2));
        total = CashAmountFormatter.round(total, 2);
        if (total > 0) {
            InvoiceLogic logic = InvoiceLogic.getInstance();
            // The first entry of a comma-separated serieFacturi is used, so "F, G" gives "F"; the
            // number is one above the last number of that series.
            String series = StringUtils.split(ConfigService.getInstance().getValue("serieFacturi", "F"), ',').get(0).trim();
            Timestamp now = DateUtils.now();
            logic.insertInvoiceInTransaction(debtor.client.getId(), total, 0, total, series, logic.findLastNumber(series) + 1, now,
                    new Vector<>(), -1, now, 3, new Vector(), "", "", false, -1, -1, StockLogic.COMANDA_TYPE.EFECTUAT,
                    logic.generateUniqueCode(), details.toString(), false);
        }
        return penalties;
    }

    public Vector<DatedItem> getSupplierInvoices(int supplierId) {
        Vector<DatedItem> items = new Vector<>();
        for (Object[] row : rows("select f.id, f.numar, f.data, f.scadenta, f.total, coalesce((select sum(suma) from plati_furnizori"
                + " where id_factura_furnizor = f.id), 0) from facturi_furnizori f where f.id_furnizor = ? order by f.data, f.id", supplierId)) {
            DatedItem item = new DatedItem();
            item.id = (Integer) row[0];
            item.number = (String) row[1];
            item.series = "";
            item.dateAdded = (Timestamp) row[2];
            item.dueDate = (Timestamp) row[3];
            item.totalAmount = ((Number) row[4]).doubleValue();
            item.paidAmount = ((Number) row[5]).doubleValue();
            item.recalculate();
            if (!StringUtils.isZero(item.amountDue)) {
                items.add(item);
            }
        }
        return items;
    }

    public void addSupplierPayment(List<DatedItem> invoices, Date date, String reference) {
        // All payments go in one transaction on a connection of their own; invoices with a zero
        // payNow are skipped, and an SQLException is only logged.
        try (Connection c = DbVersion.getCurrent().connect()) {
            c.setAutoCommit(false);
            for (DatedItem item : invoices) {
                if (!StringUtils.isZero(item.payNow)) {
                    ClientService.prepare(c, "insert into plati_furnizori (id_factura_furnizor, data, suma, referinta) values (?, ?, ?, ?)",
                            item.id, date, item.payNow, nz(reference)).executeUpdate();
                }
            }
            c.commit();
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
        }
    }

    static Vector<Object[]> rows(String sql, Object... params) {
        // Opens and closes its own connection per call, apart from the TransactionManager session.
        // Each row holds the JDBC objects of its columns, hence the callers' casts. After an
        // SQLException, it returns the rows read so far, an empty vector when the query failed at
        // once.
        Vector<Object[]> rows = new Vector<>();
        try (Connection c = DbVersion.getCurrent().connect(); PreparedStatement ps = ClientService.prepare(c, sql, params);
             ResultSet rs = ps.executeQuery()) {
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                Object[] row = new Object[n];
                for (int i = 0; i < n; i++) {
                    row[i] = rs.getObject(i + 1);
                }
                rows.add(row);
            }
        } catch (SQLException e) {
            ErrorLogger.logError(DbManager.class, e);
        }
        return rows;
    }

    public ro.ixsanix.contabilitate.db.CommonsDao getCommonsDao() {
        // A new DAO each call, bound to the current TransactionManager session.
        return new ro.ixsanix.contabilitate.db.CommonsDao(TransactionManager.getInstance().getSession());
    }
}
