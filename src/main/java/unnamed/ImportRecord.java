package unnamed;

import java.util.Date;

/** A row of a spreadsheet of client account operations (ExcelRowReader). */
public class ImportRecord {

    public int lineNumber;

    /** The client's fiscal code: CUI or CNP. */
    public String code;

    /** The invoice's number. */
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
