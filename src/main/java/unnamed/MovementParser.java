/*
 * Turns tabular payment records into incoming-payment Movement objects and groups them in a map by
 * the key last passed to onText. The caller must call startRecord, then setField for each cell,
 * then endRecord for each row. Missing details come from a template movement.
 */
package unnamed;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class MovementParser implements RecordHandler {
    private String key;
    private String dateString;
    private String documentId;
    private Movement template;
    private Map values;
    private String hour;
    private String rrn;
    private Double sum;
    private Double commission;
    private Double fee;
    private String prefix;

    public MovementParser(Map values, String prefix, Movement template) {
        this.values = values;
        this.prefix = prefix;
        this.template = template;
    }

    @Override
    public final void setField(int row, int column, String value) {
        // The early return keeps a value from the previous record out. startRecord has already
        // cleared these fields.
        if (value == null || value.trim().isEmpty()) {
            return; // an empty cell leaves the field unset
        }
        switch (column) {
            case 1:
                documentId = value;
                break;
            case 5:
                // The numeric columns 5, 10 and 12 use Double.parseDouble, so non-numeric text
                // throws NumberFormatException.
                sum = Double.parseDouble(value);
                break;
            case 7:
                dateString = value;
                break;
            case 8:
                hour = value;
                break;
            case 10:
                fee = Double.parseDouble(value);
                break;
            case 11:
                rrn = value;
                break;
            case 12:
                commission = Double.parseDouble(value);
                break;
            default:
                break;
        }
    }

    @Override
    public final void finish() {
    }

    @Override
    public final void startRecord() {
        // key is not cleared here, so every record keeps the group key from the latest onText
        // call.
        sum = null;
        documentId = null;
        dateString = null;
        commission = null;
        fee = null;
        hour = null;
        rrn = null;
    }

    @Override
    public final void endRecord() {
        Movement bean = new Movement();
        // The code is the prefix followed by documentId. A missing id adds the text "null".
        bean.addCodFacturare(prefix + documentId);
        bean.type = MovementType.INCASARE_OP;
        bean.partnerIban = null;
        String date = dateString + " " + hour;
        // falls back to the template's date when the text cannot be parsed
        Date dt = template.date;
        try {
            // The date and hour cells are joined with a space before parsing.
            dt = DateFormats2.dateTimeFormat.parse(date);
        } catch (ParseException e) {
        }
        // A row without an amount is dropped, and the built bean is discarded.
        if (sum == null) {
            return;
        }
        bean.sum = sum;
        bean.date = dt;
        // For example, template reference R1, key F12 and RRN 998 give R1_F12_998.
        bean.nonUniqueOurBankReference = template.nonUniqueOurBankReference + "_" + key + "_" + rrn;
        bean.transactionDescription = "Factura: " + key + " RRN: " + rrn + " - ID: " + documentId;
        // A missing commission or fee becomes 0.
        bean.runningBalance = commission == null ? 0 : commission;
        bean.fee = fee == null ? 0 : fee;
        addMovement(key, bean);
    }

    private void addMovement(String key, Movement bean) {
        // The first movement for a key creates that key's list, and later ones append to it in row
        // order.
        List<Movement> beans = (List) values.get(key);
        if (beans == null) {
            beans = new ArrayList();
            values.put(key, beans);
        }
        beans.add(bean);
    }

    /**
     * The text given here becomes the group key for every following record until the next call.
     */
    @Override
    public final void onText(String key) {
        this.key = key;
    }
}
