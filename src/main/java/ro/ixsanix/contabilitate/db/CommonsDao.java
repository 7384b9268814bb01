/*
 * Prepares once, at construction, the query for a product's earliest positive NIR purchase price
 * on or after a given time.
 */
package ro.ixsanix.contabilitate.db;

import java.sql.PreparedStatement;
import unnamed.DbSession;
import unnamed.PreparedStatementBuilder;

public class CommonsDao implements PreparedStatementBuilder {

    private final DbSession database;

    public PreparedStatement purchasePriceStatement;

    public CommonsDao(DbSession database) {
        this.database = database;
        buildPreparedStatements();
    }

    @Override
    public void buildPreparedStatements() {
        // Binds the product id and then the start time; when dates are equal, the lower line id
        // comes first.
        purchasePriceStatement = database.prepare("select i.pret_achizitie from nir_items i join nir n on n.id = i.id_nir"
                + " where i.id_product = ? and n.dateadd >= ? and i.pret_achizitie > 0 order by n.dateadd, i.id limit 1");
    }
}
