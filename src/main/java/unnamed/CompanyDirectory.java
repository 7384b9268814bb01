/*
 * Looks up a company by fiscal code at a date: lookup strips the code to digits, POSTs a
 * one-element JSON array to the configured service and copies the first "found" entry into a map
 * keyed by CompanyField. Every failure yields an empty map, so callers get all fields or none.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

// The company registry: a company's name, address and VAT status by its CUI at a date, from a service that speaks the
// protocol of ANAF's VAT-payer registry (POST [{"cui", "data"}], answer "found" / "notFound"). Its address is the
// setting companyDirectoryUrl.
public class CompanyDirectory {

    private static CompanyDirectory instance;

    private final String url;

    private CompanyDirectory(String url) {
        this.url = url;
    }

    /**
     * Synchronized so that concurrent first calls share one instance, whose URL is read from the
     * settings only here.
     */
    public static synchronized CompanyDirectory getInstance() {
        if (instance == null) {
            instance = new CompanyDirectory(ConfigService.getInstance().getValue("companyDirectoryUrl",
                    "https://webservicesp.anaf.ro/api/PlatitorTvaRest/v9/tva"));
        }
        return instance;
    }

    public Map lookup(String cui, Date date) {
        Map<CompanyField, String> fields = new LinkedHashMap<>();
        // "RO 123 456" becomes "123456"; null becomes an empty string.
        String digits = cui == null ? "" : cui.replaceAll("[^0-9]", "");
        if (digits.isEmpty() || digits.length() > 10) {
            return fields;
        }
        // The code goes in unquoted, as a JSON number; the digit filter above keeps the body well
        // formed.
        String body = "[{\"cui\": " + digits + ", \"data\": \"" + DateFormats2.dateFormat.format(date) + "\"}]";
        try {
            HttpResponse<String> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url))
                    .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(body)).build(),
                    HttpResponse.BodyHandlers.ofString());
            // A body that is not a JSON object throws into the catch; a missing or empty "found"
            // returns the empty map.
            JsonArray found = JsonParser.parseString(response.body()).getAsJsonObject().getAsJsonArray("found");
            if (found == null || found.isEmpty()) {
                return fields;
            }
            JsonObject company = found.get(0).getAsJsonObject();
            JsonObject general = company.getAsJsonObject("date_generale");
            JsonObject address = company.getAsJsonObject("adresa_sediu_social");
            fields.put(CompanyField.COMPANY_ID, general.get("cui").getAsString());
            fields.put(CompanyField.COMPANY_NAME, general.get("denumire").getAsString());
            fields.put(CompanyField.IS_COMPANY, "true");
            fields.put(CompanyField.COMPANY_VAT_ENABLED, company.getAsJsonObject("inregistrare_scop_Tva").get("scpTVA").getAsString());
            fields.put(CompanyField.COMPANY_VAT_AT_CASHIN,
                    company.getAsJsonObject("inregistrare_RTVAI").get("statusTvaIncasare").getAsString());
            // Trimmed so that an empty street number leaves no trailing space.
            fields.put(CompanyField.STREET_NAME, (address.get("sdenumire_Strada").getAsString() + " "
                    + address.get("snumar_Strada").getAsString()).trim());
            fields.put(CompanyField.CITY, address.get("sdenumire_Localitate").getAsString());
            fields.put(CompanyField.COUNTY_CODE, address.get("scod_JudetAuto").getAsString());
            fields.put(CompanyField.COUNTRY_CODE, "RO");
        } catch (IOException | RuntimeException e) {
            ErrorLogger.logError(this, "company directory " + url + " : " + e);
            fields.clear();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return fields;
    }
}
