/*
 * Immutable pair of a printer model name and the FiscalLibrary used for it.
 */
package unnamed;

public class FiscalPrinter {

    public final String model;
    public final FiscalLibrary library;

    public FiscalPrinter(String model, FiscalLibrary library) {
        this.model = model;
        this.library = library;
    }
}
