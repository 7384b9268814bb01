/*
 * Pairs a client id with a total amount, both held as public mutable fields.
 */
package unnamed;

public class ClientTotal {

    public int clientId;

    public double total;
}
