/*
 * SimpleDateFormat pattern for report dates: two-digit day, month and year, joined by hyphens.
 */
package unnamed;

public class DateFormatPatterns {

    public static final String REPORT_DATE = "dd-MM-yy";
}
