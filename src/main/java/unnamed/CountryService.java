package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/** The countries of the database (table tari), loaded at start. */
public class CountryService {

    private static CountryService instance;

    /** Country code by id. */
    final Map<Integer, String> codes = new LinkedHashMap<>();

    public static synchronized CountryService getInstance() {
        if (instance == null) {
            load();
        }
        return instance;
    }

    /** The code of the default country, the first in the table (RO), or RO when none is loaded. */
    public String getCountry() {
        return codes.isEmpty() ? "RO" : codes.values().iterator().next();
    }

    /** The country's code, RO when the id is not known. */
    public String getCode(int id) {
        return codes.getOrDefault(id, "RO");
    }

    /** The id of the country of that code, 1 (the first) when the code is not known. */
    public int getId(String code) {
        for (Map.Entry<Integer, String> country : codes.entrySet()) {
            if (country.getValue().equals(code)) {
                return country.getKey();
            }
        }
        return 1;
    }

    /** The codes of all the countries, the default first. */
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
        instance = service;
    }
}
