/*
 * One row of an exported ledger. It holds partner, document, amount and balance data and renders
 * itself as a tab-separated line.
 */
package unnamed;

import java.util.Date;

public final class ExportRow {
    public int lineNumber;
    public int flags;

    public String documentType;
    public String partnerName;
    public String description;
    public String reference;

    public double amount;
    public double debit;
    public double credit;
    public Date documentDate;
    public Date dueDate;
    public int page;
    public double balance;
    public int rowNumber;

    @Override
    public String toString() {
        // Gives eleven tab-separated columns in the order row number, document type, document
        // date, partner, description, reference, due date, debit, credit, page and balance.
        // amount, lineNumber and flags are not written.
        return rowNumber + "\t" + documentType + "\t" +
                DateFormats2.dateFormat.format(documentDate) + "\t" + partnerName + "\t" +
                description + "\t" + reference + "\t" +
                DateFormats2.dateFormat.format(dueDate) + "\t" +
                AmountFormatter.format(debit) + "\t" + AmountFormatter.format(credit) + "\t" + page + "\t" + AmountFormatter.format(balance);
    }
}
