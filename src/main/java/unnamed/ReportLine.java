package unnamed;

/** A product's line of a sales export: its quantity and value. */
public class ReportLine {

    public int productId;

    public double quantity, value;

    public String description;
}
