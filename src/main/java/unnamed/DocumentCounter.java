/*
 * Keeps the documente table ordered within each day. nextDate finds a timestamp after the day's
 * latest document, and addDocument inserts a row, renumbers that day and hands the invoice to
 * InvoiceLogic. updateDocument first undoes an invoice's documents and stock moves, then adds
 * again. All statements run on the session from TransactionManager.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import ro.ixsanix.stocks.StockLogic;

public class DocumentCounter {

    public Timestamp nextDate(int kind, Timestamp date) throws SQLException {
        try (PreparedStatement ps = prepare("select max(data) from documente where data::date = ?::date", date); ResultSet rs = ps.executeQuery()) {
            Timestamp last = rs.next() ? rs.getTimestamp(1) : null;
            // A date on or before the day's latest document moves to one second after it: a latest
            // of 10:00:00 and a date of 09:30 give 10:00:01. A later date, or a day with no
            // documents, keeps the date.
            return last != null && !date.after(last) ? new Timestamp(last.getTime() + 1000) : date;
        }
    }

    public boolean isDateValid(Timestamp date) throws SQLException {
        // True for any moment before the start of tomorrow, so past days and today pass and
        // tomorrow fails.
        return date.before(DateUtils.addDays(DateUtils.startOfDay(DateUtils.currentDate()), 1));
    }

    public void addDocument(int invoiceId, Timestamp date, String label, boolean removeFromStocks, StockLogic.COMANDA_TYPE type) throws SQLException {
        try (PreparedStatement ps = prepare("insert into documente (id_factura_emisa, data, descriere, scade_stoc, comanda_type) values (?, ?, ?, ?, ?)",
                invoiceId, date, label, removeFromStocks, type.getIdTip())) {
            ps.executeUpdate();
        }
        // Renumbering after the insert gives the new row its place among that day's documents.
        renumber(date);
        InvoiceLogic.getInstance().createInvoiceDocuments(invoiceId, date, label, removeFromStocks, type);
    }

    public void updateDocument(int invoiceId, Timestamp date, String label, boolean removeFromStocks, StockLogic.COMANDA_TYPE type) throws SQLException {
        try (PreparedStatement ps = prepare("delete from documente where id_factura_emisa = ?", invoiceId)) {
            ps.executeUpdate();
        }
        // Takes each stock's moved quantity off it, and its value at the current average unit
        // price. A zero quantity gives a zero unit price through nullif and coalesce. This must
        // run before the moves are deleted below, since it reads them.
        try (PreparedStatement ps = prepare("update stocuri s set cantitate = s.cantitate - m.q, valoare = s.valoare - coalesce(s.valoare / nullif(s.cantitate, 0), 0) * m.q"
                + " from (select id_stoc, sum(cantitate) q from miscari_stoc where id_factura = ? group by id_stoc) m where s.id = m.id_stoc", invoiceId)) {
            ps.executeUpdate();
        }
        try (PreparedStatement ps = prepare("delete from miscari_stoc where id_factura = ?", invoiceId)) {
            ps.executeUpdate();
        }
        addDocument(invoiceId, date, label, removeFromStocks, type);
    }

    public void renumber(Timestamp date) throws SQLException {
        // Numbers the day's documents 1, 2, 3 by date, with equal timestamps ordered by id.
        try (PreparedStatement ps = prepare("update documente d set nr_document = n.nr from (select id, row_number() over (order by data, id) nr"
                + " from documente where data::date = ?::date) n where d.id = n.id", date)) {
            ps.executeUpdate();
        }
    }

    private static PreparedStatement prepare(String sql, Object... params) throws SQLException {
        PreparedStatement ps = TransactionManager.getInstance().getSession().prepare(sql);
        for (int i = 0; i < params.length; i++) {
            // JDBC parameters are 1-based.
            ps.setObject(i + 1, params[i]);
        }
        return ps;
    }
}
