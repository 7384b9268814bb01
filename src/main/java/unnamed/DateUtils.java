/*
 * Static date helpers built on Calendar in the default time zone. They shift dates by days,
 * truncate them to midnight and give fixed range bounds.
 */
package unnamed;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static Date addDays(Date date, long days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, (int) days);
        return c.getTime();
    }

    public static Date startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    public static Date today() {
        return startOfDay(new Date());
    }

    public static Date currentDate() {
        return new Date();
    }

    public static Timestamp now() {
        return new Timestamp(System.currentTimeMillis());
    }

    public static boolean isSameDate(Date a, Date b) {
        // Compares calendar days and ignores the time of day; the result is false when either date
        // is null.
        return a != null && b != null && startOfDay(a).equals(startOfDay(b));
    }

    public static Date parse(String value, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(value);
        } catch (ParseException e) {
            // Unparsable text gives null instead of an exception.
            return null;
        }
    }

    public static Date getStartDate() {
        return parse("2000-01-01", "yyyy-MM-dd");
    }

    /**
     * The last millisecond of today: tomorrow's midnight minus 1 ms, which is 23:59:59.999.
     */
    public static Date getEndDate() {
        return new Date(addDays(today(), 1).getTime() - 1);
    }

    /**
     * Midnight 60 days before today.
     */
    public static Date statusCheckDate() {
        return addDays(today(), -60);
    }
}
