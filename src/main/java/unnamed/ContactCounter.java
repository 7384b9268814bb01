/*
 * Counts the sms_trimise rows whose numar equals the contact's number after
 * ClientService.normalizePhone, on a new connection per call.
 */
package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ContactCounter {

    public int count(ContactRow row) {
        try (Connection c = DbVersion.getCurrent().connect();
             PreparedStatement ps = c.prepareStatement("select count(*) from sms_trimise where numar = ?")) {
            ps.setString(1, ClientService.normalizePhone(row.number));
            try (ResultSet rs = ps.executeQuery()) {
                // count(*) always yields one row, so next() is not checked; a database error is
                // logged and gives 0, the same as a number never used.
                rs.next();
                return rs.getInt(1);
            }
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
            return 0;
        }
    }
}
