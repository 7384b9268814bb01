package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.awt.Component;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.utils.Client;

/** The clients, their accounts and the accounts' operations (tables clienti, conturi, tranzactii_clienti). */
public class ClientService {

    /** The event of clients added or changed. */
    public static final int CLIENTS_UPDATED = 41;

    private static ClientService instance;

    private final Map<Integer, List<PanelCallback>> listeners = new ConcurrentHashMap<>();

    public static synchronized ClientService getInstance() {
        if (instance == null) {
            instance = new ClientService();
        }
        return instance;
    }

    /** All the clients, by name. */
    public Vector getClients() {
        Vector<Client> clients = new Vector<>();
        try (Connection c = DbVersion.getCurrent().connect();
             ResultSet rs = c.createStatement().executeQuery(
                     "select id, tip, nume, oras, adresa, ultima_actualizare from clienti order by nume, id")) {
            while (rs.next()) {
                clients.add(rs.getInt(2) == 2
                        ? new ClientPersJuridica(rs.getInt(1), rs.getString(3), rs.getString(4), rs.getString(5), rs.getTimestamp(6))
                        : new ClientPersFizica(rs.getInt(1), rs.getString(3), rs.getString(4), rs.getString(5), rs.getTimestamp(6)));
            }
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
        }
        return clients;
    }

    /** The client accounts, the default one first. */
    public Vector getAccounts() {
        Vector<AccountItem> accounts = new Vector<>();
        try (Connection c = DbVersion.getCurrent().connect();
             ResultSet rs = c.createStatement().executeQuery("select id, denumire from conturi order by id")) {
            while (rs.next()) {
                AccountItem account = new AccountItem();
                account.id = rs.getInt(1);
                account.name = rs.getString(2);
                accounts.add(account);
            }
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
        }
        return accounts;
    }

    /** Records an operation of the client on the account, dated now: a payment in is positive. */
    public void addTransaction(int accountId, int clientId, double value, String description) {
        update("insert into tranzactii_clienti (cont_id, client_id, valoare, detalii) values (?, ?, ?, ?)",
                accountId, clientId, value, description == null ? "" : description);
    }

    public void deleteTransaction(int id) {
        update("delete from tranzactii_clienti where id = ?", id);
    }

    /**
     * The client's ledger on the account in the interval: the opening balance (id 0), then each operation with the
     * balance after it.
     */
    public Vector getLedger(int clientId, int accountId, Date start, Date end) {
        Vector<ClientRecord> rows = new Vector<>();
        try (Connection c = DbVersion.getCurrent().connect();
             ResultSet opening = prepare(c, "select coalesce(sum(valoare), 0) from tranzactii_clienti"
                     + " where client_id = ? and cont_id = ? and data < ?", clientId, accountId, start).executeQuery();
             ResultSet rs = prepare(c, "select id, data, tip, valoare, detalii from tranzactii_clienti where client_id = ?"
                     + " and cont_id = ? and data between ? and ? order by data, id", clientId, accountId, start, end).executeQuery()) {
            opening.next();
            ClientRecord first = new ClientRecord();
            first.name = "Sold initial";
            first.type = "";
            first.balance = opening.getDouble(1);
            rows.add(first);
            double balance = first.balance;
            while (rs.next()) {
                ClientRecord row = new ClientRecord();
                row.id = rs.getInt(1);
                row.name = DateFormats2.DISPLAY_DATE.format(rs.getTimestamp(2)) + " " + rs.getString(5);
                row.type = rs.getString(3);
                double value = rs.getDouble(4);
                row.income = Math.max(value, 0);
                row.expense = Math.max(-value, 0);
                balance += value;
                row.balance = balance;
                rows.add(row);
            }
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
        }
        return rows;
    }

    /** For each client with operations on the account up to the end of the interval: its operations in the interval and its balance. */
    public Vector getSummary(int accountId, Date start, Date end) {
        Vector<CentralizatorRecord> rows = new Vector<>();
        try (Connection c = DbVersion.getCurrent().connect();
             ResultSet rs = prepare(c, "select c.nume, c.oras, c.categorie, count(t.id) filter (where t.data >= ?),"
                     + " coalesce(sum(-t.valoare) filter (where t.data >= ? and t.valoare < 0), 0),"
                     + " coalesce(sum(t.valoare) filter (where t.data >= ? and t.valoare > 0), 0), sum(t.valoare)"
                     + " from clienti c join tranzactii_clienti t on t.client_id = c.id and t.cont_id = ? and t.data <= ?"
                     + " group by c.id order by c.nume", start, start, start, accountId, end).executeQuery()) {
            while (rs.next()) {
                CentralizatorRecord row = new CentralizatorRecord();
                row.clientName = rs.getString(1);
                row.city = rs.getString(2);
                row.category = rs.getString(3);
                row.quantity = rs.getInt(4);
                row.debit = rs.getDouble(5);
                row.credit = rs.getDouble(6);
                row.balance = row.credit - row.debit;
                row.total = rs.getDouble(7);
                rows.add(row);
            }
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
        }
        return rows;
    }

    /** Calls the callback after each event of that kind (CLIENTS_UPDATED). */
    public void addListener(PanelCallback listener, int event) {
        listeners.computeIfAbsent(event, e -> new CopyOnWriteArrayList<>()).add(listener);
    }

    private void fire(int event) {
        for (PanelCallback listener : listeners.getOrDefault(event, List.of())) {
            listener.execute();
        }
    }

    /**
     * Records the imported operations (ImportRecord) on the account in one transaction, each dated by its start date
     * or else today. A row's client is the one with its fiscal code, or is added under the row's name: a CNP (13
     * digits) makes a natural person, else a legal entity. An error undoes all and is shown on the panel.
     */
    public void importRecords(Vector rows, Component panel, AccountItem account) {
        boolean added = false;
        try (Connection c = DbVersion.getCurrent().connect()) {
            c.setAutoCommit(false);
            for (Object o : rows) {
                ImportRecord row = (ImportRecord) o;
                ResultSet rs = prepare(c, "select id from clienti where cod_fiscal = ? order by id limit 1", row.code).executeQuery();
                if (!rs.next()) {
                    rs = prepare(c, "insert into clienti (tip, nume, cod_fiscal) values (?, ?, ?) returning id",
                            row.code.length() == 13 ? 1 : 2, row.name == null ? row.code : row.name, row.code).executeQuery();
                    rs.next();
                    added = true;
                }
                String details = "Factura " + row.number + (row.note == null || row.note.isEmpty() ? "" : " " + row.note)
                        + (row.endDate == null ? "" : " pana la " + DateFormats2.DISPLAY_DATE.format(row.endDate));
                prepare(c, "insert into tranzactii_clienti (cont_id, client_id, data, tip, valoare, detalii) values (?, ?, ?, ?, ?, ?)",
                        account.id, rs.getInt(1), row.startDate == null ? new Date() : row.startDate, row.type, row.amount, details)
                        .executeUpdate();
            }
            c.commit();
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
            LoggerFactory$1.errorDialog(panel, e.getMessage(), Messages.operatieEsuata);
            return;
        }
        if (added) {
            fire(CLIENTS_UPDATED);
        }
    }

    private void update(String sql, Object... params) {
        try (Connection c = DbVersion.getCurrent().connect(); PreparedStatement ps = prepare(c, sql, params)) {
            ps.executeUpdate();
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
        }
    }

    /** The statement with its parameters set; a Date goes in as a timestamp. */
    private static PreparedStatement prepare(Connection c, String sql, Object... params) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            Object p = params[i];
            ps.setObject(i + 1, p instanceof Date ? new Timestamp(((Date) p).getTime()) : p);
        }
        return ps;
    }
}
