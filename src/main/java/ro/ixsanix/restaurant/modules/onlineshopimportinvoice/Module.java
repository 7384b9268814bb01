/*
 * Loads online-shop settings when the module starts and fetches invoice lines over HTTP. init
 * passes the properties file to readShops and merges the resulting key-to-ShopConfig map into the
 * shared OrderRegistry.companyConfigs map. readInvoiceLines later takes the first entry that map
 * yields and requests its /invoicelines endpoint for a date range. It returns the trimmed,
 * non-blank lines after matching each one against LINE, and with no shop registered it logs an
 * error and returns an empty vector.
 */
package ro.ixsanix.restaurant.modules.onlineshopimportinvoice;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.text.ParseException;
import java.time.Duration;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Pattern;

import unnamed.AppModule;
import unnamed.DateFormats2;
import unnamed.ErrorLogger;
import unnamed.ModuleException;
import unnamed.OrderRegistry;
import unnamed.ShopConfig;

// The online shop module: at start it reads the shops of conf/onlineshop.properties (shops=key1,key2; for each key
// key.url, key.codFacturareFormat, key.serieFacturare) into OrderRegistry; readInvoiceLines brings the invoice lines of
// the first shop.
public class Module implements AppModule {

    public static final String FILE = "conf/onlineshop.properties";

    /**
     * Expects five |-separated fields: the first has two underscores with non-empty first two
     * parts, the second has a hyphen after a non-empty prefix, the third is free text, and the
     * last two are signed decimals. "a_b_c|P1-x|note|2|-10.5" matches, while a quantity written as
     * "2." does not.
     */
    private static final Pattern LINE = Pattern.compile("[^_|]+_[^_|]+_[^|]*\\|[^|\\-]+-[^|]*\\|[^|]*\\|-?[0-9]+(\\.[0-9]+)?\\|-?[0-9]+(\\.[0-9]+)?");

    @Override
    public void init(String[] args, Hashtable context) throws ModuleException {
        File file = new File(FILE);
        // A missing file is not an error: start continues with no shop registered.
        if (!file.isFile()) {
            ErrorLogger.info(this, FILE + " missing : no online shop");
            return;
        }
        try {
            Map<String, ShopConfig> shops = readShops(file);
            // putAll replaces any config already registered under the same key.
            OrderRegistry.getInstance().companyConfigs.putAll(shops);
            ErrorLogger.info(this, "online shops : " + shops.keySet());
        } catch (IOException e) {
            throw new ModuleException(FILE + " : " + e);
        }
    }

    /**
     * Keys are taken from the comma-separated shops property in file order, kept by the
     * LinkedHashMap. Blank keys, such as the gap in "a,,b" or a missing shops property, are
     * skipped, keys without a url are logged and skipped, and a repeated key yields a single
     * entry.
     */
    public static Map<String, ShopConfig> readShops(File file) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        }
        Map<String, ShopConfig> shops = new LinkedHashMap<>();
        for (String key : properties.getProperty("shops", "").split(",")) {
            key = key.trim();
            if (key.isEmpty()) {
                continue;
            }
            String url = properties.getProperty(key + ".url", "").trim();
            if (url.isEmpty()) {
                ErrorLogger.logWarning(Module.class, "online shop " + key + " has no url");
                continue;
            }
            // Trailing slashes are removed so that appending "/invoicelines" yields a single
            // slash.
            while (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
            shops.put(key, new ShopConfig(url, properties.getProperty(key + ".codFacturareFormat", "#{orderid}"),
                    properties.getProperty(key + ".serieFacturare", "")));
        }
        return shops;
    }

    public static Vector<String> readInvoiceLines(Date from, Date to) throws ParseException {
        Vector<String> lines = new Vector<>();
        Map<String, ShopConfig> shops = OrderRegistry.getInstance().companyConfigs;
        if (shops.isEmpty()) {
            ErrorLogger.logError(Module.class, "no online shop configured (" + FILE + ")");
            return lines;
        }
        String url = shops.values().iterator().next().getUrl() + "/invoicelines?from=" + DateFormats2.format(from, "yyyy-MM-dd")
                + "&to=" + DateFormats2.format(to, "yyyy-MM-dd");
        String body;
        try {
            // Allows 10 s to connect and 30 s for the whole request; any status other than 200 is
            // logged together with its body and gives an empty result.
            HttpResponse<String> response = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build().send(
                    HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(30)).GET().build(), HttpResponse.BodyHandlers.ofString());
            if (response.statusCode() != 200) {
                ErrorLogger.logError(Module.class, url + " : HTTP " + response.statusCode() + " " + response.body());
                return lines;
            }
            body = response.body();
        } catch (IOException e) {
            ErrorLogger.logError(Module.class, url + " : " + e);
            return lines;
        } catch (InterruptedException e) {
            // Restores the interrupt flag for callers and returns the empty vector.
            Thread.currentThread().interrupt();
            return lines;
        }
        // offset is the start of each raw line in the body: it grows by the untrimmed length plus
        // one for the removed \n. For "a\n\nb" the lines start at 0, 2 and 3, and a ParseException
        // reports that start.
        int offset = 0;
        for (String line : body.split("\n", -1)) {
            String text = line.trim();
            if (!text.isEmpty()) {
                if (!LINE.matcher(text).matches()) {
                    throw new ParseException("invoice line not in the form email_phone_x|code-rest|info|qty|gross : " + text, offset);
                }
                lines.add(text);
            }
            offset += line.length() + 1;
        }
        return lines;
    }
}
