package unnamed;

// A currency an invoice may be issued in, with its rate in lei (setting valutaFacturare, e.g. EUR=4.97).
public class Valuta {

    public String code;

    public double rate;

    // The currency of the setting "CODE=rate", or null when it is empty or not understood.
    public static Valuta parse(String setting) {
        String[] pair = StringUtils.nullToEmpty(setting).split("=");
        try {
            Valuta v = new Valuta();
            v.code = pair[0].trim();
            v.rate = Double.parseDouble(pair[1].trim());
            return v.code.isEmpty() || v.rate <= 0 ? null : v;
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return code;
    }
}
