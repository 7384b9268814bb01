package unnamed;

/**
 * A file sent with an e-mail (MailSender): its path, and the name the recipient sees (the file's own name when null).
 */
public class MailAttachment {

    public String path;

    public String originalName;

    public MailAttachment(String path) {
        this.path = path;
    }
}
