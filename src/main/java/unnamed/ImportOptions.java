package unnamed;

/** A register the payments go into (table registre): a cash desk or a bank account with its IBAN and receipt series. */
public class ImportOptions {

    public int id;

    public String name = "";

    /** The bank account's IBAN: the bank statements imported into this register are of it. */
    public String iban = "";

    /** The series of the receipts made automatically from the bank lines. */
    public String receiptSeries = "";

    /** Our company the register belongs to (a clienti id), -1 when not set. */
    public int companyId = -1;

    @Override
    public boolean equals(Object o) {
        return o instanceof ImportOptions && ((ImportOptions) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
