/*
 * An e-Factura upload reply whose numeric status is turned into EFacturaStatusIncarcareEnum on
 * every getStatus call.
 */
package ro.ixsanix.facturi.efactura;

public class UploadResponse {

    private int status;

    private String message;

    public EFacturaStatusIncarcareEnum getStatus() {
        return EFacturaStatusIncarcareEnum.byCode(status);
    }
}
