/*
 * A plain holder for one report line: product id, quantity, value and description.
 */
package unnamed;

public class ReportLine {

    public int productId;

    public double quantity, value;

    public String description;
}
