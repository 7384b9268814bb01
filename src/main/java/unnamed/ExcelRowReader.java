/*
 * Collects spreadsheet rows into ImportRecord objects as cell values stream in. startRecord
 * creates a fresh record, setField fills one field per column after trimming the value and
 * removing backticks, and endRecord files the record into the valid or invalid vector passed in by
 * the caller. setField needs startRecord to have run first, because endRecord clears the current
 * record.
 */
package unnamed;

import java.util.Vector;

import ro.prinezo.utils.noarch.Validators;

final class ExcelRowReader implements RecordHandler
{
    private ImportRecord currentRow;
    private Vector validRows;
    private Vector invalidRows;
    private String dateFormat;

    ExcelRowReader(String dateFormat, Vector validRows, Vector invalidRows)
    {
        this.dateFormat = dateFormat;
        this.validRows = validRows;
        this.invalidRows = invalidRows;
    }

    @Override
    public final void setField(int rowNumber, int colNumber, String value)
    {
        String cleanValue = value.trim().replaceAll("`", "");
        // The stored line number is rowNumber plus one, and it is set again for each cell.
        currentRow.lineNumber = rowNumber + 1;

        switch (colNumber)
        {
            case 0: // cod fiscal
                // Only digits and dots are kept, so a code like RO123 becomes 123. A cell with no
                // digits becomes an empty string, which still counts as present in endRecord.
                cleanValue =  cleanValue.replaceAll("[^\\d.]", "").trim();
                currentRow.code = cleanValue;
                break;
            case 1: // nr facturii
                cleanValue =  cleanValue.replaceAll("[^\\d.]", "").trim();
                currentRow.number = cleanValue;
                break;
            case 2: // nume client
                currentRow.name = cleanValue;
                break;
            case 3: // tip operatie
                currentRow.type = cleanValue;
                break;
            case 4: // valoare
                // A value that fails the double check leaves amount null. That makes the row
                // invalid if any of code, type or number is set.
                if (Validators.correctDouble(cleanValue))
                {
                    currentRow.amount = Double.parseDouble(cleanValue);
                }
                break;
            case 5: // observatii
                currentRow.note = cleanValue;
                break;
            case 6: // startDate
                currentRow.startDate = DateUtils.parse(cleanValue, dateFormat);
                break;
            case 7: // endDate
                currentRow.endDate = DateUtils.parse(cleanValue, dateFormat);
                break;
            default:
                break;
        }
    }

    @Override
    public final void endRecord()
    {
        // Rows with none of code, type, amount and number are dropped. Rows with some but not all
        // four go to invalidRows, and rows with all four go to validRows.
        if (!(currentRow.code == null && currentRow.type == null && currentRow.amount == null && currentRow.number == null))
        {
            if (currentRow.code == null || currentRow.type == null || currentRow.amount == null || currentRow.number == null)
            {
                invalidRows.add(currentRow);
            }
            else
            {
                validRows.add(currentRow);
            }
        }
        currentRow = null;
    }

    @Override
    public final void startRecord()
    {
        currentRow = new ImportRecord();
    }

    @Override
    public final void onText(String headerName)
    {
        // do nothing
    }

    @Override
    public final void finish()
    {
    }
}
