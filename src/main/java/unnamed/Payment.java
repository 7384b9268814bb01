package unnamed;

/** A payment of a fiscal receipt: its name, its tender code on the cash register and the amount. */
public class Payment {

    public String name;
    public String ecrMapping;
    public double amount;
}
