/*
 * Receives parsed records cell by cell and stores column 0 as the key and column 2 as the value in
 * the target map.
 */
package unnamed;

import java.util.Map;

import ro.prinezo.utils.noarch.Validators;

public final class KeyValueHandler implements RecordHandler{
    private String key;
    private String value;
    private Map target;

    public KeyValueHandler(Map target) {
        this.target = target;
    }

    @Override
    public final void setField(int position, int index, String value) {
        // Other columns are ignored. When a column repeats within a record, the last value wins.
        switch (index) {
            case 0:
                key = value;
                break;
            case 2:
                this.value = value;
                break;
        }
    }

    /**
     * Map.put replaces earlier entries, so a key seen again overwrites the older value.
     */
    @Override
    public final void endRecord() {
        // A record that lacks either part, or fails Validators.correctString, adds nothing.
        if (Validators.correctString(key) && Validators.correctString(value)) {
            target.put(key, value);
        }
        // The reset runs here rather than in startRecord, so no field carries over into the next
        // record.
        key = null;
        value = null;
    }

    @Override
    public final void startRecord() {
    }

    @Override
    public final void finish() {
    }

    @Override
    public final void onText(String text) {
    }
}
