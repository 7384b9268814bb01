/*
 * Rates a client row: 0 if there is no client or no problems, 2 if there are problems and both
 * phone and email are empty, else 1.
 */
package unnamed;

public class ClientValidator {

    public int getStatus(ClientRow row) {
        if (row.client == null || row.client.problems().isEmpty()) {
            return 0;
        }
        return row.client.getPhone().isEmpty() && row.client.getEmail().isEmpty() ? 2 : 1;
    }
}
