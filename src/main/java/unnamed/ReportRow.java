/*
 * A plain holder for one report row: a name, details and two amounts.
 */
package unnamed;

public class ReportRow {

    public String name;

    public String details;

    public double firstAmount;

    public double secondAmount;
}
