package unnamed;

/** A client's invoiced total over a period. */
public class ClientTotal {

    public int clientId;

    public double total;
}
