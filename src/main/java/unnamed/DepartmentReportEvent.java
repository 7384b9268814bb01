package unnamed;

// A Datecs printer's reply to command 0x58: its status ('0' = 48 when read), the department and the amount sold in it.
public class DepartmentReportEvent extends FiscalResponse {

    public int status;
    public String department = "";
    public double amount;

    public DepartmentReportEvent(String[] data, boolean rsaStampSuccess) {
        super(rsaStampSuccess);
        if (data.length > 0 && !data[0].isEmpty()) {
            status = data[0].charAt(0);
        }
        if (data.length > 2) {
            department = data[1].trim();
            amount = Double.parseDouble(data[2].trim());
        }
    }
}
