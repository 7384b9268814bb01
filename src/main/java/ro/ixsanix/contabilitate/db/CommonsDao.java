package ro.ixsanix.contabilitate.db;

import java.sql.PreparedStatement;
import unnamed.DbSession;
import unnamed.PreparedStatementBuilder;

/** The NIRs' shared questions: the purchase price of a product on the first later NIR that has one. */
public class CommonsDao implements PreparedStatementBuilder {

    private final DbSession database;

    /** (product id, date): the purchase price in column 1. */
    public PreparedStatement purchasePriceStatement;

    public CommonsDao(DbSession database) {
        this.database = database;
        buildPreparedStatements();
    }

    @Override
    public void buildPreparedStatements() {
        purchasePriceStatement = database.prepare("select i.pret_achizitie from nir_items i join nir n on n.id = i.id_nir"
                + " where i.id_product = ? and n.dateadd >= ? and i.pret_achizitie > 0 order by n.dateadd, i.id limit 1");
    }
}
