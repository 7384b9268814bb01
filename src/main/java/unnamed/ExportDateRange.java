/*
 * Plain holder of an export's target directory, its date span and its index span.
 */
package unnamed;

import java.util.Date;

public class ExportDateRange {

    public String directory;

    public Date fromDate, toDate;

    public int startIndex, endIndex;
}
