/*
 * Caches the tari table as an id-to-code map in a lazily built singleton and answers lookups from
 * it. An absent id or code falls back to "RO" or to id 1. load() builds a fresh instance and swaps
 * it in, so a later call rereads the table.
 */
package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class CountryService {

    private static CountryService instance;

    /**
     * LinkedHashMap keeps the query's ascending id order, so getCountry returns the code with the
     * lowest id.
     */
    final Map<Integer, String> codes = new LinkedHashMap<>();

    public static synchronized CountryService getInstance() {
        if (instance == null) {
            load();
        }
        return instance;
    }

    public String getCountry() {
        return codes.isEmpty() ? "RO" : codes.values().iterator().next();
    }

    public String getCode(int id) {
        return codes.getOrDefault(id, "RO");
    }

    public int getId(String code) {
        for (Map.Entry<Integer, String> country : codes.entrySet()) {
            if (country.getValue().equals(code)) {
                return country.getKey();
            }
        }
        // An unknown code gives id 1.
        return 1;
    }

    public Vector<String> getCountries() {
        return codes.isEmpty() ? new Vector<>(List.of("RO")) : new Vector<>(codes.values());
    }

    public static synchronized void load() {
        CountryService service = new CountryService();
        try (Connection c = DbVersion.getCurrent().connect(); Statement s = c.createStatement();
             ResultSet rs = s.executeQuery("select id, cod from tari order by id")) {
            while (rs.next()) {
                service.codes.put(rs.getInt(1), rs.getString(2));
            }
        } catch (SQLException | RuntimeException e) {
            ErrorLogger.logError(CountryService.class, "tari : " + e.getMessage());
        }
        // Assigned even after a failure, so getInstance does not rerun the query on every call.
        instance = service;
    }
}
