package unnamed;

// An online shop, as conf/onlineshop.properties gives it: its address, the format of the invoices' billing code (an
// aleph format with #{orderid}) and the invoices' series.
public class ShopConfig {

    private final String url;

    private final String codFacturareFormat;

    private final String serieFacturare;

    public ShopConfig(String url, String codFacturareFormat, String serieFacturare) {
        this.url = url;
        this.codFacturareFormat = codFacturareFormat;
        this.serieFacturare = serieFacturare;
    }

    public String getUrl() {
        return url;
    }

    public String getCodFacturareFormat() {
        return codFacturareFormat;
    }

    public String getSerieFacturare() {
        return serieFacturare;
    }
}
