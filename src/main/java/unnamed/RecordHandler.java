package unnamed;

/** Receives the cells of a spreadsheet, row by row (LoggerFactory$1.readExcel). */
public interface RecordHandler {

    /** The name of the sheet that the next rows come from. */
    void onText(String text);

    void startRecord();

    void setField(int row, int column, String value);

    void endRecord();

    /** After the last row of the last sheet. */
    void finish();
}
