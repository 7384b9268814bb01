/*
 * Callbacks for reading records: free text, record start and end, each field by row and column,
 * and finish.
 */
package unnamed;

public interface RecordHandler {

    void onText(String text);

    void startRecord();

    void setField(int row, int column, String value);

    void endRecord();

    void finish();
}
