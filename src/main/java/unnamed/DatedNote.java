/*
 * Note text with an optional date, shown as the formatted date, a colon and the text.
 */
package unnamed;

import java.util.Date;

public final class DatedNote
{
    public Date date;
    public String text;

    @Override
    public final String toString()
    {
        return (date != null ? DateFormats2.dateFormat.format(date) + ": " : "") + text;
    }
}
