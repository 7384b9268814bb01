/*
 * Hands out receipt numbers per series from the serii_chitante table through one shared instance.
 */
package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ReceiptSeriesService {

    private static ReceiptSeriesService instance;

    public static synchronized ReceiptSeriesService getInstance() {
        if (instance == null) {
            instance = new ReceiptSeriesService();
        }
        return instance;
    }

    public int nextNumber(String series, String prefix) {
        // The upsert makes the first call for a key return 1 and each later call one more. The key
        // is prefix followed by series, so prefix A and series 12 give A12.
        try (Connection c = DbVersion.getCurrent().connect(); ResultSet rs = ClientService.prepare(c, "insert into serii_chitante (serie, ultimul_numar)"
                + " values (?, 1) on conflict (serie) do update set ultimul_numar = serii_chitante.ultimul_numar + 1 returning ultimul_numar",
                prefix + series).executeQuery()) {
            rs.next();
            return rs.getInt(1);
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
            // -1 tells the caller the number could not be obtained, and the error is only logged.
            return -1;
        }
    }
}
