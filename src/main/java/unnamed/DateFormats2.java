/*
 * Shared SimpleDateFormat objects under several names, some of them aliases of one object: DATE is
 * dateFormat, and DATE_FORMAT and date are DISPLAY_DATE. A helper formats with a one-off pattern.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormats2 {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat DATE = dateFormat;
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    /**
     * Day first with dashes and a two-digit year, unlike DISPLAY_DATE's dots.
     */
    public static final SimpleDateFormat dateTime = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
    public static final SimpleDateFormat DISPLAY_DATE = new SimpleDateFormat("dd.MM.yyyy");
    public static final SimpleDateFormat DATE_FORMAT = DISPLAY_DATE;
    public static final SimpleDateFormat date = DISPLAY_DATE;
    public static final SimpleDateFormat SHORT_DATE = new SimpleDateFormat("dd.MM.yy");
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("dd.MM.yyyy HH:mm");
    /**
     * Only underscores as separators, so the text can go into a file name.
     */
    public static final SimpleDateFormat FILE_TIMESTAMP = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");

    public static String format(Date date, String pattern) {
        // A new formatter on each call, so the pattern is parsed each time; an invalid pattern
        // throws IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(date);
    }
}
