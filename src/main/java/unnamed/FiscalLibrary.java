/*
 * Two constants naming how a fiscal printer is driven; FiscalPrinter pairs one with a model.
 */
package unnamed;

public enum FiscalLibrary {
    DIRECT, DUDE
}
