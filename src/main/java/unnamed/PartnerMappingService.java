/*
 * Reads and writes the mapari_parteneri table, which ties a (cheie, tip, nume) triple to a partner
 * id; tip stores the ProductSyncResourceType constant's name. Each call opens its own connection
 * from DbVersion.getCurrent() and closes it. SQL errors are only logged, so getMapping returns
 * whatever it had collected.
 */
package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import ro.ixsanix.nomenclatura.ProductSyncResourceType;

public class PartnerMappingService {

    private static PartnerMappingService instance;

    public static synchronized PartnerMappingService getInstance() {
        if (instance == null) {
            instance = new PartnerMappingService();
        }
        return instance;
    }

    // Of the names, those tied to a partner under the key, name to partner id.
    public Map<String, Integer> getMapping(String key, ProductSyncResourceType type, List<String> names) {
        // A LinkedHashMap keeps the rows in database order; names without a mapping are absent
        // rather than mapped to null.
        Map<String, Integer> found = new LinkedHashMap<>();
        // "= any(?)" with a varchar array binds the whole names list as one parameter, so one
        // query serves any list size.
        try (Connection c = DbVersion.getCurrent().connect();
             ResultSet rs = ClientService.prepare(c, "select nume, id_partener from mapari_parteneri where cheie = ? and tip = ? and nume = any(?)",
                     key, type.name(), c.createArrayOf("varchar", names.toArray())).executeQuery()) {
            while (rs.next()) {
                found.put(rs.getString(1), rs.getInt(2));
            }
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
        }
        return found;
    }

    // Ties the name to the partner under the key (again, when it was tied to another).
    public void addMapping(String key, ProductSyncResourceType type, int partnerId, String name) {
        try (Connection c = DbVersion.getCurrent().connect()) {
            // This PostgreSQL upsert needs a unique constraint on (cheie, tip, nume); a repeated
            // call replaces the partner id instead of failing.
            ClientService.prepare(c, "insert into mapari_parteneri (cheie, tip, nume, id_partener) values (?, ?, ?, ?)"
                    + " on conflict (cheie, tip, nume) do update set id_partener = excluded.id_partener", key, type.name(), name, partnerId).executeUpdate();
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
        }
    }
}
