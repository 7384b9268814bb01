/*
 * Talks to every configured shop through one shared HttpClient. getOrderList logs any failure and
 * returns null. markOrderInvoiced also logs failures, then adds a Romanian message to the caller's
 * list and returns false. getOrderLines makes no HTTP call: it maps items to invoice lines through
 * the product catalogue.
 */
package unnamed;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.shoppingcartintegration.Order;
import ro.ixsanix.restaurant.logic.shoppingcartintegration.OrderItem;
import ro.ixsanix.restaurant.logic.shoppingcartintegration.OrderList;

// The online shops' orders: the orders a shop has not yet marked invoiced (GET <url>/orders), their invoice lines, and
// the mark that an order was invoiced or skipped (POST <url>/orders/<id>/invoiced {"result": code}). The shops
// (companyConfigs, in the order of conf/onlineshop.properties) are filled by the onlineshopimportinvoice module.
public class OrderRegistry {

    /**
     * Lazily created under synchronization, so every caller shares one instance and one
     * companyConfigs map.
     */
    private static OrderRegistry instance;

    // Shop key -> the shop's configuration; the first one is the shop that is invoiced.
    public final Map<String, ShopConfig> companyConfigs = new LinkedHashMap<>();

    /**
     * The 10-second connect timeout applies to every request, and each request adds its own
     * 30-second timeout.
     */
    private final HttpClient http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();

    private OrderRegistry() {
    }

    public static synchronized OrderRegistry getInstance() {
        if (instance == null) {
            instance = new OrderRegistry();
        }
        return instance;
    }

    /**
     * Returns null for an unknown shop key, a status other than 200, a failed call or an
     * interrupt, so null means no list and is distinct from an empty one.
     */
    public OrderList getOrderList(String shopKey) {
        ShopConfig config = companyConfigs.get(shopKey);
        if (config == null) {
            ErrorLogger.logError(this, "online shop " + shopKey + " is not configured");
            return null;
        }
        try {
            HttpResponse<String> response = http.send(HttpRequest.newBuilder(URI.create(config.getUrl() + "/orders"))
                    .timeout(Duration.ofSeconds(30)).GET().build(), HttpResponse.BodyHandlers.ofString());
            if (response.statusCode() != 200) {
                ErrorLogger.logError(this, "online shop " + shopKey + " orders : HTTP " + response.statusCode() + " " + response.body());
                return null;
            }
            // The body is parsed by AmountFormatter.fromJson into an OrderList.
            return (OrderList) AmountFormatter.fromJson(response.body(), OrderList.class);
        } catch (IOException | RuntimeException e) {
            ErrorLogger.logError(this, "online shop " + shopKey + " (" + config.getUrl() + ") : " + e);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so the calling thread still sees the interrupt, then
            // null is returned.
            Thread.currentThread().interrupt();
        }
        return null;
    }

    public Vector<InvoiceLine2> getOrderLines(Order order) {
        Vector<InvoiceLine2> lines = new Vector<>();
        for (OrderItem item : order.getItems()) {
            // Items are matched to products by code; an unknown code gives product id 0 and keeps
            // the shop's item name.
            Product product = ProductService.getInstance().findByCode(item.getCode());
            int productId = product == null ? 0 : product.getId();
            String name = product == null ? item.getName() : product.getName();
            // The gross price is divided by 1 + vat and rounded to 4 decimals, so a price of 11.9
            // with vat 0.19 gives 10.0.
            double netUnitPrice = CashAmountFormatter.round(item.getPrice() / (1 + item.getVat()), 4);
            lines.add(InvoiceLogic.buildLineFromRate(item.getQuantity(), 0, productId, "", item.getPrice(), netUnitPrice, name, "", "",
                    item.getVat()));
        }
        return lines;
    }

    /**
     * Returns true only on HTTP 200. Any other outcome adds exactly one entry to messages and
     * returns false.
     */
    public boolean markOrderInvoiced(Order order, String shopKey, Vector<String> messages, int resultCode) {
        ShopConfig config = companyConfigs.get(shopKey);
        if (config == null) {
            messages.add("Order " + order + " nemarcat : magazinul online " + shopKey + " nu este configurat ! ");
            return false;
        }
        String url = config.getUrl() + "/orders/" + order.getId() + "/invoiced";
        String problem;
        try {
            // The JSON body is built from the integer code, so resultCode 1 sends {"result": 1}.
            HttpResponse<String> response = http.send(HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(30))
                    .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString("{\"result\": " + resultCode + "}"))
                    .build(), HttpResponse.BodyHandlers.ofString());
            if (response.statusCode() == 200) {
                ErrorLogger.info(this, "Order " + order + " marcat la " + shopKey + " cu " + resultCode);
                return true;
            }
            problem = "HTTP " + response.statusCode() + " " + response.body();
        } catch (IOException | RuntimeException e) {
            problem = e.toString();
        } catch (InterruptedException e) {
            // The interrupt flag is restored and "intrerupt" is reported like any other failure.
            Thread.currentThread().interrupt();
            problem = "intrerupt";
        }
        // Every failure path reaches both the log and the caller's messages.
        ErrorLogger.logError(this, "mark " + url + " : " + problem);
        messages.add("Order " + order + " nemarcat la magazinul online " + shopKey + " : " + problem);
        return false;
    }
}
