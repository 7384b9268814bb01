package unnamed;

/** The date patterns of the fiscal printers' commands. */
public class DateFormatPatterns {

    /** A report's day, as the Datecs printers take it. */
    public static final String REPORT_DATE = "dd-MM-yy";
}
