/*
 * A payment's name, ECR mapping text and amount.
 */
package unnamed;

public class Payment {

    public String name;
    public String ecrMapping;
    public double amount;
}
