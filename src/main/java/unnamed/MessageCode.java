/*
 * Enumerates user-facing messages, each carrying its Romanian text in roText. Some texts contain
 * numbered placeholders such as {0} and {1} for values supplied at display time.
 */
package unnamed;

public enum MessageCode {
    ECHIPAMENT_FISCAL_INITIALIZAT_CORECT("Echipamentul fiscal a fost initializat corect"),
    ECHIPAMENT_FISCAL_DETECTAT("Echipamentul fiscal a fost detectat"),
    ECHIPAMENT_FISCAL_NEDETECTAT("Echipamentul fiscal nu a fost detectat"),
    RAPORT_X_FINALIZAT("Raportul X (Z curent {0}) a fost finalizat"),
    RAPORT_Z_FINALIZAT("Raportul Z {0} a fost finalizat"),
    SALE_TOTALS("Totalul vanzarilor"),
    PAID_VALUES("Valorile incasate pe tipuri de plata"),
    DEBITING_CREDITING_CANCELED__CHECK_FIRST("Operatia de numerar a fost refuzata de casa de marcat; verificati suma in casa"),
    DEBITING_CREDITING_OK("Operatia de numerar a fost executata: {0}"),
    EROARE_CITIRE_COTE_TVA("Eroare la citirea cotelor TVA din casa de marcat"),
    FISCAL_PRINTER_CANNOT_BE_USED_DIRECTLY("Imprimanta fiscala {0} nu poate fi folosita direct (legatura {1}); se reincearca peste 5 minute");

    /**
     * roText is the only data a constant carries; toString still returns the constant's name, not
     * this text.
     */
    public final String roText;

    MessageCode(String roText) {
        this.roText = roText;
    }
}
