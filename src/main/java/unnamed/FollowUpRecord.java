package unnamed;

/** A contact with a client, as the follow-up report shows it. */
public class FollowUpRecord {

    public String date;

    public String type;

    public String description;

    public String status;
}
