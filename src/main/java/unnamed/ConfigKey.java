package unnamed;

// The settings asked for at the first start, before the licence check (values without spaces).
public enum ConfigKey {
    cui("Introduceti codul fiscal (CUI) al societatii, fara spatii");

    public final String message;

    ConfigKey(String message) {
        this.message = message;
    }
}
