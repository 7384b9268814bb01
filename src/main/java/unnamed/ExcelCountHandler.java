/*
 * Collects, for sheets named HR or SSM after trimming and upper-casing, a map from the first cell
 * to the whole number in the second cell, and stores it in the shared index. Rows that fail any
 * check are skipped, and a repeated key replaces the earlier count.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

final class ExcelCountHandler implements RecordHandler {

    private final Map<String, Map<String, Integer>> index;

    private String sheet;

    private String cui;

    private String last;

    ExcelCountHandler(Map<String, Map<String, Integer>> index) {
        this.index = index;
    }

    @Override
    public void onText(String sheetName) {
        sheet = sheetName.trim().toUpperCase();
    }

    @Override
    public void startRecord() {
        cui = null;
        last = null;
    }

    @Override
    public void setField(int row, int column, String value) {
        if (column == 0) {
            cui = value.trim();
        } else if (column == 1) {
            last = value.trim();
        }
    }

    @Override
    public void endRecord() {
        // A second cell must be all digits, so "12" is kept while "12.0" or " " are skipped; a
        // digit string too long for an int makes Integer.valueOf throw.
        if (("HR".equals(sheet) || "SSM".equals(sheet)) && cui != null && !cui.isEmpty() && last != null && last.matches("\\d+")) {
            index.computeIfAbsent(sheet, s -> new LinkedHashMap<>()).put(cui, Integer.valueOf(last));
        }
    }

    @Override
    public void finish() {
    }
}
