package unnamed;

import java.io.File;
import java.util.List;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.utils.Client;

public class BulkEFacturaCallback {

    private final File dir;

    private final StringBuffer log;

    private final String newLine;

    private final List<ClientPersJuridica> toDos;

    private final Client partner;

    private final boolean manual;

    public BulkEFacturaCallback(File dir, StringBuffer log, String newLine, List<ClientPersJuridica> toDos, Client partner, boolean manual) {
        this.dir = dir;
        this.log = log;
        this.newLine = newLine;
        this.toDos = toDos;
        this.partner = partner;
        this.manual = manual;
    }

    public File getDir() {
        return dir;
    }

    public boolean isManual() {
        return manual;
    }

    public void fileWritten(String invoice, File file) {
        log.append("Factura ").append(invoice).append(" : fisier ").append(file.getAbsolutePath()).append(newLine);
    }

    public void uploaded(String invoice, String reference) {
        log.append("Factura ").append(invoice).append(" : trimisa, referinta ").append(reference).append(newLine);
    }

    /**
     * The partner is printed through its toString. This callback uses the same partner for every
     * invoice, so repeated failures do not add it twice.
     */
    public void failed(String invoice, String message) {
        log.append("Factura ").append(invoice).append(" (").append(partner).append(") : EROARE ").append(message).append(newLine);
        if (partner instanceof ClientPersJuridica && !toDos.contains(partner)) {
            toDos.add((ClientPersJuridica) partner);
        }
    }
}
