/*
 * Values for one cash register request: device id, amount, mapping, label, fiscal token and order
 * id, all set by the constructor and public.
 */
package unnamed;

public class EcrRequest {

    public int deviceId;
    public double amount;
    public String ecrMapping;
    public String label;
    public String tokenFiscal;
    public int idOrder;

    public EcrRequest(int deviceId, double amount, String ecrMapping, String label, String tokenFiscal, int idOrder) {
        this.deviceId = deviceId;
        this.amount = amount;
        this.ecrMapping = ecrMapping;
        this.label = label;
        this.tokenFiscal = tokenFiscal;
        this.idOrder = idOrder;
    }
}
