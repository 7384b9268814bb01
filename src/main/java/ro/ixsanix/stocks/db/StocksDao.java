/*
 * Builds a new Magazie from the result set's current row: column id goes to id, nume to name and
 * cod to code, and the cursor is not moved.
 */
package ro.ixsanix.stocks.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import unnamed.Magazie;

public class StocksDao {

    public static Magazie fromResultSet(ResultSet rs) throws SQLException {
        Magazie magazie = new Magazie();
        magazie.id = rs.getInt("id");
        magazie.name = rs.getString("nume");
        magazie.code = rs.getString("cod");
        return magazie;
    }
}
