/*
 * One parsed import line; toString joins every field except lineNumber with spaces and prints
 * "null" for fields that are not set.
 */
package unnamed;

import java.util.Date;

public class ImportRecord {

    public int lineNumber;

    public String code;

    public String number;

    public String name;

    public String type;

    public Double amount;

    public String note;

    public Date startDate;

    public Date endDate;

    @Override
    public String toString() {
        return code + " " + number + " " + name + " " + type + " " + amount + " " + note + " " + startDate + " " + endDate;
    }
}
