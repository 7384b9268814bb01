/*
 * Plain holder of four text fields: date, type, description and status.
 */
package unnamed;

public class FollowUpRecord {

    public String date;

    public String type;

    public String description;

    public String status;
}
