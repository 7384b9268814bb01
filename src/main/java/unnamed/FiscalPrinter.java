package unnamed;

/** A Datecs printer as configured: its model and how it is reached (library). */
public class FiscalPrinter {

    public final String model;
    public final FiscalLibrary library;

    public FiscalPrinter(String model, FiscalLibrary library) {
        this.model = model;
        this.library = library;
    }
}
