package ro.ixsanix.facturi.efactura;

/** The e-Factura gateway's answer for one uploaded invoice's reference: its status code and a message. */
public class UploadResponse {

    private int status;

    private String message;

    public EFacturaStatusIncarcareEnum getStatus() {
        return EFacturaStatusIncarcareEnum.byCode(status);
    }
}
