/*
 * Fills in missing purchase prices on the open document's lines. For each line with a zero price,
 * it queries the latest known purchase price for the ingredient up to the document date, then
 * applies it and recomputes the line. The database work ends with a commit and the end of the
 * transaction. The table and totals are refreshed afterwards.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.contabilitate.db.CommonsDao;
import ro.ixsanix.contabilitate.gui.EditNirPanel;

final class LoadPurchasePricesAction implements ActionListener
{
    private NirImporter owner;

    LoadPurchasePricesAction(NirImporter nirImporter) {
        this.owner = nirImporter;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (LoggerFactory$1.confirmDialog(this.owner.parent, "Preluam preturile de achizitie din viitor", Messages.confirmare)) {
            // The document must already be saved, because its date bounds the price query.
            if (EditNirPanel.getDocument(this.owner.panel) == null) {
                LoggerFactory$1.errorDialog(this.owner.parent, "Salvati documentul intai", Messages.nuPotContinua);
                return;
            }
            // The table model's own rows are changed in place, so the refresh below shows the new
            // prices.
            Vector<NirEntryFull> lines = EditNirPanel.getTableModel(this.owner.panel).data;
            DbManager manager = EditNirPanel.getDbManager(this.owner.panel);
            Timestamp dateAdd = EditNirPanel.getDocument(this.owner.panel).getDateadd();
            try {
                for (NirEntryFull entry : lines) {
                    // Only lines whose price is exactly 0.0 are looked up. Lines that already have
                    // a price are left alone.
                    if (entry.getPpuc() == 0.0d) {
                        CommonsDao dao = manager.getCommonsDao();
                        double price = -1.0d;
                        // Parameter 1 is the ingredient id and parameter 2 is the document's add
                        // date, bound again for each line.
                        dao.purchasePriceStatement.setInt(1, entry.getIngredientId());
                        dao.purchasePriceStatement.setTimestamp(2, dateAdd);
                        ResultSet rs = dao.purchasePriceStatement.executeQuery();
                        if (rs.next()) {
                            // Only the first column of the first row is read. With no rows, price
                            // stays at -1.
                            price = rs.getDouble(1);
                        }
                        rs.close();
                        // Zero or negative results, including the -1 for no rows, leave the line
                        // unchanged.
                        if (price > 0.0d) {
                            entry.setPpuc(price);
                            entry.compute();
                        }
                    }
                }
            } catch (SQLException e2) {
                ErrorLogger.log(manager, e2);
            } finally {
                // The commit runs on both success and failure. If the commit fails it is only
                // logged, and endTransaction still runs.
                try {
                    manager.transaction.commit();
                } catch (SQLException e3) {
                    ErrorLogger.log(manager, e3);
                }
                manager.transaction.endTransaction();
            }
            // The refresh runs even after a database error, so the lines updated before the error
            // are shown.
            EditNirPanel.getTableModel(this.owner.panel).fireTableDataChanged();
            EditNirPanel.updateTotals(this.owner.panel);
        }
    }
}
