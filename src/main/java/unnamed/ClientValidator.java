package unnamed;

/** How bad a person's data is: 0 right, 1 with problems (yellow), 2 the person cannot be reached, no phone nor email (red). */
public class ClientValidator {

    public int getStatus(ClientRow row) {
        if (row.client == null || row.client.problems().isEmpty()) {
            return 0;
        }
        return row.client.getPhone().isEmpty() && row.client.getEmail().isEmpty() ? 2 : 1;
    }
}
