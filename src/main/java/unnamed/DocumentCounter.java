package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import ro.ixsanix.stocks.StockLogic;

/**
 * The documents register (table documente), in the program's session: a day's documents are numbered in the order of
 * their times, an invoice added to it takes its goods out of the stocks.
 */
public class DocumentCounter {

    /** The time for a new document of the kind on that day: the day's time given, after the day's last document. */
    public Timestamp nextDate(int kind, Timestamp date) throws SQLException {
        try (PreparedStatement ps = prepare("select max(data) from documente where data::date = ?::date", date); ResultSet rs = ps.executeQuery()) {
            Timestamp last = rs.next() ? rs.getTimestamp(1) : null;
            return last != null && !date.after(last) ? new Timestamp(last.getTime() + 1000) : date;
        }
    }

    /** A document may not be dated after today. */
    public boolean isDateValid(Timestamp date) throws SQLException {
        return date.before(DateUtils.addDays(DateUtils.startOfDay(DateUtils.currentDate()), 1));
    }

    /** Adds the invoice to the register and, when it takes goods out, moves its lines' stocks. */
    public void addDocument(int invoiceId, Timestamp date, String label, boolean removeFromStocks, StockLogic.COMANDA_TYPE type) throws SQLException {
        try (PreparedStatement ps = prepare("insert into documente (id_factura_emisa, data, descriere, scade_stoc, comanda_type) values (?, ?, ?, ?, ?)",
                invoiceId, date, label, removeFromStocks, type.getIdTip())) {
            ps.executeUpdate();
        }
        renumber(date);
        InvoiceLogic.getInstance().createInvoiceDocuments(invoiceId, date, label, removeFromStocks, type);
    }

    /** The invoice changed: its stock movements are undone, its entry and its movements are made again. */
    public void updateDocument(int invoiceId, Timestamp date, String label, boolean removeFromStocks, StockLogic.COMANDA_TYPE type) throws SQLException {
        try (PreparedStatement ps = prepare("delete from documente where id_factura_emisa = ?", invoiceId)) {
            ps.executeUpdate();
        }
        try (PreparedStatement ps = prepare("update stocuri s set cantitate = s.cantitate - m.q, valoare = s.valoare - s.valoare / nullif(s.cantitate, 0) * m.q"
                + " from (select id_stoc, sum(cantitate) q from miscari_stoc where id_factura = ? group by id_stoc) m where s.id = m.id_stoc", invoiceId)) {
            ps.executeUpdate();
        }
        try (PreparedStatement ps = prepare("delete from miscari_stoc where id_factura = ?", invoiceId)) {
            ps.executeUpdate();
        }
        addDocument(invoiceId, date, label, removeFromStocks, type);
    }

    /** Numbers the day's documents 1, 2, ... in the order of their times. */
    public void renumber(Timestamp date) throws SQLException {
        try (PreparedStatement ps = prepare("update documente d set nr_document = n.nr from (select id, row_number() over (order by data, id) nr"
                + " from documente where data::date = ?::date) n where d.id = n.id", date)) {
            ps.executeUpdate();
        }
    }

    private static PreparedStatement prepare(String sql, Object... params) throws SQLException {
        PreparedStatement ps = TransactionManager.getInstance().getSession().prepare(sql);
        for (int i = 0; i < params.length; i++) {
            ps.setObject(i + 1, params[i]);
        }
        return ps;
    }
}
