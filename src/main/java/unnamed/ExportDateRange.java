package unnamed;

import java.util.Date;

/** What an accounting export takes: its folder, the period, and the numbers the exported documents start and end at. */
public class ExportDateRange {

    public String directory;

    public Date fromDate, toDate;

    public int startIndex, endIndex;
}
