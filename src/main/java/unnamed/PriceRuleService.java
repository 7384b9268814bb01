/*
 * Reads price rules from the reguli_pret table through one shared instance. getRules lists every
 * rule ordered by id, and getRuleForProduct finds the rule a product's id_regula_pret points to.
 * Both go through rules, which opens a connection for each call and maps each row's four columns
 * into a PriceRule.
 */
package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class PriceRuleService {

    private static PriceRuleService instance;

    public static synchronized PriceRuleService getInstance() {
        if (instance == null) {
            instance = new PriceRuleService();
        }
        return instance;
    }

    public Vector<PriceRule> getRules() {
        return rules("select id, nume, factor, multiplicare from reguli_pret order by id");
    }

    public PriceRule getRuleForProduct(int productId) {
        Vector<PriceRule> found = rules("select r.id, r.nume, r.factor, r.multiplicare from reguli_pret r join products p on p.id_regula_pret = r.id"
                + " where p.id = ?", productId);
        // A product with no linked rule, or a failed query, yields a new PriceRule with id 0, a
        // null name, factor 1 and multiplying true, never null.
        return found.isEmpty() ? new PriceRule() : found.get(0);
    }

    private Vector<PriceRule> rules(String sql, Object... params) {
        Vector<PriceRule> rules = new Vector<>();
        try (Connection c = DbVersion.getCurrent().connect(); ResultSet rs = ClientService.prepare(c, sql, params).executeQuery()) {
            while (rs.next()) {
                PriceRule r = new PriceRule();
                r.id = rs.getInt(1);
                r.name = rs.getString(2);
                r.factor = rs.getDouble(3);
                // Under JDBC, a SQL NULL factor reads as 0 and a NULL multiplicare reads as false.
                r.multiplying = rs.getBoolean(4);
                rules.add(r);
            }
        } catch (SQLException e) {
            // An SQL error is only logged, and the rows read before it are still returned,
            // possibly none.
            ErrorLogger.logError(this, e);
        }
        return rules;
    }
}
