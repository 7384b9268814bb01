/*
 * Holds total, VAT and net amounts as public doubles that start at zero.
 */
package unnamed;

public class ClientTypeTotal {

    public double total, vat, net;
}
